/*
 * Source-only int constants naming the screen a work page is opened for, checked by lint wherever
 * a parameter carries @SceneType. The values are not in declaration order: QUESTION_BANK is 8 and
 * ACTIVE_REVISE is 9, and the numbers jump from 10 to 15. They are identifiers, not a contiguous
 * index.
 */
package com.xh.acldstu.module.work.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lint accepts only the constants listed here, so a new scene needs to be added both here and as a
 * field below.
 */
@IntDef(value = {
        SceneType.BROWSE,
        SceneType.DOING,
        SceneType.HELP,
        SceneType.PROOFREAD,
        SceneType.REVISE,
        SceneType.SUBMIT,
        SceneType.DETAILS,
        SceneType.EXCELLENT,
        SceneType.ACTIVE_REVISE,
        SceneType.QUESTION_BANK,
        SceneType.SINGLE_PERSON_CORRECT_REVISE,
        SceneType.SCENE_WRONG_BOOK,
        SceneType.SCENE_BOOK_DETAILS
})
@Retention(RetentionPolicy.SOURCE)
public @interface SceneType {

    /**
     * 浏览作业
     */
    int BROWSE = 0;

    /**
     * 做作业
     */
    int DOING = 1;

    /**
     * 求助
     */
    int HELP = 2;

    /**
     * 校对
     */
    int PROOFREAD = 3;

    /**
     * 批阅
     */
    int REVISE = 4;

    /**
     * 提交
     */
    int SUBMIT = 5;

    /**
     * 详情
     */
    int DETAILS = 6;

    /**
     * 查看优秀作业
     */
    int EXCELLENT = 7;

    /**
     * 活动批阅
     */
    int ACTIVE_REVISE = 9;

    /**
     * 题库入口
     */
    int QUESTION_BANK = 8;

    /**
     * 单人校对和纠错
     */
    int SINGLE_PERSON_CORRECT_REVISE = 10;

    /**
     * 错题本模式入口
     * */
    int SCENE_WRONG_BOOK = 15;
    /**
     * 错题本详情模式入口
     * */
    int SCENE_BOOK_DETAILS = 16;
}
