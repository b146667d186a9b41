/*
 * Decides whether the device counts as a tablet: true if the configuration reports a large or
 * larger screen size class, or if the physical screen diagonal is at least 7 inches; without a
 * WindowManager only the size class decides.
 */
package com.xh.widget.login.helper

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager

import com.tencent.matrix.trace.core.AppMethodBeat

import kotlin.math.pow
import kotlin.math.sqrt

object AppHelper {
    fun isPad(context: Context): Boolean {
        AppMethodBeat.i(95513)
        // The infix and binds tighter than >=, so only the masked size class is compared; large
        // and xlarge both pass.
        var isPad = context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: run {
                AppMethodBeat.o(95513)
                return isPad
            }

        val display = DisplayMetrics()
        // Pixels over dpi give inches, e.g. 1080x1920 px at 440 dpi is about 2.45 by 4.36, a
        // diagonal near 5.0, under the 7-inch bar.
        windowManager.defaultDisplay.getMetrics(display)

        // 屏幕宽度(英寸)
        val width = display.widthPixels / display.xdpi
        // 屏幕高度(英寸)
        val height = display.heightPixels / display.ydpi
        // 通过勾股定理的二维计算出物理尺寸(英寸)， 是否是平板
        if (sqrt((width * 1.0).pow(2) + (height * 1.0).pow(2)) >= 7 || isPad) {
            isPad = true
        }
        AppMethodBeat.o(95513)
        return isPad
    }
}
