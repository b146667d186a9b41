/*
 * Extends the handwriting core view so strokes can span a vertically stacked list of pages that
 * scroll. initPageSize stores each page's size and, per page, precomputes a base vertical offset
 * and a canvas height covering the previous, current and next page, then rebuilds the
 * HandWritingCanvas for the current page. onPageChanged rebuilds that canvas only when the page
 * index actually changes, while onScroll records offsets that eventOffsetX/Y hand back negated.
 * Restored stroke extents go through an inner callback that only ever widens the stored width and
 * height.
 */
package com.pelnotor.xh_handwriting

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import com.pelnotor.xh_handwriting.inner.PageSize
import com.pelnotor.xh_handwriting.utils.HWLogUtils
import kotlin.math.max

/**
 * 手写-版本2
 *
 * 版本说明：
 * 1、支持多页滚动。
 * 2、需要使用initPageSize方法进行多页初始化。
 *
 */
open class HandWritingScrollCoreView : HandWritingCoreView {

    companion object {
        private val TAG = HandWritingScrollCoreView::class.java.simpleName
    }

    /** 当前的page下标 */
    protected var mCurPageIndex = 0
    /** 最大page的宽和高 */
    protected var mPageMaxWidth = -1
    /**
     * Both stay -1 until initPageSize runs and are never reset there, so they hold the largest
     * size seen across all calls.
     */
    protected var mPageMaxHeight = -1

    /**
     * Set only by onScroll; the event offset methods return them negated.
     */
    protected var mScrollOffsetX = 0f
    protected var mScrollOffsetY = 0f

    private val localVisibleRect = Rect()

    /** 存储page相关数据：宽、高；从上到下排列 */
    private val pageSizeList = arrayListOf<PageSize>()
    /** 存储page相关数据：基准线Vertical，从上到下排列 */
    private val baseVerticalList = arrayListOf<Int>()
    /** 存储page相关数据：HandWritingCanvas的高度，从上到下排列 */
    private val hwcHeightList = arrayListOf<Int>()

    constructor(context: Context, isLocalMode: Boolean) : this(context, isLocalMode, false)

