/*
 * Base for left-side rows that adds a title test to the multi-item type.
 */
package com.xh.acldlib.sheet.liftview

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Description: 题卡左侧item
 */
abstract class SheetTakeLifEntity : MultiItemEntity {
    abstract fun isTitle(): Boolean
}
