package com.xh.questiontype.bean;

/**
 * The drawing image of a question (the picture the student writes on) with its size in dp.
 */
public class QTAnswerImg {

    private final String answerImgUrl;
    private final int answerImgWidth;
    private final int answerImgHeight;

    public QTAnswerImg(String answerImgUrl, int answerImgWidth, int answerImgHeight) {
        this.answerImgUrl = answerImgUrl;
        this.answerImgWidth = answerImgWidth;
        this.answerImgHeight = answerImgHeight;
    }

    public String getAnswerImgUrl() {
        return answerImgUrl;
    }

    public int getAnswerImgWidth() {
        return answerImgWidth;
    }

    public int getAnswerImgHeight() {
        return answerImgHeight;
    }
}
