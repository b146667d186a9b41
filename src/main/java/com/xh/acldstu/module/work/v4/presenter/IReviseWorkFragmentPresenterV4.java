package com.xh.acldstu.module.work.v4.presenter;

import android.os.Bundle;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for revising one question in a fragment. isAnswerOpen tells the view whether answers
 * may be shown. The other methods expose ids and the explanation audio and text.
 */
public interface IReviseWorkFragmentPresenterV4 extends IBasePresenter {
    /**
     * 获取讲评听力链接
     *
     * @return 讲评听力链接
     */
    String getListeningUrl();

    /**
     * 获取讲评听力讲义
     *
     * @return 讲评听力讲义
     */
    String getExplainContent();

    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 是否显示答案
     *
     * @return true：开放； false:未开放
     */
    boolean isAnswerOpen();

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
     * 得到作业ID
     *
     * @return 作业ID
     */
    String getWorkId();

    /**
     * 得到小题ID
     *
     * @return 小题ID
     */
    String getTopicId();
}
