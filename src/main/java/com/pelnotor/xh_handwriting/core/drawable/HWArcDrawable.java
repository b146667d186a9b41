/*
 * Draws, edits and erases circular arcs for a handwriting surface. While the pen moves,
 * onDrawInner sketches a 10-degree arc centred on the direction from the touch-down point to the
 * current point. It writes the centre, angles, circle rect and arc end points into the stroke's
 * ArcPathInfo and reports the arc's bounds to mConfig. Stored strokes keep four points (circle
 * centre, arc start, middle point, arc stop), and obtainSimpleArcPath turns them back into a
 * circle rect, start angle and sweep for redrawing, filling and erasing. In edit mode the middle
 * and stop points become drag points; each drag is first tested against the view limits through
 * reviseOutOfArcBounds, and the bounds it leaves in the shared ArcUtils.sArcBounds become the edit
 * box.
 */
package com.pelnotor.xh_handwriting.core.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.ViewGroup;

import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HWGlobalConfig;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.inner.ArcPathInfo;
import com.pelnotor.xh_handwriting.inner.DragPoint;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw type decides both the live drawing mode (a single free arc, or an arc compared with the
 * previous stroke) and how many points can be dragged in edit mode.
 */
public class HWArcDrawable extends HWAbsBaseEditDrawable {

    //调整大小时的颜色
    private static int mPrevColor = Color.parseColor("#FFCCCCCC");
    //调整大小时的弧线偏移
    private static int mPrevArcOffset = DensityUtil.dp2px(12f);

    /**
     * Regions used only by doDeleteLessThanTarget19; each is created on its first use there and
     * then reused.
     */
    private Region mArcRegion;
    private Region mClipRegion;
    private Region mRubberRegion;

    /**
     * Guide arc of the previous stroke drawn by drawArc2 in mPrevColor, and its circle rect, which
     * is centred on the current touch-down point.
     */
    Path mPrevPath = new Path();
    RectF mPrevArcRectF = new RectF();

    /**
     * Shared measurer for arc lengths and positions; mArcStarts and mArcStops receive the x,y
     * output of getPosTan, and mTan only takes the tangent output that getPosTan requires.
     */
    private PathMeasure mPathMeasure = new PathMeasure();
    private float[] mArcStarts = new float[2];
    private float[] mArcStops = new float[2];
    private float[] mTan = new float[2];
    /**
     * mArcRectF is the circle rect that every live draw sets again and that is stored by reference
     * into the stroke's ArcPathInfo; mArcBounds receives the drawn arc's bounds.
     */
    private RectF mArcRectF = new RectF();
    private RectF mArcBounds = new RectF();
    /**
     * Scratch paths for erasing: the eraser circle and the arc it is tested against.
     */
    private Path mRubberPath = new Path();
    private Path mArcPath = new Path();

    /**
     * Scratch path for bound checks and for recomputing arc points after a drag; it is reset on
     * each use.
     */
    private Path mTempArcPath = new Path();

    public HWArcDrawable(DrawType drawType, HWDrawableConfig config) {
        super(drawType, config);
    }

    private void recordGeometryArc(PathInfo editPathInfo, float left, float top, float right, float bottom) {
        // Builds the four editable points (index 0 circle centre, 1 arc start, 2 middle point, 3
        // arc stop) and a box whose width is at least four drag-point radii; height is never
        // padded.
        int size = HWGlobalConfig.sDragPointRadius * 4;

        //尽可能多保底一些高和宽
        if (right - left < size) {
            // Half the missing width goes on each side: width 10 with a minimum of 40 adds 15 left
            // and 15 right.
            float xPadding = (size - (right - left)) / 2;
            left -= xPadding;
            right += xPadding;
        }

        // An ArcPathInfo is used as it is; any other info is rebuilt from its points, and null
        // means the list does not hold exactly four entries, in which case nothing is recorded.
        ArcPathInfo arcPathInfo = getArcPathInfo(editPathInfo, 0, 0);
        if (arcPathInfo == null) {
            return;
        }

        List<PointInfo> pointsList = new ArrayList<>(4);
        pointsList.add(obtainGeometryPoint(arcPathInfo.startX, arcPathInfo.startY, 0));
        pointsList.add(obtainGeometryPoint(arcPathInfo.arcStartX, arcPathInfo.arcStartY, 1));
        pointsList.add(obtainGeometryPoint(arcPathInfo.endX, arcPathInfo.endY, 2));
        pointsList.add(obtainGeometryPoint(arcPathInfo.arcStopX, arcPathInfo.arcStopY, 3));

        editPathInfo.pointsList = pointsList;
        // The box is written only after the arc was read, so an unreadable stroke keeps its
        // previous box.
        editPathInfo.left = left;
        editPathInfo.top = top;
        editPathInfo.right = right;
        editPathInfo.bottom = bottom;
    }

    @Override
    protected void recordGeometryPathInfoInner(GeometryEditPathInfo editPathInfo, float left, float top, float right, float bottom) {
        recordGeometryArc(editPathInfo, left, top, right, bottom);
    }

