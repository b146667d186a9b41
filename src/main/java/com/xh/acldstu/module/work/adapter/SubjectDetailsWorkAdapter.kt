/*
 * Drives the homework list on the subject-detail screen. Adapter position 0 is always a header
 * with two trend charts, and positions 1 onwards show WorkList items, so every list index equals
 * the adapter position minus one. HeadViewHolder reads adapter state directly: mHeadData from
 * bindHeadData, showWait (true until head data has been given once) and currentDataType (the
 * selected score tab, which survives rebinding). Header taps open search, a duration popup that
 * reports through onDurationChangeListener, the standard/original tab switch and an explanation
 * dialog. Tapping a chart point shows a rank popup near that point. Most methods are bracketed by
 * AppMethodBeat.i and AppMethodBeat.o with matching ids, including before early returns.
 */
package com.xh.acldstu.module.work.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.bean.StudentDataStatisticWorkBean
import com.xh.acldlib.bean.StudentDataType
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldlib.widget.StudentChartWidgetPop
import com.xh.acldlib.widget.linechart.ChartWidget
import com.xh.acldstu.R
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnDurationChangeListener
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.xh.acldstu.widget.dialogs.CommonScrollImgDialog
import com.xh.acldstu.widget.dialogs.popup.WorkDurationPopup
import com.xh.xhcore.common.util.DensityUtil
import java.util.Locale

/**
 * 头部的ViewType
 */
private const val HEAD_VIEW_TYPE = 1020

/**
 * 学习管理-学科详情-作业
 */
