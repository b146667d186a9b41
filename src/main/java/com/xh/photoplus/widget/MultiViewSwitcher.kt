/*
 * Holds any number of child views and shows one at a time through ViewAnimator's switching. The
 * addView override only wraps the parent call in AppMethodBeat markers. The accessibility class
 * name reports this class instead of ViewAnimator.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator

import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * 与只支持两个View的ViewSwitcher不同，本类支持多个View显示和切换
 */
class MultiViewSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewAnimator(context, attrs) {
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        AppMethodBeat.i(128659)
        super.addView(child, index, params)
        AppMethodBeat.o(128659)
    }

    override fun getAccessibilityClassName(): CharSequence {
        AppMethodBeat.i(128662)
        val accessibilityClassName =
            MultiViewSwitcher::class.java.name
        AppMethodBeat.o(128662)
        return accessibilityClassName
    }

}
