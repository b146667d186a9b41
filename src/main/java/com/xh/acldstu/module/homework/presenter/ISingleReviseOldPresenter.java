/*
 * Presenter contract for loading data, reading the student work id, and saving one QTQuestionView
 * passed in by the caller.
 */
package com.xh.acldstu.module.homework.presenter;

import com.xh.questiontype.QTQuestionView;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISingleReviseOldPresenter extends IBasePresenter {

    void onLoadData();

    String getStudentWorkId();

    void onSave(QTQuestionView qtquestionview);

}
