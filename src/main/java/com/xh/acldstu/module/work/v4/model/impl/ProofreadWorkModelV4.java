/*
 * Loads a student's work for proofreading from the local work database and the question widget
 * service, and reports results through RequestCallback, mostly from a Task background executor.
 * getData builds the numbered question list through getBeen and fills mQuestionIds. It then calls
 * getUpdatedQuestions but passes the list on whatever the outcome. checkBeen, getNotProofreadTopic
 * and initNotProofreadTopic take that list back and narrow or summarise it using the service's
 * proofreadable and not-yet-proofread counts. The work record is cached in mWork by getWorkBean
 * and shared by every path, including getBeen and both queryBadQuestion methods.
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
import com.xh.acldstu.module.homework.solve.QuestionAnswer;
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.model.impl.BadQuestionAmendModel;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.utils.ViewUtils;
import com.xh.acldstu.module.work.v4.model.IProofreadWorkModelV4;
import com.pribelio.widget.question.api.ApiWidgetQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProofreadWorkModelV4 implements IProofreadWorkModelV4 {

    private String mStudentWorkId;
    /**
     * Filled by the first getWorkBean call that finds a record, and then returned for every later
     * student work id.
     */
    private WorkList mWork;
    /**
     * Either the list built by checkBeen or null; getBeen returns it unchanged when it is
     * non-empty, which is why getData clears it first.
     */
    private List<ResourceBean> mBeen;
    /**
     * Every question id in getBeen's order, parents followed by their children, reused and cleared
     * on each rebuild.
     */
    private List<String> mQuestionIds = null;

    public ProofreadWorkModelV4(String studentWorkId) {
        this.mStudentWorkId = studentWorkId;
    }

    @Override
    public void getData(RequestCallback<List<ResourceBean>> callback) {
        // The id check runs inside the background task, so even that failure reaches the callback
        // off the calling thread.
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
            // Forces getBeen to rebuild from the database rather than return whatever checkBeen
            // last stored.
            mBeen = null;
            List<ResourceBean> beanList = getBeen(mStudentWorkId, workList.getWorkTopicIds());
            if(beanList == null) {
                callback.callbackFail(10006,"缺少题目信息");
                return;
            }
            // By here getWorkBean has cached a non-null mWork, which queryBadQuestion dereferences
            // for the work id.
            queryBadQuestion(beanList, callback);
        });
    }

    @Override
    public void getNotProofreadTopic(List<ResourceBean> been, RequestCallback<List<ResourceBean>> callback) {
        // Unlike getData, an empty id fails on the calling thread before any background work
        // starts.
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        Task.getInstance().executor(()->{
            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            if(been == null) {
                callback.callbackFail(10006,"缺少题目信息");
                return;
            }
            List<String> idList = new ArrayList<>();
            // Titles and child-less entries contribute their ids too; only the matching loop below
            // skips them.
            for(ResourceBean content:been) {
                idList.add(content.getQuestionId());
            }
            List<ResourceBean> result = new ArrayList<>();
            Map<String, Integer> notProofInfoMap = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getNotProofQuestionInfo(idList, mStudentWorkId);
            // A null or empty map leaves result empty, and that empty list is still reported as
            // success.
            if (notProofInfoMap != null && notProofInfoMap.size() > 0) {
                Set<String> quesIdSet = notProofInfoMap.keySet();
                for(ResourceBean content:been) {
                    if(content.isTitle()) {
                        continue;
                    }
                    QuestionPoolContentInfo question = content.getmQuestionInfo();
                    if(question == null) {
                        continue;
                    }
                    // A question matches on its own id or, failing that, on its source id.
                    if(contains(quesIdSet,question.getQuestionId())) {
                        result.add(content);
                    }else if(content.getSourceId() != null && contains(quesIdSet,content.getSourceId())){
                        result.add(content);
                    }
                }
            }
            callback.callbackSuccess(result);
        });
    }

    /**
     * Returns the top-level entries, including titles, and numbers the questions in place. For
     * example, if the third non-title entry is of type 7 with two children, the parent gets "3"
     * and the children get numbers "1" and "2" with original numbers "3.1" and "3.2".
     */
    private List<ResourceBean> getBeen(String studentWorkId,List<String> topicIds) {
        if(TextUtils.isEmpty(studentWorkId)){
            return null;
        }
        if (mBeen != null && mBeen.size() > 0) {
            return mBeen;
        }
        // The second condition always holds here, because an empty id has already returned null.
        if (mWork == null && !TextUtils.isEmpty(studentWorkId)) {
            mWork = getWorkBean(studentWorkId);
        }
        if(mQuestionIds == null) {
            mQuestionIds = new ArrayList<>();
        }else{
            mQuestionIds.clear();
        }
        List<ResourceBean> beanList =
                TopicUtils.getResourceBeen(studentWorkId, false, topicIds, 3, mWork != null && mWork.isOpenDisorder(), mWork != null && TopicUtils.isFilterTitle(mWork.getWorkFlag()));

        int index = 1;
        QuestionPoolContentInfo content;
        List<ResourceBean> childList;
        for(ResourceBean contentBean:beanList) {
            if(contentBean.isTitle()) {
                continue;
            }
            content = contentBean.getmQuestionInfo();
            if(content == null) {
                continue;
            }
            contentBean.getmQuestionInfo().setQuestionNumber(index + "");
            contentBean.getmQuestionInfo().setOriQuestionNumber(index + "");
            mQuestionIds.add(content.getQuestionId());
            // If getSystemType throws, the question keeps its number and index still advances, but
            // its children are neither numbered nor collected.
            try {
                int systemType = ViewUtils.getSystemType(content.getQuestionSystemType());
                if(systemType == 7 || systemType == 9) {//阅读 听力
                    childList = contentBean.getChildList();
                    if(childList != null) {
                        int subIndex = 1;
                        for(ResourceBean childBean:childList) {
                            content = childBean.getmQuestionInfo();
                            if(content == null) {
                                continue;
                            }
                            content.setQuestionNumber(subIndex+"");
                            content.setOriQuestionNumber(index+"."+subIndex);
                            subIndex++;
                            mQuestionIds.add(content.getQuestionId());
                        }
                    }
                }
            }catch (TypeException e){
                e.printStackTrace();
            }
            index++;
        }
        //题目中加入小题，最终结果
        return beanList;
    }

    @Override
    public void checkBeen(String studentWorkId, List<ResourceBean> mBeans, RequestCallback<List<ResourceBean>> callback) {
        if (mBeans != null && mBeans.size() > 0) {
            Map<String,Integer> proofTopicTask =
                    ApiWidgetQuestion.Companion.getInstance().getStuDataService().getCanProofQuestionInfo(studentWorkId);
            if(proofTopicTask != null) {
                Set<String> proofTopicIdSet = proofTopicTask.keySet();
                mBeen = new ArrayList<>();
                QuestionPoolContentInfo content;
                List<ResourceBean> childList;
                for(ResourceBean contentBean:mBeans) {
                    if(contentBean.isTitle()) {
                        continue;
                    }
                    content = contentBean.getmQuestionInfo();
                    if(content == null) {
                        continue;
                    }
                    try {
                        int systemType = ViewUtils.getSystemType(content.getQuestionSystemType());
                        if(systemType != 7 && systemType != 9) {//不是阅读、听力
                            if(contains(proofTopicIdSet,content.getQuestionId())) {
                                mBeen.add(contentBean);
                            }else if(contentBean.getSourceId() != null && contains(proofTopicIdSet,contentBean.getSourceId())){
                                mBeen.add(contentBean);
                            }

                        }else {//阅读、听力
                            childList = contentBean.getChildList();
                            if(childList == null) {
                                continue;
                            }
                            for(ResourceBean childBean:childList) {
                                content = childBean.getmQuestionInfo();
                                if(content == null) {
                                    continue;
                                }
                                if(contains(proofTopicIdSet,content.getQuestionId())) {
                                    mBeen.add(childBean);
                                }
                            }
                        }
                    }catch (TypeException e){
                        e.printStackTrace();
                    }
                }
            }

        } else {
            mBeen = null;
        }
        callback.callbackSuccess(mBeen);
    }

    @Override
    public boolean isAutoProofreadMatchCase() {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            return false;
        }
        // This local shadows the field; getWorkBean has already cached the record in the field.
        WorkList mWork = getWorkBean(mStudentWorkId);
        return mWork != null && !ForHelpStateBean.isIgnoreCase(mWork.getTeacherId());
    }

    @Override
    public WorkList getWorkBean(String studentWorkId) {
        // A null query result leaves the cache empty, so the next call queries again.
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

    /**
     * Maps a question's unproofread answer count to a state: 2 when none remain (zero or
     * negative), 1 when some but not all remain, and 0 otherwise. With 4 answers, 0 gives 2, 1
     * gives 1, and 4 (or more) gives 0.
     */
    private int getQuestionState(int totalQuesCount, int notProofCount) {
        int state = 2;
        if(notProofCount <= 0) {
            state = 2;
        }else if(notProofCount < totalQuesCount) {
            state = 1;
        }else {
            state = 0;
        }
        return state;
    }

    @Override
    public void initNotProofreadTopic(List<ResourceBean> been, RequestCallback<ArrayList<SelectQuestionBean>> callback) {
        if (TextUtils.isEmpty(mStudentWorkId)) {
            callback.callbackFail("传递过来的作业ID为空");
            return;
        }
        Task.getInstance().executor(()->{
            ArrayList<SelectQuestionBean> beanList = new ArrayList<>();
            WorkList work = getWorkBean(mStudentWorkId);

            if (work == null || TextUtils.isEmpty(work.getWorkId())) {
                callback.callbackFail("缺少作业信息!");
                return;
            }
            boolean needOptional = work.needOptional();
            if(been == null) {
                callback.callbackFail(10006,"缺少题目信息");
                return;
            }
            List<String> idList = new ArrayList<>();
            for(ResourceBean content:been) {
                idList.add(content.getQuestionId());
            }
            Map<String, Integer> notProofInfoMap = ApiWidgetQuestion.Companion.getInstance().getStuDataService().getNotProofQuestionInfo(idList, mStudentWorkId);

            // Only questions with at least one answer produce an entry; top-level entries are
            // examined, not children.
            for (ResourceBean resourceBean : been) {
                if(resourceBean == null || resourceBean.isTitle()) {
                    continue;
                }
                QuestionPoolContentInfo question = resourceBean.getmQuestionInfo();
                if(question == null) {
                    continue;
                }
                String questionId = question.getQuestionId();
                if (TextUtils.isEmpty(questionId)) {
                    continue;
                }
                List<QuestionAnswer> questionAnswers = resourceBean.getmQuestionAnswers();
                if (questionAnswers != null && questionAnswers.size() > 0) {
                    question = resourceBean.getmQuestionInfo();
                    int notProofCount = 0;
                    if(notProofInfoMap != null && notProofInfoMap.containsKey(questionId)){
                        // Questions missing from the map count as fully proofread (0 remaining).
                        notProofCount = notProofInfoMap.get(questionId);
                    }
                    int questionState = getQuestionState(questionAnswers.size(), notProofCount);
                    // parseInt depends on the plain numeric numbers that getBeen assigns to
                    // top-level questions; a null or non-numeric number throws here.
                    SelectQuestionBean selectBean = new SelectQuestionBean(question.getQuestionId(), Integer.parseInt(question.getQuestionNumber()), question.getOriQuestionNumber(),
                            questionState, false, needOptional && resourceBean.isOptional());
                    beanList.add(selectBean);
                }
            }
            // Ordering comes from SelectQuestionBean's own natural ordering.
            Collections.sort(beanList);
            callback.callbackSuccess(beanList);
        });
    }

    @Override
    public void queryBadQuestion(RequestCallback<String> callback) {
        List<String> idList = getQuestionIds();
        if(Utils.isListEmpty(idList)) {//没有题目
            callback.callbackSuccess("");
            return;
        }
        new BadQuestionAmendModel().getUpdatedQuestions(mWork.getWorkId(), idList,new RequestCallback<List<UpdatedQuestionBean>>(){
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> updatedQuestionBeans) {
                callback.callbackSuccess("");
            }
            @Override
            protected void onFail(int errorCode, String errorMsg, String exception, String url) {
                callback.callbackSuccess("");
            }
        });
    }

    @Override
    public List<String> getQuestionIds() {
        return mQuestionIds;
    }

    /**
     * Always passes the same beanList on, whether or not the updated-question request succeeds.
     */
    private void queryBadQuestion(List<ResourceBean> beanList, RequestCallback<List<ResourceBean>> callback) {
        List<String> idList = getQuestionIds();
        if(Utils.isListEmpty(idList)) {//没有题目
            callback.callbackSuccess(beanList);
            return;
        }
        new BadQuestionAmendModel().getUpdatedQuestions(mWork.getWorkId(), idList,new RequestCallback<List<UpdatedQuestionBean>>(){
            @Override
            protected void onSuccess(List<UpdatedQuestionBean> updatedQuestionBeans) {
                callback.callbackSuccess(beanList);
            }
            @Override
            protected void onFail(int errorCode, String errorMsg, String exception, String url) {
                callback.callbackSuccess(beanList);
            }
        });
    }
}
