/*
 * Parses a stroke string into a minimal HWInfo that records the writing's size, a canvas and one
 * PathInfo per stroke path. generateHWInfo seeds the HWInfo with the strokes and target height,
 * then hands StrokeTools.parseStroke a callback that fills it in. Header callbacks set the density
 * and then the sizes and canvas. Each path arrives as a start call, then its attributes and
 * points, then an end call that draws it through the factory's drawable and appends it to the
 * paths list. Path-level callbacks write into mTempPathInfo, so they need onStartParseStrokePath
 * first or they hit a null PathInfo.
 */
package com.pelnotor.xh_handwriting;

import android.graphics.Paint;

import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;
import com.pelnotor.xh_handwriting.core.factory.AbsHWDrawableFactory;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.inner.StrokeCallback;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：此工具类用于根据笔画字符串生成一个最简版的 HWInfo，可通过它获取手写的范围大小数据
 */
public class HWGenerator {

    private static final String TAG = HWGenerator.class.getSimpleName();

    /**
     * Uses the defaults: no target height, no cutting to the stroke range, and the default
     * drawable factory.
     */
    public static HWInfo generateHWInfo(String strokes) {
        return generateHWInfo(strokes, null);
    }

    public static HWInfo generateHWInfo(String strokes, AbsHWDrawableFactory factory) {
        return generateHWInfo(strokes, false, factory);
    }

    public static HWInfo generateHWInfo(String strokes, boolean cutStrokeHeight) {
        return generateHWInfo(strokes, cutStrokeHeight, null);
    }

    public static HWInfo generateHWInfo(String strokes, boolean cutStrokeHeight, AbsHWDrawableFactory factory) {
        // A target height of -1 means none, since only values above 0 take effect in
        // onStrokeRange.
        return generateHWInfo(strokes, -1, cutStrokeHeight, factory);
    }

    public static HWInfo generateHWInfo(String strokes, int targetHeight, boolean cutStrokeHeight) {
        return generateHWInfo(strokes, targetHeight, cutStrokeHeight, null);
    }

    /**
     * @param strokes          笔画字符串
     * @param targetHeight     画布的目标高度，大于 0 时生效
     * @param factory          自定义手写绘制工厂
     * @param cutStrokeHeight  文字内容是否裁剪到文字范围
     * @return                 对应笔画生成一份最简版的手写内容（HWInfo）
     */
    public static HWInfo generateHWInfo(String strokes, int targetHeight, boolean cutStrokeHeight, AbsHWDrawableFactory factory) {
        HWInfo hwInfo;
        // A null factory selects the no-argument HWInfo constructor, which builds a plain
        // HWConfig.
        if (factory == null) {
            hwInfo = new HWInfo();
        } else {
            hwInfo = new HWInfo(factory);
        }

        hwInfo.setStrokes(strokes);
        // The target height has to be set before parsing, because onStrokeRange reads it to choose
        // the canvas height.
        hwInfo.setTargetHeight(targetHeight);
        StrokeTools.parseStroke(strokes, new HWGeneratorCallbackInner(hwInfo, cutStrokeHeight));
        return hwInfo;
    }

    /**
     * Builds a drawable for the path's draw type, mapped from its int code by DrawType.toDrawType,
     * and draws the path at offset 0,0. The canvas argument is null, but the drawable gets a
     * HWGeneratorConfig through which it can reach hwInfo's canvas and axis unit.
     */
    private static void drawPathInfo(HWInfo hwInfo, PathInfo pathInfo, Paint paint) {
        HandWritingCanvas canvas = null;
        hwInfo.getHWDrawableFactory()
                .initHWDrawable(DrawType.toDrawType(pathInfo.drawType), new HWGeneratorConfig(hwInfo))
                .drawPathInfo(canvas, pathInfo, paint, 0, 0);
    }

    /**
     * Turns parser events into HWInfo state; mTempPathInfo is the path being built between its
     * start and end events.
     */
    static class HWGeneratorCallbackInner extends StrokeCallback {
        private HWInfo mHWInfo;
        PathInfo mTempPathInfo;
        /**
         * Stays -1 until the header reports a paint size threshold.
         */
        float strokesPaintSizeThreshold = -1f;
        /**
         * One paint is shared by all paths and passed to PaintUtils.getPathPaintFromPathInfo for
         * each one.
         */
        Paint mPaint = PaintUtils.getNewPathPaint();
        private boolean mIsCutStrokeHeight;

        public HWGeneratorCallbackInner(HWInfo hwInfo, boolean cutStrokeHeight) {
            mHWInfo = hwInfo;
            mIsCutStrokeHeight = cutStrokeHeight;
        }


