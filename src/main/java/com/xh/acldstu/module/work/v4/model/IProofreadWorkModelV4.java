/*
 * Model contract for self-review of a work. getData loads the beans, and getNotProofreadTopic and
 * initNotProofreadTopic narrow them to questions still awaiting review. checkBeen re-checks a bean
 * list against a student work id. Every load reports through a RequestCallback rather than a
 * return value.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.SelectQuestionBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自主批改
 */
public interface IProofreadWorkModelV4 {

    List<String> getQuestionIds();  //获取题目id

    WorkList getWorkBean(String workId);  //获取workbean

    void getNotProofreadTopic(List<ResourceBean> resourceBeans, RequestCallback<List<ResourceBean>> callBack);  //筛选出未批改的题目

    boolean isAutoProofreadMatchCase();    //获取是否使用大小写跟标点

    void getData(RequestCallback<List<ResourceBean>> callback);   //获取当前自主批阅数据

    void queryBadQuestion(RequestCallback<String> callback);   //去查找有问题的题目(包含title的)

    void initNotProofreadTopic(List<ResourceBean> resourceBeans, RequestCallback<ArrayList<SelectQuestionBean>> callback);

    void checkBeen(String studentHomeWorkId, List<ResourceBean> been, RequestCallback<List<ResourceBean>> result);//验证当前list中的题目需不需要重新获取状态
}
