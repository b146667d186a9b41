/*
 * Shows the error-book categories for one subject as a single-choice list and reports the chosen
 * category through ErrorBookWrapper.OnCheckedErrorBookTypeListener. newInstance sets up the
 * buttons and listeners and stores the category list and the listener before showDialog.
 * initBodyData then finds the RecyclerView, and setErrorBookTypes marks the categories saved for
 * subjectId as checked and builds mDataItems as one row per category plus a final add row. Tapping
 * a row rewrites the checked flags of every category row, and binding a checked row turns the save
 * button on. Confirm sends the first checked category id, and the add row hands off to
 * showAddTypeDialog. Every dismissal reports through onDismissChanged whether it came from a
 * confirm.
 */
package com.xh.acldstu.module.work.dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldstu.R
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper
import com.xh.acldstu.module.work.bean.ErrorBookTypeBean
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.widget.MaxHeightRecyclerView
import com.pribelio.component.base.wrapper.inflate
import com.pribelio.component.base.wrapper.showToastShort

/**
 * @desc 选中错题收藏的种类
 */
class CheckedErrorBookTypeDialog(ctx: Context, private val subjectId: Int) : BaseCustomDialog(ctx) {
    private var rlTypeList: RecyclerView? = null
    /**
     * Holds the adapter's rows: category rows of type ERROR_BOOK_ITEM_VALUE, then one add row of
     * type ERROR_BOOK_ADD_VALUE with a null bean. For example, 3 categories give 4 items, with the
     * add row at position 3.
     */
    private val mDataItems = mutableListOf<ItemBean>()
    private var adapter: ErrorBookTypeAdapter? = null
    /**
     * Set by newInstance. When it is null, the list holds only the add row.
     */
    private var mErrorBookTypes: List<ErrorBookTypeBean>? = null //分类数据列表
    private var mListener: ErrorBookWrapper.OnCheckedErrorBookTypeListener? = null
    /**
     * Guards setEnableSureButton, so setDisableSureButton(false) runs at most once after the list
     * is built.
     */
    private var isEnableSureButton = false
    /**
     * Passed to onDismissChanged. Only onClickConfirm sets it to true, right before dismiss;
     * cancel and the add row set it to false.
     */
    private var isClickSureDismiss = false //是否点击确定后消失
    /**
     * Index of the last checked category row. It stays 0 both for the first row and when nothing
     * is checked, and no scroll happens in either case.
     */
    private var checkedPosition = 0

    override fun getLayoutRes(): Int {
        return R.layout.dialog_checked_error_book_type
    }

    override fun initBodyData(view: View?) {
        // Without an inflated view there is nothing to bind, so the dialog closes itself.
        if (view == null) {
            dismiss()
            return
        }
        rlTypeList = view.findViewById<MaxHeightRecyclerView>(R.id.rlTypeList)
        initList()
    }

    private fun initList() {
        isEnableSureButton = false
        isClickSureDismiss = false
        rlTypeList?.layoutManager = LinearLayoutManager(context)
        adapter = ErrorBookTypeAdapter()
        adapter?.apply { rlTypeList?.adapter = this }
        setErrorBookTypes()
    }

    private fun setErrorBookTypes() {
        isEnableSureButton = false
        isClickSureDismiss = false
        // Saved category ids for this subject. A category already flagged checked in
        // mErrorBookTypes stays checked even if its id is not in this list.
        var list = ErrorBookWrapper.readCheckedCategory(subjectId)
        mErrorBookTypes?.forEachIndexed { index, errorBookTypeBean ->
            if (!list.isNullOrEmpty() && list.contains(errorBookTypeBean.categoryId)) {
                errorBookTypeBean.checked = true
            }
            // When several categories are checked, checkedPosition ends at the last one.
            if (errorBookTypeBean.checked) {
                checkedPosition = index
            }
            mDataItems.add(ItemBean(ERROR_BOOK_ITEM_VALUE, errorBookTypeBean))
        }
        // The add row is always appended after all the category rows.
        mDataItems.add(ItemBean(ERROR_BOOK_ADD_VALUE, null))
        adapter?.notifyDataSetChanged()
        // Scrolls the checked row into view 300 ms later, posted on the RecyclerView. Index 0 is
        // skipped.
        if (checkedPosition > 0) {
            rlTypeList?.postDelayed({ rlTypeList?.smoothScrollToPosition(checkedPosition)}, 300)
        }
    }

