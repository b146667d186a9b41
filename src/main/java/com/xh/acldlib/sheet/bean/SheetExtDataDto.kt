/*
 * Wraps one mutable, optional SheetExtDataCrateFileDto, defaulting to null.
 */
package com.xh.acldlib.sheet.bean

data class SheetExtDataDto(
        var createFileData: SheetExtDataCrateFileDto? = null
)
