/*
 * Interpolates every field of two IMGHoming values linearly for an animator; for example, fraction
 * 0.5 from scale 1 to 3 gives 2.
 */
package com.xh.photoplus.homing;

import android.animation.TypeEvaluator;

/**
 * 归位动画的插值：各分量线性插值
 */
public class IMGHomingEvaluator implements TypeEvaluator<IMGHoming> {

    private IMGHoming homing;

    @Override
    public IMGHoming evaluate(float fraction, IMGHoming startValue, IMGHoming endValue) {
        float x = startValue.x + fraction * (endValue.x - startValue.x);
        float y = startValue.y + fraction * (endValue.y - startValue.y);
        float scale = startValue.scale + fraction * (endValue.scale - startValue.scale);
        float rotate = startValue.rotate + fraction * (endValue.rotate - startValue.rotate);
        // The same object is returned from every call after the first, so a kept result changes on
        // the next evaluate.
        if (homing == null) {
            homing = new IMGHoming(x, y, scale, rotate);
        } else {
            homing.set(x, y, scale, rotate);
        }
        return homing;
    }
}
