/*
 * Model contract for revising a work. It loads the question beans and one big topic's
 * sub-questions through callbacks, and exposes the work record, question ids and the current work
 * id.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

/**
 * 订正作业
 */
public interface IReviseWorkModelV4 {
    List<String> getQuestionIds();//获取题目里面ID

    void getData(RequestCallback<List<ResourceBean>> callback);//获取work数据


    WorkList getWorkBean(String workId);  //获取workbean

    ResourceBean getBigTopicResourceBean(String bigTopicId);  //返回当前题的bigtopic

    void loadBigTopic(String bigTopicId, RequestCallback<Object[]> callback);  //loadbigbean

    String getWorkId();   //当前作业Id
}
