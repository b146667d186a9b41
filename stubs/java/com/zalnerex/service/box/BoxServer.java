/*
 * Stand-in for the tablet platform SDK's BoxServer (the classroom box, a local file server; no
 * registry serves the SDK). No box is reachable on this host.
 */
package com.zalnerex.service.box;

import com.zalnerex.service.ServiceCallback;

public final class BoxServer {
    private static final BoxServer INSTANCE = new BoxServer();

    private BoxServer() {
    }

    public static BoxServer getInstance() {
        return INSTANCE;
    }

    public void checkBoxEnable(ServiceCallback.ServerClusterCheck callback) {
        if (callback != null) {
            callback.onFinish(null);
        }
    }

    public void checkBoxStatus(ServiceCallback.ServerClusterCheck callback) {
        if (callback != null) {
            callback.onFinish(null);
        }
    }
}
