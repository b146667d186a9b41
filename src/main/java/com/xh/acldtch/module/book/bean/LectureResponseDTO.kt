/*
 * Holds one lecture record as a mutable data class. Its twenty non-null properties have no
 * defaults, so every constructor call must supply all of them, and equality compares every field.
 */
package com.xh.acldtch.module.book.bean

import java.io.Serializable

/**
 * Implementing Serializable allows Java object serialization, and every property type here is
 * itself serializable.
 */
data class LectureResponseDTO(
    var auditStatus: Int,
    var createTime: Long,
    var createUserId: Long,
    var defaultType: Int,
    var download: Boolean,
    var fineStatus: Int,
    var lectureId: String,
    var lectureLength: Long,
    var lectureName: String,
    var lectureUrl: String,
    var parentQuestionId: String,
    var privateBucket: Boolean,
    var publicType: Int,
    var questionId: String,
    var resourceType: Int,
    var schoolId: Int,
    var schoolName: String,
    var source: Int,
    var totalPlayTimes: Long,
    var userName: String
):Serializable
