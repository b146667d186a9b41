/*
 * Converts raw device orientation degrees into one of four quarter-turn rotation values and
 * notifies the owner only when that value changes.
 */
package com.xh.photoplus.camerax.ui

import android.view.OrientationEventListener

/**
 * 监听屏幕旋转，控制Preview和Capture方向
 */
class RotationEventListener(private val owner: PPCameraXMultipleActivity) :
    OrientationEventListener(owner) {
    /**
     * Starts at 0, so readings near upright give no callback until another quarter is reached.
     */
    private var curSurfaceRotation = 0

    override fun onOrientationChanged(orientation: Int) {
        var surfaceRotation: Int
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }
        // Each range is centred on a quarter turn, so 90 maps to 3 and 270 maps to 1, while 315
        // through 44 fall to 0.
        when (orientation) {
            in 45..134 -> {
                surfaceRotation = 3
            }
            in 135..224 -> {
                surfaceRotation = 2
            }
            in 225..314 -> {
                surfaceRotation = 1
            }
            else -> {
                surfaceRotation = 0
            }
        }
        if (curSurfaceRotation == surfaceRotation) {
            return
        } else {
            curSurfaceRotation = surfaceRotation
        }
        owner.changeCameraXRotation(orientation, surfaceRotation)
    }
}
