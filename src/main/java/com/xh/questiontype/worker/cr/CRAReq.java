/*
 * Bundles a correct-revise-all request: a CorrectConfig snapshot of the question, the callback
 * that CRARes later copies, and a listener that stays null until it is assigned.
 */
package com.xh.questiontype.worker.cr;

import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.listener.ICRAAsyncCallback;
import com.xh.questiontype.worker.cs.CorrectConfig;

/**
 * A correct-revise-all request to QTWorker; the listener supplies the data.
 */
public class CRAReq {

    public final CorrectConfig correctReviseConfig;
    public final ICRAAsyncCallback callback;
    public QTQuestionView.ICorrectReviseAllAsyncLoadListener listener;

    public CRAReq(QTQuestion question, ICRAAsyncCallback callback) {
        // The values are read from the question here, so later changes to the question's selection
        // do not reach this request.
        this.correctReviseConfig = new CorrectConfig(question);
        this.callback = callback;
    }
}
