/*
 * Shows a bottom popup as wide as the screen that renders an explanation through JsoupBuilderUtils
 * and sizes its height to the content. initPopupView reads pixel dimensions into the public fields
 * and works out mMaxWidth, the text width passed to the renderer, so it must run before
 * setContent. setContent renders the text, then registers a one-shot layout listener that sets the
 * root view's height from the measured title and text heights, kept within fixed bounds. An empty
 * content string dismisses the window instead.
 */
package com.xh.acldlib.widget

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldlib.utils.text.TextUtils
import com.xh.questiontype.utils.JsoupBuilderUtils
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.log.LogManager

class ExplanationPopupWindow(context: Context) : BasePopupWindow(context) {

    override fun getLayoutResId(): Int = R.layout.popup_window_explanation

    /**
     * These are pixel sizes read from dimension resources in initPopupView, and they stay 0 until
     * then.
     */
    var DP42: Int = 0

    var DP32: Int = 0

    var MAX_HEIGHT: Int = 0

    var MIN_HEIGHT: Int = 0

    var mMaxWidth: Int = 0

    /**
     * Passed as the text size argument to JsoupBuilderUtils.fromBuilder.
     */
    var textSize = 20

    override fun initPopupView(rootView: View) {
        AppMethodBeat.i(99616)
        DP42 = context.resources.getDimensionPixelSize(R.dimen.dp_42)
        DP32 = context.resources.getDimensionPixelSize(R.dimen.dp_32)
        MAX_HEIGHT = context.resources.getDimensionPixelSize(R.dimen.dp_800)
        MIN_HEIGHT = context.resources.getDimensionPixelSize(R.dimen.dp_322)
        mMaxWidth = 0
        isOutsideTouchable = true
        alphaBackground = true
        animationStyle = R.style.popupWindowBottom
        width = XHScreenUtil.getScreenWidth()

        // Used as the padding on each side of ll_content, so the same value is subtracted twice
        // from the width below.
        val space = TextViewAdaptationUtil.dpSpToPx(40f)
        rootView.findViewById<LinearLayout>(R.id.ll_content).setPadding(space.toInt(), DP32, space.toInt(), 0)
        // For example, a screen width of 1080 with space 80 gives 920.
        mMaxWidth = (width - space * 2).toInt()
        val value = if (TextViewAdaptationUtil.isNoteCreatedNewVersion())
            TextViewAdaptationUtil.getAdaptationRadio()
        else
            DensityUtil.getDensityScale()
        // Divides by the adaptation ratio or the density scale, and skips the division when it is
        // 0. With 920 and a scale of 2, mMaxWidth becomes 460.
        if (value != 0f) {
            mMaxWidth = (mMaxWidth / value).toInt()
        }
        rootView.findViewById<ConfigurationViewGroup>(R.id.root_view).setPopupWindow(this)
        AppMethodBeat.o(99616)
    }

    fun setContent(content: String): ExplanationPopupWindow {
        AppMethodBeat.i(99617)
        // Empty content dismisses the window and returns this without rendering or adding the
        // layout listener.
        if (TextUtils.isEmpty(content)) {
            dismiss()
            // Closes the trace bracket on the early return as well.
            AppMethodBeat.o(99617)
            return this
        }
        // A rendering failure is logged together with the content, and the height listener is
        // still added afterward.
        try {
            mRootView?.let {
                JsoupBuilderUtils.fromBuilder(it.findViewById<TextView>(R.id.tv_explaint), content, ContextCompat.getColor(context, R.color.red), ContextCompat.getColor(context, R.color.explainTextColor), textSize, mMaxWidth)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogManager.getInstance().writeException("显示详解异常，详解内容：$content，异常：${e.message}")
        }
        mRootView?.apply {
            // The height is set in a layout listener because measuredHeight holds real values only
            // after the title and text have been laid out.
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    AppMethodBeat.i(100585)
                    val titleHeight = mRootView?.findViewById<TextView>(R.id.tv_title)?.measuredHeight ?: 0
                    var height = DP42 + titleHeight
                    val tvExplain = mRootView?.findViewById<TextView>(R.id.tv_explaint)
                    height += tvExplain?.measuredHeight ?: 0
                    // The height is cut to MAX_HEIGHT, raised to MIN_HEIGHT, then capped at 80% of
                    // the screen height, so the last cap wins over MIN_HEIGHT. For example, DP42
                    // 42, title 50 and text 1000 give 1092, which is cut to MAX_HEIGHT.
                    height = height.coerceAtMost(MAX_HEIGHT)
                    height = height.coerceAtLeast(MIN_HEIGHT)
                    val screenHeiht = XHScreenUtil.getScreenHeight()
                    height = height.coerceAtMost((screenHeiht * 0.8).toInt())
                    val layoutParams = mRootView?.layoutParams
                    layoutParams?.height = height
                    mRootView?.layoutParams = layoutParams
                    // The listener removes itself so the layoutParams change does not run it again
                    // on the next layout. Each setContent call adds its own listener.
                    mRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    AppMethodBeat.o(100585)
                }
            })
        }
        AppMethodBeat.o(99617)
        return this
    }
}
