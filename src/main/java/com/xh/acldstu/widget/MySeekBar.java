/*
 * A SeekBar whose dragging can be switched off with setSeekable; seeking is enabled by default.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 可禁止拖动的SeekBar
 */
public class MySeekBar extends androidx.appcompat.widget.AppCompatSeekBar {

    private boolean canSeek = true;
    public void setSeekable(boolean isAble) {
        canSeek = isAble;
    }
    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canSeek) {
            return super.onTouchEvent(event);
        }
        // Consuming the event without calling super leaves the thumb and progress unchanged, and
        // keeps the touch from reaching views behind the bar.
        return true;
    }
}
