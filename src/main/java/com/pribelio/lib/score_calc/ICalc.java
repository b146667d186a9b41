/*
 * Score calculator contract: rules, results and zero-score keys are stored per question key, and
 * start or getScore compute over the keys passed in.
 */
package com.pribelio.lib.score_calc;

/**
 * 按题目 key 汇总规则与作答结果，计算得分
 */
public interface ICalc {

    void addRule(String key, IRule rule);

    /** 本题不计分（满分仍计入总分） */
    void putZeroKey(String key);

    void putResult(String key, IResult result);

    /** 百分制得分 */
    double start(String... keys);

    /** {得分, 总分} */
    long[] getScore(String... keys);

    void setMultipleChoiceRightAnswerCount(String mapKey, Integer multipleChoiceRightCount);
}
