/*
 * Shows one label group (LabelInfoBean) as wrapping tag chips under an optional title and tracks
 * which tags are selected. updateData stores the group and builds a shortened list of the first
 * MAX_COUNT tags plus a more entry. It then gives the adapter either that shortened list or the
 * full list, and tapping more switches to the full list. Choose taps pass through checkChosenCount
 * to the single- or multi-choice rules, which flip isSelected on the beans themselves. The
 * shortened copy holds the same bean objects as the full list, so selections carry over between
 * the two. initListener and updateData use the lateinit flexTagAdapter, so initView has to run
 * before both.
 */
package com.xh.tagsclassifications.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.tagsclassifications.R
import com.xh.tagsclassifications.base.BaseFrameLayout
import com.xh.tagsclassifications.bean.LabelBean
import com.xh.tagsclassifications.bean.LabelInfoBean
import com.xh.tagsclassifications.ui.view.FontTextView
import com.xh.view.ToastUtil

class TagFlexLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : BaseFrameLayout(context, attrs) {

    private lateinit var flexTagAdapter: TagFlexAdapter
    private var mLabelInfoBean: LabelInfoBean? = null
    /**
     * Holds the first MAX_COUNT beans plus the more entry. It is rebuilt only when a group has
     * more than MAX_COUNT tags.
     */
    private var shrinkList: MutableList<LabelBean>? = null
    /**
     * The same list object as the group's labelList, with no copy made.
     */
    private var originList: MutableList<LabelBean>? = null
    var isNormalStyle = false

    //是否打开更多
    var isOpen = false

    override fun layoutId(): Int {
        return R.layout.layout_flex_tag_tc
    }


    /**
     * Both lists start empty, so a more tap before updateData shows an empty list instead of null.
     */
    init {
        shrinkList = ArrayList()
        originList = ArrayList()
    }

    override fun initView() {
        AppMethodBeat.i(93527);
        super.initView()
        flexTagAdapter = TagFlexAdapter(rootView.context)
        val flexboxLayoutManager = FlexboxLayoutManager(rootView.context)
        // Row direction with wrapping makes chips flow left to right onto new lines, and STRETCH
        // gives the chips in a line equal height.
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        rootView.findViewById<RecyclerView>(R.id.recyclerView).run {
            setHasFixedSize(true)
            layoutManager = flexboxLayoutManager
            adapter = flexTagAdapter
        }
        AppMethodBeat.o(93527);
    }

    override fun initListener() {
        AppMethodBeat.i(93529);
        super.initListener()
        flexTagAdapter.setOnItemChildViewClickListener { view, position, viewType, data ->
            AppMethodBeat.i(93564);
            // The bean is taken by position from the list currently shown. onChildViewClick
            // receives it before its selection is changed below.
            val bean: LabelBean? = flexTagAdapter.getItem(position)
            onChildViewClick(view, viewType, bean)
            when (viewType) {
                ITEM_CLICK_CHOOSE -> {
                    if (bean != null) {
                        checkChosenCount(bean)
                    }
                }
                ITEM_CLICK_MORE -> {
                    // isOpen stays true, so later updateData calls also show the full list.
                    isOpen = true
                    updateView(originList)
                }
            }
            AppMethodBeat.o(93564);
        }
        AppMethodBeat.o(93529);
    }

    private fun checkChosenCount(data: LabelBean) {
        AppMethodBeat.i(93531);
        if (isSingleChoose) {
            updateSingle(data)
        } else {
            updateMulti(data)
        }
        AppMethodBeat.o(93531);
    }

    private fun updateMulti(data: LabelBean) {
        AppMethodBeat.i(93532);
        var selectCount = 0
        // Only the shown list is counted, which is the shortened one while collapsed.
        for (bean: LabelBean in flexTagAdapter.list!!) {
            if (bean.isSelected) {
                selectCount++
            }
        }
        // Without a group, maxCount is 0, and every attempt to select is refused by the check
        // below.
        val maxCount = mLabelInfoBean?.selectMax ?: 0
        // Adding a tag is refused once the count reaches the maximum, except when the maximum is
        // 1. For example, selectMax 3 with 3 tags selected shows a toast and changes nothing.
        // Deselecting always passes.
        if (!data.isSelected && selectCount >= maxCount && maxCount != 1) {
            ToastUtil.showShort(context, "最多选择" + maxCount + "个")
            AppMethodBeat.o(93532);
            return
        }
        // With a maximum of 1, a new pick clears the others first, acting like a radio button that
        // can still be deselected.
        if (maxCount == 1 && !data.isSelected) {
            for (bean: LabelBean in flexTagAdapter.list!!) {
                bean.isSelected = false
            }
        }
        data.isSelected = !data.isSelected
        flexTagAdapter.notifyDataSetChanged()
        AppMethodBeat.o(93532);
    }

