/*
 * Declares a per-topic revise presenter: initialise from a Bundle, load data, save a QTQuestion,
 * report whether answers are open, and expose ids, a listening URL and explanation content.
 */
package com.xh.acldstu.module.work.presenter;

import android.os.Bundle;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IReviseWorkFragmentPresenter extends IBasePresenter {
    void loadData();

    String getTopicId();

    String getStudentWorkId();

    String getWorkId();

    String getListeningUrl();

    boolean isAnswerOpen();

    void initData(Bundle savedInstanceState);

    void saveData(QTQuestion question);

    String getExplainContent();

}
