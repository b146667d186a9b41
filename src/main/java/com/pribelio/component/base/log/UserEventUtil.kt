/*
 * Records user behaviour events through EventService and sometimes also prints them with LogUtils.
 * initUserEventTool sets up the service once with a user id and a per-user cache folder. The other
 * helpers send a message with one of the type codes below.
 */
package com.pribelio.component.base.log

import android.app.Application
import com.syvetia.analytics.EventConfig
import com.syvetia.analytics.EventService
import com.xh.xhcore.common.http.strategy.LogUtils
import com.zalnerex.platform.file.FilePathManager
import com.zalnerex.provider.core.db.CPVDUserData
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * 用户行为日志工具
 * 需要在用户数据初始化完成后再初始化用户行为分析工具
 */
object UserEventUtil {

    const val EVENT_TYPE_PAGE = 1//页面事件

    const val EVENT_TYPE_CLICK = 2//点击事件

    const val EVENT_TYPE_MEASURE_RESULT = 3//测评结果

    const val TAG = "UserEvent"

    @JvmStatic
    fun initUserEventTool(context: Application?) {
        // A null context does nothing. With no stored user, userId falls back to 123456 and
        // fileFolder stays empty.
        if (context != null) {
            //防空设计，可能没有用户登录 只有游客 这里就给默认的文件夹路径
            var user = CPVDUserData.getUser(context)
            var fileFolder = ""
            var userId = 123456L
            if (user != null) {
                userId = user.userId
                fileFolder = FilePathManager.newInstance(context, user.schoolId, userId).getAppCacheFileDir() + File.separator + "eventLog" + File.separator
            }
            try {
                // An init failure is only printed and logged, not rethrown, so callers cannot tell
                // it failed.
                EventService.init(context, EventConfig(true, false, userId.toString(), fileFolder))
                LogUtils.d(TAG, "初始化用户行为记录工具-成功,文件路径:${fileFolder}")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e(TAG, "初始化用户行为记录工具-失败")
            }
        }
    }

    @JvmStatic
    fun customEvent(eventType: Int = EVENT_TYPE_CLICK, eventMsg: String): Unit {
        EventService.customEvent(eventType, eventMsg)
    }

    @JvmStatic
    fun printEventLog(tag: String = TAG, eventMsg: String): Unit {
        // Always records the event as a click, then logs it at info level under the given tag.
        EventService.customEvent(EVENT_TYPE_CLICK, eventMsg)
        LogUtils.i(tag, eventMsg)
    }

    /**
     * 预加载的埋点
     */
    fun preLoadLog(tag: String = TAG, msg: String): Unit {
        // On the main thread, msg x becomes PreLoad(main)=>x, logged under UserEvent(tag). This
        // method has no @JvmStatic.
        val eventMsg = "PreLoad(${Thread.currentThread().name})=>$msg"
        EventService.customEvent(EVENT_TYPE_CLICK, eventMsg)
        LogUtils.i("UserEvent(${tag})", eventMsg)
    }

    @JvmStatic
    fun customEvent(eventMsg: String) {
        customEvent(EVENT_TYPE_CLICK, eventMsg)
    }

    @JvmStatic
    fun printEventLog(eventMsg: String) {
        printEventLog(TAG, eventMsg)
    }

}
