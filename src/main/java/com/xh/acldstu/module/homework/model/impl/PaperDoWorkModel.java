/*
 * Loads and submits a student's paper homework. getData reads the locally stored work rows on a
 * background task, asks the server for this user's progress on that work, and writes the returned
 * schedule back into the matching local rows. It then builds a PaperDoWorkResponse from the local
 * title, question count and publish time plus the server's JSON. Each path of getData ends in
 * onReuestSuccess, so the caller gets a response object even for an empty ID or a missing local
 * row. onSubmit sends a separate PUT that hands the work in and, on success, clears the related
 * work notice.
 */
package com.xh.acldstu.module.homework.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.bean.PaperDoWorkResponse;
import com.xh.acldstu.module.homework.model.IPaperDoWorkModel;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaperDoWorkModel implements IPaperDoWorkModel {
    private final String studentWorkId;

    public PaperDoWorkModel(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    @Override
    public void getData(String workId, RequestCallback<PaperDoWorkResponse> callback) {
        //传递的作业ID为空时，直接返回空结果
        if (TextUtils.isEmpty(workId)) {
            // An empty ID yields an empty title, zero questions and a state computed from schedule
            // 0 and time 0, without touching the database or network.
            onReuestSuccess(null, 0, 0, 0L, null, callback);
            return;
        }

        //子线程获取数据库中本地的作业信息
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // This runs on the executor thread, so the missing-row response below is delivered
                // from that worker thread.
                List<WorkList> workLists = DBUtil.getWorkListService().queryBuilder()
                        .where(WorkListDao.Properties.WorkId.eq(workId))
                        .list();
                if (workLists == null || workLists.size() <= 0) {
                    onReuestSuccess(null, 0, 0, 0L, null, callback);
                    return;
                }

                // Several rows may share the workId; only the first supplies title, count, local
                // schedule and time, while all of them receive the server schedule below.
                WorkList workList = workLists.get(0);
                WorkList work = workList.thisWork();
                final String title = workList.getName();
                final int topicNum = workList.getTopicNum();
                final int schedule = workList.getSchedule();
                // The value passed on as endTime is the publish time of the row returned by
                // thisWork().
                final long endTime = work.getPublishTime();

                //请求平台服务器：接口-初始化作业，获取当前用户该作业完成进度
                //"/v2/s/studentWorks/paperWorks/{作业ID}/users/{用户ID}"
                String url = String.format("/v2/s/studentWorks/paperWorks/%s/users/%s", workId, XhStuApplication.getXhApplication().getUserIdStr());
                HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
                        .sendRequest(new HTTPRequest.ICallback() {
                            @Override
                            public void onSuccess(String body) {
                                if (body != null && body.trim().length() > 0) {
                                    try {
                                        JSONObject object = new JSONObject(body);

                                        //解析服务器返回的平台的实时进度，然后更新本地进度
                                        int pdSchedule = object.optInt("schedule");
                                        for (WorkList srcbean : workLists) {
                                            srcbean.setSchedule(pdSchedule);
                                        }
                                        //更新本地数据库的进度
                                        DBUtil.getWorkListService().insertOrUpdate(workLists);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The schedule captured before the request is passed in, but
                                // getPaperDoWorkResponse replaces it whenever the body parses as
                                // JSON; a body that fails to parse keeps the local value.
                                onReuestSuccess(title, topicNum, schedule, endTime, body, callback);
                            }

                            @Override
                            public void onFailed(int rspCode, String rspJson, String httpExp) {
                                // On failure the caller first receives a success response built
                                // only from local data with a null body, and then a failure
                                // carrying the user-facing message.
                                onReuestSuccess(title, topicNum, schedule, endTime, null, callback);
                                callback.callbackFail(rspCode, rspJson, httpExp, "应用服务器：请求作业信息失败！");
                            }
                        });
            }
        });
    }

    /**
     * 根据服务器返回的Json解析对象
     *
     * @param schedule 进度
     * @param endTime  结束时间
     * @param body     返回Json
     * @return PaperDoWorkResponse
     */
    private PaperDoWorkResponse getPaperDoWorkResponse(int schedule, long endTime, String body) {
        PaperDoWorkResponse response = new PaperDoWorkResponse();
        if (body != null && body.trim().length() > 0) {
            try {
                JSONObject object = new JSONObject(body);
                response.setFirstName(object.optString("championName"));
                response.setHandInNum(object.optInt("handIn"));
                response.setRank(object.optInt("ranking"));
                // Parsed server progress overrides the parameter; on a JSON error, schedule keeps
                // the passed value and the other fields keep their defaults.
                schedule = object.optInt("schedule");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        response.setState(WorkList.getPaperWorkState(3, 0, schedule, endTime));
        return response;
    }

    /**
     * 组装PaperDoWorkResponse对象，通过RequestCallback返回
     */
    private void onReuestSuccess(String title, int num, int schedule, long endTime, String body, RequestCallback<PaperDoWorkResponse> callback) {
        PaperDoWorkResponse paperDoWorkResponse = getPaperDoWorkResponse(schedule, endTime, body);
        // Null titles become an empty string, so the response title is never null.
        paperDoWorkResponse.setTitle(title == null ? "" : title);
        paperDoWorkResponse.setNum(num);
        callback.callbackSuccess(paperDoWorkResponse);
    }

    @Override
    public void onSubmit(String workId, String pdRatePic, RequestCallback<String> callback) {
        if (TextUtils.isEmpty(workId)) {
            // Fails locally with code -1 and sends no request.
            callback.callbackFail(-1, "传递的作业ID为NULL", "", "");
            return;
        }

        HTTPRequest.Companion.of("/v2/s/studentWorks/submit", HTTPRequest.RequestMethod.PUT)
                .putParams("userId", XhStuApplication.getXhApplication().getUserId_2())
                .putParams("workId", workId)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String body) {
                        // Any HTTP success counts as handed in; the body is not read before
                        // reporting success and clearing the notice.
                        callback.callbackSuccess("作业上交成功！");
                        WorkNoticeUtil.Companion.removeWorkNoticeForWork();
                    }

                    @Override
                    public void onFailed(int rspCode, String rspJson, String httpExp) {
                        callback.callbackFail(rspCode, rspJson, httpExp, "应用服务器：作业上交失败！");
                    }
                });
    }

}
