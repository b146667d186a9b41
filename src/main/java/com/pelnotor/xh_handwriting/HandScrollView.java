/*
 * A ScrollView that refuses to take over touch streams whose first pointer is a stylus. Pen input
 * therefore stays with the child views instead of scrolling the content. Every other tool type
 * falls through to the normal ScrollView handling.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;

public class HandScrollView extends ScrollView {
    private static final String TAG = HandScrollView.class.getSimpleName();

    public HandScrollView(Context context) {
        super(context);
    }

    public HandScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(44212);
        // Only pointer index 0 is checked, so a stylus that touches down as a later pointer does
        // not stop interception.
        int toolType = ev.getToolType(0);
        // Returning false leaves the event with the child; ScrollView's own drag detection is
        // skipped entirely for the stylus.
        if (toolType == 2) {// MotionEvent.TOOL_TYPE_STYLUS
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "onInterceptTouchEvent() >>> toolType == TOOL_TYPE_STYLUS");
            }
            AppMethodBeat.o(44212);
            return false;
        }
        boolean event = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(44212);
        return event;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(44213);
        super.onLayout(changed, l, t, r, b);
        // Logs the new bounds only when the DEBUG flag is on; the layout itself is left unchanged.
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        }
        AppMethodBeat.o(44213);
    }
}
