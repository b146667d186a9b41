/*
 * Wraps a lecture list with two integer totals; nothing ties either total to the list's size, and
 * every property is mutable.
 */
package com.xh.acldtch.module.book.bean

data class Datas(
    var lectureResponseDTOList: List<LectureResponseDTO>,
    var totalCount: Int,
    var totalPage: Int
)
