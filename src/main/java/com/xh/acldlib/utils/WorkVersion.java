/*
 * Groups work-version numbers as int constants, each read from the same-named WorkVersionEnum
 * constant, inside a source-retention annotation type, so uses of @WorkVersion are dropped at
 * compile time.
 */
package com.xh.acldlib.utils;

import com.pribelio.component.base.consts.WorkVersionEnum;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface WorkVersion {
    /**
     * Set by method calls, these are not compile-time constants: they get their values when the
     * type initializes and cannot serve as case labels or annotation values.
     */
    int WORK_OLD = WorkVersionEnum.WORK_OLD.getVersion();
    int WORK_3_0 = WorkVersionEnum.WORK_3_0.getVersion();
    int WORK_QUESTION_TYPE_2_0 = WorkVersionEnum.WORK_QUESTION_TYPE_2_0.getVersion();
    int WORK_SUBTLE_SPLIT = WorkVersionEnum.WORK_SUBTLE_SPLIT.getVersion();
    int WORK_LIMITED_TIME = WorkVersionEnum.WORK_LIMITED_TIME.getVersion();
    int WORK_NO_PROOFREAD = WorkVersionEnum.WORK_NO_PROOFREAD.getVersion();
    int WORK_PAD_MIXING = WorkVersionEnum.WORK_PAD_MIXING.getVersion();
    int WORK_EXAM = WorkVersionEnum.WORK_EXAM.getVersion();
    int WORK_SHEET_EXAM = WorkVersionEnum.WORK_SHEET_EXAM.getVersion();
    int WORK_EXAM_CONTROLL = WorkVersionEnum.WORK_EXAM_CONTROLL.getVersion();
    int WORK_V4 = WorkVersionEnum.WORK_V4.getVersion();
    int WORK_V5 = WorkVersionEnum.WORK_V5.getVersion();
    int WORK_V5_NEW = WorkVersionEnum.WORK_V5_NEW.getVersion();
    int WORK_SHEET_SECOND_SPLIT = WorkVersionEnum.WORK_SHEET_SECOND_SPLIT.getVersion();
    int WORK_NEW_STROKES = WorkVersionEnum.WORK_NEW_STROKES.getVersion();//新笔锋适配
    int WORK_SHEET_CORRECTION_SMALL_TOPIC = WorkVersionEnum.WORK_SHEET_CORRECTION_SMALL_TOPIC.getVersion();//平板-批改作业-作业小题
    int WORK_SHEET_RECORDING_TOPIC = WorkVersionEnum.WORK_SHEET_RECORDING_TOPIC.getVersion();//平板-批改作业-作业小题录音
    int WORK_SHEET_COMPOUND = WorkVersionEnum.WORK_SHEET_COMPOUND.getVersion();//平板-批改作业-复合题
}