    @Override
    protected List<DragPoint> initAddEditDragPointViewInner(GeometryEditPathInfo editPathInfo, ViewGroup editLayout) {
        // No points means no handles, and null is returned rather than an empty list.
        if (Utils.isListEmpty(editPathInfo.pointsList)) {
            return null;
        } else {
            // ARC2 strokes expose only their last point, the arc stop, which widens or narrows the
            // sweep; other types also expose the middle point at index 2.
            if (mDrawType == DrawType.ARC2) {
                DragPoint dragPoint = initAddDragPoint(editPathInfo, editPathInfo.pointsList.get(editPathInfo.pointsList.size() - 1), editLayout,
                        false);
                List<DragPoint> dragPointList = new ArrayList<>(1);
                dragPointList.add(dragPoint);
                return dragPointList;
            } else {
                List<DragPoint> dragPointList = new ArrayList<>(2);

                PointInfo arcCenterInfo = getPoint(editPathInfo, 2);
                PointInfo arcStopInfo = getPoint(editPathInfo, 3);

                dragPointList.add(initAddDragPoint(editPathInfo, arcCenterInfo, editLayout, false));
                dragPointList.add(initAddDragPoint(editPathInfo, arcStopInfo, editLayout, false));

                return dragPointList;
            }
        }
    }

    /**
     * 计算弧形外框并将超出边界的部分修正到边界内
     *
     * @return true->超出了边界; false->未超出边界
     */
    private boolean reviseOutOfArcBounds(RectF rectF, float startAngle, float sweepAngle) {
        // The arc is added to the path before computeBounds overwrites ArcUtils.sArcBounds, so
        // callers may pass sArcBounds itself as rectF. The bounds cover the drawn arc, not the
        // whole circle, so a short arc near an edge can pass even when its full circle would not.
        mTempArcPath.reset();
        mTempArcPath.addArc(rectF, startAngle, sweepAngle);
        mTempArcPath.computeBounds(ArcUtils.sArcBounds, true);

        int viewLeft = getLeftLimit();
        int viewTop = getTopLimit();
        int viewRight = getRightLimit();
        int viewBottom = getBottomLimit();

        //若超出了就强制拉回
        boolean isOverArea = false;
        // Each edge is clamped on its own; after a false result sArcBounds holds the arc's
        // unclamped bounds, which updateEditDragPointInner copies into the edit box.
        if (ArcUtils.sArcBounds.left < viewLeft) {
            ArcUtils.sArcBounds.left = viewLeft;
            isOverArea = true;
        }
        if (ArcUtils.sArcBounds.top < viewTop) {
            ArcUtils.sArcBounds.top = viewTop;
            isOverArea = true;
        }
        if (ArcUtils.sArcBounds.right > viewRight) {
            ArcUtils.sArcBounds.right = viewRight;
            isOverArea = true;
        }
        if (ArcUtils.sArcBounds.bottom > viewBottom) {
            ArcUtils.sArcBounds.bottom = viewBottom;
            isOverArea = true;
        }
        return isOverArea;
    }

    /**
     * 当拉伸某个端点后，根据新的端点来更新弧形边缘绘制点(index为1，2，3的点)
     *
     * @param arcPathInfo         弧形
     * @param updateArcCenterInfo 要更新中心点？
     */
    private void updateArcPointInfo(ArcPathInfo arcPathInfo, boolean updateArcCenterInfo) {
        mTempArcPath.reset();
        mTempArcPath.addArc(arcPathInfo.rectF, arcPathInfo.startAngle, arcPathInfo.sweepAngle);
        mPathMeasure.setPath(mTempArcPath, false);
        // Points are read at distance 0, half the length and the full length of the arc, giving
        // the arc start (index 1), middle (index 2) and stop (index 3); each is truncated to int
        // and written both to the arc fields and to the PointInfo from getPoint.
        float length = mPathMeasure.getLength();

        float[] pos = new float[2];
        float[] tan = new float[2];

        mPathMeasure.getPosTan(0, pos, tan);
        PointInfo arcStartInfo = getPoint(arcPathInfo, 1);
        arcPathInfo.arcStartX = (int) pos[0];
        arcStartInfo.x = arcPathInfo.arcStartX;
        arcPathInfo.arcStartY = (int) pos[1];
        arcStartInfo.y = arcPathInfo.arcStartY;

        // The middle point is skipped by the unlocked drag, which stores the finger position
        // itself, and by the stop drag, where the mid angle does not change.
        if (updateArcCenterInfo) {
            mPathMeasure.getPosTan(length / 2, pos, tan);
            PointInfo arcCenterInfo = getPoint(arcPathInfo, 2);
            arcPathInfo.endX = (int) pos[0];
            arcCenterInfo.x = arcPathInfo.endX;
            arcPathInfo.endY = (int) pos[1];
            arcCenterInfo.y = arcPathInfo.endY;
        }

        mPathMeasure.getPosTan(length, pos, tan);
        PointInfo arcStopInfo = getPoint(arcPathInfo, 3);
        arcPathInfo.arcStopX = (int) pos[0];
        arcStopInfo.x = arcPathInfo.arcStopX;
        arcPathInfo.arcStopY = (int) pos[1];
        arcStopInfo.y = arcPathInfo.arcStopY;
    }

    /**
     * 移动弧中心，开始角度和移动距离相关
     */
    private boolean updateLockedCenterArcDragView(ArcPathInfo arcPathInfo, PointInfo dragPointInfo, float dx, float dy) {
        // Rotates the arc around its centre at the same radius: the finger's angle around the
        // centre minus the last stored angle is added to startAngle, so a stored angle of 90 and a
        // finger at 120 turn the arc by 30 degrees.
        float degree = ArcUtils.getArcDegree(arcPathInfo.startX, arcPathInfo.startY, dragPointInfo.x + dx, dragPointInfo.y + dy);
        float offsetDegree = degree - arcPathInfo.degree;
        float startAngle = arcPathInfo.startAngle + offsetDegree;

        //超出边界则不移动
        if (reviseOutOfArcBounds(arcPathInfo.rectF, startAngle, arcPathInfo.sweepAngle)) {
            return false;
        }
        // Angles are stored only after the bounds check passes, so a rejected rotation leaves the
        // arc and its handles unchanged.
        arcPathInfo.startAngle = startAngle;
        arcPathInfo.degree = degree;

        //根据新的端点来更新弧形边缘绘制点
        updateArcPointInfo(arcPathInfo, true);
        return true;
    }

