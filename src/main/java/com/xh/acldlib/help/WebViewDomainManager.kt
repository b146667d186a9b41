/*
 * Keeps two host allow-lists in one shared instance and decides whether a WebView may load a URL.
 * put and putToGlobal store only the parsed host of a URL. shouldOverrideUrlLoading then checks a
 * URL's host against both lists through canUse.
 */
package com.xh.acldlib.help

import android.net.Uri
import android.webkit.WebView
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.wrapper.toast

class WebViewDomainManager private constructor() {

    /**
     * This list starts with one preset host and is checked together with hostList.
     */
    private val globalListLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        mutableListOf("school-portal.example")
    }

    private val hostListLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        mutableListOf<String>()
    }

    private val globalList: MutableList<String> get() = globalListLazy.value

    private val hostList: MutableList<String> get() = hostListLazy.value

    /**
     * A URL whose host can't be parsed is only logged. A host that is already listed is appended
     * again.
     */
    private fun convertHost(url: String?, toList: MutableList<String>) {
        if (url.isNullOrBlank()) {
            return
        }
        val host = getHost(url)
        if (host != null) {
            toList.add(host)
            log("添加到域名列表成功($host)")
        }
    }

    fun put(url: String?) {
        convertHost(url, hostList)
    }

    fun putToGlobal(url: String?) {
        convertHost(url, globalList)
    }

    /**
     * Returns false to let the load go ahead, and true to block it and show a toast, following
     * WebViewClient's convention.
     */
    fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val willUser = canUse(url, globalList, hostList)
        if (willUser) {
            log("地址（${url}） 放行")
            return false
        } else {
            log("地址（${url}） 拦截")
            toast("拦截异常地址")
            return true
        }
    }

    companion object {
        const val TAG = "WebViewDomainManager"

        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WebViewDomainManager()
        }

        private val instance: WebViewDomainManager get() = instanceLazy.value

        @JvmStatic
        fun get(): WebViewDomainManager = instance

        fun log(msg: String) {
            UserEventUtil.printEventLog(TAG, msg)
        }

        /**
         * The lists are scanned in the given order, and the first match returns true. A blank URL,
         * a missing host or empty lists give false.
         */
        fun canUse(url: String?, vararg hostList: List<String>): Boolean {
            log("验证的地址（${url}）")
            if (url.isNullOrBlank()) {
                return false
            }
            val host = getHost(url)
            log("获取的域名为（${host}）")
            if (host.isNullOrBlank()) {
                return false
            }

            for (list in hostList) {
                if (list.any { matchesHost(host, it) }) {
                    return true
                }
            }
            return false
        }

        /**
         * The leading dot stops partial-name matches: host a.foo.com passes for foo.com, but
         * badfoo.com does not. Case is ignored.
         */
        private fun matchesHost(host: String, allowed: String): Boolean {
            if (allowed.isBlank()) {
                return false
            }
            return host.equals(allowed, ignoreCase = true) ||
                host.endsWith(".$allowed", ignoreCase = true)
        }

        fun getHost(url: String): String? {
            log("解析网址的域名->${url}")
            // A parse exception and a Uri without an authority, such as "page.html", both end as a
            // null return.
            val result = kotlin.runCatching {
                Uri.parse(url).host
            }
            result.exceptionOrNull()?.apply {
                log("解析网址的域名->${url}   失败（${result.exceptionOrNull()?.message}）")
            }
            result.onSuccess {
                log("解析网址的域名->${url}   成功（${it}）")
            }
            return result.getOrNull()
        }
    }


}
