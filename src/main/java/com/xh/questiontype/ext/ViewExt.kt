package com.xh.questiontype.ext

import android.view.View

/**
 * Visibility and click helpers, callable as ViewExt.gone(view) or, imported, as view.gone().
 * The extensions take a non-null view, so beside the component wrapper's View? ones a call on a
 * view resolves to these.
 */
object ViewExt {

    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    fun onClick(view: View?, block: (View) -> Unit) {
        view?.setOnClickListener { block(it) }
    }

    @JvmName("goneExt")
    fun View.gone() = gone(this)

    @JvmName("visibleExt")
    fun View.visible() = visible(this)

    @JvmName("invisibleExt")
    fun View.invisible() = invisible(this)

    /**
     * Visible when show, else gone.
     */
    fun View?.showView(show: Boolean) {
        if (show) visible(this) else gone(this)
    }

    @JvmName("onClickExt")
    fun View?.onClick(block: (View) -> Unit) = onClick(this, block)
}
