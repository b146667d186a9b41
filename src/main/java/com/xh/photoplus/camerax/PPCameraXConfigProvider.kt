/*
 * Supplies CameraX with a Camera2-based configuration that exposes only the default back camera.
 * The configuration is built once, on first access, and the same instance is returned on every
 * later call.
 */
package com.xh.photoplus.camerax

import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraXConfig

/**
 * @Des    相机配置，只启用后置摄像头
 */
object PPCameraXConfigProvider: CameraXConfig.Provider {

    internal val ppCameraXConfig by lazy {
        CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .apply {
                setAvailableCamerasLimiter(CameraSelector.DEFAULT_BACK_CAMERA)
            }
            .build()
    }

    override fun getCameraXConfig(): CameraXConfig = ppCameraXConfig
}
