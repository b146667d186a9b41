/*
 * Draws a horizontal number line: an arrowed axis with a small circle at the origin and upward
 * tick marks spaced mAxisUnit apart on both sides. recordGeometry stores three anchor points from
 * a bounding box, and the last of them is the origin. drawGeometry previews the axis through the
 * centre of the drag rectangle. drawGeometryByPathInfo redraws a saved axis from its stored left
 * and right bounds and that third point, shifted by an offset. Both drawing methods get the shape
 * from obtainNumberAxisPath.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawNumberAxis extends BaseGeometry {
    /**
     * Tick spacing in the same units as the coordinates, shared by preview and redraw; each side
     * of the origin gets ceil(length / unit) ticks.
     */
    int mAxisUnit = 0;

    public void setAxisUnit(int axisUnit) {
        mAxisUnit = axisUnit;
    }

    @Override
    public List<PointInfo> recordGeometry(float... nums) {
        // nums is read as left, top, right, bottom; the points are right-middle, left-middle and
        // centre, tagged with directions 1, 3 and -1, and index 2 is read back as the origin when
        // redrawing.
        float l = nums[0];
        float t = nums[1];
        float r = nums[2];
        float b = nums[3];
        List<PointInfo> pointsList = new ArrayList<>(3);
        float x;
        float y;
        int direction;

        direction = 1;
        x = r;
        y = (t + b) / 2;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        direction = 3;
        x = l;
        y = (t + b) / 2;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        direction = -1;
        x = (l + r) / 2;
        y = (t + b) / 2;
        pointsList.add(obtainGeometryPoint(x, y, direction));

        return pointsList;
    }

    @Override
    public void drawGeometry(Canvas canvas, float startX, float startY, float endX, float endY) {
        float left = Math.min(startX, endX);
        float right = Math.max(startX, endX);
        float top = Math.min(startY, endY);
        float bottom = Math.max(startY, endY);
        Path path = initGeometryPath();
        // The origin is the centre of the drag box and the axis spans its full width; top and
        // bottom only decide its height on screen.
        obtainNumberAxisPath(mAxisUnit, path,
                left, right, (left + right) / 2, (top + bottom) / 2,
                HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH
        );
        canvas.drawPath(path, mGeometryPaint);
    }


    @Override
    public void drawGeometryByPathInfo(Canvas canvas, PathInfo pathInfo, float diffX, float diffY) {
        // Exactly three points are needed because the origin is read from index 2.
        if (pathInfo.pointsList == null || pathInfo.pointsList.size() != 3) {
            return;
        }
        Paint paint = PaintUtils.getPathPaint(null, Paint.Style.FILL_AND_STROKE, pathInfo.color);
        Path path = initGeometryPath();

        PointInfo pointInfo = pathInfo.pointsList.get(2);
        // Offsets are added before truncation to int, so 10.6 + 0.5 becomes 11.
        int left = (int) (pathInfo.left + diffX);
        int right = (int) (pathInfo.right + diffX);
        int startX = (int) (pointInfo.x + diffX);
        int startY = (int) (pointInfo.y + diffY);


        obtainNumberAxisPath(mAxisUnit, path,
                left, right,
                startX, startY,
                HWGlobalConfig.AXIS_ARROW_HEIGHT, HWGlobalConfig.AXIS_OTHER_LENGTH
        );

        drawGeoPath(canvas, path, paint);
    }

    /**
     * Resets the path, adds the arrowed line from left to right at orgY, then a circle of radius
     * tickLineLength at the origin, then ticks rising tickLineLength above the axis. For orgX 100,
     * right 250 and unit 40 the right loop bound is 150 / 40 = 3.75, so i runs 0 to 3 and ticks
     * sit at 100, 140, 180 and 220. The left loop also starts at i = 0, so the origin tick is
     * added twice. The return value of obtainALPath is ignored, so the path passed in must not be
     * null.
     */
    public static void obtainNumberAxisPath(int coordinatePathUnit, Path path, float left, float right, float orgX, float orgY,
                                            float arrowLineLength, float tickLineLength) {
        path.reset();
        float circleX;
        float circleY;

        DrawUtil.obtainALPath(path, left, orgY, right, orgY, arrowLineLength, tickLineLength);
        //info add origin
        circleX = orgX;
        circleY = orgY;
        path.addCircle(circleX, circleY, tickLineLength, Path.Direction.CCW);


        //info add unitUx
        circleX = (right - orgX) / coordinatePathUnit;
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
    }
}
