/*
 * Draws an axis-aligned ellipse inscribed in the drag rectangle, optionally with a radius-1 centre
 * dot, and tests whether an eraser touch crosses its outline. recordGeometry stores the
 * rectangle's four corners clockwise from the first point. For erasing, deleteGeometry derives the
 * centre and semi-axes from the stored bounds. checkCircleDelete then takes the two points where
 * the line from the ellipse centre through the eraser centre meets the eraser circle. It reports a
 * hit when getValue places them on opposite sides of, or on, the ellipse.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画圆形或椭圆或其他与开始点-结束点矩形构成的椭圆.
 */
public class DrawCircle extends BaseGeometry {
    public static final String TAG = "DrawCircle";

    /**
     * 需要画圆心
     */
    private boolean needDrawCenter = false;

    public void needDrawCenter(boolean needDrawCenter) {
        this.needDrawCenter = needDrawCenter;
    }

    @Override
    public List<PointInfo> recordGeometry(float... points) {
        AppMethodBeat.i(54800);
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];

        List<PointInfo> pointsInfoList = new ArrayList<>(4);
        PointInfo pointInfo1 = obtainGeometryPoint(x1, y1, 0);
        pointsInfoList.add(pointInfo1);

        PointInfo pointInfo2 = obtainGeometryPoint(x2, y1, 1);
        pointsInfoList.add(pointInfo2);

        PointInfo pointInfo3 = obtainGeometryPoint(x2, y2, 2);
        pointsInfoList.add(pointInfo3);

