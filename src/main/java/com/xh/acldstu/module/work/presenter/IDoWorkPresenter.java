/*
 * Declares the do-work presenter: initialise, load a chosen big topic, save QTQuestion answers,
 * and submit through several entry points, including checks for manual proofreading on normal and
 * time-limited work. It also exposes the big topic and student work ids, a listening URL, a
 * playback speed multiple, a guide-page record key, a help flag and a first-undone-position
 * request.
 */
package com.xh.acldstu.module.work.presenter;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

public interface IDoWorkPresenter extends IBasePresenter {
    /**
     * 初始化
     */
    void initData();

    /**
     * 大题ID
     */
    String getBigTopicId();

    String getListenerUrl();

    /**
     * 提交
     */
    void onSubmit();

    /**
     * 查询是否有人工批改
     */
    void queryHaveManualProofread();

    /**
     * 限时作业是否有人工批改
     */
    void queryHaveManualProofreadByLimit();

    /**
     * 提交
     */
    void onSubmitNew();

    boolean canHelp();

    void doSubmitWork();

    /**
     * 加载指定题目
     * @param topicId
     */
    void onLoadBigTopic(String topicId);

    /**
     * 引导页记录
     */
    String getLastShowTopicKey();

    /**
     * 学生作业ID
     */
    String getStudentWorkId();

    /**
     * 听力倍速
     */
    float getPlayMultiple();


    void getFirstNoDoPosition();

    void saveData(QTQuestion question);
}
