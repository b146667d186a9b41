/*
 * Converts coordinates and sizes between view units and stroke units with one scale factor. The
 * factor is mStrokesScaleOffset when that is positive, otherwise the display density divided by
 * the stroke density. Both densities are read lazily, the display one from TextViewAdaptationUtil
 * and the stroke one falling back to the display value, so the factor is 1 until a different
 * stroke density is set. The toStroke methods divide by the factor and the toLocal methods
 * multiply, each with its own rounding.
 */
package com.pelnotor.xh_handwriting.utils;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

/**
 * 配置工具
 */

public class ConfigureHelper {

    private float mDensity;
    private float mStrokesDensity;
    private float mStrokesScaleOffset;

    public float getDensity() {
        // Zero counts as unset, so setDensity(0) makes the next call read the adaptation ratio
        // again.
        if (0 == mDensity) {
            mDensity = TextViewAdaptationUtil.getAdaptationRadio();
        }
        return mDensity;
    }

    /**
     * 设置当前界面密度
     *
     * @param density 界面密度
     */
    public void setDensity(float density) {
        this.mDensity = density;
    }

    /**
     * 获取当前笔尖内容参数之间的映射比率，未设置时取界面密度
     *
     * @return 笔尖内容参数之间的映射比率
     */
    public float getStrokesDensity() {
        if (0 == mStrokesDensity) {
            mStrokesDensity = getDensity();
        }
        return mStrokesDensity;
    }

    /**
     * 设置当前笔尖内容参数之间的映射比率
     *
     * @param strokesDensity 笔尖内容参数之间的映射比率
     */
    public void setStrokesDensity(float strokesDensity) {
        this.mStrokesDensity = strokesDensity;
    }

    /**
     * 获取笔尖相对于实际视图移动的比率偏移
     *
     * @return 笔尖相对于实际视图移动的比率偏移
     */
    public float getStrokesScaleOffset() {
        return mStrokesScaleOffset;
    }

    /**
     * 设置笔尖相对于实际视图移动的比率偏移
     *
     * @param strokesScaleOffset 笔尖相对于实际视图移动的比率偏移
     */
    public void setStrokesScaleOffset(float strokesScaleOffset) {
        this.mStrokesScaleOffset = strokesScaleOffset;
    }

    /**
     * 实际视图参数转换成HW笔尖参数
     * @param localParam 实际视图参数
     * @return HW笔迹参数，保留一位小数。
     */
    public float toStroke(float localParam) {
        float strokeScaleOffset = getStrokeScaleOffset();
        float strokeParam = HandWritingCacheUtils.keepDecimalPoint1(localParam/strokeScaleOffset);
        if(HandWritingViewHelper.DEBUG)
            HWLogUtils.i("localParam = [" + localParam + "]; strokeScaleOffset = [" + strokeScaleOffset + "]]; strokeParam = [" + strokeParam + "]");
        return strokeParam;
    }


    public float toStrokeFloat(float localParam) {
        float strokeScaleOffset = getStrokeScaleOffset();
        // Rounds to two decimals: with a factor of 1.5, a local 10 gives 6.666…, scaled to 666.67,
        // rounded to 667 and divided back to 6.67.
        float strokeParam = (float) Math.round((localParam/strokeScaleOffset)*100)/100;
        return strokeParam;
    }

    public float toLocalFloat(float strokeParam) {
        float strokeScaleOffset = getStrokeScaleOffset();
        float localValue = (float) Math.round((strokeParam*strokeScaleOffset)*100)/100;
        return localValue;
    }

    /**
     * HW笔迹参数转换成实际显示的参数
     * @param strokeParam HW笔迹坐标
     * @return 四舍五入后的实际显示参数
     */
    public int toLocal(float strokeParam) {
        float strokeScaleOffset = getStrokeScaleOffset();
        // Rounds to the nearest whole unit, so 6.67 at factor 1.5 becomes 10.005 and then 10.
        int local = Math.round(strokeParam * strokeScaleOffset);
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i("strokeParam = [" + strokeParam + "]; strokeScaleOffset = [" + strokeScaleOffset + "]]; local = [" + local + "]");
        return local;
    }

    public float toFloatLocal(float strokeParam) {
        float strokeScaleOffset = getStrokeScaleOffset();
        // Unlike toLocal and toLocalFloat, this keeps the full float product with no rounding.
        float local =  strokeParam * strokeScaleOffset;
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i("strokeParam = [" + strokeParam + "]; strokeScaleOffset = [" + strokeScaleOffset + "]]; local = [" + local + "]");
        return local;
    }

    private float getStrokeScaleOffset() {
        float strokesScaleOffset = mStrokesScaleOffset;
        // The negated test also sends zero, negative and NaN offsets to the density ratio.
        if (!(strokesScaleOffset > 0)) {
            strokesScaleOffset = getDensity() / getStrokesDensity();
        }
        return strokesScaleOffset;
    }

}
