/*
 * A RecyclerView that shows a mixed list of section titles and numbered question cells in a
 * flexbox flow, so cells wrap across rows. setData installs the layout manager, stores the click
 * callback on the inner adapter and gives it a copy of the list. The adapter picks a layout by
 * item type, binds titles itself and hands content cells to SheetNumHolder. rateMode passes from
 * the view to the adapter and then to each holder at bind time, so a change only shows on cells
 * bound afterwards.
 */
package com.xh.acldlib.sheet.liftview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.xh.acldlib.R
import com.xh.acldlib.exception.dp2px
import com.xh.acldlib.sheet.liftview.holder.SheetNumHolder

class SheetTakeLiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    companion object {
        const val ITEM_TYPE_TITLE = 1
        const val ITEM_TYPE_CONTENT = 2
    }

    /**
     * Created on first access, which happens in init below, so the adapter exists before any data
     * or callback is set.
     */
    private val mAdapter by lazy { Adapter() }

    init {
        adapter = mAdapter
    }

    /**正确率模式*/
    var rateMode: Int = 1
        set(value) {
            field = value
            mAdapter.rateMode = value
        }

    fun setData(list: List<MultiItemEntity>?, callBack: CallBack?) {
        // A new FlexboxLayoutManager is installed on every call, replacing any earlier one.
        layoutManager = FlexboxLayoutManager(context)
        mAdapter.mCallBack = callBack
        // toMutableList copies the list, so later changes to the caller's list are not seen by the
        // adapter.
        mAdapter.setNewData(list?.toMutableList())
    }

    interface CallBack {
        fun onItem(item: MultiItemEntity)
    }

    class Adapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
        init {
            addItemType(ITEM_TYPE_TITLE, R.layout.item_sheet_lift_title)
            addItemType(ITEM_TYPE_CONTENT, R.layout.item_sheet_lift_content)
        }

        /**正确率模式*/
        var rateMode = 1
        var mCallBack: CallBack? = null

        /**
         * Content cells are inflated by hand so their holder is a SheetNumHolder; convertBean
         * casts to that type and would fail with the library's default holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return when (viewType) {
                ITEM_TYPE_CONTENT -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sheet_lift_content, parent, false)
                    SheetNumHolder(view)
                }

                else -> {
                    super.onCreateViewHolder(parent, viewType)
                }

            }
        }

        /**
         * The casts rely on each item's type matching its entity class; a title-type item that is
         * not a SheetTakeLifTitleEntity throws ClassCastException.
         */
        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                ITEM_TYPE_TITLE -> {
                    convertTitle(helper, item as SheetTakeLifTitleEntity)
                }

                ITEM_TYPE_CONTENT -> {
                    convertBean(helper as SheetNumHolder, item as SheetTakeLifBeanEntity)
                }
            }
        }

        private fun convertTitle(helper: BaseViewHolder, item: SheetTakeLifTitleEntity) {
            // The first row gets no top padding and later titles get a 32dp gap above them.
            val top = if (helper.bindingAdapterPosition == 0) {
                0
            } else {
                32f.dp2px()
            }
            helper.itemView.setPadding(0, top, 0, 0)
            helper.setText(R.id.title, item.getShowNum())
            helper.setText(R.id.lift_avg_errorRate, item.getShowAvgRate(rateMode) ?: "")
            // The average-rate text is always set, with null as empty, but it is hidden when the
            // entity says not to show it.
            helper.setGone(R.id.lift_avg_errorRate, !item.isShowAvgRate())
        }

        private fun convertBean(helper: SheetNumHolder, item: SheetTakeLifBeanEntity) {
            helper.rateMode = rateMode
            helper.setData(item, mCallBack)
        }

    }

}
