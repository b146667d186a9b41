/*
 * A TextView that records, on each draw, the largest bitmap height its drawing Canvas supports.
 * getMaxCanvasHeight exposes that value with a debug log.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.utils.LogUtils;

public class ErrorTextView extends AppCompatTextView {

    private String TAG="ErrorTextView";

    /**
     * Stays 0 until the first onDraw runs.
     */
    private int maxCanvasHeight = 0;
    public ErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Logs the value on every call and returns whatever the last draw recorded.
     */
    public int getMaxCanvasHeight(){
        AppMethodBeat.i(6698);
        LogUtils.INSTANCE.d(TAG,"maxCanvasHeight---->"+maxCanvasHeight);
        int height = maxCanvasHeight;
        AppMethodBeat.o(6698);
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(6704);
        super.onDraw(canvas);
        LogUtils.INSTANCE.d(TAG,"canvas---->"+canvas);
        // The value depends on the Canvas this view is drawn with, so it is overwritten on every
        // draw.
        this.maxCanvasHeight = canvas.getMaximumBitmapHeight();
        AppMethodBeat.o(6704);
    }
}
