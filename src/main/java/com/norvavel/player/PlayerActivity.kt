/*
 * Plays a lecture from the intent's path. Paths ending in .mp4 go to an ExoPlayerController that
 * draws onto a texture view, and any other path is unzipped with UnZipCwpUtil and handed to
 * player_view's own controller. When the controller reports preparation complete, the seek bars
 * receive the duration and playback starts at the selected speed. Progress callbacks then move
 * both bars and time labels and hide the control panel (parents) once a timer in media time,
 * shared through needHide and time, is reached; touches, clicks, seeks, taps and completion arm or
 * cancel it. The highest play progress is merged into optional JSON extras and sent as a
 * statistics event in onDestroy.
 */
package com.norvavel.player

import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.alexvasilkov.gestures.GestureController
import com.xh.android.exoplayer2.ui.BaseSurfaceTextureListener
import com.xh.player.base.IPlayerPrepareListener
import com.xh.player.base.IPlayerProgressChangeListener
import com.xh.player.presenter.IPlayerController
import com.xh.player.util.UnZipCwpUtil
import com.xh.xhcore.common.statistic.DataCollectionUtil
import com.xh.xhcore.common.util.XHSPUtil
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.utils.OnClickHelper
import com.pribelio.component.base.utils.WindowUtil
import com.pribelio.component.base.utils.isHttpUrl
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.toast
import com.pribelio.component.base.wrapper.visible

