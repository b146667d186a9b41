package com.pribelio.widget.question.ui

import com.pribelio.widget.question.bean.Path

/**
 * The AI correction screens, as their pages see them: play an audio path, and send the student's
 * feedback (useful or not) on a part of the result, then run block once it is sent.
 */
interface IActivity {
    fun play(path: Path)

    fun feedback(feedBack: Int, type: Int, block: () -> Unit)
}
