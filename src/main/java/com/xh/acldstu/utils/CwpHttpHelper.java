/*
 * Requests lecture data from the server through HTTPRequest and reports the outcome to a caller's
 * callback. For the lecture-existence check, the first overload takes the work id from the
 * application's current WorkList and hands it to the second. The second sends the question ids
 * with the app's school and teacher ids and passes the response to ParseUtils.handleLectureExists.
 * Its callback only ever receives an empty string, so the result is whatever handleLectureExists
 * does with the response. getLectures instead parses the response with Gson into LectureBean
 * objects and hands them to its callback.
 */
package com.xh.acldstu.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.utils.ParseUtils;

import java.util.Collection;
import java.util.List;

public class CwpHttpHelper {

    private static String TAG = "CwpHttpHelper";

    public static void getLectureExsits(Collection<String> ids, RequestCallback<String> callback) {
        AppMethodBeat.i(38);
        WorkList workList = XhStuApplication.getXhApplication().getWorkList();
        // With no current work there is no work id to check against, so the callback fails without
        // a request.
        if (workList == null){
            callback.callbackFail("");
            AppMethodBeat.o(38);
            return;
        }
        getLectureExsits(ids,workList.getWorkId(),callback);
        AppMethodBeat.o(38);
    }

    public static void getLectureExsits(Collection<String> ids,String workId, RequestCallback<String> callback) {
        AppMethodBeat.i(44);
        // Both a non-empty work id and at least one question id are required; otherwise the
        // callback fails at once.
        if (!TextUtils.isEmpty(workId)&&!Utils.isListEmpty(ids)){
            Long teacherId = XhStuApplication.getXhApplication().getTeacherId();
            int schoolId = XhStuApplication.getXhApplication().getSchoolIdOfApp();
            // Question ids are sent as one comma-separated parameter; for example, ids a and b
            // become "a,b".
            String questionIds =  TextUtils.join(",",ids);
            HTTPRequest.Companion.of("/api/v4/pub/t/lectures", HTTPRequest.RequestMethod.GET)
                    .putParams("questionIdList", questionIds)
                    .putParams("schoolId", schoolId)
                    .putParams("teacherId", teacherId)
                    .sendRequest(new HTTPRequest.ICallback() {
                        @Override
                        public void onSuccess(String response) {
                            AppMethodBeat.i(28);
                            // The response is handled before success is reported, so the callback
                            // runs after handleLectureExists has returned.
                            ParseUtils.handleLectureExists(response,workId);
                            callback.callbackSuccess("");
                            AppMethodBeat.o(28);
                        }

                        @Override
                        public void onFailed(int code, String message, String reqURL) {
                            AppMethodBeat.i(31);
                            // The HTTP code, message and URL are dropped; the caller only learns
                            // that the request failed.
                            callback.callbackFail("");
                            AppMethodBeat.o(31);
                        }
                    });
        }else{
            callback.callbackFail("");
        }
        AppMethodBeat.o(44);
    }

    /**
     * The lectures of one work in the given scope (LectureAuth), as the server lists them. Without
     * a work id the callback fails at once; an unreadable answer fails too.
     */
    public static void getLectures(String studentWorkId, String workId, int lectureScope, com.xh.acldstu.base.RequestCallback<List<LectureBean>> callback) {
        if (TextUtils.isEmpty(workId)) {
            callback.callbackFail("");
            return;
        }
        // The work id is formatted into the GET_LECTURES_URL template, while the student work id
        // and scope go as query parameters.
        HTTPRequest.Companion.of(String.format(Constants.RequestUrl.GET_LECTURES_URL, workId), HTTPRequest.RequestMethod.GET)
                .putParams("studentWorkId", studentWorkId)
                .putParams("lectureScope", lectureScope)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String response) {
                        List<LectureBean> lectures;
                        try {
                            // An empty response body makes Gson return null, which is then passed
                            // to callbackSuccess as the lecture list.
                            lectures = new Gson().fromJson(response, new TypeToken<List<LectureBean>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            callback.callbackFail("");
                            return;
                        }
                        callback.callbackSuccess(lectures);
                    }

                    @Override
                    public void onFailed(int code, String message, String reqURL) {
                        // Unlike the lecture-existence check, this passes the HTTP code, message
                        // and request URL on to the caller.
                        callback.callbackFail(code, message, reqURL, "");
                    }
                });
    }
}
