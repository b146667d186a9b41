/*
 * Hands out one reusable drawing object per DrawType, creating it on first request and keeping it
 * in a map for later calls. Every full get call looks up or builds the object, then pushes the
 * per-call settings it was given, plus the pool-wide dash effect and canvas, into it. Callers
 * therefore receive a shared instance whose state reflects the latest call. The canvas and dash
 * effect must be set before get for them to reach the objects, and the eraser overload applies
 * neither. A type the factory does not handle makes get throw IllegalArgumentException.
 */
package com.pelnotor.xh_handwriting.drawtype;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingCanvas;
import com.pelnotor.xh_handwriting.inner.ArcPathInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * 图形对象池<br/>
 * 同种图形仅存在一个对象<br/>
 * 当前用于存放 BaseGeometry 的子类
 * </p>
 */

public class GeometryPool {
    /**
     * Keyed by DrawType rather than by class, so LINE and DASHLINE each get their own DrawLine,
     * and CIRCLE, OVAL and CIRCLE_INCLUSIVE_CENTER each get a separate DrawCircle.
     */
    private ConcurrentHashMap<DrawType, BaseGeometry> mGeometryPool;
    /**
     * Applied by the full get to every object it returns, on each call, null included.
     */
    private DashPathEffect dashPathEffect;
    private HandWritingCanvas handWritingCanvas;

    public GeometryPool() {
        mGeometryPool = new ConcurrentHashMap<>();
    }

    /**
     * 将对应图形的对象放入池子
     */
    private void put(DrawType drawType, BaseGeometry geometry) {
        // Keeps the first object stored for a type; a later put for the same key is ignored.
        if (!mGeometryPool.containsKey(drawType)) {
            mGeometryPool.put(drawType, geometry);
        }
    }

    /**
     * 画布对象
     */
    public void setHandWritingCanvas(HandWritingCanvas handWritingCanvas) {
        this.handWritingCanvas = handWritingCanvas;
    }

    /**
     * 虚线的路径效果
     *
     * @param dashPathEffect 虚线类型
     */
    public void setPathEffect(DashPathEffect dashPathEffect) {
        this.dashPathEffect = dashPathEffect;
    }

    /**
     * 根据类型的不同，返回不同的 BaseGeometry 对象
     * 调用此方法，即为不强制修改配色
     *
     * @param drawType 图形类型
     */
    public BaseGeometry get(DrawType drawType) {
        // Passes nulls and zeros, so none of the optional settings are applied, but the dash
        // effect and canvas still are.
        return get(drawType, null, null, 0, 0f);
    }

    /**
     * 根据类型的不同，返回不同的 BaseGeometry 对象，并为新对象中配置相关参数
     */
    public BaseGeometry get(DrawType drawType, Paint GeometryPaint, Path GeometryPath) {
        return get(drawType, GeometryPaint, GeometryPath, 0, 0f);
    }

    /**
     * 根据类型的不同，返回不同的 BaseGeometry 对象，并为新对象中配置相关参数
     */
    public BaseGeometry get(DrawType drawType, Paint GeometryPaint, Path GeometryPath, int axisUnit) {
        return get(drawType, GeometryPaint, GeometryPath, axisUnit, 0f);
    }

    /**
     * 根据类型的不同，返回不同的 BaseGeometry 对象
     */
    public BaseGeometry get(DrawType drawType, Paint GeometryPaint, Path GeometryPath, int axisUnit, float paintSizeThreshold) {
        return get(drawType, GeometryPaint, GeometryPath, axisUnit, paintSizeThreshold, null, null, null, 0, 0);
    }

