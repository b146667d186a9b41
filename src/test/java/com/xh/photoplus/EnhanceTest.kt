/*
 * Tests two PhotoPlus image-enhance paths. The first test builds a grey page with one dark bar. It
 * expects the bitmap-enhance flow to turn the background white and the bar black, and the
 * file-based cleaning flow to return a different bitmap object. The second test points component
 * server CB010014 at a local HTTP server that answers 500. It then checks that PPTextInModel's
 * enhance flow sends nothing until it is collected. Collection asks for the secret exactly once,
 * not from inside PPSecretModel on the collecting thread, and the flow emits null.
 */
package com.xh.photoplus

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.sun.net.httpserver.HttpServer
import com.xh.acldstu.StandInRig
import com.xh.acldstu.module.XhStuApplication
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.model.PPSecretModel
import com.xh.photoplus.model.PPTextInModel
import com.xh.xhcore.common.http.XHMicroServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EnhanceTest {

    @Test
    fun aPageIsEnhancedToBlackOnWhiteAndCleanedThroughTheNativeModels() = runBlocking {
        PhotoPlus.init(RuntimeEnvironment.getApplication())
        PhotoPlus.initPPConfig(PPConfig(listOf(PPActionData(PPAction.getPPAction(PPActionFlag.FLAG_PP_CLIP)))))
        // a grey page with one dark stroke
        val page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(190, 190, 180))
            // The block is 160 x 20 pixels with stride 160, starting at x 20, y 40, so it covers x
            // 20..179 and y 40..59. The checked pixel (100, 50) is inside it and (5, 5) is
            // outside.
            setPixels(IntArray(160 * 20) { Color.rgb(30, 30, 40) }, 0, 160, 20, 40, 160, 20)
        }
        val enhanced = PPImageHelper.reqEnhanceBitmapFlow(page).first()
        assertEquals(Color.WHITE, enhanced.getPixel(5, 5))
        assertEquals(Color.BLACK, enhanced.getPixel(100, 50))
        // the page goes through a file to the cleaner and the grey conversion; the page itself
        // comes back only when they failed
        val cleaned = PPImageHelper.reqEnhanceBitmapByDecompileFlow(page).first()
        assertNotSame(page, cleaned)
    }

    @Test
    @Config(application = XhStuApplication::class)
    fun theEnhanceFlowAsksForItsSecretWhenCollectedAndNotOnTheCallersThread() = runBlocking {
        StandInRig.start()
        val caller = Thread.currentThread()
        val asked = AtomicInteger()
        val askedOnCaller = AtomicBoolean()
        // the component server (CB010014) refuses the secret, so no enhance request follows
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/photoplus/v1/textin/secret") { ex ->
            asked.incrementAndGet()
            // Looks at the test thread's stack while the request is being served; finding
            // PPSecretModel there would mean the request runs on the collecting thread.
            askedOnCaller.set(caller.stackTrace.any { it.className == PPSecretModel::class.java.name })
            ex.sendResponseHeaders(500, -1)
            ex.close()
        }
        server.start()
        try {
            // XHMicroServer keeps its addresses in the private map field servers, so reflection
            // writes the local server's URL under that key to route the secret request here.
            val servers = XHMicroServer::class.java.getDeclaredField("servers").apply { isAccessible = true }
            @Suppress("UNCHECKED_CAST")
            (servers.get(XHMicroServer.getInstance()) as MutableMap<String, List<String>>)["CB010014"] =
                listOf("http://127.0.0.1:${server.address.port}")
            val page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
            val enhanced = PPTextInModel().reqEnhanceByFlow(bitmap = page)
            // Zero before first() shows that building the flow sends no request; one afterwards
            // shows that collection asks exactly once.
            assertEquals(0, asked.get())
            assertNull(enhanced.first())
            assertEquals(1, asked.get())
            assertFalse(askedOnCaller.get())
        } finally {
            server.stop(0)
            StandInRig.stop()
        }
    }
}
