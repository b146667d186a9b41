/*
 * Contract for loading a paper work's data by id through a callback and returning its question ids
 * directly.
 */
package com.xh.acldstu.module.homework.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldstu.module.homework.bean.PaperLookWorkResponse;

import java.util.List;

public interface IPaperLookWorkModel {

    void getData(String workId, RequestCallback<PaperLookWorkResponse> callback);

    List<String> getQuestionIds();

}
