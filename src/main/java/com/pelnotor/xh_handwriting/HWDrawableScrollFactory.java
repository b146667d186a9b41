/*
 * Supplies scrolling drawables through the factory hooks of HWDrawableSingletonFactory. Curve and
 * dash strokes both get an HWScrollCurveDrawable, and marker strokes get an
 * HWScrollMarkerCurveDrawable, each built from the given draw type and config.
 */
package com.pelnotor.xh_handwriting;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;
import com.pelnotor.xh_handwriting.core.factory.HWDrawableSingletonFactory;

public class HWDrawableScrollFactory extends HWDrawableSingletonFactory {

    @Override
    protected <H extends HWAbsBaseDrawable> H initCurveHWDrawable(DrawType drawType, HWDrawableConfig config) {
        AppMethodBeat.i(30616);
        // The cast to H is unchecked, so a caller that expects another subtype gets a
        // ClassCastException where it assigns the result.
        H h = (H) new HWScrollCurveDrawable(drawType, config);
        AppMethodBeat.o(30616);
        return h;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initDashHWDrawable(DrawType drawType, HWDrawableConfig config) {
        AppMethodBeat.i(30618);
        // Uses the same class as the curve case, and only the drawType passed in differs.
        H h = (H) new HWScrollCurveDrawable(drawType, config);
        AppMethodBeat.o(30618);
        return h;
    }

    @Override
    protected <H extends HWAbsBaseDrawable> H initMarkerCurveHWDrawable(DrawType drawType, HWDrawableConfig config) {
        AppMethodBeat.i(30620);
        H h = (H) new HWScrollMarkerCurveDrawable(drawType, config);
        AppMethodBeat.o(30620);
        return h;
    }
}
