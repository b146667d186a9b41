/*
 * Runs on a background looper and answers request messages whose what is CSQ, CRSQ or CRA, with
 * the operation code in arg2 and, for CSQ, a page number in arg1. Each handler reads the request
 * object from obj and calls its listener synchronously on this thread, so a slow listener delays
 * every later request in the queue. The returned data is grouped, sorted or flattened, wrapped in
 * a result object that keeps the original request, and sent to YzyMainHandler under the same what
 * and arg2. The UI side can then route the reply the same way the request was routed.
 */
package com.pribelio.widget.question.scene.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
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
import com.pribelio.widget.question.scene.bean.YzyCRSQConfig;
import com.pribelio.widget.question.scene.bean.YzyCRSQReq;
import com.pribelio.widget.question.scene.bean.YzyCRSQRes;
import com.pribelio.widget.question.scene.bean.YzyCorrectReviseEntity;
import com.pribelio.widget.question.scene.bean.YzyLableFooterEntity;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.bean.YzyReviseHeaderEntity;
import com.pribelio.widget.question.scene.bean.YzyReviseItemEntity;
import com.pribelio.widget.question.scene.bean.YzySubsectionEntity;
import com.pribelio.widget.question.scene.worker.ICRSQLoadDataListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YzyWorkHandler extends Handler {
    private static final String TAG = YzyWorkHandler.class.getSimpleName();

    /** 单条异步处理标识 */
    public static final int CSQ = 90;
    /**
     * These codes travel in arg2 of a CSQ message; any code other than choice init, judge init or
     * student list falls through to the plain list path.
     */
    public static final int CSQ_CHOICE_INIT = 91;//选择初始化
    public static final int CSQ_JUDGE_INIT = 92;//判断初始化
    public static final int CSQ_INIT = 93;//初始化
    public static final int CSQ_REFRESH = 94;//刷新
    public static final int CSQ_LOAD_MORE = 95;//加载
    public static final int CSQ_STU_INFO_LIST = 96;//获取学生列表

    /** 订正列表*/
    public static final int CRSQ = 100;//订正列表
    /**
     * CRSQ codes pick which listener loader fills the revise list; other codes post a null list.
     */
    public static final int CRSQ_INIT = 101;//订正列表初始化
    public static final int CRSQ_REFRESH = 102;//订正列表刷新
    public static final int CRSQ_LOAD_MORE = 103;//订正列表加载更多

    /** 一键订正*/
    public static final int CRA = 110;//一键订正
    /**
     * This is the only CRA code that loads data; any other code still posts a reply, with null
     * data.
     */
    public static final int CRA_NO_REVISE = 111;//一键订正(需要获取未订正学生列表)

    public YzyWorkHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message is dropped with no reply sent to the main thread.
        if (msg == null) {
            return;
        }
        if (QTUtils.IS_DEBUG) {
            QTLogUtils.i(TAG, "thread = [" + Thread.currentThread().getName() + "]; msg.what = [" + msg.what + "]");
        }
        // An unknown what value is ignored silently, so the caller never gets a result for it.
        switch (msg.what) {
            //单条处理
            case CSQ:
                handleAsyncCSQ(msg);
                break;
            //订正列表
            case CRSQ:
                handleAsyncCRSQ(msg);
                break;
            //一键订正
            case CRA:
                handleAsyncCRA(msg);
                break;
        }
    }


    /************************************************************************************************/

    private void handleAsyncCSQ(Message msg) {
        // When getObj gives back null, the request is dropped and no reply is posted.
        CSQReq csqReq = QTHelper.getObj(msg.obj, CSQReq.class);
        if (csqReq == null) {
            return;
        }
        int pageNo = msg.arg1;
        int operationCode = msg.arg2;
        switch (operationCode) {
            case CSQ_CHOICE_INIT:
                handleAsyncInitChoiceData(csqReq, pageNo, operationCode);
                break;
            case CSQ_JUDGE_INIT:
                handleAsyncInitJudgeData(csqReq, pageNo, operationCode);
                break;
            case CSQ_STU_INFO_LIST:
                handleAsyncStuInfoList(csqReq, pageNo, operationCode);
                break;
            default:
                handleAsyncListData(csqReq, pageNo, operationCode);
                break;
        }

    }

    /**
     * Groups students for a choice question by proofread result and reply. For example, A(3,"B"),
     * B(3,"B"), C(2,""), D(2,"A") and E(1) give correctNo {"B":[A,B]}, emptyReplyStu [C],
     * correctYes {"A":[D]} and correctStu [E]. Results other than 1, 2 or 3 are dropped. With no
     * listener, all four groups are posted empty.
     */
    private void handleAsyncInitChoiceData(CSQReq req, final int pageNo, final int operationCode) {
        List<? extends QTCorrectStuResultEntity> initData = null;
        if (req.listener != null) {
            initData = req.listener.getInitData(req.correctConfig, pageNo);
        }
        Map<String, List<QTStuInfo>> correctYes = new ArrayMap<>();
        Map<String, List<QTStuInfo>> correctNo = new ArrayMap<>();
        List<QTStuInfo> correctStu = new ArrayList<>();
        List<QTStuInfo> emptyReplyStu = new ArrayList<>();

        if (QTUtils.isListNotEmpty(initData)) {
            for (QTCorrectStuResultEntity bean : initData) {
                QTResultEntity correctResult = bean.getResultEntity();
                String stuReply = correctResult.getStuReply();
                QTStuInfo stuInfo = bean.getQTStuInfo();
                // results 2 and 3 are grouped by the student's reply, other results are ignored
                switch (correctResult.getProofreadResult()) {
                    // Under result 3, an empty or null reply is still used as a map key rather
                    // than moved to emptyReplyStu.
                    case 3:
                        List<QTStuInfo> no = correctNo.get(stuReply);
                        if (no == null) {
                            no = new ArrayList<>();
                            correctNo.put(stuReply, no);
                        }
                        no.add(stuInfo);
                        break;
                    case 2:
                        if (TextUtils.isEmpty(stuReply)) {
                            emptyReplyStu.add(stuInfo);
                        } else {
                            List<QTStuInfo> ok = correctYes.get(stuReply);
                            if (ok == null) {
                                ok = new ArrayList<>();
                                correctYes.put(stuReply, ok);
                            }
                            ok.add(stuInfo);
                        }
                        break;
                    case 1:
                        correctStu.add(stuInfo);
                        break;
                }
            }
        }
        // Both maps are replaced by whatever the sort helper returns, so later code must use these
        // new references.
        correctYes = QTCorrectSortUtils.getSortedArrayMap(correctYes);
        correctNo = QTCorrectSortUtils.getSortedArrayMap(correctNo);

        QTCorrectSortUtils.sortQTStuInfo(correctStu);
        QTCorrectSortUtils.sortQTStuInfo(emptyReplyStu);

        //分发到ui线程
        Message message = Message.obtain();
        // Only what and arg2 are set, so arg1 stays 0 and the page number is not passed back for
        // init results.
        message.what = CSQ;
        message.arg2 = operationCode;
        message.obj = new CSQChoiceRes(req, correctYes, correctNo, correctStu, emptyReplyStu);
        YzyMainHandler.getInstance().sendMessage(message);
    }

    /**
     * Splits students for a judge question into three lists. Result 1 goes to correctYesSomeStu.
     * Any other result goes to unCorrectNullStu when the reply is empty and to unCorrectSomeStu
     * otherwise. For example, (1,"T"), (2,""), (0,"F") give one student in each list.
     */
    private void handleAsyncInitJudgeData(CSQReq req, final int pageNo, final int operationCode) {
        List<? extends QTCorrectStuResultEntity> initData = null;
        if (req.listener != null) {
            initData = req.listener.getInitData(req.correctConfig, pageNo);
        }
        List<QTStuInfo> correctYesSomeStu = new ArrayList<>();
        List<QTStuInfo> unCorrectSomeStu = new ArrayList<>();
        List<QTStuInfo> unCorrectNullStu = new ArrayList<>();
        if (QTUtils.isListNotEmpty(initData)) {
            for (QTCorrectStuResultEntity bean : initData) {
                QTResultEntity correctResult = bean.getResultEntity();
                String stuReply = correctResult.getStuReply();
                QTStuInfo stuInfo = bean.getQTStuInfo();
                switch (correctResult.getProofreadResult()) {
                    case 1:
                        correctYesSomeStu.add(stuInfo);
                        break;
                    default:
                        if (TextUtils.isEmpty(stuReply)) {
                            unCorrectNullStu.add(stuInfo);
                        } else {
                            unCorrectSomeStu.add(stuInfo);
                        }
                }
            }
        }
        QTCorrectSortUtils.sortQTStuInfo(correctYesSomeStu);
        QTCorrectSortUtils.sortQTStuInfo(unCorrectSomeStu);
        QTCorrectSortUtils.sortQTStuInfo(unCorrectNullStu);
        //分发到ui线程
        Message message = Message.obtain();
        message.what = CSQ;
        message.arg2 = operationCode;
        message.obj = new CSQJudgeRes(req, correctYesSomeStu, unCorrectSomeStu, unCorrectNullStu);
        YzyMainHandler.getInstance().sendMessage(message);
    }

    /**
     * Fetches a student list for the page. Without a listener, the posted list is null, not empty.
     */
    private void handleAsyncStuInfoList(CSQReq req, final int pageNo, final int operationCode) {
        List<QTStuInfo> stuInfoList = null;
        if (req.listener != null) {
            stuInfoList = req.listener.getStuInfoList(req.correctConfig, pageNo);
        }
        //分发到ui线程
        Message msg = wrapCSQStuInfoListData(pageNo, operationCode, req, stuInfoList);
        YzyMainHandler.getInstance().sendMessage(msg);
    }

    /**
     * Keeps pageNo in arg1 so the receiver can tell which page came back.
     */
    private Message wrapCSQStuInfoListData(int pageNo, int operationCode, CSQReq req, List<QTStuInfo> stuInfoList) {
        Message message = Message.obtain();
        message.what = CSQ;
        message.arg1 = pageNo;
        message.arg2 = operationCode;
        CSQStuInfoListRes csqStuInfoListRes = new CSQStuInfoListRes(req);
        csqStuInfoListRes.stuInfoList = stuInfoList;
        message.obj = csqStuInfoListRes;
        return message;
    }


    /**
     * The operation code chooses the init, refresh or load-more loader. Any other code posts a
     * result whose loadedData is null.
     */
    private void handleAsyncListData(CSQReq req, final int pageNo, final int operationCode) {
        List<? extends QTCorrectStuResultEntity> list = null;
        if (req.listener != null) {
            switch (operationCode){
                case CSQ_INIT:
                    list = req.listener.getInitData(req.correctConfig, pageNo);
                    break;
                case CSQ_REFRESH:
                    list = req.listener.getRefreshData(req.correctConfig, pageNo);
                    break;
                case CSQ_LOAD_MORE:
                    list = req.listener.getLoadMoreData(req.correctConfig, pageNo);
                    break;
            }
        }
        //分发到ui线程
        Message msg = wrapCSQListData(pageNo, operationCode, req, list);
        YzyMainHandler.getInstance().sendMessage(msg);
    }


    /**
     * The loaded list goes into the result unchanged; unlike the init paths, no sorting happens
     * here.
     */
    private Message wrapCSQListData(int pageNo, int operationCode, CSQReq req, List<? extends QTCorrectStuResultEntity> list) {
        Message message = Message.obtain();
        message.what = CSQ;
        message.arg1 = pageNo;
        message.arg2 = operationCode;
        CSQListRes listRes = new CSQListRes(req);
        listRes.loadedData = list;
        message.obj = listRes;
        return message;
    }



    /************************************************************************************************/

    private void handleAsyncCRSQ(Message msg) {
        // Builds a flat list of rows for the revise list from per-student records. arg1 is not
        // read on this path.
        YzyCRSQReq req = QTHelper.getObj(msg.obj, YzyCRSQReq.class);
        if (req == null) {
            return;
        }

        int operationCode = msg.arg2;
        //回调
        ICRSQLoadDataListener listener = req.listener;
        // reviseConfig is read for every record inside the loop, so it must not be null whenever
        // the listener returns data.
        YzyCRSQConfig reviseConfig = req.correctReviseConfig;
        List<YzyCorrectReviseEntity> dataList = null;
        if (listener != null) {
            switch (operationCode){
                case CRSQ_INIT:
                    dataList = listener.getYzyInitData(req.correctReviseConfig);
                    break;
                case CRSQ_REFRESH:
                    dataList = listener.getYzyRefreshData(req.correctReviseConfig);
                    break;
                case CRSQ_LOAD_MORE:
                    dataList = listener.getYzyLoadData(req.correctReviseConfig);
                    break;
            }
        }
        // Stays null when nothing was loaded, so the receiver gets null rather than an empty list.
        List<Object> flattenList = null;
        if (QTUtils.isListNotEmpty(dataList)) {
            // The size is only a starting capacity; each student can add more than two rows.
            flattenList = new ArrayList<>(dataList.size() * 2);
            // For each student the order is: a header, then the result rows, then an optional
            // label footer. For example, type 5 with sparse keys {1,3} and two labels gives
            // header, item(1), item(3), footer.
            for (YzyCorrectReviseEntity correctRevise : dataList) {
                QTStuInfo stuInfo = correctRevise.getStuInfo();
                SparseArray<YzyResultEntity> resultDataSparse = correctRevise.getStuResultDataSparse();
                YzyReviseHeaderEntity headerBean = new YzyReviseHeaderEntity(reviseConfig.questionSystemType, stuInfo, resultDataSparse);
                flattenList.add(headerBean);
                // question system type 10 keeps all results in one subsection entry
                if (reviseConfig.questionSystemType == 10) {
                    YzySubsectionEntity subjectiveResultBean = new YzySubsectionEntity(stuInfo, resultDataSparse);
                    flattenList.add(subjectiveResultBean);
                } else if (resultDataSparse != null && resultDataSparse.size() != 0) {
                    int size = resultDataSparse.size();
                    // keyAt walks the SparseArray in ascending key order, so item rows follow key
                    // order.
                    for (int i = 0; i < size; i++) {
                        int key = resultDataSparse.keyAt(i);
                        YzyReviseItemEntity reviseBean = new YzyReviseItemEntity(stuInfo, resultDataSparse.get(key));
                        flattenList.add(reviseBean);
                    }
                }
                //底部标签
                if (correctRevise.getLabels() != null && correctRevise.getLabels().size() > 0) {
                    YzyLableFooterEntity labelFooterEntity = new YzyLableFooterEntity(stuInfo, correctRevise.getLabels());
                    flattenList.add(labelFooterEntity);
                }
            }
        }

        //分发到ui线程
        Message message = wrapCRSQListData(operationCode, req, flattenList);
        YzyMainHandler.getInstance().sendMessage(message);
    }



    private Message wrapCRSQListData(int operationCode, YzyCRSQReq req, List<Object> flattenList) {
        Message message = Message.obtain();
        message.what = CRSQ;
        message.arg2 = operationCode;
        YzyCRSQRes resData = new YzyCRSQRes(req);
        resData.flattenData = flattenList;
        message.obj = resData;
        return message;
    }


    /************************************************************************************************/

    private void handleAsyncCRA(Message msg) {
        // Loads the students who have not yet revised for the one-key revise action.
        CRAReq req = QTHelper.getObj(msg.obj, CRAReq.class);
        if (req == null) {
            return;
        }
        int operationCode = msg.arg2;

        List<QTStuInfo> dataList = null;
        QTQuestionView.ICorrectReviseAllAsyncLoadListener listener = req.listener;
        if (listener != null) {
            switch (operationCode) {
                case CRA_NO_REVISE:
                    dataList = listener.getNoReviseStuInfoList(req.correctReviseConfig);
                    break;
            }
        }
        //分发到ui线程
        Message message = wrapCRAData(operationCode, req, dataList);
        YzyMainHandler.getInstance().sendMessage(message);
    }

    /**
     * The reply keeps the request, so the receiver can match data to its caller.
     */
    private Message wrapCRAData(int operationCode, CRAReq req, List<QTStuInfo> data) {
        Message message = Message.obtain();
        message.what = CRA;
        message.arg2 = operationCode;
        CRARes CRARes = new CRARes(req);
        CRARes.data = data;
        message.obj = CRARes;
        return message;
    }

}
