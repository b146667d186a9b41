package com.xh.questiontype.ptc;

/**
 * How question HTML is turned into text: default size (px) and colour, and the keyword to mark.
 */
public interface IQtQuestionConfig {
    float getTextSize();

    int getTextColor();

    int getKeywordColor();

    String getKeyword();
}
