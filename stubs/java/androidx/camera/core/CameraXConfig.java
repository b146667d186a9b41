/*
 * Stand-in for CameraX (androidx.camera.*, not served by any registry; the real one drives the
 * camera device). Plain stand-in: the "back camera" sees one still frame (StandInCamera), the
 * preview shows it and a capture hands it back as a JPEG image or file.
 */
package androidx.camera.core;

public final class CameraXConfig {

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }

    CameraXConfig() {
    }

    public static final class Builder {
        private Builder() {
        }

        public static Builder fromConfig(CameraXConfig config) {
            return new Builder();
        }

        public Builder setAvailableCamerasLimiter(CameraSelector selector) {
            return this;
        }

        public CameraXConfig build() {
            return new CameraXConfig();
        }
    }
}
