/*
 * Holds a student's sheet state and score for one work, with its scanned topics and a show board
 * list that may be null.
 */
package com.xh.acldstu.module.answersheet.bean

data class ReviewSheetBean(
    val answerState: Int,
    val openState: Int,
    val schedule: Int,
    val score: Float,
    val totalScore: Int,
    val updateTime: Long,
    val userId: Long,
    val workFlag: Int,
    val studentWorkId: String,
    val workId: String,
    val stuScanTopics: List<SheetWorkBean>,
    val handInType: Int,
    val topicBranchShowBoardSet: List<SheetShowBoardsBean>?
)
