package com.xh.photoplus

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.xh.acldstu.StandInRig
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.PPRecognizeSelectBean4
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.camerax.ui.PPCameraXMultipleActivity
import com.xh.photoplus.core.IMGImage6
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.core.IMGViewEnhanceListener
import com.xh.photoplus.ui.PPRecognizeCutActivity4
import com.xh.photoplus.ui.PPRecognizeCutActivity6
import com.xh.photoplus.util.PPFileUtils
import com.xh.photoplus.viewmodel.PPRecognizeCutViewModel4
import com.xh.photoplus.widget.IMGView4
import com.xh.photoplus.widget.IMGView5
import com.xh.photoplus.widget.IMGView6
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecognizeCutTest {

    @Test
    fun theBoxedQuestionsOfAPageGoBackWithThePageToPPListener2() {
        PhotoPlus.init(RuntimeEnvironment.getApplication())
        val page = savedPage("paper.png", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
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

    @Test
    @Config(application = XhStuApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun turnedThePageShowsWholeAndAFramedAreaUploadsWhatWasFramed() {
        // the stand-in camera sees a white page (720 x 1280) with a black 200 px mark at its top right
        val page = savedPage("page.png", Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE); Canvas(this).drawRect(520f, 0f, 720f, 200f, Paint()) })
        System.setProperty("camera.standin.frame", page.path)
        StandInRig.start()
        try {
            // AI homework sw1008: the shot opens the framing screen with its smart area
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1008"))
            val camera = StandInRig.next(host, PPCameraXMultipleActivity::class.java)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            StandInRig.tap(camera.findViewById(R.id.takePicIv))
            val cut = StandInRig.next(camera, PPRecognizeCutActivity6::class.java)
            val framing = cut.findViewById<IMGView6>(R.id.editIMG)!!
            StandInRig.idleUntil("the smart area") { framing.getRecognizeList().isNotEmpty() }
            // 旋转 → 确定: the whole page shows turned (1280 x 720), fitted in the middle, its mark at the top left
            StandInRig.tap(cut.findViewById(R.id.iv_rotate))
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val s = minOf(framing.width / 1280f, framing.height / 720f)
            val top = (framing.height - 720 * s) / 2
            val shown = StandInRig.drawn(framing)
            assertNotEquals(Color.WHITE, shown.getPixel(framing.width / 2, (top - 4).toInt()))
            assertEquals(Color.WHITE, shown.getPixel(framing.width - 4, (top + 720 * s - 4).toInt()))
            assertEquals(Color.BLACK, shown.getPixel(4, (top + 4).toInt()))
            // 添加 (shown chosen), a box over the mark, 完成: the upload is the mark
            val add = cut.findViewById<ImageView>(R.id.btn_add_a_clip)!!
            val unchosen = add.drawable.current
            StandInRig.tap(add)
            assertNotSame(unchosen, add.drawable.current)
            StandInRig.stroke(framing, 20 * s, top + 20 * s, 100 * s, top + 100 * s, 180 * s, top + 180 * s)
            StandInRig.tap(cut.findViewById(R.id.iv_complete))
            StandInRig.idleUntil("the framed area") { cut.isFinishing }
            val upload = BitmapFactory.decodeFile(shadowOf(cut).resultIntent.getStringExtra(PPRecognizeCutActivity6.RESULT_PATH))
            assertTrue(Color.red(upload.getPixel(upload.width / 2, upload.height / 2)) < 40)
        } finally {
            StandInRig.stop()
            System.clearProperty("camera.standin.frame")
        }
    }

    @Test
    fun aSecondAreaFramedByHandLeavesTheFirstWhereItWasFramed() {
        // 添加 on the AI homework framing screen, then two areas framed one after the other: the
        // first stays current until the second is added (IMGView6.addClipManualItem)
        PhotoPlus.init(RuntimeEnvironment.getApplication())
        val framing = IMGImage6().apply {
            setBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888))
            onWindowChanged(400f, 300f)
            iMGMode = IMGMode.CLIP_MANUAL
            isRecognizeManual = true
        }
        framing.addClipManualSrcFrame(PPRecognizeSelectBean4("1", RectF(20f, 20f, 100f, 100f), RectF(20f, 20f, 100f, 100f), selectState = 1, number = 1))
        framing.addClipManualSrcFrame(PPRecognizeSelectBean4("2", RectF(200f, 150f, 300f, 250f), RectF(200f, 150f, 300f, 250f), selectState = 1, number = 2))
        val areas = framing.getExistClipList()
        assertEquals(RectF(20f, 20f, 100f, 100f), areas[0].handPoints)
        assertEquals(RectF(200f, 150f, 300f, 250f), areas[1].handPoints)
    }

    @Test
    fun theEraserSwitchedOnWhileThePageIsEnhancedGoesOnWithTheEnhancedPage() {
        // 增强 on, and 去笔迹 on before the enhanced page is back: the enhanced page is not taken
        // for the erased one, the eraser is asked for next (here it has no service, so it fails
        // and only the eraser goes off again); the same in the framing views 4, 5 and 6
        PhotoPlus.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val steps = mutableMapOf<String, MutableList<String>>()
        IMGView4(host).run { setImageBitmap(grayPage()); setEnhanceListener(stepsOf(steps, "4")); updateEnhance(true); updateEraser(true) }
        IMGView5(host).run { setImageBitmap(grayPage()); setEnhanceListener(stepsOf(steps, "5")); updateEnhance(true); updateEraser(true) }
        IMGView6(host).run { setImageBitmap(grayPage()); setEnhanceListener(stepsOf(steps, "6")); updateEnhance(true); updateEraser(true) }
        StandInRig.idleUntil("the eraser's outcome") { steps.size == 3 && steps.values.all { it.size == 4 } }
        val each = listOf("start", "end true true true", "start", "end false true false")
        assertEquals(mapOf("4" to each, "5" to each, "6" to each), steps)
    }

    @Test
    fun aNewPageLoadedWhileErasingIsEnhancedWhenEnhancementIsSwitchedOn() {
        // 去笔迹 on, a new page before the erased one is back, then 增强 on: the new page is not
        // taken as erased, so it is enhanced; the same in the framing views 4, 5 and 6
        PhotoPlus.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val steps = mutableMapOf<String, MutableList<String>>()
        IMGView4(host).run { setImageBitmap(grayPage()); setEnhanceListener(stepsOf(steps, "4")); updateEraser(true); setImageBitmap(grayPage()); updateEnhance(true) }
        IMGView5(host).run { setImageBitmap(grayPage()); setEnhanceListener(stepsOf(steps, "5")); updateEraser(true); setImageBitmap(grayPage()); updateEnhance(true) }
        IMGView6(host).run { setImageBitmap(grayPage()); setEnhanceListener(stepsOf(steps, "6")); updateEraser(true); setImageBitmap(grayPage()); updateEnhance(true) }
        StandInRig.idleUntil("the enhanced page") { steps.size == 3 && steps.values.all { it.size == 3 } }
        val each = listOf("start", "start", "end true true false")
        assertEquals(mapOf("4" to each, "5" to each, "6" to each), steps)
    }

    @Test
    fun theEnhancedPageStaysTheCurrentPageOnceSavedToAFile() {
        // 增强 on the cut screen's page, its file written for the upload: the current page is
        // still the enhanced one, not the raw one
        PhotoPlus.init(RuntimeEnvironment.getApplication())
        val page = savedPage("cut.png", grayPage())
        File(PPFileUtils.getXhCacheDir()).mkdirs()
        val cut = PPRecognizeCutViewModel4()
        cut.setLocalBmp(page.path)
        StandInRig.idleUntil("the raw page") { cut.currentBmp.value != null }
        val raw = cut.currentBmp.value
        cut.enable(PPRecognizeCutViewModel4.ENHANCE)
        StandInRig.idleUntil("the enhanced page") { cut.currentBmp.value !== raw }
        assertTrue(File(cut.getCurrentBmpPath()!!).isFile)
        assertSame(cut.currentBmp.value, cut.getCurrentBmp_2())
    }

    /** Records a framing view's enhance steps in steps, under the view's name. */
    private fun stepsOf(steps: MutableMap<String, MutableList<String>>, view: String) = object : IMGViewEnhanceListener {
        override fun onStart(max: Int) {
            steps.getOrPut(view) { mutableListOf() }.add("start")
        }

        override fun onProgress(current: Int, max: Int) {}

        override fun onEnd(success: Boolean, isEnhance: Boolean, isNowrite: Boolean) {
            steps.getValue(view).add("end $success $isEnhance $isNowrite")
        }
    }

    private fun grayPage() = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }

    /** bitmap written as a PNG page in the app's files folder. */
    private fun savedPage(name: String, bitmap: Bitmap) =
        File(RuntimeEnvironment.getApplication().filesDir, name).also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it.outputStream()) }
}
