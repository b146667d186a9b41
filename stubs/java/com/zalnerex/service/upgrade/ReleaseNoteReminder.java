/*
 * Stand-in for the tablet platform SDK's ReleaseNoteReminder (upgrade notices from the platform's
 * upgrade service; no registry serves the SDK). There is no upgrade service on this host, so it
 * reminds of nothing.
 */
package com.zalnerex.service.upgrade;

import android.content.Context;

public final class ReleaseNoteReminder {
    public static final ReleaseNoteReminder INSTANCE = new ReleaseNoteReminder();

    private ReleaseNoteReminder() {
    }

    public void init(Context context) {
    }
}
