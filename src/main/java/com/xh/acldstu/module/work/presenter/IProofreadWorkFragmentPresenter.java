/*
 * Declares a per-topic proofread presenter: initialise from a saved-state Bundle, load data, save
 * a QTQuestion, start and stop a CountdownView countdown (stopping takes a callback flag), and
 * expose the topic id, student work id and listening URL.
 */
package com.xh.acldstu.module.work.presenter;

import android.os.Bundle;

import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IProofreadWorkFragmentPresenter extends IBasePresenter {
    void loadData();

    void startCountDown(CountdownView countdownView);

    void stopCountDown(CountdownView countdownView, boolean callback);

    String getListeningUrl();

    String getTopicId();

    String getStudentWorkId();

    void initData(Bundle savedInstanceState);

    void saveData(QTQuestion question);
}
