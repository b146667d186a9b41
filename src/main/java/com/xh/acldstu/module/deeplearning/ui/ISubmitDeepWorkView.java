/*
 * View driven by SubmitDeepWorkPresenter: title, item list, upload visibility, a not-proofread
 * dialog, closing, and the transcript screen.
 */
package com.xh.acldstu.module.deeplearning.ui;

import android.support.annotation.NonNull;

import com.xh.acldlib.base.IBaseActView;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicBean;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface ISubmitDeepWorkView extends IBaseActView{

    void setTitle(@NonNull String num);

    /**
     * The presenter passes the model's work flag as source, and the bean may be null.
     */
    void toTranscript(@Nullable BrushTopicBean brushTopicBean, @Nullable String studentWorkId, int source);
    void showUpload(boolean isShow);
    void showDialogNotProofread(@Nullable String studentWorkId);

    void onCloseActivity();

    void setListData(@Nullable List<ItemEntity> entities);
}
