/*
 * Draws a vertical dashed line down the horizontal centre of the view, optionally broken by a gap
 * around a set height. init sets up a paint on a software layer with a 1dp black stroke and a
 * repeating 3dp-on, 2dp-off dash. setHalfType picks which pieces draw, setSpace sets the gap, and
 * draw reads all of these on each pass.
 */
package com.pribelio.component.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * 自定义分割线
 */
public class DottedLine extends View {

    private PathEffect mDashPathEffect;
    private int color;
    private Paint paint;
    /**
     * Only 0, 1 and 2 match a case in draw; the default 3, or any other value, draws nothing.
     */
    private int halfType = 3;//分成上下两部分   0全部 1下部分 2上部分
    /**
     * Half of the gap: segments stop at part - space and resume at part + space.
     */
    private int space;
    /**
     * Y position of the gap's centre in pixels; 0 means unset, and draw replaces it with 25dp and
     * keeps that value from then on.
     */
    private float part = 0;

    public DottedLine(Context context) {
        super(context);
        AppMethodBeat.i(32475);
        init();
        AppMethodBeat.o(32475);
    }

    public DottedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(32476);
        init();
        AppMethodBeat.o(32476);
    }

    public DottedLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(32478);
        init();
        AppMethodBeat.o(32478);
    }

    /**
     * 0全部 1下部分 2上部分
     */
    public void setHalfType(int halfType) {
        AppMethodBeat.i(32479);
        this.halfType = halfType;
        this.invalidate();
        AppMethodBeat.o(32479);
    }

    /**
     * 上下空
     */
    public void setSpace(int space, float part) {
        // Unlike setHalfType this does not invalidate, so the change appears only on the next
        // redraw.
        this.space = space;
        this.part = part;
    }

    private void init() {
        AppMethodBeat.i(32480);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DensityUtil.dp2px(1.0F));
        color = Color.parseColor("#000000");
        float sx = DensityUtil.dp2px(3.0F);
        float dx = DensityUtil.dp2px(2.0F);
        mDashPathEffect = new DashPathEffect(new float[]{sx, dx, sx, dx,}, 0);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setPathEffect(mDashPathEffect);
        AppMethodBeat.o(32480);
    }

    public void setColor(int color) {
        AppMethodBeat.i(32482);
        this.color = color;
        paint.setColor(color);
        AppMethodBeat.o(32482);
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(32485);
        super.draw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        if (0 == part) {
            part = DensityUtil.dp2px(25.0F);
        }
        switch (halfType) {
            case 0:
                // Example: part 75, space 10 and height 200 give one line from 0 to 65 and another
                // from 85 to 200, a 20-pixel gap.
                canvas.drawLine(width / 2, 0, width / 2, part - space, paint);
                canvas.drawLine(width / 2, part + space, width / 2, height, paint);
                break;
            case 1://下部分
                canvas.drawLine(width / 2, part + space, width / 2, height, paint);
                break;
            case 2://上部分
                canvas.drawLine(width / 2, 0, width / 2, part - space, paint);
                break;
        }
        AppMethodBeat.o(32485);
    }
}
