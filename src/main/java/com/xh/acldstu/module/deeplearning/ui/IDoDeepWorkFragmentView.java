/*
 * View for a single question page while doing a work: title, number, question content and
 * draft-paper visibility.
 */
package com.xh.acldstu.module.deeplearning.ui;

import android.support.annotation.NonNull;

import com.xh.acldlib.base.IBaseActView;
import com.xh.questiontype.bean.QTQuestion;

public interface IDoDeepWorkFragmentView extends IBaseActView{

    void setTitle(@NonNull String resultTitle);

    void setNum(@NonNull String resultNum);

    void setData(@NonNull QTQuestion question);

    /**
     * 设置草稿纸是否可见
     * @param visibility
     */
    void setDraftVisibility(int visibility);
}
