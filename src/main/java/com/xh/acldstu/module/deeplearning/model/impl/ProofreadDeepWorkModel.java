/*
 * Builds the proofreadable question items of one student work, and the subset still waiting for
 * proofreading, and delivers either list through a RequestCallback from a newly started thread.
 * The work record and the filtered item list are each loaded once into fields and reused by later
 * calls on the same instance. getBeen is synchronized, so concurrent getData and
 * getNotProofreadTopic threads do not build the list at the same time. isAutoProofreadMatchCase
 * reads the same cached work record on the caller's thread.
 */
package com.xh.acldstu.module.deeplearning.model.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.xh.acldlib.exception.TypeException;
import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ForHelpStateBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.deeplearning.model.IProofreadDeepWorkModel;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProofreadDeepWorkModel implements IProofreadDeepWorkModel {

    /**
     * A null or empty id makes both data calls fail and isAutoProofreadMatchCase return false.
     */
    @Nullable
    private String mStudentWorkId;
    /**
     * Filled by getBeen. It stays null after an empty build, so the next call tries the build
     * again.
     */
    @Nullable
    private List<ResourceBean> mBeen;
    /**
     * A null query result is not remembered, so getWorkBean queries again on the next call.
     */
    private WorkList mWork;

    public ProofreadDeepWorkModel(@Nullable String studentWorkId) {
        mStudentWorkId = studentWorkId;
    }

    @Override
    public void getData(@NonNull final RequestCallback<List<ResourceBean>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // In getData every check, including this one, runs on the new thread, so even this
                // failure is delivered asynchronously.
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    requestFail("传递过来的作业ID为空", callback);
                    return;
                }
                WorkList workBean = getWorkBean(mStudentWorkId);
                if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                    requestFail("缺少作业信息!", callback);
                    return;
                }
                List<ResourceBean> been = getBeen(mStudentWorkId, workBean.getWorkTopicIds(),3);
                // getBeen returns null only when TopicUtils built no items; a non-empty build with
                // nothing proofreadable gives an empty list and still succeeds.
                if (been == null) {
                    requestFail("缺少题目信息", callback);
                    return;
                }
                requestSuccess(been, callback);

            }
        }).start();
    }

    @Override
    public void getNotProofreadTopic(@NonNull final RequestCallback<List<ResourceBean>> callback) {
        // Unlike getData, this check runs on the caller's thread, so this failure is delivered
        // synchronously before any thread starts.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            requestFail("传递过来的作业ID为空", callback);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                WorkList workBean = getWorkBean(mStudentWorkId);
                if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                    requestFail("缺少作业信息!", callback);
                    return;
                }
                List<ResourceBean> been = getBeen(mStudentWorkId, workBean.getWorkTopicIds(),3);
                if (been == null) {
                    requestFail("缺少题目信息", callback);
                    return;
                }
                // An item is kept when its question id is in this work's not-proofread set; title
                // rows and items without question info are skipped.
                Set<String> topicIds = DBUtils.queryTopicIdsByNotProofread(mStudentWorkId);
                List<ResourceBean> notProofread=new ArrayList<>();
                for (ResourceBean resourceBean:
                        been) {
                    if(resourceBean.isTitle())continue;
                    QuestionPoolContentInfo questionInfo = resourceBean.getmQuestionInfo();
                    if(questionInfo==null)continue;
                    if(contains(topicIds,questionInfo.getQuestionId())){
                        notProofread.add(resourceBean);
                    }
                }
                requestSuccess(notProofread, callback);

            }
        }).start();
    }

    /**
     * Builds the proofreadable list on first use. A top-level item of system type 7 or 9
     * contributes those of its children whose question id is in the can-proofread set; any other
     * item contributes itself under the same test. Title rows, items without question info and
     * items whose type lookup throws TypeException are dropped. Once mBeen is set, later calls
     * return it whatever arguments they pass.
     */
    @Nullable
    private synchronized List<ResourceBean> getBeen(@Nullable String studentWorkId, @Nullable List<String> topicIds, int status) {
        if (mBeen == null) {
            List<ResourceBean> build = TopicUtils.getResourceBeen(studentWorkId, false, topicIds, status, false);
            if (build == null || build.size() <= 0) {
                mBeen = null;
            } else {
                // The can-proofread set is queried once per build, not once per item.
                Set<String> canProofreadTopicIds = DBUtils.queryTopicIdsByCanProofread(studentWorkId);
                mBeen = new ArrayList<>();
                for (ResourceBean resourceBean :
                        build) {
                    if (resourceBean.isTitle()) continue;
                    QuestionPoolContentInfo questionInfo = resourceBean.getmQuestionInfo();
                    if (questionInfo == null) continue;
                    try {
                        int systemType = ViewUtils.getSystemType(questionInfo.getQuestionSystemType());
                        // system types 7 and 9 hold their questions in child items
                        if (systemType == 7 || systemType == 9) {
                            List<ResourceBean> childList = resourceBean.getChildList();
                            if (childList != null) {
                                for (ResourceBean bean :
                                        childList) {
                                    QuestionPoolContentInfo info = bean.getmQuestionInfo();
                                    if (info == null) continue;
                                    if (contains(canProofreadTopicIds, info.getQuestionId())) {
                                        mBeen.add(bean);
                                    }
                                }
                            }
                        } else {
                            if (contains(canProofreadTopicIds, questionInfo.getQuestionId())) {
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

    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) return false;
        WorkList workBean = getWorkBean(mStudentWorkId);
        // A missing work record also yields false; otherwise the result depends on the record's
        // teacher id.
        return workBean != null && !ForHelpStateBean.isIgnoreCase(workBean.getTeacherId());
    }

    @Nullable
    private WorkList getWorkBean(@NonNull String studentId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentId);
        }
        return mWork;
    }

    /**
     * Returns false for a null or empty set, so a missing set filters out every item.
     */
    private boolean contains(@Nullable Set<String> containers, @Nullable String topicId) {
        return containers != null && containers.size() > 0 && containers.contains(topicId);
    }

    private void requestSuccess(@Nullable List<ResourceBean> notProofread,
                                @NonNull RequestCallback<List<ResourceBean>> callback) {
        callback.callbackSuccess(notProofread);
    }


    private void requestFail(@Nullable String msg,
                             @NonNull RequestCallback<List<ResourceBean>> callback) {
        // Uses the message-only callbackFail, so no HTTP code reaches the caller.
        callback.callbackFail(msg);
    }
}
