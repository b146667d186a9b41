/*
 * Holds a note with question, student and subject ids; studentId defaults to the current user.
 */
package com.xh.acldstu.module.work.bean

import com.xh.acldstu.module.XhStuApplication

data class Data(
        var originNote: String,
        //题目的id
        var questionId: String,
        //学生的id
        var studentId: String = XhStuApplication.getXHUserId(),
        //科目id
        var subjectId: String
)
