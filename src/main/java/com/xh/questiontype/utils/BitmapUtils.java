package com.xh.questiontype.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.xh.questiontype.QTConfiguration;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmaps of the question views.
 */
public class BitmapUtils {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    /**
     * Told on the main thread with the loaded bitmap, or null when it could not be loaded.
     */
    public interface ILoadCallback {
        void onLoaded(Bitmap bitmap);
    }

    private BitmapUtils() {
    }

    /**
     * Decodes a base64 image, with or without its "data:image/...;base64," prefix; null when it
     * is no image.
     */
    public static Bitmap convertBase64ToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int index = base64.indexOf("base64,");
        String data = index >= 0 ? base64.substring(index + 7) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The bitmap of a drawable resource of the app.
     */
    public static Bitmap createBitmap(int resId) {
        return BitmapFactory.decodeResource(QTConfiguration.getContext().getResources(), resId);
    }

    /**
     * Loads an image of the question content off the main thread: a data URI, an http(s) URL or a
     * local file path.
     */
    public static void loadBitmap(String src, ILoadCallback callback) {
        if (TextUtils.isEmpty(src)) {
            callback.onLoaded(null);
            return;
        }
        if (src.startsWith("data:")) {
            callback.onLoaded(convertBase64ToBitmap(src));
            return;
        }
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (src.startsWith("http://") || src.startsWith("https://")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    try (InputStream in = connection.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        connection.disconnect();
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(src.startsWith("file://") ? src.substring(7) : src);
                }
            } catch (Exception e) {
                QTLogUtils.w("BitmapUtils", "load failed: " + src + " " + e);
            }
            Bitmap result = bitmap;
            QTConfiguration.sMainHandler.post(() -> callback.onLoaded(result));
        });
    }
}
