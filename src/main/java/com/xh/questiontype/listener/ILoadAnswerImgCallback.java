package com.xh.questiontype.listener;

import android.widget.ImageView;

/**
 * Told when an answer (drawing) image has been loaded into its view.
 */
public interface ILoadAnswerImgCallback {
    void onLoadedAnswerImg(ImageView answerImg);
}
