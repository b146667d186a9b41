/*
 * Carries a user id, tag ids and image paths; picture size is set separately.
 */
package com.xh.acldstu.module.errorbook.bean

data class SaveNewInfo(
    val userId: Long,// 用户id
    val tags: List<Int>,// 标签list
    val annotationUrl: String?,// 批注图片oss地址不带域名(多图逗号分割)
    val pictureUrl: String?// 比例图oss地址不带域名

) {
    /**
     * Stays null until assigned after construction.
     */
    var pictureHeight: Int? = null
    var pictureWidth: Int? = null
}
