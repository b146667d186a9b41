/*
 * Supplies the topics of one student work, read from the local database and cached on the
 * instance. getBeen builds a flattened topic list: big topics of system type 7 or 9 are replaced
 * by their children, and a cloned parent is kept in mParentTopicMap under its question id.
 * getData, getNotDoneTopic and queryHaveNotProofread all build on that list, each doing its work
 * on a new thread, so their callbacks run off the caller's thread. loadBigTopic and
 * getBigTopicResourceBean find a parent only after one of those three has filled the map.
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
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.greendao.ResultV1Dao;
import com.xh.acldstu.greendao.TopicV1Dao;
import com.xh.acldstu.module.deeplearning.model.IDoDeepWorkModel;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.SceneType;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.questiontype.bean.QTQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoDeepWorkModel implements IDoDeepWorkModel {

    /**
     * Id of the student work that the loaders query; if it is empty or null, loading fails and
     * isAutoProofreadMatchCase returns false.
     */
    @Nullable
    private String mStudentWorkId;
    /**
     * Flattened topic list cached by getBeen. It is null until a load finds source topics, and
     * once set it is returned as is, even if empty.
     */
    @Nullable
    private List<ResourceBean> mBeen;
    /**
     * Cloned big parent topics keyed by question id, filled together with mBeen and reset to null
     * with it.
     */
    @Nullable
    private Map<String, ResourceBean> mParentTopicMap;

    /**
     * Work version passed to ViewUtils.getQuestion; it stays 1 when no id is given or no work is
     * stored.
     */
    private int mWorkVersion;
    /**
     * Work record cached by getWorkBean; null until a lookup finds one.
     */
    private WorkList mWork;

    /**
     * Reading the work version here also fills the mWork cache, so later getWorkBean calls return
     * this same record.
     */
    public DoDeepWorkModel(@Nullable String studentWorkId) {
        mWorkVersion = 1;
        mStudentWorkId = studentWorkId;
        if (!TextUtils.isEmpty(mStudentWorkId)) {
            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList != null) {
                mWorkVersion = workList.getWorkVersion();
            }
        }
    }

    @Override
    public void getData(@NonNull final RequestCallback<List<ResourceBean>> callback) {
        // All checks and database reads run on a new thread, and both success and failure
        // callbacks are invoked on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    requestFail("传递过来的作业ID为空", callback);
                    return;
                }
                WorkList workList = getWorkBean(mStudentWorkId);
                // A work without a work id counts as missing, the same as no row at all.
                if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                    requestFail("缺少作业信息!", callback);
                    return;
                }

                // The topic ids and type 1 matter only on the first call; after that getBeen
                // returns its cached list.
                List<ResourceBean> been = getBeen(mStudentWorkId, workList.getWorkTopicIds(), 1);
                // An empty list is reported as a failure, not as an empty success.
                if (been != null && been.size() > 0) {
                    requestSuccess(been, callback);
                } else {
                    requestFail("缺少题目信息", callback);
                }
            }
        }).start();
    }

    @Override
    public void loadBigTopic(@Nullable final String bigTopicId, @NonNull final RequestCallback<Object[]> callback) {
        // With no id, no loaded map or an unknown id, the callback receives null synchronously on
        // the caller's thread.
        if (!TextUtils.isEmpty(bigTopicId) && mParentTopicMap != null && mParentTopicMap.containsKey(bigTopicId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ResourceBean resourceBean = mParentTopicMap.get(bigTopicId);
                    QTQuestion question = null;
                    try {
                        // Builds the question for the doing scene, then readTopicDataByDoing fills
                        // it for this work using the case-matching setting.
                        question = ViewUtils.getQuestion(SceneType.DOING, resourceBean, mWorkVersion);
                        DataUtils.readTopicDataByDoing(question, mStudentWorkId, isAutoProofreadMatchCase());
                    } catch (TypeException e) {
                        e.printStackTrace();
                        CommonUtil.showTopicTypeError(resourceBean);
                    }
                    // Element 0 is the parent's user type name and element 1 the built question.
                    Object[] data = new Object[]{resourceBean.getmQuestionInfo().getUserTypeName(), question};
                    callback.callbackSuccess(data);
                }
            }).start();
        } else {
            callback.callbackSuccess(null);
        }
    }

    @Override
    public void getNotDoneTopic(@NonNull final RequestCallback<List<ResourceBean>> callback) {
        // Unlike getData, an empty id fails at once on the caller's thread, before any thread
        // starts.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            requestFail("传递过来的作业ID为空", callback);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                WorkList workList = getWorkBean(mStudentWorkId);
                if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                    requestFail("缺少作业信息!", callback);
                    return;
                }
                List<ResourceBean> been = getBeen(mStudentWorkId, workList.getWorkTopicIds(), 1);
                if (been == null || been.size() <= 0) {
                    requestFail("缺少题目信息", callback);
                    return;
                }

                // Ids collected here are excluded: results with area 2 and existDoing set, and
                // topics marked for help in this work.
                Set<String> havesDoingTopicIds = new HashSet<>();
                List<ResultV1> resultV1List = DBUtil.getResultV1Service().queryBuilder().where(ResultV1Dao.Properties.StudentWorkId.eq(mStudentWorkId), ResultV1Dao.Properties.Area.eq(2), ResultV1Dao.Properties.ExistDoing.eq(true))
                        .list();
                if (resultV1List != null) {
                    for (ResultV1 resultV1 : resultV1List) {
                        havesDoingTopicIds.add(resultV1.getTopicId());
                    }
                }

                List<TopicV1> topicV1List = DBUtil.getTopicV1Service().queryBuilder().where(TopicV1Dao.Properties.StudentWorkId.eq(mStudentWorkId), TopicV1Dao.Properties.Help.eq(true))
                        .list();
                if (topicV1List != null) {
                    for (TopicV1 topicV1 : topicV1List) {
                        havesDoingTopicIds.add(topicV1.getTopicId());
                    }
                }

                // Example: for topics A, B and C, where B has a matching result and C is marked
                // for help, only A is returned. Title entries and entries without question info
                // are dropped too.
                List<ResourceBean> returnBeen = new ArrayList<>();
                for (ResourceBean resourceBean : been) {
                    if (resourceBean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo contentInfo = resourceBean.getmQuestionInfo();
                    if (contentInfo == null) {
                        continue;
                    }
                    if (havesDoingTopicIds.contains(contentInfo.getQuestionId())) {
                        continue;
                    }
                    returnBeen.add(resourceBean);
                }
                requestSuccess(returnBeen, callback);
            }
        }).start();
    }


    @Override
    public void queryHaveNotProofread(@NonNull final RequestCallback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mStudentWorkId)) {
                    // Failures here call callbackFail directly, because requestFail accepts only
                    // list callbacks.
                    callback.callbackFail("传递过来的作业ID为空");
                    return;
                }
                WorkList workList = getWorkBean(mStudentWorkId);
                if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                    callback.callbackFail("缺少作业信息!");
                    return;
                }

                List<ResourceBean> been = getBeen(mStudentWorkId, workList.getWorkTopicIds(), 1);
                if (been == null || been.size() <= 0) {
                    callback.callbackFail("缺少题目信息!");
                    return;
                }

                // Becomes true as soon as one non-title topic's question id is in the unproofread
                // set; a null or empty set gives false without scanning.
                boolean have = false;
                Set<String> topicIdsSet = DBUtils.queryTopicIdsByNotProofread(mStudentWorkId);
                if (topicIdsSet != null && topicIdsSet.size() > 0) {
                    for (ResourceBean resourceBean : been) {
                        if (resourceBean.isTitle()) {
                            continue;
                        }
                        QuestionPoolContentInfo contentInfo = resourceBean.getmQuestionInfo();
                        if (contentInfo == null) {
                            continue;
                        }
                        if (topicIdsSet.contains(contentInfo.getQuestionId())) {
                            have = true;
                            break;
                        }
                    }
                }
                callback.callbackSuccess(have);
            }
        }).start();
    }

    @Nullable
    private List<ResourceBean> getBeen(@Nullable String studentWorkId, @Nullable List<String> topicIds, int type) {
        // The list is built once per instance; while mBeen is non-null, the arguments of later
        // calls are ignored.
        if (mBeen == null) {
            List<ResourceBean> dataBeen = TopicUtils.getResourceBeen(studentWorkId, false, topicIds, type, false);
            // A null or empty source clears both caches, so the next call queries again.
            if (dataBeen != null && dataBeen.size() > 0) {
                mBeen = new ArrayList<>();
                mParentTopicMap = new HashMap<>();
                for (ResourceBean resourceBean : dataBeen) {
                    // Title entries and entries with no question info are never added to the list
                    // or the map.
                    if (resourceBean.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo poolContentInfo = resourceBean.getmQuestionInfo();
                    if (poolContentInfo == null) {
                        continue;
                    }
                    try {
                        int systemType = ViewUtils.getSystemType(poolContentInfo.getQuestionSystemType());
                        // big topics: keep a copy of the parent and list its children instead
                        if (systemType == 7 || systemType == 9) {
                            mParentTopicMap.put(poolContentInfo.getQuestionId(), FileUtil.clone(resourceBean));
                            List<ResourceBean> childList = resourceBean.getChildList();
                            // A big topic with a null child list ends up only in the map and adds
                            // nothing to mBeen.
                            if (childList != null) {
                                mBeen.addAll(childList);
                            }
                        } else {
                            mBeen.add(resourceBean);
                        }
                    } catch (TypeException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mBeen = null;
                mParentTopicMap = null;
            }
        }
        return mBeen;
    }

    @Override
    @Nullable
    public WorkList getWorkBean(@NonNull String studentWorkId) {
        // The first non-null row is cached and returned by every later call, whatever id is
        // passed; a null result is not cached, so the query runs again.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    private void requestSuccess(@Nullable List<ResourceBean> been, @NonNull RequestCallback<List<ResourceBean>> callback) {
        callback.callbackSuccess(been);
    }

    private void requestFail(@Nullable String msg, @NonNull RequestCallback<List<ResourceBean>> callback) {
        callback.callbackFail(msg);
    }

    @Nullable
    @Override
    public ResourceBean getBigTopicResourceBean(String bigTopicId) {
        // Returns the clone stored by getBeen; null before any load, or for an empty or unknown
        // id.
        if (!TextUtils.isEmpty(bigTopicId) && mParentTopicMap != null && mParentTopicMap.containsKey(bigTopicId)) {
            return mParentTopicMap.get(bigTopicId);
        }
        return null;
    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        WorkList workList = getWorkBean(mStudentWorkId);
        // False when the id is empty or no work is stored. Otherwise it follows
        // the negation of ForHelpStateBean.isIgnoreCase for the work's teacher id.
        return workList != null && !ForHelpStateBean.isIgnoreCase(workList.getTeacherId());
    }
}
