/*
 * Bundles a config built from the question with an async callback; the public load listener is not
 * set here and stays null until it is assigned.
 */
package com.pribelio.widget.question.scene.bean;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.listener.ICRSQAsyncCallback;
import com.pribelio.widget.question.scene.worker.ICRSQLoadDataListener;

public class YzyCRSQReq {
    public final YzyCRSQConfig correctReviseConfig;
    /**
     * Package-private, so only classes in this package can reach the callback.
     */
    ICRSQAsyncCallback callback;
    public ICRSQLoadDataListener listener;

    public YzyCRSQReq(QTQuestion question, boolean isCorrect, ICRSQAsyncCallback callback) {
        AppMethodBeat.i(94886);
        this.correctReviseConfig = new YzyCRSQConfig(question, isCorrect);
        this.callback = callback;
        AppMethodBeat.o(94886);
    }
}
