/*
 * View for the activity where a work is solved. It receives the title and resource list, shows a
 * dialog with up to three button texts, moves on to submit or proofread, and stores or saves
 * big-topic question data keyed by topic id.
 */
package com.xh.acldstu.module.deeplearning.ui;

import android.support.annotation.NonNull;

import com.xh.acldlib.base.IBaseActView;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.questiontype.bean.QTQuestion;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 类描述： 作业解题 view层 <br>
 */
public interface IDoDeepWorkView extends IBaseActView {

    void onCloseActivity();
    // 设置标题
    void setWorkTitle(String title);
    // 返回的数据
    void setData(@Nullable String workId, @Nullable List<ResourceBean> list, boolean dataRequestSuccess);
    void showDialog(@Nullable String hw, @Nullable String hwSubTitle, @Nullable String positiveText, @Nullable String negativeText, @Nullable String neutralText, @Nullable String fromPage);
    void toSubmitWork(@Nullable String workId);
    //进入自主纠错界面
    void toProofreadWork(@Nullable String workId);
    
    /**
     * The question may be null, while the topic id is required.
     */
    void setBigTopicData(@NonNull String topicId, @Nullable QTQuestion qtQuestion);
    
    void saveBigTopicData();


}
