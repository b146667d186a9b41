/*
 * ViewPager that lets stylus input reach the page views and stops exceptions in the pager's touch
 * handling from propagating. Each override wraps its work in paired trace calls that use the same
 * id on every exit path.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class XhViewPager extends ViewPager {

    public XhViewPager(Context context) {
        super(context);
    }

    public XhViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        AppMethodBeat.i(6430);
        // Only the first pointer's tool type is checked, so a stylus touching first decides the
        // whole gesture.
        boolean isStylusEvent = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
        if (isStylusEvent) { //Stylus events are never intercepted and go to the child views
            AppMethodBeat.o(6430);
            return false;
        }
        try {
            boolean onInterceptTouchEvent = super.onInterceptTouchEvent(event);
            AppMethodBeat.o(6430);
            return onInterceptTouchEvent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(6430);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(6432);
        try {
            boolean onTouchEvent = super.onTouchEvent(event);
            AppMethodBeat.o(6432);
            return onTouchEvent;
        } catch (Exception e) {
            // After an exception the event is reported as not consumed.
            e.printStackTrace();
        }
        AppMethodBeat.o(6432);
        return false;
    }
}
