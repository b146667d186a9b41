/*
 * A FrameLayout overlay sits over an answer-area ImageView in a root FrameLayout and lets the user
 * drag the image by touching the overlay and resize it with a corner handle. Each touch move
 * writes the same margins or size into both the overlay's and the image's layout params, so the
 * two stay aligned. Moves are clamped to the root's bounds and a minimum size. Scale is kept in
 * mCurAnswerImgScale, relative to the image's source size. Confirming converts the pixel margins
 * to density-independent values, writes any changed values into the QTResultEntity and notifies
 * the question change listener and the optional IChange.
 */
package com.xh.acldlib.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.QTAnswerImgHelper
import com.xh.questiontype.QTHelper
import com.xh.questiontype.R
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.factor.QTDoingFactor
import com.xh.questiontype.utils.QTLogUtils
import com.xh.questiontype.utils.QTUtils
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.util.DensityUtil
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 答题区图片可编辑自定义View（拖动、缩放）
 */

class AnswerImgMoveView: FrameLayout {
    companion object{
        private val TAG:String = AnswerImgMoveView::class.java.simpleName
        /**
         * Shared by every instance and set up once in the companion init as a dashed stroke 2dp
         * wide; onDraw uses it to outline the image area.
         */
        private val sEdgePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        private val sAreaPathEffect = DashPathEffect(floatArrayOf(4f, 8f, 4f, 8f),1f)
        init {
            sEdgePaint.strokeWidth = DensityUtil.dp2px(2f).toFloat()
            sEdgePaint.style = Paint.Style.STROKE
            sEdgePaint.pathEffect = sAreaPathEffect
            sEdgePaint.color = Color.parseColor("#3F80EA")
        }
    }

    /**
     * Its answerImgScale seeds the current scale, and saveAnswerImgParams compares against its
     * stored margins and scale to decide what to overwrite and which flag bits to add.
     */
    private val mQTResultEntity:QTResultEntity
    private val mAnswerImg:ImageView
    // 根容器
    private val mRootFl:FrameLayout
    /**
     * Base flags for the change listener; saveAnswerImgParams ORs bits onto a copy, so a result
     * different from this value means at least one stored value changed.
     */
    private val mFlags:Int
    /**
     * saveEdit resets this label's tag to false and its text to the not-editing label.
     */
    private val mAnswerImgMoveTv:TextView

    /**
     * Source size read once at construction; every resize computes size as scale times these
     * values.
     */
    private val srcWidth:Int
    private val srcHeight:Int
    /**
     * Diagonal of the source size, e.g. 500 for 300x400; a handle drag of that many pixels changes
     * the scale by 1.0.
     */
    private val srcHypotenuse:Int

    private var mCurAnswerImgScale:Float

    private val change:IChange?
    private val density:Float
    /**
     * Minimum edge length in pixels: 100 times density, e.g. 200 at density 2.
     */
    private val MIN:Int
    private var minScale:Float

    private val mAnswerImgParams:LayoutParams
    // 编辑区域布局参数
    private val mMoveParams:LayoutParams
    /**
     * Drag start point in the overlay's own coordinates; it is not updated on move because the
     * overlay follows the finger.
     */
    private var downX:Int = 0
    private var downY:Int = 0
    // 是否改变
    private var isChanged:Boolean = false

    /**
     * Smallest overlay size a resize may reach, paired with minScale and set in the constructor.
     */
    private var minWidth:Int
    private var minHeight:Int


