package com.xh.acldlib.sheet.bean

/**
 * Question type of an answer-sheet question; value is the stored systemType (equal to the ordinal).
 */
enum class SheetQuestionType(val value: Int) {
    NONE(0),
    CHOICE_SINGLE(1),
    CHOICE_MULTI(2),
    JUDGE_RESULT(3),
    COMPLETION_KEYBOARD(4),
    COMPLETION_WRITE(5),
    ARTS(6),
    RECORDING(7),
    COMPOUND(8),
    SYNTHESIZE_READING(9),
    PRINTED_PAGE(10),
    COMPLETION_ARTS(11),
    CHOICE_MULTI_DOUBT(12),
    CHOICE_JUDGE(13);

    companion object {
        /** Unknown values give NONE. */
        @JvmStatic
        fun getType(value: Int): SheetQuestionType = values().firstOrNull { it.value == value } ?: NONE
    }
}
