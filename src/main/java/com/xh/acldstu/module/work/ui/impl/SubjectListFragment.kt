/*
 * Shows subjects in a two-column list with pull-to-refresh. The list is loaded through
 * SubjectListFragmentPresenter.getListData, which is called on view creation, on each pull and on
 * each MarkOldWorkEvent. Results arrive in setListData, which builds the adapter once per view and
 * stops the refresh spinner. The fragment stays registered on EventBus from initView until
 * onDestroy, while the adapter is dropped in onDestroyView so that a recreated view gets a new
 * one.
 */
package com.xh.acldstu.module.work.ui.impl

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.xh.acldstu.R
import com.xh.acldstu.base.BaseFragment
import com.xh.acldstu.eventbus.MarkOldWorkEvent
import com.xh.acldstu.module.work.adapter.SubjectListFragmentAdapter
import com.xh.acldstu.module.work.bean.SubjectBean
import com.xh.acldstu.module.work.presenter.impl.SubjectListFragmentPresenter
import com.xh.acldstu.module.work.ui.ISubjectListFragmentView
import com.xh.acldstu.module.work.utils.RecyclerViewUtils
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper

import kotlinx.android.synthetic.main.fragment_subject_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubjectListFragment : BaseFragment<ISubjectListFragmentView, SubjectListFragmentPresenter>(), ISubjectListFragmentView {

    companion object {
        fun newInstance():SubjectListFragment{
            return SubjectListFragment()
        }
    }

    private var mAdapter: SubjectListFragmentAdapter? = null

    override fun initPresenter(): SubjectListFragmentPresenter {
        return SubjectListFragmentPresenter()
    }

    override fun showEmptyWithRetry(root: ViewGroup, errorImageResId: Int, errorNoticeResId: Int, actionBtnText: Int, actionBackgroundRes: Int, actionBtnTextColor: Int, onClickListener: ErrorDataViewHelper.OnEmptyDataViewClickListener?) {

    }

    override fun getBundleData() {
    }

    override fun layoutId(): Int {
        return R.layout.fragment_subject_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each pull reloads the whole list.
        srlRefresh.setOnRefreshListener {
            presenter?.getListData()
        }
        //第一次进入需主动刷新
        presenter?.getListData()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun setListData(dataList: List<SubjectBean>?) {

        // The two-column grid and the adapter are set up together, only on the first data
        // delivery for each created view.
        if (mAdapter == null) {
            RecyclerViewUtils.grid(rlvList, 2, null)
            mAdapter = SubjectListFragmentAdapter()
            rlvList.adapter = mAdapter
        }
        mAdapter!!.setListData(dataList)
        // Stopped after every delivery, whether it came from a pull, the first load or an event.
        srlRefresh.isRefreshing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handOldWorkRefresh(event: MarkOldWorkEvent) {
        // Turns the spinner on directly, since this reload was not started by a pull gesture.
        srlRefresh?.isRefreshing = true
        presenter?.getListData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter makes the next setListData set up the grid and a fresh adapter on
        // the new RecyclerView instead of reusing the one tied to the destroyed view.
        mAdapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