    /**
     * 移动弧中心,移动点和开始角度相关
     */
    private boolean updateUnlockedCenterArcDragView(ArcPathInfo arcPathInfo, PointInfo dragPointInfo, float dx, float dy) {
        // The finger position sets both the new radius, as its distance from the centre, and the
        // rotation, as the change of its angle since the last update.
        float startAngle;
        float newLeft, newTop, newRight, newBottom;
        float degree;
        float endX = dragPointInfo.x + dx;
        float endY = dragPointInfo.y + dy;

        // dx and dy are reused to hold the vector from the circle centre to the finger.
        dx = endX - arcPathInfo.startX;
        dy = endY - arcPathInfo.startY;

        //终点旋转角度改变,起始点旋转角度也改变
        degree = ArcUtils.getArcDegree(dx, dy);
        startAngle = arcPathInfo.startAngle + (degree - arcPathInfo.degree);


        //终点与起点的距离
        double radius = Math.sqrt(dx * dx + dy * dy);
        // Radii smaller than the two drag-point diameters added together are refused, so the
        // handle cannot collapse onto the centre.
        if ((radius < (HWGlobalConfig.sDragPointDiameter2 + HWGlobalConfig.sDragPointDiameter))) {
            //半径过小时，就当做终点未移动，起始点不变
            return false;
        }

        // The circle rect is rebuilt around the unchanged centre; centre (100,100) with finger
        // (160,180) gives radius 100 and rect (0,0,200,200).
        newLeft = (float) (arcPathInfo.startX - radius);
        newTop = (float) (arcPathInfo.startY - radius);
        newRight = (float) (arcPathInfo.startX + radius);
        newBottom = (float) (arcPathInfo.startY + radius);

        // The candidate rect goes into the bounds check through the shared sArcBounds, which the
        // check then overwrites with the arc's own bounds.
        ArcUtils.sArcBounds.set(newLeft, newTop, newRight, newBottom);
        //超出边界则不移动
        boolean overArea = reviseOutOfArcBounds(ArcUtils.sArcBounds, startAngle, arcPathInfo.sweepAngle);
        if (overArea) {
            return false;
        }

        // Only after the check passes is the finger position stored as the middle point, in both
        // the arc fields and the dragged PointInfo.
        arcPathInfo.endX = endX;
        dragPointInfo.x = endX;
        arcPathInfo.endY = endY;
        dragPointInfo.y = endY;

        arcPathInfo.rectF.set(newLeft, newTop, newRight, newBottom);
        arcPathInfo.startAngle = startAngle;
        arcPathInfo.degree = degree;

        //根据新的端点来更新弧形边缘绘制点
        updateArcPointInfo(arcPathInfo, false);

        return true;
    }

    /**
     * 弧终点移动,限定扇区角度在10-360度
     *
     * @param arcPathInfo   弧形
     * @param dragPointInfo 拖拽点
     * @param dx            移动x轴偏移
     * @param dy            移动y轴偏移
     */
    private boolean updateStopArcDragView(ArcPathInfo arcPathInfo, PointInfo dragPointInfo, float dx, float dy) {
        float endAngle;
        float startAngle;

        // Angle where the arc currently ends; values above 180 are shifted down by 360 before the
        // finger's angle around the centre is subtracted from them.
        endAngle = arcPathInfo.startAngle + arcPathInfo.sweepAngle;
        if (endAngle > 180) {
            endAngle -= 360;
        }
        //角度变化量
        float dAngle = ArcUtils.getArcDegree(arcPathInfo.startX, arcPathInfo.startY, dragPointInfo.x + dx, dragPointInfo.y + dy) - endAngle;

        //扇区角度
        float newSweepAngle = arcPathInfo.sweepAngle + (dAngle * 3);
        // The sweep grows three times as fast as the finger turns while the start moves back by
        // half of that, so both ends open equally and the mid angle stays put: sweep 10 and a 5
        // degree turn give sweep 25 with the start 7.5 earlier. Sweeps below 10 or above 360 are
        // refused.
        if (newSweepAngle < 10 || newSweepAngle > 360) {
            //角度小于10或大于360弧未升效
            return false;
        }
        //起点
        startAngle = arcPathInfo.startAngle - (dAngle * 1.5f);

        //超出边界则不移动
        if (reviseOutOfArcBounds(arcPathInfo.rectF, startAngle, newSweepAngle)) {
            return false;
        }

        // Angles are stored only after the bounds check passes.
        arcPathInfo.startAngle = startAngle;
        arcPathInfo.sweepAngle = newSweepAngle;

        //根据新的端点来更新弧形边缘绘制点
        updateArcPointInfo(arcPathInfo, false);
        return true;
    }

