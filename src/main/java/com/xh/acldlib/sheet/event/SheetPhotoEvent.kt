package com.xh.acldlib.sheet.event

/**
 * Photo action posted by a sheet row: type 0 add, 1 delete, 2 edit again, 3 view, 4 add and 5 delete
 * the auxiliary picture, 7 handwriting saved to the local paths.
 */
class SheetPhotoEvent @JvmOverloads constructor(
    val type: Int,
    val questionId: String?,
    val paths: List<String>? = null,
    val position: Int = 0
) {
    constructor(type: Int, questionId: String?, position: Int) : this(type, questionId, null, position)
}
