/*
 * Makes the curve kind produce HWCurveDrawableOptV3, cached once per type code by the inherited
 * singleton factory. Every other hook, including dash and default, keeps its HWDrawableFactory
 * class.
 */
package com.pelnotor.xh_handwriting.core.factory;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWCurveDrawableOptV3;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;

/**
 * <p>Description  : 画笔工厂打开曲线优化方案.canvas drawable factory.</p>
 */
public class HWDrawableOptCurveV3Factory extends HWDrawableSingletonFactory {

    /**
     * Reached only on a cache miss, so this runs at most once per curve code while results are
     * non-null.
     */
    @Override
    protected <H extends HWAbsBaseDrawable> H initCurveHWDrawable(DrawType drawType, HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54403);
        HWCurveDrawableOptV3 hwCurveDrawableOpt = new HWCurveDrawableOptV3(drawType, drawableConfig);
        AppMethodBeat.o(54403);
        return (H) hwCurveDrawableOpt;
    }

}
