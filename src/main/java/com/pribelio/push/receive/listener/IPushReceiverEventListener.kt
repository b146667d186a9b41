package com.pribelio.push.receive.listener

import android.content.Context

/**
 * 平台推送消息到达
 */
interface IPushReceiverEventListener {

    /**
     * @param userId 推送目标用户
     * @param msgType 消息类型
     * @param pushMsg 消息内容（JSON）
     */
    fun onReceiverMsg(context: Context, userId: String?, msgType: String?, pushMsg: String?)
}
