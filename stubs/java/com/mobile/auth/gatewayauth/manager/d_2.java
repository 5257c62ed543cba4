package com.mobile.auth.gatewayauth.manager;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the manager a carrier requester belongs to (kept under the SDK's own short name).
 */
public class d_2 {
}
