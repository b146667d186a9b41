/*
 * Routes a WebView's navigation events. A page start goes to pageStarted before the default
 * handling, and every link navigation goes to action instead of loading in the view. When a page
 * finishes, the callback's loading state is cleared and automatic image loading is turned back on.
 * An SSL error cancels the load.
 */
package com.xh.acldlib.utils

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

internal class MyWebViewClient(
    private val callback: WebCallback?,
    private val pageStarted: (url: String?) -> Unit,
    private val action: (view: WebView, url: String) -> Unit
) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Reported first so the bridge checks the origin of the page now loading.
        pageStarted(url)
        super.onPageStarted(view, url, favicon)
    }

    // 拦截页面跳转，交给 action 处理
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        action(view, url)
        // Returning true tells the WebView not to load the URL itself, leaving action to decide
        // what happens.
        return true
    }

    override fun onPageFinished(
        view: WebView,
        url: String
    ) {
        super.onPageFinished(view, url)
        callback?.loading(false)
        // 让图片自动加载
        if (!view.settings.loadsImagesAutomatically) {
            view.settings.loadsImagesAutomatically = true
        }
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        view.loadUrl("")
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError
    ) {
        // Cancelling the handler stops the load when the certificate check fails.
        kotlin.runCatching {
            handler.cancel()
        }

    }
}
