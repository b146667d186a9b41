/*
 * Reads a FlowLayout's styled attributes once in the constructor and stores each one, normalized,
 * in a field that the layout reads back through getters. Each setter clamps or defaults bad input
 * so the getters always return a usable value. Orientation is horizontal or vertical, the weight
 * is never negative, gravity has both a horizontal and a vertical part, and the direction is LTR
 * or RTL.
 */
package com.pribelio.component.base.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pribelio.component.base.R;

/**
 * A helper class that stores the layout configuration read from the
 * FlowLayout attributes.
 */
class LayoutConfiguration {
    private int orientation = 0;
    private boolean debugDraw = false;
    private float weightDefault = 0f;
    private int gravity = Gravity.LEFT | Gravity.TOP;
    private int layoutDirection = 0;

    public LayoutConfiguration(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled, and the finally block releases it even if a read
        // throws. Each value goes through its setter, so XML input gets the same normalization as
        // later calls.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try {
            setOrientation(a.getInteger(R.styleable.FlowLayout_android_orientation,0));
            setDebugDraw(a.getBoolean(R.styleable.FlowLayout_debugDraw, false));
            setWeightDefault(a.getFloat(R.styleable.FlowLayout_weightDefault, 0f));
            // A missing gravity attribute reads as 0, which setGravity turns into LEFT | TOP.
            setGravity(a.getInteger(R.styleable.FlowLayout_android_gravity, 0));
            setLayoutDirection(a.getInteger(R.styleable.FlowLayout_flowlayoutDirection, 0));
        } finally {
            a.recycle();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayout constants, for example 5, falls back to
        // HORIZONTAL.
        if (orientation == LinearLayout.HORIZONTAL
                || orientation == LinearLayout.VERTICAL) {
            this.orientation = orientation;
        } else {
            this.orientation = LinearLayout.HORIZONTAL;
        }
    }

    public boolean isDebugDraw() {
        return debugDraw;
    }

    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
    }

    public float getWeightDefault() {
        return weightDefault;
    }

    public void setWeightDefault(float weightDefault) {
        // Negative weights are clamped, so -1.5 becomes 0.
        this.weightDefault = Math.max(0, weightDefault);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        // Each axis is filled in on its own. CENTER_HORIZONTAL alone keeps its horizontal bits and
        // gains TOP, while 0 becomes LEFT | TOP.
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            // Default horizontal gravity to LEFT.
            gravity |= Gravity.LEFT;
        }

        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            // Default vertical gravity to TOP.
            gravity |= Gravity.TOP;
        }

        this.gravity = gravity;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    public void setLayoutDirection(int layoutDirection) {
        // Only RTL is kept, and every other integer becomes LTR.
        if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            this.layoutDirection = View.LAYOUT_DIRECTION_RTL;
        } else {
            this.layoutDirection = View.LAYOUT_DIRECTION_LTR; // View.LAYOUT_DIRECTION_LTR
        }
    }

}
