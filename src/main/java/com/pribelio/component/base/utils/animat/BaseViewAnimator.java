package com.pribelio.component.base.utils.animat;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * A view animation: prepare(target) puts the animators of the target into the animator agent.
 */
public abstract class BaseViewAnimator {
    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public abstract void prepare(View target);

    public AnimatorSet getAnimatorAgent() {
        return mAnimatorSet;
    }
}
