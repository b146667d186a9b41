/*
 * A list item animator where removed items slide left while fading out and added items slide in
 * from the left while fading in. The offset is a quarter of the root view's width. For example,
 * with a root width of 1080 pixels the item moves to -270. Adding takes two steps:
 * preAnimateAddImpl places the view at that offset with alpha 0, and animateAddImpl then animates
 * it back to offset 0 and alpha 1.
 */
package com.xh.acldstu.module.work.amin;

import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 出现在左边
 */
public class FadeInLeftAnimator extends BaseItemAnimator {
    /**
     * Keeps whatever interpolator the base class sets up.
     */
    public FadeInLeftAnimator() {
    }

    /**
     * Sets the inherited interpolator that both the add and remove animations use.
     */
    public FadeInLeftAnimator(Interpolator interpolator) {
        this.mInterpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        // The offset is read from the root view's width at the moment the animation starts. A root
        // view that has not been laid out has width 0, which gives a fade with no slide.
        ViewCompat.animate(holder.itemView)
                .translationX(-holder.itemView.getRootView().getWidth() * 0.25f)
                .alpha(0)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Must match the offset used by remove, so that items enter from the same place removed
        // items leave to. animateAddImpl only animates back to 0, so it depends on this starting
        // offset being set first.
        ViewCompat.setTranslationX(holder.itemView, -holder.itemView.getRootView().getWidth() * 0.25f);
        ViewCompat.setAlpha(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .translationX(0)
                .alpha(1)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getAddDelay(holder))
                .start();
    }

}
