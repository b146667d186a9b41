/*
 * Builds an EventTable with a fresh hyphen-free random id and the given type and message, stamped
 * with its creation time.
 */
package com.syvetia.analytics.bean

import com.syvetia.analytics.utils.EventUtil

/**
 * 事件工厂类
 */
object EventFactory {

    fun create(eventType: Int, msg: String): EventTable {
        val eventId = EventUtil.nextId() // 生成事件ID
        return EventTable()
                .setEventId(eventId.toString())
                .setEventType(eventType)
                .setEventMessage(msg)
    }
}
