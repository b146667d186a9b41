package com.xh.acldstu.module.minefragment.model.impl;

import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.DBUtil;

import java.util.Locale;

/**
 * Data of the mine tab: the help state that a teacher set, kept in the ForHelpStateBean table
 * that ForHelpStateBean.isCanHelp and isIgnoreCase read.
 */
public class MineModel {

    /**
     * Asks the server for the help state of teacherId for this student and stores the answer.
     * callback may be null.
     */
    public void getForHelpState(long studentId, long teacherId, RequestCallback<ForHelpStateBean> callback) {
        HTTPRequest.of(String.format(Locale.getDefault(), Constants.RequestUrl.GET_STUDENT_HELP_STATE, teacherId),
                HTTPRequest.RequestMethod.GET)
                .putParams("studentId", studentId)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        ForHelpStateBean bean = GlJsonUtil.getJsonToModel(json, new TypeToken<ForHelpStateBean>() {
                        });
                        if (bean != null) {
                            DBUtil.getForHelpStateService().insertOrUpdate(bean);
                        }
                        if (callback != null) {
                            callback.callbackSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailed(int code, String json, String error) {
                        if (callback != null) {
                            callback.callbackFail(code, json, error, "");
                        }
                    }
                });
    }
}
