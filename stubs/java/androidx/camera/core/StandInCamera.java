/*
 * Stand-in for CameraX (androidx.camera.*, not served by any registry; the real one drives the
 * camera device). Plain stand-in: the "back camera" sees one still frame (StandInCamera), the
 * preview shows it and a capture hands it back as a JPEG image or file.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frame the stand-in camera sees: the image file named by the system property
 * "camera.standin.frame" when it exists, else a plain light page with a few dark lines.
 */
public final class StandInCamera {

    private StandInCamera() {
    }

    public static Bitmap frame() {
        String path = System.getProperty("camera.standin.frame");
        if (path != null && new File(path).isFile()) {
            try (InputStream in = new FileInputStream(path)) {
                Bitmap bmp = BitmapFactory.decodeStream(in);
                if (bmp != null) return bmp;
            } catch (IOException e) {
                // unreadable: the plain page below
            }
        }
        Bitmap bmp = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.rgb(235, 235, 230));
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        for (int y = 160; y < 1200; y += 120) {
            canvas.drawRect(80, y, 880, y + 12, paint);
        }
        return bmp;
    }

    public static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame().compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
