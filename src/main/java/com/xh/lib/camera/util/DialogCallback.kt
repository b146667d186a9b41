/*
 * Declares two no-argument hooks, onCancel and onConfirm, that implementers must provide.
 */
package com.xh.lib.camera.util

interface DialogCallback {
    fun onCancel()

    fun onConfirm()
}
