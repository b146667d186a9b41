/*
 * Holds the bitmap being edited with its on-screen frame, a clip rectangle, rotation state, doodle
 * paths and a list of manually chosen regions, and keeps them all in window coordinates as the
 * user zooms, pans, rotates and crops. mFrame is the drawn bitmap rectangle and getScale derives
 * the zoom from its width against the bitmap width, so scale and window changes map mFrame,
 * mClipFrame and the regions' handPoints through one matrix to keep them aligned. Setup happens in
 * onWindowChanged once the window and the image are both non-empty, and a mode requested earlier
 * is parked in futureMode and replayed then. Touch handlers move the clip window and select
 * regions, getEndHoming and onScroll build IMGHoming animation targets, and the onDraw methods
 * paint image, doodles, shade and clip window.
 */
package com.xh.photoplus.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPRecognizeSelectBean
import com.xh.photoplus.core.clip.IMGClip
import com.xh.photoplus.core.clip.IMGClipWindow2
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import com.xh.xhcore.common.util.DensityUtil
import kotlin.math.abs
import kotlin.math.roundToInt

class IMGImage2 {

    private var isAnimCanceled = false//在 onHomingStart时将它设置为false;在onHomingCancel时将它设置为true;在onHomingEnd(...): Boolean将它取反后，作为返回值返回

    /**
     * Set in toBaseHoming to six times the fit-to-window scale; test rejects a crop drag whose
     * resulting scale would pass it.
     */
    var maxScale: Float = 0f
        private set
    /**
     * Fit-to-window scale, the smaller of the window/frame width and height ratios; a 2000x1000
     * image in a 1000x1000 window gives 0.5.
     */
    private var defScale: Float = 0f

    /**
     * Angle the next homing animation ends at; doRotate snaps it to quarter turns, while curRotate
     * is what drawing uses until setRotate changes it.
     */
    private var targetRotate: Float = 0f                //目标角度
    private var curRotate: Float = 0f                   //当前角度

    /**
     * Set by toBackupClip and consumed once by the non-clip branch of getEndHoming, which passes
     * it to IMGUtils.fitHoming and then clears it.
     */
    private var isRequestToBaseFitting = false

    /**
     * Mode requested before initial homing finished; onInitialHoming clears it and applies it.
     */
    private var futureMode: IMGMode? = null

    /**
     * True only after onInitialHoming has sized the frame against a non-empty window and image;
     * onImageChanged and both reset methods clear it.
     */
    var isInitialHoming = false
        private set

    private var mClipWin = IMGClipWindow2()     //裁剪区域

    /**
     * Kept in window coordinates; setClipFrame and resetDef replace the object instead of mutating
     * it, so an outside reference to the old RectF will not see later changes.
     */
    var mClipFrame = RectF()                    //裁剪区域在图片上的映射：(裁剪窗口在图片上的映射，rectF)
        private set
    private var mTempClipFrame = RectF()                //裁剪区域在图片上的映射：(裁剪窗口在图片上的映射，rectF)
    /**
     * Snapshot of mFrame right after toBaseHoming; resetClip restores mFrame from it.
     */
    private var mDefFrame = RectF()                    //图片的原始裁剪位置
    /**
     * Stored in bitmap pixels (origin removed, divided by scale) so that toBackupClip can map it
     * back after any later zoom or pan.
     */
    private var mBackupClipFrame = RectF()                    //备份原始裁剪窗口位置
    /**
     * Drawn bitmap rectangle in window coordinates; its width over the bitmap width is the current
     * scale.
     */
    var mFrame = RectF()                        //图片相对于窗口真实裁剪位置
        private set
    private var mWindow = RectF()                       //窗口大小

    /**
     * Shared scratch matrix; the methods here reset it with a set call before mapping, so its
     * previous contents are not relied on.
     */
    private var matrix = Matrix()                    //图片操作矩阵
    /**
     * Scratch matrix used only by test, so a crop check does not overwrite the shared one.
     */
    private val testM = Matrix()                    //图片操作矩阵

    private var mMode = IMGMode.NONE


    private var mBackupClipRotate: Float = 0f

    /**
     * Clip-window handle grabbed on touch down; while it is non-null, moves resize the clip
     * instead of selecting regions.
     */
    var mAnchor: IMGClip.Anchor? = null
        private set
    /**
     * Region hit on manual-clip touch down, kept until touch up decides whether the gesture was a
     * click.
     */
    private var mTouchClickManualItem: PPRecognizeSelectBean? = null
    /**
     * onDrawShade draws the manual-clip shade only while this is true, so the shade disappears
     * during a gesture.
     */
    var isSteady = true                         //手势全部抬起
        private set

    /**
     * Region currently edited through the clip window; updateCurClipManual copies mClipFrame into
     * its handPoints and onDrawImage skips it when drawing the other regions.
     */
    private var mCurClipManual: PPRecognizeSelectBean? = null


