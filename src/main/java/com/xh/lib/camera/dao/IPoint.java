/*
 * Receives one x, y pair of ints; the interface puts no range on them.
 */
package com.xh.lib.camera.dao;

/**
 * 相机预览上的对焦点
 */
public interface IPoint {
    void point(int x, int y);
}
