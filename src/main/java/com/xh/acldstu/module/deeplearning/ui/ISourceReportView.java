/*
 * Score report view: weak points as untyped objects, target score and overall grade strings, and
 * status and question counts.
 */
package com.xh.acldstu.module.deeplearning.ui;

import java.util.List;

public interface ISourceReportView extends IBaseKnowledgeView {

    void showWeakPoints(List<Object> weakPoints);

    void setScore(String targetScore,String allGrade);

    void showSourceData(int knowledgeStatus,int abilityStatus,int correctQuestions,int allQuestions);
}
