/*
 * Stand-in for CameraX (androidx.camera.*, not served by any registry; the real one drives the
 * camera device). Plain stand-in: the "back camera" sees one still frame (StandInCamera), the
 * preview shows it and a capture hands it back as a JPEG image or file.
 */
package androidx.camera.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private int targetRotation;

    private ImageCapture(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        this.targetRotation = rotation;
    }

    /** Writes the frame as JPEG to the output and reports it on the executor. */
    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        executor.execute(() -> {
            Uri saved = null;
            OutputStream out = options.outputStream;
            try {
                // This stub writes only to a given OutputStream or to a new MediaStore entry,
                // whereas CameraX also accepts a File target.
                if (out == null) {
                    saved = options.resolver.insert(options.saveCollection, options.contentValues);
                    if (saved == null) throw new IOException("no media store entry");
                    out = options.resolver.openOutputStream(saved);
                }
                out.write(StandInCamera.jpeg());
                out.close();
            } catch (Exception e) {
                callback.onError(new ImageCaptureException("capture failed", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(saved));
        });
    }

    /** Hands the frame as a JPEG image proxy to the callback on the executor. */
    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        byte[] jpeg = StandInCamera.jpeg();
        executor.execute(() -> callback.onCaptureSuccess(new ImageProxy() {
            @Override
            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[]{() -> ByteBuffer.wrap(jpeg)};
            }

            @Override
            public ImageInfo getImageInfo() {
                // Rotation degrees are always 0 in this stub, whereas CameraX reports how far the
                // image must turn to be upright.
                return () -> 0;
            }

            @Override
            public void close() {
            }
        }));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
            image.close();
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class OutputFileOptions {
        final ContentResolver resolver;
        final Uri saveCollection;
        final ContentValues contentValues;
        final OutputStream outputStream;

        OutputFileOptions(ContentResolver resolver, Uri saveCollection, ContentValues contentValues, OutputStream outputStream) {
            this.resolver = resolver;
            this.saveCollection = saveCollection;
            this.contentValues = contentValues;
            this.outputStream = outputStream;
        }

        public static final class Builder {
            private final ContentResolver resolver;
            private final Uri saveCollection;
            private final ContentValues contentValues;
            private final OutputStream outputStream;

            public Builder(ContentResolver resolver, Uri saveCollection, ContentValues contentValues) {
                this.resolver = resolver;
                this.saveCollection = saveCollection;
                this.contentValues = contentValues;
                this.outputStream = null;
            }

            public Builder(OutputStream outputStream) {
                this.resolver = null;
                this.saveCollection = null;
                this.contentValues = null;
                this.outputStream = outputStream;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(resolver, saveCollection, contentValues, outputStream);
            }
        }
    }

    public static final class Builder {
        private int rotation;

        /**
         * This stub ignores resolution, aspect ratio and capture mode, and every capture is the
         * same frame; CameraX uses these settings to choose the output size and capture behaviour.
         */
        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(rotation);
        }
    }
}
