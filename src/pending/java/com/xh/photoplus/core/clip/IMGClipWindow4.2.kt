package com.xh.photoplus.core.clip

import android.content.res.Resources

/**
 * dp 转 px
 */
fun Int.dpToPx(): Int {
    // Truncates toward zero using the system display density, so 10 dp at density 2.75 gives 27,
    // not 28.
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}
