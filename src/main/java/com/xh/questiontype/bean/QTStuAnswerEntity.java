package com.xh.questiontype.bean;

/**
 * A student's answer kept with the question for the error book (stored and restored as JSON).
 */
public class QTStuAnswerEntity {

    private int index;
    private String stuReply;
}
