/*
 * Produces event ids as random UUIDs with hyphens stripped, giving 32 hex characters.
 */
package com.syvetia.analytics.utils

import java.util.UUID

object EventUtil {

    @Synchronized
    fun nextId(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
