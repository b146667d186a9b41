/*
 * Shows BaseLiftBean items in a grid through its own LiftAdapter and can cap its measured height
 * and width. Construction reads style attributes into maxHeight, maxWidthScale and maxWidth, which
 * onMeasure then applies. The setData overloads all reach the seven-argument version, which
 * refills the list, creates or reuses the adapter, wires the listeners and rebuilds the
 * GridLayoutManager. replaceData and the listener setters act only on an adapter that setData has
 * already created.
 */
package com.xh.acldlib.liftview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.R
import com.xh.acldlib.liftview.adapter.LiftAdapter
import com.xh.acldlib.liftview.bean.BaseLiftBean
import com.xh.acldlib.utils.Utils
import com.xh.xhcore.common.util.XHScreenUtil

import kotlin.math.min
import kotlin.math.roundToInt

class TakeLiftRecyclerView : RecyclerView {

    /**
     * Null until the first setData call and reused afterward, so replaceData and the listener
     * setters change nothing before setData.
     */
    private var liftAdapter: LiftAdapter? = null
    /**
     * Handed to the adapter as its data and refilled in place on every update, so the view and the
     * adapter read the same contents.
     */
    private val liftBeans: MutableList<BaseLiftBean> = ArrayList()

    //提取项点击事件监听
    interface IOnLiftItemClickListener {
        fun onItemClick(topicNo: Int, questionId: String)
    }

