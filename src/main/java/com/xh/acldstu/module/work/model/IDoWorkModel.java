/*
 * Model behind doing a work, which also acts as a keyboard source through IBaseKeyboard.
 * Synchronous getters expose the work bean, question ids, a play speed multiple and two option
 * flags. Loading, submitting and state checks all report through RequestCallback. Big topics are
 * handled by id, through a load call and a separate getter for their ResourceBean.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.keyboard.IBaseKeyboard;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.ArrayList;
import java.util.List;

public interface IDoWorkModel extends IBaseKeyboard {

    WorkList getWorkBean(String workId);

    List<String> getQuestionIds();

    float getPlayMultiple();

    /**
     * initDoWorkInfo delivers an ArrayList of SelectQuestionBean, while getData and
     * getNotDoneTopic deliver ResourceBean lists.
     */
    void initDoWorkInfo(RequestCallback<ArrayList<SelectQuestionBean>> callback);

    boolean isAutoProofreadMatchCase();

    boolean canHelp();


    void getData(RequestCallback<List<ResourceBean>> callback);

    /**
     * 题目加载大题,更新bean数据
     */
    void loadBigTopic(String topicId, RequestCallback<Object[]> callback);

    /**
     * 获取大题的ResourceBean
     */
    ResourceBean getBigTopicResourceBean(String topicId);

    void submitWork(RequestCallback<String> callback);

    /**
     * 是否有未批阅的题目
     */
    void queryHaveNotProofread(RequestCallback<Boolean> callback);

    /**
     * 获取未完成的题目
     */
    void getNotDoneTopic( RequestCallback<List<ResourceBean>> callback);
}
