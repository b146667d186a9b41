/*
 * Holds what a stroke string turns into: the canvas and stroke sizes, the raw strokes, a drawing
 * canvas and the parsed paths. Its HWConfig supplies the drawable factory, and its ConfigureHelper
 * does the density conversions that the parse callbacks use. The canvas and paths list start as
 * null and are filled only while the strokes are parsed. Equality and hashing look only at the
 * strokes, the canvas, the paths and the four sizes.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Path;

import com.pelnotor.xh_handwriting.core.factory.AbsHWDrawableFactory;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;

import java.util.List;

/**
 * Description：手写数据类,笔画字符串转手写内容
 */
public class HWInfo {
    // 目标高度
    private int mTargetHeight;
    // 画布宽度
    private int mWidth;
    // 画布高度
    private int mHeight;
    // 笔画字符串对应的宽度
    private int mStrokeWidth;
    // 笔画字符串对应的高度
    private int mStrokeHeight;

    //原始笔画
    private String mStrokes;

    /**
     * Null until a stroke range has been parsed.
     */
    private HandWritingCanvas mHandWritingCanvas;
    // 多个笔画数据的所有点集合
    private List<PathInfo> mPathsList;

    /**
     * Source of the drawable factory that getHWDrawableFactory returns.
     */
    private HWConfig mHWConfig;

    //辅助类
    private ConfigureHelper mHelper;

    /**
     * The helper's density times DEFAULT_AXIS_UNIT (50), truncated; a density of 2.0 gives 100,
     * and 1.5 gives 75.
     */
    private int mAxisUnit;
    //描边 路径
    private Path mPath;
    /**
     * Created empty in the constructor with no setter, so every call to the getter returns this
     * same instance.
     */
    private Path mGeometryPath;



    /**
     * Every constructor ends here, so each HWInfo gets its own helper, axis unit and two empty
     * Paths.
     */
    public HWInfo(HWConfig hwConfig) {
        mHelper = new ConfigureHelper();
        mAxisUnit = (int) (mHelper.getDensity() * HWGlobalConfig.DEFAULT_AXIS_UNIT);
        mPath = new Path();
        mGeometryPath = new Path();
        this.mHWConfig = hwConfig;

    }

    /**
     * Uses a plain HWConfig, which is what HWGenerator picks when no factory is given.
     */
    public HWInfo() {
        this(new HWConfig());
    }

    public HWInfo(AbsHWDrawableFactory hwDrawableFactory) {
        this(new HWConfig(hwDrawableFactory));
    }


    /**
     * Delegates to the config, so the factory is fixed by the constructor that was used.
     */
    public AbsHWDrawableFactory getHWDrawableFactory() {
        return mHWConfig.getHWDrawableFactory();
    }

    public String getStrokes() {
        return mStrokes;
    }

    public void setStrokes(String strokes) {
        mStrokes = strokes;
    }

    public HandWritingCanvas getHandWritingCanvas() {
        return mHandWritingCanvas;
    }

    public void setHandWritingCanvas(HandWritingCanvas handWritingCanvas) {
        this.mHandWritingCanvas = handWritingCanvas;
    }

    public List<PathInfo> getPathsList() {
        return mPathsList;
    }

    public void setPathsList(List<PathInfo> pathsList) {
        this.mPathsList = pathsList;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public int getStrokeHeight() {
        return mStrokeHeight;
    }

    public void setStrokeHeight(int strokeHeight) {
        this.mStrokeHeight = strokeHeight;
    }

    public int getTargetHeight() {
        return mTargetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.mTargetHeight = targetHeight;
    }


    public ConfigureHelper getHelper() {
        return mHelper;
    }

    public int getAxisUnit() {
        return mAxisUnit;
    }

    public Path getPath() {
        return mPath;
    }

    public Path getGeometryPath() {
        return mGeometryPath;
    }

    /**
     * Target height, axis unit, config, helper and both Paths are left out, so two instances that
     * differ only in those compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HWInfo hwInfo = (HWInfo) o;

        if (mWidth != hwInfo.mWidth) {
            return false;
        }
        if (mHeight != hwInfo.mHeight) {
            return false;
        }
        if (mStrokeWidth != hwInfo.mStrokeWidth) {
            return false;
        }
        if (mStrokeHeight != hwInfo.mStrokeHeight) {
            return false;
        }
        // Compares the strings null-safely: two null strokes count as equal.
        if (mStrokes != null ? !mStrokes.equals(hwInfo.mStrokes) : hwInfo.mStrokes != null)
            return false;
        if (mHandWritingCanvas != null ? !mHandWritingCanvas.equals(hwInfo.mHandWritingCanvas) : hwInfo.mHandWritingCanvas != null)
            return false;
        return mPathsList != null ? mPathsList.equals(hwInfo.mPathsList) : hwInfo.mPathsList == null;
    }

    /**
     * Combines the same seven fields that equals compares with the usual multiplier of 31, so
     * equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = mStrokes != null ? mStrokes.hashCode() : 0;
        result = 31 * result + (mHandWritingCanvas != null ? mHandWritingCanvas.hashCode() : 0);
        result = 31 * result + (mPathsList != null ? mPathsList.hashCode() : 0);
        result = 31 * result + mWidth;
        result = 31 * result + mHeight;
        result = 31 * result + mStrokeWidth;
        result = 31 * result + mStrokeHeight;
        return result;
    }


    /**
     * Leaves out the raw strokes and the paths list.
     */
    @Override
    public String toString() {
        return "HWInfo{" +
                "mHandWritingCanvas=" + mHandWritingCanvas +
                ", mTargetHeight=" + mTargetHeight +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mStrokeWidth=" + mStrokeWidth +
                ", mStrokeHeight=" + mStrokeHeight +
                '}';
    }
}
