/*
 * Sends a POST to the node recommendations endpoint and turns the JSON reply into a TiMuIdsBean
 * for the caller's RequestCallback. The body carries the tag codes as node ids, the requested
 * question count, the student id and the subject. Success is parsed with Gson, and failure passes
 * the HTTP code and messages through with a fixed fallback text.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.module.deeplearning.bean.TiMuIdsBean;
import com.xh.acldstu.module.deeplearning.model.IKnowledgeBaseModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class KnowledgeBaseModelImpl implements IKnowledgeBaseModel {
    @Override
    public void getTiMuIds(int qusetionNum,int studentId, String subject, List<String> tagCodes, @NonNull final RequestCallback<TiMuIdsBean> callBack) {
        HTTPRequest.Companion.of("/api/v1/recommendations/nodes", HTTPRequest.RequestMethod.POST)
                .putParams("nodeIds", tagCodes)
                .putParams("questionIdCount", qusetionNum)
                .putParams("studentId", studentId)
                .putParams("subject", subject)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String json) {
                        Gson gson = new Gson();
                        // Gson returns null for a null or empty body, so callbackSuccess can
                        // receive null here.
                        TiMuIdsBean timuIdsBean = gson.fromJson(json, TiMuIdsBean.class);
                        callBack.callbackSuccess(timuIdsBean);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                        callBack.callbackFail(code, msg, errorMsg, "获取题目失败");
                    }
                });
    }

}
