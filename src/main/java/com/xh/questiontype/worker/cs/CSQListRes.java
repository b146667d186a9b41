/*
 * Carries a loaded page of student answers back to the callback copied from its CSQReq; loadedData
 * stays null until it is assigned.
 */
package com.xh.questiontype.worker.cs;

import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.listener.ICSQAsyncCallback;

import java.util.List;

/**
 * A page of students' answers loaded for correcting.
 */
public class CSQListRes {

    public final ICSQAsyncCallback callback;
    public List<? extends QTCorrectStuResultEntity> loadedData;

    public CSQListRes(CSQReq req) {
        this.callback = req.callback;
    }
}