    @Override
    protected boolean updateEditDragPointInner(GeometryEditPathInfo editPathInfo, PointInfo dragPointInfo, float dx, float dy, boolean isHorGrow) {
        // Only ArcPathInfo can be dragged; any index other than 2 and 3, such as the centre or arc
        // start, reports no change.
        if (editPathInfo instanceof ArcPathInfo) {
            ArcPathInfo arcPathInfo = (ArcPathInfo) editPathInfo;
            boolean updateEditDragPoint;
            switch (dragPointInfo.index) {
                // isArcLocked chooses between a pure rotation and a rotation combined with a new
                // radius.
                case 2:
                    //弧中心
                    updateEditDragPoint = arcPathInfo.isArcLocked ?
                            updateLockedCenterArcDragView(arcPathInfo, dragPointInfo, dx, dy) : updateUnlockedCenterArcDragView(arcPathInfo, dragPointInfo, dx, dy);
                    break;
                case 3:
                    //弧终点
                    updateEditDragPoint = updateStopArcDragView(arcPathInfo, dragPointInfo, dx, dy);
                    break;
                default:
                    updateEditDragPoint = false;
                    break;
            }
            // After a successful drag sArcBounds holds the new arc's bounds from the last check,
            // and they become the edit box.
            if (!updateEditDragPoint) {
                return false;
            }

            editPathInfo.top = ArcUtils.sArcBounds.top;
            editPathInfo.bottom = ArcUtils.sArcBounds.bottom;
            float left = ArcUtils.sArcBounds.left;
            float right = ArcUtils.sArcBounds.right;
            // Width is padded to at least sDragPointDiameter2, half on each side, so width 10 with
            // a minimum of 40 adds 15 to each side; height is copied unpadded.
            int size = HWGlobalConfig.sDragPointDiameter2;
            //尽可能多保底一些高和宽
            if (right - left < size) {
                float xPadding = (size - (right - left)) / 2;
                left -= xPadding;
                right += xPadding;
            }
            editPathInfo.left = left;
            editPathInfo.right = right;
            return true;
        }
        return false;
    }

    /**
     * Moves the whole arc by the given distance: circle rect, centre, middle point and both arc
     * end points. The end points are truncated to int after the shift, so their fractional part is
     * dropped on every move.
     */
    private void updateEditArcPathInfo(ArcPathInfo editPathInfo, float distanceX, float distanceY) {
        float left = editPathInfo.rectF.left + distanceX;
        float top = editPathInfo.rectF.top + distanceY;
        float right = editPathInfo.rectF.right + distanceX;
        float bottom = editPathInfo.rectF.bottom + distanceY;
        editPathInfo.rectF.set(left, top, right, bottom);
        editPathInfo.startX = editPathInfo.startX + distanceX;
        editPathInfo.startY = editPathInfo.startY + distanceY;
        editPathInfo.endX = editPathInfo.endX + distanceX;
        editPathInfo.endY = editPathInfo.endY + distanceY;

        editPathInfo.arcStartX = (int) (editPathInfo.arcStartX + distanceX);
        editPathInfo.arcStartY = (int) (editPathInfo.arcStartY + distanceY);
        editPathInfo.arcStopX = (int) (editPathInfo.arcStopX + distanceX);
        editPathInfo.arcStopY = (int) (editPathInfo.arcStopY + distanceY);
    }

    @Override
    public void updateEditPathInfo(GeometryEditPathInfo editPathInfo, float distanceX, float distanceY, float left, float top, float right, float bottom) {
        // Infos other than ArcPathInfo are ignored, and an arc without a circle rect is logged and
        // left in place; in both cases the base update does not run.
        if (editPathInfo instanceof ArcPathInfo) {
            ArcPathInfo arcPathInfo = (ArcPathInfo) editPathInfo;
            if (arcPathInfo.rectF == null) {
                HWLogUtils.e("HWArcDrawable", "弧形异常！DrawType = " + mDrawType + "，" + arcPathInfo);
                return;
            }

            // The arc's own geometry is moved before the base update runs.
            updateEditArcPathInfo(arcPathInfo, distanceX, distanceY);
            super.updateEditPathInfo(arcPathInfo, distanceX, distanceY, left, top, right, bottom);
        }
    }

    @Override
    protected boolean isGeometryEditInvalidInner(float left, float top, float right, float bottom) {
        // Invalid only when width and height are both under one drag-point radius, so a long flat
        // arc still counts as valid.
        return Math.abs(right - left) < HWGlobalConfig.sDragPointRadius
                && Math.abs(bottom - top) < HWGlobalConfig.sDragPointRadius;
    }


    /**
     * Returns a fresh path from initGeometryPath holding the arc read from the stroke's four
     * points.
     */
    private Path getArcPath(PathInfo pathInfo) {
        //以传进来的点生成一段弧线图形
        return getArcPath(initGeometryPath(), pathInfo);
    }

    /**
     * An existing ArcPathInfo is returned as it is and the offsets are ignored; other infos are
     * converted with the offsets applied.
     */
    public ArcPathInfo getArcPathInfo(PathInfo tempPathInfo, float offsetX, float offsetY) {
        if (tempPathInfo instanceof ArcPathInfo) {
            return (ArcPathInfo) tempPathInfo;
        } else {
            return obtainSimpleArcPath(tempPathInfo, offsetX, offsetY);
        }
    }

