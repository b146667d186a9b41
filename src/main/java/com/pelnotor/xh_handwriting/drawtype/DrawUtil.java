/*
 * Builds Path geometry for arrowed axes and turns stored arc points into drawing parameters.
 * obtainALPath draws one line with a triangular arrowhead at its end. obtainCoordinatePath calls
 * it for a horizontal and a vertical axis, then adds an origin circle and tick marks.
 * obtainSimpleArcPath reads four saved points as centre, arc start, end and arc stop, and returns
 * the bounding square and angles for the arc. The path methods write into the Path they are given.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Path;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.inner.ArcPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.ArcUtils;

public class DrawUtil {
    public static Path obtainCoordinatePath(int coordinatePathUnit, Path path, float left, float top, float right, float bottom, float orgX, float orgY,
                                            float arrowLineLength, float tickLineLength) {
        // The path is cleared first, so any earlier contents are lost.
        path.reset();
        float startX;
        float startY;
        float endX;
        float endY;
        float circleX;
        float circleY;

        //info 找到左右箭头的坐标
        //info left
        startX = left;
        startY = orgY;
        endX = right;
        endY = orgY;
        // The horizontal axis points right and the vertical axis runs from bottom to top, so the
        // arrowheads sit at the right and top ends.
        path = obtainALPath(path, startX, startY, endX, endY, arrowLineLength, tickLineLength);

        //info up
        startX = orgX;
        startY = bottom;
        endX = orgX;
        endY = top;
        obtainALPath(path, startX, startY, endX, endY, arrowLineLength, tickLineLength);

        //info add origin
        circleX = orgX;
        circleY = orgY;
        path.addCircle(circleX, circleY, tickLineLength, Path.Direction.CCW);


        //info add unitUx
        circleX = (right - orgX) / coordinatePathUnit;
        // Horizontal ticks rise from orgY by tickLineLength. Each direction gets ceil(distance /
        // unit) ticks counted from the origin, so a distance of 120 with unit 40 gives ticks at 0,
        // 40 and 80 from orgX.
        for (int i = 0; i < circleX; i++) {
            float x1 = i * coordinatePathUnit + orgX;
            float y1 = orgY - tickLineLength;
            float x2 = x1;
            float y2 = orgY;
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
        }

        //info add unitUx
        circleX = (orgX - left) / coordinatePathUnit;
        for (int i = 0; i < circleX; i++) {
            float x1 = orgX - i * coordinatePathUnit;
            float y1 = orgY - tickLineLength;
            float x2 = x1;
            float y2 = orgY;
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
        }


        //info add unitUy
        circleY = (orgY - top) / coordinatePathUnit;
        // Vertical ticks extend rightward from the axis by tickLineLength, first toward top, then
        // toward bottom. Both loops start at i = 0, so the origin gets a tick on each pass.
        for (int i = 0; i < circleY; i++) {
            float x1 = orgX + tickLineLength;
            float y1 = orgY - i * coordinatePathUnit;
            float x2 = orgX;
            float y2 = y1;
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
        }


        //info add unitUy
        circleY = (bottom - orgY) / coordinatePathUnit;
        for (int i = 0; i < circleY; i++) {
            float x1 = orgX + tickLineLength;
            float y1 = i * coordinatePathUnit + orgY;
            float x2 = orgX;
            float y2 = y1;
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
        }

        return path;
    }

    public static Path obtainALPath(Path path, float startX, float startY, float endX, float endY, float arrowLineLength, float tickLineLength) {
        // The arrowhead half-angle is atan(tick / arrow), and each barb length is the hypotenuse
        // of the two lengths. For arrow 20 and tick 10 that is about 0.464 radians (26.57 degrees)
        // and 22.36.
        double coordinateLineAngle = Math.atan(tickLineLength / arrowLineLength);
        double coordinateLineLength = Math.sqrt(tickLineLength * tickLineLength + arrowLineLength * arrowLineLength);

        // The start-to-end direction vector is rotated both ways by that angle, and the results
        // are subtracted from the end point to place the two back corners of the arrowhead behind
        // the tip.
        double[] leftUpPoint = MathArithmetic.rotateVec(endX - startX, endY - startY, coordinateLineAngle, true, coordinateLineLength);
        double[] leftDownPoint = MathArithmetic.rotateVec(endX - startX, endY - startY, -coordinateLineAngle, true, coordinateLineLength);

        int leftUpX, leftUpY;
        int leftDownX, leftDownY;


        leftUpX = (int) (endX - leftUpPoint[0]);
        leftUpY = (int) (endY - leftUpPoint[1]);
        leftDownX = (int) (endX - leftDownPoint[0]);
        leftDownY = (int) (endY - leftDownPoint[1]);

        if (path == null) {
            path = new Path();
        }

        // If all four corner coordinates truncate to zero, nothing is added and the path is
        // returned as it came in.
        if (leftUpX == 0 && leftUpY == 0 && leftDownX == 0 && leftDownY == 0) {
            return path;
        }


        // The arrowhead is a closed triangle, and the shaft is added afterwards as its own subpath
        // through moveTo, so it is not joined to the triangle.
        path.moveTo(endX, endY);
        path.lineTo(leftUpX, leftUpY);
        path.lineTo(leftDownX, leftDownY);
        path.close();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }


    /**
     * Returns null unless there are exactly four points. Point 1 is the centre, point 2 sets the
     * radius and start angle, point 4 sets the stop angle, and point 3 is only copied through as
     * endX and endY.
     */
    public static ArcPathInfo obtainSimpleArcPath(PathInfo pathInfo, float diffX, float diffY) {
        ArcPathInfo arcPathInfo = null;
        if (pathInfo.pointsList == null || pathInfo.pointsList.size() != 4) {
            return arcPathInfo;
        }
        PointInfo p1 = pathInfo.pointsList.get(0);
        PointInfo p2 = pathInfo.pointsList.get(1);
        PointInfo p3 = pathInfo.pointsList.get(2);
        PointInfo p4 = pathInfo.pointsList.get(3);

        // Each coordinate is offset first, then truncated to int.
        int startX = (int) (p1.x + diffX);
        int startY = (int) (p1.y + diffY);
        int arcStartX = (int) (p2.x + diffX);
        int arcStartY = (int) (p2.y + diffY);
        int endX = (int) (p3.x + diffX);
        int endY = (int) (p3.y + diffY);
        int arcStopX = (int) (p4.x + diffX);
        int arcStopY = (int) (p4.y + diffY);

        //info p1 is the center, p1p2 the radius giving the start angle
        int ua = arcStartX - startX;
        int ub = arcStartY - startY;
        float arcStartDegree = ArcUtils.getArcDegree(ua, ub);
        float ee = ArcUtils.getArcDegree((float) startX, (float) startY, arcStopX, arcStopY);
        ee = ee - arcStartDegree;
        // A sweep of zero or less is wrapped by adding 360, giving a positive sweep from start
        // toward stop. Start 300 and stop 30 give -270, then 90, and equal angles give a full 360.
        if (!(ee > 0)) {
            ee = 360 + ee;
        }
        // The radius is the truncated distance from the centre to the arc start, so offsets 30 and
        // 40 give 50. The oval is the square of side 2r around the centre.
        int r = (int) Math.sqrt(ua * ua + ub * ub);
        arcPathInfo = new ArcPathInfo();
        arcPathInfo.startX = startX;
        arcPathInfo.startY = startY;
        arcPathInfo.endX = endX;
        arcPathInfo.endY = endY;
        arcPathInfo.arcStartX = arcStartX;
        arcPathInfo.arcStartY = arcStartY;
        arcPathInfo.arcStopX = arcStopX;
        arcPathInfo.arcStopY = arcStopY;


        arcPathInfo.startAngle = arcStartDegree;
        arcPathInfo.sweepAngle = ee;
        arcPathInfo.rectF = new RectF(startX - r, startY - r, startX + r, startY + r);

        arcPathInfo.drawType = pathInfo.drawType;
        arcPathInfo.color = pathInfo.color;
        // path and pointsList are the same references as in the source PathInfo, not copies.
        arcPathInfo.path = pathInfo.path;
        arcPathInfo.pointsList = pathInfo.pointsList;

        // Bounds are shifted by the same offset and truncated like the points.
        arcPathInfo.left = (int) (pathInfo.left + diffX);
        arcPathInfo.top = (int) (pathInfo.top + diffY);
        arcPathInfo.right = (int) (pathInfo.right + diffX);
        arcPathInfo.bottom = (int) (pathInfo.bottom + diffY);

        return arcPathInfo;
    }
}
