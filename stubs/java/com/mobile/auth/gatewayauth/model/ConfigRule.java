package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the carrier number-auth SDK, which no registry serves: the SDK configuration the config request answers with.
 */
public class ConfigRule {
    public String json;

    public ConfigRule(String json) {
        this.json = json;
    }
}
