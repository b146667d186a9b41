/*
 * Declares no abstract member of its own, so an empty anonymous subclass is a complete config;
 * XHAppConfigProxy uses one until init. Three answers are null (bury, density, OSS), and callers
 * must handle that.
 */
package com.xh.xhcore.common.config;

import com.xh.xhcore.common.matrix.APMConfig;
import com.xh.xhcore.common.statistic.strategy.IBuryConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Defaults of IXHAppConfig; an app overrides what it sets.
 */
public abstract class BaseXHAppConfig implements IXHAppConfig {

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public boolean isAppBuildTypeDebug() {
        return false;
    }

    @Override
    public boolean getAutoBindUnbindButterKnife() {
        return true;
    }

    @Override
    public TinkerConfig getTinkerConfig() {
        // A new TinkerConfig on each call, with all three flags false.
        return new TinkerConfig();
    }

    @Override
    public APMConfig getAPMConfig() {
        return new APMConfig();
    }

    @Override
    public IBuryConfig getBuryConfig() {
        // Null means no bury config, not an empty one.
        return null;
    }

    @Override
    public WholeLinkEnvironment getWholeLinkEnvironment() {
        return WholeLinkEnvironment.NONE;
    }

    @Override
    public boolean enableExtendDNS() {
        return false;
    }

    @Override
    public boolean enableResponseStringJsonCheck() {
        return true;
    }

    @Override
    public MicroServerVersion getMicroServerVersion() {
        return MicroServerVersion.VERSION1;
    }

    /**
     * A new empty map on each call, so a caller's edits don't last; with it XHMicroServer asks
     * discovery for no service types, and getActualIp gives null for codes not yet loaded.
     */
    @Override
    public Map<String, String> getMicroServerDefaultMap() {
        return new HashMap<>();
    }

    @Override
    public DensityConfigBuilder getDensityConfigBuilder() {
        // Null here makes XHAppConfigProxy.isDensityModeEnable false.
        return null;
    }

    @Override
    public String getBuildTimeMillisFormatted() {
        return "";
    }

    @Override
    public AliyunOssConfig getAliyunOssConfig() {
        return null;
    }
}
