/*
 * Serializable record of one event. Its setters return this, so EventFactory can chain them.
 * userId is copied from EventConstant.UUID when the table is constructed, so later changes to that
 * constant don't reach existing tables. timestamp holds the creation time in milliseconds, and
 * formattedTime is derived from it once as HH:mm:ss in the default locale.
 */
package com.syvetia.analytics.bean

import com.syvetia.analytics.constant.EventConstant
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 埋点数据表
 *
 */
class EventTable : Serializable {
    /**
     * 本次事件ID
     */
    private var eventId: String? = null

    /**
     * 本次事件所属用户|设备ID
     */
    val userId = EventConstant.UUID

    /**
     * 事件描述
     */
    private var eventMessage: String? = null

    /**
     * 事件类型
     */
    private var eventType = 0

    /**
     * 事件时间
     */
    private var timestamp = System.currentTimeMillis()

    /**
     * 格式化的时间
     */
    private var formattedTime: String = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(timestamp)

    fun getFormattedTime(): String {
        return formattedTime
    }

    fun setFormattedTime(formattedTime: String): EventTable {
        this.formattedTime = formattedTime
        return this
    }

    fun getEventId(): String? {
        return eventId
    }

    fun setEventId(eventId: String): EventTable {
        this.eventId = eventId
        return this
    }

    fun getEventMessage(): String? {
        return eventMessage
    }

    fun setEventMessage(eventMessage: String): EventTable {
        this.eventMessage = eventMessage
        return this
    }

    fun getEventType(): Int {
        return eventType
    }

    fun setEventType(eventType: Int): EventTable {
        this.eventType = eventType
        return this
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    /**
     * Changes only timestamp. formattedTime keeps the text computed at construction unless
     * setFormattedTime is also called.
     */
    fun setTimestamp(timestamp: Long): EventTable {
        this.timestamp = timestamp
        return this
    }

    /**
     * Shows the same time==>message pair that is written to the file, wrapped in 【】.
     */
    override fun toString(): String {
        return "【${formattedTime}==>${eventMessage}】"
    }
}
