/*
 * Caches one drawable per drawType code on top of HWDrawableFactory. initHWDrawable looks the code
 * up in mSparseArray, builds through the inherited path only on a miss, and stores the result.
 * Later calls for that code return the same object, and getAllHWDrawables exposes the whole cache.
 */
package com.pelnotor.xh_handwriting.core.factory;

import android.util.SparseArray;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;

/**
 * <p>Description  : 画笔工厂.canvas drawable factory.</p>
 */
public class HWDrawableSingletonFactory extends HWDrawableFactory {

    private volatile SparseArray<HWAbsBaseDrawable> mSparseArray;

    public HWDrawableSingletonFactory() {
        AppMethodBeat.i(54422);
        mSparseArray = new SparseArray<>();
        AppMethodBeat.o(54422);
    }

    /**
     * 创建画笔图形
     *
     * @param drawType       绘制类型
     * @param drawableConfig 画笔配置
     * @param <H>            HWAbsBaseDrawable子类
     * @return HWAbsBaseDrawable子类
     */
    @Override
    public <H extends HWAbsBaseDrawable> H initHWDrawable(final DrawType drawType, final HWDrawableConfig drawableConfig) {
        AppMethodBeat.i(54425);
        // The lookup uses only drawType.getCode(), so a null drawType throws NullPointerException
        // here.
        HWAbsBaseDrawable hwAbsBaseDrawable = mSparseArray.get(drawType.getCode());
        if (hwAbsBaseDrawable == null) {
            synchronized (this) {
                hwAbsBaseDrawable = super.initHWDrawable(drawType, drawableConfig);
                // The cache is keyed by code alone, so drawableConfig matters only on the first
                // call. For example, calling with type T and config c1, then with T and c2,
                // returns the object built from c1. A null result is stored as well, so the next
                // get returns null and that call builds again.
                mSparseArray.put(drawType.getCode(), hwAbsBaseDrawable);
            }
        }
        AppMethodBeat.o(54425);
        return (H) hwAbsBaseDrawable;
    }

    /**
     * 有多少个画笔
     *
     * @return SparseArray<HWAbsBaseDrawable>
     */
    public SparseArray<HWAbsBaseDrawable> getAllHWDrawables() {
        // Returns the live cache itself, so callers see later additions, and any change they make
        // affects this factory.
        return mSparseArray;
    }

}
