/*
 * Stacks images into one tall bitmap. Each uri is read through the content resolver, scaled to the
 * target width keeping its aspect ratio, and drawn below the previous image on a white canvas.
 */
package com.xh.photoplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class JavaUtils {

    private JavaUtils() {
    }

    /**
     * 把多张图片等比缩放到 width 宽后自上而下拼成一张；读不出的图片跳过，一张都没有时返回 null
     */
    public static Bitmap mergeBitmaps(Context context, List<Uri> uris, int width) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int height = 0;
        for (Uri uri : uris) {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
            }
            // Read exceptions are swallowed, and zero-width images are skipped before the width
            // ratio is computed.
            if (bitmap == null || bitmap.getWidth() == 0) continue;
            bitmaps.add(bitmap);
            // Each image's height is rounded the same way as in the drawing loop, so the slots
            // fill the canvas exactly; for example, a 200x300 image at width 100 takes 150.
            height += Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth()));
        }
        if (bitmaps.isEmpty() || width <= 0) return null;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            int h = Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth()));
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + h), null);
            top += h;
        }
        return result;
    }
}
