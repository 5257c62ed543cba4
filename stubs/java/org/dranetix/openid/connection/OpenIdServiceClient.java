package org.dranetix.openid.connection;

import org.dranetix.openid.OpenIdInterface;

/**
 * Stand-in for the phone maker's open-id service client (a device service no registry serves):
 * only what OpenIdServiceConnection sets, the bound service and the lock a caller waits on.
 */
public class OpenIdServiceClient {
    public volatile OpenIdInterface service;
    public final Object lock = new Object();
}
