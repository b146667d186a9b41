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

    /** Type of the big title that groups questions of this type (choices, judges and completions share one). */
    val title: SheetQuestionType
        get() = when (this) {
            CHOICE_MULTI, CHOICE_MULTI_DOUBT -> CHOICE_SINGLE
            CHOICE_JUDGE -> JUDGE_RESULT
            COMPLETION_WRITE, COMPLETION_ARTS -> COMPLETION_KEYBOARD
            else -> this
        }

    /** Default name of a big title of this type, as the sheet editor names new titles. */
    val titleName: String
        get() = when (title) {
            CHOICE_SINGLE -> "选择题"
            JUDGE_RESULT -> "判断题"
            COMPLETION_KEYBOARD -> "填空题"
            ARTS -> "简答题"
            RECORDING -> "录音题"
            COMPOUND -> "复合题"
            else -> ""
        }

    companion object {
        /** Unknown values give NONE. */
        @JvmStatic
        fun getType(value: Int): SheetQuestionType = values().firstOrNull { it.value == value } ?: NONE
    }
}
