/*
 * Wraps a native document-location model held by one handle. The Model base syncs a single asset
 * into the cache, and its path creates the handle. invoke1 hands native code the caller's points
 * list, the YUV buffers with their lengths and strides, the frame size, a crop rectangle and that
 * handle. Cropping goes through the static Companion, whose native crop takes no handle.
 */
package com.ralritia.algorithm;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DocLocator extends Model {

    private final long docLocatorHandle;

    /**
     * Reading this field initializes DocLocator and so its superclass Model, whose static block
     * loads the algorithm library.
     */
    public static final Companion cropUtil = new Companion();

    public DocLocator(final Context appContext) {
        super(appContext,
                // assets 下的模型文件，初始化时会被同步到缓存目录
                new String[] {
                        "doc_location.aes"
                }
        );
        if (appContext == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        // Only one asset is listed, so index 0 is the synced doc_location.aes path.
        final String aes335Path = getAssetPaths().get(0);
        if (aes335Path == null) {
            throw new NullPointerException("Asset path cannot be null");
        }
        docLocatorHandle = newDocLocator(aes335Path);
    }

    public void release() {
        deleteDocLocator(docLocatorHandle);
    }

    public Long getInferPointer() {
        return docLocatorHandle;
    }

    /**
     * Each argument goes to native code unchanged, together with this instance's handle.
     */
    public void invoke1(ArrayList<PointF> points, ByteBuffer[] yuvImgData, int[] yuvLengthData, int[] strideData,
                              int width, int height, Rect cropRect) {
        invoke(points, yuvImgData, yuvLengthData, strideData, width, height, cropRect, docLocatorHandle);
    }

    private native void invoke(ArrayList<PointF> points, ByteBuffer[] yuvImgData, int[] yuvLengthData, int[] strideData,
                                    int width, int height, Rect cropRect, long handle);

    private native ArrayList<PointF> invokeWithImgPath(String inImgPath, long handle);

    // new
    private native long newDocLocator(String aesPath);

    // delete
    private native void deleteDocLocator(long handle);

    // crop
    public static final class Companion {
        // 裁剪文档图片
        public native String crop(String inImgPath, ArrayList<PointF> ptsTarget);
    }

    /**
     * Creates a fresh Companion on each call and does not use this locator's handle.
     */
    public String crop(String inImgPath, ArrayList<PointF> ptsTarget) {
        // 裁剪文档图片
        return new DocLocator.Companion().crop(inImgPath, ptsTarget);
    }
}
