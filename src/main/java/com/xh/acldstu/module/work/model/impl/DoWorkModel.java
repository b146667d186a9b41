/*
 * Loads one student's homework and its question list from the local database, reports which
 * questions are answered, asked for help or not yet proofread, and submits the homework to the
 * server. The work row is read once by getWorkBean and cached in mWork. The flattened question
 * list, the question id list and the map of composite questions are built lazily by the
 * synchronized getBeen, and the other queries read them. The lookups run as runnables on the Task
 * executor and answer through a RequestCallback. Submission goes from submitWork to uploadFiles,
 * then uploadFilesSuccess, getSubmitParams and sendRequestSubmit. getSubmitParams leaves the
 * showScore flag that the final success handler writes back with the work state.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.score.CalcScore;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.WorkVersion;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.model.IDoWorkModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.factory.AutoProofreadRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bound to a single student work id for its whole life. Only getData resets the cached question
 * list, so the other queries reuse whatever getBeen built first.
 */
public class DoWorkModel implements IDoWorkModel {
    /**
     * Set once by the constructor. When it is empty, the public operations fail or return false
     * before touching the database.
     */
    private String mStudentWorkId;

    /**
     * Filled by the first getWorkBean call that finds a row, and never reloaded after that. From
     * then on the id passed to getWorkBean is ignored.
     */
    private WorkList mWork;

    /**
     * Keeps WORK_3_0 when the constructor finds no work row, and is passed to
     * ViewUtils.getQuestion when a composite question is loaded.
     */
    private int mWorkVersion = WorkVersion.WORK_3_0;

    /**
     * Returns the same list object that getBeen clears and refills. It is null until getBeen has
     * run once, and a caller holding it sees later rebuilds.
     */
    @Override
    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    /**
     * Holds the ids of every non-title question in list order. A composite question's own id comes
     * first, followed by the ids of its children.
     */
    private List<String> mQuestionIds = null;

    /**
     * Maps a composite question's id to a copy made by FileUtil.clone before its children are
     * flattened into mBeen. It is null when the source list was empty.
     */
    private Map<String, ResourceBean> mParentTopicMap;

    /**
     * The flattened question list: a composite entry is replaced by its children, and other
     * entries are kept as they are.
     */
    private List<ResourceBean> mBeen;

    /**
     * Submission reads its questions through this model's own getBeen with the flag true, not
     * through the cached mBeen, and builds every result and topic JSON object.
     */
    private SubmitWorkModel submitWorkModel;

    /**
     * Written by getSubmitParams. It becomes false when any sub-answer still has teacherProof 0,
     * and is read when the submit request succeeds.
     */
    private boolean showScore = true;

    /**
     * Chooses the submit endpoint and HTTP method in sendRequestSubmit.
     */
    private boolean isExamWork = false;
    /**
     * Passed on to TopicUtils.getResourceBeen when the question list is built.
     */
    private boolean isOpenDisorder = false;
    /**
     * The server-side work id, sent with the question ids when queryBadQuestion asks for updated
     * questions.
     */
    private String workId;

