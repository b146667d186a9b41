package com.pribelio.widget.question.scene

/**
 * 订正状态标签：无需订正、未订正、已订正
 */
enum class ReviseItemStateEnum(val value: Int) {
    UN_NEED_REVISE(0),
    UN_REVISE(1),
    REVISED(2);

    companion object {
        /**
         * An unknown value counts as UN_NEED_REVISE, which hides the label.
         */
        fun valuesOf(value: Int): ReviseItemStateEnum {
            return values().firstOrNull { it.value == value } ?: UN_NEED_REVISE
        }
    }
}