    /**
     * 通过传进来的路径信息来获得弧信息
     *
     * @param tempPathInfo 路径信息
     * @param offsetX      偏移
     * @param offsetY      偏移
     * @return 弧信息
     */
    public static ArcPathInfo obtainSimpleArcPath(PathInfo tempPathInfo, float offsetX, float offsetY) {
        // Returns null unless the list holds exactly four points. Each point is shifted by the
        // offset and then truncated to int, so x 10.7 with offset 0.5 becomes 11.
        float degree, sweepDegree;
        int quarter1X, quarter1Y, quarter2X, quarter2Y, quarter3X, quarter3Y, quarter4X, quarter4Y;

        ArcPathInfo arcPathInfo = null;
        if (tempPathInfo.pointsList != null && tempPathInfo.pointsList.size() == 4) {
            //圆心、弧线起点、弧中心点、弧线结束点
            PointInfo start = tempPathInfo.pointsList.get(0);
            PointInfo center = tempPathInfo.pointsList.get(1);
            PointInfo end = tempPathInfo.pointsList.get(2);
            //终点,实际上是落在了圆上的弧线结束点
            PointInfo stop = tempPathInfo.pointsList.get(3);

            quarter1X = (int) (start.x + offsetX);
            quarter1Y = (int) (start.y + offsetY);
            quarter2X = (int) (center.x + offsetX);
            quarter2Y = (int) (center.y + offsetY);
            quarter3X = (int) (end.x + offsetX);
            quarter3Y = (int) (end.y + offsetY);
            quarter4X = (int) (stop.x + offsetX);
            quarter4Y = (int) (stop.y + offsetY);

            //第一个角度
            degree = ArcUtils.getArcDegree(quarter2X - quarter1X, quarter2Y - quarter1Y);

            //第二个角度
            sweepDegree = ArcUtils.getArcDegree(quarter1X, quarter1Y, quarter4X, quarter4Y) - degree;
            // Zero or negative differences wrap by 360, so -320 becomes 40 and matching start and
            // stop directions give a full 360 sweep.
            sweepDegree = sweepDegree > 0 ? sweepDegree : 360 + sweepDegree;

            //半径
            int radius = (int) Math.sqrt((quarter2X - quarter1X) * (quarter2X - quarter1X) + (quarter2Y - quarter1Y) * (quarter2Y - quarter1Y));

            // The radius is the truncated distance from the centre to the arc start; the stop
            // point only supplies its angle.
            arcPathInfo = new ArcPathInfo();
            arcPathInfo.startX = quarter1X;
            arcPathInfo.startY = quarter1Y;
            arcPathInfo.endX = quarter3X;
            arcPathInfo.endY = quarter3Y;

            arcPathInfo.arcStartX = quarter2X;
            arcPathInfo.arcStartY = quarter2Y;
            arcPathInfo.arcStopX = quarter4X;
            arcPathInfo.arcStopY = quarter4Y;

            arcPathInfo.startAngle = degree;
            arcPathInfo.sweepAngle = sweepDegree;
            //外切区域
            arcPathInfo.rectF = new RectF(quarter1X - radius, quarter1Y - radius, quarter1X + radius, quarter1Y + radius);

            // Drawing fields and the point list are carried over; the list is the same object, not
            // a copy.
            arcPathInfo.drawType = tempPathInfo.drawType;
            arcPathInfo.color = tempPathInfo.color;
            arcPathInfo.path = tempPathInfo.path;
            arcPathInfo.pointsList = tempPathInfo.pointsList;

            // The box is shifted by the same offset and truncated.
            arcPathInfo.left = (int) (tempPathInfo.left + offsetX);
            arcPathInfo.top = (int) (tempPathInfo.top + offsetY);
            arcPathInfo.right = (int) (tempPathInfo.right + offsetX);
            arcPathInfo.bottom = (int) (tempPathInfo.bottom + offsetY);
        }
        return arcPathInfo;
    }

    /**
     * Always rebuilds the arc from the point list, even for an ArcPathInfo; an unreadable stroke
     * is logged and the path is returned unchanged.
     */
    private Path getArcPath(Path path, PathInfo pathInfo) {
        ArcPathInfo arcPathInfo = obtainSimpleArcPath(pathInfo, 0, 0);
        if (arcPathInfo == null) {
            HWLogUtils.e(TAG, "PathInfo无法转换为ArcPathInfo");
            return path;
        }
        return getArcPath(path, arcPathInfo);
    }


    /**
     * Appends the arc to the given path without resetting it.
     */
    private Path getArcPath(Path path, ArcPathInfo arcPathInfo) {
        path.addArc(arcPathInfo.rectF, arcPathInfo.startAngle, arcPathInfo.sweepAngle);
        return path;
    }

    /**
     * Replays a stored stroke at an offset from its four points; strokes without exactly four
     * points are logged and skipped.
     */
    private void drawArc(Canvas canvas, PathInfo tempPathInfo, Paint paint, float offsetX, float offsetY) {
        ArcPathInfo arcPathInfo = obtainSimpleArcPath(tempPathInfo, offsetX, offsetY);
        if (arcPathInfo == null) {
            HWLogUtils.e(TAG, "无效弧形笔迹信息!!!");
            return;
        }
        drawArc(canvas, paint, arcPathInfo);
    }

    private void drawArc(Canvas canvas, Paint paint, ArcPathInfo pathData) {
        //生成弧线图
        Path path = getArcPath(initGeometryPath(), pathData);

        //画弧线
        drawPath(canvas, paint, path);
    }

