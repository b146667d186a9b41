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

    /**
     * From the drawing URL alone; its size is read from the URL's query (...?width=W&height=H), as
     * QTQuestionContent reads it.
     */
    public QTAnswerImg(String answerImgUrl) {
        this(answerImgUrl, QTQuestionContent.queryInt(answerImgUrl, "width"), QTQuestionContent.queryInt(answerImgUrl, "height"));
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
