/*
 * Forwards to the greenrobot EventBus default instance: a subscriber passed to register receives
 * events posted through send until it is passed to unregister.
 */
package com.pribelio.component.base.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtil {
    @JvmStatic
    fun register(subscriber: Any) {
        EventBus.getDefault().register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }

    @JvmStatic
    fun send(event: Any) {
        EventBus.getDefault().post(event)
    }
}
