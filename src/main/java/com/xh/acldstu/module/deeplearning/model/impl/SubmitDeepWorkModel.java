/*
 * Loads a student's work record and its question resources from the local database and turns them
 * into display rows. On submit, it scores the proofread answers and reports the result to one of
 * two server endpoints. getData and onSubmit each start a new thread. Both go through getWorkBean
 * and getBeen, which cache the work record and resource list in fields on first use, so later
 * calls reuse them. Scoring happens in getTopicResult, which picks the endpoint by the work flag;
 * both endpoints finish through submitSuccess or submitFail, which pass the outcome to the
 * caller's RequestCallback.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.manager.LogManager;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.LectureBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.deeplearning.bean.BrushFeedbackBean;
import com.xh.acldstu.module.deeplearning.bean.BrushRecordBean;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicTagBean;
import com.xh.acldstu.module.deeplearning.bean.ExerciseResultBean;
import com.xh.acldstu.module.deeplearning.model.ISubmitDeepWorkModel;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.lecture.LectureHelper;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.CwpHttpHelper;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Instance state is filled lazily and never cleared, so one instance serves a single student work
 * id for its whole life.
 */
public class SubmitDeepWorkModel implements ISubmitDeepWorkModel {

    private static final String TAG = "SubmitDeepWorkModel";


    /**
     * 当前作业的课件信息
     */
    @Nullable
    private List<LectureBean> mLectureBeans = null;
    /**
     * Cached work record, filled by the first getWorkBean call; getTitle reads it directly, so it
     * depends on an earlier load.
     */
    private WorkList mWork;
    /**
     * Stays 1 when the id is empty or no record exists; passed to ViewUtils.getQuestion for each
     * question row.
     */
    private int mWorkVersion = 1;
    /**
     * 当前作业数据源
     */
    private List<ResourceBean> mBeen;
    /**
     * May be null or empty; getData and onSubmit then fail at once with code -1 instead of reading
     * the database.
     */
    @Nullable
    private
    String mStudentWorkId;

