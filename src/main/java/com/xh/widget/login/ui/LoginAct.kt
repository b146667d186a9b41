/*
 * Hosts the login screen: one cached screen check picks both the tablet or phone layout and the
 * matching view helper, and the activity itself serves as the LoginHelperCallBack given to that
 * helper. Loading text appears on a progress view attached lazily to the window's decor view;
 * hiding dismisses and drops it, so the next show attaches a new one. A successful login goes to
 * CheckLoginHelper's callback before the screen finishes, while back exits the whole app.
 */
package com.xh.widget.login.ui

import android.os.Bundle
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.widget.login.CheckLoginHelper
import com.xh.widget.login.R
import com.xh.widget.login.call.LoginHelperCallBack
import com.xh.widget.login.helper.AppHelper
import com.xh.widget.login.helper.LoginViewHelper
import com.xh.widget.login.helper.LoginViewPhoneHelper
import com.xh.xhcore.common.util.DensityUtil
import com.xh.xhcore.common.util.XHAppUtil
import com.pribelio.component.base.BaseApplication
import com.pribelio.component.base.manager.ViewTaskManager
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper

/**
 * <pre>
 * Description:  LoginAct
 */
class LoginAct : AppCompatActivity(), LoginHelperCallBack {

    /**
     * Computed once on first use, so the layout choice and the helper choice always agree.
     */
    private val isPadLazy by lazy {
        AppMethodBeat.i(95185)
        AppMethodBeat.i(95183)
        val pad = AppHelper.isPad(this)
        AppMethodBeat.o(95183)
        AppMethodBeat.o(95185)
        pad
    }

    private fun isPad(): Boolean {
        AppMethodBeat.i(95517)
        val pad = isPadLazy
        AppMethodBeat.o(95517)
        return pad
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(95519)
        super.onCreate(savedInstanceState)
        // Resets CheckLoginHelper's login state before the screen is built.
        CheckLoginHelper.get().loginState = false
        DensityUtil.setDefault(this)
        // The layout must be set before statusBar runs, since statusBar looks up R.id.v_bar in it.
        setContentView(
            if (isPad())
                R.layout.login_act_login_layout
            else R.layout.login_act_login_layout_phone
        )
        handleView()
        statusBar()
        AppMethodBeat.o(95519)
    }

    private fun statusBar() {
        AppMethodBeat.i(95520)
        ImmersionBar.with(this)
            .transparentStatusBar() // 透明状态栏，不写默认透明色
            .statusBarView(R.id.v_bar)
            .init()
        AppMethodBeat.o(95520)
    }

    private fun handleView() {
        AppMethodBeat.i(95522)
        if (isPad()) {
            LoginViewHelper(this, this)
        } else {
            LoginViewPhoneHelper(this, this)
        }
        AppMethodBeat.o(95522)
    }

    /**
     * Null until the first show and set back to null by hideLoading.
     */
    private var mProgressLoadingViewHelper: ProgressLoadingViewHelper? = null

    /**
     * 获取进度
     */
    fun getProgressLoadingView(): ProgressLoadingViewHelper? {
        AppMethodBeat.i(95525)
        // Without a ViewGroup decor there is nowhere to attach, so callers get null and the safe
        // calls skip the overlay.
        val rootView = (window.decorView as? ViewGroup) ?: run {
            AppMethodBeat.o(95525)
            return null
        }
        if (mProgressLoadingViewHelper == null) {
            mProgressLoadingViewHelper = ProgressLoadingViewHelper.attachToView(rootView)
        }
        AppMethodBeat.o(95525)
        return mProgressLoadingViewHelper
    }

    override fun showLoading(text: String) {
        AppMethodBeat.i(95528)
        // Posted to the UI thread so a helper may call this from any thread.
        runOnUiThread {
            AppMethodBeat.i(95544)
            getProgressLoadingView()?.setProgressText(text)?.show()
            AppMethodBeat.o(95544)
        }
        AppMethodBeat.o(95528)
    }


    override fun hideLoading() {
        AppMethodBeat.i(95530)
        runOnUiThread {
            AppMethodBeat.i(95545)
            // Clearing the field after dismiss lets a later show attach a fresh view; hiding with
            // nothing shown does nothing.
            mProgressLoadingViewHelper?.run {
                dismiss()
                mProgressLoadingViewHelper = null
            }
            AppMethodBeat.o(95545)
        }
        AppMethodBeat.o(95530)
    }

    override fun onDestroy() {
        AppMethodBeat.i(95534)
        super.onDestroy()
        hideLoading()
        AppMethodBeat.o(95534)
    }

    override fun loginSuccess() {
        AppMethodBeat.i(95535)
        // If no callback is set, the screen simply finishes.
        CheckLoginHelper.get().loginCallback?.onLoginSuccess(this)
        finish()
        AppMethodBeat.o(95535)
    }

    override fun onBackPressed() {
        AppMethodBeat.i(95537)
        super.onBackPressed()
        // Back never returns to an earlier screen: after the default handling it exits the
        // application, pops all tracked activities and kills the processes.
        BaseApplication.getApplication().exitApp()
        ViewTaskManager.getInstance().popAllActivity()
        XHAppUtil.killAllProcess()
        AppMethodBeat.o(95537)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
