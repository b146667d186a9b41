/*
 * Draws an arrow as a straight shaft with a closed triangular head at the end point, both for the
 * live drag and for stored strokes. Both paths build the shape in obtainALPath, using the global
 * DEF_ARROW_HEIGHT and DEF_OTHER_LENGTH sizes. A stored arrow is two points relative to the stroke
 * origin, and the draw-time offsets are added to them. recordGeometry records no points and
 * returns null.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.List;

/**
 * 画箭头
 */
public class DrawArrow extends DrawLine {

    @Override
    public List<PointInfo> recordGeometry(float... points) {
        return null;
    }

    @Override
    public void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY) {
        AppMethodBeat.i(54795);
        obtainALPath(null, startX, startY, endX, endY, HWGlobalConfig.DEF_ARROW_HEIGHT, HWGlobalConfig.DEF_OTHER_LENGTH);
        drawAL(canvas, mGeometryPaint, startX, startY, endX, endY);
        AppMethodBeat.o(54795);
    }

    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float startX, float startY) {
        AppMethodBeat.i(54796);
        List<PointInfo> pointInfoList = pathInfo.pointsList;
        if (pointInfoList == null || pointInfoList.size() != 2) {
            AppMethodBeat.o(54796);
            return;
        }
        Paint paint = PaintUtils.getPathPaint(null, Paint.Style.FILL_AND_STROKE, pathInfo.color, updateDefPaintSize(
                mPaintSizeThreshold));

        PointInfo pointInfo1 = pointInfoList.get(0);
        PointInfo pointInfo2 = pointInfoList.get(1);

        drawAL(canvas, paint, startX + pointInfo1.x, startY + pointInfo1.y,
                startX + pointInfo2.x, startY + pointInfo2.y);
        AppMethodBeat.o(54796);
    }

    private void drawAL(Canvas canvas, Paint paint, float startX, float startY, float endX, float endY) {
        AppMethodBeat.i(54797);
        Path arrPath;
        arrPath = obtainALPath(null, startX, startY, endX, endY, HWGlobalConfig.DEF_ARROW_HEIGHT, HWGlobalConfig.DEF_OTHER_LENGTH);
        drawGeoPath(canvas, arrPath, paint);
        AppMethodBeat.o(54797);
    }

    /**
     * 画箭头
     *
     * @param geometryPath 箭头路径
     * @param startX       起点的x坐标
     * @param startY       起点的y坐标
     * @param endX         终点（箭头顶点）的x坐标
     * @param endY         终点（箭头顶点）的y坐标
     * @param arrowHeight  箭头线的高
     * @param otherLength  箭头底边的半长
     */
    private Path obtainALPath(Path geometryPath, float startX, float startY, float endX,
                              float endY, float arrowHeight, float otherLength) {
        AppMethodBeat.i(54798);
        // alpha is the angle at the tip between the shaft and each head side, and vetLen is the
        // length of that side. For height 30 and half-base 10, alpha = atan(1/3), about 18.4
        // degrees, and vetLen = sqrt(1000), about 31.6.
        double alpha = Math.atan(otherLength / arrowHeight);
        double vetLen = Math.sqrt(otherLength * otherLength + arrowHeight * arrowHeight);
        double[] leftPoint = MathArithmetic.rotateVec(endX - startX, endY - startY, alpha, true, vetLen);
        double[] rightPoint = MathArithmetic.rotateVec(endX - startX, endY - startY, -alpha, true, vetLen);
        // Subtracting each rotated vector from the tip gives the two base corners of the head,
        // truncated to int.
        int x3 = (int) (endX - leftPoint[0]);
        int y3 = (int) (endY - leftPoint[1]);
        int x4 = (int) (endX - rightPoint[0]);
        int y4 = (int) (endY - rightPoint[1]);

        Path geometryPathTemp = geometryPath;
        if (geometryPathTemp == null) {
            geometryPathTemp = new Path();
        }
        // When all four corner coordinates are zero, the path is returned with no head or shaft
        // added.
        if (x3 == 0 && y3 == 0 && x4 == 0 && y4 == 0) {
            AppMethodBeat.o(54798);
            return geometryPathTemp;
        }
        // The head is a closed triangle tip-corner-corner, then the shaft is added as a separate
        // subpath from start to tip.
        geometryPathTemp.moveTo(endX, endY);
        geometryPathTemp.lineTo(x3, y3);
        geometryPathTemp.lineTo(x4, y4);
        geometryPathTemp.close();

        geometryPathTemp.moveTo(startX, startY);
        geometryPathTemp.lineTo(endX, endY);
        AppMethodBeat.o(54798);
        return geometryPathTemp;
    }

}
