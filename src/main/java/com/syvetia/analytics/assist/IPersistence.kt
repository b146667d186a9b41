package com.syvetia.analytics.assist

import com.syvetia.analytics.bean.EventTable

/**
 * Where committed events are kept.
 */
interface IPersistence {
    fun save(table: EventTable)
}
