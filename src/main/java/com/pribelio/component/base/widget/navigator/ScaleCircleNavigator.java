/*
 * Keeps the pager position and the scroll fraction that arrive through the IPagerNavigator
 * callbacks, and redraws from them. onDraw and onTouchEvent both use firstCenterX and the same
 * step of one maximum diameter plus spacing. That shared step is what lets a tap find the dot
 * drawn under it.
 */
package com.pribelio.component.base.widget.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one per page. The dot of the selected page is larger and drawn in the selected
 * colour; while the pager scrolls, size and colour move between the two dots. A tap on a dot tells
 * the click listener its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private int mCircleCount;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    /**
     * These are converted once from 3, 4 and 8 dp. Example: density 2 gives radii 6 and 8 px and
     * spacing 16 px.
     */
    private final int mMinRadius;
    private final int mMaxRadius;
    private final int mCircleSpacing;
    private int mCurrentIndex;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCircleClickListener mCircleClickListener;

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = Math.round(3 * density);
        mMaxRadius = Math.round(4 * density);
        mCircleSpacing = Math.round(8 * density);
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        mCircleClickListener = listener;
    }

    private float firstCenterX() {
        // Centres the whole row in the view width, with every slot as wide as the largest dot.
        // Example: width 200, 3 dots, radius 8 and spacing 16 give a total of 80 and a first
        // centre of 68.
        int total = mCircleCount * mMaxRadius * 2 + Math.max(0, mCircleCount - 1) * mCircleSpacing;
        return (getWidth() - total) / 2f + mMaxRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = firstCenterX();
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction = 0f;
            // Only the current dot and the next one take part in a scroll. Example: position 2 at
            // offset 0.3 gives dot 2 a fraction of 0.7 (radius 7.4 at density 2) and dot 3 a
            // fraction of 0.3. On the last page no next dot exists.
            if (i == mCurrentIndex) {
                fraction = 1f - mOffset;
            } else if (i == mCurrentIndex + 1) {
                fraction = mOffset;
            }
            mPaint.setColor(blend(mNormalCircleColor, mSelectedCircleColor, fraction));
            canvas.drawCircle(x, y, mMinRadius + (mMaxRadius - mMinRadius) * fraction, mPaint);
            x += mMaxRadius * 2 + mCircleSpacing;
        }
    }

    private static int blend(int from, int to, float fraction) {
        // Interpolates each ARGB channel linearly and truncates it to an int.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no dots, touches get the default View handling.
        if (mCircleClickListener == null || mCircleCount == 0) {
            return super.onTouchEvent(event);
        }
        // Every event is consumed, including ACTION_DOWN, and Android sends later events such as
        // ACTION_UP only to a view that consumed the down.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float step = mMaxRadius * 2 + mCircleSpacing;
            // Rounds to the nearest slot. Example: first centre 68 and step 32 turn a tap at x 85
            // into 0.53, which rounds to index 1. A tap outside the row falls outside 0 to count−1
            // and is ignored.
            int index = Math.round((event.getX() - firstCenterX()) / step);
            if (index >= 0 && index < mCircleCount) {
                mCircleClickListener.onClick(index);
            }
        }
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentIndex = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentIndex = position;
        // A selection without a scroll offset shows that page's dot at full size.
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        invalidate();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
