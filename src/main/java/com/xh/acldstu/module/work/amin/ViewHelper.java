/*
 * Resets a view's alpha, scale, translation, rotation and pivot to their neutral values, and
 * clears the start delay and interpolator on its property animator.
 */
package com.xh.acldstu.module.work.amin;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * viewHelp
 */
public final class ViewHelper {

    /**
     * Lets a view reused after an animation start clean.
     */
    public static void clear(View v) {
        ViewCompat.setAlpha(v, 1);
        ViewCompat.setScaleY(v, 1);
        ViewCompat.setScaleX(v, 1);
        ViewCompat.setTranslationY(v, 0);
        ViewCompat.setTranslationX(v, 0);
        ViewCompat.setRotation(v, 0);
        ViewCompat.setRotationY(v, 0);
        ViewCompat.setRotationX(v, 0);
        // The pivot uses integer division of the measured size, so a height of 101 gives a pivot
        // of 50. An unmeasured view gets a pivot of 0.
        ViewCompat.setPivotY(v, v.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(v, v.getMeasuredWidth() / 2);
        // Clears the interpolator and start delay, so the next animation on this view does not
        // take on the previous one's settings.
        ViewCompat.animate(v).setInterpolator(null).setStartDelay(0);
    }
}
