/*
 * Contract for the cached-question screen presenter. It has the same load, restore and save steps
 * as the doing screen, but timing runs on a CountdownView passed in by the caller. Calls to
 * startCountDown and stopCountDown receive that view as an argument, and the id and URL getters
 * may return null.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.xh.countdownlib.view.CountdownView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 缓存题
 */
public interface IProofreadDeepWorkFragmentPresenter extends IBasePresenter {
    void loadData();

    void initData(@Nullable Bundle savedInstanceState);

    /**
     * 保存数据
     * @param qtQuestion
     */
    void saveData(@Nullable QTQuestion qtQuestion);

    /**
     * 开始倒计时
     * @param countDownTime
     */
    void startCountDown(CountdownView countDownTime);

    void stopCountDown(CountdownView countDownTime,boolean isFinish);

    /**
     * 获取当前总题目的id
     */
    @Nullable
    String getTopicId();

    /**
     * Nullable like getTopicId and getStudentWorkId, so callers check before use.
     */
    @Nullable String getListeningUrl();

    @Nullable String getStudentWorkId();
}
