package com.xh.acldstu.module.work.v4.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for the work details screen. It exposes the lecture play count, revise count, collect
 * and tip flags, and upload.
 */
public interface IWorkDetailsPresenterV4 extends IBasePresenter {
    /**
     * 获取讲义播放次数
     *
     * @return 讲义播放次数
     */
    int getPlayLectureCount();

    /**
     * 是否显示收藏
     *
     * @return 是否显示收藏
     */
    boolean getShowCollect();

    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 得到作业ID
     *
     * @return 作业ID
     */
    String getWorkId();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 获取订正数
     *
     * @return 订正数
     */
    int getReviseNum();

    /**
     * 是否可以显示还有可订正水印
     *
     * @return true:显示
     */
    boolean getCanShowTip();

    /**
     * 上传数据
     */
    void onUpload();
}
