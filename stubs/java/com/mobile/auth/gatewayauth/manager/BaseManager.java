package com.mobile.auth.gatewayauth.manager;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the SDK's manager, which keeps the vendor managers.
 */
public class BaseManager extends VendorRegistry {
}
