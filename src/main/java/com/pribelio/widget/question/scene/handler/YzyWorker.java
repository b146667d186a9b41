/*
 * Lazily creates one background HandlerThread and one YzyWorkHandler bound to its looper, and
 * exposes that handler through getHandler. If the thread's run loop throws, the shared instance is
 * cleared so that the next call starts a new thread.
 */
package com.pribelio.widget.question.scene.handler;

import android.os.HandlerThread;

import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.worker.QTWorker;

public class YzyWorker extends HandlerThread {
    private static final String TAG = YzyWorker.class.getSimpleName();
    /**
     * Set back to null when run fails, so getInstance builds a replacement.
     */
    private static volatile YzyWorker sQTWorker;
    private volatile YzyWorkHandler mQTWorkerHandler;
    private static int sNumber;//number of worker

    private YzyWorker() {
        // Each new worker increments the counter, naming threads -1, -2 and so on.
        super(TAG + "-" + (++sNumber));
    }

    static YzyWorker getInstance() {
        if (sQTWorker == null) {
            // The lock is QTWorker's class object, not this class, so it is shared with any code
            // locking on QTWorker.
            synchronized (QTWorker.class) {
                if (sQTWorker == null) {
                    sQTWorker = new YzyWorker();
                    sQTWorker.start();
                }
            }
        }
        return sQTWorker;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
    }

    @Override
    public void run() {
        QTLogUtils.i(TAG, ">>> " + sNumber + "号员工,上班打卡 <<<");
        try {
            super.run();
        } catch (Exception e) {
            sQTWorker = null;
            QTLogUtils.e(e);
        }
        QTLogUtils.w(TAG, ">>> " + sNumber + "号员工,下班打卡 <<<");
    }

    private YzyWorkHandler getQTWorkerHandler() {
        if (mQTWorkerHandler == null) {
            synchronized (this) {
                if (mQTWorkerHandler == null) {
                    // getLooper waits until the thread has prepared its looper, so the handler is
                    // always bound to a live looper.
                    mQTWorkerHandler = new YzyWorkHandler(getLooper());
                }
            }
        }
        return mQTWorkerHandler;
    }

    public static YzyWorkHandler getHandler() {
        return getInstance().getQTWorkerHandler();
    }


}
