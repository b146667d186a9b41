/*
 * Shows a student's wrong-question list as a two-column grid in one of two modes, read from the
 * intent extra "error_book_list_mode": 1 is browsing with a title bar, a drawer catalog,
 * pull-to-refresh and a filter, and 2 is keyword search. ErrorBookPresenter fetches pages and
 * calls back into the IErrorBookView methods here, mainly setData, initLeftCatalog and the
 * onRefreshModify pair, while this class turns taps, scrolls and text input into presenter calls.
 * Selection for deletion is held by the presenter, and this class only toggles the edit views and
 * hands the selected ids to the adapter. Detail and search screens are started with REQUEST_CODE,
 * and their results or an UPDATE_ERROR_BOOK_LIST_LOCAL event make the presenter re-read local data
 * or reload.
 */
package com.xh.acldstu.module.errorbook.ui.impl

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.xh.acldlib.utils.OnClickHelper
import com.xh.acldlib.utils.ToastHelper
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.errorbook.adapter.ErrorBookLeftCatalogAdapter
import com.xh.acldstu.module.errorbook.adapter.ErrorBookListAdapter
import com.xh.acldstu.module.errorbook.bean.ErrorBookDataBean
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.presenter.impl.ErrorBookPresenter
import com.xh.acldstu.module.errorbook.ui.IErrorBookView
import com.xh.acldstu.module.errorbook.utils.ErrorBookListDecoration
import com.xh.acldstu.module.work.dialogs.ErrorQuestionFilterPopup
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.dialogs.BaseCustomDialog
import com.pribelio.component.base.dialogs.BaseTipDialog
import com.pribelio.component.base.utils.WindowUtil

import kotlinx.android.synthetic.main.act_error_booklist.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description:  错题列表界面
 */
