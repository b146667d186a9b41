/*
 * Bundles a single-question correcting request: a CorrectConfig snapshot of the question, the
 * callback that every CSQ result class copies, and a listener that stays null until set.
 */
package com.xh.questiontype.worker.cs;

import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.listener.ICSQAsyncCallback;

/**
 * A correct-single-question request to QTWorker; the listener supplies the data.
 */
public class CSQReq {

    public final CorrectConfig correctConfig;
    public final ICSQAsyncCallback callback;
    public QTQuestionView.ICorrectAsyncLoadListener listener;

    public CSQReq(QTQuestion question, ICSQAsyncCallback callback) {
        this.correctConfig = new CorrectConfig(question);
        this.callback = callback;
    }
}
