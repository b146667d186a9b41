/*
 * Two GET lookups for one knowledge tag: its detail record, addressed by putting the tag code in
 * the URL path, and its example question ids, sent as a tagCode query parameter. Both parse the
 * JSON through GlJsonUtil with a TypeToken and report to the supplied RequestCallback. Failures
 * are logged under the method's name and forwarded with their code and messages plus an empty
 * fallback text.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.module.deeplearning.bean.KnowPointExampleBean;
import com.xh.acldstu.module.deeplearning.bean.KnowedgePointDetailBean;
import com.xh.acldstu.module.deeplearning.model.IKnowledgePointModel;
import com.xh.xhcore.common.util.XHLog;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public class KnowledgePointModelImpl implements IKnowledgePointModel {
    @Override
    public void getKnowledgePointData(String tagCode, @NonNull final RequestCallback<KnowedgePointDetailBean> callBack) {
        // String.format inserts the tag code as is, with no escaping, e.g. "A1" gives
        // /api/v1/tags/A1.
        String url = String.format(Locale.CHINA, "/api/v1/tags/%s", tagCode);
        HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String json) {
                        KnowedgePointDetailBean bean = GlJsonUtil.getJsonToModel(json, new TypeToken<KnowedgePointDetailBean>() {});
                        callBack.callbackSuccess(bean);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                        XHLog.e("getKnowledgePointData", msg);
                        callBack.callbackFail(code, msg, errorMsg, "");
                    }
                });
    }

    @Override
    public void getQuestionList(String tagCode, @NonNull final RequestCallback<List<String>> callBack) {
        HTTPRequest.Companion.of("/api/v1/tagRelations/examples", HTTPRequest.RequestMethod.GET)
                .putParams("tagCode", tagCode)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String json) {
                        KnowPointExampleBean example = GlJsonUtil.getJsonToModel(json, new TypeToken<KnowPointExampleBean>() {});
                        // Only the question id list reaches the caller; a null parse yields null
                        // rather than a NullPointerException.
                        callBack.callbackSuccess(example == null ? null : example.getQuestionIdList());
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                        XHLog.e("getQuestionList",errorMsg);
                        callBack.callbackFail(code, msg, errorMsg, "");
                    }
                });

    }
}
