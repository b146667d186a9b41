/*
 * Swaps the curve drawable for HWCurveDrawableOptV1 and keeps the singleton factory's per-code
 * cache. All other hooks, dash and default included, are inherited unchanged from
 * HWDrawableFactory.
 */
package com.pelnotor.xh_handwriting.core.factory;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCurveDrawableOptV1;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;

/**
 * <p>Description  : 画笔工厂打开曲线优化方案.canvas drawable factory.</p>
 */
public class HWDrawableOptCurveV1Factory extends HWDrawableSingletonFactory {

    /**
     * Runs once per curve type code; later requests get the cached object.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCurveHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54383);
        HWCurveDrawableOptV1 hwCurveDrawableOpt = new HWCurveDrawableOptV1(drawType, drawableConfig);
        AppMethodBeat.o(54383);
        return (H) hwCurveDrawableOpt;
    }

}