    constructor(
        mQTResultEntity: QTResultEntity, mRootFl: FrameLayout, mAnswerImg: ImageView, mAnswerImgMoveTv: TextView, mFlags:Int, change: IChange?):super(mRootFl.context){
        this.mQTResultEntity = mQTResultEntity
        this.mRootFl = mRootFl
        this.mAnswerImg = mAnswerImg
        this.mAnswerImgMoveTv = mAnswerImgMoveTv
        this.mFlags = mFlags
        this.change = change
        srcWidth = QTAnswerImgHelper.getAnswerImgSrcWidth(this.mAnswerImg)
        srcHeight = QTAnswerImgHelper.getAnswerImgSrcHeight(this.mAnswerImg)
        srcHypotenuse = hypot(srcWidth.toDouble(), srcHeight.toDouble()).toFloat().roundToInt()
        mCurAnswerImgScale = mQTResultEntity.answerImgScale
        // This density both sizes MIN and converts saved margins, so the two must use the same
        // factor.
        density = if(TextViewAdaptationUtil.isNoteCreatedNewVersion())TextViewAdaptationUtil.getAdaptationRadio() else Resources.getSystem().displayMetrics.density
        MIN = (100 * density).toInt()
        minScale = 1.0f
        // ViewGroups skip onDraw by default; without this the dashed border would never be drawn.
        setWillNotDraw(false)

        mAnswerImgParams = this.mAnswerImg.layoutParams as LayoutParams
        // The overlay starts with the image's current size and margins so the border and the image
        // coincide.
        mMoveParams = LayoutParams(this.mAnswerImg.width, this.mAnswerImg.height)
        mMoveParams.topMargin = mAnswerImgParams.topMargin
        mMoveParams.leftMargin = mAnswerImgParams.leftMargin
        if (parent != null) {
            layoutParams = mMoveParams
        } else {
            mRootFl.addView(this, mMoveParams)
        }

        // 添加确定按钮
        val iv_normal = ImageView(mRootFl.context)
        iv_normal.setImageResource(R.drawable.qt_sure_selector)
        val normal_params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        normal_params.gravity = Gravity.TOP or Gravity.END
        this.addView(iv_normal, normal_params)
        // The check icon at the top end commits the edit.
        iv_normal.setOnClickListener {
            saveEdit()
        }

        // 添加缩放图标
        val iv_scale = ImageView(mRootFl.context)
        iv_scale.setImageResource(R.drawable.qt_zoom_selector)
        val scale_params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        scale_params.gravity = Gravity.BOTTOM or Gravity.END
        this.addView(iv_scale, scale_params)
        // The zoom icon at the bottom end drives resizing; its listener consumes the touches, so
        // they do not also start a drag of the overlay.
        iv_scale.setOnTouchListener(ScaleTouchListener())

        // 缩放最小区域处理
        if(MIN >= srcWidth || MIN >= srcHeight){
            minWidth = srcWidth
            minHeight = srcHeight
            minScale = 1.0f
        }else{
            if(srcWidth < srcHeight){
                minWidth = MIN
                minHeight = srcHeight * minWidth / srcWidth
                minScale = (HandWritingCacheUtils.keepDecimalPoint(MIN * 1.0 / srcWidth, 2)).toFloat() // 保留2位小数
            }else{
                minHeight = MIN
                minWidth = srcWidth * minHeight / srcHeight
                minScale = (HandWritingCacheUtils.keepDecimalPoint(MIN * 1.0 / srcHeight, 2)).toFloat() // 保留2位小数
            }
        }
    }

    fun initEdit(){
        // 显示编辑区域
        visibility = View.VISIBLE
    }

    /**
     * Hides the overlay and returns the image to scale 1 at its source size, then saves margins of
     * -1 with scale 1.
     */
    fun resetAnswerImg(){
        // 清除编辑状态
        visibility = View.GONE
        // 重置图片
        mCurAnswerImgScale = 1.0f
        isChanged = false
        QTDoingFactor.initAnswerImgParams(mAnswerImg, null)
        // These locals shadow the fields and are read again after initAnswerImgParams has reset
        // the image.
        val srcWidth = QTAnswerImgHelper.getAnswerImgSrcWidth(mAnswerImg)
        val srcHeight = QTAnswerImgHelper.getAnswerImgSrcHeight(mAnswerImg)
        mAnswerImgParams.width = srcWidth
        mAnswerImgParams.height = srcHeight
        mAnswerImg.layoutParams = mAnswerImgParams
        // 重置移动布局
        mMoveParams.width = srcWidth
        mMoveParams.height = srcHeight
        mMoveParams.leftMargin = mAnswerImgParams.leftMargin
        mMoveParams.topMargin = mAnswerImgParams.topMargin
        // The overlay is resized to match the image so the border fits if editing starts again.
        layoutParams = mMoveParams
        // 保存参数
        saveAnswerImgParams(-1, -1, 1.0f)
    }

