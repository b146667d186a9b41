/*
 * Posts a RefreshWorkListEvent on the default EventBus when the exam-timeout request succeeds,
 * ignoring the response body.
 */
package com.xh.acldstu.module.other.utils

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import org.greenrobot.eventbus.EventBus

/**
 * 考试超时请求回调，成功后刷新作业列表
 */
class ExamOverTimeCallback: RequestCallback<String>() {

    override fun onSuccess(str: String) {
        EventBus.getDefault().post(RefreshWorkListEvent())
    }

}
