/*
 * Three hot-patch flags, false until set, and chainable setters that return this.
 */
package com.xh.xhcore.common.config;

/**
 * Hot-patch settings of an app.
 */
public class TinkerConfig {

    private boolean tinkerEnable;
    private boolean patchRestartOnScreenOff;
    private boolean patchRollbackOnScreenOff;

    public TinkerConfig setTinkerEnable(boolean enable) {
        tinkerEnable = enable;
        return this;
    }

    public TinkerConfig setPatchRestartOnScreenOff(boolean restart) {
        patchRestartOnScreenOff = restart;
        return this;
    }

    public TinkerConfig setPatchRollbackOnScreenOff(boolean rollback) {
        patchRollbackOnScreenOff = rollback;
        return this;
    }
}
