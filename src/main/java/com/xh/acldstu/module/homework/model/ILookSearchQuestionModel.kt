/*
 * Declares fetching one work by id, delivering a WorkList through a callback.
 */
package com.xh.acldstu.module.homework.model

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.bean.WorkList

interface ILookSearchQuestionModel {
    fun getSingleWork(workId: String?, callback: RequestCallback<WorkList?>)
}
