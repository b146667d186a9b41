/*
 * Carries a judge question's students, split into right, wrong and blank lists, back to the
 * callback of the CSQReq it answers.
 */
package com.xh.questiontype.worker.cs;

import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICSQAsyncCallback;

import java.util.List;

/**
 * Judge question correcting: the students who are right, wrong, or left it blank.
 */
public class CSQJudgeRes {

    public final ICSQAsyncCallback callback;
    public final List<QTStuInfo> rightList;
    public final List<QTStuInfo> wrongList;
    public final List<QTStuInfo> blankList;

    public CSQJudgeRes(CSQReq req, List<QTStuInfo> rightList, List<QTStuInfo> wrongList, List<QTStuInfo> blankList) {
        // The lists are kept as the given references, so later changes the caller makes to them
        // show here.
        this.callback = req.callback;
        this.rightList = rightList;
        this.wrongList = wrongList;
        this.blankList = blankList;
    }
}