    private fun setEnableSureButton() {
        // Only the first checked row to bind flips the flag and enables the button; later binds do
        // nothing.
        if (!isEnableSureButton) {
            isEnableSureButton = true
            setDisableSureButton(false)
        }
    }

    private inner class DialogClickListener : DialogCommonListener() {
        override fun onClickConfirm() {
            // Repeated fast taps are ignored, so the listener is not called twice.
            if (OnClickHelper.isFastDoubleClick()) return
            val mCategorys = mutableListOf<String>()
            if (mDataItems.isNotEmpty()) { //遍历获取被选中的种类
                for (itemBean: ItemBean in mDataItems) {
                    // Stops at the first checked category row, so mCategorys holds at most one id
                    // even when the saved data checked several.
                    if (itemBean.type == ERROR_BOOK_ITEM_VALUE && itemBean.typeBean != null && itemBean.typeBean?.checked == true) {
                        itemBean.typeBean?.categoryId?.run {
                            mCategorys.add(this)
                        }
                        break
                    }
                }
                // With no checked category, a toast is shown and the method returns before
                // dismiss.
                if (mCategorys.isEmpty()) {
                    "请选择分类".showToastShort()
                    return
                }
                mListener?.onCheckedErrorBookType(mCategorys) //回调选择分类到收藏，给收藏分类
                // Set before dismiss so that DismissListener reports true.
                isClickSureDismiss = true
                dismiss()
            } else {
                "分类数据为空".showToastShort()
            }
        }

        override fun onClickCancel() {
            super.onClickCancel()
            // Cancelling makes onDismissChanged report false.
            isClickSureDismiss = false
        }
    }

