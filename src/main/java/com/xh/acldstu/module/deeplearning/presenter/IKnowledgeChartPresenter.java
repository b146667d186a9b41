/*
 * Contract for the knowledge-chart presenter: chart data for a subject and grade, detail for one
 * point, the weakest points, and the school grade relation.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 *  知识点图谱
 */
public interface IKnowledgeChartPresenter extends IBasePresenter {
    void getKnowledgeData(int subjectId, int gradleId);

    /**
     * 获取详细知识点数据
     * @param id
     */
    void getDetailData(String id);

    /**
     * 获取弱点知识点top 3
     */
    void getWeakData();

    void getSchoolGradeRela();
}