    /**
     * Clears every shown tag and selects data, so tapping the already selected tag keeps it
     * selected.
     */
    fun updateSingle(data: LabelBean) {
        AppMethodBeat.i(93533);
        for (bean: LabelBean in flexTagAdapter.list!!) {
            bean.isSelected = false
        }
        data.isSelected = true
        flexTagAdapter.notifyDataSetChanged()
        AppMethodBeat.o(93533);
    }

    private val isSingleChoose: Boolean
        get() {
            AppMethodBeat.i(93536);
            // Single choice applies only when selectMin and selectMax are both 1. With min 0 and
            // max 1, updateMulti's maxCount-1 path handles the tap instead and allows deselecting.
            val result = mLabelInfoBean != null && mLabelInfoBean!!.selectMin == 1 && (mLabelInfoBean!!.selectMin == mLabelInfoBean!!.selectMax)
            AppMethodBeat.o(93536);
            return result;
        }

    fun updateData(labelInfoBean: LabelInfoBean) {
        AppMethodBeat.i(93540);
        mLabelInfoBean = labelInfoBean
        originList = labelInfoBean.labelList
        //大于7条只显示7条和更多
        var showMore = (originList?.size ?: 0) > MAX_COUNT
        if (showMore) {
            shrinkList = originList?.subList(0, MAX_COUNT)?.toMutableList()
            shrinkList?.add(LabelBean(KEY_MORE, "更多"))
            //如果被隐藏的有被选中的，则默认显示所有
            try {
                // Scans the hidden tags, from index MAX_COUNT to the end. If any of them is
                // selected, the full list is shown so that selection stays visible.
                for (bean: LabelBean in originList!!.subList(MAX_COUNT, originList!!.size)) {
                    if (bean.isSelected) {
                        showMore = false
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        updateTitle(labelInfoBean)
        // The full list is used when already opened, when nothing needs hiding, or in normal
        // style. Otherwise the shortened list is used.
        updateView(if (isOpen || !showMore || isNormalStyle) originList else shrinkList)
        AppMethodBeat.o(93540);
    }

    private fun updateTitle(labelInfoBean: LabelInfoBean) {
        AppMethodBeat.i(93543);
        // An empty name leaves the title views as they were and does not hide them.
        if (labelInfoBean.name.length > 0) {
            rootView.findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            // The required marker appears only when at least one selection is needed.
            rootView.findViewById<FontTextView>(R.id.ft_need).visibility = if (labelInfoBean.selectMin > 0) View.VISIBLE else View.GONE
            rootView.findViewById<FontTextView>(R.id.ft_name).setText(labelInfoBean.name)
        }
        AppMethodBeat.o(93543);
    }

    private fun updateView(dataList: MutableList<LabelBean>?) {
        AppMethodBeat.i(93546);
        // The style is copied before the list is set so the rebind picks up the current value.
        flexTagAdapter.isNormalStyle = isNormalStyle;
        flexTagAdapter.setList(dataList)
        flexTagAdapter.notifyDataSetChanged()
        AppMethodBeat.o(93546);
    }

    /**
     * Returns the selected beans of the shown list in display order, or an empty list when the
     * adapter has none.
     */
    val selectDataList: List<LabelBean>
        get() {
            AppMethodBeat.i(93549);
            val selectList: MutableList<LabelBean> = ArrayList()
            if (flexTagAdapter.list != null) {
                for (labelBean: LabelBean in flexTagAdapter.list!!) {
                    if (labelBean.isSelected) {
                        selectList.add(labelBean)
                    }
                }
            }
            AppMethodBeat.o(93549);
            return selectList;
        }

    fun setNameSize(size: Float) {
        AppMethodBeat.i(93550);
        // Kotlin's textSize setter calls TextView.setTextSize(float), so size is in sp.
        rootView.findViewById<FontTextView>(R.id.ft_name).textSize = size
        AppMethodBeat.o(93550);
    }

    fun setNameColor(@ColorRes color: Int) {
        AppMethodBeat.i(93552);
        // color is a color resource id, resolved here through the context's resources.
        rootView.findViewById<FontTextView>(R.id.ft_name).setTextColor(context.resources.getColor(color))
        AppMethodBeat.o(93552);
    }

    fun setNeedVisible(show: Boolean) {
        AppMethodBeat.i(93554);
        // Overrides what updateTitle set. The next updateData call sets it again from selectMin,
        // but only when the group has a non-empty name.
        rootView.findViewById<FontTextView>(R.id.ft_need).visibility = if (show) View.VISIBLE else View.GONE
        AppMethodBeat.o(93554);
    }

    fun setName(name: String) {
        AppMethodBeat.i(93557);
        rootView.findViewById<FontTextView>(R.id.ft_name).setText(name)
        AppMethodBeat.o(93557);
    }

    companion object {
        const val ITEM_CLICK_CHOOSE = 1
        const val ITEM_CLICK_MORE = 2
        /**
         * The labelId for the synthetic more entry; the adapter matches this value to tell that
         * entry apart from real tags.
         */
        const val KEY_MORE = "-1"
        const val MAX_COUNT = 7
    }
}
