/*
 * Shows a popup that filters wrong questions by label status, time range and question user type,
 * and stores each choice in XHSPUtil under a key made of the subject id plus a fixed suffix.
 * setFilterValues must run before the popup is shown, because it reads the stored values back into
 * the views. Clicks on the time views change both the selection and its stored key right away.
 * Labels and type selections are saved only in dismiss, which also sets or clears a per-subject
 * FILTER flag and then calls onFilterChangedListener.
 */
package com.xh.acldstu.module.work.dialogs

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.base.BasePopupWindow
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.module.errorbook.view.LabelView
import com.xh.acldstu.utils.TimeUtil
import com.xh.acldstu.widget.dialogs.WrongActTimeSelectDialog
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout

class ErrorQuestionFilterPopup(context: Context) : BasePopupWindow(context), View.OnClickListener {

	/**
	 * Called at the end of every dismiss, after all values have been stored.
	 */
	var onFilterChangedListener: OnFilterChangedListener? = null
	private var rlQuestionType: TagFlowLayout? = null
	private var adapter: AbstractTagAdapter<*>? = null
	/**
	 * Prefix of every preference key, so subject 5 reads "5LAST_START_TIME". It stays 0 until
	 * setFilterValues sets it.
	 */
	private var subjectId: Int = 0
	private var questionTypes: Set<Int>? = null
	private var labelView: LabelView? = null

	override fun getLayoutResId(): Int {
		return R.layout.popup_error_question_filter
	}

	override fun initPopupView(rootView: View) {
		rlQuestionType = rootView.findViewById(R.id.rlQuestion)
		parents = rootView.findViewById(R.id.parents)
		week = rootView.findViewById(R.id.week)
		twoWeek = rootView.findViewById(R.id.two_week)
		month = rootView.findViewById(R.id.month)
		time = rootView.findViewById(R.id.time)
		labelView = rootView.findViewById(R.id.labelView)
		week?.setOnClickListener(this)
		twoWeek?.setOnClickListener(this)
		month?.setOnClickListener(this)
		time?.setOnClickListener(this)
	}

	private val LAST_START_TIME = "LAST_START_TIME"
	private val LAST_END_TIME = "LAST_END_TIME"

	private val LABLE_STATUS = "LABLE_STATUS"
	private val SELECT_TIME = "SELECT_TIME"
	private val SELECT_USER_TYPE = "SELECT_USER_TYPE"
	val FILTER = "FILTER"
	/**
	 * The one time view that is selected now, or null when no time filter is active. dismiss
	 * treats null as no time filter.
	 */
	private var selectView: View? = null
	private  var startMs = 0L
	private  var endMs = 0L
	private var text: String?= null

	fun setFilterValues(subjectId: Int, questionTypes: Set<Int>?) {
		this.subjectId = subjectId
		this.questionTypes = questionTypes
		// Both bounds default to 0L when nothing was stored for this subject.
		startMs = XHSPUtil.get("${subjectId}${LAST_START_TIME}", 0L) as Long
		endMs = XHSPUtil.get("${subjectId}${LAST_END_TIME}", 0L) as Long
		text = "${TimeUtil.getYMDTimeMain(startMs)}-${TimeUtil.getYMDTimeMain(TimeUtil.getBeforeDay(endMs))}"
		alphaBackground = true
		val labelStatus = XHSPUtil.get("${subjectId}${LABLE_STATUS}", "")
		if (TextUtils.isEmpty(labelStatus))
		{
			labelView?.setData(true, null)
		}
		else
		{
			val status = GlJsonUtil.getJsonToModel(labelStatus, object :
				TypeToken<LinkedHashSet<Int>>() {}) as LinkedHashSet<Int>
			labelView?.setData(true, status)
		}
		// The stored value is either the tag of a clicked time view or "3" for a confirmed custom
		// range. Any other value, including the empty default, leaves all four views unselected.
		when (XHSPUtil.get("${subjectId}${SELECT_TIME}", "")) {
			"0" -> {
				week?.isSelected = true
				selectView = week
			}
			"1" -> {
				twoWeek?.isSelected = true
				selectView = twoWeek
			}
			"2" -> {
				month?.isSelected = true
				selectView = month
			}
			"3" -> {
				time?.isSelected = true
				selectView = time
				time?.text = text
			}
			null -> {
			}
		}
		// With no question types the type section is hidden, and dismiss then stores an empty type
		// set.
		if (Utils.isListEmpty(questionTypes)) {
			parents?.visibility = View.GONE
		} else {
			parents?.visibility = View.VISIBLE
			val selectUserType = XHSPUtil.get("${subjectId}${SELECT_USER_TYPE}", "")
			val questionTypesSelectSet: Set<Int> = if (TextUtils.isEmpty(selectUserType)) {
				LinkedHashSet()
			} else { GlJsonUtil.getJsonToModel(
				selectUserType, object :
				TypeToken<Set<Int>>() {}
			) as Set<Int>
			}
			// Tag positions follow the iteration order of questionTypes. dismiss relies on this
			// when it maps selected positions back with elementAt.
			adapter = object : AbstractTagAdapter<Int>(questionTypes!!.toList()) {
				override fun getView(parent: FlowLayout, position: Int, t: Int): View {
					val tv = LayoutInflater.from(context).inflate(R.layout.item_error_filter, parent, false) as TextView
					val type =
						DBUtil.getQuestionUserTypeService().query(t.toLong())
					tv.text = type?.name
					return tv
				}
			}
			rlQuestionType?.adapter = adapter

			for (item in questionTypesSelectSet.toList()) {
				// indexOf gives -1 for a stored type that is no longer offered, so that entry is
				// skipped.
				val index = questionTypes.indexOf(item)
				if (index > -1 && index < questionTypes.size) {
					rlQuestionType?.setSelected(index)
				}
			}
		}
	}

