/*
 * Stand-in for CameraX (androidx.camera.*, not served by any registry; the real one drives the
 * camera device). Plain stand-in: the "back camera" sees one still frame (StandInCamera), the
 * preview shows it and a capture hands it back as a JPEG image or file.
 */
package androidx.camera.core;

public class MeteringPoint {
    private final float x;
    private final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
