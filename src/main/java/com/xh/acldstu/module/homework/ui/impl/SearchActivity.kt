/*
 * Runs the search screen for homework and questions. A text field and mode buttons pick a Status,
 * and search() sends the trimmed key with currentState to a SearchPresenterImpl built from the
 * launch Intent. The presenter answers through showSearchResult and addMore, which both edit the
 * data list that is also handed to the adapter, so every change ends with notifyDataSetChanged.
 * switchSearchState is the single place that toggles the tip panel, result list and empty view.
 * Clicks from the adapter and EventBus events route back into this activity.
 */
package com.xh.acldstu.module.homework.ui.impl

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.eventbus.RefreshWorkListEvent
import com.xh.acldstu.manager.DoExamWorkManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.homework.adapter.Load
import com.xh.acldstu.module.homework.adapter.SearchWorkLectureAdapter
import com.xh.acldstu.module.homework.bean.SearchMultiTypeBean
import com.xh.acldstu.module.homework.bean.SearchQuestionBean
import com.xh.acldstu.module.homework.presenter.impl.SearchPresenterImpl
import com.xh.acldstu.module.homework.ui.ISearchView
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.utils.WindowUtil
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索
 */
class SearchActivity : BaseActivity<ISearchView, XhBasePresenter<ISearchView>>(), ISearchView, View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher, SearchWorkLectureAdapter.IOnMoreWorkListener, SearchWorkLectureAdapter.IOnMoreQuestionListener,
        OnWorkListClickListener, SearchWorkLectureAdapter.IOnLoadMoreListener, SearchWorkLectureAdapter.IOnQuestionClickListener {

    companion object{
        /**
         * Key constant for callers; nothing in this class reads it.
         */
        const val SUBJECT_ID = "subjectId"

    }
    /**
     * Returns a SearchPresenterImpl, and every cast of presenter in this class depends on that
     * type.
     */
    override fun initPresenter(): XhBasePresenter<ISearchView> = initSearchPresenter()


    /**
     * Starts as STATE_NORMAL, but initAdapter switches it to STATE_WORK during initView.
     * STATE_EMPTY is never stored here, so this field always holds the last search mode.
     */
    private var currentState : Status = Status.STATE_NORMAL
    private var adapter: SearchWorkLectureAdapter? = null
    /**
     * Declared val, so it is only cleared and refilled in place and never reassigned.
     */
    private val data: MutableList<SearchMultiTypeBean> = ArrayList()
    private var emptyHelper: ErrorDataViewHelper? = null

    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
        // The null check guards the cast; delete() runs on every resume, not only the first.
        if (presenter != null){
            (presenter as SearchPresenterImpl).delete()
        }
    }

    fun initSearchPresenter(): SearchPresenterImpl{
        return SearchPresenterImpl(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //安卓6 以上 默认黑字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Applies from API 23 onward. The assignment replaces any systemUiVisibility flags set
            // before it.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        //改状态栏 颜色
        tintManager.setStatusBarTintResource(R.color.yzy_f5f5f5)
        WindowUtil.setStatusBarDarkIcon(this, true)
    }

    override fun getLayoutResId(): Int = R.layout.activity_search

    override fun initView() {
        super.initView()
        // Registers the two @Subscribe handlers below, which EventBus delivers on the main thread.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.search_work).setOnClickListener(this )
        findViewById<TextView>(R.id.search_question).setOnClickListener(this)
        findViewById<EditText>(R.id.search_content).setOnClickListener(this)
        findViewById<View>(R.id.bt_search).setOnClickListener(this)
        findViewById<View>(R.id.back).setOnClickListener(this)

        // Also wires the text field and ends by switching to STATE_WORK, so the screen opens in
        // work mode.
        initAdapter()

        emptyHelper = addErrorView(findViewById(R.id.empty_view), R.mipmap.empty_zuoyejuan_img, R.string.no_search_result)
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        findViewById<View>(R.id.icon_clear).setOnClickListener(this)
        findViewById<EditText>(R.id.search_content).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.search_content).addTextChangedListener(this)
        // The removal callback does not edit data locally; removing a work item reruns the whole
        // search with the current text and state.
        adapter = SearchWorkLectureAdapter(data, this, this, this, object : OnRemoveItemListener{
            override fun onRemoveWorkItem(workList: WorkList) {
                search()
            }
        }, presenter as BasePresenter<*>)
        // Set as properties after construction; both listeners end in onMoreWorkListener.
        adapter?.onMoreQuestionListener = this
        adapter?.onMoreWorkClickListener = this
        // Without an item animator, the frequent full notifyDataSetChanged calls redraw rows with
        // no animation.
        findViewById<RecyclerView>(R.id.result_list).itemAnimator = null
        findViewById<RecyclerView>(R.id.result_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.result_list).adapter = adapter

        switchSearchState(Status.STATE_WORK)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_search -> {
                search()
            }
            R.id.search_question -> {
                switchSearchState(Status.STATE_QUESTION)
            }
            R.id.search_work -> {
                switchSearchState(Status.STATE_WORK)
            }
            com.xh.acldlib.R.id.back -> {
                onBackPressed()
            }
            R.id.icon_clear -> {
                // In mix mode, clearing resets to NORMAL, which shows the tip and empties text and
                // list. In work or question mode, the text and rows are cleared but the mode
                // stays.
                if (currentState == Status.STATE_MIX) {
                    switchSearchState(Status.STATE_NORMAL)
                } else if (currentState == Status.STATE_WORK || currentState == Status.STATE_QUESTION){
                    displayNoData()
                }
            }
        }
    }

    /**
     * 切换状态
     * @param state MIX 混合
     * NORMAL 正常 未搜索
     * QUESTION 题目
     * WORK 作业
     * EMPTY 空
     */
    private fun switchSearchState(state: Status) {
        // Handles layout only. STATE_EMPTY swaps in the empty view without touching currentState,
        // so a later non-empty result can return to the mode that was active. Any other Status
        // value changes nothing.
        when (state) {
            Status.STATE_MIX -> {
                currentState = state
                findViewById<ImageView>(R.id.icon_content).setImageResource(R.mipmap.icon_search_small)
                findViewById<EditText>(R.id.search_content).hint = "搜索作业/题目名称"
                findViewById<LinearLayout>(R.id.search_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.result_list).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
            }

            Status.STATE_NORMAL -> {
                currentState = state
                findViewById<ImageView>(R.id.icon_content).setImageResource(R.mipmap.icon_search_big)
                findViewById<EditText>(R.id.search_content).hint = "搜索作业/题目"
                findViewById<LinearLayout>(R.id.search_tip).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.result_list).visibility = View.GONE
                findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
                // When the field held text, clearing it fires afterTextChanged, which hides the
                // clear icon.
                findViewById<EditText>(R.id.search_content).text.clear()
                data.clear()
                adapter?.notifyDataSetChanged()
            }

            Status.STATE_WORK -> {
                currentState = state
                findViewById<ImageView>(R.id.icon_content).setImageResource(R.mipmap.icon_homework_hui)
                findViewById<EditText>(R.id.search_content).hint = "搜索作业"
                findViewById<LinearLayout>(R.id.search_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.result_list).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
            }

            Status.STATE_QUESTION -> {
                findViewById<ImageView>(R.id.icon_content).setImageResource(R.mipmap.icon_timu_hui)
                currentState = state
                findViewById<EditText>(R.id.search_content).hint = "搜索题目"
                findViewById<LinearLayout>(R.id.search_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.result_list).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.empty_view).visibility = View.GONE
            }

            Status.STATE_EMPTY -> {
                findViewById<LinearLayout>(R.id.search_tip).visibility = View.GONE
                findViewById<RecyclerView>(R.id.result_list).visibility = View.GONE
                findViewById<FrameLayout>(R.id.empty_view).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    private fun search() {
        if (currentState == Status.STATE_NORMAL) {
            // The first search from NORMAL becomes a mixed search. This happens before the
            // empty-key check, so even an empty submit leaves NORMAL; WORK and QUESTION are kept
            // as they are.
            currentState = Status.STATE_MIX
        }
        // Whitespace-only input trims to an empty key and is rejected with a toast, with no
        // request sent.
        val key = findViewById<EditText>(R.id.search_content)?.text?.toString()?.trim()?:""
        if (TextUtils.isEmpty(key)) {
            ToastHelper.showShort("请输入要搜索的内容")
        } else {
            (presenter as SearchPresenterImpl).searchWorkLecture(currentState, key)
            // The keyboard closes only when a request was actually sent.
            XHKeyBoardUtil.closeKeybord(findViewById(R.id.search_content), this)
        }
    }

    /**
     * 显示无数据
     */
    private fun displayNoData() {
        // Unlike STATE_NORMAL, this keeps the current mode and view visibility; only the text and
        // rows go.
        findViewById<EditText>(R.id.search_content).text.clear()
        data.clear()
        adapter?.notifyDataSetChanged()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the field.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
            return true
        }
        return false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // s is assumed non-null. The clear icon shows only while there is text, and deleting the
        // last character also clears the results.
        findViewById<View>(R.id.icon_clear).visibility = if (s?.length!! > 0) View.VISIBLE else View.GONE
        if (s.isEmpty()) {
            displayNoData()
        }
    }

    override fun onMoreQuestionListener(state: Status?) {
        // Both "more" links open the same screen and differ only in the state passed on.
        onMoreWorkListener(state)
    }

    override fun onMoreWorkListener(state: Status?) {
        // Uses the live field text, trimmed, rather than the key of the last search, together with
        // the presenter's subjectId.
        RouteManager.toSearchMoreActivity(this, state, findViewById<EditText>(R.id.search_content).text.toString().trim(), (presenter as SearchPresenterImpl).subjectId)
    }

    override fun showSearchResult(data: MutableList<SearchMultiTypeBean>?) {
        // Replaces rather than appends: the previous rows are dropped before the new ones are
        // copied in.
        this.data.clear()
        data?.forEach {
            this.data.add(it)
        }
        // A null or empty result shows the empty view with no rows. Otherwise the trimmed field
        // text becomes keyWork and the mode's layout is restored. For example, after an earlier
        // empty result in WORK mode, the list becomes visible again.
        if (data.isNullOrEmpty()){
            switchSearchState(Status.STATE_EMPTY)
        } else {
            adapter?.keyWork = findViewById<EditText>(R.id.search_content).text.toString().trim()
            switchSearchState(currentState)
        }
        adapter?.notifyDataSetChanged()
    }

    override fun addMore(moreData: MutableList<SearchMultiTypeBean>?, hasNext: Boolean, currentState : Status) {
        if (!Utils.isListEmpty(moreData)){
            // New rows go in before the current last row, which stays at the end. With 5 rows and
            // 3 new ones, the new rows land at indexes 4 to 6 and the old last row moves to index
            // 7. An empty list inserts at 0.
            data.addAll(if (data.size > 0) data.size - 1 else 0, moreData!!)
        }
        if (data.isNullOrEmpty()){
            return
        }
        val last = data.last()
        // The parameter currentState, not the field, picks the rule here. For work, fewer than 10
        // new rows (or none) removes a last row of type 6, while 10 or more set the last row's
        // entity to CLICK_LOAD. For questions, hasNext decides the same way. Any other state
        // leaves the last row alone.
        if (currentState == Status.STATE_WORK){
            if(Utils.isListEmpty(moreData) || moreData!!.size < 10){
                if (last.type == 6){
                    data.remove(last)
                }
            } else {
                last.setEntity(Load.CLICK_LOAD)
            }
        } else if (currentState == Status.STATE_QUESTION){
            if (!hasNext){
                if (last.type == 6){
                    data.remove(last)
                }
            } else {
                last.setEntity(Load.CLICK_LOAD)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    override fun onClickWork(workList: WorkList?) {
        // For a non-null item, the presenter first queries by studentWorkId, then receives the
        // item and this activity in downloadContentOrJump.
        if (workList != null) {
            if (presenter != null) {
                (presenter as SearchPresenterImpl).query(workList.studentWorkId)
            }
            (presenter as SearchPresenterImpl).downloadContentOrJump(this, workList)
        }
    }

    override fun onClickOverTimeExam(workList: WorkList?) {
        if (workList != null) {
            // On success the search is rerun so the list reflects the change; on failure the
            // messages are passed to requestFailed.
            DoExamWorkManager.getInstance().onClickAbsentWork(this@SearchActivity, false, workList, object : RequestCallback<String>() {
                override fun onSuccess(o: String) {
                    search()
                }

                override fun onFail(messages: Array<String>) {
                    requestFailed(*messages)
                }
            })
        }
    }

    override fun refreshItem(downloadUrl: String?) {
        // Forwarded unchanged to the adapter, including null.
        adapter?.refreshItem(downloadUrl)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        (presenter as SearchPresenterImpl).onLoadMore()
    }

    override fun onCLickQuestion(bean: SearchQuestionBean?) {
        // Passes the keyWork from the last non-empty showSearchResult, which may differ from the
        // current field text.
        RouteManager.toLookQuestion(this, bean, adapter?.keyWork)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event: RefreshWorkListEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event: WorkListHelper.WorkListReloadEvent) {
        // Reload events from WorkListHelper are handed to the adapter as they are.
        adapter?.refreshItem(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for request code 100 reruns the search; every other result is ignored.
        if ( resultCode == Activity.RESULT_OK ){
            if (requestCode == 100){
                search()
            }
        }
    }

}
