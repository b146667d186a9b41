/*
 * Returns a request's student list to the callback copied from its CSQReq; stuInfoList stays null
 * until it is assigned.
 */
package com.xh.questiontype.worker.cs;

import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICSQAsyncCallback;

import java.util.List;

/**
 * The students of a correcting request.
 */
public class CSQStuInfoListRes {

    public final ICSQAsyncCallback callback;
    public List<QTStuInfo> stuInfoList;

    public CSQStuInfoListRes(CSQReq req) {
        this.callback = req.callback;
    }
}
