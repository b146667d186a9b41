/*
 * Base class for loading views; subclasses supply the text, color and animation controls, and
 * createVerticalLoading returns the vertical variant.
 */
package com.xh.photoplus.loading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * 加载视图基类：加载布局后交给子类 initView 取控件
 */
abstract class LoadingView(context: Context, @LayoutRes layoutRes: Int) : FrameLayout(context) {

    init {
        // initView runs inside the base constructor, before a subclass's own property initializers
        // have run.
        initView(LayoutInflater.from(context).inflate(layoutRes, this, true))
    }

    protected abstract fun initView(root: View)

    abstract fun setText(text: String?): LoadingView

    abstract fun setTextColor(colorRes: Int): LoadingView

    abstract fun startAnimation()

    abstract fun stopAnimation()

    companion object {
        @JvmStatic
        fun createVerticalLoading(context: Context): LoadingView = VerticalLoading(context)
    }
}
