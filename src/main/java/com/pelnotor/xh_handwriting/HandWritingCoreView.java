/*
 * Implements a handwriting View that turns touches into pen strokes, geometric shapes, eraser
 * passes and area erase, copy or cut operations. It keeps the committed paths in mPathsList,
 * mirrors them into a cached HandWritingCanvas and serializes them into a separator-delimited
 * stroke string. Touch events pass from onTouchEvent through handleTouchEvent, which dispatches by
 * the current action type to the record* methods (data) and the touch* methods (live drawing
 * through per-type drawables from the configured factory). Finished paths are serialized by
 * updatePathInfo, stored, and logged in an undo chain that backward and forward walk. Restores
 * either parse a stroke string through StrokeTools with an HWStrokeCallbackInner or adopt paths or
 * an HWInfo directly. The cache canvas exists only once width and height are known, so a string
 * restored earlier is kept and replayed after creation.
 */
package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseEditDrawable;
import com.pelnotor.xh_handwriting.core.drawable.HWDrawableConfig;
import com.pelnotor.xh_handwriting.inner.ArcPathInfo;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.inner.StrokeCallback;
import com.pelnotor.xh_handwriting.inner.StrokeTools;
import com.pelnotor.xh_handwriting.listener.IEditableListener;
import com.pelnotor.xh_handwriting.listener.OnGestureListener;
import com.pelnotor.xh_handwriting.math.MathArithmetic;
import com.pelnotor.xh_handwriting.utils.BitmapUtils;
import com.pelnotor.xh_handwriting.utils.ConfigureHelper;
import com.pelnotor.xh_handwriting.utils.DebugLog;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements HWDrawableConfig, so drawables obtain the drawing limits, axis unit, cache canvas and
 * touch bounds from this view through getLeftLimit, getAxisUnit, getHandWritingCanvas and
 * updateRange below.
 */
public class HandWritingCoreView extends View implements HWDrawableConfig {
    private static final String TAG = "HandWritingCoreView";

    private static final String TAG_TOUCH = "hw-touch";

    public static final String STROKE_SEPARATOR_HEADER_ATTR = "@";
    public static final String STROKE_SEPARATOR_HEADER = "&";

    public static final String STROKE_SEPARATOR_PATH = "="; //    “=”用于每条路径之间的分隔
    public static final String STROKE_SEPARATOR_PATH_INNER = "#";// "#"用于路径内的参数分隔，包括类型、颜色等
    public static final String STROKE_SEPARATOR_POINTS = ";"; //   “;”用于每个点之间的分隔；
    public static final String STROKE_SEPARATOR_POINT = ",";   //  “，”用于每个点参数之间的分隔，即x坐标与y坐标之间的分隔；

    /**
     * Two-finger eraser gate: the second finger must land within 200 px of the first, in adapted
     * event coordinates, and within 100 ms of the gesture's down time (see ACTION_POINTER_DOWN).
     */
    private static final int sTwoFingerDistanceThreshold = 200;
    private static final int sTwoFingerDelayMillisThreshold = 100;

    protected HWConfig mHWConfig = new HWConfig();
    /**
     * Whether moves in the current gesture still go to the drawing handlers; a refused second
     * finger clears it, and the next down or normal up sets it again.
     */
    protected boolean mIsDispatch;
    /**
     * Selects the coordinate space for serialization: local mode writes view pixels and the device
     * density, otherwise values are converted through mHelper to stroke units and the strokes
     * density is written.
     */
    protected boolean mIsLocalMode;
    /**
     * Dirty flag for the cached stroke text in mOldStrokes; set by every change to the paths,
     * cleared only by a non-forced getStrokes.
     */
    protected boolean mIsStrokesChanged;
    protected int mWidth;
    protected int mHeight;

    /**
     * Extent of the written content: the right-most and bottom-most path bounds, with
     * HWGlobalConfig.DEF_OTHER_LENGTH added to the height; listToStrokes recomputes it, while
     * restores only grow it.
     */
    protected int mStrokeWidth;
    protected int mStrokeHeight;
    protected HandWritingCanvas mHandWritingCanvas;
    protected Paint mPaint;

    /**
     * Set once a cache canvas has been created; volatile so isHWCInitFinished can be polled from
     * other threads.
     */
    protected volatile boolean mIsHWCInitFinished;

