/*
 * Hands the results of question-type loading to their callbacks on the main thread. A single
 * handler, built on first use and bound to the main looper, receives messages whose what picks a
 * family and whose arg2 picks the operation. Each branch takes a typed result from msg.obj through
 * QTHelper.getObj, reads the callback stored on that result and calls the matching method. A
 * message is dropped without error when its what is unknown, when getObj returns null or when the
 * result has no callback. arg1 is passed through unchanged to the CSQ list and student-list
 * callbacks.
 */
package com.pribelio.widget.question.scene.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.listener.ICRAAsyncCallback;
import com.xh.questiontype.listener.ICRSQAsyncCallback;
import com.xh.questiontype.listener.ICSQAsyncCallback;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.questiontype.worker.cr.CRARes;
import com.xh.questiontype.worker.cs.CSQChoiceRes;
import com.xh.questiontype.worker.cs.CSQJudgeRes;
import com.xh.questiontype.worker.cs.CSQListRes;
import com.xh.questiontype.worker.cs.CSQStuInfoListRes;
import com.pribelio.widget.question.scene.bean.YzyCRSQRes;

public class YzyMainHandler extends Handler {
    /**
     * volatile, so the double-checked lock in getInstance cannot hand another thread a partly
     * built handler.
     */
    private volatile static YzyMainHandler sYzyMainHandler;
    private final static String TAG = YzyMainHandler.class.getSimpleName();

    private YzyMainHandler() {
        // Because it is bound to the main looper, handleMessage runs on the UI thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        AppMethodBeat.i(83462);
        AppMethodBeat.o(83462);
    }

    /**
     * Package-private, so only classes in this package can get it. The second null check inside
     * the lock stops two racing threads from each building an instance.
     */
    static YzyMainHandler getInstance() {
        AppMethodBeat.i(83463);
        if (sYzyMainHandler == null) {
            synchronized (YzyMainHandler.class) {
                if (sYzyMainHandler == null) {
                    sYzyMainHandler = new YzyMainHandler();
                }
            }
        }
        AppMethodBeat.o(83463);
        return sYzyMainHandler;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        AppMethodBeat.i(83466);
        // Each early return calls AppMethodBeat.o with the same id as the matching
        // AppMethodBeat.i, so the trace markers stay paired.
        if (msg == null) {
            AppMethodBeat.o(83466);
            return;
        }

        if (QTUtils.IS_DEBUG) {
            QTLogUtils.i(TAG, "thread = [" + Thread.currentThread().getName() + "]; msg.what = [" + msg.what + "]");
        }

        // 90: CSQ, 100: CRSQ, 110: CRA
        switch (msg.what) {
            case 90:
                handleCSQ(msg);
                break;
            case 100:
                handleCRSQ(msg);
                break;
            case 110:
                handleCRA(msg);
                break;
            default:
        }
        AppMethodBeat.o(83466);
    }

    private void handleCSQ(Message msg) {
        AppMethodBeat.i(83467);
        // arg2 values 91, 92 and 96 have their own handlers. Any other value, including 94 and 95,
        // goes to handleListData, which switches on arg2 again.
        switch (msg.arg2) {
            case 91:
                handleChoiceInitData(msg);
                break;
            case 92:
                handleJudgeInitData(msg);
                break;
            case 96:
                handleStuInfoList(msg);
                break;
            default:
                handleListData(msg);
        }
        AppMethodBeat.o(83467);
    }

    private void handleChoiceInitData(Message msg) {
        AppMethodBeat.i(83468);
        CSQChoiceRes csqChoiceRes = QTHelper.getObj(msg.obj, CSQChoiceRes.class);
        // A null from getObj ends handling here, and no callback is called.
        if (csqChoiceRes == null) {
            AppMethodBeat.o(83468);
            return;
        }
        ICSQAsyncCallback callback = csqChoiceRes.callback;
        if (callback == null) {
            AppMethodBeat.o(83468);
            return;
        }
        callback.onInitChoiceData(csqChoiceRes);
        AppMethodBeat.o(83468);
    }

