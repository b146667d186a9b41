/*
 * A FrameLayout that shows an editable image and keeps all image state (scale, rotation, frames,
 * doodles, recognition boxes) in one IMGImage5, driven here by touch, scale gestures and a homing
 * animator. Touches go from onTouchEvent to onTouch, which either handles manual box selection or
 * feeds the scale detector, the scroll detector or the pen; every finger lift starts a homing
 * animation that writes scale, rotation and scroll back. Source, enhanced, stroke-erased and
 * combined bitmaps are cached by key and made by PPImageHelper requests held in one disposable, so
 * only one runs at a time. Recognition boxes are mapped from view space to bitmap pixels by
 * undoing rotation and scale. A delayed run() after each lift lets the image settle.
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
import android.widget.FrameLayout

import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.core.IMGImage5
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

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Acts as its own Runnable (posted after touch ends to settle the image), scale listener, and both
 * update and lifecycle listener of the homing animator.
 */
class IMGView5 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    Runnable, ScaleGestureDetector.OnScaleGestureListener,
    ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    /**
     * Stroke being drawn in doodle mode; identity holds the pointer id that began it, with
     * Integer.MIN_VALUE meaning no owner, so only that pointer's moves extend or finish the
     * stroke.
     */
    private class Pen : IMGPath() {
        private var identity = Integer.MIN_VALUE
        fun reset() {
            path.reset()
            identity = Integer.MIN_VALUE
        }

        fun reset(x: Float, y: Float) {
            path.reset()
            path.moveTo(x, y)
            identity = Integer.MIN_VALUE
        }

        fun setIdentity(id: Int) {
            identity = id
        }

        fun isIdentity(id: Int): Boolean {
            return identity == id
        }

        fun lineTo(x: Float, y: Float) {
            path.lineTo(x, y)
        }

        val isEmpty: Boolean
            get() {
                return path.isEmpty
            }

        /**
         * Copies the Path so that a later reset of the pen does not clear the stroke already
         * handed to the image.
         */
        fun toPath(): IMGPath {
            return IMGPath(Path(this.path), mode, color, width)
        }

    }

    /**
     * Sends gesture scroll distances to the view's onScroll; onDown returns true so the detector
     * treats the down as handled and reports the scroll events that follow.
     */
    private inner class MoveAdapter : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return this@IMGView5.onScroll(distanceX, distanceY)
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }
    }

    companion object {
        private val TAG = IMGView5::class.java.simpleName
        private const val CACHE_KEY_SRC = "cache_key_src"
        private const val CACHE_KEY_ENHANCE = "cache_key_enhance"
        private const val CACHE_KEY_ERASER = "cache_key_eraser"
        private const val CACHE_KEY_ENHANCE_ERASER = "cache_key_enhance_eraser"
        /**
         * Offset in pixels, right and down, for a copied box so it does not sit exactly on top of
         * its source.
         */
        private val COPY_AREA_MARGIN_SIZE = DensityUtil.dp2px(10f).toFloat()
        private const val LONG_PRESS_TIME_THRESHOLD = 200L // 长按阈值 毫秒
    }

    /**
     * Called after each finished stroke has been added to the image.
     */
    var doodlePathListener: (() -> Unit)? = null

    //核心类
    private val mImage = IMGImage5()

    /**
     * Bitmap size used by onMeasure; -1 means unknown, and reset2Bitmap sets -1 so the next
     * setImageBitmap always requests a layout even for a bitmap of the same size.
     */
    private var imageBitmapWidth = -1
    private var imageBitmapHeight = -1
    // 长按识别标志
    private var isLongPressing = false
    /**
     * Pending long-press check posted on a down inside an existing box; null when none is pending.
     */
    private var longPressRunnable: Runnable? = null
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var touchDownTime: Long = 0

    /**
     * Holds the bitmap variants under the CACHE_KEY_ keys; invalidateView picks from it and the
     * enhance and erase requests fill it.
     */
    private val cacheBitmap = HashMap<String, Bitmap>()
    /**
     * The one running enhance or erase request; startEnhance and startEraser do nothing while it
     * is not disposed.
     */
    private var disposable: Disposable? = null

    /**
     * Read and written both from the request callbacks and from the UI calls, hence volatile.
     */
    @Volatile
    private var isEnhance = false

    @Volatile
    private var isEraser = false
    /**
     * doClip and cancelClip switch back to this mode; setIMGMode sets it to NONE.
     */
    private var mPreMode = IMGMode.NONE
    /**
     * Starts in the image's current mode; setIMGMode keeps the two in step afterwards.
     */
    private val mPen by lazy { Pen().apply { setMode(mImage.getIMGMode()) } }
    private val mGDetector by lazy { GestureDetector(context, MoveAdapter()) }
    private val mSGDetector by lazy { ScaleGestureDetector(context, this) }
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
            style = Paint.Style.STROKE
        }
    }
    /**
     * Translucent fill drawn over the box being dragged; alpha 0x33 is 51 of 255.
     */
    private val existRectFBgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            alpha = 0x33
        }
    }
    /**
     * Source of the string ids given to each new box, counted per view instance.
     */
    private val atomicOnlyId by lazy { AtomicInteger() }
    private var mEnhanceListener: IMGViewEnhanceListener? = null
    /**
     * Pointer count of the latest event; the scale callbacks act only when it is above one.
     */
    private var mPointerCount = 0

    private fun isHoming(): Boolean = mHomingAnimator.isRunning

    //框选区域入口监听
    fun setImageListener(
        onCopyListener: (PPRecognizeSelectBean4, () -> Unit) -> Unit,
        onEditListener: (PPRecognizeSelectBean4, ArrayList<Int>, (PPRecognizeSelectBean4) -> Unit) -> Unit,
        onDeleteListener: (PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit
    ) {
        //复制
        mImage.onCopyListener = { bean ->
            onCopyListener(bean) {
                // Runs only when the host calls back; the copy is a new box offset by
                // COPY_AREA_MARGIN_SIZE that keeps the number and text of the source box.
                val rectF = RectF(bean.handPoints)
                rectF.offset(COPY_AREA_MARGIN_SIZE, COPY_AREA_MARGIN_SIZE)
                copyClipManualItem(rectF, bean.number, bean.text)
            }
        }
        //编辑
        mImage.onEditListener = { bean, numbers, callback -> onEditListener(bean, numbers, callback) }
        //删除
        mImage.onDeleteListener = { bean, callback -> onDeleteListener(bean, callback) }
    }

    /*清除识别结果*/
    fun clearRecognize() {
        // Drops the dragged rectangle and every box held by the image.
        mClipManualRectF.setEmpty()
        mImage.clearExistClip()
        postInvalidate()
    }

    /**
     * Replaces all boxes with a single one for the given rectangle, with an empty first rectangle
     * and a count of 1.
     */
    fun setRecognizeList(rectF: RectF) {
        clearRecognize()
        val bby = mutableListOf<PPRecognizeSelectBean4>()
        bby.add(
            PPRecognizeSelectBean4(
                atomicOnlyId.getAndIncrement().toString(),
                RectF(),
                rectF
            )
        )
        mImage.setExist(1, bby)
        postInvalidate()
    }

    /*识别结果*/
    fun setRecognizeList2(maxNumCount: Int, list: List<AnswerBean>) {
        val isRecognizeAutoSelected = PhotoPlus.ppConfig()?.isRecognizeAutoSelected ?: false
        // Old boxes are cleared before the new list is built, so this replaces rather than
        // appends.
        clearRecognize()
        val bby = mutableListOf<PPRecognizeSelectBean4>()
        // Each answer becomes one box; numbering and text come from the answer as given.
        list.forEach { answer ->
            if (answer.bbox?.size == 4) {
                var rect = RectF(
                    (answer.bbox!![0]).toFloat(), (answer.bbox!![1]).toFloat(),
                    (answer.bbox!![2]).toFloat(), (answer.bbox!![3]).toFloat()
                )
                // Widens or heightens a small box so it can hold twice the number area: a box
                // narrower than 2 × NUM_AREA_WIDTH_SIZE keeps its left edge and gets right = left
                // + 2 × NUM_AREA_WIDTH_SIZE, and the same for height.
                rect = RectF(
                    rect.left,
                    rect.top,
                    max(rect.left + 2 * IMGImage5.NUM_AREA_WIDTH_SIZE, rect.right),
                    max(rect.top + 2 * IMGImage5.NUM_AREA_HEIGHT_SIZE, rect.bottom)
                )
                //非自动选择
                bby.add(
                    PPRecognizeSelectBean4(
                        atomicOnlyId.getAndIncrement().toString(),
                        RectF(),
                        RectF(rect),
                        number = answer.num,
                        text = answer.text
                    )
                )
            }
        }
        // The count is passed through unchanged together with the built list.
        mImage.setExist(maxNumCount, bby)
        postInvalidate()
    }

    /**
     * 新增手动框选识别区域
     */
    private fun addClipManualItem(rectF: RectF) {
        // Next number is one past the highest among existing boxes, with a missing number read as
        // 0; with numbers 2, none and 5 it is 6, and with no boxes it is 1.
        var num = 0
        //寻找最大num
        getRecognizeList().takeIf { it.isNotEmpty() }?.maxOfOrNull { it.number ?: 0 }?.let { num = it }
        mImage.addClipManualSrcFrame(initPPRecognizeSelectBean4(rectF, num + 1))
    }

    /**
     * 快速创建框选结果项目
     */
    private fun initPPRecognizeSelectBean4(rectF: RectF, num: Int?, text: String? = null): PPRecognizeSelectBean4 {
        // Both rectangles are fresh copies because callers pass mClipManualRectF, which is emptied
        // right after the box is added.
        return PPRecognizeSelectBean4(
            atomicOnlyId.getAndIncrement().toString(),
            RectF(rectF),
            RectF(rectF),
            selectState = 1,
            number = num,
            text = text,
            isNewAdd = true
        )
    }

    /**
     *复制一个子项
     */
    private fun copyClipManualItem(rectF: RectF, num: Int?, text: String? = null) {
        // The copy becomes the current box as well as being added, so it is the one selected
        // afterwards.
        initPPRecognizeSelectBean4(rectF, num, text).also {
            mImage.mCurClipManual = it
            mImage.addClipManualSrcFrame(it)
        }
    }

    /**
     * 获取识别结果列表
     */
    fun getRecognizeList(): List<PPRecognizeSelectBean4> {
        return mImage.getExistClipList()
    }

    /**
     * 获取人工选中的结果列表
     */
    fun getRecognizeSelectedList(): List<PPRecognizeSelectBean4> {
        // Only boxes with selectState 1, ordered by number with boxes lacking a number first.
        return getRecognizeList().filter { it.selectState == 1 }.sortedBy { it.number }
    }


    /**
     * 获取识别结果列表
     */
    fun getRecognizeResultList(): List<Pair<RectF, Boolean>> {
        //排序
        val resultList = getRecognizeList().sortedBy { it.number }.takeIf { it.isNotEmpty() }?.map {
            // Each box's handPoints is copied so the mapping below leaves the stored boxes
            // unchanged; the flag is whether the box is selected.
            RectF(it.handPoints) to (it.selectState == 1)
        }?.toMutableList()
            ?: return emptyList()
        // Maps view space to bitmap pixels in two steps: rotate the frame and each box by the
        // image rotation about the frame centre (mapRect keeps the axis-aligned bounds), then
        // scale by 1/scale about the rotated frame's top-left and move that corner to the origin.
        // With scale 0.5 a box edge 200 view pixels right of the frame's left edge ends at x =
        // 400.
        val sxs = 1 / mImage.getScale()
        val sFrame = RectF(mImage.mFrame)
        mImage.getRotate().let { degrees ->
            val px = sFrame.centerX()
            val py = sFrame.centerY()
            val matrix = Matrix()
            matrix.setRotate(degrees, px, py)
            matrix.mapRect(sFrame)
            mapMatrixList2(matrix, resultList)
        }
        //因为不能改变坐标原点，所以需要再进行矩阵映射
        val matrix = Matrix()
        //修改原点坐标
        matrix.setTranslate(-sFrame.left, -sFrame.top)
        //缩放为原图大小
        matrix.preScale(sxs, sxs, sFrame.left, sFrame.top)
        matrix.mapRect(sFrame)
        mapMatrixList2(matrix, resultList)
        return resultList
    }

    /**
     * 获取识别结果列表
     */
    fun getRecognizeResultList2(): List<RecognizeCutBean> {
        //排序
        val sortRectFList = getRecognizeList().sortedBy { it.number }.takeIf { it.isNotEmpty() }
            ?: return emptyList()
        //定义一个新的列表添加选中状态，避免污染原始数据
        val resultList = sortRectFList.map { RectF(it.handPoints) to true }.toMutableList()
        // Same two-step mapping as getRecognizeResultList, applied to copies of every box
        // regardless of selection.
        val sxs = 1 / mImage.getScale()
        val sFrame = RectF(mImage.mFrame)
        mImage.getRotate().let { degrees ->
            val px = sFrame.centerX()
            val py = sFrame.centerY()
            val matrix = Matrix()
            matrix.setRotate(degrees, px, py)
            matrix.mapRect(sFrame)
            mapMatrixList2(matrix, resultList)
        }

        //因为不能改变坐标原点，所以需要再进行矩阵映射
        val matrix = Matrix()
        //修改原点坐标
        matrix.setTranslate(-sFrame.left, -sFrame.top)
        //缩放为原图大小
        matrix.preScale(sxs, sxs, sFrame.left, sFrame.top)
        matrix.mapRect(sFrame)
        mapMatrixList2(matrix, resultList)
        // Pairs each sorted box with its mapped rectangle and rounds the edges to whole pixels in
        // left, top, right, bottom order.
        return sortRectFList.zip(resultList).filter { it.second.second }.map {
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
     * 获得人工选择的结果列表
     */
    fun getRecognizeSelectedResultList(): List<RectF> {
        //人工选择
        val selectList = getRecognizeSelectedList().takeIf { it.isNotEmpty() }?.map { RectF(it.handPoints) }?.toMutableList()
            ?: return emptyList()
        // Same mapping as the other result getters, only for selected boxes, in number order.
        val sxs = 1 / mImage.getScale()
        val sFrame = RectF(mImage.mFrame)
        mImage.getRotate().let { degrees ->
            val px = sFrame.centerX()
            val py = sFrame.centerY()
            val matrix = Matrix()
            matrix.setRotate(degrees, px, py)
            matrix.mapRect(sFrame)
            mapMatrixList(matrix, selectList)
        }

        //因为不能改变坐标原点，所以需要再进行矩阵映射
        val matrix = Matrix()
        //修改原点坐标
        matrix.setTranslate(-sFrame.left, -sFrame.top)
        //缩放为原图大小
        matrix.preScale(sxs, sxs, sFrame.left, sFrame.top)
        matrix.mapRect(sFrame)
        mapMatrixList(matrix, selectList)
        return selectList
    }


    /**
     * Maps each rectangle in place.
     */
    private fun mapMatrixList(m: Matrix, list: MutableList<RectF>) {
        if (list.isNotEmpty()) list.forEach { m.mapRect(it) }
    }

    /**
     * Maps the rectangle of each pair in place; the flag is left as it is.
     */
    private fun mapMatrixList2(m: Matrix, list: MutableList<Pair<RectF, Boolean>>) {
        if (list.isNotEmpty()) list.forEach { m.mapRect(it.first) }
    }

    fun setEnhanceListener(mEnhanceListener: IMGViewEnhanceListener?) {
        this.mEnhanceListener = mEnhanceListener
    }

    /**
     * Keeps the pen in the same mode as the image; homing runs only when visible and asked for.
     */
    fun setIMGMode(mode: IMGMode, doHoming: Boolean = true) {
        mPreMode = IMGMode.NONE
        mImage.setIMGMode(mode)
        mPen.setMode(mode)
        if (visibility == VISIBLE && doHoming) onHoming()
    }

    fun getIMGMode() = mImage.getIMGMode()

    fun getIMGRotate() = mImage.getRotate()

    fun setImageBitmap(image: Bitmap) {
        // A running homing is cancelled before the bitmap is swapped.
        if (isHoming()) stopHoming()
        // A new bitmap drops enhancement and erasing, cancels a pending request and clears every
        // cached variant before storing the new source.
        if (mImage.setBitmap(image)) {   //图像原始bmp要保存到缓存
            isEnhance = false
            isEraser = false
            scrollTo(0, 0)
            clearDisposable()
            clearCache()
            // The new bitmap is stored as the source that every enhance and erase starts from.
            cacheBitmap[CACHE_KEY_SRC] = image
            val width = image.width
            val height = image.height
            // Layout is requested only when the size changes, because onMeasure depends on it.
            if (imageBitmapWidth != width || imageBitmapHeight != height) {
                imageBitmapWidth = width
                imageBitmapHeight = height
                requestLayout()
            }
        }
        // Redraws even when mImage.setBitmap did not accept the bitmap.
        invalidate()
    }

    fun getImageBitmap() = mImage.getBitmap()


    private fun clearDisposable() {
        cancelEnhance()
    }

    /**
     * The flag records the wanted state; invalidateView then shows a cached bitmap or starts a
     * request.
     */
    fun updateEnhance(isEnhance: Boolean) {
        this.isEnhance = isEnhance
        invalidateView()
    }

    fun updateEraser(isEraser: Boolean) {
        this.isEraser = isEraser
        invalidateView()
    }

    /**
     * Picks the bitmap for the current pair of flags, using a cache when present and otherwise
     * starting one request from the nearest cached step. With both flags set and no combined
     * cache, an enhanced bitmap is erased, else an erased one is enhanced; if neither exists
     * nothing starts and the shown bitmap stays as it is. A request already running makes the
     * start a no-op.
     */
    private fun invalidateView() {
        when {
            isEnhance && isEraser -> {
                val cache = cacheBitmap[CACHE_KEY_ENHANCE_ERASER]
                if (cache != null) {
                    mImage.changeBitmap(cache)
                } else {
                    val cacheEnhance = cacheBitmap[CACHE_KEY_ENHANCE]
                    if (cacheEnhance != null) {
                        startEraser(cacheEnhance)
                    } else {
                        val cacheOriEraser = cacheBitmap[CACHE_KEY_ERASER]
                        cacheOriEraser?. let {
                            startEnhance(it)
                        }
                    }
                }
            }
            isEnhance -> {
                val cache = cacheBitmap[CACHE_KEY_ENHANCE]
                if (cache != null) {
                    mImage.changeBitmap(cache)
                } else {
                    val cacheOriEnhance = cacheBitmap[CACHE_KEY_SRC]
                    cacheOriEnhance?. let {
                        startEnhance(it)
                    }
                }
            }
            isEraser -> {
                val cache = cacheBitmap[CACHE_KEY_ERASER]
                if (cache != null) {
                    mImage.changeBitmap(cache)
                } else {
                    val cacheOriEraser = cacheBitmap[CACHE_KEY_SRC]
                    cacheOriEraser?. let {
                        startEraser(it)
                    }
                }
            }
            else -> {
                mImage.changeBitmap(cacheBitmap[CACHE_KEY_SRC])
            }
        }
        invalidate()
    }

    //取消图像增强
    private fun cancelEnhance() {
        // Disposing marks the request finished, which lets the next startEnhance or startEraser
        // run.
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    /*
      图像增强
     * */
    private fun startEnhance(bitmap: Bitmap) {
        // Ignored while any enhance or erase request is still running.
        if (disposable?.isDisposed == false) return
        // The listener is kept in a local so onDetachedFromWindow clearing the field does not stop
        // progress and end callbacks of a running request.
        val listener = mEnhanceListener
        listener?.onStart(100)
        // The cache key follows the source: with isEraser set at the start it is the erased bitmap.
        val eraser = isEraser
        disposable =
            PPImageHelper.reqEnhanceBitmap(bitmap) { progress -> listener?.onProgress(progress, 100) }.doOnSuccess {
                if (it != null) {
                    if (eraser) {
                        cacheBitmap[CACHE_KEY_ENHANCE_ERASER] = it
                    } else {
                        cacheBitmap[CACHE_KEY_ENHANCE] = it
                    }
                }
                // The result is shown only if enhancement is still wanted when it arrives;
                // otherwise it is only cached.
                it?.takeIf { isEnhance }?.let { it1 ->
                    mImage.changeBitmap(it1)
                    postInvalidate()    //只有增强时才加载图片
                }
                listener?.onEnd(true, isEnhance, isEraser)
                // Must come before invalidateView below, or the follow-up request would see this
                // one still running and return at once.
                cancelEnhance()
                // An eraser switched while this ran goes on from the cache to the image now asked for.
                if (isEraser != eraser) {
                    invalidateView()
                }
            }.doOnError {
                // The flag is cleared so the view falls back to the state without enhancement.
                isEnhance = false
                ToastUtil.showShort(context, "增强失败，请稍候再试！")
                it.printStackTrace()
                listener?.onEnd(false, isEnhance, isEraser)
                cancelEnhance()
            }.onErrorResumeNext(Single.never())    //错误直接忽略
                .subscribe()
    }

    /*
    擦除笔迹
     */
    private fun startEraser(bitmap: Bitmap) {
        // Ignored while any enhance or erase request is still running.
        if (disposable?.isDisposed == false) return
        val listener = mEnhanceListener
        listener?.onStart(100)
        // The enhance state at the start decides which cache key the erased result goes to.
        val enhance = isEnhance
        disposable =
            PPImageHelper.reqWipeStroke(bitmap) { progress -> listener?.onProgress(progress, 100) }.doOnSuccess {
                if (it != null) {
                    if (enhance) {
                        cacheBitmap[CACHE_KEY_ENHANCE_ERASER] = it
                    } else {
                        cacheBitmap[CACHE_KEY_ERASER] = it
                    }
                }
                // Shown only if erasing is still wanted when the result arrives.
                it?.takeIf { isEraser }?.let { it1 ->
                    mImage.changeBitmap(it1)
                    postInvalidate()    //只有擦除笔迹时才加载图片
                }
                listener?.onEnd(true, isEnhance, isEraser)
                // Disposed before invalidateView so a follow-up request is able to start.
                cancelEnhance()
                // Enhancement switched while this ran goes on from the cache to the image now asked for.
                if (isEnhance != enhance) {
                    invalidateView()
                }
            }.doOnError {
                // Errors clear the erase flag, show a toast and report failure; onErrorResumeNext
                // then turns them into a Single that never emits, so subscribe() without an error
                // handler never receives them.
                isEraser = false
                ToastUtil.showShort(context, "擦除笔迹失败，请稍候再试！")
                it.printStackTrace()
                listener?.onEnd(false, isEnhance, isEraser)
                cancelEnhance()
            }.onErrorResumeNext(Single.never())    //错误直接忽略
                .subscribe()
    }

    fun resetClipManual() {
        // Clears all boxes and resets the image's clip frame to the whole frame.
        clearRecognize()
        mImage.setSrcClipFrame(mImage.mFrame)
    }

    /**
     * Order matters: homing is stopped and scroll reset before the image resets, then the window
     * size is passed back in so the frames are computed again before entering CLIP_MANUAL without
     * homing.
     */
    fun reset2ClipManual() {
        if (isHoming()) {
            PPLog.w(TAG, "reset2ClipManual: isHoming = true！")
            stopHoming()
        }
        scrollTo(0, 0)
        mClipManualRectF.setEmpty()
        mImage.reset2ClipManual()
        mImage.onWindowChanged(width.toFloat(), height.toFloat())
        setIMGMode(IMGMode.CLIP_MANUAL, false)
        invalidate()
    }

    /**
     * The size is set to -1 so setImageBitmap always requests layout, even for a bitmap of the
     * same size.
     */
    fun reset2Bitmap(bitmap: Bitmap) {
        imageBitmapWidth = -1
        imageBitmapHeight = -1
        scrollTo(0, 0)
        mImage.resetDef()
        setIMGMode(IMGMode.NONE, false)
        mClipManualRectF.setEmpty()
        setImageBitmap(bitmap)
    }

    /**
     * The default start and end values are taken from the scroll position at the moment of the
     * call.
     */
    private fun onHoming(sHoming: IMGHoming = mImage.getStartHoming(scrollX.toFloat(), scrollY.toFloat()),
                         eHoming: IMGHoming = mImage.getEndHoming(scrollX.toFloat(), scrollY.toFloat())) {
        invalidate()
        stopHoming()
        startHoming(sHoming, eHoming)
    }

    private fun startHoming(sHoming: IMGHoming, eHoming: IMGHoming) {
        mHomingAnimator.setHomingValues(sHoming, eHoming)
        mHomingAnimator.start()
    }

    private fun stopHoming() {
        mHomingAnimator.cancel()
    }

    fun doRotate() {
        doRotate(90)
    }

    /**
     * Ignored while homing runs, so a rotation cannot start in the middle of another animation.
     */
    fun doRotate(angle: Int = 90) {
        if (!isHoming()) {
            mImage.doRotate(angle)
            onHoming()
        }
    }

    fun doRotateCW() {
        doRotate(90)
    }

    fun doRotateCCW() {
        doRotate(-90)
    }

    fun resetClip() {
        mImage.resetClip()
        onHoming()

    }

    /**
     * Refused with false unless the image reports it is steady.
     */
    fun doClip(): Boolean {
        return if (!mImage.isSteady) false
        else {
            mImage.clip(scrollX.toFloat(), scrollY.toFloat())
            setIMGMode(mPreMode, false)
            true
        }
    }

    /**
     * Restores the backed-up clip and returns to the earlier mode.
     */
    fun cancelClip() {
        mImage.toBackupClip()
        setIMGMode(mPreMode, false)
    }

    fun setPenColor(color: Int) {
        mPen.setColor(color)
    }

    fun isDoodleMode(): Boolean {
        return mImage.isDoodleMode
    }


    fun isDoodleNotEmpty(): Boolean {
        return mImage.isDoodleNotEmpty
    }

    fun isCurDoodleNotEmpty(): Boolean {
        return mImage.isCurDoodleNotEmpty
    }

    fun undoCurDoodle() {
        mImage.undoCurDoodle()
        invalidate()
    }

    fun cancelCurDoodle() {
        mImage.cancelCurDoodle()
        invalidate()
    }

    fun saveCurDoodle() {
        mImage.saveCurDoodle()
        invalidate()
    }

    fun undoDoodle() {
        mImage.undoDoodle()
        invalidate()
    }

    /*画布变换*********************************************************************************************/
    override fun onDraw(canvas: Canvas) {
        onDrawImages(canvas)
    }

    /**
     * Draws in layers: image, shade (only for display), the dragged rectangle as outline plus
     * fill, committed doodles, the stroke in progress, and last the clip overlay with the canvas
     * restored and moved by the scroll. When saving, drawClipManual is false and the shade and
     * clip-manual overlay are left out, but the clip-mode overlay is still drawn.
     */
    private fun onDrawImages(canvas: Canvas, drawClipManual: Boolean = true) {
        Log.d(TAG, "phoenix onDrawImages: drawClipManual=$drawClipManual")
        canvas.save()
        mImage.onDrawImage(canvas, drawClipManual)
        if (drawClipManual) mImage.onDrawShade(canvas)
        //添加额外的手选框
        if (!mClipManualRectF.isEmpty) {
            canvas.drawRect(mClipManualRectF, mClipManualPaint)
            canvas.drawRect(mClipManualRectF, existRectFBgPaint)
        }

        val mode = getIMGMode()
        mImage.onDrawDoodles(canvas)
        if (mode == IMGMode.DOODLE && !mPen.isEmpty) {
            mDoodlePaint.color = mPen.getColor()
            // Stroke width follows the current scale so the live stroke looks like the committed
            // ones.
            mDoodlePaint.strokeWidth = IMGPath.BASE_DOODLE_WIDTH * mImage.getScale()
            canvas.save()
            val clipFrame = mImage.mClipFrame
            // Rotates against the image rotation about the clip frame centre and adds the scroll
            // offset so the touch-space path lands where the finger is.
            canvas.rotate(-mImage.getRotate(), clipFrame.centerX(), clipFrame.centerY())
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            canvas.drawPath(mPen.path, mDoodlePaint)
            canvas.restore()
        }
        canvas.restore()
        //画布恢复原始状态了
        if (mImage.isClipMode || (drawClipManual && mImage.isClipManual)) {
            canvas.save()
            //变换画布
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            mImage.onDrawClip(canvas)
            canvas.restore()
        }
    }

    /**
     * Rectangle dragged out for a new box in view coordinates; empty when no drag is going on.
     */
    private val mClipManualRectF by lazy { RectF() }

    /**
     * Resets the boxes and the drag points to the -1 unset marker for the chosen manual
     * recognition state.
     */
    fun onRecognizeManual(isRecognizeManual: Boolean) {
        mImage.isRecognizeManual = isRecognizeManual
        mImage.resetExistClipList()
        mClipManualRectF.setEmpty()
        mSx = -1F
        mSy = -1F
        mEx = -1F
        mEy = -1F
        postInvalidate()
    }

    /**
     * Renders the given frame at bitmap resolution: the frame is rotated like the image, then
     * scaled by 1/scale about its top-left, giving the bitmap size. A frame 540 view pixels wide
     * at scale 0.5 gives a bitmap 1080 wide. The canvas gets the same scale and shift, so the view
     * drawing lands at (p − left) × 1/scale. A frame that rounds to zero width or height makes
     * createBitmap throw.
     */
    private fun saveBitmapInternal(sFrame: RectF): Bitmap {
        // The current box is updated and the dragged rectangle cleared before drawing, so neither
        // shows up half-finished in the output.
        mImage.updateCurClipManual()
        mClipManualRectF.setEmpty()
        val sxs = 1 / mImage.getScale()
        val s0Frame = RectF(sFrame)

        mImage.getRotate().let {
            val px = s0Frame.centerX()
            val py = s0Frame.centerY()
            val matrix = Matrix()
            matrix.setRotate(it, px, py)
            matrix.mapRect(s0Frame)
        }
        val matrix = Matrix()
        matrix.setScale(sxs, sxs, s0Frame.left, s0Frame.top)
        matrix.mapRect(s0Frame)

        val bitmap = Bitmap.createBitmap(s0Frame.width().roundToInt(), s0Frame.height().roundToInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(-s0Frame.left, -s0Frame.top)
        canvas.scale(sxs, sxs, s0Frame.left, s0Frame.top)
        PPLog.d(TAG, s0Frame.toString())
        onDrawImages(canvas, false)
        return bitmap
    }

    /**
     * 保存手动框选区域
     */
    fun saveClipManualBitmap() = saveBitmapInternal(mImage.mFrame)

    /**
     * 保存裁剪后的真实区域
     */
    fun saveBitmap() = saveBitmapInternal(mImage.mClipFrame)

    /**
     * 保存框选后的区域返回
     */
    fun saveBmpData(): RectF {
        // Returns where the clip frame sits inside the full frame, in bitmap pixels: both are
        // rotated and scaled the same way, so with scale 0.5 a clip frame 200 view pixels right of
        // the frame gives left = 400. The bitmap is only made to read its rounded width and height
        // for the right and bottom edges.
        val sxs = 1 / mImage.getScale()
        val s0Frame = RectF(mImage.mClipFrame)
        val sFrame = RectF(mImage.mFrame)
        mImage.getRotate().let { degrees ->
            val px = s0Frame.centerX()
            val py = s0Frame.centerY()
            val matrix = Matrix()
            matrix.setRotate(degrees, px, py)
            matrix.mapRect(s0Frame)
            matrix.mapRect(sFrame)
        }
        val matrix = Matrix()
        matrix.setScale(sxs, sxs, s0Frame.left, s0Frame.top)
        matrix.mapRect(s0Frame)
        matrix.mapRect(sFrame)
        val bitmap = Bitmap.createBitmap(s0Frame.width().roundToInt(), s0Frame.height().roundToInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.translate(-s0Frame.left, -s0Frame.top)
        canvas.scale(sxs, sxs, s0Frame.left, s0Frame.top)

        val left = s0Frame.left - sFrame.left
        val top = s0Frame.top - sFrame.top
        val right = left + canvas.width
        val bottom = top + canvas.height
        return RectF(left, top, right, bottom)
    }

    /*布局变换相关*********************************************************************************************/
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Wraps the content to the bitmap size only when both sides are AT_MOST and a size is
        // known: an 800×600 bitmap with 1080×1920 available measures 800×600 plus padding; a side
        // larger than the space available is cut down to that space.
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST && imageBitmapWidth > 0
            && imageBitmapHeight > 0
        ) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val w = min(imageBitmapWidth, width) + paddingLeft + paddingRight
            val h = min(imageBitmapHeight, height) + paddingTop + paddingBottom
            setMeasuredDimension(w, h)
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        //防止条件错误，确保在首次初始化或者窗口发生变化时才调用方法
        if (!(mImage.isInitialHoming) || changed) {
            Log.d(TAG, "phoenix0000 onLayout: IMGImage未初始化完成，或者布局有变化时，调用onWindowChanged()方法")
            // Passes the new inner width and height so the image can recompute its frames.
            mImage.onWindowChanged((right - left).toFloat(), (bottom - top).toFloat())
        }
    }

    /**
     * Only the down is checked; taking it here stops a running homing, and in clip mode every
     * gesture goes to this view instead of the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            onInterceptTouch(ev) || super.onInterceptTouchEvent(ev)
        } else super.onInterceptTouchEvent(ev)
    }

    fun onInterceptTouch(event: MotionEvent): Boolean {
        return when {
            isHoming() -> {
                stopHoming()
                true
            }
            mImage.isClipMode -> true
            else -> false
        }
    }

    /*触屏事件***********************************************************************************************/
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A new touch cancels the pending settle; 1200 ms after a lift or cancel, run() tries
            // to settle the image.
            MotionEvent.ACTION_DOWN -> removeCallbacks(this)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> postDelayed(this, 1200)
        }
        return onTouch(event)
    }

    /**
     * -1 marks an unset drag point; the move handler uses it to treat the first move as no change.
     */
    private var mSx = -1f    //起始x
    private var mSy = -1f    //起始y
    private var mEx = -1f    //终点x
    private var mEy = -1f    //终点y

    private fun onClipManualTouchEvent(event: MotionEvent): Boolean {
        Log.d(TAG, "phoenix onClipManualTouchEvent: 手动框选触摸事件 event.actionMasked=${event.actionMasked} event.pointerCount=${event.pointerCount}")
        // Every event is consumed and followed by a redraw.
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onClipManualTouchDown(x, y)
            }
            MotionEvent.ACTION_MOVE -> {
                onClipManualTouchMove(x, y)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 确保终点坐标被更新
                onClipManualTouchMove(x, y)
                onClipManualTouchUp(x, y)
            }
        }
        //更新
        invalidate()
        return true
    }


    /**
     * Cancels the long press once the finger leaves the slop, unless it has already fired.
     */
    private fun onClipManualTouchMove(x: Float, y: Float) {
        // 如果已经移动超过阈值，取消长按识别
        if (!isLongPressing && hasMovedBeyondThreshold(x, y)) {
            removeLongPressCallback()
        }
        // 更新框选区域
        if (mImage.mAnchor != null) {
            Log.d(TAG, "phoenix onClipManualTouchEvent: 对框选区域进行编辑")
            //代表当前是编辑状态 区域需要保存并回弹
            val dx = x - if (mEx == -1f) x else mEx  //用于判断界限的 编辑区域使用
            val dy = y - if (mEy == -1f) y else mEy
            mImage.onClipManualTouchMove(dx, dy)
        } else if (mImage.isRecognizeManual) {
            Log.d(TAG, "phoenix onClipManualTouchEvent: 新增手动框选区域")
            updateClipManualRectF(x, y)
        }
        mEx = x
        mEy = y
    }

    // 触摸事件处理，主要在ACTION_DOWN时启动长按检测
    private fun onClipManualTouchDown(x: Float, y: Float) {
        // Start, last point and down time are reset for each gesture, and any long press left over
        // is removed.
        mSx = x
        mSy = y
        mEx = x
        mEy = y
        touchDownTime = System.currentTimeMillis()
        touchDownX = x
        touchDownY = y
        isLongPressing = false
        removeLongPressCallback()

        // 检查是否在框选区域内部
        val isInsideClipArea = checkIfInsideClipArea(x, y)
        // 如果在框选区域内部且当前没有选中项，启动长按识别框选
        if (mImage.mCurClipManual == null && isInsideClipArea) {
            longPressRunnable = Runnable {
                if (isLongPressing) return@Runnable
                // Checks the time again when the callback runs and does nothing once the long
                // press has fired.
                if (System.currentTimeMillis() - touchDownTime >= LONG_PRESS_TIME_THRESHOLD) {
                    isLongPressing = true
                    handleLongPress(touchDownX, touchDownY)
                }
            }
            postDelayed(longPressRunnable!!, LONG_PRESS_TIME_THRESHOLD)
        } else {
            //框选里面的点击事件
            mImage.onClipManualTouchDown(x, y)
        }
    }


    // 处理长按识别框选逻辑
    private fun handleLongPress(x: Float, y: Float) {
        // Uses the down position, not the current one, so the box under the first touch is the one
        // picked.
        Log.d(TAG, "phoenix handleLongPress: 长按触发，进入编辑模式 x=$x, y=$y")
        mImage.onClipManualTouchDown(x, y)
        postInvalidate()
    }

    // 检查点是否在框选区域内部
    private fun checkIfInsideClipArea(x: Float, y: Float): Boolean {
        //列表不存在 不用判定
        if (mImage.getExistClipList().isEmpty()) return false
        val handList: List<PPRecognizeSelectBean4> =
            if (mImage.isRecognizeManual) mImage.getExistClipList().filter { it.isNewAdd } else mImage.getExistClipList()
        handList.forEach {
            if (it.handPoints.contains(x, y)) return true
        }
        return false
    }

    private fun updateClipManualRectF(x: Float, y: Float) {
        val mFrame = mImage.mFrame
        // Orders the corners whatever the drag direction and keeps them inside the frame: start
        // (300, 400), now (100, 500), frame left 150 gives (150, 400, 300, 500).
        val left = max(min(mSx, x), mFrame.left)
        val top = max(min(mSy, y), mFrame.top)
        val right = min(max(mSx, x), mFrame.right)
        val bottom = min(max(mSy, y), mFrame.bottom)
        mClipManualRectF.set(left, top, right, bottom)
    }

    // 抬起时，重置相关标志
    private fun onClipManualTouchUp(x: Float, y: Float) {
        // The image gets the lift only when a box is current or a long press fired; if it returns
        // false the drag may become a new box.
        removeLongPressCallback()
        val recognize = when {
            mImage.mCurClipManual != null -> mImage.onClipManualTouchUp(mSx, mSy, x, y)
            isLongPressing -> mImage.onClipManualTouchUp(mSx, mSy, x, y)
            else -> false
        }
        Log.d(TAG, "phoenix onClipManualTouchUp: onClipManualTouchUp=$recognize x=$x y=$y")
        if (!recognize) {
            //更新
            updateClipManualRectF(x, y)
            if (mImage.isRecognizeManual) {
                //防抖判定添加 识别框选过小
                val width = mClipManualRectF.width()
                val height = mClipManualRectF.height()
                Log.d(TAG, "phoenix onClipManualTouchUp: width=$width height=$height")
                // Boxes smaller than the IMGClip4 minimum on either side are refused with a toast
                // instead of being added.
                if (width >= IMGClip4.CLIP_FRAME_WIDTH_MIN && height >= IMGClip4.CLIP_FRAME_HEIGHT_MIN) {
                    Log.d(TAG, "phoenix onClipManualTouchUp: 添加新的手动框选区域")
                    addClipManualItem(mClipManualRectF)
                } else {
                    "框选区域过小，请重新框选".toast()
                }
            }
        }
        // Clears the drag so the next gesture starts from unset points.
        mClipManualRectF.setEmpty()
        mSx = -1f
        mSy = -1f
        mEx = -1f
        mEy = -1f
    }

    // 判断移动是否超过阈值
    private fun hasMovedBeyondThreshold(x: Float, y: Float): Boolean {
        // Compared per axis in raw pixels: a move of 8 by 8 stays under the 10-pixel limit.
        val dx = Math.abs(x - touchDownX)
        val dy = Math.abs(y - touchDownY)
        return dx > 10 || dy > 10 // 10像素的移动阈值
    }

    // 移除长按回调
    private fun removeLongPressCallback() {
        // Removes the queued callback and drops the reference so the next down starts clean.
        longPressRunnable?.let {
            removeCallbacks(it)
            longPressRunnable = null
        }
    }

    /**
     * While homing no touch is handled. Clip-manual state takes all events. Otherwise the scale
     * detector sees every event; in NONE or clip mode, and with more than one finger in doodle
     * mode after committing the stroke, events go to the scroll detector, else to the pen. Every
     * lift or cancel then tells the image and starts homing.
     */
    private fun onTouch(event: MotionEvent): Boolean {
        if (isHoming()) return false
        if (mImage.isClipManual) {
            //手动框选触摸事件
            return onClipManualTouchEvent(event)
        }
        var consume = false
        mPointerCount = event.pointerCount  //双指按下移动的缩放
        consume = mSGDetector.onTouchEvent(event) || consume
        consume = when {
            getIMGMode() == IMGMode.NONE || mImage.isClipMode -> {
                if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                    mImage.onOutSideEditAreaClick(event.x, event.y)
                }
                onTouchNONE(event) || consume
            }
            mPointerCount > 1 -> {
                onPathDone()
                onTouchNONE(event) || consume
            }
            else -> onTouchPath(event) || consume
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> mImage.onTouchDown(event.x, event.y)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mImage.onTouchUp()
                onHoming()
            }
        }

        return consume
    }

    private fun onTouchNONE(event: MotionEvent) = mGDetector.onTouchEvent(event)
    private fun onTouchPath(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onPathBegin(event)
            MotionEvent.ACTION_MOVE -> onPathMove(event)
            // A lift commits the stroke only if the first pointer is the one that started it.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                mPen.isIdentity(event.getPointerId(0)) && onPathDone()
            else -> false
        }

    }

    /**
     * Each down starts a new stroke owned by the first pointer.
     */
    private fun onPathBegin(event: MotionEvent): Boolean {
        mPen.reset(event.x, event.y)
        mPen.setIdentity(event.getPointerId(0))
        return true
    }

    private fun onPathMove(event: MotionEvent): Boolean {
        if (mPen.isIdentity(event.getPointerId(0))) {
            mPen.lineTo(event.x, event.y)
            invalidate()
            return true
        }
        return false
    }

    /**
     * An empty pen returns false; otherwise the stroke is handed over with the scroll offset and
     * the pen cleared before the listener is called.
     */
    private fun onPathDone(): Boolean {

        if (mPen.isEmpty) return false
        mImage.addPath(mPen.toPath(), scrollX.toFloat(), scrollY.toFloat())
        mPen.reset()
        doodlePathListener?.invoke()
        invalidate()
        return true
    }

    /**
     * Does nothing in clip-manual state; while homing is running it tries again every 500 ms.
     */
    override fun run() {
        if (mImage.isClipManual) {
            return
        }
        if (!onSteady()) postDelayed(this, 500)
    }

    /**
     * Returns false without touching the image while homing; otherwise settles the image at the
     * current scroll and starts homing.
     */
    fun onSteady(): Boolean {
        return if (!isHoming()) {
            mImage.onSteady(scrollX.toFloat(), scrollY.toFloat())
            onHoming()
            true
        } else false
    }

    /*内存相关****************************************************************************************************************************************/
    override fun onDetachedFromWindow() {
        // Cancels the pending settle, lets go of the listener, disposes any request and empties
        // the cache.
        super.onDetachedFromWindow()
        removeCallbacks(this)
        mEnhanceListener = null
        clearDisposable()
        clearCache()
    }

    private fun clearCache() {
        cacheBitmap.clear()
    }

    /*缩放事件**************************************************************************************************************************************************************/
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Zoom is applied only with two or more fingers; the focus plus the scroll gives content
        // coordinates. Reaching maxScale still returns true, so the detector resets its span and
        // does not keep adding up the zoom that was refused.
        if (mPointerCount > 1) {
            val dscale = detector.scaleFactor * mImage.getScale()
            if (dscale >= mImage.maxScale) return true
            mImage.setScale(dscale, scrollX + detector.focusX, scrollY + detector.focusY)
            invalidate()
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        if (mPointerCount > 1) {
            mImage.onScaleBegin()
            return true
        }
        return false
    }

    /**
     * Called whether or not onScaleBegin accepted the gesture.
     */
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        mImage.onScaleEnd()
    }

    /*IMGHomingAnimator***************************************************************************************************************************************/
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator gives an interpolated IMGHoming; the image gets the fraction and the view
        // applies scale, rotation and scroll.
        val fraction = animation.animatedFraction
        mImage.onHoming(fraction)
        val sHoming = animation.animatedValue as IMGHoming
        toApplyHoming(sHoming)
    }

    override fun onAnimationStart(animation: Animator) {
        mImage.onHomingStart(mHomingAnimator.isRotate)
    }

    override fun onAnimationEnd(animation: Animator) {
        // When the image reports the end needs a clip, the result of the clip is applied as the
        // final position.
        if (mImage.onHomingEnd(scrollX.toFloat(), scrollY.toFloat(), mHomingAnimator.isRotate)) {
            val eHoming = mImage.clip(scrollX.toFloat(), scrollY.toFloat())
            toApplyHoming(eHoming)
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        mImage.onHomingCancel(mHomingAnimator.isRotate)
    }

    override fun onAnimationRepeat(animation: Animator) {}

    /**
     * Any infinite or NaN field makes the whole step be skipped and logged, so no bad value
     * reaches the image or the scroll.
     */
    private fun toApplyHoming(homing: IMGHoming) {
        val scale = homing.scale
        val rotate = homing.rotate
        val x = homing.x
        val y = homing.y
        if (scale.isInfinite() || scale.isNaN() || rotate.isInfinite() || rotate.isNaN() || x.isInfinite() || x.isNaN()
            || y.isInfinite() || y.isNaN()
        ) {
            PPLog.e(TAG, "toApplyHoming() ERROR！$homing")
        } else {
            mImage.setScale(scale)
            mImage.setRotate(rotate)
            // scrollTo redraws on its own when the position changes; otherwise an explicit redraw
            // shows the new scale and rotation.
            if (!onScrollTo(x.roundToInt(), y.roundToInt())) invalidate()
        }
    }

    private fun onScrollTo(x: Int, y: Int): Boolean {
        return if (scrollX == x && scrollY == y) false
        else {
            scrollTo(x, y)
            true
        }
    }

    /**
     * Gesture distances are old minus new, so the image gets them negated; a homing from the image
     * consumes the scroll, applied unless it is a test, and otherwise the view scrolls by the
     * rounded distances.
     */
    private fun onScroll(dx: Float, dy: Float): Boolean {
        val homing = mImage.onScroll(scrollX.toFloat(), scrollY.toFloat(), -dx, -dy)
        if (homing != null) {
            if (!homing.isTest()) toApplyHoming(homing)
            return true
        }
        return onScrollTo(scrollX + dx.roundToInt(), scrollY + dy.roundToInt())
    }

}
