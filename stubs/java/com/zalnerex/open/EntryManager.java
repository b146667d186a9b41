/*
 * Stand-in for the tablet platform SDK's EntryManager (what the receiving platform app supports;
 * no registry serves the SDK). No platform app receives messages on this host.
 */
package com.zalnerex.open;

import android.content.Context;

public final class EntryManager {
    private EntryManager() {
    }

    public static boolean isMediaTypeSupport(Context context, int type) {
        return false;
    }
}
