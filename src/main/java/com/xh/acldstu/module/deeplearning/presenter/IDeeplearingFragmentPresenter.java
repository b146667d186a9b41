/*
 * Contract for the deep-learning home presenter: subject tabs, plus a chosen subject that
 * DeeplearingFragmentPresenter stores per user.
 */
package com.xh.acldstu.module.deeplearning.presenter;

/**
 * 深度学习首页
 */
public interface IDeeplearingFragmentPresenter {
    void initSubjects();

    /**
     * 保存用户选择的科目
     * @param subjectId
     */
    void saveSubject(int subjectId);

    /**
     * 获取用户选择的科目
     */
    int getSubjectId();
}
