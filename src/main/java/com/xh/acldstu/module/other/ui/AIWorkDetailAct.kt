/*
 * Shows a homework detail page in a WebView. initView reads the title and student work id from the
 * intent, configures the WebView, then loads a correction page built from the micro-server base
 * address. MyWebViewClient records the current page URL and shows or hides the error panel, and
 * MyWebChromeClient drives the progress bar. WebJsInterface gives page script a bearer token only
 * while the current page matches the server's host, port and scheme. Tapping the error text
 * reloads the page.
 */
package com.xh.acldstu.module.other.ui

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldstu.R
import com.xh.xhcore.common.http.XHMicroServer
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.baseview.LibBaseActivity
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.user.UserFactory
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible

/**
 * Describe : 作业详情
 */
class AIWorkDetailAct : LibBaseActivity<LibBaseViewModel>() {
    /**
     * Intent extra keys; initView reads both and falls back to empty text when either is absent.
     */
    companion object {
        const val TITLE = "title"

        const val STUDENTWORKID = "studentworkid"
    }

    private val webView by lazy {
        findViewById<WebView>(R.id.web_view)
    }

    private val loadingView by lazy {
        findViewById<ProgressBar>(R.id.loading)
    }

    private val errorView by lazy {
        findViewById<View>(R.id.v_error)
    }

    private val errorInfoView by lazy {
        findViewById<TextView>(R.id.tv_error_info)
    }

    /**
     * Written by onPageStarted on the UI thread and read by getToken, which the WebView calls on
     * its own thread; volatile makes the latest write visible there.
     */
    @Volatile
    private var currentPageUrl: String? = null

    private val tvTitle by lazy { findViewById<TextView>(com.pribelio.http.R.id.tvTitle) }
    private val ivBack by lazy { findViewById<ImageView>(com.xh.widget.login.R.id.ivBack) }

    override fun isDark() = false


    override fun getLayoutResId(): Int {
        return R.layout.act_ai_work_detail
    }

    override fun getStatusBarTintResource(): Int {
        return R.mipmap.nav_question_bank
    }

    override fun initView() {
        super.initView()
        val title = intent.getStringExtra(TITLE)
        tvTitle?.text = title ?: ""
        ivBack?.shakeClickNoMsg{
            finish()
        }

        // The WebView is configured before load so the clients and script interfaces are in place
        // for the first page.
        initWebView()
        val studentWorkId = intent.getStringExtra(STUDENTWORKID)
        // A missing id still loads the page, with an empty id query value.
        load(studentWorkId ?: "")

        errorInfoView?.shakeClickNoMsg {
            reLoad()
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    /**
     * 配置webView属性
     */
    private fun initWebView() {
        // Any exception during setup is swallowed, leaving the WebView with whatever was set
        // before it.
        runCatching {
            webView?.let {
                it.settings?.let { initSetting(it) }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
                it.webViewClient = MyWebViewClient()
                it.webChromeClient = MyWebChromeClient()
                it.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                it.setOnLongClickListener { true }

                // One interface object is exposed under two script names, so page script can reach
                // getToken through either.
                val wji = WebJsInterface()
                it.addJavascriptInterface(wji, "zalnerex")
                it.addJavascriptInterface(wji, "webView")
            }
        }
    }

    private fun initSetting(settings: WebSettings) {
        // Text renders at 130 percent of its normal size.
        settings.textZoom = 130
        // Below KitKat images stay off until onPageFinished turns them on, deferring image loading
        // until the page finishes.
        settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources instead of blocking all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        //支持 JavaScript
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptCanOpenWindowsAutomatically = true
    }

    /**
     * Example: progress 40 makes a hidden bar visible and sets it to 40, and 100 or more hides it.
     */
    private fun updateLoading(newProgress: Int) {
        if (newProgress >= 100) {
            loadingView?.gone()
        } else {
            if (View.GONE == loadingView?.visibility) {
                loadingView?.visible()
            }
            loadingView?.progress = newProgress
        }
    }

    /**
     * The panel stays up until the next onPageStarted hides it, and tapping the info text calls
     * reLoad.
     */
    private fun showError(code: Int, msg: String) {
        errorView?.visible()
        errorInfoView?.text = "code：$code\nmsg：$msg，点我重试"
    }

    private fun load(studentWorkId: String) {
        // The route is appended to the base address returned for the server key, so an id of 5
        // gives a URL ending in /#/correct?id=5.
        val url = "${XHMicroServer.getInstance().getActualIp("SA011003")}/#/correct?id=$studentWorkId"
        webView?.loadUrl(url)
    }
    private fun reLoad() {
        webView?.reload()
    }

    /**
     * True only when the host matches the server base case-insensitively, the ports are equal and,
     * if the base has a scheme, the schemes match. Uri.getPort gives -1 when no port is written,
     * so a base with port 8080 and a page without a port do not match.
     */
    private fun isServerPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val page = Uri.parse(url)
        val server = Uri.parse(XHMicroServer.getInstance().getActualIp("SA011003"))
        val host = server.host ?: return false
        return host.equals(page.host, ignoreCase = true) &&
                server.port == page.port &&
                (server.scheme == null || server.scheme.equals(page.scheme, ignoreCase = true))
    }

    inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Recorded so getToken can check which page is asking.
            currentPageUrl = url
            errorView?.gone()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Finishes the deferred image loading set up in initSetting for pre-KitKat devices.
            if (!view.settings.loadsImagesAutomatically) {
                view.settings.loadsImagesAutomatically = true
            }
        }



        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            LogUtils.e( "AIWorkDetailAct",
                "onReceivedError(170), url = ${request.url}, errorCode = " +
                        "${error.errorCode}, description = ${error.description}")
            // Subresource failures are only logged; only a main-frame failure brings up the error
            // panel.
            if (request.isForMainFrame) {
                showError(error.errorCode, error.description?.toString() ?: "")
            }
        }

        /**
         * HTTP status errors are logged but never shown, because showError is not called here.
         */
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            val code = errorResponse?.statusCode ?: 0
            val msg = errorResponse?.reasonPhrase ?: ""
            LogUtils.e( "AIWorkDetailAct", "onReceivedHttpError, url = " +
                    "${request?.url}, errorCode = $code, description = $msg")
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var isIntercept = false
            // Before Android O the view loads each link itself and reports it handled; from O on,
            // returning false lets the WebView navigate by itself, so links stay in this WebView
            // either way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url)
                isIntercept = true
            }
            return isIntercept
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling the handler stops the load, and the SSL error's primary code and text are
            // then shown.
            runCatching {
                handler.cancel()
            }
            showError(error.primaryError, error.toString())
        }

    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(webView: WebView, newProgress: Int) {
            // Turns on the crash reporter's JavaScript monitor at each progress update, before the
            // bar is updated.
            CrashReport.setJavascriptMonitor(webView, true)
            super.onProgressChanged(webView, newProgress)
            updateLoading(newProgress)
        }

    }

    inner class WebJsInterface {

        @JavascriptInterface
        fun getToken(): String {
            // A page not on the configured server gets an empty string instead of the token, and
            // so does a null or empty current URL.
            if (!isServerPage(currentPageUrl)) {
                return ""
            }
            return "Bearer ${UserFactory.getInstance().getUserService().getToken()}"
        }

    }

}
