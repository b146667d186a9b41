/*
 * Loads a student work and its questions from the local database, builds the check-page list with
 * lecture flags from the server, queries question updates, and hands the work to SubmitDataModelV5
 * for upload. getData must run before getCheckData and queryBadQuestion, because it sets workId
 * and questionIdsList, which start null. getWorkBean keeps its result in mWork, which getTitle and
 * getBeen read. The display and submit question lists are cached separately in mBeen and
 * mSubmitBean. Results and errors go back through the RequestCallback that each method receives.
 */
package com.xh.acldstu.module.work.v5.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.SubmitResponse;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.ParseUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v5.model.ISubmitWorkModelV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.CwpHttpHelper;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.api.ApiWidgetQuestion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 新版本的提交作业Model：读取本地题目、组装检查页数据、查询题目更新，并交给 SubmitDataModelV5 上交
 */
public class SubmitWorkModelV5 extends LibBaseRequestModel implements ISubmitWorkModelV5 {

    /**
     * 从学习记录中进入为true,反之为false
     */
    private final boolean isFromTranscript;

    /**
     * 学生作业ID
     */
    private final String mStudentWorkId;

    /**
     * Last work loaded by getWorkBean. It is null until then and is replaced by every later call,
     * including the one inside isAutoProofreadMatchCase.
     */
    private WorkList mWork;

    /**
     * 作业ID
     */
    private String workId;

    /**
     * 题目id集合
     */
    private List<String> questionIdsList = null;
    /**
     * Cached display list. An empty list counts as not cached, so getBeen rebuilds it.
     */
    private List<ResourceBean> mBeen;
    /**
     * Cached submit list, kept apart from mBeen because it is built without the disorder flag.
     */
    private List<ResourceBean> mSubmitBean;

    /**
     * Uploader from the latest onSubmit; each call replaces it with a new one.
     */
    private SubmitDataModelV5 mSubmitDataModelV5 = null;

    /**
     * @param studentWorkId    学生作业ID
     * @param isFromTranscript 从学习记录中进入为true，反之为false
     */
    public SubmitWorkModelV5(String studentWorkId, boolean isFromTranscript) {
        mStudentWorkId = studentWorkId;
        this.isFromTranscript = isFromTranscript;
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // Queries by the given id, not by mStudentWorkId, and overwrites mWork even with null when
        // no row is found.
        mWork = DBUtil.getWorkListService().query(studentWorkId);
        return mWork;
    }

    @Override
    public String getTitle() {
        if (mWork == null || mWork.getName() == null) {
            return "";
        }
        return mWork.getName();
    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        // Reloads the work on every call, which also refreshes mWork as a side effect.
        WorkList workBean = getWorkBean(mStudentWorkId);
        // A missing work gives false; otherwise the result is the negation of
        // ForHelpStateBean.isIgnoreCase for the work's teacher id.
        return workBean != null && !ForHelpStateBean.isIgnoreCase(workBean.getTeacherId());
    }

    @Override
    public List<String> getQuestionIds() {
        // Null until getData succeeds, at which point getData sets it from collectQuestionIds.
        return questionIdsList;
    }

