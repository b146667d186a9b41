/*
 * Keys a request by user and subject; labels and list start null.
 */
package com.xh.acldstu.module.errorbook.bean

data class NewWrongQuestionUpdateReq(val userId: Long, val subject: Int) {
    var subjectLabels: UploadChangeLabels? = null
    var list: List<WrongQuestionData>? = null
}
