package com.xh.acldlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children sit on a white rounded card with a soft shadow around it. The
 * shadow reaches mShadowLimit pixels beyond the card, which is also the layout's padding; the
 * card's corners have the radius mCornerRadius.
 */
public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();
    private int mShadowLimit = 0;
    private int mCornerRadius = 0;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // A shadow layer on shapes is only drawn in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        cardPaint.setColor(Color.WHITE);
    }

    public void setmShadowLimit(int shadowLimit) {
        mShadowLimit = Math.max(0, shadowLimit);
        setPadding(mShadowLimit, mShadowLimit, mShadowLimit, mShadowLimit);
        invalidate();
    }

    public void setmCornerRadius(int cornerRadius) {
        mCornerRadius = Math.max(0, cornerRadius);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        cardRect.set(mShadowLimit, mShadowLimit, getWidth() - mShadowLimit, getHeight() - mShadowLimit);
        if (mShadowLimit > 0) {
            cardPaint.setShadowLayer(mShadowLimit, 0, 0, SHADOW_COLOR);
        } else {
            cardPaint.clearShadowLayer();
        }
        canvas.drawRoundRect(cardRect, mCornerRadius, mCornerRadius, cardPaint);
        super.dispatchDraw(canvas);
    }
}
