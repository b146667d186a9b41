/*
 * Serializable holder of a Long work count, zero by default, and a nullable WorkList list.
 */
package com.xh.acldstu.module.work.bean

import com.xh.acldstu.bean.WorkList

import java.io.Serializable

class OldWorkArchiveBean : Serializable {

    var workCount: Long = 0
    var studentWorkExams: List<WorkList>? = null
}
