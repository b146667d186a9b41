/*
 * Shows an inflated layout as a popup anchored to a view, with several ways to size and place it.
 * The constructor inflates the subclass layout and hands it to initPopupView. Each show variant
 * posts to the anchor, measures the root at its natural size and copies that into the window size,
 * then picks an up or down animation before placing the window. All show and dismiss overrides can
 * fade the host window's alpha and skip the call when the host activity is finishing.
 */
package com.xh.acldlib.base

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow

import com.xh.acldlib.R
import com.xh.acldlib.utils.PopupWindowUtil
import com.xh.xhcore.common.util.DensityUtil

import kotlin.math.min

/**
 * getLayoutResId and initPopupView are called from this class's constructor, so they run before
 * any subclass property initializers and must not read subclass fields.
 */
abstract class BasePopupWindow(val context: Context) : PopupWindow() {

    /**
     * When true, every show and dismiss animates the host window's alpha over 200 ms, between 1
     * and alpha.
     */
    var alphaBackground = false

    /**
     * Target window alpha while the popup is shown: with 0.75 the host fades from 1 to 0.75 on
     * show and back to 1 on dismiss.
     */
    var alpha = 0.75f

    /**
     * Stays null when inflation returned null, and every show method then returns without doing
     * anything.
     */
    protected var mRootView: View? = null

    init {
        initView()
    }

    abstract fun getLayoutResId(): Int

    /**
     * Returns null by default; showAutoAdjustContentViewPosition adjusts arrows only when both
     * this and getDownArrowImage return non-null views.
     */
    open fun getUpArrowImage(): ImageView? {
        return null
    }

    open fun getDownArrowImage(): ImageView? {
        return null
    }

    abstract fun initPopupView(rootView: View)

    open fun show(view: View) {
        show(view, true)
    }

    /**
     * With trans true, the x from calculatePopWindowPos is moved left by half the anchor width: a
     * 100 px anchor shifts the popup 50 px left.
     */
    open fun show(view: View, trans: Boolean) {
        if (mRootView == null) {
            return
        }
        // Posting defers sizing and showing until the anchor's queued work has run; mRootView is
        // checked again because it is mutable and may change before the post runs.
        view.post {
            if (mRootView == null) return@post
            // measure(0, 0) passes UNSPECIFIED specs, so the root reports its natural size, which
            // replaces the WRAP_CONTENT size set in initView.
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = mRootView!!.measuredHeight

            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

            // The boolean from isShowUp picks the up or down animation style before the window is
            // shown.
            animationStyle = if (PopupWindowUtil.isShowUp(view, mRootView)) R.style.PopupAnimationUp else R.style.PopupAnimationDown

            val loc = PopupWindowUtil.calculatePopWindowPos(view, mRootView, -1)
            if (trans) {
                showAtLocation(view, Gravity.NO_GRAVITY, loc[0] - view.width / 2, loc[1])
            } else {
                showAtLocation(view, Gravity.NO_GRAVITY, loc[0], loc[1])
            }
        }
    }

    /**
     * Same as show(view, trans), but the height is capped: a 900 px layout with maxHeight 600 gets
     * a 600 px window. The capped width is passed to calculatePopWindowPos instead of -1.
     */
    open fun show(view: View, trans: Boolean, maxHeight: Int) {
        if (mRootView == null) {
            return
        }
        view.post {
            if (mRootView == null) return@post
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = min(mRootView!!.measuredHeight, maxHeight)

            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

            animationStyle = if (PopupWindowUtil.isShowUp(view, mRootView)) R.style.PopupAnimationUp else R.style.PopupAnimationDown

            val loc = PopupWindowUtil.calculatePopWindowPos(view, mRootView, width)
            if (trans) {
                showAtLocation(view, Gravity.NO_GRAVITY, loc[0] - view.width / 2, loc[1])
            } else {
                showAtLocation(view, Gravity.NO_GRAVITY, loc[0], loc[1])
            }
        }
    }

