/*
 * Shows a homework report web page, served from a micro-server address, inside a WebView with a
 * progress bar and a tap-to-retry error panel. initView configures the WebView (settings, clients,
 * JavaScript bridge) and then loads the report URL. The WebViewClient stores each started page URL
 * in currentPageUrl. The bridge's getToken reads that URL and returns the bearer token only when
 * the page matches the server base address in scheme, host and port. Main-frame load errors and
 * SSL errors open the error panel, and chrome progress callbacks drive the loading bar.
 */
package com.xh.acldstu.module.work.ui.impl

import android.annotation.SuppressLint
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
import android.widget.ProgressBar
import android.widget.TextView

import com.tencent.bugly.crashreport.CrashReport
import com.xh.acldstu.R
import com.xh.xhcore.common.http.XHMicroServer
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.baseview.LibBaseActivity
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.user.UserFactory
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible

class FeedBackReportsAct : LibBaseActivity<LibBaseViewModel>() {

    /**
     * Views are looked up lazily and typed nullable, so every use goes through ?. and a missing id
     * just skips that step.
     */
    private val webView by lazy { findViewById<WebView?>(R.id.web_view) }

    private val loadingView by lazy { findViewById<ProgressBar?>(R.id.loading) }

    private val errorView by lazy { findViewById<View?>(R.id.v_error) }

    private val errorInfoView by lazy { findViewById<TextView?>(R.id.tv_error_info) }

    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread, while
     * onPageStarted writes this field on the UI thread.
     */
    @Volatile
    private var currentPageUrl: String? = null

    override fun getLayoutResId(): Int = R.layout.act_feedback_reports

    override fun getStatusBarTintResource(): Int = R.color.color_2fb389

    override fun isDark(): Boolean = false

    override fun initView() {
        super.initView()
        initWebView()
        // initWebView must run first so the clients and the bridge are installed before the first
        // request.
        load()
        // Tapping the error text reloads the current page rather than the original report URL.
        errorInfoView?.shakeClickNoMsg { reLoad() }
    }

    /**
     * 初始化webView
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        // Any throwable during setup is swallowed, leaving the WebView with whatever was applied
        // before it.
        try {
            webView?.apply {
                settings?.let {
                    initSetting(it)
                }
                if (Build.VERSION.SDK_INT >= 19) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
                this.webViewClient = MyWebViewClient()
                this.webChromeClient = MyWebChromeClient()
                this.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                // Consuming long presses suppresses the default context menu and text selection.
                this.setOnLongClickListener { true }
                val wji = WebJsInterface()
                // One bridge object is exposed under two names, so both share the same URL check
                // in getToken.
                this.addJavascriptInterface(wji, "zalnerex")
                this.addJavascriptInterface(wji, "webView")
            }
        } catch (_: Throwable) {
        }
    }

    private fun initSetting(settings: WebSettings) {
        // Below API 19 images stay off until onPageFinished switches them on.
        if (Build.VERSION.SDK_INT > 18) {
            settings.loadsImagesAutomatically = true
        } else {
            settings.loadsImagesAutomatically = false
        }
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "UTF-8"
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Page text is scaled to 130 percent.
        settings.textZoom = 130
    }

    inner class WebJsInterface {
        @JavascriptInterface
        fun getToken(): String {
            // An empty string is returned when no page has started yet or the page moved to
            // another origin.
            if (!isServerPage(currentPageUrl)) {
                return ""
            }
            return "Bearer ${UserFactory.getInstance().getUserService().getToken()}"
        }
    }

    private fun isServerPage(url: String?): Boolean {
        if (url == null) return false
        val base = Uri.parse("${XHMicroServer.getInstance().getActualIp("SA011003")}")
        val page = Uri.parse(url)
        return base.host != null &&
            page.scheme.equals(base.scheme, ignoreCase = true) &&
            page.host.equals(base.host, ignoreCase = true) &&
            page.port == base.port
    }

    private fun updateLoading(newProgress: Int) {
        // A value of 100 or more hides the bar; anything lower shows it again and sets its
        // progress.
        if (newProgress >= 100) {
            loadingView?.gone()
        } else {
            if (loadingView?.visibility == View.GONE) {
                loadingView?.visible()
            }
            loadingView?.progress = newProgress
        }
    }

    /**
     * web错误页面
     */
    private fun showError(code: Int, msg: String?) {
        errorView?.visible()
        errorInfoView?.text = "code：$code\nmsg：$msg，点我重试"
    }

    private fun load() {
        // The report is a hash route appended to the resolved server address.
        val url = "${XHMicroServer.getInstance().getActualIp("SA011003")}/#/homework/report"
        webView?.loadUrl(url)
    }

    private fun reLoad() {
        webView?.reload()
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Recorded before super so that bridge calls from the new page are checked against its
            // own URL.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
            // Every new load, including a retry, hides the error panel.
            errorView?.gone()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var result = false
            // Below API 26 the URL is loaded into this same WebView and handled here. From API 26
            // on, false lets the WebView load it itself.
            if (Build.VERSION.SDK_INT < 26) {
                view.loadUrl(url)
                result = true
            }
            return result
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (!view.settings.loadsImagesAutomatically) {
                view.settings.loadsImagesAutomatically = true
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            LogUtils.e("AIListenerActivity", "onReceivedError(227), url = ${request.url}, errorCode = ${error.errorCode}, description = ${error.description}")
            // Only main-frame failures open the panel; failed sub-resources are only logged.
            if (request.isForMainFrame) {
                showError(error.errorCode, error.description?.toString() ?: "")
            }
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            // A missing response is logged as code 0 with an empty phrase; HTTP errors never open
            // the panel.
            val errorCode: Int = errorResponse?.statusCode ?: 0
            val reasonPhrase: String = errorResponse?.reasonPhrase ?: ""
            LogUtils.e("AIListenerActivity", "onReceivedHttpError, url = ${request?.url}, errorCode = $errorCode, description = $reasonPhrase")
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            try {
                // The load is cancelled on any certificate error, and the panel then shows the
                // primary error code.
                handler.cancel()
            } catch (_: Throwable) {
            }
            showError(error.primaryError, error.toString())
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Bugly's JavaScript monitor is switched on at every progress callback.
            CrashReport.setJavascriptMonitor(view, true)
            super.onProgressChanged(view, newProgress)
            updateLoading(newProgress)
        }
    }
}
