/*
 * Receives one int rotation value; the interface itself does not limit which values arrive.
 */
package com.xh.lib.camera.dao;

/**
 * 设备方向变化（0/90/180/270）
 */
public interface IRotateChange {
    void rotate(int rotation);
}
