/*
 * Produces HWCurveDrawableOptOld for the curve kind, and inherits the per-type-code cache of
 * HWDrawableSingletonFactory, so one instance is built and reused. Dash, default and every other
 * kind still come from HWDrawableFactory.
 */
package com.pelnotor.xh_handwriting.core.factory;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCurveDrawableOptOld;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;

/**
 * <p>Description  : 画笔工厂打开曲线优化方案-old版本.canvas drawable factory.</p>
 */
public class HWDrawableOptCurveOldFactory extends HWDrawableSingletonFactory {

    /**
     * Reached only on a cache miss for the curve code.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCurveHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54377);
        HWCurveDrawableOptOld hwCurveDrawableOpt = new HWCurveDrawableOptOld(drawType, drawableConfig);
        AppMethodBeat.o(54377);
        return (H) hwCurveDrawableOpt;
    }

}
