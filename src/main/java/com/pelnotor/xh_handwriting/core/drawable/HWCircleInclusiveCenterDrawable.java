/*
 * Builds and draws a shape made of an oval fitted to a bounding box plus a dot of radius 1 at the
 * box's centre. Every entry point (stored shape, edit preview, live drag, eraser redraw, eraser
 * delete and path fill) adds those two contours to a Path and passes it to an inherited draw,
 * delete or redraw routine. Stored shapes take their box from PathInfo bounds shifted by canvas
 * offsets, while the live drag uses raw corner coordinates. Hit-testing for deletion checks the
 * dot and the oval separately.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.math.MathArithmetic;

public class HWCircleInclusiveCenterDrawable extends HWCircleDrawable {

    public HWCircleInclusiveCenterDrawable(final DrawType drawType, final HWDrawableConfig config) {
        super(drawType, config);
    }

    /**
     * Gets a path from initGeometryPath and fills it through the overload below, so callers
     * without a path of their own get the same two-contour geometry.
     */
    private Path getCircleInclusiveCenterPath(final PathInfo pathInfo, final float offsetCanvasX,
                                              final float offsetCanvasY) {
        AppMethodBeat.i(49486);
        final Path geometryPath = initGeometryPath();
        final Path path = getCircleInclusiveCenterPath(geometryPath, pathInfo, offsetCanvasX, offsetCanvasY);
        AppMethodBeat.o(49486);
        return path;
    }

    /**
     * Appends to the given path and returns that same object, so any contours already in it are
     * kept. Example: bounds (10, 20, 50, 40) with offsets (5, 0) give the box (15, 20, 55, 40), an
     * oval with radii 20 and 10, and a dot centred at (35, 30).
     */
    private Path getCircleInclusiveCenterPath(final Path geometryPath, final PathInfo pathInfo,
                                              final float offsetCanvasX, final float offsetCanvasY) {
        AppMethodBeat.i(49493);
        final float left = pathInfo.left + offsetCanvasX;
        final float top = pathInfo.top + offsetCanvasY;
        final float right = pathInfo.right + offsetCanvasX;
        final float bottom = pathInfo.bottom + offsetCanvasY;
        final RectF rectF = new RectF(left, top, right, bottom);
        geometryPath.addOval(rectF, Path.Direction.CW);
        // The radius-1 circle at the box centre is what makes the centre visible as a dot; both
        // contours use the same direction.
        geometryPath.addCircle((left + right) / 2, (top + bottom) / 2, 1, Path.Direction.CW);
        AppMethodBeat.o(49493);
        return geometryPath;
    }

    /**
     * Same geometry as the PathInfo overload, but taken straight from the drag's corner points
     * with no offset. The centre is the average of the corners, so it does not depend on which
     * corner came first.
     */
    private void drawCircleInclusiveCenter(final Canvas canvas, final Paint paint, final float x, final float y,
                                           final float x2, final float y2) {
        AppMethodBeat.i(49498);
        final Path geometryPath = initGeometryPath();
        final RectF rectF = new RectF(x, y, x2, y2);
        geometryPath.addOval(rectF, Path.Direction.CW);
        geometryPath.addCircle((x + x2) / 2, (y + y2) / 2, 1, Path.Direction.CW);
        drawPath(canvas, paint, geometryPath);
        AppMethodBeat.o(49498);
    }

    private void drawCircleInclusiveCenter(final Canvas canvas, final PathInfo pathInfo, final Paint paint,
                                           final float offsetCanvasX, final float offsetCanvasY) {
        AppMethodBeat.i(49503);
        final Path path = getCircleInclusiveCenterPath(pathInfo, offsetCanvasX, offsetCanvasY);
        drawPath(canvas, paint, path);
        AppMethodBeat.o(49503);
    }

    @Override
    protected void drawPathInfoInner(final Canvas canvas, final PathInfo pathInfo, final Paint paint,
                                     final float offsetCanvasX, final float offsetCanvasY) {
        AppMethodBeat.i(49508);
        drawCircleInclusiveCenter(canvas, pathInfo, paint, offsetCanvasX, offsetCanvasY);
        AppMethodBeat.o(49508);
    }

    @Override
    protected void drawEditPathInfoInner(final Canvas canvas, final GeometryEditPathInfo pathInfo, final Paint paint) {
        AppMethodBeat.i(49523);
        // Zero offsets: the edit-info bounds are used as they stand.
        drawCircleInclusiveCenter(canvas, pathInfo, paint, 0, 0);
        AppMethodBeat.o(49523);
    }

    @Override
    protected void onDrawInner(final Canvas canvas, final PathInfo tempPathInfo, final Paint paint, final float x,
                               final float y, final float x2, final float y2) {
        AppMethodBeat.i(49527);
        drawCircleInclusiveCenter(canvas, paint, x, y, x2, y2);
        AppMethodBeat.o(49527);
    }

    @Override
    protected void reDrawDeletePathInner(final PathInfo pathInfo, final Paint rubberPaint,
                                         final RectF deletedRectF) {
        AppMethodBeat.i(49531);
        // The eraser works in stored coordinates, so no canvas offset is applied before the redraw
        // inside the deleted area.
        final Path path = getCircleInclusiveCenterPath(pathInfo, 0, 0);
        reDrawDeletePath(path, rubberPaint, deletedRectF);
        AppMethodBeat.o(49531);
    }

    @Override
    protected void deletePathInfoInner(final PathInfo deletePathInfo, final Paint rubberPaint) {
        AppMethodBeat.i(49536);
        final Path path = getCircleInclusiveCenterPath(deletePathInfo, 0, 0);
        deletePath(path, rubberPaint);
        AppMethodBeat.o(49536);
    }

    @Override
    protected void fillPathInner(final Path path, final PathInfo entity) {
        AppMethodBeat.i(49538);
        // Writes into the caller's path instead of a new one, so the caller owns the result; the
        // return value is not needed.
        getCircleInclusiveCenterPath(path, entity, 0, 0);
        AppMethodBeat.o(49538);
    }

    @Override
    protected boolean doDeleteInner(final PathInfo path, final float x, final float y, final float x2, final float y2,
                                    final float radius) {
        AppMethodBeat.i(49541);
        // Radii are half the box width and height, and the centre is left or top plus that radius;
        // left 10 and right 50 give radiusX 20 and centerX 30. Only the end point (x2, y2) and the
        // eraser radius feed the two checks, which test the dot as a 1×1 oval and then the full
        // oval, and either hit counts.
        final float radiusX = (path.right - path.left) / 2;
        final float radiusY = (path.bottom - path.top) / 2;
        final float centerX = path.left + radiusX;
        final float centerY = path.top + radiusY;
        // Hit either the centre dot or the outer oval
        final boolean result = MathArithmetic.checkOvalDelete(
            centerX, centerY, 1, 1, x2, y2, radius) ||
            MathArithmetic.checkOvalDelete(
                centerX, centerY, radiusX, radiusY, x2, y2, radius);
        AppMethodBeat.o(49541);
        return result;
    }
}
