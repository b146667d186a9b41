/*
 * Drives short view animations for a count label and a "compete" image. One method rotates an
 * icon. Two pulse a number and swap its text in the middle of a fade, and four cross-fade between
 * the number and the image. Each method builds its animators, links them in an AnimatorSet with
 * play/with/before and starts it at once, and the object keeps no state between calls. Text
 * updates and visibility switches happen in listener callbacks, so they land at a fixed point in
 * the sequence rather than when the method returns. A null view makes a method return without
 * animating.
 */
package com.pribelio.component.base.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat

object PropertyAnimatorUtil {
    /**
     * Animates view.rotation in degrees from `from` to `to` over 500 ms, slowing toward the end;
     * for example, 0 to 180 turns an arrow upside down. A plain ValueAnimator with an update
     * listener is used, so each frame writes the value straight to the view. The first frame jumps
     * to `from`, whatever angle the view had before.
     */
    @JvmStatic
    fun rotateExpandIcon(view: View, from: Float, to: Float) {
        AppMethodBeat.i(31271);
        val animator = ValueAnimator.ofFloat(from, to)
        animator.duration = 500
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener {
            AppMethodBeat.i(31297);
            // animatedValue is a Float only because the animator was built with ofFloat; building
            // it another way would make this cast throw.
            view.rotation = it.animatedValue as Float
            AppMethodBeat.o(31297);
        }
        animator.start()
        AppMethodBeat.o(31271);
    }

