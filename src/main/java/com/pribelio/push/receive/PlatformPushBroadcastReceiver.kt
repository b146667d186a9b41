/*
 * Receives the platform's pass-through push broadcast and reads the JSON string stored under the
 * extra named after the action. It hands userId, msgType and payload to the listener as strings.
 * registerPushReceiver creates and registers a receiver for one action; the caller keeps the
 * returned receiver to unregister it later.
 */
package com.pribelio.push.receive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.pribelio.push.receive.listener.IPushReceiverEventListener

/**
 * 平台透传推送：广播的 action 与 extra 键同为注册时的 action，extra 为 JSON
 * {"userId":"...","msgType":"...","payload":...}（payload 为字符串或 JSON），解析后交给监听
 */
class PlatformPushBroadcastReceiver(
    private val action: String,
    private val listener: IPushReceiverEventListener,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts for another action, or with a null or empty extra, are ignored silently; only
        // unparsable or non-object JSON is logged.
        if (context == null || intent == null || action != intent.action) return
        val strJsonMsg = intent.getStringExtra(action)
        if (strJsonMsg.isNullOrEmpty()) return
        val json: JsonObject = try {
            JsonParser().parse(strJsonMsg).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        } ?: run {
            Log.w(TAG, "推送数据格式错误：$strJsonMsg")
            return
        }
        listener.onReceiverMsg(
            context,
            text(json.get("userId")),
            text(json.get("msgType")),
            text(json.get("payload"))
        )
    }

    /**
     * Strings arrive without quotes, other primitives as text, and objects or arrays as compact
     * JSON, so a JSON payload reaches the listener as a JSON string.
     */
    private fun text(e: JsonElement?): String? = when {
        e == null || e.isJsonNull -> null
        e.isJsonPrimitive -> e.asString
        else -> e.toString()
    }

    companion object {
        private const val TAG = "PlatformPush"

        /**
         * 动态注册推送广播，返回注册的接收器
         */
        fun registerPushReceiver(
            context: Context,
            action: String,
            listener: IPushReceiverEventListener,
        ): PlatformPushBroadcastReceiver {
            val receiver = PlatformPushBroadcastReceiver(action, listener)
            val filter = IntentFilter(action)
            // Android 13 added the export flag for runtime receivers; exported lets broadcasts
            // from other apps reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
            return receiver
        }
    }
}
