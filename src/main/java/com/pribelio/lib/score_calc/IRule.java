package com.pribelio.lib.score_calc;

/**
 * 一道题的计分规则
 */
public interface IRule {

    /** 满分 */
    long getRightScore();

    /** 答错得分，null 为 0 */
    Long getErrorScore();

    /** 半对得分，null 为满分的一半 */
    Long getHalfScore();

    /** 未作答得分，null 为 0 */
    Long getNoneScore();

    /** 新半对规则：1 按正确选项数量计分 */
    Integer getHalfRules();

    Integer getErrorRules();

    /** 新半对规则下每个选项（或半对）的分数 */
    Long getCheckScore();

    /** 是否设置了新半对规则 */
    boolean hasNewHalfRule();
}
