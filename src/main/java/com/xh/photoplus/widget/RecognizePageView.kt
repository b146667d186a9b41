/*
 * Shows a bitmap with rectangular masks drawn over it and lets the user tap them to select, number
 * or edit regions. Each mask's bean keeps handPoints in bitmap pixels, and every onDraw rebuilds a
 * bitmap-to-view matrix from the current image matrix and maps handPoints into points in view
 * pixels. Taps go from the touch listener through the GestureDetector to each mask's checkOnClick.
 * Masks report changes back through onMaskListener, which keeps the selection numbers
 * 1..curSelectCount contiguous. update adds, removes or replaces masks by onlyId according to
 * selectState.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.xh.photoplus.bean.PPRecognizeSelectBean
import com.xh.photoplus.log.PPLog
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class RecognizePageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    companion object{
        const val TAG = "RecognizePageView"
    }

    /**
     * Bitmap-to-view mapping, rebuilt by getBitmapPositionInsideImageView before each use: a view
     * point is the centering offset plus the bitmap point times sx/sy.
     */
    private val matrix: Matrix = Matrix()

    /**
     * 获取原子id
     * */
    private val atomicOnlyId: AtomicInteger by lazy {
        AtomicInteger()
    }
    /**
     * Set by setImage and used as divisors for sx and sy, so setImage should run before any
     * drawing or mapping.
     */
    var bmpW = 0
    var bmpH = 0
    var sx = 1F
    var sy = 1F
    /**
     * Count of masks currently in selectState 1; the next selected mask gets number curSelectCount
     * + 1.
     */
    var curSelectCount = 0

    var onEditListener: ((income: PPRecognizeSelectBean) -> Unit)? = null

    /**
     * listen click event
     * */
    var simpleOnGestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {

            // Returning true claims the down event, so the detector keeps receiving the sequence
            // and can confirm a single tap.
            override fun onDown(e: MotionEvent?): Boolean {
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // The first mask whose checkOnClick returns true consumes the tap and later masks
                // are not checked, so list order decides overlaps.
                maskList.forEach {
                    val checkResult = it.checkOnClick(e)
                    if (checkResult) {
                        PPLog.d(TAG,"tapEvent:$e")
                        return true
                    }
                }

                return super.onSingleTapConfirmed(e)
            }
        }

    /**
     * gesture detector
     * */
    var detector = GestureDetector(context, simpleOnGestureListener)

    /**
     * mask目标列表
     * */
    var maskList = ArrayList<RecognizePageMask>()

    /**
     * 清空mask
     * */
    fun clearMask() {
        maskList.clear()
        curSelectCount = 0
        this.postInvalidate()
    }

    /**
     * 生成手动识别区域
     * */
    fun generateManualRecognizeArea(): PPRecognizeSelectBean {
        // For a view 1200 high, temp is 300 and the area spans full width from y 300 to 600, the
        // second quarter of the view.
        val temp = height / 4
        val viewRect = RectF(0f, temp.toFloat(), width.toFloat(), (temp * 2).toFloat())
        // Refreshes matrix for the current layout so the inverse below uses the present scale and
        // offset.
        getBitmapPositionInsideImageView(this)
        val inverse = Matrix()
        // The inverse maps view pixels back to bitmap pixels; with offset top 100 and scale 0.5,
        // view y 300 becomes (300 - 100) / 0.5 = 400.
        matrix.invert(inverse)
        val handPoints = RectF()
        inverse.mapRect(handPoints, viewRect)
        // The bean gets a fresh id and selectState 3 but is not added to maskList here.
        return PPRecognizeSelectBean(
            atomicOnlyId.getAndIncrement().toString(),
            handPoints,
            RectF(viewRect),
            selectState = 3
        )
    }

    /**
     * 设置检测出的数据
     * */
    fun setMaskDataFromPoint(list: List<RectF>) {
        // Masks and count are reset, but ids keep coming from the atomic counter, so they are not
        // reused.
        clearMask()
        list.forEach { rect ->
            maskList.add(
                RecognizePageMask(
                    context,
                    PPRecognizeSelectBean(
                        atomicOnlyId.getAndIncrement().toString(),
                        rect,
                        RectF(rect)
                    )
                ).apply {
                    onMaskClickListener = onMaskListener
                })
        }
        this.postInvalidate()
    }

    /**
     * Returns the live list, so a caller's changes affect what is drawn and counted.
     */
    fun getMaskLitData(): ArrayList<RecognizePageMask> {
        return maskList
    }

    /**
     * 获取用户选择的遮罩区域数据
     * */
    fun getMaskSelectedData(): List<RectF> {
        // Only selectState 1 counts as selected; the returned RectF objects are the beans' own,
        // not copies.
        return maskList.filter { it.recognizeSelect.selectState == 1 }
            .map { it.recognizeSelect.handPoints }
    }

    /**
     * 获取原始检测区域和用户选择区域
     * */
    fun getMaskResultList(): List<Pair<RectF, Boolean>> {
        return if (maskList.isNullOrEmpty()) {
            listOf()
        } else {
            // Every mask is paired with whether it is selected, and each rect is copied, unlike
            // getMaskSelectedData.
            maskList.map {
                val data = it.recognizeSelect!!
                RectF(data.handPoints) to (data.selectState == 1)
            }
        }
    }

    /**
     * 更新减少标注的选择
     * */
    private fun updateReduceSelectCount(recognizeSelect: PPRecognizeSelectBean) {
        // Keeps numbers contiguous: with masks numbered 1, 2, 3, releasing 2 renumbers 3 to 2,
        // sets the released one to 0 and drops curSelectCount from 3 to 2.
        maskList.forEach {
            if (it.recognizeSelect!!.number > recognizeSelect.number) {
                it.recognizeSelect!!.number--
            }
        }

        recognizeSelect.number = 0
        curSelectCount--
    }

    fun setImage(bmp: Bitmap) {
        PPLog.d("RecognizePageView", "bmp w:${bmp.width} h:${bmp.height}")
        // bmpW and bmpH are stored before setImageBitmap because drawing divides by them.
        bmpW = bmp.width
        bmpH = bmp.height
        setImageBitmap(bmp)
    }

    fun update(updateRecognizeSelect: PPRecognizeSelectBean) {
        // Masks are matched only by onlyId.
        val matchResult = maskList.firstOrNull { it.recognizeSelect?.onlyId == updateRecognizeSelect.onlyId }
        val updateSelectState = updateRecognizeSelect.selectState
        if (matchResult == null) {
            // An unknown id is added only with state 0; other states for unknown ids are ignored.
            if (updateSelectState == 0) { //added when 0
                maskList.add(RecognizePageMask(context, updateRecognizeSelect).apply {
                    onMaskClickListener = onMaskListener
                })
            }
        } else {
            if (updateSelectState == 2) { //delete when 2
                // A selected mask releases its number first so the remaining numbers shift down
                // before removal.
                if (matchResult.recognizeSelect.selectState == 1) {
                    updateReduceSelectCount(matchResult.recognizeSelect)
                }
                maskList.remove(matchResult)
            } else { //update data
                // Replaces the whole bean, so state and number come from the argument and
                // curSelectCount is not adjusted.
                matchResult.recognizeSelect = updateRecognizeSelect
            }
        }
        this.postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rebuilt on every draw so mask positions follow any change in the image scale or view
        // size.
        getBitmapPositionInsideImageView(this) //apply to the handpoints

        //show the mask data range display
        maskList.forEach {
            //handle select delete state
            if (it.recognizeSelect.selectState == 2) {
                return@forEach
            }

            // Writes the view-pixel rect into points from the bitmap-pixel handPoints, before the
            // mask draws.
            matrix.mapRect(
                it.recognizeSelect.points,
                it.recognizeSelect.handPoints
            )
            it.draw(canvas)
        }
    }

    init {
        // All touches go only to the detector, and its result decides whether the event is
        // consumed.
        setOnTouchListener { v, event -> detector.onTouchEvent(event) }
    }

    /**
     * Returns the bitmap position inside an imageView.
     * @param imageView source ImageView
     * @return bitmap left, top, right, bottom
     */
    private fun getBitmapPositionInsideImageView(imageView: ImageView?): FloatArray {
        val xy = FloatArray(4)
        // With no drawable it returns zeros and leaves matrix unchanged.
        if (imageView == null || imageView.drawable == null) return xy
        val f = FloatArray(9)
        imageView.imageMatrix.getValues(f)
        val scaleX = f[Matrix.MSCALE_X]
        val scaleY = f[Matrix.MSCALE_Y]
        val d = imageView.drawable
        val origW = d.intrinsicWidth
        val origH = d.intrinsicHeight
        PPLog.d(TAG, "origW:$origW + origH:$origH")
        // A 1000x800 drawable at scale 0.5 shows as 500x400; in a 600x600 view that gives left 50
        // and top 100.
        val actW = (origW * scaleX).roundToInt()
        val actH = (origH * scaleY).roundToInt()
        xy[2] = actW.toFloat() //width
        xy[3] = actH.toFloat() //height
        // sx and sy relate the displayed size to bmpW and bmpH rather than to the drawable's
        // intrinsic size.
        val widthRate = xy[2] * 1.0F / bmpW
        val heightRate = xy[3] * 1.0F / bmpH
        sx = widthRate
        sy = heightRate
        val imgViewW = imageView.width
        val imgViewH = imageView.height
        PPLog.d(TAG, "imgViewW:$imgViewW + imgViewH:$imgViewH")
        val left = (imgViewW - actW) / 2
        val top = (imgViewH - actH) / 2
        xy[0] = left.toFloat() //left
        xy[1] = top.toFloat() //top
        matrix.setTranslate(xy[0], xy[1]) //dx, dy
        // preScale applies the scale before the translation, so view x = left + bitmap x * sx.
        matrix.preScale(sx, sy, 0F, 0F)
        xy[2] += xy[0] //right
        xy[3] += xy[1] //bottom
        return xy
    }

    /**
     * When clickEdit is true the bean goes only to onEditListener; otherwise the mask has already
     * set its new state, and 1 takes the next number while 0 releases its number.
     */
    private val onMaskListener: (PPRecognizeSelectBean, Boolean) -> Unit = { recognizeSelect, clickEdit ->
        if (clickEdit) {
            onEditListener?.invoke(recognizeSelect)
        } else {
            if (recognizeSelect.selectState == 1) {
                curSelectCount++
                recognizeSelect.number = curSelectCount
            } else if (recognizeSelect.selectState == 0) {
                updateReduceSelectCount(recognizeSelect)
            }
            postInvalidate()
        }
    }

}
