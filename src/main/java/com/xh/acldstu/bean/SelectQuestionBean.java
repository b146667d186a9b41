/*
 * Adapts one question to the lift list's BaseNumBean contract, and its overrides map position,
 * finish state, the current flag and hasWarrant onto what the list draws. Three constructors share
 * the same four base values. One of them adds a score, and another adds an original question
 * number and the star flag. compareTo orders by position, so a sorted list follows question order.
 */
package com.xh.acldstu.bean;

import android.text.TextUtils;

import com.xh.acldlib.liftview.bean.BaseNumBean;

/**
 * One question of the question selector (lift list): its id, its number, its finish state
 * (0 not done, 2 done) and whether it is the current one. Ordered by number.
 */
public class SelectQuestionBean extends BaseNumBean implements Comparable<SelectQuestionBean> {

    private String questionId;
    private int position;
    /**
     * Optional printed label for the question; when it is absent the position number is shown
     * instead.
     */
    private String originQuestionNumber;
    private int finishState;
    private boolean current;
    private boolean hasWarrant;
    private double score;

    public SelectQuestionBean(String questionId, int position, int finishState, boolean current) {
        this.questionId = questionId;
        this.position = position;
        this.finishState = finishState;
        this.current = current;
    }

    public SelectQuestionBean(String questionId, int position, int finishState, boolean current, double score) {
        this(questionId, position, finishState, current);
        this.score = score;
    }

    public SelectQuestionBean(String questionId, int position, String originQuestionNumber, int finishState,
                              boolean current, boolean hasWarrant) {
        this(questionId, position, finishState, current);
        this.originQuestionNumber = originQuestionNumber;
        this.hasWarrant = hasWarrant;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getPosition() {
        return position;
    }

    public int getFinishState() {
        return finishState;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public double getScore() {
        return score;
    }

    @Override
    public int getNum() {
        return position;
    }

    @Override
    public String getStringNum() {
        // Prefers the original label: with position 3 and originQuestionNumber null or empty the
        // result is "3", and with "A1" it is "A1".
        return TextUtils.isEmpty(originQuestionNumber) ? String.valueOf(position) : originQuestionNumber;
    }

    @Override
    public boolean isSelectCurrent() {
        return current;
    }

    @Override
    public Integer getQuestionState() {
        return finishState;
    }

    @Override
    public boolean isCorrected() {
        // Only finish state 2 counts as corrected; 0 and every other value do not.
        return finishState == 2;
    }

    @Override
    public String getLiftQuestionId() {
        return questionId;
    }

    @Override
    public boolean isShowWrongRate() {
        // The wrong rate is switched off for this bean, and getWrongRate below returns a fixed 0.
        return false;
    }

    @Override
    public double getWrongRate() {
        return 0;
    }

    @Override
    public boolean isShowStar() {
        // The star shows only when the six-argument constructor set hasWarrant; the other
        // constructors leave it false.
        return hasWarrant;
    }

    @Override
    public int compareTo(SelectQuestionBean o) {
        // Integer.compare avoids the overflow that subtracting two positions could cause; equal
        // positions compare as 0, so the order among them is left to the sort.
        return Integer.compare(position, o.position);
    }
}
