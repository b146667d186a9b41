/*
 * Runs short property-animation sequences that either flip a count label or swap it with a
 * completion image, in two layouts: one animates the TextView itself, the other scales a parent
 * container while fading the TextView inside it. Every entry point builds fresh ObjectAnimators,
 * chains them in an AnimatorSet and starts it at once, so nothing is kept between calls. The only
 * shared state is the views passed in. Visibility and alpha swaps happen in end listeners, and the
 * methods that show a number write it in a fade-in's start listener, while the label is
 * transparent.
 */
package com.xh.acldstu.module.calendarview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * 属性动画工具
 */
class PropertyAnimatorUtil {

    /**
     * Stateless helpers called as PropertyAnimatorUtil.startXxx(...); if any required view is
     * null, the call returns without animating.
     */
    companion object {

        //************************************************恒动画******************************************************//

        /**
         * 动画-显示天数，类型2
         *
         * @param showCount 翻牌数字
         * @param countView 显示数字视图
         * @param competeView 完成时显示的视图
         */
        fun startFlowCompeteToFlowCount(showCount: Int, countView: TextView?, competeView: ImageView?) {
            // Both views are used by the animators and listeners below, so a missing one skips the
            // whole transition.
            if (countView == null || competeView == null) {
                return
            }

            val competeAlphaAnim = ObjectAnimator.ofFloat(competeView, "alpha", 1f, 0f)
            competeAlphaAnim.duration = 150L
            // Once the completion image has faded out, it is removed from layout and the label is
            // made visible at full opacity, ready for the scale and fade-in that start right
            // after.
            competeAlphaAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    competeView.visibility = View.GONE
                    countView.alpha = 1f
                    countView.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })



            // The keyframes 1 → 1.2 → 1.4 → 1 are spread evenly over 300 ms, so the label reaches
            // 1.4x at about 200 ms and is back to normal size at 300 ms.
            val flowXAnim = ObjectAnimator.ofFloat(countView, "scaleX", 1f, 1.2f, 1.4f, 1f)
            val flowYAnim = ObjectAnimator.ofFloat(countView, "scaleY", 1f, 1.2f, 1.4f, 1f)
            flowXAnim.duration = 300L
            flowYAnim.duration = 300L

            val flowAlphaInAnim = ObjectAnimator.ofFloat(countView, "alpha", 0f, 1f)
            val flowAlphaFrontAnim: Long = 150L  //翻牌动画的二分之一时间
            flowAlphaInAnim.duration = flowAlphaFrontAnim

            flowAlphaInAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    // The text is replaced only when the fade-in starts, after the image has gone,
                    // so the number never visibly changes; values above 999 are capped, e.g. 1000
                    // becomes "999+" and 999 stays "999".
                    countView.text = if (showCount > 999) "999+" else showCount.toString()
                }

            })

            // Each before() is anchored on the image fade, so at 150 ms the X scale, the Y scale
            // and the 150 ms fade-in all start together. The fade-in ends halfway through the 300
            // ms scale, and the whole sequence takes about 450 ms.
            val compete2FlowCountAnim = AnimatorSet()
            compete2FlowCountAnim.play(competeAlphaAnim)
                    .before(flowXAnim).before(flowYAnim)
                    .before(flowAlphaInAnim)
            compete2FlowCountAnim.start()
        }

        /**
         * 动画-显示天数，类型1
         *
         * @param showCount
         * @param countView
         */
        fun startFlowCountAnim(showCount: Int, countView: TextView?) {
            if (countView == null) {
                return
            }
            val flowXAnim = ObjectAnimator.ofFloat(countView, "scaleX", 1f, 1.2f, 1.4f, 1f)
            val flowYAnim = ObjectAnimator.ofFloat(countView, "scaleY", 1f, 1.2f, 1.4f, 1f)
            flowXAnim.duration = 300L
            flowYAnim.duration = 300L

            val flowAlphaOutAnim = ObjectAnimator.ofFloat(countView, "alpha", 1f, 0f)
            val flowAlphaInAnim = ObjectAnimator.ofFloat(countView, "alpha", 0f, 1f)
            val flowAlphaFrontAnim: Long = 150L  //翻牌动画的二分之一时间
            flowAlphaOutAnim.duration = flowAlphaFrontAnim
            flowAlphaInAnim.duration = flowAlphaFrontAnim

            flowAlphaInAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    // This runs at the start of the fade-in, when the preceding fade-out has left
                    // the label fully transparent, so the number changes unseen; values above 999
                    // are capped at 999+.
                    countView.text = if (showCount > 999) "999+" else showCount.toString()
                }

            })

            val flowCountAnim = AnimatorSet()
            // X and Y scale together from 0 to 300 ms, the fade-out follows from 300 to 450 ms,
            // and the fade-in runs from 450 to 600 ms. The result is a pulse, then a blink during
            // which the text changes.
            flowCountAnim.play(flowXAnim).with(flowYAnim).before(flowAlphaOutAnim)
            flowCountAnim.play(flowAlphaInAnim).after(flowAlphaOutAnim)
            flowCountAnim.start()
        }

        /**
         * 动画-显示完成状态，类型3
         *
         * 作用：完成等动效
         *
         * @param countView
         * @param competeView
         */
        fun startFlowCountToFlowCompete(countView: TextView?, competeView: ImageView?) {
            if (countView == null || competeView == null) {
                return
            }

            val flowAlphaOutAnim = ObjectAnimator.ofFloat(countView, "alpha", 1f, 0f)
            flowAlphaOutAnim.duration = 150L
            flowAlphaOutAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Swaps the label out for the image at full alpha before the image's scale-in
                // begins.
                override fun onAnimationEnd(animation: Animator?) {
                    countView.visibility = View.GONE
                    competeView.alpha = 1f
                    competeView.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            // Eight keyframes over 300 ms, about 43 ms apart: the image grows from 0 to normal
            // size, overshoots to 1.4x near 214 ms, and settles at 1 after a 1.1 step.
            val completeXAnim = ObjectAnimator.ofFloat(competeView, "scaleX", 0f, 0.2f, 0.5f, 1f, 1.2f, 1.4f, 1.1f, 1f)
            val completeYAnim = ObjectAnimator.ofFloat(competeView, "scaleY", 0f, 0.2f, 0.5f, 1f, 1.2f, 1.4f, 1.1f, 1f)
            completeXAnim.duration = 300L
            completeYAnim.duration = 300L

            val compete2FlowCountAnim = AnimatorSet()
            // Both scale animators follow the 150 ms fade-out, so the image appears at 150 ms and
            // finishes at 450 ms.
            compete2FlowCountAnim.play(flowAlphaOutAnim).before(completeXAnim).before(completeYAnim)
            compete2FlowCountAnim.start()
        }


        //************************************************目标日期恒动画******************************************************//

        /**
         * 动画-显示天数，类型2
         *
         * @param showCount 翻牌数字
         * @param countParentView 数字视图的父视图
         * @param countView 显示数字视图
         */
        fun startDaysCountAnim(showCount: Int, countParentView: View?, countView: TextView?) {
            if (countParentView == null || countView == null) {
                return
            }
            // Scaling targets the parent while alpha targets only the TextView, so anything else
            // inside the parent pulses with the number but stays visible during the blink.
            val daysXAnim = ObjectAnimator.ofFloat(countParentView, "scaleX", 1f, 1.2f, 1.4f, 1f)
            val daysYAnim = ObjectAnimator.ofFloat(countParentView, "scaleY", 1f, 1.2f, 1.4f, 1f)
            daysXAnim.duration = 300L
            daysYAnim.duration = 300L

            val flowAlphaOutAnim = ObjectAnimator.ofFloat(countView, "alpha", 1f, 0f)
            val flowAlphaInAnim = ObjectAnimator.ofFloat(countView, "alpha", 0f, 1f)
            val flowAlphaFrontAnim: Long = 150L  //翻牌动画的二分之一时间
            flowAlphaOutAnim.duration = flowAlphaFrontAnim
            flowAlphaInAnim.duration = flowAlphaFrontAnim

            flowAlphaInAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    // Unlike the flow variants, the number is written without a 999+ cap.
                    countView.text = showCount.toString()
                }

            })

            val daysAnim = AnimatorSet()
            // Same timing as startFlowCountAnim: a pulse from 0 to 300 ms, a fade-out from 300 to
            // 450 ms and a fade-in from 450 to 600 ms, with the pulse applied to the parent.
            daysAnim.play(daysXAnim).with(daysYAnim)
                    .before(flowAlphaOutAnim)
            daysAnim.play(flowAlphaInAnim).after(flowAlphaOutAnim)
            daysAnim.start()
        }

        /**
         * 动画-显示完成状态，类型3
         *
         * 作用：完成等动效
         *
         * @param countParentView
         * @param competeView
         */
        fun startDaysCountToCompete(countParentView: View?, competeView: ImageView?) {
            if (countParentView == null || competeView == null) {
                return
            }

            // The whole parent fades out here, not just the number, so its other children
            // disappear with it.
            val daysAlphaOutAnim = ObjectAnimator.ofFloat(countParentView, "alpha", 1f, 0f)
            daysAlphaOutAnim.duration = 150L
            daysAlphaOutAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // The parent is left GONE; of these methods, only startCompeteToDaysCount makes it
                // VISIBLE again.
                override fun onAnimationEnd(animation: Animator?) {
                    countParentView.visibility = View.GONE
                    competeView.alpha = 1f
                    competeView.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            val completeXAnim = ObjectAnimator.ofFloat(competeView, "scaleX", 0f, 0.2f, 0.5f, 1f, 1.2f, 1.4f, 1.1f, 1f)
            val completeYAnim = ObjectAnimator.ofFloat(competeView, "scaleY", 0f, 0.2f, 0.5f, 1f, 1.2f, 1.4f, 1.1f, 1f)
            completeXAnim.duration = 300L
            completeYAnim.duration = 300L

            val daysCompleteAnim = AnimatorSet()
            // Same ordering as startFlowCountToFlowCompete: a 150 ms fade, then a 300 ms
            // overshooting scale-in of the image.
            daysCompleteAnim.play(daysAlphaOutAnim).before(completeXAnim).before(completeYAnim)
            daysCompleteAnim.start()
        }

        /**
         * 动画-完成状态切换为天数，类型1
         *
         * @param showCount
         * @param countParentView
         * @param countView
         * @param competeView
         */
        fun startCompeteToDaysCount(showCount: Int, countParentView: View?, countView: TextView?, competeView: ImageView?) {
            if (countParentView == null || countView == null || competeView == null) {
                return
            }

            val competeAlphaAnim = ObjectAnimator.ofFloat(competeView, "alpha", 1f, 0f)
            competeAlphaAnim.duration = 150L
            competeAlphaAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Restores the parent to full alpha and visibility, undoing the alpha 0 and GONE
                // state that startDaysCountToCompete leaves behind.
                override fun onAnimationEnd(animation: Animator?) {
                    competeView.visibility = View.GONE
                    countParentView.alpha = 1f
                    countParentView.visibility = View.VISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })

            val daysXAnim = ObjectAnimator.ofFloat(countParentView, "scaleX", 1f, 1.2f, 1.4f, 1f)
            val daysYAnim = ObjectAnimator.ofFloat(countParentView, "scaleY", 1f, 1.2f, 1.4f, 1f)
            daysXAnim.duration = 300L
            daysYAnim.duration = 300L

            // Fades the TextView from 0 to 1 over 150 ms, which covers the first half of the
            // parent's 300 ms pulse.
            val daysAlphaOutAnim = ObjectAnimator.ofFloat(countView, "alpha", 0f, 1f)
            val daysAlphaFrontAnim: Long = 150L  //翻牌动画的二分之一时间
            daysAlphaOutAnim.duration = daysAlphaFrontAnim

            daysAlphaOutAnim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    // Written uncapped when the fade-in starts, while the TextView is at alpha 0.
                    countView.text = showCount.toString()
                }

            })

            val daysCountAnim = AnimatorSet()
            // All three animators follow the image fade: at 150 ms the parent pulses for 300 ms,
            // and the number fades in during the first 150 ms of that pulse.
            daysCountAnim.play(competeAlphaAnim).before(daysXAnim).before(daysYAnim).before(daysAlphaOutAnim)
            daysCountAnim.start()
        }
    }
}
