/*
 * Keeps the OCR proofreading state for AI-scored subjective answers in the MMKV cache as an
 * OCRProofResult, one per student work id, and launches the proofreading screen. startProof first
 * runs getOrCreate so the cached data exists, then opens DoWorkOCRProofAct for a result. The
 * caller must forward its onActivityResult here. getOrCreate merges earlier proofread OCR data
 * into fresh AI results by topic id, so user corrections carry over onto a new AI result list.
 */
package com.xh.acldstu.module.work.v4.helper

import android.app.Activity
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.xh.acldstu.module.work.v4.ui.impl.DoWorkOCRProofAct
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.widget.question.ai.bean.AiScoreReq
import java.lang.reflect.Type

/**
 * 新作业排版AI的主观题识别校对的帮助类
 */
object DoWorkAiOCRProofHelper {

    private const val DATA_EXT_PAGE = "DO_WORK_AI_OCR_PROOF_DATA_EXT_PAGE"
    /**
     * The same code is used when opening the screen and when matching its result in
     * onActivityResult.
     */
    private const val REQUEST_CODE = 1000000


    /**
     * Work id "s1" gives DO_WORK_AI_OCR_PROOF_DATA_EXT_PAGE_s1.
     */
    private fun buildKey(key: String, mStudentWorkId: String): String = "${key}_${mStudentWorkId}"

    private fun saveData(mStudentWorkId: String, result: OCRProofResult) {
        MMKVCacheManager.putObj(buildKey(DATA_EXT_PAGE, mStudentWorkId), result)
    }

    private fun clearData(mStudentWorkId: String) {
        MMKVCacheManager.remove(buildKey(DATA_EXT_PAGE, mStudentWorkId))
    }

    private fun getSaveData(mStudentWorkId: String): OCRProofResult? {
        // A missing entry comes back as the empty default and maps to null below.
        val data = MMKVCacheManager.get(buildKey(DATA_EXT_PAGE, mStudentWorkId), "")

        return if (data.isNullOrEmpty()) {
            null
        } else {
            // 解析失败时返回null
            runCatching {
                val type: Type = object : TypeToken<OCRProofResult>() {}.type
                GsonHelper.gson.fromJson<OCRProofResult>(data, type)
            }.getOrNull()
        }
    }

    fun deleteOCRProofResult(mStudentWorkId: String?) {
        mStudentWorkId ?: return
        MMKVCacheManager.remove(buildKey(DATA_EXT_PAGE, mStudentWorkId))
    }

    fun changeQuestionIDs(mStudentWorkId: String) {
        getOCRProofResult(mStudentWorkId)
    }

    fun getOCRProofResult(mStudentWorkId: String): OCRProofResult? {
        return getSaveData(mStudentWorkId)
    }

    fun saveOCRProofResult(mStudentWorkId: String, result: OCRProofResult) {
        saveData(mStudentWorkId, result)
    }

    fun clearOCRProofResult(mStudentWorkId: String) {
        clearData(mStudentWorkId)
    }

    fun startProof(
        context: Activity,
        mStudentWorkId: String,
        subjectId: Int,
        result: List<AiScoreReq>,
    ) {
        getOrCreate(mStudentWorkId, result)
        DoWorkOCRProofAct.openForResult(context, mStudentWorkId, subjectId, REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, next: (() -> Unit)?): Boolean {
        // Returns true only when this request ended without RESULT_OK. Returns false for other
        // request codes, and also after a save once next has run.
        return if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // 保存并退出
                next?.invoke()
                false
            } else {
                // 取消
                true
            }
        } else {
            false
        }
    }

    /**
     * 获取当前识别的结果
     * 1、如果之前有用户点击过保存的，则拿最新的作为数据来源进行修改
     * 2、如果之前没有点击过保存的，拿最新的AI结果作为数据来源进行修改
     */
    fun getOrCreate(
        mStudentWorkId: String,
        result: List<AiScoreReq>,
    ): OCRProofResult {
        var saveResult = getOCRProofResult(mStudentWorkId)
        if (saveResult == null) {
            saveResult = OCRProofResult(result)
            // The first call caches the AI results as they are, with clickerSubmit false.
            saveData(mStudentWorkId, OCRProofResult(result))
        } else {
            // Proofread data from the saved list is copied into the new list, which then replaces
            // the saved one. The saved object's clickerSubmit flag is kept.
            copyOCRData(result, saveResult.result)
            saveResult.result = result
            saveData(mStudentWorkId, saveResult)
        }

        return saveResult
    }

    /**
     * 用已经存在的校对结果，来生成最新的结果
     */
    fun copyOCRData(result: List<AiScoreReq>, other: List<AiScoreReq>) {
        result.forEach { ai ->
            other.forEach { o ->
                if (o.topicId == ai.topicId) {
                    // Entries are matched by topicId, and new entries whose aiScoreOrc is null are
                    // left unchanged.
                    ai.aiScoreOrc?.copyOCRResult(o.aiScoreOrc)
                }
            }
        }
    }

    data class OCRProofResult(
        var result: List<AiScoreReq>,
        private var clickerSubmit: Boolean = false,
    ) {

        fun isSubmit(): Boolean {
            return clickerSubmit
        }

        fun clickSubmit() {
            clickerSubmit = true
        }

        fun isComplete(): Boolean {
            // An empty list counts as complete, because all returns true when there are no
            // elements.
            return result.all { it.haseOcrProof()}
        }
    }

    interface Controller {
        fun getData(topicId: String?, topicNo: Int): AiScoreReq?

        fun saveData()
    }
}
