/*
 * Receives push messages through the listener interface and passes the context, message type and
 * payload to PushUtil.pushDataProcessing, dropping the user id; it also holds one push action
 * string constant.
 */
package com.xh.acldstu.push

import android.content.Context

import com.pribelio.push.receive.listener.IPushReceiverEventListener

class PlatformPushReceiverEventImpl : IPushReceiverEventListener {

    override fun onReceiverMsg(context: Context, userId: String?, msgType: String?, pushMsg: String?) {
        PushUtil.pushDataProcessing(context, msgType, pushMsg)
    }

    companion object {
        const val PUSH_ACTION = "com.xh.push.message.trans.com.xh.acldstu"
    }
}
