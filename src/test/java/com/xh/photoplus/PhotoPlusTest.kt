/*
 * Covers PhotoPlus camera routing and the IMGView2 editor. openCamera chooses the screen from the
 * config's isUseCameraX and multipleModel flags. It throws IllegalArgumentException when the
 * config was released and none is passed. The editor tests lay the view out at 400 x 400, set a
 * bitmap, then rotate, clip or draw manual boxes. They read the results back through saveBitmap,
 * doClip and recognizeResultList.
 */
package com.xh.photoplus

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.widget.IMGView2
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
class PhotoPlusTest {

    /**
     * The defaults lead to the single CameraX screen. multiple = true selects the multiple CameraX
     * screen, and cameraX = false selects the older camera screen, as the first test asserts.
     */
    private fun config(cameraX: Boolean = true, multiple: Boolean = false) = PPConfig(
        actions = listOf(PPActionData(PPAction.getPPAction(PPActionFlag.FLAG_PP_CLIP))),
        isUseCameraX = cameraX, multipleModel = multiple
    )

    @Test
    fun openCameraStartsTheScreenThatTheConfigPicks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each call starts one activity and pops its intent right away, so the three checks never
        // see each other's starts.
        val started = { c: PPConfig ->
            PhotoPlus.openCamera(activity, c)
            shadowOf(activity).nextStartedActivity.component!!.className
        }
        assertEquals("com.xh.photoplus.camerax.ui.PPCameraXActivity", started(config()))
        assertEquals("com.xh.photoplus.camerax.ui.PPCameraXMultipleActivity", started(config(multiple = true)))
        assertEquals("com.xh.photoplus.camera.ui.PPCameraActivity", started(config(cameraX = false)))
    }

    @Test(expected = IllegalArgumentException::class)
    fun openCameraWithoutAConfigIsRefused() {
        PhotoPlus.releaseConfig()
        PhotoPlus.openCamera(RuntimeEnvironment.getApplication())
    }

    /**
     * Layout comes before setImageBitmap, so the view already has its 400 x 400 size when it fits
     * the picture.
     */
    private fun editView(bitmap: Bitmap) = IMGView2(RuntimeEnvironment.getApplication()).apply {
        measure(400, 400)
        layout(0, 0, 400, 400)
        setImageBitmap(bitmap)
    }

    @Test
    fun editRotatesAndClipsThePhoto() {
        val view = editView(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        view.doRotateCCW()
        val rotated = view.saveBitmap()
        // Turning the 300 x 200 picture counter-clockwise swaps its sides, so the saved result is
        // 200 wide and 300 high.
        assertEquals(200, rotated.width)
        assertEquals(300, rotated.height)
        // clipArea is in the coordinates of the source picture, before rotation
        view.setImageBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        view.clipArea = RectF(0f, 0f, 150f, 100f)
        view.iMGMode = IMGMode.CLIP
        assertTrue(view.doClip())
        val clipped = view.saveBitmap()
        // The clip rect is half of each side of the 300 x 200 source, so 150 x 100 is expected,
        // within 2 px for rounding.
        assertEquals(150f, clipped.width.toFloat(), 2f)
        assertEquals(100f, clipped.height.toFloat(), 2f)
    }

    @Test
    fun aNewPhotoGivenInCropModeGetsAWholeCropFrameThatClips() {
        val view = editView(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        view.setIMGMode(IMGMode.CLIP, false)
        // A new bitmap given while already in CLIP mode must keep CLIP and leave a frame that
        // doClip can apply.
        view.reset2Bitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888))
        assertEquals(IMGMode.CLIP, view.imgMode)
        assertTrue(view.doClip())
    }

    @Test
    fun manualBoxesAreDrawnSelectedAndToggledByATap() {
        val view = editView(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888))
        view.reset2ClipManual()
        fun touch(action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(MotionEvent.ACTION_MOVE, 250f, 250f)
        touch(MotionEvent.ACTION_UP, 250f, 250f)
        // The drag from (100, 100) to (250, 250) makes one box that starts selected. A tap at
        // (180, 180), inside it, then flips the selection to false.
        assertEquals(1, view.recognizeResultList.size)
        assertTrue(view.recognizeResultList[0].second)
        touch(MotionEvent.ACTION_DOWN, 180f, 180f)
        touch(MotionEvent.ACTION_UP, 180f, 180f)
        assertEquals(false, view.recognizeResultList[0].second)
        // Runs main-thread work posted by the touches before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
