/*
 * Collects shared values for the answer sheet: row heights, column and grouping counts, teacher
 * and student pen colors, score constants, analytics server addresses and preference keys. Each
 * sheet height exists in two forms: a field converted once through DensityUtil when the object is
 * first initialized, and a getter that converts through TextViewAdaptationUtil on every call.
 */
package com.xh.acldlib.constants

import android.graphics.Color
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.util.DensityUtil

object Constants {

    /**
     * Computed once at object initialization, while getSheetArtLevelHeight recomputes on every
     * call.
     */
    val SHEET_ARTS_LEVEL_HEIGHT = DensityUtil.dp2px(282.toFloat())

    val SHEET_COMPLETION_LEVEL_HEIGHT = DensityUtil.dp2px(58.toFloat())

    const val SHEET_COLUMN = 6

    const val SHEET_CHOICE_COUNT_OF_EACH_GROUP = 5

    /**
     * 老师笔迹颜色
     */
    val SHEET_TEACHER_PAINT_COLOR = Color.parseColor("#ED2424")

    /**
     * 学生笔迹颜色
     */
    val SHEET_STUDENT_PAINT_COLOR = Color.parseColor("#1749B3")

    const val BASE_SCORE = 10000L
    const val MIN_SCORE = 0.1

    const val SCORE_CRITICAL = 1000L

    const val SHEET_HAND_WRITING_VIEW_MAX_LEVEL = 11

    private const val SENSOR_IP = "http://203.0.113.10:8106/"

    /**
     * Both addresses are compile-time constants built from SENSOR_IP and differ only in the
     * project query parameter.
     */
    const val PRODUCTION_SENSOR_ADDRESS = SENSOR_IP + "sa?project=production"

    const val TEST_SENSOR_ADDRESS = SENSOR_IP + "sa?project=default"

    const val CLASS_DATASTATISTIC_WORK_RANGE = "class_datastatistic_work_range"

    const val IS_SELECT_SHOW_CHECK_NUM = "is_select_show_check_num"

    @JvmStatic
    fun getSheetArtLevelHeight(): Int {
        return TextViewAdaptationUtil.dpSpToPx(282.toFloat()).toInt()
    }

    fun getSheetCompletionLevelHeight(): Int {
        return TextViewAdaptationUtil.dpSpToPx(58.toFloat()).toInt()
    }

    // The sheet holders read both heights as properties.
    val sheetArtLevelHeight: Int
        /**
         * JvmName is needed because the default getter name getSheetArtLevelHeight would clash on
         * the JVM with the function above.
         */
        @JvmName("sheetArtLevelHeight") get() = getSheetArtLevelHeight()

    val sheetCompletionLevelHeight: Int
        @JvmName("sheetCompletionLevelHeight") get() = getSheetCompletionLevelHeight()

    const val STUDENT_THINKNESS = "student_thinkness"
    const val TEACHER_THINKNESS = "teacher_thinkness"
    const val STUDENT_COLOR = "student_color"
    const val TEACHER_COLOR = "teacher_color"
    const val OFFLINE_STATE = "OFFLINE_STATE" //离线可用状态
    const val PEN_PARAMS = "pen_params"
}
