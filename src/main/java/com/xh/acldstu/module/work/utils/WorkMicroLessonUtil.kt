/*
 * Decides whether a question shows its micro lesson, from a switch type and the answer-visibility
 * flag, and writes each decision to the log under the student work id. The Int overload converts
 * the type to MicroLessonSwitchEnum and hands off to the enum overload, which holds all the rules.
 * DEFAULT and CONTROLLED_BY_ANSWER follow the answer flag, with DEFAULT also giving way to a
 * global always-show setting. MICRO_OPEN and MICRO_CLOSE ignore the answer flag.
 */
package com.xh.acldstu.module.work.utils

import com.xh.acldlib.constants.MicroLessonSwitchEnum
import com.xh.acldstu.manager.ConfigResourceManager
import com.pribelio.component.base.log.LogManager

class WorkMicroLessonUtil {
    companion object {

        /**
         * 试题根据微课开关类型判断是否显示微课（通过旧逻辑的显示或不显示答案，来代表显示或不显示微课）
         * @param studentWorkId String?
         * @param lectureSwitchType Int
         * @param showAnswer Boolean
         * @return Boolean 此试题是否显示微课
         */
        fun showMicroLesson(
            studentWorkId: String?,
            lectureSwitchType: Int,
            showAnswer: Boolean
        ): Boolean {
            // MicroLessonSwitchEnum.valueOf decides how the raw number maps to a switch, including
            // any number it does not know.
            val switchEnum = MicroLessonSwitchEnum.valueOf(lectureSwitchType)
            return showMicroLesson(studentWorkId, switchEnum, showAnswer)
        }


        /**
         * 试题根据微课开关类型判断是否显示微课（通过旧逻辑的显示或不显示答案，来代表显示或不显示微课）
         * @param studentWorkId String?
         * @param switchEnum MicroLessonSwitchEnum
         * @param showAnswer Boolean
         * @return Boolean 此试题是否显示微课
         */
        fun showMicroLesson(
            studentWorkId: String?,
            switchEnum: MicroLessonSwitchEnum,
            showAnswer: Boolean,
            isUnitTest: Boolean = false
        ): Boolean {
            // 微课是否显示（可跟随答案开关显示，也可独立显示与隐藏）
            // 微课开关：新参数更为优先于答案开关显示来兼容新逻辑
            var isShowMicroLesson: Boolean // 是否显示微课
            // The when covers all four enum constants, so the var is assigned on every path.
            // isUnitTest only skips the log calls and never changes the result. For example,
            // DEFAULT with always-show off and showAnswer false gives false, while MICRO_OPEN with
            // showAnswer false gives true.
            when (switchEnum) {
                // 用以兼容老的显示微课逻辑
                MicroLessonSwitchEnum.DEFAULT -> {
                    // 判断是否总是显示微课，当总是显示微课时，则不受答案开关影响
                    val showLectureAlways = ConfigResourceManager.getInstance().showLectureAlways()
                    // The global config is read only in DEFAULT, and when it is on, it overrides
                    // showAnswer completely.
                    if (showLectureAlways) {
                        isShowMicroLesson = true
                        // Each branch logs its own reason, and isUnitTest suppresses only this
                        // write.
                        if (!isUnitTest) LogManager.getInstance().write(
                            studentWorkId,
                            "总是显示微课，不受答案开关限制"
                        )
                    } else {
                        // With always-show off, DEFAULT behaves exactly like CONTROLLED_BY_ANSWER.
                        isShowMicroLesson = showAnswer
                        // 老的逻辑：答案关闭即不显示微课
                        val showMicroLessonMsg: String = when (showAnswer) {
                            true -> "答案开启，显示微课"
                            false -> "答案关闭，不显示微课"
                        }
                        if (!isUnitTest) LogManager.getInstance().write(
                            studentWorkId,
                            "由答案开关控制，$showMicroLessonMsg"
                        )
                    }
                }

                // 老的逻辑：答案关闭即不显示微课
                MicroLessonSwitchEnum.CONTROLLED_BY_ANSWER -> {
                    isShowMicroLesson = showAnswer
                    val showMicroLessonMsg: String = when (showAnswer) {
                        true -> "答案开启，显示微课"
                        false -> "答案关闭，不显示微课"
                    }
                    if (!isUnitTest) LogManager.getInstance().write(
                        studentWorkId,
                        "由答案开关控制，$showMicroLessonMsg"
                    )
                }

                // With the independent switch on, the micro lesson is shown whatever showAnswer
                // says.
                MicroLessonSwitchEnum.MICRO_OPEN -> {
                    isShowMicroLesson = true
                    if (!isUnitTest) LogManager.getInstance().write(
                        studentWorkId,
                        "独立控制微课，开启状态，显示微课"
                    )
                }
                // With the independent switch off, the micro lesson is hidden whatever showAnswer
                // says.
                MicroLessonSwitchEnum.MICRO_CLOSE -> {
                    isShowMicroLesson = false
                    if (!isUnitTest) LogManager.getInstance().write(
                        studentWorkId,
                        "独立控制微课，关闭状态，不显示微课"
                    )
                }
            }
            return isShowMicroLesson
        }
    }
}