    constructor(context: Context, isLocalMode: Boolean, isAsync: Boolean) : this(context, null, 0, isLocalMode, isAsync)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, false, false)

    constructor(context: Context, width: Int, height: Int) : super(context, width, height)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, isLocalMode: Boolean, isAsync: Boolean) : super(context, attrs, defStyleAttr, isLocalMode, isAsync)

    /**
     * Before pages are configured the given size is used; afterwards the largest page width and
     * the current page's precomputed height and base vertical win.
     */
    override fun initCreateHWC(width: Int, height: Int) {
        initCreateHWCScroll(
            mPageMaxWidth.takeIf { it != -1 } ?: width,
            hwcHeightList.takeIf { it.isNotEmpty() }?.run {
                getHWCHeight(mCurPageIndex)
            } ?: height,
            getHWCBaseVertical(mCurPageIndex))
    }

    protected fun initCreateHWCScroll(hwcWidth: Int, hwcHeight: Int, baseVertical: Int = 0) {
        mHandWritingCanvas = HandWritingCanvas(hwcWidth, hwcHeight, 0, baseVertical)
    }

    /**
     * 以列表的形式初始化page的size，从上到下排列
     *  每一项为page的宽和高，同时计算每个page对应的基准线Vertical和HandWritingCanvas的高度
     */
    fun initPageSize(sizeList: List<PageSize>) {
        // Empty input is only logged; the lists end up empty, so the canvas is rebuilt with height
        // 0 and base vertical 0.
        if (sizeList.isEmpty()) {
            HWLogUtils.e(TAG, "sizeMap 不能为空！")
        }

        baseVerticalList.clear()
        hwcHeightList.clear()
        pageSizeList.clear()

        pageSizeList.addAll(sizeList)

        var vertical = 0
        pageSizeList.forEachIndexed { index, pageSize ->
            mPageMaxWidth = max(pageSize.pageWidth, mPageMaxWidth)
            mPageMaxHeight = max(pageSize.pageHeight, mPageMaxHeight)

            // The base of page i is the total height of pages before i-1, so the canvas starts at
            // the previous page. Heights 100, 200, 300, 400 give bases 0, 0, 100, 300.
            if (index < 2) {
                baseVerticalList.add(0)
            } else {
                vertical += pageSizeList[index - 2].pageHeight
                baseVerticalList.add(vertical)
            }

            hwcHeightList.add(getHWCInitHeight(index))
        }

        // mCurPageIndex is kept, so an index beyond the new list yields a canvas height of 0.
        onPageChangedInner()
    }

    /**
     * 获取指定page的height
     *
     * @return page对应的高度，page不存在的返回0
     */
    protected fun getPageHeight(index: Int) =
        if (index < 0 || index >= pageSizeList.size) 0
        else pageSizeList[index].pageHeight

    /**
     * 获取page初始的HWC的Height：上一页、当前页、下一页的高度之和
     */
    protected fun getHWCInitHeight(index: Int) =
        if (index < 0 || index >= pageSizeList.size) 0
        else {
            // Missing neighbours add 0: heights 100, 200, 300, 400 give 300, 600, 900, 700.
            getPageHeight(index - 1) + getPageHeight(index) + getPageHeight(index + 1)
        }

    /**
     * Out-of-range indexes yield 0 here and in getHWCBaseVertical.
     */
    protected fun getHWCHeight(index: Int) =
        if (index < 0 || index >= hwcHeightList.size) 0
        else hwcHeightList[index]

    protected fun getHWCBaseVertical(index: Int) =
        if (index < 0 || index >= baseVerticalList.size) 0
        else baseVerticalList[index]

    /**
     * Offsets are stored unclamped and only take effect on the next draw and touch event.
     */
    fun onScroll(scrollX: Float, scrollY: Float) {
        mScrollOffsetX = scrollX
        mScrollOffsetY = scrollY
        invalidate()
    }

    open fun onPageChanged(pageIndex: Int) {
        // Negative indexes are ignored; indexes past the last page are accepted and give a
        // zero-height canvas.
        if (pageIndex < 0) return
        val hasChange = pageIndex != mCurPageIndex
        mCurPageIndex = pageIndex

        // 页码改变时，按当前页重新创建HandWritingCanvas
        if (hasChange) {
            onPageChangedInner()
        }
    }

    private fun onPageChangedInner() {
        // The old canvas is released before it is replaced, and every page's canvas uses the
        // largest page width.
        mHandWritingCanvas?.releaseCanvas()
        initCreateHWCScroll(
            mPageMaxWidth,
            getHWCHeight(mCurPageIndex),
            getHWCBaseVertical(mCurPageIndex)
        )
        invalidate()
    }

    /**
     * Negating the scroll offset shifts touch coordinates so strokes land on the scrolled content.
     */
    override fun eventOffsetX() = -mScrollOffsetX

    override fun eventOffsetY() = -mScrollOffsetY

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    override fun initStrokeCallback(isAppend: Boolean) =
        HWScrollStrokeCallbackInner(isAppend)

    override fun strokeVersion() = 2f

    protected inner class HWScrollStrokeCallbackInner(isAppend: Boolean): HandWritingCoreView.HWStrokeCallbackInner(isAppend) {
        override fun restoreStrokesRange(
            hwWidth: Float,
            hwHeight: Float,
            strokeWidth: Float,
            strokeHeight: Float
        ) {
            // Only the stroke sizes feed the stored extents; the converted canvas sizes are just
            // logged.
            val localWidth = mHelper.toLocalFloat(hwWidth)
            val localHeight = mHelper.toLocalFloat(hwHeight)
            val localStrokeWidth = mHelper.toLocalFloat(strokeWidth)
            val localStrokeHeight = mHelper.toLocalFloat(strokeHeight)

            // Extents only grow; the height also gets DEF_OTHER_LENGTH added before the
            // comparison.
            mStrokeWidth = max(mStrokeWidth.toFloat(), localStrokeWidth).toInt()
            mStrokeHeight =
                max(
                    mStrokeHeight.toFloat(),
                    localStrokeHeight + HWGlobalConfig.DEF_OTHER_LENGTH
                ).toInt()

            HWLogUtils.i(
                TAG,
                "localWidth = [$localWidth], localHeight = [$localHeight], localStrokeWidth = [$localStrokeWidth], localStrokeHeight = [$localStrokeHeight]"
            )
        }
    }
}