    /**
     * The submit model is created before the work lookup. Calling getWorkBean here also fills
     * mWork, which the keyboard and input getters depend on. When the id is empty or no row
     * exists, the flags keep their defaults.
     */
    public DoWorkModel(String studentWorkId) {
        this.mStudentWorkId = studentWorkId;
        submitWorkModel = new SubmitWorkModel(studentWorkId);
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            WorkList workList = getWorkBean(mStudentWorkId);
            if (null != workList) {
                mWorkVersion = workList.getWorkVersion();
                isExamWork = workList.isExamWork();
                isOpenDisorder = workList.isOpenDisorder();
                workId = workList.getWorkId();
            }
        }
    }

    /**
     * Reads mWork directly instead of going through getWorkBean. It therefore needs the work row
     * to have been loaded already, which the constructor does when the id is non-empty and a row
     * exists.
     */
    @Override
    public float getPlayMultiple() {
        return mWork.getMultiple();
    }

    /**
     * Falls back to 1 when no work row has been loaded. The next three getters follow the same
     * pattern for their own settings.
     */
    @Override
    public int getKeyboardType() {
        int si = 1;
        if (mWork != null) {
            si = mWork.getKeyboardType();
        }
        return si;
    }

    @Override
    public int getInputAssociate() {
        int si = 1;
        if (mWork != null) {
            si = mWork.getInputAssociate();
        }
        return si;
    }

    @Override
    public int getInputLock() {
        int si = 1;
        if (mWork != null) {
            si = mWork.getInputLock();
        }
        return si;
    }

    @Override
    public int getSubsectionAnswerMode() {
        int si = 1;
        if (mWork != null) {
            si = mWork.getSubsectionAnswerMode();
        }
        return si;
    }

    /**
     * Every check runs inside the executor task, so all results, including failures, reach the
     * callback from that task. Only the no-questions failure carries code 10006; the others use
     * the callback's default code.
     */
    @Override
    public void getData(RequestCallback<List<ResourceBean>> callback) {
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    callback.callbackFail("传递过来的作业ID为空");
                    return;
                }
                WorkList workList = getWorkBean(mStudentWorkId);
                if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                    callback.callbackFail("缺少作业信息");
                    return;
                }
                // Clearing the cache makes getBeen rebuild the list and the question ids from the
                // database on every getData call, instead of returning the list from an earlier
                // call.
                mBeen = null;
                List<ResourceBean> been = getBeen(mStudentWorkId, workList.getWorkTopicIds());
                if (been == null || been.size() <= 0) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }
                // queryBadQuestion reads mQuestionIds, which the getBeen call just above has
                // refilled.
                queryBadQuestion(been, callback);
            }
        });
    }

    //
    // 查询题目更新，无论结果如何都返回题目列表
    //
    private void queryBadQuestion(List<ResourceBean> resourceBeans, RequestCallback<List<ResourceBean>> callback) {
        // The ids come from the last getBeen run. When the list is empty, the questions are handed
        // back at once and no server query is made.
        List<String> questionIds = getQuestionIds();
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess(resourceBeans);
            return;
        }
        // Both the success and the failure handler pass the same local list to callbackSuccess. A
        // failed or slow update query therefore never turns the load into a failure.
        BadQuestionAmendModel model = new BadQuestionAmendModel();
        model.getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> updatedQuestionBeans) {
                callback.callbackSuccess(resourceBeans);
            }

            @Override
            protected void onFail(int code, String msg, String uploadInfo, String uiShowMsg) {
                callback.callbackSuccess(resourceBeans);
            }
        });
    }

    /**
     * Answers callbackSuccess(null) synchronously, on the caller's thread, when the id is empty,
     * the map has not been built or the id is not a composite question. Otherwise a background
     * task builds the question in the DOING scene, fills in the saved answers and delivers an
     * array of the user type name and the question.
     */
    @Override
    public void loadBigTopic(final String parentQuestionId, final RequestCallback<Object[]> callback) {
        if (TextUtils.isEmpty(parentQuestionId)
                || mParentTopicMap == null || !mParentTopicMap.containsKey(parentQuestionId)) {
            callback.callbackSuccess(null);
            return;
        }
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                ResourceBean resourceBean = mParentTopicMap.get(parentQuestionId);
                String userTypeName = resourceBean.getmQuestionInfo().getUserTypeName();
                QTQuestion question = null;
                try {
                    question = ViewUtils.getQuestion(SceneType.DOING, resourceBean, mWorkVersion);
                    // The case-sensitivity setting comes from the teacher configuration through
                    // isAutoProofreadMatchCase and controls how the saved answers are read back.
                    DataUtils.readTopicDataByDoing(question, mStudentWorkId, isAutoProofreadMatchCase());
                } catch (TypeException e) {
                    e.printStackTrace();
                    // A TypeException from either building or reading the question ends the task
                    // with the tip from CommonUtil, so no partial question is delivered.
                    String tip = CommonUtil.showTopicTypeErrorInfo(resourceBean);
                    callback.callbackFail(tip);
                    return;
                }
                callback.callbackSuccess(new Object[]{userTypeName, question});
            }
        });
    }

    /**
     * Unlike getData, this method does not reset mBeen, so it works on the cached flattened list.
     * For example, with questions A, B and C, where A has a doing result and C is marked for help,
     * only B is returned.
     */
    @Override
    public void getNotDoneTopic(final RequestCallback<List<ResourceBean>> callback) {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                WorkList workList = getWorkBean(mStudentWorkId);
                if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                    callback.callbackFail("缺少作业信息");
                    return;
                }
                List<ResourceBean> been = getBeen(mStudentWorkId, workList.getWorkTopicIds());
                if (been == null || been.size() <= 0) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }
                // 获取有结果的
                Set<String> set = new HashSet<>();
                // Only rows with Area 2 and ExistDoing true count as done here. getQuestionState
                // filters rows by the same Area value.
                List<ResultV1> results = DBUtil.getResultV1Service().queryBuilder()
                        .where(ResultV1Dao.Properties.StudentWorkId.eq(mStudentWorkId),
                                ResultV1Dao.Properties.Area.eq(2),
                                ResultV1Dao.Properties.ExistDoing.eq(true))
                        .list();
                if (results != null) {
                    for (ResultV1 resultV1 : results) {
                        set.add(resultV1.getTopicId());
                    }
                }
                // 添加求助题目
                List<TopicV1> topics = DBUtil.getTopicV1Service().queryBuilder()
                        .where(TopicV1Dao.Properties.StudentWorkId.eq(mStudentWorkId),
                                TopicV1Dao.Properties.Help.eq(true))
                        .list();
                if (topics != null) {
                    for (TopicV1 topicV1 : topics) {
                        set.add(topicV1.getTopicId());
                    }
                }
                List<ResourceBean> result = new ArrayList<>();
                // Titles and entries without question info are skipped, so the result only holds
                // plain questions or flattened children.
                for (ResourceBean temp : been) {
                    if (temp.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo info = temp.getmQuestionInfo();
                    if (info == null) {
                        continue;
                    }
                    if (set.contains(info.getQuestionId())) {
                        continue;
                    }
                    result.add(temp);
                }
                callback.callbackSuccess(result);
            }
        });
    }

    /**
     * Returns false for a missing id, a missing work row, an exam and a workbook-only work. Only
     * the remaining works are decided by ForHelpStateBean from the teacher id.
     */
    @Override
    public boolean canHelp() {
        if (mStudentWorkId == null || TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }

        WorkList workList = getWorkBean(mStudentWorkId);
        if (workList == null) {
            return false;
        }

        if (workList.isExamWork()) {
            return false;
        }

        // 纯作业本，不能提示求助
        if (workList.isOnlyWorkBook()) {
            return false;
        }

        // The teacher id is narrowed to int for this check. isAutoProofreadMatchCase passes the
        // same value unchanged.
        return ForHelpStateBean.isCanHelp((int) workList.getTeacherId());
    }

    //
    // 查询是否 有未批改的题目
    //
    @Override
    public void queryHaveNotProofread(final RequestCallback<Boolean> callback) {
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The failure code defaults to LOCAL_TOAST and becomes 10006 only when the
                // question list is empty. The success branch returns early, so the final
                // callbackFail runs only after one of the three failure messages has been set.
                int empty = ErrorCode.LOCAL_TOAST;
                String msg;
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    msg = "传递过来的作业ID为空";
                } else {
                    WorkList workList = getWorkBean(mStudentWorkId);
                    if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                        msg = "缺少作业信息!";
                    } else {
                        List<ResourceBean> workBeen = getBeen(mStudentWorkId, workList.getWorkTopicIds());
                        if (workBeen == null || workBeen.size() <= 0) {
                            msg = "缺少题目信息!";
                            empty = 10006;
                        } else {
                            boolean haveNotProof = false;
                            // An empty or null id set skips the loop and reports false. Otherwise
                            // the result is true as soon as one flattened, non-title question id
                            // appears in the set.
                            Set<String> queryTopicIds = DBUtils.queryTopicIdsByNotProofread(mStudentWorkId);
                            if (queryTopicIds != null && queryTopicIds.size() > 0) {
                                for (ResourceBean bean : workBeen) {
                                    if (bean.isTitle()) {
                                        continue;
                                    }
                                    QuestionPoolContentInfo info = bean.getmQuestionInfo();
                                    if (info == null) {
                                        continue;
                                    }
                                    String id = info.getQuestionId();
                                    if (queryTopicIds.contains(id)) {
                                        haveNotProof = true;
                                        break;
                                    }
                                }
                            }
                            callback.callbackSuccess(haveNotProof);
                            return;
                        }
                    }
                }
                callback.callbackFail(empty, msg);
            }
        });
    }

    /**
     * Synchronized so that two executor tasks cannot build the cache at the same time. The
     * parameter shadows the field of the same name. The list is rebuilt only while mBeen is null
     * or empty. For example, from the source list title, Q1 and Q2 (type 7 with children c1 and
     * c2), mBeen becomes Q1, c1, c2, mQuestionIds becomes Q1, Q2, c1, c2, and the map holds a copy
     * of Q2.
     */
    private synchronized List<ResourceBean> getBeen(String mStudentWorkId, List<String> workTopicIds) {
        if (mBeen == null || mBeen.size() <= 0) {
            // The id list is cleared in place, not replaced, so a list already returned by
            // getQuestionIds stays the same object.
            if (mQuestionIds == null) {
                mQuestionIds = new ArrayList<>();
            } else {
                mQuestionIds.clear();
            }
            List<ResourceBean> bean = TopicUtils.getResourceBeen(mStudentWorkId, false, workTopicIds,
                    1,
                    isOpenDisorder, true);
            // When the source list is empty, both mBeen and the map become null while mQuestionIds
            // stays empty. The next call then tries to build again.
            if (bean == null || bean.size() <= 0) {
                mBeen = null;
                mParentTopicMap = null;
            } else {
                mBeen = new ArrayList<>();
                mParentTopicMap = new HashMap<>();
                // 数据处理
                for (ResourceBean o : bean) {
                    if (o.isTitle()) {
                        continue;
                    }

                    QuestionPoolContentInfo info = o.getmQuestionInfo();
                    if (null == info) {
                        continue;
                    }
                    // The id is recorded before the type is checked. A question whose type throws
                    // TypeException keeps its id here but gets no entry in mBeen.
                    mQuestionIds.add(info.getQuestionId());
                    try {
                        int type = ViewUtils.getSystemType(info.getQuestionSystemType());
                        // Types 7 and 9 are the composite questions named in the inline comment.
                        // Their children replace them in mBeen, so the parent itself is reachable
                        // only through mParentTopicMap.
                        if (type == 7 || type == 9) {// 大题
                            ResourceBean clone = FileUtil.clone(o);
                            final String questionId = info.getQuestionId();
                            mParentTopicMap.put(questionId, clone);
                            List<ResourceBean> children = o.getChildList();
                            if (children != null) {
                                for (ResourceBean child : children) {
                                    QuestionPoolContentInfo cinfo = child.getmQuestionInfo();
                                    if (null == cinfo) {
                                        continue;
                                    }
                                    mQuestionIds.add(cinfo.getQuestionId());
                                }
                                // Every child is added to mBeen, including children without
                                // question info. Their ids are left out of mQuestionIds, and the
                                // readers of mBeen skip those entries.
                                mBeen.addAll(children);
                            }
                        } else {
                            mBeen.add(o);
                        }
                    } catch (TypeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return mBeen;
    }

    /**
     * A null result is not cached, so a missing row is queried again on the next call. A found row
     * is kept even if a different id is passed later.
     */
    @Override
    public WorkList getWorkBean(String studentWorkId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    /**
     * Returns the copy stored by getBeen, or null when the id is empty, the map is not built or
     * the id is not a composite question.
     */
    @Override
    public ResourceBean getBigTopicResourceBean(String parentQuestionId) {
        if (!TextUtils.isEmpty(parentQuestionId) && mParentTopicMap != null && mParentTopicMap.containsKey(parentQuestionId)) {
            return mParentTopicMap.get(parentQuestionId);
        }
        return null;
    }

    /**
     * Case matters unless ForHelpStateBean reports that the teacher ignores case. With no id or no
     * work row, the answer is false.
     */
    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList workList = getWorkBean(mStudentWorkId);
        return workList == null ? false : !ForHelpStateBean.isIgnoreCase(workList.getTeacherId());
    }

    /**
     * Builds one selection entry per flattened question, with its number, its state and the flag
     * false. The entries are sorted before delivery, and any failure ends with a plain
     * callbackFail message.
     */
    @Override
    public void initDoWorkInfo(final RequestCallback<ArrayList<SelectQuestionBean>> requestCallback) {
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    requestCallback.callbackFail("学生作业Id是空的！");
                    return;
                }
                WorkList workList = getWorkBean(mStudentWorkId);
                if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                    requestCallback.callbackFail("学生作业是空的");
                    return;
                }

                List<ResourceBean> beans = getBeen(mStudentWorkId, workList.getWorkTopicIds());
                if (beans == null || beans.size() <= 0) {
                    requestCallback.callbackFail("题目资源包是空的");
                    return;
                }
                Set<String> helpQuestionIds = new HashSet<>();
                // The help set is built once and passed to getQuestionState for each question, so
                // help flags are not queried again per question.
                List<TopicV1> topics = DBUtil.getTopicV1Service().queryBuilder()
                        .where(TopicV1Dao.Properties.StudentWorkId.eq(mStudentWorkId),
                                TopicV1Dao.Properties.Help.eq(true))
                        .list();
                for (TopicV1 topic : topics) {
                    helpQuestionIds.add(topic.getTopicId());
                }

                ArrayList<SelectQuestionBean> selectQuestionBeans = new ArrayList<>();
                for (ResourceBean temp : beans) {
                    if (temp.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo info = temp.getmQuestionInfo();
                    if (info == null) {
                        continue;
                    }
                    // The question number must parse as an int, because Integer.valueOf converts
                    // it for the entry.
                    SelectQuestionBean bean = new SelectQuestionBean(info.getQuestionId(),
                            Integer.valueOf(info.getQuestionNumber()),
                            getQuestionState(info.getQuestionId(), helpQuestionIds),
                            false);
                    selectQuestionBeans.add(bean);
                }
                // The order comes from SelectQuestionBean's own comparison, not from the order of
                // the flattened list.
                Collections.sort(selectQuestionBeans);
                requestCallback.callbackSuccess(selectQuestionBeans);
            }
        });
    }

    /**
     * Makes one database query per question and returns 0 (unanswered), 1 (pending) or 2
     * (answered, or asked for help). A help flag only matters once at least one Area 2 row exists.
     * For example, three rows with two of them doing give 1, and three doing give 2.
     */
    private int getQuestionState(String questionId, Set<String> helpQuestionIds) {
        List<ResultV1> resultList = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(mStudentWorkId),
                        ResultV1Dao.Properties.TopicId.eq(questionId),
                        ResultV1Dao.Properties.Area.eq(2))
                .list();
        if (resultList == null || resultList.size() == 0) {
            // 未作答
            return 0;
        }
        // 求助题目
        if (helpQuestionIds.contains(questionId)) {
            return 2;
        }

        int doingSize = 0;
        int resultSize = resultList.size();
        for (ResultV1 result : resultList) {
            if (result.getExistDoing()) {
                doingSize++;
            }
        }
        if (doingSize == resultSize) {
            // 已作答
            return 2;
        } else if (doingSize == 0) {
            // 未作答
            return 0;
        }
        // 待完成
        return 1;
    }

    /**
     * 思路：
     * 1、收集需要上传的本地文件并上传
     * 2、统计每个题目的用时、得分
     * 3、本地求助、纠错、已批改统计计算
     * 4、用上传后的URL替换本地路径
     * 5、做题信息、所有的结果信息全部封装成JSON并提交
     */
    @Override
    public void submitWork(RequestCallback<String> callback) {
        // The checks and the list loading run on the caller's thread. Each early failure first
        // stores work state 14 through updateWorkState and then reports, so the work never stays
        // in an in-between state. Progress is reported as 1 at the start and 10 before the upload.
        LogUtils.INSTANCE.d(DoWorkModel.class, "准备上交作业");
        callback.callbackProgress(1, "");
        if (TextUtils.isEmpty(mStudentWorkId)) {
            updateWorkState(14);
            callback.callbackFail("出错了，请联系云帆老师（作业ID为空）");
            return;
        }

        if (XhStuApplication.isOffline()) {
            updateWorkState(14);
            callback.callbackFail("离线模式不可上交");
            return;
        }

        if (XhStuApplication.networkNotConnected()) {
            updateWorkState(14);
            callback.callbackFail("网络未连接");
            return;
        }

        WorkList workList = getWorkBean(mStudentWorkId);
        if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
            updateWorkState(14);
            callback.callbackFail("出错了，请联系云帆老师（缺少作业信息）");
            return;
        }
        ArrayList<String> workTopicIds = workList.getWorkTopicIds();
        // The submission list comes from submitWorkModel with the flag true, separate from the
        // mBeen cache used for display.
        List<ResourceBean> been = submitWorkModel.getBeen(mStudentWorkId, workTopicIds, true);
        if (been == null || been.size() <= 0) {
            updateWorkState(14);
            callback.callbackFail(10006, "出错了，请联系云帆老师（缺少题目信息）");
            return;
        }

        // 获取本地求助、批注数据集合
        Map<String, TopicV1> topicV1Map = DBUtils.queryTopicMap(mStudentWorkId, workTopicIds);// 求助、批注
        Map<String, ResultV1> resultV1Map = DBUtils.queryResultMap(mStudentWorkId, workTopicIds);// 结果
        // 收集并上传文件
        LogUtils.INSTANCE.d(DoWorkModel.class, "准备上传文件");
        callback.callbackProgress(10, "");
        uploadFiles(been, mStudentWorkId, topicV1Map, resultV1Map, callback);
    }

    //
    // 开始上传本地文件，多为批注、求助及学生作答图片
    //
    private void uploadFiles(final List<ResourceBean> been, final String studentWorkId, final Map<String, TopicV1> topicV1Map,
                             final Map<String, ResultV1> resultV1Map,
                             final RequestCallback<String> callback) {
        // Gathers the annotation and revise paths of every local topic. The success path later
        // matches those same strings against the returned URL map.
        final List<String> paths = new ArrayList<>();
        if (topicV1Map != null && topicV1Map.size() > 0) {
            for (Map.Entry<String, TopicV1> entry : topicV1Map.entrySet()) {
                TopicV1 V1 = entry.getValue();
                FileManager.setPath(paths, V1.getPath());
                FileManager.setPath(paths, V1.getRevisePath());
            }
        }
        // 学生作答图片上传
        final List<PhotoResultBean> photoList = new ArrayList<>();
        // Every non-empty photo path that FileUtils.isUrl does not accept is queued for upload,
        // and its bean is kept for the rewrite after the upload.
        if (resultV1Map != null && !resultV1Map.isEmpty()) {
            for (ResultV1 result : resultV1Map.values()) {
                List<PhotoResultBean> photosReply = result.getPhotoStuReply();
                if (Utils.isListEmpty(photosReply)) {
                    continue;
                }

                for (PhotoResultBean bean : photosReply) {
                    String photoUrl = bean.getPhotoUrl();
                    // Only photo entries whose path fails FileUtils.isUrl are queued. Each queued
                    // bean is remembered so the success listener can swap its path for the
                    // returned address before the submit JSON is built.
                    if (TextUtils.isEmpty(photoUrl) || FileUtils.Companion.isUrl(photoUrl)) {
                        continue;
                    }
                    FileManager.setPath(paths, photoUrl);
                    photoList.add(bean);
                }
            }
        }

        LogManager.Companion.getInstance().write(studentWorkId, "开始上传文件");
        LogUtils.INSTANCE.d(DoWorkModel.class, "正在上传文件");
        callback.callbackProgress(35, "");
        // With nothing to upload, submission continues immediately with a null URL map, and the
        // path replacement in getSubmitParams is skipped.
        if (paths.size() > 0) {
            final long startUpload = System.currentTimeMillis();
            FileManager
                    .uploadMultiBatch(paths).setSaveOfSuccess(false)
                    .setOnSuccessListener(resultMap -> {
                        // A photo whose path has no entry in the returned map keeps its local
                        // path. A matched photo gets the remote address in both its URL fields
                        // before the JSON is built.
                        for (PhotoResultBean bean : photoList) {
                            String photoUrl = bean.getPhotoUrl();
                            String httpUrl = resultMap.get(photoUrl);
                            if (TextUtils.isEmpty(httpUrl)) {
                                continue;
                            }
                            bean.setPhotoUrl(httpUrl);
                            bean.setPhotoHttpUrl(httpUrl);
                        }
                        uploadFilesSuccess(been, studentWorkId, topicV1Map, resultV1Map, resultMap, callback);
                    }).setOnProgressListener((progress, msg) -> {
                // Progress grows by one point every 500 ms from 35 and stops at 84, leaving 85 for
                // the submit step. For example, after 10 seconds it shows 55, and after 30 seconds
                // the 95 is capped to 84.
                long end = (System.currentTimeMillis() - startUpload) / 500;
                end = 35 + end;
                if (end >= 85) {
                    end = 84;
                }
                callback.callbackProgress((int) end, msg);
            }).setOnFailedListener((code, msg) -> {
                // An upload failure stores work state 14 and passes the message as the text to
                // show, so no submit request is sent.
                updateWorkState(14);
                callback.callbackFail(code, null, null, msg);
            })
                    .startSync();
        } else {
            uploadFilesSuccess(been, studentWorkId, topicV1Map, resultV1Map, null, callback);
        }
    }

    /**
     * Passes null for the score flag, which is what every failure path uses.
     */
    private void updateWorkState(final int currentDoWorkType) {
        updateWorkState(currentDoWorkType, null);
    }

    /**
     * Updates the cached WorkList in memory so later reads in this model agree with the stored
     * state, then stores it through CommonUtil. Nothing happens when the id is null.
     */
    private void updateWorkState(final int workType, Boolean isShowScore) {
        if (mStudentWorkId != null) {
            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList != null) {
                workList.setDoWorkType(workType);
            }
            CommonUtil.setCurrentDoWorkTypeAndShowScore(mStudentWorkId, workType, isShowScore);
        }
    }

    private void uploadFilesSuccess(final List<ResourceBean> been, final String studentWorkId,
                                    final Map<String, TopicV1> topicV1Map,
                                    final Map<String, ResultV1> resultV1Map,
                                    final Map<String, String> urlMap,
                                    RequestCallback<String> callback) {
        LogUtils.INSTANCE.d(DoWorkModel.class, "正在上交作业");
        // Progress 85 is reported here whether or not files were uploaded. A JSONException while
        // building the parameters is passed on as a plain failure message and does not change the
        // work state.
        callback.callbackProgress(85, "");
        LogManager.Companion.getInstance().write(studentWorkId, "文件上传成功", urlMap);
        try {
            String json = getSubmitParams(been, studentWorkId, topicV1Map, resultV1Map, urlMap);
            sendRequestSubmit(json, callback);
        } catch (JSONException e) {
            callback.callbackFail(e.getMessage());
        }
    }

    /**
     * Builds one answer object per question and one or more result objects per question, then adds
     * the totals. It also sets showScore, which sendRequestSubmit reads later.
     */
    private String getSubmitParams(List<ResourceBean> been, String studentWorkId,
                                   Map<String, TopicV1> topicV1Map,
                                   Map<String, ResultV1> resultV1Map,
                                   Map<String, String> urlMap) throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray answers = new JSONArray();
        JSONArray results = new JSONArray();
        // 适用听力题
        Map<String, String> listenMap = DBUtils.queryAllListenTimes(studentWorkId);
        long useTime = 0;// 做题时间;
        CalcScore calcScore = new CalcScore();
        ResultV1 resultOne;
        List<ResultV1> resultV1List = new ArrayList<>();// 结果
        Map<String, Set<String>> parentMap = new HashMap<>();
        Set<String> questionIds = new HashSet<>();// 总的题目id
        JSONObject order;// 顺序
        Set<String> noProofIds = new HashSet<>();// 存放未批改的id
        long totalScores;
        // Titles, entries without info and entries with an empty question id are skipped, so none
        // of them adds answers, results or time.
        for (ResourceBean o : been) {
            if (o.isTitle()) {
                continue;
            }
            QuestionPoolContentInfo info = o.getmQuestionInfo();
            if (info == null) {
                continue;
            }
            String topicId = o.getmQuestionInfo().getQuestionId();
            if (TextUtils.isEmpty(topicId)) {
                continue;
            }
            JSONObject answerOne;
            long scoreSingle = 0;
            long scoreTopic = 0;
            long topicUseTime = 0;
            TopicV1 topicV1 = null;
            totalScores = info.getTotalScores();
            questionIds.add(topicId);
            // 存储大题和小题的关系
            String parentId = o.getmQuestionInfo().getParentQuestionId();
            // Child ids are grouped under their parent id. A set is created the first time a
            // parent is seen and put back after each add.
            if (TopicUtils.haveParentId(parentId)) {
                Set<String> childSet = parentMap.get(parentId);
                if (childSet == null) {
                    childSet = new HashSet<>();
                }
                childSet.add(topicId);
                parentMap.put(parentId, childSet);
            }
            // 题目用时等 批注、完成状态等；获取本地题目类
            if (topicV1Map != null && !topicV1Map.isEmpty()) {
                String key = DBUtils.getKeyByTopic(studentWorkId, topicId);
                topicV1 = topicV1Map.get(key);
                if (topicV1 != null) {
                    // A help flag is reported to CalcScore before any answer of the question is
                    // scored.
                    if (topicV1.isHelp()) {
                        calcScore.addHelpedQuestionId(topicId);
                    }
                    topicUseTime = topicV1.getUseTime();
                    // Use time is summed across all questions and divided by 1000 when written,
                    // and the integer division drops the remainder: 90500 becomes 90.
                    useTime = useTime + topicV1.getUseTime();
                    // 把本地文件路径换成上传后的地址
                    if (urlMap != null) {
                        // Only paths that were uploaded are found in the URL map. Other topics
                        // keep whatever URLs they already had.
                        String tempFileName = topicV1.getPath();
                        if (urlMap.containsKey(tempFileName)) {
                            topicV1.setUrl(urlMap.get(tempFileName));
                        }
                        String tempRevise = topicV1.getRevisePath();
                        if (urlMap.containsKey(tempRevise)) {
                            topicV1.setReviseUrl(urlMap.get(tempRevise));
                        }
                    }
                }
            }
            // 获取本地result，缺少时补充默认结果
            if (resultV1Map != null && !resultV1Map.isEmpty()
                    && (resultOne = resultV1Map.get(DBUtils.getKey(studentWorkId, topicId, 3, 0))) != null) {
                boolean isRevise = resultOne.getExistRevise();
                if (isRevise && topicV1 != null) {
                    int topicState = 2;
                    topicV1.setTopicState(topicState);
                }
                results.put(submitWorkModel.getResultJson(resultOne));
            } else {
                // 进行数据补充，防止因为缺少而未提交
                ResultV1 resultJudge = new ResultV1();
                resultJudge.setStudentWorkId(studentWorkId);
                resultJudge.setTopicId(topicId);
                resultJudge.setNum(0);
                resultJudge.setTeacherProof(2);
                results.put(submitWorkModel.getResultJson(resultJudge));
            }

            List<QuestionAnswer> list = o.getmQuestionAnswers();
            if (list != null && !list.isEmpty()) {
                // 选择题答案封装
                if (o.getmQuestionInfo().getQuestionSystemType() == 1) {
                    ResultV1 judge;
                    QuestionAnswer answer = null;
                    judge = submitWorkModel.getResult(studentWorkId, resultV1Map, topicId, 0);// 默认值为0
                    if (list.size() > 1) {
                        // 计算选择题的正确个数，用于半对
                        int rightCount = AutoProofreadRule.
                                autoProofreadMultiChoiceRightAnswerCount(list, judge.getStuDoing(),
                                        (list.get(0).getHalfRules() == null || list.get(0).getHalfRules() != 1) ? null :
                                                list.get(0).getErrorRules());
                        calcScore.setMultipleChoiceRightAnswerCount(topicId, rightCount);
                    }
                    for (QuestionAnswer questionAnswer : list) {
                        if (questionAnswer.getIndex() == 0) {
                            answer = questionAnswer;
                            break;
                        }
                    }
                    if (answer != null) {
                        resultV1List.add(judge);
                        scoreTopic = calcScore.getScoreByJudge(answer, judge);
                        scoreSingle = scoreSingle + scoreTopic;
                        results.put(submitWorkModel.getResultJson(judge));
                        calcScore.addICalcRules(answer);
                    }
                } else {
                    // 计算题目信息、计算小题结果
                    for (QuestionAnswer answer : list) {
                        // Every other type scores each answer against its own indexed result. All
                        // scores add into the question's scoreSingle, and each result joins
                        // resultV1List for the final total.
                        ResultV1 judge = submitWorkModel.getResult(studentWorkId, resultV1Map, topicId, answer.getIndex());
                        resultV1List.add(judge);
                        scoreTopic = calcScore.getScoreByJudge(answer, judge);
                        scoreSingle = scoreSingle + scoreTopic;
                        results.put(submitWorkModel.getResultJson(judge));
                        calcScore.addICalcRules(answer);
                        // 未批改的题目id进行统计
                        if (judge.getTeacherProof() == 0) {
                            noProofIds.add(judge.getQuestionId());
                        }
                    }
                }
            }
            // 对上传题目顺序的封装
            Map<Integer, String> indexQuestionIdsMap = o.getIndexQuestionIdsMap();
            if (indexQuestionIdsMap != null && !indexQuestionIdsMap.isEmpty()) {
                order = new JSONObject();
                Iterator iterator = indexQuestionIdsMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int key = (int) entry.getKey();
                    String value = (String) entry.getValue();
                    order.put(String.valueOf(key), value);
                }
            } else {
                order = null;
            }
            // 小题Json封装;
            answerOne = submitWorkModel.getTopicJson(topicId, topicV1, studentWorkId,
                    listenMap, order, topicUseTime, scoreSingle, totalScores,
                    info.getQuestionSystemType(), info.getQuestionNumber());
            answers.put(answerOne);
        }

        // 基础参数封装
        json.put("studentWorkId", studentWorkId);
        json.put("userId", XhStuApplication.getXhApplication().getUserId_2());
        json.put("costTime", useTime / 1000);
        // 计算未批改
        if (!Utils.isListEmpty(noProofIds)) {
            json.put("scoreForm", 1);
            showScore = false;
        } else {
            json.put("selfScore", calcScore.calc(resultV1List));
            showScore = true;
        }
        // 保存答案的json
        json.put("answerDTOSet", answers);
        json.put("topicResultDTOList", results);
        return json.toString();
    }

    //
    // 所有的参数封装完毕、进行接口上传
    //
    private void sendRequestSubmit(String params, final RequestCallback<String> callback) {
        LogManager.Companion.getInstance().write(mStudentWorkId, "开始请求接口，参数为\n" + params);
        // Homework is sent with PUT to the student works path. An exam is sent with POST to the
        // exam path instead.
        HTTPRequest.RequestMethod method = HTTPRequest.RequestMethod.PUT;
        String url = "/v2/s/studentWorks/";
        if (isExamWork) {
            url = "/api/v4/pub/s/studentExams";
            method = HTTPRequest.RequestMethod.POST;
        }
        // On success, work state 15 is stored together with showScore before the caller is told,
        // and the notice is removed afterwards. On failure, state 14 is stored and the caller
        // receives the server code and info with a fixed text to show.
        HTTPRequest.Companion.of(url, method)
                .setParams(params)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String info) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "上传作业成功，返回值\t" + info);
                        updateWorkState(15, showScore);
                        callback.callbackSuccess(info);
                        // 移除该作业的通知
                        WorkNoticeUtil.Companion.removeWorkNoticeForWork();
                    }

                    @Override
                    public void onFailed(int code, String info, String uploadInfo) {
                        LogManager.Companion.getInstance().write(mStudentWorkId, "上传作业失败，返回值\tcode[" + code + "]\tmsg[" + info + "]\tuploadInfo[" + uploadInfo + "]");
                        updateWorkState(14);
                        callback.callbackFail(code, info, uploadInfo, "作业上交失败");
                    }
                });
    }

}
