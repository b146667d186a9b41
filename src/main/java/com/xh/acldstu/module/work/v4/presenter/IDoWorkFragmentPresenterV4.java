package com.xh.acldstu.module.work.v4.presenter;

import android.os.Bundle;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for one do-work fragment. Its setup comes from the Bundle passed to initData, and it
 * exposes the listening link and ids.
 */
public interface IDoWorkFragmentPresenterV4 extends IBasePresenter {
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
