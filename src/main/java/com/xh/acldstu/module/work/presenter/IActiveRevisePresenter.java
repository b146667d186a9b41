/*
 * Declares the presenter for active revision: load one question, save a QTQuestion and expose the
 * student work id. ActiveRevisePresenter implements it.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IActiveRevisePresenter extends IBasePresenter {

    String getStudentWorkId();

    void onLoadData();

    void onSave(QTQuestion question);
}
