/*
 * Contract for fetching the data of a work list entry and submitting question ids under a path,
 * with each call reporting through a callback.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.bean.LookWorkResponse;
import com.xh.acldstu.bean.WorkList;

import java.util.List;

public interface ILookWorkOldModel {
    void getList(WorkList workList, RequestCallback<LookWorkResponse> callback);
    void submit(String path, List<String> questionIdList, RequestCallback<String> callback);
}
