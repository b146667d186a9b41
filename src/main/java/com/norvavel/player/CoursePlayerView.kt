/*
 * Plays a course on an internal TextureView and exposes an ExoPlayerController as
 * playerController, whose initCourse first looks for media inside the given path. For a directory,
 * the first audio or video file under it, by sorted path, is played; any other path goes to the
 * player unchanged. Detaching the view releases the player.
 */
package com.norvavel.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import com.xh.android.exoplayer2.ui.BaseSurfaceTextureListener
import com.xh.player.presenter.IPlayerController
import java.io.File

/**
 * 课件（解压后的 .cwp 目录）播放视图：PlayerActivity 布局中的 player_view。
 * 播放目录中的第一个音视频文件，画面显示在内部的 TextureView 上。
 */
class CoursePlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val controller = ExoPlayerController(context)

    private var videoSurface: Surface? = null

    val playerController: IPlayerController = object : IPlayerController by controller {
        override fun initCourse(path: String) {
            // findMedia gives null for a plain file or for a directory without media, and then the
            // path itself is played.
            controller.initCourse(findMedia(File(path))?.absolutePath ?: path)
        }
    }

    init {
        val textureView = TextureView(context)
        textureView.surfaceTextureListener = object : BaseSurfaceTextureListener() {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                val newSurface = Surface(surface)
                // The player gets the new surface before the old one is released, so it never
                // holds a released surface.
                controller.setSurface(newSurface)
                videoSurface?.release()
                videoSurface = newSurface
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // The player lets go of the surface before it is released; returning true lets the
                // TextureView free the texture itself.
                controller.setSurface(null)
                videoSurface?.release()
                videoSurface = null
                return true
            }
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller.release()
    }

    private fun findMedia(dir: File): File? {
        if (!dir.isDirectory) return null
        // Subfolders are searched too, and extensions match in any case. Example: dir/a.mp3 sorts
        // before dir/b/c.mp4, so the mp3 is chosen.
        return dir.walkTopDown().filter { it.isFile && it.extension.lowercase() in MEDIA_EXTENSIONS }
            .sortedBy { it.path }.firstOrNull()
    }

    companion object {
        private val MEDIA_EXTENSIONS = setOf("mp4", "mp3", "m4a", "aac", "wav")
    }
}