        PointInfo pointInfo4 = obtainGeometryPoint(x1, y2, 3);
        pointsInfoList.add(pointInfo4);
        AppMethodBeat.o(54800);
        return pointsInfoList;
    }

    @Override
    public void drawGeometry(Canvas canvas, float downX, float downY, float currentX, float currentY) {
        AppMethodBeat.i(54801);
        Path arcPath = initGeometryPath();
        arcPath.addOval(new RectF(downX, downY, currentX, currentY), Path.Direction.CW);
        if (needDrawCenter) {
            arcPath.addCircle((downX + currentX) / 2, (downY + currentY) / 2, 1, Path.Direction.CW);
        }
        canvas.drawPath(arcPath, mGeometryPaint);
        AppMethodBeat.o(54801);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float xStartOffset, float yStartOffset) {
        AppMethodBeat.i(54802);
        Paint paint = PaintUtils.getPathPaint(mDashPathEffect, Paint.Style.STROKE, pathInfo.color);
        Path path = initGeometryPath();
        // Stored bounds are relative; the offsets shift all four edges.
        path.addOval(new RectF(pathInfo.left + xStartOffset, pathInfo.top + yStartOffset, pathInfo.right + xStartOffset, pathInfo.bottom + yStartOffset), Path.Direction.CW);
        if (needDrawCenter) {
            path.addCircle(((pathInfo.left + xStartOffset) + (pathInfo.right + xStartOffset)) / 2, ((pathInfo.top + yStartOffset) +
                    (pathInfo.bottom + yStartOffset)) / 2, 1, Path.Direction.CW);
        }
        drawGeoPath(canvas, path, paint);
        AppMethodBeat.o(54802);
    }

    @Override
    public boolean deleteGeometry(PathInfo geometryInfo, float startX, float startY,
                                  float moveX, float moveY) {
        AppMethodBeat.i(54803);
        boolean pHas;
        float xRadius;
        float yRadius;
        float cX;
        float cY;
        // The centre dot is tested as an ellipse with both semi-axes 1, so touching the dot alone
        // is enough.
        if (needDrawCenter) {
            xRadius = (geometryInfo.right - geometryInfo.left) / 2;
            yRadius = (geometryInfo.bottom - geometryInfo.top) / 2;

            cX = geometryInfo.left + xRadius;
            cY = geometryInfo.top + yRadius;

            pHas = checkCircleDelete(cX, cY, 1, 1, moveX, moveY, eraserHalf)
                    || checkCircleDelete(cX, cY, xRadius, yRadius, moveX, moveY, eraserHalf);
        } else {
            xRadius = (geometryInfo.right - geometryInfo.left) / 2;
            yRadius = (geometryInfo.bottom - geometryInfo.top) / 2;

            cX = geometryInfo.left + xRadius;
            cY = geometryInfo.top + yRadius;
            pHas = checkCircleDelete(cX, cY, xRadius, yRadius, moveX, moveY, eraserHalf);
        }

        AppMethodBeat.o(54803);
        return pHas;
    }

    /**
     * 判断是否穿过圆或椭圆，包括外切事件
     *
     * @param cX   RectF中心x值
     * @param xY   RectF中心y值
     * @param xA   x轴半径(椭圆不相等)
     * @param xB   y轴半径
     * @param mx   抹除圆的中心x值
     * @param my   抹除圆的中心y值
     * @param r    抹除圆的半径
     * @return 是否经过圆或椭圆
     */
    private boolean checkCircleDelete(float cX, float xY, float xA, float xB, float mx, float my, float r) {
        AppMethodBeat.i(54804);
        PointF[] points = getPoint(mx, my, r, cX, xY, mx, my);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "x1=" + points[0].x + "y1=" + points[0].y);
            HWLogUtils.i(TAG, "x2=" + points[1].x + "y2=" + points[1].y);
        }

        // A product of zero or less means one point is inside or on the ellipse and the other is
        // outside or on it. Because both points lie on the radial line, the eraser circle crosses
        // or touches the outline.
        boolean pHas = (getValue(cX, xY, xA, xB, points[0].x, points[0].y)
                * getValue(cX, xY, xA, xB, points[1].x, points[1].y)) <= 0;
        AppMethodBeat.o(54804);
        return pHas;
    }

    /**
     * 取出直线与圆的两个交点
     *
     * @param h 中心x
     * @param i 中心y
     * @param R 半径
     * @param a 直线起点x
     * @param b 直线起点y
     * @param m 直线终点x
     * @param n 直线终点y
     * @return 两个点的集合
     */
    PointF[] getPoint(float h, float i, float R, float a, float b, float m, float n) {
        AppMethodBeat.i(54805);
        float xx1, xx2, yy1, yy2;
        // For a vertical line, x is fixed at m; as called here m equals h, so dy is simply R.
        if (m == a) {
            float dy = (float) Math.sqrt(R * R - (m - h) * (m - h));
            AppMethodBeat.o(54805);
            return new PointF[]{new PointF(m, i + dy), new PointF(m, i - dy)};
        }
        //斜率
        float k = (n - b) / (m - a);
        // Substituting y = kx + d into (x-h)^2 + (y-i)^2 = R^2, with e = d - i, gives (1+k^2)x^2 -
        // (2h-2ke)x + (h^2+e^2-R^2) = 0. The two roots below follow from the quadratic formula.
        float d = n - k * m;
        float e = d - i;

        final float ek = e * e + h * h - R * R;
        xx1 = (1 + k * k);
        xx2 = (2 * h - 2 * k * e);
        yy2 = (float) Math.sqrt(xx2 * xx2 - 4 * xx1 * ek);
        float x1 = (xx2 + yy2) / (2 * xx1);
        float x2 = (xx2 - yy2) / (2 * xx1);

        yy1 = k * x1 + d;
        yy2 = k * x2 + d;
        PointF p1 = new PointF(x1, yy1);
        PointF p2 = new PointF(x2, yy2);
        AppMethodBeat.o(54805);
        return new PointF[]{p1, p2};
    }

    /**
     * 椭圆公式
     */
    public float getValue(float h, float i, float A, float B, float x, float y) {
        AppMethodBeat.i(54806);
        float value = (float) Math.pow((x - h), 2) / (float) Math.pow(A, 2)
                + (float) Math.pow((y - i), 2) / (float) Math.pow(B, 2) - 1;
        AppMethodBeat.o(54806);
        return value;
    }
}
