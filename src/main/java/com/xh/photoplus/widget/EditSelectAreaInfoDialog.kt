/*
 * Dialog for editing a recognized select-area entry. The user changes its text and picks a number
 * from a grid running from 1 to maxNumCount. All edits go to a copy of the bean passed in
 * arguments. Confirm hands that copy to mConfirmEditObserver and closes the dialog, while cancel
 * just closes it. initArguments must run before initView, because initView reads the copy,
 * mNumList and maxNumCount. The inner adapter reads these dialog fields directly when binding.
 */
package com.xh.photoplus.widget

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.bean.PPRecognizeSelectBean4

class EditSelectAreaInfoDialog : BaseDialogFragment() {

    companion object {
        private val TAG: String

        const val EDIT_ANSWER_BEAN = "EditAnswerBean"
        const val EDIT_ANSWER_INDEX_LIST = "EditAnswerIndexList"
        const val MAX_NUM_COUNT = "maxNumCount"

        init {
            AppMethodBeat.i(123044)
            TAG = EditSelectAreaInfoDialog::class.java.simpleName
            AppMethodBeat.o(123044)
        }
    }

    private var mOldPPRecognizeSelectBean4: PPRecognizeSelectBean4? = null

    private var mNewPPRecognizeSelectBean4: PPRecognizeSelectBean4? = null

    /**
     * Numbers in this list are disabled in the grid, except the number the original bean already
     * holds.
     */
    private var mNumList: ArrayList<Int>? = null

    /**
     * Sets the grid size; 0 gives the empty range 1..0, so no cells are shown.
     */
    private var maxNumCount = 0

    private lateinit var mEditText: AppCompatEditText
    private lateinit var mBtnClear: AppCompatImageView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mBtnCancel: AppCompatTextView
    private lateinit var mBtnConfirm: AppCompatTextView

    /**
     * Set by the caller before confirm; it receives the edited copy, never the original bean.
     */
    var mConfirmEditObserver: ((PPRecognizeSelectBean4) -> Unit)? = null

    init {
        AppMethodBeat.i(123028)
        AppMethodBeat.o(123028)
    }

    override fun getRootViewLayout() = R.layout.layout_edit_select_area

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(123029)
        val dialogWidth = context?.resources?.getDimensionPixelSize(R.dimen.dp_480) ?: 0
        AppMethodBeat.o(123029)
        return dialogWidth
    }

    override fun getDialogHeight(): Int {
        AppMethodBeat.i(123030)
        val dialogHeight = context?.resources?.getDimensionPixelSize(R.dimen.dp_508) ?: 0
        AppMethodBeat.o(123030)
        return dialogHeight
    }

    override fun initArguments() {
        AppMethodBeat.i(123033)
        // The argument must be present, because the cast is to a non-null type and fails on null.
        mOldPPRecognizeSelectBean4 = arguments?.get(EDIT_ANSWER_BEAN) as PPRecognizeSelectBean4
        // Edits go to this copy, so cancelling leaves the caller's bean unchanged.
        mNewPPRecognizeSelectBean4 = mOldPPRecognizeSelectBean4?.copy()
        mNumList = arguments?.getIntegerArrayList(EDIT_ANSWER_INDEX_LIST)
        // getInt returns 0 when the key is absent, which leads to an empty grid.
        maxNumCount = arguments?.getInt(MAX_NUM_COUNT) ?: 0
        AppMethodBeat.o(123033)
    }

    override fun initView() {
        AppMethodBeat.i(123036)
        mEditText = mRootView.findViewById(R.id.et_text)
        mBtnClear = mRootView.findViewById(R.id.btn_clear)
        mRecyclerView = mRootView.findViewById(R.id.recycler_view)
        mBtnCancel = mRootView.findViewById(R.id.btn_cancel)
        mBtnConfirm = mRootView.findViewById(R.id.btn_confirm)
        
        mBtnClear.setOnClickListener { 
            mEditText.setText("")
        }

        mBtnCancel.setOnClickListener { 
            closeKeyboard()
            dismissAllowingStateLoss()
        }

        mBtnConfirm.setOnClickListener {
            // The text is trimmed before it is stored. The !! below relies on initArguments having
            // created the copy.
            mNewPPRecognizeSelectBean4?.text = mEditText.text.toString().trim()
            mConfirmEditObserver?.invoke(mNewPPRecognizeSelectBean4!!)
            closeKeyboard()
            dismissAllowingStateLoss()
        }

        // Prefills the field with the current text, or with an empty string when it is null.
        mEditText.setText(mNewPPRecognizeSelectBean4?.text ?: "")

        // Eight columns per row, so a maxNumCount of 20 lays out rows of 8, 8 and 4.
        mRecyclerView.layoutManager = GridLayoutManager(context, 8)
        val adapter = AnswerAdapter((1..maxNumCount).toMutableList())
        mRecyclerView.adapter = adapter

        // The position is 0-based while the items start at 1, so position 3 stores number 4, the
        // value shown in that cell. A full rebind then clears the previously selected cell.
        adapter.setOnItemClickListener { _, _, position ->
            mNewPPRecognizeSelectBean4?.number = position + 1
            adapter.notifyDataSetChanged()
        }
        AppMethodBeat.o(123036)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(123045)
        super.onDestroyView()
        AppMethodBeat.o(123045)
    }

    /**
     * 模版编辑显示选择题答案的数字布局的适配器
     */
    inner class AnswerAdapter(data: MutableList<Int>?) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_answer, data) {

        override fun convert(holder: BaseViewHolder, item: Int) {
            AppMethodBeat.i(122834)
            holder.getView<AppCompatTextView>(R.id.tv_answer_index).apply {
                text = item.toString()
                isSelected = mNewPPRecognizeSelectBean4?.number == item
                // For example, with mNumList [2, 5] and an original number of 5, cell 2 is
                // disabled while 5 and every other cell stay enabled.
                isEnabled = if (mNumList?.contains(item) == true) {
                    mOldPPRecognizeSelectBean4?.number == item
                } else {
                    true
                }
            }
            AppMethodBeat.o(122834)
        }
    }
}