    fun saveEdit(){
        // 清除编辑状态
        mAnswerImgMoveTv.tag = false
        mAnswerImgMoveTv.text = "编辑图片"
        visibility = View.GONE
        // Only a drag or resize sets isChanged; otherwise hiding the overlay is all that happens.
        if (isChanged) {
            // Margins are in pixels; dividing by density stores density-independent values, e.g.
            // 300px at density 2 is saved as 150.
            val leftMargin:Int = mAnswerImgParams.leftMargin
            val topMargin:Int = mAnswerImgParams.topMargin
            saveAnswerImgParams(
                (leftMargin * 1f / density).roundToInt(),
                (topMargin * 1f / density).roundToInt(),
                mCurAnswerImgScale)
            // 重置是否改变
            isChanged = false
        }
    }

    /**
     * Writes only the values that differ from the entity, each adding its own flag bit. The
     * listener is told only when some bit was added.
     */
    private fun saveAnswerImgParams(leftMargin:Int, topMargin:Int, answerImgScale:Float){
        var flags = mFlags
        if (leftMargin != mQTResultEntity.answerImgLeftMargin) {
            mQTResultEntity.answerImgLeftMargin = leftMargin
            flags = flags or 0x40000
        }
        if (topMargin != mQTResultEntity.answerImgTopMargin) {
            mQTResultEntity.answerImgTopMargin = topMargin
            flags = flags or 0x80000
        }
        if (answerImgScale != mQTResultEntity.answerImgScale) {
            mQTResultEntity.answerImgScale = answerImgScale
            flags = flags or 0x100000
        }
        val questionChangeListener = QTHelper.getQtQuestionChangeListener(mRootFl)
        // flags有变化，通知答案变化
        if (flags != mFlags && questionChangeListener != null) {
            QTLogUtils.i(
                TAG,
                "保存编辑后答题区图（mdpi）：[leftMargin=$leftMargin, topMargin=$topMargin] AnswerImgScale=$answerImgScale"
            )
            questionChangeListener.onChange(
                QTHelper.getQtQuestion(mRootFl),
                flags,
                mQTResultEntity
            )
        }
        // The IChange callback runs on every save, even when no value changed.
        change?.onChange(leftMargin, topMargin, answerImgScale)
    }

    /**
     * Always returns true so the overlay keeps receiving the move stream after the down event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.actionMasked){
            MotionEvent.ACTION_DOWN->{
                downX = event.x.toInt()
                downY = event.y.toInt()
            }
            MotionEvent.ACTION_MOVE->{
                val currentX = event.x.toInt()
                val currentY = event.y.toInt()
                // event.x is relative to the overlay, which moves with each step, so this
                // difference is the step since the last layout.
                updateAnswerImgViewParams(currentX - downX, currentY - downY)
            }
        }
        return true
    }

    /**
     * 更新图片位置
     */
    private fun updateAnswerImgViewParams(disX:Int, disY:Int){
        // A zero step would only mark the image as changed, so it is skipped.
        if(disX == 0 && disY == 0)return
        val width = width
        val height = height
        val parentWidth = mRootFl.width
        val parentHeight = mRootFl.height
        val currentLeft = mMoveParams.leftMargin
        val currentTop = mMoveParams.topMargin
        var newLeft = currentLeft + disX
        val newRight = currentLeft + width + disX
        var newTop = currentTop + disY
        val newBottom = currentTop + height + disY
        // Only the edge moving toward a bound is checked. Example: root width 1000, overlay width
        // 300, left 650, step +100 gives right 1050, so left is pinned at 700.
        if(disX < 0){
            // 向左滑动
            if(newLeft < 0){
                // 超出左边界，x轴设置为0
                newLeft = 0
            }
        }else{
            // 向右滑动
            if(newRight > parentWidth){
                // 超出右边界，贴住右边
                newLeft = parentWidth - width
            }
        }

        if(disY < 0){
            // 向上滑动
            if(newTop < 0){
                // 超出上边界，y轴设置为0
                newTop = 0
            }
        }else{
            // 向下滑动
            if(newBottom > parentHeight){
                // 超出下边界，贴住底部
                newTop = parentHeight - height
            }
        }

        isChanged = true
        // 保存到LayoutParams中
        mMoveParams.leftMargin = newLeft
        mMoveParams.topMargin = newTop
        // The image params get the same margins next, keeping overlay and image aligned.
        layoutParams = mMoveParams
        // 保存到LayoutParams中
        mAnswerImgParams.leftMargin = newLeft
        mAnswerImgParams.topMargin = newTop
        mAnswerImg.layoutParams = mAnswerImgParams
    }

