/*
 * Lays out children exactly as RelativeLayout does and, when HandWritingViewHelper.DEBUG is set,
 * logs the measure specs, layout bounds and canvas of each pass. Every override calls super first,
 * then logs, inside an AppMethodBeat.i/o pair that shares one id.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

public class GeometryRelativeLayout extends RelativeLayout {
    private static final String TAG = "GeometryRelativeLayout";

    public GeometryRelativeLayout(Context context) {
        super(context);
    }

    public GeometryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeometryRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(43943);
        // Super runs first because it calls setMeasuredDimension, which every onMeasure must do;
        // the mode and size decoded below feed only the log and change nothing.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "widthMeasureSpec = [" + "widthMode : " + Utils.getModeStr(widthMode) + ", widthSize : " + widthSize + "], heightMeasureSpec = [" + "heightMode : " + Utils.getModeStr(heightMode) + ", heightSize : " + heightSize + "]");
        }
        AppMethodBeat.o(43943);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(43944);
        // l, t, r and b are this view's bounds within its parent, and they are logged after super
        // has placed the children.
        super.onLayout(changed, l, t, r, b);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "changed = [" + changed + "], l = [" + l + "], t = [" + t + "], r = [" + r + "], b = [" + b + "]");
        }
        AppMethodBeat.o(43944);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(43946);
        // ViewGroups skip onDraw by default unless a background is set or willNotDraw is cleared,
        // so this log may not appear.
        super.onDraw(canvas);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "canvas = [" + canvas + "]");
        }
        AppMethodBeat.o(43946);
    }
}
