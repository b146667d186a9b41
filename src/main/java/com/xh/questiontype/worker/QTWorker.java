/*
 * Runs the correcting data loads on one background thread that starts on first use. Callers post a
 * message to getHandler's handler. handle reads msg.obj as a request, calls the request's listener
 * synchronously on this thread, and posts the result to the request's callback through a
 * main-looper handler. All work shares one looper, so requests run one at a time in the order they
 * are posted. A RuntimeException thrown by a request is logged and dropped, so later messages are
 * still served.
 */
package com.xh.questiontype.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICRAAsyncCallback;
import com.xh.questiontype.listener.ICSQAsyncCallback;
import com.xh.questiontype.utils.QTCorrectSortUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.questiontype.worker.cr.CRAReq;
import com.xh.questiontype.worker.cr.CRARes;
import com.xh.questiontype.worker.cs.CSQChoiceRes;
import com.xh.questiontype.worker.cs.CSQJudgeRes;
import com.xh.questiontype.worker.cs.CSQListRes;
import com.xh.questiontype.worker.cs.CSQReq;
import com.xh.questiontype.worker.cs.CSQStuInfoListRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Background thread of the correcting scenes. A request message (what 90: correct single
 * question, with arg2 91 choice statistics, 92 judge statistics, 93/94/95 init/refresh/load-more
 * page arg1, 96 student list; what 110: correct-revise-all, arg2 111 not-revised students) asks
 * the request's listener for the data off the main thread, groups it, and hands the result to the
 * request's callback on the main thread.
 */
public class QTWorker extends HandlerThread {

    private static final String TAG = QTWorker.class.getSimpleName();
    public static final int CSQ = 90;
    public static final int CSQ_CHOICE_INIT = 91;
    public static final int CSQ_JUDGE_INIT = 92;
    public static final int CSQ_INIT = 93;
    public static final int CSQ_REFRESH = 94;
    public static final int CSQ_LOAD_MORE = 95;
    public static final int CSQ_STU_INFO_LIST = 96;
    public static final int CRA = 110;
    public static final int CRA_NO_REVISE = 111;

    /**
     * Volatile for the double-checked creation in getInstance. The worker is stored only after
     * start(), so no caller sees a thread whose getLooper could not yet succeed.
     */
    private static volatile QTWorker sWorker;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first getHandler call under the worker's monitor; volatile for the same
     * double-checked publication.
     */
    private volatile Handler mHandler;

    private QTWorker() {
        super(TAG);
    }

    private static QTWorker getInstance() {
        if (sWorker == null) {
            synchronized (QTWorker.class) {
                if (sWorker == null) {
                    QTWorker worker = new QTWorker();
                    worker.start();
                    sWorker = worker;
                }
            }
        }
        return sWorker;
    }

    public static Handler getHandler() {
        QTWorker worker = getInstance();
        if (worker.mHandler == null) {
            synchronized (worker) {
                if (worker.mHandler == null) {
                    // The callback returns true, so the Handler's own handleMessage is never
                    // reached for these messages.
                    worker.mHandler = new Handler(worker.getLooper(), msg -> {
                        try {
                            handle(msg);
                        } catch (RuntimeException e) {
                            QTLogUtils.e(e);
                        }
                        return true;
                    });
                }
            }
        }
        return worker.mHandler;
    }

    /**
     * Message kinds other than 90 and 110 are ignored. When QTHelper.getObj yields null, the
     * message is dropped without a reply.
     */
    static void handle(Message msg) {
        if (msg.what == CSQ) {
            CSQReq req = QTHelper.getObj(msg.obj, CSQReq.class);
            if (req != null) {
                handleCSQ(req, msg.arg1, msg.arg2);
            }
        } else if (msg.what == CRA) {
            CRAReq req = QTHelper.getObj(msg.obj, CRAReq.class);
            if (req != null) {
                CRARes res = new CRARes(req);
                // For kind 110, only arg2 111 loads data. Any other arg2 builds a response and
                // posts nothing, so the caller gets no reply.
                if (req.listener != null && msg.arg2 == CRA_NO_REVISE) {
                    res.data = req.listener.getNoReviseStuInfoList(req.correctReviseConfig);
                }
                ICRAAsyncCallback callback = res.callback;
                if (callback != null && msg.arg2 == CRA_NO_REVISE) {
                    // res.data is written on the worker before post, and Handler.post makes that
                    // write visible when the runnable runs on the main thread.
                    sMainHandler.post(() -> callback.onLoadedNoReviseStuInfoList(res.data));
                }
            }
        }
    }

