/*
 * Immutable answer to a config request: an AdConfig, which nothing checks for null, and a message
 * string, both fixed at construction.
 */
package com.hb.remote.model.config;

public class ConfigResponse {
    private AdConfig adConfig;
    private String message;

    public ConfigResponse(AdConfig adConfig, String message) {
        this.adConfig = adConfig;
        this.message = message;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getMessage() {
        return message;
    }
}