    /**
     * 根据类型的不同，返回不同的 BaseGeometry 对象
     */
    public BaseGeometry get(DrawType drawType, Paint GeometryPaint, Path GeometryPath, int axisUnit, float paintSizeThreshold, ArcPathInfo arcPathInfo, RectF arcRectF, PathMeasure pathMeasure, int arcLastColor, int arcEditRoad) {
        BaseGeometry baseGeometry = mGeometryPool.get(drawType);
        if (baseGeometry == null) {
            baseGeometry = newGeometryByType(drawType);
            put(drawType, baseGeometry);
        }
        // Paint and path are applied together when at least one is non-null, so one of them may
        // reach setGeometryConfig as null.
        if (GeometryPaint != null || GeometryPath != null) {
            baseGeometry.setGeometryConfig(GeometryPaint, GeometryPath);
        }
        // A zero or negative axisUnit leaves the value from an earlier call in place, because the
        // object is shared; types other than COORDINATE and NUMBER_AXIS ignore it.
        if (axisUnit > 0) {
            if (drawType == DrawType.COORDINATE) {
                ((DrawCoordinate) baseGeometry).setAxisUnit(axisUnit);
            } else if (drawType == DrawType.NUMBER_AXIS) {
                ((DrawNumberAxis) baseGeometry).setAxisUnit(axisUnit);
            }
        }
        final DrawType checkDrawType = drawType;
        // Same rule for the threshold: only a positive value overwrites it, and only for LINE,
        // DASHLINE and ARROW, each cast to DrawLine.
        if (paintSizeThreshold > 0) {
            if (checkDrawType == DrawType.LINE || checkDrawType == DrawType.DASHLINE || checkDrawType == DrawType.ARROW) {
                ((DrawLine) baseGeometry).setPaintSizeThreshold(paintSizeThreshold);
            }
        }
        // Unlike the settings above, arc settings are pushed on every ARC2 request, so the shorter
        // overloads set them to nulls and zeros.
        if (checkDrawType == DrawType.ARC2) {
            ((DrawArc) baseGeometry).setArcConfig(arcLastColor, arcEditRoad, arcPathInfo, pathMeasure, arcRectF);
        }
        // Set last and unconditionally, passing the pool's values through even when they are null.
        baseGeometry.setDashEffect(dashPathEffect);
        baseGeometry.setmHandWritingCanvas(handWritingCanvas);
        return baseGeometry;
    }

    /**
     * 橡皮擦
     *
     * @param eraserHalf <=0时 不设置删除数据
     */
    public BaseGeometry get(DrawType drawType, float eraserHalf) {
        // Eraser path: only the delete setting is applied, and the dash effect and canvas stay as
        // the last full get left them.
        BaseGeometry baseGeometry = mGeometryPool.get(drawType);
        if (baseGeometry == null) {
            baseGeometry = newGeometryByType(drawType);
            put(drawType, baseGeometry);
        }
        // An eraserHalf of 0 or below keeps whatever delete setting the shared object already has.
        if (eraserHalf > 0f) {
            baseGeometry.setDeleteConfig(eraserHalf);
        }
        return baseGeometry;
    }

    /**
     * 创建新对象
     *
     * @param drawType 类型
     */
    private BaseGeometry newGeometryByType(DrawType drawType) {
        BaseGeometry baseGeometry;
        switch (drawType) {
            case LINE:
            case DASHLINE:
                baseGeometry = new DrawLine();
                break;
            case ARROW:
                baseGeometry = new DrawArrow();
                break;
            case CURVE:
            case DASH:
                baseGeometry = new DrawCurve();
                break;
            case RECTANGLE:
                baseGeometry = new DrawRectangle();
                break;
            case TRAPEZIUM:
                baseGeometry = new DrawTrapezium();
                break;
            case TRIANGLE:
                baseGeometry = new DrawTriangle();
                break;
            case COORDINATE:
                baseGeometry = new DrawCoordinate();
                break;
            case CIRCLE:
            case OVAL:
                baseGeometry = new DrawCircle();
                break;
            case CIRCLE_INCLUSIVE_CENTER:
                // The centre flag is set once at creation and never cleared here, so this type's
                // pooled circle draws its centre while CIRCLE's does not.
                baseGeometry = new DrawCircle();
                ((DrawCircle) baseGeometry).needDrawCenter(true);
                break;
            case NUMBER_AXIS:
                baseGeometry = new DrawNumberAxis();
                break;
            case ARC:
            case ARC2:
                baseGeometry = new DrawArc();
                break;
            default:
                // Reached for any DrawType without a case above; the exception propagates out of
                // every get overload and out of isGeometryByDrawType.
                throw new IllegalArgumentException("不支持的绘制类型");
        }
        return baseGeometry;
    }

    /**
     * 是否为图形
     */
    public boolean isGeometryByDrawType(DrawType drawType) {
        // Goes through the full get, so asking creates and pools the object if it is missing and
        // reapplies the dash effect and canvas to it.
        BaseGeometry baseGeometry = get(drawType);
        return baseGeometry != null && baseGeometry.isGeometry();
    }
}
