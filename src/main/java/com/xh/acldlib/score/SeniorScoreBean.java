/*
 * Mutable holder that pairs a JudgeResult score type with its display text and a long score value.
 * The constructor sets all three fields, and each one can be replaced later through its setter.
 */
package com.xh.acldlib.score;

public class SeniorScoreBean {

    /**
     * 分数类型
     */
    private JudgeResult type;

    /**
     * 文本
     */
    private String typeText;

    /**
     * 当前分数值
     */
    private long score;

    public SeniorScoreBean(JudgeResult type, String typeText, long score) {
        this.type = type;
        this.typeText = typeText;
        this.score = score;
    }

    public JudgeResult getType() {
        return type;
    }

    public void setType(JudgeResult type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
