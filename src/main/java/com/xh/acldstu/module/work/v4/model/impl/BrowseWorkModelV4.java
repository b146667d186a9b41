/*
 * Loads a student's work and its questions for browsing. getData checks the id, resolves the
 * WorkList through getWorkBean, and builds numbered question beans in getBeen. It then passes the
 * beans through queryBadQuestion before reporting success. The work record, bean list and question
 * id list are cached in fields, so later calls reuse them instead of reading the database again.
 * getLocalData is separate: it converts beans the caller already holds into display items and
 * reports on the calling thread.
 */
package com.xh.acldstu.module.work.v4.model.impl;

import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.model.IBrowseWorkModelV4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseWorkModelV4 implements IBrowseWorkModelV4 {
    /**
     * Filled only by getBeen, and null until a load produces questions. It lists each top-level id
     * in order, followed directly by its child ids. Title ids are included too.
     */
    private List<String> questionIdsList = null;
    private WorkList mWork;
    private List<ResourceBean> mBeen;
    private String mStudentWorkId;
    /**
     * Set as a side effect of the check in getData. It is later used as the key for the
     * updated-question lookup.
     */
    private String workId;

    /**
     * The id is only stored here and is checked later in getData.
     */
    public BrowseWorkModelV4(String studentWorkId) {
        mStudentWorkId = studentWorkId;
    }

    @Override
    public List<String> getQuestionIds() {
        return questionIdsList;
    }

    @Override
    public void getData(RequestCallback<List<ResourceBean>> callback) {
        // Every outcome of this load is reported through the callback rather than returned.
        Task.getInstance().executor(() -> {
            if (TextUtils.isEmpty(mStudentWorkId)) {  //没有值，传递过来的对象不对
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }
            WorkList workList = getWorkBean(mStudentWorkId);
            // The assignment inside the condition stores workId for queryBadQuestion. A record
            // without a work id counts as missing.
            if (workList == null || TextUtils.isEmpty(workId = workList.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            List<ResourceBean> resourceBeans = getBeen(mStudentWorkId, workList.getWorkTopicIds());   //获取作业的题目
            if (resourceBeans == null || resourceBeans.size() <= 0) {   //没有题目的信息
                // Unlike the two earlier failures, which pass only a message, this one carries an
                // error code.
                callback.callbackFail(10006, "缺少题目信息");
                return;
            }

            queryBadQuestion(resourceBeans, callback);
        });
    }

    @Override
    public String getTitle() {
        // Returns an empty string, never null, before the work is loaded or when it has no name.
        if (mWork == null) return "";
        String workName = mWork.getName();
        return workName == null ? "" : workName;
    }

    @Override
    public WorkList getWorkBean(String workId) {
        // An empty id never queries and returns the cached record, which may be null. Once a
        // record is cached, it is returned for any id passed.
        if (TextUtils.isEmpty(workId)) return mWork;
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(workId);
        }
        return mWork;
    }

    /**
     * 获取本地的题目并设置题号
     */
    private List<ResourceBean> getBeen(String studentWorkId, List<String> topicIds) {
        // Numbering runs only on a load that yields questions. An empty or null result is returned
        // as is, so the next call tries again.
        if (mBeen == null || mBeen.size() <= 0) {
            if (mWork == null && !TextUtils.isEmpty(studentWorkId)) {
                mWork = getWorkBean(studentWorkId);
            }
            boolean isOpenOrganizeFunction = mWork != null && mWork.isOpenDisorder();
            // When no work record exists, both the disorder flag and the title filter flag are
            // false.
            mBeen = TopicUtils.getResourceBeen(studentWorkId, true, topicIds, 0, isOpenOrganizeFunction, mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));
            if (mBeen == null || mBeen.size() <= 0) {   //没有题目的信息
                return mBeen;
            }
            questionIdsList = new ArrayList<>();
            // topicNumber counts top-level questions from 1 and is increased right after each one
            // is numbered. It is therefore one ahead while that question's children are handled.
            int topicNumber = 1;
            int childNumber = 1;
            Map<String, Integer> mapBigTopic = new HashMap<>();
            Map<String, Integer> mapChildTopic = new HashMap<>();
            for (ResourceBean bean : mBeen) {
                String id = bean.getmQuestionInfo().getQuestionId();
                questionIdsList.add(id);
                // Title beans get an id entry but no number, and they advance no counter.
                if (bean.isTitle()) {
                    continue;
                }
                if (isParent(bean.getParentId())) {   //大题号
                    bean.getmQuestionInfo().setQuestionNumber(topicNumber + "");
                    bean.getmQuestionInfo().setOriQuestionNumber(topicNumber + "");
                    mapBigTopic.put(bean.getQuestionId(), topicNumber);
                    topicNumber++;
                } else {   //小题
                    // A sub-question takes its parent's number from mapBigTopic, so the parent
                    // must come earlier in the list. For example, the second sub-question under
                    // top-level 3 gets number 2 and original number 3.2.
                    int bigTopic = mapBigTopic.get(bean.getParentId());
                    childNumber = mapChildTopic.containsKey(bean.getParentId()) ? mapChildTopic.get(bean.getParentId()) + 1 : 1;
                    bean.getmQuestionInfo().setQuestionNumber(childNumber + "");
                    bean.getmQuestionInfo().setOriQuestionNumber(bigTopic + "." + childNumber);
                    mapChildTopic.put(bean.getParentId(), childNumber);
                }
                List<ResourceBean> lists = bean.getChildList();   //小题里面的集合
                if (lists == null) continue;
                int oriNum = 1;
                for (ResourceBean child : lists) {  //根据父亲ID，设置小题号跟大题号
                    QuestionPoolContentInfo childInfo = child.getmQuestionInfo();
                    if (childInfo == null) continue;
                    childInfo.setQuestionNumber(oriNum + "");
                    // For example, while top-level question 2's children are handled, topicNumber
                    // is already 3, so 3 - 1 makes its third child 2.3.
                    childInfo.setOriQuestionNumber((isParent(bean.getParentId()) ? topicNumber - 1 : topicNumber) + "." + oriNum);   //加小题，题号是根据大题的数量来进行排列
                    oriNum++;
                    questionIdsList.add(childInfo.getQuestionId());
                }
            }
        }
        return mBeen;
    }

    private boolean isParent(String parentId) {
        // A null or empty parent id, or the string 0, marks a top-level question.
        return TextUtils.isEmpty(parentId) || "0".equals(parentId);
    }

    @Override
    public void getLocalData(List<ResourceBean> resourceBeans, RequestCallback<List<ItemEntity>> callback) {
        List<ItemEntity> itemEntities = new ArrayList<>();
        for (ResourceBean bean : resourceBeans) {
            bean.getmQuestionInfo().getQuestionId();
            // A title becomes a title item whose text is its question number followed by its stem.
            // Any other bean is wrapped as a question item.
            if (bean.isTitle()) {
                itemEntities.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_TITLE, bean.getmQuestionInfo().getQuestionNumber() + bean.getmQuestionInfo().getStemContent()));
            } else
                itemEntities.add(new ItemEntity(ItemEntity.Type.TYPE_TOPIC_QUESTION, bean));
        }
        // Reports synchronously, and an empty input list yields an empty result.
        callback.callbackSuccess(itemEntities);
    }

    private void queryBadQuestion(List<ResourceBean> itemEntities, RequestCallback<List<ResourceBean>> callback) {
        List<String> questionIds = getQuestionIds();
        // With no question ids, success is reported at once without calling the updated-question
        // lookup.
        if (Utils.isListEmpty(questionIds)) {
            callback.callbackSuccess(itemEntities);
            return;
        }

        // Both outcomes of the lookup report success with the same bean list, so browsing
        // continues either way.
        new BadQuestionAmendModel().getUpdatedQuestions(workId, questionIds, new RequestCallback<List<UpdatedQuestionBean>>() {
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> updatedQuestionBeans) {
                callback.callbackSuccess(itemEntities);
            }

            @Override
            protected void onFail(int errorCode, String errorMsg, String modelKey, String version) {
                callback.callbackSuccess(itemEntities);
            }
        });
    }
}
