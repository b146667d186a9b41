package com.pribelio.widget.question.scene.bean;

import com.xh.questiontype.listener.ICRSQAsyncCallback;

import java.util.List;

/**
 * The rows loaded for a correct-revise-by-question request, handed back to the main thread with
 * the request's callback.
 */
public class YzyCRSQRes {
    public final ICRSQAsyncCallback callback;
    public List<Object> flattenData;

    public YzyCRSQRes(YzyCRSQReq req) {
        this.callback = req.callback;
    }
}