    /**
     * 在 view 下方显示，PopupWindow 的右边缘与 view 的右边缘对齐
     */
    open fun showLeft(view: View, maxHeight: Int) {
        if (mRootView == null) {
            return
        }
        view.post {
            if (mRootView == null) return@post
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = min(mRootView!!.measuredHeight, maxHeight)

            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

            animationStyle = if (PopupWindowUtil.isShowUp(view, mRootView)) R.style.PopupAnimationUp else R.style.PopupAnimationDown
            // showAsDropDown lines up left edges by default, so an offset of view.width - width
            // lines up right edges: a 300 px popup under a 100 px anchor gets xoff -200.
            showAsDropDown(view, -width + view.width, 0)
        }
    }

    /**
     * @param xoff x偏移量
     * @param yoff y偏移量
     *
     * 不自动调整位置的显示
     */
    open fun showWithNoAdjustLocation(view: View, xoff: Int, yoff: Int) {
        if (mRootView == null) {
            return
        }
        view.post {
            if (mRootView == null) return@post
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = mRootView!!.measuredHeight

            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

            animationStyle = if (PopupWindowUtil.isShowUp(view, mRootView)) R.style.PopupAnimationUp else R.style.PopupAnimationDown
            // The offsets go straight to showAsDropDown with no position calculation; only the
            // animation direction still depends on isShowUp.
            showAsDropDown(view, xoff, yoff)
        }
    }

    /**
     * 不根据位置调整动画方向，直接在 view 下方显示
     */
    open fun showWithNoAnimation(view: View) {
        if (mRootView == null) {
            return
        }
        view.post {
            if (mRootView == null) return@post
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = mRootView!!.measuredHeight

            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

            // No animationStyle is set here, so the one from the last show call, or
            // PopupAnimationDown from initView, stays in effect.
            showAsDropDown(view)
        }
    }

    /**
     * 显示后自动调整箭头位置，需要上、下箭头的 ImageView 都不为空
     */
    fun showAutoAdjustContentViewPosition(view: View) {
        if (mRootView == null) {
            return
        }
        view.post {
            if (mRootView == null) return@post
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = mRootView!!.measuredHeight

            // Arrows are read before showing so the layout listener can use them once the window
            // has been laid out.
            val upArrow = getUpArrowImage()
            val downArrow = getDownArrowImage()
            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // isAboveAnchor is read inside the listener because it is only known after the
                    // window has been placed.
                    if (upArrow != null && downArrow != null) {
                        PopupWindowUtil.autoAdjustArrowPos(mRootView, view, upArrow, downArrow, this@BasePopupWindow.isAboveAnchor)
                    }
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
            // Integer math shifts the popup left by half its width: 300 px wide gives xoff -150.
            showAsDropDown(view, -mRootView!!.measuredWidth * 5 / 10, 0)
        }
    }

    /**
     * @param  marginWidth 横坐标偏移量
     * @param  marginTop 纵坐标偏移量
     *
     *  PopupWindow 的右边缘与 view 的右边缘对齐，顶部位于 view 的垂直中点
     */
    open fun showRight(view: View, marginWidth: Int, marginTop: Int) {
        if (mRootView == null) {
            return
        }
        view.post {
            if (mRootView == null) return@post
            mRootView!!.measure(0, 0)
            width = mRootView!!.measuredWidth
            height = mRootView!!.measuredHeight

            mRootView!!.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })

