/*
 * Declares a per-topic do-work presenter: initialise from a saved-state Bundle, load data, start
 * timing, save a QTQuestion, and expose the topic id, student work id and listening URL.
 */
package com.xh.acldstu.module.work.presenter;

import android.os.Bundle;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IDoWorkFragmentPresenter extends IBasePresenter {
    void loadData();

    void startTime();

    String getListeningUrl();

    String getTopicId();

    String getStudentWorkId();

    void saveData(QTQuestion question);

    void initData(Bundle savedInstanceState);
}
