package com.xh.acldstu.module.work.v4.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Screen-level revise presenter. onLoadBigTopic takes a big-question id and loads the child
 * questions under it.
 */
public interface IReviseWorkPresenterV4 extends IBasePresenter {

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 获取大题下所有子试题
     *
     * @param parentId 大题ID
     */
    void onLoadBigTopic(String parentId);

    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 获取听力链接
     *
     * @return 听力链接
     */
    String getListenerUrl();

    /**
     * 是否显示答案
     *
     * @return 是否显示答案
     */
    boolean isAnswerOpen();

    /**
     * 得到大题ID
     *
     * @return 大题ID
     */
    String getBigTopicId();

    /**
     * 得到作业ID
     *
     * @return 作业ID
     */
    String getWorkId();
}
