/*
 * Abstract contract for the question-doing flow: set up, save questions one by one, submit, load
 * big-topic completion figures and ask whether teacher marking is needed. Most getters here may
 * return null.
 */
package com.xh.acldstu.module.deeplearning.presenter;

import android.support.annotation.NonNull;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

import org.jetbrains.annotations.Nullable;

/**
 * 做题界面——继承子主题，抽象层
 */
public interface IDoDeepWorkPresenter extends IBasePresenter {

    void initData();

    /**
     * 设置数据
     * @param qtQuestion
     */
    void saveData(@Nullable QTQuestion qtQuestion);

    /**
     * 创建提交服务器的数据
     */
    void onSubmit();

    @Nullable
    String getListenerUrl();

    /**
     * Declared non-null, unlike the other getters here, so implementations must always return a
     * key.
     */
    @NonNull
    String getLastShowTopicKey();

    @Nullable
    String getBigTopicId();

    /**
     * 获取主题完成的数据，分别为： 总题数，大题总数，错误主题数目
     */
    void onLoadBigTopic(@Nullable String bigTopicId);

    /**
     * 获取是否需要老师批改
     */
    void queryHaveManualProofread();


    @Nullable String getStudentWorkId();
}
