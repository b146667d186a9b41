/*
 * Contract for a per-subject deep-learning page: loading, refreshing, starting practice, setting
 * the wrong range, and position and subject getters.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import com.xh.acldstu.base.SubjectEnum;

/**
 * 深度学习二级页面
 */
public interface IDeeplearingSubjectFragmentPresenter {
    void initDeeplearingData();

    int getPosition();

    int getLastSubjectId();

   SubjectEnum getSubject();

    void onRefreshPage();

    void onStartDoTopic();

    void setWrongRange();
}
