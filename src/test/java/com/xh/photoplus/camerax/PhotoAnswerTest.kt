/*
 * Runs the answer-photo path on a 360 x 640 dp xhdpi screen with native graphics, so drawn pixels
 * can be checked. The first test opens the CameraX screen with actions 1, 2 and 8 and takes a
 * shot. It follows into PPImageEditActivity, checks the photo and the free-crop frame as drawn,
 * cancels the crop and completes, expecting a non-empty file at the listener. The second test
 * opens the editor directly on a gray shot. It checks that back closes an open free crop without
 * finishing the activity. The third uses PP_USED_VERSION_3, so PPImageEditActivity3 opens, and its
 * complete finishes and hands back a saved file.
 */
package com.xh.photoplus.camerax

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldstu.StandInRig
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PPConst
import com.xh.photoplus.PPListener
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.camerax.ui.PPCameraXActivity
import com.xh.photoplus.ui.PPImageEditActivity
import com.xh.photoplus.ui.PPImageEditActivity3
import com.xh.photoplus.widget.IMGView
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp-xhdpi") // the tablet's screen
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoAnswerTest {

    /**
     * Up to 2000 rounds: idle the main looper, return the first non-null value, otherwise sleep 10
     * ms. That is roughly 20 s before AssertionError. Idling comes first so posted results are
     * seen on the very next check.
     */
    private fun <T> waitFor(what: () -> T?): T {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun theCameraXShotIsEditedAndHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        PhotoPlus.init(app)
        CPVDUserData.saveUser(app, CPVDUser().apply { userId = 7L; environment = 1 })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var answer: String? = null
        val listener = object : PPListener {
            override fun onComplete(imgLocalPath: String, extra: Any?) { answer = imgLocalPath }
            override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {}
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {}
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the answer photo's config, as CameraRouteManager.openPhotoAnswer sets it after the guide
        PhotoPlus.openCamera(host, PPConfig(listOf(1, 2, 8).map { PPActionData(PPAction.getPPAction(it)) },
            app.filesDir.path, isHideCameraMulti = true, isHideCameraExposure = true, listener = listener))
        val cameraIntent = shadowOf(host).nextStartedActivity
        assertEquals(PPCameraXActivity::class.java.name, cameraIntent.component!!.className)
        val camera = Robolectric.buildActivity(PPCameraXActivity::class.java, cameraIntent).setup().get()
        // Lets the camera screen finish its posted setup before the shutter view is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        camera.findViewById<View>(R.id.takePicIv)!!.performClick()
        // The edit screen is started only after the shot's work completes, so its intent is polled
        // rather than read once.
        val editIntent = waitFor { shadowOf(camera).nextStartedActivity }
        assertEquals(PPImageEditActivity::class.java.name, editIntent.component!!.className)

        val edit = Robolectric.buildActivity(PPImageEditActivity::class.java, editIntent).setup().get()
        val photo = edit.findViewById<IMGView>(R.id.editIMG)!!
        waitFor { photo.imageBitmap }
        // the app adapts the tablet's screen density (DensityUtil: 150), which is not the photo's
        edit.resources.displayMetrics.densityDpi = 150
        // the photo fills its area (the view but for its margin), drawn as the window draws it
        assertTrue(Color.alpha(StandInRig.drawn(photo).getPixel(photo.width / 2, photo.height - 40)) > 0)
        // free cropping: the frame's corners are the photo's, the last one at its bottom right as shown
        edit.findViewById<View>(R.id.tv_clip_any)!!.performClick()
        val crop = waitFor { edit.findViewById<ImageView>(R.id.editCrop)!!.takeIf { it.width > 0 } }
        // Maps the drawable's bounds through the image matrix and offsets them by the padding,
        // giving where the image sits inside the crop view. This lets the pixel 2 px inside its
        // bottom-right corner be sampled.
        val shown = RectF(crop.drawable.bounds).also { crop.imageMatrix.mapRect(it); it.offset(crop.paddingLeft.toFloat(), crop.paddingTop.toFloat()) }
        // Seeing the frame colour #3684F7 there shows a frame corner lies at the photo's bottom
        // right as shown.
        assertEquals(Color.parseColor("#3684F7"), StandInRig.drawn(crop).getPixel(shown.right.toInt() - 2, shown.bottom.toInt() - 2))
        edit.findViewById<View>(R.id.ib_clip_cancel)!!.performClick()
        edit.findViewById<View>(R.id.completeTv)!!.performClick()
        assertTrue(File(answer!!).length() > 0)
    }

    @Test
    fun backOnTheCropLeavesTheCropNotTheEditor() {
        val app = RuntimeEnvironment.getApplication()
        PhotoPlus.init(app)
        // the answer photo's actions, as above
        PhotoPlus.initPPConfig(PPConfig(listOf(1, 2, 8).map { PPActionData(PPAction.getPPAction(it)) }, app.filesDir.path))
        val shot = grayShot(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PPAbsBaseImageEditActivity.open(host, shot.path)
        val edit = Robolectric.buildActivity(PPImageEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        waitFor { edit.findViewById<IMGView>(R.id.editIMG)!!.imageBitmap }
        val actions = edit.findViewById<RecyclerView>(R.id.actionRv)!!
        // Polls the laid-out rows of the action list for the one labelled 裁剪, since rows exist
        // only once the adapter is bound and laid out.
        val clip = waitFor {
            (0 until actions.childCount).map { actions.getChildAt(it).findViewById<TextView>(R.id.imgActionTv) }
                .firstOrNull { it?.text.toString() == "裁剪" }
        }
        StandInRig.tap(clip)
        val tools = edit.findViewById<ViewSwitcher>(R.id.vs_tool)!!
        // Tapping the crop action switches vs_tool to child 1. After back it must be 0 again, with
        // editCrop gone and the activity still open.
        assertEquals(1, tools.displayedChild)
        // the free crop is open (the photo view is not in clip mode): back leaves the crop
        edit.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, tools.displayedChild)
        assertEquals(View.GONE, edit.findViewById<View>(R.id.editCrop)!!.visibility)
        assertFalse(edit.isFinishing)
    }

    @Test
    fun theThirdEditorsCompleteHandsTheEditedPhotoBack() {
        val app = RuntimeEnvironment.getApplication()
        PhotoPlus.init(app)
        var answer: String? = null
        val listener = object : PPListener {
            override fun onComplete(imgLocalPath: String, extra: Any?) { answer = imgLocalPath }
            override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {}
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {}
        }
        // the answer photo's actions, on the third editor
        PhotoPlus.initPPConfig(PPConfig(listOf(1, 2, 8).map { PPActionData(PPAction.getPPAction(it)) }, app.filesDir.path,
            listener = listener, usedVersion = PPConst.PP_USED_VERSION_3))
        val shot = grayShot(app)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PPAbsBaseImageEditActivity.open(host, shot.path)
        val edit = Robolectric.buildActivity(PPImageEditActivity3::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // A non-null mEditBitmap shows the editor has loaded the shot before complete is pressed.
        waitFor { edit.mEditBitmap }
        // 完成: the edited photo goes to the listener as a saved file
        edit.findViewById<View>(R.id.completeTv)!!.performClick()
        assertTrue(edit.isFinishing)
        assertTrue(File(answer!!).length() > 0)
    }

    /** A gray 400x300 photo, saved as shot.jpg in the app's files. */
    private fun grayShot(app: Application) = File(app.filesDir, "shot.jpg").also { shot ->
        shot.outputStream().use {
            // JPEG at quality 90, written inside use, so the stream is closed and the file
            // complete before the editor reads it.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }
}