    /**
     * Looking up the record here also primes mWork, so getTitle and later getWorkBean calls work
     * without another query.
     */
    public SubmitDeepWorkModel(@Nullable String studentWorkId) {
        mStudentWorkId = studentWorkId;
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            WorkList workBean = getWorkBean(mStudentWorkId);
            if(workBean != null) {
                mWorkVersion = workBean.getWorkVersion();
            }
        }
    }

    @Override
    public void getData(@NonNull final RequestCallback<List<ItemEntity>> listener) {
        // The database reads run off the caller's thread, and every listener call from getData,
        // success or failure, is made on this new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    requestFail(-1, "传递过来的作业ID为空", listener);
                    return;
                }
                WorkList workBean = getWorkBean(mStudentWorkId);
                if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                    requestFail(-1, "缺少作业信息!", listener);
                    return;
                }
                // The id handed on to getLocalData comes from the stored record, while the
                // resource lookup below uses mStudentWorkId.
                String studentWorkId = workBean.getStudentWorkId();
                ArrayList<String> targetTopicIds = workBean.getWorkTopicIds();
                // Split type 5 is the same value onSubmit passes; getBeen ignores its arguments
                // once mBeen is cached, so both callers share one list.
                List<ResourceBean> resourceBeen = getBeen(mStudentWorkId, targetTopicIds, 5);
                // A null or empty resource list is reported as a failure, so the caller never gets
                // an empty success from this path.
                if (resourceBeen != null && resourceBeen.size() > 0) {
                    getLocalData(resourceBeen, studentWorkId, listener);
                } else {
                    requestFail(-1, "缺少题目信息", listener);
                }
            }
        }).start();
    }

    /**
     * False when there is no id; otherwise true only if the record exists and
     * ForHelpStateBean.isIgnoreCase rejects its teacher id. getLocalData calls this once per
     * question, which stays cheap because mWork is cached after the first query.
     */
    @Override
    public boolean isAutoProofreadMatchCase() {
        if(TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList workBean = getWorkBean(mStudentWorkId);
        return workBean != null && !ForHelpStateBean.isIgnoreCase(workBean.getTeacherId());
    }

    /**
     * Returns an empty string, never null, both when no record is loaded and when the record has
     * no name.
     */
    @NonNull
    @Override
    public String getTitle() {
        if (mWork == null)
            return "";
        String name = mWork.getName();
        if (name == null)
            name = "";
        return name;
    }

    /**
     * The argument is used only while mWork is null; after that the cached record is returned
     * whatever id is passed.
     */
    @Override
    public WorkList getWorkBean(@NonNull String studentWorkId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    /**
     * 获取当前作业类型
     *
     * @return 作业类型，无作业信息时为1000
     */
    @Override
    public int getWorkFlag() {
        // Falls back to 1000 when the id is empty or no record is found. getTopicResult separately
        // checks the record's flag for 1001 to choose an endpoint.
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            WorkList workBean = getWorkBean(mStudentWorkId);
            if(workBean != null) {
                return workBean.getWorkFlag();
            }
        }
        return 1000;
    }

    /**
     * Memoizes the first result; a null result is not cached, so a later call queries TopicUtils
     * again.
     */
    @Nullable
    private List<ResourceBean> getBeen(@Nullable String studentWorkId, @Nullable List<String> workTopicIds, int questionSplitType) {
        if (mBeen == null) {
            mBeen = TopicUtils.getResourceBeen(studentWorkId, true, workTopicIds, questionSplitType, false);
        }
        return mBeen;
    }

    /**
     * Null until getLocalData has run on the getData thread, and replaced on every getData run.
     */
    @Nullable
    @Override
    public List<LectureBean> getLectures() {
        return mLectureBeans;
    }

    /**
     * Builds rows in resource order: title resources become title rows and other resources become
     * question rows. It also collects question ids so the lectures for this work can be loaded
     * before the listener is told of success.
     */
    private void getLocalData(@NonNull final List<ResourceBean> list, String studentWorkId, @NonNull final RequestCallback<List<ItemEntity>> listener) {
        List<ItemEntity> worksBeen = new ArrayList<>();
        Set<String> questionIds = new HashSet<>();
        for (ResourceBean bean : list) {
            //开始进行填充数据
            if (bean.isTitle()) {
                // A title row's text is the question number joined directly to the stem content,
                // with no separator.
                worksBeen.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, bean.getmQuestionInfo().getQuestionNumber() + bean.getmQuestionInfo().getStemContent()));
            } else {
                try {
                    // getQuestion can throw TypeException for a resource it cannot turn into a
                    // question; that resource is logged and reported through
                    // CommonUtil.showTopicTypeError, and the loop goes on without a row for it.
                    QTQuestion question = ViewUtils.getQuestion(SceneType.SUBMIT, bean, mWorkVersion);
                    question.setAutoProofreadMatchCase(isAutoProofreadMatchCase());
                    question.setShowAnswer(true);
                    // Marks the built question with the submit state for this work before it is
                    // wrapped in a row.
                    DataUtils.setSubmitWork(question, studentWorkId);
                    // The revise flag is looked up per question id so each row can show whether a
                    // revision exists.
                    boolean haveRevise = DBUtils.haveRevise(studentWorkId, bean.getmQuestionInfo().getQuestionId());
                    worksBeen.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, new WorkTopicBean(haveRevise, bean, question)));
                } catch (TypeException e) {
                    e.printStackTrace();
                    LogManager.Companion.getInstance().writeException(e.getMessage());
                    CommonUtil.showTopicTypeError(bean);
                }
            }
            // Runs for every resource, including titles and questions that failed to build, so
            // lectures are matched against all ids in the work.
            questionIds.add(bean.getmQuestionInfo().getQuestionId());
        }
        // Assigned before requestSuccess so that a listener calling getLectures from inside its
        // callback already sees the list.
        mLectureBeans = getLocalWorkLectures(questionIds);

        requestSuccess(worksBeen, listener);
    }

    /**
     * 获取当前作业的本地课件
     *
     * @param questionIds 题目ID
     */
    private List<LectureBean> getLocalWorkLectures(Set<String> questionIds) {
        // Selects stored lectures whose question id is in the collected set and whose publicType
        // is 1 or 3.
        return DBUtil.getLectureService().queryBuilder().where(LectureBeanDao.Properties.QuestionId.in(questionIds)
                , LectureBeanDao.Properties.PublicType.in(1, 3))
                .list();
    }

    /**
     * 获取当前作业的课件
     *
     * @param workId 作业ID
     */
    private void getCurrentWorkLectures(String workId, @NonNull final List<ItemEntity> worksBeen, String studentWorkId, @NonNull final RequestCallback<List<ItemEntity>> listener) {
        CwpHttpHelper.getLectures(studentWorkId, workId, 4, new RequestCallback<List<LectureBean>>() {
            @Override
            protected void onSuccess(@Nullable List<LectureBean> lectureBeen) {
                LectureHelper.delete(LectureHelper.getLecturesByWorkId(mStudentWorkId));
                if (!Utils.isListEmpty(lectureBeen)) {
                    long workId = XhStuApplication.getXhApplication().getWorkList().getTeacherId();
                    String questionId;
                    for (LectureBean lectureBean : lectureBeen) {
                        questionId = lectureBean.getQuestionId();
                        if (!TextUtils.isEmpty(questionId)) {
                            LectureHelper.deleteByQuestionId(questionId);
                        }
                        lectureBean.setWorkId(studentWorkId);
                        Long lectureTeacherId = lectureBean.getCreateUserId();
                        if (lectureTeacherId == null || lectureTeacherId != workId) {
                            lectureBean.setForceState(0);
                        } else {
                            lectureBean.setForceState(1);
                        }
                    }

                    LectureHelper.saveLectures(lectureBeen);
                }
                requestSuccess(worksBeen, listener);
            }

            @Override
            protected void onFail(@NonNull String[] strings) {
                requestSuccess(worksBeen, listener);
            }
        });
    }

    private void requestSuccess(@Nullable List<ItemEntity> list, @NonNull RequestCallback<List<ItemEntity>> listener) {
        listener.callbackSuccess(list);
    }

    /**
     * The two middle callback arguments are always empty strings on this path; only code and
     * message carry information.
     */
    private void requestFail(int code, @Nullable String msg, @NonNull RequestCallback<List<ItemEntity>> listener) {
        listener.callbackFail(code, "", "", msg);
    }

    /**
     * Guards run in a fixed order: empty id, offline mode, no network, missing record, missing
     * resources, then unproofread topics. Only after all of them pass does scoring start, and each
     * failure is reported on the background thread.
     */
    @Override
    public void onSubmit(@NonNull final RequestCallback<BrushTopicBean> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    submitFail(-1, "", "", "传递过来的作业ID为空", listener);
                    return;
                }
                if (XhStuApplication.isOffline()) {
                    submitFail(-1, "", "", "离线模式不可上交!", listener);
                    return;
                }
                if (XhStuApplication.networkNotConnected()) {
                    submitFail(-1, "", "", "网络未连接!", listener);
                    return;
                }
                WorkList workBean = getWorkBean(mStudentWorkId);
                if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                    submitFail(-1, "", "", "缺少作业信息!", listener);
                    return;
                }
                ArrayList<String> targetTopicIds = workBean.getWorkTopicIds();
                List<ResourceBean> resourceBeen = getBeen(mStudentWorkId, targetTopicIds, 5);
                if (resourceBeen == null || resourceBeen.size() <= 0) {
                    submitFail(-1, "", "", "缺少题目信息", listener);
                    return;
                }
                // Any topic still unproofread stops the submit with code -101 and an empty
                // message, which separates this case from the -1 failures above.
                Set<String> topicIds = DBUtils.queryTopicIdsByNotProofread(mStudentWorkId);
                if (topicIds != null && topicIds.size() > 0) {
                    LogManager.Companion.getInstance().write(mStudentWorkId, "发现未校对的题目");
                    submitFail(-101, "", "", "", listener);
                    return;
                }
                // Results are keyed by DBUtils.getKey built from the work id, question id, the
                // constant 2 and the answer index, the same key the loop below rebuilds.
                Map<String, ResultV1> resultMap = DBUtils.queryResultMap(mStudentWorkId, targetTopicIds);
                getTopicResult(workBean, resourceBeen, resultMap, listener);
            }
        }).start();
    }

    //生成题目提交结果
    private void getTopicResult(WorkList workList, List<ResourceBean> resourceBeen, Map<String, ResultV1> resultMap, @NonNull final RequestCallback<BrushTopicBean> listener) {
        // all sums the score of every counted answer and right sums the credited part. A full
        // credit adds the whole score and a partial credit adds half, using integer division.
        // Example: answers worth 4, 4 and 2 with teacher proofs 1, 3 and 2 give all = 10 and right
        // = 4 + 2 = 6.
        long all = 0;
        long right = 0;
        int totalNum = 0;
        Set<ExerciseResultBean> exerciseResultBeans = new HashSet<>();
        // A topic id ends in at most one of these sets: adding to the wrong set first removes it
        // from the right set, and right is only added when the id is not already wrong. Example:
        // parent P with parts A right, B wrong, C right leaves P only in the wrong set.
        Set<String> wrongTopicIds = new HashSet<>();
        Set<String> rightTopicIds = new HashSet<>();
        for (ResourceBean bean : resourceBeen) {
            // Title resources and resources without question info are skipped and are not counted
            // in totalNum.
            if (!bean.isTitle()) {
                QuestionPoolContentInfo info = bean.getmQuestionInfo();
                if (info != null) {
                    String parentQuestionId = info.getParentQuestionId();
                    String questionId = info.getQuestionId();
                    // A question with an empty id is skipped entirely, so it adds neither to
                    // totalNum nor to the scores.
                    if (!TextUtils.isEmpty(questionId)) {
                        int questionType = info.getQuestionSystemType();
                        // 题型7、9不计入统计
                        if (questionType != 7 && questionType != 9) {
                            // totalNum counts question resources, not answers, so each
                            // sub-question of a parent adds one.
                            totalNum++;
                            List<QuestionAnswer> questionAnswers = bean.getmQuestionAnswers();
                            if (questionAnswers != null && !questionAnswers.isEmpty()) {
                                ExerciseResultBean exerciseResultBean;
                                int answerId;
                                for (QuestionAnswer answer : questionAnswers) {
                                    // The answer index is part of the result key, so each blank or
                                    // answer of a question is looked up and credited on its own.
                                    answerId = answer.getIndex();
                                    // 题型1只统计第一个答案
                                    if (questionType == 1 && answerId != 0) {
                                        continue;
                                    }
                                    exerciseResultBean = new ExerciseResultBean();
                                    // The score is added to all before the result is examined, so
                                    // answers later skipped for area or left without a result
                                    // still raise the denominator.
                                    long score = answer.getScore();
                                    all += score;

                                    ResultV1 result = null;
                                    if (resultMap != null) {
                                        result = resultMap.get(DBUtils.getKey(mStudentWorkId, questionId, 2, answerId));
                                    }
                                    if (result != null) {
                                        int area = result.getArea();
                                        // A result whose area is not 2 is skipped: its score stays
                                        // in all, it earns nothing and it does not touch either
                                        // topic set.
                                        if (area != 2) continue;

                                        // A teacher proof of 1, 2 or 3 decides the outcome; the
                                        // student's own proof is read only when the teacher proof
                                        // is 0, and any other value credits nothing and marks
                                        // nothing.
                                        switch (result.getTeacherProof()) {
                                            case 1:  //老师校对为对
                                                right += score;
                                                // An empty or "0" parent id means a top-level
                                                // question, tallied under its own id; otherwise the
                                                // outcome is recorded against the parent id, so a
                                                // parent is right only if all its marked parts are
                                                // right.
                                                if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                                    if (!wrongTopicIds.contains(questionId)) {
                                                        rightTopicIds.add(questionId);
                                                    }
                                                    exerciseResultBean.setId(questionId);
                                                    exerciseResultBean.setResult(1);
                                                    exerciseResultBeans.add(exerciseResultBean);
                                                } else {
                                                    if (!wrongTopicIds.contains(parentQuestionId)) {
                                                        rightTopicIds.add(parentQuestionId);
                                                    }
                                                    exerciseResultBean.setId(parentQuestionId);
                                                    exerciseResultBean.setResult(1);
                                                    exerciseResultBeans.add(exerciseResultBean);
                                                }
                                                break;
                                            // Teacher proof 2 earns no points; the topic moves to
                                            // the wrong set and its exercise result is -1.
                                            case 2:
                                                if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                                    if (rightTopicIds.contains(questionId)) {
                                                        rightTopicIds.remove(questionId);
                                                    }
                                                    wrongTopicIds.add(questionId);
                                                    exerciseResultBean.setId(questionId);
                                                    exerciseResultBean.setResult(-1);
                                                    exerciseResultBeans.add(exerciseResultBean);
                                                } else {
                                                    if (rightTopicIds.contains(parentQuestionId)) {
                                                        rightTopicIds.remove(parentQuestionId);
                                                    }
                                                    wrongTopicIds.add(parentQuestionId);
                                                    exerciseResultBean.setId(parentQuestionId);
                                                    exerciseResultBean.setResult(-1);
                                                    exerciseResultBeans.add(exerciseResultBean);
                                                }
                                                break;
                                            case 3:
                                                // Partial credit truncates: an answer worth 5 adds 2
                                                // to right. The topic is still treated as wrong,
                                                // with exercise result 0.
                                                right += score / 2;
                                                if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                                    if (rightTopicIds.contains(questionId)) {
                                                        rightTopicIds.remove(questionId);
                                                    }
                                                    wrongTopicIds.add(questionId);
                                                    exerciseResultBean.setId(questionId);
                                                    exerciseResultBean.setResult(0);
                                                    exerciseResultBeans.add(exerciseResultBean);
                                                } else {
                                                    if (rightTopicIds.contains(parentQuestionId)) {
                                                        rightTopicIds.remove(parentQuestionId);
                                                    }
                                                    wrongTopicIds.add(parentQuestionId);
                                                    exerciseResultBean.setId(parentQuestionId);
                                                    exerciseResultBean.setResult(0);
                                                    exerciseResultBeans.add(exerciseResultBean);
                                                }
                                                break;
                                            case 0:
                                                // Student proof 1 gets full credit as right, 0 and 2
                                                // are both treated as wrong, and 3 gets half credit
                                                // with the topic marked wrong and result 0.
                                                switch (result.getStudentProof()) {
                                                    case 1:  //学生说自己答对了
                                                        right += score;
                                                        if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                                            if (!wrongTopicIds.contains(questionId)) {
                                                                rightTopicIds.add(questionId);
                                                            }
                                                            exerciseResultBean.setId(questionId);
                                                            exerciseResultBean.setResult(1);
                                                            exerciseResultBeans.add(exerciseResultBean);
                                                        } else {
                                                            if (!wrongTopicIds.contains(parentQuestionId)) {
                                                                rightTopicIds.add(parentQuestionId);
                                                            }
                                                            exerciseResultBean.setId(parentQuestionId);
                                                            exerciseResultBean.setResult(1);
                                                            exerciseResultBeans.add(exerciseResultBean);
                                                        }
                                                        break;
                                                    case 0:  //学生未校对
                                                    case 2:  //学生说自己答错了
                                                        if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                                            if (rightTopicIds.contains(questionId)) {
                                                                rightTopicIds.remove(questionId);
                                                            }
                                                            wrongTopicIds.add(questionId);
                                                            exerciseResultBean.setId(questionId);
                                                            exerciseResultBean.setResult(-1);
                                                            exerciseResultBeans.add(exerciseResultBean);
                                                        } else {
                                                            if (rightTopicIds.contains(parentQuestionId)) {
                                                                rightTopicIds.remove(parentQuestionId);
                                                            }
                                                            wrongTopicIds.add(parentQuestionId);
                                                            exerciseResultBean.setId(parentQuestionId);
                                                            exerciseResultBean.setResult(-1);
                                                            exerciseResultBeans.add(exerciseResultBean);
                                                        }
                                                        break;
                                                    case 3://学生说自己有一部分对
                                                        right += score / 2;
                                                        if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                                            if (rightTopicIds.contains(questionId)) {
                                                                rightTopicIds.remove(questionId);
                                                            }
                                                            wrongTopicIds.add(questionId);
                                                            exerciseResultBean.setId(questionId);
                                                            exerciseResultBean.setResult(0);
                                                            exerciseResultBeans.add(exerciseResultBean);
                                                        } else {
                                                            if (rightTopicIds.contains(parentQuestionId)) {
                                                                rightTopicIds.remove(parentQuestionId);
                                                            }
                                                            wrongTopicIds.add(parentQuestionId);
                                                            exerciseResultBean.setId(parentQuestionId);
                                                            exerciseResultBean.setResult(0);
                                                            exerciseResultBeans.add(exerciseResultBean);
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                    } else {
                                        // An answer with no stored result counts as wrong, with
                                        // result -1, and its score stays in all.
                                        if (TextUtils.isEmpty(parentQuestionId) || "0".equals(parentQuestionId)) {
                                            if (rightTopicIds.contains(questionId)) {
                                                rightTopicIds.remove(questionId);
                                            }
                                            wrongTopicIds.add(questionId);
                                            exerciseResultBean.setId(questionId);
                                            exerciseResultBean.setResult(-1);
                                            exerciseResultBeans.add(exerciseResultBean);
                                        } else {
                                            if (rightTopicIds.contains(parentQuestionId)) {
                                                rightTopicIds.remove(parentQuestionId);
                                            }
                                            wrongTopicIds.add(parentQuestionId);
                                            exerciseResultBean.setId(parentQuestionId);
                                            exerciseResultBean.setResult(-1);
                                            exerciseResultBeans.add(exerciseResultBean);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        double gotScore = 0;
        // The zero check keeps an empty denominator from reaching ScoreUtil; with no counted
        // answers the score is 0.
        gotScore = all == 0 ? 0 : ScoreUtil.convertScoreTo100Score(right, all);
        double score = ScoreUtil.getScoreDouble(gotScore);
        // These counts are distinct topic ids, with parents standing in for their parts, so they
        // can be smaller than totalNum, which counts every question resource.
        int wrongTopicNum = wrongTopicIds.size();
        int rightTopicNum = rightTopicIds.size();
        String accuracyInfo = "做题分数：" + score + "，共：" + totalNum + "，做对：" + rightTopicNum + "题，做错：" + wrongTopicNum + "题";
        XHLog.d(TAG, "消灭错题做题完成，做题结果为：\r" + accuracyInfo);
        LogManager.Companion.getInstance().write(mStudentWorkId, "消灭错题做题完成，做题结果为：\n" + accuracyInfo);

        // 通知服务器本次刷题的做题结果
        int subject = workList.getSubject();
        // The summary bean is filled here and completed by whichever endpoint runs, then by
        // submitSuccess.
        BrushTopicBean brushTopicBean = new BrushTopicBean();
        brushTopicBean.setSubject(subject);
        brushTopicBean.setTotalNum(totalNum);
        brushTopicBean.setRightNum(rightTopicNum);
        brushTopicBean.setWrongNum(wrongTopicNum);
        brushTopicBean.setScore(score);
        // A flag of 1001 sends the per-answer exercise results with the record's exercise id; any
        // other flag sends the right and wrong topic id lists.
        if (workList.getWorkFlag() == 1001) {
            //课内刷题反馈接口
            brushingTopicFeedback(subject, brushTopicBean, exerciseResultBeans, listener, workList.getExerciseId());
        } else {
            deepBrushTopic(subject, rightTopicIds, wrongTopicIds, brushTopicBean, listener);
        }
    }

    /**
     * 提交课外刷题记录
     */
    private void deepBrushTopic(int subject, Set<String> rightTopicIds, Set<String> wrongTopicIds, BrushTopicBean brushTopicBean, @NonNull final RequestCallback<BrushTopicBean> listener) {
        // The user id fills both the URL path and the userId body parameter of the request.
        long userId = XhStuApplication.getXhApplication().getUserId_2();

        // The sets are copied into lists for the request body; a null or empty set becomes an
        // empty list rather than being left out.
        List<String> rightTopics = new ArrayList<>();
        if (rightTopicIds != null && !rightTopicIds.isEmpty()) {
            rightTopics.addAll(rightTopicIds);
        }
        List<String> wrongTopics = new ArrayList<>();
        if (wrongTopicIds != null && !wrongTopicIds.isEmpty()) {
            wrongTopics.addAll(wrongTopicIds);
        }
        LogManager.Companion.getInstance().write(mStudentWorkId, "开始请求学生刷题记录接口");
        String url = String.format("/v1/s/wrongQuestions/userId/%s/brushTopic", String.valueOf(userId));
        HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.PUT)
                .putParams("userName", XhStuApplication.getXhApplication().getUserName())
                .putParams("userId", userId)
                .putParams("subject", subject)
                .putParams("brushTopicIds", rightTopics)
                .putParams("wrongTopicIds", wrongTopics)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String data) {
                        XHLog.i(TAG, "更新学生刷题记录成功，返回值\t" + data);
                        LogManager.Companion.getInstance().write(mStudentWorkId, "更新学生刷题记录成功，返回值\t" + data);
                        //更新状态变量
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 19);
                        // The response body is parsed as a list of tag beans and attached to the
                        // summary before submitSuccess adjusts the remaining count.
                        List<BrushTopicTagBean> topicTagBeans = new Gson().fromJson(data, new TypeToken<List<BrushTopicTagBean>>() {
                        }.getType());
                        brushTopicBean.setTopicTagBeans(topicTagBeans);
                        submitSuccess(brushTopicBean, listener);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String errorData) {
                        //更新状态变量
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                        XHLog.e(TAG, "更新学生刷题记录失败", code, msg);
                        // The user-facing message comes from a string resource, while the server's
                        // code, message and error data are forwarded unchanged.
                        String errorMsg = XhStuApplication.getXhApplication().getString(R.string.brush_record_error);
                        LogManager.Companion.getInstance().write(mStudentWorkId, "更新学生刷题记录失败，返回值\tcode[" + code + "]\tmsg[" + msg + "]\tuploadInfo[" + errorData + "]");
                        submitFail(code, msg, errorData, errorMsg, listener);
                    }
                });
    }

    /**
     * Posts the per-answer results collected during scoring; gameId is always sent as an empty
     * string.
     */
    private void brushingTopicFeedback(int subject, BrushTopicBean brushTopicBean, @Nullable Set<ExerciseResultBean> exerciseResultBeans, @NonNull final RequestCallback<BrushTopicBean> listener, int exerciseId) {
        long userId = XhStuApplication.getXhApplication().getUserId_2();
        String userName = XhStuApplication.getXhApplication().getUserName();
        // Copied into a list for the request body; a null or empty set is sent as an empty list.
        List<ExerciseResultBean> results = new ArrayList<>();
        if (exerciseResultBeans != null && !exerciseResultBeans.isEmpty()) {
            results.addAll(exerciseResultBeans);
        }
        LogManager.Companion.getInstance().write(mStudentWorkId, "开始请求学生刷题记录接口");
        HTTPRequest.Companion.of("/api/v1/recommendations/feedback", HTTPRequest.RequestMethod.POST)
                .putParams("studentId", userId)
                .putParams("studentName", userName)
                .putParams("subject", subject)
                .putParams("exerciseId", exerciseId)
                .putParams("gameId", "")
                .putParams("results", results)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(@Nullable String data) {
                        XHLog.i(TAG, "更新学生刷题记录成功，返回值\t" + data);
                        LogManager.Companion.getInstance().write(mStudentWorkId, "更新学生刷题记录成功，返回值\t" + data);
                        // Sets the same work state value, 19, as the other endpoint does on
                        // success, and 14 on failure, so callers see one state for both paths.
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 19);
                        // Parsed as a list of feedback beans instead of tag beans; the summary
                        // carries whichever list matches the endpoint that ran.
                        List<BrushFeedbackBean> brushFeedbackBeans = new Gson().fromJson(data, new TypeToken<List<BrushFeedbackBean>>() {
                        }.getType());
                        brushTopicBean.setBrushFeedbackBeans(brushFeedbackBeans);
                        submitSuccess(brushTopicBean, listener);
                    }

                    @Override
                    public void onFailed(int code, @Nullable String msg, @Nullable String errorData) {
                        //更新状态变量
                        CommonUtil.setCurrentDoWorkType(mStudentWorkId, 14);
                        XHLog.e(TAG, "更新学生刷题记录失败", code, msg);
                        String errorMsg = XhStuApplication.getXhApplication().getString(R.string.brush_record_error);
                        LogManager.Companion.getInstance().write(mStudentWorkId, "更新学生刷题记录失败，返回值\tcode[" + code + "]\tmsg[" + msg + "]\tuploadInfo[" + errorData + "]");
                        submitFail(code, msg, errorData, errorMsg, listener);
                    }
                });


    }

    private void submitSuccess(BrushTopicBean brushTopicBean, @NonNull final RequestCallback<BrushTopicBean> listener) {
        // The stored brush record is looked up by subject. When none exists, the remaining count
        // on the summary is left as it was.
        BrushRecordBean brushRecordBean_origin = DBUtils.queryBrushRecord(brushTopicBean.getSubject());
        if (brushRecordBean_origin != null) {
            // Clamped at zero: a stored remainder of 5 with 7 right topics gives 0, not -2.
            int newRemainNum = brushRecordBean_origin.getWrongTopicRemainNum() - brushTopicBean.getRightNum();
            brushTopicBean.setWrongTopicRemainNum(newRemainNum > 0 ? newRemainNum : 0);
        }
        XHLog.i(TAG, "更新学生刷题记录成功，" + "brushTopicBean-->" + brushTopicBean.toString());
        listener.callbackSuccess(brushTopicBean);
    }

    /**
     * Every submit failure passes through here, with the error message as the fourth argument, so
     * callers read the four values in the same order on every path.
     */
    private void submitFail(int code, @Nullable String msg, @Nullable String errorData, @Nullable String errorMsg, @NonNull final RequestCallback<BrushTopicBean> listener) {
        listener.callbackFail(code, msg, errorData, errorMsg);
    }
}
