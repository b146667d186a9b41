/*
 * Parses and rebuilds handwriting stroke strings made of a header, a separator and a path list.
 * The header is "w,h,strokeW,strokeH&version@threshold@density", as wrapStrokes writes it; paths
 * are separated by "=", each holding "#"-separated fields whose points are ";"-separated
 * "x,y,pressure" triples. getStrokePointsIndex finds where the header ends, then nested
 * splitString passes walk each level and report fields to callbacks in text order. The inner
 * callback classes fill StrokeInfo or StrokePathInfo objects, or re-emit scaled path text into a
 * StringBuilder.
 */
package com.pelnotor.xh_handwriting.inner;

import android.text.TextUtils;

import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔画辅助工具
 */
public class StrokeTools {
    /**
     * Matches the -1 that String.indexOf returns when nothing is found, so indexOf results can be
     * compared with it directly.
     */
    private static final int DEFAULT_ERROR = -1;

    /**
     * Static helpers only; no instances.
     */
    private StrokeTools() {
    }

    /**
     * 从左至右，从上至下遍历字符串 <br/>
     * 获得指定字符串的范围
     *
     * @param text        带查找的字符串
     * @param splitStr    指定的字符串分割字符串
     * @param splitResult 返回遍历结果的回调
     */
    public static void splitString(String text, String splitStr, SplitCallback splitResult) {
        // Every call reports at least one segment: an empty text yields one empty segment, and a
        // trailing separator yields an empty last one. For "a,b," split on "," the callback gets
        // (0,"a"), (1,"b") and (2,"").
        int offset = splitStr.length();//分割字符的长度
        int length = text.length();

        int start = 0;
        int end;
        int rowIndex = 0;
        do {
            end = text.indexOf(splitStr, start);
            if (end == -1) {
                end = length;
            }
            String subStr = text.substring(start, end);
            if (splitResult != null) {
                splitResult.onSplit(rowIndex, subStr);
            }
            // Skips past the whole separator; the loop stops once a search has run to the end of
            // the text.
            start = end + offset;
            rowIndex++;
        } while (end != length);
    }

    /**
     * 获取笔画头部与笔画路径之间分隔符的位置，找不到时返回 -1
     */
    private static int getStrokePointsIndex(String str) {
        if (TextUtils.isEmpty(str)) {
            return DEFAULT_ERROR;
        }
        int autographIndex = str.lastIndexOf("@");
        int sharpIndex = str.indexOf("#");
        if (autographIndex != DEFAULT_ERROR && sharpIndex != DEFAULT_ERROR && autographIndex < sharpIndex) {
            String densityStr = str.substring(autographIndex + 1, sharpIndex);
            if (densityStr.contains("=")) {
                return str.indexOf("=");
            } else {
                return autographIndex;
            }
        }
        return DEFAULT_ERROR;
    }

