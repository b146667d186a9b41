/*
 * Shows a bitmap inside a FrameLayout, lets the user pan, pinch-zoom, rotate, crop and doodle on
 * it, and swaps in enhanced or stroke-wiped versions of the source image. Touch events go to
 * ScaleGestureDetector and GestureDetector, which move the rectangles mFrame, mClipFrame and
 * mClipDrawFrame and the scroll offset directly. After a touch ends, a posted Runnable starts an
 * IMGHomingAnimator, whose frames go through toApplyHoming to rotate the image and fit it to the
 * window. The shared `matrix` field is only scratch space: each method overwrites it before
 * mapping a rectangle, so the real state lives in the rectangles, the scroll offset and
 * mCurRotate. Doodles and the clip backup are stored in bitmap pixel coordinates and are mapped
 * back through getScale() and mFrame's origin when drawn or restored.
 */
package com.xh.photoplus.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.core.IMGDoodlePath
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.core.IMGPath
import com.xh.photoplus.core.IMGProgressListener
import com.xh.photoplus.core.anim.IMGHomingAnimator
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import com.xh.photoplus.util.ImageUtils
import com.xh.photoplus.util.PPMatrixUtils
import com.xh.xhcore.common.util.DensityUtil

import java.util.LinkedList
import java.util.HashMap
import java.util.concurrent.CancellationException

import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

import me.pqpo.smartcropperlib.SmartCropper

