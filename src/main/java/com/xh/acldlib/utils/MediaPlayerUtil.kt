/*
 * Wraps one MediaPlayer that plays a single audio source at a time: setPath resets the player and
 * prepares it synchronously, play, pause and work control playback, and stop or release tear it
 * down. Every player call except isPlaying and getDuration sits in runCatching, so errors from a
 * wrong player state are swallowed. When playback completes, the player is reset before callBack
 * runs.
 */
package com.xh.acldlib.utils

import android.media.AudioManager
import android.media.MediaPlayer

class MediaPlayerUtil {
    private var player: MediaPlayer

    var callBack: () -> Unit = {}

    init {
        player = MediaPlayer()
        player.setAudioStreamType(AudioManager.STREAM_MUSIC)
        player.setOnErrorListener { mediaPlayer, _, _ ->
            kotlin.runCatching {
                mediaPlayer.reset()
            }
            // Returning false makes MediaPlayer also call the completion listener after an error,
            // so callBack runs then too.
            false
        }
        player.setOnCompletionListener {
            kotlin.runCatching {
                player.reset()
            }
            callBack()
        }
    }

    fun setPath(path: String?) {
        kotlin.runCatching {
            player.reset()
        }
        kotlin.runCatching {
            player.setDataSource(path)
        }
        if (path != null) {
            kotlin.runCatching {
                player.prepare()
            }
        }
    }

    fun work() {
        if (isPlaying()) {
            pause()
        } else {
            play()
        }
    }

    fun play() {
        kotlin.runCatching {
            player.start()
        }
    }

    fun pause() {
        kotlin.runCatching {
            player.pause()
        }
    }

    fun stop() {
        kotlin.runCatching {
            player.stop()
        }
        kotlin.runCatching {
            player.reset()
        }
    }

    fun release() {
        stop()
        kotlin.runCatching {
            player.release()
        }
    }

    fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    fun getDuration(): Int {
        return player.getDuration()
    }

}
