/*
 * Runs a search screen for homework or questions, showing the results in a RecyclerView and
 * loading more of them by page. The presenter is built from the launching Intent. initView then
 * asks it for the initial search content, and it answers through setSearchContent or
 * setSearchTypeContent, showSearchResults and addMore. The list `data` is shared by reference with
 * the adapter, so every change to it is followed by notifyDataSetChanged. Removing a work item, a
 * successful absent-exam action and an OK result for request 100 each rerun search() with the
 * current text.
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.matrix.trace.core.AppMethodBeat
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
import com.xh.acldstu.module.homework.presenter.impl.SearchMorePresenterImpl
import com.xh.acldstu.module.homework.ui.ISearchMoreView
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

class SearchMoreActivity : BaseActivity<ISearchMoreView, XhBasePresenter<ISearchMoreView>>(), ISearchMoreView, TextView.OnEditorActionListener, TextWatcher, View.OnClickListener, OnWorkListClickListener, SearchWorkLectureAdapter.IOnQuestionClickListener {


    companion object {

        const val SEARCH_KEYWORD = "keyWord"
        const val SEARCH_STATE = "searchState"
        const val SEARCH_SUBJECT = "subjectId"
    }


    private var emptyHelper: ErrorDataViewHelper? = null
    /**
     * Backing list handed to the adapter; it is edited in place and never replaced, so the adapter
     * keeps seeing the same list.
     */
    private val data = mutableListOf<SearchMultiTypeBean>()
    /**
     * Assigned in initView, so onResume and the presenter callbacks depend on initView having run
     * first.
     */
    private lateinit var adapter: SearchWorkLectureAdapter

    override fun getLayoutResId(): Int {
        return R.layout.activity_search_more
    }

    override fun initPresenter(): XhBasePresenter<ISearchMoreView> = searchPresenter()

    /**
     * The presenter receives the whole launching Intent.
     */
    private fun searchPresenter(): SearchMorePresenterImpl {
        val intent = intent
        return SearchMorePresenterImpl(intent)
    }

    override fun onResume() {
        super.onResume()
        // Redraws all rows whenever the screen comes back to the foreground.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        tintManager.setStatusBarTintResource(R.color.yzy_f5f5f5)
        WindowUtil.setStatusBarDarkIcon(this, true)
    }

    override fun initView() {
        super.initView()
        // Subscribes both @Subscribe handlers below, which are delivered on the main thread.
        EventBus.getDefault().register(this)
        findViewById<EditText>(R.id.search_content).setOnEditorActionListener(this)
        findViewById<EditText>(R.id.search_content).addTextChangedListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(this)
        findViewById<TextView>(R.id.bt_search).setOnClickListener(this)
        findViewById<ImageView>(R.id.icon_clear).setOnClickListener(this)
        // The presenter is cast both to the adapter's load-more listener and to BasePresenter; if
        // it does not implement both, the cast throws ClassCastException.
        adapter = SearchWorkLectureAdapter(
            data,
            this,
            presenter as SearchWorkLectureAdapter.IOnLoadMoreListener,
            this,
            object : OnRemoveItemListener {
                override fun onRemoveWorkItem(workList: WorkList) {
                    search()
                }
            },
            presenter as BasePresenter<*>
        )

        // Replaces the listener set on back above, so a tap calls onBackPressed directly, the same
        // as the onClick branch.
        findViewById<ImageView>(R.id.back).setOnClickListener { onBackPressed() }

        emptyHelper = addErrorView(findViewById<FrameLayout>(R.id.empty), R.mipmap.empty_zuoyejuan_img, R.string.no_search_result)

        findViewById<RecyclerView>(R.id.data_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.data_list).itemAnimator = null
        findViewById<RecyclerView>(R.id.data_list).adapter = adapter
        // The empty view stays hidden until showSearchResults receives no results.
        findViewById<FrameLayout>(R.id.empty).visibility = View.GONE

        (presenter as SearchMorePresenterImpl).getSearchContent()
    }

    //点击列表Item
    override fun onClickWork(workList: WorkList?) {
        // A null item is ignored.
        workList?.let { (presenter as SearchMorePresenterImpl).downloadContentOrJump(this, it) }
    }

    override fun onClickOverTimeExam(workList: WorkList?) {
        workList?.let {
            // On success the search is run again to refresh the list; failure messages go to
            // requestFailed.
            DoExamWorkManager.getInstance().onClickAbsentWork(this, false, workList, object : RequestCallback<String>() {
                override fun onSuccess(t: String) {

                    search()

                }

                override fun onFail(messages: Array<String>) {
                    requestFailed(*messages)
                }

            })
        }
    }

    //点击搜索的问题
    override fun onCLickQuestion(bean: SearchQuestionBean?) {
        // Passes the keyword stored on the adapter by the last non-empty showSearchResults.
        RouteManager.toLookQuestion(this, bean, adapter.keyWork)
    }

    /**
     * Replaces the whole list. The trimmed text of the input becomes the adapter keyword only when
     * there are results; an empty or null result shows the empty view instead.
     */
    override fun showSearchResults(results: List<SearchMultiTypeBean>?) {
        data.clear()
        if (results == null || results.isEmpty()) {
            adapter.notifyDataSetChanged()
            findViewById<FrameLayout>(R.id.empty).visibility = View.VISIBLE
        } else {
            val s = findViewById<EditText>(R.id.search_content).text.toString().trim()
            adapter.keyWork = s
            data.addAll(results)
            adapter.notifyDataSetChanged()
            findViewById<FrameLayout>(R.id.empty).visibility = View.GONE
        }
    }

    /**
     * Assumes the last row is the load row (type 6). New items go just before it: with 5 rows,
     * index 4 is used and the load row moves to the end; with no rows, index 0 is used. Work
     * searches treat fewer than 10 new items as the last page, so 7 items remove the load row and
     * 10 items set it to CLICK_LOAD. Question searches rely on hasNext for the same choice.
     */
    override fun addMore(results: MutableList<SearchMultiTypeBean>, hasNext: Boolean, state: Status) {
        // 新数据插在末尾的加载项之前
        if (!Utils.isListEmpty(results)) {
            data.addAll(if (data.size > 0) data.size - 1 else 0, results)
        }
        val bean = data.last()
        if (state === Status.STATE_WORK) {
            if (Utils.isListEmpty(results) || results.size < 10) {
                if (bean.type == 6) {
                    data.remove(bean)
                }
            } else {
                bean.setEntity(Load.CLICK_LOAD)
            }
        } else if (state === Status.STATE_QUESTION) {
            if (!hasNext) {
                if (bean.type == 6) {
                    data.remove(bean)
                }
            } else {
                bean.setEntity(Load.CLICK_LOAD)
            }
        }

        adapter.notifyDataSetChanged()
    }

    override fun refreshItem(downloadUrl: String?) {
        adapter.refreshItem(downloadUrl)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // The clear icon shows only while there is text, and emptying the field also empties the
        // result list.
        findViewById<ImageView>(R.id.icon_clear).visibility = if (s!!.length > 0) View.VISIBLE else View.GONE
        if (s.isEmpty()) {
            displayNoData()
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_search -> search()
            R.id.back -> onBackPressed()
            R.id.icon_clear -> {
                // Clearing fires afterTextChanged, which hides the icon and empties the list.
                findViewById<EditText>(R.id.search_content).text.clear()
            }
        }
    }

    override fun setSearchTypeContent(state: Status, keyWord: String?) {
        // Differs from setSearchContent only in using icon_weike_hui rather than icon_timu_hui for
        // non-work searches. Setting the text fires afterTextChanged, so a null keyword also
        // empties the list.
        findViewById<ImageView>(R.id.icon_content).setImageResource(if (state === Status.STATE_WORK) R.mipmap.icon_homework_hui else R.mipmap.icon_weike_hui)
        findViewById<EditText>(R.id.search_content).text = Editable.Factory.getInstance().newEditable(keyWord ?: "")
        findViewById<EditText>(R.id.search_content).hint = if (state === Status.STATE_WORK) "搜索作业" else "搜索题目"
    }

    /**
     * Text that is empty or only whitespace shows a toast and sends no request. Otherwise the
     * presenter searches the trimmed text and the keyboard is closed.
     */
    private fun search() {
        var searchContent = ""
        val text = findViewById<EditText>(R.id.search_content).text
        if (text != null) {
            searchContent = text.toString().trim()
        }

        if (TextUtils.isEmpty(searchContent)) {
            ToastHelper.showShort("请输入要搜索的内容")
        } else {
            (presenter as SearchMorePresenterImpl).searchWorkQuestion(searchContent)
            XHKeyBoardUtil.closeKeybord(findViewById<EditText>(R.id.search_content), this)
        }
    }


    private fun displayNoData() {
        findViewById<EditText>(R.id.search_content).text.clear()
        data.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports window focus changes to the Matrix trace AppMethodBeat.
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the IME search action is consumed. For other actions, returning false leaves the
        // default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
            return true
        }
        return false
    }

    override fun setSearchContent(state: Status, keyWord: String?) {
        // Sets the type icon, the keyword and the hint; the hint depends on whether the state is
        // STATE_WORK.
        findViewById<ImageView>(R.id.icon_content).setImageResource(if (state === Status.STATE_WORK) R.mipmap.icon_homework_hui else R.mipmap.icon_timu_hui)
        findViewById<EditText>(R.id.search_content).text = Editable.Factory.getInstance().newEditable(keyWord ?: "")
        findViewById<EditText>(R.id.search_content).hint = if (state === Status.STATE_WORK) "搜索作业" else "搜索题目"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event: RefreshWorkListEvent) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWorkListEvent(event: WorkListHelper.WorkListReloadEvent) {
        // Passes the reload event to the adapter so it can update the matching rows.
        adapter.refreshItem(event)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reruns the search only when request code 100 returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            search()
        }
    }
}
