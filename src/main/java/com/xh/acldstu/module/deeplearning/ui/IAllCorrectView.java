/*
 * View for an all-correct result: status codes plus correct and total question counts.
 */
package com.xh.acldstu.module.deeplearning.ui;

public interface IAllCorrectView extends IBaseKnowledgeView {
    void showSourceData(int knowledgeStatus, int abilityStatus, int correctQuestions, int allQuestions);
}