    /**
     * Known-size constructor: it sets its own layout params and creates the cache canvas at once,
     * so restores work before layout; the attribute-based constructors wait for onLayout to create
     * the canvas.
     */
    public HandWritingCoreView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "constructor >>> context = [" + context + "], width = [" + width + "], height = [" + height + "]");
        }
        super.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        initCore(false, false);
        initHandWritingCanvas();
    }

    /**
     * Main constructor; isAsync makes layout-driven redraws go through the shared worker thread
     * instead of running inline.
     */
    public HandWritingCoreView(Context context, AttributeSet attrs, int defStyleAttr, boolean isLocalMode, boolean isAsync) {
        super(context, attrs, defStyleAttr);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "constructor >>> context = [" + context + "], attrs = [" + attrs + "], defStyleAttr = [" + defStyleAttr + "]");
        }
        initCore(isLocalMode, isAsync);
    }

    public HandWritingCoreView(Context context, boolean isLocalMode) {
        this(context, isLocalMode, false);
    }

    public HandWritingCoreView(Context context, boolean isLocalMode, boolean isAsync) {
        this(context, null, 0, isLocalMode, isAsync);
    }

    public HandWritingCoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWritingCoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, false, false);
    }

    /**
     * Creates the cache canvas for the current size. Returns false when either dimension is zero
     * or negative, or when the existing canvas already has this size; returns true when a new
     * canvas was made, and in that case also replays a restore deferred for lack of a canvas.
     */
    private boolean initHandWritingCanvas() {

        if (mWidth <= 0 || mHeight <= 0) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.e(TAG, "mWidth or mHeight is 0!!!");
            }
            return false;
        }

        if (mHandWritingCanvas != null && mHandWritingCanvas.width == mWidth && mHandWritingCanvas.height == mHeight) {
            return false;
        }

        initCreateHWC(mWidth, mHeight);
        //执行还原笔迹
        if (mRestoreToImageRunnable != null){
            this.post(mRestoreToImageRunnable);
            HWLogUtils.w(TAG, "!!! post(mRestoreToImageRunnable); !!!");
            mRestoreToImageRunnable = null;
        }
        mIsHWCInitFinished = true;
        return true;
    }

    //初始化那个画板
    protected void initCreateHWC(int width, int height) {
        // Subclasses may override to supply another canvas; the old canvas object is simply
        // replaced, and onLayout redraws the path list into the new one.
        mHandWritingCanvas = new HandWritingCanvas(width, height);
    }

    /**
     * Grid unit handed to drawables via getAxisUnit; initCore replaces this default with 50 dp in
     * pixels, e.g. density 2.0 gives 100.
     */
    protected int mAxisUnit = 50;

    /**
     * Sets up the pen and geometry paints, axis unit and eraser radius. With isAsync, the static
     * worker thread is started by the first async instance only, because its state is NEW just
     * once, and the Handler on its looper is shared by all instances; each instance gets its own
     * mark counter and redraw runnable.
     */
    private void initCore(boolean isLocalMode, boolean isAsync) {
        mIsLocalMode = isLocalMode;
        mIsAsync = isAsync;

        mPaint = PaintUtils.getNewPathPaint();

        mGeometryPaint = PaintUtils.getNewPathPaint();

        setAxisUnit((int) (mHelper.getDensity() * 50f));

        resetEraserHalf();

        if (mIsAsync) {
            if (sHandlerThread.getState() == Thread.State.NEW) {
                sHandlerThread.start();
                sAsyncWorker = new Handler(sHandlerThread.getLooper());
            }

            mReDrawMark = new AtomicInteger();
            mReDrawStrokesRunnable = new ReDrawStrokesRunnable();
        }
    }

    /**
     * Only logs the measure specs in debug builds; sizing itself is left to View.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (HandWritingViewHelper.DEBUG) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            HWLogUtils.i(TAG, "widthMeasureSpec = [widthMode : " + Utils.getModeStr(widthMode) + ", widthSize : " + widthSize
                    + "], heightMeasureSpec = [heightMode : " + Utils.getModeStr(heightMode) + ", heightSize : " + heightSize + "]");
        }
    }

    /**
     * Only a changed layout resizes: width and height come from the laid-out bounds, and the
     * getStrokes length limit becomes width times height characters (1080 x 1920 gives 2,073,600).
     * The paths are redrawn only when a new cache canvas was actually created.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "onLayout() >>> changed:" + changed + ", width:" + getWidth() + ", height:" + getHeight());
        }
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            mStrokesThreshold = mWidth * mHeight;
            boolean isCanvasCreated = initHandWritingCanvas();
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "initHandWritingCanvas() == " + isCanvasCreated);
            }
            if (isCanvasCreated) {
                if (mIsAsync) {
                    asyncReDrawStrokes();
                } else {
                    reDrawStrokes();
                }
            }
        }
    }

    /**
     * Feeds an outside event into the touch logic without the intercept handling: coordinates go
     * through mHelper conversion, and neither the view offset nor the stroke-length check applies.
     */
    public boolean pourIntoTouchEvent(MotionEvent event) {
        return handleTouchEvent(event, false, 0f, 0f);
    }

    /**
     * One instance per view is reused for every async request; its mark records which request it
     * stands for, and run compares it with the counter.
     */
    private class ReDrawStrokesRunnable implements Runnable {
        volatile int mark;

        /**
         * Synchronized setter paired with the volatile field, so the worker thread sees the newest
         * mark.
         */
        public synchronized void updateMark(int mark) {
            this.mark = mark;
        }

        @Override
        public void run() {
            // Runs on the worker thread. A mark that differs from the counter means a newer
            // request superseded this one. The redraw itself is posted to the UI thread, which
            // owns the path list and the cache canvas.
            if (mark == mReDrawMark.get()) {
                post(() -> {
                    reDrawStrokes();
                    invalidate();
                });
            } else {
                HWLogUtils.w(TAG, "mark != mReDrawMark.get()，忽略该次绘制！");
            }
        }
    }

    /**
     * Factory hook for the parse callback; subclasses can return a subclass of
     * HWStrokeCallbackInner to observe each parsed path through onEndPathInfo.
     */
    protected HWStrokeCallbackInner initStrokeCallback(boolean isAppend) {
        return new HWStrokeCallbackInner(isAppend);
    }

    /**
     * Receives parse events from StrokeTools.parseStroke and rebuilds PathInfo objects, converting
     * coordinates to local pixels with mHelper. A path's attribute and point callbacks write into
     * the object onStartParseStrokePath creates, so that call must come first;
     * onEndParseStrokePath then stores and draws it.
     */
    public class HWStrokeCallbackInner extends StrokeCallback {

        private final boolean mIsAppend;
        /**
         * Own paint, so restored paths are drawn without changing the view's pen paint.
         */
        Paint mPaint;
        PathInfo mTempPathInfo;
        /**
         * Header paint size, kept in stroke units until the density is known; -1 means no header
         * value arrived.
         */
        float strokesPaintSizeThreshold = -1f;

        public HWStrokeCallbackInner(boolean isAppend) {
            mPaint = PaintUtils.getNewPathPaint();
            mIsAppend = isAppend;
        }

        @Override
        public void onStrokeVersion(String version) {
            if (HandWritingViewHelper.DEBUG)
                HWLogUtils.i(TAG, "STROKE_VERSION >>> " + version);
        }

        @Override
        public void onHeaderStrokePaintSizeThreshold(float paintSizeThreshold) {
            strokesPaintSizeThreshold = paintSizeThreshold;
        }

        /**
         * The header paint size is applied only if onHeaderStrokePaintSizeThreshold ran before
         * this call; the converted value replaces mPaintSizeThreshold, which restoreStroke puts
         * back after parsing.
         */
        @Override
        public void onStrokeDensity(float strokeDensity) {
            mHelper.setStrokesDensity(strokeDensity);

            if (strokesPaintSizeThreshold != -1f) {
                mPaintSizeThreshold = mHelper.toLocalFloat(strokesPaintSizeThreshold);
            }
        }

        @Override
        public void onStrokeRange(float hwWidth, float hwHeight, float strokeWidth, float strokeHeight) {
            restoreStrokesRange(hwWidth, hwHeight, strokeWidth, strokeHeight);
        }

        @Override
        public void onStartParseStrokePath(int pathIndex, String path) {
            mTempPathInfo = new PathInfo();
            mTempPathInfo.pointsList = new ArrayList<>();
        }

        @Override
        public void onStrokePathDrawType(int pathIndex, int pathDrawType) {
            mTempPathInfo.drawType = pathDrawType;
        }

        @Override
        public void onStrokePathColor(int pathIndex, int pathColor) {
            mTempPathInfo.color = pathColor;
        }

        @Override
        public void onStrokePoint(int pathIndex, int pointIndex, float strokeX, float strokeY, float pressure) {
            // Positions are converted to local pixels while pressure is kept as parsed; the index
            // keeps the point's position within its path.
            PointInfo info = new PointInfo(mHelper.toLocal(strokeX), mHelper.toLocal(strokeY), pressure);
            info.index = pointIndex;
            mTempPathInfo.pointsList.add(info);

        }

        @Override
        public void onStrokePathRange(int pathIndex, float pathLeft, float pathTop, float pathRight, float pathBottom) {
            mTempPathInfo.left = mHelper.toLocal(pathLeft);
            mTempPathInfo.top = mHelper.toLocal(pathTop);
            mTempPathInfo.right = mHelper.toLocal(pathRight);
            mTempPathInfo.bottom = mHelper.toLocal(pathBottom);
        }

        @Override
        public void onStrokePathPaintSizeThreshold(int pathIndex, float paintSizeThreshold) {
            mTempPathInfo.paintSizeThreshold = mHelper.toLocalFloat(paintSizeThreshold);
        }

        @Override
        public void onStrokePathStrokeType(int pathIndex, int pathStrokeType) {
            mTempPathInfo.strokeType = pathStrokeType;
        }

        @Override
        public void onEndParseStrokePath(int pathIndex, String path) {

            // Guards against an end callback that arrives without a matching start.
            if (mTempPathInfo == null) {
                HWLogUtils.w(TAG, "mTempPathInfo == null");
                return;
            }

            // Local mode rebuilds the path text from the converted points, so it is in local
            // units; otherwise the parsed text is kept verbatim in stroke units, and listToStrokes
            // later writes it back unchanged.
            if (mIsLocalMode) {
                updatePathInfo(mTempPathInfo);
            } else {
                mTempPathInfo.path = path;
            }

            // Drawing needs the cache canvas; without one the path is still stored and appears at
            // the next full redraw.
            if (mHandWritingCanvas != null) {
                drawPathInfo(mTempPathInfo, mPaint);
            }

            mPathsList.add(mTempPathInfo);
            // Only appended paths become undo entries; a full restore starts with clear(), which
            // empties the action chain.
            if (mIsAppend) {
                recordActionChain(0, mTempPathInfo);
            }
            onEndPathInfo(mTempPathInfo);
            mTempPathInfo = null;
        }

        /**
         * Hook called after each parsed path is stored and drawn; empty here.
         */
        protected void onEndPathInfo(PathInfo pathInfo) {

        }

        /**
         * Grows the recorded content extent to fit the parsed header, never shrinking it, and
         * enlarges the host when the padded stroke height exceeds the view height: with a 1200 px
         * view, a stroke height that reaches 1300 after adding DEF_OTHER_LENGTH calls
         * resetHandWritingHeight(1300).
         */
        protected void restoreStrokesRange(float hwWidth, float hwHeight, float strokeWidth, float strokeHeight) {

            float localWidth = mHelper.toLocalFloat(hwWidth);
            float localHeight = mHelper.toLocalFloat(hwHeight);
            float localStrokeWidth = mHelper.toLocalFloat(strokeWidth);
            float localStrokeHeight = mHelper.toLocalFloat(strokeHeight);
            mStrokeWidth = (int) Math.max(mStrokeWidth, localStrokeWidth);
            mStrokeHeight = (int) Math.max(mStrokeHeight, localStrokeHeight + HWGlobalConfig.DEF_OTHER_LENGTH);
            if (mStrokeHeight > mHeight) {
                resetHandWritingHeight(mStrokeHeight);
            }

            HWLogUtils.i(TAG, "[localWidth=" + localWidth + ", localHeight=" + localHeight + ", localStrokeWidth=" + localStrokeWidth + ", localStrokeHeight=" + localStrokeHeight + "]");
        }
    }

    /**
     * Default snapshot: ARGB_4444, cropped to the stroke height read from the current stroke text.
     */
    public synchronized Bitmap getBitmap() {
        return getBitmap(Bitmap.Config.ARGB_4444, true);
    }

    /**
     * Copies the cache canvas into a new bitmap. Returns null when the view has no size or there
     * are no strokes. With isCutStrokeHeight the height is the second value
     * HandWritingViewHelper.getHeights returns for the stroke text, otherwise the full view
     * height; the width is always the view width.
     */
    public synchronized Bitmap getBitmap(Bitmap.Config config, boolean isCutStrokeHeight) {
        if (mWidth == 0 || mHeight == 0) {
            HWLogUtils.e(TAG, "mWidth == 0 || mHeight == 0 !!!");
            return null;
        }

        String strokes = getStrokes();
        if (TextUtils.isEmpty(strokes)) {
            return null;
        }
        int tempStrokeHeight;
        if (isCutStrokeHeight) {
            int[] heights = HandWritingViewHelper.getHeights(strokes);
            tempStrokeHeight = heights[1];
        } else {
            tempStrokeHeight = mHeight;
        }
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "tempStrokeHeight = " + tempStrokeHeight + ", mHeight = " + mHeight + ", maxY = " + maxY);
        }
        Bitmap bitmap = Bitmap.createBitmap(mWidth, tempStrokeHeight, config);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);

        // Only the cache is copied; a stroke still in progress lives in the live layer drawn by
        // onDraw and is not included.
        drawCachedHWC(canvas);

        return bitmap;
    }

    /**
     * Draws only the given paths into a bitmap the size of the area, shifting each by minus the
     * area's top-left: an area at left 100, top 200 maps a point at (150, 260) to (50, 60).
     * Returns null for a null area or an empty list.
     */
    public Bitmap getAreaBitmap(RectF areaRealRect, List<PathInfo> selectedPathsList) {
        if (areaRealRect == null || Utils.isListEmpty(selectedPathsList)) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap((int) areaRealRect.width(), (int) areaRealRect.height(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);

        float offsetX = -areaRealRect.left;
        float offsetY = -areaRealRect.top;
        for (PathInfo pathInfo : selectedPathsList) {
            drawPathInfo(canvas, pathInfo, null, offsetX, offsetY);
        }

        return bitmap;
    }

    /**
     * Collects paths whose bounds lie inside the area and marks them; the current action type
     * decides the effect. Range erase and cut remove them from mPathsList and return the
     * originals; copy returns clones and leaves the originals. Returns null when no paths exist,
     * otherwise a possibly empty list.
     */
    private List<PathInfo> getSelectedPathsList(RectF areaRectF) {
        if (Utils.isListEmpty(mPathsList))
            return null;
        List<PathInfo> list = new ArrayList<>();
        boolean isDel = false;
        for (int i = 0; i < mPathsList.size(); i++) {
            PathInfo pathInfo = mPathsList.get(i);

            // RectF.contains with four values requires the whole path bounds inside, so a path
            // that only crosses the area edge is not selected.
            if (areaRectF.contains(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom)) {
                pathInfo.marked = true;

                switch (mCurActionType) {
                    case 2: // 范围擦除
                        list.add(pathInfo);
                        onRemovePathInfo(i);
                        // Stepping back after a removal keeps the path that moved into this index
                        // from being skipped.
                        i--;
                        break;
                    case 3: // 范围复制
                        try {
                            list.add(pathInfo.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4: // 范围剪切
                        list.add(pathInfo);
                        onRemovePathInfo(i);
                        i--;
                        break;
                }
                isDel = true;
            }
        }
        // The real area is the requested rectangle, not the union of the selected bounds, and it
        // is left untouched when nothing matched.
        if (isDel) {
            mAreaRealRectF.set(areaRectF);
        }

        return list;
    }

    /**
     * Selects, and for erase or cut removes, the paths in the area; when any were found the cache
     * is rebuilt from the remaining paths and the stroke text is marked stale.
     */
    private List<PathInfo> deleteArea(RectF areaRectF) {
        List<PathInfo> selectedPathsList = getSelectedPathsList(areaRectF);
        if (Utils.isListNotEmpty(selectedPathsList)) {
            reDrawStrokes();
            mIsStrokesChanged = true;
        }
        return selectedPathsList;
    }

    /**
     * Full redraw: clears the cache and draws every stored path again; the async path reaches it
     * through post, so it runs on the UI thread.
     */
    protected synchronized void reDrawStrokes() {
        if (mHandWritingCanvas != null) {
            mHandWritingCanvas.clearCanvas();
        }
        drawStrokes(mPathsList, false);
    }

    /**
     * Draws each path into the cache; with isAppend each one also becomes its own undo entry of
     * type 0.
     */
    protected synchronized void drawStrokes(List<PathInfo> pathsList, boolean isAppend) {
        if (Utils.isListEmpty(pathsList)) {
            return;
        }
        for (PathInfo pathInfo : pathsList) {
            drawPathInfo(pathInfo);
            if (isAppend) {
                recordActionChain(0, pathInfo);
            }
        }
    }

    /**
     * Coalesces layout-driven redraws: pending work is dropped, the counter advanced and the
     * shared runnable re-posted with the new mark. Two calls before the worker runs give marks 1
     * then 2; one run stays queued, it carries 2, which matches the counter, so exactly one redraw
     * happens. Without a worker the redraw runs synchronously.
     */
    protected synchronized void asyncReDrawStrokes() {
        if (sAsyncWorker == null) {
            HWLogUtils.e(TAG, "sAsyncWorker == null！");
            reDrawStrokes();
            return;
        }
        sAsyncWorker.removeCallbacks(mReDrawStrokesRunnable);
        int mark = mReDrawMark.incrementAndGet();
        mReDrawStrokesRunnable.updateMark(mark);
        sAsyncWorker.post(mReDrawStrokesRunnable);
    }

    /**
     * Copies the cache bitmap onto the target canvas; nothing is drawn while no cache exists.
     */
    void drawCachedHWC(Canvas canvas) {
        if (mHandWritingCanvas != null) {
            mHandWritingCanvas.drawCanvasBitmap(canvas, PaintUtils.getBitmapPaint());
        }
    }

    /**
     * Converts between local pixels and stroke units and holds the densities and scale offset;
     * restoreStrokesBg replaces it for each stroke string.
     */
    protected ConfigureHelper mHelper = new ConfigureHelper();

    /**
     * Serializes only the most recently stored path with a full header, or returns an empty string
     * when there are none.
     */
    public String getRecentStrokes() {
        if (Utils.isListEmpty(mPathsList)) {
            return "";
        }
        PathInfo pathInfo = mPathsList.get(mPathsList.size() - 1);
        return getPathInfoStrokes(pathInfo);
    }

    /**
     * The path's right and bottom bounds are rounded and written as the content extent in the
     * header.
     */
    public String getPathInfoStrokes(PathInfo pathInfo) {
        return wrapStrokes(STROKE_SEPARATOR_PATH + pathInfo.path, Math.round(pathInfo.right), Math.round(pathInfo.bottom));
    }

    public String getStrokes() {
        return getStrokes(false);
    }

    /**
     * Cache for getStrokes; restores and clearFromHWInfo also set it directly.
     */
    protected String mOldStrokes = "";

    /**
     * Returns the cached text unless strokes changed or isForceNew is set. A forced call neither
     * reads nor updates the cache. A pen stroke still being drawn (writing a non-geometry type, mSx
     * set and mTouchTempInfo present) is serialized and merged in, so the result includes it.
     */
    public String getStrokes(boolean isForceNew) {

        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "getStrokes() >>> mIsHWCInitFinished_" + mIsHWCInitFinished + " mIsStrokesChanged_" + mIsStrokesChanged);
        }
        // Fast path: unchanged content returns the cached text without serializing anything.
        if (!isForceNew && !mIsStrokesChanged) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.w(TAG, "getStrokes() >>> mOldStrokes_" + mOldStrokes);
            }
            return mOldStrokes;
        }

        long startTime3 = System.currentTimeMillis();
        String strokes = listToStrokes(mPathsList);
        // The in-progress stroke gets its path text here but is not added to mPathsList.
        if (isWriting() && !isGeometryType() && mSx != -1 && mSy != -1) {
            PathInfo pathInfo = mTouchTempInfo;
            if (pathInfo != null) {
                updatePathInfo(pathInfo);
                strokes = HandWritingViewHelper.mergeStrokes(new String[]{strokes,
                        wrapStrokes(STROKE_SEPARATOR_PATH + mTouchTempInfo.path, Math.round(mTouchTempInfo.right), Math.round(mTouchTempInfo.bottom))});
            }
        }
        long endTime3 = System.currentTimeMillis();
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "listToStrokes()耗时: [" + (endTime3 - startTime3) + "ms]");
        }
        // A forced result may include a partial stroke, so it is kept out of the cache and leaves
        // the dirty flag as it was.
        if (!isForceNew) {
            mOldStrokes = strokes;
            mIsStrokesChanged = false;
        }
        return strokes;
    }

    /**
     * Joins each path's text after the path separator, building missing texts first and skipping
     * null paths and paths whose text stays empty (no points). It also recomputes mStrokeWidth and
     * mStrokeHeight, while the header gets the unpadded height: bottoms 300 and 412.6 give header
     * height 413 and mStrokeHeight 413 plus DEF_OTHER_LENGTH. An empty list returns "" and leaves
     * the extents alone.
     */
    protected String listToStrokes(List<PathInfo> list) {
        if (Utils.isListEmpty(list)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int strokeWidth = 0;
        int strokeHeight = 0;
        for (int i = 0; i < list.size(); i++) {
            PathInfo pathInfo = list.get(i);
            if (pathInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(pathInfo.path)) {
                updatePathInfo(pathInfo);
            }
            if (!TextUtils.isEmpty(pathInfo.path)) {
                sb.append(STROKE_SEPARATOR_PATH).append(pathInfo.path);
                strokeWidth = Math.max(strokeWidth, Math.round(pathInfo.right));
                strokeHeight = Math.max(strokeHeight, Math.round(pathInfo.bottom));
            }
        }
        mStrokeWidth = strokeWidth;
        mStrokeHeight = strokeHeight + HWGlobalConfig.DEF_OTHER_LENGTH;
        return wrapStrokes(sb.toString(), strokeWidth, strokeHeight);
    }

    /**
     * Prepends the header to serialized paths. In local mode sizes stay in pixels with the device
     * density; otherwise width, height and extent are converted with mHelper.toStroke and rounded,
     * and the paint size and density written are the stroke-space values.
     */
    private String wrapStrokes(String strokes, int strokeWidth, int strokeHeight) {
        int hwWidth = getHWWidth();
        int hwHeight = getHWHeight();
        float strokesDensity;
        float paintSizeThreshold;
        if (mIsLocalMode) {
            paintSizeThreshold = mPaintSizeThreshold;
            strokesDensity = mHelper.getDensity();
        } else {
            hwWidth = Math.round(mHelper.toStroke(hwWidth));
            hwHeight = Math.round(mHelper.toStroke(hwHeight));
            strokeWidth = Math.round(mHelper.toStroke(strokeWidth));
            strokeHeight = Math.round(mHelper.toStroke(strokeHeight));
            paintSizeThreshold = mHelper.toStrokeFloat(mPaintSizeThreshold);
            strokesDensity = mHelper.getStrokesDensity();
        }
        return StrokeTools.wrapStrokes(hwWidth, hwHeight, strokeWidth, strokeHeight, strokeVersion(), paintSizeThreshold, strokesDensity, strokes);
    }

    /**
     * Version number written into the header; subclasses may override it.
     */
    protected float strokeVersion() {
        return 1F;
    }

    /**
     * Package-level access for collaborators; the setter also refreshes the pen paint width.
     */
    float getPaintSizeThresholdInner() {
        return mPaintSizeThreshold;
    }

    void setPaintSizeThresholdInner(float paintSizeThresholdInner) {
        mPaintSizeThreshold = paintSizeThresholdInner;
        initPaintDefStrokeWidth();
    }

    /**
     * Pen size in pixels, 2 dp by default; copied into each new pen path and written into the
     * header.
     */
    protected float mPaintSizeThreshold = DensityUtil.dp2px(2f);

    //手动设置画笔的粗细
    public void setPaintSizeThreshold(float paintSizeThreshold) {
        // Accepts 0 to 30 dp, converts to pixels with the display metrics (2 dp at density 3.0
        // gives 6 px) through keepDecimalPoint1, then refreshes the pen paint width; out-of-range
        // values are logged and ignored.
        if (paintSizeThreshold < 0 || paintSizeThreshold > 30.0f) {
            HWLogUtils.e(TAG, "ERROR paintSizeThreshold : " + paintSizeThreshold + " < 0 or > 30.0f");
            return;
        }

        //对当前设备尺寸矫正的dp return px
        mPaintSizeThreshold = HandWritingCacheUtils.keepDecimalPoint1(TypedValue.applyDimension(
                //调整单位为dp
                TypedValue.COMPLEX_UNIT_DIP,
                paintSizeThreshold,
                getResources().getDisplayMetrics()));
        initPaintDefStrokeWidth();
    }

    /**
     * Applies the current size, through PaintUtils.updateDefPaintSize, to the pen paint and
     * returns that paint for drawing.
     */
    private Paint initPaintDefStrokeWidth() {
        mPaint.setStrokeWidth(PaintUtils.updateDefPaintSize(mPaintSizeThreshold));

        return mPaint;
    }

    /**
     * Length, in characters of getStrokes output, at which a new pen stroke is refused; 0 disables
     * the check, and onLayout overwrites it with width times height.
     */
    protected int mStrokesThreshold;

    /**
     * @param strokesThreshold 最低1000,否则设置无效
     */
    public void setStrokesThreshold(int strokesThreshold) {
        if (strokesThreshold < 1000) {
            HWLogUtils.e(TAG, "ERROR strokesThreshold : " + strokesThreshold + " < 1000");
            return;
        }

        mStrokesThreshold = strokesThreshold;
    }

    /**
     * Changing the scale offset also resets the axis unit to 50 stroke units expressed in local
     * pixels.
     */
    public void setStrokesScaleOffset(float strokesScaleOffset) {
        mHelper.setStrokesScaleOffset(strokesScaleOffset);

        setAxisUnit((int) mHelper.toLocalFloat(50f));
    }

    public void setAxisUnit(int axisUnit) {
        if (axisUnit <= 0) {
            return;
        }
        mAxisUnit = axisUnit;
    }

    /**
     * The edit listener is first asked to handle any open edit; the color is then applied only if
     * no shape is in edit mode, so an edited shape's paint stays as it was.
     */
    public void setGeometryPaintColor(int color) {
        if (mGeometryListener != null) {
            mGeometryListener.handleEditable();
        }
        if (!mIsGeometryEditable && mGeometryPaint != null) {
            mGeometryPaint.setColor(color);
        }
    }

    public void setGeometryPaintStyle(Paint.Style style) {
        if (mGeometryListener != null) {
            mGeometryListener.handleEditable();
        }
        if (!mIsGeometryEditable && mGeometryPaint != null) {
            mGeometryPaint.setStyle(style);
        }
    }

    public boolean isStrokeChange() {
        return mIsStrokesChanged;
    }

    /**
     * Also notifies the edit listener first; recordDown copies this color into every new pen path.
     */
    public void setPenColor(int color) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.d(TAG, "setPenColor >>> color = " + color);
        }
        if (mGeometryListener != null) {
            mGeometryListener.handleEditable();
        }
        if (mPaint != null) {
            mPaint.setColor(color);
        }
    }

    public int getPenColor() {
        if (mPaint != null) {
            return mPaint.getColor();
        }
        return 0;
    }

    public int getGeometryPenColor() {
        if (mGeometryPaint != null) {
            return mGeometryPaint.getColor();
        }
        return 0;
    }

    /**
     * True while the first pointer is a stylus with its primary button held; recomputed on every
     * event in handleTouchEvent.
     */
    boolean isSamsungEraser;

    public boolean isRubber() {
        return isActionType(1);
    }

    public boolean isWriting() {
        return isActionType(0);
    }

    public boolean isActionType(int type) {
        return mCurActionType == type;
    }

    /**
     * Central touch state machine. Pressure is smoothed and coordinates adapted first; the masked
     * action then routes to writing, eraser or area handlers by mCurActionType, with stylus-button
     * and two-finger eraser branches layered on top. Returns whether the event was consumed, and
     * invalidates after every event so the live stroke, eraser image or area outline is redrawn.
     */
    protected boolean handleTouchEvent(MotionEvent event, boolean isTouchDisallowInterceptEvent, float touchDrawOffsetX, float touchDrawOffsetY){
        float pressure = obtainPressure(event);
        float[] xy = obtainAdaptationXY(event, isTouchDisallowInterceptEvent, 0, touchDrawOffsetX, touchDrawOffsetY);
        // Copied into locals because obtainAdaptationXY returns one shared array, which the
        // pointer-down branch overwrites.
        float x = xy[0];
        float y = xy[1];
        boolean isMoveEvent = false;
        int curPointerId = event.getPointerId(event.getActionIndex());
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG_TOUCH, "----" + "事件类型：" + MotionEvent.actionToString(event.getAction()) + "； curPointerId = " + curPointerId);
            for (int index = 0; index < event.getPointerCount(); index++) {
                HWLogUtils.i(TAG_TOUCH, "----" + "pointerIndex：" + index + "；pointerId = " + event.getPointerId(index));
            }
            HWLogUtils.i(TAG_TOUCH, "-----------\n");
        }

        // Read from pointer 0 on each event, so the stylus-button state can change in the middle
        // of a gesture.
        isSamsungEraser = (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS &&
                event.isButtonPressed(MotionEvent.BUTTON_STYLUS_PRIMARY));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (HandWritingViewHelper.DEBUG)
                    HWLogUtils.i(TAG_TOUCH, "mIsGeometryEditable = [" + mIsGeometryEditable + "]");
                // On a newer device of the checked manufacturer, a down with the stylus button
                // held starts erasing; the action type is saved first so a later plain ACTION_UP
                // can restore it.
                if (isSamsungNewDevice() && isSamsungEraser) {
                    if (HandWritingViewHelper.DEBUG_DRAW)
                        HWLogUtils.i(TAG_TOUCH, "samsung device eraser action down");
                    mTempErasureActionType620 = mCurActionType;
                    handleSamsungStylusPressActionDown(x, y);
                    isMoveEvent = true;
                } else if (mIsGeometryEditable) {
                    if (x < minX || x > maxX || y < minY || y > maxY) {
                        Toast.makeText(getContext(), "编辑状态下的几何图形尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                } else if (!Utils.isListEmpty(mSelectedPathsList)) {
                    Toast.makeText(getContext(), "范围操作编辑状态尚未保存,请先保存!", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    // 非编辑状态
                    mIsDispatch = true;
                    // Only a handled down claims the gesture from scrolling parents.
                    if (handleActionDown(event, isTouchDisallowInterceptEvent, pressure, x, y)) {
                        disableScrollImpl();
                        isMoveEvent = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSamsungNewDevice() && isSamsungEraser) {
                    if (HandWritingViewHelper.DEBUG_DRAW)
                        HWLogUtils.i(TAG_TOUCH, "samsung device eraser action move");
                    handleSamsungStylusPressActionMove(x, y);
                    isMoveEvent = true;
                } else if (mIsDispatch) {
                    if (!mIsTwoFingerRubber) {
                        isMoveEvent = handleActionMove(pressure, x, y);
                    } else {
                        handleSamsungStylusPressActionMove(x, y);
                        isMoveEvent = true;
                    }
                } else {
                    isMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSamsungNewDevice() && isSamsungEraser) {
                    if (HandWritingViewHelper.DEBUG_DRAW)
                        HWLogUtils.i(TAG_TOUCH, "samsung device eraser  action up");
                    handleSamsungStylusPressActionUp(x, y);
                } else {
                    // Restores the action type saved when a stylus-button erase began, even if the
                    // button was released before the finger lifted.
                    if (isSamsungNewDevice()) {
                        if (HandWritingViewHelper.DEBUG_DRAW)
                            HWLogUtils.i(TAG_TOUCH, "samsung device eraser  action up");
                        if (mTempErasureActionType620 != -1) {
                            setActionType(mTempErasureActionType620);
                            mTempErasureActionType620 = -1;
                        }
                    }
                    if (mIsTwoFingerRubber) {
                        handleSamsungStylusPressActionUp(x, y);
                        mIsTwoFingerRubber = false;
                    } else {
                        // A normal up re-enables dispatch for the next gesture and hands scrolling
                        // back to the parent.
                        mIsDispatch = true;
                        handleActionUp(event, pressure, x, y);
                        enableScrollImpl();
                    }
                }
                isMoveEvent = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsTwoFingerRubber) {
                    handleSamsungStylusPressActionUp(x, y);
                    mIsTwoFingerRubber = false;
                } else if (mIsDispatch) {
                    handleActionCancel(event, x, y);
                    disableScrollImpl();
                }
                isMoveEvent = true;
                break;
            // Second finger: with the two-finger eraser disabled, drawing stops for the rest of
            // the gesture and parents may scroll. Otherwise only pointer id 1 counts. Fingers over
            // 200 px apart end the stroke and release the gesture; closer fingers landing within
            // 100 ms of the first down end the stroke and switch to erasing, e.g. 150 px apart at
            // 80 ms erases, at 150 ms is ignored.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER) {
                    mIsDispatch = false;
                    enableScrollImpl();
                    break;
                }
                if (curPointerId != 1) {
                    isMoveEvent = true;
                    HWLogUtils.i(TAG_TOUCH, "忽略其它手指按下事件；pointerId = " + curPointerId);
                    break;
                }
                // 检查第一个按下的点和第二个按下的点间距离
                float[] xy2 = obtainAdaptationXY(event, isTouchDisallowInterceptEvent, event.findPointerIndex(curPointerId), touchDrawOffsetX, touchDrawOffsetY);
                // The second pointer's position was read into the same shared array, which is why
                // x and y had to be copied out before; the distance compares the two fingers.
                double space = MathArithmetic.lineSpace(x, y, xy2[0], xy2[1]);
                if (space > sTwoFingerDistanceThreshold) {
                    handleActionUp(event, pressure, x, y);
                    enableScrollImpl();
                    mIsDispatch = false;
                    break;
                }

                isMoveEvent = true;
                if (!mIsTwoFingerRubber) {
                    long downTime = event.getDownTime();
                    long eventTime = event.getEventTime();
                    long dataInterval = eventTime - downTime;
                    if (dataInterval <= sTwoFingerDelayMillisThreshold) {
                        handleActionUp(event, pressure, x, y);
                        handleSamsungStylusPressActionDown(x, y);
                        mIsTwoFingerRubber = true;
                    } else {
                        HWLogUtils.i(TAG_TOUCH, "忽略该次逻辑，两指触摸间隔 = " + dataInterval + "毫秒");
                    }
                } else {
                    HWLogUtils.i(TAG_TOUCH, "忽略该次逻辑，mIsTwoFingerRubber = " + mIsTwoFingerRubber);
                }
                break;
            // 三星手写笔按键按下时的事件
            case 211:
                // This code and 212 and 213 below go straight to the stylus-press eraser handlers
                // for down, up and move, whatever the action type.
                if (HandWritingViewHelper.DEBUG_DRAW)
                    HWLogUtils.i(TAG_TOUCH, "SAMSUNG_STYLUS_PRESS_ACTION_DOWN");
                handleSamsungStylusPressActionDown(x, y);
                isMoveEvent = true;
                break;
            case 212:
                if (HandWritingViewHelper.DEBUG_DRAW)
                    HWLogUtils.i(TAG_TOUCH, "SAMSUNG_STYLUS_PRESS_ACTION_UP");
                handleSamsungStylusPressActionUp(x, y);
                isMoveEvent = true;
                break;
            case 213:
                if (HandWritingViewHelper.DEBUG_DRAW)
                    HWLogUtils.i(TAG_TOUCH, "SAMSUNG_STYLUS_PRESS_ACTION_MOVE");
                handleSamsungStylusPressActionMove(x, y);
                isMoveEvent = true;
                break;
            default:
                isMoveEvent = true;
                break;
        }

        invalidate();
        return isMoveEvent;
    }

    // 三星设备且系统版本不低于 API 34
    private boolean isSamsungNewDevice() {
        // Reads MANUFACTURER from Build through reflection; any failure is logged and yields
        // false. It runs on every touch event.
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getName().equals("MANUFACTURER")
                        && "samsung".equalsIgnoreCase(Objects.requireNonNull(field.get(null)).toString())) {
                    return Build.VERSION.SDK_INT >= 34;
                }
            }
        } catch (Throwable e) {
            HWLogUtils.e(e);
        }
        return false;
    }

    /**
     * Previous smoothed pressure; it is never reset between strokes, so smoothing carries over
     * from one stroke to the next.
     */
    protected float lastPressure;

    /**
     * Interpolates from the previous value toward the event's pressure with factor 0.15 via
     * MathArithmetic.lerp, rounds to two decimals (0.456 becomes 0.46) and caps the result at 0.9.
     */
    protected float obtainPressure(MotionEvent event) {
        float pressure = MathArithmetic.lerp(lastPressure, event.getPressure(), 0.15f);

        pressure = Math.round(pressure * 100) / 100f;
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "lastPressure_" + lastPressure + ", pressure_" + pressure);
        }
        if (pressure > 0.9f) {
            pressure = 0.9f;
        }

        lastPressure = pressure;

        return pressure;
    }

    /**
     * Reused output buffer for obtainAdaptationXY; each call overwrites it.
     */
    protected final float[] mAdaptationXY = new float[2];

    /**
     * Events from onTouchEvent use the raw position plus the view offset, passed through
     * keepDecimalPoint1; other events are converted by mHelper. Negative results are clamped to 0,
     * but no upper clamp is applied here.
     */
    private float[] obtainAdaptationXY(MotionEvent event, boolean isTouchDisallowInterceptEvent, int index, float touchDrawOffsetX, float touchDrawOffsetY) {
        float x;
        float y;
        if (isTouchDisallowInterceptEvent) {
            x = HandWritingCacheUtils.keepDecimalPoint1(event.getX(index) + touchDrawOffsetX);
            y = HandWritingCacheUtils.keepDecimalPoint1(event.getY(index) + touchDrawOffsetY);
        } else {
            x = mHelper.toFloatLocal(event.getX(index));
            y = mHelper.toFloatLocal(event.getY(index));
        }
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }

        mAdaptationXY[0] = x;
        mAdaptationXY[1] = y;

        return mAdaptationXY;
    }

    /**
     * 禁止Scroll拦截
     */
    protected void disableScrollImpl() {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * 允许Scroll拦截
     */
    protected void enableScrollImpl() {
        ViewParent viewParent = getParent();
        if (viewParent != null) {
            viewParent.requestDisallowInterceptTouchEvent(false);
        }
    }

    /**
     * Starts the action for a new touch. Writing and erasing return their handlers' result; area
     * actions record the start point and a zero-size rectangle and return true at once, so
     * actionDownView does not receive those downs. All other downs are forwarded to
     * actionDownView.
     */
    protected boolean handleActionDown(MotionEvent event, boolean isTouchDisallowInterceptEvent, float pressure, float x, float y) {

        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "handleActionDown:" + x + "_" + y);

        boolean isHandled;

        switch (mCurActionType) {
            case 0: // 书写
                isHandled = handleActionWritingDown(isTouchDisallowInterceptEvent, pressure, x, y);
                break;
            case 1: // 擦除
                isHandled = deleteDown(x, y);
                break;
            case 2:
            case 3:
            case 4: // 范围操作
                mEx = mSx = x;
                mEy = mSy = y;
                updateArea(x, y);
                return true;
            default:
                isHandled = false;
                break;
        }

        if (actionDownView != null) {
            actionDownView.dispatchTouchEvent(event);
        }

        return isHandled;
    }

    /**
     * A point is valid only strictly inside the drawing area: 0 and the full width or height
     * themselves count as invalid.
     */
    public boolean isInvalid(int x, int y) {
        return x <= 0 || y <= 0 || x >= validateWidth() || y >= validateHeight();
    }

    /**
     * Starts a pen stroke or shape. The stroke-length limit applies only to events from
     * onTouchEvent and refuses the stroke once reached. For ARC2, a down within mPrevArcOffset of
     * the previous arc's start snaps to that start so consecutive arcs join exactly: offset 20 and
     * start (100, 100) snap a down at (110, 95).
     */
    protected boolean handleActionWritingDown(boolean isTouchDisallowInterceptEvent, float pressure, float x, float y) {

        if (isTouchDisallowInterceptEvent) {
            if (mStrokesThreshold > 0 && getStrokes().length() >= mStrokesThreshold) {
                Toast.makeText(getContext(), "笔迹已达上限!!!", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (isDrawType(DrawType.ARC2) && mGeometryTempInfo instanceof ArcPathInfo) {
            ArcPathInfo prev = (ArcPathInfo) mGeometryTempInfo;
            if ((prev.startX - mPrevArcOffset) < x && x < (prev.startX + mPrevArcOffset) &&
                    (prev.startY - mPrevArcOffset) < y && y < (prev.startY + mPrevArcOffset)) {
                HWLogUtils.w(TAG, "x = [" + x + "], y = [" + y + "]; prev.startX = [" + prev.startX + "], prev.startY = [" + prev.startY + "]");
                x = prev.startX;
                y = prev.startY;
            }

        }
        recordDown(x, y, pressure);
        touchDown(x, y, pressure);
        return true;
    }

    /**
     * Routes a move by action type; false means the move was too small to record.
     */
    protected boolean handleActionMove(float pressure, float x, float y) {
        switch (mCurActionType) {
            case 0:
                return handleActionWritingMove(pressure, x, y);
            case 1:
                return deleteMove(x, y);
            case 2:
            case 3:
            case 4:
                updateArea(x, y);
                return true;
            default:
                return false;
        }
    }

    /**
     * Tracks whether the current pen stroke was cut at the bottom edge: 0 means inside, above 0
     * means the finger is below and the stroke was already closed there.
     */
    protected AtomicInteger mAtomicInteger = new AtomicInteger();

    /**
     * Geometry moves are clamped into the edit drawable's limits. For pen strokes, the first move
     * below the bottom limit ends the stroke at the edge, and further moves there are consumed.
     * Re-entering starts a new stroke at (x, bottom) and continues to the point. Moves no further
     * than the valid distance (larger for DASH) on both axes are dropped and return false.
     */
    protected boolean handleActionWritingMove(float pressure, float x, float y) {
        if (isGeometryType()) {
            x = reviseGeometryX(x);
            y = reviseGeometryY(y);
        } else {
            float maxY = validateHeight();
            if (y > maxY) {
                if (mAtomicInteger.get() == 0) {
                    recordMove(x, maxY, pressure);
                    touchMove(x, maxY, pressure);
                    recordUp(x, maxY, pressure);
                    touchUp(x, maxY, pressure);
                    reset();
                    mAtomicInteger.getAndIncrement();
                }
                return true;
            }
        }

        if (mAtomicInteger.get() > 0) {
            float maxY = validateHeight();
            recordDown(x, maxY, pressure);
            touchDown(x, maxY, pressure);
            recordMove(x, y, pressure);
            touchMove(x, y, pressure);
            mAtomicInteger.set(0);
        }

        // With no start point (mSx reset to -1) the move begins a new stroke instead of extending
        // one.
        if (mSx == -1 || mSy == -1) {
            recordDown(x, y, pressure);
            touchDown(x, y, pressure);
            return true;
        }

        float dx = Math.abs(x - mSx);
        float dy = Math.abs(y - mSy);

        float validABS = DrawType.DASH == mDrawType ? HWGlobalConfig.DASH_VALID_ABS : HWGlobalConfig.BASE_VALID_ABS;
        if (dx > validABS || dy > validABS) {
            recordMove(x, y, pressure);
            touchMove(x, y, pressure);
            return true;
        }

        return false;
    }

    /**
     * Valid width and height include the subclass event offset, 0 here, so subclasses that shift
     * their content extend the drawable area.
     */
    protected float validateWidth() {
        return mWidth + eventOffsetX();
    }

    protected float eventOffsetX() {
        return 0;
    }

    protected float validateHeight() {
        return mHeight + eventOffsetY();
    }

    protected float eventOffsetY() {
        return 0;
    }

    //数据越界检测
    protected void updateAreaRectF(float x, float y) {
        // Keeps the point just inside the valid area (width 500 turns x 600 into 499), then builds
        // a normalized rectangle from the start and the point, so dragging up or left still gives
        // left <= right and top <= bottom.
        float vw = validateWidth();
        if (x >= vw) {
            x = vw - 1;
        }
        float vh = validateHeight();
        if (y >= vh) {
            y = vh - 1;
        }
        mAreaRectF.set(
                Math.min(mSx, x), Math.min(mSy, y),
                Math.max(mSx, x), Math.max(mSy, y)
        );
    }

    /**
     * Rebuilds the outline path that onDrawArea draws.
     */
    protected void updateArea(float x, float y) {
        updateAreaRectF(x, y);
        mAreaPath.reset();
        mAreaPath.addRect(mAreaRectF, Path.Direction.CW);
    }

    /**
     * Finishes the action by type, then clears the touch cursor and forwards the event to
     * actionDownView.
     */
    protected void handleActionUp(MotionEvent event, float pressure, float x, float y) {

        switch (mCurActionType) {
            case 0:
                handleActionWritingUp(pressure, x, y);
                break;
            case 1:
                deleteUp(x, y);
                break;
            case 2:
                handleActionAreaErasureUp(x, y);
                break;
            case 3:
                handleActionAreaCopyUp(x, y);
                break;
            case 4:
                handleActionAreaCutUp(x, y);
                break;
        }

        reset();

        if (actionDownView != null) {
            actionDownView.dispatchTouchEvent(event);
        }
    }

    /**
     * -1 marks no active touch; onDrawWriting, onDrawErasure and checkDelete test for it.
     */
    protected void reset() {
        mEx = mSx = -1;
        mEy = mSy = -1;
        mPreX = mPreY = -1;
    }

    /**
     * Starts the dirty-rectangle accumulation from extremes, so the first updateDeletedRange call
     * replaces them.
     */
    protected void resetDeleteRange() {
        mDeletedTop = Float.MAX_VALUE;
        mDeletedLeft = Float.MAX_VALUE;
        mDeletedBottom = Float.MIN_VALUE;
        mDeletedRight = Float.MIN_VALUE;
    }

    /**
     * A stroke already cut at the bottom edge was closed there, so its up only clears the cut
     * state.
     */
    protected void handleActionWritingUp(float pressure, float x, float y) {

        if (isGeometryType()) {
            x = reviseGeometryX(x);
            y = reviseGeometryY(y);
        } else if (mAtomicInteger.get() > 0) {
            mAtomicInteger.set(0);
            return;
        }

        recordUp(x, y, pressure);
        touchUp(x, y, pressure);
    }

    /**
     * Clamps into the current edit drawable's horizontal limits; without a geometry drawable the
     * value passes through unchanged.
     */
    protected float reviseGeometryX(float x) {
        HWAbsBaseEditDrawable drawable = getHWEditDrawable();
        if (drawable != null) {
            float leftLimit = drawable.getLeftLimit();
            if (x < leftLimit) {
                return leftLimit;
            }

            float rightLimit = drawable.getRightLimit();
            if (x > rightLimit) {
                return rightLimit;
            }
        }
        return x;
    }

    /**
     * Vertical counterpart of reviseGeometryX.
     */
    private float reviseGeometryY(float y) {
        HWAbsBaseEditDrawable drawable = getHWEditDrawable();
        if (drawable != null) {
            float topLimit = drawable.getTopLimit();
            if (y < topLimit) {
                return topLimit;
            }

            float bottomLimit = drawable.getBottomLimit();
            if (y > bottomLimit) {
                return bottomLimit;
            }
        }
        return y;
    }

    /**
     * Static worker shared by every async instance; created and started in initCore.
     */
    private static Handler sAsyncWorker;
    private static HandlerThread sHandlerThread = new HandlerThread("HW-Work");

    //*****************************************************
    //*****************************************************
    //******    Draw 绘制模块
    //*****************************************************
    //*****************************************************
    protected volatile boolean mIsAsync;
    /**
     * Counter of async redraw requests; created only for async views.
     */
    protected AtomicInteger mReDrawMark;
    protected ReDrawStrokesRunnable mReDrawStrokesRunnable;
    /**
     * Restore of a stroke string requested before the cache canvas existed; initHandWritingCanvas
     * posts and clears it.
     */
    protected Runnable mRestoreToImageRunnable;

    /**
     * Committed paths in drawing order, mirrored by the cache canvas and serialized by getStrokes;
     * most changes go through onAddPathInfo and onRemovePathInfo so subclass hooks see them.
     */
    protected List<PathInfo> mPathsList = new ArrayList<>();
    protected DrawType mDrawType = DrawType.CURVE;

    /**
     * Bounds of the touch in progress: each down collapses them to its point and updateRange
     * widens them; shapes use them for validity and temporary bounds, pen paths copy them as their
     * bounds.
     */
    protected float minX = 0;
    protected float minY = 0;
    protected float maxX = 0;
    protected float maxY = 0;

    /**
     * 擦除功能 相关变量 start
     */
    protected Bitmap mRubber = BitmapUtils.getDefRubberBitmap();
    /**
     * Eraser radius, half the rubber image width (resetEraserHalf); hit tests reach this far
     * around the eraser point.
     */
    protected int eraserHalf; //半径

    /**
     * Union of the bounds of paths deleted in one check, used to limit the redraw.
     */
    protected float mDeletedLeft = Float.MAX_VALUE;
    protected float mDeletedTop = Float.MAX_VALUE;
    protected float mDeletedRight = Float.MIN_VALUE;
    protected float mDeletedBottom = Float.MIN_VALUE;
    protected RectF mDeletedRectF = new RectF();

    /**
     * Time of the last erase check; moves between checks are only tracked, not tested.
     */
    protected long mDeleteStartTime;
    protected long mDelSamplingDelay = HWConfig.getDeleteSamplingDelay();

    /**
     * 擦除功能 相关变量 end
     */
    //*****************************************************

    // 笔迹越多，擦除采样间隔越长
    protected void updateDelSamplingDelay() {
        // More paths make each check costlier, so checks are spaced further apart: below 10 paths
        // every 10 ms, 60 paths every 50 ms, 200 or more every 150 ms.
        int size = mPathsList.size();
        if (size < 10) {
            mDelSamplingDelay = 10L;
        } else if (size < 50) {
            mDelSamplingDelay = 25L;
        } else if (size < 100) {
            mDelSamplingDelay = 50L;
        } else if (size < 150) {
            mDelSamplingDelay = 75L;
        } else if (size < 200) {
            mDelSamplingDelay = 100L;
        } else {
            mDelSamplingDelay = 150L;
        }
    }

    /**
     * An erase down tests at once at the point itself (start equals end) and sets the sampling
     * interval for the moves.
     */
    private boolean deleteDown(float x, float y) {
        mEx = mSx = x;
        mEy = mSy = y;
        mDeleteStartTime = System.currentTimeMillis();
        checkDeleteAndReDraw(mSx, mSy, x, y);
        updateDelSamplingDelay();
        return true;
    }

    /**
     * Tests the segment from the last checked point to here only once the sampling interval has
     * passed, then makes this point the next segment's start; the live end point is updated on
     * every move.
     */
    private boolean deleteMove(float x, float y) {
        mEx = x;
        mEy = y;
        if (System.currentTimeMillis() - mDeleteStartTime >= mDelSamplingDelay) {
            mDeleteStartTime = System.currentTimeMillis();
            checkDeleteAndReDraw(mSx, mSy, x, y);
            updateDelSamplingDelay();
            mSx = x;
            mSy = y;
        }
        return true;
    }

    /**
     * Final test from the last checked point to the up point; when the last path is gone, the
     * cache is cleared completely.
     */
    private void deleteUp(float x, float y) {
        checkDeleteAndReDraw(mSx, mSy, x, y);
        if (Utils.isListEmpty(mPathsList)) {
            if (mHandWritingCanvas != null) {
                mHandWritingCanvas.clearCanvas();
            }
        }
    }

    /**
     * Redraws only when something was deleted, limited to the union of the removed bounds.
     */
    private void checkDeleteAndReDraw(float sx, float sy, float ex, float ey) {
        if (checkDelete(sx, sy, ex, ey)) {
            reDrawDelete(mDeletedLeft, mDeletedTop, mDeletedRight, mDeletedBottom);
        }
    }

    /**
     * A path with points is a candidate when the eraser square around the end point overlaps its
     * bounds, when there is no start (sx -1), or when the segment crosses either diagonal of its
     * bounds; its drawable's doDelete decides. With eraserHalf 20 and ex 100, a path with left 115
     * is in range since 120 is not below 115. Deleted paths are removed and logged as type 1 undo
     * entries.
     */
    private boolean checkDelete(float sx, float sy, float ex, float ey) {
        resetDeleteRange();
        long startTime = System.currentTimeMillis();
        boolean isDeleted = false;
        for (int i = 0; i < mPathsList.size(); i++) {
            PathInfo pathInfo = mPathsList.get(i);
            if (Utils.isListEmpty(pathInfo.pointsList)) {
                continue;
            }
            // 橡皮擦范围与笔迹范围相交
            boolean isInRange = !(ex + eraserHalf < pathInfo.left) && !(ey + eraserHalf < pathInfo.top)
                    && !(ex - eraserHalf > pathInfo.right) && !(ey - eraserHalf > pathInfo.bottom);
            if ((isInRange || sx == -1
                    || MathArithmetic.intersect1(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom, sx, sy, ex, ey)
                    || MathArithmetic.intersect1(pathInfo.left, pathInfo.bottom, pathInfo.right, pathInfo.top, sx, sy, ex, ey))
                    && getHWDrawable(pathInfo).doDelete(pathInfo, sx, sy, ex, ey, eraserHalf)) {
                updateDeletedRange(pathInfo.left, pathInfo.top, pathInfo.right, pathInfo.bottom);
                updateDeletedArcPathLink(pathInfo);
                recordActionChain(1, onRemovePathInfo(i));
                // Steps back so the path that moved into this index is tested too.
                i--;
                isDeleted = true;
            }
        }
        long endTime = System.currentTimeMillis();
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "擦除遍历集合耗时 : [" + (endTime - startTime) + "ms]");
        }
        if (isDeleted) {
            mIsStrokesChanged = true;
        }
        return isDeleted;
    }

    private void updateDeletedRange(float deleteLeft, float deleteTop, float deleteRight, float deleteBottom) {
        mDeletedLeft = Math.min(mDeletedLeft, deleteLeft);
        mDeletedTop = Math.min(mDeletedTop, deleteTop);
        mDeletedRight = Math.max(mDeletedRight, deleteRight);
        mDeletedBottom = Math.max(mDeletedBottom, deleteBottom);
    }

    /**
     * Clears the union rectangle, grown by 28 px on each side, from the cache, then lets each
     * remaining path's drawable redraw what falls inside it, so neighbours cut by the clear
     * reappear.
     */
    private void reDrawDelete(float delLeft, float delTop, float delRight, float delBottom) {
        float padding = 28;
        mDeletedRectF.set(delLeft - padding, delTop - padding, delRight + padding, delBottom + padding);
        if (mHandWritingCanvas != null) {
            mHandWritingCanvas.deleteRectF(mDeletedRectF);
        }
        if (mPathsList.size() > 0) {
            long startTime = System.currentTimeMillis();
            int size = mPathsList.size();
            int reDrawCount = 0;
            for (int i = 0; i < size; i++) {
                PathInfo pathInfo = mPathsList.get(i);
                if (getHWDrawable(pathInfo).reDrawDeletePath(pathInfo, mDeletedRectF)) {
                    reDrawCount++;
                }
            }
            long endTime = System.currentTimeMillis();
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "mPathsList.size() = " + size + ", 重绘次数 : " + reDrawCount + ", 耗时 : [" + (endTime - startTime) + "ms]");
            }
        }
    }

    // 从圆弧链表中移除被擦除的圆弧
    private void updateDeletedArcPathLink(PathInfo arcPathInfo) {
        // Arcs form a chain through prev with mGeometryTempInfo as its head. Removing the head
        // moves the head back one arc; removing an inner arc links its successor to its
        // predecessor, so ARC2 snapping never refers to an erased arc.
        if (mGeometryTempInfo instanceof ArcPathInfo && arcPathInfo instanceof ArcPathInfo) {
            ArcPathInfo current = (ArcPathInfo) mGeometryTempInfo;
            if (arcPathInfo.equals(current)) {
                mGeometryTempInfo = current.prev;
                return;
            }
            while (true) {
                ArcPathInfo prev = current.prev;
                if (prev == null) {
                    break;
                }
                if (arcPathInfo.equals(prev)) {
                    current.prev = prev.prev;
                    break;
                }
                current = prev;
            }
        }
    }

    /**
     * Only ARROW paths are checked geometrically: the end point must be more than DEF_ARROW_HEIGHT
     * from the first point. Other types pass whenever they have a point list.
     */
    protected boolean isDefPathInfoValidate(PathInfo pathInfo, float x, float y) {
        boolean isPathInfoValidate = pathInfo != null && pathInfo.pointsList != null;
        if (!isPathInfoValidate) {
            return false;
        }
        if (!DrawType.isDefDrawType(pathInfo.drawType, DrawType.ARROW)) {
            return true;
        }

        float currentRange = HWGlobalConfig.DEF_ARROW_HEIGHT;

        PointInfo info = pathInfo.pointsList.get(0);
        if (info == null) {
            return false;
        }

        double distance = Math.hypot(info.x - x, info.y - y);

        isPathInfoValidate = distance > currentRange;

        return isPathInfoValidate;
    }

    /**
     * Touch cursor: mPreX/mPreY is the point before the start, mSx/mSy the last recorded point (a
     * shape's fixed anchor, since shape moves never change it), mEx/mEy the live end point.
     */
    protected float mPreX = -1;
    protected float mPreY = -1;
    protected float mSx = -1; // 触点为X,Y时的横纵坐标,方便计算path的贝塞尔曲线
    protected float mSy = -1;
    protected float mEx = -1; // 当前触点的实时X,Y坐标
    protected float mEy = -1;

    /**
     * Pen path being recorded; stored in mPathsList at up when it passes validation.
     */
    protected PathInfo mTouchTempInfo;
    /**
     * Shape being drawn or edited; for arcs also the head of the arc chain.
     */
    protected GeometryEditPathInfo mGeometryTempInfo;

    protected boolean mIsGeometryEditable;
    protected Paint mGeometryPaint;

    private PointInfo initRecordPoint(float x, float y, float pressure) {
        return new PointInfo(x, y, pressure);
    }

    //采集信息
    protected void recordDown(float x, float y, float pressure) {
        // Starts recording: the bounds collapse to the down point, then either a shape object is
        // created or a pen path is seeded with the draw type, pen color, pen size and first point.
        minX = x;
        minY = y;
        maxX = x;
        maxY = y;

        if (isGeometryType()) {
            recordGeometryDown();
        } else {
            mTouchTempInfo = new PathInfo();
            mTouchTempInfo.drawType = mDrawType.getCode();
            mTouchTempInfo.color = mPaint.getColor();

            mTouchTempInfo.pointsList = new ArrayList<>();

            mTouchTempInfo.paintSizeThreshold = mPaintSizeThreshold;
            //初识化点集合
            mTouchTempInfo.pointsList.add(initRecordPoint(x, y, pressure));
        }

        mIsStrokesChanged = true;
    }

    /**
     * Only pen types record points; each point widens the bounds, which are copied into the path
     * every time.
     */
    protected void recordMove(float x, float y, float pressure) {
        switch (mDrawType) {
            case CURVE:
            case LINE:
            case DASH:
                if (mTouchTempInfo != null && mTouchTempInfo.pointsList != null) {
                    updateRange(x, y);

                    mTouchTempInfo.pointsList.add(initRecordPoint(x, y, pressure));

                    mTouchTempInfo.left = minX;
                    mTouchTempInfo.top = minY;
                    mTouchTempInfo.right = maxX;
                    mTouchTempInfo.bottom = maxY;
                }
                break;
            default:
                break;
        }

        mIsStrokesChanged = true;
    }

    /**
     * Circle-like shapes take their bounds from the square-corrected end point. Shapes finish
     * through recordGeometryUp; pen paths that pass validation get their last point and are
     * serialized, stored and logged as a type 0 undo entry. An arrow too short to pass is dropped.
     */
    protected void recordUp(float x, float y, float pressure) {
        if (isDrawType(DrawType.CIRCLE) || isDrawType(DrawType.CIRCLE_INCLUSIVE_CENTER) || isDrawType(DrawType.SPHERE)) {
            reviseSquareXY(x, y);
            updateRange(mEx, mEy);
        } else {
            updateRange(x, y);
        }

        if (isGeometryType()) {
            recordGeometryUp(x, y);
        } else if (isDefPathInfoValidate(mTouchTempInfo, x, y)) {
            recordDefUp(x, y, pressure);
            savePathInfo(mTouchTempInfo, mTouchTempInfo.touchUpWidthDraw);
            recordActionChain(0, mTouchTempInfo);
        }
    }

    /**
     * A curve needs at least three points; shorter ones are padded with copies of the up point (a
     * tap of down and up gains one more), and are flagged so savePathInfo also draws them into the
     * cache.
     */
    protected void recordDefUp(float x, float y, float pressure) {
        if (mTouchTempInfo != null && mTouchTempInfo.pointsList != null) {
            mTouchTempInfo.pointsList.add(initRecordPoint(x, y, pressure));

            mTouchTempInfo.left = minX;
            mTouchTempInfo.top = minY;
            mTouchTempInfo.right = maxX;
            mTouchTempInfo.bottom = maxY;

            int size = mTouchTempInfo.pointsList.size();
            //补足曲线最少坐标点
            if (DrawType.isDefDrawType(mTouchTempInfo.drawType, DrawType.CURVE) && size < 3) {
                for (int i = size; i < 3; i++) {
                    PointInfo info = initRecordPoint(x, y, pressure);
                    mTouchTempInfo.pointsList.add(info);
                    HWLogUtils.w(TAG, "曲线坐标点不足，补坐标点：" + info);
                }
                mTouchTempInfo.touchUpWidthDraw = true;
            }
        } else {
            HWLogUtils.w(TAG, "笔迹记录异常：" + (mTouchTempInfo != null ? mTouchTempInfo.toString() : "null"));
        }
    }

    /**
     * Begins live drawing with the current drawable and no previous point.
     */
    protected void touchDown(float x, float y, float pressure) {
        mEx = mSx = x;
        mEy = mSy = y;
        mPreX = mPreY = -1;
        getHWDrawable().touchDown(touchDrawWidthCanvas(), mPaint, mPreX, mPreY, mSx, mSy, x, y, pressure, mPaintSizeThreshold);
    }

    /**
     * Canvas given to drawables for live touch drawing; null here, subclasses may supply one.
     */
    protected Canvas touchDrawWidthCanvas() {
        return null;
    }

    /**
     * Pen types draw the segment and shift the cursor (start becomes previous, the point becomes
     * start). Squares, rectangles and circles move the end point to a square corner, ovals keep a
     * minimum size, and other shapes follow the finger.
     */
    protected void touchMove(float x, float y, float pressure) {

        switch (mDrawType) {
            case CURVE:
            case LINE:
            case DASH:
                getHWDrawable().touchMove(touchDrawWidthCanvas(), mPaint, mPreX, mPreY, mSx, mSy, x, y, pressure, mPaintSizeThreshold);
                mPreX = mSx;
                mPreY = mSy;
                mSx = x;
                mSy = y;
                break;
            case SQUARE:
            case RECTANGLE:
            case CIRCLE:
                reviseSquareXY(x, y);
                break;
            case OVAL:
                reviseOvalXY(x, y);
                break;
            default:
                mEx = x;
                mEy = y;
                break;
        }
    }

    /**
     * Ends live drawing. A shape that entered edit mode goes to the edit listener, otherwise it is
     * drawn into the cache; a valid pen path gets its closing segment, and ARC, ARC_1 and ARROW
     * paths are drawn whole.
     */
    protected void touchUp(float x, float y, float pressure) {
        mEx = x;
        mEy = y;

        if (isGeometryType()) {
            if (mIsGeometryEditable) {
                if (mGeometryListener != null)
                    mGeometryListener.onShowEditGeometry(mGeometryTempInfo, mGeometryPaint);
                else
                    drawGeometryPathInfo();
            } else {
                //不允许编辑模式下，绘制
                drawGeometryPathInfo();
            }
        } else if (isDefPathInfoValidate(mTouchTempInfo, x, y)) {
            switch (mDrawType) {
                case CURVE:
                case LINE:
                case DASH:
                    getHWDrawable().touchUp(touchDrawWidthCanvas(), mPaint, mPreX, mPreY, mSx, mSy, x, y, pressure, mPaintSizeThreshold);
                    break;
                case ARC:
                case ARC_1:
                case ARROW:
                    getHWDrawable().drawPathInfo(touchDrawWidthCanvas(), mTouchTempInfo, mPaint, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    // 修正 正方形的边(cp获得最大长度值)
    protected void reviseSquareXY(float x, float y) {
        // Uses the longer side for both axes while keeping each direction: start (100, 100) and
        // point (130, 80) give length 30 and end (130, 70).
        float xLenght = x - mSx;
        float yLength = y - mSy;
        float lenght = Math.max(Math.abs(xLenght), Math.abs(yLength));
        if (yLength > 0) {
            mEy = mSy + lenght;
        } else {
            mEy = mSy - lenght;
        }
        if (xLenght > 0) {
            mEx = mSx + lenght;
        } else {
            mEx = mSx - lenght;
        }
    }


    /**
     * Each axis keeps at least sDragPointRadius from the start; a zero distance counts as
     * negative, so dx 0 places the end one radius to the left.
     */
    protected void reviseOvalXY(float x, float y) {
        float dx = x - mSx;
        float dy = y - mSy;

        int sDragPointRadius = HWGlobalConfig.sDragPointRadius;

        if (Math.abs(dx) < sDragPointRadius) {
            if (dx > 0) {
                mEx = sDragPointRadius + mSx;
            } else {
                mEx = -sDragPointRadius + mSx;
            }
        } else {
            mEx = x;
        }

        if (Math.abs(dy) < sDragPointRadius) {
            if (dy > 0) {
                mEy = sDragPointRadius + mSy;
            } else {
                mEy = -sDragPointRadius + mSy;
            }
        } else {
            mEy = y;
        }
    }

    //******************************************************
    // 绘制模块基于 View onDraw()
    //******************************************************
    @Override
    protected void onDraw(Canvas canvas) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "onDraw() 硬件加速_" + canvas.isHardwareAccelerated() + "; maxBitmapWidth = [" +
                    canvas.getMaximumBitmapWidth() + "], maxBitmapHeight = [" + canvas.getMaximumBitmapHeight() + "]");
        }
        // The canvas is shifted by the event offset for both layers and shifted back afterwards,
        // so the cache and the live layer line up in subclasses with an offset.
        float offsetX = eventOffsetX();
        float offsetY = eventOffsetY();
        canvas.translate(-offsetX, -offsetY);

        drawCachedHWC(canvas);
        drawAction(canvas);

        canvas.translate(offsetX, offsetY);
    }

    /**
     * Draws the live layer for the current action on top of the cache.
     */
    void drawAction(Canvas canvas) {
        switch (mCurActionType) {
            case 0:
                onDrawWriting(canvas);
                break;
            case 1:
                onDrawErasure(canvas);
                break;
            case 2:
            case 3:
            case 4:
                onDrawArea(canvas);
                break;
        }
    }

    protected Path mAreaPath = new Path();
    /**
     * Draws the dragged area outline kept in mAreaPath.
     */
    void onDrawArea(Canvas canvas) {
        canvas.drawPath(mAreaPath, PaintUtils.getAreaEdgePaint());
    }

    /**
     * Centers the eraser image on the last checked point, e.g. a 40 px image at (100, 100) is
     * drawn from (80, 80); nothing is drawn when no touch is active.
     */
    void onDrawErasure(Canvas canvas) {
        if (mSx == -1) {
            return;
        }

        canvas.drawBitmap(mRubber, mSx - (mRubber.getWidth() >> 1), mSy - (mRubber.getHeight() >> 1), PaintUtils.getBitmapPaint());
    }

    /**
     * Live stroke or shape of the touch in progress; shapes use the geometry paint with its dash
     * effect cleared, pen paths the pen paint with its current width.
     */
    void onDrawWriting(Canvas canvas) {
        if (mSx == -1) {
            return;
        }
        PathInfo pathInfo;
        Paint paint;
        if (isGeometryType()) {
            pathInfo = mGeometryTempInfo;
            paint = mGeometryPaint;
            PaintUtils.updateDash(paint, null);
        } else {
            pathInfo = mTouchTempInfo;
            paint = initPaintDefStrokeWidth();
        }

        getHWDrawable().onDraw(canvas, pathInfo, paint, mSx, mSy, mEx, mEy);
    }

    <H extends HWAbsBaseDrawable> H getHWDrawable() {
        // Drawables come from the configured factory on every call, keyed by draw type and given
        // this view as their config.
        return getHWDrawable(mDrawType);
    }

    <H extends HWAbsBaseDrawable> H getHWDrawable(PathInfo pathInfo) {
        return getHWDrawable(DrawType.toDrawType(pathInfo.drawType));
    }

    <H extends HWAbsBaseDrawable> H getHWDrawable(DrawType type) {
        return (H) getHWConfig().getHWDrawableFactory().initHWDrawable(type, this);
    }

    <H extends HWAbsBaseEditDrawable> H getHWEditDrawable() {

        // Returns the current draw type's drawable as an edit drawable, or null for non-geometry
        // types or when the cast fails.
        try {
            if (DrawType.isGeometryType(mDrawType)) {
                HWAbsBaseEditDrawable drawable = (HWAbsBaseEditDrawable) getHWDrawable(mDrawType);
                return (H) drawable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void drawPathInfo(PathInfo pathInfo) {
        drawPathInfo(pathInfo, null);
    }

    protected void drawPathInfo(PathInfo pathInfo, Paint paint) {
        drawPathInfo(null, pathInfo, paint, 0, 0);
    }

    /**
     * Builds a paint from the path's own color and settings, starting from the given paint or a
     * fresh one, then lets the path's drawable draw with the given offset; a null canvas is passed
     * on to the drawable unchanged.
     */
    protected void drawPathInfo(Canvas canvas, PathInfo pathInfo, Paint paint, float offsetX, float offsetY) {
        paint = paint == null ? PaintUtils.getPathPaintFromPathInfo(pathInfo, false) :
                PaintUtils.getPathPaintFromPathInfo(paint, pathInfo, false);
        getHWDrawable(pathInfo).drawPathInfo(canvas, pathInfo, paint, offsetX, offsetY);
    }

    /**
     * Draws a valid shape into the cache; an invalid arc is instead removed from the head of the
     * arc chain.
     */
    private void drawGeometryPathInfo() {
        if (mGeometryTempInfo != null && !mGeometryTempInfo.isInvalidate) {
            drawPathInfo(mGeometryTempInfo);
        } else if (mGeometryTempInfo instanceof ArcPathInfo) {
            mGeometryTempInfo =  ((ArcPathInfo)mGeometryTempInfo).prev;
        }

    }

    /**
     * HWDrawableConfig callback that lets drawables replace the touch bounds.
     */
    @Override
    public void updateRange(float restoreMinX, float restoreMinY, float restoreMaxX, float restoreMaxY) {
        minX = restoreMinX;
        minY = restoreMinY;
        maxX = restoreMaxX;
        maxY = restoreMaxY;
    }

    /**
     * Widens the touch bounds to include the point.
     */
    protected void updateRange(float curX, float curY) {
        minX = Math.min(minX, curX);
        minY = Math.min(minY, curY);
        maxX = Math.max(maxX, curX);
        maxY = Math.max(maxY, curY);
    }

    /************************** 几何图形 *****************************/
    protected IEditableListener mGeometryListener;

    /**
     * Leaves edit mode without storing the shape; an unsaved arc is also removed from the chain
     * head. Returns whether a shape was open.
     */
    public boolean onCancelEditView() {
        if (mIsGeometryEditable) {
            mIsGeometryEditable = false;
            if (mGeometryTempInfo instanceof ArcPathInfo) {
                mGeometryTempInfo = ((ArcPathInfo) mGeometryTempInfo).prev;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the edited shape: a clone (or the live object if cloning fails) is stored without
     * drawing, logged as an undo entry and then drawn, and the live object's matrix is reset.
     * Returns whether a shape was open.
     */
    public boolean onSaveEditView() {
        if (mIsGeometryEditable) {
            mIsGeometryEditable = false;
            if (mGeometryTempInfo != null) {
                Log.d("HWOvalDrawable", "onSaveEditView: 保存前 matrix=" + mGeometryTempInfo.getMatrix() + ", srcBounds=" + mGeometryTempInfo.getSrcBounds());
                GeometryEditPathInfo savedPathInfo = mGeometryTempInfo;
                try {
                    savedPathInfo = mGeometryTempInfo.clone();
                    Log.d("HWOvalDrawable", "onSaveEditView: 克隆后 savedPathInfo matrix=" + savedPathInfo.getMatrix() + ", srcBounds=" + savedPathInfo.getSrcBounds());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                mGeometryTempInfo.resetMatrix();
                recordPathInfo(savedPathInfo);
                recordActionChain(0, savedPathInfo);
                drawPathInfo(savedPathInfo);

                this.postInvalidate();
            }
            return true;
        }
        return false;
    }

    /**
     * Stores a copy of the open arc while staying in edit mode, so more arcs can follow; no undo
     * entry is recorded for it.
     */
    public boolean onSaveArcGeometry() {
        if (mIsGeometryEditable && mGeometryTempInfo instanceof ArcPathInfo) {
            try {
                ArcPathInfo clone = ((ArcPathInfo) mGeometryTempInfo).clone();
                recordPathInfo(clone);
                drawPathInfo(clone);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Arc types get a new arc linked to the previous one, forming the chain used for snapping and
     * erasing; other shapes start fresh.
     */
    protected void recordGeometryDown() {
        if (DrawType.isArcType(mDrawType)) {
            ArcPathInfo arcPathInfo = new ArcPathInfo();
            if (mGeometryTempInfo instanceof ArcPathInfo) {
                arcPathInfo.prev = (ArcPathInfo) mGeometryTempInfo;
            }
            mGeometryTempInfo = arcPathInfo;
        } else {
            mGeometryTempInfo = new GeometryEditPathInfo();
        }
    }

    // 通过 x 与 y 计算出图形参数，然后传递给 mGeometryTempInfo 对象保存
    protected void recordGeometryUp(float x, float y) {

        // Finishes a shape: extents the drawable rejects mark it invalid and leave edit mode.
        // Otherwise its temporary bounds and parameters are filled from the touch and it is
        // serialized; with an edit listener it enters edit mode, without one it is stored at once
        // with no undo entry.
        HWAbsBaseEditDrawable editDrawable = getHWEditDrawable();

        if (editDrawable == null) {
            HWLogUtils.e(TAG, "hwEditDrawable == null");
            return;
        }


        // 结构数据异常
        if (mGeometryTempInfo == null) {
            HWLogUtils.e(TAG, "几何图形数据对象异常！ mGeometryTempInfo == null");
            return;
        }

        if (editDrawable.isGeometryEditInvalid(minX, minY, maxX, maxY)) {
            if (HandWritingViewHelper.DEBUG)
                HWLogUtils.w(TAG, "invalid Geometry!!!");

            mGeometryTempInfo.isInvalidate = true;
            mIsGeometryEditable = false;
            return;
        }

        mGeometryTempInfo.tempLeft = minX;
        mGeometryTempInfo.tempTop = minY;
        mGeometryTempInfo.tempRight = maxX;
        mGeometryTempInfo.tempBottom = maxY;

        editDrawable.recordGeometryPathInfo(mGeometryPaint.getColor(), mGeometryTempInfo
                , mSx, mSy, x, y);

        updatePathInfo(mGeometryTempInfo);

        if (mGeometryListener != null) {
            mIsGeometryEditable = true;
        } else {
            mIsGeometryEditable = false;
            onAddPathInfo(mGeometryTempInfo);
        }
    }
    //***************************************** Geometry end

    private void onAddPathInfo(PathInfo pathInfo) {
        // Adds a path and then calls the subclass hook.
        mPathsList.add(pathInfo);
        onAddPathInfoChanged(pathInfo);
    }

    /**
     * Hook for each single added path; empty here.
     */
    protected void onAddPathInfoChanged(PathInfo pathInfo) {

    }

    /**
     * Bulk add; unlike onAddPathInfo it does not call the per-path hook.
     */
    private void onAddAllPathInfo(List<PathInfo> pathInfoList) {
        mPathsList.addAll(pathInfoList);
    }

    /**
     * Removes by index and returns the removed path so the caller can log it in the undo chain.
     */
    private PathInfo onRemovePathInfo(int index) {
        PathInfo pathInfo = mPathsList.remove(index);
        onRemovePathInfoChanged(pathInfo);
        return pathInfo;
    }

    /**
     * Removes by identity and calls the subclass hook.
     */
    private void onRemovePathInfo(PathInfo pathInfo) {
        mPathsList.remove(pathInfo);
        onRemovePathInfoChanged(pathInfo);
    }

    protected void onRemovePathInfoChanged(PathInfo pathInfo) {

    }

    /**
     * Empties the path list and calls onPathInfoListCleared.
     */
    private void resetPathInfoList() {
        mPathsList.clear();
        onPathInfoListCleared();
    }

    protected void onPathInfoListCleared() {

    }

    /**
     * 结束一条路径，整合该条路径信息（Path、Range），例如点集、画笔等
     */
    private void updatePathInfo(PathInfo pathInfo) {
        // Serializes without any offset.
        updatePathInfo(pathInfo, 0, 0);
    }

    /**
     * Writes "type#color#x,y,p;x,y,p#left,top,right,bottom#size", plus "#strokeType" when it is
     * not 0, shifting points and bounds by the offset and storing the shifted values back into the
     * path. In local mode a type 0 path with two points gives
     * 0#color#10.0,20.0,0.5;12.0,22.0,0.6#bounds#size. A path without points keeps its old text.
     */
    private void updatePathInfo(PathInfo pathInfo, float offsetX, float offsetY) {
        if (pathInfo == null || Utils.isListEmpty(pathInfo.pointsList))
            return;

        //存放绘制路径参数
        StringBuilder sb = new StringBuilder();
        //绘制类型
        sb.append(pathInfo.drawType);
        sb.append(STROKE_SEPARATOR_PATH_INNER);
        //笔迹颜色
        sb.append(pathInfo.color);
        sb.append(STROKE_SEPARATOR_PATH_INNER);

        List<PointInfo> pointsList = pathInfo.pointsList;
        int endIndex = pointsList.size() - 1;
        for (int i = 0; i <= endIndex; i++) {
            PointInfo pointInfo = pointsList.get(i);
            float x;
            float y;

            // For special 3D types the last point is written unshifted and left unchanged, unlike
            // every other point.
            if (DrawType.isSpecial3DType(pathInfo.drawType) && i == endIndex) {
                x = pointInfo.x;
                y = pointInfo.y;
            } else {

                x = pointInfo.x + offsetX;
                y = pointInfo.y + offsetY;

                pointInfo.update(x, y);
            }

            sb.append(getStrokeValue(x)).append(STROKE_SEPARATOR_POINT)
                    .append(getStrokeValue(y)).append(STROKE_SEPARATOR_POINT)
                    .append(pointInfo.pressure);
            if (i != endIndex) {
                sb.append(STROKE_SEPARATOR_POINTS);
            }
        }

        //左右位置矫正
        float left = pathInfo.left + offsetX;
        float top = pathInfo.top + offsetY;
        float right = pathInfo.right + offsetX;
        float bottom = pathInfo.bottom + offsetY;

        pathInfo.left = left;
        pathInfo.top = top;
        pathInfo.right = right;
        pathInfo.bottom = bottom;
        sb.append(STROKE_SEPARATOR_PATH_INNER);

        sb.append(getStrokeValue(left)).append(STROKE_SEPARATOR_POINT)
                .append(getStrokeValue(top)).append(STROKE_SEPARATOR_POINT)
                .append(getStrokeValue(right)).append(STROKE_SEPARATOR_POINT)
                .append(getStrokeValue(bottom));

        //笔迹粗细
        sb.append(STROKE_SEPARATOR_PATH_INNER).append(getStrokeValue(pathInfo.paintSizeThreshold));
        if (pathInfo.strokeType != 0) {
            sb.append(STROKE_SEPARATOR_PATH_INNER).append(pathInfo.strokeType);
        }
        pathInfo.path = sb.toString();
    }

    /**
     * Local mode writes pixels through keepDecimalPoint1; otherwise values are converted to stroke
     * units.
     */
    private float getStrokeValue(float value) {
        return mIsLocalMode ? HandWritingCacheUtils.keepDecimalPoint1(value) : mHelper.toStroke(value);
    }

    /**
     * Exposes the open shape or arc chain head, or null.
     */
    public PathInfo getGeometryPathInfo() {
        return mGeometryTempInfo;
    }

    //****************************** 笔迹还原 ******************************

    public synchronized void restoreToImage(List<PathInfo> pathInfoList) {
        // Replaces all content with the given paths and redraws them; the list is added as it is,
        // without serialization or undo entries.
        clear();
        if (Utils.isListEmpty(pathInfoList)) {
            return;
        }
        onAddAllPathInfo(pathInfoList);
        reDrawStrokes();
        mIsStrokesChanged = true;
        postInvalidate();
    }

    /**
     * Adds paths without clearing, draws them and logs each as its own undo entry.
     */
    public synchronized void appendToImage(List<PathInfo> pathInfoList) {
        if (Utils.isListEmpty(pathInfoList)) {
            return;
        }
        onAddAllPathInfo(pathInfoList);
        drawStrokes(pathInfoList, true);
        mIsStrokesChanged = true;
        postInvalidate();
    }

    /**
     * Adopts a prepared HWInfo: its paths, stroke text and canvas replace the current ones without
     * a redraw. Sizes only grow, and the host is enlarged when the stroke height exceeds the old
     * view height. An HWInfo without paths just clears.
     */
    public synchronized void restoreToImage(HWInfo hwInfo) {
        if (Utils.isListEmpty(hwInfo.getPathsList())) {
            clear();
            return;
        }
        clearFromHWInfo(hwInfo);
        int width = hwInfo.getWidth();
        int height = hwInfo.getHeight();
        int strokeWidth = hwInfo.getStrokeWidth();
        int strokeHeight = hwInfo.getStrokeHeight();
        boolean isOverHeight = strokeHeight > mHeight;
        mWidth = Math.max(mWidth, width);
        mHeight = Math.max(mHeight, height);
        mStrokeWidth = Math.max(mStrokeWidth, strokeWidth);
        mStrokeHeight = Math.max(mStrokeHeight, strokeHeight);
        if (isOverHeight) {
            resetHandWritingHeight(mStrokeHeight);
        }
        // In non-local mode the adopted text stays valid as the getStrokes cache; local mode
        // forces re-serialization on the next call.
        mIsStrokesChanged = mIsLocalMode;
        postInvalidate();
    }

    /**
     * Parses a stroke string into paths. Before the canvas exists the restore is saved and
     * replayed after creation; either way the string becomes the cached result.
     */
    public synchronized void restoreToImage(final String str) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "restoreToImage() >>> str:" + str);
        }
        clear();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (mHandWritingCanvas == null) {
            // 画板尚未创建，待创建后再还原
            mRestoreToImageRunnable = () -> restoreToImage(str);
        } else {
            long startTime = System.currentTimeMillis();
            restoreStroke(str, false);
            long endTime = System.currentTimeMillis();
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "restoreToImage() 耗时 : [" + (endTime - startTime) + "ms]");
            }
            postInvalidate();
        }
        mOldStrokes = str;
        mIsStrokesChanged = mIsLocalMode;
    }

    /**
     * Parses and adds paths without clearing; each one is logged as an undo entry.
     */
    public void appendToImage(String appendStr) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "appendToImage() >>> " + appendStr);
        }
        if (TextUtils.isEmpty(appendStr)) {
            return;
        }
        restoreStroke(appendStr, true);
        postInvalidate();
    }

    /**
     * Shows several stroke strings as a read-only background: drawing is disabled, each non-empty
     * string is parsed with a fresh converter so its own density applies, and the host is resized
     * to the combined stroke height and shown, or hidden when there is no height. Returns that
     * height or 0.
     */
    public int restoreStrokesBg(String... strokes) {
        clear();
        if (strokes == null || strokes.length == 0) {
            return 0;
        }
        setCanDraw(false);
        for (String stroke : strokes) {
            if (!TextUtils.isEmpty(stroke)) {
                mHelper = new ConfigureHelper();
                restoreStroke(stroke, false);
            }
        }
        int height = 0;
        if (mStrokeHeight > 0) {
            height = resetHandWritingHeight(mStrokeHeight);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        postInvalidate();
        return height;
    }

    /**
     * Clears everything, with no HWInfo to adopt.
     */
    public synchronized void clear() {
        clearFromHWInfo(null);
    }

    /**
     * Resets the paths, extents, undo chain and open shape. With an HWInfo its stroke text, paths
     * and canvas are adopted; otherwise the cache is cleared and the cached text emptied.
     */
    private synchronized void clearFromHWInfo(HWInfo hwInfo) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.w(TAG, "clearFromHWInfo()");
        }
        mGeometryTempInfo = null;
        mIsStrokesChanged = true;
        mStrokeHeight = 0;
        mStrokeWidth = 0;
        resetPathInfoList();
        resetActionChain();
        if (hwInfo != null) {
            mOldStrokes = hwInfo.getStrokes();
            onAddAllPathInfo(hwInfo.getPathsList());
            mHandWritingCanvas = hwInfo.getHandWritingCanvas();
        } else {
            mOldStrokes = "";
            if (mHandWritingCanvas != null) {
                mHandWritingCanvas.clearCanvas();
            }
        }
        postInvalidate();
    }

    /**
     * Replaces the cache with a new canvas of the current size; nothing is redrawn here.
     */
    protected synchronized void resetHandWritingCanvas() {
        if (mWidth > 0 && mHeight > 0) {
            initCreateHWC(mWidth, mHeight);
            return;
        }
        HWLogUtils.e(TAG, "mWidth or mHeight is 0!!!");
    }

    protected void restoreStroke(String stroke, final boolean isAppend) {
        // 解析过程会修改画笔粗细，解析后恢复
        float paintSizeThreshold = mPaintSizeThreshold;
        // The callback adds each parsed path to mPathsList and draws it into the cache; a
        // successful parse marks the stroke text stale.
        boolean isParsed = StrokeTools.parseStroke(stroke, initStrokeCallback(isAppend));
        mPaintSizeThreshold = paintSizeThreshold;
        if (isParsed) {
            mIsStrokesChanged = true;
        }
    }

    //****************************** 相关业务

    public void restoreActionType(RectF areaRectF, int actionType, float offsetX, float offsetY) {
        // Replays an area action from outside. When the strokes scale offset is non-zero, the area
        // (changed in place) and offsets are scaled: offset 2 turns (10, 10, 50, 50) into (20, 20,
        // 100, 100). The action type is switched only for the call, since selection depends on it.
        // Erase becomes undoable; copy and cut re-add the selection shifted by the offset, draw it
        // and clear the undo chain.
        float strokesScaleOffset = mHelper.getStrokesScaleOffset();
        if (strokesScaleOffset != 0f) {
            areaRectF.left *= strokesScaleOffset;
            areaRectF.top *= strokesScaleOffset;
            areaRectF.right *= strokesScaleOffset;
            areaRectF.bottom *= strokesScaleOffset;

            offsetX *= strokesScaleOffset;
            offsetY *= strokesScaleOffset;
        }

        int prevActionType = mCurActionType;
        mCurActionType = actionType;
        switch (actionType) {
            case 2:
                List<PathInfo> list = deleteArea(areaRectF);
                if (Utils.isListNotEmpty(list)) {
                    recordActionChain(2, list);
                }
                break;
            case 3:
                list = getSelectedPathsList(areaRectF);
                savePathList(list, offsetX, offsetY);
                resetActionChain();
                break;
            case 4:
                list = deleteArea(areaRectF);
                savePathList(list, offsetX, offsetY);
                resetActionChain();
                break;
            default:
                mCurActionType = prevActionType;
                return;
        }
        mCurActionType = prevActionType;

        postInvalidate();
    }

    /**
     * Pan and zoom handling, created lazily in handleGestureEvent and dropped by release.
     */
    protected OnGestureListener mOnGestureListener;
    protected CustomGestureDetector mCustomGestureDetector;
    /**
     * Snap radius for joining ARC2 arcs, read from resources when the field is initialized.
     */
    protected int mPrevArcOffset = getResources().getDimensionPixelSize(R.dimen.hw_arc_prev_offset);
    /**
     * Zoom range enforced by the gesture listener.
     */
    protected float mMinScale = 1.0F;
    protected float mMaxScale = 5.0F;
    /**
     * View that also receives this view's down, up and cancel events, and every event canOperate
     * rejects.
     */
    protected View actionDownView;

    public View getActionDownView() {
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "getActionDownView()");
        return actionDownView;
    }

    public void setActionDownView(View viewAction) {
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "setActionDownView()");
        actionDownView = viewAction;
    }

    /**
     * While erasing, a cancel is finished like an eraser up, which also restores a saved action
     * type. Otherwise the touch is just dropped.
     */
    private void handleActionCancel(MotionEvent event, float x, float y) {

        if (actionDownView != null) {
            actionDownView.dispatchTouchEvent(event);
        }

        if (isRubber()) {
            handleSamsungStylusPressActionUp(x, y);
        } else {
            reset();
        }

    }

    /**
     * Temporarily switches to erasing: the listener may close an open edit, the action type is
     * saved for the up to restore, and an erase starts at the point.
     */
    private void handleSamsungStylusPressActionDown(float x, float y) {
        if (mGeometryListener != null) {
            mGeometryListener.handleEditable();
        }
        mIsDispatch = true;
        mTempErasureActionType = mCurActionType;
        setActionType(1);
        deleteDown(x, y);
    }

    private void handleSamsungStylusPressActionMove(float x, float y) {
        deleteMove(x, y);
    }

    /**
     * Action type to restore after a stylus-button or two-finger erase, -1 when none is saved.
     */
    protected int mTempErasureActionType = -1;
    /**
     * Saved at ACTION_DOWN of a stylus-button erase and restored at a later plain ACTION_UP; -1
     * when none is saved.
     */
    protected int mTempErasureActionType620 = -1;
    /**
     * Ends the erase, clears the touch cursor and restores the saved action type once.
     */
    private void handleSamsungStylusPressActionUp(float x, float y) {
        deleteUp(x, y);
        reset();
        HWLogUtils.i(TAG_TOUCH, "ACTION UP  = " + mTempErasureActionType);
        if (mTempErasureActionType != -1) {
            setActionType(mTempErasureActionType);
            mTempErasureActionType = -1;
        }
    }

    /**
     * True while a two-finger gesture is erasing; its moves and the final up or cancel go to the
     * eraser handlers.
     */
    private volatile boolean mIsTwoFingerRubber;

    /**
     * Pans and zooms for events not used for drawing, only when the edit listener allows scaling.
     * The listener and detector are created once and kept until release. Returns the detector's
     * result, or false when scaling is not allowed.
     */
    private boolean handleGestureEvent(MotionEvent event) {
        if (mGeometryListener != null && mGeometryListener.isCanScale()) {
            if (mOnGestureListener == null) {
                mOnGestureListener = new OnGestureListener() {
                    private float mLimitLeft;
                    private float mLimitTop;
                    private float mScaleWidth;
                    private float mScaleHeight;
                    // Zoom factor after the last accepted scale step; dragging works only above
                    // mMinScale.
                    private float mPreScale = mMinScale;

                    private ViewPager mParentViewPager;

                    private ViewParent mParentScrollView;

                    // Pans the listener's content by the drag, ignoring steps under 2 px on both
                    // axes and drags during a scale. The new position is clamped to half the
                    // excess of the scaled size; at a limit, moving further lets the ViewPager
                    // ancestor (horizontal) or ScrollView ancestor (vertical) take the gesture.
                    @Override
                    public void onDrag(float dx, float dy) {
                        if (mGeometryListener != null && !(mPreScale <= mMinScale) && (mCustomGestureDetector == null || !mCustomGestureDetector.isScaling())) {
                            if (Math.abs(dx) < 2f && Math.abs(dy) < 2f) return;

                            float oldX = mGeometryListener.getHandWritingX() + dx;
                            float handWritingX = getRevisedX(oldX);
                            float oldY = mGeometryListener.getHandWritingY() + dy;
                            float handWritingY = getRevisedY(oldY);

                            if(HandWritingViewHelper.DEBUG)
                                HWLogUtils.i(TAG, "mLimitLeft = [" + mLimitLeft + "], mLimitTop = [" + mLimitTop + "], dx = [" + dx + "], dy = [" + dy + "], revisedX = [" + handWritingX + "], revisedY = [" + handWritingY + "]");

                            // 拖到边界时交还父控件处理
                            if ((handWritingX == mLimitLeft && dx > 0) || (handWritingX == -mLimitLeft && dx < 0)) {
                                switchViewPagerInterceptTouchEvent(false);
                            } else {
                                switchViewPagerInterceptTouchEvent(true);
                            }

                            if ((handWritingY == mLimitTop && dy > 0) || (handWritingY == -mLimitTop && dy < 0)) {
                                switchScrollViewInterceptTouchEvent(false);
                            } else {
                                switchScrollViewInterceptTouchEvent(true);
                            }

                            mGeometryListener.onSetX(handWritingX);
                            mGeometryListener.onSetY(handWritingY);
                        }
                    }

                    // The horizontal limit is half the amount the scaled width exceeds the view:
                    // width 400 at scale 1.5 gives 600 and limit 100, so x stays between -100 and
                    // 100.
                    private float getRevisedX(float handWritingX) {

                        mLimitLeft = (mScaleWidth - mWidth) / 2;
                        if (handWritingX < -mLimitLeft) {
                            handWritingX = -mLimitLeft;
                        }

                        if (handWritingX > mLimitLeft) {
                            handWritingX = mLimitLeft;
                        }

                        return handWritingX;
                    }

                    // Vertical counterpart of getRevisedX, using mScaleHeight.
                    private float getRevisedY(float handWritingY) {

                        mLimitTop = (mScaleHeight - mHeight) / 2;
                        if (handWritingY < -mLimitTop) {
                            handWritingY = -mLimitTop;
                        }

                        if (handWritingY > mLimitTop) {
                            handWritingY = mLimitTop;
                        }

                        return handWritingY;
                    }

                    // Only logs fling values while zoomed in; no motion is applied.
                    @Override
                    public void onFling(float startX, float startY, float velocityX, float velocityY) {

                        if (!(mPreScale <= mMinScale) && (mCustomGestureDetector == null || !mCustomGestureDetector.isScaling())) {
                            if(HandWritingViewHelper.DEBUG)
                                HWLogUtils.i(TAG, "startX = [" + startX + "], startY = [" + startY + "], velocityX = [" + velocityX + "], velocityY = [" + velocityY + "]");

                        }
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        if(HandWritingViewHelper.DEBUG)
                            HWLogUtils.i(TAG, "onScaleBegin()");
                        return true;
                    }

                    // Scale steps are rounded to two decimals (1.5 times 1.1 gives 1.65) and
                    // ignored outside mMinScale to mMaxScale. Near the minimum the content is
                    // recentred; otherwise its offset changes in proportion to the scale change
                    // relative to the distance from the minimum, then is clamped to the new
                    // limits.
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {

                        if (mCustomGestureDetector != null && mCustomGestureDetector.isDragging()) {
                            return true;
                        }

                        //round : 四舍五入整数, 2位小数点
                        float curScale = Math.round(mPreScale * detector.getScaleFactor() * 100) / 100F;
                        if(HandWritingViewHelper.DEBUG)
                            HWLogUtils.i(TAG, "mPreScale = [" + mPreScale + "], curScale = [" + curScale + "]");
                        if (curScale < mMinScale || curScale > mMaxScale) {
                            return true;
                        } else {

                            this.mScaleWidth = mWidth * curScale;
                            this.mScaleHeight = mHeight * curScale;
                            if(HandWritingViewHelper.DEBUG)
                                HWLogUtils.i(TAG, "mScaleWidth = [" + mScaleWidth + "], mScaleHeight = [" + mScaleHeight + "]");

                            switchScrollViewInterceptTouchEvent(true);

                            if (mGeometryListener != null) {
                                float minOffset = curScale - mMinScale;
                                if(HandWritingViewHelper.DEBUG)
                                    HWLogUtils.i(TAG, "minOffset = [" + minOffset + "]");
                                if (minOffset < 0.01F) {
                                    mGeometryListener.onSetX(0);
                                    mGeometryListener.onSetY(0);
                                } else {
                                    float x = mGeometryListener.getHandWritingX();
                                    float y = mGeometryListener.getHandWritingY();
                                    // E.g. x 60 going from 2.0 to 1.5: minOffset 0.5 and a change
                                    // of 0.5 give delta 60, so x returns to 0.
                                    float scaleOffset = Math.abs(mPreScale - curScale);
                                    float deltaX = (Math.abs(x) * scaleOffset) / minOffset;
                                    float deltaY = (scaleOffset * Math.abs(y)) / minOffset;

                                    if (curScale < mPreScale) {
                                        if (x > 0) {
                                            mGeometryListener.onSetX(getRevisedX(x - deltaX));
                                        } else if (x < 0) {
                                            mGeometryListener.onSetX(getRevisedX(x + deltaX));
                                        }

                                        if (y > 0) {
                                            mGeometryListener.onSetY(getRevisedY(y - deltaY));
                                        } else if (y < 0) {
                                            mGeometryListener.onSetY(getRevisedY(y + deltaY));
                                        }
                                    } else if (mPreScale < curScale) {
                                        if (x > 0) {
                                            mGeometryListener.onSetX(getRevisedX(x + deltaX));
                                        } else if (x < 0) {
                                            mGeometryListener.onSetX(getRevisedX(x - deltaX));
                                        }

                                        if (y > 0) {
                                            mGeometryListener.onSetY(getRevisedY(y + deltaY));
                                        } else if (y < 0) {
                                            mGeometryListener.onSetY(getRevisedY(y - deltaY));
                                        }
                                    }
                                }

                                mGeometryListener.onScale(curScale);
                            }


                            this.mPreScale = curScale;
                        }

                        return false;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector detector) {
                        if (HandWritingViewHelper.DEBUG && mGeometryListener != null)
                            HWLogUtils.i(TAG, "getHandWritingX() = [" + mGeometryListener.getHandWritingX() + "], getHandWritingY() = [" + mGeometryListener.getHandWritingY() + "]");

                    }

                    // Drops the cached ancestors so the next request looks them up again.
                    @Override
                    public void release() {
                        this.mParentScrollView = null;
                        this.mParentViewPager = null;
                    }


                    // Uses the cached ViewPager when known, otherwise searches the ancestors for
                    // one.
                    private void switchViewPagerInterceptTouchEvent(boolean disallowIntercept) {
                        if (this.mParentViewPager != null) {
                            this.mParentViewPager.requestDisallowInterceptTouchEvent(disallowIntercept);
                        } else {
                            ViewParent parent = getParent();
                            disallowViewPagerInterceptTouchEvent(parent, disallowIntercept);
                        }
                    }

                    // Walks up the parents to the nearest ViewPager, caches it and applies the
                    // request; nothing happens when there is none.
                    private void disallowViewPagerInterceptTouchEvent(ViewParent parent, boolean isIntercept) {
                        if (parent != null) {
                            if (parent instanceof ViewPager) {
                                this.mParentViewPager = (ViewPager) parent;
                                parent.requestDisallowInterceptTouchEvent(isIntercept);
                            } else {
                                disallowViewPagerInterceptTouchEvent(parent.getParent(), isIntercept);
                            }
                        }
                    }

                    // Uses the cached ScrollView when known, otherwise searches the ancestors for
                    // one.
                    private void switchScrollViewInterceptTouchEvent(boolean disallowIntercept) {
                        if (this.mParentScrollView != null) {
                            this.mParentScrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
                        } else {
                            ViewParent parent = getParent();
                            disallowScrollViewInterceptTouchEvent(parent, disallowIntercept);
                        }
                    }

                    // Same walk as for the ViewPager, for the nearest ScrollView.
                    private void disallowScrollViewInterceptTouchEvent(ViewParent parent, boolean isIntercept) {
                        if (parent != null) {
                            if (parent instanceof ScrollView) {
                                this.mParentScrollView = parent;
                                parent.requestDisallowInterceptTouchEvent(isIntercept);
                            } else {
                                disallowScrollViewInterceptTouchEvent(parent.getParent(), isIntercept);
                            }
                        }
                    }
                };
            }

            if (mCustomGestureDetector == null) {
                mCustomGestureDetector = new CustomGestureDetector(getContext(), this.mOnGestureListener);
            }

            return mCustomGestureDetector.onTouchEvent(event);
        } else {
            if (HandWritingViewHelper.DEBUG)
                HWLogUtils.e(TAG, "当前手写控件不允许缩放.mGeometryListener.isCanScale() == false !!!");
            return false;
        }
    }


    /**
     * Receives single-pointer copies of drawing events handled by onTouchEvent.
     */
    MotionEventCallback motionEventCallback;

    public void setMotionEventCallback(MotionEventCallback motion){
        this.motionEventCallback = motion;
    }
    /**
     * Events canOperate rejects go to actionDownView and the zoom detector. Drawable events are
     * handled here. Each handled one is copied into a single-pointer event, shifted by the view
     * offset, and sent to motionEventCallback, except while a cut or copy area or a shape's edit
     * view is open: reading the strokes then would save the area or shape in place, and its save is
     * reported through the area action listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Events canOperate rejects are never drawn, even when drawing is enabled.
        if (!HandWritingViewHelper.canOperate(event)){
            if(actionDownView != null){
                actionDownView.dispatchTouchEvent(event);
            }
            return handleGestureEvent(event);
        } else {
            if(!canDraw){
                return false;
            } else {
                boolean isMoveEvent = handleTouchEvent(event, true, eventOffsetX(), eventOffsetY());
                if (isMoveEvent && motionEventCallback != null && Utils.isListEmpty(mSelectedPathsList) && !mIsGeometryEditable){
                    long downTime = event.getDownTime();
                    long eventTime = event.getEventTime();
                    int action = event.getAction();
                    float x = event.getX()+ eventOffsetX();
                    float y = event.getY()+ eventOffsetY();
                    float pressure = event.getPressure();
                    float size = event.getSize();
                    int metaState = event.getMetaState();
                    float xPrecision = event.getXPrecision();
                    float yPrecision = event.getYPrecision();
                    int deviceId = event.getDeviceId();
                    int edgeFlags = event.getEdgeFlags();
                    // The copy is built with the single-pointer obtain overload, so only the
                    // primary pointer's position and state are carried over.
                    MotionEvent newEvent =MotionEvent.obtain(downTime, eventTime,action, x,y,pressure, size,metaState,xPrecision,yPrecision,deviceId, edgeFlags);
                    motionEventCallback.onTouchEvent(newEvent);
                }
                return isMoveEvent;
            }
        }
    }


    //******************************************************
    //******************************************************
    //******************************************************
    // 0:书写 1:擦除 2:范围擦除 3:范围复制 4:范围剪切
    protected int mCurActionType = 0;
    /**
     * Area rectangle being dragged or last used, in view coordinates.
     */
    protected RectF mAreaRectF = new RectF();
    /**
     * Area of the open selection; its top-left is the origin for getAreaBitmap and
     * updateCopyStrokes.
     */
    protected RectF mAreaRealRectF = new RectF();
    /**
     * Paths held by an open copy (clones) or cut (removed originals) until saveAction or
     * cancelAction; while non-empty, new touches are refused.
     */
    protected List<PathInfo> mSelectedPathsList;
    protected float mOffsetX; //偏移量
    protected float mOffsetY;

    /**
     * Undo position: entries before it can be undone, entries from it on can be redone.
     */
    protected int mActionHeaderIndex;

    /**
     * Undo chain; type 0 holds added paths, 1 erased paths, 2 area-erased paths.
     */
    protected LinkedList<ActionChain> mActionList = new LinkedList<>();

    protected HandWritingView.IAreaActionListener mAreaActionListener;
    protected HandWritingView.IAreaActionExtraListener mAreaExtraListener;

    /**
     * Wraps one path as a single-path entry.
     */
    protected void recordActionChain(int actionType, PathInfo pathInfo) {
        List<PathInfo> pathList = new ArrayList<>(1);
        pathList.add(pathInfo);
        recordActionChain(actionType, pathList);
    }

    /**
     * Inserts at the header position (reset to the end when out of range) and advances the header:
     * with three entries and header 1 the new entry becomes index 1 and the header 2.
     */
    private void recordActionChain(int actionType, List<PathInfo> pathList) {
        if (mActionHeaderIndex < 0 || mActionHeaderIndex > mActionList.size()) {
            HWLogUtils.e(TAG, "IndexOutOfBounds 指针索引错误:" + mActionHeaderIndex);
            mActionHeaderIndex = mActionList.size();
        }

        mActionList.add(mActionHeaderIndex, new ActionChain(actionType, pathList));
        mActionHeaderIndex++;
    }

    /**
     * Forgets all undo history.
     */
    private void resetActionChain() {
        mActionList.clear();
        mActionHeaderIndex = 0;
    }

    /**
     * Drops the open selection and its move offset.
     */
    private void resetAreaActionInfo() {
        mSelectedPathsList = null;
        mOffsetX = 0;
        mOffsetY = 0;
    }

    /**
     * 手写区域动作事件业务
     */
    public boolean setActionType(int actionType) {
        // Asking for the current type changes nothing and keeps an open shape; any other request,
        // even an unknown type, first saves an open shape.
        if (mCurActionType == actionType) {
            return false;
        }

        onSaveEditView();

        switch (actionType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                mCurActionType = actionType;
                return true;
        }

        return false;
    }

    /**
     * Current action type: 0 to 4 as listed above mCurActionType.
     */
    public int getActionType() {
        return mCurActionType;
    }

    /**
     * Erases the final area; when something was removed, the listener is told, and the removal is
     * logged as one undo entry.
     */
    private void handleActionAreaErasureUp(float x, float y) {
        mAreaPath.reset();
        updateAreaRectF(x, y);
        List<PathInfo> list = deleteArea(mAreaRectF);
        if (Utils.isListEmpty(list)) {
            return;
        }
        reset(); // the touch ends before the report, or getStrokes merges the last pen stroke again
        if (mAreaActionListener != null) {
            mAreaActionListener.onSave(new RectF(mAreaRectF), mCurActionType, 0, 0);
        }
        recordActionChain(2, list);
        resetAreaActionInfo();
    }

    /**
     * Copy selects clones in the area and hands the edit listener a bitmap of them to move; the
     * originals stay in place.
     */
    private void handleActionAreaCopyUp(float x, float y) {
        mAreaPath.reset();
        updateAreaRectF(x, y);
        List<PathInfo> list = getSelectedPathsList(mAreaRectF);
        if (Utils.isListEmpty(list)) {
            return;
        }
        mSelectedPathsList = list;

        if (mGeometryListener != null) {
            Bitmap bm = getAreaBitmap(mAreaRealRectF, list);
            mGeometryListener.onShowEditArea(mCurActionType, mAreaRectF, mAreaRealRectF, bm);
        }
    }

    /**
     * Cut removes the paths in the area, redraws the rest, and hands the edit listener a bitmap of
     * the removed paths.
     */
    private void handleActionAreaCutUp(float x, float y) {
        mAreaPath.reset();
        updateAreaRectF(x, y);
        List<PathInfo> list = deleteArea(mAreaRectF);
        if (Utils.isListEmpty(list)) {
            return;
        }
        mSelectedPathsList = list;

        if (mGeometryListener != null) {
            Bitmap bm = getAreaBitmap(mAreaRealRectF, list);
            mGeometryListener.onShowEditArea(mCurActionType, mAreaRectF, mAreaRealRectF, bm);
        }
    }

    /**
     * Cancelling a cut puts its paths back where they were; a copy's clones are simply dropped.
     */
    public void cancelAction(int actionType) {

        switch (actionType) {
            case 3:
                break;
            case 4:
                savePathList(mSelectedPathsList, 0, 0);
                break;
        }

        if (mAreaActionListener != null) {
            mAreaActionListener.onCancel(actionType);
        }
        resetAreaActionInfo();
    }

    /**
     * Stores the selection shifted by the moved offset (clones for copy, the removed paths for
     * cut), reports it, then clears the undo chain and the selection.
     */
    public void saveAction(int actionType) {
        switch (actionType) {
            case 3:
            case 4:
                if (savePathList(mSelectedPathsList, mOffsetX, mOffsetY)) {
                    if (mAreaActionListener != null) {
                        mAreaActionListener.onSave(new RectF(mAreaRectF), actionType, mOffsetX, mOffsetY);
                    }
                }
                resetActionChain();
                //避免记录残留
                resetAreaActionInfo();
                break;
        }
    }

    /**
     * For copy, passes a shifted, serialized copy of the selection to the extra listener without
     * changing the selection or the stored paths.
     */
    public void onExtraViewClick(int actionType) {
        switch (actionType) {
            case 3:
                if (Utils.isListEmpty(mSelectedPathsList)) {
                    HWLogUtils.w(TAG, "扩展按钮点击时，选中的笔迹集合为空！" + mSelectedPathsList);
                    return;
                }

                float offsetX = mOffsetX;
                float offsetY = mOffsetY;

                int size = mSelectedPathsList.size();
                ArrayList<PathInfo> extraPathInfoList = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    PathInfo pathInfo = mSelectedPathsList.get(i);
                    try {
                        PathInfo clone = pathInfo.clone();
                        updatePathInfo(clone, offsetX, offsetY);
                        extraPathInfoList.add(clone);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }

                if (mAreaExtraListener != null) {
                    mAreaExtraListener.onExtra(actionType, listToStrokes(extraPathInfoList));
                }
                break;
        }
    }

    /**
     * Stores the paths with the offset and draws them.
     */
    private boolean savePathList(List<PathInfo> pathsList, float offsetX, float offsetY) {
        return savePathList(pathsList, offsetX, offsetY, true);
    }

    /**
     * Consumes the list from the front: each path is shifted, serialized and stored, so the given
     * list is empty afterwards. Returns false for a null or empty list.
     */
    private boolean savePathList(List<PathInfo> pathsList, float offsetX, float offsetY, boolean withDraw) {
        if (Utils.isListEmpty(pathsList)) {
            return false;
        }

        while (pathsList.size() > 0) {
            PathInfo pathInfo = pathsList.get(0);
            savePathInfo(pathInfo, offsetX, offsetY, withDraw);
            pathsList.remove(0);
        }
        return true;
    }

    /**
     * Stores a path without offset or drawing.
     */
    protected void recordPathInfo(PathInfo pathInfo) {
        savePathInfo(pathInfo, 0, 0, false);
    }

    /**
     * Stores a path without offset, drawing it only when asked.
     */
    protected void savePathInfo(PathInfo pathInfo, boolean touchUpWidthDraw) {
        savePathInfo(pathInfo, 0, 0, touchUpWidthDraw);
    }

    /**
     * Serializes with the offset, stores, optionally draws into the cache and marks the text
     * stale.
     */
    protected void savePathInfo(PathInfo pathInfo, float offsetX, float offsetY, boolean touchUpWidthDraw) {
        // 整合数据
        updatePathInfo(pathInfo, offsetX, offsetY);
        // 保存至集合
        onAddPathInfo(pathInfo);
        if (touchUpWidthDraw)
            drawPathInfo(pathInfo);
        mIsStrokesChanged = true;
    }

    /**
     * Move offset of a copy or cut: the moved rectangle's top-left minus the area's, e.g. area
     * left 100 moved to 160 gives offsetX 60.
     */
    public void updateCopyStrokes(RectF moveAreaRectF) {
        mOffsetX = moveAreaRectF.left - mAreaRealRectF.left;
        mOffsetY = moveAreaRectF.top - mAreaRealRectF.top;
    }
    //***********************************************************************
    // 操作记录 start
    //***********************************************************************
    public boolean canBackward() {
        // Undo is possible with at least one entry at or before the header.
        DebugLog.i(TAG, "当前共" + mActionList.size() + "步; 可撤销 >>> " + mActionHeaderIndex + "步" + " <<<");
        return Utils.isListNotEmpty(mActionList) && mActionHeaderIndex <= mActionList.size() && mActionHeaderIndex > 0;
    }

    /**
     * Undoing an addition removes its paths and rebuilds the cache; undoing an erase adds the
     * paths back and draws them on top, so they end up last in drawing order.
     */
    public void backward() {

        if (canBackward()) {
            int newHeaderIndex = mActionHeaderIndex - 1;
            DebugLog.i(TAG, ">>> 第" + mActionHeaderIndex + "步 <<< 正在撤销...");

            ActionChain prevActionChain = mActionList.get(newHeaderIndex);
            switch (prevActionChain.actionType) {
                case 0:
                    deleteActionChain(prevActionChain);
                    break;
                case 1:
                case 2:
                    drawActionChain(prevActionChain);
                    break;
            }

            mActionHeaderIndex = newHeaderIndex;
            DebugLog.i(TAG, ">>> 第" + (newHeaderIndex + 1) + "步 <<< 撤销完成");

            postInvalidate();
        } else {
            DebugLog.w(TAG, "无法撤销...");
        }
    }

    /**
     * Redo is possible while an entry exists at the header.
     */
    public boolean canForward() {
        DebugLog.i(TAG, "当前共" + mActionList.size() + "步; 可恢复 >>> " + (mActionList.size() - mActionHeaderIndex) + "步 <<<");
        return Utils.isListNotEmpty(mActionList) && mActionHeaderIndex < mActionList.size() && mActionHeaderIndex >= 0;
    }

    /**
     * Redo reapplies the entry at the header: additions are re-added, erasures removed again.
     */
    public void forward() {
        if (canForward()) {
            int newHeaderIndex = mActionHeaderIndex + 1;
            DebugLog.i(TAG, ">>> 第" + newHeaderIndex + "步 <<< 正在恢复...");

            ActionChain nextActionChain = mActionList.get(mActionHeaderIndex);

            switch (nextActionChain.actionType) {
                case 0:
                    drawActionChain(nextActionChain);
                    break;
                case 1:
                case 2:
                    deleteActionChain(nextActionChain);
                    break;
            }
            DebugLog.i(TAG, ">>> 第" + newHeaderIndex + "步 <<< 恢复完成");

            mActionHeaderIndex = newHeaderIndex;

            postInvalidate();
        } else {
            DebugLog.w(TAG, "无法恢复...");

        }
    }

    /**
     * Re-adds the paths at the end of the list and draws them on top, without a full redraw.
     */
    private void drawActionChain(ActionChain prevActionChain) {
        List<PathInfo> pathInfoList = prevActionChain.pathList;
        if (Utils.isListEmpty(pathInfoList)) {
            return;
        }

        for (PathInfo pathInfo : pathInfoList) {
            onAddPathInfo(pathInfo);
            drawPathInfo(pathInfo);
        }

        mIsStrokesChanged = true;
    }

    /**
     * Removes the paths by identity and rebuilds the whole cache.
     */
    private void deleteActionChain( ActionChain prevActionChain) {
        List<PathInfo> pathInfoList = prevActionChain.pathList;

        if (Utils.isListEmpty(pathInfoList)) {
            return;
        }
        for (PathInfo pathInfo : pathInfoList) {
            onRemovePathInfo(pathInfo);
        }
        reDrawStrokes();
        mIsStrokesChanged = true;
    }


