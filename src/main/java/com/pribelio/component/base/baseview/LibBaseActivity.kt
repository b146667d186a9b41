/*
 * Base activity that wires a view model to a loading layer, toasts, failure dialogs and error
 * views. onCreate gets the view model before super.onCreate, then applies status-bar settings and
 * calls registerLiveData, which hands the activity and view model to
 * MVVMCommonHelper.handleBaseView. The loading layer is a ProgressLoadingViewHelper attached to
 * the window's decor view, created in initView or on first use. Every UI call goes through onUi.
 */
package com.pribelio.component.base.baseview

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.pribelio.component.base.baseview.core.MVVMCommonHelper
import com.pribelio.component.base.baseview.empty.EmptyView
import com.pribelio.component.base.dialogs.TipDialog
import com.pribelio.component.base.utils.WindowUtil
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper
import com.pribelio.component.base.widget.errordata.OnBaseErrorDataView
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper
import com.pribelio.component.base.wrapper.getVmClazz
import com.xh.response.libcommon.base.empty.EmptyPresenter
import com.xh.xhcore.common.base.XhBaseActivity

/**
 * MVVM 界面基类：按第一个泛型参数创建 [mViewModel]，把其 baseViewState 交给加载层、吐司和失败提示；
 * 加载层与空数据视图也供所属的 LibBaseFragment 使用
 */
abstract class LibBaseActivity<VM : LibBaseViewModel> :
    XhBaseActivity<EmptyView, EmptyPresenter>(), IBaseActView, OnBaseErrorDataView {

    /**
     * Set once onCreate starts; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM

    /**
     * Null until attachToView runs; replaced, not reused, on each attach.
     */
    private var mProgressLoadingViewHelper: ProgressLoadingViewHelper? = null

    override fun initPresenter(): EmptyPresenter = EmptyPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // initView() runs inside super.onCreate and may read the view model
        @Suppress("UNCHECKED_CAST")
        mViewModel = ViewModelProvider(this)[getVmClazz<Class<VM>>(this) as Class<VM>]
        super.onCreate(savedInstanceState)
        // These run after super.onCreate, so the window is set up; an override of registerLiveData
        // that skips super drops the base state handling.
        statusBar()
        registerLiveData()
    }

    /** 状态栏颜色资源，0 为不设置 */
    open fun getStatusBarTintResource(): Int = 0

    /** 状态栏是否用深色图标 */
    open fun isDark(): Boolean = true

    private fun statusBar() {
        val res = getStatusBarTintResource()
        if (res != 0) {
            // a drawable resource (not a colour) leaves the status bar as the theme sets it
            runCatching { window.statusBarColor = ContextCompat.getColor(this, res) }
        }
        WindowUtil.setStatusBarDarkIcon(this, isDark())
    }

    open fun registerLiveData() {
        MVVMCommonHelper.handleBaseView(this, mViewModel, this)
    }

    override fun initView() {
        attachToView()
    }

    override fun attachToView() {
        // The old layer is dismissed first so repeated calls do not leave a stale layer on the
        // decor view.
        mProgressLoadingViewHelper?.dismiss()
        mProgressLoadingViewHelper = ProgressLoadingViewHelper.attachToView(window.decorView as ViewGroup)
    }

    override fun getProgressLoadingView(): ProgressLoadingViewHelper? {
        // Lazily attaches, so the showProgress calls work even before initView.
        if (mProgressLoadingViewHelper == null) {
            attachToView()
        }
        return mProgressLoadingViewHelper
    }

    override fun setFillScreen(isFillScreen: Boolean) {
        // Unlike showProgress, this method and updatePercent use the field directly and do nothing
        // when no layer exists yet.
        onUi { mProgressLoadingViewHelper?.setFillScreen(isFillScreen) }
    }

    override fun showProgress(vararg message: String) {
        // Only the first message is shown; with none, the text is empty.
        showProgress(progressText = message.firstOrNull() ?: "")
    }

    override fun showProgress(progressText: String?) {
        // The setters are chained, and the safe calls skip the rest if any step gives null.
        onUi { getProgressLoadingView()?.setProgressText(progressText)?.show() }
    }

    override fun showProgress(progressText: String?, isFillScreen: Boolean) {
        onUi { getProgressLoadingView()?.setFillScreen(isFillScreen)?.setProgressText(progressText)?.show() }
    }

    override fun showProgress(percent: Int, percentType: Int) {
        onUi { getProgressLoadingView()?.setPercentText(percent, percentType)?.show() }
    }

    override fun showProgress(progressText: String?, percent: Int, percentType: Int) {
        onUi {
            getProgressLoadingView()?.setProgressText(progressText)?.setPercentText(percent, percentType)?.show()
        }
    }

    override fun showProgress(progressText: String?, isFillScreen: Boolean, percent: Int, percentType: Int) {
        onUi {
            getProgressLoadingView()?.setFillScreen(isFillScreen)?.setProgressText(progressText)
                ?.setPercentText(percent, percentType)?.show()
        }
    }

    override fun updatePercent(percent: Int, percentType: Int) {
        onUi { mProgressLoadingViewHelper?.setPercentText(percent, percentType) }
    }

    override fun hideProgress() {
        // Dismisses only an existing layer; it does not create one.
        onUi { mProgressLoadingViewHelper?.dismiss() }
    }

    override fun showToast(message: String?) {
        // Null or empty messages show nothing.
        if (message.isNullOrEmpty()) return
        onUi { Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show() }
    }

    override fun requestFailed(vararg message: String) {
        // All messages go to TipDialog.show together with showToast as its callback.
        onUi { TipDialog.show(this, message) { showToast(it) } }
    }

    override fun addErrorView(root: ViewGroup, errorImageResId: Int, errorNoticeResId: Int): ErrorDataViewHelper =
        addErrorView(root, errorImageResId, errorNoticeResId, false)

    override fun addErrorView(
        root: ViewGroup,
        errorImageResId: Int,
        errorNoticeResId: Int,
        contentCenter: Boolean,
    ): ErrorDataViewHelper = ErrorDataViewHelper(this).apply {
        // Content centring is set before addEmptyView adds the view to root.
        setContentCenter(contentCenter)
        addEmptyView(root)
        setErrorImage(errorImageResId)
        setErrorNoticeText(errorNoticeResId)
    }

    override fun showNetworkBadView(
        root: ViewGroup,
        onClickListener: ErrorDataViewHelper.OnEmptyDataViewClickListener?,
    ) {
        ErrorDataViewHelper(this).apply {
            addEmptyView(root)
            setNetworkBad(onClickListener)
        }
    }

    override fun showEmptyWithRetry(
        root: ViewGroup,
        errorImageResId: Int,
        errorNoticeResId: Int,
        actionBtnText: Int,
        actionBackgroundRes: Int,
        actionBtnTextColor: Int,
        onClickListener: ErrorDataViewHelper.OnEmptyDataViewClickListener?,
    ) {
        addErrorView(root, errorImageResId, errorNoticeResId).apply {
            setActionBtnText(actionBtnText)
            setActionBtnBackgroundRes(actionBackgroundRes)
            // actionBtnTextColor is a colour resource id, resolved here to a colour int.
            setActionBtnTextColor(ContextCompat.getColor(this@LibBaseActivity, actionBtnTextColor))
            showActionBtn(true)
            setOnClickListener(onClickListener)
        }
    }

    private fun onUi(block: () -> Unit) {
        // Drops the work once the activity is finishing; otherwise runOnUiThread runs the block at
        // once on the UI thread and posts it from other threads.
        if (isFinishing) return
        runOnUiThread(block)
    }
}
