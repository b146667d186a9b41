/*
 * Draws a ten-degree arc around the touch-down point as the user drags, and redraws stored arcs
 * from path info. setArcConfig and initGeometryConfig must both run before drawGeometry, because
 * drawArcGeneral relies on the PathMeasure, bounds rect, scratch arrays and arc rect they supply.
 * During a drag, drawArcGeneral sizes the arc from the drag distance and may snap it to the
 * previous arc's radius. It draws guide marks and writes angles, endpoints, rect and centre back
 * into the temporary ArcPathInfo. drawGeometryByPathInfo later rebuilds a path from a stored rect,
 * start angle and sweep.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.inner.ArcPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画圆弧
 */
public class DrawArc extends BaseGeometry {
    public static final String TAG = "DrawArc";
    private int mPrevColor;
    /**
     * Snap tolerance: a new radius strictly within this many pixels of the previous radius reuses
     * the previous one.
     */
    private int mPrevArcOffset;
    Path mPrevPath = new Path();
    /**
     * Square centred on the current down point whose half-side is the previous arc's radius.
     */
    RectF mPrevArcRectF = new RectF();
    PathMeasure mPathMeasure;
    /**
     * Supplied by the caller; drawArcGeneral fills it with the drawn arc's bounds on every call.
     */
    private RectF mArcBounds;
    private RectF mArcRectF;
    /**
     * Scratch outputs for PathMeasure.getPosTan; the tangent written to mTan is never read.
     */
    private float[] mArcStarts;
    private float[] mArcStops;
    private float[] mTan;

    /**
     * Live arc being dragged; may be null, in which case nothing is written back.
     */
    private ArcPathInfo mGeometryTempInfo;

    public DrawArc() {
        AppMethodBeat.i(54484);
        AppMethodBeat.o(54484);
    }

    /**
     * Stores the given objects themselves, so the caller sees later writes to the PathMeasure and
     * bounds rect.
     */
    void setArcConfig(int prevColor, int prevArcOffset, ArcPathInfo geoTempInfo, PathMeasure pathMeasure, RectF arcBounds) {
        mPathMeasure = pathMeasure;
        mPrevColor = prevColor;
        mPrevArcOffset = prevArcOffset;
        mGeometryTempInfo = geoTempInfo;
        mArcBounds = arcBounds;
    }

    @Override
    public void initGeometryConfig() {
        AppMethodBeat.i(54493);
        mArcRectF = new RectF();
        mArcStarts = new float[2];
        mArcStops = new float[2];
        mTan = new float[2];
        AppMethodBeat.o(54493);
    }

    @Override
    public List<PointInfo> recordGeometry(float... points) {
        AppMethodBeat.i(54497);
        float p1x = points[0];
        float p1y = points[1];
        float p2x = points[2];
        float p2y = points[3];
        float p3x = points[4];
        float p3y = points[5];
        float p4x = points[6];
        float p4y = points[7];

        List<PointInfo> pointsInfoList = new ArrayList<>(4);
        PointInfo pointInfo1 = obtainGeometryPoint(p1x, p1y, 0);
        pointsInfoList.add(pointInfo1);

        PointInfo pointInfo2 = obtainGeometryPoint(p2x, p2y, 1);
        pointsInfoList.add(pointInfo2);

        PointInfo pointInfo3 = obtainGeometryPoint(p3x, p3y, 2);
        pointsInfoList.add(pointInfo3);

        PointInfo pointInfo4 = obtainGeometryPoint(p4x, p4y, 3);
        pointsInfoList.add(pointInfo4);
        AppMethodBeat.o(54497);
        return pointsInfoList;
    }

    @Override
    public void drawGeometry(Canvas canvas, float downX, float downY, float currentX, float currentY) {
        AppMethodBeat.i(54499);
        drawArcGeneral(canvas, mGeometryTempInfo, downX, downY, currentX, currentY);
        AppMethodBeat.o(54499);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float xStartOffset, float yStartOffset) {
        AppMethodBeat.i(54502);
        Paint paint = PaintUtils.getPathPaint(mDashPathEffect, Paint.Style.STROKE, pathInfo.color);

        // Only a non-arc PathInfo uses the offsets, during conversion; an ArcPathInfo is drawn at
        // its stored rect unchanged.
        if (!(pathInfo instanceof ArcPathInfo)) {
            ArcPathInfo arcPathInfo = DrawUtil.obtainSimpleArcPath(pathInfo, xStartOffset, yStartOffset);
            if (arcPathInfo == null) {
                HWLogUtils.e(TAG, "无效弧形笔迹信息!!!");
            } else {
                drawArc(canvas, paint, arcPathInfo);
            }
        } else {
            drawArc(canvas, paint, (ArcPathInfo) pathInfo);
        }
        AppMethodBeat.o(54502);
    }

    private void drawArc(Canvas canvas, Paint paint, ArcPathInfo arcPathInfo) {
        AppMethodBeat.i(54506);
        Path arcPath = initGeometryPath();
        arcPath.addArc(arcPathInfo.rectF, arcPathInfo.startAngle, arcPathInfo.sweepAngle);
        drawGeoPath(canvas, arcPath, paint);
        AppMethodBeat.o(54506);
    }


