/*
 * Drives a lazily built SimpleExoPlayer behind IPlayerController. Callers set listeners and a
 * surface, then initCourse loads a path or URL and prepares it. Player events drive the callbacks:
 * the first ready state after each load reports prepare complete, the end of playback stops
 * progress reports and reports completion, and an error goes to the error listener. While the
 * player plays, a task on the main thread reports the position every 500 ms. release stops the
 * reports and frees the player.
 */
package com.norvavel.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import com.alexvasilkov.gestures.GestureController
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.xh.player.base.IPlayerPrepareListener
import com.xh.player.base.IPlayerProgressChangeListener
import com.xh.player.presenter.IPlayerController

/**
 * 视频播放控制（ExoPlayer）：画面输出到 [setSurface] 给的 Surface，播放中每 500ms 报告一次进度
 */
class ExoPlayerController(private val context: Context) : IPlayerController {

    private var useOkHttp = false
    private var errorListener: (() -> Unit)? = null
    private var prepareListener: IPlayerPrepareListener? = null
    private var progressListener: IPlayerProgressChangeListener? = null
    private var gestureListener: GestureController.OnGestureListener? = null
    /**
     * Ready state recurs after seeks and buffering; this flag keeps onPrepareComplete to once per
     * load. initCourse and errors clear it.
     */
    private var prepared = false
    /**
     * The main looper runs the progress reports, so listeners get them on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reports the position in ms, then posts itself again only while playing. Example: a report at
     * 1500 ms is followed by one near 2000 ms, and the chain ends once playback stops.
     */
    private val progressTask = object : Runnable {
        override fun run() {
            progressListener?.onProgressChange(player.currentPosition.toInt())
            if (player.isPlaying) handler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    /**
     * Built on first use, and only then is useOkHttp read.
     */
    private val player: SimpleExoPlayer by lazy {
        // The http factory follows redirects between http and https. Otherwise the default factory
        // is built with the fixed user agent.
        val dataSourceFactory = if (useOkHttp) {
            DefaultDataSourceFactory(context, DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
        } else {
            DefaultDataSourceFactory(context, USER_AGENT)
        }
        SimpleExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
            .build().apply {
                addListener(object : Player.EventListener {
                    override fun onPlaybackStateChanged(state: Int) {
                        when (state) {
                            Player.STATE_READY -> if (!prepared) {
                                prepared = true
                                prepareListener?.onPrepareComplete()
                            }
                            Player.STATE_ENDED -> {
                                // Playback has ended, so no more progress reports are scheduled.
                                handler.removeCallbacks(progressTask)
                                progressListener?.onPlayComplete()
                            }
                        }
                    }

                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        // Removing any pending run first keeps a single report chain; posting
                        // starts it with an immediate report.
                        handler.removeCallbacks(progressTask)
                        if (isPlaying) handler.post(progressTask)
                    }

                    override fun onPlayerError(error: ExoPlaybackException) {
                        // With prepared cleared, a later load can report completion again.
                        prepared = false
                        errorListener?.invoke()
                    }
                })
            }
    }

    /** 网络地址用 http 数据源（允许跨协议重定向） */
    fun setUseOkHttp(useOkHttp: Boolean) {
        // Takes effect only if called before anything touches the player, because the lazy player
        // reads the flag once.
        this.useOkHttp = useOkHttp
    }

    /** 加载或播放出错时回调 */
    fun setErrorListener(listener: () -> Unit) {
        errorListener = listener
    }

    fun setSurface(surface: Surface?) {
        player.setVideoSurface(surface)
    }

    fun release() {
        handler.removeCallbacks(progressTask)
        player.release()
    }

    override fun initCourse(path: String) {
        prepared = false
        // Prepare start is reported before loading, and completion follows from the ready state.
        prepareListener?.onPrepareStart()
        player.setMediaItem(MediaItem.fromUri(path))
        player.prepare()
    }

    /**
     * Before the length is known the player gives a negative duration, which becomes 0.
     */
    override fun getDuration(): Int = player.duration.takeIf { it > 0 }?.toInt() ?: 0

    override fun startPlayer() {
        player.play()
    }

    override fun startPlayer(progress: Int) {
        // progress is a position in ms.
        player.seekTo(progress.toLong())
        player.play()
    }

    override fun pausePlayer() {
        player.pause()
    }

    override fun setSpeed(speed: Float) {
        player.setPlaybackParameters(PlaybackParameters(speed))
    }

    override fun setPlayerPrepareCallBack(listener: IPlayerPrepareListener) {
        prepareListener = listener
    }

    override fun setPlayerProgressChangeCallBack(listener: IPlayerProgressChangeListener) {
        progressListener = listener
    }

    override fun setOnGestureListener(listener: GestureController.OnGestureListener) {
        gestureListener = listener
    }

    companion object {
        private const val PROGRESS_INTERVAL = 500L
        private const val USER_AGENT = "acldstu"
    }
}
