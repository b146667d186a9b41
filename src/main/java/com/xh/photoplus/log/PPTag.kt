package com.xh.photoplus.log

/**
 * 框题专用标签
 *
 * 基础标识：
 * - [PPTag.TAG] = "[PP]::" log 打印的 固定标识，方便外部区分是 框题模式 哪部分的log
 *
 * - [PPTag.TAG_UPLOAD] = "[PP]::upload" 上传日志
 * - [PPTag.TAG_HTTP] = "[PP]::Http" http请求有关
 *
 * 警告类型:
 * - [PPTag.TAG_WARN] = "[PP]::Warn" 警告 log
 * - [PPTag.TAG_ERROR] = "[PP]::Error" 错误类型
 *
 * 错误类型:
 * - [PPTag.TAG_CRASH] = "[PP]::Crash" 应用异常退出，需要重点关注！
 *
 * */
object PPTag {
    /**
     * Every tag begins with this prefix, so filtering on "[PP]::" catches all of this module's
     * logs.
     */
    const val TAG = "[PP]::"

    const val TAG_UPLOAD = TAG + "upload"
    const val TAG_HTTP = TAG + "Http"

    const val TAG_WARN = TAG + "Warn"
    const val TAG_ERROR = TAG + "Error"
    /**
     * The crash tag uses the same prefix as the warn and error tags and is told apart only by its
     * suffix.
     */
    const val TAG_CRASH = TAG + "Crash"

    // ============ 标识 [PP]::模块 下的业务 =============

    const val TAG_SINGLE_QUESTION = TAG + "single_question"

    const val TAG_RECOGNIZE_CUT = TAG + "Recognize_Cut"
}
