/*
 * Turns a captured CameraX frame into an upright bitmap and passes it to observers through two
 * shared flows. The frame is decoded and rotated, can be cropped to the preview's aspect ratio,
 * and then the proxy is closed. In single-shot mode the bitmap itself is emitted on cameraBitmap.
 * Otherwise it is saved to the configured camera directory and its file Uri is emitted on
 * cameraUri, or null when there is no config.
 */
package com.xh.photoplus.camerax.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.ImageUtils
import java.io.File
import java.nio.ByteBuffer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PPCameraXViewModel : PPAbsViewModel() {
    companion object {
        private const val TAG = "PPCameraXViewModel"
    }

    /**
     * With no replay, a value emitted while nothing is collecting is lost, so the UI must be
     * collecting before a picture is taken.
     */
    private val _cameraBitmap = MutableSharedFlow<Bitmap>()
    val cameraBitmap: Flow<Bitmap> = _cameraBitmap

    private val _cameraUri = MutableSharedFlow<Uri?>()
    val cameraUri: Flow<Uri?> = _cameraUri

    fun onTakePicture(imageProxy: ImageProxy, isSingleShotMode: Boolean) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bitmap = imageProxyToBitmap(imageProxy)

            PPLog.i(
                TAG,
                "cameraX 旋转角度1 ：" + imageProxy.imageInfo.rotationDegrees + " " + bitmap.width + " " + bitmap.height
            )
            // The image data has already been copied into a byte array and decoded, so the proxy
            // can be released here.
            imageProxy.close()

            if (isSingleShotMode) {
                _cameraBitmap.emit(bitmap)
            } else {
                // 保存照片，返回照片路径
                PhotoPlus.ppConfig()?.let {
                    val savedPath = ImageUtils.saveBitmap(null, bitmap, it.cameraDir())
                    PPLog.d(TAG, "photo_plus_camera savedPath: $savedPath" )
                    _cameraUri.emit(Uri.fromFile(File(savedPath)))
                } ?: _cameraUri.emit(null)
            }
        }
    }

    fun onTakePicture(imageProxy: ImageProxy, isSingleShotMode: Boolean, previewView: PreviewView) {
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            var bitmap = imageProxyToBitmap(imageProxy)

            PPLog.i(
                TAG,
                "cameraX 旋转角度1 ：" + imageProxy.imageInfo.rotationDegrees + " " + bitmap.width + " " + bitmap.height
            )

            // The crop runs after rotation, so the comparison uses the upright image's ratio
            // against the on-screen preview.
            bitmap = cropToMatchPreview(bitmap, previewView)
            PPLog.i(
                TAG,
                "cameraX 旋转角度 ：" + imageProxy.imageInfo.rotationDegrees + " " + bitmap.width + " " + bitmap.height
            )

            imageProxy.close()

            if (isSingleShotMode) {
                _cameraBitmap.emit(bitmap)
            } else {
                // 保存照片，返回照片路径
                PhotoPlus.ppConfig()?.let {
                    val savedPath = ImageUtils.saveBitmap(null, bitmap, it.cameraDir())
                    PPLog.d(TAG, "photo_plus_camera savedPath: $savedPath" )
                    _cameraUri.emit(Uri.fromFile(File(savedPath)))
                } ?: _cameraUri.emit(null)
            }
        }
    }

    /**
     * Center-crops the bitmap to the preview's width/height ratio. For example, a 1080x2340
     * preview has a ratio of about 0.4615 and a 3000x4000 bitmap has 0.75, so the else branch
     * keeps 4000*0.4615 = 1846 columns starting at x = (3000-1846)/2 = 577.
     */
    fun cropToMatchPreview(bitmap: Bitmap, previewView: PreviewView): Bitmap {

        // 获取 PreviewView 的宽高比
        val previewWidth = previewView.width
        val previewHeight = previewView.height
        val previewAspectRatio = previewWidth.toFloat() / previewHeight

        PPLog.i(
            TAG,
            "cameraX 旋转角度2 ：" + (previewHeight.toFloat() / previewWidth)
        )

        // 获取原始捕获图像的宽高比
        val bitmapAspectRatio = bitmap.width.toFloat() / bitmap.height

        val croppedBitmap: Bitmap
        if (previewAspectRatio > bitmapAspectRatio) {
            // PreviewView 的宽高比更宽，裁剪图像的顶部和底部
            val newHeight = (bitmap.width / previewAspectRatio).toInt()
            val offsetY = (bitmap.height - newHeight) / 2
            croppedBitmap = Bitmap.createBitmap(bitmap, 0, offsetY, bitmap.width, newHeight)
        } else {
            // PreviewView 的宽高比更窄，裁剪图像的左右两侧
            val newWidth = (bitmap.height * previewAspectRatio).toInt()
            val offsetX = (bitmap.width - newWidth) / 2
            croppedBitmap = Bitmap.createBitmap(bitmap, offsetX, 0, newWidth, bitmap.height)
        }
        return croppedBitmap
    }

    // 解码图像数据并按旋转角度转正
    private fun imageProxyToBitmap(image: ImageProxy): Bitmap {
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        // The whole buffer is read as one encoded image and decoded at full size.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        val matrix = Matrix().apply {
            // A 90 or 270 degree rotation swaps the dimensions, so a 4000x3000 decode becomes
            // 3000x4000.
            postRotate(image.imageInfo.rotationDegrees.toFloat())
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
