/*
 * Stand-in for the tablet platform SDK's ServiceCallback (callbacks of the classroom box service;
 * no registry serves the SDK).
 */
package com.zalnerex.service;

public interface ServiceCallback {
    interface ServerClusterCheck {
        /** cluster is null when no box is reachable. */
        void onFinish(ServiceCluster cluster);
    }
}
