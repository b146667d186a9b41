/*
 * Contract for fetching an ExamInfoStateBean for a user and work, delivered through a
 * RequestCallback rather than as a return value.
 */
package com.xh.acldstu.module.exam

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.module.work.bean.ExamInfoStateBean

interface IExamWorkModel {

    fun getExamSignedState(
        userId: Long,
        workId: String,
        studentWorkId: String,
        workMode: Int,
        callback: RequestCallback<ExamInfoStateBean>,
    )


}
