package com.xh.acldlib.sheet.event

/**
 * Asks the sheet screen to refresh the question at these indexes.
 */
class SheetRefreshEvent {
    var questionIndex: Int = 0
    var sonIndex: Int = 0
    var threeIndex: Int = 0
    var fourIndex: Int = 0
}