    /**
     * 画圆弧.
     *
     * @param canvas      画布
     * @param arcPathInfo 笔迹信息，可为null
     * @param downX       第一个点x值
     * @param downY       第一个点y值
     * @param currentX    上一个点或当前点x值
     * @param currentY    上一个点或当前点y值
     */
    private void drawArcGeneral(Canvas canvas, ArcPathInfo arcPathInfo, float downX, float downY, float currentX, float currentY) {
        AppMethodBeat.i(54526);
        ArcPathInfo lastArcPathInfo = null;
        if (arcPathInfo != null) {
            lastArcPathInfo = arcPathInfo.prev;
        }

        canvas.save();
        int prevRadius = 0;
        if (lastArcPathInfo != null) {
            // The previous radius is the distance from its start to its end, truncated to int;
            // e.g. start (0,0) and end (30,40) give 50. The rect is centred on the current down
            // point, not the previous centre.
            int prevDis = (int) Math.sqrt((lastArcPathInfo.endX - lastArcPathInfo.startX) * (lastArcPathInfo.endX - lastArcPathInfo.startX)
                    + (lastArcPathInfo.endY - lastArcPathInfo.startY) * (lastArcPathInfo.endY - lastArcPathInfo.startY));
            prevRadius = prevDis;
            mPrevArcRectF.set(downX - prevDis, downY - prevDis, downX + prevDis, downY + prevDis);
        }
        Path path1 = initGeometryPath();

        float cdegree = ArcUtils.getArcDegree(currentX - downX, currentY - downY);
        boolean needReuseRadius = false;
        int radius = (int) Math.sqrt((currentX - downX) * (currentX - downX)
                + (currentY - downY) * (currentY - downY));

        // 半径与上一段圆弧接近时沿用上一段的半径
        if (lastArcPathInfo != null && (prevRadius - mPrevArcOffset < radius && radius < prevRadius + mPrevArcOffset)) {
            radius = prevRadius;
            needReuseRadius = true;
        }

        float left = downX - radius;
        float top = downY - radius;
        float right = downX + radius;
        float bottom = downY + radius;
        mArcRectF.set(left, top, right, bottom);

        // The arc is centred on the drag direction: cdegree 90 gives 85 to 95 degrees.
        float startAngle = cdegree - 5.0F;
        path1.addArc(mArcRectF, startAngle, 10.0F);
        mPathMeasure.setPath(path1, false);
        float length = mPathMeasure.getLength();
        // When the radius snapped, the current point moves to the arc midpoint (truncated to int),
        // so the radius guide and stored end lie on the snapped circle. This must precede the next
        // read, which overwrites mArcStarts.
        if (lastArcPathInfo != null && needReuseRadius) {
            mPathMeasure.getPosTan(length / 2, mArcStarts, mTan);
            currentX = (int) mArcStarts[0];
            currentY = (int) mArcStarts[1];
        }

        mPathMeasure.getPosTan(0, mArcStarts, mTan);
        mPathMeasure.getPosTan(length, mArcStops, mTan);
        float arcStartX = mArcStarts[0];
        float arcStartY = mArcStarts[1];
        float arcStopX = mArcStops[0];
        float arcStopY = mArcStops[1];

        if (lastArcPathInfo != null) {
            mPrevPath.reset();
            mPrevPath.addArc(mPrevArcRectF, startAngle, 10.0F);

            ArcUtils.drawArcPath(canvas, mPrevPath, mGeometryPaint, mPrevColor);

            // Rebinding the measure to the previous arc must come after the current arc's
            // endpoints are read above. Its midpoint is then joined to the current point by a
            // dashed line.
            mPathMeasure.setPath(mPrevPath, false);
            mPathMeasure.getPosTan(mPathMeasure.getLength() / 2, mArcStarts, mTan);
            ArcUtils.drawDashLine(canvas, currentX, currentY, mArcStarts[0], mArcStarts[1],
                    mDashPathEffect, mGeometryPaint, mPrevColor);
        }

        canvas.drawPath(path1, mGeometryPaint);
        ArcUtils.drawArcCenter(canvas, downX, downY, mGeometryPaint);
        ArcUtils.drawArcRadiusDashLine(canvas, downX, downY, currentX, currentY,
                mDashPathEffect, mGeometryPaint);


        if (arcPathInfo != null) {
            arcPathInfo.degree = cdegree;
            arcPathInfo.startAngle = startAngle;
            arcPathInfo.sweepAngle = 10.0F;

            arcPathInfo.arcStartX = (int) arcStartX;
            arcPathInfo.arcStartY = (int) arcStartY;
            arcPathInfo.arcStopX = (int) arcStopX;
            arcPathInfo.arcStopY = (int) arcStopY;
            // This is the shared mArcRectF itself, which every later call resets.
            arcPathInfo.rectF = mArcRectF;

            arcPathInfo.startX = downX;
            arcPathInfo.startY = downY;
            // Storing the possibly snapped point makes the next arc's start-to-end distance equal
            // this radius.
            arcPathInfo.endX = currentX;
            arcPathInfo.endY = currentY;
        }

        path1.computeBounds(mArcBounds, true);

        canvas.restore();
        AppMethodBeat.o(54526);
    }

}