    /**
     * pageNo is msg.arg1 and code is msg.arg2. A request without a callback is dropped before its
     * listener is asked, so no data is loaded for it.
     */
    private static void handleCSQ(CSQReq req, int pageNo, int code) {
        ICSQAsyncCallback callback = req.callback;
        if (callback == null) {
            return;
        }
        switch (code) {
            case CSQ_CHOICE_INIT: {
                // Both choice and judge statistics load through getInitData with the same page.
                // They are grouped here, so the main thread receives ready lists.
                CSQChoiceRes res = groupChoice(req, initData(req, pageNo));
                sMainHandler.post(() -> callback.onInitChoiceData(res));
                break;
            }
            case CSQ_JUDGE_INIT: {
                CSQJudgeRes res = groupJudge(req, initData(req, pageNo));
                sMainHandler.post(() -> callback.onInitJudgeData(res));
                break;
            }
            case CSQ_STU_INFO_LIST: {
                CSQStuInfoListRes res = new CSQStuInfoListRes(req);
                if (req.listener != null) {
                    res.stuInfoList = req.listener.getStuInfoList(req.correctConfig, pageNo);
                }
                sMainHandler.post(() -> callback.onLoadStuInfoList(pageNo, res.stuInfoList));
                break;
            }
            // Codes 93, 94, 95 and any unknown arg2 end up here. For an unknown code no listener
            // method is called, and the main thread still gets onInitData with whatever CSQListRes
            // holds.
            default: {
                CSQListRes res = new CSQListRes(req);
                if (req.listener != null) {
                    if (code == CSQ_INIT) {
                        res.loadedData = req.listener.getInitData(req.correctConfig, pageNo);
                    } else if (code == CSQ_REFRESH) {
                        res.loadedData = req.listener.getRefreshData(req.correctConfig, pageNo);
                    } else if (code == CSQ_LOAD_MORE) {
                        res.loadedData = req.listener.getLoadMoreData(req.correctConfig, pageNo);
                    }
                }
                sMainHandler.post(() -> {
                    if (code == CSQ_REFRESH) {
                        callback.onRefreshData(pageNo, res.loadedData);
                    } else if (code == CSQ_LOAD_MORE) {
                        callback.onLoadMoreData(pageNo, res.loadedData);
                    } else {
                        callback.onInitData(pageNo, res.loadedData);
                    }
                });
            }
        }
    }

    /**
     * A missing listener yields null, which both group methods treat as an empty list.
     */
    private static List<? extends QTCorrectStuResultEntity> initData(CSQReq req, int pageNo) {
        return req.listener == null ? null : req.listener.getInitData(req.correctConfig, pageNo);
    }

    /**
     * Wrong answers (2) are grouped by the answer given, blank wrong answers go to the blank
     * list; half-right answers (3) are grouped by answer; right answers (1) form one list.
     */
    static CSQChoiceRes groupChoice(CSQReq req, List<? extends QTCorrectStuResultEntity> data) {
        // Example: replies B wrong, B wrong, empty wrong, AC half right and A right give wrong {B:
        // 2 students}, halfRight {AC: 1}, one blank and one right. Keys are the exact reply
        // strings, so "B" and " B" form separate groups. A proofread value outside 1, 2 and 3 puts
        // the student in no group.
        ArrayMap<String, List<QTStuInfo>> wrong = new ArrayMap<>();
        ArrayMap<String, List<QTStuInfo>> halfRight = new ArrayMap<>();
        List<QTStuInfo> right = new ArrayList<>();
        List<QTStuInfo> blank = new ArrayList<>();
        if (QTUtils.isListNotEmpty(data)) {
            for (QTCorrectStuResultEntity bean : data) {
                QTResultEntity result = bean.getResultEntity();
                String reply = result.getStuReply();
                switch (result.getProofreadResult()) {
                    case QTResultEntity.PROOFREAD_HALF_RIGHT:
                        add(halfRight, reply, bean.getQTStuInfo());
                        break;
                    case QTResultEntity.PROOFREAD_WRONG:
                        // Only wrong blanks go to the blank list. An empty half-right reply is
                        // grouped under its own empty or null key, since ArrayMap accepts a null
                        // key.
                        if (TextUtils.isEmpty(reply)) {
                            blank.add(bean.getQTStuInfo());
                        } else {
                            add(wrong, reply, bean.getQTStuInfo());
                        }
                        break;
                    case QTResultEntity.PROOFREAD_RIGHT:
                        right.add(bean.getQTStuInfo());
                        break;
                    default:
                        break;
                }
            }
        }
        // The right and blank lists are sorted in place here; the two maps are sorted through
        // getSortedArrayMap instead.
        QTCorrectSortUtils.sortQTStuInfo(right);
        QTCorrectSortUtils.sortQTStuInfo(blank);
        return new CSQChoiceRes(req, QTCorrectSortUtils.getSortedArrayMap(wrong), QTCorrectSortUtils.getSortedArrayMap(halfRight), right, blank);
    }

    /**
     * Creates a group's list for its first student, then appends in arrival order until sorting.
     */
    private static void add(ArrayMap<String, List<QTStuInfo>> map, String key, QTStuInfo stuInfo) {
        List<QTStuInfo> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(stuInfo);
    }

    /**
     * Right answers (1) in one list; all others split into answered and blank.
     */
    static CSQJudgeRes groupJudge(CSQReq req, List<? extends QTCorrectStuResultEntity> data) {
        // Unlike groupChoice, half-right, unmarked and other values all count as not right here.
        // Example: right, "F" unmarked and "" wrong give one right, one wrong and one blank.
        List<QTStuInfo> right = new ArrayList<>();
        List<QTStuInfo> wrong = new ArrayList<>();
        List<QTStuInfo> blank = new ArrayList<>();
        if (QTUtils.isListNotEmpty(data)) {
            for (QTCorrectStuResultEntity bean : data) {
                QTResultEntity result = bean.getResultEntity();
                if (result.getProofreadResult() == QTResultEntity.PROOFREAD_RIGHT) {
                    right.add(bean.getQTStuInfo());
                } else if (TextUtils.isEmpty(result.getStuReply())) {
                    blank.add(bean.getQTStuInfo());
                } else {
                    wrong.add(bean.getQTStuInfo());
                }
            }
        }
        QTCorrectSortUtils.sortQTStuInfo(right);
        QTCorrectSortUtils.sortQTStuInfo(wrong);
        QTCorrectSortUtils.sortQTStuInfo(blank);
        return new CSQJudgeRes(req, right, wrong, blank);
    }
}
