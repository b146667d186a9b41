/*
 * Carries a wrong question's picture, annotation, tags, picture size, user and optional label
 * changes.
 */
package com.xh.acldstu.module.errorbook.bean

data class WrongSaveData(var annotationUrl: String?, val wrongQuestionId: String?, var pictureUrl: String?, val tags: Set<Int>?, var pictureHeight: Float?, var pictureWidth: Float?, var userId: Long?) {
    var changeDto: ChangeLabels? = null
}
