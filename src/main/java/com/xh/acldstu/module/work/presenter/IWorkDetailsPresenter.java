/*
 * Declares the work details presenter: initialise and upload, and expose the ids, a revise count,
 * a lecture play count, and tip and collect flags.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * 作业详情
 */
public interface IWorkDetailsPresenter extends IBasePresenter {
    String getStudentWorkId();

    String getWorkId();

    void initData();

    void onUpload();

    int getReviseNum();

    int getPlayLectureCount();

    boolean getCanShowTip();

    boolean getShowCollect();
}
