/*
 * Base fragment for MVVM screens. onCreate resolves a view model of the subclass's VM type,
 * optionally registers with EventBusUtil, and hands the view model to MVVMCommonHelper for
 * LiveData wiring; onCreateView inflates layoutId() and may bind ButterKnife. Progress, toast and
 * error-view calls are forwarded to the host when it is a LibBaseActivity, so that loading and
 * error UI belongs to the activity. dispatchFragmentResume holds back onFragmentResume until the
 * view exists, using two flags it shares with onViewCreated and onDestroyView.
 */
package com.pribelio.component.base.baseview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProviders

import butterknife.ButterKnife

import com.xh.response.libcommon.base.empty.EmptyPresenter
import com.xh.xhcore.common.base.XhBaseFragment
import com.xh.xhcore.common.config.XHAppConfigProxy
import com.pribelio.component.base.baseview.core.MVVMCommonHelper
import com.pribelio.component.base.baseview.empty.EmptyView
import com.pribelio.component.base.utils.EventBusUtil
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper
import com.pribelio.component.base.widget.errordata.OnBaseErrorDataView
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper
import com.pribelio.component.base.wrapper.getVmClazz

abstract class LibBaseFragment<VM : LibBaseViewModel> :
    XhBaseFragment<EmptyView, EmptyPresenter>(), IBaseActView, OnBaseErrorDataView {

    /**
     * True only between onViewCreated and onDestroyView, so onFragmentResume never runs without a
     * view.
     */
    private var isCreated = false
    /**
     * Records a resume request that arrived while no view existed, so that onViewCreated can
     * replay it.
     */
    private var isDispatchResume = false
    lateinit var mViewModel: VM


    override fun initPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate and registerLiveData so that everything after it can use
        // the view model; reading it earlier throws UninitializedPropertyAccessException.
        mViewModel = createViewModel()
        super.onCreate(savedInstanceState)
        if (useEventBus()) {
            EventBusUtil.register(this)
        }
        //liveData注册
        registerLiveData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(layoutId(), container, false)
        // Binding depends on a global config flag; when that flag is off, subclasses must find
        // their views themselves.
        if (XHAppConfigProxy.getInstance().autoBindUnbindButterKnife) {
            ButterKnife.bind(this, view)
        }
        // Stores the inflated view in the inherited root field for base-class code that reads
        // mRootView.
        mRootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is initialised before isCreated is set, so a replayed resume sees views that
        // are already set up.
        initView()
        isCreated = true
        // Example: if dispatchFragmentResume ran before the view existed, the flag is true here,
        // and the second call finds isCreated true, clears the flag and calls onFragmentResume.
        if (isDispatchResume) {
            dispatchFragmentResume()
        }
    }

    /**
     * 是否与Activity使用同一个ViewModel
     */
    open fun useSameViewModelForAct() = false

    /**
     * 创建VM
     *
     * @return VM
     */
    private fun createViewModel(): VM {
        // getVmClazz resolves the VM class from this instance; the cast to Class<VM> is unchecked.
        val vmClazz = (getVmClazz<Class<VM>>(this) as Class<VM>)
        return if (useSameViewModelForAct()) {
            // Scopes the view model to the host activity, so this fragment and the activity get
            // the same instance for that class.
            ViewModelProviders.of(requireActivity())[vmClazz]
        } else {
            ViewModelProviders.of(this)[vmClazz]
        }
    }

    /**
     * 观察者模式 liveData注册
     */
    open fun registerLiveData() {
        /*调用view基类方法处理基类方法,子类无需关心*/
        MVVMCommonHelper.handleBaseView(this, mViewModel, this)
    }

    /**
     * This and the following overrides forward only when the host is a LibBaseActivity; with any
     * other host, or while detached and activity is null, they do nothing.
     */
    override fun showProgress(vararg args: String) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showProgress(*args)
        }
    }

    override fun showProgress(progressText: String?) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showProgress(progressText)
        }
    }

    override fun showProgress(progressText: String?, isFillScreen: Boolean) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showProgress(progressText, isFillScreen)
        }
    }

    override fun showProgress(percent: Int, percentType: Int) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showProgress(percent, percentType)
        }
    }

    override fun showProgress(progressText: String?, percent: Int, percentType: Int) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showProgress(progressText, percent, percentType)
        }
    }

    override fun showProgress(progressText: String?, isFillScreen: Boolean, percent: Int,
        percentType: Int) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showProgress(progressText, isFillScreen, percent, percentType)
        }

    }

    override fun updatePercent(percent: Int, percentType: Int) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).updatePercent(percent, percentType)
        }
    }

    override fun hideProgress() {
        // Unlike the other forwarders, this also runs the base-class hideProgress before
        // delegating.
        super.hideProgress()
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).hideProgress()
        }
    }

    override fun requestFailed(vararg content: String) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).requestFailed(*content)
        }
    }

    override fun showToast(content: String?) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showToast(content)
        }
    }

    override fun attachToView() {
        // Always throws: the loading view is created by LibBaseActivity, never by the fragment.
        throw RuntimeException("在LibBaseActivity中创建加载动画View")
    }

    override fun getProgressLoadingView(): ProgressLoadingViewHelper? {
        // Returns null when there is no LibBaseActivity host, so callers must handle a missing
        // loading view.
        if (activity is LibBaseActivity<*>) {
            return (activity as LibBaseActivity<*>).getProgressLoadingView()
        }
        return null
    }

    override fun setFillScreen(isFillScreen: Boolean) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).setFillScreen(isFillScreen)
        }
    }

    override fun addErrorView(
        root: ViewGroup,
        errorImageResid: Int,
        errorNoticeResid: Int,
    ): ErrorDataViewHelper? {
        // Yields null without a LibBaseActivity host; no error view is added in that case.
        if (activity is LibBaseActivity<*>) {
            return (activity as LibBaseActivity<*>).addErrorView(root, errorImageResid, errorNoticeResid)
        }
        return null
    }

    override fun addErrorView(
        root: ViewGroup,
        errorImageResid: Int,
        errorNoticeResid: Int,
        contentCenter: Boolean,
    ): ErrorDataViewHelper? {
        if (activity is LibBaseActivity<*>) {
            return (activity as LibBaseActivity<*>).addErrorView(root, errorImageResid, errorNoticeResid, contentCenter)
        }
        return null
    }


    override fun showNetworkBadView(
        root: ViewGroup,
        onClickListener: ErrorDataViewHelper.OnEmptyDataViewClickListener?,
    ) {
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showNetworkBadView(root, onClickListener)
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
        if (activity is LibBaseActivity<*>) {
            (activity as LibBaseActivity<*>).showEmptyWithRetry(root,
                errorImageResId,
                errorNoticeResId,
                actionBtnText,
                actionBackgroundRes,
                actionBtnTextColor,
                onClickListener)
        }
    }

    override fun onDestroyView() {
        // Cleared before the view goes away, so any resume dispatched after this point is deferred
        // until the view is recreated.
        isCreated = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBusUtil.unregister(this)
        }
    }

    /**
     * 是否使用eventBus
     */
    open fun useEventBus(): Boolean {
        // Subclasses return true to receive events. It must give the same answer in onCreate and
        // onDestroy, because both registering and unregistering depend on it.
        return false
    }

    /**
     * 视图尚未创建时先记下,等onViewCreated之后再分发resume
     */
    fun dispatchFragmentResume() {
        // With a view, the request is delivered now and any earlier pending flag is cleared;
        // without one, it is deferred to onViewCreated.
        if (isCreated) {
            isDispatchResume = false
            onFragmentResume()
        } else {
            isDispatchResume = true
        }
    }

    fun dispatchFragmentPause() {
        // Pause is not deferred and reaches onFragmentPause whether or not the view exists.
        onFragmentPause()
    }

    /**
     * Empty hooks; subclasses override them to react to the resume and pause dispatches.
     */
    protected open fun onFragmentResume() {}

    protected open fun onFragmentPause() {}
}