    /**
     * 画弧形.<br>
     * 以起点为圆心、起点与终点距离为半径,朝终点方向画一段10度的弧
     */
    private void drawArc(Canvas canvas, PathInfo tempPathInfo, Paint paint, float sx, float sy, float ex, float ey) {
        // Only ArcPathInfo strokes are drawn and updated; any other info draws nothing.
        if (tempPathInfo instanceof ArcPathInfo) {
            ArcPathInfo arcPathInfo = (ArcPathInfo) tempPathInfo;
            // The live arc always spans 10 degrees with start = degree - 5, so its middle lies in
            // the finger direction at the finger's distance.
            float sweep = 10;
            int radius;
            float degree, start;
            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;

            canvas.save();

            Path arcPath = initGeometryPath();

            //以笔滑动的起点与终点距离为半径,旋转弧的角度
            radius = (int) Math.sqrt((ex - sx) * (ex - sx) + (ey - sy) * (ey - sy));
            //笔滑动的起点与终点距离正向方向的回旋角度
            degree = ArcUtils.getArcDegree(ex - sx, ey - sy);
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "半径radius : " + radius + ", 角度degree : " + degree);
            }

            //开始角度
            start = degree - sweep / 2;


            //弧线图
            mArcRectF.set(sx - radius, sy - radius, sx + radius, sy + radius);
            // Touch-down (100,100) and finger (100,200) give radius 100 and circle rect
            // (0,0,200,200).
            arcPath.addArc(mArcRectF, start, sweep);

            //画弧线图
            canvas.drawPath(arcPath, paint);

            //计算画弧线起始点位置
            mPathMeasure.setPath(arcPath, false);
            // The arc's first and last points are found by measuring along it, at 0 and at its
            // full length.
            float len = mPathMeasure.getLength();