    private void handleJudgeInitData(Message msg) {
        AppMethodBeat.i(83497);
        CSQJudgeRes csqJudgeRes = QTHelper.getObj(msg.obj, CSQJudgeRes.class);
        if (csqJudgeRes == null) {
            AppMethodBeat.o(83497);
            return;
        }
        ICSQAsyncCallback callback = csqJudgeRes.callback;
        if (callback == null) {
            AppMethodBeat.o(83497);
            return;
        }
        callback.onInitJudgeData(csqJudgeRes);
        AppMethodBeat.o(83497);
    }

    private void handleStuInfoList(Message msg) {
        AppMethodBeat.i(83499);
        CSQStuInfoListRes csqStuInfoListRes = QTHelper.getObj(msg.obj, CSQStuInfoListRes.class);
        if (csqStuInfoListRes == null) {
            AppMethodBeat.o(83499);
            return;
        }

        ICSQAsyncCallback callback = csqStuInfoListRes.callback;
        if (callback == null) {
            AppMethodBeat.o(83499);
            return;
        }
        // Only stuInfoList is taken from the result; arg1 comes from the message itself.
        callback.onLoadStuInfoList(msg.arg1, csqStuInfoListRes.stuInfoList);
        AppMethodBeat.o(83499);
    }

    private void handleListData(Message msg) {
        AppMethodBeat.i(83500);

        CSQListRes csqListRes = QTHelper.getObj(msg.obj, CSQListRes.class);
        if (csqListRes == null) {
            AppMethodBeat.o(83500);
            return;
        }

        ICSQAsyncCallback callback = csqListRes.callback;
        if (callback == null) {
            AppMethodBeat.o(83500);
            return;
        }

        // For example, arg2 94 refreshes and 95 loads more. Any other value that reaches this
        // point, such as 93, is handled as initial data.
        switch (msg.arg2) {
            case 94:
                callback.onRefreshData(msg.arg1, csqListRes.loadedData);
                break;
            case 95:
                callback.onLoadMoreData(msg.arg1, csqListRes.loadedData);
                break;
            default:
                callback.onInitData(msg.arg1, csqListRes.loadedData);
        }
        AppMethodBeat.o(83500);
    }

    private void handleCRSQ(Message msg) {
        AppMethodBeat.i(83501);
        // The CRSQ result type is this package's YzyCRSQRes, and its flattenData is passed as-is
        // to each callback method.
        YzyCRSQRes csrsqRes = QTHelper.getObj(msg.obj, YzyCRSQRes.class);
        if (csrsqRes == null) {
            AppMethodBeat.o(83501);
            return;
        }

        ICRSQAsyncCallback callback = csrsqRes.callback;
        if (callback == null) {
            AppMethodBeat.o(83501);
            return;
        }

        // Unlike the CSQ path there is no default case, so an arg2 outside 101 to 103 leaves the
        // callback uncalled.
        switch (msg.arg2) {
            case 101:
                callback.onInitData(csrsqRes.flattenData);
                break;
            case 102:
                callback.onRefreshData(csrsqRes.flattenData);
                break;
            case 103:
                callback.onLoadMoreData(csrsqRes.flattenData);
                break;
        }
        AppMethodBeat.o(83501);
    }

    private void handleCRA(Message msg) {
        AppMethodBeat.i(83502);
        CRARes craRes = QTHelper.getObj(msg.obj, CRARes.class);
        if (craRes == null) {
            AppMethodBeat.o(83502);
            return;
        }

        ICRAAsyncCallback callback = craRes.callback;
        if (callback == null) {
            AppMethodBeat.o(83502);
            return;
        }

        // Only arg2 111 is handled; any other value reaches no callback.
        if (msg.arg2 == 111) {
            callback.onLoadedNoReviseStuInfoList(craRes.data);
        }
        AppMethodBeat.o(83502);
    }
}
