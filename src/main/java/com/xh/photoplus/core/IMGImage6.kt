/*
 * Holds one bitmap on an editing canvas and tracks its on-screen geometry as rectangles: mFrame is
 * where the scaled image lies, mClipFrame is the crop or the selection box under edit, and mWindow
 * is the view bounds. getScale is derived as mFrame width over bitmap width. The owning view feeds
 * in window size, touches, scale gestures and homing animation ticks. These methods map the
 * rectangles with the shared matrix and return IMGHoming targets for the view to animate, while
 * IMGClipWindow6 keeps the crop window. Nothing is laid out until onWindowChanged sees a non-zero
 * size with a non-empty bitmap, and mode changes made before that are parked in futureMode.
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
import android.util.Log

import com.xh.photoplus.R
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.core.clip.IMGClip4
import com.xh.photoplus.core.clip.IMGClipWindow6
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.IMGUtils
import com.xh.xhcore.common.util.DensityUtil

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 执行裁剪旋转的图片，支持的操作主要有：裁剪旋转、复位、放大缩小、图片滚动
 */
class IMGImage6 {


    /**
     * Shared by every instance; the pixel sizes are converted from dp once, when the companion is
     * initialised.
     */
    companion object {
        private val TAG = IMGImage6::class.java.simpleName
        private const val DEBUG = false
        internal val COLOR_SHADE = Color.parseColor("#66000000")

        private val EXIST_PAINT_SIZE = DensityUtil.dp2px(1f)

        /**
         * A 100 by 100 placeholder that mImage starts with, so getScale has a non-zero bitmap
         * width before setBitmap runs; being in the companion, all instances share this one
         * object.
         */
        private val defaultImageDelegate = lazy {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        }

        private val defaultImage: Bitmap by defaultImageDelegate

        /**
         * Width reserved on the left of a selection box. onDrawAnswerText starts its lines this
         * far right of the box's left edge, and subtracts it plus EXIST_PAINT_SIZE from the wrap
         * width.
         */
        val NUM_AREA_WIDTH_SIZE = DensityUtil.dp2px(20f)//图标圆正方形区域宽
        val NUM_AREA_HEIGHT_SIZE = DensityUtil.dp2px(18f)//图标圆正方形区域高

        private val SQUARE_SIZE = DensityUtil.dp2px(34f)
    }

    private var mImage = defaultImage

    /**
     * Screen rectangle of the image right after toBaseHoming. resetClip restores mFrame to it, and
     * onWindowChanged moves it along with mFrame so that restore stays inside the current window.
     */
    private var mDefFrame = RectF()//恢复时的初始尺寸

    /**
     * 图片的边框
     */
    var mFrame = RectF()
        private set

    /**
     * 编辑窗口
     */
    private var mWindow = RectF()

    /**
     * 裁剪区域
     */
    var mClipFrame = RectF()
        private set

    /**
     * 上次裁剪结果
     */
    private var mBackupClipFrame = RectF()

    /**
     * 编辑临时区域
     */
    private var mTempClipFrame = RectF()

    /**
     * 上次裁剪旋转的角度
     */
    private var mBackupClipRotate = 0f

    /**
     * 当前旋转角度
     */
    private var curRotate = 0f

    /**
     * 标准值，使图片处于最基础的状态
     */
    private var defScale = 0f

    /**
     * 最大值，图片最大时的缩放系数
     */
    var maxScale = 0f
        private set

    /**
     * 目标旋转角度
     */
    private var targetRotate = 0f

    /**
     * 图片缩放矩阵
     */
    private var matrix = Matrix()

    /**
     * 图片缩放矩阵，做测试用
     */
    private val testM = Matrix()

    /**
     * 图片是否已经处于静止状态，也就是说，点击屏幕后，图片准备滑动时置 false，滑动结束置 true
     */
    var isSteady: Boolean = true
        private set

    /**
     * One-shot flag set by toBackupClip. The next getEndHoming outside clip mode passes it to
     * IMGUtils.fitHoming and then clears it.
     */
    private var isRequestToBaseFitting = false

    /**
     * 手动编辑框备份列表
     */
    private val backupExistClipList: MutableList<PPRecognizeSelectBean4> = ArrayList()

    /**
     * Live selection beans in screen coordinates; the last entry is hit-tested first. onScale,
     * onWindowChanged and the mode-switch rescales map their handPoints in place together with
     * mFrame.
     */
    private val existClipList: MutableList<PPRecognizeSelectBean4> = ArrayList()

    //复制按钮
    private val existCopyBitmapDelegate = lazy {
        // The icons are loaded on first use, and their declared type allows null.
        PPImageHelper.getBitmap(R.drawable.icon_copy_normal)
    }

    private val existCopyBitmap: Bitmap? by existCopyBitmapDelegate

    //编辑按钮
    private val existEditBitmapDelegate = lazy {
        PPImageHelper.getBitmap(R.drawable.icon_edit_normal)
    }

    private val existEditBitmap: Bitmap? by existEditBitmapDelegate

    //删除按钮
    private val existDeleteBitmapDelegate = lazy {
        PPImageHelper.getBitmap(R.drawable.icon_delete_normal)
    }

    private val existDeleteBitmap: Bitmap? by existDeleteBitmapDelegate


    var onEditListener: ((itemBean: PPRecognizeSelectBean4, list: ArrayList<Int> ?, callBack: (itemBean: PPRecognizeSelectBean4) -> Unit) -> Unit)? = null


