/*
 * Model for submitting a work. It supplies the work bean, question ids and title, loads list
 * items, and submits with a String result delivered through RequestCallback.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface ISubmitWorkModel {

    WorkList getWorkBean(String workId);

    List<String> getQuestionIds();

    String getTitle();

    void onSubmit(RequestCallback<String> callback);

    boolean isAutoProofreadMatchCase();

    void getData(RequestCallback<List<ItemEntity>> callback);
}
