/*
 * Binds one proofread row with only a wrong and a right button and no half-right choice.
 * QTProofreadFactor sets the buttons' first look from the result entity and wires their clicks.
 * Each state change recolours the two icons and is then forwarded to the proofread listener.
 */
package com.pribelio.widget.question.scene.csq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.holder.QTCorrectHolder;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;

/**
 * Description:无半对
 */
public class CorrectStuHWWithoutHalfRightBinder extends CorrectStuHWFrameBinder {

    @Override
    protected void onBindCorrectHolder(QTCorrectHolder holder, QTCorrectStuResultEntity t) {
        // The cast holds because onCreateCorrectHolder always builds this holder through
        // createHolder.
        onBindCorrectHolder((CorrectStuWithoutHalfRightHolder) holder,t);
    }

    @Override
    protected QTCorrectHolder onCreateCorrectHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater,parent);
    }

    protected CorrectStuWithoutHalfRightHolder createHolder(LayoutInflater inflater, ViewGroup parent){
        View view = inflater.inflate(R.layout.qt_layout_proofread_teacher_without_half_right, parent, false);
        return new CorrectStuWithoutHalfRightHolder(view);
    }

    protected void onBindCorrectHolder(CorrectStuWithoutHalfRightHolder holder,QTCorrectStuResultEntity t){
        // The result entity drives the buttons' first look and is also what the click wiring
        // reports on; the null passed as the middle view below leaves out a third button.
        QTResultEntity resultEntity = t.getResultEntity();
        //设置批改按钮的各个状态-----------------------

        QTProofreadFactor.initTeacherProofreadLayout(holder.mWrongIv, null, holder.mRightIv, resultEntity);
        // The callback runs on each proofread change, and the same two image views are handed in
        // so the factory can attach their clicks.
        QTProofreadFactor.initProofreadListener(resultEntity, (state, changedEntity) -> {
            switch (state) {
                // State 1 shows the right icon red and the wrong icon grey, and state 2 the
                // reverse. Any other state leaves the icons as they are but is still forwarded.
                case 1:
                    //目前对应对，Wrong为灰色，Right为红色
                    QTProofreadFactor.initIvBackground(holder.mWrongIv, R.mipmap.qt_ic_proofread_wrong_gray);
                    QTProofreadFactor.initIvBackground(holder.mRightIv, R.mipmap.qt_ic_proofread_right_red);
                    break;
                case 2:
                    //目前有错，Wrong为红色，Right为灰色
                    QTProofreadFactor.initIvBackground(holder.mWrongIv, R.mipmap.qt_ic_proofread_wrong_red);
                    QTProofreadFactor.initIvBackground(holder.mRightIv, R.mipmap.qt_ic_proofread_right_gray);
                    break;
            }

            // The listener is fetched on every change rather than at bind time, so one set after
            // binding is still notified.
            ICorrectProofreadChangedListener listener = getProofreadChangedListener();
            if (listener != null) {
                listener.onProofreadChanged(state, t);
            }
        }, holder.mWrongIv, holder.mRightIv);
    }


    /**
     * The view ids come from qt_layout_proofread_teacher_without_half_right.
     */
    static class CorrectStuWithoutHalfRightHolder extends QTCorrectHolder {
        ImageView mWrongIv;
        ImageView mRightIv;

        CorrectStuWithoutHalfRightHolder(View itemView){
            super(itemView);
            mWrongIv = itemView.findViewById(R.id.qt_proofread_wrong_iv);
            mRightIv = itemView.findViewById(R.id.qt_proofread_right_iv);
        }
    }
}
