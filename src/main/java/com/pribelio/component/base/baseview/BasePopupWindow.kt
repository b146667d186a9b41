/*
 * Shows an inflated layout as a popup next to an anchor view. Construction inflates the subclass
 * layout and calls initPopupView. Every show method goes through showMeasured, which posts to the
 * anchor, sizes the window to its measured content, picks an up or down animation, then runs a
 * block that adds a layout listener and places the window. The show and dismiss overrides dim and
 * restore the activity window when alphaBackground is set.
 */
package com.pribelio.component.base.baseview

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import com.pribelio.component.base.R
import com.pribelio.component.base.utils.PopupWindowUtil
import kotlin.math.min

/**
 * 弹出框基类：构造时充气 [getLayoutResId] 并调用 [initPopupView]；各 show 方法在锚点完成布局后显示
 */
abstract class BasePopupWindow(val context: Context) : PopupWindow() {

    /** 显示时是否调暗窗口背景 */
    var alphaBackground = false

    /**
     * Window alpha used for dimming: showing animates from 1 to this value over 200 ms, and
     * dismiss animates back.
     */
    var alpha = 0.75f

    /**
     * Set once in initView; while it is null, every show method does nothing.
     */
    var mRootView: View? = null

    /**
     * Runs in the base constructor, so getLayoutResId and initPopupView run before any subclass
     * property initialisers and must not rely on those fields.
     */
    init {
        initView()
    }

    abstract fun getLayoutResId(): Int

    abstract fun initPopupView(rootView: View)

    open fun getUpArrowImage(): ImageView? = null

    open fun getDownArrowImage(): ImageView? = null

    open fun show(view: View) {
        show(view, true)
    }

    /** 在锚点上方或下方显示，[trans] 为 true 时向左偏移半个锚点宽度 */
    open fun show(view: View, trans: Boolean) {
        showMeasured(view, -1) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(BasePopupWindowShow1Listener(this))
            val loc = PopupWindowUtil.calculatePopWindowPos(view, root, -1)
            // With trans, x moves left by half the anchor width, e.g. a 200 px anchor shifts it
            // 100 px.
            showAtLocation(view, Gravity.NO_GRAVITY, if (trans) loc[0] - view.width / 2 else loc[0], loc[1])
        }
    }

    /** 同 [show]，高度不超过 [maxHeight] */
    open fun show(view: View, trans: Boolean, maxHeight: Int) {
        showMeasured(view, maxHeight) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(BasePopupWindowShow2Listener(this))
            // Unlike the overload above, passes the width just set from the measured content
            // instead of -1.
            val loc = PopupWindowUtil.calculatePopWindowPos(view, root, width)
            showAtLocation(view, Gravity.NO_GRAVITY, if (trans) loc[0] - view.width / 2 else loc[0], loc[1])
        }
    }

    /** 不自动调整位置，在锚点下方按偏移显示 */
    open fun showWithNoAdjustLocation(view: View, xoff: Int, yoff: Int) {
        showMeasured(view, -1) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(BasePopupWindowShowWithNoAdjustLocationListener(this))
            showAsDropDown(view, xoff, yoff)
        }
    }

    /** 不按位置调整动画方向，直接在锚点下方显示 */
    open fun showWithNoAnimation(view: View) {
        // adjustAnimation false keeps whatever animation style was last set, PopupAnimationDown
        // unless an earlier show changed it.
        showMeasured(view, -1, false) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(BasePopupWindowShowWithNoAnimationListener(this))
            showAsDropDown(view)
        }
    }

    /** 在锚点下方居中显示，显示后调整箭头 */
    fun showAutoAdjustContentViewPosition(view: View) {
        showMeasured(view, -1, false) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(
                BasePopupWindowShowAutoAdjustContentViewPositionListener(getUpArrowImage(), getDownArrowImage(), this, view)
            )
            // A 300 px wide popup starts 150 px left of the anchor's left edge, just below the
            // anchor.
            showAsDropDown(view, -root.measuredWidth / 2, 0)
        }
    }

    /** 水平中心与锚点中心对齐，显示后调整箭头 */
    open fun showViewCenter(view: View) {
        showMeasured(view, -1) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(
                BasePopupWindowShowViewCenterListener(getUpArrowImage(), getDownArrowImage(), this, view)
            )
            // E.g. anchor 100 px wide, popup 300 px: xoff is -100, so both centres line up.
            showAsDropDown(view, (view.width - root.measuredWidth) / 2, 0)
        }
    }

    /** 右边缘与锚点右边缘对齐，顶部在锚点垂直中点，再加偏移 */
    open fun showRight(view: View, marginWidth: Int, marginTop: Int) {
        showMeasured(view, -1) { root ->
            root.viewTreeObserver?.addOnGlobalLayoutListener(BasePopupWindowShowRightListener(this))
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            // E.g. anchor at x 50 and 200 px wide, popup 120 px, margin 0: x is 130, so the right
            // edges meet.
            showAtLocation(view, Gravity.NO_GRAVITY, loc[0] + view.width - width + marginWidth, loc[1] + view.height / 2 + marginTop)
        }
    }

    /**
     * 锚点布局完成后量出内容大小作为窗口大小，按上下位置选动画后显示
     */
    private fun showMeasured(view: View, maxHeight: Int, adjustAnimation: Boolean = true, block: (View) -> Unit) {
        if (mRootView == null) return
        // Posting to the anchor runs the block later on the UI thread once it is attached, so the
        // anchor's size and screen location read by the block are set.
        view.post {
            val root = mRootView ?: return@post
            // Specs of 0 are UNSPECIFIED, so the content is measured at its natural size with no
            // parent limit.
            root.measure(0, 0)
            width = root.measuredWidth
            // E.g. measured 800 px with maxHeight 500 gives 500; a maxHeight of 0 or less means no
            // cap.
            height = if (maxHeight > 0) min(root.measuredHeight, maxHeight) else root.measuredHeight
            if (adjustAnimation) {
                animationStyle = if (PopupWindowUtil.isShowUp(view, root)) R.style.PopupAnimationUp else R.style.PopupAnimationDown
            }
            block(root)
        }
    }

    private fun setBackgroundAlpha(from: Float, to: Float, duration: Long) {
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        val lp = activity.window.attributes
        ValueAnimator.ofFloat(from, to).apply {
            this.duration = duration
            addUpdateListener {
                lp.alpha = it.animatedValue as Float
                activity.window.attributes = lp
            }
            start()
        }
    }

    private val isActFinish: Boolean
        get() {
            // Unwraps at most one ContextThemeWrapper layer; with no activity found, the popup
            // counts as not finishing.
            val act = context as? Activity ?: (context as? ContextThemeWrapper)?.baseContext as? Activity
            return act?.isFinishing ?: false
        }

    override fun showAsDropDown(anchor: View) {
        if (alphaBackground) setBackgroundAlpha(1f, alpha, 200)
        if (isActFinish) return
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (alphaBackground) setBackgroundAlpha(1f, alpha, 200)
        if (isActFinish) return
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (alphaBackground) setBackgroundAlpha(1f, alpha, 200)
        if (isActFinish) return
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        if (alphaBackground && !isActFinish) setBackgroundAlpha(alpha, 1f, 200)
        super.dismiss()
    }

    private fun initView() {
        // The throwaway FrameLayout parent lets the layout's root layout params be read, while
        // attachToRoot false keeps root unattached.
        val root = LayoutInflater.from(context).inflate(getLayoutResId(), FrameLayout(context), false)
        mRootView = root
        contentView = root
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        animationStyle = R.style.PopupAnimationDown
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        initPopupView(root)
    }
}
