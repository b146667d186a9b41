/*
 * Loads one student work record and its questions from local storage, numbers the questions, and
 * answers the screen's queries about progress, help and proofreading. The constructor primes a
 * cached WorkList through getWorkBean. getData then uses getBeen to build the shared question
 * list, the id list and the composite-parent map. It starts a handwriting preload and sends an
 * updated-question request before handing the list back. loadBigTopic, getBigTopicResourceBean and
 * getQuestionIds read that shared state, so they return null until getData has built it.
 */
package com.xh.acldstu.module.work.v4.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.eventbus.MpDataUpdatedEvent;
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper;
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.module.work.v4.model.IDoWorkModelV4;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.widget.question.api.ApiWidgetQuestion;
import com.pribelio.widget.question.api.IHandwriting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DoWorkModelV4 implements IDoWorkModelV4 {

    /**
     * Student-work id given at construction; every lookup and service query is keyed by it, and an
     * empty value makes the async methods fail or report false.
     */
    private String mStudentWorkId;
    /**
     * Cached work record; once non-null, getWorkBean returns it whatever id is passed.
     */
    private WorkList mWork;
    /**
     * Set only in the constructor from the cached work, and used as the work id for the
     * updated-question requests; it stays null if no record was found then.
     */
    private String workId;
    /**
     * Flat question list built by getBeen: plain questions as they are, and each composite
     * question (system type 7 or 9) replaced by its child list.
     */
    private List<ResourceBean> mBeen;
    /**
     * Ids in display order, each composite parent's id followed by its children's ids; null until
     * getBeen first runs, and getQuestionIds returns this same list.
     */
    private List<String> mQuestionIds = null;
    /**
     * 乱序打开开关
     */
    private boolean isOpenDisorder = false;

    // 是不是仅有习题册
    private boolean isWorkBook = false;

    /**
     * Composite parents keyed by question id, each holding the value FileUtil.clone returned
     * before its children were renumbered; null until built, or when no questions load.
     */
    private Map<String, ResourceBean> mParentTopicMap;

    /**
     * With an empty id nothing is loaded, so both flags stay false and workId stays null; the
     * record read here is reused by later getWorkBean calls.
     */
    public DoWorkModelV4(String studentWorkId) {
        mStudentWorkId = studentWorkId;
        if (!TextUtils.isEmpty(studentWorkId)) {
            WorkList work = getWorkBean(mStudentWorkId);
            if (work != null) {
                isOpenDisorder = work.isOpenDisorder();
                isWorkBook = work.isOnlyWorkBook();
                workId = work.getWorkId();
            }
        }
    }

    @Override
    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    @Override
    public float getPlayMultiple() {
        // With no cached work the play multiple is 1f; the four int settings below likewise fall
        // back to 1.
        return mWork == null ? 1f : mWork.getMultiple();
    }

    @Override
    public int getKeyboardType() {
        int keyboardType = 1;
        if (mWork != null) {
            keyboardType = mWork.getKeyboardType();
        }
        return keyboardType;
    }

    @Override
    public int getInputAssociate() {
        int inputAssociate = 1;
        if (mWork != null) {
            inputAssociate = mWork.getInputAssociate();
        }
        return inputAssociate;
    }

    @Override
    public int getInputLock() {
        int inputLock = 1;
        if (mWork != null) {
            inputLock = mWork.getInputLock();
        }
        return inputLock;
    }

    @Override
    public int getSubsectionAnswerMode() {
        int showSubsectionAnswerMode = 1;
        if (mWork != null) {
            showSubsectionAnswerMode = mWork.getSubsectionAnswerMode();
        }
        return showSubsectionAnswerMode;
    }

    @Override
    public void getData(RequestCallback<List<ResourceBean>> callback) {
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            WorkList work = getWorkBean(mStudentWorkId);
            if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            // Clearing the cache makes getBeen rebuild from storage rather than return an earlier
            // list; getBeen also clears mQuestionIds.
            mBeen = null;
            List<ResourceBean> beens = getBeen(mStudentWorkId, work.getWorkTopicIds());
            // Code 10006 marks the no-questions case; the earlier failures pass only a message.
            if (beens == null || beens.size() <= 0) {
                callback.callbackFail(10006, "缺少题目信息");
                return;
            }
            // The preload is not awaited; it reports through an EventBus event when it finishes.
            preloadHandwriting(work.getWorkId(), mStudentWorkId);
            // Must follow getBeen, because queryBadQuestion reads the mQuestionIds that getBeen
            // just filled.
            queryBadQuestion(beens, callback);
        });
    }

    /**
     * Whether the updated-question request succeeds or fails, the callback receives the same
     * beens, so a failed request never blocks loading; with no ids, no request is made.
     */
    private void queryBadQuestion(List<ResourceBean> beens, RequestCallback<List<ResourceBean>> callback) {
        final List<String> questionIds = getQuestionIds();
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess(beens);
            return;
        }
        BadQuestionAmendModel model = new BadQuestionAmendModel();
        model.getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> updatedLists) {
                callback.callbackSuccess(beens);
            }

            @Override
            protected void onFail(int code, String msg, String logId, String resp) {
                callback.callbackSuccess(beens);
            }
        });
    }

    /**
     * Reports an empty string on every path; the updated-question list returned by the request is
     * not read here.
     */
    @Override
    public void queryBadQuestion(RequestCallback<String> callback) {
        final List<String> questionIds = getQuestionIds();
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess("");
            return;
        }
        BadQuestionAmendModel model = new BadQuestionAmendModel();
        model.getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> updatedLists) {
                callback.callbackSuccess("");
            }

            @Override
            protected void onFail(int code, String msg, String logId, String resp) {
                callback.callbackSuccess("");
            }
        });
    }

    @Override
    public void loadBigTopic(String questionId, RequestCallback<Object[]> callback) {
        // Only composite parent ids are in the map, so any other id, or a call before getData,
        // succeeds with null.
        if (!TextUtils.isEmpty(questionId) && mParentTopicMap != null && mParentTopicMap.containsKey(questionId)) {
            ResourceBean bigBean = mParentTopicMap.get(questionId);
            QuestionPoolContentInfo content = bigBean.getmQuestionInfo();
            String intactNumber = content.getQuestionNumber();
            // Workbook-only work shows the original number; getBeen sets both numbers of a parent
            // to the same value, e.g. "2", giving a title of "2 " plus the user type name, or just
            // the type name when the number is empty.
            if (isWorkBook) {
                intactNumber = content.getOriQuestionNumber();
            }
            String title = (!TextUtils.isEmpty(intactNumber) ? (intactNumber + " " + content.getUserTypeName()) : content.getUserTypeName());
            callback.callbackSuccess(new Object[]{title, bigBean});
        } else {
            callback.callbackSuccess(null);
        }
    }

    @Override
    public void getNotDoneTopic(List<ResourceBean> beans, RequestCallback<List<ResourceBean>> callback) {
        // This check runs before the task is queued, so a missing id fails on the calling thread.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        Task.getInstance().executor(() -> {
            WorkList work = getWorkBean(mStudentWorkId);
            if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            if (beans == null || beans.size() <= 0) {
                callback.callbackFail(10006, "缺少题目信息");
                return;
            }
            List<String> questionIds = new ArrayList<>();
            for (ResourceBean bean : beans) {
                questionIds.add(bean.getQuestionId());
            }
            // A question counts as done if it has any entry in the done-info map, whatever its
            // count, or is in the helped set.
            Set<String> doneIds = new HashSet<>();
            Map<String, Integer> submitResult = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getDoneQuestionInfo(questionIds, mStudentWorkId);
            if (submitResult != null) {
                doneIds.addAll(submitResult.keySet());
            }
            Set<String> helpIds = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getHelpedQuestionIds(questionIds, mStudentWorkId);
            if (helpIds != null) {
                doneIds.addAll(helpIds);
            }
            List<ResourceBean> noDoneList = new ArrayList<>();
            for (ResourceBean bean : beans) {
                // Title beans and beans without content are left out, so they never appear as not
                // done.
                if (bean.isTitle()) {
                    continue;
                }
                QuestionPoolContentInfo info = bean.getmQuestionInfo();
                if (info == null) {
                    continue;
                }
                if (doneIds.contains(info.getQuestionId())) {
                    continue;
                }
                noDoneList.add(bean);
            }
            callback.callbackSuccess(noDoneList);
        });
    }

    @Override
    public boolean canHelp() {
        if (mStudentWorkId == null || TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList work = getWorkBean(mStudentWorkId);
        if (work == null) {
            return false;
        }
        // Exam work and workbook-only work never allow help; otherwise the teacher id, cast to
        // int, decides through ForHelpStateBean.
        if (work.isExamWork()) return false;
        if (work.isOnlyWorkBook()) return false;
        return ForHelpStateBean.isCanHelp((int) work.getTeacherId());
    }

    @Override
    public void queryHaveNotProofread(List<ResourceBean> beans, RequestCallback<Boolean> callback) {
        Task.getInstance().executor(() -> {
            // LOCAL_TOAST applies to the missing-id and missing-work cases; only missing questions
            // switch to 10006.
            int errorCode = ErrorCode.LOCAL_TOAST;
            String errorMsg = "";
            if (TextUtils.isEmpty(mStudentWorkId)) {
                errorMsg = "传递过来的作业ID为空";
            } else {
                WorkList work = getWorkBean(mStudentWorkId);
                if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                    errorMsg = "缺少作业信息!";
                } else {
                    if (beans == null || beans.size() <= 0) {
                        errorCode = 10006;
                        errorMsg = "缺少题目信息!";
                    } else {
                        List<String> questionIds = new ArrayList<>();
                        for (ResourceBean bean : beans) {
                            questionIds.add(bean.getQuestionId());
                        }
                        Map<String, Integer> result = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getNotProofQuestionInfo(questionIds, mStudentWorkId);
                        // True when the service reports at least one not-proofread entry; a null
                        // or empty map gives false.
                        callback.callbackSuccess(result != null && result.size() > 0);
                        return;
                    }
                }
            }
            callback.callbackFail(errorCode, errorMsg);
        });
    }

    // 准备数据
    private synchronized List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds) {
        // Builds only when nothing is cached, so repeated calls reuse the list; the method is
        // synchronized so two threads cannot fill mBeen and mQuestionIds at once.
        if (mBeen == null || mBeen.size() <= 0) {
            if (mQuestionIds == null) {
                mQuestionIds = new ArrayList<>();
            } else {
                mQuestionIds.clear();
            }
            List<ResourceBean> beans = TopicUtils.getResourceBeen(studentWorkId, false, topicIds, 1, isOpenDisorder, true);
            if (beans != null && beans.size() > 0) {
                mBeen = new ArrayList<>();
                mParentTopicMap = new HashMap<>();
                // Counts top-level questions. For [plain A, composite B with two children, plain
                // C], A gets 1, B gets 2 with children "1" and "2" (originals "2.1" and "2.2"),
                // and C gets 3. mBeen becomes [A, B1, B2, C] and mQuestionIds becomes [A, B, B1,
                // B2, C].
                int questionNumber = 1;
                for (ResourceBean bean : beans) {
                    if (bean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo content = bean.getmQuestionInfo();
                    if (content == null) {
                        continue;
                    }
                    // The id is added before the type check, so a parent's id is listed even
                    // though the parent itself is not placed in mBeen.
                    mQuestionIds.add(content.getQuestionId());
                    bean.getmQuestionInfo().setQuestionNumber("" + questionNumber);
                    bean.getmQuestionInfo().setOriQuestionNumber("" + questionNumber);
                    try {
                        // If the type conversion throws, the bean goes into neither mBeen nor the
                        // map, but its id is already listed and its number is still used up.
                        int type = ViewUtils.getSystemType(content.getQuestionSystemType());
                        if (type == 7
                                || type == 9) {
                            mParentTopicMap.put(content.getQuestionId(), FileUtil.clone(bean));
                            List<ResourceBean> children = bean.getChildList();
                            if (children != null) {
                                int mLittleNumber = 1;
                                for (ResourceBean child : children) {
                                    QuestionPoolContentInfo content1 = child.getmQuestionInfo();
                                    // A child without content is neither numbered nor listed, yet
                                    // the addAll below still puts it into mBeen.
                                    if (content1 == null) {
                                        continue;
                                    }
                                    content1.setQuestionNumber("" + mLittleNumber);
                                    content1.setOriQuestionNumber(questionNumber + "." + mLittleNumber);
                                    mLittleNumber++;
                                    mQuestionIds.add(content1.getQuestionId());
                                }
                                mBeen.addAll(children);
                            }
                        } else {
                            mBeen.add(bean);
                        }
                    } catch (TypeException e) {
                        e.printStackTrace();
                    }
                    questionNumber++;
                }
            } else {
                // With no beans, both caches are null while mQuestionIds stays an empty list, so
                // queryBadQuestion skips the request.
                mBeen = null;
                mParentTopicMap = null;
            }
        }
        return mBeen;
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // A null query result is not cached, so the next call queries again.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    @Override
    public ResourceBean getBigTopicResourceBean(String questionId) {
        // Returns the map entry itself, which is the clone stored by getBeen, not the bean inside
        // mBeen.
        if (!TextUtils.isEmpty(questionId) && mParentTopicMap != null && mParentTopicMap.containsKey(questionId)) {
            return mParentTopicMap.get(questionId);
        }
        return null;
    }

    /**
     * 是否是自动批改匹配大小写
     */
    @Override
    public boolean isAutoProofreadMatchCase() {
        // Returns the negation of ForHelpStateBean.isIgnoreCase for the work's teacher, and false
        // when there is no id or work.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList work = getWorkBean(mStudentWorkId);
        boolean matchCase = false;
        if (work != null) {
            matchCase = !ForHelpStateBean.isIgnoreCase(work.getTeacherId());
        }
        return matchCase;
    }

    @Override
    public void initDoWorkInfo(boolean needOptional, List<ResourceBean> beans, RequestCallback<ArrayList<SelectQuestionBean>> callback) {
        Task.getInstance().executor(() -> {
            // 学生作业
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("学生作业Id是空的！");
                return;
            }
            WorkList workBean = getWorkBean(mStudentWorkId);
            if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                callback.callbackFail("学生作业是空的");
                return;
            }
            if (beans == null || beans.size() <= 0) {
                callback.callbackFail("题目资源包是空的");
                return;
            }
            List<String> questionIds = new ArrayList<>();
            for (ResourceBean bean : beans) {
                questionIds.add(bean.getQuestionId());
            }
            // Both lookups are made once for all the ids, then read for each question in the loop.
            Set<String> helpedQuestionIds = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getHelpedQuestionIds(questionIds, mStudentWorkId);
            Map<String, Integer> result = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getDoneQuestionInfo(questionIds, mStudentWorkId);
            ArrayList<SelectQuestionBean> selectQuestionBeans = new ArrayList<>();
            int number = 1;
            SelectQuestionBean selectQuestionBean;
            for (ResourceBean bean : beans) {
                if (bean.isTitle()) {
                    continue;
                }
                QuestionPoolContentInfo content = bean.getmQuestionInfo();
                if (content == null) {
                    continue;
                }
                int type = content.getQuestionSystemType();
                // Composite parents are skipped and get no entry or number; here the raw system
                // type is compared, without the ViewUtils conversion that getBeen uses.
                if (type == 7
                        || type == 9) {
                    continue;
                }
                String questionId = content.getQuestionId();
                if (TextUtils.isEmpty(questionId)) {
                    continue;
                }
                List<QuestionAnswer> questionAnswers = bean.getmQuestionAnswers();
                // Questions without answer entries are skipped and do not use up a number.
                if (questionAnswers == null || questionAnswers.size() <= 0) {
                    continue;
                }
                int forHelp;
                int answerCount = questionAnswers.size();
                int doneCount;
                int questionState;
                if (result != null && result.containsKey(questionId)) {
                    doneCount = result.get(questionId);
                } else {
                    doneCount = 0;
                }
                // The done count from the service is what getQuestionState receives as forHelp.
                forHelp = doneCount;
                questionState = getQuestionState(questionId, type, helpedQuestionIds, answerCount, forHelp);
                // number is the position among the kept questions, while the displayed number is
                // the original one, such as "2.1"; a question is marked optional only when
                // needOptional is set.
                selectQuestionBean = new SelectQuestionBean(questionId, number, content.getOriQuestionNumber(), questionState, false, (needOptional && bean.isOptional()));
                selectQuestionBean.setWorkBook(isWorkBook);
                selectQuestionBeans.add(selectQuestionBean);
                number++;
            }
            callback.callbackSuccess(selectQuestionBeans);
        });
    }

    /**
     * Returns 2 for helped or fully answered, 1 for partly answered and 0 for not started. With 3
     * answers, a done count of 2 gives 1 and 3 gives 2; for system types 1 and 10, any positive
     * count gives 2.
     */
    private int getQuestionState(String questionId, int questoinSystem, Set<String> helpedQuestionIds, int answerCount, int forHelp) {
        if (helpedQuestionIds != null && helpedQuestionIds.contains(questionId)) {
            return 2;
        }
        if (forHelp <= 0) {
            return 0;
        }

        if (questoinSystem == 1
                || questoinSystem == 10) {
            return 2;
        }

        return forHelp >= answerCount ? 2 : 1;
    }

    /**
     * 预加载手写，并且刷新界面
     */
    private void preloadHandwriting(final String workId, final String studentWorkId) {
        // Both the work id and the student-work id are passed as old local ids for the handwriting
        // load.
        List<String> oldLocalId = new ArrayList<>();
        oldLocalId.add(workId);
        oldLocalId.add(studentWorkId);
        HandWriteNewLoadStuHelper.start(true, workId, oldLocalId, new RequestCallback<List<IHandwriting>>() {
            @Override
            protected void onSuccess(List<IHandwriting> iHandwritings) {
                // The event is posted only on success so listeners can refresh with the loaded
                // handwriting; a failure is ignored and posts nothing.
                EventBus.getDefault().post(new MpDataUpdatedEvent(workId, studentWorkId));
            }

            @Override
            protected void onFail(int code, String msg, String logId, String resp) {
            }
        });
    }
}
