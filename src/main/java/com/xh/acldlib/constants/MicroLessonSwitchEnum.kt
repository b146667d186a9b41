package com.xh.acldlib.constants

/**
 * Micro-lesson switch of a work (lectureSwitchType): DEFAULT follows the old answer-switch logic
 * (or the always-show config), CONTROLLED_BY_ANSWER follows the answer switch, MICRO_OPEN and
 * MICRO_CLOSE show or hide the lessons whatever the answer switch says.
 */
enum class MicroLessonSwitchEnum(val value: Int) {
    DEFAULT(0),
    MICRO_OPEN(1),
    MICRO_CLOSE(2),
    CONTROLLED_BY_ANSWER(3);

    companion object {
        /** Unknown values give DEFAULT. */
        fun valueOf(value: Int): MicroLessonSwitchEnum = values().firstOrNull { it.value == value } ?: DEFAULT
    }
}
