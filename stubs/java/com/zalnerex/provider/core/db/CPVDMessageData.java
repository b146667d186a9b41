/*
 * Stand-in for the tablet platform SDK's CPVDMessageData (the launcher's message store; no
 * registry serves the SDK). This host has no launcher messages, so none is found.
 */
package com.zalnerex.provider.core.db;

import android.content.Context;

import com.zalnerex.provider.core.dto.CPVDMessage;

public final class CPVDMessageData {
    private CPVDMessageData() {
    }

    public static CPVDMessage getMessage(Context context, long userId, String packageName) {
        return null;
    }
}
