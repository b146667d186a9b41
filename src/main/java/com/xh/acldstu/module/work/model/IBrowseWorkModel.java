/*
 * Model for browsing one work. It offers synchronous lookups for the work bean, question ids and
 * title, and loads list items asynchronously through a RequestCallback.
 */
package com.xh.acldstu.module.work.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface IBrowseWorkModel {

    WorkList getWorkBean(String workId);

    List<String> getQuestionIds();

    String getTitle();

    void getData(RequestCallback<List<ItemEntity>> callback);
}