//******************************************************************
// 操作控制处 start
//******************************************************************
    protected boolean canDraw = true;

    /**
     * When false, onTouchEvent refuses drawing events; restoreStrokesBg sets it to false.
     */
    public void setCanDraw(boolean canDraw) {
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "canDraw = [" + canDraw + "]");
        this.canDraw = canDraw;
    }

    public boolean getCanDraw() {
        return canDraw;
    }

    /**
     * Changing the draw type also styles the paint that type uses: plain or dashed stroke for pen
     * types, stroke or fill for shapes and arrows. Returns false when the type is unchanged.
     */
    public boolean setDrawType(DrawType type) {
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "setDrawType >>> type = " + type);
        if (mDrawType == type) {
            return false;
        }

        mDrawType = type;
        switch (mDrawType) {
            case CURVE:
            case LINE:
            case ARC:
                PaintUtils.update(mPaint, Paint.Style.STROKE, null);
                break;
            case DASH:
            case ARC_1:
                PaintUtils.update(mPaint, Paint.Style.STROKE, PaintUtils.initDashPathEffect());
                break;
            case SQUARE:
            case RECTANGLE:
            case CIRCLE:
            case OVAL:
            case CIRCLE_INCLUSIVE_CENTER:
            case SPHERE:
            case ARC2:
            case CUBE_36DEG:
            case CUBE_ISO:
            case CUBE_SPACE_DIAGONAL:
            case PYRAMID_TRIANGLE_BOTTOM:
            case PYRAMID_TRIANGLE_SIDE:
            case PYRAMID:
            case CONE_BOTTOM:
            case CONE_SIDE:
            case CUSTOM_GEOMETRY_4:
                PaintUtils.update(mGeometryPaint, Paint.Style.STROKE, null);
                break;
            case ARROW:
                PaintUtils.update(mPaint, Paint.Style.FILL_AND_STROKE, null);
                break;
            case TRIANGLE:
            case ARROW_1:
                PaintUtils.update(mGeometryPaint, Paint.Style.FILL_AND_STROKE, null);
                break;
            default:
                break;
        }
        return true;
    }

    public DrawType getDrawType() {
        return mDrawType;
    }

    /**
     * A null image is ignored; a new one also resets the eraser radius.
     */
    public void setRubberBitmap(Bitmap rubber) {
        if (rubber == null) {
            return;
        }
        mRubber = rubber;
        resetEraserHalf();
    }

    /**
     * Half the image width, rounded: 41 px gives 21.
     */
    private void resetEraserHalf() {
        eraserHalf = Math.round(mRubber.getWidth() * 1.0f / 2f);
    }

    protected boolean isDrawType(DrawType type) {
        return mDrawType == type;
    }

    public HWConfig getHWConfig() {
        return mHWConfig;
    }

    //是否是几何类型
    public boolean isGeometryType() {
        return DrawType.isGeometryType(mDrawType);
    }

    //******************************************************************
    //******************************************************************
    //******************************************************************

    @Deprecated
    public int getmWidth() {
        return getHWWidth();
    }

    @Deprecated
    public int getmHeight() {
        return getHWHeight();
    }

    public int getHWWidth() {
        return mWidth;
    }

    public int getHWHeight() {
        return mHeight;
    }

    /**
     * HWDrawableConfig limits: the drawing area spans from 0 to the valid width and height.
     */
    @Override
    public int getLeftLimit() {
        return 0;
    }

    @Override
    public int getTopLimit() {
        return 0;
    }

    @Override
    public int getRightLimit() {
        return (int) validateWidth();
    }

    @Override
    public int getBottomLimit() {
        return (int) validateHeight();
    }

    /**
     * Refreshes the extent through getStrokes when content changed, since only serialization
     * recomputes it.
     */
    public int getHWStrokeWidth() {
        if (mIsStrokesChanged) {
            getStrokes();
        }
        return mStrokeWidth;
    }
    /**
     * Height counterpart of getHWStrokeWidth; includes the DEF_OTHER_LENGTH padding.
     */
    public int getHWStrokeHeight() {
        if (mIsStrokesChanged) {
            getStrokes();
        }
        return mStrokeHeight;
    }

    @Override
    public int getAxisUnit() {
        return mAxisUnit;
    }

    @Override
    public HandWritingCanvas getHandWritingCanvas() {
        return mHandWritingCanvas;
    }

    //px -> dp
    public int getHWMDPISize(String type) {
        // Divides the chosen size by the density and rounds: width 1080 at density 3.0 gives 360;
        // unknown keys return -1.
        int result = -1;
        switch (type) {
            case "width":
                result = getHWWidth();
                break;
            case "height":
                result = getHWHeight();
                break;
            case "stroke_width":
                result = getHWStrokeWidth();
                break;
            case "stroke_height":
                result = getHWStrokeHeight();
                break;
        }
        if (result != -1) {
            result = Math.round(result / mHelper.getDensity());
        }
        return result;
    }

    public void setEditableListener(IEditableListener listener) {
        mGeometryListener = listener;
    }

    public void setAreaExtraListener(HandWritingView.IAreaActionExtraListener extraListener) {
        this.mAreaExtraListener = extraListener;
    }

    public void setAreaActionListener(HandWritingView.IAreaActionListener areaActionListener) {
        this.mAreaActionListener = areaActionListener;
    }

    public boolean isGeometryEditable() {
        return mIsGeometryEditable;
    }

    /**
     * Only values above the minimum and below the current maximum are taken, so the limit can only
     * be lowered: 3 replaces the default 5, 6 is rejected.
     */
    public void setMaxScale(float maxScale) {
        if (maxScale > mMinScale && maxScale < mMaxScale) {
            this.mMaxScale = maxScale;
        } else {
            HWLogUtils.e(TAG, "invalid maxScale : " + maxScale);
        }
    }

    /**
     * Drops gesture state and the undo chain; the paths and cache stay.
     */
    public void release() {
        if (mOnGestureListener != null) {
            mOnGestureListener.release();
        }
        this.mOnGestureListener = null;
        mCustomGestureDetector = null;

        resetActionChain();
    }

    /**
     * Also releases the cache canvas; nothing is cached until a new canvas is created.
     */
    public void destroy() {
        release();
        if (mHandWritingCanvas != null) {
            mHandWritingCanvas.releaseCanvas();
            mHandWritingCanvas = null;
        }
    }

    public boolean isHWCInitFinished() {
        return mIsHWCInitFinished;
    }

    public void setDebug(boolean isDebug) {
        HandWritingViewHelper.DEBUG = isDebug;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "onAttachedToWindow()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 保存尚未保存的编辑内容: an open shape is saved and reported as its 保存 does
        if (onSaveEditView() && mAreaActionListener != null) {
            mAreaActionListener.onSave(new RectF(), mCurActionType, 0, 0);
        }
        // An open copy or cut is stored without drawing, since the view is leaving the window.
        if (isActionType(3) || isActionType(4)) {
            savePathList(mSelectedPathsList, mOffsetX, mOffsetY, false);
        }
        // Drops any queued async redraw for this view.
        if (mIsAsync && sAsyncWorker != null) {
            sAsyncWorker.removeCallbacks(mReDrawStrokesRunnable);
        }
        if (HandWritingViewHelper.DEBUG)
            HWLogUtils.i(TAG, "mIsGeometryEditable : " + mIsGeometryEditable);
    }

    /**
     * Resizes only a HandWritingView parent that has layout params, by setting its height; other
     * parents are just logged. Returns the requested height either way.
     */
    private int resetHandWritingHeight(int height) {
        ViewParent parent = getParent();

        if (parent instanceof HandWritingView) {
            HandWritingView view = (HandWritingView) parent;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            } else {
                HWLogUtils.w(TAG, "parent layoutParams == NULL！");
            }
        } else if (parent != null) {
            HWLogUtils.w(TAG, "parent is " + parent.getClass().getSimpleName());
        } else {
            HWLogUtils.w(TAG, "parent == NULL");
        }
        return height;
    }

    /**
     * Undo entry: an action type and the paths it affected, shared by reference with mPathsList.
     */
    static class ActionChain {
        int actionType;
        List<PathInfo> pathList;

        public ActionChain(int actionType, List<PathInfo> pathList) {
            this.actionType = actionType;
            this.pathList = pathList;
        }
    }

}
