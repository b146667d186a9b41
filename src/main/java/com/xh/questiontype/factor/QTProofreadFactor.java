package com.xh.questiontype.factor;

import android.view.View;
import android.widget.ImageView;

import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTResultEntity;

/**
 * The right / half right / wrong marks of an answer: shown by the answer's result and, for the
 * teacher, tapped to change it.
 */
public class QTProofreadFactor {

    private QTProofreadFactor() {
    }

    /**
     * Told when a mark is tapped: the new result (1 right, 2 wrong, 3 half right) and the answer.
     */
    public interface IQTProofreadListener {
        void onProofreadResultChanged(byte proofreadResult, QTResultEntity resultEntity);
    }

    public static void initIvBackground(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setBackgroundResource(resId);
        }
    }

    public static void initIvCanClick(ImageView imageView) {
        imageView.setEnabled(true);
        imageView.setAlpha(1f);
    }

    public static void initIvCannotClick(ImageView imageView) {
        imageView.setEnabled(false);
        imageView.setAlpha(0.4f);
    }

    /**
     * Shows the answer's result mark (red), or hides the view when it is not judged.
     */
    public static void initShowProofreadResult(ImageView imageView, QTResultEntity resultEntity) {
        int res = resultEntity == null ? 0 : markOf(resultEntity.getProofreadResult(), true);
        if (res == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(res);
    }

    private static int markOf(byte result, boolean red) {
        switch (result) {
            case QTResultEntity.PROOFREAD_RIGHT:
                return red ? R.mipmap.qt_ic_proofread_right_red : R.mipmap.qt_ic_proofread_right_black;
            case QTResultEntity.PROOFREAD_WRONG:
                return red ? R.mipmap.qt_ic_proofread_wrong_red : R.mipmap.qt_ic_proofread_wrong_black;
            case QTResultEntity.PROOFREAD_HALF_RIGHT:
                return red ? R.mipmap.qt_ic_proofread_half_right_red : R.mipmap.qt_ic_proofread_half_right_black;
            default:
                return 0;
        }
    }

    /**
     * The teacher's marks: the answer's result in red, the others gray (halfRightIv may be null).
     */
    public static void initTeacherProofreadLayout(ImageView wrongIv, ImageView halfRightIv, ImageView rightIv, QTResultEntity resultEntity) {
        initMarks(wrongIv, halfRightIv, rightIv, resultEntity, true);
    }

    /**
     * The student's marks: the answer's result in black, the others gray.
     */
    public static void initStudentProofreadLayout(ImageView wrongIv, ImageView halfRightIv, ImageView rightIv, QTResultEntity resultEntity) {
        initMarks(wrongIv, halfRightIv, rightIv, resultEntity, false);
    }

    private static void initMarks(ImageView wrongIv, ImageView halfRightIv, ImageView rightIv, QTResultEntity entity, boolean red) {
        byte result = entity == null ? 0 : entity.getProofreadResult();
        initIvBackground(wrongIv, result == QTResultEntity.PROOFREAD_WRONG ? markOf(result, red) : R.mipmap.qt_ic_proofread_wrong_gray);
        initIvBackground(rightIv, result == QTResultEntity.PROOFREAD_RIGHT ? markOf(result, red) : R.mipmap.qt_ic_proofread_right_gray);
        initIvBackground(halfRightIv, result == QTResultEntity.PROOFREAD_HALF_RIGHT ? markOf(result, red) : R.mipmap.qt_ic_proofread_half_right_gray);
    }

    public static void initProofreadListener(QTResultEntity resultEntity, IQTProofreadListener listener, ImageView wrongIv, ImageView rightIv) {
        initProofreadListener(resultEntity, listener, wrongIv, null, rightIv);
    }

    /**
     * A tap on a mark sets the answer's result to it (marking it changed by the teacher) and tells
     * the listener; tapping the present result does nothing.
     */
    public static void initProofreadListener(QTResultEntity resultEntity, IQTProofreadListener listener, ImageView wrongIv, ImageView halfRightIv, ImageView rightIv) {
        bind(wrongIv, QTResultEntity.PROOFREAD_WRONG, resultEntity, listener);
        bind(halfRightIv, QTResultEntity.PROOFREAD_HALF_RIGHT, resultEntity, listener);
        bind(rightIv, QTResultEntity.PROOFREAD_RIGHT, resultEntity, listener);
    }

    private static void bind(ImageView imageView, byte result, QTResultEntity entity, IQTProofreadListener listener) {
        if (imageView == null) {
            return;
        }
        imageView.setOnClickListener(v -> {
            if (entity == null || entity.getProofreadResult() == result) {
                return;
            }
            entity.setProofreadResult(result);
            entity.setProofreadResultChanged(true);
            entity.setShowProofreadRed(true);
            if (listener != null) {
                listener.onProofreadResultChanged(result, entity);
            }
        });
    }
}
