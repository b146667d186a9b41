/*
 * Presenter contract for a revise fragment: initData takes the saved-state Bundle, and loadData
 * loads content. Getters expose topic and parent topic ids, work ids, a listening URL and
 * explanation text, and playVideo and playParentVideo cover the topic and its parent.
 */
package com.xh.acldstu.module.work.v5.presenter;

import android.os.Bundle;
import android.view.View;

import com.xh.acldstu.bean.ItemEntity;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface IReviseWorkFragmentPresenterV5 extends IBasePresenter {

    void loadData();

    String getTopicId();

    String getParentTopicId();

    void shot(List<ItemEntity> beanList, QTQuestion qtQuestion);

    String getStudentWorkId();

    void menu(View v, boolean isShowAnswer);

    String getWorkId();

    String getListeningUrl();

    void initData(Bundle savedInstanceState);

    void playVideo();

    void playParentVideo();

    String getExplainContent();

    boolean isAnswerOpen();
}
