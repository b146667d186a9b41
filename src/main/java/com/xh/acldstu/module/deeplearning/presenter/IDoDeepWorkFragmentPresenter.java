/*
 * Contract for the question-doing screen presenter, which loads answers and progress, can restore
 * from a saved Bundle, saves one question at a time and times the work. Its id and URL getters may
 * return null, so callers must check them before use.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 做题界面
 */
public interface IDoDeepWorkFragmentPresenter extends IBasePresenter {
    /**
     * 获取答案数据和学生作业完成情况
     */
    void loadData();

    /**
     * The Bundle may be null, as on a first creation with no saved state, so implementations must
     * handle both cases.
     */
    void initData(@Nullable Bundle savedInstanceState);

    /**
     * 保存数据
     * @param qtQuestion
     */
    void saveData(@Nullable QTQuestion qtQuestion);

    void startTime();

    /**
     * 获取当前总题目的id
     */
    @Nullable
    String getTopicId();

    @Nullable String getListeningUrl();

    @Nullable String getStudentWorkId();
}
