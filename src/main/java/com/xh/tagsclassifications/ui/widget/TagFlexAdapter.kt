/*
 * Binds LabelBean items to tag chips in a RecyclerView list. Each holder keeps the bean it last
 * bound, and a tap reports either a more click or a choose click through onItemChildViewClick. On
 * each bind, update switches between the text chip and the more view, mirrors the bean's selection
 * state, and sizes the chip from the label length. isNormalStyle is read at bind time, so it has
 * to be set before the list is refreshed.
 */
package com.xh.tagsclassifications.ui.widget

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chu.adapter.BaseListRecyclerViewAdapter
import com.chu.adapter.viewholder.BaseRecyclerViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.tagsclassifications.R
import com.xh.tagsclassifications.bean.LabelBean
import com.xh.tagsclassifications.ui.view.FontTextView
import com.xh.tagsclassifications.ui.widget.TagFlexLayout.Companion.ITEM_CLICK_CHOOSE
import com.xh.tagsclassifications.ui.widget.TagFlexLayout.Companion.ITEM_CLICK_MORE
import com.xh.tagsclassifications.ui.widget.TagFlexLayout.Companion.KEY_MORE
import com.xh.xhcore.common.util.DensityUtil

class TagFlexAdapter(context: Context?) : BaseListRecyclerViewAdapter<LabelBean>(context) {

    /**
     * When true, each bind sets the tag text color from R.color.color_wrong_book_tag. When false,
     * this class sets no color.
     */
    var isNormalStyle = false
    override fun getViewHolder(viewType: Int): BaseRecyclerViewHolder<LabelBean> {
        AppMethodBeat.i(93476);
        val holder = TagFlexViewHolder(context, parent)
        AppMethodBeat.o(93476);
        return holder;
    }

    inner class TagFlexViewHolder(context: Context?, parent: ViewGroup) :
        BaseRecyclerViewHolder<LabelBean>(context, parent) {
        /**
         * Holds the bean from the latest update; the click listener reads it to pick the click
         * type. It stays null when update received null.
         */
        var mData: LabelBean? = null
        override fun layoutId(): Int {
            return R.layout.item_flex_tag_tc
        }

        override fun initListener() {
            AppMethodBeat.i(93449);
            super.initListener()
            itemView.setOnClickListener { v ->
                AppMethodBeat.i(93454);
                // A bean whose labelId equals KEY_MORE is the synthetic more entry, so its tap is
                // reported as ITEM_CLICK_MORE. Every other tap, including one made before any data
                // was bound, is reported as ITEM_CLICK_CHOOSE.
                onItemChildViewClick(v, if (mData?.labelId == KEY_MORE) ITEM_CLICK_MORE else ITEM_CLICK_CHOOSE)
                AppMethodBeat.o(93454);
            }
            AppMethodBeat.o(93449);
        }

        override fun update(data: LabelBean?) {
            AppMethodBeat.i(93452);
            mData = data
            // For null data, mData is cleared and the views keep whatever they showed before.
            if (data == null) {
                AppMethodBeat.o(93452);
                return
            }
            val itemView = itemView
            if (isNormalStyle) {
                itemView.findViewById<FontTextView>(R.id.flexTagText).setTextColor(ContextCompat.getColorStateList(itemView.context, R.color.color_wrong_book_tag))
            }
            // Both views are reset first because holders are reused. A holder that last showed the
            // more entry must go back to showing text.
            itemView.findViewById<ConstraintLayout>(R.id.ll_more).visibility = View.GONE
            itemView.findViewById<FontTextView>(R.id.flexTagText).visibility = View.VISIBLE
            if (mData?.labelId == KEY_MORE) {
                itemView.findViewById<ConstraintLayout>(R.id.ll_more).visibility = View.VISIBLE
                itemView.findViewById<FontTextView>(R.id.flexTagText).visibility = View.GONE
            }
            // The selected state drives the chip's selected appearance, for example a state-list
            // color.
            itemView.findViewById<FontTextView>(R.id.flexTagText).isSelected = data.isSelected
            val length = data.labelName.length
            // Labels of up to 5 characters share a fixed 116dp width. Longer labels get 24dp per
            // character, so an 8-character label is 192dp wide.
            if (length <= 5) {
                itemView.findViewById<FontTextView>(R.id.flexTagText).width = DensityUtil.dp2px(116f)
            } else {
                itemView.findViewById<FontTextView>(R.id.flexTagText).width = DensityUtil.dp2px(24f * length)
            }
            // Only the longer, per-character-width labels get 8dp of side padding, so short labels
            // stay centered in their fixed width.
            if (length <= 5) {
                itemView.findViewById<FontTextView>(R.id.flexTagText).setPadding(0, 0, 0, 0)
            } else {
                itemView.findViewById<FontTextView>(R.id.flexTagText).setPadding(DensityUtil.dp2px(8f), 0, DensityUtil.dp2px(8f), 0)
            }
            itemView.findViewById<FontTextView>(R.id.flexTagText).text = data.labelName
            AppMethodBeat.o(93452);
        }

    }
}
