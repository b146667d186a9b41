/*
 * After an over-time exam is handled, a successful request posts RefreshWorkListEvent; failure is
 * left to RequestCallback's default handling.
 */
package com.xh.acldstu.manager

import com.xh.acldlib.http.RequestCallback
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import org.greenrobot.eventbus.EventBus

/**
 * @description 考试时间结束回调
 */
class ExamOverTimeCallback :RequestCallback<String>(){

    override fun onSuccess(t: String) {
        EventBus.getDefault().post(RefreshWorkListEvent())
    }
}