    /**
     * 更新图片大小
     */
    private fun updateAnswerImgViewScale(disX:Int, disY:Int){
        // A zero step would change nothing, so it is skipped.
        if(disX == 0 && disY == 0)return
        val width = width
        val height = height
        val parentWidth = mRootFl.width
        val parentHeight = mRootFl.height

        val currentLeft = mMoveParams.leftMargin
        val currentTop = mMoveParams.topMargin
        // 最小宽高
        val minnewRight = currentLeft + minWidth
        val minnewBottom = currentTop + minHeight
        // 1.计算缩放变化量
        val absDisX = abs(disX)
        val absDisY = abs(disY)
        // Example: source 300x400 gives diagonal 500. A step of (30, 40) has length 50, so the
        // scale step is 0.1.
        var disScale = hypot(disX.toDouble(), disY.toDouble()).toFloat() / srcHypotenuse
        // The sign sets the direction. Left-dominant or upward moves shrink; rightward moves grow
        // unless mostly upward; a pure vertical move shrinks up and grows down.
        disScale = if(disX < 0){
            // 向左滑动
            if(absDisX > absDisY){
                // x轴滑动距离比y轴大，需要缩小图片
                -disScale
            }else{
                // y轴滑动距离不小于x轴
                if(disY < 0){
                    // 向上滑动，需要缩小图片
                    -disScale
                }else{
                    // 向下滑动，需要加大图片
                    disScale
                }
            }
        }else{
            // 向右滑动
            if(disX > 0){
                if(absDisY > absDisX && disY < 0){
                    // 向上滑动为主，需要缩小图片
                    -disScale
                }else{
                    // 需要加大图片
                    disScale
                }
            }else{
                // 竖直滑动：向上缩小，向下加大
                if(disY < 0) -disScale else disScale
            }
        }
        // Candidate scale before clamping, kept to two decimals; e.g. 1.0 plus 0.1 gives 1.1, a
        // 330x440 size for a 300x400 source.
        val answerImgViewScaleTemp = HandWritingCacheUtils.keepDecimalPoint(mCurAnswerImgScale + disScale, 2).toFloat()
        // 图片宽高
        var newRectWidth = (answerImgViewScaleTemp * srcWidth).roundToInt()
        var newRectHeight = (answerImgViewScaleTemp * srcHeight).roundToInt()
        var newRight = currentLeft + newRectWidth
        var newBottom = currentTop + newRectHeight

        // 2.判断是否超出边界
        var answerImgViewScale:Float
        // 2.1最大边界
        if(newRight > parentWidth){
            // 图片比较大，超出右边框
            // 将图片右边定在右边框上
            val maxScaleW = (parentWidth - currentLeft) * 1.0f / srcWidth
            // The scale that fits the right edge is used. If the bottom also overflows, the
            // smaller fitting scale is taken so the whole image stays inside. Example: root width
            // 1000, left 400, source width 300 gives a limit of 2.0.
            if(newBottom > parentHeight){
                // 尽量让整图保持在区域内，取较小值
                val maxScaleH = (parentHeight - currentTop) * 1.0f / srcHeight
                answerImgViewScale = HandWritingCacheUtils.keepDecimalPoint(min(maxScaleW, maxScaleH), 2).toFloat() // 保留2位小数
                newRight = parentWidth
                newBottom = parentHeight
            }else{
                answerImgViewScale = HandWritingCacheUtils.keepDecimalPoint(maxScaleW, 2).toFloat() // 保留2位小数
                newRight = parentWidth
            }
        }else if(newRight < minnewRight){
            // 图片比较小，小于最小边界
            answerImgViewScale = minScale
            newRectWidth = minWidth
            newRectHeight = minHeight
        }else{
            answerImgViewScale = answerImgViewScaleTemp
        }

        // 2.2最下面边界
        if(newBottom > parentHeight){
            // 图片比较大，超出下边框
            // 将图片底部定在下边框上
            val maxScaleH = (parentHeight - currentTop) * 1.0f / srcHeight
            // The bottom check can replace a scale already set by the right-edge check; taking the
            // minimum again keeps both edges in bounds.
            if(newRight > parentWidth) {
                // 取较小值重新生成新的图片
                val maxScaleW = (parentWidth - currentLeft) * 1.0f / srcWidth
                answerImgViewScale = HandWritingCacheUtils.keepDecimalPoint(min(maxScaleW, maxScaleH), 2).toFloat() // 保留2位小数
            }else{
                answerImgViewScale = HandWritingCacheUtils.keepDecimalPoint(maxScaleH, 2).toFloat() // 保留2位小数
            }
        }else if(newBottom < minnewBottom){
            // 图片比较小，小于最小边界
            answerImgViewScale = minScale
            newRectWidth = minWidth
            newRectHeight = minHeight
        }

        // 重新计算newRectWidth， newRectHeight
        if(answerImgViewScaleTemp != answerImgViewScale){
            // 缩放比例被边界修正过，重新计算
            newRectWidth = (answerImgViewScale * srcWidth).roundToInt()
            // Width and height are recomputed from the corrected scale whenever clamping changed
            // it, including when minScale was applied.
            newRectHeight = (answerImgViewScale * srcHeight).roundToInt()
        }

        // The corrected scale, not the raw candidate, becomes the base for the next step and the
        // value saved by saveEdit.
        isChanged = true
        mCurAnswerImgScale = answerImgViewScale
        if(QTUtils.IS_DEBUG){
            QTLogUtils.i(
                TAG,
                "[srcWidth = $srcWidth, srcHeight = $srcHeight, width = $width, height = $height] [disScale = $disScale, changeScale = $answerImgViewScaleTemp, scale = $mCurAnswerImgScale]"
            )

        }
        // 保存到LayoutParams中
        mMoveParams.width = newRectWidth
        mMoveParams.height = newRectHeight
        layoutParams = mMoveParams
        // 保存到LayoutParams中
        mAnswerImgParams.width = newRectWidth
        mAnswerImgParams.height = newRectHeight
        mAnswerImg.layoutParams = mAnswerImgParams
    }

