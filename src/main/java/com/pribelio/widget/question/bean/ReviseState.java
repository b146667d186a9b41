package com.pribelio.widget.question.bean;

/**
 * A blank of a student's question whose revise state is kept (greenDAO table, no key).
 */
public class ReviseState {

    private String studentWorkId;
    private String questionId;
    private int index;

    public ReviseState() {
    }

    public String getStudentWorkId() {
        return studentWorkId;
    }

    public void setStudentWorkId(String studentWorkId) {
        this.studentWorkId = studentWorkId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
