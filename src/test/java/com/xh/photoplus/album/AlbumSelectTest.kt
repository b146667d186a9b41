/*
 * Drives the album pick path end to end over the test's own media store. The nested Media provider
 * is registered under the authority media. It answers every query with one row per file in the
 * companion list, which holds two PNGs the test writes. The test opens the album with up to 9
 * picks and waits until the grid holds the camera entry plus both pictures. It taps positions 1
 * and 2, goes on to the preview and completes there. It then expects onAlbumComplete to deliver
 * both paths, in any order.
 */
package com.xh.photoplus.album

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPActionFlag
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PPListener
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.album.ui.PPAlbumPreviewActivity
import com.xh.photoplus.album.ui.PPAlbumSelectActivity
import com.xh.photoplus.bean.PPActionData
import com.zalnerex.provider.core.db.CPVDUserData
import com.zalnerex.provider.core.dto.CPVDUser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumSelectTest {

    /** The device's media store: two pictures made by the test. */
    class Media : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(p).apply { files.forEachIndexed { i, f -> addRow(arrayOf(i + 1L, f.path, "image/png", 40, 30, f.length(), f.name, 9L, "Camera", 100L - i)) } }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        /**
         * Lives in the companion so the provider, which Robolectric creates itself, reads the same
         * list the test fills; the test clears it first.
         */
        val files = ArrayList<File>()
    }

    @Test
    fun severalPicturesAreChosenPreviewedAndHandedBack() {
        val app = RuntimeEnvironment.getApplication()
        PhotoPlus.init(app)
        CPVDUserData.saveUser(app, CPVDUser().apply { userId = 7L; environment = 1 })
        files.clear()
        repeat(2) { i ->
            files += File(app.filesDir, "album$i.png").apply {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, outputStream())
            }
        }
        // media is the MediaStore authority, so the album's media queries reach this provider.
        Robolectric.setupContentProvider(Media::class.java, "media")
        var chosen: List<String>? = null
        PhotoPlus.openAlbum(app, PPConfig(
            actions = listOf(PPActionData(PPAction.getPPAction(PPActionFlag.FLAG_PP_CLIP))), albumSelectNum = 9,
            listener = object : PPListener {
                override fun onComplete(imgLocalPath: String, extra: Any?) {}
                override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {}
                override fun onAlbumComplete(paths: List<String>, extra: Any?) { chosen = paths }
            }))
        val select = Robolectric.buildActivity(PPAlbumSelectActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()
        val grid = select.findViewById<RecyclerView>(R.id.albumRv)!!
        repeat(2000) {
            // Polls up to 2000 times, 10 ms apart, idling the main looper so the album's load can
            // post its result. Three items means the camera entry plus both pictures.
            if (grid.adapter!!.itemCount < 3) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        }
        // The grid is measured and laid out by hand so that view holders exist for positions 1 and
        // 2 before they are clicked.
        grid.measure(800, 800)
        grid.layout(0, 0, 800, 800)
        // position 0 is the camera entry
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        select.findViewById<View>(R.id.albumNextTv)!!.performClick()

        val preview = Robolectric.buildActivity(PPAlbumPreviewActivity::class.java,
            shadowOf(select).nextStartedActivity).setup().get()
        preview.findViewById<View>(R.id.albumCompleteTv)!!.performClick()
        assertEquals(files.map { it.path }.toSet(), chosen!!.toSet())
    }
}
