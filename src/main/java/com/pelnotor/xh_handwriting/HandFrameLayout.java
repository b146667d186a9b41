package com.pelnotor.xh_handwriting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A container that hands every touch it receives to one writing view (the action dispatch
 * view), so the pen writes on that view even where the container shows other content or margins.
 * Without a dispatch view it behaves as a plain FrameLayout.
 */
public class HandFrameLayout extends FrameLayout {

    private View mActionDispatchView;

    public HandFrameLayout(Context context) {
        super(context);
    }

    public HandFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionDispatchView(View actionDispatchView) {
        mActionDispatchView = actionDispatchView;
    }

    private boolean canDispatch() {
        return mActionDispatchView != null && mActionDispatchView.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canDispatch() || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDispatch()) {
            return super.onTouchEvent(event);
        }
        MotionEvent copy = MotionEvent.obtain(event);
        // Into the dispatch view's own coordinates when it sits inside this container.
        if (mActionDispatchView.getParent() == this) {
            copy.offsetLocation(getScrollX() - mActionDispatchView.getLeft(), getScrollY() - mActionDispatchView.getTop());
        }
        boolean handled = mActionDispatchView.dispatchTouchEvent(copy);
        copy.recycle();
        return handled;
    }
}
