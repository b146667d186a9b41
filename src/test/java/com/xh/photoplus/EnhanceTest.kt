package com.xh.photoplus

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.helper.PPImageHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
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
}
