/*
 * View for one subject page: background drawable, total and remaining topic counts, wrong-question
 * range text, and navigation to do, submit or proofread a work by its student work id.
 */
package com.xh.acldstu.module.deeplearning.ui;

import android.support.annotation.DrawableRes;

import com.xh.acldlib.base.IBaseActView;

public interface IDeeplearingSubjectFragmentView extends IBaseActView {
    /**
     * 设置背景
     * @param source
     */
    void setSubjectBackgroundresource(@DrawableRes int source);

    /**
     * 设置总题数
     * @param topicCount
     */
    void setTopicCount(int topicCount);

    /**
     * 设置剩余题数
     * @param topicCount
     */
    void setRemainingTopicCount(int topicCount);

    /**
     * 设置错题范围
     * @param scope
     */
    void setWrongRange(String scope);

    void toDoDeepWork(String studentWorkId);

    void toSubmitDeepWork(String studentWorkId);


    void toProofreadDeepWork(String studentWorkId);
}
