/*
 * Contract for loading a paper work by id and submitting a parameter string for it, with results
 * reported through callbacks.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.homework.bean.PaperDoWorkResponse;

public interface IPaperDoWorkModel {

    void getData(String workId, RequestCallback<PaperDoWorkResponse> callback);

    void onSubmit(String workId, String parameter, RequestCallback<String> callback);
}
