/*
 * Shows the web page named by the PATH extra in a WebView, with a progress bar, an error panel
 * that retries on tap, and a JavaScript bridge that lets the page return a string to the caller.
 * initView sets up the WebView (settings, clients, bridge) and then calls load, which writes the
 * user's token as a cookie before requesting the URL. The WebView clients update currentPageUrl,
 * the progress bar and the error panel as pages load. The page finishes the activity through
 * back() or sendFile(), and it can read the bearer token through getToken() only while the current
 * page matches PATH's origin.
 */
package com.xh.acldlib.image

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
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
import com.xh.acldlib.R
import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.baseview.LibBaseActivity
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.user.UserFactory
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible

class ResourceCenterActivity : LibBaseActivity<LibBaseViewModel>(){

    /**
     * PATH is the intent extra holding the URL to open, which getToken also uses as the allowed
     * origin. ATTACHMENTS is the result extra that the bridge callback fills.
     */
    companion object {
        const val PATH = "PATH"
        const val ATTACHMENTS = "ATTACHMENTS"
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_ai_listener
    }

    override fun getStatusBarTintResource(): Int {
        return R.color.transparent
    }

    /**
     * Each view is looked up on first use. Because the types are nullable, every use goes through
     * ?., so an id missing from the layout turns that step into a no-op.
     */
    private val webView: WebView? by lazy { findViewById(R.id.web_view) }
    private val loadingView: ProgressBar? by lazy { findViewById(R.id.loading) }
    private val errorView: View? by lazy { findViewById(R.id.v_error) }
    private val errorInfoView: TextView? by lazy { findViewById(R.id.tv_error_info) }

    @Volatile
    private var currentPageUrl: String? = null

    /**
     * Each of these reads the stored user once, on first access; a missing user or a thrown
     * exception gives "" or 0.
     */
    private val token: String by lazy {
        kotlin.runCatching {
            CPVDUserData.getUser(this)?.accessToken ?: ""
        }.getOrDefault("")
    }
    private val environment: Int by lazy {
        kotlin.runCatching {
            CPVDUserData.getUser(this)?.environment ?:0
        }.getOrDefault(0)
    }
    private val schoolId:Int by lazy {
        kotlin.runCatching {
            CPVDUserData.getUser(this)?.schoolId ?:0
        }.getOrDefault(0)
    }
    private val userId:Long by lazy {
        kotlin.runCatching {
            CPVDUserData.getUser(this)?.userId ?:0L
        }.getOrDefault(0L)
    }

    /**
     * initWebView has to run before load so the clients and the bridge are attached before the
     * first request. The error text doubles as the retry button.
     */
    override fun initView() {
        super.initView()
        initWebView()
        load()
        errorInfoView?.shakeClickNoMsg {
            reLoad()
        }
    }

