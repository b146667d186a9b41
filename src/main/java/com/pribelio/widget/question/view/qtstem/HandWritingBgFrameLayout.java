/*
 * Draws the handwriting background behind its children. A reply area gets horizontal rules every
 * 56dp, inset 6dp at each end. A correcting area gets a 48dp grid of rules and columns running
 * edge to edge. Lines start one spacing in, so none is drawn at the top or left edge.
 */
package com.pribelio.widget.question.view.qtstem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribelio.widget.question.R;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * 手写区域背景控件（手写区域分回复框和批改框两种）: ruled lines for a reply area (type 0), a grid
 * for a correcting area (type 1), set by the attribute qt_hand_writing_bg_type. Without the last
 * line, the reply area leaves out the line of its last row.
 */
public class HandWritingBgFrameLayout extends FrameLayout {

    private static final int REPLY_BG_TYPE = 0;//回复框背景
    private static final int REVISE_BG_TYPE = 1;//批改框背景

    private final int mCurBgType;
    private final int mHWLineSpacing;
    private final int mHWPadding;
    private final Paint mHWPaint;
    private boolean mHasLastLine = true;

    public HandWritingBgFrameLayout(Context context) {
        this(context, null);
    }

    public HandWritingBgFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWritingBgFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, and without this call the lines would never be
        // drawn.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QTHandWritingBgFrameLayout);
        mCurBgType = typedArray.getInt(R.styleable.QTHandWritingBgFrameLayout_qt_hand_writing_bg_type, REPLY_BG_TYPE);
        typedArray.recycle();
        //回复框行间距：56，批改框行间距：48
        mHWLineSpacing = DensityUtil.dp2px(mCurBgType == REVISE_BG_TYPE ? 48 : 56);
        // Reply rules are inset 6dp at each end, while the correcting grid runs edge to edge.
        mHWPadding = mCurBgType == REVISE_BG_TYPE ? 0 : DensityUtil.dp2px(6);
        mHWPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHWPaint.setStyle(Paint.Style.STROKE);
        mHWPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.qt_handwriting_bg_stroke_width));
        mHWPaint.setColor(getResources().getColor(R.color.qt_color_d8d8d8));
    }

    /**
     * 是否绘制最后一行的横线
     */
    public void setHasLastLine(boolean hasLastLine) {
        // Redraws only when the value actually changes.
        if (mHasLastLine != hasLastLine) {
            mHasLastLine = hasLastLine;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || mHWLineSpacing <= 0) {
            return;
        }
        // Lines sit at whole multiples of the spacing; for example, a 300px high reply area at
        // 168px spacing (56dp at density 3) gets one line, at y=168.
        int rowNum = height / mHWLineSpacing;
        if (mCurBgType == REVISE_BG_TYPE) {
            int columnNum = width / mHWLineSpacing;
            for (int x = 1; x <= columnNum; x++) {
                canvas.drawLine(mHWLineSpacing * x, mHWPadding, mHWLineSpacing * x, height - mHWPadding, mHWPaint);
            }
        } else if (!mHasLastLine) {
            // Only the reply area drops its last line; with no full row, rowNum becomes -1 and the
            // loop draws nothing.
            rowNum--;
        }
        for (int y = 1; y <= rowNum; y++) {
            canvas.drawLine(mHWPadding, mHWLineSpacing * y, width - mHWPadding, mHWLineSpacing * y, mHWPaint);
        }
    }
}
