/*
 * Stand-in for chezi008's mp3recorderlib Mp3Recorder (microphone recording through a native LAME
 * encoder; not served by a registry). There is no microphone here: the file holds MP3 silence
 * (mono, 32 kHz, 32 kbit/s) as long as the recording ran.
 */
package com.ibbhub.mp3recorderlib;

import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {
    /** One MPEG-1 Layer III frame of 1152 samples at 32 kHz is 36 ms and 144 bytes. */
    private static final int FRAME_MS = 36;
    private static final int FRAME_BYTES = 144;

    private String path;
    private long startTime;

    public void start(String path) {
        this.path = path;
        startTime = SystemClock.elapsedRealtime();
        try {
            new FileOutputStream(path).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ends the recording and returns its length in milliseconds. */
    public long stop() {
        if (path == null) {
            return 0;
        }
        long duration = SystemClock.elapsedRealtime() - startTime;
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC4;
        try (OutputStream out = new FileOutputStream(path)) {
            for (long i = Math.max(1, (duration + FRAME_MS - 1) / FRAME_MS); i > 0; i--) {
                out.write(frame);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        path = null;
        return duration;
    }
}
