package com.pribelio.component.base.holidaywork

/**
 * 假期作业拍照方式
 */
enum class HolidayWorkPhotoModeEnum(val value: Int) {
    /** 按题拍照 */
    SINGLE_QUESTION(1),

    /** 整卷拍照 */
    FULL_ROLL(2)
}
