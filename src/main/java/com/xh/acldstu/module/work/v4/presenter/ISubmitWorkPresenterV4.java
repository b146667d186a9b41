package com.xh.acldstu.module.work.v4.presenter;

import com.xh.acldstu.bean.WorkList;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * Presenter for the submit screen. Besides upload, it exposes the work object, lectures, whether
 * auto proofreading matches case, and whether the data came from the transcript.
 */
public interface ISubmitWorkPresenterV4 extends IBasePresenter {
    /**
     * 初始化数据
     */
    void initData();

    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 提交作业
     */
    void onUpload();

    /**
     * 自动校对是否区分大小写
     *
     * @return true:是
     */
    boolean isAutoProofreadMatchCase();

    /**
     * 是否是成绩单来的数据
     *
     * @return true:是
     */
    boolean isFromTranscript();

    /**
     * 获取作业讲义
     *
     * @return 作业讲义
     */
    List<String> getWorkLectures();

    /**
     * 获取作业对象
     *
     * @return 作业对象
     */
    WorkList getWorkList();

    /**
     * 得到作业ID
     *
     * @return 作业ID
     */
    String getWorkId();
}
