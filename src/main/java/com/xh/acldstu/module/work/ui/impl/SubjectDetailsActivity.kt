/*
 * Shows one subject's score header, trend chart and paged work list. The presenter is built from
 * the SubjectBean extra and pushes results back through the ISubjectDetailsView callbacks, which
 * fill the title views and the SubjectDetailsWorkAdapter behind a SwipeRecyclerView. Refresh and
 * load-more requests go to getCold when type is 1, and to the chart and paged list requests
 * otherwise. Removing a row, or handling an absent exam, drops the row at once and asks the
 * presenter to reload 500 ms later. Every header action first passes canClickToAct.
 */
package com.xh.acldstu.module.work.ui.impl

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.xh.acldlib.bean.StudentDataStatisticWorkBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils
import com.xh.acldstu.module.errorbook.utils.ErrorBookWrapper
import com.xh.acldstu.module.work.adapter.SubjectDetailsWorkAdapter
import com.xh.acldstu.module.work.bean.SubjectBean
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.listener.OnDurationChangeListener
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.xh.acldstu.module.work.presenter.impl.SubjectDetailsPresenter
import com.xh.acldstu.module.work.ui.ISubjectDetailsView
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.widget.SwipeRecyclerView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Description：          科目详情Activity
 */
class SubjectDetailsActivity : BaseActivity<ISubjectDetailsView, SubjectDetailsPresenter>(), ISubjectDetailsView, OnWorkListClickListener,
                               OnRemoveItemListener, SwipeRecyclerView.OnLoadListener, OnDurationChangeListener{

    /**
     * Created in initView and used by every data callback; the safe calls make any callback that
     * arrives before initView do nothing.
     */
    private var mAdapter: SubjectDetailsWorkAdapter?      = null
    private var isFirstLoad                               = false

    /**
     * Picks the data source: 1 sends refresh and load-more to getCold, and any other value to the
     * chart and paged list. Only change() sets it.
     */
    private var type: Int = 0


    override fun initPresenter(): SubjectDetailsPresenter {
        // The subject is read from an extra keyed by this class's full name. A missing or
        // non-SubjectBean extra gives the presenter null instead of throwing, because of the safe
        // cast.
        return SubjectDetailsPresenter(this,intent?.getSerializableExtra(SubjectDetailsActivity::class.java.name) as? SubjectBean)
    }

    override fun initView() {
        super.initView()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            if(!canClickToAct()){
                return@setOnClickListener
            }
            // Falls back to subject id 0 when the presenter or its subjectId is null.
            RouteManager.toSearchActivity(this,presenter?.subjectId?:0)
        }
        findViewById<TextView>(R.id.tvWrongHistory).setOnClickListener {
            if(!canClickToAct()){
                return@setOnClickListener
            }
            ErrorBookWrapper.toErrorBookHistory(this,presenter?.subjectId?:0)
        }
        findViewById<ImageView>(R.id.errorBook).setOnClickListener {
            if(!canClickToAct()){
                return@setOnClickListener
            }
            ErrorBookWrapper.toErrorBook(this,(presenter as SubjectDetailsPresenter).subjectId)
        }
        // Auto load-more with 20 items per page and one head row ahead of the work items.
        // onLoadMore only fires after the listener is registered in the posted block below.
        findViewById<SwipeRecyclerView>(R.id.srvSubject).apply {
            setLayoutManager(LinearLayoutManager(this@SubjectDetailsActivity))
            setHasFixedSize(true)
            setSaveEnabled(true)
            clipToPadding = false
            setAutoLoadMore(true)
            setShowtext(true)
            setPageSize(20)
            setHeadSize(1)
        }
        // The activity is passed three times, as the work-click, remove and duration-change
        // listener, and the presenter is handed over as well.
        mAdapter = SubjectDetailsWorkAdapter((presenter as SubjectDetailsPresenter).subjectId,this@SubjectDetailsActivity,
                                             this@SubjectDetailsActivity,this@SubjectDetailsActivity,this.presenter as SubjectDetailsPresenter)

        // Remove and move animations last 250 ms, which is shorter than the 500 ms delay before
        // onUpdateWorkList after a row is removed.
        val animator = com.xh.acldstu.module.work.amin.FadeInLeftAnimator().apply {
            removeDuration = 250
            moveDuration = 250
        }
        findViewById<SwipeRecyclerView>(R.id.srvSubject).setItemAnimator(animator)
        findViewById<SwipeRecyclerView>(R.id.srvSubject).setAdapter(mAdapter)
        initErrorView()
        initCoordinatorListener()
        isFirstLoad = true
        presenter?.initTitle()
        // Posting defers the first refresh until the view is attached. The OnLoadListener is
        // registered in the same block, so onRefresh and onLoadMore cannot run before this first
        // chart request starts.
        findViewById<SwipeRecyclerView>(R.id.srvSubject).post{
            findViewById<SwipeRecyclerView>(R.id.srvSubject).setRefreshing(true)
            findViewById<SwipeRecyclerView>(R.id.srvSubject).setOnLoadListener(this)
            this.presenter?.getChartDataBySubjectId()
        }
        ErrorBookDbUtils.dealSearchDataToNormal()
    }


    /**
     * Returns false on a fast double tap without further work. Otherwise controlExam runs first,
     * so examWork is read after it is updated. If an exam work is still pending, the control
     * dialog replaces the action.
     */
    private fun canClickToAct() : Boolean{
        if (OnClickHelper.isFastDoubleClick()) {
            return false
        }
        DoExamWorkManager.getInstance().controlExam()
        if (XhStuApplication.getXhApplication().examWork != null) {
            showControlDialog()
            return false
        }
        return true
    }

    private fun initErrorView() {
        addErrorView(findViewById<LinearLayout>(R.id.llEmptyView), R.mipmap.ic_empty_cuoti, R.string.empty_work_list)
    }

    private fun initCoordinatorListener() {
        // Setting VISIBLE and then GONE once the toolbar has been laid out leaves the search icon
        // hidden at start; the scroll listener below decides later changes.
        findViewById<Toolbar>(R.id.toolbar).post {
            findViewById<ImageView>(R.id.ivSearch).apply {
                visibility = View.VISIBLE
                visibility = View.GONE
            }
        }
        // Shows ivSearch only when the first visible position is not 0. For example, 0 hides it
        // and 3 shows it. NO_POSITION (-1) on an empty list also shows it. Visibility is compared
        // before setting to skip redundant updates.
        findViewById<SwipeRecyclerView>(R.id.srvSubject).recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val position = layoutManager.findFirstVisibleItemPosition()
                    if (position == 0) {
                        findViewById<ImageView>(R.id.ivSearch).also {
                            if (it.visibility == View.VISIBLE) {
                                it.visibility = View.GONE
                            }
                        }

                    } else {
                        findViewById<ImageView>(R.id.ivSearch).also {
                            if (it.visibility != View.VISIBLE) {
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        })
    }


    override fun getLayoutResId(): Int {
        return R.layout.activity_subject_details
    }

    override fun getStatusBarTintResource(): Int {
        return R.mipmap.bg_subject_details_status_bar
    }

    /**
     * Rank change display: null shows " - " with no arrow; 0 shows "0" with no arrow; 3 shows "3"
     * with the up arrow; -2 shows "2" with the down arrow.
     */
    override fun bindTitleData(subjectName: String,avgScoreInteger: String,avgScoreDecimal: String,
                               rank: String,totalNum: String,rankChange: Int?) {
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = subjectName
        findViewById<TextView>(R.id.tvAvgScoreInteger).text = avgScoreInteger
        findViewById<TextView>(R.id.tvAvgScoreDecimal).text = avgScoreDecimal
        findViewById<TextView>(R.id.tvRank).text = rank
        findViewById<TextView>(R.id.tvTotalNum).text = totalNum
        if(rankChange != null){
            when {
                rankChange == 0 -> {
                    findViewById<TextView>(R.id.tvRankChange).text = "0"
                    findViewById<ImageView>(R.id.ivRankChangeStatus).visibility = View.GONE
                }
                rankChange > 0 -> {
                    findViewById<TextView>(R.id.tvRankChange).text = rankChange.toString()
                    findViewById<ImageView>(R.id.ivRankChangeStatus).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivRankChangeStatus).setImageResource(R.mipmap.ic_rank_up)
                }
                else -> {
                    findViewById<TextView>(R.id.tvRankChange).text = "${-rankChange}"
                    findViewById<ImageView>(R.id.ivRankChangeStatus).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivRankChangeStatus).setImageResource(R.mipmap.ic_rank_down)
                }
            }
        } else {
            findViewById<TextView>(R.id.tvRankChange).text = " - "
            findViewById<ImageView>(R.id.ivRankChangeStatus).visibility = View.GONE
        }

        // The collapsed title gets a null typeface and the expanded title gets serif bold. The
        // numeric fields below share one DIN medium typeface, and every bind applies these again.
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).setCollapsedTitleTypeface(null)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).setExpandedTitleTypeface(FontProvider.getTypeface(FontType.SERIF_BOLD))

        val typeface = FontProvider.getTypeface(FontType.DIN_MEDIUM)
        findViewById<TextView>(R.id.tvAvgScoreInteger).typeface = typeface
        findViewById<TextView>(R.id.tvAvgScoreDecimal).typeface = typeface
        findViewById<TextView>(R.id.tvRank).typeface            = typeface
        findViewById<TextView>(R.id.tvTotalNum).typeface        = typeface
        findViewById<TextView>(R.id.tvRankChange).typeface         = typeface
    }

    override fun setChartData(dataList: MutableList<StudentDataStatisticWorkBean.TrendBean>?) {
        mAdapter?.bindHeadData(dataList)
    }

    override fun setWorkNum(allWorkNum: Long, workNum: Long) {

    }

    /**
     * A null page is ignored, so the current rows stay. setListData instead passes null on to
     * bindListData.
     */
    override fun addListData(dataList: MutableList<WorkList>?) {
        if (dataList != null) {
            mAdapter?.addListData(dataList)
        }
    }

    override fun setListData(dataList: MutableList<WorkList>?) {
        mAdapter?.bindListData(dataList)
    }

    override fun showWorkEmptyView(show: Boolean) {
        findViewById<LinearLayout>(R.id.llEmptyView).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onRefreshComplete() {
        findViewById<SwipeRecyclerView>(R.id.srvSubject).complete()
    }

    override fun onRefreshItem(url: String?) {
        mAdapter?.refreshItem(url)
    }

    override fun requestFailedShowEmptyView() {
        showWorkEmptyView(mAdapter?.itemCount ?: 0 <= 0)
    }

    /**
     * Type 1 reloads the cold list from its start (false). Other types restart from the chart
     * request.
     */
    override fun onRefresh(){
        if(1 == type){
            presenter?.getCold(false)
        }else{
            presenter?.getChartDataBySubjectId()
        }
    }

    /**
     * Type 1 appends through getCold(true). Otherwise the page index is advanced before onLoadMore
     * asks for the next page.
     */
    override fun onLoadMore() {
        if(1 == type){
            (presenter as SubjectDetailsPresenter).getCold(true)
        }else {
            (presenter as SubjectDetailsPresenter).loadModeAddPageIndex()
            (presenter as SubjectDetailsPresenter).onLoadMore()
        }
    }

    /**
     * 行为回调
     */
    override fun onClickWork(workList: WorkList?) {
        // A null click is ignored.
        if (null == workList) {
            return
        }
        presenter?.downloadContentOrJump(this,workList)

    }

    override fun onClickOverTimeExam(workList: WorkList?) {
        if (null == workList) {
            return
        }
        // Handles an absent exam with false as the flag. On success the row is removed locally and
        // the list is reloaded 500 ms later, after the removal animation. Failure messages go to
        // requestFailed.
        DoExamWorkManager.getInstance().onClickAbsentWork(this, false, workList, object : RequestCallback<String>() {
            override fun onSuccess(t: String) {
                mAdapter?.removeItemData(workList)
                findViewById<SwipeRecyclerView>(R.id.srvSubject)?.postDelayed({
                    presenter?.onUpdateWorkList()
                }, 500)
            }

            override fun onFail(messages: Array<String>) {
                requestFailed(* messages)
            }
        })
    }

    /**
     * 作业移除 回调
     */
    override fun onRemoveWorkItem(workList: WorkList) {
        // Same order as the absent-exam success path: drop the row first, then reload after 500
        // ms.
        mAdapter?.removeItemData(workList)
        findViewById<SwipeRecyclerView>(R.id.srvSubject)?.postDelayed({
            presenter?.onUpdateWorkList()
        }, 500)
    }

    /**
     * EventBus delivers the event on the main thread, so the adapter can be touched here. The
     * adapter's refreshItem overload takes the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event : WorkListHelper.WorkListReloadEvent) {
        mAdapter?.refreshItem(event)
    }

    /**
     * The list is cleared before reloading so rows from the previous type are not mixed with the
     * new results.
     */
    override fun change(type : Int){
        this.type = type
        mAdapter?.bindListData(mutableListOf())
        onRefresh()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Only request code 100 with RESULT_OK reloads. Cancelled results and other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                100 -> {
                    onRefresh()
                }
            }
        }
    }


}
