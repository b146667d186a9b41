/*
 * Model contract for answering a work, built on IBaseKeyboard. It adds loading of the work's
 * questions and of one big topic's sub-questions through callbacks. It also exposes settings such
 * as playback speed and case and punctuation matching. Further queries filter unanswered
 * questions, look for updated questions, and check whether finished answers await self-review.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.keyboard.IBaseKeyboard;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题模块
 */
public interface IDoWorkModelV4 extends IBaseKeyboard {
    List<String> getQuestionIds();  //获取题目id

    WorkList getWorkBean(String workId);  //获取workbean

    void getData(RequestCallback<List<ResourceBean>> callback);  //获取当前作业数据

    float getPlayMultiple();  //获取播放倍速

    boolean isAutoProofreadMatchCase();  //自主批阅是否区分大小写跟标点

    ResourceBean getBigTopicResourceBean(String bigTopicId);  //根据ID获取大题的信息

    /**
     * Delivers an untyped Object array, so callers must know its layout.
     */
    void loadBigTopic(String bigTopicId, RequestCallback<Object[]> callback);   //装载大题里面的小题

    void initDoWorkInfo(boolean hasShowCorrectQuestion, List<ResourceBean> resourceBeans, RequestCallback<ArrayList<SelectQuestionBean>> callback);

    void getNotDoneTopic(List<ResourceBean> resourceBeans, RequestCallback<List<ResourceBean>> callBack);   //获取未做的题目

    void queryBadQuestion(RequestCallback<String> callback);   //去查找有问题的题目(包含title的)

    boolean canHelp();

    void queryHaveNotProofread(List<ResourceBean> resourceBeans, RequestCallback<Boolean> callback);//是否有题目做完等待批阅

}
