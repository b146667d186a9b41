/*
 * Shows a dialog that lists titles and lets the user pick one as the target, then passes that
 * title to a callback when the user confirms. newInstance builds, styles and shows the dialog in
 * one call. Tapping a row writes selectTitleIndex, which the row binding reads to highlight rows
 * and getSelect reads to find the chosen title on confirm. Pressing confirm does not close the
 * dialog by itself; onConfirm closes it only after a title has been found.
 */
package com.xh.acldlib.sheet.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xh.acldlib.R
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.wrapper.toast

/**
 * selectTitleIndex starts at -1, so no row is highlighted unless some title's titleIndex equals
 * -1.
 */
class SheetSelectTitleDialog(
    context: Context,
    val titleList: List<SheetTitleBean>,
    var selectTitleIndex: Int = -1
) : BaseCustomDialog(context) {

    companion object {

        fun newInstance(
            context: Context,
            titleList: List<SheetTitleBean>,
            call: (SheetTitleBean) -> Unit
        ): SheetSelectTitleDialog {
            return SheetSelectTitleDialog(context, titleList).apply {
                setTitleNameText("移动到")
                setMainBodyLayoutPadding(0)
                setPositiveText("确定")
                setPositiveButtonTextColor(R.color.green_light)
                setNegativeTextId(R.string.cancel)
                setNegativeButtonTextColor(R.color.gray)
                // Keeps the dialog open on confirm so that onConfirm can leave it showing when
                // nothing is selected.
                setClickSureBtnCallDismiss(false)
                setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                        onConfirm(call)
                    }
                })
                showDialog()
            }
        }
    }

    /**
     * The adapter gets a mutable copy of titleList, so changing the adapter's data leaves
     * titleList untouched.
     */
    private val mAdapter by lazy {
        titleList.toMutableList().let {
            TitleAdapter(R.layout.item_rcv_sheet_edit_select_title, it)
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_sheet_edit_select_title

    override fun initBodyData(contentView: View?) {
        contentView?.findViewById<RecyclerView>(R.id.rcv)?.run {
            setHasFixedSize(true)
            adapter = mAdapter
        }
    }

    /**
     * Matches on titleIndex rather than list position; if two titles share an index, the first one
     * wins.
     */
    private fun getSelect(): SheetTitleBean? =
        titleList.find { it.titleIndex == selectTitleIndex }

    private fun onConfirm(call: (SheetTitleBean) -> Unit) {
        val tb = getSelect()
        // With no match, a toast is shown and the dialog stays open without calling the callback.
        if (tb == null) {
            toast("请选择移到的位置")
            return
        }

        call.invoke(tb)
        dismiss()
    }

    private inner class TitleAdapter(
        layoutResId: Int,
        data: MutableList<SheetTitleBean>,
    ) : BaseQuickAdapter<SheetTitleBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: SheetTitleBean) {
            // This is worked out again on every bind. After a tap, notifyDataSetChanged rebinds
            // all rows, so the previously selected row loses its highlight.
            val block = item.titleIndex == selectTitleIndex
            helper.itemView.isSelected = block
            helper.getView<TextView>(R.id.tv_title).run {
                isSelected = block
                text = with(SheetQuestionNumHelper) { item.getQuestionFullNumByShow() }
                setOnClickListener {
                    selectTitleIndex = item.titleIndex
                    notifyDataSetChanged()
                }
            }
        }
    }
}
