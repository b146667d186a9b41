/*
 * Watches a database file path and shuts the app down when the file is deleted, has its attributes
 * changed, or is closed after writing. On such an event it stops watching and calls exitApp on the
 * application from BaseApplication, if one is set.
 */
package com.pribelio.component.base.db;

import android.os.FileObserver;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.OnApplicationListener;
import com.pribelio.component.base.utils.LogUtils;

/**
 * 描述：数据库文件监听
 */
public class OwnerDbFileObserver extends FileObserver {

    private static final String TAG = "OwnerDbFileObserver";

    private String path;

    public OwnerDbFileObserver(String path) {
        super(path);
        this.path = path;
    }

    /**
     * 当监听到数据库文件被删除、属性变化或写入后关闭时自动退出程序
     */
    @Override
    public void onEvent(int event, String path) {
        AppMethodBeat.i(28910);
        // Event codes are compared with ==, so only an event equal to one of these four constants
        // triggers the exit.
        if (event == FileObserver.DELETE || event == FileObserver.ATTRIB
                || event == FileObserver.CLOSE_WRITE || event == FileObserver.DELETE_SELF) {
            int tempEvent = event;
            // The logged path is the event's parameter, which shadows the watched path field.
            LogUtils.INSTANCE.e(TAG, "数据库FileObserver event:" + tempEvent + "，path：" + path);
            stopWatching();
            OnApplicationListener application = BaseApplication.getApplication();
            if (application != null) {
                application.exitApp();
            }
        }
        AppMethodBeat.o(28910);
    }

    @Override
    public void startWatching() {
        AppMethodBeat.i(28913);
        try {
            // A null path skips the call, and exceptions from the underlying observer are printed
            // instead of thrown; stopWatching follows the same rule.
            if (path != null) {
                super.startWatching();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(28913);
    }

    @Override
    public void stopWatching() {
        AppMethodBeat.i(28916);
        try {
            if (path != null) {
                super.stopWatching();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(28916);
    }
}
