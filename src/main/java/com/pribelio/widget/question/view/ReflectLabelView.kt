/*
 * Drives the label panel under a question: a TagFlowLayout shows a list of labels in which
 * position 0 is a placeholder, and the last position can be a trailing tag that opens a text
 * input. Tapping an ordinary tag records its checked state through TopicLabelChangeImpl. Saving
 * typed text adds a new label through LabelChangeImpl. Long-pressing a deletable label opens
 * EditLabelPop, whose callback removes it. setTextMap and bindInfo must come before bindData,
 * because bindData restores the draft from textMap by questionId, and every recorded change
 * carries studentWorkId and questionId.
 */
package com.pribelio.widget.question.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.xh.questiontype.utils.InputMethodUtils
import com.xh.view.ToastUtil
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.trimBlankLeaveOneBlank
import com.pribelio.component.base.widget.EmojoInputFilter
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout
import com.pribelio.component.base.widget.tagflowlayout.TagView
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.bean.LabelChangeBean
import com.pribelio.widget.question.db.LabelChangeImpl
import com.pribelio.widget.question.db.TopicLabelChangeImpl

/**
 * Serves as its own select, click, long-click and save-button listener, but bindData registers
 * these only when the teacher has not corrected the work.
 */
class ReflectLabelView(val rootView: View) : TagFlowLayout.OnSelectListener, TagFlowLayout.OnTagClickListener, View.OnClickListener, TagFlowLayout.OnTagLongClickListener {
    private var textMap: MutableMap<String, String>? = null
    private var questionId: String? = null
    private var studentWorkId: String? = null
    private var CHECK_KEY: String? = null

    //标签最大选中数
    private val TAG_MAX_SELECT = 15

    private val LAST_TAG = "lastTag"

    fun setSubjectId(subjectId: Int) {
        this.subjectId = subjectId
    }

    /**
     * The map is the caller's, so a draft typed for one question can be restored when the panel is
     * bound again for it.
     */
    fun setTextMap(map: MutableMap<String, String>) {
        this.textMap = map
    }

