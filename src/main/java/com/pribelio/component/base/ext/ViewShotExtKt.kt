/*
 * Captures a View into a Bitmap and reports the outcome through a callback. shot allocates a
 * bitmap, sized by default to the measured size, and passes it to shotTo. shotTo first draws the
 * view onto a Canvas. If drawing throws, on API 26 and above it asks PixelCopy for the matching
 * window rectangle and delivers the result on the main looper. Every other failure path reports
 * false.
 */
@file:JvmName("ViewShotExtKt")

package com.pribelio.component.base.ext

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View

fun View.shot(with: Int = measuredWidth, height: Int = measuredHeight, config: Bitmap.Config = Bitmap.Config.ARGB_8888, success: (ret: Boolean, resp: Bitmap) -> Unit) {
    // Bitmap creation sits outside runCatching, so a zero measured size throws here instead of
    // reaching the callback.
    val b = Bitmap.createBitmap(with, height, config)
    shotTo(b, success)
}

fun View.shotTo(bitmap: Bitmap, success: (ret: Boolean, resp: Bitmap) -> Unit) {
    runCatching {
        val c = Canvas(bitmap)
        draw(c)
        // The callback runs inside runCatching, so an exception it throws also starts the fallback
        // path.
        success.invoke(true, bitmap)
    }.onFailure { e ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            runCatching {
                val locationOfViewInWindow = IntArray(2)
                getLocationInWindow(locationOfViewInWindow)
                val activity = context as? Activity
                activity?.window?.let {
                    // The copy rectangle starts at the view's window position and spans the
                    // bitmap's size.
                    PixelCopy.request(it, Rect(locationOfViewInWindow[0], locationOfViewInWindow[1],
                            locationOfViewInWindow[0] + bitmap.width, locationOfViewInWindow[1] + bitmap.height), bitmap,{ copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            success.invoke(true, bitmap)
                        } else {
                            success.invoke(false, bitmap)
                        }
                    }, Handler(Looper.getMainLooper()))
                } ?: success.invoke(false, bitmap)
            }.onFailure {
                success.invoke(false, bitmap)
            }
        } else {
            success.invoke(false, bitmap)
        }
    }
}
