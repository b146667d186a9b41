/*
 * Turns a local image path into a recognized paper structure: the file is uploaded first, the
 * upload response body becomes the input of the recognize request, and that reply is parsed twice,
 * first the wrapper and then its inner data string. Both flows run their map steps on the request
 * dispatcher through flowOn. Each failed stage throws IllegalArgumentException, so collectors must
 * catch it.
 */
package com.xh.photoplus.model

import com.xh.photoplus.bean.PPRecognizeCutData
import com.xh.photoplus.bean.RecognizeEduPaperDataBean
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.model.remote.PPRecognizeCutDataSource
import com.xh.xhcore.common.util.JsonUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 图片识别框题数据处理中心
 * */
class PPRecognizeCutModel {

    // 图片识别框题 数据来源
    private val ppRecognizeCutDataSource: PPRecognizeCutDataSource by lazy {
        PPRecognizeCutDataSource()
    }

    /**
     * 上传文件
     * */
    fun reqUploadFile(localFilePath: String): Flow<LResponse> {
        return flowOf(localFilePath)
            .map {
                // The upload response is emitted whether or not it succeeded, and only the
                // caller's map checks it.
                ppRecognizeCutDataSource.reqUploadFile(it)
            }
            .flowOn(PPThreadPlugins.requestDispatcher)
    }

    /**
     * （当前请求席位 requestDispatcher）
     *
     * 发送 识别图片请求
     *
     * ⚠️注意，请配合 try catch(error) 使用，内部会抛出异常！
     *
     * return [RecognizeEduPaperDataBean] 识别出来的 试卷结构体！
     * */
    @Throws
    fun reqRecognizeCutByFlowWithError(localFilePath: String): Flow<RecognizeEduPaperDataBean> {
        return reqUploadFile(localFilePath)
            .map {
                // 上传文件
                if (!it.isSuccessful) {
                    throw IllegalArgumentException("图片上传失败！")
                }

                // The recognize request takes the upload response body, so the two calls must stay
                // in this order.
                val response = ppRecognizeCutDataSource.reqRecognizeCut(it.responseBody)
                if (!response.isSuccessful) {
                    throw IllegalArgumentException("图片识别失败！")
                }

                val recognizeCutDataBean = JsonUtil.parseObject(response.responseBody, PPRecognizeCutData::class.java)
                // A null wrapper and a null or empty data string both count as an empty result.
                if (recognizeCutDataBean == null || recognizeCutDataBean.data.isNullOrEmpty()) {
                    throw IllegalArgumentException("智通平台转发成功，但是框题结果为空！")
                }

                // The data field holds nested JSON text, hence this second parse, and its result
                // is emitted without a null check.
                val data = JsonUtil.parseObject(recognizeCutDataBean.data, RecognizeEduPaperDataBean::class.java)
                // 此处就拿到 框题 识别结果！！！
                data
            }
            .flowOn(PPThreadPlugins.requestDispatcher)
    }
}
