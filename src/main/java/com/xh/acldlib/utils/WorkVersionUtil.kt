/*
 * Maps an integer work version onto feature switches by comparing it with version values in
 * WorkVersionEnum. Most checks are thresholds (at or above, or strictly above, a named entry), but
 * the V4 check matches one version exactly, so one version can pass several checks at once. The
 * newest version is the last declared enum entry, so entry order decides what counts as newest and
 * which version the arrange methods report. setPadMixingStatus is the only method with a side
 * effect.
 */
package com.xh.acldlib.utils

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.consts.WorkVersionEnum

class WorkVersionUtil {

    companion object {

        /**
         * Only WORK_V4 itself matches. Later versions return false here but true in
         * useGeneralWorkViewOfV4.
         */
        fun useWorkViewOfV4(workVersion: Int): Boolean {
            return workVersion == WorkVersionEnum.WORK_V4.version
        }

        /**
         * 使用样式为使用v5的view展示
         */
        fun useWorkViewOfV5(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_V5.version
        }

        /**
         * 通用主要供v4和v5等之后的通用写法
         *
         */
        fun useGeneralWorkViewOfV4(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_V4.version
        }

        /**
         * 支持新笔画
         */
        fun supportWorkNewStrokesVersion(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_NEW_STROKES.version
        }

        /**
         * 表格阅卷小题模式
         */
        fun supportSheetCorrectionSmallTopicVersion(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_SHEET_CORRECTION_SMALL_TOPIC.version
        }

        /**
         * 表格录音题
         */
        fun supportSheetRecordingTopicVersion(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_SHEET_RECORDING_TOPIC.version
        }

        /**
         * Any version at or below the minimum is raised to the minimum, and higher ones pass
         * through unchanged, so the result is never below WORK_V5_NEW.
         */
        fun getWorkVersionOfTeacher(workVersion: Int): Int {
            val minWorkVersion = getMinWorkVersion()
            if (workVersion <= minWorkVersion) {
                return minWorkVersion
            }
            return workVersion
        }

        fun getMinWorkVersion(): Int {
            return WorkVersionEnum.WORK_V5_NEW.version
        }

        /**
         * 获取最新的versionCode，枚举类中最后一条记录为最新的
         */
        private fun getMaxWorkVersionOfStudent(): Int {
            // This depends on declaration order, not on the largest value, so a last entry holding
            // a smaller number would be returned anyway.
            return WorkVersionEnum.values().last().version
        }

        private fun getMaxWorkVersionOfTeacher(): Int {
            return WorkVersionEnum.values().last().version

        }

        fun getArrangeSheetVersion(): Int {
            return getMaxWorkVersionOfTeacher()
        }

        fun getArrangeVersion(): Int {
            return getMaxWorkVersionOfTeacher()
        }

        /**
         * Returns true for every version up to the newest known one, so only versions newer than
         * that return false. The student check gives the same answer because both read the last
         * entry.
         */
        fun supportTeacherWorkVersionOfNewest(workVersion: Int): Boolean {
            return workVersion <= getMaxWorkVersionOfTeacher()
        }

        /**
         * 是否最新的workVersion
         */
        fun supportWorkVersionOfNewest(workVersion: Int): Boolean {
            return workVersion <= getMaxWorkVersionOfStudent()
        }

        /**
         * 巧妙拆分
         */
        fun supportWorkSubtleSplit(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_SUBTLE_SPLIT.version
        }

        /**
         * 是新样式
         */
        fun useQTQuestionViewOfNewStyle(workVersion: Int): Boolean {
            // The comparison is strict, so WORK_3_0 itself still counts as the old style.
            return workVersion > WorkVersionEnum.WORK_3_0.version
        }

        /**
         * 使用新样式的work
         */
        fun useWorkViewOfNew(workVersion: Int): Boolean {
            return workVersion > WorkVersionEnum.WORK_OLD.version
        }

        /**
         * 是否不是待校对的样式
         */
        fun supportWorkVersionOfNoProofread(workVersion: Int): Boolean {
            // The comparison is strict, so WORK_NO_PROOFREAD itself returns false.
            return workVersion > WorkVersionEnum.WORK_NO_PROOFREAD.version
        }

        /**
         * 是否支持Pad混批
         */
        fun supportWorkVersionOfPadMixing(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_PAD_MIXING.version
        }

        /**
         * 用于设置是否使用新样式
         */
        fun setPadMixingStatus(workVersion: Int) {
            // Any version below WORK_PAD_MIXING sets false, including zero and negative values.
            if (supportWorkVersionOfPadMixing(workVersion)) {
                TextViewAdaptationUtil.setIsNewVersion(true)
            } else {
                TextViewAdaptationUtil.setIsNewVersion(false)
            }
        }

        fun getScanVersionByWorkVersion(workVersion: Int): Int {
            // Returns 1 once the small-topic sheet correction version is reached and 0 otherwise.
            // No other scan version is produced.
            var scanVersion = 0
            //样式2.0，类型1.0题和类型2.0
            if (supportSheetCorrectionSmallTopicVersion(workVersion)) {
                scanVersion = 1
            }
            return scanVersion
        }

        /**
         * 是否是新AI的workVersion
         */
        @JvmStatic
        fun isAiNewWork(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_AI_NEW_WORK.version
        }

        /**
         * 是否能进行四级翻译作业
         */
        @JvmStatic
        fun isLevelFourWork(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_LEVEL_FOUR_WORK.version
        }

        /**
         * 是否latex公式
         */
        @JvmStatic
        fun isLatexWork(workVersion: Int): Boolean {
            return workVersion >= WorkVersionEnum.WORK_LATEX.version
        }


    }

}
