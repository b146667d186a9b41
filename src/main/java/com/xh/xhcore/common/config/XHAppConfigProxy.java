/*
 * Eager singleton around the app's IXHAppConfig. The config starts as an empty BaseXHAppConfig
 * subclass, so each question has an answer before XhBaseApplication calls init; after init, the
 * answers come from the app's config.
 */
package com.xh.xhcore.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's IXHAppConfig (set by XhBaseApplication) and answers the core's questions from
 * it; before init it answers with BaseXHAppConfig's defaults.
 */
public final class XHAppConfigProxy {

    private static final XHAppConfigProxy INSTANCE = new XHAppConfigProxy();

    private IXHAppConfig config = new BaseXHAppConfig() {
    };

    private XHAppConfigProxy() {
    }

    public static XHAppConfigProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Null is ignored and the earlier config stays; a second non-null call replaces the first.
     */
    public void init(IXHAppConfig appConfig) {
        if (appConfig != null) {
            config = appConfig;
        }
    }

    public IXHAppConfig getConfig() {
        return config;
    }

    /**
     * On exactly when the builder is non-null.
     */
    public boolean isDensityModeEnable() {
        return config.getDensityConfigBuilder() != null;
    }

    public boolean isAppBuildTypeDebug() {
        return config.isAppBuildTypeDebug();
    }

    public boolean getAutoBindUnbindButterKnife() {
        return config.getAutoBindUnbindButterKnife();
    }

    public Map<String, String> getMicroServerDefaultMap() {
        Map<String, String> map = config.getMicroServerDefaultMap();
        // A null map from the app becomes a fresh empty one, so XHMicroServer can call keySet and
        // get without null checks.
        return map == null ? new HashMap<>() : map;
    }
}
