/*
 * Wires a WebView to the app: the init block sets its settings, installs the clients and a
 * JavaScript bridge, and routes each URL the client hands over to handleWebUrl. URLs with the
 * custom scheme, or ones FileUtils.isUrl rejects, go to parse, which handles refresh, goBack or
 * JSON commands; handleJSONObject turns the JSON into execution calls such as goPage. Loadable
 * URLs are kept in historyUrl, where a NOT_NETWORK_URL entry stands for noHistory pages, and
 * goBack and refresh read that list before the WebView's own history. loadUrl records appUrl and
 * sets token and userId cookies, and goPage and the bridge's token check compare appUrl with
 * currentPageUrl.
 */
package com.xh.acldlib.utils

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.help.WebViewDomainManager
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import java.net.URLDecoder
import java.io.UnsupportedEncodingException

/**
 * Msg:H5交互Controller
 */

private const val CUSTOM_PROTOCOL = "androidxh://"
// noHistory页面在历史记录中的占位标识
private const val NOT_NETWORK_URL = ""

class WebController(
    private val mActivity: Activity?,
    private val mWebView: WebView?,
    private val pbProgressBar: ProgressBar? = null,
    private val mCallback: WebCallback?,
    webJsInterface: WebJsInterface? = null,
    private val useWebViewDomain: Boolean = false
) {
    /**
     * 保存已经访问URL
     */
    private val historyUrl: MutableList<String> = ArrayList()

    /**
     * The url the app opened through loadUrl, and the page now loading (written in onPageStarted,
     * read on the JavaScript bridge thread).
     */
    @Volatile
    private var appUrl: String? = null
    @Volatile
    private var currentPageUrl: String? = null

    /**
     * 用户信息
     */
    private val mUserData: CPVDUser? by lazy {
        // Read once on first use and then cached; it stays null when no activity was given.
        mActivity?.let { CPVDUserData.getUser(it) }
    }

    /**
     * 用户Token
     */
    private val strToken by lazy {
        // Falls back to an empty string when there is no user or token, and initCookie still sets
        // the cookie with it.
        mUserData?.accessToken ?: ""
    }

    /**
     * 用户ID
     */
    private val strUserId by lazy {
        mUserData?.userId?.toString() ?: ""
    }

    /**
     * Used by handleJSONObject, goPage and getBundle only to parse command JSON into string maps.
     */
    private val gson: Gson =
        GsonBuilder().serializeNulls().setPrettyPrinting().disableHtmlEscaping()
            .create()

    init {
        mWebView?.settings?.run {
            // 固定文字缩放比例
            textZoom = 100
            // 是否在webview内加载图片
            loadsImagesAutomatically = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
            // 启用兼容混合模式，（Https页面中仅允许加载Http图片等被动内容，不加载Http脚本）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // 设置 缓存模式
            cacheMode = WebSettings.LOAD_DEFAULT
            // 开启 DOM storage API 功能
            domStorageEnabled = true
            // 开启 javascript功能
            javaScriptEnabled = true
            defaultTextEncodingName = "UTF-8"
            // 允许js打开新窗口
            javaScriptCanOpenWindowsAutomatically = true
        }
        // The first lambda keeps currentPageUrl up to date, and the second sends each URL the
        // client passes on to handleWebUrl.
        mWebView?.webViewClient =
            MyWebViewClient(mCallback, { currentPageUrl = it }) { view, url -> handleWebUrl(url, view) }
        mWebView?.webChromeClient = MyWebChromeClient(pbProgressBar)
        //webView长按
        mWebView?.setOnLongClickListener { true }

        // A bridge passed in by the caller is reused, but its finish action and token check are
        // always replaced here.
        val jsInterface = webJsInterface ?: WebJsInterface()
        jsInterface.setFinishAction {
            mCallback?.onFinish()
        }
        // getToken gives a token only while FileUtils.isSameOrigin accepts the current page
        // against appUrl, so a page reached from elsewhere gets an empty string.
        jsInterface.setTokenCheck { FileUtils.isSameOrigin(currentPageUrl, appUrl) }
        // The same object is exposed under two JavaScript names, so a page can call it through
        // either one.
        mWebView?.addJavascriptInterface(jsInterface, "zalnerex")
        mWebView?.addJavascriptInterface(jsInterface, "webView")

    }

    private fun handleWebUrl(url: String, view: WebView) {
        LogUtils.d(url)
        if (url.startsWith(CUSTOM_PROTOCOL)) {
            // 执行自定义协议
            val newUrl = url.replace(CUSTOM_PROTOCOL, "")
            parse(newUrl)
        } else if (FileUtils.isUrl(url)) {
            // 非自定义协议，直接加载
            if (useWebViewDomain && WebViewDomainManager.get()
                    .shouldOverrideUrlLoading(view, url)
            ) return
            val map = parseParams(url)
            // noHistory=true adds at most one NOT_NETWORK_URL marker in a row; for example [a]
            // followed by two noHistory loads gives [a, marker].
            if (map != null && map.containsKey("noHistory") && "true" == map["noHistory"]) {
                if (historyUrl.size > 0) {
                    if (NOT_NETWORK_URL != historyUrl[historyUrl.size - 1]) {
                        historyUrl.add(NOT_NETWORK_URL)
                    }
                } else {
                    historyUrl.add(NOT_NETWORK_URL)
                }
            } else {
                // A normal URL first drops a trailing marker, so [a, marker] plus b becomes [a, b]
                // and goBack skips the noHistory page.
                if (historyUrl.size > 0) {
                    if (NOT_NETWORK_URL == historyUrl[historyUrl.size - 1]) {
                        historyUrl.removeAt(historyUrl.size - 1)
                    }
                }
                historyUrl.add(url)
            }
            view.loadUrl(url)
        } else {
            // 非自定义协议，且url无效
            parse(url)
        }
    }

    fun loadUrl(url: String?) {
        url?.run {
            if (useWebViewDomain) WebViewDomainManager.get()
                .put(url)   //用于域名替换匹配,具体查看 shouldOverrideUrlLoading() 方法
            // The loading callback fires for any non-null url, before the isUrl check.
            mCallback?.loading(true)
            if (FileUtils.isUrl(url)) {
                LogUtils.d("webView load url = $url")
                // appUrl changes only for URLs that pass isUrl, and it is the reference origin for
                // goPage and getToken.
                appUrl = url
                initCookie(url)
                mWebView?.loadUrl(url)
            }
        }
    }

    /**
     * 手动为WebView设置cookie
     */
    private fun initCookie(url: String) {
        if (mActivity == null) return
        try {
            CookieSyncManager.createInstance(mActivity)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // All stored cookies are cleared first, so after each loadUrl only the token and
            // userId cookies for this url remain.
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()
            cookieManager.setCookie(url, "token=" + strToken)
            cookieManager.setCookie(url, "userId=" + strUserId)// 为url设置cookie
            // Lollipop and later persist with flush, and older versions use CookieSyncManager,
            // which is why createInstance runs first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.getInstance().sync()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun parseParams(url: String?): Map<String, String>? {
        if (url.isNullOrBlank()) return null
        // urlLen is the index just after '?', or 0 when there is none; "a?x=1" gives 2 and the
        // query "x=1", while "a?" gives 2, equal to the length, and returns null.
        val urlLen = url.indexOf("?") + 1
        if (urlLen > 0 && urlLen < url.length) {
            val newParams = url.substring(urlLen)
            return convertParams(newParams)
        }
        return null
    }

    private fun convertParams(params: String?): Map<String, String>? {
        if (params == null || params.isBlank()) return null
        val tempParams = params.split("&".toRegex()).toTypedArray()
        val result = HashMap<String, String>()
        var temp: Array<String>
        for (param in tempParams) {
            // Only pairs that split into exactly two parts are kept: "k=v" and "k=" stay, while
            // "k" and "a=b=c" are skipped. Values are not URL-decoded, and a later duplicate key
            // overwrites an earlier one.
            temp = param.split("=".toRegex()).toTypedArray()
            if (temp.size != 2) continue
            result[temp[0]] = temp[1]
        }
        return result
    }

    private fun parse(rawUrl: String) {
        var url = rawUrl
        try {
            // Decoding comes before matching, so percent-encoded JSON arrives here wrapped in
            // braces; if UTF-8 decoding throws, the raw text is used.
            url = URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // Matching is a case-insensitive prefix test. refresh reloads when the last entry is the
        // marker, loads the last recorded URL otherwise, and does nothing when the history is
        // empty.
        if (url.startsWith("refresh", true)) { // 刷新url
            if (historyUrl.size > 0) {
                val lastUrl = historyUrl[historyUrl.size - 1]
                if (NOT_NETWORK_URL == lastUrl) mWebView?.reload() else mWebView?.loadUrl(lastUrl)
            }
        } else if (url.startsWith("goBack", true)) { // 返回
            mCallback?.onFinish()
        } else if (url.startsWith("{") && url.endsWith("}")) {
            handleJSONObject(url)
        }
    }

    /**
     * 处理JSON：{"execution":"goPage", "goPage": "{\"className\":\"com.zalnerex.drop.ui.activity.Student_MainActivity\",\"params\":\"{\\\"paraName1\\\": \\\"paraValue1\\\"}\"}"}
     */
    private fun handleJSONObject(url: String?) {
        try {
            val data = gson.fromJson<Map<String, String>>(
                url,
                object :
                    TypeToken<Map<String, String>>() {

                }.type
            )
            // execution may list several comma-separated names, and each one runs with the value
            // stored under its own key. For example, {"execution":"goPage","goPage":"{...}"} calls
            // goPage with the inner JSON string. Any exception here, including from goPage, is
            // logged and dropped.
            val execution = data?.get("execution")?.split(",")
            execution?.forEach {
                execution(it, data[it])
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    private fun execution(method: String?, body: String?) {
        // Names other than goPage and closePage are ignored.
        if (method.isNullOrBlank()) return

        if (method == "goPage") {
            goPage(body)
        } else if (method == "closePage") {
            mCallback?.onFinish()
        }
    }

    private fun goPage(body: String?) {
        val parmap: Map<String, String>? =
            gson.fromJson(body, object : TypeToken<Map<String, String>>() {}.type)
        val className = parmap?.get("className")
        // Only a page of the app's own origin may open a page.
        if (className.isNullOrBlank() || !FileUtils.isSameOrigin(currentPageUrl, appUrl)) return
        mActivity?.run {
            val cls = Class.forName(className)
            val intent = Intent(this, cls)
            val params = parmap?.get("params")
            // params is itself a JSON string of string pairs, and each pair becomes a String
            // extra.
            val bundle = getBundle(params)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            LogUtils.d("goPage(className = $className  params = $params)")
            startActivity(intent)
        }
    }

    private fun getBundle(params: String?): Bundle? {
        var bundle: Bundle? = null
        val parParams: Map<String, String>? =
            gson.fromJson(params, object : TypeToken<Map<String, String>>() {}.type)
        parParams?.run {
            for ((key, value) in this) {
                // The Bundle is created on the first entry, so a null or empty map returns null
                // and no extras are added.
                if (bundle == null) {
                    bundle = Bundle()
                }
                bundle?.putString(key, value)
            }
        }
        return bundle
    }

    /**
     * 返回上一页，无可返回页面时关闭
     */
    fun goBack() {
        // historyUrl comes before the WebView's own history: with [a, b], b is dropped and a is
        // loaded, and clearHistory keeps the WebView's back stack empty meanwhile. With one entry
        // or fewer, the WebView's history is tried, and the callback finishes last.
        val hisSize = historyUrl.size
        if (hisSize > 1) {
            mWebView?.clearHistory()
            historyUrl.removeAt(historyUrl.size - 1)
            mWebView?.loadUrl(historyUrl[historyUrl.size - 1])
            return
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack()
            return
        }
        mWebView?.clearHistory()
        mCallback?.onFinish()
    }
}
