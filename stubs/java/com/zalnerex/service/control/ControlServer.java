/*
 * Stand-in for the tablet platform SDK's ControlServer (offline device control; no registry serves
 * the SDK). No control is active on this host.
 */
package com.zalnerex.service.control;

import android.content.Context;

public final class ControlServer {
    private static final ControlServer INSTANCE = new ControlServer();

    private ControlServer() {
    }

    public static ControlServer getInstance() {
        return INSTANCE;
    }

    public void startControl(Context context, int schoolId, long userId) {
    }
}
