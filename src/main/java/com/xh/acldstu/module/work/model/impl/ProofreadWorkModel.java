/*
 * Builds the lists a proofreading screen works from for one student work. Each public loader
 * checks the id and loads the WorkList through getWorkBean. It then asks getBeen for the
 * proofreadable questions and reports through a RequestCallback from inside a runnable handed to
 * Task's executor. getBeen and getWorkBean cache their results in mBeen and mWork, so later calls
 * reuse them; getData clears only mBeen, so the question list is rebuilt while the cached work
 * record stays. getNotProofreadTopic and initNotProofreadTopic both start from that cached list,
 * then filter it or turn it into sorted SelectQuestionBean entries with a state read from the
 * ResultV1 table.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.model.IProofreadWorkModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 批改作业model
 *
 */

public class ProofreadWorkModel implements IProofreadWorkModel {

    /**
     * Cached proofreadable questions from getBeen; null or empty means the next getBeen call
     * rebuilds it.
     */
    private List<ResourceBean> mBeen;
    /**
     * Id of the student's work, used both as the WorkList key and as the key for the DBUtils and
     * ResultV1 queries.
     */
    private String mStudentWorkId;
    /**
     * WorkList cached on first successful lookup; once set, getWorkBean returns it whatever id is
     * passed.
     */
    private WorkList mWork;

    public ProofreadWorkModel(String studentWorkId) {
        mStudentWorkId = studentWorkId;
    }

