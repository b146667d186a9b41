package com.xh.questiontype.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.xh.questiontype.QTConfiguration;

/**
 * Bitmaps of the question views.
 */
public class BitmapUtils {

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
}