    private inner class DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // Runs on every dismissal, whether from confirm, cancel, the add row or any other
            // close. The flag tells the caller which path closed the dialog.
            mListener?.onDismissChanged(isClickSureDismiss)//界面消失
        }
    }

    private inner class ErrorBookTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Returns the row's stored type. A position out of range falls back to RecyclerView's
         * default type 0, which onCreateViewHolder treats as a category row.
         */
        override fun getItemViewType(position: Int): Int {
            getItem(position)?.run {
                return type
            }
            return super.getItemViewType(position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any viewType other than ERROR_BOOK_ADD_VALUE gets a category row.
            return if (viewType == ERROR_BOOK_ADD_VALUE) AddTypeViewHolder(
                parent.inflate(R.layout.dialog_error_book_add_type_item)
            ) else ErrorBookTypeViewHolder(
                parent.inflate(R.layout.dialog_error_book_type_item)
            )
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ErrorBookTypeViewHolder) {
                val mBean: ErrorBookTypeBean? = getItem(position)?.typeBean
                holder.setValue(mBean)
            } else if (holder is AddTypeViewHolder) {
                holder.setValue()
            }
        }

        override fun getItemCount(): Int {
            return mDataItems.size
        }

        fun getItem(position: Int): ItemBean? {
            // Out-of-range positions give null instead of throwing.
            return if (position in (0 until mDataItems.size)) mDataItems[position] else null
        }
    }

    /**
     * Pairs a row type with its category. typeBean is null only for the add row.
     */
    private inner class ItemBean(
        var type: Int,
        var typeBean: ErrorBookTypeBean?
    )

    private inner class ErrorBookTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rlTypeItem: RelativeLayout = itemView.findViewById(R.id.rlTypeItem)
        private val tvTypeName: TextView = itemView.findViewById(R.id.tvTypeName)
        private val tvTopicCount: TextView = itemView.findViewById(R.id.tvTopicCount)
        private val ivChecked: ImageView = itemView.findViewById(R.id.ivChecked)
        private var mBean: ErrorBookTypeBean? = null

        init {
            rlTypeItem.setOnClickListener { onChoiceTypeItem() }
        }

        fun setValue(bean: ErrorBookTypeBean?) {
            mBean = bean
            // A category row without a bean is hidden, so it does not show text from an earlier
            // bind.
            if (bean == null) {
                itemView.visibility = View.GONE
            } else {
                tvTypeName.text = bean.categoryName ?: ""
                // Negative counts show as 0题. For example, -1 gives "0题" and 5 gives "5题".
                val count = if (bean.questionCount < 0) "0题" else "${bean.questionCount}题"
                tvTopicCount.text = count
                setChecked(bean.checked)
            }
        }

        fun setChecked(checked: Boolean) {
            val colorId =
                if (checked) {
                    // Binding any checked row enables the save button; nothing here disables it
                    // again.
                    setEnableSureButton()
                    R.color.color_14c49b
                } else {
                    R.color.black_dark
                }
            tvTypeName.setTextColor(ContextCompat.getColor(context, colorId))
            ivChecked.isSelected = checked
        }

        //选择当前分类
        fun onChoiceTypeItem() {
            // Gives single selection: it walks every category row, sets checked only on the row at
            // this holder's adapterPosition, clears the rest, then redraws all len rows so that
            // colours and ticks match the flags.
            if (mDataItems.isNotEmpty()) {
                val len = mDataItems.size
                var isUpdate = false
                mDataItems.forEachIndexed { index: Int, itemBean: ItemBean ->
                    if (itemBean.type == ERROR_BOOK_ITEM_VALUE && itemBean.typeBean != null && itemBean.typeBean != null) {
                        itemBean.typeBean?.apply {
                            if (index == adapterPosition) {
                                // The tapped row is checked, or stays checked; the other rows are
                                // unchecked and the list is redrawn.
                                this.checked = true
                                checkedPosition = index
                                isUpdate = true
                            } else { //取消选中
                                this.checked = false
                            }
                        }
                    }
                }
                // If adapterPosition matches no category row, such as -1 while the row is
                // detached, every flag is cleared and no redraw is requested.
                if (isUpdate) {
                    adapter?.notifyItemRangeChanged(0, len)
                }
            }
        }
    }

    private inner class AddTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rlAddType: RelativeLayout = itemView.findViewById(R.id.rlAddType)

        init {
            // Opens the listener's add-category flow and closes this dialog with
            // isClickSureDismiss false, so onDismissChanged reports false.
            rlAddType.setOnClickListener {
                if (OnClickHelper.isFastDoubleClick()) return@setOnClickListener
                mListener?.showAddTypeDialog()
                isClickSureDismiss = false
                dismiss()
            }
        }

        fun setValue() {

        }
    }

    companion object {
        /**
         * Both values differ from RecyclerView's default view type 0.
         */
        private const val ERROR_BOOK_ITEM_VALUE = 100
        private const val ERROR_BOOK_ADD_VALUE = 200

        /**
         * 实例化Dialog，显示Dialog
         */
        fun newInstance(
            context: Context,
            subjectId: Int,
            types: List<ErrorBookTypeBean>?,
            listener: ErrorBookWrapper.OnCheckedErrorBookTypeListener
        ): CheckedErrorBookTypeDialog {
            val dialog = CheckedErrorBookTypeDialog(context, subjectId)
            dialog.setMainBodyLayoutPadding(0)
            dialog.setTitleNameId(R.string.checked_type)
            dialog.setPostiveTextId(R.string.save)
            // Save starts disabled, and the first checked row to bind enables it through
            // setEnableSureButton.
            dialog.setDisableSureButton(true)
            dialog.setPositiveButtonTextColor(R.color.green_light)
            dialog.setNegativeTextId(R.string.cancel)
            dialog.setNegativeButtonTextColor(R.color.gray)
            dialog.setClickSureBtnCallDismiss(false)
            // The listeners are inner classes that read this dialog's fields, so they are created
            // from the instance.
            dialog.setDialogCommonListener(dialog.DialogClickListener())
            dialog.setOnDismissListener(dialog.DismissListener())
            // Set before showDialog, because setErrorBookTypes reads mErrorBookTypes when the list
            // is built.
            dialog.mErrorBookTypes = types
            dialog.mListener = listener
            dialog.showDialog()
            return dialog
        }
    }
}