    /**
     * Pulses countView and swaps its number. scaleX and scaleY play together for 300 ms, then
     * alpha fades from 1 to 0 in 150 ms and back from 0 to 1 in 150 ms, for 600 ms in all. The new
     * text is set when the fade-in starts, while the view is transparent.
     */
    @JvmStatic
    fun startFlowCountAnim(showCount: Int, countView: TextView?) {
        AppMethodBeat.i(31279);
        // Returns without animating when the view is null; the o call before return keeps the
        // trace enter and exit calls paired on this path too.
        if (countView == null) {
            AppMethodBeat.o(31279);
            return
        }
        val scaleXAnimator =
                ObjectAnimator.ofFloat(countView, "scaleX", 1.0f, 1.2f, 1.4f, 1.0f)
        val scaleYAnimator =
                ObjectAnimator.ofFloat(countView, "scaleY", 1.0f, 1.2f, 1.4f, 1.0f)
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300

        val fadeOutAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 1.0f, 0f)
        val fadeInAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 0f, 1.0f)

        fadeOutAnimator.duration = 150
        fadeInAnimator.duration = 150

        fadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppMethodBeat.i(29915);
                // Counts above 999 are capped for display: 1000 shows "999+" and 999 shows "999".
                countView.text = if (showCount > 999) "999+" else showCount.toString()
                AppMethodBeat.o(29915);
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val set = AnimatorSet()
        // scaleY starts with scaleX, and fadeOut starts once both have ended; the next line then
        // chains fadeIn after fadeOut. Two play calls are needed because each builder only orders
        // other animators against its own anchor.
        set.play(scaleXAnimator).with(scaleYAnimator).before(fadeOutAnimator)
        set.play(fadeOutAnimator).before(fadeInAnimator)
        set.start()
        AppMethodBeat.o(31279);
    }

    /**
     * Swaps competeView out for countView. competeView fades from 1 to 0 in 150 ms and is then
     * hidden while countView is shown at full alpha. countView then pulses for 300 ms and fades in
     * from 0 over 150 ms, and the capped text is set as that fade begins.
     */
    @JvmStatic
    fun startFlowCompeteToFlowCount(
        showCount: Int,
        countView: TextView?,
        competeView: ImageView?
    ) {
        AppMethodBeat.i(31283);
        if (countView == null || competeView == null) {
            AppMethodBeat.o(31283);
            return
        }
        val fadeOutAnimator =
                ObjectAnimator.ofFloat(competeView, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 150
        // Visibility changes only in onAnimationEnd, so competeView keeps its place in the layout
        // while it fades.
        fadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(28974);
                competeView.visibility = View.GONE
                // countView's alpha is reset to 1 because startFlowCountToFlowCompete leaves it at
                // 0 and GONE after its own fade-out.
                countView.alpha = 1f
                countView.visibility = View.VISIBLE
                AppMethodBeat.o(28974);
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val scaleXAnimator =
                ObjectAnimator.ofFloat(countView, "scaleX", 1.0f, 1.2f, 1.4f, 1.0f)
        val scaleYAnimator =
                ObjectAnimator.ofFloat(countView, "scaleY", 1.0f, 1.2f, 1.4f, 1.0f)
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300


        val fadeInAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 0f, 1.0f)

        fadeInAnimator.duration = 150

        // The fade-in begins by setting alpha to its start value of 0, so countView goes
        // transparent after the pulse, and the text changes at that moment.
        fadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppMethodBeat.i(25785);
                countView.text = if (showCount > 999) "999+" else showCount.toString()
                AppMethodBeat.o(25785);
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        val set = AnimatorSet()
        // fadeOut leads, scaleX and scaleY follow together, and fadeIn follows both: 150 + 300 +
        // 150 = 600 ms.
        set.play(fadeOutAnimator).before(scaleXAnimator)
        set.play(scaleXAnimator).with(scaleYAnimator).before(fadeInAnimator)
        set.start()
        AppMethodBeat.o(31283);
    }

    /**
     * Reverse swap: countView fades out over 150 ms and is hidden, then competeView is shown at
     * full alpha and grows from 0 to 1 with an overshoot to 1.4 over 300 ms. No text is touched.
     */
    @JvmStatic
    fun startFlowCountToFlowCompete(countView: TextView?, competeView: ImageView?) {
        AppMethodBeat.i(31285);
        if (countView == null || competeView == null) {
            AppMethodBeat.o(31285);
            return
        }
        val fadeOutAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 150
        fadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(32139);
                countView.visibility = View.GONE
                // competeView becomes visible only here, after countView has faded, so the two
                // views are never both fully shown.
                competeView.alpha = 1f
                competeView.visibility = View.VISIBLE
                AppMethodBeat.o(32139);
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // Eight keyframes over 300 ms give seven segments of about 43 ms each: up from 0.0 through
        // 0.5 to 1.0, an overshoot to 1.4, then a settle via 1.1 to 1.0.
        val scaleXAnimator = ObjectAnimator.ofFloat(
                competeView,
                "scaleX",
                0.0f,
                0.2f,
                0.5f,
                1.0f,
                1.2f,
                1.4f,
                1.1f,
                1.0f
        )
        val scaleYAnimator = ObjectAnimator.ofFloat(
                competeView,
                "scaleY",
                0.0f,
                0.2f,
                0.5f,
                1.0f,
                1.2f,
                1.4f,
                1.1f,
                1.0f
        )
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300

        val set = AnimatorSet()
        // Both before calls hang off the fadeOut anchor, so scaleX and scaleY each start when
        // fadeOut ends and run side by side, for a total of 150 + 300 = 450 ms.
        set.play(fadeOutAnimator).before(scaleXAnimator).before(scaleYAnimator)
        set.start()
        AppMethodBeat.o(31285);
    }

    /**
     * Works like startFlowCountAnim, but the scale runs on countParentView while the fades and the
     * text run on countView. The number is not capped here, so 1200 shows "1200".
     */
    @JvmStatic
    fun startDaysCountAnim(showCount: Int, countParentView: View?, countView: TextView?) {
        AppMethodBeat.i(31289);
        if (countParentView == null || countView == null) {
            AppMethodBeat.o(31289);
            return
        }
        val scaleXAnimator =
                ObjectAnimator.ofFloat(countParentView, "scaleX", 1.0f, 1.2f, 1.4f, 1.0f)
        val scaleYAnimator =
                ObjectAnimator.ofFloat(countParentView, "scaleY", 1.0f, 1.2f, 1.4f, 1.0f)
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300

        val fadeOutAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 1.0f, 0f)
        val fadeInAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 0f, 1.0f)

        fadeOutAnimator.duration = 150
        fadeInAnimator.duration = 150

        fadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppMethodBeat.i(28844);
                countView.text = showCount.toString()
                AppMethodBeat.o(28844);
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val set = AnimatorSet()
        set.play(scaleXAnimator).with(scaleYAnimator).before(fadeOutAnimator)
        set.play(fadeOutAnimator).before(fadeInAnimator)
        set.start()
        AppMethodBeat.o(31289);
    }

    /**
     * Works like startFlowCompeteToFlowCount, but countParentView is the view shown after
     * competeView fades and the view that pulses, while countView only fades in with the uncapped
     * number.
     */
    @JvmStatic
    fun startCompeteToDaysCount(
        showCount: Int,
        countParentView: View?,
        countView: TextView?,
        competeView: ImageView?
    ) {
        AppMethodBeat.i(31290);
        // All three views are required; if any is null, every view is left untouched.
        if (countParentView == null || countView == null || competeView == null) {
            AppMethodBeat.o(31290);
            return
        }
        val fadeOutAnimator =
                ObjectAnimator.ofFloat(competeView, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 150
        fadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(32895);
                competeView.visibility = View.GONE
                // The parent is reset to alpha 1 and shown, because startDaysCountToCompete leaves
                // it transparent and GONE.
                countParentView.alpha = 1f
                countParentView.visibility = View.VISIBLE
                AppMethodBeat.o(32895);
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val scaleXAnimator =
                ObjectAnimator.ofFloat(countParentView, "scaleX", 1.0f, 1.2f, 1.4f, 1.0f)
        val scaleYAnimator =
                ObjectAnimator.ofFloat(countParentView, "scaleY", 1.0f, 1.2f, 1.4f, 1.0f)
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300


        val fadeInAnimator =
                ObjectAnimator.ofFloat(countView, "alpha", 0f, 1.0f)

        fadeInAnimator.duration = 150

        fadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppMethodBeat.i(32240);
                countView.text = showCount.toString()
                AppMethodBeat.o(32240);
            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        val set = AnimatorSet()
        set.play(fadeOutAnimator).before(scaleXAnimator)
        set.play(scaleXAnimator).with(scaleYAnimator).before(fadeInAnimator)
        set.start()
        AppMethodBeat.o(31290);
    }

    /**
     * Reverse of startCompeteToDaysCount: the whole countParentView fades out and is hidden, so
     * its children fade with it. competeView then appears and grows with the same overshoot
     * keyframes used in startFlowCountToFlowCompete.
     */
    @JvmStatic
    fun startDaysCountToCompete(countParentView: View?, competeView: ImageView?) {
        AppMethodBeat.i(31295);
        if (countParentView == null || competeView == null) {
            AppMethodBeat.o(31295);
            return
        }
        val fadeOutAnimator =
                ObjectAnimator.ofFloat(countParentView, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 150
        fadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(28301);
                countParentView.visibility = View.GONE
                competeView.alpha = 1f
                competeView.visibility = View.VISIBLE
                AppMethodBeat.o(28301);
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        val scaleXAnimator = ObjectAnimator.ofFloat(
                competeView,
                "scaleX",
                0.0f,
                0.2f,
                0.5f,
                1.0f,
                1.2f,
                1.4f,
                1.1f,
                1.0f
        )
        val scaleYAnimator = ObjectAnimator.ofFloat(
                competeView,
                "scaleY",
                0.0f,
                0.2f,
                0.5f,
                1.0f,
                1.2f,
                1.4f,
                1.1f,
                1.0f
        )
        scaleXAnimator.duration = 300
        scaleYAnimator.duration = 300

        val set = AnimatorSet()
        // As in startFlowCountToFlowCompete, both scales hang off fadeOut and start together when
        // it ends.
        set.play(fadeOutAnimator).before(scaleXAnimator).before(scaleYAnimator)
        set.start()
        AppMethodBeat.o(31295);
    }
}
