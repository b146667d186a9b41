/*
 * Contract for loading a student's work as list items for the given topic ids, delivered through a
 * callback.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.ItemEntity;

import java.util.List;

public interface IBrowseWorkOldModel {
    void getStudentWork(String studentWorkId, List<String> topicIds, RequestCallback<List<ItemEntity>> callback);
}
