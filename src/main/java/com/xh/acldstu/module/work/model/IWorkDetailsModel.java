/*
 * Model for one work's details. It has synchronous getters for the bean, question ids, title and
 * revise count, an asynchronous submit, and a details load that returns a WorkDetailsResponse.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.work.bean.WorkDetailsResponse;

import java.util.List;

public interface IWorkDetailsModel {

    WorkList getWorkBean(String workId);

    List<String> getQuestionIds();

    String getTitle();

    int getReviseNum();

    void onSubmit(RequestCallback<String> callback);

    void getData(RequestCallback<WorkDetailsResponse> callback);

}
