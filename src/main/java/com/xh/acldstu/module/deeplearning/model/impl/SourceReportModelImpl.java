/*
 * Requests a student's knowledge nodes for one subject with parameter n fixed at 5, and passes the
 * parsed WeakPointBean list to the callback. Failures forward the code and messages with an empty
 * fallback text.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.WeakPointBean;
import com.xh.acldstu.module.deeplearning.model.ISourceReportModel;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SourceReportModelImpl implements ISourceReportModel {
    @Override
    public void getWeakPointData(String studentId, int subject, @NonNull final RequestCallback<List<WeakPointBean>> callback) {
        // Without a locale, String.format uses the device default; %s inserts the id as given,
        // e.g. "42" gives /api/v1/students/42/kg/nodes/.
        String url = String.format("/api/v1/students/%s/kg/nodes/",studentId);
        HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                .putParams("subject", subject)
                .putParams("n", 5)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String json) {
                        // The anonymous TypeToken subclass keeps the List element type that
                        // erasure would otherwise lose, so the list holds WeakPointBean objects.
                        List<WeakPointBean> list = GlJsonUtil.getJsonToModel(json, new TypeToken<List<WeakPointBean>>() {
                        });
                        callback.callbackSuccess(list);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String errorMsg) {
                        callback.callbackFail(code, msg, errorMsg, "");
                    }
                });

    }

}