    //底部提示点击事件监听
    interface IOnLiftFooterClickListener {
        fun onFooterClick()
    }

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }


    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
    }

    /**
     * Called from each constructor. With null attrs only the fixed-size, animation, nested-scroll
     * and spacing setup runs, so maxHeight stays 0 and onMeasure measures normally.
     */
    private fun init(attrs: AttributeSet?) {
        //  固定尺寸 因为有自定义的宽高
        setHasFixedSize(true)
        //  禁止掉动画
        itemAnimator = null
        //  禁止掉子View滑动事件处理
        isNestedScrollingEnabled = false
        //  处理间距
        addItemDecoration(CommonDecoration(null))

        if (attrs != null && context != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.TakeLiftRecyclerView)
            var per = ta?.getFloat(R.styleable.TakeLiftRecyclerView_maxLiftHeightScale, 0f)
            maxWidthScale = ta?.getFloat(R.styleable.TakeLiftRecyclerView_maxLiftWidthScale, 0f) ?: 0f
            //  赋值maxLiftWidth，如果能取到值
            maxWidth = ta?.getDimension(R.styleable.TakeLiftRecyclerView_maxLiftWidth, -1F) ?: -1F
            // Must follow every attribute read, because the typed array cannot be used after it is
            // recycled.
            ta?.recycle()
            val height = XHScreenUtil.getScreenHeight()
            // The fraction takes effect only within (0, 1]. For example, 0.5 on a 2000 px screen
            // gives maxHeight 1000, while a missing attribute reads 0 and leaves capping off.
            if (height > 0 && per != null && per > 0 && per <= 1) {
                maxHeight = (height * per).toInt()
            }
        }
    }


    fun setData(
        liftBeanList: List<BaseLiftBean>?,
        spanCount: Int,
        liftScene: Int,
        onClickListener: IOnLiftItemClickListener?
    ) {
        setData(liftBeanList, spanCount, liftScene, null, onClickListener)
    }


    fun setData(
        liftBeanList: List<BaseLiftBean>?, spanCount: Int, liftScene: Int,
        itemDecoration: ItemDecoration?,
        onClickListener: IOnLiftItemClickListener?
    ) {
        // Uses no footer and no footer listener.
        setData(liftBeanList, spanCount, liftScene, itemDecoration, false, onClickListener, null)
    }

    fun setData(
        liftBeanList: List<BaseLiftBean>?, spanCount: Int, liftScene: Int, itemDecoration: ItemDecoration?,
        isHaveFooter: Boolean?, onClickListener: IOnLiftItemClickListener?, onLiftFooterClick: IOnLiftFooterClickListener?
    ) {
        // A null list leaves the view empty, unlike replaceData, which keeps the old items.
        liftBeans.clear()
        liftBeanList?.let { liftBeans.addAll(it) }
        if (liftAdapter == null) {
            liftAdapter = LiftAdapter(liftBeans)
        } else {
            liftAdapter?.liftData = liftBeans
        }
        liftAdapter?.isHaveFooter = isHaveFooter
        liftAdapter?.liftScene = liftScene
        liftAdapter?.onClickItemListener = onClickListener
        liftAdapter?.onClickFooterListener = onLiftFooterClick
        // Rebuilt on every call so a new spanCount takes effect, because the span lookup captures
        // it.
        setLayoutManager(spanCount)
        liftAdapter?.notifyDataSetChanged()
        super.setAdapter(liftAdapter)
    }

    fun replaceData(liftBeanList: List<BaseLiftBean>?) {
        // Null or empty input is ignored and the current items stay.
        if (Utils.isListEmpty(liftBeanList)) return
        liftBeans.clear()
        liftBeanList?.let { liftBeans.addAll(it) }
        liftAdapter?.liftData = liftBeans
        liftAdapter?.notifyDataSetChanged()
    }

    fun setItemClickListener(itemClickListener: IOnLiftItemClickListener?) {
        // notifyDataSetChanged rebinds the visible items so they pick up the new listener.
        liftAdapter?.onClickItemListener = itemClickListener
        liftAdapter?.notifyDataSetChanged()
    }

    fun setFooteClickListener(onLiftFooterClick: IOnLiftFooterClickListener?) {
        liftAdapter?.onClickFooterListener = onLiftFooterClick
        liftAdapter?.notifyDataSetChanged()
    }

    private fun setLayoutManager(spanCount: Int) {
        val manager: GridLayoutManager = GridLayoutManager(context, spanCount)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = liftAdapter?.getItemViewType(position)
                // View types 0 and 2 fill a whole row and every other type takes one cell. With
                // spanCount 5 they span 5 cells. With no adapter the type is null, which gives 1.
                return if (type == 0 || type == 2) spanCount else 1
            }
        })
        layoutManager = manager
    }

    /**
     * These initializers run before a constructor body calls init, so values read from attributes
     * are not overwritten.
     */
    private var maxWidthScale = 0f
    private var maxWidth = 0F
    private var maxHeight = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // A maxHeight of 0 or less turns off both the height cap and the width cap.
        if (maxHeight <= 0) {
            super.onMeasure(widthSpec, heightSpec)
            return
        }
        val hMode = MeasureSpec.getMode(heightSpec)
        var hSize = MeasureSpec.getSize(heightSpec)
        val wMode = MeasureSpec.getMode(widthSpec)
        var wSize = MeasureSpec.getSize(widthSpec)
        // For example, a width of 1080 with a scale of 0.8 gives 864, and a configured maxWidth of
        // 600 then lowers it to 600.
        var compareW = if (maxWidthScale > 0) (wSize * maxWidthScale).roundToInt() else wSize
        //  -1 表示未配置最大宽度
        if (maxWidth != -1F) {
            compareW = min(maxWidth.toInt(), compareW)
        }
        // Every measure mode shares one branch, so the caps apply whatever the parent asks. For
        // example, AT_MOST 1500 with maxHeight 1000 measures at most 1000.
        when (hMode) {
            MeasureSpec.AT_MOST,
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.EXACTLY -> {
                // Only the sizes are clamped and the parent's modes are kept, so even an EXACTLY
                // spec is shrunk to the caps; an UNSPECIFIED height becomes AT_MOST the cap.
                if (hMode == MeasureSpec.UNSPECIFIED || hSize > maxHeight) hSize = maxHeight
                wSize = min(compareW, wSize)
            }
        }
        val heightSpec2 = MeasureSpec.makeMeasureSpec(
            hSize, if (hMode == MeasureSpec.UNSPECIFIED) MeasureSpec.AT_MOST else hMode
        )
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, wMode), heightSpec2)
    }
}
