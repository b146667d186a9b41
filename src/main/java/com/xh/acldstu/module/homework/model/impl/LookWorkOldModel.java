/*
 * Loads a student's corrected homework and uploads the student's corrections. For loading, getList
 * fetches the work from the server, parses lectures, topics and the teacher's grading, and
 * downloads seven handwriting and animation packages in downloadDataPacket. It then stores the
 * result and builds display items in response before calling callbackSuccess. For submitting,
 * submit runs uploadFiles on the Task executor, which uploads the revision package and calls
 * sendRequest. sendRequest builds the body in getReviseParams, sends a PUT and marks topics as
 * submitted in updateLocalData. The single time field is shared by both paths and is used only for
 * elapsed-time logs.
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
import com.xh.acldstu.bean.LookWorkResponse;
import com.xh.acldstu.bean.StudentWork;
import com.xh.acldstu.bean.Topic;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.model.ILookWorkOldModel;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBLocalUtils;
import com.xh.acldstu.utils.DBServiceUtils;
import com.xh.acldstu.utils.DataPacketUtils;
import com.xh.acldstu.utils.JsonUtils;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LookWorkOldModel implements ILookWorkOldModel {
    private static final String TAG = "LookWorkOldModel";
    /**
     * Start timestamp for the elapsed-time debug logs. Each stage resets it, so each log measures
     * from the previous stage, and overlapping calls overwrite each other's value.
     */
    private long time;

    @Override
    public void getList(WorkList workList, RequestCallback<LookWorkResponse> callback) {
        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在获取老师的批改情况,请稍后");
        callback.callbackProgress(0, "");
        String userId = XhStuApplication.getXhApplication().getUserIdStr();
        // The user id goes into both the path and the studentId parameter, so the request always
        // targets the logged-in student.
        String path = String.format("/v3/s/studentWorks/%s/", userId);
        time = System.currentTimeMillis();
        HTTPRequest.Companion.of(path, HTTPRequest.RequestMethod.GET)
                .putParams("workId", workList.getWorkId())
                .putParams("serverTime", 0L)
                .putParams("studentId", userId)
                .sendRequest(new HTTPRequest.ICallback() {

                    @Override
                    public void onSuccess(String obj) {
                        LookWorkResponse response = new LookWorkResponse();
                        // An empty body is not treated as a failure: response gets a null
                        // workList, skips item assembly and delivers an empty LookWorkResponse
                        // through callbackSuccess.
                        if (TextUtils.isEmpty(obj)) {
                            response(response, null, callback);
                            return;
                        }
                        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在分析老师的批改信息,请稍后");
                        callback.callbackProgress(0, "");
                        LogUtils.INSTANCE.d(TAG, "请求接口耗时 ==> " + (System.currentTimeMillis() - time));
                        try {
                            JSONObject object = new JSONObject(obj);
                            //获取总讲解视频
                            if (object.has("lectureExists") && null != workList) {
                                // Lecture data is passed to ParseUtils as a raw string and keyed
                                // by the work id, so later local lookups by work id can find it.
                                ParseUtils.handleLectureExists(object.optString("lectureExists"), workList.getWorkId());
                            }
                            //必看视频
                            if (object.has("lectureMustWatchList") && null != workList) {
                                ParseUtils.handleMustWatchBean(object.optString("lectureMustWatchList"), workList.getWorkId());
                            }
                            // The play total comes from the local database count of must-watch
                            // lectures for this work id, not from the response body.
                            setLectureNum(response, workList);
                            JSONObject jsonObject = object.optJSONObject("studentWork");
                            StudentWork studentWork = JsonUtils.getStudentWorkByJson(jsonObject);
                            // Per-topic results are parsed first with the student work id and then
                            // merged into the topics read from the studentWork object; a null map
                            // ends the flow with an empty response.
                            Map<String, Topic> topicMap = JsonUtils.parseTopicByStudentWork(jsonObject,
                                    JsonUtils.parseTopicResult(object.optJSONArray("topicResults"), studentWork.getStudentWorkId()));
                            if (topicMap == null) {
                                response(response, null, callback);
                            } else {
                                // The topic map's values become the student work's topic list; the
                                // map keys are discarded.
                                studentWork.setTopics(CommonUtil.covertValue(topicMap));
                                // 解析老师批改  包括是否开放答案，批改情况，分数和总笔记等参数
                                parseWorkJsonObject(object, response, studentWork);
                                LogUtils.INSTANCE.d(TAG, "解析接口耗时 ==> " + (System.currentTimeMillis() - time));
                                time = System.currentTimeMillis();
                                // Success is reported later from the download listener in
                                // downloadDataPacket, not from here.
                                downloadDataPacket(response, workList, studentWork, callback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error reports failure with the exception message, but the
                            // success log below still runs for the same body.
                            callback.callbackFail("数据解析异常（" + e.getMessage() + "）");
                        }
                        LogUtils.INSTANCE.i(TAG, "查看已批(订)作业数据获取成功:" + obj);
                    }

                    @Override
                    public void onFailed(int errorCode, String throwable, String msg) {
                        LogUtils.INSTANCE.e(TAG, "查看已批(订)作业数据获取失败 code = " + errorCode + " msg = " + throwable);
                        // Failure passes the server code, error text and message together with a
                        // localized fallback string for display.
                        callback.callbackFail(errorCode, throwable, msg, XhStuApplication.getXhApplication().getString(R.string.look_work_get_work_fail));
                    }
                });
    }

    private void setLectureNum(LookWorkResponse response, WorkList workList) {
        int num = DBLocalUtils.quertCountByMustLecture(workList.getWorkId());
        response.setPlayTotalNum(num);
    }

    /**
     * 解析老师批改  包括是否开放答案，批改情况，分数和总笔记等参数
     */
    private void parseWorkJsonObject(JSONObject object, LookWorkResponse response, StudentWork studentWork) {
        // getJSONObject throws if "work" is missing; the catch below then leaves every later field
        // unset. Null JSON values map to "" for the URLs and 0 for score and emendNum. Answers
        // count as open only when answerState is present and equals 1, so 0, 2 or null all store
        // false. The score is read as a double and narrowed to float.
        try {
            JSONObject work = object.getJSONObject("work");
            // 设置总订正动画地址 头笔记动画
            studentWork.setTotalNoteUrl(work.isNull("headNote") ? "" : work.getString("headNote"));
            // 设置批改总动画地址 批改总动画
            studentWork.setTotalCorrectUrl(work.isNull("batchCorrectContent") ? "" : work.getString("batchCorrectContent"));
            // 设置是否开放答案
            CommonUtil.setStudentWorkAnswerState(studentWork.getStudentWorkId(), !work.isNull("answerState") && work.getInt("answerState") == 1);
            // 获取studentWork对象
            JSONObject stuWorkObj = object.optJSONObject("studentWork");
            // 设置分数
            response.setScore(stuWorkObj.isNull("score") ? 0 : (float) stuWorkObj.optDouble("score"));
            // 设置订正数量
            response.setCorrectTotalNum(stuWorkObj.isNull("emendNum") ? 0 : stuWorkObj.optInt("emendNum"));
        } catch (JSONException e) {
            // Errors are only printed, and the response keeps whatever values were set before the
            // failure.
            e.printStackTrace();
        }
    }

    /**
     * Downloads the seven URLs of the student work in one batch. The success listener receives a
     * map from each URL to its local file path.
     */
    private void downloadDataPacket(LookWorkResponse response, WorkList workList, StudentWork studentWork, RequestCallback<LookWorkResponse> callback) {
        time = System.currentTimeMillis();
        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在下载老师的批改数据包,请稍后");
        callback.callbackProgress(0, "加载中");
        FileManager.downloadMultiBatch(
                studentWork.getNoteUrl(), // 学生做题动画路径
                studentWork.getTotalNoteUrl(), // 头部订正动画路径
                studentWork.getTotalCorrectUrl(), // 头部批改动画路径
                studentWork.getStuDoingUrl(), // 学生做题  笔迹
                studentWork.getStuReviseUrl(), // 订正 笔迹
                studentWork.getTchCorrectUrl(), // 老师批改 笔迹
                studentWork.getTchReviseUrl() // 老师订正 笔迹
        ).setOnSuccessListener(map -> {
            LogUtils.INSTANCE.i(LookWorkOldModel.class,"下载成功,正在存入数据,请稍候");
            callback.callbackProgress(0, "加载中");
            LogUtils.INSTANCE.d(TAG, "下载数据包耗时 ==> " + (System.currentTimeMillis() - time));
            time = System.currentTimeMillis();
            // Each downloaded entry is checked against all seven URLs without else, so two fields
            // sharing one URL both get the same local path. A null or unmatched key sets nothing.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.equals(studentWork.getNoteUrl(), key)) {
                    studentWork.setNotePath(value);
                }
                if (TextUtils.equals(studentWork.getTotalNoteUrl(), key)) {
                    studentWork.setTotalNotePath(value);
                }
                if (TextUtils.equals(studentWork.getTotalCorrectUrl(), key)) {
                    studentWork.setTotalCorrectPath(value);
                }
                if (TextUtils.equals(studentWork.getStuDoingUrl(), key)) {
                    studentWork.setStuDoingPath(value);
                }
                //学生订正笔迹路径
                if (TextUtils.equals(studentWork.getStuReviseUrl(), key)) {
                    studentWork.setStuRevisePath(value);
                }
                //教师批改笔迹路径
                if (TextUtils.equals(studentWork.getTchCorrectUrl(), key)) {
                    studentWork.setTchCorrectPath(value);
                }
                //教师订正笔迹路径
                if (TextUtils.equals(studentWork.getTchReviseUrl(), key)) {
                    studentWork.setTchRevisePath(value);
                }
            }
            LogUtils.INSTANCE.d(TAG, "写入数据到本地耗时 ==> " + (System.currentTimeMillis() - time));
            // 保存StudentWork对象
            DBServiceUtils.saveStudentWorkDetail(studentWork);
            response(response, workList, callback);
        }).setOnProgressListener((progress, totalProgress) -> {
            // Download progress values are ignored; the caller only sees a fixed "下载中" update with
            // progress 0.
            LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在下载老师的批改数据包,请稍后");
            callback.callbackProgress(0, "下载中");
        }).setOnFailedListener((code, msg) -> {
            LogUtils.INSTANCE.e(TAG, "下载数据包失败 : " + msg);
            // Download failure forwards only the code and message, with empty strings for the two
            // middle arguments.
            callback.callbackFail(code, "", "", msg);
        }).startSync();
    }

    /**
     * 最后的显示
     */
    private void response(LookWorkResponse response, WorkList workList, RequestCallback<LookWorkResponse> callback) {
        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在为最后的显示做准备,请稍后");
        callback.callbackProgress(0,"加载中");
        // Items and the note are built only when a WorkList was passed; the empty-body and
        // null-topic paths skip this block and just deliver the response.
        if (workList != null) {
            time = System.currentTimeMillis();
            String studentWorkId = workList.getStudentWorkId();
            // Reads the answer-open flag that parseWorkJsonObject stored through CommonUtil for
            // this student work id.
            boolean showAnswer = CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
            boolean isAnalysisWork = TopicUtils.isFilterTitle(workList.getWorkFlag());
            // Topic data is read from the work's content URL and reduced to the work's topic ids.
            // The work flag decides whether title filtering applies.
            List<ResourceBean> resourceBeanList = com.xh.acldstu.utils.TopicUtils.getResourceBeen(TopicHelper.readTopicData(workList.getContentUrl(), true), workList.getWorkTopicIds(), 5, isAnalysisWork);
            if (resourceBeanList != null && resourceBeanList.size() > 0) {
                List<ItemEntity> entities = new ArrayList<>();
                for (ResourceBean bean : resourceBeanList) {
                    // Title beans become header items whose text is the question number followed
                    // by the stem content, with no separator.
                    if (bean.isTitle()) {
                        entities.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, bean.getmQuestionInfo().getQuestionNumber() + bean.getmQuestionInfo().getStemContent()));
                        continue;
                    }
                    // Each non-title bean becomes a question in the finished scene for the old
                    // work version, and answers are shown only if the teacher opened them.
                    QTQuestion question = QuestionUtils.getQuestionByResource(bean, studentWorkId, AbsSceneFactory.SCENE_FINISH, WorkVersion.WORK_OLD);
                    question.setShowAnswer(showAnswer);
                    String userTypeName = bean.getmQuestionInfo().getUserTypeName();
                    boolean haveReviseContent = QuestionUtils.haveReviseContent(question);
                    ItemTopicBean itemTopicBean = new ItemTopicBean(userTypeName, haveReviseContent, bean, question);
                    entities.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, itemTopicBean));
                }
                // Entities and the note are set only when at least one resource bean exists;
                // otherwise the response keeps its previous values.
                response.setItemEntities(entities);
                response.setNote(DataPacketUtils.readNote(studentWorkId));
                LogUtils.INSTANCE.d(TAG, "组装数据耗时 ==> " + (System.currentTimeMillis() - time));
            }
        }
        // callbackSuccess is reached on every path through this method, including when nothing was
        // assembled.
        callback.callbackSuccess(response);
    }

    @Override
    public void submit(String studentWorkId, List<String> verdictIds, RequestCallback<String> callback) {
        // Returns at once; all callbacks for the submit arrive from the Task executor thread.
        Task.getInstance().executor(() -> uploadFiles(studentWorkId, verdictIds, callback));
    }

    /**
     * 上传作业以及资源文件
     */
    private void uploadFiles(String studentWorkId, List<String> verdictIds, RequestCallback<String> callback) {
        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在准备作业信息,请稍后");
        callback.callbackProgress(0, "");
        LogManager.Companion.getInstance().write(studentWorkId, "正在准备需要上交订正的作业");
        time = System.currentTimeMillis();
        // The local detail is loaded by student work id and the given verdict ids. A missing
        // record or an empty topic list ends the submit with a failure before any upload.
        StudentWork studentWork = DBServiceUtils.queryStudentWorkDetailById(studentWorkId, verdictIds);
        if (studentWork == null || studentWork.getTopics() == null || studentWork.getTopics().size() <= 0) {
            callback.callbackFail("没有发现需要上交的作业");
            LogManager.Companion.getInstance().write(studentWorkId, "没有发现需要上交订正的作业！本地未查询到需要上传的StudentWork对象以及Topic对象");
            return;
        }
        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在上传作业数据包,请稍后");
        callback.callbackProgress(0,"");
        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "正在上传订正作业的数据包");
        // Only the student revision handwriting package is uploaded. The returned map links the
        // local path to its remote URL, which is written back as stuReviseUrl.
        FileManager.uploadMultiBatch(studentWork.getStuRevisePath()).setOnSuccessListener(map -> {
            LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "订正数据包上传成功,上传返回值  ", map);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (TextUtils.equals(entry.getKey(), studentWork.getStuRevisePath())) {
                    studentWork.setStuReviseUrl(entry.getValue());
                }
            }
            // The PUT is sent only after the upload succeeds, so the body carries the new remote
            // URL.
            sendRequest(studentWork, callback);
        }).setOnProgressListener(callback::callbackProgress).setOnFailedListener((code, msg) -> {
            LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "订正数据包上传失败, code = " + code + "  message =" + msg);
            callback.callbackFail(code, null, null, msg);
        }).startSync();
    }

    /**
     * 获取订正请求参数
     */
    private JSONObject getReviseParams(StudentWork studentWork) {
        time = System.currentTimeMillis();
        List<Topic> topicList = studentWork.getTopics();
        // A null or empty topic list yields null, which sendRequest reports as unfinished
        // revisions.
        if (topicList == null || topicList.size() <= 0) return null;
        // The loop walks backwards so removing index i does not shift topics still to be checked.
        // A topic is kept only if it is marked updated, has state 1 and has a revise result.
        for (int i = topicList.size() - 1; i >= 0; i--) {
            Topic temp = topicList.get(i);
            if (!temp.isUpdate() || temp.getTopicState() != 1 || temp.getReviseResult() == null) {
                topicList.remove(i);
            }
        }
        // Revise packet data is read only for the topics still in the list.
        DataPacketUtils.readReviseDataPacket(studentWork.getStudentWorkId(), topicList);
        // A second pass drops topics whose student revision is empty. For example, with three
        // topics where one has state 2 and one has an empty stuRevise, one topic remains.
        for (int i = topicList.size() - 1; i >= 0; i--) {
            if (TextUtils.isEmpty(topicList.get(i).getReviseResult().getStuRevise())) {
                topicList.remove(i);
            }
        }
        // If both filters remove everything there is nothing to submit, and null is returned.
        if (topicList.size() == 0) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            // The body combines the revision handwriting URL, the student work id, the answers and
            // the per-topic result states built from the filtered topics.
            object.put("emendWritingContentUrl", studentWork.getStuReviseUrl());//订正
            object.put("studentWorkId", studentWork.getStudentWorkId());//作业id
            object.put("answers", JsonUtils.toAnswersJson(topicList));
            object.put("topicResults", JsonUtils.toResultJson(topicList));//状态
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        LogUtils.INSTANCE.i("上传==>", "数据:" + object.toString());
        LogUtils.INSTANCE.d(TAG, "拼装JSON耗时 ==> " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
        return object;
    }

    /**
     * 进行订正上传
     */
    private void sendRequest(StudentWork studentWork, RequestCallback<String> callback) {
        // A null body is reported to the student as unfinished revisions, whether it came from
        // empty topics, filtering or a JSON error.
        JSONObject params = getReviseParams(studentWork);
        if (params == null) {
            LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "有未完成订正的题目");
            callback.callbackFail("你还有订正没有完成，完成后再上传");
            return;
        }
        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "正在上交作业,参数  " + params);
        LogUtils.INSTANCE.i(LookWorkOldModel.class,"正在上交作业,请稍后");
        callback.callbackProgress(0,"");
        // The revision is sent as a PUT with the JSON object serialized as the raw body.
        HTTPRequest.Companion.of("/v2/s/studentWorks/emend/", HTTPRequest.RequestMethod.PUT)
                .setParams(params.toString())
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String obj) {
                        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "订正上交成功");
                        LogUtils.INSTANCE.d(TAG, "上传接口耗时 ==> " + (System.currentTimeMillis() - time));
                        // Local data is updated before success is reported, so the submitted state
                        // is stored by the time the caller reacts.
                        updateLocalData(studentWork);
                        LogUtils.INSTANCE.i(TAG, "上传成功:" + obj);
                        callback.callbackSuccess("上传成功");
                    }

                    @Override
                    public void onFailed(int errorCode, String throwable, String msg) {
                        LogManager.Companion.getInstance().write(studentWork.getStudentWorkId(), "订正上交失败  code: " + errorCode + "   message:" + throwable);
                        LogUtils.INSTANCE.e(TAG, "上传失败 code = " + errorCode + " msg = " + throwable);
                        callback.callbackFail(errorCode, throwable, msg, XhStuApplication.getXhApplication().getString(R.string.look_work_upload_work_fail));
                    }
                });
    }

    private void updateLocalData(StudentWork studentWork) {
        // A null student work changes nothing. A null topic list still saves the student work but
        // skips the topic update.
        if (studentWork == null) return;
        // 更新StudentWork
        DBLocalUtils.saveStudentWork(studentWork);
        List<Topic> topics = studentWork.getTopics();
        if (topics == null) return;
        // Each topic's update flag is cleared and state 1 moves to 2. Since getReviseParams keeps
        // only updated topics in state 1, these topics are not sent again on the next submit.
        for (Topic topic : topics) {
            topic.setUpdate(false);
            if (topic.getTopicState() == 1) {
                topic.setTopicState(2);
            }
        }
        // 更新Topic
        DBLocalUtils.saveTopic(topics);
    }

}
