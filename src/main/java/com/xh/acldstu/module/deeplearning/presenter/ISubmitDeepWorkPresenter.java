/*
 * Contract for the finished-work screen presenter: set up, upload, expose the work's lectures and
 * ids, and report whether an automatically marked submission matched.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import android.support.annotation.Nullable;

import com.xh.acldstu.bean.LectureBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * 做题完成界面——继承子,抽象层
 */
public interface ISubmitDeepWorkPresenter extends IBasePresenter {
    void initData();


    /**
     * May return null, unlike getStudentWorkId, which carries no annotation.
     */
    @Nullable String getWorkId();

    void onUpload();

    public List<LectureBean> getWorkLectures();

    public String getStudentWorkId();

    /**
     * ocr提交的作业 自动批改后浏览正确的时候匹配成功浏览报告
     */
    boolean isAutoProofreadMatchCase();
}
