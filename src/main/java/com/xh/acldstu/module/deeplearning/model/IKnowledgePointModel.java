/*
 * Contract for knowledge point data. It loads the detail bean for one knowledge id and,
 * separately, a list of strings for that id, each through its own callback.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.module.deeplearning.bean.KnowedgePointDetailBean;

import java.util.List;

public interface IKnowledgePointModel {

    /**
     * 获取知识点数据
     * @param knowledgeId
     * @param callback
     */
    void getKnowledgePointData(String knowledgeId,
                               @NonNull RequestCallback<KnowedgePointDetailBean> callback);

    void getQuestionList(String knowledgeId, @NonNull RequestCallback<List<String>> callback);


}