import kotlinx.android.synthetic.main.activity_player.*
// Context.getParams() (API 35) would shadow the synthetic view of the same id
import kotlinx.android.synthetic.main.activity_player.params as paramsPanel

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class PlayerActivity : AppCompatActivity(), IPlayerProgressChangeListener, View.OnClickListener {

    /**
     * Read from the intent; its extension picks the playback mode in videoPlayerMode, which
     * onDestroy checks again.
     */
    private lateinit var path: String
    /**
     * XHSPUtil key holding this lecture's first-play flag; when empty the lookup is skipped and
     * isFirstPlay stays false.
     */
    private lateinit var playLectureKey: String
    /**
     * Currently selected speed button, deselected by onClick before the newly chosen one is
     * selected.
     */
    private lateinit var view: View

    /**
     * Either an ExoPlayerController (mp4 mode) or player_view's controller; every call goes
     * through ?. so a null controller silently does nothing.
     */
    private var playerController: IPlayerController? = null
    /**
     * True until the first completion of a lecture whose key is non-empty, at which point false is
     * persisted under playLectureKey.
     */
    private var isFirstPlay = false
    /**
     * True until preparation completes and whenever the user or completion stops playback; decides
     * whether seeks and onResume restart the player.
     */
    private var pause = true

    /**
     * Parsed play_bury_extras; stays null when the extra is empty or malformed, which disables
     * progress recording and the destroy event.
     */
    private var buryJson: JSONObject? = null

    /**
     * Event type passed with buryJson to DataCollectionUtil.setBury in onDestroy.
     */
    private var PLAY_BURY_EVENT_TYPE = 2010
    private var KEY_PLAY_PROGRESS = "playProgress"

    /**
     * When true, paramsPanel is shown from the start and the first-play swap to params1 never
     * happens.
     */
    private var supportDragSpeed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records a type-0 statistics event before the layout is set.
        DataCollectionUtil.setBury(0, "播放器启动")
        setContentView(R.layout.activity_player)
        initWindow()
        // Missing extras become empty strings, so path and playLectureKey are always initialized
        // before use.
        playLectureKey = intent?.getStringExtra("play_lecture_key") ?: ""
        supportDragSpeed = intent?.getBooleanExtra("supportDragSpeed", false) ?: false
        path = intent?.getStringExtra("path") ?: ""
        parseExtraBuryData(intent?.getStringExtra("play_bury_extras") ?: "")
        if (!TextUtils.isEmpty(playLectureKey)) {
            // The stored default is true, so a lecture key never written before counts as a first
            // play.
            isFirstPlay = XHSPUtil.get(playLectureKey, true) as Boolean
        }
        // Only a first-play lecture without drag-speed support shows params1; every other case
        // shows paramsPanel.
        if (supportDragSpeed) {
            paramsPanel.visible()
            params1.gone()
        } else {
            if (isFirstPlay) {
                paramsPanel.gone()
                params1.visible()
            } else {
                paramsPanel.visible()
                params1.gone()
            }
        }
        // Controls start visible with the fullscreen flag cleared; onProgressChange and the
        // single-tap handler toggle these same views and flags.
        parents.visible()
        back.visible()
        window.attributes = window.attributes.apply { this.flags = this.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() }
        window.clearFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))

        try {
            if (videoPlayerMode()) {
                player_view.gone()
                parent_player_texture.visible()
                playerController = ExoPlayerController(this)
                if (playerController is ExoPlayerController) {
                    (playerController as ExoPlayerController).setUseOkHttp(path.isHttpUrl())
                }
                if (playerController is ExoPlayerController) {
                    (playerController as ExoPlayerController).setErrorListener {
                        // Each reported error re-initializes the same path and shows a toast.
                        playerController?.initCourse(path)
                        "加载异常".toast()
                    }
                }
                player_texture_view.setSurfaceTextureListener(object : BaseSurfaceTextureListener() {
                    // The controller receives a Surface only once the texture becomes available.
                    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                        if (playerController is ExoPlayerController) {
                            (playerController as ExoPlayerController).setSurface(Surface(surface))
                        }
                    }
                })
                // Gestures on the texture parent reach gestureListener, so a single tap toggles
                // the controls in video mode.
                parent_player_texture.controller.setOnGesturesListener(gestureListener)
            } else {
                player_view.visible()
                parent_player_texture.gone()
                playerController = player_view.playerController
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Toast.makeText(this, "初始化失败，请联系运营人员", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        playerController?.setPlayerProgressChangeCallBack(this)
        playerController?.setOnGestureListener(gestureListener)
        val typeface =
                FontProvider.getTypeface(FontType.DIN_BOLD)
        one.typeface = typeface
        two.typeface = typeface
        three.typeface = typeface
        four.typeface = typeface
        five.typeface = typeface
        // Button one (1x) is the initial selection, matching the initial speed of 1.
        view = one
        view.isSelected = true
        one.setOnClickListener(this)
        two.setOnClickListener(this)
        three.setOnClickListener(this)
        four.setOnClickListener(this)
        five.setOnClickListener(this)

        // DOWN cancels auto-hide; UP re-arms it 3000*speed ms of media position ahead, but only if
        // that point lies before the end. Example: speed 1.5, progress 10000, max 60000 gives
        // 60000-4500 > 10000, so time = 14500. Returning true consumes every touch on the panel.
        paramsPanel.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                needHide = false
            } else if (event.action == MotionEvent.ACTION_UP) {
                if (bar.max - 3000f * speed > bar.progress) {
                    needHide = true
                    time = bar.progress + (3000 * speed).toInt()
                }
            }
            true
        }
        // Same hide-timer handling as paramsPanel, for the first-play panel.
        params1.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                needHide = false
            } else if (event.action == MotionEvent.ACTION_UP) {
                if (bar.max - 3000f * speed > bar.progress) {
                    needHide = true
                    time = bar.progress + (3000 * speed).toInt()
                }
            }
            true
        }

        playerController?.setPlayerPrepareCallBack(object : IPlayerPrepareListener {
            override fun onPrepareStart() {}
            override fun onPrepareComplete() {
                // A null controller yields 0, leaving both bars with an empty range.
                val duration = playerController?.duration ?: 0
                bar.max = duration
                bar1.max = duration
                // Speed is reapplied here so a button chosen before preparation finished takes
                // effect.
                playerController?.setSpeed(speed)
                playerController?.startPlayer()
                listening_player_play_iv.setImageResource(R.mipmap.ic_stop)
                listening_player_play_iv1.setImageResource(R.mipmap.ic_stop)
                // Duration in ms shown as mm:ss with minutes uncapped; 125000 gives 125 s, shown
                // as 02:05, and 3725 s shows as 62:05.
                duration.div(1000).apply {
                    val min = this / 60
                    val sec = this % 60
                    end.text = String.format("%02d:%02d", min, sec)
                    end1.text = String.format("%02d:%02d", min, sec)
                }
                pause = false
            }
        })
        if (videoPlayerMode()) {
            playerController?.initCourse(path)
        } else {
            UnZipCwpUtil.getInstance().apply {
                // The archive is extracted next to itself, at the path with every ".cwp" removed,
                // and playback is initialized only from onUnZipCwpComplete.
                unZip(path, path.replace(".cwp", ""), object : UnZipCwpUtil.UnZipCwpObserver {
                    override fun onUnZipCwpProcess(process: Int) {}
                    override fun onUnZipCwpError() {
                        "加载异常".toast()
                    }
                    override fun onUnZipCwpComplete(unzipPath: String) {
                        playerController?.initCourse(unzipPath)
                    }
                })
            }
        }
        listening_player_play_iv.setOnClickListener(this)
        listening_player_play_iv1.setOnClickListener(this)
        back.setOnClickListener {
            finish()
        }
        // The secondary progress bar ignores all touches
        bar1.setOnTouchListener { _, _ ->
            true
        }
        // Dragging pauses playback and cancels auto-hide until the drag ends.
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {}

            override fun onStartTrackingTouch(p0: SeekBar?) {
                needHide = false
                playerController?.pausePlayer()
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                // While playing, startPlayer receives the dragged position; while paused only the
                // labels update, so a paused seek stays paused.
                if (!pause) {
                    playerController?.startPlayer(bar.progress)
                } else {
                    onProgressChange(bar.progress)
                }
                // Re-arms auto-hide 3000*speed ms of media position past the drop point, unless
                // that point is at or past the end.
                if (bar.max - 3000f * speed > bar.progress) {
                    needHide = true
                    time = bar.progress + (3000 * speed).toInt()
                }
            }
        })
    }

    private fun videoPlayerMode(): Boolean {
        // Case-insensitive, so "A.MP4" is video mode; any other path, URLs included, goes through
        // unzipping.
        return path.toLowerCase(Locale.ROOT).endsWith(".mp4")
    }

    /**
     * Empty input leaves buryJson null; a JSONException is printed and also leaves it null.
     */
    private fun parseExtraBuryData(json: String) {
        if (TextUtils.isEmpty(json)) {
            return
        }
        try {
            buryJson = JSONObject(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onPlayComplete() {
        // Completion counts as having played the full duration for the statistics event.
        recordPlayProgress(bar.max.toLong())
        pause = true
        listening_player_play_iv.setImageResource(R.mipmap.ic_play)
        listening_player_play_iv1.setImageResource(R.mipmap.ic_play)
        bar.setProgress(0)
        bar1.setProgress(0)
        start.text = String.format("%02d:%02d", 0, 0)
        start1.text = String.format("%02d:%02d", 0, 0)
        // The first completion persists false under the key and, without drag-speed support, swaps
        // params1 for paramsPanel; later plays keep that layout.
        if (isFirstPlay) {
            XHSPUtil.put(playLectureKey, false)
            isFirstPlay = false
            if (!supportDragSpeed) {
                paramsPanel.visible()
                params1.gone()
            }
        }
        // Controls are shown again if they were hidden, then the timer is armed 3000*speed ms from
        // position 0.
        if (parents.visibility != View.VISIBLE) {
            parents.visible()
            back.visible()
            window.attributes = window.attributes.apply { this.flags = this.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() }
            window.clearFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))
        }
        needHide = true
        time = (3000 * speed).toInt()
    }

    /**
     * Hide timer: time is a threshold on media position in ms, not a wall-clock delay; since media
     * advances speed times faster, 3000*speed media ms lasts about 3 real seconds.
     */
    private var needHide = true
    private var time = 3000

    /**
     * Called by the controller during playback and by the seek listener while paused.
     */
    override fun onProgressChange(progress: Int) {
        bar.setProgress(progress)
        bar1.setProgress(progress)
        progress.div(1000).apply {
            val min = this / 60
            val sec = this % 60
            start.text = String.format("%02d:%02d", min, sec)
            start1.text = String.format("%02d:%02d", min, sec)
        }
        // Hides once when progress reaches the threshold; clearing needHide stops repeated hiding
        // until something re-arms it.
        if (needHide && parents.visibility == View.VISIBLE && progress >= time) {
            needHide = false
            parents.gone()
            back.gone()
            window.attributes = window.attributes.apply { this.flags = this.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN }
            window.addFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))
        }
    }

    /**
     * Keeps the highest value seen; with 50000 stored, a call with 30000 leaves it at 50000 and
     * 70000 replaces it.
     */
    private fun recordPlayProgress(progress: Long) {
        if (buryJson == null) return
        if (buryJson?.has(KEY_PLAY_PROGRESS) == true) {
            if (buryJson?.getLong(KEY_PLAY_PROGRESS) ?: 0L < progress) {
                buryJson?.put(KEY_PLAY_PROGRESS, progress)
            }
        } else {
            buryJson?.put(KEY_PLAY_PROGRESS, progress)
        }
    }

    /**
     * pause is not changed, so onResume can tell a user pause from a lifecycle pause.
     */
    override fun onPause() {
        super.onPause()
        playerController?.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Restarts at the bar's position only if the user had not paused.
        if (!pause) {
            playerController?.startPlayer(bar.progress)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the ExoPlayer controller is released; player_view's controller is not released
        // here.
        if (videoPlayerMode()) {
            (playerController as? ExoPlayerController)?.release()
        }
        // Progress is recorded before the event is queued, so buryJson carries the larger of the
        // completion value and the final bar position.
        recordPlayProgress(bar.progress.toLong())
        buryJson?.let {
            DataCollectionUtil.setBury(PLAY_BURY_EVENT_TYPE, it.toString())
        }
        // dumpBury runs even when there was no buryJson to send.
        DataCollectionUtil.dumpBury()
    }

    private fun initWindow() {
        val window: Window = window
        // Clears translucent bars and lays content behind status and navigation bars with sticky
        // immersive hiding of navigation.
        window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )

        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
        // Transparent bar colors are set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(
                    Color.TRANSPARENT
            )
            window.setNavigationBarColor(
                    Color.TRANSPARENT
            )
        }
        WindowUtil.setStatusBarDarkIcon(this, true)
    }

    /**
     * Playback multiplier applied to the controller and read by every hide-timer calculation.
     */
    private var speed = 1.toFloat()

    override fun onClick(p0: View?) {
        if (p0 == null) {
            return
        }
        // Rapid repeat clicks are ignored entirely, including the hide re-arm below.
        if (OnClickHelper.isFastDoubleClick()) {
            return
        }
        // Buttons one to five map to 1, 1.25, 1.5, 1.75 and 2; the old selection is cleared before
        // the new one is set.
        if (p0 == one) {
            view.isSelected = false
            speed = 1.toFloat()
            playerController?.setSpeed(speed)
            view = one
            one.isSelected = true
        } else if (p0 == two) {
            view.isSelected = false
            speed = 1.25.toFloat()
            playerController?.setSpeed(speed)
            view = two
            two.isSelected = true
        } else if (p0 == three) {
            view.isSelected = false
            speed = 1.5.toFloat()
            playerController?.setSpeed(speed)
            view = three
            three.isSelected = true
        } else if (p0 == four) {
            view.isSelected = false
            speed = 1.75.toFloat()
            playerController?.setSpeed(speed)
            view = four
            four.isSelected = true
        } else if (p0 == five) {
            view.isSelected = false
            speed = 2.toFloat()
            playerController?.setSpeed(speed)
            view = five
            five.isSelected = true
        } else if (p0 == listening_player_play_iv || p0 == listening_player_play_iv1) {
            // Play/pause toggle shared by both layouts' buttons; both icons are updated together
            // so they stay in step.
            if (pause) {
                pause = false
                playerController?.startPlayer(bar.progress)
                listening_player_play_iv.setImageResource(R.mipmap.ic_stop)
                listening_player_play_iv1.setImageResource(R.mipmap.ic_stop)
            } else {
                pause = true
                playerController?.pausePlayer()
                listening_player_play_iv.setImageResource(R.mipmap.ic_play)
                listening_player_play_iv1.setImageResource(R.mipmap.ic_play)
            }
        }
        // Any click while controls are visible re-arms auto-hide, with the same end-of-media check
        // as the touch handlers.
        if (parents.visibility == View.VISIBLE) {
            if (bar.max - 3000f * speed > bar.progress) {
                needHide = true
                time = bar.progress + (3000 * speed).toInt()
            }
        }
    }

    /**
     * Single tap toggles the controls and fullscreen flags; hiding cancels the timer, showing
     * re-arms it.
     */
    private val gestureListener: GestureController.SimpleOnGestureListener = object : GestureController.SimpleOnGestureListener() {

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            if (!OnClickHelper.isFastDoubleClick()) {
                if (parents.visibility == View.VISIBLE) {
                    parents.gone()
                    back.gone()
                    window.attributes = window.attributes.apply { this.flags = this.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN }
                    window.addFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))
                    needHide = false
                } else {
                    parents.visible()
                    back.visible()
                    window.attributes = window.attributes.apply { this.flags = this.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() }
                    window.clearFlags((WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))
                    if (bar.max - 3000f * speed > bar.progress) {
                        needHide = true
                        time = bar.progress + (3000 * speed).toInt()
                    }
                }

            }
            // The tap is reported as handled even when it was ignored as a fast double click.
            return true
        }

    }
}
