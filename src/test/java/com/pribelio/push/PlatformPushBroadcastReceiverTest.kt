/*
 * Registers PlatformPushBroadcastReceiver for one action and sends three broadcasts: a JSON
 * message under that action, a non-JSON extra, and a message under another action. The extra's key
 * is the action string itself. Only the first broadcast is expected to reach the listener,
 * carrying userId, msgType and the payload object as text.
 */
package com.pribelio.push

import android.app.Application
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.pribelio.push.receive.PlatformPushBroadcastReceiver
import com.pribelio.push.receive.listener.IPushReceiverEventListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlatformPushBroadcastReceiverTest {

    private val action = "com.xh.push.message.trans.com.xh.acldstu"

    @Test
    fun handsTypeAndPayloadOfItsActionToTheListener() {
        val context: Context = RuntimeEnvironment.getApplication()
        val got = mutableListOf<List<String?>>()
        PlatformPushBroadcastReceiver.registerPushReceiver(context, action, object : IPushReceiverEventListener {
            override fun onReceiverMsg(context: Context, userId: String?, msgType: String?, pushMsg: String?) {
                got.add(listOf(userId, msgType, pushMsg))
            }
        })
        context.sendBroadcast(Intent(action).putExtra(action,
            """{"userId":"7","msgType":"WORK_DELETE","payload":{"workId":"w1","state":2}}"""))
        context.sendBroadcast(Intent(action).putExtra(action, "not json"))
        context.sendBroadcast(Intent("other.action").putExtra(action, """{"msgType":"X"}"""))
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle()

        // The payload object is expected back as compact JSON text with its key order kept.
        assertEquals(listOf(listOf("7", "WORK_DELETE", """{"workId":"w1","state":2}""")), got)
    }
}
