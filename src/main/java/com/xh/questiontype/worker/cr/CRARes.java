/*
 * Carries the unrevised students back to the callback copied from the CRAReq; data stays null
 * until it is assigned.
 */
package com.xh.questiontype.worker.cr;

import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICRAAsyncCallback;

import java.util.List;

/**
 * The students who have not revised yet.
 */
public class CRARes {

    public final ICRAAsyncCallback callback;
    public List<QTStuInfo> data;

    public CRARes(CRAReq req) {
        this.callback = req.callback;
    }
}
