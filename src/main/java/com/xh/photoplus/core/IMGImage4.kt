/*
 * Holds one bitmap with its on-screen frame, a crop (clip) frame and a rotation, and keeps all of
 * them in view coordinates while the user scales, scrolls, rotates and switches editing modes.
 * Gesture handlers (onScale, onScroll, onTouchDown/Up and the onClipManualTouch* trio) change
 * mFrame, mClipFrame and the list of manually boxed regions, mostly through one shared scratch
 * Matrix, and getStartHoming/getEndHoming produce IMGHoming states that an animator interpolates
 * while reporting back through the onHoming* callbacks. Boxed regions (PPRecognizeSelectBean4)
 * keep handPoints in view coordinates, so each scale or recentre of mFrame is applied to them as
 * well; they are backed up when CLIP_MANUAL is left and restored when it is entered again. A mode
 * requested before the first window size is known is deferred until onInitialHoming finishes.
 * Drawing is split into onDrawImage, onDrawDoodles, onDrawShade and onDrawClip.
 */
package com.xh.photoplus.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.core.clip.IMGClip4
import com.xh.photoplus.core.clip.IMGClipWindow4
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import com.xh.xhcore.common.util.DensityUtil

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class IMGImage4 {
    /**
     * Starts as a 1x1 placeholder so getScale and drawing always have a bitmap; only setBitmap and
     * changeBitmap replace it, and only with a non-recycled bitmap.
     */
    private var mImage: Bitmap = DEFAULT_IMAGE
    /**
     * Frame produced by the fit-to-window in toBaseHoming; resetClip copies it back into mFrame.
     */
    private var mDefFrame = RectF()
    /**
     * Image bounds in view coordinates; its width divided by the bitmap width is the current scale
     * returned by getScale.
     */
    var mFrame = RectF()
        private set
    /**
     * View bounds from onWindowChanged, always with its origin at 0,0.
     */
    private var mWindow = RectF()
    /**
     * Visible crop rectangle in view coordinates; canvas rotation pivots on its centre, and in
     * CLIP_MANUAL it holds the frame of the region being edited.
     */
    var mClipFrame = RectF()
        private set

    // 切换到其它模式时备份的框选区域
    private var backupExistClipList: MutableList<PPRecognizeSelectBean4> = ArrayList()
    /**
     * Live boxed regions whose handPoints are moved in place with mFrame on every scale or
     * recentre; the last entry is topmost, both for hit testing (searched from the end) and for
     * drawing order.
     */
    private var existClipList: MutableList<PPRecognizeSelectBean4> = ArrayList()

    /**
     * Region currently in edit state, matched against list entries by onlyId rather than by
     * reference; null means no region is being edited, which switches drawNumAndAnswer to its
     * non-editing paints.
     */
    var mCurClipManual: PPRecognizeSelectBean4? = null

    private val existCopyBitmap: Bitmap? by lazy<Bitmap?> { null }
    private val existEditBitmap: Bitmap? by lazy<Bitmap?> { null }
    private val existDeleteBitmap: Bitmap? by lazy<Bitmap?> { null }

    var onCopyListener: ((PPRecognizeSelectBean4) -> Unit)? = null
    /**
     * Receives the item, the numbers of all regions, and a callback that copies the returned
     * number and text back into the item.
     */
    var onEditListener: ((PPRecognizeSelectBean4, ArrayList<Int?>, (PPRecognizeSelectBean4) -> Unit) -> Unit)? = null
    /**
     * Receives the item and a callback that removes it from the list and ends edit state.
     */
    var onDeleteListener: ((PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit)? = null

    /**
     * Paint pairs below are picked per region by drawNumAndAnswer from two facts: whether some
     * region is being edited and whether the region's number is valid.
     */
    private val numNormalTextPaint by lazy { Paint() }
    private val numUnSelectTextPaint by lazy { Paint() }
    private val errorNumTextPaint by lazy { Paint() }
    private val errorUnSelectNumTextBgPaint by lazy { Paint() }
    private val numNormalBgPaint by lazy { Paint() }
    private val numUnSelectBgPaint by lazy { Paint() }
    private val errorNumBgPaint by lazy { Paint() }
    private val errorUnSelectNumBgPaint by lazy { Paint() }
    private val answerNormalTextPaint by lazy { Paint() }
    private val answerUnSelectTextPaint by lazy { Paint() }
    private val answerNormalBgPaint by lazy { Paint() }
    private val answerSelectBgPaint by lazy { Paint() }
    private val answerUnSelectBgPaint by lazy { Paint() }

    private var mTempClipFrame = RectF()
    /**
     * Clip frame saved on entering CLIP, stored relative to the unscaled image (origin at the
     * image's top-left) so toBackupClip can restore it at whatever scale is current then.
     */
    private var mBackupClipFrame = RectF()
    /**
     * Shared scratch matrix; each use starts with a set* call, so earlier contents do not carry
     * over between methods.
     */
    private var matrix = Matrix()
    /**
     * Kept apart from matrix, so test() leaves the shared matrix untouched while onScroll is still
     * using it.
     */
    private val testM = Matrix()

    /**
     * Clip-window handle grabbed at touch down; while non-null, drags resize or move the clip
     * instead of panning, and touch up clears it.
     */
    var mAnchor: IMGClip4.Anchor? = null
        private set

    /**
     * False from touch down until touch up or onSteady; the CLIP_MANUAL shade is drawn only while
     * this is true.
     */
    var isSteady: Boolean = true
        private set

    /**
     * Rebuilt on every onDrawShade as an outer rectangle plus the clip rectangle wound the
     * opposite way, so the fill leaves a hole over the clip frame.
     */
    private val mShade by lazy { Path() }
    private val mShadePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = COLOR_SHADE
            style = Paint.Style.FILL
        }
    }

    /**
     * Replaced by a fresh instance in reset2ClipManual and resetDef rather than cleared.
     */
    private var mClipWin = IMGClipWindow4()
    private var mMode = IMGMode.NONE
    /**
     * Mode asked for before initial homing; replayed once onInitialHoming completes.
     */
    private var futureMode: IMGMode? = null

    /**
     * Committed doodle paths, stored in image coordinates by addPath so they follow later zooms.
     */
    private val mDoodles: MutableList<IMGPath> = ArrayList()
    /**
     * Strokes of the current doodle session; saveCurDoodle commits them, cancelCurDoodle drops
     * them.
     */
    private val mCurDoodles: MutableList<IMGPath> = ArrayList()

    private val mPaint by lazy { Paint() }
    private val mDeBugPaint by lazy { Paint() }

    /**
     * [isInitialHoming] 初始化复位标识
     */
    var isInitialHoming: Boolean = false
        private set

    /**
     * Set to six times the fit scale in toBaseHoming; test() rejects clip drags that would zoom
     * past it.
     */
    var maxScale: Float = 0f
        private set

    private var defScale: Float = 0f
    /**
     * curRotate is the rotation shown now; targetRotate is where the next homing animation should
     * end.
     */
    private var curRotate: Float = 0f
    private var targetRotate: Float = 0f
    private var mBackupClipRotate: Float = 0f
    /**
     * One-shot flag set by toBackupClip and consumed by the next non-CLIP getEndHoming.
     */
    private var isRequestToBaseFitting = false
    private var isAnimCanceled = false
    /**
     * Upper bound of valid region numbers used by isCorrectNum.
     */
    private var maxNumCount = 0
    /**
     * Region hit at touch down, read at touch up to decide between toggling and editing.
     */
    private var mTouchClickManualItem: PPRecognizeSelectBean4? = null

    @Volatile
    private var mIsScaling = false

    /**
     * When true, only regions flagged isNewAdd can be hit at touch down.
     */
    var isRecognizeManual: Boolean = false

    fun isClipManual() = getIMGMode() == IMGMode.CLIP_MANUAL

    fun isDoodleMode() = getIMGMode() == IMGMode.DOODLE

    fun isClipMode() = getIMGMode() == IMGMode.CLIP

    fun getIMGMode(): IMGMode {
        return mMode
    }

    fun setIMGMode(mode: IMGMode) {
        if (mMode == mode) {
            return
        }
        // Before the first homing mFrame has no view geometry, so the mode is stored and replayed
        // at the end of onInitialHoming.
        if (!isInitialHoming) {
            PPLog.w(TAG, "IMGImage初始化尚未完成时，调用了 setMode($mode)")
            futureMode = mode
            return
        }
        // Must run before mMode is replaced, because isClipManual reads mMode; it writes back,
        // backs up and grows the frame out of CLIP_MANUAL.
        if (isClipManual()) {
            resetClip2Frame()
        }
        mMode = mode
        when (mode) {
            // The backup maps mClipFrame into image coordinates: subtract the frame's top-left,
            // then divide by the scale. With frame left 100, scale 2 and clip left 300, the stored
            // left is (300 - 100) / 2 = 100.
            IMGMode.CLIP -> {
                // 记录进入裁剪前的状态（相对原图坐标）
                mBackupClipRotate = curRotate
                mBackupClipFrame.set(mClipFrame)
                val scale = 1 / getScale()
                matrix.setTranslate(-mFrame.left, -mFrame.top)
                matrix.postScale(scale, scale)
                matrix.mapRect(mBackupClipFrame)
                resetClipWin()
            }
            // Insets mFrame by the corner stroke width on each side, moving the regions with it,
            // then restores the regions backed up when the mode was left.
            IMGMode.CLIP_MANUAL -> {
                mClipWin.isClipping = true
                resetFrameAndClipManualList(
                    IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat(),
                    IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat()
                )
                restoreExistClipManual()
            }
            else -> {
                // mMode is already the new mode here, so this clears pending strokes only when
                // entering DOODLE.
                if (isDoodleMode()) {
                    mCurDoodles.clear()
                }
                mClipWin.isClipping = false
            }
        }
    }

    /**
     * Each backed-up region first takes the live handPoints of its onlyId match, so positions
     * follow any zoom or pan made since the backup, while the backup's number, text and select
     * state replace the live ones. Regions with no live match keep their backed-up frame.
     */
    private fun restoreExistClipManual() {
        if (backupExistClipList.isNotEmpty()) {
            backupExistClipList.forEach { bean -> existClipList.firstOrNull { it.onlyId == bean.onlyId }?.let { bean.handPoints.set(it.handPoints) } }
            existClipList.clear()
            existClipList.addAll(backupExistClipList)
            backupExistClipList.clear()
        }
    }

    /**
     * handPoints and points are copied into new RectF objects so later in-place transforms of the
     * live list do not move the backup; imgPoints is passed on as the same reference.
     */
    private fun backupExistClipManual() {
        if (existClipList.isNotEmpty()) {
            backupExistClipList.clear()
            existClipList.mapTo(backupExistClipList) { bean ->
                PPRecognizeSelectBean4(
                    bean.onlyId,
                    bean.imgPoints,
                    RectF(bean.handPoints),
                    RectF(bean.points),
                    bean.selectState,
                    bean.number,
                    bean.text,
                    bean.isSelectStateClick
                )
            }
        }
    }

    /**
     * Null or recycled bitmaps are rejected with false; otherwise onImageChanged refits the new
     * image to the window.
     */
    fun setBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap != null && !bitmap.isRecycled) {
            mImage = bitmap
            onImageChanged()
            return true
        }
        return false
    }

    fun getBitmap(): Bitmap {
        return mImage
    }

    /**
     * Swaps the bitmap without refitting, so mFrame keeps its size and getScale changes when the
     * new width differs; a frame 500 wide gives 0.5 for a 1000-pixel bitmap and 0.25 for a
     * 2000-pixel one.
     */
    fun changeBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap != null && !bitmap.isRecycled) {
            mImage = bitmap
            return true
        }
        return false
    }

    /**
     * 将当前裁剪框写回正在编辑的框选区域
     */
    fun updateCurClipManual() {
        // No-op when nothing is being edited or when the edited item is not in the list.
        existClipList.firstOrNull { mCurClipManual?.onlyId == it.onlyId }?.handPoints?.set(mClipFrame)
    }

    /**
     * The previous item's frame is written back before the new one is loaded. mCurClipManual is
     * switched before that load, because setSrcClipFrame writes the frame into the current item.
     */
    private fun updateCurClipManual(clipItem: PPRecognizeSelectBean4) {
        updateCurClipManual()
        mCurClipManual = clipItem
        setSrcClipFrame(clipItem.handPoints)
        Log.d(TAG, "kestrel updateCurClipManual: mCurClipManual=$clipItem")
    }

    /**
     * The item becomes current and its frame is loaded before it is appended, so the write-back
     * inside setSrcClipFrame finds no entry yet; the appended item already holds the same frame.
     */
    fun addClipManualSrcFrame(clipItem: PPRecognizeSelectBean4) {
        Log.d(TAG, "kestrel addClipManualSrcFrame: 有新的框选区域加入")
        updateCurClipManual(clipItem)
        existClipList.add(clipItem)
    }

    /**
     * Positions the clip window on the given frame, clears its resetting flag and writes the frame
     * into the edited region; onClipManualTouchMove calls this on every move, so the region
     * follows the drag live.
     */
    fun setSrcClipFrame(srcClipRectF: RectF) {
        mClipFrame.set(srcClipRectF)
        resetSrcClipWin()
        mClipWin.isResetting = false
        updateCurClipManual()
        PPLog.d(TAG, "kestrel 手动指定的原始裁剪区域：$srcClipRectF，mFrame = $mFrame")
    }

    fun getExistClipList(): List<PPRecognizeSelectBean4> {
        // Flushes the edited frame first so the returned list carries current handPoints; the live
        // list itself is returned.
        updateCurClipManual()
        return existClipList
    }

    fun clearExistClip() {
        Log.d(TAG, "kestrel clearExistClip: ")
        mCurClipManual = null
        existClipList.clear()
        backupExistClipList.clear()
    }

    /**
     * 有存在的裁剪区域
     */
    fun setExist(maxNumCount: Int, exist: List<PPRecognizeSelectBean4>? = null) {
        this.maxNumCount = maxNumCount
        // 原图坐标 -> 当前视图坐标
        val matrix = Matrix()
        matrix.setTranslate(mFrame.left, mFrame.top)
        val scale = getScale()
        matrix.preScale(scale, scale)
        mapExistMatrix(exist, matrix)
        if (exist != null) {
            existClipList.clear()
            existClipList.addAll(exist)
        }
    }

    /**
     * Transforms handPoints in place; a null matrix falls back to the shared one.
     */
    private fun mapExistMatrix(exist: List<PPRecognizeSelectBean4>?, ma: Matrix?) {
        if (!exist.isNullOrEmpty()) {
            for (bean in exist) {
                val handPoints = bean.handPoints
                if (ma != null) {
                    ma.mapRect(handPoints)
                } else {
                    matrix.mapRect(handPoints)
                }
            }
        }
    }

    val isDoodleNotEmpty: Boolean
        get() = mDoodles.isNotEmpty()

    /**
     * Removes only the last committed path.
     */
    fun undoDoodle() {
        if (mDoodles.isNotEmpty()) {
            mDoodles.removeAt(mDoodles.size - 1)
        }
    }

    val isCurDoodleNotEmpty: Boolean
        get() = mCurDoodles.isNotEmpty()

    /**
     * Removes only the last stroke of the current session.
     */
    fun undoCurDoodle() {
        if (mCurDoodles.isNotEmpty()) {
            mCurDoodles.removeAt(mCurDoodles.size - 1)
        }
    }

    fun cancelCurDoodle() {
        mCurDoodles.clear()
    }

    fun saveCurDoodle() {
        // Commits the session in drawing order and empties it.
        mDoodles.addAll(mCurDoodles)
        mCurDoodles.clear()
    }

    /**
     * Undoes the canvas rotation on the clip window's scrolled frame to get the new mClipFrame,
     * and shifts the returned scroll by the change of centre so the visible content stays in
     * place.
     */
    fun clip(scrollX: Float, scrollY: Float): IMGHoming {
        val clip = mClipWin.getOffsetFrame(scrollX, scrollY)
        matrix.setRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.mapRect(mClipFrame, clip)
        return IMGHoming(
            scrollX + (mClipFrame.centerX() - clip.centerX()),
            scrollY + (mClipFrame.centerY() - clip.centerY()),
            getScale(),
            curRotate
        )
    }

    /**
     * Reverse of the CLIP backup, scaling then offsetting: with scale 2 and frame left 100, a
     * stored left of 100 becomes 300. The saved rotation and a base fit are applied by the next
     * homing.
     */
    fun toBackupClip() {
        matrix.setScale(getScale(), getScale())
        matrix.postTranslate(mFrame.left, mFrame.top)
        matrix.mapRect(mClipFrame, mBackupClipFrame)
        targetRotate = mBackupClipRotate
        isRequestToBaseFitting = true
    }

    fun resetClip() {
        // Strips whole turns only: 450 gives 360, and -90 gives -90 - (-90) = 0 because Kotlin's
        // remainder keeps the dividend's sign, so the animation unwinds to a full-turn angle.
        targetRotate = curRotate - curRotate % 360
        mFrame.set(mDefFrame)
        mClipFrame.set(mFrame)
        resetClipWin()
    }

    private fun onImageChanged() {
        // Clearing the flag makes onWindowChanged refit from scratch; with a zero-sized window
        // nothing happens until the next onWindowChanged.
        isInitialHoming = false
        onWindowChanged(mWindow.width(), mWindow.height())
        if (isClipMode()) {
            resetClipWin()
        }
    }

    /* ---------- IMGHoming ---------- */

    fun getStartHoming(scrollX: Float, scrollY: Float): IMGHoming {
        // Snapshot of the current scroll, scale and rotation, used as the animation's start.
        return IMGHoming(scrollX, scrollY, getScale(), curRotate)
    }

    /**
     * In CLIP mode the target is the clip window's target frame, and the image frame is scaled to
     * cover it: the whole clip frame when resetting, the scrolled clip window turned by the
     * remaining rotation after a drag, or mFrame at the target rotation otherwise. Outside CLIP
     * the rotated clip frame is fitted into the window, and the base-fit flag is consumed.
     */
    fun getEndHoming(scrollX: Float, scrollY: Float): IMGHoming {
        val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
        if (isClipMode()) {
            val clipFrame = RectF(mClipWin.targetFrame)
            clipFrame.offset(scrollX, scrollY)
            if (mClipWin.isResetting) {
                val frame = RectF()
                matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                matrix.mapRect(frame, mClipFrame)
                homing.rConcat(IMGUtils.fill(clipFrame, frame))
            } else {
                val frame = RectF()
                if (mClipWin.isHoming) {
                    matrix.setRotate(targetRotate - curRotate, mClipFrame.centerX(), mClipFrame.centerY())
                    matrix.mapRect(frame, mClipWin.getOffsetFrame(scrollX, scrollY))
                } else {
                    matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                    matrix.mapRect(frame, mFrame)
                }
                homing.rConcat(IMGUtils.fillHomingByScale(clipFrame, frame, mClipFrame.centerX(), mClipFrame.centerY()))
            }
        } else {
            val clipFrame = RectF()
            matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
            matrix.mapRect(clipFrame, mClipFrame)
            val window = RectF(mWindow)
            window.offset(scrollX, scrollY)
            homing.rConcat(IMGUtils.fitHoming(window, clipFrame, isRequestToBaseFitting))
            isRequestToBaseFitting = false
        }
        return homing
    }

    /**
     * 以 mFrame 中心缩放，给四边各留出 dx/dy 的距离，并同步框选区域
     */
    private fun resetFrameAndClipManualList(dx: Float, dy: Float) {
        val width = mFrame.width()
        val height = mFrame.height()
        // A positive inset uses the smaller ratio so both insets are at least dx/dy; a negative
        // one uses the larger, which undoes it. For a 1000x500 frame and dx = dy = 5: min(0.99,
        // 0.98) = 0.98 gives 980x490; then with -5: max(990/980, 500/490) = 500/490 brings it back
        // to 1000x500.
        val scale = if (dx < 0f || dy < 0f) {
            max((width - dx - dx) / width, (height - dy - dy) / height)
        } else {
            min((width - dx - dx) / width, (height - dy - dy) / height)
        }
        val matrix = Matrix()
        matrix.setScale(scale, scale, mFrame.centerX(), mFrame.centerY())
        matrix.mapRect(mFrame)
        PPLog.i(TAG, "resetFrameAndClipManualList() >> $mFrame，$matrix")
        mapExistMatrix(existClipList, matrix)
    }

    /**
     * Order matters: the frame is written back while the item is still current, then editing ends,
     * the regions are backed up, and the frame and live regions grow back before the clip is reset
     * to the whole frame.
     */
    private fun resetClip2Frame() {
        Log.d(TAG, "kestrel resetClip2Frame: ")
        updateCurClipManual()
        mCurClipManual = null
        backupExistClipManual()
        resetFrameAndClipManualList(
            -IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat(),
            -IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat()
        )
        mClipFrame.set(mFrame)
    }

    private fun resetSrcClipWin() {
        mClipWin.resetSrc(mClipFrame, targetRotate)
    }

    private fun resetClipWin() {
        mClipWin.reset(mClipFrame, targetRotate)
    }

    /**
     * Maps a path from view to image coordinates: add the scroll, undo the rotation about the clip
     * centre, remove the frame offset, then divide by the scale. Only DOODLE paths are kept.
     */
    fun addPath(path: IMGPath?, sx: Float, sy: Float) {
        if (path == null) return
        // 视图坐标 -> 原图坐标
        val scale = 1f / getScale()
        matrix.setTranslate(sx, sy)
        matrix.postRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.postTranslate(-mFrame.left, -mFrame.top)
        matrix.postScale(scale, scale)
        path.transform(matrix)
        when (path.mode) {
            IMGMode.DOODLE -> mCurDoodles.add(path)
            else -> {}
        }
    }

    fun onWindowChanged(width: Float, height: Float) {
        // A zero-sized window is ignored; mWindow and the clip window keep their old size.
        if (width == 0f || height == 0f) {
            return
        }

        mWindow.set(0f, 0f, width, height)
        if (!isInitialHoming) {
            onInitialHoming(width, height)
        } else {
            // 将裁剪框移回窗口中心
            matrix.setTranslate(mWindow.centerX() - mClipFrame.centerX(), mWindow.centerY() - mClipFrame.centerY())
            matrix.mapRect(mFrame)
            matrix.mapRect(mClipFrame)
            mapExistMatrix(existClipList, matrix)
        }

        /* 裁剪框 */

        mClipWin.setClipWinSize(width, height)
    }

    /**
     * The frame starts at the bitmap's pixel size with no rotation; an empty frame returns before
     * isInitialHoming is set, so a later call tries again.
     */
    private fun onInitialHoming(width: Float, height: Float) {
        Log.d(TAG, "onInitialHoming: ")
        /* 重置参数 */
        mFrame.set(0f, 0f, mImage.width.toFloat(), mImage.height.toFloat())
        curRotate = 0f
        targetRotate = curRotate
        mClipFrame.set(mFrame)
        mClipWin.setClipWinSize(width, height)
        if (mClipFrame.isEmpty) {
            return
        }

        /* 初始化 */

        toBaseHoming()

        // Set before the deferred mode is replayed, otherwise setIMGMode would defer it again.
        isInitialHoming = true
        futureMode?.let { mode ->
            PPLog.w(TAG, "IMGImage初始化完成后，重新调用 setMode($mode)")
            futureMode = null
            setIMGMode(mode)
        }
        onInitialHomingDone()
    }

    /**
     * Fits the whole image inside the window using the smaller ratio, scaling about the frame
     * centre and then moving that centre to the window centre. Window 1080x1920 and image
     * 2000x1000 give min(0.54, 1.92) = 0.54, a 1080x540 frame, and a maxScale of 3.24.
     */
    private fun toBaseHoming() {
        if (mFrame.isEmpty) {
            return
        }
        /* 适应窗口大小 */
        val scaleHorizontal = mWindow.width() / mFrame.width()
        val scaleVertical = mWindow.height() / mFrame.height()

        defScale = min(scaleHorizontal, scaleVertical)
        PPLog.i(TAG, "toBaseHoming() 默认缩放比：$defScale；宽度缩放比：$scaleHorizontal；高度缩放比：$scaleVertical")
        maxScale = defScale * 6f
        PPLog.i(TAG, "toBaseHoming() init >> $matrix")
        matrix.setScale(defScale, defScale, mFrame.centerX(), mFrame.centerY())
        PPLog.i(TAG, "toBaseHoming() setScale >> $matrix")

        // 将以缩放的矩阵进行居中
        val dx = mWindow.centerX() - mFrame.centerX()
        val dy = mWindow.centerY() - mFrame.centerY()
        matrix.postTranslate(dx, dy)
        PPLog.i(TAG, "toBaseHoming() postTranslate($dx,$dy) >> $matrix")
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)

        mDefFrame.set(mFrame)
    }

    /**
     * Clears geometry on the existing RectF and Matrix instances, keeping the bitmap, doodles and
     * region lists.
     */
    fun reset2ClipManual() {
        Log.d(TAG, "kestrel reset2ClipManual: ")
        mFrame.setEmpty()
        mDefFrame.setEmpty()
        mClipFrame.setEmpty()
        mTempClipFrame.setEmpty()
        mBackupClipFrame.setEmpty()
        mWindow.setEmpty()
        matrix.reset()
        mShade.reset()
        mClipWin = IMGClipWindow4()
        mMode = IMGMode.NONE
        futureMode = null
        isRequestToBaseFitting = false
        isAnimCanceled = false
        isSteady = true
        mBackupClipRotate = 0f
        targetRotate = 0f
        curRotate = 0f
        isInitialHoming = false
        mCurClipManual = null
    }

    /**
     * Allocates new RectF and Matrix instances and clears both doodle lists; the bitmap and region
     * lists stay.
     */
    fun resetDef() {
        Log.d(TAG, "kestrel resetDef: ")
        mFrame = RectF()
        mDefFrame = RectF()
        mClipFrame = RectF()
        mTempClipFrame = RectF()
        mBackupClipFrame = RectF()
        mWindow = RectF()
        matrix = Matrix()
        mShade.reset()
        mClipWin = IMGClipWindow4()
        mMode = IMGMode.NONE
        futureMode = null
        isRequestToBaseFitting = false
        isAnimCanceled = false
        isSteady = true
        mBackupClipRotate = 0f
        targetRotate = 0f
        curRotate = 0f
        mDoodles.clear()
        mCurDoodles.clear()
        isInitialHoming = false
        mCurClipManual = null
    }

    private fun onInitialHomingDone() {
        if (isClipMode()) {
            resetClipWin()
        }
    }

    fun onDrawImage(canvas: Canvas, drawClipManual: Boolean = true) {
        Log.d(TAG, "kestrel onDrawImage: 开始绘制所有的框选区域 当前正在编辑的框选区域 id=${mCurClipManual?.onlyId} drawClipManual=$drawClipManual")
        /* 画板准备 */
        canvas.rotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        // While the clip window is active the whole image stays visible, with the shade marking
        // the crop; otherwise drawing is cut to the crop.
        canvas.clipRect(if (mClipWin.isClipping) mFrame else mClipFrame)

        /* 绘制内容 */
        if (!mImage.isRecycled) {
            canvas.drawBitmap(mImage, null, mFrame, null)
        }

        if (drawClipManual && existClipList.isNotEmpty()) {
            Log.d(TAG, "onDrawImage: existClipList.size=${existClipList.size}")
            // The edited region is skipped here and drawn last so it ends up on top; a null
            // current region makes both later calls return at once.
            for (item in existClipList) {
                if (mCurClipManual?.onlyId == item.onlyId) {
                    Log.d(TAG, "kestrel onDrawImage: 跳过当前正在编辑的框选区域")
                    continue
                }
                drawNumAndAnswer(canvas, false, item)
            }
            // 正在编辑的框选区域最后绘制，保证在最上层
            drawNumAndAnswer(canvas, true, mCurClipManual)
            drawEditAndDeleteArea(canvas, mCurClipManual)
        }
    }

    /**
     * Draws three square buttons for the edited region, in the layout of getCopyArea, getEditArea
     * and getDeleteArea, each background before its icon centred in the square.
     */
    private fun drawEditAndDeleteArea(canvas: Canvas, clipItem: PPRecognizeSelectBean4?) {
        if (clipItem == null) {
            return
        }
        val fl = mWindow.centerY() - mClipFrame.centerY()
        Log.d(TAG, "drawEditAndDeleteArea: clipItem.handPoints=${clipItem.handPoints} fl=$fl")
        val boundsArea = clipItem.handPoints

        val copyArea = boundsArea.getCopyArea()
        canvas.drawRect(copyArea, answerSelectBgPaint)
        val existCopyBitmap = existCopyBitmap ?: return
        val copyWidth = existCopyBitmap.width
        val copyHeight = existCopyBitmap.height
        canvas.drawBitmap(
            existCopyBitmap,
            copyArea.left + (IMGImage4.SQUARE_SIZE - copyWidth) / 2,
            copyArea.top + (IMGImage4.SQUARE_SIZE - copyHeight) / 2,
            null
        )

        val editArea = boundsArea.getEditArea()
        canvas.drawRect(editArea, answerSelectBgPaint)
        val existEditBitmap = existEditBitmap ?: return
        val editWidth = existEditBitmap.width
        val editHeight = existEditBitmap.height
        canvas.drawBitmap(
            existEditBitmap,
            editArea.left + (IMGImage4.SQUARE_SIZE - editWidth) / 2,
            editArea.top + (IMGImage4.SQUARE_SIZE - editHeight) / 2,
            null
        )

        val deleteArea = boundsArea.getDeleteArea()
        canvas.drawRect(deleteArea, answerSelectBgPaint)
        val existDeleteBitmap = existDeleteBitmap ?: return
        val deleteWidth = existDeleteBitmap.width
        val deleteHeight = existDeleteBitmap.height
        canvas.drawBitmap(
            existDeleteBitmap,
            deleteArea.left + (IMGImage4.SQUARE_SIZE - deleteWidth) / 2,
            deleteArea.top + (IMGImage4.SQUARE_SIZE - deleteHeight) / 2,
            null
        )
    }

    /**
     * Paints by state: with no region edited, valid or error number paints and the normal answer
     * paints; for the edited region the same number paints with the selected answer background;
     * for other regions while one is edited, the unselected variants.
     */
    private fun drawNumAndAnswer(canvas: Canvas, isEditing: Boolean, clipItem: PPRecognizeSelectBean4?) {
        if (clipItem == null) {
            return
        }
        val boundsArea = clipItem.handPoints
        val correctNum = isCorrectNum(clipItem, existClipList)
        val numNormalBgPaint: Paint
        val numNormalTextPaint: Paint
        val answerNormalBgPaint: Paint
        val answerNormalTextPaint: Paint
        if (mCurClipManual == null) {
            // 非编辑状态
            if (correctNum) {
                // 编号正确
                numNormalBgPaint = this.numNormalBgPaint
                numNormalTextPaint = this.numNormalTextPaint
            } else {
                // 编号错误
                numNormalBgPaint = this.errorNumBgPaint
                numNormalTextPaint = this.errorNumTextPaint
            }
            answerNormalBgPaint = this.answerNormalBgPaint
            answerNormalTextPaint = this.answerNormalTextPaint
        } else if (isEditing) {
            // 正在编辑的框选区域
            if (correctNum) {
                numNormalBgPaint = this.numNormalBgPaint
                numNormalTextPaint = this.numNormalTextPaint
            } else {
                numNormalBgPaint = this.errorNumBgPaint
                numNormalTextPaint = this.errorNumTextPaint
            }
            answerNormalBgPaint = this.answerSelectBgPaint
            answerNormalTextPaint = this.answerNormalTextPaint
        } else {
            // 有其它框选区域正在编辑
            if (correctNum) {
                numNormalBgPaint = this.numUnSelectBgPaint
                numNormalTextPaint = this.numUnSelectTextPaint
            } else {
                numNormalBgPaint = this.errorUnSelectNumBgPaint
                numNormalTextPaint = this.errorUnSelectNumTextBgPaint
            }
            answerNormalBgPaint = this.answerUnSelectBgPaint
            answerNormalTextPaint = this.answerUnSelectTextPaint
        }

        canvas.drawRect(boundsArea, answerNormalBgPaint)

        val numberArea = boundsArea.getNumberArea()
        canvas.drawRect(numberArea.left, numberArea.top, numberArea.right, numberArea.bottom, numNormalBgPaint)
        // A region without a number shows "?".
        val content = clipItem.number?.toString() ?: "?"
        onDrawNumberText(canvas, numberArea, content, numNormalTextPaint)
        val text = clipItem.text
        onDrawAnswerText(canvas, boundsArea, text ?: "", answerNormalTextPaint)
    }

    /**
     * Centres the text box vertically: the baseline is centerY + height/2 - bounds.bottom. With
     * bounds top -30 and bottom 6 the baseline is centerY + 12, so the glyphs span centerY - 18 to
     * centerY + 18.
     */
    private fun onDrawNumberText(canvas: Canvas, indexArea: RectF, numberText: String, numTextPaint: Paint) {
        val centerX = indexArea.centerX()
        val centerY = indexArea.centerY()

        // 计算文字的边界框
        val bounds = Rect()
        numTextPaint.getTextBounds(numberText, 0, numberText.length, bounds)

        // 绘制竖直居中，水平居中的文本
        val x = centerX
        val y = centerY + (bounds.height() / 2.0f) - bounds.bottom
        canvas.drawText(numberText, x, y, numTextPaint)
    }

    /**
     * Wraps the answer text by words into the width left after the number column and a 1dp gap; a
     * word wider than that is broken by characters, and its last piece starts the current line so
     * the next word may join it. Empty text yields no lines and draws nothing.
     */
    private fun onDrawAnswerText(canvas: Canvas, rectF: RectF, text: String, answerTextPaint: Paint) {
        val centerX = rectF.centerX()
        val centerY = rectF.centerY()
        //排除数字部分 留出距离
        val targetAllowWidth = rectF.width() - NUM_AREA_WIDTH_SIZE - IMGImage4.EXIST_PAINT_SIZE

        val result = mutableListOf<String>()
        var currentLine = ""

        // 按空格分割成字符块
        val words = text.split("\\s+".toRegex())

        for (word in words) {
            // 如果单个字符块超过目标宽度，需要处理这个长块
            if (answerTextPaint.measureText(word) > targetAllowWidth) {
                if (currentLine.isNotEmpty()) {
                    result.add(currentLine)
                    currentLine = ""
                }

                // 将长字符块按目标宽度分割，按字断行
                var tempWord = ""
                for (char in word) {
                    val nextWord = tempWord + char
                    if (answerTextPaint.measureText(nextWord) <= targetAllowWidth) {
                        tempWord = nextWord
                    } else {
                        if (tempWord.isNotEmpty()) {
                            result.add(tempWord)
                        }
                        tempWord = char.toString()
                    }
                }
                if (tempWord.isNotEmpty()) {
                    currentLine = tempWord
                }
            } else {
                // 尝试将当前字符块加入当前行
                val potentialLine = if (currentLine.isEmpty()) word else "$currentLine $word"
                if (answerTextPaint.measureText(potentialLine) <= targetAllowWidth) {
                    currentLine = potentialLine
                } else {
                    // 当前行加上新字符块会超过目标宽度，先保存当前行
                    if (currentLine.isNotEmpty()) {
                        result.add(currentLine)
                    }
                    currentLine = word
                }
            }
        }

        // 添加最后一行
        if (currentLine.isNotEmpty()) {
            result.add(currentLine)
        }

        // 计算总文本高度
        val textHeight = answerTextPaint.fontMetrics.bottom - answerTextPaint.fontMetrics.top
        val totalHeight = result.size * textHeight

        // 计算起始y坐标，使整段文本垂直居中
        val startY = centerY - totalHeight / 2f - answerTextPaint.fontMetrics.top

        // 绘制每一行
        result.forEachIndexed { index, line ->

            val x = rectF.left + NUM_AREA_WIDTH_SIZE
            val y = startY + index * textHeight
            canvas.drawText(line, x, y, answerTextPaint)
        }
    }

    /**
     * Maps image coordinates to view coordinates by offset and scale, mirroring addPath; rotation
     * comes from the canvas the caller passes. save/restore keeps that mapping from leaking.
     */
    fun onDrawDoodles(canvas: Canvas) {
        canvas.save()

        val scale = getScale()

        canvas.translate(mFrame.left, mFrame.top)
        canvas.scale(scale, scale)

        if (mDoodles.isNotEmpty()) {
            for (path in mDoodles) {
                path.onDrawDoodle(canvas, mPaint)
            }
        }
        if (mCurDoodles.isNotEmpty()) {
            for (path in mCurDoodles) {
                path.onDrawDoodle(canvas, mPaint)
            }
        }

        canvas.restore()
    }

    fun onDrawShade(canvas: Canvas) {
        // Reads as clip mode, or CLIP_MANUAL while steady; the outer rectangle is padded 2px so
        // the frame edge is covered too.
        if (isClipMode() || isClipManual() && isSteady) {
            /* 阴影路径 */

            mShade.reset()
            mShade.addRect(mFrame.left - 2, mFrame.top - 2, mFrame.right + 2, mFrame.bottom + 2, Path.Direction.CW)
            mShade.addRect(mClipFrame, Path.Direction.CCW)
            canvas.drawPath(mShade, mShadePaint)
        }
    }

    fun onDrawClip(canvas: Canvas) {
        // The clip window draws its own frame and handles in both crop modes.
        if (isClipMode() || isClipManual()) {
            mClipWin.onDraw(canvas)
        }
    }

    /**
     * The edited region's buttons are checked first; if none was hit, regions are searched from
     * the topmost, and every region checked records in isSelectStateClick whether it was hit. A
     * hit makes it current and gives the whole-frame anchor L_T_R_B; otherwise the anchor comes
     * from the clip window's handles. Returns whether a drag should follow.
     */
    fun onClipManualTouchDown(x: Float, y: Float): Boolean {
        Log.d(TAG, "kestrel onClipManualTouchDown 表示响应编辑框触摸事件 down: x=$x, y=$y")
        isSteady = false
        if (isClipManual()) {
            var touchItem: PPRecognizeSelectBean4? = null
            val filterExistClipList = if (isRecognizeManual) {
                existClipList.filter { it.isNewAdd }
            } else {
                existClipList
            }
            Log.d(TAG, "kestrel onClipManualTouchDown: filterExistClipList.size=${filterExistClipList.size}")
            if (!onOutSideEditAreaClick(x, y, mCurClipManual)) {
                // 从最上层的框选区域开始查找
                for (index in filterExistClipList.lastIndex downTo 0) {
                    val item = filterExistClipList[index]
                    val handPoints = item.handPoints
                    val contains = handPoints.contains(x, y)
                    item.isSelectStateClick = contains
                    if (contains) {
                        Log.d(TAG, "kestrel onClipManualTouchDown: index=$index,id=${item.onlyId} 选中框选框。需要变成编辑框，不绘制此框选框")
                        mCurClipManual = item
                        mClipWin.resetSrc(handPoints, targetRotate)
                        touchItem = item
                        break
                    }
                }
            }
            if (filterExistClipList.isNotEmpty()) {
                if (mCurClipManual == null && touchItem == null) {
                    // With nothing edited and nothing hit, the clip window is set to an empty
                    // rectangle before getAnchor is asked.
                    mClipWin.resetSrc(RectF(), targetRotate)
                }
                mAnchor = if (touchItem != null) IMGClip4.Anchor.L_T_R_B else mClipWin.getAnchor(x, y)
            }
            mTouchClickManualItem = touchItem
        }
        Log.d(TAG, "kestrel onClipManualTouchDown: mAnchor=$mAnchor")
        return mAnchor != null
    }

    /**
     * Buttons exist only for the edited region (the other areas are empty RectF, which contains no
     * point), so at most that region can respond.
     */
    fun onOutSideEditAreaClick(x: Float, y: Float) {
        for (index in existClipList.lastIndex downTo 0) {
            val item = existClipList[index]
            // 框选区域与点击坐标同为视图坐标，无需反算
            if (onOutSideEditAreaClick(x, y, item)) {
                break
            }
        }
    }

    /**
     * Copy, edit and delete are tried in that order and the first hit wins; true means the tap was
     * consumed by a button.
     */
    private fun onOutSideEditAreaClick(x: Float, y: Float, item: PPRecognizeSelectBean4?): Boolean {
        if (item == null) {
            return false
        }
        if (getCopyArea(item).contains(x, y)) {
            onCopyListener?.invoke(item)
            return true
        }
        val contains = getEditArea(item).contains(x, y)
        PPLog.print(TAG, "kestrel onClipManualTouchDown: 点击了框选框的编辑了吗？=$contains")
        if (contains) {
            onEditListener?.invoke(item, ArrayList<Int?>().apply { addAll(existClipList.map { it.number }) }) {
                item.number = it.number
                item.text = it.text
            }
            return true
        }
        if (getDeleteArea(item).contains(x, y)) {
            onDeleteListener?.invoke(item) {
                existClipList.remove(item)
                resetExistClipList()
            }
            return true
        }
        return false
    }

    /**
     * The clip window's scroll result, kept within mFrame, becomes the edited region's frame.
     */
    fun onClipManualTouchMove(dx: Float, dy: Float) {
        mAnchor?.let { anchor ->
            setSrcClipFrame(mClipWin.onScroll(mFrame, anchor, 0f, dx, dy))
        }
    }

    /**
     * A move of under 10px on each axis counts as a tap. A handle drag just ends; a tap on a
     * region either toggles its select state or, when selectState is 1 and isSelectStateClick is
     * false, makes it the edited region; a drag that started on a region returns false; touching
     * elsewhere ends editing and returns whether it was a tap.
     */
    fun onClipManualTouchUp(sx: Float, sy: Float, ex: Float, ey: Float): Boolean {
        var result = true
        isSteady = true
        val dx = abs(ex - sx)
        val dy = abs(ey - sy)
        val isClick = dx < 10f && dy < 10f
        Log.d(TAG, "onClipManualTouchUp: isClick=$isClick dx=$dx dy=$dy mAnchor=$mAnchor mTouchClickManualItem=$mTouchClickManualItem")
        val touchItem = mTouchClickManualItem
        if (mAnchor != null) {
            mAnchor = null
            Log.d(TAG, "kestrel onClipManualTouchUp: 编辑当前框选区域 mAnchor = null")
        } else if (touchItem != null) {
            if (isClick) {
                if (touchItem.isSelectStateClick) {
                    Log.d(TAG, "kestrel onClipManualTouchUp: 点击框选区域的选中按钮")
                    updateExistState(touchItem)
                } else if (touchItem.selectState == 1) {
                    Log.d(TAG, "kestrel onClipManualTouchUp: 代表选中了新的框选区域进行编辑，只有已选中的框选区域才能进行编辑")
                    updateCurClipManual(touchItem)
                }
            } else {
                result = false
            }
            mTouchClickManualItem = null
        } else {
            updateCurClipManual()
            mCurClipManual = null
            mClipWin.isResetting = true
            Log.d(TAG, "kestrel onClipManualTouchUp: 点击其它区域，取消当前框选区域编辑状态")
            result = isClick
        }
        return result
    }

    /**
     * 已选中的框选区域中的最大编号
     */
    private fun getMaxSelectNumber(): Int {
        if (existClipList.isEmpty()) {
            return -1
        } else {
            val existClipListCur = existClipList.filter { it.selectState == 1 }

            var maxValue: Int = 0
            if (existClipListCur.isNotEmpty()) {
                maxValue = existClipListCur[0].number ?: 0
                for (index in existClipListCur.indices) {
                    val item = existClipListCur[index]
                    val number = item.number ?: 0
                    if (maxValue < number) {
                        maxValue = number
                    }
                }
            }

            return maxValue
        }
    }

    /**
     * Toggles selectState between 0 and 1 and clears the tap flag.
     */
    private fun updateExistState(item: PPRecognizeSelectBean4) {
        item.selectState = if (item.selectState == 1) 0 else 1
        item.isSelectStateClick = false
        if (existClipList.isNotEmpty()) {
            existClipList.filter { it.selectState == 1 }.sortedBy { it.number }
        }
    }

    fun onTouchDown(x: Float, y: Float) {
        // Only CLIP mode picks a handle; other modes just mark the image as moving.
        isSteady = false
        if (isClipMode()) {
            mAnchor = mClipWin.getAnchor(x, y)
        }
    }

    fun onTouchUp() {
        Log.d(TAG, "onTouchUp: mAnchor=$mAnchor")
        if (mAnchor != null) {
            mAnchor = null
        }
    }

    fun onSteady(scrollX: Float, scrollY: Float) {
        isSteady = true
    }

    fun onClipHoming(): Boolean {
        return mClipWin.homing()
    }

    /**
     * Returns null outside CLIP or without a grabbed handle, and IMGHoming(true) when test rejects
     * the drag; otherwise applies the new clip and returns a homing that scales the rotated image
     * to cover it.
     */
    fun onScroll(scrollX: Float, scrollY: Float, dx: Float, dy: Float): IMGHoming? {
        if (isClipMode()) {
            val anchor = mAnchor ?: return null
            // 超出最大缩放时返回空的归位
            val frame = test(anchor, scrollX, scrollY, dx, dy) ?: return IMGHoming(true)
            mClipWin.applyFrame(frame)
            val rotateFrame = RectF()
            matrix.setRotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())
            matrix.mapRect(rotateFrame, mFrame)
            val offsetFrame = mClipWin.getOffsetFrame(scrollX, scrollY)
            val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
            homing.rConcat(IMGUtils.fillHomingByScale(offsetFrame, rotateFrame, rotateFrame.centerX(), rotateFrame.centerY()))
            return homing
        }
        return null
    }

    /**
     * 试算拖动后的裁剪框，超出最大缩放时返回 null
     */
    fun test(anchor: IMGClip4.Anchor, scrollX: Float, scrollY: Float, dx: Float, dy: Float): RectF? {
        val scale = getScale()
        val frame = mClipWin.onScroll(anchor, dx, dy)
        val testFrame = mClipWin.testHoming(RectF(frame))
        val rotateFrame = RectF()
        testM.setRotate(targetRotate - curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        val offsetFrame = RectF(frame)
        offsetFrame.offset(scrollX, scrollY)
        testM.mapRect(rotateFrame, offsetFrame)
        val testScale = IMGUtils.fillHomingScale(testFrame, offsetFrame, mClipFrame.centerX(), mClipFrame.centerY())
        // The scale change needed to fill the dragged frame is added to the current scale and
        // compared with maxScale.
        if (scale + testScale > maxScale) {
            PPLog.e(TAG, "onScroll: 超出最大显示 testScale：$testScale")
            return null
        }
        return frame
    }

    fun setRotate(rotate: Float) {
        this.curRotate = rotate
    }

    fun getRotate(): Float {
        return curRotate
    }

    /**
     * Rounds to the nearest multiple of 90: curRotate 80 plus 90 gives 170 / 90 ≈ 1.89, which
     * rounds to 2 and targets 180. Only the target changes; setRotate moves curRotate during the
     * animation.
     */
    fun doRotate(rotate: Int) {
        // 目标角度取最接近的 90 度倍数
        targetRotate = (((curRotate + rotate) / 90f).roundToInt() * 90).toFloat()
        resetClipWin()
    }

    /**
     * Absolute and immediate: 100 gives 100 / 90 ≈ 1.11, rounded to 1, so 90 for both current and
     * target.
     */
    fun rotateNo(rotate: Int) {
        // 目标角度取最接近的 90 度倍数，并立即生效
        targetRotate = ((rotate / 90f).roundToInt() * 90).toFloat()
        curRotate = targetRotate

        resetClipWin()
    }

    /**
     * A frame 540 wide over a 2000-pixel bitmap gives 0.27.
     */
    fun getScale(): Float {
        return mFrame.width() / mImage.width
    }

    fun setScale(scale: Float) {
        setScale(scale, mClipFrame.centerX(), mClipFrame.centerY())
    }

    /**
     * Turns an absolute scale into the relative factor onScale takes: from 0.5 to 1 calls
     * onScale(2).
     */
    fun setScale(scale: Float, focusX: Float, focusY: Float) {
        onScale(scale / getScale(), focusX, focusY)
    }

    fun onScaleBegin() {
        mIsScaling = true
    }

    /**
     * The factor is relative and pivots on the focus point; frame, clip and regions are mapped
     * together so they stay aligned, and a factor of 1 is skipped.
     */
    fun onScale(scale: Float, focusX: Float, focusY: Float) {
        if (scale == 1f) {
            return
        }
        matrix.setScale(scale, scale, focusX, focusY)
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        mapExistMatrix(existClipList, matrix)
    }

    fun onScaleEnd() {
        mIsScaling = false
    }

    fun onHomingStart(isRotate: Boolean) {
        isAnimCanceled = false
    }

    fun onHoming(fraction: Float) {
        this.mClipWin.homing(fraction)
    }

    /**
     * In CLIP mode the clip window's flags are reset and true is returned unless the animation was
     * cancelled; other modes always return false.
     */
    fun onHomingEnd(scrollX: Float, scrollY: Float, isRotate: Boolean): Boolean {
        if (isClipMode()) {
            val homing = !isAnimCanceled
            mClipWin.isHoming = false
            mClipWin.isClipping = true
            mClipWin.isResetting = false
            return homing
        }
        return false
    }

    fun onHomingCancel(isRotate: Boolean) {
        isAnimCanceled = true
        PPLog.d(TAG, "Homing cancel")
    }

    /**
     * Clears isNewAdd on every region and ends editing, writing the edited frame back first.
     */
    fun resetExistClipList() {
        for (bean in existClipList) {
            bean.isNewAdd = false
        }
        mTouchClickManualItem = null
        updateCurClipManual()
        mCurClipManual = null
        mAnchor = null
        mClipWin.isResetting = true
    }

    /**
     * Number badge in the region's top-left corner, 20dp by 18dp.
     */
    private fun RectF.getNumberArea(): RectF {
        return RectF(left, top, NUM_AREA_WIDTH_SIZE + left, NUM_AREA_HEIGHT_SIZE + top)
    }

    // 只有正在编辑的框选区域才有复制/编辑/删除按钮
    private fun getCopyArea(item: PPRecognizeSelectBean4): RectF {
        if (item.onlyId == mCurClipManual?.onlyId) {
            return item.handPoints.getCopyArea()
        }
        return RectF()
    }

    private fun getEditArea(item: PPRecognizeSelectBean4): RectF {
        if (item.onlyId == mCurClipManual?.onlyId) {
            return item.handPoints.getEditArea()
        }
        return RectF()
    }

    private fun getDeleteArea(item: PPRecognizeSelectBean4): RectF {
        if (item.onlyId == mCurClipManual?.onlyId) {
            return item.handPoints.getDeleteArea()
        }
        return RectF()
    }

    /**
     * The three buttons form a row right-aligned to the region: delete ends at the right edge,
     * edit sits one square plus 1dp to its left, copy one more square plus 1dp further. The row
     * sits 1dp above the region, or 1dp below when the region's top is closer than a square plus
     * 1dp to the frame's top.
     */
    private fun RectF.getCopyArea(): RectF {
        val copyLeft = right - IMGImage4.SQUARE_SIZE - IMGImage4.EXIST_PAINT_SIZE * 2 - 2 * IMGImage4.SQUARE_SIZE
        val copyRight = copyLeft + IMGImage4.SQUARE_SIZE
        val copyTop = if (top - mFrame.top < IMGImage4.EXIST_PAINT_SIZE + IMGImage4.SQUARE_SIZE) {
            bottom + IMGImage4.EXIST_PAINT_SIZE
        } else {
            top - IMGImage4.EXIST_PAINT_SIZE - IMGImage4.SQUARE_SIZE
        }
        val copyBottom = copyTop + IMGImage4.SQUARE_SIZE

        return RectF(copyLeft, copyTop, copyRight, copyBottom)
    }

    private fun RectF.getEditArea(): RectF {
        val editLeft = right - IMGImage4.SQUARE_SIZE - IMGImage4.EXIST_PAINT_SIZE - IMGImage4.SQUARE_SIZE
        val editRight = editLeft + IMGImage4.SQUARE_SIZE
        val editTop = if (top - mFrame.top < IMGImage4.EXIST_PAINT_SIZE + IMGImage4.SQUARE_SIZE) {
            bottom + IMGImage4.EXIST_PAINT_SIZE
        } else {
            top - IMGImage4.EXIST_PAINT_SIZE - IMGImage4.SQUARE_SIZE
        }
        val editBottom = editTop + IMGImage4.SQUARE_SIZE

        return RectF(editLeft, editTop, editRight, editBottom)
    }

    private fun RectF.getDeleteArea(): RectF {
        val deleteLeft = right - IMGImage4.SQUARE_SIZE
        val deleteRight = deleteLeft + IMGImage4.SQUARE_SIZE
        val deleteTop = if (top - mFrame.top < IMGImage4.EXIST_PAINT_SIZE + IMGImage4.SQUARE_SIZE) {
            bottom + IMGImage4.EXIST_PAINT_SIZE
        } else {
            top - IMGImage4.EXIST_PAINT_SIZE - IMGImage4.SQUARE_SIZE
        }
        val deleteBottom = deleteTop + IMGImage4.SQUARE_SIZE

        return RectF(deleteLeft, deleteTop, deleteRight, deleteBottom)
    }

    /**
     * 判断编号：在 1..maxNumCount 内且不重复
     */
    private fun isCorrectNum(clipItem: PPRecognizeSelectBean4, list: List<PPRecognizeSelectBean4>): Boolean {
        // The count includes the item itself, so 1 means unique; with maxNumCount 5, a number 3
        // held by two regions fails, as does 0, 6 or null.
        clipItem.number?.run {
            if (this >= 1 && this <= maxNumCount) {
                val size = list.count { it.number == this }
                return size <= 1
            }
        }

        return false
    }

    companion object {
        private const val DEBUG = false
        private val TAG = IMGImage4::class.java.simpleName

        internal val COLOR_SHADE = Color.parseColor("#00000000")

        /**
         * One dp in pixels, used as the gap between the buttons and around the answer text.
         */
        private val EXIST_PAINT_SIZE = DensityUtil.dp2px(1f).toFloat()

        private val DEFAULT_IMAGE by lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) }

        // 左侧编号区域宽高
        val NUM_AREA_WIDTH_SIZE = DensityUtil.dp2px(20f).toFloat()
        val NUM_AREA_HEIGHT_SIZE = DensityUtil.dp2px(18f).toFloat()

        private val SQUARE_SIZE = DensityUtil.dp2px(34f).toFloat()
    }
}
