package com.xh.acldstu.module.other.ui.impl

import android.view.View
import androidx.fragment.app.Fragment
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.common.file.cache.FileCacheManager
import com.xh.acldstu.common.file.download.DownloadFileManager
import com.xh.acldstu.module.minefragment.ui.impl.MineFragment
import com.xh.acldstu.module.other.presenter.impl.MainPresenter
import com.xh.acldstu.module.other.ui.IMainView
import com.xh.acldstu.module.other.utils.SchemaUriUtils
import com.xh.acldstu.module.work.ui.impl.SubjectListFragment
import com.xh.acldstu.module.work.ui.impl.WorkHomeFragment

/**
 * 主页：底部栏切换科目、作业（默认）和我的三个页面。
 * It is the root of the task: the control dialogs and the work screens pop back to it.
 */
class MainAct : BaseActivity<IMainView, MainPresenter>(), IMainView {

    enum class MainTabEnum(val tag: String) {
        SUBJECT_LIST("subject_list"),
        WORK_LIST("work_list"),
        MINE("mine")
    }

    private var selectedTab: MainTabEnum? = null

    override fun initPresenter(): MainPresenter = MainPresenter()

    override fun getLayoutResId(): Int = R.layout.activity_main

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.tv_main_tab_subject).setOnClickListener { onCheckedFooterBarItem(MainTabEnum.SUBJECT_LIST) }
        findViewById<View>(R.id.tv_main_tab_work).setOnClickListener { onCheckedFooterBarItem(MainTabEnum.WORK_LIST) }
        findViewById<View>(R.id.tv_main_tab_mine).setOnClickListener { onCheckedFooterBarItem(MainTabEnum.MINE) }
        setSelectItem(MainTabEnum.WORK_LIST)
        // 启动文件缓存清理服务
        FileCacheManager.getInstance().start(this)
        // 启动文件下载服务（作业内容与答题卡的预下载）
        DownloadFileManager.getInstance().startAndBind(this)
    }

    /**
     * Back in front (a screen opened on top, e.g. an exam's hand-in, has closed): leaving made the
     * selected page invisible (BaseFragment.onPause), so it is made visible again and refreshes,
     * as the work tab's refresh after a hand-in (RefreshWorkListEvent) needs.
     */
    override fun onRestart() {
        super.onRestart()
        selectedTab?.let { supportFragmentManager.findFragmentByTag(it.tag)?.userVisibleHint = true }
    }

    override fun onDestroy() {
        DownloadFileManager.getInstance().unbind(this)
        super.onDestroy()
    }

    override fun onCheckedFooterBarItem(tab: MainTabEnum) {
        if (tab != selectedTab) {
            setSelectItem(tab)
        }
    }

    override fun setSelectItem(tab: MainTabEnum) {
        selectedTab = tab
        onSelectedSubjectList(tab == MainTabEnum.SUBJECT_LIST)
        onSelectedWorkList(tab == MainTabEnum.WORK_LIST)
        onSelectedMine(tab == MainTabEnum.MINE)
    }

    override fun onSelectedSubjectList(selected: Boolean) {
        showTab(MainTabEnum.SUBJECT_LIST, R.id.tv_main_tab_subject, selected) { SubjectListFragment.newInstance() }
    }

    override fun onSelectedWorkList(selected: Boolean) {
        showTab(MainTabEnum.WORK_LIST, R.id.tv_main_tab_work, selected) { WorkHomeFragment() }
    }

    override fun onSelectedMine(selected: Boolean) {
        showTab(MainTabEnum.MINE, R.id.tv_main_tab_mine, selected) { MineFragment() }
    }

    /**
     * A tab's fragment is made the first time it is selected and afterwards only shown or hidden,
     * so each page keeps its state.
     */
    private fun showTab(tab: MainTabEnum, tabViewId: Int, selected: Boolean, create: () -> Fragment) {
        findViewById<View>(tabViewId).isSelected = selected
        val fm = supportFragmentManager
        val fragment = fm.findFragmentByTag(tab.tag)
        val transaction = fm.beginTransaction()
        if (selected) {
            if (fragment == null) {
                // the page loads its data once it is both created and visible (BaseFragment)
                transaction.add(R.id.fl_main_content, create().also { it.userVisibleHint = true }, tab.tag)
            } else {
                transaction.show(fragment)
                fragment.userVisibleHint = true
            }
        } else if (fragment != null) {
            transaction.hide(fragment)
            fragment.userVisibleHint = false
        } else {
            return
        }
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * 打开启动时捕获的链接对应的页面
     */
    fun handleSchemaUriData() {
        SchemaUriUtils.openActBySchemaUriData(this, true)
    }
}
