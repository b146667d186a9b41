/*
 * Batch OCR for handwriting images. reqOcrBatch posts bitmap infos to the current user's batch OCR
 * endpoint and hands the parsed result to a callback. saveOcrResult writes the recognised answers
 * into the stored handwriting records of each question. The other helpers turn a bitmap-keyed map
 * into a url-keyed map, list files in a directory by a name fragment, and cut a question id out of
 * a name. The object keeps no state between calls.
 */
package com.xh.acldstu.module.work.v4.utils

import com.xh.acldlib.bean.MutilOcrResult
import com.xh.acldlib.bean.MutilOcrResultItem
import com.xh.acldlib.utils.ToastHelper
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.user.UserFactory
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.utils.HandleMutilBmpHelp
import java.io.File

/**
 *
 * Description:图片批量识别OCR
 */
object MutiBmpOcrHelper {

    fun reqOcrBatch(
        params: List<HandleMutilBmpHelp.BmpInfo>,
        callback: (result: MutilOcrResult) -> Unit,
        errorCallback: (msg: String) -> Unit
    ) {
        AiScoreHandleHelper.Net.getRequest(
            HttpRequestMethod.POST,
            "/api/v1/pub/ai/student/${UserFactory.getInstance().userService.userId}/ai/ocr/batch"
        )
            .setTimeout(120 * 1000L)
            .setParams(params)
            .call(object : HttpCallbackImpl<MutilOcrResult>() {
                override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                    ToastHelper.showShort(msg)
                    // A failure shows the message as a toast and passes it on, or an empty string
                    // if it is null.
                    errorCallback.invoke(msg ?: "")
                }

                override fun onSuccess(t: MutilOcrResult?) {
                    // A null body calls neither callback.
                    if (t != null) {
                        callback.invoke(t)
                    }
                }
            })
    }

    fun bmpInfoToWebUrl(map: MutableMap<HandleMutilBmpHelp.BmpInfo, String>): Map<String, String> {
        // If two BmpInfo keys share a url, toMap keeps the last pair.
        return map.map { it.key.url to it.value }.toMap()
    }

    fun findFilesContainingNamePart(directoryPath: String, namePart: String): List<String> {
        val matchingFiles = mutableListOf<String>()

        val directory = File(directoryPath)
        // A missing path, a plain file, or a null listFiles result gives an empty list.
        // Subdirectories are not searched.
        if (directory.exists() && directory.isDirectory) {
            directory.listFiles()?.forEach { file ->
                if (file.isFile && file.name.contains(namePart)) { // 仅检查文件，并且文件名包含关键字
                    matchingFiles.add(file.absolutePath)
                }
            }
        }


        return matchingFiles
    }

    fun saveOcrResult(
        workKey: String, map: MutableMap<String, MutableList<MutilOcrResultItem>>
    ) {
        // Each key is used as the question id when reading records under workKey.
        map.forEach {
            val entryData = it

            val handleList: MutableList<HandwritingBean>? =
                HandwritingDaoImpl.readData(workKey, entryData.key)
            handleList?.forEach { handleData ->
                val ocrContent = entryData.value.flatMap { item -> item.answers }.filter {
                    // OCR answer numbers start at 1 and empty indexes start at 0, so answer 3
                    // matches emptyIndex 2.
                    it.num == handleData.emptyIndex + 1
                }
                // Records with no matching answer keep their earlier ocrResult.
                if (ocrContent.isNotEmpty()) {
                    handleData.ocrResult = GsonHelper.toJsonExt(ocrContent)
                }
            }
            // saveData runs for every key, even when readData returned null.
            HandwritingDaoImpl.saveData(handleList)
        }
    }

    fun splitQuestionId(input: String): String? {
        // For "a_result12_3", this step gives "12_3" and the next gives "12". If "result" is
        // absent, the text before the first "_" of the whole input is returned. An empty piece
        // gives null.
        val substringAfterResult = input.substringAfter("result")
        val questionId = substringAfterResult.substringBefore("_")
        return if (questionId.isNotEmpty()) questionId else null
    }
}
