/*
 * Model contract for a work's details page. It loads a WorkDetailsResponse through a callback,
 * submits with a string result, and exposes the work record, title, question ids and revisable
 * count.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;

import java.util.List;

/**
 * 作业详情
 */
public interface IWorkDetailsModelV4 {

    WorkList getWorkBean(String workId);  //获取workbean

    List<String> getQuestionIds();  //获取题目id

    void getData(RequestCallback<WorkDetailsResponse> callback);  //获取当前work的实体

    String getTitle();  //获取标题

    int getReviseNum();  //获取可订正题目的数量

    void onSubmit(RequestCallback<String> callback);
}
