/*
 * Builds a new drawing object for each stroke or shape kind, with one protected hook per kind that
 * passes the given drawType and drawableConfig unchanged to the matching HW*Drawable constructor.
 * The hooks do not cache or check their inputs, and none of them is called from within this class;
 * they override methods declared in AbsHWDrawableFactory. The curve, dash and default hooks all
 * produce HWCurveDrawable. Every hook wraps its work in AppMethodBeat.i and o calls that share one
 * id, marking method entry and exit for Matrix trace. HWDrawableSingletonFactory adds per-type
 * caching on top, and the OptCurve factories replace only the curve hook.
 */
package com.pelnotor.xh_handwriting.core.factory;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWArcDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWArrowDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCircleDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCircleInclusiveCenterDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWConeDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCoordinateDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCubeDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCurveDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCylinderDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;
import com.pelnotor.xh_handwriting.core.drawable.HWLineDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWMarkerCurveDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWNumberAxisDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWOvalDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWParallelogramDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWRectangleDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWRectangularPyramidDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWRhombusDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWSphereDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWTrapeziumDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWTriangleDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWTriangularPyramidDrawable;

/**
 * <p>Description  : 画笔工厂.canvas drawable factory.</p>
 */
public class HWDrawableFactory extends AbsHWDrawableFactory {

    /**
     * Plain curve hook. Each OptCurve factory overrides this hook and no other, so this version
     * runs only in factories that lack such an override.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCurveHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        // The i and o calls carry the same id, which pairs this method's entry and exit in the
        // trace. The constructor runs between them, so its cost falls inside the traced span.
        AppMethodBeat.i(54296);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCurveDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54296);
        // Unchecked cast to the caller's H. Nothing here checks it, so a caller that expects a
        // narrower subclass gets a ClassCastException where it assigns the result.
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Dash strokes reuse HWCurveDrawable, and only the drawType passed in tells them apart from a
     * curve. The OptCurve factories do not override this hook, so dashes keep this plain class in
     * those factories too.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initDashHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54299);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCurveDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54299);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Returns a new HWLineDrawable on every call. Reuse across calls happens only in
     * HWDrawableSingletonFactory, which caches by type code.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initLineHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54303);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWLineDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54303);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Like every hook here, this does no null checks, so drawType and drawableConfig reach
     * HWArrowDrawable exactly as given.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initArrowHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54305);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWArrowDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54305);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Marker curves get their own class instead of HWCurveDrawable, so the OptCurve factories'
     * curve replacement does not touch them.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initMarkerCurveHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54306);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWMarkerCurveDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54306);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Triangle hook. This hook and the four-sided hooks that follow (trapezium, rectangle,
     * parallelogram, rhombus) differ only in the class they construct.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initTriangleHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54309);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWTriangleDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54309);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initTrapeziumHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54311);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWTrapeziumDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54311);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * As with the other shapes, no extra setup happens after construction; whatever the rectangle
     * needs must come from drawableConfig.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initRectangleHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54313);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWRectangleDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54313);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initParallelogramHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54315);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWParallelogramDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54315);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initRhombusHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54317);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWRhombusDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54317);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initOvalHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54318);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWOvalDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54318);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Plain circle. Its arguments are identical to those of the inclusive-center hook below, so
     * which of the two is used is decided by whoever calls the hooks.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCircleHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54322);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCircleDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54322);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * This class is separate from the plain circle hook above. Both receive the same two
     * arguments, so any difference in output lives in the drawable classes.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCircleInclusiveCenterHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54325);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCircleInclusiveCenterDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54325);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initCoordinateHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54330);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCoordinateDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54330);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Number axis and coordinate get distinct classes, yet both are built from the same two
     * arguments with nothing added.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initNumberAxisHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54335);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWNumberAxisDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54335);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * The arc is returned uncached, like every shape here, so two calls with the same drawType
     * give two separate objects.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initArcHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54341);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWArcDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54341);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Fallback hook that returns HWCurveDrawable, the same class as curve and dash, and never
     * null. The OptCurve factories leave it as is, so the default stays the plain curve class
     * there as well.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initDefaultHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54348);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCurveDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54348);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Solid-figure hooks (cube through sphere) follow the same construct-and-cast pattern as the
     * flat shapes.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCubeHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54354);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCubeDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54354);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initCylinderHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54356);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWCylinderDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54356);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initConeHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54360);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWConeDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54360);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initTriangularPyramidHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54363);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWTriangularPyramidDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54363);
        return (H) hwAbsBaseDrawable;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initRectangularPyramidHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54366);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWRectangularPyramidDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54366);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * Sphere hook, last in the list. As with the rest, the result's class is fixed here, while
     * matching the cast to H is left to the caller.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initSphereHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54371);
        HWAbsBaseDrawable hwAbsBaseDrawable = new HWSphereDrawable(drawType, drawableConfig);
        AppMethodBeat.o(54371);
        return (H) hwAbsBaseDrawable;
    }

}
