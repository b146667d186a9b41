/*
 * Base fragment for work pages that inflates its layout once, reuses it across view re-creations,
 * and runs subclass lazy work once a view exists. onCreate registers with the default EventBus and
 * onDestroy unregisters, so onMessageEvent receives MessageEvent posts for the whole fragment
 * lifetime, not only while the view exists. doLazyWork can run more than once for one display:
 * from onViewCreated and again from setUserVisibleHint(true) while the view is present.
 * requestFailed and showToast do nothing once the host activity is gone or finishing.
 */
package com.xh.acldstu.module.work.template

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.xh.acldlib.http.TipDialog
import com.xh.acldstu.eventbus.MessageEvent
import com.xh.acldstu.widget.ButtonToast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseWorkViewFragment : Fragment() {

    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // event bus
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the first inflated view in rootView; on later calls it detaches the cached view
        // from its old parent, since a view that still has a parent cannot be added again.
        if (rootView == null) {
            //防止重复创建View
            rootView = inflater?.inflate(getResLayoutId(), container, false)
        } else {
            (rootView?.parent as? ViewGroup)?.removeView(rootView) //防止在切换中重复添加
        }
        // initView also runs when the cached view is reused, so overrides must tolerate repeated
        // calls on the same views.
        initView(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareForLazyWork("onViewCreated")
    }

    /**
     * 可见时触发懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            prepareForLazyWork("setUserVisibleHint-->$isVisibleToUser")
        }
    }

    private fun prepareForLazyWork(tag: String) {
        // view is non-null only between onCreateView and onDestroyView, so a visibility hint that
        // arrives earlier is dropped here and onViewCreated triggers the work instead.
        if (isAdded && view != null) {
            //view已加载
            doLazyWork(tag)
        }
    }

    /**
     * 视图已加载且可见时调用
     */
    abstract fun doLazyWork(tag: String)

    protected abstract fun getResLayoutId(): Int

    protected open fun initView(rootView: View?) {

    }

    fun isActFinishing(): Boolean {
        return activity == null || requireActivity().isFinishing
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    open fun onMessageEvent(event: MessageEvent) {

    }

    /**
     * 任务点请求失败，显示提示信息
     */
    fun requestFailed(content: Array<String>) {

        if (isActFinishing() || content.isEmpty()) {
            return
        }

        TipDialog.show(activity as Activity, content, object : TipDialog.MessageCallback {
            override fun showMessage(message: String) {
                showToast(message)
            }
        })
    }


    fun showToast(content: String) {
        if (isActFinishing() || TextUtils.isEmpty(content)) {
            return
        }
        // runOnUiThread lets showToast be called from any thread; the toast uses the application
        // context rather than the activity.
        activity!!.runOnUiThread {
            ButtonToast.showLongToast(context!!.applicationContext, content)
        }
    }
}