    /**
     * Rebuilt on every onDrawShade from an outer clockwise rect and an inner counter-clockwise
     * one; under WINDING fill the opposite directions cancel, leaving a hole over the clip frame.
     */
    private val mShade: Path by lazy {
        Path().apply { fillType = Path.FillType.WINDING }
    }
    private val mShadePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_SHADE
            style = Paint.Style.FILL
        }
    }

    /**
     * Copies of the regions taken when leaving manual clip and put back when entering it again;
     * scale and window changes map it too.
     */
    private val backupExistClipList: MutableList<PPRecognizeSelectBean> = ArrayList()
    /**
     * Manual regions in window coordinates; scale and window changes map their handPoints together
     * with mFrame.
     */
    private val existClipList: MutableList<PPRecognizeSelectBean> = ArrayList()

    fun isClipManual(): Boolean = getIMGMode() == IMGMode.CLIP_MANUAL
    fun isDoodleMode(): Boolean = getIMGMode() == IMGMode.DOODLE
    fun isClipMode(): Boolean = getIMGMode() == IMGMode.CLIP

    fun getIMGMode(): IMGMode = mMode

    /**
     * Leaving CLIP_MANUAL first grows the frame back and backs up the regions; entering CLIP
     * records the pre-clip frame and rotation for toBackupClip; entering CLIP_MANUAL insets the
     * frame by the corner stroke width and restores the backup.
     */
    fun setIMGMode(mode: IMGMode) {
        val oldMode = mMode
        if (oldMode == mode) return
        // Before setup there is no valid frame to work with, so the request is held and replayed
        // by onInitialHoming.
        if (!isInitialHoming) {
            PPLog.w(TAG, "IMGImage初始化尚未完成时，调用了 setMode($mode)")
            futureMode = mode
            return
        }
        if (oldMode == IMGMode.CLIP_MANUAL) {
            resetClip2Frame()
        }
        mMode = mode
        when (mode) {
            IMGMode.CLIP -> {
                mBackupClipRotate = curRotate
                mBackupClipFrame.set(mClipFrame)  //记录进入裁剪之前的位置
                // Converts the window-space clip frame to bitmap pixels by removing mFrame's
                // origin and dividing by the scale; with frame left 100, scale 0.5 and clip left
                // 150 the stored left is 100.
                val scale = 1 / getScale()
                matrix.setTranslate(-mFrame.left, -mFrame.top)
                matrix.postScale(scale, scale)
                matrix.mapRect(mBackupClipFrame)  //换算至窗口内，使之与操作坐标始终为正
                resetClipWin()
            }
            IMGMode.CLIP_MANUAL -> {
                mClipWin.isClipping = true
                // Shrinks mFrame about its centre so the corner stroke fits around it;
                // resetClip2Frame undoes this with the negated width.
                resetFrameAndClipManualList(IMGClip.CLIP_CORNER_STROKE_WIDTH + 0f, IMGClip.CLIP_CORNER_STROKE_WIDTH + 0f)
                restoreExistClipManual()
            }
            else -> {
                // mMode already holds the new mode here, so this clears unsaved strokes when
                // DOODLE is entered.
                if (isDoodleMode()) {
                    mCurDoodles.clear()
                }
                mClipWin.isClipping = false
            }
        }
    }

    private fun restoreExistClipManual() {
        // Only replaces the live list when a backup exists, so an empty backup leaves
        // existClipList as it is.
        if (backupExistClipList.isNotEmpty()) {
            existClipList.clear()
            existClipList.addAll(backupExistClipList)
            backupExistClipList.clear()
        }
    }

    /**
     * handPoints and points get new RectF instances, so mapping the live list later does not move
     * the backup's rectangles.
     */
    private fun backupExistClipManual() {
        if (existClipList.isNotEmpty()) {
            backupExistClipList.clear()
            existClipList.forEach { item ->
                backupExistClipList.add(
                    PPRecognizeSelectBean(
                        item.onlyId,
                        item.imgPoints,
                        RectF(item.handPoints),
                        RectF(item.points),
                        item.selectState,
                        item.number,
                        item.isSelectStateClick
                    )
                )
            }
        }
    }

    private var mImage: Bitmap = DEFAULT_IMAGE

    /**
     * Rejects null or recycled bitmaps; a new image clears the setup flag and reruns
     * onWindowChanged, which only re-homes if a window size is already known.
     */
    fun setBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.isRecycled()) return false
        mImage = bitmap
        onImageChanged()
        return true
    }

    fun getBitmap(): Bitmap = mImage

    /**
     * Swaps the bitmap without re-homing, so mFrame stays put; getScale changes if the new
     * bitmap's width differs.
     */
    fun changeBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.isRecycled()) return false
        mImage = bitmap
        return true
    }

    fun updateCurClipManual() {
        // Finds the region whose onlyId matches the current one and copies the live clip frame
        // into its handPoints.
        val curClipManualItem = existClipList.firstOrNull { it.onlyId == mCurClipManual?.onlyId }
        curClipManualItem?.apply {
            this.handPoints.set(mClipFrame)
        }
    }

    /**
     * Saves the edits of the previous region before the clip window switches to clipItem's
     * rectangle.
     */
    private fun updateCurClipManual(clipItem: PPRecognizeSelectBean) {
        updateCurClipManual()
        setSrcClipFrame(clipItem.handPoints)
        mCurClipManual = clipItem
    }

    fun addClipManualSrcFrame(clipItem: PPRecognizeSelectBean) {
        // clipItem becomes current before it is appended, so its handPoints drive the clip window
        // from the start.
        updateCurClipManual(clipItem)
        existClipList.add(clipItem)
    }

    fun setSrcClipFrame(srcClipRectF: RectF) {
        mClipFrame.set(srcClipRectF)
        resetSrcClipWin()
        mClipWin.isResetting = false  //新的裁剪区域设置使用顶图裁剪状态
        PPLog.d(TAG, "手动指定的原始裁剪区域：$srcClipRectF，mFrame = $mFrame")
    }

    fun getExistClipList(): List<PPRecognizeSelectBean> {
        updateCurClipManual()
        return existClipList
    }

    fun clearExistClip() {
        mCurClipManual = null
        existClipList.clear()
        backupExistClipList.clear()
    }

    /**
     * The input is in bitmap pixels: preScale applies the scale before the translate by mFrame's
     * origin, so with scale 0.5 and frame left 100 a rect left of 200 maps to 200. The given
     * regions are mapped in place and replace existClipList, dropping any backup.
     */
    fun setClipFrame(clipRectF: RectF, exist: List<PPRecognizeSelectBean>? = null) {
        val scale = getScale()
        val ma = Matrix()
        ma.setTranslate(mFrame.left, mFrame.top)
        ma.preScale(scale, scale)
        val result = RectF()
        ma.mapRect(result, clipRectF)
        mClipFrame = result
        mapExistMatrix(exist, ma)

        if (exist != null) {
            existClipList.clear()
            backupExistClipList.clear()
            existClipList.addAll(exist)
        }

        PPLog.d(TAG, "手动指定的裁剪区域：$result，mFrame = $mFrame")
    }

    /**
     * Same pixel-to-window mapping as setClipFrame, applied to the regions only; the clip frame is
     * left alone.
     */
    fun setExist(exist: List<PPRecognizeSelectBean>? = null) {
        val ma = Matrix()
        ma.setTranslate(mFrame.left, mFrame.top)
        ma.preScale(getScale(), getScale())
        mapExistMatrix(exist, ma)
        if (exist != null) {
            existClipList.clear()
            backupExistClipList.clear()
            existClipList.addAll(exist)
        }
    }

    /**
     * Maps each region's handPoints in place, falling back to the shared matrix when none is
     * given; the points rectangles are not mapped.
     */
    private fun mapExistMatrix(exist: List<PPRecognizeSelectBean>?, ma: Matrix?) {
        exist?.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    ma?.mapRect(item.handPoints) ?: matrix.mapRect(item.handPoints)
                }
            }
        }
    }

    fun isDoodleNotEmpty(): Boolean = mDoodles.isNotEmpty()

    /**
     * Removes the last saved stroke; undoCurDoodle does the same for strokes not yet saved.
     */
    fun undoDoodle() {
        if (mDoodles.isNotEmpty()) {
            mDoodles.removeAt(mDoodles.size - 1)
        }
    }

    fun isCurDoodleNotEmpty(): Boolean = mCurDoodles.isNotEmpty()

    fun undoCurDoodle() {
        if (mCurDoodles.isNotEmpty()) {
            mCurDoodles.removeAt(mCurDoodles.size - 1)
        }
    }

    fun cancelCurDoodle() {
        mCurDoodles.clear()
    }

    /**
     * Commits pending strokes to the saved list; cancelCurDoodle discards them instead.
     */
    fun saveCurDoodle() {
        mDoodles.addAll(mCurDoodles)
        mCurDoodles.clear()
    }

    /**
     * 裁剪区域居中
     */
    fun clip(scrollX: Float, scrollY: Float): IMGHoming {
        // Takes the clip window's frame shifted by the scroll, rotates it back by curRotate about
        // the old clip centre into mClipFrame, and returns a homing whose scroll moves by the
        // centre difference so the new clip frame lands where the window was.
        val bounds = mClipWin.getOffsetFrame(scrollX, scrollY) // 裁剪区域
        matrix.setRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY()) //逆向旋转裁剪区域，得到相对于图片的正确裁剪区域
        matrix.mapRect(mClipFrame, bounds)
        return IMGHoming(
            scrollX + (mClipFrame.centerX() - bounds.centerX()),
            scrollY + (mClipFrame.centerY() - bounds.centerY()), getScale(), curRotate
        )
    }

    fun toBackupClip() {
        // Reverses the mapping done on entering CLIP: scale the stored pixel rect by the current
        // scale, then add mFrame's origin; also restores the pre-clip angle and asks the next
        // non-clip homing to fit to base.
        matrix.setScale(getScale(), getScale())
        matrix.postTranslate(mFrame.left, mFrame.top)
        matrix.mapRect(mClipFrame, mBackupClipFrame)
        targetRotate = mBackupClipRotate
        isRequestToBaseFitting = true
    }

    fun resetClip() {
        // Keeps only whole turns so the animation returns upright: 450 becomes 360 and -90 becomes
        // 0, because the Kotlin remainder keeps the sign.
        targetRotate = curRotate - curRotate % 360
        mFrame.set(mDefFrame) //重置
        mClipFrame.set(mFrame)
        resetClipWin()
    }

    private fun onImageChanged() {
        isInitialHoming = false
        onWindowChanged(mWindow.width(), mWindow.height()) // 对图片的所有操作全部捕捉至窗口
        if (isClipMode()) resetClipWin()
    }

    /**
     * Start of a homing animation: the current scroll, scale and drawn angle.
     */
    fun getStartHoming(scrollX: Float, scrollY: Float): IMGHoming {
        return IMGHoming(scrollX, scrollY, getScale(), curRotate)
    }


    /**
     * Builds the end state from the current scroll and scale with targetRotate, then appends an
     * IMGUtils correction. In clip mode while resetting, the rotated clip frame fills the crop
     * window; otherwise it fits by scale around the clip centre, using the rotated clip window
     * while homing or the rotated image frame. Other modes fit the rotated clip frame into the
     * window.
     */
    fun getEndHoming(scrollX: Float, scrollY: Float): IMGHoming {
        val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
        if (isClipMode()) {// 裁剪(不能超过最大图片裁剪范围)
            val sCropRect = RectF(mClipWin.targetFrame) // 窗口(顶图状态窗口、原始状态窗口)
            sCropRect.offset(scrollX, scrollY)
            if (mClipWin.isResetting) {// 原始大小
                val scaleBaseScreenRect = RectF()
                matrix.setRotate(
                    targetRotate,
                    mClipFrame.centerX(),
                    mClipFrame.centerY()
                ) // 裁剪区域旋转至正向
                matrix.mapRect(scaleBaseScreenRect, mClipFrame) //保存真实裁剪区域
                homing.rConcat(IMGUtils.fill(sCropRect, scaleBaseScreenRect))
            } else {// 最大倍数拉伸以找到适合缩放比
                val scaleBaseScreenRect = RectF()
                if (mClipWin.isHoming) {
                    matrix.setRotate(
                        targetRotate - curRotate,
                        mClipFrame.centerX(),
                        mClipFrame.centerY()
                    ) // 裁剪区域旋转至正向
                    matrix.mapRect(scaleBaseScreenRect, mClipWin.getOffsetFrame(scrollX, scrollY))
                } else {
                    matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                    matrix.mapRect(scaleBaseScreenRect, mFrame)
                }
                homing.rConcat(
                    IMGUtils.fillHomingByScale(
                        sCropRect,
                        scaleBaseScreenRect,
                        mClipFrame.centerX(),
                        mClipFrame.centerY()
                    )
                )
            }
        } else { // 拖动(不能超过最大图片拖动范围)
            val scaleBaseScreenRect = RectF()
            matrix.setRotate(
                targetRotate,
                mClipFrame.centerX(),
                mClipFrame.centerY()
            )  // 逆向旋转窗口，以便与图片坐标系对齐
            matrix.mapRect(scaleBaseScreenRect, mClipFrame)
            val sInitialScreenRect = RectF(mWindow)
            sInitialScreenRect.offset(scrollX, scrollY)  // 生成初始矩形
            homing.rConcat(IMGUtils.fitHoming(sInitialScreenRect, scaleBaseScreenRect, isRequestToBaseFitting))
            // One-shot: the base-fitting request from toBackupClip applies to this homing only.
            isRequestToBaseFitting = false
        }
        return homing
    }


    /**
     * Scales mFrame about its centre so each side moves in by dx and dy; positive insets take the
     * smaller ratio so both axes clear, negative ones the larger. A 1000x500 frame with inset 10
     * gives min(0.98, 0.96) = 0.96. The regions are scaled by the same matrix.
     */
    private fun resetFrameAndClipManualList(dx: Float, dy: Float) {
        val fWidth = mFrame.width()
        val fHeight = mFrame.height()
        val scale = if (dx < 0f || dy < 0f) {
            maxOf((fWidth - dx - dx) / fWidth, (fHeight - dy - dy) / fHeight)
        } else {
            minOf((fWidth - dx - dx) / fWidth, (fHeight - dy - dy) / fHeight)
        }
        // Local matrix shadows the shared field, so this does not disturb it.
        val matrix = Matrix()
        matrix.setScale(scale, scale, mFrame.centerX(), mFrame.centerY())
        matrix.mapRect(mFrame)
        PPLog.i(TAG, "resetFrameAndClipManualList() >> $mFrame，$matrix")
        mapExistMatrix(existClipList, matrix)
    }

    /**
     * The current region is saved and backed up before the frame grows, so the backup keeps
     * inset-frame positions; the clip frame then spans the whole grown frame.
     */
    private fun resetClip2Frame() {
        updateCurClipManual()
        mCurClipManual = null
        backupExistClipManual()
        resetFrameAndClipManualList(-IMGClip.CLIP_CORNER_STROKE_WIDTH + 0f, -IMGClip.CLIP_CORNER_STROKE_WIDTH + 0f)
        mClipFrame.set(mFrame)
    }

    private fun resetSrcClipWin() {
        mClipWin.resetSrc(mClipFrame, targetRotate)
    }

    private fun resetClipWin() {
        mClipWin.reset(mClipFrame, targetRotate)
    }

    // 添加path
    fun addPath(path: IMGPath?, sx: Float, sy: Float) {
        if (path == null) return
        val scale = 1f / getScale()
        matrix.setTranslate(sx, sy) // 转正
        matrix.postRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY()) // 以裁剪view校正角度
        matrix.postTranslate(-mFrame.left, -mFrame.top)
        matrix.postScale(scale, scale)
        path.transform(matrix)
        if (path.mode == IMGMode.DOODLE) {
            mCurDoodles.add(path)
        }
    }

    fun onWindowChanged(width: Float, height: Float) {
        // Zero sizes are ignored. After setup a resize only recentres everything so the clip
        // frame's centre meets the window centre; the scale is kept.
        if (width == 0f || height == 0f) return
        //更新窗口尺寸
        mWindow.set(0f, 0f, width, height)
        if (!isInitialHoming) {
            onInitialHoming(width, height)
        } else {//窗口大小发生变化时，调整图片在窗口内的偏移量
            matrix.setTranslate(mWindow.centerX() - mClipFrame.centerX(), mWindow.centerY() - mClipFrame.centerY())
            matrix.mapRect(mFrame)
            matrix.mapRect(mClipFrame)
            mapExistMatrix(existClipList, matrix)
            mapExistMatrix(backupExistClipList, matrix)
        }
        mClipWin.setClipWinSize(width, height)
    }

    /**
     * Only called from onWindowChanged() when isInitialHoming is false
     */
    private fun onInitialHoming(width: Float, height: Float) {
        // mFrame starts at bitmap pixel size at the origin. If the bitmap has zero width or
        // height, setup stays pending and a later window or image change retries it.
        mFrame.set(0f, 0f, mImage.width.toFloat(), mImage.height.toFloat())
        curRotate = 0f // 清除旋转
        targetRotate = 0f
        mClipFrame.set(mFrame)
        //重置裁剪窗口
        mClipWin.setClipWinSize(width, height)

        // 图片尺寸无效时不完成初始化
        if (mClipFrame.isEmpty()) return

        this.toBaseHoming() // 初始化裁剪区域

        isInitialHoming = true
        futureMode?.let {
            futureMode = null
            PPLog.w(TAG, "IMGImage初始化完成后，重新调用 setMode($it)")
            setIMGMode(it)
        }
        onInitialHomingDone()
    }

    /**
     * Scales about the frame centre by defScale, then moves that centre onto the window centre,
     * mapping both mFrame and mClipFrame. A 2000x1000 image in a 1000x800 window gets scale 0.5, a
     * 1000x500 frame with top 150.
     */
    private fun toBaseHoming() {
        if (mFrame.isEmpty()) return
        val scaleX = mWindow.width() / mFrame.width()
        val scaleY = mWindow.height() / mFrame.height()
        defScale = minOf(scaleX, scaleY)
        PPLog.i(TAG, "toBaseHoming() 默认缩放比：$defScale；宽度缩放比：$scaleX；高度缩放比：$scaleY")
        maxScale = defScale * 6
        PPLog.i(TAG, "toBaseHoming() init >> $matrix")
        matrix.setScale(defScale, defScale, mFrame.centerX(), mFrame.centerY())
        PPLog.i(TAG, "toBaseHoming() setScale >> $matrix")
        val pX = mWindow.centerX() - mFrame.centerX()
        val pY = mWindow.centerY() - mFrame.centerY()
        matrix.postTranslate(pX, pY)
        PPLog.i(TAG, "toBaseHoming() postTranslate($pX,$pY) >> $matrix")
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        mDefFrame.set(mFrame)
    }

    /**
     * Clears geometry and mode but keeps the bitmap, doodles and regions, and empties the existing
     * RectF objects in place; resetDef instead allocates new ones and drops doodles too.
     */
    fun reset2ClipManual() {
        mFrame.setEmpty()
        mDefFrame.setEmpty()
        mClipFrame.setEmpty()
        mTempClipFrame.setEmpty()
        mBackupClipFrame.setEmpty()
        mWindow.setEmpty()
        matrix.reset()
        mShade.reset()
        mClipWin = IMGClipWindow2()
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

    fun resetDef() {
        mFrame = RectF()
        mDefFrame = RectF()
        mClipFrame = RectF()
        mTempClipFrame = RectF()
        mBackupClipFrame = RectF()
        mWindow = RectF()
        matrix = Matrix()
        mShade.reset()
        mClipWin = IMGClipWindow2()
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
        if (isClipMode()) resetClipWin()
    }

    /**
     * Rotates the canvas about the clip centre without save or restore, so later drawing on this
     * canvas inherits the rotation unless the caller restores it. While the clip window is
     * clipping the whole frame shows; otherwise only mClipFrame does.
     */
    fun onDrawImage(canvas: Canvas, drawClipManual: Boolean = true) {
        canvas.rotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        canvas.clipRect(if (mClipWin.isClipping) mFrame else mClipFrame)
        if (!mImage.isRecycled()) {
            canvas.drawBitmap(mImage, null, mFrame, null)
        }
        if (drawClipManual) {
            if (existClipList.isNotEmpty()) {
                //此处考虑绘制已选区域List
                existClipList.forEach { item ->
                    if (mCurClipManual?.onlyId == item.onlyId) return@forEach
                    val handPoint = item.handPoints
                    canvas.drawRect(handPoint, existPaint)
                    existAddBitmap?.let {
                        val bWidth = it.width
                        val bHeight = it.height
                        val centerX = handPoint.centerX()
                        val centerY = handPoint.centerY()
                        val left = centerX - bWidth / 2
                        val top = centerY - bHeight / 2
                        val number = item.number
                        // Selected regions (state 1) show their order number in a filled circle
                        // the size of the add icon; others show the icon itself.
                        if (item.selectState == 1) {
                            canvas.drawOval(
                                left,
                                top,
                                left + bWidth,
                                top + bHeight,
                                existBtnBgPaint
                            )
                            val fontMetrics = existBtnTextPaint.fontMetrics
                            // Moves the baseline so the text is vertically centred: half the glyph
                            // height minus the descent; ascent -30 and descent 10 give 10.
                            val off = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
                            canvas.drawText(number.toString(), centerX, centerY + off, existBtnTextPaint)
                        } else {
                            canvas.drawBitmap(it, left, top, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Strokes are stored in bitmap pixels, so the canvas moves to mFrame's origin and scales by
     * the zoom; saved strokes draw before pending ones.
     */
    fun onDrawDoodles(canvas: Canvas) {
        val scale = getScale()
        canvas.save()
        canvas.translate(mFrame.left, mFrame.top)
        canvas.scale(scale, scale)
        if (mDoodles.isNotEmpty()) {
            mDoodles.forEach { it.onDrawDoodle(canvas, mPaint) }
        }
        if (mCurDoodles.isNotEmpty()) {
            mCurDoodles.forEach { it.onDrawDoodle(canvas, mPaint) }
        }
        canvas.restore()
    }

    fun onDrawShade(canvas: Canvas) {
        //裁剪或手动裁剪时执行
        if (isClipMode() || (isClipManual() && isSteady)) {
            mShade.reset()
            // Outer rect extends 2 px past mFrame on every side.
            mShade.addRect(
                mFrame.left - 2, mFrame.top - 2,
                mFrame.right + 2, mFrame.bottom + 2,
                Path.Direction.CW
            )
            mShade.addRect(mClipFrame, Path.Direction.CCW)
            canvas.drawPath(mShade, mShadePaint)
        }

    }

    fun onDrawClip(canvas: Canvas) {
        if (isClipMode() || isClipManual()) {
            mClipWin.onDraw(canvas)
        }
    }

    /**
     * Tries a clip-window handle first; if none, scans regions from last to first so the topmost
     * drawn one wins, recording whether the touch lands in its centre icon. Regions are passed
     * over when the icon bitmap is unavailable. Returns true only when a handle was grabbed.
     */
    fun onClipManualTouchDown(x: Float, y: Float): Boolean {
        isSteady = false
        if (isClipManual()) {
            mAnchor = mClipWin.getAnchor(x, y)
            if (mAnchor == null) {
                //判断是否在已有区域内
                for (i in existClipList.indices.reversed()) {
                    val item = existClipList[i]
                    val pickRect = item.handPoints
                    if (pickRect.contains(x, y)) {
                        val bitmap = existAddBitmap ?: continue
                        val bWidth = bitmap.width / 2
                        val bHeight = bitmap.height / 2
                        val centerX = pickRect.centerX()
                        val centerY = pickRect.centerY()

                        // Strict comparisons: a touch exactly on the icon's edge counts as
                        // outside.
                        val bstop = x > centerX - bWidth && x < centerX + bWidth && y > centerY - bHeight && y < centerY + bHeight
                        item.isSelectStateClick = bstop
                        mTouchClickManualItem = item
                        break//只处理最前端元素
                    }
                }
            }
        }
        return mAnchor != null
    }

    fun onClipManualTouchMove(dx: Float, dy: Float) {
        mAnchor?.let {
            // The clip window moves the grabbed handle within mFrame and the result becomes the
            // new clip frame.
            val tempFrame = mClipWin.onScroll(mFrame, it, 0f, dx, dy)
            setSrcClipFrame(tempFrame)
        }
    }

    /**
     * A click is under 5 px of travel on both axes. A handle drag just ends; a click on a region's
     * icon toggles its selection; a click elsewhere on a selected region makes it current; a click
     * on empty space saves and releases the current region and puts the window into resetting.
     * Returns whether to repaint.
     */
    fun onClipManualTouchUp(sx: Float, sy: Float, ex: Float, ey: Float): Boolean {
        isSteady = true
        var repaint = false
        val distX = abs(ex - sx)
        val distY = abs(ey - sy)
        val isClick = distX < 5 && distY < 5
        if (mAnchor != null) {
            // 顶图移动处理
            mAnchor = null
            repaint = true
        } else {
            if (mTouchClickManualItem != null) {
                if (isClick) {
                    mTouchClickManualItem?.let {
                        if (it.isSelectStateClick) {//选中标记事件
                            updateExistState(it)
                        } else if (it.selectState == 1) {
                            updateCurClipManual(it)
                        }
                    }
                    repaint = true
                }
                mTouchClickManualItem = null
            } else if (isClick) {// 处理未选中区域块，允许手动裁剪
                updateCurClipManual()
                mCurClipManual = null
                mClipWin.isResetting = true  // 使用原始区域状态
                repaint = true
            }
        }
        return repaint
    }

    /**
     * Returns -1 only for an empty list and 0 when nothing is selected.
     */
    private fun getMaxSelectNumber(): Int {
        if (existClipList.isEmpty()) return -1
        val selectList = existClipList.filter { it.selectState == 1 }
        return if (selectList.isNotEmpty())
            selectList.maxOf { it.number }
        else
            0
    }

    /**
     * Deselecting zeros the number; selecting appends after the highest. Then the selected numbers
     * are compacted to 1..n in their order, so 1, 3, 4 become 1, 2, 3.
     */
    private fun updateExistState(item: PPRecognizeSelectBean) {
        when (item.selectState) {
            1 -> {
                item.number = 0
                item.selectState = 0
            }
            else -> {
                item.number = getMaxSelectNumber() + 1
                item.selectState = 1
            }
        }
        item.isSelectStateClick = false

        // 等级重置
        if (existClipList.isNotEmpty()) {
            //针对已选择列表进行排序，处理序号
            existClipList.filter { it.selectState == 1 }.sortedBy { it.number }.forEachIndexed { index, t -> t.number = index + 1 }
        }
    }

    /**
     * Handles are only picked in CLIP mode; other modes only mark the gesture unsteady.
     */
    fun onTouchDown(x: Float, y: Float) {
        isSteady = false
        if (isClipMode()) {
            mAnchor = mClipWin.getAnchor(x, y)
        }
    }

    fun onTouchUp() {
        if (mAnchor != null) {
            mAnchor = null
        }
    }

    fun onSteady(scrollX: Float, scrollY: Float) {
        isSteady = true
    }

    //返回值：执行动画
    fun onClipHoming(): Boolean {
        return mClipWin.homing()
    }

    //返回值：设置Matrix，并执行动画
    fun onScroll(scrollX: Float, scrollY: Float, dx: Float, dy: Float): IMGHoming? {
        return if (isClipMode()) {
            //裁剪矫正操作,不需要执行 animation
            val anchor = mAnchor ?: return null
            val tempFrame = test(anchor, scrollX, scrollY, dx, dy) ?: return IMGHoming(true)
            mClipWin.applyFrame(tempFrame)  // 正向
            val scaleBaseScreenRect = RectF()
            matrix.setRotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY()) // 逆向旋转,以便与原始图片以方向匹配
            matrix.mapRect(scaleBaseScreenRect, mFrame)
            val bounds = mClipWin.getOffsetFrame(scrollX, scrollY)
            val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
            homing.rConcat(
                IMGUtils.fillHomingByScale(
                    bounds, scaleBaseScreenRect, scaleBaseScreenRect.centerX(),
                    scaleBaseScreenRect.centerY()
                )
            )
            homing
        } else {
            null
        }
    }

    /**
     * Computes the tentative frame from the drag and the clip window's homed rect, then refuses
     * the move when the current scale plus the extra scale needed exceeds maxScale, as 1.0 plus
     * 0.6 would against 1.5.
     */
    fun test(anchor: IMGClip.Anchor, scrollX: Float, scrollY: Float, dx: Float, dy: Float): RectF? {
        val scale = getScale()
        val tempFrame = mClipWin.onScroll(anchor, dx, dy)
        val testClipRect = mClipWin.testHoming(RectF(tempFrame))
        val initialRect = RectF()
        testM.setRotate(
            targetRotate - curRotate,
            mClipFrame.centerX(),
            mClipFrame.centerY()
        )// 矫正图片,以便于与裁剪区域匹配
        val cropRect = RectF(tempFrame)
        cropRect.offset(scrollX, scrollY)
        testM.mapRect(initialRect, cropRect)

        val testScale = IMGUtils.fillHomingScale(testClipRect, cropRect, mClipFrame.centerX(), mClipFrame.centerY())
        PPLog.d(TAG, "onScroll() called with: testScale = [${testScale}]  currentScale= = [${scale}]")
        if (scale + testScale > maxScale) {
            PPLog.e(TAG, "onScroll: 超出最大显示 testScale：$testScale")
            return null
        }
        return tempFrame
    }

    fun setRotate(rotate: Float) {
        curRotate = rotate
    }

    fun getRotate(): Float = curRotate

    /**
     * Rounds to the nearest quarter turn from the drawn angle: 30 plus 90 is 120, 120/90 rounds to
     * 1, giving 90.
     */
    fun doRotate(rotate: Int) {
        targetRotate = ((curRotate + rotate) / 90f).roundToInt() * 90f
        resetClipWin()
    }

    fun rotateNo(rotate: Int) {
        // Sets both angles together, so no rotation is left to animate; 100 snaps to 90.
        curRotate = (rotate / 90f).roundToInt() * 90f
        targetRotate = curRotate
        resetClipWin()
    }

    /**
     * A zero-width frame gives 0.
     */
    fun getScale(): Float = mFrame.width() / mImage.width

    fun setScale(scale: Float) {
        setScale(scale, mClipFrame.centerX(), mClipFrame.centerY())
    }

    /**
     * Turns an absolute scale into the relative factor onScale expects: a target of 2 at a current
     * 0.5 gives 4.
     */
    fun setScale(scale: Float, focusX: Float, focusY: Float) {
        onScale(scale / getScale(), focusX, focusY)
    }

    @Volatile
    private var mIsScaling = false
    fun onScaleBegin() {
        mIsScaling = true
    }

    /**
     * Relative factor about a focus point; frame, clip frame and both region lists are mapped
     * together to stay aligned. A factor of 1 returns early.
     */
    fun onScale(scale: Float, focusX: Float, focusY: Float) {
        if (scale == 1f) return
        matrix.setScale(scale, scale, focusX, focusY)
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        mapExistMatrix(existClipList, matrix)
        mapExistMatrix(backupExistClipList, matrix)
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
     * Only clip mode can report a repaint, and only when the animation was not cancelled; the clip
     * window leaves homing and resetting either way.
     */
    fun onHomingEnd(scrollX: Float, scrollY: Float, isRotate: Boolean): Boolean {
        if (isClipMode()) {
            val repaint = !isAnimCanceled
            mClipWin.isHoming = false
            mClipWin.isClipping = true
            mClipWin.isResetting = false
            return repaint
        }
        return false
    }

    fun onHomingCancel(isRotate: Boolean) {
        isAnimCanceled = true
        PPLog.d(TAG, "Homing cancel")
    }


    companion object {
        /**
         * Placeholder so mImage has a bitmap before setBitmap; created lazily and shared by all
         * instances.
         */
        private val DEFAULT_IMAGE: Bitmap by lazy {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        }

        private const val TAG = "IMGImage2"

        internal val COLOR_SHADE = Color.parseColor("#80000000") // 阴影

        private const val DEBUG = false

        internal val EXIST_PAINT_SIZE = DensityUtil.dp2px(2f).toFloat()
    }


    //预设涂鸦类
    private val mDoodles: MutableList<IMGPath> = ArrayList()

    //当前涂鸦（涂鸦过程中尚未保存）
    private val mCurDoodles: MutableList<IMGPath> = ArrayList()

    /**
     * Stroke paint for doodles; its width is in bitmap pixels because onDrawDoodles scales the
     * canvas first.
     */
    private val mPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = IMGPath.BASE_DOODLE_WIDTH
            color = Color.RED
            pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }

    //debug paint
    private val mDeBugPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    private val existPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#3684F7")
            style = Paint.Style.STROKE
            strokeWidth = EXIST_PAINT_SIZE
        }
    }

    /**
     * May be null; then regions draw without the icon and onClipManualTouchDown passes them over.
     */
    private val existAddBitmap: Bitmap? by lazy {
        PPImageHelper.getBitmap(R.drawable.pp_ic_add)
    }

    private val existBtnBgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#3684F7") //'#3684F7'
            style = Paint.Style.FILL
        }
    }

    private val existBtnTextPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = DensityUtil.dp2px(20f).toFloat()
        }
    }

}
