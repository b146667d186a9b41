package com.xh.acldstu.module.work.v4.presenter;

import android.os.Bundle;

import com.xh.countdownlib.view.CountdownView;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for one proofreading fragment. Besides loading data, it starts and stops timing on a
 * CountdownView that the caller passes in. stopCountDown also takes an isCallServer flag.
 */
public interface IProofreadWorkFragmentPresenterV4 extends IBasePresenter {
    /**
     * 初始化数据
     *
     * @param args 参数
     */
    void initData(Bundle args);

    /**
     * 加载数据
     */
    void loadData();

    /**
     * 获取听力链接
     *
     * @return 听力链接
     */
    String getListeningUrl();

    /**
     * 开始计时
     *
     * @param countdownView countdownView
     */
    void startCountDown(CountdownView countdownView);

    /**
     * 停止计时
     *
     * @param countdownView countdownView
     * @param isCallServer  isCallServer
     */
    void stopCountDown(CountdownView countdownView, boolean isCallServer);

    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 得到小题ID
     *
     * @return 小题ID
     */
    String getTopicId();
}
