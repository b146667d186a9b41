package com.xh.photoplus

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.ui.PPRecognizeCutActivity4
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecognizeCutTest {

    @Test
    fun theBoxedQuestionsOfAPageGoBackWithThePageToPPListener2() {
        val app = RuntimeEnvironment.getApplication()
        PhotoPlus.init(app)
        val page = File(app.filesDir, "paper.png")
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.PNG, 100, page.outputStream())
        var result: Pair<String, List<RecognizeCutBean>>? = null
        val listener = object : PPListener2() {
            override fun onRecognizeCutComplete2(imgPath: String, imgUrl: String, maskResultData: List<RecognizeCutBean>, extra: Any?) {
                result = imgPath to maskResultData
            }
            override fun onComplete(imgLocalPath: String, extra: Any?) {}
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {}
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = PPConfig(listOf(PPActionData(PPAction.getPPAction(PPActionFlag.FLAG_PP_CLIP))), extra = 10, listener = listener)
        PhotoPlus.openRecognizeCutActivity(host, config, page.path,
            listOf(RecognizeCutBean(1, "1", mutableListOf(40, 30, 240, 130))))
        val cut = Robolectric.buildActivity(PPRecognizeCutActivity4::class.java,
            shadowOf(host).nextStartedActivity).setup().get()
        repeat(2000) {
            if (result == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                if (it % 50 == 10) cut.findViewById<View>(R.id.completeTv)!!.performClick()
            }
        }
        val (path, boxes) = result!!
        assertTrue(File(path).isFile)
        assertEquals(1, boxes.size)
        assertEquals(1, boxes[0].num)
        // in the page's own pixels
        listOf(40, 30, 240, 130).zip(boxes[0].bbox).forEach { (want, got) -> assertEquals(want.toFloat(), got.toFloat(), 2f) }
    }
}
