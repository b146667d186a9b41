/*
 * Holds handwriting settings: a drawable factory kept per instance, which defaults to
 * HWDrawableOptCurveV3Factory, and a delete sampling delay that is stored statically and shared by
 * all instances.
 */
package com.pelnotor.xh_handwriting;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.core.factory.AbsHWDrawableFactory;
import com.pelnotor.xh_handwriting.core.factory.HWDrawableOptCurveV3Factory;

public class HWConfig {

    /**
     * Starts at 100 with no range check, so any value set, including zero or a negative one,
     * replaces it for every HWConfig.
     */
    private static long sDeleteSamplingDelay = 100;

    private AbsHWDrawableFactory mHWDrawableFactory;

    public HWConfig() {
        this(new HWDrawableOptCurveV3Factory());
        // The this(...) call runs before these markers, so they bracket only this constructor's
        // empty body.
        AppMethodBeat.i(43950);
        AppMethodBeat.o(43950);
    }

    public HWConfig(AbsHWDrawableFactory HWDrawableFactory) {
        mHWDrawableFactory = HWDrawableFactory;
    }

    public static long getDeleteSamplingDelay() {
        return sDeleteSamplingDelay;
    }

    /**
     * 擦除采样时间间隔
     */
    public static void setDeleteSamplingDelay(long deleteSamplingDelay) {
        sDeleteSamplingDelay = deleteSamplingDelay;
    }

    public AbsHWDrawableFactory getHWDrawableFactory() {
        return mHWDrawableFactory;
    }

    public void setHWDrawableFactory(AbsHWDrawableFactory HWDrawableFactory) {
        mHWDrawableFactory = HWDrawableFactory;
    }
}
