/*
 * Turns raw camera bytes into a rotated bitmap on the IO dispatcher. In single-shot mode it emits
 * that bitmap through cameraBitmap. Otherwise it saves the bitmap under the configured camera
 * directory and emits its file Uri through cameraUri, or emits null when no configuration exists.
 * load and upload only collect model flows and log what arrives.
 */
package com.xh.photoplus.camera.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.bean.PPSecretData
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPRecognizeCutModel
import com.xh.photoplus.model.PPSecretModel
import com.xh.photoplus.util.ImageUtils
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * @Description 拍照
 */

class PPCameraViewModel : PPAbsViewModel() {
    companion object {
        private const val TAG = "PPCameraViewModel"
    }

    private val secretModel by lazy { PPSecretModel() }

    private val ppRecognizeCutModel by lazy{
        PPRecognizeCutModel()
    }

    /**
     * With no replay buffer, a bitmap emitted while nothing collects is dropped, so observers must
     * subscribe before a picture is taken.
     */
    private val _cameraBitmap = MutableSharedFlow<Bitmap>()
    val cameraBitmap: Flow<Bitmap> = _cameraBitmap

    /**
     * 保存后的照片地址，无配置时为 null
     */
    private val _cameraUri = MutableSharedFlow<Uri?>()
    val cameraUri: Flow<Uri?> = _cameraUri

    /**
     * 拍照
     */
    fun onTakePicture(data: ByteArray, rotation: Int, isSingleShotMode: Boolean) {
        // Decoding, rotating and saving run off the main thread, and the job is cancelled when
        // viewModelScope ends.
        viewModelScope.launch(PPThreadPlugins.ioDispatcher) {
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)

            PPLog.d(TAG, "LatestRotation: $rotation")

            val rotatedBitmap = ImageUtils.rotateBitmap(bitmap, rotation, false, true)

            // Single-shot mode skips saving, so no Uri is emitted for that picture.
            if (isSingleShotMode) {
                _cameraBitmap.emit(rotatedBitmap)
                return@launch
            }

            val config = PhotoPlus.ppConfig()
            if (config != null) {
                val savedPath = ImageUtils.saveBitmap(null, rotatedBitmap, config.cameraDir())

                PPLog.d(TAG, "photo_plus_camera savedPath: $savedPath")

                _cameraUri.emit(Uri.fromFile(File(savedPath)))
            }else{
                _cameraUri.emit(null)
            }
        }
    }

    fun load(){
        viewModelScope.launch{
            // Each secret value is only logged, not stored or exposed.
            secretModel.reqSecretByFlow().collect(object:FlowCollector<PPSecretData?>{
                override suspend fun emit(value: PPSecretData?) {
                    PPLog.i("[PP]::", "拍照增强：${value}")
                }

            })
        }
    }

    /**
     * 上传本地照片文件
     */
    fun upload(localPath:String){
        viewModelScope.launch{
            // collectLatest cancels handling of an older result when a newer one arrives.
            ppRecognizeCutModel.reqUploadFile(localPath).collectLatest{
                PPLog.i("[PP]::", "拍照增强上传结果：${it.responseBody}")
            }
        }
    }
}
