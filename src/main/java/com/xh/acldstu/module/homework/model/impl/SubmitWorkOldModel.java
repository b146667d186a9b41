/*
 * Builds the question list for a student's old-mode homework and submits that homework to the
 * server. getList runs on a background task: it reads the work packages for the id, turns each
 * resource into a title row or a question row, collects the question ids, then calls the lecture
 * lookup and hands back the rows whether that call succeeds or fails. submit checks connectivity,
 * then on a background task loads the stored work and topics, rejects it if statistics report
 * unproofread topics, uploads the doing and revise files, copies the returned URLs onto the
 * StudentWork, sends a PUT with the assembled JSON, and on success updates local records. The work
 * bean cached in mWork is shared by every call on the same instance.
 */
package com.xh.acldstu.module.homework.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.ItemTopicBean;
import com.xh.acldstu.bean.Statistics;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.common.file.upload.UploadMultiBatch;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.model.ISubmitWorkOldModel;
import com.xh.acldstu.module.homework.solve.ParseUtil;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.CwpHttpHelper;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.DBServiceUtils;
import com.xh.acldstu.utils.DataPacketUtils;
import com.xh.acldstu.utils.JsonUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧版模式 上交作业实现类
 */
public class SubmitWorkOldModel implements ISubmitWorkOldModel {

