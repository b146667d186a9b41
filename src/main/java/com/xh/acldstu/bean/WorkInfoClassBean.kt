/*
 * Mutable holder for a class's work info: the class fields start null and the numbers start at
 * zero.
 */
package com.xh.acldstu.bean

class WorkInfoClassBean {
    var classId: Long? = null
    var className: String? = null
    var groupId: Long = 0
    var groupType: Int = 0
    var lesson: Int = 0
    var lectureSwitchType: Int = 0
    var answerState: Int = 0

    var workId: String = ""
}
