/*
 * Contract for the knowledge-point screen: load points, then list questions for a category id.
 */
package com.xh.acldstu.module.deeplearning.presenter;

/**
 *  知识点界面
 */
public interface IKnowledgePointPresenter {

    void getKnowledgePointData();

    void getQuestionList(String categoryId);
}
