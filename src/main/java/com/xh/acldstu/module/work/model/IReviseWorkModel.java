/*
 * Model for revising a work. It exposes the work's id, bean and question ids, and loads
 * ResourceBean items asynchronously.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

public interface IReviseWorkModel {

    WorkList getWorkBean(String workId);

    List<String> getQuestionIds();

    String getWorkId();

    void getData(RequestCallback<List<ResourceBean>> callback);

    /**
     * 题目加载大题,更新bean数据
     */
    void loadBigTopic(String topicId, RequestCallback<Object[]> callback);

    /**
     * 获取大题的ResourceBean
     */
    ResourceBean getBigTopicResourceBean(String topicId);
}