class IMGView3 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Runnable,
    ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener,
    ScaleGestureDetector.OnScaleGestureListener {
    private val mGDetector by lazy {
        GestureDetector(context, MoveAdapter())
    }

    private val mSGDetector by lazy {
        ScaleGestureDetector(context, this)
    }

    private val mHomingAnimator by lazy {
        IMGHomingAnimator(this, this)
    }

    @JvmField
    var bitmapProgressListener: IMGProgressListener? = null

    /**
     * mDefScale is the scale that fits the whole bitmap in the window (set in onWindowChanged);
     * mMaxScale is six times that and caps pinch zoom.
     */
    private var mDefScale = 0f
    private var mMaxScale = 0f
    /**
     * mTargetRotate is the angle homing animates toward; mCurRotate is the angle drawn now and is
     * updated on each animation frame.
     */
    private var mTargetRotate = 0f
    private var mCurRotate = 0.0f

    /**
     * Mode before the last setIMGMode call, restored by cancelClip.
     */
    private var mPreIMGMode: IMGMode = IMGMode.NONE
    private var mCurIMGMode = IMGMode.NONE

    private val mDoodlePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }
    private val mDoodlePath by lazy { IMGDoodlePath() }
    /**
     * Finished doodle paths, in bitmap pixel coordinates, oldest first; undoDoodle removes the
     * last one.
     */
    private val mDoodles = LinkedList<IMGPath>()

    // IMG Bitmap缓存池
    internal val mCachedBitmap = HashMap<String, Bitmap>()
    /**
     * -1 marks "no bitmap set"; getScale() returns 1 while either this holds or mFrame is empty.
     */
    private var mCurBitmapWidth = -1
    private var mCurBitmapHeight = -1

    private var mCurBitmap: Bitmap? = null
    /**
     * Scratch matrix: every user resets it with a set* call before mapping, so nothing carries
     * over between calls.
     */
    private val matrix = Matrix()

    /**
     * mWindow is the view's own bounds; mFrame is where the bitmap is drawn, in scrolled content
     * coordinates; mClipFrame bounds drawing; mClipDrawFrame is mClipFrame inset by the corner
     * stroke width and is the bitmap's target in clip modes.
     */
    private val mWindow = RectF()
    private val mFrame = RectF()
    private val mClipFrame = RectF()
    private val mClipDrawFrame = RectF()

    /**
     * Clip frame saved on entering a clip mode, kept in bitmap pixel coordinates so toBackupClip
     * can restore it after zooming.
     */
    private var mBackupClipFrame = RectF()
    private var mBackupClipRotate = 0f

    private val mClipRectPath by lazy { Path() }

    private val mClipRectPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    private val mClipAnyPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = CLIP_STROKE_COLOR
        }
    }

    /** 标识是否处于“增强”状态 */
    @Volatile
    internal var mIsEnhance = false

    /** 标识是否处于“擦除笔迹”状态 */
    @Volatile
    internal var mIsWipeStroke = false

    /**
     * One job is shared by enhance and wipe-stroke work, so starting either one cancels whichever
     * is running.
     */
    private var mBitmapJob: Job? = null

    /**
     * Set on each ACTION_DOWN and cleared by a handled doodle event or once homing starts; while
     * set, run() keeps retrying and doClip refuses.
     */
    @Volatile
    private var mIsNeedSteadyAnimate = false

    @Volatile
    private var mIsFittingScale = false

    /**
     * True from entering a clip mode until a homing animation ends in clip mode; only while true
     * does clip-mode homing refit the frame into the window.
     */
    private var mIsClipResetting = false

    @Volatile
    private var mIsClipping = false

    @Volatile
    private var mIsScaling = false

    private var mTouchPointerCount = 0

    /**
     * Each frame carries an interpolated IMGHoming, which is applied directly to the frame,
     * rotation and scroll.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        animation.animatedFraction
        val homing = animation.animatedValue as IMGHoming
        toApplyHoming(homing)
    }

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        if (isClipMode()) {
            mIsClipResetting = false
        }
        PPLog.i(TAG, "onAnimationEnd $matrix")
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * Only pinches with two or more pointers zoom. When the step would reach mMaxScale it still
     * returns true, so the detector consumes and drops that factor rather than building on it.
     * Zooming out is not limited here.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        if (mTouchPointerCount > 1) {
            val scale = detector.scaleFactor
            val curScale = getScale()
            if (curScale * scale >= mMaxScale) {
                return true
            }
            // The focus is in view coordinates; adding the scroll offset moves it into the content
            // coordinates that mFrame uses.
            updateCurScale(scale, scrollX + detector.focusX,
                scrollY + detector.focusY)
            invalidate()
            return true
        }
        return false
    }

    /**
     * Scales all three frames about the focus point. For example, scale 2 around (100,100) turns a
     * frame from (50,50,150,150) into (0,0,200,200). The factor is relative to the current size,
     * not absolute.
     */
    private fun updateCurScale(scale: Float, focusX: Float, focusY: Float) {
        if (scale == 1.0f) {
            return
        }
        matrix.setScale(scale, scale, focusX, focusY)
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        matrix.mapRect(mClipDrawFrame)
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        if (mTouchPointerCount > 1) {
            mIsScaling = true
            return true
        }
        return false
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        mIsScaling = false
    }

    /**
     * Posted after a touch ends. If a homing animation is still running it tries again every 500
     * ms, until onSteadyAnimate can start a new one.
     */
    override fun run() {
        if (mIsNeedSteadyAnimate && !onSteadyAnimate()) {
            postDelayed(this, 500L)
        }
    }

    private fun onSteadyAnimate(): Boolean {
        if (!isHoming()) {
            mIsNeedSteadyAnimate = false
            onHoming()
            return true
        }
        return false
    }

    /**
     * Non-finite values are skipped so a bad interpolation cannot corrupt the frames. The scale
     * stored in homing is absolute, so it is turned into a ratio: target 0.6 over current 0.5
     * grows mFrame by 1.2 about its own center.
     */
    private fun toApplyHoming(homing: IMGHoming) {
        val scale = homing.scale
        val rotate = homing.rotate
        val x = homing.x
        val y = homing.y
        if (scale.isInfinite() || scale.isNaN() || rotate.isInfinite() || rotate.isNaN() || x.isInfinite() || x.isNaN() || y.isInfinite() || y.isNaN()) {
            PPLog.e(TAG, "toApplyHoming() ERROR！$homing")
            return
        }
        val scaleRatio = scale / getScale()
        updateCurScale(scaleRatio, mFrame.centerX(), mFrame.centerY())
        mCurRotate = rotate
        onScrollTo(x.roundToInt(), y.roundToInt())
        invalidate()
    }

    private fun startHoming(sHoming: IMGHoming, eHoming: IMGHoming) {
        mHomingAnimator.setHomingValues(sHoming, eHoming)
        mHomingAnimator.start()
    }

    private fun stopHoming() {
        mHomingAnimator.cancel()
    }

    /**
     * Start state is the current scroll, absolute scale and drawn angle.
     */
    private fun getStartHoming(scrollX: Float, scrollY: Float): IMGHoming {
        return IMGHoming(scrollX, scrollY, getScale(), mCurRotate)
    }

    /**
     * Both branches target mTargetRotate. The fit is worked out on the bounding box of mFrame
     * rotated to that angle, against the window moved by the scroll, so both rectangles share
     * content coordinates.
     */
    private fun getEndHoming(scrollX: Float, scrollY: Float): IMGHoming {
        val homing: IMGHoming
        if (isClipMode()) {
            // 裁剪模式下固定缩放与偏移值
            homing = IMGHoming(scrollX, scrollY, getScale(), mTargetRotate)
            val window = RectF(mWindow)
            window.offset(scrollX, scrollY)
            // Once the first homing after entering clip mode finishes, later clip-mode homing only
            // rotates and leaves zoom and pan alone.
            if (mIsClipResetting) {
                val frame = RectF()
                matrix.setRotate(mTargetRotate, mFrame.centerX(), mFrame.centerY())
                matrix.mapRect(frame, mFrame)
                homing.rConcat(IMGUtils.fitHoming(window, frame, true))
            }
        } else {
            homing = IMGHoming(scrollX, scrollY, getScale(), mTargetRotate)
            val frame = RectF()
            matrix.setRotate(mTargetRotate, mFrame.centerX(), mFrame.centerY())
            matrix.mapRect(frame, mFrame)
            val window = RectF(mWindow)
            window.offset(scrollX, scrollY)
            homing.rConcat(IMGUtils.fitHoming(window, frame, mIsFittingScale))
        }
        return homing
    }

    /**
     * The default arguments are evaluated at call time, so the end state uses mTargetRotate and
     * mIsFittingScale as they are at that moment. doRotate depends on this. Any running animation
     * is cancelled before the new one starts.
     */
    private fun onHoming(start: IMGHoming = getStartHoming(scrollX.toFloat(),
        scrollY.toFloat()), end: IMGHoming = getEndHoming(scrollX.toFloat(), scrollY.toFloat())) {
        invalidate()
        stopHoming()
        startHoming(start, end)
    }

    /**
     * Displayed pixels per bitmap pixel: a 2000-pixel-wide bitmap shown 1080 wide gives 0.54.
     */
    private fun getScale(): Float {
        if (mCurBitmapWidth == -1 || mFrame.isEmpty) {
            // 初始化前，视为无缩放状态
            PPLog.w(TAG, "getScale() 尚未调用setIMGBitmap()初始化！")
            return 1.0f
        }
        return mFrame.width() / mCurBitmapWidth
    }

    fun isClipManualMode(): Boolean {
        return getIMGMode() == IMGMode.CLIP_MANUAL
    }

    fun isClipAnyMode(): Boolean {
        return getIMGMode() == IMGMode.CLIP_ANY
    }

    fun isClipRectMode(): Boolean {
        return getIMGMode() == IMGMode.CLIP
    }

    fun isClipMode(): Boolean {
        return when (getIMGMode()) {
            IMGMode.CLIP, IMGMode.CLIP_MANUAL, IMGMode.CLIP_ANY -> true
            else -> false
        }
    }

    fun isDoodleMode(): Boolean {
        return getIMGMode() == IMGMode.DOODLE
    }

    fun getIMGMode(): IMGMode {
        return mCurIMGMode
    }

    /**
     * Setting the current mode again does nothing. Entering any clip mode, including switching
     * between clip modes, overwrites the backup.
     */
    fun setIMGMode(mode: IMGMode) {
        if (mCurIMGMode == mode) {
            return
        }
        mPreIMGMode = mCurIMGMode
        mCurIMGMode = mode
        if (isClipMode()) {
            mBackupClipRotate = mCurRotate
            mBackupClipFrame.set(mClipFrame)

            val scale = 1.0f / getScale()
            matrix.setTranslate(-mFrame.left, -mFrame.top)
            matrix.postScale(scale, scale)
            matrix.mapRect(mBackupClipFrame)

            mIsClipResetting = true
        } else {
            mIsClipResetting = false
            mIsFittingScale = false
        }
        when (mode) {
            // CLIP_ANY seeds the crop points from SmartCropper's scan of the bitmap shown now.
            IMGMode.CLIP_ANY -> {
                mCurBitmap?.apply {
                    setCropPoints(SmartCropper.scan(this))
                } ?: PPLog.e(TAG, "请首先调用setIMGBitmap()初始化图片！")
            }
            else -> {
            }
        }
        // Homing runs only while the view is visible.
        if (visibility == View.VISIBLE) {
            onHoming()
        }
    }

    fun doRotateCW(isFittingScale: Boolean = true) {
        doRotate(90, isFittingScale)
    }

    fun doRotateCCW(isFittingScale: Boolean = true) {
        doRotate(-90, isFittingScale)
    }

    /**
     * Ignored while homing. The target snaps to a multiple of 90: current 85 plus 90 gives 175,
     * and 175/90 ≈ 1.94 rounds to 2, so the target is 180.
     */
    @JvmOverloads
    fun doRotate(rotateAngle: Int = 90, isFittingScale: Boolean = true) {
        if (isHoming()) {
            return
        }
        val tmpTargetRotate = mCurRotate + rotateAngle
        mTargetRotate = ((tmpTargetRotate / 90.0f).roundToInt() * 90).toFloat()
        // The caller's fitting choice applies only to the end state that onHoming builds
        // synchronously; the previous flag is then restored.
        val tmpIsFittingScale = mIsFittingScale
        mIsFittingScale = isFittingScale
        onHoming()
        mIsFittingScale = tmpIsFittingScale
    }

    /**
     * Reverse of the conversion in setIMGMode: bitmap pixels are scaled by the current scale and
     * then shifted to mFrame's origin, so the restored frame follows any zoom or pan done since.
     * The angle is only set as a target; homing applies it.
     */
    fun toBackupClip() {
        matrix.setScale(getScale(), getScale())
        matrix.postTranslate(mFrame.left, mFrame.top)
        matrix.mapRect(mClipFrame, mBackupClipFrame)
        mTargetRotate = mBackupClipRotate
    }

    /**
     * The backup must be restored first, because setIMGMode starts the homing that animates toward
     * the restored angle.
     */
    fun cancelClip() {
        toBackupClip()
        setIMGMode(mPreIMGMode)
    }

    /**
     * Only reports whether the view is idle enough to clip; it changes no state.
     */
    fun doClip(): Boolean {
        if (mIsNeedSteadyAnimate) {
            PPLog.d(TAG, "当前有正在执行的稳定动画，请稍后再试！")
            // 当前已处于稳定动画执行中
            return false
        }
        return true
    }

    private var mCropPoints: Array<Point>? = null

    /**
     * Exactly four points are taken as bitmap pixels and mapped to content coordinates with the
     * current scale and mFrame origin. Any other input uses mClipFrame's corners in the order
     * top-left, top-right, bottom-right, bottom-left.
     */
    fun setCropPoints(cropPoints: Array<Point>?) {
        if (cropPoints != null && cropPoints.size == 4) {
            var points = PPMatrixUtils.pointArray2FloatArray(cropPoints)
            matrix.setScale(getScale(), getScale())
            matrix.postTranslate(mFrame.left, mFrame.top)
            matrix.mapPoints(points)
            mCropPoints = PPMatrixUtils.floatArray2PointArray(points)
        } else {
            // 默认视为裁剪 当前界面 曝露在外的点
            mCropPoints = Array(4) {
                when (it) {
                    0 -> Point(mClipFrame.left.roundToInt(), mClipFrame.top.roundToInt())
                    1 -> Point(mClipFrame.right.roundToInt(), mClipFrame.top.roundToInt())
                    2 -> Point(mClipFrame.right.roundToInt(), mClipFrame.bottom.roundToInt())
                    else -> Point(mClipFrame.left.roundToInt(), mClipFrame.bottom.roundToInt())
                }
            }
        }
        invalidate()
    }

    fun crop(): Bitmap? {
        return crop(mCropPoints)
    }

    /**
     * Returns null unless there are exactly four points and a current bitmap. The crop result is
     * passed to ImageUtils.getThumbBitmap with the current rotation.
     */
    fun crop(points: Array<Point>?): Bitmap? {
        if (points != null && points.size == 4) {
            return mCurBitmap?.let { ImageUtils.getThumbBitmap(SmartCropper.crop(it, points), mCurRotate) }
        }
        return null
    }

    /**
     * The size sentinel is set before setIMGMode, so any homing started there sees a scale of 1.
     * Rotation and doodles are cleared afterwards.
     */
    private fun reset() {
        mCurBitmapWidth = -1
        mCurBitmapHeight = -1
        scrollTo(0, 0)
        setIMGMode(IMGMode.NONE)
        mTargetRotate = 0.0f
        mCurRotate = 0.0f
        matrix.reset()
        mDoodles.clear()
    }

    fun updateEnhance(isEnhance: Boolean) {
        mIsEnhance = isEnhance
        invalidateBitmap()
    }

    fun updateWipeStroke(isWipeStroke: Boolean) {
        mIsWipeStroke = isWipeStroke
        invalidateBitmap()
    }

    /**
     * Chooses the cheapest source. With both flags set it tries, in order: the combined cache,
     * wiping the cached enhanced image, then enhancing the cached wiped image. If neither single
     * result is cached, nothing starts and the current bitmap stays. With one flag set it uses
     * that cache or processes the source. With none set it shows the source.
     */
    private fun invalidateBitmap() {
        if (mIsEnhance && mIsWipeStroke) {
            val wipeStrokeEnhanceBitmap = mCachedBitmap[CACHED_KEY_ENHANCE_WIPE_STROKE]
            if (wipeStrokeEnhanceBitmap != null) {
                changeCurBitmap(wipeStrokeEnhanceBitmap)
            } else {
                val enhanceBitmap = mCachedBitmap[CACHED_KEY_ENHANCE]
                if (enhanceBitmap != null) {
                    startWipeStroke(enhanceBitmap)
                } else {
                    val wipeStrokeBitmap = mCachedBitmap[CACHED_KEY_WIPE_STROKE]
                    if (wipeStrokeBitmap != null) {
                        startEnhance(wipeStrokeBitmap)
                    }
                }
            }
        } else if (mIsEnhance) {
            val enhanceBitmap = mCachedBitmap[CACHED_KEY_ENHANCE]
            if (enhanceBitmap != null) {
                changeCurBitmap(enhanceBitmap)
            } else {
                startEnhance(getIMGSrcBitmap())
            }
        } else if (mIsWipeStroke) {
            val wipeStrokeBitmap = mCachedBitmap[CACHED_KEY_WIPE_STROKE]
            if (wipeStrokeBitmap != null) {
                changeCurBitmap(wipeStrokeBitmap)
            } else {
                startWipeStroke(getIMGSrcBitmap())
            }
        } else {
            changeCurBitmap(getIMGSrcBitmap())
        }
        invalidate()
    }

    /**
     * Cache key by identity: processing the source stores the enhance-only result, and processing
     * any other bitmap stores the combined result.
     */
    private fun startEnhance(soreBitmap: Bitmap) {
        mBitmapJob?.cancel(CancellationException("新的“增强”任务需要执行！"))
        val cacheKey = if (soreBitmap === mCachedBitmap[CACHED_KEY_SRC]) CACHED_KEY_ENHANCE else CACHED_KEY_ENHANCE_WIPE_STROKE
        val progressMax = 100
        // Runs on the main dispatcher, so the listener calls and changeCurBitmap happen on the UI
        // thread.
        mBitmapJob = PPThreadPlugins.myScope.launch(Dispatchers.Main) {
            bitmapProgressListener?.onStart(progressMax)
            PPImageHelper.reqEnhanceBitmapFlow(soreBitmap) { progress ->
                bitmapProgressListener?.onProgress(progress, progressMax)
            }.catch { throwable ->
                if (throwable is CancellationException) {
                    PPLog.e(TAG, "startEnhance() enhanceProcess 协程被取消：$throwable")
                } else {
                    PPLog.e(TAG, "startEnhance() enhanceProcess 协程异常：$throwable")
                }
                // Cancellation is also reported as a failed end.
                bitmapProgressListener?.onEnd(false, mIsEnhance, mIsWipeStroke)
            }.collect { bitmap ->
                bitmap?.apply {
                    mCachedBitmap[cacheKey] = this
                }?.also {
                    changeCurBitmap(it)
                    invalidate()
                }
                bitmapProgressListener?.onEnd(bitmap != null, mIsEnhance, mIsWipeStroke)
            }
        }
    }

    /**
     * Mirrors startEnhance. The source gives the wipe-only cache entry, and any other input, such
     * as the cached enhanced bitmap, gives the combined entry.
     */
    private fun startWipeStroke(soreBitmap: Bitmap) {
        mBitmapJob?.cancel(CancellationException("新的“擦除笔迹”任务需要执行！"))
        val cacheKey = if (soreBitmap === mCachedBitmap[CACHED_KEY_SRC]) CACHED_KEY_WIPE_STROKE else CACHED_KEY_ENHANCE_WIPE_STROKE
        val progressMax = 100
        mBitmapJob = PPThreadPlugins.myScope.launch(Dispatchers.Main) {
            bitmapProgressListener?.onStart(progressMax)
            PPImageHelper.reqWipeStrokeBitmapFlow(soreBitmap) { progress ->
                bitmapProgressListener?.onProgress(progress, progressMax)
            }.catch { throwable ->
                if (throwable is CancellationException) {
                    PPLog.e(TAG, "startWipeStroke() wipeStrokeProcess 协程被取消：$throwable")
                } else {
                    PPLog.e(TAG, "startWipeStroke() wipeStrokeProcess 协程异常：$throwable")
                }
                bitmapProgressListener?.onEnd(false, mIsEnhance, mIsWipeStroke)
            }.collect { bitmap ->
                bitmap?.apply {
                    mCachedBitmap[cacheKey] = this
                }?.also {
                    changeCurBitmap(it)
                    invalidate()
                }
                bitmapProgressListener?.onEnd(bitmap != null, mIsEnhance, mIsWipeStroke)
            }
        }
    }

    private fun clearCachedBitmap() {
        mCachedBitmap.clear()
    }

    /**
     * Throws when setIMGBitmap has not stored a source, for example when a processing call is made
     * before any image is set.
     */
    private fun getIMGSrcBitmap(): Bitmap {
        return mCachedBitmap[CACHED_KEY_SRC]
            ?: throw IllegalArgumentException("请先调用 setIMGBitmap() 设置原图！")
    }

    /**
     * @param bitmap 原图 Bitmap
     */
    fun setIMGBitmap(bitmap: Bitmap): Boolean {
        // Recycled bitmaps are rejected before any state is cleared. Otherwise all cached results,
        // doodles, rotation and mode are dropped.
        if (isHoming()) {
            stopHoming()
        }
        if (bitmap.isRecycled) {
            return false
        }
        // 初始化原图
        clearCachedBitmap()
        reset()
        mCachedBitmap[CACHED_KEY_SRC] = bitmap

        val w = bitmap.width
        val h = bitmap.height
        // reset() has just set the stored size to -1, so this branch runs for any real bitmap and
        // a new layout is requested.
        if (mCurBitmapWidth != w || mCurBitmapHeight != h) {
            mCurBitmapWidth = w
            mCurBitmapHeight = h
            requestLayout()
        }
        changeCurBitmap(bitmap)
        // Before the first layout the size is zero and this returns early; onLayout fills the
        // frame later.
        onWindowChanged(width.toFloat(), height.toFloat())
        invalidate()
        return true
    }

    /**
     * Only swaps the bitmap; mFrame is left as is, so a replacement is stretched into the same
     * displayed rectangle.
     */
    private fun changeCurBitmap(bitmap: Bitmap) {
        if (bitmap.isRecycled) {
            return
        }
        mCurBitmap = bitmap
    }

    /**
     * Output size is the clip frame's rotated bounding box divided by the display scale. A 540×810
     * clip at scale 0.54 gives a 1000×1500 bitmap. The scroll offset is not used in this mapping.
     */
    fun saveBitmap(): Bitmap {
        // 获取缩放后的图片裁剪区域
        val scale = 1.0f / getScale()
        val rectF = RectF(mClipFrame)
        val matrix = Matrix().apply {
            setRotate(mCurRotate, rectF.centerX(), rectF.centerY())
            mapRect(rectF)
            setScale(scale, scale, rectF.left, rectF.top)
            mapRect(rectF)
        }
        val save = Bitmap.createBitmap(
            rectF.width().roundToInt(), rectF.height().roundToInt(), Bitmap.Config.ARGB_8888)
        // The canvas undoes the display scale about the box's top-left and moves that corner to
        // the origin, then draws through onDrawIMG, so doodles and any clip overlay are included.
        val canvas = Canvas(save).apply {
            translate(-rectF.left, -rectF.top)
            scale(scale, scale, rectF.left, rectF.top)
        }
        PPLog.d(TAG, "saveBitmap() $rectF")
        onDrawIMG(canvas)
        return save
    }

    fun setDoodleColor(color: Int) {
        mDoodlePath.setColor(color)
    }

    fun isDoodleEmpty(): Boolean {
        return mDoodles.isEmpty()
    }

    fun undoDoodle() {
        if (!mDoodles.isEmpty()) {
            mDoodles.removeLast()
        }
    }

    /**
     * With wrap_content on both axes the view is sized to the bitmap, capped by the space offered,
     * plus padding. For a 2000×3000 bitmap and 1080×1920 offered, the content area is 1080×1920.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST && mCurBitmapWidth > 0 && mCurBitmapHeight > 0) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(
                min(mCurBitmapWidth, widthSize) + paddingLeft + paddingRight,
                min(mCurBitmapHeight, heightSize) + paddingTop + paddingBottom
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A size change refits the frame from scratch, which discards any zoom or pan.
        if (changed) {
            onWindowChanged(width.toFloat(), height.toFloat())
        }
    }

    /**
     * Fits the bitmap inside the window and centers it. For a 1080×1920 window and a 2000×3000
     * bitmap: hs=0.54, vs=0.64, so mDefScale=0.54 and the frame becomes 1080×1620 with top 150.
     * Both clip frames are reset to match, and the draw frame is inset by the corner stroke width.
     */
    private fun onWindowChanged(width: Float, height: Float) {
        if (width <= 0 || height <= 0) {
            return
        }
        mWindow.set(0f, 0f, width, height)
        mCurBitmap?.apply {
            val w = this.width.toFloat()
            val h = this.height.toFloat()
            mFrame.set(0f, 0f, w, h)
            val hs = mWindow.width() / mFrame.width()
            val vs = mWindow.height() / mFrame.height()
            mDefScale = min(hs, vs)
            mMaxScale = mDefScale * 6.0f
            val msg = "[图片编辑区初始化] 宽度缩放比：$hs；高度缩放比：$vs，mDefScale：$mDefScale；mMaxScale：$mMaxScale"
            PPLog.i(TAG, msg)
            PPLog.i(TAG, "init $matrix")
            matrix.reset()
            matrix.setScale(mDefScale, mDefScale, mFrame.centerX(), mFrame.centerY())
            PPLog.i(TAG, "scale $matrix")
            matrix.postTranslate(mWindow.centerX() - mFrame.centerX(),
                mWindow.centerY() - mFrame.centerY())
            PPLog.i(TAG, "translate $matrix")
            matrix.mapRect(mFrame)
            mClipFrame.set(mFrame)
            mClipDrawFrame.set(mClipFrame)
            mClipDrawFrame.inset(CLIP_CORNER_STROKE_WIDTH.toFloat(), CLIP_CORNER_STROKE_WIDTH.toFloat())
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return onIMGTouchEvent(event)
    }

    /**
     * Touches are ignored while homing. The scale detector sees every event. With several pointers
     * an open doodle stroke is finished and the gesture pans. With one pointer, doodle mode draws
     * and other modes pan.
     */
    private fun onIMGTouchEvent(event: MotionEvent): Boolean {
        if (isHoming()) {
            return false
        }
        PPLog.i(TAG, "onIMGTouchEvent() ${scrollX + event.x}，${scrollY + event.y}，mClipDrawFrame = $mClipDrawFrame")
        val isInClipMode = isClipMode()
        val isDoodleMode = isDoodleMode()
        mTouchPointerCount = event.pointerCount
        var handled = false
        handled = mSGDetector.onTouchEvent(event) || handled
        if (mTouchPointerCount > 1) {
            if (isDoodleMode) {
                onDoodleDone(event)
            }
            handled = mGDetector.onTouchEvent(event) || handled
        } else {
            handled = if (isDoodleMode) {
                onIMGDoodleTouchEvent(event) || handled
            } else {
                mGDetector.onTouchEvent(event) || handled
            }
        }
        // This runs after the doodle handler, so DOWN always sets the flag again. On UP it stays
        // cleared only if a stroke was just saved, so a bare tap in doodle mode still triggers
        // homing. Clip mode waits 500 ms before homing.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mIsNeedSteadyAnimate = true
                removeCallbacks(this)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (mIsNeedSteadyAnimate) {
                    postDelayed(this, if (isInClipMode) 500L else 0L)
                }
            }
        }
        return handled
    }

    private fun onIMGDoodleTouchEvent(event: MotionEvent): Boolean {
        var handled = false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> handled = onDoodleDown(event)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> handled = onDoodleDone(event)
            MotionEvent.ACTION_MOVE -> handled = onDoodleMove(event)
            else -> {
            }
        }
        // A handled doodle event suppresses the homing that normally follows a touch.
        mIsNeedSteadyAnimate = !handled
        if (handled) {
            invalidate()
        }
        return handled
    }

    private fun onDoodleDown(event: MotionEvent): Boolean {
        mDoodlePath.reset(event.x, event.y, event.getPointerId(0))
        return true
    }

    /**
     * Only the pointer recorded on down, checked with isIdentity against its id, extends the
     * stroke.
     */
    private fun onDoodleMove(event: MotionEvent): Boolean {
        if (mDoodlePath.isIdentity(event.getPointerId(0))) {
            mDoodlePath.lineTo(event.x, event.y)
            return true
        }
        return false
    }

    private fun onDoodleDone(event: MotionEvent): Boolean {
        if (mDoodlePath.isIdentity(event.getPointerId(0)) && mDoodlePath.isNotEmpty()) {
            onAddPath(mDoodlePath.toPath(), scrollX.toFloat(), scrollY.toFloat())
            mDoodlePath.reset()
            return true
        }
        return false
    }

    /**
     * Maps a stroke from view coordinates to bitmap pixels: add the scroll, undo the rotation
     * about the frame center, move to the frame origin, then divide by scale. With no rotation or
     * scroll, scale 0.5 and frame left 40, x=140 becomes 200. Only DOODLE paths are kept.
     */
    private fun onAddPath(path: IMGPath, scrollX: Float, scrollY: Float) {
        val scale = 1.0f / getScale()
        matrix.setTranslate(scrollX, scrollY) // 偏移操作
        matrix.postRotate(-mCurRotate, mFrame.centerX(), mFrame.centerY()) // 旋转操作
        matrix.postTranslate(-mFrame.left, -mFrame.top)
        matrix.postScale(scale, scale)
        path.transform(matrix)
        when (path.getMode()) {
            IMGMode.DOODLE -> mDoodles.add(path)
            else -> {
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        onDrawIMG(canvas)
    }

    /**
     * Rotation is about mFrame's center, so the image turns in place. While mIsClipping is set,
     * drawing is bounded by the whole frame instead of the clip frame.
     */
    private fun onDrawIMG(canvas: Canvas) {
        canvas.save()
        canvas.rotate(mCurRotate, mFrame.centerX(), mFrame.centerY())
        canvas.clipRect(if (mIsClipping) mFrame else mClipFrame)
        mCurBitmap?.apply {
            if (!isRecycled) {
                // Clip modes draw into the inset frame so the thick corner marks stay inside the
                // clipped area.
                val destRect = if (isClipMode()) {
                    mClipDrawFrame
                } else {
                    mFrame
                }
                canvas.drawBitmap(this, null, destRect, null)
            }
        }
        onDrawDoodles(canvas)
        onDrawClip(canvas)
        if (debugDraw) {
            deBugPaint.strokeWidth = 6.0f
            deBugPaint.color = Color.RED
            canvas.drawRect(mFrame, deBugPaint)
            deBugPaint.color = Color.YELLOW
            canvas.drawRect(mClipFrame, deBugPaint)
        }
        canvas.restore()
    }

    /**
     * Saved doodles are in bitmap pixels, so the canvas is moved to the frame origin and scaled.
     * The live stroke is still in view coordinates, so it gets the inverse of onAddPath's rotation
     * and scroll instead, with its width multiplied by the scale.
     */
    private fun onDrawDoodles(canvas: Canvas) {
        if (!isDoodleEmpty()) {
            canvas.save()
            val scale = getScale()
            canvas.translate(mFrame.left, mFrame.top) // 偏移至左上角（图片原点）
            canvas.scale(scale, scale) // 将位图放大到原图尺寸
            mDoodles.forEach { it.onDrawDoodle(canvas, mDoodlePaint) }
            canvas.restore()
        }
        if (isDoodleMode() && mDoodlePath.isNotEmpty()) {
            mDoodlePaint.color = mDoodlePath.getColor()
            mDoodlePaint.strokeWidth = IMGPath.BASE_DOODLE_WIDTH * getScale()
            canvas.save()
            canvas.rotate(-mCurRotate, mFrame.centerX(), mFrame.centerY())
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            canvas.drawPath(mDoodlePath.getPath(), mDoodlePaint)
            canvas.restore()
        }
    }

    private fun onDrawClip(canvas: Canvas) {
        when (getIMGMode()) {
            IMGMode.CLIP -> drawClipRect(canvas, mClipDrawFrame)
            IMGMode.CLIP_ANY -> drawClipAny(canvas)
            IMGMode.CLIP_MANUAL -> drawClipManual(canvas)
            else -> {
            }
        }
    }

    /**
     * Draws the outline and then four L-shaped corners. The corner lines are pushed outward by
     * half their width, so the inner edge of each thick stroke lies on the frame edge. A 24-pixel
     * corner stroke is centered 12 pixels outside and covers the 24 pixels just outside the edge.
     * Each arm is CLIP_CORNER_LENGTH long, measured from the outer corner point.
     */
    private fun drawClipRect(canvas: Canvas, frame: RectF) {
        canvas.save()
        mClipRectPaint.apply {
            color = CLIP_STROKE_COLOR
            strokeWidth = CLIP_STROKE_WIDTH.toFloat()
        }
        // 绘制裁剪框
        canvas.drawRect(frame, mClipRectPaint)
        // 绘制裁剪框的四个角
        val left = frame.left - CLIP_CORNER_STROKE_HALF_WIDTH
        val top = frame.top - CLIP_CORNER_STROKE_HALF_WIDTH
        val right = frame.right + CLIP_CORNER_STROKE_HALF_WIDTH
        val bottom = frame.bottom + CLIP_CORNER_STROKE_HALF_WIDTH
        val leftHor = left + CLIP_CORNER_LENGTH
        val topVer = top + CLIP_CORNER_LENGTH
        val rightHor = right - CLIP_CORNER_LENGTH
        val bottomVer = bottom - CLIP_CORNER_LENGTH
        mClipRectPath.apply {
            reset()
            // 左上
            moveTo(left, topVer)
            lineTo(left, top)
            lineTo(leftHor, top)
            // 右上
            moveTo(rightHor, top)
            lineTo(right, top)
            lineTo(right, topVer)
            // 右下
            moveTo(right, bottomVer)
            lineTo(right, bottom)
            lineTo(rightHor, bottom)
            // 左下
            moveTo(leftHor, bottom)
            lineTo(left, bottom)
            lineTo(left, bottomVer)
        }
        mClipRectPaint.strokeWidth = CLIP_CORNER_STROKE_WIDTH.toFloat()
        canvas.drawPath(mClipRectPath, mClipRectPaint)
        canvas.restore()
    }

    /**
     * Marks each crop point with a filled dot whose radius is the corner stroke width.
     */
    private fun drawClipAny(canvas: Canvas) {
        canvas.save()
        mCropPoints?.apply {
            if (this.isNotEmpty()) {
                for (point in this) {
                    canvas.drawCircle(point.x.toFloat(), point.y.toFloat(),
                        CLIP_CORNER_STROKE_WIDTH.toFloat(), mClipAnyPaint)
                }
            }
        }
        canvas.restore()
    }

    private fun drawClipManual(canvas: Canvas) {
        canvas.save()
        canvas.restore()
    }

    /**
     * Reports whether the scroll changed, which lets the gesture detector treat a still pan as
     * unhandled.
     */
    private fun onScrollTo(x: Int, y: Int): Boolean {
        if (scrollX != x || scrollY != y) {
            scrollTo(x, y)
            return true
        }
        return false
    }

    /**
     * GestureDetector distances are previous minus current position, so adding them makes the
     * content follow the finger. Each delta is rounded on its own, so sub-pixel moves below 0.5
     * are lost.
     */
    private fun onIMGScroll(dx: Float, dy: Float): Boolean {
        return onScrollTo(scrollX + dx.roundToInt(), scrollY + dy.roundToInt())
    }

    private fun isHoming() = mHomingAnimator.isRunning

    private inner class MoveAdapter : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true on down lets the detector go on to deliver scroll events for the gesture.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float
        ): Boolean {
            return onIMGScroll(distanceX, distanceY)
        }

        override fun onFling(
            e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float
        ): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    companion object {
        const val TAG = "IMGView2"

        var debugDraw = false

        private val deBugPaint by lazy {
            Paint().apply {
                style = Paint.Style.STROKE
            }
        }

        /**
         * Keys for mCachedBitmap: the source and the three processed variants that
         * invalidateBitmap chooses between.
         */
        private const val CACHED_KEY_SRC = "cached_key_src"
        private const val CACHED_KEY_ENHANCE = "cached_key_enhance"
        private const val CACHED_KEY_WIPE_STROKE = "cached_key_wipe_stroke"
        private const val CACHED_KEY_ENHANCE_WIPE_STROKE = "cached_key_enhance_wipe_stroke"

        val CLIP_STROKE_COLOR = Color.parseColor("#3684f7") // 裁剪棱边颜色
        /**
         * Sizes are converted from dp to pixels once, when the companion is initialized.
         */
        val CLIP_STROKE_WIDTH = DensityUtil.dp2px(2f) // 裁剪框边线宽
        val CLIP_STROKE_HALF_WIDTH = CLIP_STROKE_WIDTH / 2 // 一半的裁剪边线宽

        val CLIP_CORNER_STROKE_WIDTH = DensityUtil.dp2px(8f) // 裁剪框四个角边线宽
        val CLIP_CORNER_STROKE_HALF_WIDTH = CLIP_CORNER_STROKE_WIDTH / 2 // 一半的裁剪角边线宽
        val CLIP_CORNER_LENGTH = DensityUtil.dp2px(32f) // 裁剪框四个角的拐弯长度
    }


    fun resetClip() {

    }
}
