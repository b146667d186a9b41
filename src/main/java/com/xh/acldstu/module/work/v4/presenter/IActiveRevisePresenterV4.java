/*
 * Presenter contract for active revision: gives the student work id and starts data loading.
 */
package com.xh.acldstu.module.work.v4.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

public interface IActiveRevisePresenterV4 extends IBasePresenter {
    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 加载数据
     */
    void onLoadData();
}
