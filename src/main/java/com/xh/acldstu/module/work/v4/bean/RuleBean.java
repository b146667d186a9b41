/*
 * Adds up scores per category and holds grading-rule settings, and exposes both through IRule for
 * the score calculation library. Callers add amounts with the plus methods and set the rule fields
 * with setters. The getters then report the totals and rules.
 */
package com.xh.acldstu.module.work.v4.bean;

import com.pribelio.lib.score_calc.IRule;

/**
 * 批阅规则，结果
 */
public class RuleBean implements IRule {
    /**
     * This is a primitive, so it starts at 0 and getRightScore never returns null.
     */
    private long right;
    /**
     * This stays null until a non-null amount is added, so null means nothing was ever recorded.
     * half and none work the same way.
     */
    private Long error;
    private Long half;
    private Long none;
    private Integer halfRules = null;//半对规则
    private Integer errorRules = null;//全错规则
    private Long checkScore = null;

    @Override
    public long getRightScore() {
        return right;
    }

    @Override
    public Long getErrorScore() {
        return error;
    }

    @Override
    public Long getHalfScore() {
        return half;
    }

    @Override
    public Long getNoneScore() {
        return none;
    }

    @Override
    public Integer getHalfRules() {
        return halfRules;
    }

    @Override
    public Integer getErrorRules() {
        return errorRules;
    }

    public void setErrorRules(Integer errorRules) {
        this.errorRules = errorRules;
    }

    @Override
    public Long getCheckScore() {
        return checkScore;
    }

    /**
     * 半对规则存在且checkScore不小于0时使用新的半对规则
     */
    @Override
    public boolean hasNewHalfRule() {
        // For example, halfRules 1 with checkScore 0 gives true, while checkScore -1 or null gives
        // false whatever halfRules is.
        return halfRules != null && checkScore != null && checkScore >= 0;
    }

    public void plusRight(long right) {
        this.right += right;
    }

    /**
     * A null argument is ignored. The first non-null value replaces null and later values are
     * added, so null, then 3, then 2 leaves 5.
     */
    public void plusError(Long error) {
        if (error == null) return;
        if (this.error == null) {
            this.error = error;
            return;
        }
        this.error += error;
    }

    public void plusHalf(Long half) {
        if (half == null) return;
        if (this.half == null) {
            this.half = half;
            return;
        }
        this.half += half;
    }

    public void plusNone(Long none) {
        if (none == null) return;
        if (this.none == null) {
            this.none = none;
            return;
        }
        this.none += none;
    }

    public void setHalfRules(Integer halfRules) {
        this.halfRules = halfRules;
    }


    public void setCheckScore(Long checkScore) {
        this.checkScore = checkScore;
    }
}
