package com.xh.acldlib.sheet

/**
 * Level of a sheet question: the topic itself, then the second, third and fourth blank levels.
 */
enum class SheetTopicLevelEnum(val level: Int) {
    LEVEL_TOPIC_FIRST(1),
    LEVEL_BLANK_SECOND(2),
    LEVEL_BLANK_THREE(3),
    LEVEL_BLANK_FOUR(4);

    companion object {
        fun valuesOf(level: Int): SheetTopicLevelEnum? = values().firstOrNull { it.level == level }
    }
}
