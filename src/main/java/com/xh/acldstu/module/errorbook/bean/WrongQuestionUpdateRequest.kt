/*
 * Has the same constructor fields as WrongQuestionData but no changeDto. userId, declared in the
 * body, stays out of equals, hashCode and copy.
 */
package com.xh.acldstu.module.errorbook.bean

data class WrongQuestionUpdateRequest(
    // 批注地址
    var annotationUrl: String?,
    // 错题信息
    val wrongQuestionId: String?,
    // 题目地址
    var pictureUrl: String?,
    // 标签id，非index
    val tags: Set<Int>?,
    // 批注图片高度
    var pictureHeight: Float?,
    // 批注图片宽度
    var pictureWidth: Float?
) {
    // 用户id
    var userId: Long? = null

}
