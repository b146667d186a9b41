/*
 * Holds one Mp3Recorder and an output path. Call setPath before start, because start records to
 * the stored path.
 */
package com.xh.acldlib.utils

import com.ibbhub.mp3recorderlib.Mp3Recorder

class RecordUtil {
    var recorder: Mp3Recorder = Mp3Recorder()
    private var path = ""

    fun setPath(path: String) {
        this.path = path
    }

    fun start() {
        recorder.start(path)
    }

    fun stop(): Long {
        return recorder.stop()
    }
}
