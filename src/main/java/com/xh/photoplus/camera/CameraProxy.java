/*
 * Wraps the back camera of the older android.hardware.Camera API for a host Activity. openCamera
 * opens the camera, records its preview size, starts the orientation listener and, when the
 * Activity implements IPoint, passes it the exposure range. Preview, focus, zoom, exposure and
 * capture all return early while no camera is open. releaseCamera stops the listener and frees the
 * camera, so openCamera must run again before further use. The Activity hears of rotation steps
 * through IRotateChange and of finished focusing through IPoint.
 */
package com.xh.photoplus.camera;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.xh.photoplus.log.PPLog;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 后置摄像头（android.hardware.Camera）：预览、对焦、缩放、曝光、拍照；
 * 设备方向变化通知实现了 {@link IRotateChange} 的 Activity
 */
@SuppressWarnings("deprecation")
public class CameraProxy {

    private static final String TAG = "CameraProxy";

    private final Activity activity;
    /**
     * Fixed to the back camera, so isFrontCamera returns false.
     */
    private final int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private int latestRotation = 0;
    private final OrientationEventListener orientationListener;

    public CameraProxy(Activity activity) {
        this.activity = activity;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                // Rounds to the nearest quarter turn: 50 gives 95 / 90 * 90 = 90, and 350 gives
                // 360, which % 360 turns into 0.
                int rotation = ((orientation + 45) / 90 * 90) % 360;
                // The host is told only of changes between quarter turns, not of each degree.
                if (rotation != latestRotation) {
                    latestRotation = rotation;
                    if (CameraProxy.this.activity instanceof IRotateChange) {
                        ((IRotateChange) CameraProxy.this.activity).rotate(rotation);
                    }
                }
            }
        };
    }

    public void openCamera() {
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                previewWidth = size.width;
                previewHeight = size.height;
            }
            orientationListener.enable();
            if (activity instanceof IPoint) {
                ((IPoint) activity).initExposure(parameters.getMinExposureCompensation(),
                        parameters.getMaxExposureCompensation());
            }
        } catch (RuntimeException e) {
            // A failed open leaves camera null, so the later calls do nothing.
            PPLog.e(TAG, "openCamera failed: " + e);
            camera = null;
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) return;
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            PPLog.e(TAG, "startPreview failed: " + e);
        }
    }

    public void startPreview(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            PPLog.e(TAG, "startPreview failed: " + e);
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** 最近一次的设备方向（0/90/180/270） */
    public int getLatestRotation() {
        return latestRotation;
    }

    /** 以视图上的 (x, y) 为中心对焦 */
    public void focusOnPoint(int x, int y, int width, int height) {
        if (camera == null || width <= 0 || height <= 0) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Maps view pixels to the camera's -1000..1000 area space, so x 540 in a width of 1080
            // gives 540 * 2000 / 1080 - 1000 = 0, the centre.
            int cx = x * 2000 / width - 1000;
            int cy = y * 2000 / height - 1000;
            // A 200 by 200 box around the point, clamped so that a touch at the edge, cx -1000,
            // gives a left of -1000 rather than -1100.
            Rect rect = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
            List<Camera.Area> areas = Collections.singletonList(new Camera.Area(rect, 800));
            parameters.setFocusAreas(areas);
            camera.setParameters(parameters);
        }
        // autoFocus runs even when focus areas are not supported, and the callback tells the host
        // when focusing ends.
        camera.autoFocus((success, c) -> {
            PPLog.d(TAG, "focus " + success);
            if (activity instanceof IPoint) ((IPoint) activity).focus();
        });
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    /** 放大或缩小一级 */
    public void handleZoom(boolean isZoomIn) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) return;
        // One zoom step per call, and a step that would leave 0..getMaxZoom is dropped, so zooming
        // out at 0 does nothing.
        int zoom = parameters.getZoom() + (isZoomIn ? 1 : -1);
        if (zoom < 0 || zoom > parameters.getMaxZoom()) return;
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    public void setExposureCompensation(int value) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        // Clamps to the device range, so with a range of -4..4 a request of 6 stores 4.
        int v = Math.max(parameters.getMinExposureCompensation(), Math.min(parameters.getMaxExposureCompensation(), value));
        parameters.setExposureCompensation(v);
        camera.setParameters(parameters);
    }

    public void takePicture(Camera.PictureCallback pictureCallback) {
        if (camera == null) return;
        // Only the JPEG callback is given; no shutter or raw callback is registered.
        camera.takePicture(null, null, pictureCallback);
    }

    public void releaseCamera() {
        // Disabled even when no camera is open, so rotation calls stop after release.
        orientationListener.disable();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so later calls return early until openCamera runs again.
            camera = null;
        }
    }
}
