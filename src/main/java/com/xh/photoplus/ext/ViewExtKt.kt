/*
 * Kotlin extensions for views: click, double-tap and ripple setup, visibility changes, image and
 * tint setters, and a short toast. The toast shows through the PhotoPlus application context, so
 * it needs no activity.
 */
package com.xh.photoplus.ext

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.BindingAdapter

import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.helper.OnClickHelper
import com.xh.photoplus.util.RippleUtil

import kotlin.Pair

/**
 * Registration goes through OnClickHelper, and block receives the view that the helper hands back.
 */
fun View.onClick(block: (view: View) -> Unit) =
    OnClickHelper.setOnClickListener(this) {
        block.invoke(it)
    }

@BindingAdapter("rippleColor")
fun View.setRippleColor(@ColorRes colorId: Int? = 0)
{
    // A null, zero or negative colorId falls back to R.color.ripple_color_white, so the default of
    // 0 gives a white ripple.
    RippleUtil.convertToRippleDrawable(this, if (colorId != null && colorId > 0) colorId else R.color.ripple_color_white)
}

@SuppressLint("ShowToast")
fun String.toast()
{
    Toast.makeText(PhotoPlus.application(), this, Toast.LENGTH_SHORT).show()
}

@SuppressLint("ClickableViewAccessibility")
fun View.doubleClick(block: (view: View) -> Unit)
{
    // Without this, a view that ignores ACTION_DOWN would not get the rest of the gesture, and the
    // second tap would never reach the detector.
    isClickable = true
    setOnTouchListener(object : View.OnTouchListener
    {
        // One detector per view is kept inside the listener, so the timing between taps carries
        // over from one event to the next.
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener()
        {
            override fun onDoubleTap(e: MotionEvent): Boolean
            {
                // The super result is returned unchanged, so the detector does not mark the double
                // tap as consumed.
                val r = super.onDoubleTap(e)
                block.invoke(this@doubleClick)
                return r
            }
        })

        override fun onTouch(v: View?, event: MotionEvent): Boolean
        {
            return gestureDetector.onTouchEvent(event)
        }
    })
}

fun View.showView(show: Boolean?)
{
    // A null value counts as false, so the view is set to GONE.
    if (show == true) visible() else gone()
}

fun View.visible()
{
    // The visibility is written only when it changes, which skips redundant updates; gone and
    // invisible work the same way.
    if (visibility != View.VISIBLE)
        visibility = View.VISIBLE
}

fun View.gone()
{
    if (visibility != View.GONE)
        visibility = View.GONE
}

fun View.invisible()
{
    if (visibility != View.INVISIBLE)
        visibility = View.INVISIBLE
}

fun ImageView.setImageResAndTintList(resPair: Pair<Int, Int>?)
{
    // Each half of the pair is applied only when it is positive, so a 0 skips the image or the
    // tint on its own, and a null pair does nothing.
    if (resPair != null && resPair.first > 0)
        setImageResource(resPair.first)
    if (resPair != null && resPair.second > 0)
        ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, resPair.second))
}

fun ImageView.setImageTintRes(@ColorRes tintColor: Int)
{
    if (tintColor > 0)
        ImageViewCompat.setImageTintList(this, ContextCompat.getColorStateList(context, tintColor))
}
