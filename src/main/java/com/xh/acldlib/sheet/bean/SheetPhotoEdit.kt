/*
 * Pairs a question id with the list of its photos.
 */
package com.xh.acldlib.sheet.bean

data class SheetPhotoEdit(
        var questionId: String?,
        var photos: List<SheetPhotoInfo>
)