    @Override
    public void getData(RequestCallback<List<ResourceBean>> callback) {
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            WorkList workBean = getWorkBean(mStudentWorkId);
            // The assignment inside the condition stores the work id in the field whenever a row
            // is found, even when the id is empty and this call then fails. getCheckData and
            // queryBadQuestion read that field.
            if (workBean == null || TextUtils.isEmpty(workId = workBean.getWorkId())) {
                callback.callbackFail("未查询到作业");
                return;
            }
            // Display list, built once and then served from mBeen; false selects the ordering that
            // follows the disorder switch.
            List<ResourceBean> been = getBeen(mStudentWorkId, workBean.getWorkTopicIds(), false);
            if (been == null || been.size() <= 0) {
                callback.callbackFail("未查询到题目包");
                return;
            }
            // Question ids are collected only after a non-empty list is loaded, so a failed call
            // leaves the previous value in place.
            questionIdsList = collectQuestionIds(been);
            callback.callbackSuccess(been);
        });
    }

    @Override
    public void getCheckData(List<ResourceBean> beans, RequestCallback<SubmitResponse> callback) {
        Task.getInstance().executor(() -> {
            if (beans == null || beans.isEmpty()) {
                callback.callbackFail("未查询到题目包");
                return;
            }
            String studentWorkId = mStudentWorkId;
            // Computed once for the whole list, which reloads the work from the database.
            boolean matchCase = isAutoProofreadMatchCase();
            List<ItemEntity> questionItems = new ArrayList<>();
            //当前作业下的讲评题目Id
            Set<String> currentQuestionIds = new HashSet<>();
            for (ResourceBean bean : beans) {
                QuestionPoolContentInfo questionInfo = bean.getmQuestionInfo();
                String questionId = questionInfo.getQuestionId();
                currentQuestionIds.add(questionId);
                // Title rows show the question number joined directly to the stem text with no
                // separator. Their ids were already added to the lecture query above.
                if (bean.isTitle()) {
                    questionItems.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE,
                            questionInfo.getQuestionNumber() + questionInfo.getStemContent()));
                    continue;
                }
                // For child-question layouts, the child ids also join the lecture query, so a
                // lecture on any child can count for the parent.
                if (TopicUtils.isChildQuestionLayout(questionInfo.getQuestionLayoutType())
                        && !Utils.isListEmpty(bean.getChildQuestionIds())) {
                    currentQuestionIds.addAll(bean.getChildQuestionIds());
                }
                QuestionDataBean initData = new QuestionDataBean();
                // 从学习记录进入时，带上已保存的笔迹和批改结果
                if (isFromTranscript) {
                    initData.setHandwriting(HandwritingBean.queryHandwriting(questionId, workId, studentWorkId));
                    TopicV1 topicDetail = DBUtils.queryTopicDetail(studentWorkId, questionId);
                    if (topicDetail != null) {
                        // Results from the stored topic detail are added with a null second
                        // argument. If no detail is found, initData holds only the handwriting.
                        initData.setTopicData(topicDetail);
                        initData.addAllEmptyData(topicDetail.getResults(), null);
                    }
                }
                ItemData itemData = new ItemData(bean);
                itemData.setWorkId(workId);
                itemData.setInitData(initData);
                // The match-case flag is written onto the ResourceBean itself, so it stays on the
                // list the caller passed in.
                bean.setMatchCase(matchCase);
                // A question counts as revised when either the question widget's student data or
                // the saved handwriting reports a revision.
                boolean isHaveRevise = ApiWidgetQuestion.Companion.getInstance().getStuDataService()
                        .isHaveRevise(studentWorkId, questionId) || HandwritingBean.isHaveRevise(studentWorkId, questionId);
                itemData.setHaveRevise(isHaveRevise);
                // Lecture display starts off and is switched on only later, by
                // getCurrentWorkLectures.
                itemData.setShowLecture(false);
                questionItems.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, itemData));
            }
            // The list is delivered from the lecture callback, not here, so the caller receives it
            // only after the HTTP request finishes.
            getCurrentWorkLectures(currentQuestionIds, questionItems, studentWorkId, callback);
        });
    }

    /**
     * 查询当前作业的讲评，决定每道题是否显示微课
     */
    private void getCurrentWorkLectures(Set<String> currentQuestionIds, List<ItemEntity> questionItems, String studentWorkId,
                                        RequestCallback<SubmitResponse> callback) {
        // The response's data string is not read; which questions have lectures comes from
        // ParseUtils.getExistsLectureIds for the work.
        CwpHttpHelper.getLectureExsits(currentQuestionIds, new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                WorkList workList = DBUtils.querySingleWorkList(studentWorkId);
                // If the work row is gone, every question keeps showLecture set to false.
                if (workList != null) {
                    List<String> existsIds = ParseUtils.getExistsLectureIds(workList.getWorkId());
                    boolean showMicroLesson = ParseUtils.showMicroLesson(workList, false);
                    for (ItemEntity entity : questionItems) {
                        if (entity.type == ItemEntity.Type.TYPE_TOPIC_QUESTION && entity.data instanceof ItemData) {
                            ItemData itemData = (ItemData) entity.data;
                            ResourceBean resourceBean = itemData.getInfo();
                            Set<String> questionIds = new HashSet<>();
                            questionIds.add(resourceBean.getQuestionId());
                            if (TopicUtils.isChildQuestionLayout(resourceBean.getQuestionLayoutType())
                                    && !Utils.isListEmpty(resourceBean.getChildQuestionIds())) {
                                questionIds.addAll(resourceBean.getChildQuestionIds());
                            }
                            // The lecture is shown only when the work allows micro lessons and
                            // Utils.containsIn matches the question's own id or child ids against
                            // existsIds.
                            itemData.setShowLecture(showMicroLesson && Utils.containsIn(questionIds, existsIds));
                        }
                    }
                }
                callback.callbackSuccess(new SubmitResponse(questionItems, null));
            }

            @Override
            public void callbackFail(String strMsg) {
                super.callbackFail(strMsg);
                // 讲评查询失败时，所有题目不显示微课
                callback.callbackSuccess(new SubmitResponse(questionItems, null));
            }
        });
    }

    @Override
    public void queryBadQuestion(RequestCallback<String> callback) {
        List<String> questionIds = getQuestionIds();
        // With no ids, for example before getData has run, the check succeeds at once with an
        // empty string and no request is sent.
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess("");
            return;
        }
        // 题目更新结果存入本地，调用方再从本地读取新旧题目的对应关系
        new BadQuestionAmendModel().getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> result) {
                // The returned list is ignored; the caller learns only that the query finished.
                callback.callbackSuccess("");
            }

            @Override
            protected void onFail(int errCode, String errJson, String strMsg, String defaultMsg) {
                callback.callbackFail(errCode, errJson, strMsg, defaultMsg);
            }
        });
    }

    @Override
    public void onSubmit(List<ResourceBean> imgs, RequestCallback<String> callback, SubmitDataModelV5.Call call) {
        Task.getInstance().executor(() -> {
            LogManager.Companion.getInstance().write(mStudentWorkId, "V5 准备上交作业");
            // Progress 1 is reported before any check, so the caller sees the start even when
            // validation then fails.
            callback.callbackProgress(1, "");
            if (TextUtils.isEmpty(mStudentWorkId)) {
                // Each early failure records code 14 through CommonUtil.setCurrentDoWorkType and
                // writes a log line before calling back.
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 出错了，请联系云帆老师（作业ID为空）");
                callback.callbackFail("出错了，请联系云帆老师（作业ID为空）");
                return;
            }
            WorkList workBean = getWorkBean(mStudentWorkId);
            if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 出错了，请联系云帆老师（缺少作业信息），work = null或者workId为空");
                callback.callbackFail("出错了，请联系云帆老师（缺少作业信息）");
                return;
            }
            List<ResourceBean> been = imgs;
            if (been == null || been.isEmpty()) {
                // Images from the caller take priority. Only a null or empty list falls back to
                // the cached submit list, which ignores the disorder switch.
                been = getBeen(mStudentWorkId, workBean.getWorkTopicIds(), true);
            }
            if (been == null || been.size() <= 0) {
                CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 出错了，请联系云帆老师（缺少题目信息），been = null 或者been.size<=0");
                // Within onSubmit, this failure alone carries an error code, 10006.
                callback.callbackFail(10006, "出错了，请联系云帆老师（缺少题目信息）");
                return;
            }
            String userIdStr = XhStuApplication.getXhApplication().getUserIdStr();
            int workMode = workBean.getWorkMode();
            //兼容无校对作业
            if (workMode == 1 && workBean.isProofreadWork()) {
                LogManager.Companion.getInstance().write(mStudentWorkId, "V5 无校对作业 workMode = WorkMode.NO_PROOF_MODE");
                // Example: workMode 1 with isProofreadWork true is sent as 99; every other
                // combination passes the stored mode unchanged.
                workMode = 99;
            }
            // Everything the upload needs is copied from the work row here, and the caller's
            // callback and call are passed on to the new uploader.
            mSubmitDataModelV5 = new SubmitDataModelV5(mStudentWorkId, userIdStr, workMode, been, callback,
                    workBean.getSubject(), workBean.getWorkId(), workBean.isSupportOptimizeStrokes(),
                    workBean.getCorrectionAuto(), workBean.isOpenAi(), workBean.getWorkVersion(), call);
            mSubmitDataModelV5.start();
        });
    }

    /**
     * 顶层题目id及子题id，用于查询题目更新
     */
    private List<String> collectQuestionIds(List<ResourceBean> been) {
        // Ids are taken from the top level and one level of children. Entries without question
        // info are skipped, and duplicates are kept. Example: A with children B and C, followed by
        // D, gives [A, B, C, D].
        List<String> ids = new ArrayList<>();
        for (ResourceBean bean : been) {
            QuestionPoolContentInfo questionInfo = bean.getmQuestionInfo();
            if (questionInfo == null) {
                continue;
            }
            ids.add(questionInfo.getQuestionId());
            List<ResourceBean> childList = bean.getChildList();
            if (childList != null) {
                for (ResourceBean child : childList) {
                    QuestionPoolContentInfo contentInfo = child.getmQuestionInfo();
                    if (contentInfo != null) {
                        ids.add(contentInfo.getQuestionId());
                    }
                }
            }
        }
        return ids;
    }

    /**
     * 展示用的题目列表与提交用的题目列表分别缓存；只有展示列表按乱序开关排列
     */
    private List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds, boolean isSubmitList) {
        // Reads mWork, so the work must already be loaded; when mWork is null, both title
        // filtering and disorder stay off.
        boolean isShowWorkPaperTitle = mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag());
        if (isSubmitList) {
            if (mSubmitBean == null || mSubmitBean.size() <= 0) {
                // The fourth argument 5 and the title flag are the same as for the display list;
                // the submit list leaves out the disorder switch.
                mSubmitBean = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, isShowWorkPaperTitle);
            }
            return mSubmitBean;
        }
        if (mBeen == null || mBeen.size() <= 0) {
            boolean isOpenDisorder = mWork != null && mWork.isOpenDisorder();
            // Built once per model, so a later change to the work's disorder setting is not seen
            // while mBeen is non-empty.
            mBeen = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 5, isOpenDisorder, isShowWorkPaperTitle);
        }
        return mBeen;
    }
}
