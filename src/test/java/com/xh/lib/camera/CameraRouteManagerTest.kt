/*
 * Checks that CameraRouteManager.openPhotoAnswer routes differently on its first and second call
 * from the same host. The first call starts GuideActivity, whose pager holds three pages. The
 * second call starts PPCameraXActivity. The two calls must stay in this order, because the second
 * outcome depends on what the first call left behind.
 */
package com.xh.lib.camera

import android.Manifest
import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.xh.photoplus.PPListener
import com.xh.photoplus.camerax.ui.PPCameraXActivity
import com.xh.acldstu.module.XhStuApplication
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = XhStuApplication::class)
class CameraRouteManagerTest {

    @Test
    fun theFirstPhotoAnswerShowsTheGuideAndTheNextOpensTheCamera() {
        val app = RuntimeEnvironment.getApplication()
        // The saved user and the camera grant are set once before both calls, so neither of them
        // can be what separates the two outcomes.
        CPVDUserData.saveUser(app, CPVDUser().apply { userId = 7L; environment = 1 })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val listener = object : PPListener {
            override fun onComplete(imgLocalPath: String, extra: Any?) {}
            override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {}
            override fun onAlbumComplete(paths: List<String>, extra: Any?) {}
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        CameraRouteManager.openPhotoAnswer(host, listener)
        // nextStartedActivity removes and returns the oldest recorded start, so each read sees
        // exactly the intent of the call just before it.
        val guideIntent = shadowOf(host).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
        assertEquals(3, guide.findViewById<ViewPager>(R.id.pager)!!.adapter!!.count)

        CameraRouteManager.openPhotoAnswer(host, listener)
        assertEquals(PPCameraXActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
