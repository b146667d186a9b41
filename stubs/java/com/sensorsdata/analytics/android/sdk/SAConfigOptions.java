/*
 * Stand-in for the SensorsData analytics SDK (a private fork, not served by a registry): its
 * options. Nothing is recorded, so they are not kept.
 */
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    public SAConfigOptions(PlatformType platformType, String serverUrl) {
    }

    public SAConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SAConfigOptions enableJavaScriptBridge(boolean enable) {
        return this;
    }

    public SAConfigOptions setAnonymousId(String anonymousId) {
        return this;
    }
}
