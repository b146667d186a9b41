/*
 * Defines how to receive an error message together with an optional throwable cause.
 */
package com.xh.photoplus.error

interface ThrowableHandler {
    
    fun handleException(message: String, tr: Throwable? = null)
}
