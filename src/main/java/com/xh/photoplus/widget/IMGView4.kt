/*
 * Hosts an editable photo in a FrameLayout and turns touches into panning, pinch zoom, freehand
 * doodling, clip-frame editing, and a manual mode where boxes are dragged out, long-pressed and
 * edited over the image. Geometry, box state and most drawing are handed to one IMGImage4
 * instance. This view keeps the scroll offset, the stroke in progress, the rubber-band rectangle
 * and a bitmap cache of source, enhanced, erased and combined results. Touches flow from
 * onTouchEvent to onTouch, which either gives the whole stream to the manual-box handlers or feeds
 * the scale and gesture detectors and the pen; most non-manual gestures end with a homing
 * animation whose frames are applied by toApplyHoming. Enhance and erase requests run one at a
 * time through a single Disposable and swap the shown bitmap only if their flag is still on. The
 * export methods rotate by the image rotation and divide by its scale to turn on-screen boxes and
 * frames into image-space rectangles or bitmaps.
 */
package com.xh.photoplus.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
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
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.core.IMGImage4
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
import kotlin.math.roundToInt

/**
 * 涂鸦视图（✎涂鸦，✁剪切）
 */
class IMGView4
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    Runnable,
    ScaleGestureDetector.OnScaleGestureListener,
    ValueAnimator.AnimatorUpdateListener,
    Animator.AnimatorListener {

    companion object {
        internal val TAG = IMGView4::class.java.simpleName

        /**
         * Keys into cacheBitmap. The combined key holds a bitmap that had both enhancement and
         * stroke erasing applied, in whichever order the two requests ran.
         */
        private const val CACHE_KEY_SRC = "cache_key_src"
        private const val CACHE_KEY_ENHANCE = "cache_key_enhance"
        private const val CACHE_KEY_ERASER = "cache_key_eraser"
        private const val CACHE_KEY_ENHANCE_ERASER = "cache_key_enhance_eraser"

        /**
         * Used twice: as the post delay of the long-press runnable, and as the minimum elapsed
         * time the runnable checks again before it fires.
         */
        private const val LONG_PRESS_TIME_THRESHOLD = 200L // 长按阈值（毫秒）

        // 复制框选区域时的偏移距离
        internal val COPY_AREA_MARGIN_SIZE = DensityUtil.dp2px(10f)
    }

    // 涂鸦监听器，给外部用的
    var doodlePathListener: (() -> Unit)? = null
    // The only slot for a running enhance or erase request. While it holds an undisposed
    // subscription, startEnhance and startEraser return at once, so no two requests ever overlap.
    private var disposable: Disposable? = null
    // These flags are the states the user asked for, not what is on screen. Request callbacks
    // compare them with the values they captured at start to decide whether to show their result
    // and whether to run invalidateView again.
    @Volatile private var isEnhance = false
    @Volatile private var isEraser = false
    private var mEnhanceListener: IMGViewEnhanceListener? = null
    // Refreshed on every non-manual touch before the detectors run, so onScale and onScaleBegin
    // can ignore single-finger events.
    private var mPointerCount = 0 // 触摸点个数

    // doClip and cancelClip return to this mode. setIMGMode resets it to NONE, and nothing else in
    // this class assigns it.
    private var mPreMode = IMGMode.NONE // 切换前的模式
    private val mImage = IMGImage4() // 图片操作管理类
    // The pen copies the image's mode on first use. setIMGMode keeps the two in step afterwards,
    // and toPath stamps that mode on every committed stroke.
    private val mPen by lazy {
        Pen().apply { mode = mImage.getIMGMode() }
    } // 手写路径绘制类
    // Filled by setImageBitmap and the request callbacks. It is emptied when a new image is
    // accepted and when the view detaches, so a missing entry means the result must be requested
    // again.
    private val cacheBitmap = HashMap<String, Bitmap>() // Cache
    private val mGDetector by lazy {
        GestureDetector(context, MoveAdapter())
    } // 手势识别（Scroll | Fling）
    private val mSGDetector by lazy {
        ScaleGestureDetector(context, this)
    } // 多点缩放识别
    // The view is passed as both the update listener and the lifecycle listener, so every
    // animation frame and the start, end and cancel events come back into this class.
    private val mHomingAnimator by lazy { IMGHomingAnimator(this, this) } // 复位动画

    // The colour and width are set from the pen and the current zoom each time the live stroke is
    // drawn, so only the style fields are fixed here.
    private val mDoodlePaint by lazy { // 涂鸦画笔
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            // A corner radius equal to the base doodle width rounds the joints between the many
            // short line segments the pen records during a move.
            pathEffect = CornerPathEffect(IMGPath.BASE_DOODLE_WIDTH)
        }
    }

    // A translucent white fill for the rubber-band rectangle. existRectFBgPaint then draws the
    // same rectangle's solid outline on top.
    private val mClipManualPaint by lazy {
        // 手动裁剪框选区域的背景画笔
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.FILL_AND_STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = DensityUtil.dp2px(2f).toFloat()
            alpha = 0x33
        }
    }

    // 已识别区域的背景画笔
    private val existRectFBgPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = DensityUtil.dp2px(2f).toFloat()
        }
    }

    // Supplies a unique string id for every box bean created here. It is never reset, so ids stay
    // distinct even after clearRecognize.
    private val atomicOnlyId by lazy { AtomicInteger(0) }

    // *** 长按检测 ***
    private var isLongPressing = false // 是否处于长按状态
    // Set only for a touch-down inside an existing box when no box is current. Cleared on up, on a
    // move past the drag threshold, or on the next down.
    private var longPressRunnable: Runnable? = null // 长按检测Runnable
    private var touchDownTime: Long = 0 // 触摸按下的时间
    private var touchDownX: Float = 0f // 触摸起始X坐标
    private var touchDownY: Float = 0f // 触摸起始Y坐标

    // *** Clip Manual ***
    private val mClipManualRectF: RectF by lazy { RectF() } // 手动裁剪框选区域
    // Start point (mSx, mSy) and last point (mEx, mEy) of a manual-box gesture. -1 means no
    // gesture is in progress; onClipManualTouchMove reads a -1 last point as a zero delta.
    private var mSx = -1f
    private var mSy = -1f
    private var mEx = -1f
    private var mEy = -1f

    // Read by onMeasure. reset2Bitmap sets them to -1 so the next accepted bitmap always triggers
    // a relayout, even if its size has not changed.
    private var imageBitmapWidth: Int = -1
    private var imageBitmapHeight: Int = -1

    /**
     * 复位动画是否正在运行
     */
    private fun isHoming() = mHomingAnimator.isRunning

    /**
     * 设置已识别框点击监听器，包括复制&&编辑&&删除
     */
    fun setImageListener(
        onCopyListener: ((PPRecognizeSelectBean4, () -> Unit) -> Unit)?,
        onEditListener: ((
            PPRecognizeSelectBean4,
            ArrayList<Int>,
            (PPRecognizeSelectBean4) -> Unit
        ) -> Unit)?,
        onDeleteListener: ((PPRecognizeSelectBean4, (PPRecognizeSelectBean4) -> Unit) -> Unit)?
    ) {
        // The caller gets the bean and a continuation. The copy is made only when the caller
        // invokes the continuation, and it is shifted by the margin on both axes, e.g. handPoints
        // (100,100,200,150) with a 30 px margin become (130,130,230,180).
        mImage.onCopyListener = { bean ->
            onCopyListener?.invoke(bean) {
                // 复制出的框选区域稍作偏移，避免与原区域重叠
                val rectF = RectF(bean.handPoints)
                rectF.offset(COPY_AREA_MARGIN_SIZE.toFloat(), COPY_AREA_MARGIN_SIZE.toFloat())
                copyClipManualItem(rectF, bean.number, bean.text)
                postInvalidate()
            }
        }
        // Null entries are removed from the number list before it reaches the caller. The caller's
        // result goes back to the image through callback, then the view redraws.
        mImage.onEditListener = { bean, numbers, callback ->
            onEditListener?.invoke(bean, ArrayList(numbers.filterNotNull())) { result ->
                callback(result)
                postInvalidate()
            }
        }
        // Like the edit path: IMGImage4 only learns the outcome when the caller invokes the
        // continuation, and the view redraws after that.
        mImage.onDeleteListener = { bean, callback ->
            onDeleteListener?.invoke(bean) { result ->
                callback(result)
                postInvalidate()
            }
        }
    }

    /**
     * 清理已完成的框选结果
     */
    fun clearRecognize() {
        // Clears both the rubber band drawn by this view and the box list kept by the image, so
        // nothing from earlier results stays on screen.
        mClipManualRectF.setEmpty()
        mImage.clearExistClip()
        postInvalidate()
    }

    /**
     * 设置已完成的框选结果
     */
    fun setRecognizeList2(maxNumCount: Int, list: List<AnswerBean>) {
        val config = PhotoPlus.ppConfig()
        config?.isRecognizeAutoSelected
        // 清理原先的框选结果
        clearRecognize()

        // Each AnswerBean with a four-value bbox becomes one bean. Entries with a missing bbox, or
        // one of any other length, are skipped.
        val resultList = ArrayList<PPRecognizeSelectBean4>()
        list.forEach {
            it.bbox?.let { trims ->
                if (trims.size == 4) {
                    val left = trims[0.toInt()].toFloat()
                    val top = trims[1.toInt()].toFloat()
                    var right = trims[2.toInt()].toFloat()
                    // Widens the box so it is at least twice the number badge width wide. With a
                    // badge width of 20, bbox (10,10,30,50) gives nor = 50 > 30, so right becomes
                    // 50.
                    val nor = left + IMGImage4.NUM_AREA_WIDTH_SIZE * 2
                    if (nor > right) {
                        right = nor
                    }
                    var bottom = trims[3.toInt()].toFloat()
                    // The same minimum for height, measured from top with the badge height.
                    val nor2 = top + IMGImage4.NUM_AREA_HEIGHT_SIZE * 2
                    if (nor2 > bottom) {
                        bottom = nor2
                    }
                    val rectF = RectF(left, top, right, bottom)

                    // Recognized boxes get an empty first rectangle and a copy of the bbox as
                    // handPoints. Unlike initPPRecognizeSelectBean4, they leave selectState and
                    // isNewAdd at their defaults.
                    resultList.add(
                        PPRecognizeSelectBean4(
                            atomicOnlyId.getAndIncrement().toString(),
                            RectF(),
                            RectF(rectF),
                            number = it.num,
                            text = it.text
                        )
                    )
                }
            }
        }
        mImage.setExist(maxNumCount, resultList)
        postInvalidate()
    }

    /**
     * 新增框选区域
     */
    private fun addClipManualItem(rectF: RectF) {
        // The new box number is one more than the current largest, with null numbers counted as 0.
        // Numbers [1, 3, null] give 4, and an empty list gives 1.
        val list = this.recognizeList
        val number = if (list.isNotEmpty()) {
            list.maxOf {
                it.number ?: 0
            }
        } else {
            0 // 空列表时从0开始
        }.plus(1) // 新序号为当前最大序号加一
        mImage.addClipManualSrcFrame(initPPRecognizeSelectBean4(rectF, number))
    }

    /**
     * 新建框选区域对象
     */
    private fun initPPRecognizeSelectBean4(
        rectF: RectF,
        number: Int?,
        text: String? = null
    ): PPRecognizeSelectBean4 {
        // Both rectangles are fresh copies, because the caller's RectF (often mClipManualRectF) is
        // cleared or offset right after. selectState = 1 marks the bean as selected for
        // getRecognizeSelectedList, and isNewAdd makes it count in checkIfInsideClipArea during
        // manual recognition.
        return PPRecognizeSelectBean4(
            atomicOnlyId.getAndIncrement().toString(),
            RectF(rectF),
            RectF(rectF),
            selectState = 1,
            number = number,
            text = text,
            isNewAdd = true
        )
    }

    /**
     * 仅复制框选区域
     */
    internal fun copyClipManualItem(rectF: RectF, number: Int?, text: String? = null) {
        // The copy becomes the current box, so the next manual touch-down goes straight to the
        // image to edit it instead of waiting for a long press.
        initPPRecognizeSelectBean4(rectF, number, text).also {
            mImage.mCurClipManual = it
            mImage.addClipManualSrcFrame(it)
        }
    }

    /**
     * 获取框选结果
     */
    val recognizeList: List<PPRecognizeSelectBean4>
        get() {
            return mImage.getExistClipList()
        }

    /**
     * 获取已选择的框选结果
     */
    fun getRecognizeSelectedList(): List<PPRecognizeSelectBean4> {
        // Keeps beans whose selectState is 1 and sorts them by number. sortedBy puts null numbers
        // first.
        return recognizeList.filter {
            1 == it.selectState
        }.sortedBy { it.number }
    }

    /**
     * 获取所有框选结果
     */
    fun getRecognizeResultList(): List<Pair<RectF, Boolean>> {
        // Box rectangles are copied, so the mapping below never changes the beans. The mapping has
        // two stages: rotate frame and boxes by the image rotation about the frame centre, then
        // translate by the rotated frame's top-left and divide by the zoom.
        val sortedWith = recognizeList.sortedBy { it.number }
        if (sortedWith.isEmpty()) return emptyList()
        val resultList = sortedWith.map {
            Pair(RectF(it.handPoints), 1 == it.selectState)
        }.toMutableList()

        // The inverse of the display zoom. At zoom 2, a 400 px wide on-screen box maps to 200
        // image pixels.
        val scale = 1f / mImage.getScale()
        val frame = RectF(mImage.mFrame)
        val rotate = mImage.getRotate()
        val cx = frame.centerX()
        val cy = frame.centerY()

        val mMatrix = Matrix()
        mMatrix.setRotate(rotate, cx, cy)
        // The frame is rotated along with the boxes, so its top-left, used in the next stage, is
        // in the same rotated space as the boxes.
        mMatrix.mapRect(frame)

        mapMatrixList2(mMatrix, resultList)

        // preScale applies before the translation, so a point p becomes (p - frameTopLeft) *
        // scale. At zoom 2 with rotated frame left 100, a box left of 300 gives (300 - 100) * 0.5
        // = 100.
        mMatrix.setTranslate(-frame.left, -frame.top)
        mMatrix.preScale(scale, scale, frame.left, frame.top)
        mMatrix.mapRect(frame)

        mapMatrixList2(mMatrix, resultList)

        return resultList
    }

    /**
     * 获取所有框选结果
     */
    fun getRecognizeResultList2(): List<RecognizeCutBean> {
        // Uses the same two-stage mapping as getRecognizeResultList, but includes every box and
        // returns rounded integer coordinates with each box's number and text.
        val take = recognizeList.sortedBy { it.number }
        if (take.isEmpty()) return emptyList()
        val resultList = take.map {
            Pair(RectF(it.handPoints), true)
        }.toMutableList()

        val scale = 1f / mImage.getScale()
        val frame = RectF(mImage.mFrame)
        val rotate = mImage.getRotate()
        val cx = frame.centerX()
        val cy = frame.centerY()

        val mMatrix = Matrix()
        mMatrix.setRotate(rotate, cx, cy)
        mMatrix.mapRect(frame)

        mapMatrixList2(mMatrix, resultList)

        mMatrix.setTranslate(-frame.left, -frame.top)
        mMatrix.preScale(scale, scale, frame.left, frame.top)
        mMatrix.mapRect(frame)

        mapMatrixList2(mMatrix, resultList)
        // take and resultList have the same sorted order, so zip pairs each bean with its own
        // mapped rectangle. Every flag was set to true above, so the filter keeps all entries.
        return take.zip(resultList).filter {
            it.second.second
        }.map {
            val pair = it.second.first
            // Coordinates are listed as left, top, right, bottom. roundToInt rounds halves up, so
            // 12.5 becomes 13.
            RecognizeCutBean(
                it.first.number,
                it.first.text,
                mutableListOf(
                    pair.left.roundToInt(),
                    pair.top.roundToInt(),
                    pair.right.roundToInt(),
                    pair.bottom.roundToInt()
                )
            )
        }
    }

    /**
     * 获取已选择的框选结果
     */
    fun getRecognizeSelectedResultList(): List<RectF> {
        // Only selected boxes, ordered by number, go through the same rotate-then-unscale mapping.
        // The result is plain rectangles without numbers or text.
        val sortedWith = getRecognizeSelectedList()
        if (sortedWith.isEmpty()) return emptyList()
        val resultList = sortedWith.map {
            RectF(it.handPoints)
        }.toMutableList()

        val scale = 1f / mImage.getScale()
        val frame = RectF(mImage.mFrame)
        val rotate = mImage.getRotate()
        val cx = frame.centerX()
        val cy = frame.centerY()

        val mMatrix = Matrix()
        mMatrix.setRotate(rotate, cx, cy)
        mMatrix.mapRect(frame)

        mapMatrixList(mMatrix, resultList)

        mMatrix.setTranslate(-frame.left, -frame.top)
        mMatrix.preScale(scale, scale, frame.left, frame.top)
        mMatrix.mapRect(frame)

        mapMatrixList(mMatrix, resultList)

        return resultList
    }

    // Maps each rectangle in place, so the list's own RectF objects carry the result. That is why
    // callers copy the bean rectangles first.
    private fun mapMatrixList(m: Matrix, resultList: List<RectF>) {
        if (resultList.isNotEmpty()) {
            resultList.forEach {
                m.mapRect(it)
            }
        }
    }

    // Same in-place mapping for pairs. The Boolean in each pair is left untouched.
    private fun mapMatrixList2(
        m: Matrix,
        resultList: List<Pair<RectF, Boolean>>
    ) {
        if (resultList.isNotEmpty()) {
            resultList.forEach { item ->
                m.mapRect(item.first)
            }
        }
    }

    fun setEnhanceListener(mEnhanceListener: IMGViewEnhanceListener?) {
        this.mEnhanceListener = mEnhanceListener
    }

    // The image and pen modes are updated even while the view is hidden. Homing runs only when the
    // view is visible and doHoming is true.
    fun setIMGMode(mode: IMGMode, doHoming: Boolean = true) {
        mPreMode = IMGMode.NONE
        mImage.setIMGMode(mode)
        mPen.mode = mode

        if (visibility != VISIBLE) return

        if (doHoming) {
            onHoming()
        }
    }

    fun getIMGMode(): IMGMode {
        return mImage.getIMGMode()
    }

    fun getIMGRotate(): Float {
        return mImage.getRotate()
    }

    // A running homing animation is stopped first, so its frames are not applied to the new image.
    fun setImageBitmap(image: Bitmap) {
        if (isHoming()) {
            stopHoming()
        }

        // Everything tied to the old picture is reset only if the image accepts the bitmap:
        // enhance and erase flags, scroll, the running request and the cache. The new bitmap is
        // then stored as the source.
        if (mImage.setBitmap(image)) {
            isEnhance = false
            isEraser = false
            scrollTo(0, 0)
            clearDisposable()
            clearCache()
            cacheBitmap[CACHE_KEY_SRC] = image

            val width = image.width
            val height = image.height
            // onMeasure sizes wrap_content layouts from these values, so a relayout is needed only
            // when the size changes.
            if (imageBitmapWidth != width || imageBitmapHeight != height) {
                imageBitmapWidth = width
                imageBitmapHeight = height
                requestLayout() // 触发onMeasure
            }
        }

        // Redraws even if the bitmap was not accepted.
        invalidate()
    }

    val imageBitmap: Bitmap?
        get() = mImage.getBitmap()

    private fun clearDisposable() {
        cancelEnhance()
    }

    // 启动增强功能
    fun updateEnhance(isEnhance: Boolean) {
        // Records the requested state. invalidateView then either shows a cached bitmap or starts
        // the missing request.
        this.isEnhance = isEnhance

        invalidateView()
    }

    // 启动擦除功能
    fun updateEraser(isEraser: Boolean) {
        this.isEraser = isEraser

        invalidateView()
    }

    // Chooses which bitmap to show. If both flags are on and neither partial result is cached,
    // nothing starts here: with enhance turned on (request from source running) and then erase
    // turned on, the enhance callback sees isEraser differ from its captured false, calls this
    // again, finds the enhanced bitmap, and starts erasing it.
    private fun invalidateView() {
        // 已有对应缓存时直接切换图片，否则基于已有结果发起增强或擦除
        if (isEnhance && isEraser) {
            // With both flags on: use the combined result, else erase the enhanced one, else
            // enhance the erased one.
            val enhanceEraserBitmap = cacheBitmap[CACHE_KEY_ENHANCE_ERASER]
            if (enhanceEraserBitmap != null) {
                mImage.changeBitmap(enhanceEraserBitmap)
            } else {
                val enhanceBitmap = cacheBitmap[CACHE_KEY_ENHANCE]
                if (enhanceBitmap != null) {
                    startEraser(enhanceBitmap)
                } else {
                    val eraserBitmap = cacheBitmap[CACHE_KEY_ERASER]
                    if (eraserBitmap != null) {
                        startEnhance(eraserBitmap)
                    }
                }
            }
        } else if (isEnhance) {
            val enhanceBitmap = cacheBitmap[CACHE_KEY_ENHANCE]
            if (enhanceBitmap != null) {
                mImage.changeBitmap(enhanceBitmap)
            } else {
                val srcBitmap = cacheBitmap[CACHE_KEY_SRC]
                if (srcBitmap != null) {
                    startEnhance(srcBitmap)
                }
            }
        } else if (isEraser) {
            val eraserBitmap = cacheBitmap[CACHE_KEY_ERASER]
            if (eraserBitmap != null) {
                mImage.changeBitmap(eraserBitmap)
            } else {
                val srcBitmap = cacheBitmap[CACHE_KEY_SRC]
                if (srcBitmap != null) {
                    startEraser(srcBitmap)
                }
            }
        } else {
            // With both off, the source is shown again. The get returns null if the cache was
            // cleared.
            mImage.changeBitmap(cacheBitmap[CACHE_KEY_SRC])
        }

        invalidate()
    }

    // 取消清晰度增强功能
    private fun cancelEnhance() {
        // Called at the end of both request callbacks, so the guard in startEnhance and
        // startEraser sees the slot as finished and the next request can start.
        disposable?.takeIf { !it.isDisposed }?.dispose()
    }

    // If a request is live, this returns without queuing anything. The wanted state is checked
    // again only when the running request ends and sees the other flag changed.
    private fun startEnhance(bitmap: Bitmap) {
        val disposable = disposable
        if (disposable != null && !disposable.isDisposed) return

        val tempEnhanceListener = mEnhanceListener
        // Progress is reported on a scale of 100: onStart gets the total, and each onProgress gets
        // the current value against 100.
        tempEnhanceListener?.onStart(100)

        // The result's cache key is picked by isEraser at request time, not at completion time. A
        // request that started from the eraser result therefore lands under the combined key.
        // onErrorResumeNext(Single.never()) stops the error from reaching subscribe(), which has
        // no error handler.
        val eraser = isEraser
        this.disposable = PPImageHelper
            .reqEnhanceBitmap(
                bitmap
            ) { progress ->
                tempEnhanceListener?.onProgress(progress, 100)
            }
            .doOnSuccess {
                if (it != null) {
                    if (eraser) {
                        cacheBitmap[CACHE_KEY_ENHANCE_ERASER] = it
                    } else {
                        cacheBitmap[CACHE_KEY_ENHANCE] = it
                    }

                    // The result is always cached, but it is shown only if enhancement is still
                    // requested. If the user turned it off meanwhile, it waits in the cache for
                    // the next toggle.
                    if (isEnhance) {
                        mImage.changeBitmap(it)
                        postInvalidate()
                    }
                }

                // The listener gets the current flags, not the captured ones, so it sees the state
                // the user now wants.
                tempEnhanceListener?.onEnd(true, isEnhance, isEraser)

                cancelEnhance()
                // An eraser switched while this ran goes on from the cache to the image now asked for.
                if (isEraser != eraser) {
                    invalidateView()
                }
            }
            .doOnError {
                // On failure the flag is turned off and the listener is told so. The displayed
                // bitmap and the cache are left as they were.
                isEnhance = false

                ToastUtil.showShort(context, "增强失败，请稍候再试！")
                it.printStackTrace()

                tempEnhanceListener?.onEnd(false, isEnhance, isEraser)

                cancelEnhance()
            }.onErrorResumeNext(Single.never())
            .subscribe()
    }

    private fun startEraser(bitmap: Bitmap) {
        val disposable = disposable
        if (disposable != null && !disposable.isDisposed) return

        val tempEnhanceListener = mEnhanceListener
        tempEnhanceListener?.onStart(100)

        val enhance = isEnhance
        this.disposable = PPImageHelper
            .reqWipeStroke(
                bitmap
            ) { progress ->
                tempEnhanceListener?.onProgress(progress, 100)
            }
            .doOnSuccess {
                if (it != null) {
                    // Mirrors startEnhance. The cache key depends on whether enhancement was on
                    // when the request started.
                    if (enhance) {
                        cacheBitmap[CACHE_KEY_ENHANCE_ERASER] = it
                    } else {
                        cacheBitmap[CACHE_KEY_ERASER] = it
                    }

                    // As in startEnhance, the result is cached in any case and shown only if
                    // erasing is still requested.
                    if (isEraser) {
                        mImage.changeBitmap(it)
                        postInvalidate()
                    }
                }

                tempEnhanceListener?.onEnd(true, isEnhance, isEraser) // Notify

                cancelEnhance()
                // Enhancement switched while this ran goes on from the cache to the image now asked for.
                if (isEnhance != enhance) {
                    invalidateView()
                }
            }
            .doOnError {
                // On failure erasing is turned off, the user is told, and the listener gets false
                // with the updated flags.
                isEraser = false

                ToastUtil.showShort(context, "擦除笔迹失败，请稍候再试！")
                it.printStackTrace()

                tempEnhanceListener?.onEnd(false, isEnhance, isEraser) // Notify

                cancelEnhance()
            }.onErrorResumeNext(Single.never())
            .subscribe()
    }

    // Removes every box and sets the image's clip frame to the whole image frame.
    fun resetClipManual() {
        clearRecognize()
        mImage.setSrcClipFrame(mImage.mFrame)
    }

    // Order: stop homing, reset the scroll, drop the rubber band, reset the image, refit it to the
    // current view size, then enter manual mode without homing so the refit is not animated away.
    fun reset2ClipManual() {
        if (isHoming()) {
            PPLog.w(TAG, "reset2ClipManual: isHoming = true！")
            stopHoming()
        }

        scrollTo(0, 0)

        // Clear手动框选数据
        mClipManualRectF.setEmpty()

        // 复位IMGImage4
        mImage.reset2ClipManual()
        // Refits the image to the current view size. This is needed because onLayout only refits
        // when the image is not yet initialized or the bounds changed.
        mImage.onWindowChanged(width.toFloat(), height.toFloat())

        // 进入手动框选模式
        setIMGMode(IMGMode.CLIP_MANUAL, false)
        invalidate()
    }

    fun reset2Bitmap(bitmap: Bitmap) {
        // Forces the size check in setImageBitmap to request a layout, even if the new bitmap has
        // the same size as the old one.
        imageBitmapWidth = -1
        imageBitmapHeight = -1

        scrollTo(0, 0)

        // 复位IMGImage4
        mImage.resetDef()
        // The mode is reset before the bitmap is set, so the new image starts in NONE mode with no
        // clip frame.
        setIMGMode(IMGMode.NONE, false)
        mClipManualRectF.setEmpty()

        setImageBitmap(bitmap)
    }

    /**
     * Try to Homing with an animation.
     */
    private fun onHoming(
        start: IMGHoming = mImage.getStartHoming(scrollX.toFloat(), scrollY.toFloat()),
        end: IMGHoming = mImage.getEndHoming(scrollX.toFloat(), scrollY.toFloat())
    ) {
        // The default start and end states are taken from the scroll offset at call time. A
        // running animation is cancelled before new values are set, so the image gets its cancel
        // callback first.
        invalidate()
        stopHoming()
        startHoming(start, end)
    }

    // setHomingValues must run before start so the first update frame interpolates between the new
    // states.
    private fun startHoming(sHoming: IMGHoming, eHoming: IMGHoming) {
        mHomingAnimator.setHomingValues(sHoming, eHoming)
        mHomingAnimator.start()
    }

    private fun stopHoming() {
        mHomingAnimator.cancel()
    }

    /**
     * Do Rotate an animation Homing.
     */
    @JvmOverloads
    fun doRotate(angle: Int = 90) {
        // Rotation requests are ignored while homing runs. Otherwise the new angle would be
        // overwritten by the animation's interpolated rotation.
        if (isHoming()) return

        mImage.doRotate(angle)
        onHoming()
    }

    /**
     * Same as doRotate().
     */
    fun doRotateCW() = doRotate(90)

    /**
     * counter clock wise.
     */
    fun doRotateCCW() = doRotate(-90)

    // Restores the image's clip to its reset state, then animates to the matching view position.
    fun resetClip() {
        mImage.resetClip()
        onHoming()
    }

    fun doClip(): Boolean {
        // Clipping is refused while the image is not steady. The caller gets false and can try
        // again.
        if (!mImage.isSteady) return false

        // Applies the clip at the current scroll, then leaves clip mode without starting a new
        // homing animation.
        mImage.clip(scrollX.toFloat(), scrollY.toFloat())
        setIMGMode(mPreMode, false)
        return true
    }

    fun cancelClip() {
        // Restores the clip saved when clip mode began, then leaves clip mode.
        mImage.toBackupClip()
        setIMGMode(mPreMode, false)
    }

    /**
     * Set the doodle pen color. Such as Color.RED.
     */
    fun setPenColor(color: Int) {
        mPen.color = color
    }

    /**
     * Whether have done for Doodle.
     */
    fun isDoodleMode(): Boolean {
        return mImage.isDoodleMode()
    }

    /**
     * Whether have done for Doodle's paths.
     */
    fun isDoodleNotEmpty(): Boolean {
        return mImage.isDoodleNotEmpty
    }

    /**
     * The current doodle may be not update pends.
     *
     * @return true if have done for Doodle else false
     */
    fun isCurDoodleNotEmpty(): Boolean {
        return mImage.isCurDoodleNotEmpty
    }

    /**
     * Undo Current Doodle Path.
     */
    fun undoCurDoodle() {
        mImage.undoCurDoodle()
        invalidate()
    }

    /**
     * Cancel Current Doodle handle.
     */
    fun cancelCurDoodle() {
        mImage.cancelCurDoodle()
        invalidate()
    }

    /**
     * Pile up for Current Doodle Paths.
     */
    fun saveCurDoodle() {
        mImage.saveCurDoodle()
        invalidate()
    }

    /**
     * Undo last Doodle Path. A history path will be
     * delete from the doodle paths.
     */
    fun undoDoodle() {
        mImage.undoDoodle()
        invalidate()
    }

    // Drawing is shared with the export path, which calls onDrawImages with drawClipManual =
    // false.
    override fun onDraw(canvas: Canvas) {
        onDrawImages(canvas)
    }

    // When drawClipManual is false, the shade and the manual clip frame are skipped. The rubber
    // band is still drawn if it is not empty, but saveBitmapInternal empties it before calling
    // here.
    private fun onDrawImages(canvas: Canvas, drawClipManual: Boolean = true) {
        Log.d(TAG, "phoenix onDrawImages: drawClipManual=$drawClipManual")
        // This save is paired with the restore after the live stroke, so changes the image makes
        // while drawing do not reach the clip-frame drawing below.
        canvas.save()

        // 绘制图片
        mImage.onDrawImage(canvas, drawClipManual)
        if (drawClipManual) {
            mImage.onDrawShade(canvas)
        }

        val activatedRect = mClipManualRectF
        if (!activatedRect.isEmpty) {
            canvas.drawRect(activatedRect, mClipManualPaint)
            canvas.drawRect(activatedRect, existRectFBgPaint)
        }
        val mode = getIMGMode()

        // 绘制涂鸦路径
        mImage.onDrawDoodles(canvas)

        // 绘制当前正在手写的路径
        if (mode == IMGMode.DOODLE && !mPen.isEmpty()) {
            mDoodlePaint.color = mPen.color
            // The live stroke grows with zoom: at zoom 2 it is twice the base doodle width. This
            // keeps it matching the committed doodles drawn by the image.
            mDoodlePaint.strokeWidth = IMGPath.BASE_DOODLE_WIDTH * mImage.getScale()

            canvas.save()
            val clip = mImage.mClipFrame
            // The live stroke is kept in touch coordinates. It is drawn after turning back the
            // image rotation about the clip frame centre and shifting by the scroll offset.
            canvas.rotate(-mImage.getRotate(), clip.centerX(), clip.centerY())
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            canvas.drawPath(mPen.path, mDoodlePaint)
            canvas.restore()
        }
        canvas.restore()

        // The clip frame is drawn outside the image's save block and shifted only by the scroll,
        // so it stays fixed in view space. During export it appears only in clip mode.
        if (mImage.isClipMode() ||
            drawClipManual && mImage.isClipManual()
        ) {
            canvas.save()
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            // 绘制裁剪框
            mImage.onDrawClip(canvas)
            canvas.restore()
        }
    }

    // Commits any box being edited and clears the rubber band so neither shows in the output. The
    // rectangle is then rotated about its centre and scaled by 1 / zoom to get the bitmap size: a
    // 400x300 rectangle at zoom 2 gives 200x150, and with a 90 degree rotation 150x200.
    private fun saveBitmapInternal(rectF: RectF): Bitmap {
        mImage.updateCurClipManual()

        mClipManualRectF.setEmpty()

        val scale = 1f / mImage.getScale()

        val target = RectF(rectF)
        val mx = Matrix()
        mx.setRotate(mImage.getRotate(), target.centerX(), target.centerY())
        mx.mapRect(target)

        mx.setScale(scale, scale, target.left, target.top)
        mx.mapRect(target)

        // Bitmap.createBitmap throws if either rounded size is zero or less, so the rectangle must
        // map to at least half a pixel on each side.
        val bitmap = Bitmap.createBitmap(
            target.width().roundToInt(),
            target.height().roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        // The scale keeps the target's top-left fixed and the translation moves that point to the
        // origin, so the target's top-left lands at the bitmap's top-left.
        canvas.translate(-target.left, -target.top)
        canvas.scale(scale, scale, target.left, target.top)
        PPLog.d(TAG, "$target")
        onDrawImages(canvas, false)

        return bitmap
    }

    // Exports the whole image frame.
    fun saveClipManualBitmap(): Bitmap {
        return saveBitmapInternal(mImage.mFrame)
    }

    // Exports only the current clip frame.
    fun saveBitmap(): Bitmap {
        return saveBitmapInternal(mImage.mClipFrame)
    }

    // 计算裁剪区域相对于图片区域的位置
    fun saveBmpData(): RectF {
        // Maps the clip frame and image frame with the same rotation and inverse zoom as
        // saveBitmapInternal, then returns the clip's offset from the image frame in image pixels.
        val scale = 1f / mImage.getScale()

        val target = RectF(mImage.mClipFrame)
        val target2 = RectF(mImage.mFrame)
        val mx = Matrix()
        mx.setRotate(mImage.getRotate(), target.centerX(), target.centerY())
        mx.mapRect(target)
        mx.mapRect(target2)

        mx.setScale(scale, scale, target.left, target.top)
        mx.mapRect(target)
        mx.mapRect(target2)

        // The bitmap and canvas are used only for their rounded size. canvas.width equals the
        // rounded target width, so a clip 50 px right of the frame and 200.4 px wide gives left 50
        // and right 250.
        val bitmap = Bitmap.createBitmap(
            target.width().roundToInt(),
            target.height().roundToInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        canvas.translate(-target.left, -target.top)
        canvas.scale(scale, scale, target.left, target.top)

        val left = target.left - target2.left
        val top = target.top - target2.top
        val right = left + canvas.width
        val bottom = top + canvas.height

        return RectF(left, top, right, bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heighSize = MeasureSpec.getSize(heightMeasureSpec)
        val heighMode = MeasureSpec.getMode(heightMeasureSpec)

        // Both sides wrap_content with a known image size: each side is the smaller of the image
        // size and the space offered, plus padding. A 4000x3000 image offered 1080x1920 measures
        // 1080x1920 before padding. The aspect ratio is not kept.
        if (widthMode == MeasureSpec.AT_MOST &&
            heighMode == MeasureSpec.AT_MOST &&
            imageBitmapWidth > 0 && imageBitmapHeight > 0
        ) {
            // 宽高均为AT_MOST且已知图片尺寸时，按图片尺寸测量
            val maxWidth = Math.min(imageBitmapWidth, widthSize)
            val maxHeight = Math.min(imageBitmapHeight, heighSize)
            setMeasuredDimension(maxWidth + paddingLeft + paddingRight,
                maxHeight + paddingTop + paddingBottom)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Refits the image to the new size until the image reports that its first homing has
        // happened, and again on every bounds change.
        if (!mImage.isInitialHoming || changed) {
            Log.d(TAG, "phoenix0000 onLayout: IMGImage未初始化完成，或者布局有变化时，调用onWindowChanged()方法")
            mImage.onWindowChanged((right - left).toFloat(), (bottom - top).toFloat())
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Interception is decided only on ACTION_DOWN. A later event never steals a gesture that a
        // child already owns.
        return if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            onInterceptTouch(ev) || super.onInterceptTouchEvent(ev)
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    // A touch stops a running homing animation, and the gesture is taken from the children. In
    // clip mode the view always takes the gesture so the clip frame can be dragged.
    fun onInterceptTouch(event: MotionEvent): Boolean {
        if (isHoming()) {
            stopHoming()
            return true
        }

        if (mImage.isClipMode()) {
            return true
        }

        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch cancels any pending steady check.
                removeCallbacks(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // run() fires 1.2 s after the finger lifts, unless another touch comes first.
                postDelayed(this, 1200)
            }
        }

        return onTouch(event)
    }

    // Consumes every event in manual mode and redraws after each one. UP and CANCEL both apply a
    // final move at the release point before finishing.
    private fun onClipManualTouchEvent(event: MotionEvent): Boolean {
        Log.d(
            TAG,
            "phoenix onClipManualTouchEvent: 手动框选触摸事件 event.actionMasked=${event.actionMasked} event.pointerCount=${event.pointerCount}"
        )

        val x = event.x
        val y = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onClipManualTouchDown(x, y)
            }

            MotionEvent.ACTION_MOVE -> {
                onClipManualTouchMove(x, y)
            }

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

    private fun onClipManualTouchMove(x: Float, y: Float) {
        // Before the long press fires, a move of more than 10 px from the down point cancels it,
        // so a drag never becomes a press.
        if (!isLongPressing && hasMovedBeyondThreshold(x, y)) {
            removeLongPressCallback()
        }
        // If the image holds an anchor, the image gets the finger's movement since the last event.
        // Otherwise, in manual recognition mode, the rubber band is stretched.
        if (mImage.mAnchor != null) {
            Log.d(TAG, "phoenix onClipManualTouchEvent: 对框选区域进行编辑")

            // The -1 sentinel turns the first delta into zero. Last x 100 and current x 112 give
            // dx = 12.
            val _ex = if (mEx == -1f) x else mEx
            val _ey = if (mEy == -1f) y else mEy
            val dx = x - _ex
            val dy = y - _ey
            mImage.onClipManualTouchMove(dx, dy)
        } else if (mImage.isRecognizeManual) {
            Log.d(TAG, "phoenix onClipManualTouchEvent: 新增手动框选区域")
            updateClipManualRectF(x, y)
        }
        mEx = x
        mEy = y
    }

    // Every manual touch-down records the start point and the long-press state.
    private fun onClipManualTouchDown(x: Float, y: Float) {
        mEx = x
        mSx = x
        mEy = y
        mSy = y

        this.touchDownTime = System.currentTimeMillis()
        this.touchDownX = x
        this.touchDownY = y
        this.isLongPressing = false
        removeLongPressCallback() // 取消之前的Runnable

        val isIn = checkIfInsideClipArea(x, y)
        // The image gets the down at once if a box is current or the touch is outside every box
        // that can be hit. Inside such a box it gets the down only after a 200 ms hold, and moving
        // past the drag threshold first cancels that.
        if (mImage.mCurClipManual != null || !isIn) {
            mImage.onClipManualTouchDown(x, y) // 立即处理普通模式下的操作
            return
        }

        // 在 ACTION_DOWN 时启动长按检测
        // 需要满足框选区域内则认为是编辑区域，否则认为是新增框选区域
        val runnable = Runnable {
            // Both checks guard against a late or repeated run: an already-fired press is not
            // handled twice, and it fires only once the full threshold has passed since the down.
            if (isLongPressing) return@Runnable

            val currentTime = System.currentTimeMillis()
            if (currentTime - touchDownTime >= LONG_PRESS_TIME_THRESHOLD) {
                // ⚡ 满足长按条件后，调用 handleLongPress()
                isLongPressing = true
                handleLongPress(touchDownX, touchDownY)
            }
        }
        this.longPressRunnable = runnable
        postDelayed(
            runnable,
            LONG_PRESS_TIME_THRESHOLD
        )
    }

    /**
     * 处理长按事件
     */
    private fun handleLongPress(x: Float, y: Float) {
        // The press is handled at the down position, not where the finger is now, so the image
        // picks the box that was first touched.
        Log.d(TAG, "phoenix handleLongPress: 长按触发，进入编辑模式 x=$x, y=$y")
        // 触发长按后进入编辑模式
        mImage.onClipManualTouchDown(x, y)
        postInvalidate() // 触发重绘以显示编辑状态
    }

    /**
     * 判断触摸事件是否在已有的激活状态的框选区域内
     */
    private fun checkIfInsideClipArea(x: Float, y: Float): Boolean {
        // In manual recognition mode only newly added boxes count as hits. Otherwise every
        // existing box does.
        if (mImage.getExistClipList().isEmpty()) return false

        val target = if (mImage.isRecognizeManual) {
            // 识别手动框选；找出“刚添加”识别区域；Use刚添加集合，判断是否有选中
            mImage.getExistClipList().filter {
                it.isNewAdd
            }
        } else {
            mImage.getExistClipList()
        }
        target.forEach {
            if (it.handPoints.contains(x, y)) {
                return true
            }
        }
        return false
    }

    /**
     * 更新框选区域的大小和位置
     */
    private fun updateClipManualRectF(x: Float, y: Float) {
        // The rectangle is built from the start point and the current point in either drag
        // direction, then clamped to the image frame. Start (300,200), finger (250,400) and frame
        // (0,0,1000,350) give (250,200,300,350).
        val screen = mImage.mFrame

        val left = Math.max(Math.min(mSx, x), screen.left)
        val top = Math.max(Math.min(mSy, y), screen.top)
        val right = Math.min(Math.max(mSx, x), screen.right)
        val bottom = Math.min(Math.max(mSy, y), screen.bottom)

        mClipManualRectF.set(left, top, right, bottom)
    }

    private fun onClipManualTouchUp(x: Float, y: Float) {
        // 移除长按回调（无论是否触发长按）
        removeLongPressCallback()
        // The image handles the up only when a box is current or a long press fired. Its return
        // value tells whether it used the gesture. Otherwise the gesture counts as drawing a new
        // box.
        val onClipManualUp = if (mImage.mCurClipManual != null) {
            // 普通操作处理
            mImage.onClipManualTouchUp(mSx, mSy, x, y)
        } else if (isLongPressing) {
            mImage.onClipManualTouchUp(mSx, mSy, x, y)
        } else {
            false
        }
        Log.d(
            TAG,
            "phoenix onClipManualTouchUp: onClipManualTouchUp=$onClipManualUp x=$x y=$y"
        )
        if (!onClipManualUp) {
            // Recomputes the rectangle with the final point before checking its size.
            updateClipManualRectF(x, y)
            if (mImage.isRecognizeManual) { // 手动框选时，框选区域足够大才添加
                val rectFWidth = mClipManualRectF.width()
                val rectFHeight = mClipManualRectF.height()
                Log.d(
                    TAG,
                    "phoenix onClipManualTouchUp: width=$rectFWidth height=$rectFHeight"
                )
                // A new box is added only if both sides reach the clip minimums. Otherwise a toast
                // asks the user to draw again.
                if (rectFWidth >= IMGClip4.CLIP_FRAME_WIDTH_MIN && rectFHeight >= IMGClip4.CLIP_FRAME_HEIGHT_MIN) {
                    Log.d(TAG, "phoenix onClipManualTouchUp: 添加新的手动框选区域")
                    addClipManualItem(mClipManualRectF)
                } else {
                    "框选区域过小，请重新框选".toast()
                }
            }
        }
        // The rubber band and all four sentinels are cleared after every up or cancel, whatever
        // the outcome.
        mClipManualRectF.setEmpty()

        mSx = -1f
        mSy = -1f
        mEx = -1f
        mEy = -1f
    }

    private fun hasMovedBeyondThreshold(x: Float, y: Float): Boolean {
        // The threshold is 10 raw pixels, not dp, so the allowed drift differs with screen
        // density.
        return abs(x - touchDownX) > 10 || abs(y - touchDownY) > 10
    }

    // Removes the pending runnable and forgets it, so later calls do nothing.
    private fun removeLongPressCallback() {
        longPressRunnable?.let {
            removeCallbacks(it)
            longPressRunnable = null
        }
    }

    private fun onTouch(event: MotionEvent): Boolean {
        // While homing runs, touches are refused. Since onInterceptTouch already stops homing on a
        // down, this mostly drops events that arrive mid-animation.
        if (isHoming()) return false
        // Manual mode handles the whole stream alone, without the scale or gesture detectors.
        if (mImage.isClipManual()) {
            return onClipManualTouchEvent(event)
        }

        var handled = false
        mPointerCount = event.pointerCount // point count.

        // Use the IMGGestureDetector must call this.
        // It will recognize the scale gesture.
        handled = mSGDetector.onTouchEvent(event) or handled

        // In NONE or clip mode, an up or cancel is also reported to the image as a possible tap
        // outside the edit area. Then the gesture detector handles panning.
        if (getIMGMode() == IMGMode.NONE || mImage.isClipMode()) {
            if (event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL
            ) {
                mImage.onOutSideEditAreaClick(event.x, event.y)
            }
            handled = onTouchNONE(event) or handled
        } else {
            // A second finger in doodle mode ends the current stroke and turns the gesture into a
            // pan.
            if (mPointerCount > 1) { // 涂鸦模式多点触控，拖动图片
                onPathDone() // Done.
                handled = onTouchNONE(event) or handled
            } else {
                handled = onTouchPath(event) or handled
            }
        }

        // Handle the event when up or cancel.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mImage.onTouchDown(event.x, event.y)
            }

            // Every gesture outside manual mode ends with a homing animation, which returns the
            // image to a valid position and zoom.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                mImage.onTouchUp()
                onHoming()
            }
        }

        return handled
    }

    // Use IMGGestureDetector
    private fun onTouchNONE(event: MotionEvent): Boolean {
        return mGDetector.onTouchEvent(event)
    }

    // Handle DOODLE touch event. When drawing is completed back to true
    private fun onTouchPath(event: MotionEvent): Boolean {
        // An up or cancel commits the stroke only if pointer 0 is the pointer that began it.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return onPathBegin(event)
            MotionEvent.ACTION_MOVE -> return onPathMove(event)
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP ->
                return mPen.isIdentity(event.getPointerId(0)) && onPathDone()
            else -> return false
        }
    }

    // The pen restarts at the touch point and records which pointer owns the stroke.
    private fun onPathBegin(event: MotionEvent): Boolean {
        mPen.reset(event.x, event.y)
        mPen.setIdentity(event.getPointerId(0))
        return true
    }

    private fun onPathMove(event: MotionEvent): Boolean {
        // Moves from any other pointer are ignored, so only the owning finger extends the path.
        if (mPen.isIdentity(event.getPointerId(0))) {
            mPen.lineTo(event.x, event.y)
            invalidate()
            return true
        }
        return false
    }

    // An empty pen returns false. Otherwise the stroke is copied into the image with the current
    // scroll, the pen is cleared, and the external listener is told.
    private fun onPathDone(): Boolean {
        if (mPen.isEmpty()) return false
        mImage.addPath(mPen.toPath(), scrollX.toFloat(), scrollY.toFloat())
        mPen.reset()

        doodlePathListener?.invoke()
        invalidate()
        return true
    }

    override fun run() {
        // No steady adjustment runs in manual mode.
        if (mImage.isClipManual()) return

        // While homing runs, this tries again every 500 ms until onSteady succeeds.
        if (!onSteady()) {
            postDelayed(this, 500)
        }
    }

    // Returns false while homing runs. Otherwise the image settles at the current scroll and a
    // homing animation shows the result.
    fun onSteady(): Boolean {
        if (isHoming()) return false

        mImage.onSteady(scrollX.toFloat(), scrollY.toFloat())
        onHoming()
        return true
    }

    // Cancels the pending steady check, drops the listener, cancels the running request and
    // releases the cached bitmaps.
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

    // implements the OnScaleGestureListener.
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Zoom applies only with more than one finger. The new scale is the current scale times
        // the step, e.g. 1.5 * 1.1 = 1.65. The focus point is shifted by the scroll into content
        // coordinates.
        if (mPointerCount > 1) {
            val scale = mImage.getScale() * detector.scaleFactor
            // A step that would reach the maximum is dropped. Returning true still counts the
            // event as handled, so the dropped step does not build up in the detector.
            if (scale >= mImage.maxScale) return true

            mImage.setScale(
                scale,
                scrollX + detector.focusX,
                scrollY + detector.focusY
            )
            invalidate()
            return true
        }
        return false
    }

    // implements the OnScaleGestureListener.
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Returning false for a single finger makes the detector skip onScale for this gesture.
        if (mPointerCount > 1) {
            mImage.onScaleBegin()
            return true
        }
        return false
    }

    // implements the OnScaleGestureListener.
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Called for every scale gesture that began, so the image can end its zoom state.
        mImage.onScaleEnd()
    }

    // implements the ValueAnimator.AnimatorUpdateListener
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The image receives the animation's progress first. Then the interpolated state is
        // applied to zoom, rotation and scroll.
        mImage.onHoming(animation.animatedFraction)
        toApplyHoming(animation.animatedValue as IMGHoming)
    }

    // implements the Animator.AnimatorListener
    override fun onAnimationStart(animation: Animator) {
        mImage.onHomingStart(mHomingAnimator.isRotate)
    }

    // implements the Animator.AnimatorListener
    override fun onAnimationEnd(animation: Animator) {
        // If the image reports at the end that the clip frame is off centre, the clip is applied
        // and its state is set at once, without another animation.
        if (mImage.onHomingEnd(scrollX.toFloat(), scrollY.toFloat(), mHomingAnimator.isRotate)) {
            // Clip frame not center. Do clip matrix translate.
            val homing = mImage.clip(scrollX.toFloat(), scrollY.toFloat())
            toApplyHoming(homing)
        }
    }

    // implements the Animator.AnimatorListener
    override fun onAnimationCancel(animation: Animator) {
        // Tells the image the animation stopped early, including whether it was a rotation.
        mImage.onHomingCancel(mHomingAnimator.isRotate)
    }

    // implements the Animator.AnimatorListener
    override fun onAnimationRepeat(animation: Animator) {}

    // A state with any infinite or NaN value is logged and ignored, so the view keeps its last
    // valid zoom, rotation and scroll.
    private fun toApplyHoming(homing: IMGHoming) {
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
        mImage.setRotate(rotate)
        // View.scrollTo redraws by itself when the offset changes. An explicit invalidate is
        // needed only when the scroll stayed the same but zoom or rotation may have changed.
        if (!onScrollTo(x.roundToInt(), y.roundToInt())) {
            invalidate()
        }
    }

    // Returns whether the scroll offset actually changed.
    private fun onScrollTo(x: Int, y: Int): Boolean {
        if (this.scrollX == x && this.scrollY == y) return false

        this.scrollTo(x, y)
        return true
    }

    private fun onScroll(dx: Float, dy: Float): Boolean {
        // The gesture detector reports the distance as previous minus current, so the image gets
        // it negated. If the image returns a state, for example while dragging in clip mode, that
        // state is applied unless it is only a test result.
        val drag = mImage.onScroll(scrollX.toFloat(), scrollY.toFloat(), -dx, -dy)
        if (drag != null) {
            if (!drag.isTest()) {
                toApplyHoming(drag)
            }
            return true
        }

        // With no state from the image, the view scrolls by the rounded distance. 3.6 px adds 4 to
        // the offset.
        return onScrollTo(
            scrollX + dx.roundToInt(),
            scrollY + dy.roundToInt()
        )
    }

    inner class MoveAdapter : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returning true on down keeps the detector delivering scroll events for the rest of the
         * gesture.
         */
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return this@IMGView4.onScroll(distanceX, distanceY)
        }
    }

    /**
     * 切换手动框选模式
     */
    fun onRecognizeManual(isRecognizeManual: Boolean) {
        // Switching manual recognition mode resets the image's box list state and clears the
        // rubber band and start and last points, so no half-drawn box carries over.
        mImage.isRecognizeManual = isRecognizeManual
        mImage.resetExistClipList()

        mClipManualRectF.setEmpty()
        mSx = -1f
        mSy = -1f
        mEx = -1f
        mEy = -1f

        postInvalidate()
    }

    // identity MIN_VALUE means no pointer owns the stroke. Both resets restore it, so isIdentity
    // fails until setIdentity runs for a new down.
    private class Pen : IMGPath() {
        private var identity = Int.MIN_VALUE

        fun reset() {
            path.reset()
            identity = Int.MIN_VALUE
        }

        /**
         * Clears the path and starts a new one at the touch point. The caller sets the owner right
         * after.
         */
        fun reset(x: Float, y: Float) {
            path.reset()
            path.moveTo(x, y)
            identity = Int.MIN_VALUE
        }

        fun setIdentity(identity: Int) {
            this.identity = identity
        }

        fun isIdentity(identity: Int): Boolean {
            return this.identity == identity
        }

        fun lineTo(x: Float, y: Float) {
            path.lineTo(x, y)
        }

        fun isEmpty(): Boolean {
            return path.isEmpty
        }

        /**
         * Path(path) copies the outline, so resetting the pen later does not change the stroke
         * already handed to the image.
         */
        fun toPath(): IMGPath {
            return IMGPath(Path(path), mode, color, width)
        }
    }

}
