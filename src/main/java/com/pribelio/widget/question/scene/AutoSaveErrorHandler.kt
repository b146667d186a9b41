/*
 * Flow error callback that swallows any auto-save throwable, emitting nothing and rethrowing
 * nothing.
 */
package com.pribelio.widget.question.scene

import kotlinx.coroutines.flow.FlowCollector

class AutoSaveErrorHandler{

    suspend operator fun invoke(flow: FlowCollector<Long>, err: Throwable) {
        //忽略异常
    }

}