    fun setVisible(isVisible: Boolean) {
        ll_reflectView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private var subjectId = 0

    private val tagFlowLayout: TagFlowLayout = rootView.findViewById(R.id.reflectFlowLayout) as TagFlowLayout
    private var data: MutableList<ILabel>? = null
    private var commonData: List<ILabel>? = null
    private var commonTag: MutableList<String>? = null
    /**
     * Holds adapter positions of selected tags, which are offset by the placeholder at position 0;
     * addTag, removeTag and onSelected all rewrite it, and notifyTagData pushes it back to the
     * adapter.
     */
    private val selectSet = HashSet<Int>()
    private val inputLabel: EditText = rootView.findViewById(R.id.input_label) as EditText
    private var typeFace: Typeface? = FontProvider.getTypeface(FontType.SANS_REGULAR)
    private var adapter: AbstractTagAdapter<ILabel>? = null
    /**
     * Enables the save button only while the box has text, and keeps the draft in textMap,
     * removing the entry once the box is empty.
     */
    private val inputWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val trim = s.toString()
            setSaveStyle(!TextUtils.isEmpty(trim))
            if (!TextUtils.isEmpty(trim)) {
                textMap?.set(questionId?:"", trim)
            }else{
                textMap?.remove(questionId?:"")
            }
        }
    }
    private val inputLayout: LinearLayout = rootView.findViewById(R.id.inputLayout) as LinearLayout
    private val saveLabel: TextView = rootView.findViewById(R.id.sure_add_label) as TextView
    private val ll_reflectView: LinearLayout = rootView.findViewById(R.id.ll_reflectView) as LinearLayout
    private var originChecks: MutableList<ILabel>? = null
    private var isTchCorrect: Boolean = false //老师是否已批阅
    /**
     * Set by onTagLongClick and read by removeTag when the popup confirms, then reset to 0.
     */
    private var removePos = 0
    private var editLabelPop: EditLabelPop? = null
    private val callback: EditLabelPop.OnLabelDeleteCallback = object : EditLabelPop.OnLabelDeleteCallback {
        override fun onDeleteQuestionItem() {
            removeTag()
        }
    }
    /**
     * Routes the keyboard action through the save button, so it gets the same subject-limit check
     * and validation as a tap.
     */
    private val onEditorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        saveLabel.performClick()
        true
    }
    private var onLabelChange: IOnLabelChangeListener? = null
    /**
     * 常用标签数量，老师已批阅时为选中标签数量
     */
    private var commonCount = 0
    private var sceneType:Int? = null

    /**
     * 获取下标index集合
     *
     * @param datas
     * @param checkTags
     * @return
     */
    private fun getCheckIndexs(datas: List<ILabel>?, checkTags: List<String>?): HashSet<Int> {
        // Clears selectSet as a side effect; bindData then refills it from the result. Example:
        // names [placeholder, "A", "B"] and checkTags ["B", "X"] give {2}, because "X" has index
        // -1. Index 0 is skipped so the placeholder is never selected, and indexOf takes the first
        // match when names repeat.
        selectSet.clear()
        val setUp = HashSet<Int>()
        val tagStrs = ArrayList<String?>()
        if (datas !=null ) {
            for (label in datas) {
                tagStrs.add(label.getLabelName())
            }
        }
        if (checkTags != null){
            for (checkTag in checkTags) {
                val index = tagStrs.indexOf(checkTag)
                if (index != 0 && index != -1) {
                    setUp.add(index)//跳过首位占位标签
                }
            }
        }
        return setUp
    }

    /**
     * The key built here combines the work and question ids.
     */
    fun bindInfo(studentWorkId: String?, questionId: String?, onLabelChange: IOnLabelChangeListener?) {
        this.studentWorkId = studentWorkId
        this.questionId = questionId
        this.onLabelChange = onLabelChange
        CHECK_KEY = "_" + studentWorkId + "_" + questionId
    }

    /**
     * The watcher is attached only while the box has focus, so text set while it is unfocused,
     * such as the draft restored in bindData, does not pass through it.
     */
    private fun dealFocus() {
        inputLabel.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                inputLabel.addTextChangedListener(inputWatcher)
            } else {
                inputLabel.removeTextChangedListener(inputWatcher)
            }
        }
    }

    /**
     * @param sceneType 场景状态
     * @param isTchCorrect 老师批阅情况，是-已批阅，否-未批阅
     * @param data 笔记标签
     * @param checkTags 选中标签
     * @param commonData 常用标签
     */
    fun bindData(sceneType:Int, isTchCorrect: Boolean, data: MutableList<ILabel>?, checkTags: List<String>?, commonData: List<ILabel>?, subjectId: Int, originChecks: MutableList<ILabel>?) {
        this.sceneType = sceneType
        this.originChecks = originChecks
        // Mutates the caller's list, so each label's adapter position is one more than its index
        // in the incoming list.
        data?.add(0, LabelChangeBean())
        this.isTchCorrect = isTchCorrect
        // Without a teacher correction, the panel is fully interactive. With one, no listeners are
        // set, tags are rendered non-selectable, and commonCount counts the checked tags instead.
        if (!isTchCorrect) {
            this.commonData = commonData
            commonCount = commonData?.size?:0
            this.subjectId = subjectId
            initCommonTags()
            saveLabel.setOnClickListener(this)
            inputLabel.setOnEditorActionListener(onEditorActionListener)
            inputLabel.setText(textMap?.get(questionId?:"") ?: "")
            dealFocus()
            // Blocks emoji through EmojoInputFilter and caps the input at 15 characters.
            inputLabel.filters = arrayOf<InputFilter>(EmojoInputFilter(), InputFilter.LengthFilter(15))
            tagFlowLayout.setMaxSelectCount(TAG_MAX_SELECT)
            tagFlowLayout.setOnSelectListener(this)
            tagFlowLayout.setOnTagClickListener(this)
            tagFlowLayout.setOnTagLongClickListener(this)
        } else {
            commonCount = checkTags?.size?:0
        }
        this.data = data
        // Picks the layout by position: position 0 is the placeholder, and the final position uses
        // the trailing layout only if its label type is 3. Example: with five items and the last
        // of type 3, positions 1 to 3 are ordinary tags and position 4 is the trailing tag.
        adapter = object : AbstractTagAdapter<ILabel>(data) {
            override fun getView(parent: FlowLayout?, position: Int, t: ILabel?): View { //此处判断是否在首尾中设置标签
                return if (position == 0) {
                    getView(0, parent, t)
                } else if (data != null) {
                    if (position == data.size - 1) {
                        val isLast = data.last()?.getLabelType() == 3
                        if (isLast) {
                            getView(2, parent, t)
                        } else {
                            getView(1, parent, t)
                        }
                    } else {
                        getView(1, parent, t)
                    }
                } else {
                    getView(1, parent, t)
                }
            }
        }
        selectSet.addAll(getCheckIndexs(data, checkTags))
        adapter?.setSelectedList(selectSet)
        tagFlowLayout.setAdapter(adapter)
    }

    /**
     * 初始化常用标签
     */
    private fun initCommonTags() {
        // Rebuilds the list of common label names without duplicates; isServerHaveTag reads it.
        if (commonTag == null) {
            commonTag = ArrayList()
        } else {
            commonTag?.clear()
        }
        commonData?.let {
            for (label in it) {
                val contentTag = label.getLabelName()
                if (commonTag?.contains(contentTag) != true) {
                    commonTag?.add(contentTag)
                }
            }
        }
    }

    /**
     * 获取View
     *
     * @param tagType
     * @param parent
     * @param t
     * @return
     */
    private fun getView(tagType: Int, parent: FlowLayout?, t: ILabel?): View {
        // Type 0 inflates the placeholder, type 1 an ordinary named tag and type 2 the trailing
        // tag. The view tags set here are the flags onTagClick reads, and any other type throws.
        val view: View
        if (tagType == 0) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.label_first_tag, parent, false)
            view.setTag(R.id.TagFlow_not_need_do_select, true)
        } else if (tagType == 1) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.label_common_tag, parent, false)
            if (view is TextView) {
                view.setTypeface(typeFace)
                view.text = t?.getLabelName()
                view.setTag(R.id.TagFlow_tag_content, t?.getLabelName())
                // Once the teacher has corrected the work, ordinary tags are also marked as not
                // selectable.
                if (isTchCorrect) {
                    view.setTag(R.id.TagFlow_not_need_do_select, true)
                }
            }
        } else if (tagType == 2) {
            view = LayoutInflater.from(parent?.context).inflate(R.layout.label_last_tag, parent, false)
            view.setTag(R.id.TagFlow_not_need_do_select, true)
            view.setTag(R.id.TagFlow_is_last_tag, true)
        } else {
            throw NullPointerException("非正常的tagView")
        }
        return view
    }

    /**
     * Replaces the local selection with the layout's set; a null set leaves it unchanged.
     */
    override fun onSelected(selectPosSet: Set<Int>?) {
        if (selectPosSet != null) {
            selectSet.clear()
            selectSet.addAll(selectPosSet)
        }
    }

    /**
     * The trailing tag toggles the input box. An ordinary tag reads its name from the view tag and
     * records state 1 if the view reports checked, or 2 otherwise. In scene type 15 it also
     * notifies the listener after a delay.
     */
    override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        val isLast = view?.getTag(R.id.TagFlow_is_last_tag)
        if (isLast is Boolean) {
            if (isLast) {
                setInputVisible(!(inputLayout.visibility == View.VISIBLE))
            }
        } else {
            val tag = view?.getTag(R.id.TagFlow_tag_content)
            if (tag is String) {
                val contentTag: String = tag
                if (view is TagView) {
                    val isChecked = view.isChecked
                    TopicLabelChangeImpl().updateTag(isServerHaveTag(contentTag), studentWorkId, questionId, contentTag, if (isChecked) 1 else 2,getOriginLabel(contentTag))
                    sceneType?.let {
                        if (it == 15){
                            delayLabelChange()
                        }
                    }
                }
            } else {
                LogUtils.e("Label", "学生勾选标签时未拿到标签内容")
            }
        }
        return true
    }

    private fun delayLabelChange() {
        // Posts through the input view's handler, so the listener runs 200 ms after the change on
        // the UI thread.
        inputLabel.postDelayed({ onLabelChange?.onLabelChange() }, 200)
    }

    /**
     * 服务器中是否存在该标签
     *
     * @param contentTag
     * @return
     */
    private fun isServerHaveTag(contentTag: String): Boolean {
        // Counts a name as known to the server if it is a common tag or appears among the
        // originally checked labels.
        val origin = originChecks?.find {TextUtils.equals(contentTag,it.getLabelName())}
        return commonTag?.contains(contentTag) == true || origin != null
    }


    override fun onTagLongClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
        // Indexes data directly with the layout position, which lines up because the adapter is
        // backed by the same list. Only labels that report isCanDelete open the popup.
        val label = data?.get(position)
        LogUtils.d("label", "type--->" + label?.getLabelType())
        if (label?.isCanDelete() == true) {
            removePos = position
            editLabelPop = EditLabelPop(view?.context!!)
            editLabelPop!!.onLabelDeleteCallback = callback
            editLabelPop!!.alphaBackground = false
            editLabelPop!!.showViewCenter(view)
        }
        return true
    }

    private fun setInputVisible(visibility: Boolean) {
        // Clears the draft each time the box opens or closes. Clearing the text before focus moves
        // means the watcher, if attached, sees the empty text and disables the save button.
        textMap?.remove(questionId?:"")
        inputLabel.setText("")
        if (!visibility) {
            ll_reflectView.requestFocus()
        }
        inputLayout.setVisibility(if (visibility) View.VISIBLE else View.GONE)
        if (visibility) {
            inputLabel.requestFocus()
            showInput()
        } else {
            hideInput()
        }
    }

    private fun setSaveStyle(have: Boolean) {
        saveLabel.isSelected = have
        saveLabel.isEnabled = have
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.sure_add_label) {
            // When the subject limit is already reached, the box closes and a toast is shown,
            // without adding anything.
            if (isOverMaxSubject) {
                setInputVisible(false)
                ToastUtil.showShort(inputLabel.context, "单科标签数量已达到上限")
                return
            }
            addTag()
            setInputVisible(false)
        }
    }

    /**
     *更新标签变动
     * @param labelName 标签名称
     * @param isRemove true 删除 false 添加
     */
    private fun updateTopicChange(labelName: String, isRemove: Boolean) {
        // Uses state 2 for a removal and 1 for an addition, the same codes onTagClick sends for
        // unchecked and checked.
        TopicLabelChangeImpl().updateTag(isServerHaveTag(labelName), studentWorkId, questionId, labelName, if (isRemove) 2 else 1,getOriginLabel(labelName))
    }


    private fun addTag() {
        // Collapses whitespace with trimBlankLeaveOneBlank, rejects empty input, and stops when
        // LabelChangeImpl.addTag reports that the label already exists.
        val content = inputLabel.text.toString().trimBlankLeaveOneBlank()
        val empty = TextUtils.isEmpty(content)
        if (empty) {
            Toast.makeText(rootView.context, "请输入标签内容", Toast.LENGTH_SHORT).show()
            return
        }
        val labelChangeBean = getLabelChangeBean(content)
        val exist = LabelChangeImpl().addTag(labelChangeBean, commonData)
        if (exist) {
            Toast.makeText(rootView.context, "已包含本标签", Toast.LENGTH_SHORT).show()
            return
        }
        updateTopicChange(content, false)
        // Inserts just before the last item. Example: [P, A, B, last] becomes [P, A, B, new,
        // last], and index 4 - 1 = 3 is selected.
        data?.add(data?.size?.minus(1)?:0, labelChangeBean)
        // When the limit is reached after adding, the last item is dropped. Example: [P, A, new,
        // last] becomes [P, A, new], and the new label at index 2 is selected.
        if (isOverMaxSubject) {
            //获取标签列表最后一个
            val lastIndex = data?.lastIndex
            if (lastIndex == null || lastIndex == -1) {
                LogUtils.e("Label", "获取最后一个元素为null 或者 -1")
            } else {
                data?.removeAt(lastIndex)
            }
            selectSet.add(data?.lastIndex?:0)
        } else{
            selectSet.add((data?.lastIndex?:1) - 1)
        }
        notifyTagData()
        delayLabelChange()
    }

    private fun removeTag() {
        // Records a removal only if the label was selected. The label is then dropped from data,
        // from originChecks and from the LabelChangeImpl store, and the remaining selections are
        // shifted down.
        val removeTag: ILabel? = data?.get(removePos)
        if (selectSet.contains(removePos)) {
            selectSet.remove(removePos)
            val tag = removeTag?.getLabelName()?:""
            updateTopicChange(tag, true)
        }
        data?.removeAt(removePos)
        originChecks?.find { TextUtils.equals(it.getLabelName(),removeTag?.getLabelName()) }?.let { originChecks?.remove(it) }
        LabelChangeImpl().removeTag(removeTag)
        updateSelectSet(removePos)
        notifyTagData()
        removePos = 0
        delayLabelChange()
    }

    /**
     * 单科标签已经达到上限
     */
    private val isOverMaxSubject: Boolean
        /**
         * Runs a fresh query on every read. The limit is shared with TAG_MAX_SELECT, so at 15 or
         * more labels in the subject, adding stops.
         */
        private get() {
            val count = LabelChangeImpl().querySubjectCount(subjectId,commonCount)
            return count >= TAG_MAX_SELECT
        }

    private fun updateSelectSet(removeIndex: Int) {
        // Index 0 is the placeholder, which can never be removed normally, so it is only logged.
        if (removeIndex == 0) {
            LogUtils.e("Label", "删除标签出错，index为0")
        }
        // Shifts positions after the removed one down by one. Example: {1, 3, 4} with index 2
        // removed becomes {1, 2, 3}.
        val tempSet = LinkedHashSet<Int>()
        for (number in selectSet) {
            if (number > removeIndex) {
                tempSet.add(number - 1)
            } else {
                tempSet.add(number)
            }
        }
        selectSet.clear()
        selectSet.addAll(tempSet)
    }

    private fun notifyTagData() {
        // The adapter gets the selection before the layout redraws, so the redrawn tags show the
        // updated checks.
        adapter?.setSelectedList(selectSet)
        tagFlowLayout.onChanged()
    }

    private fun getLabelChangeBean(content: String): LabelChangeBean {
        // New labels get state 1, type 2 and the current subject. Because the type is not 3, they
        // never take the trailing-tag layout.
        val labelChangeBean = LabelChangeBean()
        labelChangeBean.setLabelName(content)
        labelChangeBean.setLabelState(1)
        labelChangeBean.setLabelType(2)
        labelChangeBean.setSubjectId(subjectId)
        labelChangeBean.setModifyTime(System.currentTimeMillis())
        return labelChangeBean
    }

    /**
     * 隐藏输入框
     */
    private fun hideInput() {
        // Hides the keyboard through the flow layout's window, which works whichever view holds
        // focus.
        InputMethodUtils.hideSoftInput(tagFlowLayout)
    }

    /**
     * 显示输入框
     */
    private fun showInput() {
        // Requests the keyboard for the input box with no flags; setInputVisible gives the box
        // focus first.
        val inputManager = rootView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputManager is InputMethodManager) {
            inputManager.showSoftInput(inputLabel, 0)
        }
    }

    /**
     * 获取原始Label
     */
    private fun getOriginLabel(tagName:String) : ILabel?{
        // Searches the current data list, which includes labels added in this session, and returns
        // the first label with that name, or null.
        return data?.find { TextUtils.equals(tagName, it.getLabelName()) }
    }
    /**
     * Notified 200 ms after each add, remove or scene-15 tag change, so the host can refresh.
     */
    interface IOnLabelChangeListener {
        fun onLabelChange()
    }

}
