/*
 * Stand-in for CameraX (androidx.camera.*, not served by any registry; the real one drives the
 * camera device). Plain stand-in: the "back camera" sees one still frame (StandInCamera), the
 * preview shows it and a capture hands it back as a JPEG image or file.
 */
package androidx.camera.camera2;

import androidx.camera.core.CameraXConfig;

public final class Camera2Config {
    private Camera2Config() {
    }

    public static CameraXConfig defaultConfig() {
        return CameraXConfig.Builder.fromConfig(null).build();
    }
}