	/**
	 * 界面消失回调
	 */
	override fun dismiss() {
		super.dismiss()
		val types=LinkedHashSet<Int>()
		if( !Utils.isListEmpty(questionTypes))
		{
			// Each selected position is turned back into its type id. With questionTypes [3, 7]
			// and position 1 selected, 7 is saved.
			rlQuestionType!!.selectedList.forEach {
				types.add(questionTypes!!.elementAt(it))
			}
		}
		val status = labelView?.getLabelStatus()
		XHSPUtil.put("${subjectId}${LABLE_STATUS}", GlJsonUtil.getModelToJson(status))
		XHSPUtil.put("${subjectId}${SELECT_USER_TYPE}", GlJsonUtil.getModelToJson(types))
		// The flag is removed only when no type, no label and no time view is selected. Any single
		// choice sets it to true.
		if(Utils.isListEmpty(types)&& Utils.isListEmpty(status) &&selectView==null)
		{
			XHSPUtil.remove("${subjectId}${FILTER}")
		}else{
			XHSPUtil.put("${subjectId}${FILTER}", true)
		}
		onFilterChangedListener?.onFilterChanged()
	}

	private var parents: LinearLayout? = null
	private var twoWeek: TextView? = null
	private var week: TextView? = null
	private var month: TextView? = null
	private var time: TextView? = null
	override fun onClick(v: View?) {
		if (v == null) {
			return
		}
		when(v.id)
		{
			R.id.two_week,R.id.week,R.id.month->{
				// Clicking the view that is already selected clears the time filter and its stored
				// key.
				if (selectView ===v) {
					v.isSelected=false
					selectView = null
					XHSPUtil.remove("${subjectId}${SELECT_TIME}")
					return
				}
				selectView?.apply {
					isSelected=false
					val view = selectView
					// Moving away from the custom range puts the placeholder text back on the time
					// view.
					if (view === time) {
						time?.text = "指定时间段"
					}
				}
				v.isSelected=true
				selectView = v
				XHSPUtil.put("${subjectId}${SELECT_TIME}", v.tag.toString())
			}
			R.id.time->{
				// Quick repeat taps are ignored, so the dialog is not opened twice.
				if (OnClickHelper.isFastDoubleClick()) {
					return
				}
				// Another time view is deselected on screen here, but selectView changes only when
				// the dialog returns a result.
				selectView?.apply { if (this !== time) isSelected = false }
				// The dialog is created once and reused, and the current bounds are passed in each
				// time it opens.
				if (timeSelectDialog == null) {
					timeSelectDialog = WrongActTimeSelectDialog (context, 1)
				}
				timeSelectDialog?.setStartAndEnd(startMs, endMs)
				timeSelectDialog?.setOnDialogClickListener(object :
						WrongActTimeSelectDialog.OnTimeDialogClickListener{
					override fun sure(startTime: Long, endTime: Long) {
						// The raw bounds from the dialog are stored, while endMs keeps the value
						// after TimeUtil.getBeforeDay.
						XHSPUtil.put("${subjectId}${LAST_START_TIME}", startTime)
						XHSPUtil.put("${subjectId}${LAST_END_TIME}", endTime)
						startMs = startTime
						endMs = TimeUtil.getBeforeDay(endTime)
						text = "${TimeUtil.getYMDTimeMain(startTime)}-${TimeUtil.getYMDTimeMain(TimeUtil.getBeforeDay(endTime))}"
						time?.text = text
						time?.isSelected = true
						selectView = time
						XHSPUtil.put("${subjectId}${SELECT_TIME}", "3")
					}
					// Cancelling clears the custom range completely: the selection, its text and
					// both stored bounds.
					override fun cancel(o: Any) {
						time?.text = "指定时间段"
						time?.isSelected = false
						selectView = null
						XHSPUtil.remove("${subjectId}${SELECT_TIME}")
						XHSPUtil.remove("${subjectId}${LAST_START_TIME}")
						XHSPUtil.remove("${subjectId}${LAST_END_TIME}")
					}
				})
				timeSelectDialog?.show()
			}
			else->{

			}
		}
	}
	private var timeSelectDialog: WrongActTimeSelectDialog? = null

  interface  OnFilterChangedListener
  {
      /**
       *筛选改变
       */
      fun onFilterChanged()
  }

}
