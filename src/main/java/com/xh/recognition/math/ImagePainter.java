package com.xh.recognition.math;

import com.myscript.iink.IImagePainter;
import com.xh.recognition.myscript.ImageLoader;

/**
 * Paints exported math content to an image, with images from the loader.
 */
public class ImagePainter implements IImagePainter {
    private ImageLoader mImageLoader;

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }
}
