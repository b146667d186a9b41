/*
 * Stand-in for CameraX (androidx.camera.*, not served by any registry; the real one drives the
 * camera device). Plain stand-in: the "back camera" sees one still frame (StandInCamera), the
 * preview shows it and a capture hands it back as a JPEG image or file.
 */
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
