package com.xh.tagsclassifications.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout that inflates layoutId() into itself, then runs initView() and initListener().
 * rootView is the inflated content (this layout).
 */
abstract class BaseFrameLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    FrameLayout(context!!, attrs) {

    @JvmField
    protected val rootView: View = View.inflate(context, layoutId(), this)

    init {
        initView()
        initListener()
    }

    abstract fun layoutId(): Int

    open fun initView() {
    }

    open fun initListener() {
    }

    /** Told when a child view of the layout is clicked, with the click type and its data. */
    var onChildViewClickListener: ((view: View?, viewType: Int, data: Any?) -> Unit)? = null

    open fun onChildViewClick(view: View?, viewType: Int, data: Any?) {
        onChildViewClickListener?.invoke(view, viewType, data)
    }
}