        @Override
        public void onStrokeVersion(String version) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "STROKE_VERSION >>> " + version);
            }
        }

        @Override
        public void onHeaderStrokePaintSizeThreshold(float paintSizeThreshold) {
            strokesPaintSizeThreshold = paintSizeThreshold;
        }

        @Override
        public void onStrokeDensity(float density) {
            // Setting the density on this shared helper comes before the range and point
            // callbacks, which convert values through the same helper.
            ConfigureHelper helper = mHWInfo.getHelper();
            //apply strokes density.
            helper.setStrokesDensity(density);
        }

        @Override
        public void onStrokeRange(float width, float height, float strokeWidth, float strokeHeight) {
            ConfigureHelper helper = mHWInfo.getHelper();
            //apply strokes size.
            int localWidth = (int) helper.toLocalFloat(width);

            int localHeight = (int) helper.toLocalFloat(height);
            int localStrokeWidth = (int) helper.toLocalFloat(strokeWidth);
            // The cast truncates, and the stroke height is then padded by DEF_OTHER_LENGTH; for
            // example, a converted height of 120.6 becomes 120 plus that padding.
            int localStrokeHeight = ((int) helper.toLocalFloat(strokeHeight)) + HWGlobalConfig.DEF_OTHER_LENGTH;
            mHWInfo.setWidth(localWidth);
            mHWInfo.setHeight(localHeight);
            mHWInfo.setStrokeWidth(localStrokeWidth);
            mHWInfo.setStrokeHeight(localStrokeHeight);
            // A target height above 0 wins; otherwise cutStrokeHeight picks the padded stroke
            // height, and if it is false the full height is used. For example, with target -1, cut
            // true and a padded stroke height of 134, the canvas is 134 high.
            int canvasHeight;
            // 设置了目标高度时使用目标高度
            if (mHWInfo.getTargetHeight() > 0) {
                canvasHeight = mHWInfo.getTargetHeight();
            } else if (mIsCutStrokeHeight){
                // 文字内容裁剪到文字范围
                canvasHeight = localStrokeHeight;
            } else {
                // 文字内容与画布一样高
                canvasHeight = localHeight;
            }
            // The canvas is always as wide as localWidth, and a later range event replaces it.
            mHWInfo.setHandWritingCanvas(new HandWritingCanvas(localWidth, canvasHeight));
            HWLogUtils.d(TAG, "[" +
                        "localWidth=" + localWidth +
                        ", localHeight=" + localHeight +
                        ", localStrokeWidth=" + localStrokeWidth +
                        ", localStrokeHeight=" + localStrokeHeight +
                        "]");
        }

        @Override
        public void onStartParseStrokePath(int pathIndex, String path) {
            // A fresh PathInfo with an empty point list for every path, so that points from
            // earlier paths never carry over.
            mTempPathInfo = new PathInfo();
            mTempPathInfo.pointsList = new ArrayList<>();

        }

        @Override
        public void onStrokePathDrawType(int pathIndex, int drawType) {
            mTempPathInfo.drawType = drawType;
        }

        @Override
        public void onStrokePathColor(int pathIndex, int color) {
            mTempPathInfo.color = color;
        }

        @Override
        public void onStrokePoint(int pathIndex, int index, float x, float y, float pressure) {
            ConfigureHelper helper = mHWInfo.getHelper();
            // x and y go through the helper to local units, while pressure is kept as parsed.
            PointInfo pointInfo = new PointInfo(helper.toLocal(x), helper.toLocal(y), pressure);
            pointInfo.index = index;
            mTempPathInfo.pointsList.add(pointInfo);
        }

        @Override
        public void onStrokePathRange(int pathIndex, float left, float top, float right, float bottom) {
            ConfigureHelper helper = mHWInfo.getHelper();
            // The bounds use toLocal, whereas the paint size threshold below uses toLocalFloat.
            mTempPathInfo.left = helper.toLocal(left);
            mTempPathInfo.top = helper.toLocal(top);
            mTempPathInfo.right = helper.toLocal(right);
            mTempPathInfo.bottom = helper.toLocal(bottom);
        }

        @Override
        public void onStrokePathPaintSizeThreshold(int pathIndex, float paintSizeThreshold) {
            ConfigureHelper helper = mHWInfo.getHelper();
            mTempPathInfo.paintSizeThreshold = helper.toLocalFloat(paintSizeThreshold);
        }

        @Override
        public void onStrokePathStrokeType(int pathIndex, int strokeType) {
            mTempPathInfo.strokeType = strokeType;
        }

        @Override
        public void onEndParseStrokePath(int pathIndex, String path) {
            // An end event with no preceding start is ignored.
            if (mTempPathInfo == null) {
                return;
            }

            mTempPathInfo.path = path;

            //Generate Path to canvas.
            if (mHWInfo.getHandWritingCanvas() != null) {
                HWInfo hwInfo = mHWInfo;
                PathInfo tempPathInfo = mTempPathInfo;
                drawPathInfo(hwInfo, tempPathInfo, PaintUtils.getPathPaintFromPathInfo(mPaint, tempPathInfo, false));
            } else {
                HWLogUtils.e(TAG, "hwInfo.getHandWritingCanvas() == NULL！");
            }

            // The list is created on the first path and then keeps the paths in parse order.
            List<PathInfo> pathsList = mHWInfo.getPathsList();
            if (pathsList == null) {
                pathsList = new ArrayList<>();
                mHWInfo.setPathsList(pathsList);
            }
            pathsList.add(mTempPathInfo);
        }
    }


    /**
     * Minimal drawable config: the axis unit and the canvas are read from hwInfo on each call,
     * range updates are dropped, and all four limits report -1.
     */
    static class HWGeneratorConfig implements HWDrawableConfig {

        HWInfo hwInfo;

        public HWGeneratorConfig(HWInfo hwInfo) {
            this.hwInfo = hwInfo;
        }

        @Override
        public int getAxisUnit() {
            return hwInfo.getAxisUnit();
        }

        @Override
        public void updateRange(float left, float top, float right, float bottom) {
            //implement do nothing.
        }

        @Override
        public HandWritingCanvas getHandWritingCanvas() {
            return hwInfo.getHandWritingCanvas();
        }

        /**
         * All four limit getters return -1.
         */
        @Override
        public int getBottomLimit() {
            return -1;
        }

        @Override
        public int getLeftLimit() {
            return -1;
        }

        @Override
        public int getRightLimit() {
            return -1;
        }

        @Override
        public int getTopLimit() {
            return -1;
        }

    }
}