            //计算起止点
            mPathMeasure.getPosTan(0, mArcStarts, mTan);
            mPathMeasure.getPosTan(len, mArcStops, mTan);
            startX = mArcStarts[0];
            startY = mArcStarts[1];
            endX = mArcStops[0];
            endY = mArcStops[1];
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "arc starts : [" + startX + "," + startY + "]; stops : [" + endX + "," + endY + "]");
            }

            //画圆心
            ArcUtils.drawArcCenter(canvas, sx, sy, paint);

            //画半径直线
            ArcUtils.drawArcRadiusDashLine(canvas, sx, sy, ex, ey, PaintUtils.initDashPathEffect(), paint);

            // The stroke keeps the centre, the finger point as middle, both arc ends, the angles,
            // and rectF pointing at mArcRectF.
            arcPathInfo.degree = degree;
            arcPathInfo.startAngle = start;
            arcPathInfo.sweepAngle = sweep;

            arcPathInfo.arcStartX = (int) startX;
            arcPathInfo.arcStartY = (int) startY;
            arcPathInfo.arcStopX = (int) endX;
            arcPathInfo.arcStopY = (int) endY;

            arcPathInfo.rectF = mArcRectF;
            arcPathInfo.startX = sx;
            arcPathInfo.startY = sy;
            arcPathInfo.endX = ex;
            arcPathInfo.endY = ey;

            // The drawn arc's bounds go to mConfig.updateRange.
            arcPath.computeBounds(mArcBounds, true);

            mConfig.updateRange(mArcBounds.left, mArcBounds.top, mArcBounds.right, mArcBounds.bottom);

            canvas.restore();
        }
    }

    /**
     * 画弧形.<br>
     * 显示第一笔弧度和第二笔弧度的区别
     *
     * @param canvas
     * @param tempPathInfo 由笔滑动信息对象
     * @param paint
     * @param sx           当前点
     * @param sy           当前点
     * @param ex           目标点
     * @param ey           目标点
     */
    private void drawArc2(Canvas canvas, PathInfo tempPathInfo, Paint paint, float sx, float sy, float ex, float ey) {
        if (tempPathInfo instanceof ArcPathInfo) {
            ArcPathInfo arcPathInfo = (ArcPathInfo) tempPathInfo;
            // Without a previous stroke this falls back to the plain live arc.
            if (arcPathInfo.prev == null) {
                drawArc(canvas, tempPathInfo, paint, sx, sy, ex, ey);
                return;
            }
            float sweep = 10;
            int prevRadius, radius;
            float degree, start;
            float startX = 0;
            float startY = 0;
            float endX = 0;
            float endY = 0;

            boolean isMid = false;

            canvas.save();

            //筆上一筆信息
            ArcPathInfo prevInfo = arcPathInfo.prev;

            // The previous stroke's centre-to-middle distance sets the guide radius, and the guide
            // circle is centred on the current touch-down point, not the previous centre.
            float prevWidth = prevInfo.endX - prevInfo.startX;
            float prevHeight = prevInfo.endY - prevInfo.startY;
            //第一笔终点与起点距离,笔画半径
            prevRadius = (int) Math.sqrt(prevWidth * prevWidth + prevHeight * prevHeight);
            //第一笔沿中点点画的弧路径
            mPrevArcRectF.set(sx - prevRadius, sy - prevRadius, sx + prevRadius, sy + prevRadius);

            Path arcPath = initGeometryPath();

            //以笔滑动的起点与终点距离为半径,旋转弧的角度
            radius = (int) Math.sqrt((ex - sx) * (ex - sx) + (ey - sy) * (ey - sy));
            //笔滑动的起点与终点距离正向方向的回旋角度
            degree = ArcUtils.getArcDegree(ex - sx, ey - sy);

            // A radius strictly within mPrevArcOffset of the previous one snaps to it and marks
            // the stroke as matching; otherwise the arc keeps its own radius. With previous radius
            // 200 and an offset of 36 px, radii 165 to 235 snap.
            if (radius > prevRadius - mPrevArcOffset && radius < prevRadius + mPrevArcOffset) {
                isMid = true;
            } else {
                prevRadius = radius;
            }

            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "半径radius : " + prevRadius + ", 角度degree : " + degree);
            }


            //开始角度
            start = degree - sweep / 2;


            //弧线图
            mArcRectF.set(sx - prevRadius, sy - prevRadius, sx + prevRadius, sy + prevRadius);
            arcPath.addArc(mArcRectF, start, sweep);

            //计算画弧线起始点位置
            mPathMeasure.setPath(arcPath, false);
            float len = mPathMeasure.getLength();

            //移动点为中点
            if (isMid) {
                // When snapped, the middle point is moved onto the arc at half its length, so the
                // stored middle lies on the circle of the previous radius.
                mPathMeasure.getPosTan(len / 2, mArcStarts, mTan);
                ex = (int) mArcStarts[0];
                ey = (int) mArcStarts[1];
            }

            //计算起止点
            mPathMeasure.getPosTan(0, mArcStarts, mTan);
            mPathMeasure.getPosTan(len, mArcStops, mTan);
            startX = mArcStarts[0];
            startY = mArcStarts[1];
            endX = mArcStops[0];
            endY = mArcStops[1];
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "arc starts : [" + startX + "," + startY + "]; stops : [" + endX + "," + endY + "]");
            }

            //---------prev---------
            mPrevPath.reset();
            // The guide arc uses the same start and sweep with the rect built from the previous
            // radius and is drawn in mPrevColor.
            mPrevPath.addArc(mPrevArcRectF, start, sweep);
            //画弧线
            ArcUtils.drawArcPath(canvas, mPrevPath, paint, mPrevColor);
            //---------prev---------

            //画弧线图
            canvas.drawPath(arcPath, paint);

            //画圆心
            ArcUtils.drawArcCenter(canvas, sx, sy, paint);

            //画半径直线
            ArcUtils.drawArcRadiusDashLine(canvas, sx, sy, ex, ey, PaintUtils.initDashPathEffect(), paint);

            //---------prev---------
            //上一笔弧线中点
            mPathMeasure.setPath(mPrevPath, false);
            // The dashed line joins the middle point to the guide arc's middle; after a snap both
            // lie on the same arc, so the line has almost no length.
            mPathMeasure.getPosTan(mPathMeasure.getLength() / 2, mArcStarts, mTan);
            //画半径直线
            ArcUtils.drawDashLine(canvas, ex, ey, mArcStarts[0], mArcStarts[1], PaintUtils.initDashPathEffect(), paint, mPrevColor);
            //---------prev---------

            arcPathInfo.degree = degree;
            // Stored fields follow drawArc, using the snapped radius and middle point when they
            // apply.
            arcPathInfo.startAngle = start;
            arcPathInfo.sweepAngle = sweep;

            arcPathInfo.arcStartX = (int) startX;
            arcPathInfo.arcStartY = (int) startY;
            arcPathInfo.arcStopX = (int) endX;
            arcPathInfo.arcStopY = (int) endY;

            arcPathInfo.rectF = mArcRectF;
            arcPathInfo.startX = sx;
            arcPathInfo.startY = sy;
            arcPathInfo.endX = ex;
            arcPathInfo.endY = ey;

            arcPath.computeBounds(mArcBounds, true);

            // The drawn arc's bounds go to mConfig.updateRange, as in drawArc.
            mConfig.updateRange(mArcBounds.left, mArcBounds.top, mArcBounds.right, mArcBounds.bottom);

            canvas.restore();
        }
    }

    /**
     * Stored strokes are always replayed from their point list, with the distance as offset.
     */
    @Override
    protected void drawPathInfoInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float distanceX, float distanceY) {
        drawArc(canvas, tempPathInfo, paint, distanceX, distanceY);
    }

    /**
     * Every call returns false and leaves the info unchanged.
     */
    @Override
    protected boolean scaleEditPathInfoInner(GeometryEditPathInfo originEditPathInfo) {
        return false;
    }

    @Override
    protected void drawEditPathInfoInner(Canvas canvas, GeometryEditPathInfo geometryEditPathInfo, Paint paint) {
        // Draws the arc from the point list, then for an ArcPathInfo adds the centre mark and a
        // dashed radius to the middle point using the edge effect.
        drawArc(canvas, geometryEditPathInfo, paint, 0, 0);
        if (geometryEditPathInfo instanceof ArcPathInfo) {
            ArcPathInfo arcPathInfo = (ArcPathInfo) geometryEditPathInfo;
            ArcUtils.drawArcCenter(canvas, arcPathInfo.startX, arcPathInfo.startY, paint);
            ArcUtils.drawArcRadiusDashLine(canvas, arcPathInfo.startX, arcPathInfo.startY,
                    arcPathInfo.endX, arcPathInfo.endY, PaintUtils.getEdgePathEffect(), paint);
        }
    }

    @Override
    protected void onDrawInner(Canvas canvas, PathInfo tempPathInfo, Paint paint, float sx, float sy, float ex, float ey) {
        // ARC draws a single free arc; every other type handled here goes through drawArc2 and its
        // comparison with the previous stroke.
        switch (mDrawType) {
            case ARC:
                drawArc(canvas, tempPathInfo, paint, sx, sy, ex, ey);
                break;
            default:
                drawArc2(canvas, tempPathInfo, paint, sx, sy, ex, ey);
                break;
        }
    }


    @Override
    protected void reDrawDeletePathInner(PathInfo pathInfo, Paint rubberPaint, RectF deletedRectF) {
        // The erasing helpers get the arc path rebuilt from the stroke's points.
        reDrawDeletePath(getArcPath(pathInfo), rubberPaint, deletedRectF);
    }

    @Override
    protected void deletePathInfoInner(PathInfo deletePathInfo, Paint rubberPaint) {
        deletePath(getArcPath(deletePathInfo), rubberPaint);
    }

    @Override
    protected void fillPathInner(Path path, PathInfo pathInfo) {
        // ArcPathInfo uses its stored rect and angles; other infos are converted from their
        // points, and an unreadable one leaves the path unchanged.
        if (pathInfo instanceof ArcPathInfo) {
            getArcPath(path, (ArcPathInfo) pathInfo);
        } else {
            getArcPath(path, pathInfo);
        }
    }

    @Override
    protected boolean doDeleteInner(PathInfo tempPathInfo, float erX, float erY, float nextX, float nextY, float eraserDrawableRadius) {
        // Decides whether the eraser circle at the next point hits this arc; a stroke without four
        // points is never hit.
        ArcPathInfo arcPathInfo = obtainSimpleArcPath(tempPathInfo, 0, 0);
        if (arcPathInfo == null) {
            return false;
        }

        // mRubberPath becomes a circle of the eraser radius around the next point.
        initPath(mRubberPath);
        mRubberPath.addCircle(nextX, nextY, eraserDrawableRadius, Path.Direction.CW);

        //弧路径
        Path arcPath = getArcPath(initPath(mArcPath), arcPathInfo);

        if (mPathMeasure == null) {
            mPathMeasure = new PathMeasure();
        }
        //计算交点
        boolean intersect = mRubberPath.op(arcPath, Path.Op.INTERSECT);
        // op replaces mRubberPath with the intersection of the areas the two paths enclose, so a
        // non-zero measured length means they overlap; an open arc also encloses the area between
        // it and its chord, which the radius test below narrows to the curve.
        mPathMeasure.setPath(mRubberPath, false);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "arc isIntersect : " + intersect + ", " + mPathMeasure.getLength());
        }
        //有交点
        double finalDeleteRadius = -1;
        int radius = -1;
        if (mPathMeasure.getLength() > 0) {
            //计算半径
            float width = nextX - arcPathInfo.startX;
            float height = nextY - arcPathInfo.startY;
            finalDeleteRadius = Math.sqrt(width * width + height * height);

            // The arc radius is half the circle rect's width, read as centre x minus rect left and
            // truncated.
            radius = (int) (arcPathInfo.startX - arcPathInfo.rectF.left);
        }

        // A hit counts only when the eraser centre is within one eraser radius of the circle:
        // radius 100 and eraser 10 accept distances 90 to 110, so an eraser well inside the chord
        // area is rejected.
        boolean isWaitDeletedArc = false;

        //交点半径去和橡皮半径相对比
        if (finalDeleteRadius != -1 && (finalDeleteRadius >= radius - eraserDrawableRadius && finalDeleteRadius <= radius + eraserDrawableRadius)) {
            isWaitDeletedArc = true;
        }

        return isWaitDeletedArc;
    }

    /**
     * 擦除弧线,用Region判断相交
     *
     * @param tempPathInfo         弧线笔迹
     * @param nextX                下一个点X
     * @param nextY                下一个点Y
     * @param eraserDrawableRadius 擦除半径
     */
    private boolean doDeleteLessThanTarget19(PathInfo tempPathInfo, float nextX, float nextY, float eraserDrawableRadius) {
        // Same test as doDeleteInner, with Regions in place of Path.op.
        ArcPathInfo arcPathInfo = obtainSimpleArcPath(tempPathInfo, 0, 0);
        if (arcPathInfo == null) {
            return false;
        }

        initPath(mRubberPath);
        mRubberPath.addCircle(nextX, nextY, eraserDrawableRadius, Path.Direction.CW);

        //弧路径
        Path arcPath = getArcPath(initPath(mArcPath), arcPathInfo);

        // The clip region is built once, from the right and bottom of the first stroke seen, and
        // reused for every later stroke; paths only become region area inside it.
        if (mClipRegion == null) {
            mClipRegion = new Region(0, 0, Math.round(tempPathInfo.right), Math.round(tempPathInfo.bottom));
        }

        //弧路径
        if (mArcRegion == null) {
            mArcRegion = new Region();
        }

        //擦除区域
        if (mRubberRegion == null) {
            mRubberRegion = new Region();
        }

        // setPath turns each path into the area it covers within the clip.
        mArcRegion.setPath(arcPath, mClipRegion);
        mRubberRegion.setPath(mRubberPath, mClipRegion);

        //计算交点
        boolean isIntersect = !mRubberRegion.quickReject(mArcRegion) && mRubberRegion.op(mArcRegion, Region.Op.INTERSECT);

        //有交点
        double finalDeleteRadius = -1;
        int radius = -1;
        // quickReject skips the exact test when the regions' bounds cannot meet; op then leaves
        // the intersection in mRubberRegion and returns whether it is non-empty.
        if (isIntersect) {
            //计算半径
            float width = nextX - arcPathInfo.startX;
            float height = nextY - arcPathInfo.startY;
            finalDeleteRadius = Math.sqrt(width * width + height * height);

            radius = (int) (arcPathInfo.startX - arcPathInfo.rectF.left);
        }

        // Same radius window as doDeleteInner: the eraser centre must lie within one eraser radius
        // of the circle.
        boolean isWaitDeletedArc = false;

        //交点半径去和橡皮半径相对比
        if (finalDeleteRadius != -1 && (finalDeleteRadius >= radius - eraserDrawableRadius && finalDeleteRadius <= radius + eraserDrawableRadius)) {
            isWaitDeletedArc = true;
        }
        return isWaitDeletedArc;
    }
}
