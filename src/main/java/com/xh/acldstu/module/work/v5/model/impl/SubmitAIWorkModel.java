/*
 * Submits AI work images for one student work. onSubmit hands everything to the Task executor,
 * which logs, reports progress and fails early on an empty student work id. Otherwise it POSTs the
 * images with the user id, and the HTTP callback reports success or the server message through the
 * given RequestCallback.
 */
package com.xh.acldstu.module.work.v5.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.bean.ImageData;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpCallbackImpl;

import java.util.List;

public class SubmitAIWorkModel extends LibBaseRequestModel {

    /**
     * Set once in the constructor, checked before each request and sent as the studentWorkId
     * param.
     */
    private final String mStudentWorkId;

    public SubmitAIWorkModel(String studentWorkId) {
        mStudentWorkId = studentWorkId;
    }

    public void onSubmit(List<ImageData> imgs, final RequestCallback<String> callback, final SubmitDataModelV5.Call call) {
        AppMethodBeat.i(4116);
        // The submit runs in the executor task, so onSubmit returns at once and its exit marker
        // precedes any callback.
        Task.getInstance().executor(() -> {
            AppMethodBeat.i(4123);
            LogManager.Companion.getInstance().write(mStudentWorkId, "V5 ai准备上交作业");
            LogUtils.INSTANCE.d(SubmitAIWorkModel.class, "V5 ai准备上交作业");

            callback.callbackProgress(1, "");

            // TextUtils.isEmpty is true for null and for an empty string. This path records the
            // work type, logs and fails, then closes its trace marker before returning so it stays
            // paired, and no request is sent.
            if (TextUtils.isEmpty(mStudentWorkId)) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);

                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 ai出错了，请联系星辰老师（作业ID为空）");
                callback.callbackFail("出错了，请联系星辰老师（作业ID为空）");
                AppMethodBeat.o(4123);
                return;
            }
            long xhUserId = XhStuApplication.getXhApplication().getUserId_2();
            // The user id also fills the path, so id 42 gives /api/v1/pub/ai/student/42/hand.
            String urlStr = String.format("/api/v1/pub/ai/student/%s/hand", xhUserId);
            getRequest(HttpRequestMethod.POST, urlStr)
                    .addParams("studentWorkId", mStudentWorkId)
                    .addParams("userId", xhUserId)
                    .addParams("images", imgs)
                    .call(new HttpCallbackImpl<String>() {
                @Override
                public void onSuccess(String models) {
                    AppMethodBeat.i(4025);
                    // Reports success with an empty string and does not pass on the response body
                    // in models.
                    callback.callbackSuccess("");
                    AppMethodBeat.o(4025);
                }

                @Override
                public void onFailure(int errorCode, String message, String resultSrc) {
                    AppMethodBeat.i(4027);
                    callback.callbackFail(message);
                    AppMethodBeat.o(4027);
                }
            });
            AppMethodBeat.o(4123);
        });
        AppMethodBeat.o(4116);
    }

}
