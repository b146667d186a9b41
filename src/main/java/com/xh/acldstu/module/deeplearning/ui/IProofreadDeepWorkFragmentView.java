/*
 * View for a single question page while proofreading: title, number, question content and a switch
 * for showing the answer.
 */
package com.xh.acldstu.module.deeplearning.ui;

import android.support.annotation.NonNull;

import com.xh.acldlib.base.IBaseActView;
import com.xh.questiontype.bean.QTQuestion;

/**
 * 描　述：自主纠错试题Fragment<br>
 */
public interface IProofreadDeepWorkFragmentView extends IBaseActView{
    void setTitle(@NonNull String resultTitle);
    void setNum(@NonNull String resultNum);
    void setData(@NonNull QTQuestion question);
    void showAnswer(boolean showAnswer);
}
