/*
 * Stand-in for the tablet platform SDK's ReleaseNoteService (release notes from the platform's
 * upgrade service; no registry serves the SDK). There is no upgrade service on this host: nothing
 * was reminded, and requests fail.
 */
package com.zalnerex.service.upgrade.service;

import android.app.Activity;

import com.xh.xhcore.common.http.XHRequestCallBack;
import com.zalnerex.service.ServerConfig;
import com.zalnerex.service.upgrade.ReleaseNote;

public class ReleaseNoteService {
    /** Failure code: no upgrade service. */
    public static final int CODE_NO_SERVICE = -1;

    public ReleaseNoteService(ServerConfig.ServiceConfig config) {
    }

    public int getLastReminderVersionCode(Activity context) {
        return 0;
    }

    public void reqReleaseNote(long userId, String packageName, int versionCode,
                               XHRequestCallBack.HttpCallBack<ReleaseNote> callback) {
        callback.failed(CODE_NO_SERVICE, "no upgrade service");
    }

    public void setNoteReminded(long userId, String packageName, ReleaseNote note,
                                XHRequestCallBack.HttpCallBack<Boolean> callback) {
        callback.failed(CODE_NO_SERVICE, "no upgrade service");
    }
}
