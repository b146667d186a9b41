/*
 * Stand-in for the tablet platform SDK's ControlRealTimeManager (device and exam control by the
 * school; no registry serves the SDK). No control is active on this host: checks never block and
 * the exit callback is never called.
 */
package com.zalnerex.service.control;

import android.app.Activity;
import android.content.Context;

public final class ControlRealTimeManager {
    private static final ControlRealTimeManager INSTANCE = new ControlRealTimeManager();

    private ControlRealTimeManager() {
    }

    /** Marks screens that are not checked (the start screen). */
    public interface SkipCheckControl {
    }

    public interface ControlRealTimeCallBack {
        void onExit(Activity context, TimeControl timeControl);
    }

    public static ControlRealTimeManager get() {
        return INSTANCE;
    }

    public ControlRealTimeManager init(Context context) {
        return this;
    }

    public ControlRealTimeManager setControlCallBack(ControlRealTimeCallBack callBack) {
        return this;
    }

    /** True when control blocks the app and the dialog takes over; never here. */
    public boolean checkControl(ControlReq req, int type, ControlDialog.ControlCallBack callBack) {
        return false;
    }
}
