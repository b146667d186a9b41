/*
 * Draws ruled lines behind a frame's children. The background type is read once in the constructor
 * and fixes the spacing and the side inset: reply lines sit 56 dp apart with a 6 dp inset, and the
 * correcting grid sits 48 dp apart with none. onDraw draws horizontal lines down the view, plus
 * vertical ones for the grid, with one gray stroke paint.
 */
package com.xh.questiontype.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.xh.questiontype.R;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * Frame of a handwriting area with its ruled background: lines for a reply area (type 0), a grid
 * for a correcting area (type 1), set by the attribute qt_hand_writing_bg_type.
 */
public class QTHandWritingBgFrameLayout extends FrameLayout {

    private static final int REPLY_BG_TYPE = 0;
    private static final int REVISE_BG_TYPE = 1;

    /**
     * Any type value other than 1 gets reply lines, since only REVISE_BG_TYPE is tested.
     */
    private final int mBgType;
    private final int mLineSpacing;
    private final int mPadding;
    private final Paint mPaint;

    public QTHandWritingBgFrameLayout(Context context) {
        this(context, null);
    }

    public QTHandWritingBgFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTHandWritingBgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, and without this call the lines would not appear.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QTHandWritingBgFrameLayout);
        mBgType = typedArray.getInt(R.styleable.QTHandWritingBgFrameLayout_qt_hand_writing_bg_type, REPLY_BG_TYPE);
        typedArray.recycle();
        // If 56 dp comes to 112 px, a 300 px high reply frame gets lines at y 112 and 224.
        mLineSpacing = DensityUtil.dp2px(mBgType == REVISE_BG_TYPE ? 48 : 56);
        mPadding = mBgType == REVISE_BG_TYPE ? 0 : DensityUtil.dp2px(6);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.qt_handwriting_bg_stroke_width));
        mPaint.setColor(getResources().getColor(R.color.qt_color_d8d8d8));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || mLineSpacing <= 0) {
            return;
        }
        // Starts one step down, so no line runs along the top edge. A line lands on the bottom
        // edge only when the height is an exact multiple of the spacing.
        for (int y = mLineSpacing; y <= height; y += mLineSpacing) {
            canvas.drawLine(mPadding, y, width - mPadding, y, mPaint);
        }
        if (mBgType == REVISE_BG_TYPE) {
            for (int x = mLineSpacing; x <= width; x += mLineSpacing) {
                canvas.drawLine(x, mPadding, x, height - mPadding, mPaint);
            }
        }
    }
}
