/*
 * Shows a student's past homework as a paged list with pull-to-refresh and tap-to-load-more, plus
 * actions to open, restore or archive entries. The screen sets up the list, then OldWorkPresenter
 * loads data and calls back through the IOldWorkView methods to fill the adapter, set the count
 * and toggle the empty view. Taps on list items come in through OnWorkListClickListener and
 * WorkListViewHolder.IRestore and are passed on to the presenter. Every method brackets its body
 * with AppMethodBeat.i/o calls, and each early return issues the matching o call first.
 */
package com.xh.acldstu.module.work.ui.impl

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.adapter.OldWorkAdapter
import com.xh.acldstu.module.work.amin.FadeInLeftAnimator
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.xh.acldstu.module.work.presenter.impl.OldWorkPresenter
import com.xh.acldstu.module.work.ui.IOldWorkView
import com.xh.acldstu.utils.CommonUtil
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.component.base.widget.SwipeRecyclerView

/**
 *
 * 当前类注释: 历史作业列表
 */
class OldWorkAct : BaseActivity<IOldWorkView, OldWorkPresenter>(), IOldWorkView, SwipeRecyclerView.OnLoadListener
        , OnWorkListClickListener, View.OnClickListener, WorkListViewHolder.IRestore {

    // Null until initList runs; the callbacks use safe calls, so a presenter callback that arrives
    // before then leaves the list unchanged.
    private var mAdapter: OldWorkAdapter? = null

    // Delegates to createPresenter, which passes this activity to the presenter as its view.
    override fun initPresenter(): OldWorkPresenter {
        AppMethodBeat.i(9767)
        return createPresenter().also {
            AppMethodBeat.o(9767)
        }
    }

    override fun getLayoutResId(): Int {

        return R.layout.act_old_work
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(9710)
        super.onCreate(savedInstanceState)
        setStatusBarColor14c49b()
        AppMethodBeat.o(9710)
    }

    // The archive button starts hidden and only appears once showWorkEmptyView(false) runs, so it
    // shows only after a refresh that returns data; the progress indicator goes up before the
    // first load is requested.
    override fun initView() {
        AppMethodBeat.i(9712)
        super.initView()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.tvOldWorkArchive).setOnClickListener(this)
        findViewById<ImageView>(R.id.tvOldWorkArchive).visibility = View.GONE
        setFillScreen(true)
        initErrorView()
        initList()
        showProgress("加载中")
        onRefresh()
        AppMethodBeat.o(9712)
    }

    private fun initErrorView() {
        AppMethodBeat.i(9713)
        addErrorView(findViewById<LinearLayout>(R.id.llWorkEmpty), R.mipmap.ic_no_homework, R.string.old_work_empty)
        AppMethodBeat.o(9713)
    }

    private fun initList() {
        AppMethodBeat.i(9721)
        // Each findViewById call looks the list up again, so every setting below lands on the same
        // SwipeRecyclerView.
        findViewById<SwipeRecyclerView>(R.id.srvList).layoutManager = LinearLayoutManager(this)
        val animator = FadeInLeftAnimator()
        // The 250 ms remove and move durations animate single-item removals such as the one in
        // restore.
        animator.removeDuration = 250
        animator.moveDuration = 250
        findViewById<SwipeRecyclerView>(R.id.srvList).itemAnimator = animator
        findViewById<SwipeRecyclerView>(R.id.srvList).setHasFixedSize(true)
        findViewById<SwipeRecyclerView>(R.id.srvList).isSaveEnabled = true
        findViewById<SwipeRecyclerView>(R.id.srvList).clipToPadding = false
        // The adapter gets the activity as both context and click listener, plus the presenter
        // cast to BasePresenter.
        mAdapter = OldWorkAdapter(this, presenter as BasePresenter<*>, this)
        findViewById<SwipeRecyclerView>(R.id.srvList).adapter = mAdapter
        // Pages hold 20 items, and with auto load-more turned off the next page loads only through
        // the click listener set below.
        findViewById<SwipeRecyclerView>(R.id.srvList).setPageSize(20)
        findViewById<SwipeRecyclerView>(R.id.srvList).setOnLoadListener(this)
        findViewById<SwipeRecyclerView>(R.id.srvList).setAutoLoadMore(false)
        findViewById<SwipeRecyclerView>(R.id.srvList).setShowtext(true)
        findViewById<SwipeRecyclerView>(R.id.srvList).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                AppMethodBeat.i(9762)
                onLoadMore()
                AppMethodBeat.o(9762)
            }
        })
        AppMethodBeat.o(9721)
    }

    /**
     *
     * Description: 历史作业数量
     */
    override fun setWorkCount(workCount: Long) {
        AppMethodBeat.i(9723)
        if (workCount > 0) {
            findViewById<TextView>(R.id.tvWorkCount).text = workCount.toString()
        } else {
            findViewById<TextView>(R.id.tvWorkCount).text = ""
        }
        AppMethodBeat.o(9723)
    }

    /**
     *
     * Description: 列表数据填充
     */
    override fun setWorkListData(isRefresh: Boolean, workLists: MutableList<ItemEntity>?) {

        // A callback that arrives while the activity is finishing is dropped, so views that are
        // being torn down are not touched.
        AppMethodBeat.i(9727)
        if (isFinishing) {
            AppMethodBeat.o(9727)
            return
        }
        // Only a refresh replaces the data and re-evaluates the empty view; load-more results are
        // appended and leave the empty view as it was.
        if (isRefresh) {
            showWorkEmptyView(Utils.isListEmpty(workLists))
            mAdapter?.setData(workLists)
        } else {
            mAdapter?.appendData(workLists)
        }
        AppMethodBeat.o(9727)
    }

    override fun onRefreshComplete() {
        AppMethodBeat.i(9728)
        findViewById<SwipeRecyclerView>(R.id.srvList)?.complete()
        AppMethodBeat.o(9728)
    }

    /**
     *
     * Description: 更新某个item
     */
    override fun onRefreshItem(url: String?) {
        AppMethodBeat.i(9729)
        mAdapter?.refreshItem(url)
        AppMethodBeat.o(9729)
    }

    // Puts the list into its refreshing state before asking for data, so the user sees a reload
    // while the request runs.
    override fun refresh() {
        AppMethodBeat.i(9731)
        findViewById<SwipeRecyclerView>(R.id.srvList)?.setRefreshing(true)
        onRefresh()
        AppMethodBeat.o(9731)
    }

    /**
     *
     * Description:  刷新
     */
    override fun onRefresh() {
        AppMethodBeat.i(9732)
        findViewById<SwipeRecyclerView>(R.id.srvList)?.post(object : Runnable {
            override fun run() {
                AppMethodBeat.i(9765)
                if (isFinishing) {
                    AppMethodBeat.o(9765)
                    return
                }
                presenter?.onRefresh()
                AppMethodBeat.o(9765)
            }
        })
        AppMethodBeat.o(9732)
    }

    /**
     *
     * Description:   加载更多
     */
    override fun onLoadMore() {
        // Called both from the list's load listener and from a tap on the list view, so the
        // presenter receives every load-more request.
        AppMethodBeat.i(9734)
        presenter?.onLoadMore()
        AppMethodBeat.o(9734)
    }


    // The archive button and the empty view are always shown opposite to each other, so there is
    // nothing to archive while the list is empty.
    override fun showWorkEmptyView(show: Boolean) {
        AppMethodBeat.i(9737)
        if (show) {
            findViewById<LinearLayout>(R.id.llWorkEmpty)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.tvOldWorkArchive)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.llWorkEmpty)?.visibility = View.GONE
            findViewById<ImageView>(R.id.tvOldWorkArchive)?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(9737)
    }

    override fun requestFailedShowEmptyView() {
        // After a failed request the empty view appears only if no items are already showing, so a
        // failed load-more keeps the current list; a null adapter counts as zero items.
        AppMethodBeat.i(9739)
        showWorkEmptyView((mAdapter?.itemCount ?: 0) <= 0)
        AppMethodBeat.o(9739)
    }


    /**
     *
     * Description: 功能点击
     */
    override fun onClickWork(workList: WorkList?) {
        AppMethodBeat.i(9740)
        if (workList == null) {
            AppMethodBeat.o(9740)
            return
        }
        if (isFinishing) {
            AppMethodBeat.o(9740)
            return
        }
        presenter?.let {
            it.getWorkInfo(workList.studentWorkId, workList.workMode)
        }
        AppMethodBeat.o(9740)
    }


    override fun onClickOverTimeExam(workList: WorkList?) {
        AppMethodBeat.i(9744)
        if (workList == null) {
            AppMethodBeat.o(9744)
            return
        }
        if (isFinishing) {
            AppMethodBeat.o(9744)
            return
        }
        // The dialog only informs the user; its listener overrides nothing, so dismissing it has
        // no side effect.
        CommonUtil.showPostiveTipDialog(this, R.string.tips, "考试已结束", R.string.I_got_it, R.color.green_light, false, object : BaseCustomDialog.DialogCommonListener() {
        })
        AppMethodBeat.o(9744)
    }

    override fun onClick(v: View?) {
        AppMethodBeat.i(9746)
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvOldWorkArchive -> {
                // Rapid repeated taps are swallowed before the archive dialog opens, so only one
                // confirmation can come from a burst of clicks.
                if (OnClickHelper.isFastDoubleClickShowTips()) {
                    AppMethodBeat.o(9746)
                    return
                }
                showOldWorkArchiveDialog()
            }
            else -> {
            }
        }
        AppMethodBeat.o(9746)
    }

    private fun showOldWorkArchiveDialog() {
        AppMethodBeat.i(9748)
        // The body text is rendered as HTML, and the archive request goes to the presenter only
        // after the user confirms.
        BaseTipDialog.newInstance(this).setMainBodyRes(R.string.old_work_archive_content)
                .setUseHtml(true).setPostiveTextId(R.string.old_work_archive)
                .setPositiveButtonTextColor(R.color.color_ff3c34)
                .setTitleNameId(R.string.old_work_archive_title)
                .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                        AppMethodBeat.i(9709)
                        presenter?.onOldWorkArchive()
                        AppMethodBeat.o(9709)
                    }
                }).showDialog()
        AppMethodBeat.o(9748)

    }

    fun createPresenter(): OldWorkPresenter {
        AppMethodBeat.i(9749)
        return OldWorkPresenter(this).also {
            AppMethodBeat.o(9749)
        }
    }

    /**
     *
     * Description:   恢复作业
     */
    override fun restore(position: Int, workList: WorkList) {
        AppMethodBeat.i(9751)
        (presenter as OldWorkPresenter).restoreWork(workList.studentWorkId, workList.workMode) {
            AppMethodBeat.i(9718)
            AppMethodBeat.i(9716)
            // Removing the row first lets the item animator play the removal before the refreshed
            // data replaces the list.
            mAdapter?.removeItem(position)
            // the list again, so the count and the empty view follow the restore
            refresh()
            AppMethodBeat.o(9716)
            AppMethodBeat.o(9718)
        }
        AppMethodBeat.o(9751)
    }

}
