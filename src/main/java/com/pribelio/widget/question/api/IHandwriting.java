package com.pribelio.widget.question.api;

/**
 * One handwriting record of an answer area: its strokes or image and where it belongs.
 */
public interface IHandwriting {

    String getWorkKey();

    String getWorkId();

    String getUserId();

    String getQuestionId();

    int getEmptyIndex();

    int getArea();

    int getHandwritingType();

    String getContent();

    long getModifyTime();

    Integer getContentType();

    String getContentUrl();

    String getHandwritingBgUrl();

    Integer getContentWidth();

    Integer getContentHeight();

    String getVersionTag();

    boolean isStroke();

    String getOcrResult();

    void setOcrResult(String ocrResult);
}
