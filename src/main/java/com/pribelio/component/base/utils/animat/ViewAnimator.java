/*
 * Moves a view in a straight line by animating translationX and translationY together; setParams
 * stores the start offset (x, y) and end offset (xx, yy) that prepare reads, so it must be called
 * before prepare.
 */
package com.pribelio.component.base.utils.animat;

import android.animation.ObjectAnimator;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 自定义View动画
 */
public class ViewAnimator extends BaseViewAnimator {
    private int x, y, xx, yy;

    public void setParams(int x, int y, int xx, int yy) {
        this.x = x;
        this.y = y;
        this.xx = xx;
        this.yy = yy;
    }

    @Override
    public void prepare(View target) {
        AppMethodBeat.i(32937);
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "translationX", x, xx),
                ObjectAnimator.ofFloat(target, "translationY", y, yy)
        );
        AppMethodBeat.o(32937);
    }
}
