/*
 * A ValueAnimator that moves between two IMGHoming states using IMGHomingEvaluator and an
 * accelerate-decelerate curve. setHomingValues sets both ends and stores IMGHoming.isRotate's
 * result, so listeners can read isRotate while updates run. The listeners given to the constructor
 * are registered once, in init.
 */
package com.xh.photoplus.core.anim

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.homing.IMGHomingEvaluator

class IMGHomingAnimator @JvmOverloads constructor(listener: Animator.AnimatorListener?, animatorUpdateListener: ValueAnimator.AnimatorUpdateListener?) : ValueAnimator() {
    private val mEvaluator: IMGHomingEvaluator by lazy({ IMGHomingEvaluator() })
    var isRotate = false
        private set

    fun setHomingValues(sHoming: IMGHoming, eHoming: IMGHoming) {
        setObjectValues(sHoming, eHoming)
        isRotate = IMGHoming.isRotate(sHoming, eHoming)
    }

    /**
     * ValueAnimator only hands an evaluator to values that already exist, so the evaluator is set
     * again after every call that replaces the values.
     */
    override fun setObjectValues(vararg values: Any) {
        super.setObjectValues(*values)
        setEvaluator(mEvaluator)
    }

    init {
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener(animatorUpdateListener)
        addListener(listener)
    }
}
