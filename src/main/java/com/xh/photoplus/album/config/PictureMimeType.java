/*
 * Hands out one fixed type string for the album's camera entry; the class cannot be instantiated.
 */
package com.xh.photoplus.album.config;

/**
 * 相册条目的类型
 */
public final class PictureMimeType {

    private static final String MIME_TYPE_CAMERA = "pp/camera";

    private PictureMimeType() {
    }

    /** 相册首格"拍照"条目的类型 */
    public static String ofCamera() {
        return MIME_TYPE_CAMERA;
    }
}
