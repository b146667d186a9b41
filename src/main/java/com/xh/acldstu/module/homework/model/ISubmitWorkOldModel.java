/*
 * Contract for an old-format work addressed by path: loading its items for given topic ids,
 * submitting user answers through a callback, and returning its WorkList record directly.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface ISubmitWorkOldModel {
    void getList(String path, List<String> topicIds, RequestCallback<List<ItemEntity>> callback);

    void submit(String path, List<String> userAnswers, RequestCallback<String> callback);

    WorkList getWorkBean(String path);
}
