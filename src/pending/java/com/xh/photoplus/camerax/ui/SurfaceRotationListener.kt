/*
 * Turns device orientation in degrees into a Surface rotation and notifies the activity only when
 * that rotation changes.
 */
package com.xh.photoplus.camerax.ui

import android.view.OrientationEventListener
import android.view.Surface

/**
 * @Des    监听设备旋转
 */
class SurfaceRotationListener(private val activity: PPCameraXCompositionActivity) :
    OrientationEventListener(activity) {

    /**
     * Starts at ROTATION_0, so nothing is sent until the device leaves that range.
     */
    private var curSurfaceRotation = Surface.ROTATION_0

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return
        }

        // The mapping runs opposite to the tilt: 100 gives ROTATION_270, and both 350 and 20 give
        // ROTATION_0.
        val surfaceRotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
        if (curSurfaceRotation == surfaceRotation) return
        curSurfaceRotation = surfaceRotation
        activity.changeCameraXRotation(orientation, curSurfaceRotation)
    }
}
