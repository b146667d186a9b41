/*
 * Null-tolerant View extension helpers that inflate layouts, switch visibility, wire debounced or
 * double-tap clicks through ViewHelper, move an EditText cursor to the end, and keep ViewPager2
 * edge swipes with the parents. Most functions bracket their body with AppMethodBeat.i and
 * AppMethodBeat.o under one id, and every early return calls o first so each i stays paired. Most
 * visibility and click helpers accept a null receiver; inflate with a null receiver falls back to
 * the application context.
 */
package com.pribelio.component.base.wrapper

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.helper.ViewHelper

/**
 * 根据资源文件充气后生成视图
 *
 * @param resource
 * @return
 */
fun ViewGroup?.inflate(
    @LayoutRes resource: Int
): View {

    AppMethodBeat.i(32109)

    // Passing false returns the inflated layout itself; with true LayoutInflater would return the
    // parent instead.
    val view = inflate(resource, false)

    AppMethodBeat.o(32109)

    return view

}

/**
 * 根据资源文件充气后生成视图
 *
 * @param resource
 * @param attachToRoot
 * @return
 */
fun ViewGroup?.inflate(
    @LayoutRes resource: Int,
    attachToRoot: Boolean
): View {

    AppMethodBeat.i(32110)

    // With a null receiver the root is null too, so the view is inflated from the application
    // context and the layout params of its XML root element are not applied to any parent.
    val view = LayoutInflater.from(
        this?.context ?: XhBaseApplication.mContext
    ).inflate(
        resource,
        this, attachToRoot
    )

    AppMethodBeat.o(32110)

    return view

}

/**
 * 显示视图
 *
 */
fun View?.visible() {

    AppMethodBeat.i(32111)

    this?.visibility = View.VISIBLE

    AppMethodBeat.o(32111)

}

/**
 * 隐藏视图
 *
 */
fun View?.gone() {

    AppMethodBeat.i(32112)

    this?.visibility = View.GONE

    AppMethodBeat.o(32112)

}

/**
 * 设为不可见（保留占位）
 *
 */
fun View?.invisible() {
    AppMethodBeat.i(32114)

    this?.visibility = View.INVISIBLE

    AppMethodBeat.o(32114)

}

/**
 * 根据条件判断展示
 *
 * @param isShow
 */
fun View?.show(isShow: Boolean) {

    AppMethodBeat.i(32115)

    // Hides with GONE, so the view gives up its space; showOrInvisible keeps the space by using
    // INVISIBLE instead.
    this?.visibility = if (isShow) View.VISIBLE else View.GONE

    AppMethodBeat.o(32115)

}

/**
 * 根据条件显示或设为不可见
 *
 * @param show
 */
fun View?.showOrInvisible(show: Boolean) {

    AppMethodBeat.i(32116)

    if (show) {

        this?.visible()

    } else {

        this?.invisible()

    }

    AppMethodBeat.o(32116)

}

/**
 * 视图防抖点击
 */
infix fun View?.shakeClick(clicker: (View) -> Unit) {
    AppMethodBeat.i(32117)
    ViewHelper.shakeClick(this, clicker)
    AppMethodBeat.o(32117)
}

/**
 * 无提示点击
 */
infix fun View?.shakeClickNoMsg(clicker: (View) -> Unit) {
    AppMethodBeat.i(32118)
    ViewHelper.shakeClickNoMsg(this, clicker)
    AppMethodBeat.o(32118)
}

/**
 * The same click for callers that pass the view: shakeClickNoMsg(view) { ... }.
 */
@JvmName("shakeClickNoMsgOf")
fun shakeClickNoMsg(view: View?, clicker: (View) -> Unit) {
    // @JvmName is needed because this function and the extension above would otherwise both
    // compile to a static shakeClickNoMsg(View, Function1) and clash.
    view.shakeClickNoMsg(clicker)
}

/**
 * 数组防抖点击
 */
infix fun List<View>?.shakeClicks(clicker: (v: View, index: Int) -> Unit) {
    AppMethodBeat.i(32119)
    if (this == null) {
        AppMethodBeat.o(32119)
        return
    }
    // The list is spread into a vararg array for ViewHelper, with the clicker passed first; a null
    // list returns before this call.
    ViewHelper.snakeClicks(clicker, *this.toTypedArray())
    AppMethodBeat.o(32119)
}

/**
 * 数组无提示点击
 */
infix fun List<View>?.shakeClicksNoMsg(clicker: (v: View, index: Int) -> Unit) {
    AppMethodBeat.i(32120)
    if (this == null) {
        AppMethodBeat.o(32120)
        return
    }
    ViewHelper.snakeClicksNoMsg(clicker, *this.toTypedArray())
    AppMethodBeat.o(32120)
}

fun EditText?.changeSelectionToEnd() {
    AppMethodBeat.i(32121)
    // runCatching swallows any exception from setSelection, and a null text puts the cursor at 0.
    runCatching {
        this?.setSelection(this.text?.toString()?.length ?: 0)
    }
    AppMethodBeat.o(32121)
}

fun View?.setOnDoubleClickListener(listener: (View) -> Unit) {
    AppMethodBeat.i(32122)
    if (this == null) {
        AppMethodBeat.o(32122)
        return
    }
    ViewHelper.onDoubleTap(this, listener)
    AppMethodBeat.o(32122)
}

/**
 * ViewPager2 左右滑动手感修复
 */
fun ViewPager2.fixHorizontalScroll() {
    AppMethodBeat.i(32123)
    // The first child is expected to be a RecyclerView; if it is not, the method returns without
    // adding a listener.
    val recyclerView: RecyclerView? = getChildAt(0) as? RecyclerView
    if (recyclerView == null) {
        AppMethodBeat.o(32123)
        return
    }
    // getDeclaredField only sees fields declared by that exact class, so mTouchSlop is looked up
    // on the direct superclass; the original value is read once here and reused for every restore.
    val touchSlopField =
        recyclerView.javaClass.superclass?.getDeclaredField("mTouchSlop")
    touchSlopField?.isAccessible = true
    val originTouchSlop = touchSlopField?.get(recyclerView) as? Int
    recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

        private var initialX = -1f;

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            AppMethodBeat.i(30612)
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Each new gesture starts from the original slop, undoing any raise left by
                    // the previous gesture.
                    touchSlopField?.set(recyclerView, originTouchSlop);
                    initialX = e.x;
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = e.x - initialX;
                    // Example: on the last page a leftward drag gives deltaX = -40 and
                    // canScrollHorizontally(1) is false, so the slop becomes Int.MAX_VALUE; no
                    // drag distance can exceed it, so the RecyclerView never starts its own scroll
                    // and the gesture stays with the parents.
                    if ((deltaX < 0 && !recyclerView.canScrollHorizontally(1))
                        || (deltaX > 0 && !recyclerView.canScrollHorizontally(-1))
                    ) {
                        touchSlopField?.set(recyclerView, Int.MAX_VALUE);
                    }
                }
            }
            AppMethodBeat.o(30612)
            // Returning false means this listener never takes the gesture itself; it only adjusts
            // the slop.
            return false;
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            AppMethodBeat.i(30613)
            AppMethodBeat.o(30613)

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            AppMethodBeat.i(30615)
            // When a child asks the parents not to intercept, the original slop is put back so a
            // raised value does not linger.
            touchSlopField?.set(recyclerView, originTouchSlop);
            AppMethodBeat.o(30615)
        }

    })
    AppMethodBeat.o(32123)
}

fun View?.isNull(): Boolean {
    return this == null
}
