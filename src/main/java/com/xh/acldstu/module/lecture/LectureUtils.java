/*
 * Reports to the server that the student played a lecture for a question in a work, then marks the
 * matching local must-watch record as watched. updateTimes takes the request type from the locally
 * stored work, exam or normal. It sends a PUT to the student-work lecture endpoint under the
 * current user id. On success it updates the local record before calling back. On failure it
 * passes the server's error and a localized message to the callback.
 */
package com.xh.acldstu.module.lecture;

import android.text.TextUtils;

import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.MustWatchBeanDao;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.bean.MustWatchBean;
import com.pribelio.component.base.utils.LogUtils;

import java.util.List;

/**
 * @Desc 点拨工具类
 */
public class LectureUtils {

    private static final String TAG = "LectureUtils";

    /**
     * 更新播放微课信息
     */
    public static void updateTimes(String workId, String lectureId, String topicId, final RequestCallback<String> callback) {
        // Any empty id ends the call without touching the callback, so the caller gets neither
        // success nor failure.
        if (TextUtils.isEmpty(workId) || TextUtils.isEmpty(lectureId) || TextUtils.isEmpty(topicId)) {
            return;
        }
        // Type 1 is a normal work and 2 an exam work. With no local record for workId it stays 1,
        // and only the first stored record for the id is checked.
        int type = 1;
        List<WorkList> queryList = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.WorkId.eq(workId)).list();
        if (!Utils.isListEmpty(queryList)) {
            WorkList workList = queryList.get(0);
            if (workList != null) {
                if (workList.isExamWork()) {
                    //考试作业
                    type = 2;
                } else {
                    //普通作业
                    type = 1;
                }
            }
        }

        // The current user's id fills the single %s in the path.
        String path = String.format("/api/v4/pub/s/studentWork/%s/lecture", XhStuApplication.getXhApplication().getUserId_2());
        HTTPRequest.Companion.of(path, HTTPRequest.RequestMethod.PUT)
                .putParams("lectureId", lectureId)
                .putParams("topicId", topicId)
                .putParams("workId", workId)
                .putParams("type", type)
                .sendRequest(new HTTPRequest.ICallback() {

                    @Override
                    public void onSuccess(String response) {
                        // Finds the record for this work, lecture and question, with topicId
                        // matched against QuestionId, and sets state 1 to mark it watched. With no
                        // matching record, nothing is saved, but the callback still reports
                        // success.
                        MustWatchBean mustWatchBean = DBUtil.getMustWatchService().queryBuilder()
                                .where(MustWatchBeanDao.Properties.WorkId.eq(workId),
                                        MustWatchBeanDao.Properties.LectureId.eq(lectureId),
                                        MustWatchBeanDao.Properties.QuestionId.eq(topicId)).unique();
                        if (mustWatchBean != null) {
                            mustWatchBean.setState(1);
                            DBUtil.getMustWatchService().insertOrUpdate(mustWatchBean);
                        }
                        LogUtils.INSTANCE.d(TAG, "更新播放微课信息" + response);
                        callback.callbackSuccess("");
                    }

                    @Override
                    public void onFailed(int code, String error, String apiMethod) {
                        LogUtils.INSTANCE.e(TAG, code + "===" + error);
                        // The callback gets the server's code, error text and API method together
                        // with a localized failure message.
                        callback.callbackFail(code, error, apiMethod, XhStuApplication.getXhApplication().getString(R.string.cwp_update_state_and_time_fail));
                    }
                });

    }

}
