/*
 * Uploads a local image file and then asks the server to recognize and cut it, returning each step
 * as a Flow that runs its work on PPThreadPlugins.requestDispatcher.
 * reqRecognizeCutByFlowWithError builds on reqUploadFile: the upload's response body becomes the
 * file id sent to reqRecognizeCut2, and that reply's body is parsed into
 * RecognizeEduPaperDataBean2. A failed step throws IllegalArgumentException inside the flow, so
 * collectors need a catch operator. Both calls share one lazily created data source.
 */
package com.xh.photoplus.model

import com.xh.photoplus.bean.RecognizeEduPaperDataBean2
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.model.remote.PPRecognizeCutDataSource
import com.xh.xhcore.common.util.JsonUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class PPRecognizeCutModel4 {

    /**
     * Created on first use and then reused by both request methods.
     */
    private val ppRecognizeCutDataSource: PPRecognizeCutDataSource by lazy {
        PPRecognizeCutDataSource()
    }


    /**
     * Emits exactly one LResponse, whether or not the upload succeeded; callers must check
     * isSuccessful themselves.
     */
    fun reqUploadFile(localFilePath: String): Flow<LResponse> {
        return flowOf(localFilePath)
            .map {
                return@map ppRecognizeCutDataSource.reqUploadFile(it)
            }.flowOn(PPThreadPlugins.requestDispatcher)
    }

    /**
     * 先上传文件，然后发起裁剪请求
     */
    fun reqRecognizeCutByFlowWithError(
        localFilePath: String
    ): Flow<RecognizeEduPaperDataBean2> {
        return reqUploadFile(localFilePath)
            .map { uploadResult ->
                if (!uploadResult.isSuccessful) {
                    throw IllegalArgumentException("图片上传失败！")
                }
                // The upload body is taken to be the file id that the recognize request expects.
                val fileId = uploadResult.responseBody
                val recognizeResult = ppRecognizeCutDataSource.reqRecognizeCut2(fileId)
                val recognizeCutBean = if (recognizeResult.isSuccessful) {
                    JsonUtil.parseObject(
                        recognizeResult.responseBody,
                        RecognizeEduPaperDataBean2::class.java
                    )
                } else {
                    throw IllegalArgumentException("图片识别失败！")
                }
                // A result with null or empty answers counts as a failure, so a value emitted by
                // this flow always has at least one answer.
                if (recognizeCutBean == null || recognizeCutBean.answers.isNullOrEmpty()) {
                    throw IllegalArgumentException("智通平台转发成功，但是框题结果为空！")
                }
                return@map recognizeCutBean
            }.flowOn(PPThreadPlugins.requestDispatcher)
    }
}
