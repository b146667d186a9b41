/*
 * Loads the image_util native library when the class initializes, and exposes its grayscale
 * conversion through the shared grayUtil instance.
 */
package com.ralritia.algorithm;

public class ImageUtil {

    static {
        System.loadLibrary("image_util");
    }

    // gray
    public static final class Companion {
        // 将图片转换为灰度图
        public native String toGray(String inImgPath);
    }

    public static final Companion grayUtil = new Companion();
}
