/*
 * Groups server roots for the development, test, release and pre-release environments, along with
 * microservice ids and app ids, and resolves microservice addresses at runtime. use asks
 * XHMicroServer for the address registered under a key. If none is found, it shows a toast.
 * Otherwise it passes the address, with an optional suffix, to the callback inside the same call.
 * useResourceCenter is use with the resource center key fixed.
 */
package com.pribelio.component.base.consts

import com.xh.xhcore.common.http.XHMicroServer
import com.pribelio.component.base.wrapper.toast
import kotlin.jvm.JvmStatic

/**
 * Title:     MicroServerConst
 * Description: 微服务相关常量配置
 *
 */
object MicroServerConst {
    /**
     * 开发环境服务器根路径
     */
    const val DEVELOP_URL_ROOT = "http://api.intranet.example"
    /**
     * Each environment defines a main root, a QUESTION root and a WRONG root. In development the
     * last two are bare host and port addresses.
     */
    const val DEVELOP_QUESTION_URL_ROOT = "http://192.168.5.59:7087"
    const val DEVELOP_URL_ROOT_WRONG = "http://192.168.5.59:7091"
    /**
     * 测试环境服务器根路径
     */
    const val TEST_URL_ROOT = "http://api.staging.example"
    const val TEST_QUESTION_URL_ROOT = "http://question.intranet.example"
    const val TEST_URL_ROOT_WRONG = "http://wrong.intranet.example"

    /**
     * 正式环境服务器根路径
     */
    const val RELEASE_URL_ROOT = "http://api.release.example/cloudwk"
    const val RELEASE_QUESTION_URL_ROOT = "http://question.release.example"
    const val RELEASE_URL_ROOT_WRONG = "http://wrong.release.example"
    /**
     * 预发行环境服务器根路径
     */
    const val PRE_RELEASE_URL_ROOT = "http://203.0.113.10/cloudwk"
    /**
     * Pre-release shares its QUESTION and WRONG roots with release; only the main root differs.
     */
    const val PRE_RELEASE_QUESTION_URL_ROOT = "http://question.release.example"
    const val PRE_RELEASE_URL_ROOT_WRONG = "http://wrong.release.example"
    /**
     * 文件服务
     */
    const val MICRO_FILES_SERVICE = "http://files.release.example/"

    /**
     * 微服务的appID
     */
    const val MICRO_SERVICE_TYPE_ID = "SB103015"
    /**
     * Also forms the prefix of APP_URL_ROOT, joined with MICRO_SERVER_SEPARATOR.
     */
    const val MICRO_SERVER_APP_ID = "YOUR_MICRO_SERVER_APP_ID"
    const val MICRO_SERVER_FILE_UPLOAD_ID = "SB103016"
    const val MICRO_SERVER_FILE_BOX_ID = "SB103013"

    const val MICRO_SERVER_TI_KU_ID = "SB103007"

    const val MICRO_SERVER_WRONG_TI_KU_ID =
        "SB103010"

    /**
     * 微服务的分割符
     */
    const val MICRO_SERVER_SEPARATOR = "#####"

    /**
     * 应用id
     */
    const val APP_ID = "YOUR_APP_ID"

    /**
     * 盒子服务appid
     */
    const val MICRO_BOX_SERVICE = ""

    /**
     * 调配服务器地址
     */
    const val ALL_SERVICE_CONTROL_ROOT = "http://control.release.example"

    /**
     * 教学资源中心
     */
    const val SERVER_RESOURCE_CENTER = "WEB002011"

    /**
     * 第三方appid
     */
    const val APP_URL_ROOT = "${MICRO_SERVER_APP_ID}${MICRO_SERVER_SEPARATOR}"

    /**
     * 微服务获取地址
     *
     * @param key String
     * @param block Function1<String, Unit>
     */
    @JvmOverloads
    @JvmStatic
    fun use(key: String, suffix: String? = null, block: (url: String) -> Unit) {
        // The address is looked up on every call, so nothing is cached here.
        val url = XHMicroServer.getInstance().getServerUrl(key).url
        // A null or blank address counts as failure. The callback is then never invoked, so
        // callers get no signal beyond the toast.
        if (url.isNullOrBlank()) {
            toast("获取服务地址失败，请退出重试")
        } else {
            if (suffix.isNullOrBlank()) {
                block(url)
            } else {
                block(url + suffix)
            }
        }
    }

    /**
     * 微服务获取资源中心地址
     *
     * @param block Function1<String, Unit>
     */
    @JvmOverloads
    @JvmStatic
    fun useResourceCenter(suffix: String? = null, block: (url: String) -> Unit) {
        // Inherits use's failure toast and suffix handling.
        use(SERVER_RESOURCE_CENTER, suffix, block)
    }

}
