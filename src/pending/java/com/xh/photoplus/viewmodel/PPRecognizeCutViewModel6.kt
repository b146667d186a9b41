package com.xh.photoplus.viewmodel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.util.Log

import com.xh.photoplus.base.PPAbsViewModel
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.RecognizeEduPaperDataBean2
import com.xh.photoplus.ext.toast
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.model.PPRecognizeCutModel4
import com.xh.photoplus.model.PPTextInModel
import com.xh.photoplus.util.ImageUtils

import kotlinx.coroutines.flow.FlowCollector

class PPRecognizeCutViewModel6 : PPAbsViewModel() {
    /**
     * 自动识别框题，依次获取bitmap和path进行识别
     * */
    private suspend fun autoRecognizeWithPath(localPath: String?) {
        // Uses the given path, falling back to the current bitmap's path; if both are null, no
        // recognition is started.
        val imgPath = localPath ?: getCurrentBmpPath() ?: return
        recognizeEduPaperWithPath(imgPath)
    }

    private suspend fun autoRecognizeWithBitmap(localPath: String?, bitmap: Bitmap) {
        // Same fallback, but the path is derived from this bitmap; null from both ends the call.
        val imgPath = localPath ?: getCurrentBmpPath(bitmap) ?: return
        recognizeEduPaperWithPath(imgPath)
    }

    inner class AutoRecognizeLocalCollector : FlowCollector<List<RectF>> {

        override suspend fun emit(value: List<RectF>) {
            hideProgress()
            _recognizeLocalResult.emit(value)
        }
    }

    private suspend fun handleEnhanceBmp(rawBmp: Bitmap): Bitmap {
        return ImageUtils.convertToBlackWhite(rawBmp){
            // postValue can be called from a worker thread, so progress can be reported while the
            // image is converted.
            showHandleProgress.postValue(it)
        }
    }


    /**
     * 擦除笔迹时的进度回调
     * */
    inner class WipeStrokeProgressListener : (Int) -> Unit {
        override fun invoke(progress: Int) {
            //更新进度
            showHandleProgress.postValue(progress)
        }

    }

    private object PPRecognizeCutModelFactory : () -> PPRecognizeCutModel4 {
        override fun invoke(): PPRecognizeCutModel4 {
            return PPRecognizeCutModel4()
        }
    }

    private object PPTextInModelFactory : () -> PPTextInModel {
        override fun invoke(): PPTextInModel {
            return PPTextInModel()
        }
    }

    private suspend fun onRecognizeEduPaperError(e: Throwable) {
        hideProgress()
        // A null message is logged as an empty string but posted to recognizeError as null.
        PPLog.e("[PP]::", e.localizedMessage ?: "")
        recognizeError.postValue(e.localizedMessage)
    }

    inner class EduPaperResultCollector : FlowCollector<RecognizeEduPaperDataBean2?> {
        override suspend fun emit(bean: RecognizeEduPaperDataBean2?) {
            if (null != bean) {
                // Results are stored under the key from isEnhanceOrRaw(), so a later result for
                // the same key replaces the earlier one.
                recognizeData[isEnhanceOrRaw()] = bean
                recognizeSuccess.postValue(bean)
            } else {
                recognizeError.postValue("框题结果为null！")
            }
        }
    }

    private suspend fun setBmp(isOnlineUrl: Boolean, bitmapPath: String, answers: List<AnswerBean>) {
        if (isOnlineUrl) {
            // The bitmap arrives later in these callbacks; this function returns without waiting,
            // and on failure the cache and currentBmp stay unchanged.
            loadBitmapFromUrl(bitmapPath)
                .subscribe({ bitmap ->

                    bmpCache[0] = bitmap to null

                    currentBmp.postValue(bitmap)
                    currentAnswers.postValue(answers)

                }, { e ->

                    e.printStackTrace()
                    Log.d(
                        TAG,
                        "setOnlineBmp: 加载图片失败"
                    )

                    toast("加载图片失败")
                })
        } else {
            //解析路径为bitmap
            val bitmap = BitmapFactory.decodeFile(bitmapPath)

            bmpCache[0] = bitmap to null

            //显示原图
            currentBmp.postValue(bitmap)

            currentAnswers.postValue(answers)
        }
    }


}
