/*
 * Maps a draw type to one of the factory's abstract build hooks, which a subclass implements to
 * construct the drawable for that shape family. initHWDrawable is the only public method; each
 * hook receives the host config unchanged and the actual draw type, so one hook can serve several
 * related types. A null type is routed to the default hook as CURVE, and any type not named in the
 * switch also falls to the default hook with its own value.
 */
package com.pelnotor.xh_handwriting.core.factory;

import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;

/**
 * 画笔工厂基类: picks the hook that builds the drawable of a draw type. Variants of a shape (a square
 * of the rectangle, a dashed line of the line) share the shape's hook; any other type gets the default one.
 */
public abstract class AbsHWDrawableFactory {

    /**
     * H is inferred from the caller's target type and is not checked here; because generics are
     * erased, a hook returning a different drawable class shows up as a ClassCastException where
     * the caller assigns the result.
     */
    public <H extends HWAbsBaseDrawable> H initHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        // With no type, the default hook builds a drawable passed CURVE, so initCurveHWDrawable is
        // bypassed even though CURVE has its own case below.
        if (drawType == null) {
            return initDefaultHWDrawable(DrawType.CURVE, drawableConfig);
        }
        // Each hook is given drawType itself rather than the group's first member, so SQUARE
        // reaches initRectangleHWDrawable still as SQUARE and the hook can tell the variants
        // apart.
        switch (drawType) {
            case CURVE:
                return initCurveHWDrawable(drawType, drawableConfig);
            // DASH has its own hook, separate from CURVE and from DASHLINE, which goes to the line
            // hook.
            case DASH:
                return initDashHWDrawable(drawType, drawableConfig);
            case LINE:
            case DASHLINE:
                return initLineHWDrawable(drawType, drawableConfig);
            case ARROW:
            case ARROW_1:
                return initArrowHWDrawable(drawType, drawableConfig);
            // MARKER_CURVE is also kept out of the curve hook.
            case MARKER_CURVE:
                return initMarkerCurveHWDrawable(drawType, drawableConfig);
            case TRIANGLE:
                return initTriangleHWDrawable(drawType, drawableConfig);
            case TRAPEZIUM:
                return initTrapeziumHWDrawable(drawType, drawableConfig);
            case RECTANGLE:
            case SQUARE:
                return initRectangleHWDrawable(drawType, drawableConfig);
            case PARALLELOGRAM:
                return initParallelogramHWDrawable(drawType, drawableConfig);
            case RHOMBUS:
                return initRhombusHWDrawable(drawType, drawableConfig);
            case OVAL:
            case OVAL2:
            case ELLIPSE:
                return initOvalHWDrawable(drawType, drawableConfig);
            // CIRCLE and CIRCLE_INCLUSIVE_CENTER each get their own hook, apart from the oval
            // group above.
            case CIRCLE:
                return initCircleHWDrawable(drawType, drawableConfig);
            case CIRCLE_INCLUSIVE_CENTER:
                return initCircleInclusiveCenterHWDrawable(drawType, drawableConfig);
            case COORDINATE:
                return initCoordinateHWDrawable(drawType, drawableConfig);
            case NUMBER_AXIS:
                return initNumberAxisHWDrawable(drawType, drawableConfig);
            case ARC:
            case ARC2:
            case ARC_1:
                return initArcHWDrawable(drawType, drawableConfig);
            // All four cube variants share one hook; the cone, triangular pyramid and rectangular
            // pyramid blocks below group their variants the same way.
            case CUBE:
            case CUBE_36DEG:
            case CUBE_ISO:
            case CUBE_SPACE_DIAGONAL:
                return initCubeHWDrawable(drawType, drawableConfig);
            case CYLINDER:
                return initCylinderHWDrawable(drawType, drawableConfig);
            case CONE:
            case CONE_BOTTOM:
            case CONE_SIDE:
                return initConeHWDrawable(drawType, drawableConfig);
            case TRIANGULAR_PYRAMID:
            case PYRAMID_TRIANGLE_BOTTOM:
            case PYRAMID_TRIANGLE_SIDE:
                return initTriangularPyramidHWDrawable(drawType, drawableConfig);
            case RECTANGULAR_PYRAMID:
            // PYRAMID joins the rectangular pyramid hook, not the triangular one.
            case PYRAMID:
                return initRectangularPyramidHWDrawable(drawType, drawableConfig);
            case SPHERE:
                return initSphereHWDrawable(drawType, drawableConfig);
            // Any DrawType value without a case lands here and keeps its own value, unlike the
            // null path above, which substitutes CURVE.
            default:
                return initDefaultHWDrawable(drawType, drawableConfig);
        }
    }

    /**
     * The hooks receive drawType and drawableConfig exactly as initHWDrawable got them, except the
     * null case, which arrives at the default hook as CURVE.
     */
    protected abstract <H extends HWAbsBaseDrawable> H initCurveHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initDashHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initLineHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initArrowHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initMarkerCurveHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initTriangleHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initTrapeziumHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initRectangleHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initParallelogramHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initRhombusHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initOvalHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initCircleHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initCircleInclusiveCenterHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initCoordinateHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initNumberAxisHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initArcHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initCubeHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initCylinderHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initConeHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initTriangularPyramidHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initRectangularPyramidHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    protected abstract <H extends HWAbsBaseDrawable> H initSphereHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);

    /**
     * Fallback hook: it receives both the null case (as CURVE) and every unlisted type, so it must
     * handle arbitrary draw types.
     */
    protected abstract <H extends HWAbsBaseDrawable> H initDefaultHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig);
}
