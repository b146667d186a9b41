/*
 * Reads and rewrites student replies stored as RecognizeCutBean JSON, treating any reply that
 * parses to null as plain text.
 */
package com.pribelio.widget.question.utils

import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.xhcore.common.util.JsonUtil
import com.pribelio.component.base.helper.GsonHelper

/**
 * 框图识别和切割文本处理类
 *
 */
object RecognizeCutHelper {

    fun getStuReply(content: String, reply: String?): String {
        val bean = JsonUtil.parseObject(reply, RecognizeCutBean::class.java)
            ?: return content
        // Keeps the parsed num and bbox, replaces the text with content, and serializes the result
        // through GsonHelper's toJsonExt.
        return with(GsonHelper) { (RecognizeCutBean(bean.num, content, bean.bbox)).toJsonExt() }
    }

    fun getStuReplyText(reply: String?): String {
        val bean = JsonUtil.parseObject(reply, RecognizeCutBean::class.java)
            ?: return reply ?: ""
        return bean.text ?: ""
    }

}
