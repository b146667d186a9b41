package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.module.deeplearning.bean.TiMuIdsBean;

import java.util.List;

/**
 * Requests question ids from the question bank. The ids arrive through the callback.
 */
public interface IKnowledgeBaseModel {

    /**
     * 获取题库的题目ID
     * @param subjectId
     * @param gradeId
     * @param chapterId
     * @param knowledgeIds
     * @param callback
     */
    void getTiMuIds(int subjectId, int gradeId, String chapterId, List<String> knowledgeIds,
                    @NonNull RequestCallback<TiMuIdsBean> callback);
}
