/*
 * Loads a student's work for revision and keeps only the questions to be revised. If a default
 * topic id was given, every question is kept; otherwise only those whose ids are in the revise set
 * stored in the database are kept. getData builds and caches that list through getBeen. While
 * building it, getBeen records each grouped parent question of types 7 and 9 as a cloned copy
 * keyed by its id. loadBigTopic and getBigTopicResourceBean later serve those copies, so both
 * return nothing until getData has run. The work record is cached in mWork and reused for the work
 * id.
 */
package com.xh.acldstu.module.work.v4.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.bean.QuestionDataBean;
import com.xh.acldstu.module.work.v4.model.IReviseWorkModelV4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReviseWorkModelV4 implements IReviseWorkModelV4 {

    private String mStudentWorkId;
    private String mDefaultTopicId;
    private WorkList mWork;
    private List<ResourceBean> mBeen;
    /**
     * Holds clones, so changes made to the listed child beans are not seen through these parent
     * entries.
     */
    private Map<String, ResourceBean> mParentTopicMap;
    /**
     * Replaced on every rebuild; parent ids come before their children's ids.
     */
    private List<String> questionIdsList = null;

    public ReviseWorkModelV4(String mStudentWorkId, String defaultTopicId) {
        this.mStudentWorkId = mStudentWorkId;
        this.mDefaultTopicId = defaultTopicId;
    }

    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }

    @Override
    public void getData(RequestCallback<List<ResourceBean>> callback) {
        Task.getInstance().executor(()->{
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            mBeen = null;
            List<ResourceBean> been = getBeen(mStudentWorkId, workList.getWorkTopicIds(), mDefaultTopicId);
            // An empty list fails here too, including when no question is in the revise set.
            if (been == null || been.size() <= 0) {
                callback.callbackFail(10006,"缺少题目信息");
                return;
            }
            callback.callbackSuccess(been);
        });
    }

    @Override
    public void loadBigTopic(String questionId, RequestCallback<Object[]> callback) {
        Object[] source = null;
        if (!TextUtils.isEmpty(questionId) && mParentTopicMap != null && mParentTopicMap.containsKey(questionId)) {
            ResourceBean bigContent = mParentTopicMap.get(questionId);
            String questionTypeName = bigContent.getmQuestionInfo().getUserTypeName();
            QuestionDataBean dataBean = new QuestionDataBean();
            String workId = getWorkId();
            List<HandwritingBean> handwriting = HandwritingBean.queryHandwriting(questionId,mStudentWorkId,workId);
            dataBean.setHandwriting(handwriting);
            source = new Object[]{workId,questionTypeName,bigContent,dataBean};
        }
        callback.callbackSuccess(source);
    }

    @Override
    public String getWorkId() {
        WorkList workList = getWorkBean(mStudentWorkId);
        return workList == null ? null : workList.getWorkId();
    }

    /**
     * Rebuilds only when the cached list is null or empty; getData clears it first so each load
     * queries afresh.
     */
    private List<ResourceBean> getBeen(String studentWorkId,List<String> topicIds,String defaultTopicId) {
        if (mBeen == null || mBeen.size() <= 0) {
            List<ResourceBean> orginContentList = TopicUtils.getResourceBeen(studentWorkId, false,topicIds, 4,
                    mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));
            questionIdsList = new ArrayList<>();
            if (orginContentList != null && orginContentList.size() > 0) {
                mBeen = new ArrayList<>();
                Set<String> reviseTopicList = DBUtils.queryTopicIdsByRevise(studentWorkId);
                mParentTopicMap = new HashMap<>();
                QuestionPoolContentInfo question;
                List<ResourceBean> childList;
                for(ResourceBean resourceBean:orginContentList) {
                    if(resourceBean.isTitle()) {
                        continue;
                    }
                    question = resourceBean.getmQuestionInfo();
                    if(question == null) {
                        continue;
                    }
                    String questionId = question.getQuestionId();
                    questionIdsList.add(questionId);
                    int systemType = 0;
                    try {
                        systemType = ViewUtils.getSystemType(question.getQuestionSystemType());
                        if(systemType == 7 || systemType == 9) { //是阅读、听力
                            // The parent is recorded before the child check, so a grouped question
                            // with no children is still served by loadBigTopic.
                            mParentTopicMap.put(questionId, FileUtil.clone(resourceBean));
                            childList = resourceBean.getChildList();
                            if(childList == null) {
                                continue;
                            }
                            for(ResourceBean childBean:childList) {
                                question = childBean.getmQuestionInfo();
                                if(question == null) {
                                    continue;
                                }
                                questionIdsList.add(question.getQuestionId());
                                if(!TextUtils.isEmpty(defaultTopicId)) {//指定了默认题目时全部加入
                                    mBeen.add(childBean);
                                }else if (contains(reviseTopicList,question.getQuestionId())) {
                                    mBeen.add(childBean);
                                }
                            }
                        }else {//非阅读、听力
                            if(!TextUtils.isEmpty(defaultTopicId)) {//指定了默认题目时全部加入
                                mBeen.add(resourceBean);
                            }else if (contains(reviseTopicList,questionId)) {
                                mBeen.add(resourceBean);
                            }
                        }
                    }catch (TypeException e){
                        e.printStackTrace();
                    }
                }
            } else {
                // Clearing the map here means no grouped parent can be looked up after an empty
                // load.
                mBeen = null;
                mParentTopicMap = null;
            }
        }

        return mBeen;
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // An empty id returns the cached record, possibly null, without querying the database.
        if (TextUtils.isEmpty(studentWorkId)) {
            return mWork;
        }
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    private boolean contains(Set<String> containerSet,String value) {
        return containerSet != null
                && containerSet.size() > 0
                && containerSet.contains(value);
    }

    @Override
    public ResourceBean getBigTopicResourceBean(String questionId) {
        ResourceBean tempBean = null;
        if (!TextUtils.isEmpty(questionId) && mParentTopicMap != null && mParentTopicMap.containsKey(questionId)) {
            tempBean = mParentTopicMap.get(questionId);
        }
        return tempBean;
    }
}
