/*
 * Produces a random id from the 36-character UUID text with its four hyphens removed, leaving 32
 * hex characters.
 */
package com.pribelio.component.base.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import java.util.UUID

/**
 * uuid生成器
 */
object UuidUtil {
    /**
     * 生成本地localId,去掉-， 32位
     */
    @JvmStatic
    fun createLocalId(): String {
        AppMethodBeat.i(28603);

        val replace = UUID.randomUUID().toString().replace("-", "")
        AppMethodBeat.o(28603);
        return replace
    }
}
