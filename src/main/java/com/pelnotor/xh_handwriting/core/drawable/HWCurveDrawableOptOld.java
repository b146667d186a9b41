/*
 * Hands stroke rendering to a DrawingStrokes object instead of drawing curves itself. Each stroke
 * gets a new instance at touch-down, configured with the width threshold and the
 * HandWritingCanvas. Move and up events then forward the newest point, with pressure on move. The
 * Canvas and delete-rectangle arguments are not used by these overrides.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.pen.DrawingStrokes;

public class HWCurveDrawableOptOld extends HWCurveDrawable {

    private DrawingStrokes mDrawing;

    public HWCurveDrawableOptOld(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }


    @Override
    protected void drawDownInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize) {
        AppMethodBeat.i(50909);
        // A fresh instance per stroke keeps state from one stroke out of the next. The newest
        // point arrives as fNextX/fNextY, since onDown puts the first point there.
        mDrawing = new DrawingStrokes();
        mDrawing.setMaxWidthThreshold(maxPaintSize);
        mDrawing.setDrawCanvas(null);
        resetPaintColorAlpha(paint);
        mDrawing.setHwCanvas(mConfig.getHandWritingCanvas(), paint);
        mDrawing.touchDown(fNextX, fNextY);
        AppMethodBeat.o(50909);
    }

    @Override
    protected void drawMoveInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize, RectF deletedRectF) {
        AppMethodBeat.i(50911);
        // mDrawing is created only in drawDownInner, so a move or up must follow a down for the
        // same stroke.
        mDrawing.touchMove(fNextX, fNextY, fPressurePercent);
        AppMethodBeat.o(50911);
    }

    @Override
    protected void drawUpInner(Canvas canvas, Paint paint, float fPreX, float fPreY, float fCurX, float fCurY, float fNextX, float fNextY, float fPressurePercent, float maxPaintSize, RectF deletedRectF) {
        AppMethodBeat.i(50912);
        mDrawing.touchUp(fNextX, fNextY);
        AppMethodBeat.o(50912);
    }


}
