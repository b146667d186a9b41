/*
 * Declares the revise presenter: initialise, load a chosen big topic, save a QTQuestion, report
 * whether answers are open, and expose ids and a listening URL.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IReviseWorkPresenter extends IBasePresenter {
    void initData();

    boolean isAnswerOpen();

    String getBigTopicId();

    String getListenerUrl();

    String getStudentWorkId();

    String getWorkId();

    void onLoadBigTopic(String topicId);

    void saveData(QTQuestion question);
}