    /**
     * The whole setup is wrapped in runCatching, so a failure part-way is swallowed and the page
     * still loads with whatever was configured up to that point.
     */
    private fun initWebView() {
        kotlin.runCatching {
            webView?.let { webView ->
                webView.settings?.let {
                    initSetting(it)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                }
                webView.webViewClient = MyWebViewClient()
                webView.webChromeClient = MyWebChromeClient()
                // This call comes after the KITKAT branch, so the layer type that remains is
                // hardware on every API level.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE,null)
                //禁止WebView长按之后默认
                webView.setOnLongClickListener { return@setOnLongClickListener true }
                val wji = WebJsInterface()
                // Both bridge methods end here: back() passes "" and sendFile passes the page's
                // string (null becomes ""). The caller therefore always gets RESULT_OK with an
                // ATTACHMENTS extra, and an empty value marks the plain back case.
                wji.block = {
                    val intent = Intent()
                    intent.putExtra(ATTACHMENTS, it)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                // The same object is registered under two names, so page script can call it as
                // either window.zalnerex or window.webView.
                webView.addJavascriptInterface(wji, "zalnerex")
                webView.addJavascriptInterface(wji, "webView")
            }
        }

    }

    private fun initSetting(settings: WebSettings) {
        // A textZoom of 100 keeps page text at its own size whatever the system font scale is.
        settings.textZoom = 100
        // Before KitKat, images start off disabled, and onPageFinished turns them on once the page
        // is done.
        settings.loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        //设置字符集编码
        settings.defaultTextEncodingName = "UTF-8"
        //设置js可以直接打开新窗口，如window.open()
        settings.javaScriptCanOpenWindowsAutomatically = true
    }

    inner class WebJsInterface {

        /**
         * initWebView sets this before registering the interface; while it is null, back and
         * sendFile do nothing.
         */
        var block: ((String) -> Unit)? = null

        @JavascriptInterface
        fun back() {
            block?.invoke("")
        }

        @JavascriptInterface
        fun sendFile(attachments: String?) {
            block?.invoke(attachments ?: "")
        }

        @JavascriptInterface
        fun getToken(): String {
            // The token goes only to a page of the origin this screen was opened on (PATH); any
            // other page, or no page yet, gets an empty string.
            if (!FileUtils.isSameOrigin(currentPageUrl, intent.getStringExtra(PATH))) {
                return ""
            }
            // This token comes from UserFactory's user service, not from CPVDUserData, which
            // supplies the cookie value in initCookie.
            return "Bearer " + UserFactory.getInstance().userService.token
        }

    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // The URL is recorded before the super call, so a getToken call from the newly
            // starting page is checked against that page.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
            // The error panel is hidden on every new load, including a retry's reload; if the load
            // fails again, showError shows the panel again.
            errorView?.gone()
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Below Android O the URL is loaded here and true is returned; from O on, returning
            // false lets the WebView load it itself. Either way, navigation stays inside this
            // WebView.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                view.loadUrl(url)
                return true
            }
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            //确保显示图片
            if (!view.settings.loadsImagesAutomatically) {
                view.settings.loadsImagesAutomatically = true
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            LogUtils.e("AIListenerActivity", "onReceivedError(227), " +
                    "url = ${request.url}, errorCode = ${error.errorCode}, description = ${error.description}")
            // Failures of subresources are only logged; only a main-frame failure brings up the
            // error panel.
            if (request.isForMainFrame) {
                showError(error.errorCode, error.description?.toString() ?: "")
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            // HTTP error statuses are logged but never shown to the user; a null response logs
            // code 0 and an empty description.
            val code = errorResponse?.statusCode ?:0
            val description = errorResponse?.reasonPhrase ?:""
            LogUtils.e("AIListenerActivity", "onReceivedHttpError, " +
                    "url = ${request?.url}, errorCode = $code, description = $description")
            super.onReceivedHttpError(view, request, errorResponse)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            kotlin.runCatching {
                // Invalid certificates are rejected instead of trusted
                handler.cancel()
            }
            // primaryError is one of SslError's SSL_* constants, and the panel shows it next to
            // the error's toString text.
            val code = error.primaryError
            val description = error.toString()
            showError(code, description)
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The crash-report JavaScript monitor is registered again on every progress event, not
            // once per page.
            CrashReport.setJavascriptMonitor(view,true)
            super.onProgressChanged(view, newProgress)
            updateLoading(newProgress < 100, newProgress)
        }

    }

    private fun updateLoading(loading: Boolean, newProgress: Int) {
        // Only newProgress decides the outcome: 100 hides the bar, while 35 makes the bar visible
        // if it was gone and sets it to 35.
        if (newProgress >= 100) {
            loadingView?.gone()
        } else {
            if (View.GONE == loadingView?.visibility) {
                loadingView?.visible()
            }
            loadingView?.progress = newProgress
        }
    }

    private fun showError(code: Int, msg: String) {
        errorView?.visible()
        // The message ends with a tap-to-retry prompt because this same view triggers reLoad.
        errorInfoView?.text = "code：$code\nmsg：$msg，点我重试"
    }

    private fun load() {
        // PATH is mandatory: !! throws if the activity was started without it.
        val path = intent.getStringExtra(PATH)!!
        initCookie(path)
        webView?.loadUrl(path)
    }

    private fun reLoad() {
        // reload repeats the current page without calling initCookie again, so the cookie written
        // in load is reused.
        webView?.reload()
    }

    /**
     * Every existing cookie is removed first, then only token=Bearer plus the token is set for
     * this URL and flushed before load calls loadUrl. If anything here throws, runCatching
     * swallows it and the page loads without the cookie.
     */
    private fun initCookie(url: String) {
        kotlin.runCatching {
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()
            cookieManager.setCookie(url, "token=Bearer $token")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.getInstance().sync()
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