    @Override
    public void getData(final RequestCallback<List<ResourceBean>> callback) {
        // The id check runs inside the runnable here, so even an empty id is reported from the
        // executor, unlike getNotProofreadTopic, which fails on the caller's thread.
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    callback.callbackFail("传递过来的作业ID为空");
                    return;
                }
                WorkList bean = getWorkBean(mStudentWorkId);
                if (bean == null || TextUtils.isEmpty(bean.getWorkId())) {
                    callback.callbackFail("缺少作业信息");
                    return;
                }
                // Clears the cached list so getBeen rebuilds it from the database; the cached work
                // record in mWork is kept.
                mBeen = null;
                List<ResourceBean> list = getBeen(mStudentWorkId, bean.getWorkTopicIds());
                // getBeen returns null only when TopicUtils yields no topics; an empty list,
                // possible when nothing is proofreadable, is passed on as success.
                if (list == null) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }
                callback.callbackSuccess(list);
            }
        });
    }

    /**
     * Narrows the proofreadable list to the questions DBUtils reports as not yet proofread.
     * Because getBeen already replaced type-7 and type-9 topics with their children, this filter
     * compares child question ids, not parent ids.
     */
    @Override
    public void getNotProofreadTopic(final RequestCallback<List<ResourceBean>> callback) {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                WorkList bean = getWorkBean(mStudentWorkId);
                if (bean == null || TextUtils.isEmpty(bean.getWorkId())) {
                    callback.callbackFail("缺少作业信息");
                    return;
                }
                List<ResourceBean> list = getBeen(mStudentWorkId, bean.getWorkTopicIds());
                if (list == null) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }
                // A null or empty set makes contains return false for every id, so the result is
                // then an empty list rather than a failure.
                Set<String> set = DBUtils.queryTopicIdsByNotProofread(mStudentWorkId);
                List<ResourceBean> li = new ArrayList<>();
                for (ResourceBean resourceBean : list) {
                    if (resourceBean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
                    if (info == null) {
                        continue;
                    }
                    if (contains(set, info.getQuestionId())) {
                        li.add(resourceBean);
                    }
                }
                callback.callbackSuccess(li);
            }
        });

    }

    /**
     * 获取list集合
     *
     * @param studentWorkId 当前作业ID
     * @param topicIds      该作业下的所有大题
     */
    private List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds) {
        // Rebuilds only when the cache is null or empty, so topicIds is ignored while a cached
        // list exists. Each non-title question whose id is in the can-proofread set is kept, and a
        // question whose type cannot be resolved is skipped after its TypeException is printed.
        // Example: topic A (type 1, in set) and B (type 7, children B1 in set, B2 not) give [A,
        // B1].
        if (mBeen == null || mBeen.size() <= 0) {
            // Loads the work record only if it is not cached and the id is non-empty; with no
            // record both flags passed below are false.
            if (mWork == null && !TextUtils.isEmpty(studentWorkId)) {
                mWork = getWorkBean(studentWorkId);
            }
            // The work's disorder setting and its flag, tested through TopicUtils.isFilterTitle,
            // are handed to TopicUtils.getResourceBeen along with the topic ids.
            boolean isIgnoreDisorder = mWork != null && mWork.isOpenDisorder();
            List<ResourceBean> list = TopicUtils.getResourceBeen(studentWorkId, false, topicIds, 3, isIgnoreDisorder, mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));
            // No topics leaves mBeen null, which the callers report as missing question info with
            // code 10006.
            if (list == null || list.size() <= 0) {
                mBeen = null;
            } else {

                Set<String> set = DBUtils.queryTopicIdsByCanProofread(studentWorkId);
                mBeen = new ArrayList<>();
                int type;
                for (ResourceBean resourceBean : list) {
                    if (resourceBean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
                    if (info == null) {
                        continue;
                    }
                    try {
                        type = ViewUtils.getSystemType(info.getQuestionSystemType());
                        // types 7 and 9 are container topics: their child topics are listed instead
                        if (type == 7 || type == 9) {
                            List<ResourceBean> childList = resourceBean.getChildList();
                            if (childList == null) {
                                continue;
                            }
                            for (ResourceBean childResourceBean : childList) {
                                QuestionPoolContentInfo childInfo = childResourceBean.getmQuestionInfo();
                                if (childInfo == null) {
                                    continue;
                                }
                                if (contains(set, childInfo.getQuestionId())) {
                                    mBeen.add(childResourceBean);
                                }
                            }
                        } else {
                            if (contains(set, info.getQuestionId())) {
                                mBeen.add(resourceBean);
                            }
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
     * Returns false when the id is empty or no work bean is found. Otherwise it returns
     * the negation of ForHelpStateBean.isIgnoreCase for the work's teacher id.
     */
    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList workList = getWorkBean(mStudentWorkId);
        return workList != null && !ForHelpStateBean.isIgnoreCase(workList.getTeacherId());
    }

    /**
     * 通过作业id获取作业bean
     */
    @Override
    public WorkList getWorkBean(String workId) {
        // The query runs only while mWork is null; a null result is not cached, so the next call
        // queries again.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(workId);
        }
        return mWork;
    }

    /**
     * Treats a null or empty set as containing nothing.
     */
    private boolean contains(Set<String> set, String text) {
        return set != null && set.size() > 0 && set.contains(text);
    }

    /**
     * Turns every proofreadable question from getBeen into a SelectQuestionBean holding its id,
     * its question number parsed as an integer, its state from getQuestionState and false, then
     * sorts them by SelectQuestionBean's own ordering. No not-proofread set is consulted here.
     */
    @Override
    public void initNotProofreadTopic(final RequestCallback<ArrayList<SelectQuestionBean>> callback) {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        Task.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                ArrayList<SelectQuestionBean> questionBeen = new ArrayList<>();
                WorkList bean = getWorkBean(mStudentWorkId);
                if (bean == null || TextUtils.isEmpty(bean.getWorkId())) {
                    callback.callbackFail("缺少作业信息!");
                    return;
                }
                List<ResourceBean> list = getBeen(mStudentWorkId, bean.getWorkTopicIds());
                if (list == null) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }
                for (ResourceBean resourceBean : list) {
                    if (resourceBean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo info = resourceBean.getmQuestionInfo();
                    if (info == null) {
                        continue;
                    }
                    info = resourceBean.getmQuestionInfo();
                    // getQuestionState runs one ResultV1 query per question, inside this executor
                    // runnable.
                    SelectQuestionBean questionBean = new SelectQuestionBean(info.getQuestionId(), Integer.valueOf(info.getQuestionNumber()), getQuestionState(info.getQuestionId()), false);
                    questionBeen.add(questionBean);
                }
                Collections.sort(questionBeen);
                callback.callbackSuccess(questionBeen);
            }
        });

    }

    /**
     * Counts this work's ResultV1 rows for the topic with Area 2 whose student and teacher proof
     * values are both 0. Returns 2 when none are, including when there are no rows, 1 when some
     * but not all are, and 0 when all are. Example: 3 rows, one with both values 0, give ok 1 <
     * size 3, so 1.
     */
    private int getQuestionState(String id) {
        List<ResultV1> list = DBUtil.getResultV1Service().queryBuilder()
                .where(ResultV1Dao.Properties.StudentWorkId.eq(mStudentWorkId), ResultV1Dao.Properties.TopicId.eq(id), ResultV1Dao.Properties.Area.eq(2)).list();
        int size = list.size();
        int ok = 0;
        for (ResultV1 bean : list) {
            if (bean.getStudentProof() == 0 && bean.getTeacherProof() == 0) {
                ok++;
            }
        }
        if (ok == 0) {
            return 2;
        }
        return ((ok < size) ? 1 : 0);
    }

}
