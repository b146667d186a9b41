/*
 * An image-editing FrameLayout that shows a bitmap through IMGImage6 and turns touches into
 * panning, pinch zoom, doodle strokes, crop edits, and hand-drawn or recognized selection boxes.
 * onTouch routes each event to the manual-box handlers, the scale and gesture detectors, or the
 * Pen. After a finger lifts, a delayed run() and the homing animator settle scroll, scale and
 * rotation through toApplyHoming. Enhance and stroke-erase results are requested through
 * PPImageHelper, kept in cacheBitmap under four keys, and swapped in by invalidateView according
 * to isEnhance and isEraser. Box lists and exported bitmaps come back from view coordinates by
 * undoing the rotation and dividing by the current scale.
 */
package com.xh.photoplus.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout

import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.core.IMGImage5
import com.xh.photoplus.core.IMGImage6
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.core.IMGPath
import com.xh.photoplus.core.IMGViewEnhanceListener
import com.xh.photoplus.core.anim.IMGHomingAnimator
import com.xh.photoplus.core.clip.IMGClip4
import com.xh.photoplus.ext.toast
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.homing.IMGHoming
import com.xh.photoplus.log.PPLog
import com.xh.view.ToastUtil
import com.xh.xhcore.common.util.DensityUtil

import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class IMGView6 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), Runnable,
    ScaleGestureDetector.OnScaleGestureListener,
    ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener {
    companion object {
        internal val TAG: String = IMGView6::class.java.simpleName
        /**
         * Offset in pixels, applied to both axes when a box is copied, so the copy sits 10 dp to
         * the right of and below the original.
         */
        internal val COPY_AREA_MARGIN_SIZE = DensityUtil.dp2px(10f)
        /**
         * Delay before a press inside an existing box turns into editing. The posted runnable also
         * checks the elapsed time against this value.
         */
        private const val LONG_PRESS_TIME_THRESHOLD: Long = 200L
        /**
         * Keys of cacheBitmap: the source image, its enhanced version, its stroke-erased version,
         * and the version with both applied.
         */
        private const val CACHE_KEY_SRC: String = "cache_key_src"
        private const val CACHE_KEY_ENHANCE: String = "cache_key_enhance"
        private const val CACHE_KEY_ERASER: String = "cache_key_eraser"
        private const val CACHE_KEY_ENHANCE_ERASER: String = "cache_key_enhance_eraser"
    }

    /**
     * Called after each finished doodle stroke has been handed to the image in onPathDone.
     */
    var doodlePathListener: (() -> Unit)? = null

    /**
     * isEnhance 是否为增强模式
     */
    @Volatile
    private var isEnhance: Boolean = false

    /**
     * isEraser 是否为擦除模式
     */
    @Volatile
    private var isEraser: Boolean = false

    /**
     * Holds the bitmap, frames, scale, rotation, doodles and selection boxes. This view feeds it
     * touches and draws through it.
     */
    private val mImage = IMGImage6()
    /**
     * Stroke being drawn by the current finger. It starts in the image's mode and follows every
     * setIMGMode call.
     */
    private val mPen by lazy {
        Pen().apply {
            setMode(mImage.iMGMode)
        }
    }
    /**
     * Bitmaps per processing state under the CACHE_KEY_* keys. setImageBitmap and the request
     * callbacks fill it; a new bitmap or detaching empties it.
     */
    private val cacheBitmap: HashMap<String, Bitmap> = HashMap()

    private val mGDetector by lazy {
        GestureDetector(context, MoveAdapter())
    }
    private val mSGDetector by lazy {
        ScaleGestureDetector(context, this)
    }
    /**
     * The view is both the update listener and the lifecycle listener of this animator, so homing
     * progress lands in onAnimationUpdate and the other Animator callbacks below.
     */
    private val mHomingAnimator by lazy { IMGHomingAnimator(this, this) }

    private val mDoodlePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    }
    private val mClipManualPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = 0x33000000
        }
    }
    private val existRectFBgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 2f
        }
    }

    /**
     * Pointer count of the event being handled. The scale callbacks act only when it is above one.
     */
    private var mPointerCount: Int = 0
    /**
     * Size of the last bitmap that was set, or -1 after reset2Bitmap. onMeasure uses it only when
     * both values are positive.
     */
    private var imageBitmapWidth: Int = -1
    private var imageBitmapHeight: Int = -1
    /**
     * Mode that doClip and cancelClip switch back to. setIMGMode sets it to NONE on every call.
     */
    private var mPreMode: IMGMode = IMGMode.NONE

    /**
     * The running enhance or erase request. While it exists and is not disposed, startEnhance and
     * startEraser refuse new requests.
     */
    private var disposable: Disposable? = null

    /**
     * Source of box ids. Each id is the next integer as a string, so ids are unique within one
     * view.
     */
    private val atomicOnlyId: AtomicInteger by lazy { AtomicInteger() }

    /**
     * Rubber-band rectangle of a box being dragged out in manual mode. It is empty whenever none
     * is shown.
     */
    private val mClipManualRectF: RectF by lazy { RectF() }
    /**
     * Start point (mSx, mSy) and last point (mEx, mEy) of the current manual-box gesture. -1 means
     * no gesture, and a last value of -1 makes the next move delta zero.
     */
    private var mSx = -1f
    private var mSy = -1f
    private var mEx = -1f
    private var mEy = -1f

    // 框选逻辑增加计时判断，如果按下的时间未超过设定的时间，则视为滑动框选和复制
    private var touchDownTime: Long = 0
    /**
     * Where the finger went down. Moving more than 10 px from here in either axis cancels a
     * pending long press.
     */
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    /**
     * Set when the long-press runnable fires, so the touch-up still forwards the edit to the
     * image.
     */
    private var isLongPressing = false
    private var longPressRunnable: Runnable? = null

    /**
     * True while the homing animation runs. During that time, touches, rotations and steadying are
     * ignored or stop the animation.
     */
    private val isHoming: Boolean
        get() = (mHomingAnimator.isRunning)

    /**
     * 设置图片监听接口
     */
    fun setImageListener(
        onCopyListener: (list: PPRecognizeSelectBean4, clearAction: () -> Unit) -> Unit,
        onEditListener: (list: PPRecognizeSelectBean4, pos: ArrayList<Int>, deal: (PPRecognizeSelectBean4) -> Unit) -> Unit,
        onDeleteListener: (list: PPRecognizeSelectBean4, clearAction: (PPRecognizeSelectBean4) -> Unit) -> Unit,
    ) {
        // The copy and edit wrappers clear the rubber band first. Each wrapper hands the caller a
        // callback that applies the result and redraws, so the caller decides when the change
        // takes effect.
        mImage.onCopyListener = { list ->
            mClipManualRectF.setEmpty()
            onCopyListener(list) {
                // 复制出的区域相对原区域错开一段距离
                val rectF = RectF(list.handPoints)
                // Example: if the margin is 30 px, a box at (100, 100, 300, 200) is copied to
                // (130, 130, 330, 230). The copy keeps the number and text and becomes the box
                // being edited.
                rectF.offset(COPY_AREA_MARGIN_SIZE.toFloat(), COPY_AREA_MARGIN_SIZE.toFloat())
                copyClipManualItem(rectF, list.number, list.text)
                postInvalidate()
            }
        }
        // A null position list from the image reaches the caller as an empty list.
        mImage.onEditListener = { list, pos, deal ->
            mClipManualRectF.setEmpty()
            onEditListener(list, pos ?: ArrayList()) { result ->
                deal(result)
                postInvalidate()
            }
        }
        // Delete does not touch the rubber band. It only applies the caller's result through the
        // image's clear action and redraws.
        mImage.onDeleteListener = { list, clearAction ->
            onDeleteListener(list) { result ->
                clearAction(result)
                postInvalidate()
            }
        }
    }

    /**
     * 清空识别区域，仅清空，不做手动框选的区域删除
     */
    fun clearRecognize() {
        mClipManualRectF.setEmpty()
        mImage.clearExistClip()
        postInvalidate()
    }

    /**
     * 设置图片的边框值显示
     */
    fun setRecognizeList(rectF: RectF) {
        clearRecognize()
        // Shows a single box for the given rectangle, with a limit of one. The first RectF
        // argument is left empty.
        mImage.setExist(
            1,
            mutableListOf(
                PPRecognizeSelectBean4(
                    atomicOnlyId.getAndIncrement().toString(),
                    RectF(),
                    rectF
                )
            )
        )
        postInvalidate()
    }

    /**
     * 设置识别框选数据
     * @param maxNumCount 识别数量上限
     * @param list 识别结果
     */
    fun setRecognizeList2(maxNumCount: Int, list: List<AnswerBean>) {
        val isAuto = PhotoPlus.ppConfig()?.isRecognizeAutoSelected ?: false
        clearRecognize() // 先做清空操作，若没有新增操作，则视为没有框选

        val newList = ArrayList<PPRecognizeSelectBean4>()
        for (answerBean in list) {
            // Entries whose bbox is null or does not have exactly four values are skipped. The
            // four values are read as left, top, right, bottom.
            if (answerBean.bbox?.size == 4) {
                val left = answerBean.bbox!![0].toFloat()
                val top = answerBean.bbox!![1].toFloat()
                val right = answerBean.bbox!![2].toFloat()
                val bottom = answerBean.bbox!![3].toFloat()
                // 保证选区不小于最小展示区域
                val handPoints = RectF(
                    left,
                    top,
                    max(
                        left + IMGImage5.NUM_AREA_WIDTH_SIZE * 2,
                        right,
                    ),
                    max(
                        top + IMGImage5.NUM_AREA_HEIGHT_SIZE * 2,
                        bottom,
                    )
                )
                // Example: with left 10 and right 12, right becomes left + 2 ×
                // NUM_AREA_WIDTH_SIZE. A box whose right and bottom already reach past the minimum
                // keeps them.
                newList.add(
                    PPRecognizeSelectBean4(
                        atomicOnlyId.getAndIncrement().toString(),
                        RectF(),
                        RectF(handPoints),
                        RectF(),
                        0,
                        answerBean.num,
                        answerBean.text,
                        false,
                        false,
                    )
                )
            }
        }
        // The caller's maxNumCount is passed through unchanged as the limit for the new list.
        mImage.setExist(
            maxNumCount,
            newList
        )
        postInvalidate()
    }

    /**
     * 新增框选的区域
     */
    private fun addClipManualItem(rectF: RectF) {
        // New boxes are numbered one past the largest current number, with null counted as 0.
        // Numbers 1, 3 and null give 4; an empty list gives 1.
        val number = if (getRecognizeList().isEmpty()) {
            0
        } else {
            getRecognizeList().maxOf {
                it.number ?: 0
            }
        }
        mImage.addClipManualSrcFrame(initPPRecognizeSelectBean4(rectF, number + 1))
    }

    private fun initPPRecognizeSelectBean4(
        rectF: RectF,
        number: Int?,
        text: String? = null
    ): PPRecognizeSelectBean4 {
        // Both rect arguments get their own copy of rectF, so later edits of the box never move
        // the caller's rectangle or each other.
        return PPRecognizeSelectBean4(
            atomicOnlyId.getAndIncrement().toString(),
            RectF(rectF),
            RectF(rectF),
            RectF(),
            1,
            number,
            text,
            false,
            true
        )
    }

    /**
     * 复制需要框选的区域
     */
    internal fun copyClipManualItem(rectF: RectF, number: Int?, text: String? = null) {
        // Unlike addClipManualItem, the copy keeps the number it is given instead of taking the
        // next free one.
        val result = initPPRecognizeSelectBean4(rectF, number, text)
        // 设置编辑目标
        mImage.mCurClipManual = result
        // 赋值给手动框选区域
        mImage.addClipManualSrcFrame(result)
    }

    /**
     * 获取当前所有的框选识别的结果
     */
    fun getRecognizeList(): List<PPRecognizeSelectBean4> {
        return mImage.getExistClipList()
    }

    /**
     * 获取被选中的所有的方框
     */
    fun getRecognizeSelectedList(): List<PPRecognizeSelectBean4> {
        // Keeps only boxes with selectState 1, ordered by number with null numbers first.
        return getRecognizeList().filter {
            it.selectState == 1
        }.sortedBy { it.number }
    }

    /**
     * 获取所有方框: 点选矩形（是否选中）
     */
    fun getRecognizeResultList(): List<Pair<RectF, Boolean>> {
        // 排序
        val pairs = getRecognizeList().sortedBy { it.number }
            .map { Pair(RectF(it.handPoints), it.selectState == 1) }
            .toMutableList()
        // The pairs hold copies of each box, so the mapping below never moves the image's own
        // boxes.
        if (pairs.isEmpty()) return emptyList()

        val scale: Float = 1f / mImage.getScale() // 缩放因子值
        val mFrame = RectF(mImage.mFrame)
        val rotate: Float = mImage.rotate // 旋转的角度值
        val rotateX = mFrame.centerX() // 图片框的中心X值
        val rotateY = mFrame.centerY() // 图片框的中心Y值
        val m = Matrix()

        // Step one rotates the boxes and the frame about the frame centre by the image's rotation,
        // so both end up on the rotated frame's axes.
        m.setRotate(rotate, rotateX, rotateY)
        m.mapRect(mFrame)
        mapMatrixList2(m, pairs)

        // Step two is a translate applied after a pre-scale. Each point is first scaled by
        // 1/getScale() about the rotated frame's top-left, then moved so that corner becomes the
        // origin. Example: at scale 2, an edge 100 px right of that corner ends at x = 50.
        m.setTranslate(-mFrame.left, -mFrame.top)
        m.preScale(scale, scale, mFrame.left, mFrame.top)
        m.mapRect(mFrame)
        mapMatrixList2(m, pairs)

        return pairs
    }

    /**
     * 获取所有方框，使用RecognizeCutBean
     */
    fun getRecognizeResultList2(): List<RecognizeCutBean> {
        // Uses the same two-step mapping as getRecognizeResultList, over every box in number
        // order. The boxes are then zipped back with their mapped rectangles by position.
        val recognizeList = getRecognizeList().sortedBy { it.number }
        if (recognizeList.isEmpty()) return emptyList()

        val pairs = recognizeList.map { Pair(RectF(it.handPoints), true) }

        val scale: Float = 1f / mImage.getScale() // 缩放因子值
        val mFrame = RectF(mImage.mFrame)
        val rotate: Float = mImage.rotate // 旋转的角度值
        val rotateX = mFrame.centerX() // 图片框的中心X值
        val rotateY = mFrame.centerY() // 图片框的中心Y值
        val m = Matrix()

        m.setRotate(rotate, rotateX, rotateY)
        m.mapRect(mFrame)
        mapMatrixList2(m, pairs)

        m.setTranslate(-mFrame.left, -mFrame.top)
        m.preScale(scale, scale, mFrame.left, mFrame.top)
        m.mapRect(mFrame)
        mapMatrixList2(m, pairs)

        // Every pair was built with true, so the filter keeps every box. Each mapped edge is
        // rounded to the nearest integer.
        return recognizeList
            .zip(pairs)
            .filter { it.second.second }
            .map {
                RecognizeCutBean(
                    it.first.number,
                    it.first.text,
                    mutableListOf(
                        it.second.first.left.roundToInt(),
                        it.second.first.top.roundToInt(),
                        it.second.first.right.roundToInt(),
                        it.second.first.bottom.roundToInt()
                    )
                )
            }
    }

    /**
     * 获取被选中的所有方框
     */
    fun getRecognizeSelectedResultList(): List<RectF> {
        // Uses the same mapping, limited to the selected boxes, and returns bare rectangles.
        val rectFList = getRecognizeSelectedList().map { RectF(it.handPoints) }.toMutableList()
        if (rectFList.isEmpty()) return emptyList()

        val scale: Float = 1f / mImage.getScale() // 缩放因子值
        val mFrame = RectF(mImage.mFrame)
        val rotate: Float = mImage.rotate // 旋转的角度值
        val rotateX = mFrame.centerX() // 图片框的中心X值
        val rotateY = mFrame.centerY() // 图片框的中心Y值
        val m = Matrix()

        m.setRotate(rotate, rotateX, rotateY)
        m.mapRect(mFrame)
        mapMatrixList(m, rectFList)

        m.setTranslate(-mFrame.left, -mFrame.top)
        m.preScale(scale, scale, mFrame.left, mFrame.top)
        m.mapRect(mFrame)
        mapMatrixList(m, rectFList)

        return rectFList
    }

    /**
     * Maps each RectF in place. mapRect stores the bounding box of the mapped corners, so a
     * rotation that is not a multiple of 90 degrees enlarges the rectangle.
     */
    private fun mapMatrixList(m: Matrix, list: List<RectF>) {
        if (list.isNotEmpty()) {
            for (rectF in list) {
                m.mapRect(rectF)
            }
        }
    }

    private fun mapMatrixList2(m: Matrix, list: List<Pair<RectF, Boolean>>) {
        if (list.isNotEmpty()) {
            for (rectF in list) {
                m.mapRect(rectF.first)
            }
        }
    }

    /**
     * 增强状态监听
     */
    private var mEnhanceListener: IMGViewEnhanceListener? = null
    fun setEnhanceListener(l: IMGViewEnhanceListener?) {
        mEnhanceListener = l
    }

    /**
     * 模式设置
     */
    fun setIMGMode(mode: IMGMode, doHoming: Boolean = true) {
        // Every call clears mPreMode. Homing runs only when the view is visible and doHoming is
        // true.
        mPreMode = IMGMode.NONE
        mImage.iMGMode = mode
        mPen.setMode(mode)
        if (visibility == View.VISIBLE) {
            if (doHoming) {
                onHoming()
            }
        }
    }

    fun getIMGMode(): IMGMode = (mImage.iMGMode)

    fun getIMGRotate(): Float = mImage.rotate

    /**
     * 设置图片
     */
    fun setImageBitmap(image: Bitmap) {
        // Any running homing animation is stopped before the bitmap is replaced.
        if (isHoming) {
            stopHoming()
        }
        // State is reset only when the image accepts the bitmap. The redraw at the end happens
        // either way.
        if (mImage.setBitmap(image)) {
            //重置状态
            isEnhance = false
            isEraser = false
            scrollTo(0, 0)
            //清空旧引用的
            clearDisposable()
            // The new bitmap becomes the only cache entry, so enhance and erase results of an
            // earlier image are never shown for it.
            clearCache()
            cacheBitmap[CACHE_KEY_SRC] = image

            val width = image.width
            val height = image.height
            // A new layout is requested only when the size changes, because onMeasure depends on
            // these two values.
            if (imageBitmapWidth != width || imageBitmapHeight != height) {
                imageBitmapWidth = width
                imageBitmapHeight = height
                requestLayout()
            }
        }
        invalidate()
    }

    /**
     * 获取主图片
     */
    fun getImageBitmap(): Bitmap? {
        return mImage.getBitmap()
    }

    private fun clearDisposable() {
        cancelEnhance()
    }

    /**
     * 手动触发更新
     *
     * @param isEnhance 增强状态: true=增强，false=原图
     */
    fun updateEnhance(isEnhance: Boolean) {
        // Only stores the flag. invalidateView then either shows a cached bitmap or starts a
        // request.
        this.isEnhance = isEnhance
        //手动触发更新，回调状态，这里只调用刷新，具体看 invalidateView 方法
        invalidateView()
    }


    /**
     * 手动触发更新
     *
     * @param isEraser 擦除状态: true=擦除，false=恢复
     */
    fun updateEraser(isEraser: Boolean) {
        this.isEraser = isEraser
        invalidateView()
    }

    /**
     * 根据增强/擦除状态切换显示的图片，缓存中没有对应图片时发起请求
     */
    private fun invalidateView() {
        // Example: with both flags on and only the enhanced bitmap cached, the enhanced bitmap is
        // erased. startEraser then stores the result under the combined key, because isEnhance was
        // true at its start. If neither single-step result is cached, nothing is requested here.
        if (isEnhance && isEraser) {
            val bitmap = cacheBitmap[CACHE_KEY_ENHANCE_ERASER]
            if (bitmap != null) {
                mImage.changeBitmap(bitmap)
            } else {
                val sourceBitmap = cacheBitmap[CACHE_KEY_ENHANCE]
                if (sourceBitmap != null) {
                    startEraser(sourceBitmap)
                } else {
                    val sourceBitmap2 = cacheBitmap[CACHE_KEY_ERASER]
                    if (sourceBitmap2 != null) {
                        startEnhance(sourceBitmap2)
                    }
                }
            }
        } else if (isEnhance) {
            val bitmap = cacheBitmap[CACHE_KEY_ENHANCE]
            if (bitmap != null) {
                mImage.changeBitmap(bitmap)
            } else {
                val sourceBitmap = cacheBitmap[CACHE_KEY_SRC]
                if (sourceBitmap != null) {
                    startEnhance(sourceBitmap)
                }
            }
        } else if (isEraser) {
            val bitmap = cacheBitmap[CACHE_KEY_ERASER]
            if (bitmap != null) {
                mImage.changeBitmap(bitmap)
            } else {
                val sourceBitmap = cacheBitmap[CACHE_KEY_SRC]
                if (sourceBitmap != null) {
                    startEraser(sourceBitmap)
                }
            }
        } else {
            // With both flags off, the source bitmap is shown. It is null only when nothing has
            // been set since the cache was last cleared.
            val bitmap = cacheBitmap[CACHE_KEY_SRC]
            mImage.changeBitmap(bitmap)
        }

        invalidate()
    }

    private fun cancelEnhance() {
        // Disposing is skipped when the request has already finished or been disposed.
        disposable?.takeIf {
            !it.isDisposed
        }?.dispose()
    }

    /**
     * 增强方法调用
     */
    private fun startEnhance(bitmap: Bitmap) {
        // A live disposable means a request is still running, so this call is dropped.
        if (disposable?.isDisposed == false) {
            return
        }
        // The listener is captured now, so every progress and end event of this request goes to
        // the listener that was set when it started.
        val listener: IMGViewEnhanceListener? = mEnhanceListener
        // Progress is reported on a scale of 100.
        listener?.onStart(100)
        // With isEraser set at the start, invalidateView feeds in the erased bitmap.
        val eraser = isEraser
        // subscribe() has no error consumer. Errors are handled in doOnError and then replaced by
        // Single.never(), so they never reach the subscriber.
        disposable = PPImageHelper.reqEnhanceBitmap(
            bitmap
        ) { progress ->
            listener?.onProgress(progress, 100)
        }.doOnSuccess { resultBitmap: Bitmap? ->
            if (resultBitmap != null) {
                // Only a request fed with the erased bitmap stores its result in the combined
                // slot, even if the eraser was switched while it ran.
                if (eraser) {
                    cacheBitmap[CACHE_KEY_ENHANCE_ERASER] = resultBitmap
                } else {
                    cacheBitmap[CACHE_KEY_ENHANCE] = resultBitmap
                }
                // The result is cached either way, but it is shown only if enhancement is still on
                // when it arrives.
                if (isEnhance) {
                    //如果当前是增强状态，则设置图片
                    mImage.changeBitmap(resultBitmap)
                    postInvalidate()
                }
            }
            // onEnd reports the flags as they are now, not as they were when the request started.
            listener?.onEnd(true, isEnhance, isEraser)
            // Disposing here clears the busy state, so the next startEnhance or startEraser can
            // begin.
            cancelEnhance()
            // An eraser switched while this ran goes on from the cache to the image now asked for.
            if (isEraser != eraser) {
                invalidateView()
            }
        }.doOnError { e ->
            isEnhance = false
            ToastUtil.showShort(context, "增强失败，请稍候再试！")

            e.printStackTrace()

            listener?.onEnd(false, isEnhance, isEraser)
            cancelEnhance()
        }.onErrorResumeNext(Single.never()).subscribe()
    }


    /**
     * 消除笔迹调用
     */
    private fun startEraser(bitmap: Bitmap) {
        // Mirrors startEnhance for the stroke eraser, with the same busy check, listener capture
        // and progress scale of 100.
        if (disposable?.isDisposed == false) {
            return
        }
        val listener: IMGViewEnhanceListener? = mEnhanceListener
        listener?.onStart(100)
        // With isEnhance set at the start, invalidateView feeds in the enhanced bitmap.
        val enhance = isEnhance
        disposable = PPImageHelper.reqWipeStroke(
            bitmap
        ) { progress ->
            listener?.onProgress(progress, 100)
        }.doOnSuccess { resultBitmap ->
            if (resultBitmap != null) {
                // A request fed with the enhanced bitmap stores into the combined slot; any other
                // request stores into the erased-only slot.
                if (enhance) {
                    cacheBitmap[CACHE_KEY_ENHANCE_ERASER] = resultBitmap
                } else {
                    cacheBitmap[CACHE_KEY_ERASER] = resultBitmap
                }
                // The result is shown only if erasing is still on when it arrives.
                if (isEraser) {
                    //如果当前是擦除状态，则设置图片
                    mImage.changeBitmap(resultBitmap)
                    postInvalidate()
                }
            }
            listener?.onEnd(true, isEnhance, isEraser)
            cancelEnhance()
            // Enhancement switched while this ran goes on from the cache to the image now asked for.
            if (isEnhance != enhance) {
                invalidateView()
            }
        }.doOnError {
            // On failure erasing is switched off, so the view stays on its previous image.
            isEraser = false
            ToastUtil.showShort(context, "擦除笔迹失败，请稍候再试！")

            it.printStackTrace()

            listener?.onEnd(false, isEnhance, isEraser)
            cancelEnhance()
        }.onErrorResumeNext(Single.never()).subscribe()
    }

    /**
     * 重置为手动裁剪状态
     */
    fun resetClipManual() {
        // 清除当前获取到的OCR结果
        clearRecognize()
        // 恢复识别框选到完整图片
        mImage.setSrcClipFrame(mImage.mFrame)
    }

    /**
     * 重置裁剪状态，并且跳过图片识别及裁剪步骤
     */
    fun reset2ClipManual() {
        // A running homing animation is cancelled before the reset, with a warning log.
        if (isHoming) {
            PPLog.w(TAG, "reset2ClipManual: isHoming = true！")
            stopHoming()
        }

        scrollTo(0, 0)
        mClipManualRectF.setEmpty()

        mImage.reset2ClipManual()
        // 尺寸可能发生变化，重新适配手动框选的位置
        mImage.onWindowChanged(width.toFloat(), height.toFloat())
        // Enters CLIP_MANUAL without homing, so the scroll stays at the origin that was just set.
        setIMGMode(IMGMode.CLIP_MANUAL, false)
        invalidate()
    }

    /**
     * 重置为默认状态
     */
    fun reset2Bitmap(bitmap: Bitmap) {
        // Clearing the stored size makes setImageBitmap request a new layout even for a same-sized
        // bitmap, as long as the image accepts it.
        imageBitmapWidth = -1
        imageBitmapHeight = -1
        scrollTo(0, 0)

        mImage.resetDef()
        setIMGMode(IMGMode.NONE, false)
        mClipManualRectF.setEmpty()

        setImageBitmap(bitmap)
    }

    /**
     * The default arguments are evaluated on each call from the current scroll offset, so the
     * animation starts from where the view is now.
     */
    private fun onHoming(
        sHoming: IMGHoming? = mImage.getStartHoming(scrollX.toFloat(), scrollY.toFloat()),
        eHoming: IMGHoming? = mImage.getEndHoming(scrollX.toFloat(), scrollY.toFloat()),
    ) {
        invalidate()
        // Cancelling first means a running animation's onAnimationCancel runs before the new one
        // starts.
        stopHoming()
        startHoming(sHoming, eHoming)
    }

    private fun startHoming(sHoming: IMGHoming?, eHoming: IMGHoming?) {
        // If either homing state is null, nothing is animated.
        mHomingAnimator.setHomingValues(sHoming ?: return, eHoming ?: return)
        mHomingAnimator.start()
    }

    private fun stopHoming() {
        mHomingAnimator.cancel()
    }

    /**
     * step 旋转
     */
    @JvmOverloads
    fun doRotate(angle: Int = 90) {
        // Rotations requested during homing are ignored, not queued.
        if (isHoming) {
            return
        }
        mImage.doRotate(angle)
        onHoming()
    }

    /**
     * step 顺时针旋转
     */
    fun doRotateCW() {
        doRotate(90)
    }

    /**
     * step 逆时针旋转
     */
    fun doRotateCCW() {
        doRotate(-90)
    }

    /**
     * 重置裁剪区域
     */
    fun resetClip() {
        mImage.resetClip()
        onHoming()
    }


    /**
     * 执行裁剪
     */
    fun doClip(): Boolean {
        // Clipping is refused until the image reports it is steady. A false result tells the
        // caller that nothing changed.
        if (!mImage.isSteady) {
            return false
        }

        mImage.clip(scrollX.toFloat(), scrollY.toFloat())
        setIMGMode(mPreMode, false)

        return true
    }

    /**
     * 取消裁剪，恢复进入裁剪界面的状态
     */
    fun cancelClip() {
        // Restores the clip that the image backed up, then switches mode the same way doClip does.
        mImage.toBackupClip()
        setIMGMode(mPreMode, false)
    }


    /**
     * 设置画笔颜色
     */
    fun setPenColor(color: Int) {
        mPen.setColor(color)
    }

    /**
     * 是否是涂抹模式
     */
    fun isDoodleMode(): Boolean = (mImage.isDoodleMode)

    /**
     * 涂抹列表是否有元素存在
     */
    fun isDoodleNotEmpty(): Boolean = (mImage.isDoodleNotEmpty)

    /**
     * 当前涂抹列表是否有元素存在
     */
    fun isCurDoodleNotEmpty(): Boolean = (mImage.isCurDoodleNotEmpty)

    /**
     * 撤销当前涂抹
     */
    fun undoCurDoodle() {
        mImage.undoCurDoodle()
        invalidate()
    }

    /**
     * 放弃涂抹
     */
    fun cancelCurDoodle() {
        mImage.cancelCurDoodle()
        invalidate()
    }

    /**
     * 保留涂抹
     */
    fun saveCurDoodle() {
        mImage.saveCurDoodle()
        invalidate()
    }

    /**
     * 清除全部涂抹
     */
    fun undoDoodle() {
        mImage.undoDoodle()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        onDrawImages(canvas)
    }

    /**
     * step 绘制全部图片信息
     */
    private fun onDrawImages(canvas: Canvas, drawClipManual: Boolean = true) {
        Log.d(TAG, "phoenix onDrawImages: drawClipManual=$drawClipManual")
        canvas.save()//save one

        mImage.onDrawImage(canvas, drawClipManual)
        // Exports pass false, which leaves the shade and the manual-clip overlay out of the
        // output.
        if (drawClipManual) {
            // 绘制蒙层
            mImage.onDrawShade(canvas)
        }

        // 绘制手动框选区域
        if (!mClipManualRectF.isEmpty) {
            canvas.drawRect(mClipManualRectF, mClipManualPaint) // 最下层： 绘制框选区域的填充色
            canvas.drawRect(mClipManualRectF, existRectFBgPaint) // 最上面：绘制边框
        }

        val imgMode: IMGMode = getIMGMode()

        mImage.onDrawDoodles(canvas)
        // The stroke in progress is drawn only in DOODLE mode, with a width of BASE_DOODLE_WIDTH
        // times the current scale.
        if (imgMode == IMGMode.DOODLE && !mPen.isEmpty()) {
            mDoodlePaint.color = mPen.color
            mDoodlePaint.strokeWidth = IMGPath.BASE_DOODLE_WIDTH * mImage.getScale()
            canvas.save()//save two

            val mClipFrame: RectF = mImage.mClipFrame
            // The canvas is rotated back by the image rotation about the clip-frame centre and
            // shifted by the scroll offset, so the pen path drawn from raw touch coordinates lands
            // under the finger.
            canvas.rotate(-mImage.rotate, mClipFrame.centerX(), mClipFrame.centerY())
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            canvas.drawPath(mPen.getPath(), mDoodlePaint)
            canvas.restore()//restore two
        }

        canvas.restore()//restore one

        /**
         * Clip的绘制用了save与restore，
         * 所以一定需要在onDrawImage()的save与
         * restore之后
         */
        if (mImage.isClipMode || (drawClipManual && mImage.isClipManual)) {
            // The clip overlay is drawn in clip mode, or in manual-clip mode only when
            // drawClipManual is true. It is shifted by the scroll offset to stay fixed on screen.
            canvas.save()
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            mImage.onDrawClip(canvas)
            canvas.restore()
        }
    }

    /**
     * Renders the view region given by rectF, rotated about its own centre and shrunk by
     * 1/getScale(), into a new ARGB_8888 bitmap. The box being edited is committed and the rubber
     * band emptied first, so neither is lost nor drawn.
     */
    private fun saveBitmapInternal(rectF: RectF): Bitmap {
        /**
         * 把当前编辑的裁剪区域保存到框选区域集合中
         */
        mImage.updateCurClipManual()
        mClipManualRectF.setEmpty()

        val scale: Float = 1f / mImage.getScale()
        val cRectF = RectF(rectF)
        val m = Matrix()

        //旋转
        m.setRotate(mImage.rotate, cRectF.centerX(), cRectF.centerY())
        m.mapRect(cRectF)

        //缩放
        m.setScale(scale, scale, cRectF.left, cRectF.top)
        m.mapRect(cRectF)

        // Example: a 600 × 400 rect at scale 2 with no rotation gives a 300 × 200 bitmap.
        val bitmap: Bitmap = Bitmap
            .createBitmap(
                /* width = */ cRectF.width().roundToInt(),
                /* height = */ cRectF.height().roundToInt(),
                /* config = */ Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(bitmap)

        //平移
        canvas.translate(-cRectF.left, -cRectF.top)
        // Canvas transforms apply to drawing in reverse order. Content is scaled about the rect's
        // corner first, then moved so that corner lands at the bitmap origin.
        canvas.scale(scale, scale, cRectF.left, cRectF.top)
        PPLog.d(TAG, cRectF.toString())
        // Passing false keeps the shade and the manual frame out of the saved image.
        onDrawImages(canvas, false)

        return bitmap
    }

    /**
     * 仅保存裁剪框区域保存的范围（裁剪框内可见的内容）
     */
    fun saveClipManualBitmap() = saveBitmapInternal(mImage.mFrame)

    /**
     * 保存裁剪区域图片，以截取的图片坐标轴开始
     */
    fun saveBitmap() = saveBitmapInternal(mImage.mClipFrame)

    /**
     * 返回当前编辑图片的原始图片框选的坐标及内容
     */
    fun saveBmpData(): RectF {
        // Computes the clip frame's offset from the image frame after both are rotated about the
        // clip centre and scaled by 1/getScale(). Example: a clip 40 px right of the frame at
        // scale 2 gives x = 20.
        val scale: Float = 1f / mImage.getScale()
        val cRectF = RectF(mImage.mClipFrame)
        val mFrame = RectF(mImage.mFrame)
        val m = Matrix()

        //旋转
        m.setRotate(mImage.rotate, cRectF.centerX(), cRectF.centerY())
        m.mapRect(cRectF)
        m.mapRect(mFrame)

        //缩放
        m.setScale(scale, scale, cRectF.left, cRectF.top)
        m.mapRect(cRectF)
        m.mapRect(mFrame)

        val bitmap: Bitmap = Bitmap
            .createBitmap(
                /* width = */ cRectF.width().roundToInt(),
                /* height = */ cRectF.height().roundToInt(),
                /* config = */ Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(bitmap)

        //平移
        canvas.translate(-cRectF.left, -cRectF.top)
        canvas.scale(scale, scale, cRectF.left, cRectF.top)

        val x = cRectF.left - mFrame.left
        val y = cRectF.top - mFrame.top
        // The returned width and height are the bitmap's, which is the mapped clip size rounded to
        // whole pixels.
        return RectF(x, y, x + canvas.width, y + canvas.height)
    }


    /**
     * When both axes are AT_MOST and a bitmap size is known, the view wraps the bitmap, capped by
     * the offered size, plus padding. Example: a 4000 × 3000 bitmap offered 1080 × 1920 measures
     * 1080 × 1920 before padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sModeW = MeasureSpec.getMode(widthMeasureSpec)
        val sModeH = MeasureSpec.getMode(heightMeasureSpec)
        if (sModeW == MeasureSpec.AT_MOST && sModeH == MeasureSpec.AT_MOST
            && imageBitmapWidth > 0 && imageBitmapHeight > 0
        ) {
            val sWidth = MeasureSpec.getSize(widthMeasureSpec)
            val sHeight = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(
                min(imageBitmapWidth, sWidth) + paddingLeft + paddingRight,
                min(imageBitmapHeight, sHeight) + paddingTop + paddingBottom
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The image learns the view size while it has not finished its first homing, and again
     * whenever the layout changes.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        /**
         * 以下情况调用onWindowChanged()方法：
         * 1、IMGImage未初始化完成
         * 2、界面布局有变化时
         */
        if (!mImage.isInitialHoming || changed) {
            Log.d(TAG, "phoenix0000 onLayout: IMGImage未初始化完成，或者布局有变化时，调用onWindowChanged()方法")
            mImage.onWindowChanged((right - left).toFloat(), (bottom - top).toFloat())
        }
    }

    /**
     * Only ACTION_DOWN is checked here. Once this view intercepts, the rest of the gesture goes to
     * onTouchEvent.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onInterceptTouch(ev) || super.onInterceptTouchEvent(ev)
            }
            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
    }

    /**
     * A touch during homing stops the animation and is taken. In clip mode every touch is taken,
     * so children never receive it.
     */
    fun onInterceptTouch(event: MotionEvent?): Boolean {
        return when {
            isHoming -> {
                stopHoming()
                true
            }
            mImage.isClipMode -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Every finger lift schedules run() after 1200 ms, and a new touch-down cancels it, so the
     * image settles only after the user pauses.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                postDelayed(this, 1200)
            }
            MotionEvent.ACTION_DOWN -> {
                removeCallbacks(this)
            }
        }
        return onTouch(event)
    }

    /**
     * Handles every manual-box event itself, always returns true, and redraws after each event. Up
     * and cancel first run a final move with the last point.
     */
    private fun onClipManualTouchEvent(event: MotionEvent): Boolean {
        Log.d(
            TAG,
            "phoenix onClipManualTouchEvent: 手动框选触摸事件 event.actionMasked=${event.actionMasked} event.pointerCount=${event.pointerCount}"
        )
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onClipManualTouchDown(x, y) // 这个方法判断了是否是编辑区域的编辑
            MotionEvent.ACTION_MOVE -> onClipManualTouchMove(x, y)
            MotionEvent.ACTION_UP -> {
                onClipManualTouchMove(x, y)
                onClipManualTouchUp(x, y)
            }
            MotionEvent.ACTION_CANCEL -> {
                onClipManualTouchMove(x, y)
                onClipManualTouchUp(x, y)
            }
        }
        invalidate()
        return true
    }

    /**
     * With an anchor set, the image moves the grabbed box by the delta since the previous event.
     * Otherwise, in manual recognize mode, the rubber band follows the finger.
     */
    private fun onClipManualTouchMove(x: Float, y: Float) {
        if (!isLongPressing && hasMovedBeyondThreshold(x, y)) {
            removeLongPressCallback()
        }

        if (mImage.mAnchor != null) {
            Log.d(TAG, "phoenix onClipManualTouchEvent: 对框选区域进行编辑")
            val dx = x - (if (mEx == -1f) x else mEx)
            val dy = y - (if (mEy == -1f) y else mEy)
            mImage.onClipManualTouchMove(dx, dy)
        } else if (mImage.isRecognizeManual) { // 需要再一次判断是否为手动框选
            // 提供给手动框选方法
            Log.d(TAG, "phoenix onClipManualTouchEvent: 新增手动框选区域")
            updateClipManualRectF(x, y)
        }

        mEx = x
        mEy = y
    }

    /**
     * Records the start point, last point and time of the press, and clears any long press left
     * from an earlier gesture.
     */
    private fun onClipManualTouchDown(x: Float, y: Float) {
        mSx = x
        mSy = y
        mEx = x
        mEy = y
        // 记录手指按下的时间
        touchDownTime = System.currentTimeMillis()
        touchDownX = x
        touchDownY = y
        // 标记是否为长按状态
        isLongPressing = false

        // 移除任何现有的长按回调
        removeLongPressCallback()

        // 检查是否点击在框选区域内部，决定立即进入编辑还是等待长按
        val isInsideClipArea = checkIfInsideClipArea(x, y)

        // 如果点击在框选区域内部，等待长按后再进入编辑
        if (mImage.mCurClipManual == null && isInsideClipArea) {
            // The press is held back only when no box is being edited and it lands on an existing
            // box. The runnable checks the elapsed time again, so an early run does not start the
            // edit.
            Runnable {
                if (!isLongPressing) {
                    // 检查时间是否超过长按阈值，确保避免快速连击误判
                    val pressDuration = System.currentTimeMillis() - touchDownTime
                    if (pressDuration >= LONG_PRESS_TIME_THRESHOLD) {
                        isLongPressing = true
                        handleLongPress(touchDownX, touchDownY)
                    }
                }
            }.also {
                longPressRunnable = it
                postDelayed(longPressRunnable!!, LONG_PRESS_TIME_THRESHOLD)
            }
        } else {
            // A press outside any box, or one made while a box is already being edited, goes
            // straight to the image.
            mImage.onClipManualTouchDown(x, y)
        }
    }

    /**
     * Starts editing at the down position, not at the finger's current position.
     */
    private fun handleLongPress(x: Float, y: Float) {
        Log.d(TAG, "phoenix handleLongPress: 长按触发，进入编辑模式 x=$x, y=$y")
        mImage.onClipManualTouchDown(x, y)
        postInvalidate() // 更新视图
    }

    /**
     * In manual recognize mode, only boxes added by hand count as hits; otherwise any existing box
     * does. The hit test is against handPoints.
     */
    private fun checkIfInsideClipArea(x: Float, y: Float): Boolean {
        if (mImage.getExistClipList().isEmpty()) {
            return false
        }
        val list = if (mImage.isRecognizeManual) {
            mImage.getExistClipList().filter {
                it.isNewAdd
            }
        } else {
            mImage.getExistClipList()
        }
        return list.any {
            it.handPoints.contains(x, y)
        }
    }

    /**
     * Clamps the drag rectangle to the image frame. Example: start x 50, finger at x 20 and frame
     * left 30 give left 30 and right 50.
     */
    private fun updateClipManualRectF(x: Float, y: Float) {
        val imgFrame = mImage.mFrame // 图片显示区域
        val left: Float = max(min(mSx, x), imgFrame.left)
        val top: Float = max(min(mSy, y), imgFrame.top)
        val right: Float = min(max(mSx, x), imgFrame.right)
        val bottom: Float = min(max(mSy, y), imgFrame.bottom)

        mClipManualRectF.set(left, top, right, bottom)
    }

    /**
     * A press that was forwarded to the image gets its up event with the gesture's start and end
     * points. Any other gesture counts as unhandled.
     */
    private fun onClipManualTouchUp(x: Float, y: Float) {
        removeLongPressCallback() // 手指抬起时取消长按计时

        // 检查是否有正在编辑的手动框选区域
        val editResult = if (mImage.mCurClipManual != null) {
            mImage.onClipManualTouchUp(mSx, mSy, x, y)
        } else if (isLongPressing) {
            // 如果是长按进入的编辑，通知事件
            mImage.onClipManualTouchUp(mSx, mSy, x, y)
        } else {
            // 否则视为未处理
            false
        }
        Log.d(TAG, "phoenix onClipManualTouchUp: onClipManualTouchUp=$editResult x=$x y=$y")
        // In manual recognize mode, an unhandled gesture becomes a new box if it is at least
        // CLIP_FRAME_WIDTH_MIN wide and CLIP_FRAME_HEIGHT_MIN tall. A tap gives a zero-size rect,
        // which fails the check and shows the too-small toast.
        if (!editResult) {
            updateClipManualRectF(x, y)
            if (mImage.isRecognizeManual) { // 需要再一次判断是否为手动框选
                val width = mClipManualRectF.width()
                val height = mClipManualRectF.height()
                Log.d(TAG, "phoenix onClipManualTouchUp: width=$width height=$height")
                if (width >= IMGClip4.CLIP_FRAME_WIDTH_MIN && height >= IMGClip4.CLIP_FRAME_HEIGHT_MIN) {
                    Log.d(TAG, "phoenix onClipManualTouchUp: 添加新的手动框选区域")
                    addClipManualItem(mClipManualRectF)
                } else {
                    "框选区域过小，请重新框选".toast()
                }
            }
        }

        // Cleared on every up or cancel, so the next down starts from a clean state.
        mClipManualRectF.setEmpty()
        mSx = -1f
        mSy = -1f
        mEx = -1f
        mEy = -1f
    }

    private fun hasMovedBeyondThreshold(x: Float, y: Float): Boolean {
        // Example: a 12 px move in x from the down point passes the 10 px threshold; a move of
        // exactly 10 px does not.
        val movementThreshold = 10f
        return abs(x - touchDownX) > movementThreshold || abs(y - touchDownY) > movementThreshold
    }

    private fun removeLongPressCallback() {
        longPressRunnable?.let {
            removeCallbacks(it)
            longPressRunnable = null
        }
    }

    /**
     * step
     */
    private fun onTouch(event: MotionEvent): Boolean {
        // Touches during homing return false and change nothing.
        if (isHoming) {
            return false
        }
        // ------------------手动框选需要单独判断----------------------------
        if (mImage.isClipManual) {
            return onClipManualTouchEvent(event)
        }
        mPointerCount = event.pointerCount

        // The scale detector sees every event in all of these modes, so pinch tracking stays
        // continuous. Its result is OR-ed with the mode handler's result.
        val b0: Boolean = (mSGDetector.onTouchEvent(event))
        // In NONE or clip mode, a lift is reported to the image as an outside-edit-area click, and
        // the gesture detector handles panning.
        val b1: Boolean = if (getIMGMode() == IMGMode.NONE || mImage.isClipMode) {
            if (event.actionMasked == MotionEvent.ACTION_UP
                || event.actionMasked == MotionEvent.ACTION_CANCEL
            ) {
                mImage.onOutSideEditAreaClick(event.x, event.y)
            }
            onTouchNONE(event)
        } else {
            /**
             * 触摸事件处理
             */
            if (mPointerCount > 1) {
                // In drawing modes a second finger ends the current stroke and turns the gesture
                // into panning; with one finger, the event draws.
                onPathDone()
                onTouchNONE(event)
            } else {
                onTouchPath(event)
            }
        }
        val b = b0 or b1

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mImage.onTouchDown(event.x, event.y)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Every lift or cancel notifies the image and starts homing from the current
                // scroll offset.
                mImage.onTouchUp()
                onHoming()
            }
        }

        return b
    }

    private fun onTouchNONE(event: MotionEvent): Boolean {
        return mGDetector.onTouchEvent(event)
    }

    private fun onTouchPath(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                return onPathBegin(event)
            }
            MotionEvent.ACTION_MOVE -> {
                return onPathMove(event)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                // Only the pointer that began the stroke can finish it.
                return (mPen.isIdentity(event.getPointerId(0))) && (onPathDone())
            }
        }
        return false
    }

    /**
     * reset(x, y) clears the identity, so it is set again right after the path is started.
     */
    private fun onPathBegin(event: MotionEvent): Boolean {
        mPen.reset(event.x, event.y)
        mPen.setIdentity(event.getPointerId(0))
        return true
    }

    private fun onPathMove(event: MotionEvent): Boolean {
        return if (mPen.isIdentity(event.getPointerId(0))) {
            mPen.lineTo(event.x, event.y)
            invalidate()
            true
        } else {
            false
        }
    }

    /**
     * Hands a copy of the stroke to the image together with the scroll offset, then clears the
     * pen. Returns false when nothing was drawn.
     */
    private fun onPathDone(): Boolean {
        return if (mPen.isEmpty()) {
            false
        } else {
            mImage.addPath(mPen.toPath(), scrollX.toFloat(), scrollY.toFloat())
            mPen.reset()
            doodlePathListener?.invoke() // 涂鸦点
            invalidate()
            true
        }
    }

    /**
     * Posted after a touch ends. It retries every 500 ms while homing runs and does nothing in
     * manual-clip mode.
     */
    override fun run() {
        // 手动框选模式下不做稳定复位
        if (mImage.isClipManual) {
            return
        }
        if (!onSteady()) {
            postDelayed(this, 500L)
        }
    }

    /**
     * Does nothing and returns false during homing. Otherwise it lets the image settle at the
     * current scroll and animates to the resulting state.
     */
    fun onSteady(): Boolean {
        return if (isHoming) {
            false
        } else {
            mImage.onSteady(scrollX.toFloat(), scrollY.toFloat())
            onHoming()
            true
        }
    }

    /**
     * Cancels a pending run(), drops the enhance listener, disposes any running request and
     * empties the cache.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(this)
        mEnhanceListener = null
        clearDisposable()
        clearCache()
    }

    private fun clearCache() {
        cacheBitmap.clear()
    }

    /**
     * The new scale is the gesture factor times the current scale. A result at or above maxScale
     * is consumed but not applied, so zooming stops at the limit. The focus point is offset by the
     * scroll.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return if (mPointerCount > 1) {
            val scale: Float = detector.scaleFactor * mImage.getScale()
            if (scale >= mImage.maxScale) {
                return true
            }
            mImage.setScale(scale, scrollX + detector.focusX, scrollY + detector.focusY)
            invalidate()
            true
        } else {
            false
        }
    }

    /**
     * Scale gestures start only with two or more pointers, so one-finger drags never begin a zoom.
     */
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return if (mPointerCount > 1) {
            mImage.onScaleBegin()
            true
        } else {
            false
        }
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        mImage.onScaleEnd()
    }

    /**
     * Each frame passes the animation fraction to the image, then applies the interpolated homing
     * state.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val f: Float = animation.getAnimatedFraction()
        mImage.onHoming(f)
        val h = (animation.getAnimatedValue() as IMGHoming)
        toApplyHoming(h)
    }

    override fun onAnimationStart(animation: Animator) {
        mImage.onHomingStart(mHomingAnimator.isRotate)
    }

    /**
     * If the image reports that a clip is due when homing ends, it clips at the final scroll and
     * the returned state is applied.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (mImage.onHomingEnd(scrollX.toFloat(), scrollY.toFloat(), mHomingAnimator.isRotate)) {
            val h = mImage.clip(scrollX.toFloat(), scrollY.toFloat())
            toApplyHoming(h)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        mImage.onHomingCancel(mHomingAnimator.isRotate)
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    /**
     * 复位
     */
    private fun toApplyHoming(homing: IMGHoming) {
        // Any NaN or infinite field aborts the whole update with an error log, leaving scale,
        // rotation and scroll unchanged.
        val scale = homing.scale
        val rotate = homing.rotate
        val x = homing.x
        val y = homing.y
        if (scale.isInfinite() || scale.isNaN()
            || rotate.isInfinite() || rotate.isNaN()
            || x.isInfinite() || x.isNaN()
            || y.isInfinite() || y.isNaN()
        ) {
            PPLog.e(TAG, "toApplyHoming() ERROR！$homing")
            return
        }
        mImage.setScale(scale)
        mImage.rotate = rotate
        // scrollTo redraws when the offset changes; otherwise an explicit invalidate shows the new
        // scale and rotation.
        if (!onScrollTo(x.roundToInt(), y.roundToInt())) {
            invalidate()
        }
    }

    private fun onScrollTo(x: Int, y: Int): Boolean {
        return if (scrollX == x && scrollY == y) {
            false
        } else {
            scrollTo(x, y)
            true
        }
    }

    /**
     * GestureDetector distances are the previous position minus the current one, so the image
     * receives the finger's own movement as -dx, -dy. A homing result means the image handled the
     * move, and a test result is consumed without being applied. Otherwise the view scrolls by the
     * rounded distances.
     */
    private fun onScroll(dx: Float, dy: Float): Boolean {
        val homing = mImage.onScroll(scrollX.toFloat(), scrollY.toFloat(), -dx, -dy)
        if (homing != null) {
            if (!homing.isTest()) {
                toApplyHoming(homing)
            }
            return true
        }

        return onScrollTo(scrollX + dx.roundToInt(), scrollY + dy.roundToInt())
    }

    /**
     * 无自动框选
     */
    fun onRecognizeManual(isRecognizeManual: Boolean) {
        // Switching manual recognition resets the image's box list, the rubber band and the drag
        // points.
        mImage.isRecognizeManual = isRecognizeManual
        mImage.resetExistClipList()
        mClipManualRectF.setEmpty()
        mSx = -1f
        mSy = -1f
        mEx = -1f
        mEy = -1f
        postInvalidate()
    }

    private inner class MoveAdapter : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true makes onTouchEvent consume ACTION_DOWN, so the view receives the rest of
         * the gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float,
        ): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float,
        ): Boolean {
            return this@IMGView6.onScroll(distanceX, distanceY)
        }
    }

    /**
     * Path of the stroke being drawn, tied to one pointer id. Int.MIN_VALUE means no pointer owns
     * it.
     */
    private class Pen : IMGPath() {
        private var identity: Int = Int.MIN_VALUE

        fun reset() {
            path.reset()
            identity = Int.MIN_VALUE
        }

        fun reset(x: Float, y: Float) {
            path.reset()
            path.moveTo(x, y)
            identity = Int.MIN_VALUE
        }

        fun setIdentity(identity: Int) {
            this.identity = identity
        }

        fun isIdentity(identity: Int): Boolean = (this.identity == identity)

        fun lineTo(x: Float, y: Float) {
            path.lineTo(x, y)
        }

        fun isEmpty(): Boolean = (path.isEmpty)

        /**
         * Copies the path, so the stored stroke is unaffected when the pen is reset for the next
         * stroke.
         */
        fun toPath(): IMGPath {
            return IMGPath(Path(path), getMode(), getColor(), getWidth())
        }
    }
}
