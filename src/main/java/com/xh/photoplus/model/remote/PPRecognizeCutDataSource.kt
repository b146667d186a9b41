/*
 * Recognizes paper structure in two steps. reqUploadFile sends a local image to the upload
 * address. The two recognize calls then post a file address to url() plus the v1 or v2 cut path.
 * Both share one request builder and differ only in the path.
 */
package com.xh.photoplus.model.remote

import com.xh.photoplus.base.PPBaseRemoteDataSource
import com.xh.photoplus.common.http.LRequest
import com.xh.photoplus.common.http.LRequestBody
import com.xh.photoplus.common.http.LResponse
import com.xh.photoplus.net.HttpConst
import com.xh.photoplus.net.PPUploadHelper
import org.json.JSONObject

/**
 * 框题识别：先把图片传到文件服务，再以文件地址请求组件服务识别
 */
class PPRecognizeCutDataSource : PPBaseRemoteDataSource() {

    /** 上传成功时响应体为文件服务返回的文件地址 */
    fun reqUploadFile(localFilePath: String): LResponse =
        PPUploadHelper.uploadSync(
            LRequest.Builder().url(HttpConst.UPLOAD_PHOTO_BASE_URL).build(),
            localFilePath,
            listOf("Recognize")
        )

    /** 识别试卷结构（结果的 data 为试卷结构 JSON 字符串） */
    fun reqRecognizeCut(fileUrl: String): LResponse =
        requestWithRestfulSync(recognizeRequest(PATH_RECOGNIZE_CUT, fileUrl))

    /** 识别题目区域与答案（结果为 RecognizeEduPaperDataBean2） */
    fun reqRecognizeCut2(fileId: String): LResponse =
        requestWithRestfulSync(recognizeRequest(PATH_RECOGNIZE_CUT2, fileId))

    /**
     * The body is a JSON object with a single fileUrl field, filled with whatever string is
     * passed, including the v2 call's fileId.
     */
    private fun recognizeRequest(path: String, file: String): LRequest = LRequest.Builder()
        .url(url() + path)
        .post(LRequestBody(JSONObject().put("fileUrl", file).toString()))
        .description("框题识别")
        .build()

    companion object {
        private const val PATH_RECOGNIZE_CUT = "/photoplus/v1/recognize/cut"
        private const val PATH_RECOGNIZE_CUT2 = "/photoplus/v2/recognize/cut"
    }
}
