/*
 * Holds the editing state for one bitmap: the screen rectangle the image is drawn into (mFrame), a
 * crop rectangle (mClipFrame), a rotation, doodle strokes and a list of hand-drawn selection
 * boxes. Callers feed in window size, touch, scroll and scale events. Each zoom or recentering
 * maps mFrame, mClipFrame and every box's handPoints through the same matrix, so they stay aligned
 * in screen coordinates. IMGHoming values from getStartHoming, getEndHoming, onScroll and clip
 * describe an animation's start and end, which the caller drives through onHoming and onHomingEnd.
 * Mode changes wait until initial homing has fitted the image into the window, and separate
 * methods draw the image, doodles, shade and crop window.
 */
package com.xh.photoplus.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.Log
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.core.clip.IMGClip4
import com.xh.photoplus.core.clip.IMGClipWindow4
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import com.xh.xhcore.common.util.DensityUtil
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class IMGImage5 {
    /**
     * Becomes true only after onInitialHoming has fitted a non-empty image into the window; until
     * then setIMGMode stores the requested mode in futureMode instead of applying it.
     */
    var isInitialHoming = false
        private set
    /**
     * Starts as a shared 100x100 placeholder, so getScale always has a non-zero bitmap width to
     * divide by before setBitmap is called.
     */
    private var mImage = DEFAULT_IMAGE
    /**
     * Screen-space rectangle that the whole bitmap is stretched into; its width divided by the
     * bitmap width is the current scale.
     */
    var mFrame = RectF()
        private set
    /**
     * mFrame exactly as toBaseHoming fitted it; resetClip copies it back.
     */
    private var mDefFrame = RectF()

    /**
     * Crop rectangle in screen coordinates, moved and scaled together with mFrame; in CLIP_MANUAL
     * mode it holds the box currently being edited.
     */
    var mClipFrame = RectF()
        private set
    private var mTempClipFrame = RectF()
    /**
     * Crop rectangle saved when CLIP mode is entered, stored in bitmap pixel coordinates so later
     * zooms and pans don't invalidate it; toBackupClip maps it back to the screen.
     */
    private var mBackupClipFrame = RectF()
    private var mBackupClipRotate = 0f
    private var mWindow = RectF()

    /**
     * Shared scratch matrix: most methods overwrite it with a set call before mapping, and
     * mapExistMatrix falls back to whatever it currently holds when given null.
     */
    private var matrix = Matrix()
    private var mClipWin = IMGClipWindow4()
    private var mMode = IMGMode.NONE
    private val mDoodles: MutableList<IMGPath> = mutableListOf()
    private val mCurDoodles: MutableList<IMGPath> = mutableListOf()
    private var futureMode: IMGMode? = null
    /**
     * One-shot flag set by toBackupClip and consumed by the next non-clip getEndHoming.
     */
    private var isRequestToBaseFitting: Boolean = false
    private var isAnimCanceled: Boolean = false
    /**
     * False from a touch down until onClipManualTouchUp or onSteady reports the gesture settled.
     */
    var isSteady: Boolean = true
        private set
    /**
     * Angle currently drawn; targetRotate is the angle the next homing animation ends on, and
     * doRotate and rotateNo snap it to multiples of 90.
     */
    private var curRotate: Float = 0f
    private var targetRotate: Float = 0f

    /**
     * Scale at which the whole bitmap just fits the window, computed in toBaseHoming.
     */
    private var defScale: Float = 0f

    /**
     * Six times defScale; test refuses crop drags whose predicted scale would go beyond it.
     */
    var maxScale: Float = 0f
        private set

    //标识 scale 是否正在执行
    @Volatile
    private var mIsScaling = false

    var onEditListener: ((PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit)? = null
    var onDeleteListener: ((PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit)? = null
    var onCopyListener: ((PPRecognizeSelectBean4) -> Unit)? = null

    val isClipManual: Boolean
        get() {
            return getIMGMode() == IMGMode.CLIP_MANUAL
        }

    val isDoodleMode get() = getIMGMode() == IMGMode.DOODLE
    val isClipMode get() = getIMGMode() == IMGMode.CLIP

    private var maxNumCount: Int = 0
    fun getIMGMode() = mMode

    //触摸点中的框选区域
    private var mTouchClickManualItem: PPRecognizeSelectBean4? = null

    /**
     * When true, a manual-clip touch down hit-tests only boxes flagged isNewAdd.
     */
    var isRecognizeManual = false
    /**
     * Does nothing for the current mode. Before initial homing, the mode is queued and replayed
     * from onInitialHoming.
     */
    fun setIMGMode(mode: IMGMode) {
        if (mMode == mode) {
            return
        }
        if (!isInitialHoming) {
            PPLog.w(TAG, "IMGImage初始化尚未完成时，调用了 setMode($mode)")
            futureMode = mode
            return
        }
        // Checks the mode being left, because mMode has not been reassigned yet: leaving
        // CLIP_MANUAL saves the edit, backs up the boxes and grows the frame back.
        if (isClipManual) {
            resetClip2Frame()
        }
        mMode = mode
        when (mode) {
            IMGMode.CLIP -> {
                // Saves the rotation and the crop, and converts the crop to bitmap pixels: with
                // frame left 50 and scale 0.5, a crop left of 150 becomes (150 - 50) / 0.5 = 200.
                mBackupClipRotate = curRotate
                mBackupClipFrame.set(mClipFrame)
                val scale = 1 / getScale()
                matrix.setTranslate(-mFrame.left, -mFrame.top)
                matrix.postScale(scale, scale)
                matrix.mapRect(mBackupClipFrame)

                resetClipWin()
            }
            IMGMode.CLIP_MANUAL -> {
                // Shrinks the frame about its centre so the corner strokes fit inside the view,
                // mapping the boxes with it. For example, w 1000, h 500 and width 10 give
                // min(0.98, 0.96) = 0.96. The backed-up boxes are restored afterwards.
                mClipWin.isClipping = true
                resetFrameAndClipManualList(
                    IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat(),
                    IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat()
                )
                restoreExistClipManual()
            }
            else -> {
                // Checks the new mode here, since mMode is already assigned: entering DOODLE
                // discards strokes not yet saved.
                if (isDoodleMode) {
                    mCurDoodles.clear()
                }
                mClipWin.isClipping = false
            }
        }
    }

    /**
     * Backup taken by backupExistClipManual when CLIP_MANUAL is left; existClipList below is the
     * live list of boxes in screen coordinates.
     */
    private var backupExistClipList = mutableListOf<PPRecognizeSelectBean4>()
    private var existClipList = mutableListOf<PPRecognizeSelectBean4>()

    /**
     * Keeps the backed-up beans but gives each one the current handPoints of the live bean with
     * the same onlyId, so positions follow the frame while the other fields return to the backup.
     * It then makes the backup the live list.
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
     * Copies handPoints and points into new RectF objects, so later mapping of the live boxes does
     * not move the backup.
     */
    private fun backupExistClipManual() {
        if (existClipList.isNotEmpty()) {
            backupExistClipList.clear()
            existClipList.forEach {
                val onlyId = it.onlyId
                val imgPoints = it.imgPoints
                val handPoints = RectF(it.handPoints)
                val points = RectF(it.points)
                val selectState = it.selectState
                val number = it.number
                val isSelectStateClick = it.isSelectStateClick
                val text = it.text
                backupExistClipList.add(
                    PPRecognizeSelectBean4(
                        onlyId, imgPoints, handPoints,
                        points, selectState, number, text, isSelectStateClick
                    )
                )
            }
        }
    }

    /**
     * Rejects a null or recycled bitmap; otherwise triggers a full refit through onImageChanged.
     */
    fun setBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.isRecycled) {
            return false
        }
        mImage = bitmap
        onImageChanged()
        return true
    }

    fun getBitmap(): Bitmap {
        return mImage
    }

    /**
     * Swaps the bitmap without refitting, so mFrame stays put and getScale is then computed
     * against the new bitmap width.
     */
    fun changeBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.isRecycled) {
            return false
        }
        mImage = bitmap
        return true
    }

    /**
     * 更新当前framelayer List中mCurClipManual的handPoints
     */
    fun updateCurClipManual() {
        // Writes mClipFrame into the list entry whose onlyId matches the current box; does nothing
        // when there is no current box or no match.
        existClipList.firstOrNull { it.onlyId == mCurClipManual?.onlyId }?.let {
            it.handPoints.set(mClipFrame)
        }
    }

    var mCurClipManual: PPRecognizeSelectBean4? = null

    /**
     * 切换框选区域，并进行编辑
     */
    private fun updateCurClipManual(clipItem: PPRecognizeSelectBean4) {
        //先保存上一个编辑框的坐标
        updateCurClipManual()
        // The previous box was saved first, so switching does not lose its edits; setSrcClipFrame
        // then loads the new box into the crop window.
        mCurClipManual = clipItem
        setSrcClipFrame(clipItem.handPoints)
        Log.d(TAG, "phoenix updateCurClipManual: mCurClipManual=$clipItem")
    }

    /**
     * 添加手动框选的原始区域
     */
    fun addClipManualSrcFrame(clipItem: PPRecognizeSelectBean4) {
        Log.d(TAG, "phoenix addClipManualSrcFrame: 有新的框选区域加入")
        // The item becomes current before it is added, so the save inside setSrcClipFrame finds no
        // list entry for it yet.
        updateCurClipManual(clipItem)
        existClipList.add(clipItem)
    }

    fun setSrcClipFrame(srcClipRectF: RectF) {
        // Loads the rectangle as the crop, rebuilds the crop window from it, clears the resetting
        // flag and writes the rectangle back to the current box.
        mClipFrame.set(srcClipRectF)
        resetSrcClipWin()
        mClipWin.isResetting = false
        updateCurClipManual()
        PPLog.d(
            TAG,
            "phoenix 手动指定的原始裁剪区域：$srcClipRectF，mFrame = $mFrame"
        )
    }

    /**
     * 获取所有手动框选的原始区域
     */
    fun getExistClipList(): List<PPRecognizeSelectBean4> {
        // Syncs the box being edited, then returns the live list itself rather than a copy.
        updateCurClipManual()
        return existClipList
    }

    /**
     * 清空所有手动框选的区域
     */
    fun clearExistClip() {
        Log.d(TAG, "phoenix clearExistClip: ")
        mCurClipManual = null
        existClipList.clear()
        backupExistClipList.clear()
    }

    /**
     * 设置已存在的框选区域
     */
    fun setExist(maxNumCount: Int, exist: List<PPRecognizeSelectBean4>? = null) {
        // Builds a map from bitmap pixels to screen: x' = frame.left + x * scale. For example,
        // frame left 40, scale 0.5 and a box left of 200 give 140.
        this.maxNumCount = maxNumCount

        val matrix = Matrix()
        matrix.setTranslate(mFrame.left, mFrame.top)
        val scale = getScale()
        matrix.preScale(scale, scale)

        // Maps the caller's beans in place before they enter the list, so the list holds those
        // same objects. A null exist keeps the previous list, which is not re-mapped.
        mapExistMatrix(exist, matrix)
        if (exist != null) {
            existClipList.clear()
            existClipList.addAll(exist)
        }
        // Takes the first box, or none when the list is empty.
        mCurClipManual = existClipList.firstOrNull()

        mCurClipManual?.handPoints?.let {
            // Loads the first box as the crop being edited.
            setSrcClipFrame(it)
        }
    }

    /**
     * 统一映射所有的截屏区域信息到控件显示坐标系中
     */
    private fun mapExistMatrix(exist: List<PPRecognizeSelectBean4>?, ma: Matrix?) {
        // Mutates each bean's handPoints; a null matrix uses the shared matrix's current contents.
        if (exist.isNullOrEmpty()) {
            return
        }
        exist.forEach {
            val handPoints = it.handPoints
            if (ma != null) {
                ma.mapRect(handPoints)
            } else {
                matrix.mapRect(handPoints)
            }
        }
    }

    val isDoodleNotEmpty: Boolean get() = mDoodles.isNotEmpty()

    /**
     * Removes the last saved stroke; undoCurDoodle below removes the last stroke not yet saved.
     */
    fun undoDoodle() {
        if (mDoodles.isNotEmpty()) {
            mDoodles.removeAt(mDoodles.size - 1)
        }
    }

    val isCurDoodleNotEmpty get() = mCurDoodles.isNotEmpty()

    fun undoCurDoodle() {
        if (mCurDoodles.isNotEmpty()) {
            mCurDoodles.removeAt(mCurDoodles.size - 1)
        }
    }

    fun cancelCurDoodle() {
        mCurDoodles.clear()
    }

    /**
     * Moves the pending strokes into the saved list in their drawing order.
     */
    fun saveCurDoodle() {
        mDoodles.addAll(mCurDoodles)
        mCurDoodles.clear()
    }

    /**
     * Maps the crop window frame, offset by scroll, back through minus curRotate around the crop
     * centre into mClipFrame. The returned homing shifts the scroll by the centre difference.
     */
    fun clip(scrollX: Float, scrollY: Float): IMGHoming {
        val frame = mClipWin.getOffsetFrame(scrollX, scrollY)
        matrix.setRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.mapRect(mClipFrame, frame)

        return IMGHoming(
            scrollX + (mClipFrame.centerX() - frame.centerX()),
            scrollY + (mClipFrame.centerY() - frame.centerY()),
            getScale(), curRotate
        )
    }

    /**
     * Reverses the conversion done on entering CLIP: pixel rectangle times the current scale plus
     * the frame origin. It also targets the saved rotation and requests base fitting on the next
     * getEndHoming.
     */
    fun toBackupClip() {
        matrix.setScale(getScale(), getScale())
        matrix.postTranslate(mFrame.left, mFrame.top)
        matrix.mapRect(mClipFrame, mBackupClipFrame)
        targetRotate = mBackupClipRotate
        isRequestToBaseFitting = true
    }

    fun resetClip() {
        // Drops the whole turns from the angle: 450 gives 450 - 90 = 360, and -90 gives -90 -
        // (-90) = 0, because Kotlin's % keeps the dividend's sign.
        targetRotate = curRotate - (curRotate % 360)
        mFrame.set(mDefFrame)
        mClipFrame.set(mFrame)
        resetClipWin()
    }

    private fun onImageChanged() {
        // Clearing the flag makes onWindowChanged refit using the stored window size; with a
        // zero-sized window, nothing happens until a later onWindowChanged.
        isInitialHoming = false
        onWindowChanged(mWindow.width(), mWindow.height())
        if (isClipMode) {
            resetClipWin()
        }
    }

    fun getStartHoming(scrollX: Float, scrollY: Float): IMGHoming {
        return IMGHoming(scrollX, scrollY, getScale(), curRotate)
    }

    /**
     * Starts from the current scale at the target angle. In CLIP mode the source rectangle depends
     * on the state: the crop when resetting, the scrolled window frame turned by the remaining
     * angle while homing, or the whole image otherwise. Each source is stretched to the target
     * crop window.
     */
    fun getEndHoming(scrollX: Float, scrollY: Float): IMGHoming {
        val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
        if (isClipMode) {
            val dst = RectF(mClipWin.targetFrame)
            dst.offset(scrollX, scrollY)
            if (mClipWin.isResetting) {
                val src = RectF()
                matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                matrix.mapRect(src, mClipFrame)
                homing.rConcat(IMGUtils.fill(dst, src))
            } else {
                val src = RectF()
                if (mClipWin.isHoming) {
                    matrix.setRotate(targetRotate - curRotate, mClipFrame.centerX(), mClipFrame.centerY())
                    matrix.mapRect(src, mClipWin.getOffsetFrame(scrollX, scrollY))
                } else {
                    matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                    matrix.mapRect(src, mFrame)
                }
                homing.rConcat(IMGUtils.fillHomingByScale(dst, src, mClipFrame.centerX(), mClipFrame.centerY()))
            }
        } else {
            // Outside CLIP mode, fits the rotated crop into the window, offset by the scroll, and
            // consumes the base-fitting request.
            val src = RectF()
            matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
            matrix.mapRect(src, mClipFrame)
            val `val` = RectF(mWindow)
            `val`.offset(scrollX, scrollY)
            homing.rConcat(IMGUtils.fitHoming(`val`, src, isRequestToBaseFitting))
            isRequestToBaseFitting = false
        }
        return homing
    }

    /**
     * Scales mFrame and the boxes about the frame centre. A positive margin shrinks with min so
     * both sides keep at least that margin; a negative one grows with max, for example w 1000, h
     * 500, d -10 give max(1.02, 1.04) = 1.04.
     */
    private fun resetFrameAndClipManualList(dx: Float, dy: Float) {
        val imageWidth = mFrame.width()
        val imageHeight = mFrame.height()
        val scale = if (dx < 0f || dy < 0f) {
            max((imageWidth - dx - dx) / imageWidth, (imageHeight - dy - dy) / imageHeight)
        } else {
            min((imageWidth - dx - dx) / imageWidth, (imageHeight - dy - dy) / imageHeight)
        }
        val matrix = Matrix()
        matrix.setScale(scale, scale, mFrame.centerX(), mFrame.centerY())
        matrix.mapRect(mFrame)
        PPLog.i(TAG, "resetFrameAndClipManualList() >> $mFrame，$matrix")
        mapExistMatrix(existClipList, matrix)
    }

    /**
     * Saves and releases the edited box and backs up the list before the frame grows; the crop
     * then spans the whole frame.
     */
    private fun resetClip2Frame() {
        Log.d(TAG, "phoenix resetClip2Frame: ")
        updateCurClipManual()
        mCurClipManual = null
        //备份已经存在的手动框选的区域信息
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
     * Converts a screen-space stroke into bitmap pixels: add scroll, undo rotation about the crop
     * centre, subtract the frame origin, then divide by scale. For example, x 300 with frame left
     * 100 and scale 2 gives 100.
     */
    fun addPath(path: IMGPath?, sx: Float, sy: Float) {
        if (path == null) {
            return
        }
        val scale = 1 / getScale()
        matrix.setTranslate(sx, sy)
        matrix.postRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.postTranslate(-mFrame.left, -mFrame.top)
        matrix.postScale(scale, scale)
        path.transform(matrix)
        // Only DOODLE paths are kept, and they go to the pending list until saveCurDoodle.
        if (path.mode == IMGMode.DOODLE) {
            mCurDoodles.add(path)
        }
    }

    fun onWindowChanged(width: Float, height: Float) {
        // A zero width or height is ignored, so layout passes before measurement change nothing.
        if (width == 0f || height == 0f) {
            return
        }
        // Kotlin indexed assignment here calls RectF.set(0, 0, width, height).
        mWindow[0f, 0f, width] = height
        if (!isInitialHoming) {
            onInitialHoming(width, height)
        } else {
            // After the first fit, a resize only translates the frame, the crop and the boxes so
            // the crop centre lands on the window centre; the scale is kept.
            matrix.setTranslate(mWindow.centerX() - mClipFrame.centerX(), mWindow.centerY() - mClipFrame.centerY())//移动到屏幕中心
            matrix.mapRect(mFrame)
            matrix.mapRect(mClipFrame)
            mapExistMatrix(existClipList, matrix)
        }
        mClipWin.setClipWinSize(width, height)
    }

    private fun onInitialHoming(right: Float, bottom: Float) {
        Log.d(TAG, "onInitialHoming: ")
        // Starts at scale 1, with the frame equal to the bitmap size in pixels; an empty bitmap
        // returns before the flag is set, so homing is retried on the next window change.
        mFrame[0f, 0f, mImage.width.toFloat()] = mImage.height.toFloat()
        curRotate = 0f
        targetRotate = 0f
        mClipFrame.set(mFrame)
        mClipWin.setClipWinSize(right, bottom)
        if (mClipFrame.isEmpty) {
            return
        }
        toBaseHoming() //矩阵化处理
        isInitialHoming = true
        val mode = futureMode
        if (mode != null) {
            PPLog.w(TAG, "IMGImage初始化完成后，重新调用 setMode($mode)")
            // futureMode is cleared and the flag set before replaying, so setIMGMode applies the
            // mode instead of queuing it again.
            futureMode = null
            setIMGMode(mode)
        }
        onInitialHomingDone()
    }

    /**
     * Fits by the smaller ratio: a 1080x1920 window and a 3000x2000 bitmap give min(0.36, 0.96) =
     * 0.36 and maxScale 2.16. The frame is scaled about its own centre, then moved so its centre
     * meets the window centre.
     */
    private fun toBaseHoming() {
        if (mFrame.isEmpty) {
            return
        }
        //将照片完整显示在窗口内，选择最小的缩放比例
        val widthScale = mWindow.width() / mFrame.width()
        val heightScale = mWindow.height() / mFrame.height()
        defScale = min(widthScale, heightScale)
        PPLog.i(
            TAG,
            "toBaseHoming() 默认缩放比：$defScale；宽度缩放比：$widthScale；高度缩放比：$heightScale"
        )
        maxScale = defScale * 6
        PPLog.i(TAG, "toBaseHoming() init >> $matrix")
        matrix.setScale(defScale, defScale, mFrame.centerX(), mFrame.centerY())
        PPLog.i(TAG, "toBaseHoming() setScale >> $matrix")
        val dx = mWindow.centerX() - mFrame.centerX()
        val dy = mWindow.centerY() - mFrame.centerY()
        matrix.postTranslate(dx, dy)
        PPLog.i(TAG, "toBaseHoming() postTranslate($dx,$dy) >> $matrix")
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        mDefFrame.set(mFrame)
    }

    //重置所有状态
    fun reset2ClipManual() {
        // Empties the rectangles in place, keeping the same RectF objects. The bitmap, doodles and
        // box list survive; resetDef below replaces the objects and also clears the doodles.
        Log.d(TAG, "phoenix reset2ClipManual: ")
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

    //重置所有对象和状态
    fun resetDef() {
        Log.d(TAG, "phoenix resetDef: ")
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
        if (isClipMode) {
            resetClipWin()
        }
    }

    /**
     * Rotates about the crop centre and clips to the whole frame while the crop window is
     * clipping, otherwise to the crop; this rotation and clip are not undone here.
     */
    fun onDrawImage(canvas: Canvas, drawClipManual: Boolean = true) {
        Log.d(TAG, "phoenix onDrawImage: 开始绘制所有的框选区域 当前正在编辑的框选区域 id=${mCurClipManual?.onlyId} drawClipManual=$drawClipManual")
        canvas.rotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())

        canvas.clipRect(if (mClipWin.isClipping) mFrame else mClipFrame)
        if (!mImage.isRecycled) {
            canvas.drawBitmap(mImage, null, mFrame, null)
        }

        // Each box's visible part is cut out of the clip, so the shade rectangle over the window
        // darkens everything except the boxes; save and restore confine those cut-outs.
        if (drawClipManual && existClipList.isNotEmpty()) {
            Log.d(TAG, "onDrawImage: existClipList.size=${existClipList.size}")
            canvas.save()
            for (item in existClipList) {
                drawNumAndAnswer(canvas, false, item)
            }
            canvas.drawRect(mWindow, answerUnSelectBgPaint)
            canvas.restore()
        }
    }

    private fun drawNumAndAnswer(
        canvas: Canvas,
        isEditing: Boolean,
        existItem: PPRecognizeSelectBean4?
    ) {
        // Fills the box's part inside the window with the transparent paint and removes it from
        // the clip with DIFFERENCE, so the later shade skips it.
        existItem ?: return
        val existFrame = existItem.handPoints
        val answerRound = RectF(existFrame)
        answerRound.intersect(mWindow)
        if (!answerRound.isEmpty) {
            canvas.drawRect(answerRound, answerSelectBgPaint)
            canvas.clipRect(answerRound, Region.Op.DIFFERENCE)
        }
    }

    private val existCopyBitmap by lazy { PPImageHelper.getBitmap(R.drawable.icon_copy_normal) }
    private val existEditBitmap by lazy { PPImageHelper.getBitmap(R.drawable.icon_edit_normal) }
    private val existDeleteBitmap by lazy { PPImageHelper.getBitmap(R.drawable.icon_delete_normal) }


    private fun onDrawNumberText(
        canvas: Canvas,
        indexArea: RectF,
        numberText: String,
        numTextPaint: Paint
    ) {
        val cx = indexArea.centerX()
        val cy = indexArea.centerY()
        val bounds = Rect()
        numTextPaint.getTextBounds(numberText, 0, numberText.length, bounds)
        val baseY = cy + bounds.height() / 2f - bounds.bottom
        canvas.drawText(numberText, cx, baseY, numTextPaint)
    }

    private fun onDrawAnswerText(
        canvas: Canvas,
        rectF: RectF,
        text: String,
        answerTextPaint: Paint
    ) {
        val cx = rectF.centerX()
        val cy = rectF.centerY()
        val maxAnswerWidth = rectF.width() - NUM_AREA_WIDTH_SIZE - EXIST_PAINT_SIZE
        val lines = mutableListOf<String>()
        val words = text.split("\\s+".toRegex())
        var currentLine = ""
        for (word in words) {
            if (answerTextPaint.measureText(word) <= maxAnswerWidth) {
                val tempLine = if (currentLine.isEmpty()) word else "$currentLine $word"
                if (answerTextPaint.measureText(tempLine) <= maxAnswerWidth) {
                    currentLine = tempLine
                } else {
                    if (currentLine.isNotEmpty()) lines.add(currentLine)
                    currentLine = word
                }
            } else {
                if (currentLine.isNotEmpty()) {
                    lines.add(currentLine)
                    currentLine = ""
                }
                var tempWord = ""
                for (char in word) {
                    val newTempWord = tempWord + char
                    if (answerTextPaint.measureText(newTempWord) <= maxAnswerWidth) {
                        tempWord = newTempWord
                    } else {
                        if (tempWord.isNotEmpty()) lines.add(tempWord)
                        tempWord = char.toString()
                    }
                }
                if (tempWord.isNotEmpty()) currentLine = tempWord
            }
        }
        if (currentLine.isNotEmpty()) lines.add(currentLine)

        val lineHeight: Float =
            answerTextPaint.fontMetrics.bottom - answerTextPaint.fontMetrics.top
        val yOffset: Float = (cy - lines.size * lineHeight / 2f) - answerTextPaint.fontMetrics.top

        for (i in lines.indices) {
            val baseX = rectF.left + NUM_AREA_WIDTH_SIZE // 从左边开始绘制，加上间距
            val baseY = yOffset + i * lineHeight
            canvas.drawText(lines[i], baseX, baseY, answerTextPaint)
        }
    }

    fun onDrawDoodles(canvas: Canvas) {
        // Strokes are stored in bitmap pixels, so translating to the frame origin and scaling maps
        // them to the screen. Saved strokes are drawn first and pending ones on top.
        canvas.save()
        val scale = getScale()
        canvas.translate(mFrame.left, mFrame.top)
        canvas.scale(scale, scale)
        if (mDoodles.isNotEmpty()) {
            for (ip in mDoodles) {
                ip.onDrawDoodle(canvas, mPaint)
            }
        }
        if (mCurDoodles.isNotEmpty()) {
            for (ip in mCurDoodles) {
                ip.onDrawDoodle(canvas, mPaint)
            }
        }
        canvas.restore()
    }

    /**
     * Fully transparent fill; its effect is only as the area that drawNumAndAnswer cuts out.
     */
    private val answerSelectBgPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.parseColor("#00000000")
        paint.style = Paint.Style.FILL
        paint
    }

    private val answerUnSelectBgPaint by lazy {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = COLOR_SHADE
        paint.style = Paint.Style.FILL
        paint
    }

    private val testM = Matrix()
    /**
     * Lets the crop window apply the drag, then predicts the homing scale; it returns null when
     * the current scale plus the predicted one would pass maxScale, otherwise the dragged frame.
     */
    fun test(anchor: IMGClip4.Anchor, scrollX: Float, scrollY: Float, dx: Float, dy: Float): RectF? {
        val scale = getScale()
        val frame = mClipWin.onScroll(anchor, dx, dy)
        val offsetFrame = mClipWin.testHoming(RectF(frame))
        val dstClipFrame = RectF()
        testM.setRotate(targetRotate - curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        val dst = RectF(frame)
        dst.offset(scrollX, scrollY)
        testM.mapRect(dstClipFrame, dst)
        val testScale = IMGUtils.fillHomingScale(offsetFrame, dst, mClipFrame.centerX(), mClipFrame.centerY())
        if (scale + testScale > maxScale) {
            PPLog.e(TAG, "onScroll: 超出最大显示 testScale：$testScale")
            return null
        }
        return frame
    }

    /**
     * WINDING fill: the outer rectangle runs clockwise and the crop counter-clockwise, so inside
     * the crop the windings cancel to zero and it stays clear.
     */
    private val mShade by lazy {
        Path().apply {
            fillType = Path.FillType.WINDING
        }
    }
    private val mShadePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_SHADE
            style = Paint.Style.FILL
        }
    }
    fun onDrawShade(canvas: Canvas) {
        mShade.reset()
        // Grows the outer rectangle by 2px so the shade also covers the frame's edge pixels.
        mShade.addRect(mFrame.left - 2f, mFrame.top - 2f, mFrame.right + 2f, mFrame.bottom + 2f, Path.Direction.CW)
        mShade.addRect(mClipFrame, Path.Direction.CCW)
        canvas.drawPath(mShade, mShadePaint)
    }

    fun onDrawClip(canvas: Canvas) {
        mClipWin.onDraw(canvas)
    }
    /**
     * Handle grabbed at touch down; onScroll and onClipManualTouchMove act only while it is
     * non-null.
     */
    var mAnchor: IMGClip4.Anchor? = null
        private set

    /**
     * Hit-tests from the end of the list so later-added boxes win overlaps. Each box checked gets
     * isSelectStateClick set to whether it was hit; boxes before the hit keep their old flag. A
     * hit box becomes current and grabs anchor L_T_R_B; otherwise the anchor comes from the crop
     * window.
     */
    fun onClipManualTouchDown(x: Float, y: Float): Boolean {
        Log.d(TAG, "phoenix onClipManualTouchDown 表示响应编辑框触摸事件 down: x=$x, y=$y")
        isSteady = false
        if (isClipManual) {
            var selectedItem: PPRecognizeSelectBean4? = null //新点中的框选区域
            val filterExistClipList = if (isRecognizeManual) {
                existClipList.filter { it.isNewAdd }
            } else {
                existClipList
            }
            Log.d(TAG, "phoenix onClipManualTouchDown: filterExistClipList.size=${filterExistClipList.size}")
            for (index in filterExistClipList.lastIndex downTo 0) {
                val item = filterExistClipList[index]
                val handPoints = item.handPoints
                val contains = handPoints.contains(x, y)
                item.isSelectStateClick = contains
                if (contains) {
                    Log.d(TAG, "phoenix onClipManualTouchDown: index=$index,id=${item.onlyId} 选中框选框。需要变成编辑框，不绘制此框选框")
                    mCurClipManual = item
                    mClipWin.resetSrc(handPoints, targetRotate)
                    selectedItem = item
                    break
                }
            }
            // With an empty list the anchor keeps its previous value; the method returns true
            // whenever an anchor is held.
            if (filterExistClipList.isNotEmpty()) {
                if (mCurClipManual == null && selectedItem == null) {
                    mClipWin.resetSrc(RectF(), targetRotate)
                }
                mAnchor = if (selectedItem != null) IMGClip4.Anchor.L_T_R_B else mClipWin.getAnchor(x, y)
            }
            mTouchClickManualItem = selectedItem //主要记录新点中的选框
        }
        Log.d(TAG, "phoenix onClipManualTouchDown: mAnchor=${mAnchor}")
        return mAnchor != null
    }

    fun onOutSideEditAreaClick(x: Float, y: Float) {
        val invertedMatrix = Matrix()
        for (index in existClipList.lastIndex downTo 0) {
            val item = existClipList[index]
            matrix.invert(invertedMatrix)
            val points = floatArrayOf(x, y)
            invertedMatrix.mapPoints(points)
        }
    }

    fun onClipManualTouchMove(dx: Float, dy: Float) {
        // Without a grabbed anchor the move is ignored; the new frame comes from the crop window
        // using mFrame and is stored as both crop and current box.
        val anchor = mAnchor ?: return
        val frame = mClipWin.onScroll(mFrame, anchor, 0f, dx, dy)
        setSrcClipFrame(frame)
    }

    fun onClipManualTouchUp(
        sx: Float,
        sy: Float,
        ex: Float,
        ey: Float
    ): Boolean {
        // A gesture is a click when it moves under 10px on both axes, so a move of 6 and 12 is a
        // drag. Returns false for a drag that started on a box.
        isSteady = true
        var isToEdit = true
        val dx = abs(ex - sx)
        val dy = abs(ey - sy)
        val isClick = dx < 10f && dy < 10f
        Log.d(TAG, "onClipManualTouchUp: isClick=$isClick dx=$dx dy=$dy mAnchor=${mAnchor} mTouchClickManualItem=$mTouchClickManualItem")
        // Releasing a grabbed handle only ends the drag; the box has already been written on each
        // move.
        if (mAnchor != null) {
            mAnchor = null
            Log.d(TAG, "phoenix onClipManualTouchUp: 编辑当前框选区域 mAnchor = null")
        } else {
            val clipItem = mTouchClickManualItem
            if (clipItem != null) {
                if (isClick) {
                    //点击的是什么区域
                    if (clipItem.isSelectStateClick) {
                        Log.d(TAG, "phoenix onClipManualTouchUp: 点击框选区域的选中按钮")
                        updateExistState(clipItem)
                    } else {
                        // Only a box whose selectState is 1 can become the one being edited.
                        if (clipItem.selectState == 1) {
                            //代表选中了新的框选区域进行编辑
                            Log.d(TAG, "phoenix onClipManualTouchUp: 代表选中了新的框选区域进行编辑，只有已选中的框选区域才能进行编辑")
                            updateCurClipManual(clipItem)
                        }
                    }
                } else {
                    isToEdit = false
                }
                mTouchClickManualItem = null
            } else {
                //此处应该是点击了其它的区域，当前编辑的框选区域点击了其它区域
                updateCurClipManual()
                //点击了其它空白区域，所以当前编辑框恢复原始框
                mCurClipManual = null
                mClipWin.isResetting = true
                Log.d(TAG, "phoenix onClipManualTouchUp: 点击其它区域，取消当前框选区域编辑状态")
                // Tapping empty space keeps editing only for a click; a drag on empty space
                // returns false.
                isToEdit = isClick
            }
        }
        return isToEdit
    }

    private fun getMaxSelectNumber(): Int {
        if (existClipList.isEmpty()) {
            return -1
        }
        val filterExistClipList = existClipList.filter { it.selectState == 1 }
        var maxSelectNumber = 0
        if (filterExistClipList.isNotEmpty()) {
            maxSelectNumber = filterExistClipList[0].number ?: 0
            for (index in 1 until filterExistClipList.size) {
                val item = filterExistClipList[index]
                val number = item.number ?: 0
                if (maxSelectNumber < number) {
                    maxSelectNumber = number
                }
            }
        }
        return maxSelectNumber
    }

    private fun updateExistState(item: PPRecognizeSelectBean4) {
        // Flips selectState between 0 and 1, with any value other than 1 becoming 1, and clears
        // the click flag.
        item.selectState = if (item.selectState == 1) 0 else 1
        item.isSelectStateClick = false
        if (existClipList.isNotEmpty()) {
            val filterExistClipList = existClipList.filter { it.selectState == 1 }.sortedBy { it.number }
        }
    }


    /**
     * Only CLIP mode grabs a crop-window anchor here; manual mode uses onClipManualTouchDown.
     */
    fun onTouchDown(x: Float, y: Float) {
        isSteady = false
        if (isClipMode) {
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
     * Works only in CLIP mode with a grabbed anchor. When test refuses the drag, the method
     * returns IMGHoming(true) and leaves the crop window unchanged.
     */
    fun onScroll(scrollX: Float, scrollY: Float, dx: Float, dy: Float): IMGHoming? {
        if (!isClipMode) {
            return null
        }
        val anchor = mAnchor ?: return null

        val testFrame = test(anchor, scrollX, scrollY, dx, dy)

        if (testFrame == null) {
            return IMGHoming(true)
        }

        mClipWin.applyFrame(testFrame)
        val f = RectF()
        // Homing fills the moved crop window with the image frame as drawn at the current angle.
        matrix.setRotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.mapRect(f, mFrame)
        val offsetFrame = mClipWin.getOffsetFrame(scrollX, scrollY)
        val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
        homing.rConcat(
            IMGUtils.fillHomingByScale(
                offsetFrame, f,
                f.centerX(), f.centerY()
            )
        )
        return homing
    }

    fun setRotate(rotate: Float) {
        curRotate = rotate
    }

    fun getRotate() = curRotate


    fun doRotate(rotate: Int) {
        // Rounds to the nearest quarter turn: curRotate 80 plus 90 gives 170 / 90 = 1.89, which
        // rounds to 2, so 180.
        targetRotate = ((curRotate + rotate) / 90).roundToInt() * 90f
        resetClipWin()
    }

    fun rotateNo(rotate: Int) {
        // Sets both angles, so no rotation is left to animate: 100 gives 1.11, which rounds to 1,
        // so 90.
        curRotate = (rotate / 90f).roundToInt() * 90f
        targetRotate = curRotate
        resetClipWin()
    }

    //缩放只认 frame 的，不认裁切的
    fun getScale(): Float {
        return mFrame.width() / mImage.width
    }

    fun setScale(scale: Float) {
        setScale(scale, mClipFrame.centerX(), mClipFrame.centerY())
    }

    fun setScale(scale: Float, focusX: Float, focusY: Float) {
        // Turns an absolute scale into a relative factor: a target of 1.0 at the current 0.5 gives
        // 2.
        val s = scale / getScale()
        onScale(s, focusX, focusY)
    }

    fun onScaleBegin() {
        mIsScaling = true
    }

    fun onScale(scale: Float, focusX: Float, focusY: Float) {
        // A factor of exactly 1 skips the mapping.
        if (scale == 1f) {
            return
        }
        // Scales the frame, crop and boxes about the focus point, so they keep their relative
        // positions.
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
        mClipWin.homing(fraction)
    }

    /**
     * Returns true only in CLIP mode when the animation was not cancelled, and leaves the crop
     * window clipping and idle.
     */
    fun onHomingEnd(scrollX: Float, scrollY: Float, isRotate: Boolean): Boolean {
        return if (isClipMode) {
            val homing = !isAnimCanceled
            mClipWin.isHoming = false
            mClipWin.isClipping = true
            mClipWin.isResetting = false
            homing
        } else {
            false
        }
    }

    fun onHomingCancel(isRotate: Boolean) {
        isAnimCanceled = true
        PPLog.d(TAG, "Homing cancel")
    }

    fun resetExistClipList() {
        // With isRecognizeManual set, clearing isNewAdd leaves no box that touch down will hit;
        // the edited box is saved and released.
        for (item in existClipList) {
            item.isNewAdd = false
        }
        mTouchClickManualItem = null
        updateCurClipManual()
        mCurClipManual = null
        mAnchor = null
        mClipWin.isResetting = true
    }

    companion object {
        private val TAG: String = IMGImage5::class.java.simpleName
        private const val DEBUG: Boolean = false
        /**
         * Semi-transparent black used both for the crop shade and for darkening around boxes.
         */
        internal val COLOR_SHADE: Int = Color.parseColor("#66000000")
        private val EXIST_PAINT_SIZE = DensityUtil.dp2px(1f).toFloat()
        private val DEFAULT_IMAGE by lazy { Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888) }
        //提供给外界获取预留标识数字的宽高
        val NUM_AREA_WIDTH_SIZE = DensityUtil.dp2px(20f).toFloat()
        val NUM_AREA_HEIGHT_SIZE = DensityUtil.dp2px(18f).toFloat()
        private val SQUARE_SIZE = DensityUtil.dp2px(34f).toFloat()
    }

    /**
     * Stroke width is in bitmap pixels because onDrawDoodles scales the canvas, so lines thicken
     * with zoom.
     */
    private val mPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = IMGPath.BASE_DOODLE_WIDTH
            color = Color.RED
            pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    private val mDeBugPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }
}
