/*
 * Presenter contract for browsing a work: gives the student work id and starts data
 * initialisation.
 */
package com.xh.acldstu.module.work.v4.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IBrowseWorkPresenterV4 extends IBasePresenter {
    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 初始化数据
     */
    void initData();
}
