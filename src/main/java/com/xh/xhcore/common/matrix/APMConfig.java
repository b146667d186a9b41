package com.xh.xhcore.common.matrix;

/**
 * Performance monitoring settings: on or off, and the splash activities left out of start-up
 * tracing.
 */
public class APMConfig {

    private boolean enable;
    private String splashActivities;

    public APMConfig setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public APMConfig setSplashActivities(String splashActivities) {
        this.splashActivities = splashActivities;
        return this;
    }
}