    /**
     * Filled by the first getWorkBean call and never reset here, so later calls return this bean
     * whatever id they pass.
     */
    private WorkList mWork;

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // Only the first call hits the database; a null query result leaves the field null, so the
        // next call queries again.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    @Override
    public void getList(final String studentWorkId, final List<String> chooseQuestionIds, final RequestCallback<List<ItemEntity>> callback) {
        // Database and package reads run on the Task executor, so the callback fires from that
        // thread or from the lecture request's callback, not from the caller's thread.
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // 本地已经读取到的work bean
                WorkList workList = null;

                // An empty id skips the work bean lookup and the title flag below, but the package
                // read on the next lines still runs with that id.
                if (!TextUtils.isEmpty(studentWorkId)) {
                    workList = getWorkBean(studentWorkId);
                }

                if(null != workList) {
                    // This is the TopicUtils from the work module import; the next line uses a
                    // different class of the same name, which is why it is written fully
                    // qualified.
                    TopicUtils.isFilterTitle(workList.getWorkFlag());
                }
                // The same constant 4 is also passed to QuestionUtils.getQuestionByResource and
                // DataPacketUtils.studentWorkStatistics.
                List<ResourceBean> resourceBeens = com.xh.acldstu.utils.TopicUtils.getResourceBeen(ParseUtil.readWorkPackagesById(studentWorkId, true),chooseQuestionIds,4,false);
                // A null or empty resource list ends here with a failure message and no rows.
                if (null == resourceBeens || 0 == resourceBeens.size()) {
                    callback.callbackFail("作业去哪了呢");
                } else {
                    List<ItemEntity> mEntity = new ArrayList<>();
                    for (ResourceBean resourceBean : resourceBeens) {
                        // A title resource becomes one text row made by joining the question
                        // number and stem, e.g. number "一、" and stem "选择题" give "一、选择题".
                        if (resourceBean.isTitle()) {
                            mEntity.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE,
                                    resourceBean.getmQuestionInfo().getQuestionNumber() + resourceBean.getmQuestionInfo().getStemContent()));
                        } else {
                            //转换成自己的QTQuestion类
                            QTQuestion qtQuestion = QuestionUtils.getQuestionByResource(resourceBean, studentWorkId, 4, WorkVersion.WORK_OLD);
                            String typeName = resourceBean.getmQuestionInfo().getUserTypeName();
                            //是否有订正内容
                            boolean haveRevise = QuestionUtils.haveReviseContent(qtQuestion);
                            ItemTopicBean topicBean = new ItemTopicBean(typeName, haveRevise, resourceBean, qtQuestion);
                            mEntity.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, topicBean));
                        }
                    }

                    // Rows are not delivered here; getCurWorkLectures passes them to the callback
                    // after its own request returns.
                    getCurWorkLectures(resourceBeens,mEntity,studentWorkId,callback);
                }
            }
        });
    }

    /**
     * 上交作业功能的网络请求
     *
     * @param studentWorkId
     * @param topicIdList
     * @param callback
     */
    @Override
    public void submit(final String studentWorkId, final List<String> topicIdList, final RequestCallback<String> callback) {
        // Checked before any logging or background work; with no network the caller gets only the
        // failure.
        boolean isErr = XhStuApplication.networkNotConnected();
        if (isErr) {//网络未连接
            callback.callbackFail("网络未连接");
            return;
        }
        LogManager.Companion.getInstance().write(studentWorkId, "正在准备需要上交的作业");
        LogUtils.INSTANCE.d(SubmitWorkOldModel.class, "正在准备需要上交的作业,请稍后");
        // A progress of 0 with an empty message marks the start of a stage; uploadFiles and
        // sendRequest repeat it for their stages.
        callback.callbackProgress(0, "");

        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                final StudentWork studentWork = DBServiceUtils.queryStudentWorkDetailById(studentWorkId, topicIdList, true);
                List<Topic> topics = studentWork == null ? null : studentWork.getTopics();
                if (studentWork == null || topics == null || topics.size() <= 0) {
                    LogManager.Companion.getInstance().write(studentWorkId, "没有发现需要上交的作业！本地未查询到需要上传的StudentWork对象以及Topic对象");
                    callback.callbackFail("没有发现需要上交的作业");
                    return;
                }
                // Starts true and is cleared only when statistics exist and list no unproofread
                // ids. So null statistics also fail, and e.g. notProofreadIds ["t1"] keeps it true
                // and stops the submit.
                boolean isDataExceptionComplete = true;
                Statistics statistics = DataPacketUtils.studentWorkStatistics(studentWork.getTopics(), studentWork.getStudentWorkId(), 4);
                if (statistics != null && (statistics.getNotProofreadIds() == null || statistics.getNotProofreadIds().size() <= 0)) {
                    isDataExceptionComplete = false;
                }
                if (isDataExceptionComplete) {
                    LogManager.Companion.getInstance().write(studentWorkId, "作业数据异常！ 统计作业数据异常或者发现未校对的题目");
                    callback.callbackFail("作业数据异常,发现未校对的题目");
                    return;
                }
                // statistics is carried through so getReviseParams can read the help count and
                // score.
                uploadFiles(studentWork, statistics, callback);
            }
        });
    }

    /**
     * 批量上传数据包
     *
     * @param studentWork
     * @param callback
     */
    private void uploadFiles(final StudentWork studentWork, final Statistics statistics, final RequestCallback<String> callback) {
        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "正在上传作业的数据包");
        LogUtils.INSTANCE.d(SubmitWorkOldModel.class, "正在上传作业的数据包,请稍后");
        callback.callbackProgress(0, "");
        FileManager.uploadMultiBatch(studentWork.getStuDoingPath(), studentWork.getStuRevisePath())
                .setOnSuccessListener(new UploadMultiBatch.OnSuccessListener() {
                    @Override
                    public void onSuccess(Map<String, String> map) {
                        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "作业数据包上传成功,上传返回值  ", map);
                        // Each returned key is matched against both local paths; a key matching
                        // neither is ignored, and a path with no entry keeps its previous URL.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            if (TextUtils.equals(entry.getKey(), studentWork.getStuDoingPath())) {
                                studentWork.setStuDoingUrl(entry.getValue());
                            }
                            if (TextUtils.equals(entry.getKey(), studentWork.getStuRevisePath())) {
                                studentWork.setStuReviseUrl(entry.getValue());
                            }
                        }
                        // The server request is sent only from the success listener; an upload
                        // failure reports its code and message and stops there.
                        sendRequest(studentWork, statistics, callback);
                    }
                })
                .setOnProgressListener(new UploadMultiBatch.OnProgressListener() {
                    @Override
                    public void onProgress(int percentage, String message) {
                        callback.callbackProgress(percentage, message);
                    }
                })
                .setOnFailedListener(new UploadMultiBatch.OnFailedListener() {
                    @Override
                    public void onFailed(int errorCode, String message) {
                        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "作业数据包上传失败, code = " + errorCode + "  message =" + message);
                        // No server message or response body exists at this stage, so both are
                        // passed as null.
                        callback.callbackFail(errorCode, null, null, message);
                    }
                })
                .startSync();

    }

    /**
     * Builds the PUT body. Without statistics, help count and score stay 0; without topics, an
     * empty object is returned; a JSONException leaves the object holding only the fields put
     * before it.
     */
    private JSONObject getReviseParams(StudentWork studentWork, Statistics statistics) {
        JSONObject params = new JSONObject();
        // 访问解答点的题目总数
        int helpTimes = 0;
        // 自评得分
        float score = 0;
        List<Topic> topics = studentWork.getTopics();
        if (statistics != null) {
            // Counts help topic ids, e.g. three ids give forHelpTimes 3; a null list counts as 0.
            helpTimes = null == statistics.getHelpTopicIds() ? 0 : statistics.getHelpTopicIds().size();
            score = statistics.getScoreByHundred();
        }
        if (null != topics) {
            try {
                params.put("userId", XhStuApplication.getXhApplication().getUserId_2());
                params.put("costTime", studentWork.getUseTime());
                params.put("forHelpTimes", helpTimes);
                params.put("selfScore", score);
                // These URLs are the ones set in uploadFiles from the upload result, so this must
                // run after the upload succeeds.
                params.put("emendWritingContentUrl", studentWork.getStuReviseUrl());
                params.put("submitContentUrl", studentWork.getStuDoingUrl());
                params.put("studentWorkId", studentWork.getStudentWorkId());
                params.put("answerDTOSet", JsonUtils.toAnswersJson(topics));
                params.put("topicResultDTOList", JsonUtils.toResultJson(topics));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.INSTANCE.i("上传==>", "数据:" + params.toString());
        return params;
    }

    private void sendRequest(final StudentWork studentWork, final Statistics statistics, final RequestCallback<String> callback) {
        LogUtils.INSTANCE.d(SubmitWorkOldModel.class, "正在上交作业,请稍后");
        callback.callbackProgress(0, "");
        // The JSON is built once and the same string is both logged and sent.
        String params = getReviseParams(studentWork, statistics).toString();
        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "正在上交作业,参数  " + params);

        HTTPRequest.Companion.of("/v2/s/studentWorks/", HTTPRequest.RequestMethod.PUT)
                .setParams(params).sendRequest(new HTTPRequest.ICallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "作业上交成功");
                // Local data is saved before callbackSuccess, so the caller's success handling
                // sees the updated records.
                SubmitWorkOldModel.this.updateLocalData(studentWork);
                LogUtils.INSTANCE.i("作业上传==>", "作业上传成功:" + response);
                callback.callbackSuccess("作业上交成功");
                WorkNoticeUtil.Companion.removeWorkNoticeForWork();
            }

            @Override
            public void onFailed(int code, String msg, String response) {
                LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "作业上交失败  code: " + code + "   message:" + msg);
                LogUtils.INSTANCE.e("作业上传==>", "作业上传失败 code = " + code + "，msg = " + msg);
                // Passes the server's code, message and body plus a localized fallback text for
                // display.
                callback.callbackFail(code, msg, response, XhStuApplication.getXhApplication().getString(R.string.look_work_upload_work_fail));
            }
        });
    }

    /**
     * 数据上传成功 更新本地数据
     *
     * @param studentWork
     */
    private void updateLocalData(StudentWork studentWork) {
        // A null work leaves all local data unchanged.
        if (studentWork == null) {
            return;
        }
        // Sets the current do-work type for this id to 15 before the work itself is saved.
        CommonUtil.setCurrentDoWorkType(studentWork.getStudentWorkId(), 15);
        DBLocalUtils.saveStudentWork(studentWork);
        List<Topic> topics = studentWork.getTopics();
        if (topics == null) {
            return;
        }
        // Each topic's update flag is cleared, then the whole list is saved in one call.
        for (Topic topic : topics) {
            topic.setUpdate(false);
        }
        DBLocalUtils.saveTopic(topics);
    }

    /**
     * Collects question ids from every resource with question info, title rows included; null
     * resources or null info are skipped, so the list may be shorter than the rows.
     */
    private void getCurWorkLectures(List<ResourceBean> resourceBeens, final List<ItemEntity> mEntity, final String studentWorkId, final RequestCallback<List<ItemEntity>> callback) {
        List<String> topicQuestionIds = new ArrayList<>();
        if (resourceBeens.size() > 0) {
            for (int i = 0; i < resourceBeens.size(); i++) {
                ResourceBean resourceBean = resourceBeens.get(i);
                if (null == resourceBean || null == resourceBean.getmQuestionInfo()) {
                    continue;
                }
                topicQuestionIds.add(resourceBean.getmQuestionInfo().getQuestionId());
            }
        }
        // The response data is not read; both branches deliver the same prepared rows, so a failed
        // lookup never blocks the list.
        CwpHttpHelper.getLectureExsits(topicQuestionIds, new RequestCallback<String>(){
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                // The rows are delivered from this request's callback, after super.onSuccess has
                // run.
                callback.callbackSuccess(mEntity);
            }

            @Override
            protected void onFail(String... data) {
                super.onFail(data);
                // 视作无讲解
                callback.callbackSuccess(mEntity);
            }
        });

    }

}
