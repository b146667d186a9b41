/*
 * Opens PlayerActivity twice with the same file path and lecture key to check which panels it
 * shows. The first opening plays on parent_player_texture and shows params1, not params. After
 * onPlayComplete, params is visible. A second opening with the same key shows params at once, so
 * the watched state outlives the first activity.
 */
package com.norvavel.player

import android.app.Application
import android.content.Intent
import android.view.View
import com.xh.acldstu.R
import com.xh.xhcore.common.base.XhBaseApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerActivityTest {

    @Test
    fun aLectureVideoPlaysOnTheTextureWithTheFirstPlayPanelUntilItHasBeenWatched() {
        val app = RuntimeEnvironment.getApplication()
        // The static context is set before any activity starts because core utilities such as
        // XHSPUtil read XhBaseApplication.mContext.
        XhBaseApplication.mContext = app
        val video = File(app.filesDir, "lecture.mp4").apply { writeBytes(ByteArray(64)) }
        val intent = Intent(app, PlayerActivity::class.java)
            .putExtra("path", video.path).putExtra("play_lecture_key", "lecture_test")
        // Each call builds a new activity from the same intent and runs it through its start
        // lifecycle.
        fun open() = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()

        val first = open()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.parent_player_texture)!!.visibility)
        assertEquals(View.GONE, first.findViewById<View>(R.id.player_view)!!.visibility)
        // a first play without drag/speed support shows the plain panel
        assertEquals(View.GONE, first.findViewById<View>(R.id.params)!!.visibility)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.params1)!!.visibility)
        first.onPlayComplete()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.params)!!.visibility)
        first.finish()

        // A fresh activity with the same "play_lecture_key" starts with params visible.
        assertEquals(View.VISIBLE, open().findViewById<View>(R.id.params)!!.visibility)
    }
}