            animationStyle = if (com.pribelio.component.base.utils.PopupWindowUtil.isShowUp(view, mRootView)) com.pribelio.component.base.R.style.PopupAnimationUp else com.pribelio.component.base.R.style.PopupAnimationDown

            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            // Anchor at x 500, width 100, popup 300 wide, margin 0 gives x 300 (right edges
            // aligned). Anchor at y 200, height 80, marginTop 0 gives y 240 (the anchor's vertical
            // middle).
            showAtLocation(view, Gravity.NO_GRAVITY, loc[0] + view.width - width + marginWidth, loc[1] + view.height / 2 + marginTop)
        }
    }

    /**
     * 透明度修改
     */
    private fun setBackgroundAlpha(bgAlpha: Float, currentAlpha: Float, duration: Int) {
        // Only a context that is itself an Activity is dimmed; a wrapped activity context gets no
        // fade, even though isActFinish unwraps one level.
        if (context is Activity && !context.isFinishing) {
            val lp = context.window.attributes
            val va = ValueAnimator.ofFloat(bgAlpha, currentAlpha)
            va.duration = duration.toLong()
            // Each frame writes the animated value back into the window attributes, because
            // changing lp alone does not update the window.
            va.addUpdateListener { animation ->
                lp.alpha = animation.animatedValue as Float
                context.window.attributes = lp
            }
            if (!va.isRunning) {
                va.start()
            }
        }
    }

    /**
     * Checks a direct Activity or the base of one ContextThemeWrapper; any other context counts as
     * not finishing, so showing goes ahead.
     */
    private val isActFinish: Boolean
        get() {
            if (context is Activity) {
                return context.isFinishing
            }
            if (context is ContextThemeWrapper) {
                val actContext = context.baseContext
                if (actContext is Activity) {
                    return actContext.isFinishing
                }
            }
            return false
        }

    override fun showAsDropDown(anchor: View) {
        // The fade starts before the finishing check, so it can run even when the show call below
        // is skipped.
        if (alphaBackground) {
            setBackgroundAlpha(1f, alpha, 200)
        }
        if (isActFinish) return
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        if (alphaBackground) {
            setBackgroundAlpha(1f, alpha, 200)
        }
        if (isActFinish) return
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * Unlike the other variants, it sets only the height from measurement, keeps the current width
     * and animation style, and calls the superclass directly after its own fade and finishing
     * check.
     */
    fun showAsDropDown2(anchor: View?, xoff: Int, yoff: Int) {
        if (mRootView == null || anchor == null) {
            return
        }
        anchor.post {
            if (alphaBackground) {
                setBackgroundAlpha(1f, alpha, 200)
            }
            if (isActFinish) return@post
            mRootView!!.measure(0, 0)
            height = mRootView!!.measuredHeight
            super.showAsDropDown(anchor, xoff, yoff)
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        if (alphaBackground) {
            setBackgroundAlpha(1f, alpha, 200)
        }
        if (isActFinish) return
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        if (alphaBackground) {
            setBackgroundAlpha(1f, alpha, 200)
        }
        if (isActFinish) return
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * When the host activity is finishing, super.dismiss is not called and the window stays in its
     * current state.
     */
    override fun dismiss() {
        if (alphaBackground) {
            setBackgroundAlpha(alpha, 1f, 200)
        }
        if (isActFinish) return
        super.dismiss()
    }

    private fun initView() {
        if (context is Activity) {
            DensityUtil.onActivityConfigChange(context)
        }
        // Inflating against a throwaway FrameLayout with attachToRoot false lets the root's XML
        // layout params be resolved without attaching it anywhere.
        mRootView = LayoutInflater.from(context)
                .inflate(getLayoutResId(), FrameLayout(context), false)

        // alphaBackground is still false here, so this dismiss does no fading.
        if (mRootView == null) {
            dismiss()
            return
        }
        contentView = mRootView

        isOutsideTouchable = true
        isFocusable = true

        // A transparent ColorDrawable gives the window a non-null background without drawing over
        // the layout.
        setBackgroundDrawable(ColorDrawable(0))
        update()

        animationStyle = R.style.PopupAnimationDown

        //暂时PopupWindow的宽和高为WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Called last so the subclass can look up child views on a root that is already the
        // content view.
        initPopupView(mRootView!!)
    }
}