class SubjectDetailsWorkAdapter(
    private val subjectId: Int,
    private val onWorkClickListener: OnWorkListClickListener,
    private val onRemoveItemListener: OnRemoveItemListener?,
    private val onDurationChangeListener: OnDurationChangeListener,
    private val presenter: BasePresenter<*>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The init block only opens and closes a trace pair.
     */
    init{
        AppMethodBeat.i(9024);
        AppMethodBeat.o(9024);
    }
    /**
     * Shared with the header holder. selectTab writes it and chart point taps read it, so the
     * chosen tab outlives a rebind of the header.
     */
    private var currentDataType = StudentDataType.TYPE_STANDARD
    /**
     * Stays true until bindHeadData is first called. While it is true, the header shows
     * placeholders instead of charts.
     */
    private var showWait = true

    companion object {
        /**
         * getItemViewType returns this for position 0. The other rows use RecyclerView's default
         * type 0, so this value keeps the header and work rows apart.
         */
        const val VIEW_TYPE_HEAD = 1020
    }

    /**
     * Holds the caller's list itself, not a copy. Null means there are no work rows, but the
     * header still shows.
     */
    private var mDataList: MutableList<WorkList>? = null

    private var mHeadData: List<StudentDataStatisticWorkBean.TrendBean>? = null

    /**
     * Does not notify. The header only changes once the caller triggers a rebind of position 0 or
     * of the whole list.
     */
    fun bindHeadData(headData: List<StudentDataStatisticWorkBean.TrendBean>?) {
        mHeadData = headData
        showWait = false
    }

    /**
     * 绑定/刷新数据
     */
    fun bindListData(dataList: MutableList<WorkList>?) {
        AppMethodBeat.i(9034);
        // Replacing the reference redraws everything, the header included.
        this.mDataList = dataList
        notifyDataSetChanged()
        AppMethodBeat.o(9034);
    }

    /**
     * 添加数据集合
     */
    fun addListData(dataList: List<WorkList>) {
        AppMethodBeat.i(9101);
        // If no list has been bound yet, this adds nothing, but the full refresh still runs.
        mDataList?.addAll(dataList)
        notifyDataSetChanged()
        AppMethodBeat.o(9101);
    }

    /**
     * 移除指定的数据
     */
    fun removeItemData(workList: WorkList) {
        AppMethodBeat.i(9102);
        val studentWorkId = workList.studentWorkId
        // Walks adapter positions, where position index maps to list index index - 1. Only the
        // first item with an equal studentWorkId is removed. The removal is announced at its
        // adapter position, so the header is not disturbed.
        for (index in 0 until itemCount) {
            if (index > 0) {    // 排除顶部的头布局
                val itemData = mDataList?.getOrNull(index - 1)
                if (itemData != null && TextUtils.equals(itemData.studentWorkId, studentWorkId)) {
                    mDataList?.remove(itemData)
                    notifyItemRemoved(index)
                    break     // 找到后跳出循环，确保不进行多次删除
                }
            }
        }
        AppMethodBeat.o(9102);
    }

    override fun getItemCount(): Int {
        AppMethodBeat.i(9103);
        // Always at least 1. For example, a 3-item list gives 4 rows, and a null list gives just
        // the header.
        val count = (mDataList?.size ?: 0) + 1 /* 列表头部占位的View*/
        AppMethodBeat.o(9103);
        return count
    }

    override fun getItemViewType(position: Int): Int {
        AppMethodBeat.i(9104);
        AppMethodBeat.o(9104);
        return if (position == 0) VIEW_TYPE_HEAD else super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppMethodBeat.i(9106);
        AppMethodBeat.o(9106);
        // Any other view type gets a work row that carries the removal listener.
        return if (viewType == VIEW_TYPE_HEAD) { // 列表头部占位View
            HeadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.head_subject_details, parent, false))
        } else {
            WorkListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_work_list, parent, false),
                onWorkClickListener,
                onRemoveItemListener,
                presenter
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        AppMethodBeat.i(9107);
        // Position 0 binds the header. Every other position binds list item position - 1. The safe
        // casts skip a holder of the wrong class instead of throwing.
        if (position == 0) {
            (holder as? HeadViewHolder)?.bindData(mHeadData)
        } else {
            (holder as? WorkListViewHolder)?.bindData(getWorkItemData(position - 1))
        }
        AppMethodBeat.o(9107);
    }

    private fun getWorkItemData(position: Int): WorkList? {
        AppMethodBeat.i(9108);
        // Returns null for an out-of-range index, and WorkListViewHolder.bindData then receives
        // that null.
        if (position in 0 until (mDataList?.size ?: 0)) {
            AppMethodBeat.o(9108);
            return mDataList?.getOrNull(position)
        }
        AppMethodBeat.o(9108);
        return null
    }

    /**
     * 刷新指定url的item项
     */
    fun refreshItem(url: String?) {
        AppMethodBeat.i(9122);
        if (url.isNullOrEmpty()) {
            AppMethodBeat.o(9122);
            return
        }
        // Unlike removeItemData, this redraws every item whose contentUrl equals url, not just the
        // first.
        repeat(itemCount) { index ->
            if (index > 0) {    // 排除顶部的头布局
                val itemData = mDataList?.getOrNull(index - 1)
                if (TextUtils.equals(itemData?.contentUrl, url)) {
                    // 刷新指定的item
                    notifyItemChanged(index)
                }
            }
        }
        AppMethodBeat.o(9122);
    }


    /**
     * 刷新数据项
     * 该方法仅在列表数据中存在这个数据的情况下刷新
     * 依据数据对象且的不同情况做出不同的刷新处理
     * 此方法可用于对已存在的数据进行刷新处理
     */
    fun refreshItem(event: WorkListHelper.WorkListReloadEvent) {
        AppMethodBeat.i(9129);
        // Each WorkList the event matches is replaced by the result of event.handle, then redrawn
        // at index + 1.
        mDataList?.forEachIndexed { index, workList ->
            if (event.isSame(workList)) {
                mDataList?.set(index, event.handle(workList))
                notifyItemChanged(index + 1) /* 这里加1，是用于跳过顶部的占位*/
            }
        }
        AppMethodBeat.o(9129);
    }

    inner class HeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var headData: List<StudentDataStatisticWorkBean.TrendBean>? = null

        /**
         * Highlights the chosen tab and stores it in currentDataType, then feeds both charts
         * again. workType 1 entries go to mChartWidget and workType 2 entries go to mChartWidget2,
         * drawn with the new type. Before any head data has been bound to this holder, only the
         * tab styling changes.
         */
        fun selectTab(dataType: StudentDataType){
            AppMethodBeat.i(9110);
            if (dataType == StudentDataType.TYPE_STANDARD) {
                itemView.findViewById<LinearLayout>(R.id.ll_standard_score)
                    .setBackgroundResource(R.drawable.bg_student_data_statistic_select)
                itemView.findViewById<TextView>(R.id.tv_standard_score).setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
                itemView.findViewById<TextView>(R.id.tv_original_score).background = null
                itemView.findViewById<TextView>(R.id.tv_original_score).setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_999))
                currentDataType = dataType
            } else {
                itemView.findViewById<LinearLayout>(R.id.ll_standard_score).background = null
                itemView.findViewById<TextView>(R.id.tv_standard_score).setTextColor(ContextCompat.getColor(itemView.context, R.color.gray_999))
                itemView.findViewById<TextView>(R.id.tv_original_score).setBackgroundResource(R.drawable.bg_student_data_statistic_select)
                itemView.findViewById<TextView>(R.id.tv_original_score).setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
                currentDataType = dataType
            }
            headData?.let { data ->
                itemView.findViewById<ChartWidget>(R.id.mChartWidget)?.setStuData(data.filter { it.workType == 1 }.toList().orEmpty(),currentDataType)
                itemView.findViewById<ChartWidget>(R.id.mChartWidget2)?.setStuData(data.filter { it.workType == 2 }.toList().orEmpty(),currentDataType)
            }
            AppMethodBeat.o(9110);
        }

        /**
         * Assigned in init and attached in bindData. It tells the tapped views apart by comparing
         * the clicked view with each findViewById result.
         */
        var clickEvent: View.OnClickListener

        /**
         * Runs once per header holder. It wires search and the duration popup directly, and builds
         * clickEvent for bindData to attach.
         */
        init {
            AppMethodBeat.i(9028);
            // This is the first search handler. bindData replaces it with clickEvent when head
            // data is not empty, and clickEvent opens the same search.
            itemView.findViewById<TextView>(R.id.tvSearch).setOnClickListener {
                AppMethodBeat.i(9111);
                RouteManager.toSearchActivity(it.context,subjectId)
                AppMethodBeat.o(9111);
            }
            itemView.findViewById<TextView>(R.id.works_txt).setOnClickListener {
                AppMethodBeat.i(9114);
                // Repeated fast taps are ignored, so only one popup opens.
                if (OnClickHelper.isFastDoubleClick()) {
                    AppMethodBeat.o(9114);
                    return@setOnClickListener
                }
                var popup = WorkDurationPopup(it.context,object :WorkDurationPopup.CallBack{
                    override fun back(type: Int) {
                        AppMethodBeat.i(8998);
                        // Type 1 labels the button as homework from more than a year ago; any
                        // other type labels it as homework from the last year. The label is
                        // updated before the listener is told.
                        if (type==1){
                            itemView.findViewById<TextView>(R.id.works_txt).text = "一年以前作业"
                        }else{
                            itemView.findViewById<TextView>(R.id.works_txt).text = "最近一年作业"
                        }
                        onDurationChangeListener.change(type)
                        AppMethodBeat.o(8998);
                    }
                })
                // The popup's current choice is read back from the label: 0 when it shows the
                // last-year text, otherwise 1.
                popup.setContent(if("最近一年作业"==itemView.findViewById<TextView>(R.id.works_txt).text.toString()) 0 else 1)
                popup.show(itemView.findViewById<TextView>(R.id.works_txt)!!);
                AppMethodBeat.o(9114);
            }
            clickEvent = View.OnClickListener {
                AppMethodBeat.i(9119);
                when (it) {
                    itemView.findViewById<LinearLayout>(R.id.ll_standard_score) -> {
                        selectTab(StudentDataType.TYPE_STANDARD)
                    }

                    itemView.findViewById<TextView>(R.id.tv_original_score) -> {
                        selectTab(StudentDataType.TYPE_ORIGINAL)
                    }

                    // Shows a fixed rule image in a scrolling dialog.
                    itemView.findViewById<ImageView>(R.id.iv_standard_explain) -> {
                        val callBackDialog = CommonScrollImgDialog.newInstance(it.context)
                        callBackDialog.setResourceId(R.mipmap.tanchuan_guize_chengjiqushi1)
                        callBackDialog.setHeightResourseId(R.dimen.dp_622)
                        callBackDialog.show()
                    }
                    itemView.findViewById<TextView>(R.id.tvSearch) ->{
                        RouteManager.toSearchActivity(it.context,subjectId)
                    }
                }
                AppMethodBeat.o(9119);
            }
            AppMethodBeat.o(9028);
        }
        /**
         * Property initialisers run in declaration order, so this is set after the init block. It
         * is only attached in bindData, after construction.
         */
        private val pointClickEvent: ChartWidget.IChartWidgetTwoLinePointClickListener =
            ChartWidget.IChartWidgetTwoLinePointClickListener { selectData, x, y ->
                AppMethodBeat.i(9127);
                if (OnClickHelper.isFastDoubleClick()) {
                    AppMethodBeat.o(9127);
                    return@IChartWidgetTwoLinePointClickListener
                }

                // Nothing happens when the chart reports no selected point.
                selectData?.let {
                    // 0 for the standard tab and 1 for the original tab. This is passed to the
                    // popup.
                    val type = if (currentDataType == StudentDataType.TYPE_STANDARD) 0 else 1

                    val point = IntArray(2)
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget).getLocationOnScreen(point)
                    // The chart's y is offset by the chart's top on screen, while x is used as it
                    // is. Both are then reduced by 15dp. For example, a chart top of 300 with y=40
                    // and x=200 gives 340-15dp and 200-15dp.
                    val newY = point[1] + y
                    StudentChartWidgetPop(
                        itemView.context,
                        XhStuApplication.getXhApplication().userName,
                        XhStuApplication.getXhApplication().userIdStr,
                        selectData,
                        type
                    ).showWithRankInfo(
                        itemView.findViewById<ChartWidget>(R.id.mChartWidget),
                        0,
                        x.toInt()-DensityUtil.dp2px(15f),
                        newY.toInt()-DensityUtil.dp2px(15f)
                    )
                }
                AppMethodBeat.o(9127);
            }
        /**
         * Same as pointClickEvent, but for the second chart, measuring that chart's own screen
         * position.
         */
        private val pointClickEvent2: ChartWidget.IChartWidgetTwoLinePointClickListener =
            ChartWidget.IChartWidgetTwoLinePointClickListener { selectData, x, y ->
                AppMethodBeat.i(9131);
                if (OnClickHelper.isFastDoubleClick()) {
                    AppMethodBeat.o(9131);
                    return@IChartWidgetTwoLinePointClickListener
                }

                selectData?.let {
                    val type = if (currentDataType == StudentDataType.TYPE_STANDARD) 0 else 1

                    val point = IntArray(2)
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget2).getLocationOnScreen(point)
                    val newY = point[1] + y
                    StudentChartWidgetPop(
                        itemView.context,
                        XhStuApplication.getXhApplication().userName,
                        XhStuApplication.getXhApplication().userIdStr,
                        selectData,
                        type
                    ).showWithRankInfo(
                        itemView.findViewById<ChartWidget>(R.id.mChartWidget2),
                        0,
                        x.toInt()-DensityUtil.dp2px(15f),
                        newY.toInt()-DensityUtil.dp2px(15f)
                    )
                }
                AppMethodBeat.o(9131);
            }

        fun bindData(workData: List<StudentDataStatisticWorkBean.TrendBean>?) {
            AppMethodBeat.i(9050);
            headData = workData
            // Before head data arrives, both charts are INVISIBLE and keep their space, with
            // placeholder images shown. The tab row, score area and empty hints are hidden.
            if (showWait) {
                itemView.findViewById<ImageView>(R.id.iv_chart_no).visibility = View.VISIBLE
                itemView.findViewById<ChartWidget>(R.id.mChartWidget).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.iv_chart_no2).visibility = View.VISIBLE
                itemView.findViewById<ChartWidget>(R.id.mChartWidget2).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.tv_chart_empty).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.tv_chart_empty2).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.rl_score).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_standard_score).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_original_score).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.iv_chart_no).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.iv_chart_no2).visibility = View.GONE
                // Splits the trend by workType: 1 for the first chart and 2 for the second.
                // Entries of any other type show in neither chart.
                val workChartData1 = headData?.filter { it.workType ==1}?.toList().orEmpty()
                val workChartData2 = headData?.filter { it.workType ==2}?.toList().orEmpty()
                // The tab row depends on the whole list, not on the split lists.
                // selectTab(currentDataType) restores the stored tab and is the call that loads
                // data into both charts.
                if (!Utils.isListEmpty(this.headData)) {
                    itemView.findViewById<RelativeLayout>(R.id.rl_score).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_standard_score).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_original_score).visibility = View.VISIBLE
                    selectTab(currentDataType)
                    itemView.findViewById<LinearLayout>(R.id.ll_standard_score).setOnClickListener(clickEvent)
                    itemView.findViewById<TextView>(R.id.tv_original_score).setOnClickListener(clickEvent)
                    itemView.findViewById<TextView>(R.id.tvSearch).setOnClickListener(clickEvent)
                } else {
                    itemView.findViewById<LinearLayout>(R.id.ll_standard_score).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_original_score).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.rl_score).visibility = View.GONE
                }
                if (!Utils.isListEmpty(workChartData1)) {
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.tv_chart_empty).visibility = View.GONE
                    // The label uses the entry count. For example, 7 workType-1 entries give
                    // 最近7份作业.
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget).setWorkRange(String.format(Locale.CHINA,"最近%d份作业",workChartData1.size))
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget).setmOnPointTwoLinePointClickListener(pointClickEvent)
                } else {
                    // An empty subset keeps the chart's space (INVISIBLE) and shows that chart's
                    // empty image instead.
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(R.id.tv_chart_empty).visibility = View.VISIBLE
                }
                if (!Utils.isListEmpty(workChartData2)) {
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget2).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.tv_chart_empty2).visibility = View.GONE
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget2).setWorkRange(String.format(Locale.CHINA,"最近%d份作业",workChartData2.size))
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget2).setmOnPointTwoLinePointClickListener(pointClickEvent2)
                } else {
                    itemView.findViewById<ChartWidget>(R.id.mChartWidget2).visibility = View.INVISIBLE
                    itemView.findViewById<ImageView>(R.id.tv_chart_empty2).visibility = View.VISIBLE
                }
            }

            // The explanation listener is attached in every state, including while still waiting
            // for data.
            itemView.findViewById<ImageView>(R.id.iv_standard_explain).setOnClickListener(clickEvent)
            AppMethodBeat.o(9050);
        }
    }
}
