/*
 * Callbacks a host screen implements for camera touch, focus and exposure events.
 */
package com.xh.photoplus.camera;

/**
 * 相机预览上的触摸：对焦点、缩放手势的位移
 */
public interface IPoint {
    void point(int x, int y);

    void move(int y);

    /** 对焦完成 */
    void focus();

    /** 相机打开后告知曝光补偿的范围 */
    void initExposure(int min, int max);
}