    /**
     * Outlines the overlay from its origin at the image's current size.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 画边框
        canvas.drawRect(0f, 0f,mAnswerImg.width.toFloat(),mAnswerImg.height.toFloat(), sEdgePaint)
    }

    /**
     * Uses raw screen coordinates because the handle moves as the overlay resizes. Storing the
     * last point after each move makes every delta incremental.
     */
    private inner class ScaleTouchListener : OnTouchListener{
        private var scaleDownX:Int = 0
        private var scaleDownY:Int = 0
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when(event.actionMasked){
                MotionEvent.ACTION_DOWN->{
                    scaleDownX = event.rawX.toInt()
                    scaleDownY = event.rawY.toInt()
                    // The selected state lets the handle's selector drawable show it is being
                    // pressed.
                    v.isSelected = true
                }
                MotionEvent.ACTION_MOVE->{
                    // 手指到屏幕的坐标
                    val moveX = event.rawX.toInt()
                    val moveY = event.rawY.toInt()
                    updateAnswerImgViewScale(moveX - scaleDownX, moveY - scaleDownY)
                    // 备份当前触点坐标
                    scaleDownX = moveX
                    scaleDownY = moveY
                }
                MotionEvent.ACTION_UP->{
                    v.isSelected = false
                }
            }
            return true
        }
    }

    /**
     * 位置、缩放变化监听器
     */
    interface IChange{
        /**
         * Receives the margins in density-independent units, or -1 after a reset, and the scale
         * just saved.
         */
        fun onChange(leftMargin:Int, topMargin:Int, answerImgScale:Float)
    }
}
