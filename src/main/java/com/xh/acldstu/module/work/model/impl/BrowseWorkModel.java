/*
 * Loads one student's homework and turns it into a list of items for browsing. getData runs its
 * work inside a task handed to Task's executor. That task first looks up the work record by
 * student work id. It then builds the ordered resource list, reusing a cached one when the cache
 * is not empty. Next it turns each resource into a title item or a question item while collecting
 * question ids, and finally asks for updated questions before delivering the list. The mWork,
 * mBeen, workId and questionIdsList fields carry state between these steps, so getQuestionIds
 * returns null until getData has reached the conversion step.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.WorkTopicBean;
import com.xh.acldstu.module.work.model.IBrowseWorkModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.log.LogManager;

import java.util.ArrayList;
import java.util.List;

public class BrowseWorkModel implements IBrowseWorkModel {
    private WorkList mWork;
    private List<ResourceBean> mBeen;
    private final String mStudentWorkId;
    private String workId;
    /**
     * Filled by getLocalData in resource order, with each child id placed right after its parent's
     * id.
     */
    private List<String> questionIdsList = null;

    public BrowseWorkModel(String studentWorkId) {
        mStudentWorkId = studentWorkId;
    }

    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }

    @Override
    public void getData(final RequestCallback<List<ItemEntity>> callback) {
        // Every callback outcome, success or failure, is delivered from inside this submitted
        // task.
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            WorkList work = getWorkBean(mStudentWorkId);
            // The assignment to workId is a side effect that queryBadQuestion relies on later; a
            // null record or an empty work id ends the flow with a failure.
            if (work != null && !TextUtils.isEmpty(workId = work.getWorkId())) {
                List<ResourceBean> resourceBeen = getBeen(mStudentWorkId, work.getWorkTopicIds());
                if (resourceBeen != null && resourceBeen.size() > 0) {
                    getLocalData(resourceBeen, work.getStudentWorkId(), work.getWorkVersion(), callback);
                } else {
                    callback.callbackFail(10006, "缺少题目信息");
                }
            } else {
                callback.callbackFail("缺少作业信息");
            }
        });
    }

    @Override
    public String getTitle() {
        if (mWork == null) {
            return "";
        }
        String workName = mWork.getName();
        return workName == null ? "" : workName;
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // When the id is empty, no query runs and the cached record, possibly null, is returned.
        // Once mWork is set, later ids are ignored and the first loaded record is always returned.
        if (TextUtils.isEmpty(studentWorkId)) return mWork;
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }
    /**
     * 作业是否乱序 作业是否过滤标题
     */
    private List<ResourceBean> getBeen(String studentWorkId, List<String> workTopicIds) {
        // Only a non-empty cache is reused, so an empty result is rebuilt on every call.
        if (mBeen == null || mBeen.size() <= 0) {
            if (mWork == null && !TextUtils.isEmpty(studentWorkId)) {
                mWork = getWorkBean(studentWorkId);
            }
            boolean isOpenDisorder = mWork != null ? mWork.isOpenDisorder() : false;
            // When no work record is found, both disorder and title filtering fall back to false.
            mBeen = TopicUtils.getResourceBeen(studentWorkId, true, workTopicIds, 0, isOpenDisorder, mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));
            return mBeen;
        }
        return mBeen;
    }

    private void getLocalData(List<ResourceBean> resourceBeen, String studentWorkId, int workVersion, RequestCallback<List<ItemEntity>> callback) {
        List<ItemEntity> list = new ArrayList<>();
        // The answer-visibility flag is read once here and applied to every question in the list.
        boolean isOpen = CommonUtil.isStudentWorkAnswerOpen(studentWorkId);
        // A fresh list replaces any ids from an earlier call.
        questionIdsList = new ArrayList<>();
        for (ResourceBean resourceBean : resourceBeen) {
            String questionId = resourceBean.getmQuestionInfo().getQuestionId();
            questionIdsList.add(questionId);
            // The title text is the question number joined directly to the stem content, with no
            // separator.
            if (resourceBean.isTitle()) {
                list.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, resourceBean.getmQuestionInfo().getQuestionNumber() + resourceBean.getmQuestionInfo().getStemContent()));
            } else {
                //处理题目的子题id
                List<ResourceBean> childList = resourceBean.getChildList();
                if (childList != null) {
                    for (ResourceBean bean : childList) {
                        QuestionPoolContentInfo questionInfo = bean.getmQuestionInfo();
                        if (questionInfo == null) continue;
                        questionIdsList.add(questionInfo.getQuestionId());
                    }
                }
                // A TypeException on any question stops the whole conversion. The items built so
                // far are dropped, the callback fails with a message about that resource, and the
                // updated-question step is skipped.
                try {
                    QTQuestion question = ViewUtils.getQuestion(SceneType.BROWSE, resourceBean, workVersion);
                    question.setShowAnswer(isOpen);
                    DataUtils.setSubmitWork(question, studentWorkId);
                    // The revised flag is looked up with the top-level question id only, not the
                    // child ids.
                    boolean hasRevised = DBUtils.haveRevise(studentWorkId, resourceBean.getmQuestionInfo().getQuestionId());
                    WorkTopicBean topicBean = new WorkTopicBean(hasRevised, resourceBean, question);
                    list.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, topicBean));
                } catch (TypeException e) {
                    e.printStackTrace();
                    LogManager.Companion.getInstance().writeException(e.getMessage());
                    callback.callbackFail(CommonUtil.showTopicTypeErrorInfo(resourceBean));
                    return;
                }
            }
        }
        queryBadQuestion(list, callback);
    }

    private void queryBadQuestion(List<ItemEntity> list, RequestCallback<List<ItemEntity>> callback) {
        List<String> questionIds = getQuestionIds();
        // An empty id list skips the updated-question request entirely and succeeds straight away.
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess(list);
            return;
        }
        new BadQuestionAmendModel().getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> questionBeans) {
                // The list is delivered exactly as getLocalData built it.
                callback.callbackSuccess(list);
            }

            @Override
            protected void onFail(int errorType, String errorCode, String errorMsg, String allErrorMsg) {
                //此处不拦截程序，忽略问题
                callback.callbackSuccess(list);
            }
        });
    }

}