class ErrorBookListAct : BaseActivity<IErrorBookView, ErrorBookPresenter>(), IErrorBookView,
    ErrorBookListAdapter.IOnErrorBookItemClickListener, View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, ErrorBookListAdapter.IOnErrorBookLoadMoreListener,
    ErrorQuestionFilterPopup.OnFilterChangedListener {
    /**
     * LOADING and NO_LOADING are the two values of loadingState. REQUEST_CODE tags both the
     * detail-screen launch and the search-screen launch, and onActivityResult matches on it.
     */
    companion object {
        const val LOADING = 1
        const val NO_LOADING = 0
        const val REQUEST_CODE = 1001
    }

    /**
     * 1 means browse and 2 means search. It stays 1 until initView reads the intent extra, and 1
     * is also the fallback when the extra is absent.
     */
    private var contentMode = 1
    private var loadingState = NO_LOADING //默认不在加载中状态 1 为加载中
    /**
     * Total question count from the most recent setData call, which may be larger than the number
     * of rows loaded so far.
     */
    private var allCount: Long? = 0 //当前所有题量
    var layoutManager: StaggeredGridLayoutManager? = null
    var errorBookListAdapter: ErrorBookListAdapter? = null
    var errorBookLeftCatalogAdapter: ErrorBookLeftCatalogAdapter? = null
    var isAllSelectMode: Boolean = false
    /**
     * Set when the detail screen reports a modification. While it is set, pull-to-refresh only
     * shows a toast, until an UPDATE_ERROR_BOOK_LIST_LOCAL event with null data clears it.
     */
    var isUploadData = false
    /**
     * Created on the first filter tap and reused afterwards; its values are refreshed before each
     * show.
     */
    var pop: ErrorQuestionFilterPopup? = null

    override fun initPresenter(): ErrorBookPresenter {
        // The presenter receives the launching intent, so it can read whatever extras the launcher
        // supplied.
        return ErrorBookPresenter(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isSearchType reads contentMode, which initView fills from the intent. While contentMode
        // still holds its default of 1, this branch is skipped.
        if (isSearchType()) {
            //6.0才会生效 亮色状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //设置状态栏中的字体和图标颜色
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            tintManager.setStatusBarTintResource(R.color.yzy_f5f5f5)
            WindowUtil.setStatusBarDarkIcon(this@ErrorBookListAct, true)
        }
    }

    override fun initView() {
        attachToView()
        // The mode must be read before commonInit, because initEmptyView picks the search or the
        // browse empty icon and text from it.
        contentMode = intent.getIntExtra("error_book_list_mode", 1)
        commonInit()
        initMode()
    }

    private fun isSearchType(): Boolean {
        return contentMode == 2
    }

    private fun commonInit() {
        initEmptyView()
        initRecycler()
        initRecyclerListener()
        setFillScreen(true)
        // Locked closed, so swipe gestures cannot open the drawer; only the open and close buttons
        // in onClick move it.
        errorBookDrawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        cancelModify?.setOnClickListener(this)
        deleteButton?.setOnClickListener(this)
        allSelectLayout?.setOnClickListener(this)
    }

    private fun initMode() {
        // Only modes 1 and 2 wire listeners. Any other value leaves the screen without click
        // handlers and loads nothing.
        when (contentMode) {
            1 -> {
                titleLayout?.visibility = View.VISIBLE
                searchLayout?.visibility = View.GONE
                iv_title_back?.setOnClickListener(this)
                errorBookRefresh?.setOnRefreshListener(this)
                iv_open_drawer?.setOnClickListener(this)
                errorBookClose_drawer?.setOnClickListener(this)
                iv_search?.setOnClickListener(this)
                iv_filter?.setOnClickListener(this)
                presenter?.initTitleName()
                // Browse mode loads the first page at once. Search mode loads nothing until the
                // user submits a keyword.
                showProgress("加载中")
                presenter?.getData(false) //获取错题数据列表
            }
            2 -> {
                titleLayout?.visibility = View.GONE
                searchLayout?.visibility = View.VISIBLE
                // Search mode has no pull-to-refresh, so onRefresh is reached only in browse mode.
                errorBookRefresh?.isEnabled = false
                icon_clear?.setOnClickListener(this)
                back?.setOnClickListener(this)
                bt_search?.setOnClickListener(this)
                search_content?.addTextChangedListener(textWatcher)
                search_content?.setOnEditorActionListener(onEditActionListener)
                search_content?.requestFocus()
            }
        }
    }

    private fun initEmptyView() {
        val iconRes: Int
        val errorMsg: Int
        if (isSearchType()) {
            iconRes = R.mipmap.empty_zuoyejuan_img
            errorMsg = R.string.no_search_result
        } else {
            iconRes = R.mipmap.ic_empty_cuoti
            errorMsg = R.string.empty_cuoti_data
        }
        addErrorView(emptyView, iconRes, errorMsg)
    }

    private fun initRecycler() {
        // Two columns laid out vertically, so items of different heights pack into whichever
        // column is shorter.
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val layoutManagerLeft = LinearLayoutManager(this)
        leftErrorBookCatalog.layoutManager = layoutManagerLeft
        errorBookRecycler.layoutManager = layoutManager
        val errorBookListDecoration = ErrorBookListDecoration()
        errorBookRecycler.addItemDecoration(errorBookListDecoration)
        //禁用条目动画
        errorBookRecycler.itemAnimator = null
    }

    private fun initRecyclerListener() {
        // Image loads are paused while the grid is moving and resumed once it is idle. The
        // isFinishing check keeps Glide.with from being called on an activity that is closing.
        errorBookRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isFinishing) return
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(this@ErrorBookListAct).resumeRequests()
                } else {
                    Glide.with(this@ErrorBookListAct).pauseRequests()
                }
            }
        })
    }

    /**
     * loadingState acts as a reentrancy guard, so repeated load-more triggers are ignored until
     * setData resets the state.
     */
    override fun loadMore() {
        if (loadingState == LOADING) return
        loadingState = LOADING
        if (isSearchType()) {
            if (!TextUtils.isEmpty(keyWord)) {
                // keyWord is the last submitted search, not the live text in the box, so paging
                // keeps the original query even after the box is edited.
                presenter?.getSearchData(keyWord ?:"", true)
            }else{
                ToastHelper.showShort("请输入要搜索的内容")
            }
        } else {
            presenter?.getData(true)
        }

    }

    /**
     * Presenter callback for both first pages and appended pages. It creates the adapter lazily,
     * pushes the counts and mode into it, and then refreshes the rows.
     */
    override fun setData(errorBookListData: List<ErrorBookQuestion>?, isLoadMore: Boolean, allCount: Long, isHaveNext: Boolean) {
        loadingState = NO_LOADING
        this.allCount = allCount
        updateTitle(allCount)//更新上方的头部标题的题量
        if (null == errorBookListAdapter) {
            errorBookListAdapter = ErrorBookListAdapter(this, R.layout.item_error_book_list)
            errorBookListAdapter?.itemClickListener = this
            errorBookListAdapter?.itemLongClickListener = this@ErrorBookListAct.presenter
            errorBookRecycler.adapter = errorBookListAdapter
        }
        errorBookListAdapter?.loadMoreClickListener = this
        errorBookListAdapter?.allCount = allCount
        errorBookListAdapter?.contentMode = contentMode
        // startPos is the row count before the new data is added. For a load-more it is the first
        // position passed to notifyItemRangeInserted.
        val startPos = errorBookListAdapter?.itemCount?:0
        emptyView.visibility = View.GONE
        errorBookRecycler?.visibility = View.VISIBLE
        //刷新列表数据
        if (!isLoadMore) {
            errorBookListAdapter?.clear()
        }
        errorBookListAdapter?.replaceData(errorBookListData)
        if (!isLoadMore) {
            errorBookListAdapter?.notifyDataSetChanged()
        } else {
            errorBookListAdapter?.notifyItemRangeInserted(startPos, errorBookListData?.size?:0)
        }
        var itemCount = errorBookListAdapter?.itemCount?:0
        var realHasNext = isHaveNext
        // In search mode the presenter's hasNext is overridden once the loaded rows cover the
        // total. For example, with allCount 20 and itemCount 21, 20 <= 21 - 1, so paging stops.
        if (contentMode == 2) {
            if (realHasNext && itemCount > 0 && allCount <= itemCount - 1) {
                realHasNext = false
            }
        }
        errorBookListAdapter?.isHaveNext = realHasNext
        // Redraws the last position so it reflects the isHaveNext value just set.
        if (itemCount > 0) {
            itemCount--
            errorBookListAdapter?.notifyItemChanged(itemCount)
        }

        // Checks the adapter's data rather than the incoming page, so an empty load-more does not
        // hide rows that are already shown.
        if (Utils.isListEmpty(errorBookListAdapter?.dataList)) {
            emptyView.visibility = View.VISIBLE
            errorBookRecycler?.visibility = View.GONE
        }
        //刷新全选操作
        presenter?.isAllSelect()
        // Runs after the rows are updated, so that edit mode exits if the list has just become
        // empty.
        checkDeleteData()
    }

    override fun initLeftCatalog(collections: List<ErrorBookDataBean.CollectionsBean>?) {
        // The first collection's allNum fills the count label. A later setData overwrites that
        // label with its own allCount through updateTitle.
        if (!collections.isNullOrEmpty()){
            wrongBookCount.text = collections[0].allNum.toString()
        }
        // the drawer's catalog: each collection (all questions, then by type) with its count
        if (errorBookLeftCatalogAdapter == null) {
            // The first call creates and attaches the adapter, and every later call swaps its data
            // and redraws the whole catalog.
            errorBookLeftCatalogAdapter = ErrorBookLeftCatalogAdapter(this, R.layout.item_error_book_catalog, collections ?: emptyList())
            leftErrorBookCatalog.adapter = errorBookLeftCatalogAdapter
        } else {
            errorBookLeftCatalogAdapter?.replaceData(collections)
            errorBookLeftCatalogAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * In edit mode a tap toggles the item's selection through the presenter. Otherwise it opens
     * the detail screen, but only for items with isCanWatch and not on a fast double tap.
     */
    override fun onErrorBookItemClick(pos: Int, bean: ErrorBookQuestion?) {
        if (presenter?.isModifyStyle == true) {
            presenter?.dealDeleteItem(pos, bean)
        } else {
            if (bean?.isCanWatch == true) {
                if (OnClickHelper.isFastDoubleClick()){
                    return
                }
                // Passes the last row index and the search flag. What comes back is handled in
                // onActivityResult under REQUEST_CODE.
                RouteManager.toErrorQuestionDetailAct(
                    this@ErrorBookListAct,
                    presenter?.subjectId ?: 0, bean.wrongQuestionId,
                    getCurrentListData(), REQUEST_CODE, isSearchType()
                )
            }
        }

    }

    /**
     * In search mode, entering edit mode swaps the search bar for the title bar and drops the
     * light status bar. Leaving it restores the search-bar styling that onCreate applies.
     */
    override fun onRefreshModifyView(isModify: Boolean) {
        if (isSearchType()){
            setViewVisible(searchLayout,!isModify)
            setViewVisible(titleLayout,isModify)
            if (isModify){
                statusBar()
                //6.0才会生效
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //设置状态栏中的字体和图标颜色
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                WindowUtil.setStatusBarDarkIcon(this@ErrorBookListAct, false)
            }else{
                //6.0才会生效 亮色状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //设置状态栏中的字体和图标颜色
                    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                tintManager.setStatusBarTintResource(R.color.yzy_f5f5f5)
                WindowUtil.setStatusBarDarkIcon(this@ErrorBookListAct, true)
            }
        }
        // The title shows the wrong-book name outside edit mode and "已选中 N题" inside it.
        if (!isModify) errorBookTitle?.text = resources.getText(R.string.wrong_book)
        else updateSelectDeleteCount()//更新头部标题为“已选中 X题”
        setViewVisible(wrongBookCount,!isModify)
        setViewVisible(iv_filter,!isModify)
        setViewVisible(iv_search,!isModify)
        cancelModify.visibility = if (isModify) View.VISIBLE else View.GONE
        iv_title_back.visibility = if (!isModify) View.VISIBLE else View.GONE
        bottomDeleteLayout.visibility = if (isModify) View.VISIBLE else View.GONE
        //退出编辑状态时还原全选按钮的初值
        if (bottomDeleteLayout.visibility == View.GONE) {
            isAllSelectMode = false
            allSelectImg.isSelected = false
        }
    }

    override fun updateSelectDeleteCount() {
        val deleteCount = presenter?.getSelectCount()
        errorBookTitle?.text = "已选中${deleteCount}题"
    }

    override fun onRefreshModifyData(isModify: Boolean) {
        errorBookListAdapter?.isModify = isModify
        // Falls back to an empty set when there is no presenter. The full-range notify redraws
        // every row so that checkboxes appear or disappear together.
        errorBookListAdapter?.selectQuestionIds = presenter?.getDeleteQuesionIds() ?: mutableSetOf()
        errorBookListAdapter?.notifyItemRangeChanged(0, errorBookListAdapter?.itemCount?:0)
    }

    override fun getAllQuestonIds(): MutableSet<String> {
        // Collects the ids of all loaded rows. Duplicate ids collapse, so the size can be smaller
        // than the row count.
        val set: MutableSet<String> = mutableSetOf()
        errorBookListAdapter?.dataList?.forEach {
            set.add(it.wrongQuestionId)
        }
        return set
    }

    /**
     * 检查当前是否有错题数据，如果没有则退出编辑状态
     */
    private fun checkDeleteData() {
        // Only acts while the presenter is in edit mode. An empty list forces both refresh calls
        // to false and leaves edit mode, while a non-empty list re-applies edit mode and refreshes
        // the selected count.
        val allSize = getAllQuestonIds().size
        if (presenter?.isModifyStyle == true) {
            onRefreshModifyView(allSize != 0)
            onRefreshModifyData(allSize != 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The detail screen reports either a modification, which marks an upload as pending and
        // re-reads local data, or a delete count above zero, which re-reads with the delete flag
        // and that count.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.also {
                val isModify = it.getBooleanExtra("isModify", false)
                val want_delete = it.getBooleanExtra("isDelete", false)
                val DeleteCount = it.getIntExtra("DeleteCount", 0)
                if (isModify) {
                    isUploadData = true
                    // The index passed is the last adapter position, or -1 when the list is empty.
                    presenter?.readLocalData((errorBookListAdapter?.itemCount?:0) - 1, false, 0, isSearchType())
                } else {
                    if (DeleteCount > 0) {
                        presenter?.readLocalData((errorBookListAdapter?.itemCount?:0) - 1, true, DeleteCount, isSearchType())
                    }
                }
            }
        }
    }

    /**
     * isAllSelectMode is always reset here, so the next tap on the select-all button sends true
     * whatever the icon shows.
     */
    override fun onRefreshAllSelectView(isAllSelect: Boolean) {
        isAllSelectMode = false
        allSelectImg?.isSelected = isAllSelect
    }

    override fun onRefrshComplete() {
        errorBookRefresh.isRefreshing = false
    }

    override fun onClick(v: View?) {
        v ?: return
        // A fast double tap is ignored for every button handled below.
        if (OnClickHelper.isFastDoubleClick()) return
        when (v.id) {
            R.id.allSelectLayout -> {
                isAllSelectMode = !isAllSelectMode
                presenter?.allSelect(isAllSelectMode) //全选当前列表界面数据
            }
            R.id.deleteButton -> { //删除
                showDeleteTipDialog(presenter?.getDeleteQuesionIds()?.size ?: 0)
            }
            // Clears the set returned by getDeleteQuesionIds before the refresh calls below read
            // it again, so the adapter receives an empty selection.
            R.id.cancelModify -> { //取消
                isAllSelectMode = false
                presenter?.isModifyStyle = false
                allSelectImg.isSelected = false
                //先清除之前编辑的选中集合
                presenter?.getDeleteQuesionIds()?.clear()
                onRefreshModifyView(false)
                onRefreshModifyData(false)
            }
            R.id.iv_title_back->{
                onBackPressed()
            }
            R.id.iv_open_drawer -> { //打开抽屉
                if (!(errorBookDrawer?.isDrawerOpen(Gravity.START) ?: false)) { //关闭的情况下才允许open
                    errorBookDrawer?.openDrawer(Gravity.START)
                }
            }
            R.id.errorBookClose_drawer -> {//关闭抽屉
                if (errorBookDrawer?.isDrawerOpen(Gravity.START) == true) {
                        errorBookDrawer?.closeDrawer(Gravity.START)
                }
            }
            R.id.iv_search -> { //全局搜索
                // Opens another instance of this screen in mode 2. When that instance closes, its
                // result arrives in onActivityResult.
                RouteManager.toErrorBookListAct(this@ErrorBookListAct,presenter?.subjectId?:0, 2,REQUEST_CODE)
            }
            //筛选
            R.id.iv_filter -> {
                // The listener is attached only once, when the popup is built. The subject and
                // user types are reloaded on every open.
                if (pop == null) {
                    pop = ErrorQuestionFilterPopup(this@ErrorBookListAct)
                    pop?.onFilterChangedListener = this@ErrorBookListAct
                }
                pop?.setFilterValues(presenter.subjectId!!, presenter.getAllUserTypes())
                pop?.alphaBackground = false
                pop?.show(v, false)
            }
            R.id.icon_clear -> { //清除搜索框中的内容
                clearData()
            }
            R.id.bt_search -> {
                search()
            }
            // The back id comes from the library's R, not the app's own R.
            com.xh.acldlib.R.id.back -> {
                onCloseAct()
            }
            else -> {
            }
        }
    }

    /**
     * Search mode returns its result through onCloseAct, while browse mode simply finishes.
     */
    override fun onBackPressed() {
        if (isSearchType()){
            onCloseAct()
        }else{
            finish()
        }
    }

    /**
     * Returns the presenter's isSearchDelete flag both as the activity result and as a Boolean
     * EventBus payload, with null posted as false. Subscribers in onFragmentMessageEvent reload
     * when that payload is true.
     */
    private fun onCloseAct(){
        val intent = Intent()
        intent.putExtra("isModify",presenter?.isSearchDelete())
        setResult(RESULT_OK,intent)
        finish()
        EventBus.getDefault().post(MessageEvent(MessageEvent.Type.UPDATE_ERROR_BOOK_LIST_LOCAL,presenter?.isSearchDelete() ?: false))
    }

    /**
     * 展示确认删除
     */
    private fun showDeleteTipDialog(selectNum: Int) {
        // With nothing selected only a toast is shown, and no dialog opens.
        if (selectNum == 0) {
            showToast("请先勾选题目")
            return
        }

        val sureDelete = resources.getString(R.string.sure_delete_select_question)
        // The selected count fills the placeholder in the sure_delete_select_question string.
        val content = String.format(sureDelete, selectNum)
        BaseTipDialog.newInstance(this)
                .setMainBodyTextString(content)
                .setPositiveButtonTextColor(R.color.color_ff3c34)
                .setDialogCommonListener(object : BaseCustomDialog.DialogCommonListener() {
                    override fun onClickConfirm() {
                        presenter?.deleteSelectItem()
                    }
                })
                .setShowType(3)
                .showDialog()
    }

    /**
     * The spinner is stopped at once. A reload runs only when no upload is pending, and it
     * replaces the list from the first page.
     */
    override fun onRefresh() {
        errorBookRefresh?.isRefreshing = false
        if (isUploadData) {
            showToast("正在上传数据中，请稍候再试")
        } else {
            presenter?.getData(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFragmentMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageEvent.Type.UPDATE_ERROR_BOOK_LIST_LOCAL -> {
                if (event.data == null) {
                    isUploadData = false
                    presenter?.readLocalData((errorBookListAdapter?.itemCount?:0) - 1, false, 0, isSearchType())
                } else {
                    if (event.data is Boolean) {
                        val isModify = event.data as Boolean
                        if (isModify) {
                            onRefresh()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * 更新标题题量
     */
    private fun updateTitle(allNum: Long) {
        wrongBookCount?.text = allNum.toString()
    }

    override fun initTitle(titleName: String) {
        errorBookTitle?.text = titleName
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * 获取当前列表最后一条数据的下标
     */
    private fun getCurrentListData(): Int {
        return (errorBookListAdapter?.itemCount?:0) - 1
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_error_booklist
    }

    /**
     * Returns the createTime of the last loaded row, or 0 when there are no rows.
     */
    override fun getCurMinCreateTime(): Long {
        errorBookListAdapter?.dataList?.let {
            if (it.isNotEmpty()) {
                return it.last().createTime
            }
        }
        return 0
    }

    override fun filterSelected(selected: Boolean) {
        iv_filter?.setSelected(selected)
    }

    /**
     * Any filter change reloads from the first page instead of appending.
     */
    override fun onFilterChanged() {
        presenter?.getData(false)
    }

    /**
     * Empties the search box and the shown rows. keyWord is left unchanged.
     */
    private fun clearData(){
        search_content?.text?.clear()
        errorBookListAdapter?.clear()
        errorBookListAdapter?.notifyDataSetChanged()
    }

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Shows the clear icon only while there is text. Deleting all the text also empties the
        // results through clearData.
        override fun afterTextChanged(s: Editable?) {
            icon_clear.visibility = if (s?.length!! > 0){
                View.VISIBLE
            }else{
                View.GONE
            }
            if (s?.length == 0){
                clearData()
            }
        }
    }

    /**
     * The keyboard's search action runs the same search as the button and consumes the event.
     * Other actions fall through to the default handling.
     */
    private val onEditActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
            return@OnEditorActionListener true
        }
        false
    }

    /**
     * Set only by a search that passes the empty check, and read by loadMore for paging.
     */
    private var keyWord: String?= null

    /**
     * An empty box only shows a toast. Otherwise the presenter's dealSearchData runs first, then
     * the keyword is stored, the first page is requested and the keyboard is closed.
     */
    private fun search(){
        val searchKey = search_content?.text?.toString()
        if (TextUtils.isEmpty(searchKey)){
            ToastHelper.showShort("请输入要搜索的内容")
        }else{
            presenter?.dealSearchData()
            keyWord = searchKey
            presenter?.getSearchData(searchKey?:"", false)

            XHKeyBoardUtil.closeKeybord(search_content, this@ErrorBookListAct)

        }
    }

    /**
     * Outside search mode, dealSearchData runs on every resume, including the return from the
     * search screen.
     */
    override fun onResume() {
        super.onResume()
        if (contentMode != 2){
            presenter?.dealSearchData()
        }
    }

    /**
     * After a delete, search mode repeats the search with the current box text, and browse mode
     * reloads the first page.
     */
    override fun updateAfterDelete(){
        if (isSearchType()){
            search()
        }else{
            presenter?.getData(false)
        }
    }

}
