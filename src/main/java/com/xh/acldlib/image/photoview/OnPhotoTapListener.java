package com.xh.acldlib.image.photoview;

import android.widget.ImageView;

/**
 * A tap on the shown picture; x and y are relative to the picture (0..1).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
