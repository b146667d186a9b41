package com.xh.xhcore.common.config;

import com.xh.xhcore.common.matrix.APMConfig;
import com.xh.xhcore.common.statistic.strategy.IBuryConfig;

import java.util.Map;

/**
 * Settings an app gives the XH core (see BaseXHAppConfig for the defaults).
 */
public interface IXHAppConfig {

    enum MicroServerVersion {
        VERSION1,
        VERSION2
    }

    String getAppId();

    boolean isAppBuildTypeDebug();

    boolean getAutoBindUnbindButterKnife();

    TinkerConfig getTinkerConfig();

    APMConfig getAPMConfig();

    IBuryConfig getBuryConfig();

    WholeLinkEnvironment getWholeLinkEnvironment();

    boolean enableExtendDNS();

    boolean enableResponseStringJsonCheck();

    MicroServerVersion getMicroServerVersion();

    /** Service code to base address, used until the server list is loaded. */
    Map<String, String> getMicroServerDefaultMap();

    /** Null turns density adaptation off. */
    DensityConfigBuilder getDensityConfigBuilder();

    String getBuildTimeMillisFormatted();

    AliyunOssConfig getAliyunOssConfig();
}
