/*
 * Model contract for the V5 submit flow: getData loads a resource list, getCheckData takes a list
 * and yields a SubmitResponse, and onSubmit sends images. These report through a RequestCallback
 * instead of a return value, while the rest are direct lookups.
 */
package com.xh.acldstu.module.work.v5.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.SubmitResponse;
import com.xh.acldstu.module.work.v5.model.impl.SubmitDataModelV5;

import java.util.List;

public interface ISubmitWorkModelV5 {

    void onSubmit(List<ResourceBean> imgs, RequestCallback<String> callback,  SubmitDataModelV5.Call call);

    void queryBadQuestion(RequestCallback<String> callback);

    String getTitle();

    boolean isAutoProofreadMatchCase();

    WorkList getWorkBean(String workId);

    List<String> getQuestionIds();

    void getData(RequestCallback<List<ResourceBean>> callback);

    void getCheckData(List<ResourceBean> beans,  RequestCallback<SubmitResponse> callback);
}
