/*
 * Shows a flexbox list of section headers, each followed by its question-number cells, and lets
 * the user tick single questions or a whole section. setData flattens the section beans into title
 * and content entities. The nested adapter keeps ticked question ids in one list, checks, which
 * both click paths change before redrawing every row, and getDatas returns it. Each header's
 * checkbox is worked out again from checks on every bind, so it follows child toggles.
 */
package com.xh.acldlib.sheet.liftview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.xh.acldlib.R
import com.xh.acldlib.liftview.bean.TitleBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.liftview.holder.SheetSelectQuestionNumHolder
import com.pribelio.component.base.wrapper.shakeClickNoMsg

/**
 * Description: 题卡左侧的：按题目小题展示题号的那种
 */
class SheetSelectQuestionLiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RecyclerView(context, attrs) {
    companion object {
        const val ITEM_TYPE_TITLE = 1
        const val ITEM_TYPE_CONTENT = 2
    }

    private val mAdapter by lazy { Adapter() }

    init {
        adapter = mAdapter
    }

    fun setData(list: List<SheetTitleBean>) {
        // Each call installs a new layout manager, replacing the previous one.
        layoutManager = FlexboxLayoutManager(context)
        mAdapter.setNewData(arrayListOf<MultiItemEntity>().also { all ->
            var index = 0
            // Titles get a running index and questions all get 0. For example, sections with 2 and
            // 1 questions give title(0), q, q, title(1), q.
            list.forEach { titleBean ->
                all += SheetTakeLifTitleEntity(
                    titleBean,
                    TitleBean(titleBean.titleName, index++)
                )
                titleBean.questionBeen?.forEach {
                    all += SheetTakeLifBeanEntity(it, TitleBean(it.questionNum, 0))
                }
            }
        })
    }


    /**
     * Returns the adapter's own mutable list, so later taps also change what the caller holds.
     */
    fun getDatas(): List<String> {
        return mAdapter.checks
    }

    class Adapter :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

        /**
         * Types 1 and 2 match ITEM_TYPE_TITLE and ITEM_TYPE_CONTENT and the itemType set in each
         * entity.
         */
        init {
            addItemType(1, R.layout.item_select_question_sheet_lift_title)
            addItemType(2, R.layout.item_select_question_sheet_lift_content)
        }

        /**
         * Content rows get the custom holder so that convert can cast to it; title rows use the
         * base adapter's holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            when (viewType) {
                ITEM_TYPE_CONTENT -> return SheetSelectQuestionNumHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_select_question_sheet_lift_content,
                        parent,
                        false
                    )
                )
            }
            return super.onCreateViewHolder(parent, viewType)
        }

        /**
         * Ids of ticked questions. The header path checks before adding so that an id is not added
         * twice.
         */
        var checks: MutableList<String> = mutableListOf()

        override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
            when (helper.itemViewType) {
                ITEM_TYPE_TITLE -> convertTitle(
                    helper,
                    item as SheetTakeLifTitleEntity
                )
                ITEM_TYPE_CONTENT -> convertBean(
                    helper as
                            SheetSelectQuestionNumHolder, item as SheetTakeLifBeanEntity
                )
            }
        }

        private fun convertTitle(helper: BaseViewHolder, item: SheetTakeLifTitleEntity) {
            val iv = helper.getView<ImageView>(R.id.iv_checkbox)
            // A header tap adds every missing child id or removes every present one, then redraws
            // all rows so the children match.
            iv.shakeClickNoMsg {
                iv.isSelected = !iv.isSelected
                item.bean.questionBeen?.forEach {
                    if (iv.isSelected) {
                        if (!checks.contains(it.questionId)) checks.add(it.questionId)
                    } else if (checks.contains(it.questionId)) {
                        checks.remove(it.questionId)
                    }
                }
                notifyDataSetChanged()
            }
            // 是否全部选中
            var isAll = true
            item.bean.questionBeen?.forEach {
                if (!checks.contains(it.questionId)) {
                    isAll = false
                }
            }

            iv.isSelected = isAll
            var childChecks = 0
            item.bean.questionBeen?.forEach {
                if (checks.contains(it.questionId)) {
                    childChecks++
                }
            }
            helper.setText(R.id.title, item.getShowNum())
        }

        private fun convertBean(
            helper: SheetSelectQuestionNumHolder,
            item: SheetTakeLifBeanEntity
        ) {
            // A child tap toggles its own id, then redraws all rows so its header's all-selected
            // state is updated.
            helper.setData(item, checks.contains(item.bean.questionId)) {
                if (checks.contains(item.bean.questionId)) {
                    checks.remove(item.bean.questionId)
                } else {
                    checks.add(item.bean.questionId)
                }
                notifyDataSetChanged()
            }
        }
    }
}
