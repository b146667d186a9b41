package com.xh.questiontype;

import android.widget.ImageView;

/**
 * Remembers on an answer (drawing) image view the size its bitmap was shown at before the
 * student's scale, so the scale can be applied again later.
 */
public class QTAnswerImgHelper {

    private QTAnswerImgHelper() {
    }

    public static void updateAnswerImgSrcSize(ImageView answerImg, int width, int height) {
        answerImg.setTag(R.id.qt_tag_answer_img_src_size, new int[]{width, height});
    }

    public static int getAnswerImgSrcWidth(ImageView answerImg) {
        int[] size = srcSize(answerImg);
        return size == null ? 0 : size[0];
    }

    public static int getAnswerImgSrcHeight(ImageView answerImg) {
        int[] size = srcSize(answerImg);
        return size == null ? 0 : size[1];
    }

    private static int[] srcSize(ImageView answerImg) {
        Object tag = answerImg.getTag(R.id.qt_tag_answer_img_src_size);
        return tag instanceof int[] ? (int[]) tag : null;
    }
}
