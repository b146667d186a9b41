/*
 * Builds resource-center page URLs by handing a hash-route path to
 * MicroServerConst.useResourceCenter, which supplies the full URL to a callback. Each method logs
 * that URL through UserEventUtil under the "HtmlUrlHelper" tag before forwarding it to the
 * caller's block. The caller therefore receives the URL only through that callback, not as a
 * return value.
 */
package com.pribelio.component.base.helper

import com.pribelio.component.base.consts.MicroServerConst
import com.pribelio.component.base.log.UserEventUtil

object HtmlUrlHelper {

    @JvmStatic
    fun useAnalysisOfExcellentTestPaper(paperId: String?, block: (String)->Unit) {
        // paperId is interpolated verbatim, so a null paperId becomes the literal text "null" in
        // the query.
        MicroServerConst.useResourceCenter(
            "/index.html#/pages/paperAnalyze?paperId=${paperId}",
        ) {
            UserEventUtil.printEventLog("HtmlUrlHelper", "精品试卷分析URL=>> $it")
            block(it)
        }
    }

    /**
     * 获取资源中心URL
     */
    @JvmStatic
    fun useResourceCenter(block: (String)->Unit) {
        MicroServerConst.useResourceCenter(
            "/index.html#/pages/responseSendFile",
        ) {
            UserEventUtil.printEventLog("HtmlUrlHelper", "useResourceCenter $it")
            block(it)
        }
    }

    /**
     * 获取资源中心URL
     */
    @JvmStatic
    fun useResourceLink(block: (String)->Unit) {
        // Uses the same route as useResourceCenter with a fixed set of query parameters appended.
        MicroServerConst.useResourceCenter(
            "/index.html#/pages/responseSendFile?resourceType=1,3&allLevels=1&dirFlag=0",
        ) {
            UserEventUtil.printEventLog("HtmlUrlHelper", "useResourceLink $it")
            block(it)
        }
    }

    /**
     * 获取资源详情页URL
     */
    @JvmStatic
    fun useResourceDetail(id: String, block: (String)->Unit) {
        // id is appended unchanged as the query value.
        MicroServerConst.useResourceCenter(
            "/index.html#/pages/preview?id=$id",
        ) {
            UserEventUtil.printEventLog("HtmlUrlHelper", "useResourceDetail $it")
            block(it)
        }
    }
}
