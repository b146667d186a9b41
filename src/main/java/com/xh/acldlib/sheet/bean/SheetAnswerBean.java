/*
 * Carries one answer record: a question index, a sub index, two deeper indices, the answer text, a
 * list of answer photos and a level, all plain fields with getters and setters and no checks.
 */
package com.xh.acldlib.sheet.bean;

import java.util.List;

public class SheetAnswerBean {
    private int questionIndex;
    private int sonIndex;
    /**
     * The two deeper indices start at 0 explicitly, so a record that only sets the question and
     * sub index still reports 0 for them.
     */
    private int threeIndex = 0;
    private int fourIndex = 0;
    private String answer;
    private List<SheetPhotoInfo> answerPhotos;
    private int level;

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public int getSonIndex() {
        return sonIndex;
    }

    public void setSonIndex(int sonIndex) {
        this.sonIndex = sonIndex;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<SheetPhotoInfo> getAnswerPhotos() {
        return answerPhotos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this bean.
     */
    public void setAnswerPhotos(List<SheetPhotoInfo> answerPhotos) {
        this.answerPhotos = answerPhotos;
    }

    public int getThreeIndex() {
        return threeIndex;
    }

    public void setThreeIndex(int threeIndex) {
        this.threeIndex = threeIndex;
    }

    public int getFourIndex() {
        return fourIndex;
    }

    public void setFourIndex(int fourIndex) {
        this.fourIndex = fourIndex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
