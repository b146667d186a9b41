package com.pribelio.widget.question.api.view.listener

/**
 * Told when a question view fails to bind its question.
 */
interface IExceptionCallback {
    fun exception(e: Exception)
}
