/*
 * Shows each string emitted by a flow as a short toast; null values are passed through unchanged.
 */
package com.xh.photoplus.ui

import com.xh.photoplus.util.PPToastUtils
import kotlinx.coroutines.flow.FlowCollector

internal object PPImageEditActivityToastCollector : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        PPToastUtils.showShort(value)
    }
}
