/*
 * Carries the data for one offline question, namely its categories, mastery, images, wrong labels
 * and scanned pages, plus the work and student it belongs to.
 */
package com.xh.acldstu.module.answersheet.bean

import com.xh.acldlib.sheet.bean.SheetPhotoInfo

data class OfflineQuestionReqBean(
    val categoryIdList: List<String>,
    val masteryId: Int,
    val imgUrl: String,
    val correctedUrl: String,
    val questionId: String,
    val studentWorkId: String,
    val subjectId: Int,
    val wrongLabelList: List<String>,
    val scanWorkImgList: List<SheetPhotoInfo>,
    // 是否秒批
    var mis:Boolean = false,
    // 作业Id
    var workId:String,
    //学生ID
    var studentId:Long
)
