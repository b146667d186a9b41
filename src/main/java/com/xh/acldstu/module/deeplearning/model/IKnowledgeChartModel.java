/*
 * Contract for the knowledge chart data, made of three callback-based requests. One loads a
 * subject's school grade relations. One loads knowledge system data filtered by subject, grade,
 * changes type and user. One loads exercise recommendations for a knowledge id and a user. Each
 * result is delivered only through the passed callback.
 */
package com.xh.acldstu.module.deeplearning.model;

import android.support.annotation.NonNull;

import com.xh.acldstu.base.RequestCallback;
import com.xh.acldstu.bean.ChangesBean;
import com.xh.acldstu.bean.SchoolGradeBean;
import com.xh.acldstu.module.deeplearning.bean.ExerciseRecommendationBean;

import java.util.List;

public interface IKnowledgeChartModel {

    /**
     * 年级关联关系
     * @param subjectId
     * @param callback
     */
    void getSchoolGradeRela(int subjectId,
                            @NonNull RequestCallback<List<SchoolGradeBean>> callback);

    /**
     * 获取知识体系数据
     * @param subjectId
     * @param gradeId
     * @param userId
     * @param callback
     */
    void getKnowledgeData(int subjectId, int gradeId, int changesType, int userId,
                          @NonNull RequestCallback<List<ChangesBean>> callback);

    /**
     * 习题推荐
     */
    void getWeakData(String knowledgeId, long userId,
                     @NonNull RequestCallback<ExerciseRecommendationBean> callback);

}
