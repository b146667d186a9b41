/*
 * Shows a WebView's load progress in an optional ProgressBar and turns on Bugly JavaScript
 * monitoring each time progress is reported.
 */
package com.xh.acldlib.utils

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

import com.tencent.bugly.crashreport.CrashReport
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.visible

internal class MyWebChromeClient(
    private val pbProgressBar: ProgressBar? = null
) : WebChromeClient() {
    /**
     * 更新加载进度
     *
     * @param newProgress 进度
     */
    private fun updateLoading(newProgress: Int) {
        // At 100 or above the bar is hidden. Below that it is shown if needed and given the value,
        // so a bar hidden after one page finishes appears again when the next page starts.
        if (newProgress >= 100) {
            pbProgressBar?.gone()
        } else {
            if (pbProgressBar != null) {
                if (pbProgressBar.visibility != View.VISIBLE) {
                    pbProgressBar.visible()
                }
                pbProgressBar.progress = newProgress
            }
        }
    }

    override fun onProgressChanged(webView: WebView, newProgress: Int) {
        // 腾讯bugly 监控Js的错误log
        CrashReport.setJavascriptMonitor(webView, true)
        super.onProgressChanged(webView, newProgress)
        updateLoading(newProgress)
    }
}
