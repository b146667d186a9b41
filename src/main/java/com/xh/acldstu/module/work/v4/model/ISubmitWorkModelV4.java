/*
 * Model contract for the submit step. It loads question display items, submits the work with a
 * string result, and exposes the work record, title, ids and the matching setting.
 */
package com.xh.acldstu.module.work.v4.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

/**
 * 提交作业Model
 */
public interface ISubmitWorkModelV4 {

    WorkList getWorkBean(String studentId); //获取作业

    List<String> getQuestionIds();  //获取题目ID

    void getData(RequestCallback<List<ItemEntity>> callback);   //获取题目信息

    void onSubmit(RequestCallback<String> callback);   //提交作业

    String getTitle();

    boolean isAutoProofreadMatchCase();    //获取是否使用大小写跟标点
}
