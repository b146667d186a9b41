/*
 * Contract for fetching knowledge data for one knowledge point, filtered by subject, changes type
 * and user, with the list delivered through the callback.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ChangesBean;

import java.util.List;

public interface IKnowledgeDetailModel {

    void getKnowledgeData(String knowledgePointId, int subjectId, int changesType, long userId,
                          @NonNull RequestCallback<List<ChangesBean>> callback);

}
