package com.pribelio.lib.score_calc;

/**
 * 一道题的作答结果
 */
public interface IResult<T> {

    /** 自定义得分，不为 null 时直接作为本题得分 */
    Long getCustomScore();

    Judge getJudge();
}
