/*
 * Contract for the all-correct screen's presenter; AllCorrectPresenterImpl answers it from its
 * launch intent.
 */
package com.xh.acldstu.module.deeplearning.presenter;

/**
 *  全对界面
 */
public interface IAllCorrectPresenter {
    String getStudentWorkId();

    void getDoWorkResult();

    int getSubjectId();
}
