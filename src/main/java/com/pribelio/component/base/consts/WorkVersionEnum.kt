/*
 * Gives each homework version an integer that rises by one in declaration order, from 1 for
 * WORK_OLD to 21 for WORK_LATEX. Versions can therefore be compared by number, and the last entry
 * carries the highest value.
 */
package com.pribelio.component.base.consts

/**
 * 作业版本，按时间先后排列，version 依次递增；最后一项为最新版本
 */
enum class WorkVersionEnum(val version: Int) {
    WORK_OLD(1),
    WORK_3_0(2),
    WORK_QUESTION_TYPE_2_0(3),
    WORK_SUBTLE_SPLIT(4),
    WORK_LIMITED_TIME(5),
    WORK_NO_PROOFREAD(6),
    WORK_PAD_MIXING(7),
    WORK_EXAM(8),
    WORK_SHEET_EXAM(9),
    WORK_EXAM_CONTROLL(10),
    WORK_V4(11),
    WORK_V5(12),
    WORK_V5_NEW(13),
    WORK_SHEET_SECOND_SPLIT(14),
    WORK_NEW_STROKES(15),
    WORK_SHEET_CORRECTION_SMALL_TOPIC(16),
    WORK_SHEET_RECORDING_TOPIC(17),
    WORK_SHEET_COMPOUND(18),
    WORK_AI_NEW_WORK(19),
    WORK_LEVEL_FOUR_WORK(20),
    WORK_LATEX(21)
}