    /**
     * 解析笔画
     *
     * @param strokes  笔画
     * @param callback 回调
     * @return 是否为可解析的笔画
     */
    public static boolean parseStroke(String strokes, StrokeCallback callback) {
        // All header callbacks run before any path callback, and the callback must serve both
        // kinds because it is passed to both parsers.
        int index = getStrokePointsIndex(strokes);
        if (index != DEFAULT_ERROR) {
            String header = strokes.substring(0, index);
            String strStrokePoint = strokes.substring(index + 1);

            parseStrokeHeader(header, callback);
            parseStrokePaths(strStrokePoint, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns everything before the separator, or the input unchanged when no separator is found.
     */
    public static String getStrokeHeader(String strokes) {
        int index = getStrokePointsIndex(strokes);
        if (index != DEFAULT_ERROR) {
            return strokes.substring(0, index);
        } else {
            return strokes;
        }
    }

    /**
     * Returns the text after the separator, or the whole input when none is found.
     */
    public static String getStrokePaths(String strokes) {
        int index = getStrokePointsIndex(strokes);
        if (index != DEFAULT_ERROR) {
            return strokes.substring(index + 1);
        } else {
            return strokes;
        }
    }

    /**
     * The range part before "&" is held until the attribute part arrives, so the attribute
     * callbacks fire before onStrokeRange. Without an "&", neither is reported, and parts after
     * the second are ignored.
     */
    private static void parseStrokeHeader(String header, final StrokeHeaderCallback callback) {
        splitString(header, "&", new SplitCallback() {
            private String mRangeStr;

            @Override
            public void onSplit(int index, String subString) {
                switch (index) {
                    case 0:
                        mRangeStr = subString;
                        break;
                    case 1:
                        parseStrokeHeaderAttrs(subString, callback);
                        parseStrokeHeaderRange(mRangeStr, callback);
                        break;
                }
            }
        });
    }

    /**
     * The fields are version, paint size threshold and density, in that order; a missing field is
     * not reported, so a header without density leaves the receiver's density untouched.
     */
    private static void parseStrokeHeaderAttrs(String attrs, final StrokeHeaderCallback callback) {
        splitString(attrs, "@", (index, subString) -> {
            switch (index) {
                case 0:
                    if (callback != null) {
                        callback.onStrokeVersion(subString);
                    }
                    break;
                case 1:
                    if (callback != null) {
                        // Unlike the other fields, the threshold is parsed with -1f passed as a
                        // second argument.
                        callback.onHeaderStrokePaintSizeThreshold(HandWritingCacheUtils.toFloat(subString, -1f));
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onStrokeDensity(HandWritingCacheUtils.toFloat(subString));
                    }
                    break;
            }
        });
    }

    /**
     * Single-element arrays let the lambda write results, since captured locals must be
     * effectively final. onStrokeRange always fires, and fields absent from the text stay 0.
     */
    private static void parseStrokeHeaderRange(String range, final StrokeHeaderCallback callback) {
        float[] hwWidth = new float[1];
        float[] hwHeight = new float[1];
        float[] strokeWidth = new float[1];
        float[] strokeHeight = new float[1];
        splitString(range, ",", (index, subString) -> {
            switch (index) {
                case 0:
                    hwWidth[0] = HandWritingCacheUtils.toFloat(subString);
                    break;
                case 1:
                    hwHeight[0] = HandWritingCacheUtils.toFloat(subString);
                    break;
                case 2:
                    strokeWidth[0] = HandWritingCacheUtils.toFloat(subString);
                    break;
                case 3:
                    strokeHeight[0] = HandWritingCacheUtils.toFloat(subString);
                    break;
            }
        });
        if (callback != null) {
            callback.onStrokeRange(hwWidth[0], hwHeight[0], strokeWidth[0], strokeHeight[0]);
        }
    }

    private static void parseStrokePaths(String strokePoints, final StrokePathCallback callback) {
        // Segments of zero or one character, such as the empty one after a trailing "=", are
        // skipped. rowIndex still counts them, so the reported path indices can have gaps.
        splitString(strokePoints, "=", (rowIndex, subString) -> {
            if (subString.length() <= 1) {
                return;
            }
            // The start and end calls bracket all field callbacks of one path.
            if (callback != null) {
                callback.onStartParseStrokePath(rowIndex, subString);
            }
            parseStrokePath(rowIndex, subString, callback);
            if (callback != null) {
                callback.onEndParseStrokePath(rowIndex, subString);
            }
        });
    }

    private static void parseStrokePath(int rowsIndex, String strokePath, StrokePathCallback callback) {
        // The fields come in this order: draw type, color, points, bounds, paint size threshold,
        // stroke type. A shorter path reports only the fields it has, and extra fields are
        // ignored.
        splitString(strokePath, "#", (index, subString) -> {
            switch (index) {
                case 0:
                    if (callback != null) {
                        callback.onStrokePathDrawType(rowsIndex, HandWritingCacheUtils.cachedToInt(subString));
                    }
                    break;
                case 1:
                    if (callback != null) {
                        callback.onStrokePathColor(rowsIndex, HandWritingCacheUtils.cachedToInt(subString));
                    }
                    break;
                case 2:
                    parseStrokePoints(rowsIndex, subString, callback);
                    break;
                case 3:
                    parseStrokePathRange(rowsIndex, subString, callback);
                    break;
                case 4:
                    if (callback != null) {
                        callback.onStrokePathPaintSizeThreshold(rowsIndex, HandWritingCacheUtils.toFloat(subString));
                    }
                    break;
                case 5:
                    if (callback != null) {
                        callback.onStrokePathStrokeType(rowsIndex, HandWritingCacheUtils.cachedToInt(subString));
                    }
            }
        });
    }


    private static void parseStrokePoints(int rowsIndex, String strokePoints, final StrokePointCallback callback) {
        // Each ";"-separated entry is one point; both the outer path index and the point's
        // position within the path are passed on.
        splitString(strokePoints, ";", (rowIndex, subString) -> parseStrokePoint(rowsIndex, rowIndex, subString, callback));
    }

    private static void parseStrokePoint(int rowsIndex, int rowIndex, String point, StrokePointCallback callback) {
        float[] strokeX = new float[1];
        float[] strokeY = new float[1];
        float[] pressure = new float[1];
        // Entries are "x,y,pressure"; a missing y or pressure stays 0, because the callback still
        // fires.
        splitString(point, ",", (index, subString) -> {
            switch (index) {
                case 0:
                    strokeX[0] = HandWritingCacheUtils.toFloat(subString);
                    break;
                case 1:
                    strokeY[0] = HandWritingCacheUtils.toFloat(subString);
                    break;
                case 2:
                    pressure[0] = HandWritingCacheUtils.cachedToFloat(subString);
                    break;
            }
        });
        if (callback != null) {
            callback.onStrokePoint(rowsIndex, rowIndex, strokeX[0], strokeY[0], pressure[0]);
        }
    }

    private static void parseStrokePathRange(int rowsIndex, String range, StrokePathCallback callback) {
        float[] left = new float[1];
        float[] right = new float[1];
        float[] top = new float[1];
        float[] bottom = new float[1];
        // The text order is left, top, right, bottom, the same order StrokeInfoAppendInner writes.
        splitString(range, ",", (index, subString) -> {
            float val = HandWritingCacheUtils.toFloat(subString);
            switch (index) {
                case 0:
                    left[0] = val;
                    break;
                case 1:
                    top[0] = val;
                    break;
                case 2:
                    right[0] = val;
                    break;
                case 3:
                    bottom[0] = val;
                    break;
            }
        });
        if (callback != null) {
            callback.onStrokePathRange(rowsIndex, left[0], top[0], right[0], bottom[0]);
        }
    }

    /**
     * The version is formatted with String.valueOf, so 1.0f is written as "1.0".
     */
    public static String wrapStrokes(int width, int height, int strokeWidth, int strokeHeight, float
            version, float paintSizeThreshold, float density, String strokes) {
        return wrapStrokes(width, height, strokeWidth, strokeHeight, String.valueOf(version), paintSizeThreshold, density, strokes);
    }

    public static String wrapStrokes(int width, int height, int strokeWidth, int strokeHeight, String
            version, float paintSizeThreshold, float density, String strokes) {
        return width + "," + height + "," + strokeWidth + "," + strokeHeight +
                "&" + version + "@" + paintSizeThreshold + "@" + density + strokes;
    }

    /**
     * Returns null for an empty array; entries that are not stroke strings are dropped, so the
     * list can be shorter than the array.
     */
    public static List<StrokeInfo> strokesToStrokeInfoList(String[] textArray) {
        if (Utils.isArrayEmpty(textArray)) {
            return null;
        }
        List<StrokeInfo> list = new ArrayList<>(textArray.length);

        for (String s : textArray) {
            StrokeInfo strokeInfo = getStrokeInfo(s);
            if (strokeInfo != null) {
                list.add(strokeInfo);
            }
        }
        return list;
    }

    /**
     * Parses only the header; the path text after the separator is kept raw in strokes for later
     * parsing.
     */
    public static StrokeInfo getStrokeInfo(String strokes) {
        int index = getStrokePointsIndex(strokes);
        if (index != DEFAULT_ERROR) {
            StrokeInfo info = new StrokeInfo();
            String headContent = strokes.substring(0, index);
            parseStrokeHeader(headContent, new StrokeInfoHeaderInner(info));
            info.strokes = strokes.substring(index + 1);
            return info;
        }
        return null;

    }

    public static StrokePathInfo getStrokePathInfo(String strokes) {
        int index = getStrokePointsIndex(strokes);
        if (index != DEFAULT_ERROR) {
            StrokePathInfo info = new StrokePathInfo();
            String headContent = strokes.substring(0, index);
            // The header must be parsed first, because StrokePathInfoInner reads strokeDensity in
            // its constructor; parsing the paths earlier would convert points before the density
            // had been read from the header.
            parseStrokeHeader(headContent, new StrokeInfoHeaderInner(info));
            info.strokes = strokes.substring(index + 1);
            parseStrokePaths(info);
            return info;
        }
        return null;
    }

    public static boolean isStroke(String strokes) {
        return !TextUtils.isEmpty(strokes) && getStrokePointsIndex(strokes) != DEFAULT_ERROR;
    }

    private static void parseStrokePaths(StrokePathInfo strokePathInfo) {
        parseStrokePaths(strokePathInfo.strokes, new StrokePathInfoInner(strokePathInfo));
    }

    /**
     * Builds one PathInfo per path: it is created on start, filled by the field callbacks and
     * appended to the StrokePathInfo's list on end. Coordinates, bounds and threshold are
     * converted through a ConfigureHelper set to the stroke density; draw type, color, stroke type
     * and pressure are stored as read.
     */
    static class StrokePathInfoInner implements StrokePathCallback {
        protected ConfigureHelper mHelper = new ConfigureHelper();
        protected PathInfo mTempPathInfo;
        protected StrokePathInfo mStrokePathInfo;

        public StrokePathInfoInner(StrokePathInfo strokePathInfo) {
            mStrokePathInfo = strokePathInfo;
            mHelper.setStrokesDensity(strokePathInfo.strokeDensity);
        }

        @Override
        public void onStartParseStrokePath(int index, String pathStr) {
            // A fresh PathInfo is made for each path; every field callback for the path writes
            // into it and relies on parseStrokePaths calling this first.
            mTempPathInfo = new PathInfo();
            mTempPathInfo.pointsList = new ArrayList<>();
        }

        @Override
        public void onStrokePathDrawType(int index, int drawType) {
            mTempPathInfo.drawType = drawType;
        }

        @Override
        public void onStrokePathColor(int index, int color) {
            mTempPathInfo.color = color;
        }

        @Override
        public void onStrokePoint(int pathIndex, int pointIndex, float strokeX, float strokeY, float
                pressure) {
            // Uses the three-argument constructor, so the converted coordinates are not rounded to
            // two decimals as the two-argument one would round them.
            PointInfo pointInfo = new PointInfo(mHelper.toLocal(strokeX), mHelper.toLocal(strokeY), pressure);
            pointInfo.index = pointIndex;
            mTempPathInfo.pointsList.add(pointInfo);
        }

        @Override
        public void onStrokePathRange(int index, float left, float top, float right, float bottom) {
            mTempPathInfo.left = mHelper.toLocal(left);
            mTempPathInfo.top = mHelper.toLocal(top);
            mTempPathInfo.right = mHelper.toLocal(right);
            mTempPathInfo.bottom = mHelper.toLocal(bottom);
        }

        @Override
        public void onStrokePathPaintSizeThreshold(int index, float paintSizeThreshold) {
            mTempPathInfo.paintSizeThreshold = mHelper.toLocalFloat(paintSizeThreshold);
        }

        @Override
        public void onStrokePathStrokeType(int index, int strokeType) {
            mTempPathInfo.strokeType = strokeType;
        }

        @Override
        public void onEndParseStrokePath(int index, String pathStr) {
            if (mTempPathInfo == null) {
                return;
            }
            mTempPathInfo.path = pathStr;
            // The list is created lazily on the first completed path and then shared by all later
            // paths; pathStr keeps the raw text of this path.
            List<PathInfo> pointsList = mStrokePathInfo.getPathInfoList();
            if (pointsList == null) {
                pointsList = new ArrayList<>();
                mStrokePathInfo.setPathInfoList(pointsList);
            }
            pointsList.add(mTempPathInfo);
            // Cleared so that an end call without a new start adds nothing.
            mTempPathInfo = null;
        }
    }

    /**
     * Copies header fields into a StrokeInfo; it also fills a StrokePathInfo, which
     * getStrokePathInfo passes in.
     */
    static class StrokeInfoHeaderInner implements StrokeHeaderCallback {
        private StrokeInfo mStrokeInfo;

        public StrokeInfoHeaderInner(StrokeInfo strokeInfo) {
            mStrokeInfo = strokeInfo;
        }

        @Override
        public void onStrokeVersion(String version) {
            mStrokeInfo.strokeVersion = HandWritingCacheUtils.cachedToFloat(version);
        }

        @Override
        public void onHeaderStrokePaintSizeThreshold(float paintSizeThreshold) {
            mStrokeInfo.paintSizeThreshold = paintSizeThreshold;
        }

        @Override
        public void onStrokeDensity(float strokeDensity) {
            // A zero density, for example from a density field that parses to 0, becomes 1.
            mStrokeInfo.strokeDensity = strokeDensity == 0 ? 1 : strokeDensity;
        }

        @Override
        public void onStrokeRange(float hwWidth, float hwHeight, float strokeWidth, float strokeHeight) {
            // The height is the larger of the two heights: hwHeight 200 and strokeHeight 300 give
            // a height of 300. The int casts truncate, so 199.9 becomes 199.
            final float mHeight = strokeHeight > hwHeight ? strokeHeight : hwHeight;
            mStrokeInfo.width = (int) hwWidth;
            mStrokeInfo.height = (int) mHeight;

            mStrokeInfo.strokeWidth = (int) strokeWidth;
            mStrokeInfo.strokeHeight = (int) strokeHeight;
        }

    }

    /**
     * Re-emits path text with each path prefixed by "=", multiplying points and bounds by
     * mScaleOffset and rounding them to whole numbers; for example, 10.4 at scale 1.5 becomes
     * Math.round(15.6) = 16. Pressure, draw type, color and stroke type are written unscaled.
     */
    static class StrokeInfoAppendInner implements StrokePathCallback {
        private StringBuilder mSb;
        private StrokeInfo mStrokeInfo;
        private float mScaleOffset;

        public StrokeInfoAppendInner(StringBuilder sb, StrokeInfo strokeInfo, float offset) {
            mSb = sb;
            mStrokeInfo = strokeInfo;
            mScaleOffset = offset;
        }

        @Override
        public void onStartParseStrokePath(int index, String pathStr) {
            mSb.append("=");
        }

        @Override
        public void onStrokePathDrawType(int index, int drawType) {
            mSb.append(drawType).append("#");
        }

        @Override
        public void onStrokePathColor(int index, int color) {
            mSb.append(color).append("#");
        }

        @Override
        public void onStrokePoint(int pathIndex, int pointIndex, float strokeX, float strokeY, float pressure) {
            mSb.append(Math.round(strokeX * mScaleOffset)).append(",");
            mSb.append(Math.round(strokeY * mScaleOffset)).append(",");
            // Each point ends with ";"; the range callback later overwrites the last one.
            mSb.append(pressure).append(";");
        }

        @Override
        public void onStrokePathRange(int index, float left, float top, float right, float bottom) {
            // Replaces the ";" after the final point with the "#" that closes the point list.
            // parseStrokePoints always reports at least one point, so that ";" is present whenever
            // a bounds field follows.
            mSb.replace(mSb.length() - 1, mSb.length(), "#");
            mSb.append(Math.round(left * mScaleOffset)).append(",");
            mSb.append(Math.round(top * mScaleOffset)).append(",");
            mSb.append(Math.round(right * mScaleOffset)).append(",");
            mSb.append(Math.round(bottom * mScaleOffset)).append("#");
        }

        @Override
        public void onStrokePathPaintSizeThreshold(int index, float paintSizeThreshold) {
            // Written right after the "#" that ends the bounds, with keepDecimalPoint given 2.
            mSb.append(HandWritingCacheUtils.keepDecimalPoint(paintSizeThreshold * mScaleOffset, 2));
        }

        @Override
        public void onStrokePathStrokeType(int index, int strokeType) {
            mSb.append("#").append(strokeType);
        }

        @Override
        public void onEndParseStrokePath(int index, String pathStr) {
            // If the text still ends with "#", the path had no threshold of its own, so the header
            // threshold, scaled the same way, fills that slot. For example,
            // "=0#-1#20,40,0.5#20,40,20,40#" gets the header value appended.
            final int lastIndexOf = mSb.lastIndexOf("#");
            if (lastIndexOf == mSb.length() - 1) {
                mSb.append(HandWritingCacheUtils.keepDecimalPoint(mStrokeInfo.paintSizeThreshold * mScaleOffset, 2));
            }
        }
    }

    /**
     * Appends the rescaled path text to the caller's builder; nothing is written when
     * strokeInfo.strokes is empty.
     */
    public static void updateStrokeInfo(final StringBuilder sb, final StrokeInfo strokeInfo, float
            scaleOffset) {
        if (TextUtils.isEmpty(strokeInfo.strokes)) {
            return;
        }
        parseStrokePaths(strokeInfo.strokes, new StrokeInfoAppendInner(sb, strokeInfo, scaleOffset));

    }
}
