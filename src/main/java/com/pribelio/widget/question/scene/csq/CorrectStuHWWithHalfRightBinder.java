/*
 * Concrete marking binder whose controls are three buttons: wrong, half right and right. It
 * extends the frame binder with a raw type, so the abstract create and bind methods take
 * QTCorrectHolder; each one forwards to a version typed for CorrectStuWithHalfRightHolder. Binding
 * sets the initial icons from the result entity, then registers a listener that recolours the
 * three buttons for the chosen mark and notifies the proofread listener.
 */
package com.pribelio.widget.question.scene.csq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.holder.QTCorrectHolder;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;

public class CorrectStuHWWithHalfRightBinder extends CorrectStuHWFrameBinder {

    @Override
    protected void onBindCorrectHolder(@NonNull QTCorrectHolder holder, @NonNull QTCorrectStuResultEntity stuCorrectEntity) {
        AppMethodBeat.i(90976);
        // The cast selects the typed overload below; it matches the holder because
        // onCreateCorrectHolder here always builds one through onCreateHalfRightCorrectHolder.
        onBindCorrectHolder((CorrectStuWithHalfRightHolder) holder, stuCorrectEntity);
        AppMethodBeat.o(90976);
    }

    @NonNull
    @Override
    protected QTCorrectHolder onCreateCorrectHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        AppMethodBeat.i(90977);
        CorrectStuWithHalfRightHolder holder = onCreateHalfRightCorrectHolder(inflater, parent);
        AppMethodBeat.o(90977);
        return holder;
    }

    /**
     * 创建半对定制的ViewHolder
     *
     * @param inflater
     * @param parent
     * @return
     */
    @NonNull
    protected CorrectStuWithHalfRightHolder onCreateHalfRightCorrectHolder(@NonNull LayoutInflater inflater,
                                                                           @NonNull ViewGroup parent) {
        AppMethodBeat.i(90974);
        // The layout and ids here come from the question-type library's R, not this module's.
        View rootView = inflater.inflate(R.layout.qt_layout_proofread_teacher_with_half_right, parent, false);
        CorrectStuWithHalfRightHolder correctStuWithHalfRightHolder = new CorrectStuWithHalfRightHolder(rootView);
        AppMethodBeat.o(90974);
        return correctStuWithHalfRightHolder;
    }

    /**
     * 绑定半对定制ViewHolder
     *
     * @param holder
     * @param stuCorrectEntity
     */
    protected void onBindCorrectHolder(@NonNull CorrectStuWithHalfRightHolder holder,
                                       @NonNull QTCorrectStuResultEntity stuCorrectEntity) {
        AppMethodBeat.i(90975);
        QTResultEntity qtResultEntity = stuCorrectEntity.getResultEntity();
        // The three buttons start with icons that reflect the result entity's current mark.
        QTProofreadFactor.initTeacherProofreadLayout(holder.mWrongIv, holder.mHalfRightIv, holder.mRightIv, qtResultEntity);
        QTProofreadFactor.initProofreadListener(qtResultEntity, (correctType, changedEntity) -> {
            AppMethodBeat.i(90978);
            // Type 1 highlights right, 2 highlights wrong and 3 highlights half right in red, with
            // the others shown grey; any other value leaves the icons unchanged.
            switch (correctType) {
                case 1:// 对
                    QTProofreadFactor.initIvBackground(holder.mWrongIv, R.mipmap.qt_ic_proofread_wrong_gray);
                    QTProofreadFactor.initIvBackground(holder.mHalfRightIv, R.mipmap.qt_ic_proofread_half_right_gray);
                    QTProofreadFactor.initIvBackground(holder.mRightIv, R.mipmap.qt_ic_proofread_right_red);
                    break;
                case 2:// 错
                    QTProofreadFactor.initIvBackground(holder.mWrongIv, R.mipmap.qt_ic_proofread_wrong_red);
                    QTProofreadFactor.initIvBackground(holder.mHalfRightIv, R.mipmap.qt_ic_proofread_half_right_gray);
                    QTProofreadFactor.initIvBackground(holder.mRightIv, R.mipmap.qt_ic_proofread_right_gray);
                    break;
                case 3:// 半对
                    QTProofreadFactor.initIvBackground(holder.mWrongIv, R.mipmap.qt_ic_proofread_wrong_gray);
                    QTProofreadFactor.initIvBackground(holder.mHalfRightIv, R.mipmap.qt_ic_proofread_half_right_red);
                    QTProofreadFactor.initIvBackground(holder.mRightIv, R.mipmap.qt_ic_proofread_right_gray);
                    break;
            }
            // The proofread listener is notified for every type, including values the switch does
            // not handle.
            ICorrectProofreadChangedListener proofreadChangedListener = getProofreadChangedListener();
            if (proofreadChangedListener != null) {
                proofreadChangedListener.onProofreadChanged(correctType, stuCorrectEntity);
            }
            AppMethodBeat.o(90978);
        }, holder.mWrongIv, holder.mHalfRightIv, holder.mRightIv);
        AppMethodBeat.o(90975);
    }

    /**
     * 半对定制ViewHolder
     */
    static class CorrectStuWithHalfRightHolder extends
            CorrectStuHWWithoutHalfRightBinder.CorrectStuWithoutHalfRightHolder {

        /**
         * Added on top of the wrong and right buttons that the parent holder looks up.
         */
        ImageView mHalfRightIv;// 半对

        CorrectStuWithHalfRightHolder(@NonNull View rootView) {
            super(rootView);
            AppMethodBeat.i(86082);
            mHalfRightIv = rootView.findViewById(R.id.qt_proofread_half_right_iv);
            AppMethodBeat.o(86082);
        }

    }

}
