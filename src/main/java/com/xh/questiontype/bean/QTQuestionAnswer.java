package com.xh.questiontype.bean;

/**
 * One standard answer of a question (one blank, option group or handwriting area).
 */
public class QTQuestionAnswer {

    /** Answer content type of a LaTeX answer. */
    public static final int CONTENT_TYPE_LATEX = 7;
    /** Separator of the alternatives of a fill-in answer ("3 或 three"). */
    public static final String MULTI_SEPARATOR = " 或 ";

    private int index;
    private int inputType;
    private int optionsNum;
    private String answerContent;
    private int answerContentType;
    private int keyboardType;
    private double score;
    private int answerGroup;
    private int sectionIndex = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getOptionsNum() {
        return optionsNum;
    }

    public void setOptionsNum(int optionsNum) {
        this.optionsNum = optionsNum;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public int getAnswerContentType() {
        return answerContentType;
    }

    public void setAnswerContentType(int answerContentType) {
        this.answerContentType = answerContentType;
    }

    public int getKeyboardType() {
        return keyboardType;
    }

    public void setKeyboardType(int keyboardType) {
        this.keyboardType = keyboardType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * Answers of content type 6 that share a group may be given in any order.
     */
    public int getAnswerGroup() {
        return answerGroup;
    }

    public void setAnswerGroup(int answerGroup) {
        this.answerGroup = answerGroup;
    }

    /**
     * Position of the break that this answer stands for in a section question (system type 10).
     */
    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public boolean isAnswerLatex() {
        return answerContentType == CONTENT_TYPE_LATEX;
    }

    /**
     * True when the answer lists alternatives separated by " 或 ", any of which is right.
     */
    public boolean isMultiType() {
        return answerContent != null && answerContent.contains(MULTI_SEPARATOR);
    }
}