    /**
     * select answer 背景画笔
     */
    private val answerSelectBgPaintDelegate = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#00000000")
            style = Paint.Style.FILL
        }
    }

    private val answerSelectBgPaint: Paint by answerSelectBgPaintDelegate

    /**
     * answer 非选中阴影背景画笔
     */
    private val answerUnSelectBgPaintDelegate = lazy {
        // Same color as COLOR_SHADE; in onDrawImage it fills the window outside every bean's box.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#66000000")
            style = Paint.Style.FILL
        }
    }

    private val answerUnSelectBgPaint: Paint by answerUnSelectBgPaintDelegate

    /**
     * 是否结束复位状态
     */
    var isInitialHoming = false
        private set

    /**
     * 动画是否已经取消
     */
    private var isAnimCanceled = false

    /**
     * Mode requested through iMGMode before initial homing finished. onInitialHoming applies it
     * once and clears it, so only the last such request survives.
     */
    private var futureMode: IMGMode? = null

    /**
     * 阴影画板
     */
    private val mShadeDelegate = lazy { Path().apply { fillType = Path.FillType.WINDING } }
    private val mShade: Path by mShadeDelegate

    /**
     * 阴影画笔
     */
    private val mShadePaintDelegate = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = COLOR_SHADE
            style = Paint.Style.FILL
        }
    }
    private val mShadePaint: Paint by mShadePaintDelegate

    var onCopyListener: ((itemBean: PPRecognizeSelectBean4) -> Unit)? = null

    var onDeleteListener: ((itemBean: PPRecognizeSelectBean4, callBack: (itemBean: PPRecognizeSelectBean4) -> Unit) -> Unit)? = null

    /**
     * 裁剪窗口
     */
    private var mClipWin = IMGClipWindow6()

    /**
     * 裁剪锚点，代表裁剪框从哪个方向开始裁剪，有四个角和哪个边四个边，用一个矩形表示
     *
     *
     * 在设置裁剪方向的时候会赋值，当裁剪结束时会置空（null）
     */
    var mAnchor: IMGClip4.Anchor? = null
        private set

    /**
     * 模式
     */
    private var mMode = IMGMode.NONE

    /**
     * 涂鸦路径列表
     */
    private val mDoodles: MutableList<IMGPath> = ArrayList()

    /**
     * 当前的涂鸦路径列表
     */
    private val mCurDoodles: MutableList<IMGPath> = ArrayList()

    private var maxNumCount: Int = 0

    /**
     * 涂鸦画笔
     */
    private val mPaintDelegate = lazy {
        // Round caps and joins, plus a corner effect whose radius equals the stroke width, soften
        // doodle strokes; onDrawDoodles passes this paint to each IMGPath.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = IMGPath.BASE_DOODLE_WIDTH
            color = Color.RED
            pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }
    private val mPaint by mPaintDelegate

    private val mDeBugPaintDelegate = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
        }
    }

    private val mDeBugPaint by mDeBugPaintDelegate

    /**
     * Returns the placeholder until setBitmap or changeBitmap has stored a real bitmap.
     */
    fun getBitmap(): Bitmap = mImage

    val isClipManual: Boolean
        get() = iMGMode == IMGMode.CLIP_MANUAL

    val isDoodleMode: Boolean
        get() = iMGMode == IMGMode.DOODLE

    val isClipMode: Boolean
        get() = iMGMode == IMGMode.CLIP

    /**
     * Setting the same mode is ignored. Before initial homing the request is only parked in
     * futureMode; otherwise the old mode is left first and the new one entered after.
     */
    var iMGMode: IMGMode
        get() = mMode
        set(mode) {
            if (mMode == mode) return
            if (!isInitialHoming) {
                PPLog.w(TAG, "IMGImage初始化尚未完成时，调用了 setMode($mode)")
                futureMode = mode
                return
            }
            // This still reads the old mode, because mMode is assigned only below. Leaving
            // CLIP_MANUAL therefore backs up the beans and grows the frame back before the switch.
            if (isClipManual) {
                //退出框选编辑模式
                resetClip2Frame()
            }
            mMode = mode
            when (mode) {
                IMGMode.CLIP -> {
                    // Saves the rotation and the crop in bitmap pixels by translating by the
                    // frame's corner and dividing by the scale. With frame corner (40, 690) and
                    // scale 1.08, a clip corner at (148, 798) becomes (100, 100); toBackupClip
                    // applies the inverse steps.
                    mBackupClipRotate = curRotate
                    mBackupClipFrame.set(mClipFrame)
                    val scale = 1 / getScale()
                    matrix.setTranslate(-mFrame.left, -mFrame.top)
                    matrix.postScale(scale, scale)
                    matrix.mapRect(mBackupClipFrame)
                    resetClipWin()
                }
                IMGMode.CLIP_MANUAL -> {
                    // Entering selection mode shrinks the frame inward by the corner stroke width
                    // on each side, and the beans are scaled with it.
                    mClipWin.isClipping = true
                    resetFrameAndClipManualList(
                        IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat(),
                        IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat()
                    )
                    // Runs after the rescale above; the backup takes the rectangles just mapped
                    // and then replaces the list. With an empty backup the current list stays.
                    restoreExistClipManual()
                }
                else -> {
                    // isDoodleMode already sees the new mode here, so entering DOODLE drops any
                    // strokes left uncommitted in mCurDoodles.
                    if (isDoodleMode) mCurDoodles.clear()
                    mClipWin.isClipping = false;//手动编辑完成后不显示刻度框
                }
            }
        }

    /**
     * Each backup copy takes the current rectangle of the live bean with the same onlyId, then the
     * copies replace the live list. Every other field therefore returns to its value at backup
     * time, and a copy with no live match keeps the rectangle it was saved with.
     */
    private fun restoreExistClipManual() {
        //还原所有框选对象
        if (backupExistClipList.isNotEmpty()) {
            backupExistClipList.forEach { bean -> existClipList.firstOrNull { it.onlyId == bean.onlyId }?.let { bean.handPoints.set(it.handPoints) } }
            existClipList.clear()
            existClipList.addAll(backupExistClipList)
            backupExistClipList.clear()
        }
    }

    /**
     * Copies every bean with new RectF objects, so later in-place mapping of the live beans does
     * not alter the backup; imgPoints is passed as the same reference. An empty live list leaves
     * any older backup untouched.
     */
    private fun backupExistClipManual() {
        if (existClipList.isNotEmpty()) {
            //备份所有框选对象
            backupExistClipList.clear()
            for (itemBean in existClipList) {
                backupExistClipList.add(
                    PPRecognizeSelectBean4(
                        itemBean.onlyId,
                        itemBean.imgPoints,
                        RectF(itemBean.handPoints),
                        RectF(itemBean.points),
                        itemBean.selectState,
                        itemBean.number,
                        itemBean.text,
                        itemBean.isSelectStateClick
                    )
                )
            }
        }
    }

    /**
     * Returns false for a null or recycled bitmap. Otherwise the image is swapped and the layout
     * is fitted again through onImageChanged.
     */
    fun setBitmap(bitmap: Bitmap?): Boolean {
        if (bitmap == null || bitmap.isRecycled) return false
        mImage = bitmap
        onImageChanged()
        return true
    }

    /**
     * 更换图片，不触发重新初始化
     */
    fun changeBitmap(bitmap: Bitmap?): Boolean {
        // Unlike setBitmap, this keeps mFrame and every rectangle, so getScale now divides by the
        // new bitmap's width. A 1080-wide frame gives 1.08 for a 1000-pixel bitmap and 0.54 for a
        // 2000-pixel one.
        if (bitmap == null || bitmap.isRecycled) return false
        mImage = bitmap
        return true
    }

    var mCurClipManual: PPRecognizeSelectBean4? = null

    /**
     * Writes the edited box back into the bean whose onlyId matches the current one; nothing
     * changes when no bean matches. Callers run it before switching or reading beans so the last
     * edit is kept.
     */
    fun updateCurClipManual() {
        //更新编辑框选的数据
        existClipList.find { it.onlyId == mCurClipManual?.onlyId }
            ?.apply { handPoints.set(mClipFrame) }
    }


    /**
     * 切换当前编辑的框选区域
     */
    private fun updateCurClipManual(clipItem: PPRecognizeSelectBean4) {
        // Flushes the previous box into its own bean before mCurClipManual changes. In the other
        // order, the old box would be written into the new bean.
        updateCurClipManual()
        mCurClipManual = clipItem
        setSrcClipFrame(clipItem.handPoints)
        Log.d(TAG, "phoenix updateCurClipManual: mCurClipManual=$clipItem")
    }

    /**
     * 加入新的框选区域
     */
    fun addClipManualSrcFrame(clipItem: PPRecognizeSelectBean4) {
        Log.d(TAG, "phoenix addClipManualSrcFrame: 有新的框选区域加入")
        // The item becomes current before it is added to the list, so the flush inside
        // setSrcClipFrame cannot find it yet. mClipFrame is copied from the item's own rectangle
        // anyway.
        updateCurClipManual(clipItem)
        existClipList.add(clipItem)
    }

    /**
     * 手动指定初始的编辑区域
     */
    fun setSrcClipFrame(srcClipRectF: RectF) {
        // Copies the rectangle into mClipFrame and rebuilds the crop window from it at the target
        // rotation. It then clears the window's resetting flag and stores the box into the current
        // bean.
        mClipFrame.set(srcClipRectF)
        resetSrcClipWin()
        mClipWin.isResetting = false
        updateCurClipManual()
        PPLog.d(TAG, "phoenix 手动指定的原始裁剪区域：$srcClipRectF，mFrame = $mFrame")
    }


    fun getExistClipList(): List<PPRecognizeSelectBean4> {
        // Flushes the box under edit first; the returned list is the live one, not a copy.
        updateCurClipManual()
        return existClipList
    }

    fun clearExistClip() {
        Log.d(TAG, "phoenix clearExistClip: ")
        mCurClipManual = null
        existClipList.clear()
        backupExistClipList.clear()
    }

    fun setExist(
        maxNumCount: Int,
        exist: List<PPRecognizeSelectBean4>? = null
    ) {
        this.maxNumCount = maxNumCount
        // Incoming rectangles are in bitmap pixels and are mapped in place to screen coordinates
        // as p times scale plus frame corner. With scale 1.08 and frame corner (0, 690), (100,
        // 100) becomes (108, 798). The caller's beans are changed by this.
        val ma = Matrix()
        ma.setTranslate(mFrame.left, mFrame.top)
        val scale = getScale()
        ma.preScale(scale, scale)
        mapExistMatrix(exist, ma)

        //已经存在的
        if (exist != null) {
            // A null list keeps the beans already held; a non-null one replaces them.
            existClipList.clear()
            existClipList.addAll(exist)
        }

        // With no beans, nothing is put under edit and mClipFrame stays as it was.
        if (existClipList.isEmpty()) return

        //拿到第一个框选区域作为当前编辑区域
        mCurClipManual = existClipList[0]
        setSrcClipFrame(
            existClipList[0].handPoints
        )
    }

    /**
     * Maps each bean's handPoints in place with the given matrix, or with the shared matrix when
     * none is given; a null or empty list does nothing.
     */
    private fun mapExistMatrix(
        exist: List<PPRecognizeSelectBean4>?,
        ma: Matrix?
    ) {
        if (!exist.isNullOrEmpty()) {
            for (rec in exist) {
                if (ma != null) {
                    ma.mapRect(rec.handPoints)
                } else {
                    matrix.mapRect(rec.handPoints)
                }
            }
        }
    }

    //region 涂鸦

    /**
     * 是否有涂鸦
     */
    val isDoodleNotEmpty: Boolean
        get() = mDoodles.isNotEmpty()

    /**
     * 撤销一次涂鸦
     */
    fun undoDoodle() {
        // Drops the latest committed stroke; an empty list is left alone.
        if (mDoodles.isNotEmpty()) {
            mDoodles.removeAt(mDoodles.size - 1)
        }
    }

    val isCurDoodleNotEmpty: Boolean
        get() = mCurDoodles.isNotEmpty()

    fun undoCurDoodle() {
        if (mCurDoodles.isNotEmpty()) {
            mCurDoodles.removeAt(mCurDoodles.size - 1)
        }
    }

    fun cancelCurDoodle() {
        mCurDoodles.clear()
    }

    fun saveCurDoodle() {
        // Commits the current session's strokes in drawing order and starts an empty session.
        mDoodles.addAll(mCurDoodles)
        mCurDoodles.clear()
    }

    //endregion

    //region Clip

    /**
     * 裁剪图片
     */
    fun clip(scrollX: Float, scrollY: Float): IMGHoming {
        // The crop window's frame, offset by the scroll, is rotated back by the current angle
        // around the clip center and becomes the new unrotated mClipFrame. The returned scroll is
        // shifted by how far that center moved, while scale and angle stay as they are.
        val offsetFrame = mClipWin.getOffsetFrame(scrollX, scrollY)

        // 根据 ClipRect 计算 Degree
        matrix.setRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.mapRect(mClipFrame, offsetFrame)

        // 记录裁剪后的参数
        return IMGHoming(
            scrollX + (mClipFrame.centerX() - offsetFrame.centerX()),
            scrollY + (mClipFrame.centerY() - offsetFrame.centerY()),
            getScale(),
            curRotate
        )
    }

    /**
     * 重置到上次裁剪时图片的位置
     */
    fun toBackupClip() {
        // Inverse of the mapping made on entering CLIP: bitmap pixels are scaled and moved to the
        // frame's corner. With scale 1.08 and corner (40, 690), (100, 100) returns to (148, 798).
        // The saved angle becomes the target, and a base fit is requested for the next
        // getEndHoming.
        matrix.setScale(getScale(), getScale())
        matrix.postTranslate(mFrame.left, mFrame.top)
        matrix.mapRect(mClipFrame, mBackupClipFrame)
        targetRotate = mBackupClipRotate
        isRequestToBaseFitting = true
    }

    /**
     * 重置图片剪切位置
     */
    fun resetClip() {
        // Keeps only the whole turns of the current angle; Kotlin's % takes the sign of the
        // dividend. So 450 gives 360, -90 gives 0, and -450 gives -360.
        targetRotate = curRotate - curRotate % 360
        // mFrame returns to its post-homing rectangle, and the crop covers the whole image.
        mFrame.set(mDefFrame)
        mClipFrame.set(mFrame)
        resetClipWin()
    }

    private fun onImageChanged() {
        // Clearing the flag makes onWindowChanged fit the new bitmap from scratch. When no window
        // size is known yet, it returns early and the fit waits for the next onWindowChanged.
        isInitialHoming = false
        onWindowChanged(mWindow.width(), mWindow.height())
        if (isClipMode) {
            resetClipWin()
        }
    }

    /**
     * 获取开始归位的同步信息
     */
    fun getStartHoming(scrollX: Float, scrollY: Float): IMGHoming {
        return IMGHoming(scrollX, scrollY, getScale(), curRotate)
    }

    /**
     * 获取归位结束时的参数信息，多用于动画
     */
    fun getEndHoming(scrollX: Float, scrollY: Float): IMGHoming {
        // Starts from the current scroll and scale with the target angle, then concatenates a
        // correction. In CLIP mode the image is fitted to the crop window's target frame;
        // otherwise the rotated crop is fitted into the window.
        val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
        if (isClipMode) {
            val clipFrame = RectF(mClipWin.targetFrame)
            clipFrame.offset(scrollX, scrollY)
            // While resetting, the whole clip frame, turned to the target angle, must fill the
            // window's target frame.
            if (mClipWin.isResetting) {
                //重置到默认编辑框
                val frameRect = RectF()
                matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                matrix.mapRect(frameRect, mClipFrame)
                homing.rConcat(IMGUtils.fill(clipFrame, frameRect))
            } else {
                val frameRect = RectF()
                // During window homing, the current window frame is turned by the remaining angle.
                // Otherwise the image frame turned to the target angle is used. Either rectangle
                // is passed to fillHomingByScale with the clip center.
                if (mClipWin.isHoming) {
                    //重置坐标参考编辑框
                    matrix.setRotate(
                        targetRotate - curRotate,
                        mClipFrame.centerX(),
                        mClipFrame.centerY()
                    )
                    matrix.mapRect(frameRect, mClipWin.getOffsetFrame(scrollX, scrollY))
                } else {
                    //重置到图片
                    matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
                    matrix.mapRect(frameRect, mFrame)
                }

                homing.rConcat(
                    IMGUtils.fillHomingByScale(
                        clipFrame,
                        frameRect,
                        mClipFrame.centerX(),
                        mClipFrame.centerY()
                    )
                )
            }
        } else {
            val clipFrame = RectF()
            matrix.setRotate(targetRotate, mClipFrame.centerX(), mClipFrame.centerY())
            matrix.mapRect(clipFrame, mClipFrame)

            // The window in content coordinates is the view rectangle moved by the scroll.
            val frameRect = RectF(mWindow)
            frameRect.offset(scrollX, scrollY)

            homing.rConcat(IMGUtils.fitHoming(frameRect, clipFrame, isRequestToBaseFitting))
            // Cleared here, so one toBackupClip request affects a single homing.
            isRequestToBaseFitting = false
        }

        return homing
    }


    /**
     * 重置图片适应当前框选列表
     */
    private fun resetFrameAndClipManualList(dx: Float, dy: Float) {
        val frameWidth = mFrame.width()
        val frameHeight = mFrame.height()

        // 计算出图片没有遮挡住边框时需要缩放的系数
        val testScale = if (dx < 0f || dy < 0f) {
            maxOf((frameWidth - dx - dx) / frameWidth, (frameHeight - dy - dy) / frameHeight)
        } else {
            minOf((frameWidth - dx - dx) / frameWidth, (frameHeight - dy - dy) / frameHeight)
        }
        val tempM = Matrix()
        tempM.setScale(testScale, testScale, mFrame.centerX(), mFrame.centerY())
        tempM.mapRect(mFrame)
        PPLog.i(
            TAG,
            "resetFrameAndClipManualList() >> $mFrame，$tempM"
        )
        // The beans are scaled by the same matrix, so they stay on the same part of the image.
        mapExistMatrix(existClipList, tempM)
    }

    /**
     * 重置到框选编辑范围
     */
    private fun resetClip2Frame() {
        // Leaves selection editing in this order: flush the box, drop the current bean, back up
        // the beans, grow the frame back by the corner stroke width, then make the clip frame
        // cover the whole image.
        Log.d(TAG, "phoenix resetClip2Frame: ")
        updateCurClipManual()
        mCurClipManual = null
        backupExistClipManual()
        // 重置图片框选列表
        resetFrameAndClipManualList(-IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat(), -IMGClip4.CLIP_CORNER_STROKE_WIDTH.toFloat())
        mClipFrame.set(mFrame)
    }

    private fun resetSrcClipWin() {
        mClipWin.resetSrc(mClipFrame, targetRotate)
    }

    /**
     * 重置到所有框选编辑区域
     */
    private fun resetClipWin() {
        mClipWin.reset(mClipFrame, targetRotate)
    }
    //endregion
    //region 涂鸦，坐标经过Matrix转换，不受滑动，缩放的影响，相互操作对应一致
    /**
     * 添加手绘路径
     */
    fun addPath(path: IMGPath?, sx: Float, sy: Float) {
        if (path == null) return

        // Moves a stroke from view coordinates into bitmap pixels: add the scroll, undo the canvas
        // rotation about the clip center, subtract the frame corner, then divide by the scale.
        // With no scroll or rotation, frame corner (0, 690) and scale 1.08, a point at (108, 798)
        // lands at (100, 100). The path is transformed in place, but only DOODLE paths are kept.
        val scale = 1.0f / getScale()
        matrix.setTranslate(sx, sy)
        matrix.postRotate(-curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        matrix.postTranslate(-mFrame.left, -mFrame.top)
        matrix.postScale(scale, scale)
        path.transform(matrix)

        val mode = path.mode
        when (mode) {
            IMGMode.DOODLE -> {
                mCurDoodles.add(path)
            }
            else -> {}
        }
    }
    //endregion


    /**
     * 编辑窗口发生变化
     */
    fun onWindowChanged(width: Float, height: Float) {
        // A zero width or height is ignored, so a view that is not yet laid out changes nothing.
        if (width == 0f || height == 0f) return
        mWindow.set(0f, 0f, width, height)
        if (!isInitialHoming) {
            onInitialHoming(width, height)
        } else {
            // After the first fit, a resize only recenters: every rectangle moves by the offset
            // between the window center and the clip center, and the scale is kept.
            matrix.setTranslate(
                mWindow.centerX() - mClipFrame.centerX(),
                mWindow.centerY() - mClipFrame.centerY()
            )
            matrix.mapRect(mFrame)
            matrix.mapRect(mClipFrame)
            matrix.mapRect(mDefFrame)
            mapExistMatrix(existClipList, matrix)
        }
        mClipWin.setClipWinSize(width, height)
    }

    private fun onInitialHoming(
        width: Float,
        height: Float
    ) {
        Log.d(TAG, "onInitialHoming: ")
        // Starts from the bitmap at its own pixel size at the origin, upright, with the crop
        // covering it.
        mFrame.set(
            0f,
            0f,
            mImage.width.toFloat(),
            mImage.height.toFloat()
        )
        curRotate = 0f
        targetRotate = 0f
        mClipFrame.set(mFrame)
        mClipWin.setClipWinSize(width, height)

        // A zero-sized bitmap stops here with isInitialHoming still false, so a parked mode keeps
        // waiting.
        if (mClipFrame.isEmpty) {
            return
        }

        toBaseHoming()

        isInitialHoming = true
        // The parked mode is applied only after the flag is set; before that, the setter would
        // park it again.
        futureMode?.also {
            PPLog.w(TAG, "IMGImage初始化完成后，重新调用 setMode($it)")
            futureMode = null
            iMGMode = it
        }
        onInitialHomingDone()
    }

    /**
     * 归位到适当的位置，这个方法主要是处理框选区域
     */
    private fun toBaseHoming() {
        if (mFrame.isEmpty) return

        // 计算出图片能够完整显示在窗口中的缩放系数
        val testScale = mWindow.width() / mFrame.width()
        val taScale = mWindow.height() / mFrame.height()
        defScale = minOf(testScale, taScale)

        PPLog.i(
            TAG,
            "toBaseHoming() 默认缩放比：" + defScale + "；宽度缩放比：" + testScale
                    + "；高度缩放比：" + taScale
        )

        maxScale = defScale * 6

        // 将图片规划在中心位置
        PPLog.i(TAG, "toBaseHoming() init >> $matrix")
        matrix.setScale(defScale, defScale, mFrame.centerX(), mFrame.centerY())
        PPLog.i(TAG, "toBaseHoming() setScale >> $matrix")
        val dx = mWindow.centerX() - mFrame.centerX()
        val dy = mWindow.centerY() - mFrame.centerY()
        matrix.postTranslate(dx, dy)
        PPLog.i(TAG, "toBaseHoming() postTranslate($dx,$dy) >> $matrix")
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        // Saved as the target that resetClip returns to.
        mDefFrame.set(mFrame)
    }

    /**
     * 重置框选信息
     */
    fun reset2ClipManual() {
        // Clears the geometry, crop window, mode and rotation in place, but keeps the doodles and
        // both bean lists. The next onWindowChanged fits the image again because isInitialHoming
        // is false.
        Log.d(TAG, "phoenix reset2ClipManual: ")
        //重置框选之前的全部状态
        mFrame.setEmpty()
        mDefFrame.setEmpty()
        mClipFrame.setEmpty()
        mTempClipFrame.setEmpty()
        mBackupClipFrame.setEmpty()
        mWindow.setEmpty()
        matrix.reset()
        mShade.reset()
        mClipWin = IMGClipWindow6()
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
        // Like reset2ClipManual, but swaps in new rectangle and matrix objects and also drops
        // every doodle. A caller still holding the old mFrame or mClipFrame object keeps seeing
        // the old values. The bean lists are kept.
        Log.d(TAG, "phoenix resetDef: ")
        //重置所有的状态
        mFrame = RectF()
        mDefFrame = RectF()
        mClipFrame = RectF()
        mTempClipFrame = RectF()
        mBackupClipFrame = RectF()
        mWindow = RectF()
        matrix = Matrix()
        mShade.reset()
        mClipWin = IMGClipWindow6()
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

    //region 绘制
    /**
     * 绘制图片
     *
     * @param canvas 画布
     */
    fun onDrawImage(canvas: Canvas, drawClipManual: Boolean = true) {
        Log.d(
            TAG,
            "phoenix onDrawImage: 开始绘制所有的框选区域 当前正在编辑的框选区域 id=${mCurClipManual?.onlyId} drawClipManual=$drawClipManual"
        )
        //裁剪化矩形
        canvas.rotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        canvas.clipRect(if (mClipWin.isClipping) mFrame else mClipFrame)

        if (!mImage.isRecycled) {
            canvas.drawBitmap(mImage, null, mFrame, null)
        }

        if (drawClipManual && existClipList.isNotEmpty()) {
            Log.d(TAG, "onDrawImage: existClipList.size=${existClipList.size}")
            //整个窗口绘制非选中阴影，框选区域除外
            val shade = Path()
            shade.addRect(mWindow, Path.Direction.CW)
            existClipList.forEach {
                shade.op(Path().apply { addRect(it.handPoints, Path.Direction.CW) }, Path.Op.DIFFERENCE)
            }
            canvas.drawPath(shade, answerUnSelectBgPaint)
            existClipList.forEach {
                drawNumAndAnswer(canvas, false, it)
            }
        }
    }

    private fun drawNumAndAnswer(
        canvas: Canvas,
        isEditing: Boolean,
        clipItem: PPRecognizeSelectBean4?
    ) {
        clipItem ?: return
        val handPoints: RectF = clipItem.handPoints

        // 框选区域与窗口的交集绘制选中背景
        val intersection = RectF(handPoints)
        // Fills only the part of the box that lies inside the window.
        intersection.intersect(mWindow)
        if (!intersection.isEmpty) {
            canvas.drawRect(intersection, answerSelectBgPaint)
        }
    }

    private fun onDrawNumberText(
        canvas: Canvas,
        indexArea: RectF,
        numberText: String,
        numTextPaint: Paint
    ) {
        // Centers the glyphs vertically. Text bounds are relative to the baseline, so with top -20
        // and bottom 4 the baseline goes to centerY + 12 - 4 = centerY + 8, placing the glyphs
        // from centerY - 12 to centerY + 12.
        val topX = indexArea.centerX()
        val topY = indexArea.centerY()

        val textBound = Rect()
        numTextPaint.getTextBounds(numberText, 0, numberText.length, textBound)
        canvas.drawText(
            numberText,
            topX,
            topY + (textBound.height() / 2f) - textBound.bottom,
            numTextPaint
        )
    }

    private fun onDrawAnswerText(
        canvas: Canvas,
        rectF: RectF,
        text: String,
        answerTextPaint: Paint
    ) {
        // 计算文字基准点顶部xy
        val topX = rectF.centerX()
        val topY = rectF.centerY()

        // 分成多行绘制结果
        val maxWidth = rectF.width() - NUM_AREA_WIDTH_SIZE - EXIST_PAINT_SIZE

        val lines = ArrayList<String>()
        val words = text.split("\\s+".toRegex())
        var line = ""

        for (i in words.indices) {
            var word = words[i]
            if (answerTextPaint.measureText(word) <= maxWidth) {

                val pending = if (line.isEmpty()) word else line + " " + word

                if (answerTextPaint.measureText(pending) <= maxWidth) {
                    line = pending

                } else {
                    //存入-换至下一行
                    if (line.isNotEmpty()) {
                        lines.add(line)
                    }
                    line = word
                }

            } else {
                //单词超出一行宽度，先存入已有的行
                if (line.isNotEmpty()) {
                    lines.add(line)
                    line = ""
                }
                //按字符拆分单词
                var wLine = ""
                for (c in word) {
                    val nextW = wLine + c
                    if (answerTextPaint.measureText(nextW) <= maxWidth) {
                        wLine = nextW

                    } else {
                        //存入-换至下一行
                        if (wLine.isNotEmpty()) {
                            lines.add(wLine)

                        }
                        wLine = c.toString()
                    }
                }
                // 如果wline存在剩余文本， 则转换为line
                if (wLine.isNotEmpty()) {
                    line = wLine
                }
            }
        }

        // 如果line存在剩余文本则存入
        if (line.isNotEmpty()) {
            lines.add(line)
        }
        // 绘制每行文本
        val lineHeight = answerTextPaint.fontMetrics.bottom - answerTextPaint.fontMetrics.top
        // Centers the block of lines. fontMetrics.top is negative, so subtracting it moves from
        // the block's top to the first baseline. Three lines of height 20 with top -16 start at
        // centerY - 30 + 16 = centerY - 14.
        val startY =
            topY - (lines.size * lineHeight) / 2 - answerTextPaint.fontMetrics.top

        lines.forEachIndexed { index, lineStr ->
            canvas.drawText(
                lineStr,
                rectF.left + NUM_AREA_WIDTH_SIZE,
                startY + index * lineHeight,
                answerTextPaint
            )
        }
    }

    /**
     * 绘制画笔数据
     */
    fun onDrawDoodles(canvas: Canvas) {
        canvas.save()

        // Paths hold bitmap pixels, so translating to the frame corner and scaling by getScale
        // places them on the image. Committed strokes are drawn first and the current session on
        // top; save and restore keep the transform local.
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

    /**
     * 绘制阴影
     */

    fun onDrawShade(canvas: Canvas) {
        // The outer rectangle, widened by 2 on each side, is wound clockwise and the crop
        // counter-clockwise. Under the path's WINDING fill the two cancel inside the crop, which
        // leaves a hole.
        mShade.reset()
        mShade.addRect(mFrame.left - 2, mFrame.top - 2, mFrame.right + 2, mFrame.bottom + 2, Path.Direction.CW)
        mShade.addRect(mClipFrame, Path.Direction.CCW)
        canvas.drawPath(mShade, mShadePaint)
    }

    /**
     * 绘制裁剪所需的特效
     */
    fun onDrawClip(canvas: Canvas) {
        mClipWin.onDraw(canvas)
    }
    //endregion

    //region 手动框选 手势操作
    /**
     * 在手动编辑模式时接收到了手指触摸屏幕的信息
     *
     * @param x X坐标
     * @param y Y坐标
     */
    fun onClipManualTouchDown(x: Float, y: Float): Boolean {

        Log.d(
            TAG,
            "phoenix onClipManualTouchDown 表示响应编辑框触摸事件 down: x=$x, y=$y",
        )
        // Marks the image as moving even outside CLIP_MANUAL.
        isSteady = false
        if (isClipManual) {
            var touchedItem: PPRecognizeSelectBean4? = null
            // In recognize mode, only beans flagged isNewAdd can be hit.
            val filterExistClipList =
                if (isRecognizeManual) existClipList.filter { it.isNewAdd } else existClipList
            Log.d(
                TAG,
                "phoenix onClipManualTouchDown: filterExistClipList.size=${filterExistClipList.size}"
            )
            //优先根据现有的框选区域进行选中判断，从最顶部开始
            for (lastIndex in filterExistClipList.lastIndex downTo 0) {
                val itemBean = filterExistClipList[lastIndex]
                val handPoints = itemBean.handPoints
                val selected = handPoints.contains(x, y)
                itemBean.isSelectStateClick = selected

                //已选中点击进入编辑模式
                if (!selected) continue

                Log.d(
                    TAG,
                    "phoenix onClipManualTouchDown: index=$lastIndex,id=${itemBean.onlyId} 选中框选框。需要变成编辑框，不绘制此框选框"
                )

                mCurClipManual = itemBean
                mClipWin.resetSrc(handPoints, targetRotate)

                touchedItem = itemBean
                break
            }
            //已有框选区域的情况下
            if (filterExistClipList.isNotEmpty()) {
                //没有当前编辑区域且未点击到框选区域时，使用空的编辑框
                if (mCurClipManual == null && touchedItem == null) {
                    mClipWin.resetSrc(RectF(), targetRotate)
                }
                //点击到框选区域时整体移动，否则根据触摸点获取锚点
                mAnchor = if (touchedItem != null) {
                    IMGClip4.Anchor.L_T_R_B
                } else {
                    mClipWin.getAnchor(x, y)
                }
            }
            mTouchClickManualItem = touchedItem
        }
        Log.d(
            TAG,
            "phoenix onClipManualTouchDown: mAnchor=$mAnchor"
        )
        // When there are no candidate beans, mAnchor is not set here and keeps its previous value.
        return mAnchor != null
    }

    /**
     * 在手动编辑模式时接收到了手指触摸屏幕的信息 外面的点击事件
     */
    fun onOutSideEditAreaClick(x: Float, y: Float) {
        for (lastIndex in existClipList.lastIndex downTo 0) {
            val itemBean = existClipList[lastIndex]
            val mInvert = Matrix()
            matrix.invert(mInvert)
            val dst = floatArrayOf(x, y)
            mInvert.mapPoints(dst)
        }
    }

    /**
     * 在手动编辑模式时接收到了手指滑动屏幕的信息
     *
     * @param dx X轴偏移量
     * @param dy Y轴偏移量
     */
    fun onClipManualTouchMove(dx: Float, dy: Float) {
        val anchor = mAnchor
        if (anchor != null) {
            // The window moves or resizes the box from the anchor given mFrame, and
            // setSrcClipFrame stores the result into the current bean.
            val newClip = mClipWin.onScroll(mFrame, anchor, 0f, dx, dy)
            setSrcClipFrame(newClip)
        }
    }

    /**
     * The bean hit on the last manual touch down; it is read and cleared on touch up.
     */
    private var mTouchClickManualItem: PPRecognizeSelectBean4? = null

    var isRecognizeManual = false

    /**
     * 在手动编辑模式时手指抬起屏幕的信息
     */
    fun onClipManualTouchUp(
        sx: Float,
        sy: Float,
        ex: Float,
        ey: Float
    ): Boolean {
        var result = true
        isSteady = true
        val dx = abs(ex - sx)
        val dy = abs(ey - sy)
        // Movement under 10 on both axes counts as a click. From (100, 100) to (105, 112), dy is
        // 12, so it is a drag and the method returns false.
        val isClick = dx < 10 && dy < 10
        Log.d(
            TAG,
            "onClipManualTouchUp: isClick=$isClick dx=$dx dy=$dy mAnchor=$mAnchor mTouchClickManualItem=$mTouchClickManualItem"
        )

        // Ending an anchored gesture only clears the anchor and returns true.
        if (mAnchor != null) {
            mAnchor = null
            Log.d(TAG, "phoenix onClipManualTouchUp: 编辑当前框选区域 mAnchor = null")
        } else {
            mTouchClickManualItem?.run {
                if (isClick) {
                    // A click on a flagged bean toggles its selection; otherwise a bean with
                    // selectState 1 becomes the one under edit.
                    if (isSelectStateClick) {
                        Log.d(TAG, "phoenix onClipManualTouchUp: 点击框选区域的选中按钮")
                        updateExistState(this)
                    } else if (selectState == 1) {
                        Log.d(
                            TAG,
                            "phoenix onClipManualTouchUp: 代表选中了新的框选区域进行编辑，只有已选中的框选区域才能进行编辑"
                        )
                        //这种情况下，说明点击到了之前的编辑框，需要重新获取handPoints
                        updateCurClipManual(this)
                    }
                } else {
                    //拖动
                    result = false
                }
                mTouchClickManualItem = null
            } ?: run {
                result = false
            }
        }
        return result
    }

    /**
     * 获取选择的最大number
     */
    private fun getMaxSelectNumber(): Int {
        // Returns -1 with no beans, and 0 when none has selectState 1 or every such number is
        // null. Otherwise it returns the highest number, with null counted as 0.
        if (existClipList.isEmpty()) return -1
        return existClipList.filter {
            it.selectState == 1
        }.maxOfOrNull {
            it.number ?: 0
        } ?: 0
    }

    /**
     * 更新已存在的clip状态
     */
    private fun updateExistState(
        item: PPRecognizeSelectBean4
    ) {
        // Turns 1 into 0 and any other value into 1, and clears the click flag.
        item.selectState = if (item.selectState == 1) 0 else 1
        item.isSelectStateClick = false

        if (existClipList.isEmpty()) return

        val selectedList = existClipList.filter {
            it.selectState == 1
        }.sortedBy {
            it.number
        }
    }

    //endregion

    fun onTouchDown(x: Float, y: Float) {
        isSteady = false
        // Only CLIP mode picks an anchor, from the crop window.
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

    /**
     * 执行裁剪归位
     */
    fun onClipHoming(): Boolean {
        return mClipWin.homing()
    }

    fun onScroll(
        scrollX: Float,
        scrollY: Float,
        dx: Float,
        dy: Float
    ): IMGHoming? {
        // Returns null outside CLIP mode or with no anchor. A drag that test rejects returns
        // IMGHoming(true) and leaves the window unchanged.
        if (isClipMode) {
            if (mAnchor == null) {
                return null
            }

            val testClipFrame = test(mAnchor!!, scrollX, scrollY, dx, dy) ?: return IMGHoming(true)
            // The accepted frame is applied. The homing then fills the window frame with the image
            // rotated to the current angle, centered on the image's own center.
            mClipWin.applyFrame(testClipFrame)

            val testFrame = RectF()
            matrix.setRotate(curRotate, mClipFrame.centerX(), mClipFrame.centerY())
            matrix.mapRect(testFrame, mFrame)
            val clipWinFrame = mClipWin.getOffsetFrame(scrollX, scrollY)
            val homing = IMGHoming(scrollX, scrollY, getScale(), targetRotate)
            homing.rConcat(
                IMGUtils.fillHomingByScale(
                    clipWinFrame,
                    testFrame,
                    testFrame.centerX(),
                    testFrame.centerY()
                )
            )
            return homing
        }
        return null
    }

    fun test(
        anchor: IMGClip4.Anchor,
        scrollX: Float,
        scrollY: Float,
        dx: Float,
        dy: Float
    ): RectF? {
        // Asks the window for the dragged frame and for where its homing would end, then estimates
        // the extra scale needed to fill it. If the current scale plus that estimate exceeds
        // maxScale, the drag is refused with null.
        val testScale = getScale()
        val testClipFrame = mClipWin.onScroll(anchor, dx, dy)
        val testClipHomedFrame = mClipWin.testHoming(RectF(testClipFrame))
        val testFrame = RectF()
        testM.setRotate(targetRotate - curRotate, mClipFrame.centerX(), mClipFrame.centerY())
        val clipWinFrame = RectF(testClipFrame)
        clipWinFrame.offset(scrollX, scrollY)
        testM.mapRect(testFrame, clipWinFrame)
        val testHoming = IMGUtils.fillHomingScale(
            testClipHomedFrame,
            clipWinFrame,
            mClipFrame.centerX(), mClipFrame.centerY()
        )
        if (testScale + testHoming > maxScale) {
            PPLog.e(TAG, "onScroll: 超出最大显示 testScale：$testHoming")
            return null
        }

        return testClipFrame
    }

    var rotate: Float
        get() = curRotate
        set(value) {
            // Sets the shown angle directly; targetRotate is left unchanged.
            curRotate = value
        }

    fun doRotate(rotate: Int) {
        // Rounds the current plus requested angle to the nearest quarter turn: 10 plus 90 gives
        // 100 / 90 ≈ 1.11, which rounds to 1, so the target is 90. Only the target changes here.
        targetRotate = (((curRotate + rotate) / 90f).roundToInt() * 90).toFloat()
        resetClipWin()
    }

    /**
     * 调整旋转角度而不进行异步执行
     *
     * @param rotate 旋转角度
     */
    fun rotateNo(rotate: Int) {
        // Snaps the angle to a quarter turn at once, with no animation. roundToInt rounds ties
        // upward, so 135 gives 180 and -135 gives -90.
        curRotate = ((rotate / 90f).roundToInt() * 90).toFloat()
        targetRotate = curRotate
        resetClipWin()
    }

    fun getScale(): Float {
        // Derived rather than stored: any change to mFrame's width changes the scale, which is why
        // every rescale maps mFrame.
        return mFrame.width() / mImage.width
    }

    fun setScale(scale: Float) {
        setScale(scale, mClipFrame.centerX(), mClipFrame.centerY())
    }

    /**
     * 以指定焦点缩放到目标比例
     */
    fun setScale(scale: Float, focusX: Float, focusY: Float) {
        // Converts the absolute target into a factor: reaching 2.16 from 1.08 passes 2 to onScale.
        onScale(scale / getScale(), focusX, focusY)
    }

    @Volatile
    private var mIsScaling = false

    /**
     * 当缩放开始时
     */
    fun onScaleBegin() {
        mIsScaling = true
    }

    fun onScale(
        scaleFactor: Float,
        focusX: Float,
        focusY: Float
    ) {
        // A factor of exactly 1 does nothing. Otherwise the frame, crop and beans scale together
        // about the focus, so a 1080-wide frame scaled by 2 becomes 2160 wide and getScale
        // doubles.
        if (scaleFactor == 1.0f) return

        // 在图片矩阵上乘以缩放系数，达到缩放的效果
        matrix.setScale(scaleFactor, scaleFactor, focusX, focusY)
        matrix.mapRect(mFrame)
        matrix.mapRect(mClipFrame)
        mapExistMatrix(existClipList, matrix)
    }

    /**
     * 当缩放结束时
     */
    fun onScaleEnd() {
        mIsScaling = false
    }

    fun onHomingStart(isRotate: Boolean) {
        // A new animation clears the cancel flag, which onHomingEnd reads.
        isAnimCanceled = false
    }

    fun onHoming(fraction: Float) {
        mClipWin.homing(fraction)
    }

    fun onHomingEnd(
        scrollX: Float,
        scrollY: Float,
        isRotate: Boolean
    ): Boolean {
        // Only CLIP mode reports a result, true when no cancel arrived since onHomingStart. The
        // window then leaves the homing and resetting states and returns to clipping.
        if (isClipMode) {
            val flag = !isAnimCanceled
            mClipWin.isHoming = false
            mClipWin.isClipping = true
            mClipWin.isResetting = false
            return flag
        }
        return false
    }

    fun onHomingCancel(isRotate: Boolean) {
        isAnimCanceled = true
        PPLog.d(TAG, "Homing cancel")
    }

    fun resetExistClipList() {
        // Ends a session: no bean counts as newly added, the edited box is flushed, and nothing is
        // current or anchored. The window is marked resetting, so the next getEndHoming in CLIP
        // mode takes the reset branch.
        existClipList.forEach {
            it.isNewAdd = false
        }
        mTouchClickManualItem = null
        updateCurClipManual()
        mCurClipManual = null
        mAnchor = null
        mClipWin.isResetting = true
    }
}
