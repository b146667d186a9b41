/*
 * Combines two lists of handwriting records into one map keyed by work, question, area, blank
 * index and handwriting type, with mergeType choosing which side wins for a shared key. A later
 * record for the same key replaces or merges with the earlier one, whether it comes from the same
 * list or the other list. OCR text is carried over when the winning record has none. The map keeps
 * the order in which keys first appear, and the records passed in may have their ocrResult
 * changed.
 */
package com.pribelio.widget.question.utils

import android.text.TextUtils

import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.bean.HandwritingBean
import com.pelnotor.xh_handwriting.HandWritingViewHelper

import java.util.LinkedHashMap

import kotlin.jvm.JvmStatic

object HandwritingMergeUtils {
    /**
     * Joins the fields with underscores, with area before emptyIndex: workKey "w", questionId "q",
     * emptyIndex 3, area 1 and type 2 give "w_q_1_3_2".
     */
    @JvmStatic
    fun getKey(
        workKey: String,
        questionId: String,
        emptyIndex: Int,
        area: Int,
        handwritingType: Int,
    ): String {
        return workKey + "_" + questionId + "_" + area + "_" + emptyIndex + "_" + handwritingType
    }

    /**
     *
     * @param init 初始加载的数据
     * @param local 数据库存储的数据
     * @param mergeType 合并方式，0，服务器覆盖本地；1，本地覆盖服务器；2，以服务器为准，取本地合并
     * @return 合并后的数据
     */
    fun merge(
        init: List<IHandwriting>?,
        local: List<IHandwriting>?,
        mergeType: Int,
    ): Map<String, IHandwriting> {
        //使用LinkedHashMap存取数据和奥顺序，防止后面出现bug
        val _stroke = LinkedHashMap<String, IHandwriting>()

        // Any mergeType other than 0, 1 or 2 returns an empty map.
        when (mergeType) {
            // Local records replace init records with the same key; a local record with empty OCR
            // text takes the replaced record's text, or "" if there was none.
            0   /*以服务器为准*/    -> {
                //初始化
                init?.forEach {
                    _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)] = it
                }
                //合并墨迹文本数据
                local?.forEach {
                    //合并墨迹
                    val stroke1 = _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)]
                    val ocrResult = stroke1?.ocrResult ?: ""
                    _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)] = it
                    if (TextUtils.isEmpty(it.ocrResult)) {
                        it.ocrResult = ocrResult
                    }
                }
            }

            // Init records are loaded first. Then each local record with non-blank strokes either
            // merges into the stored strokes or takes the slot. Local records with blank content
            // are dropped, and the stored entry stays.
            1          -> {
                //初始化
                init?.forEach {
                    _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)] = it
                }
                //合并墨迹文本数据
                //合并墨迹
                local?.forEach {
                    val stroke1 = _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)]
                    // The local record's OCR is filled before merging so the merged bean below
                    // inherits it.
                    val ocrResult = stroke1?.ocrResult ?: ""
                    if (TextUtils.isEmpty(it.ocrResult)) {
                        it.ocrResult = ocrResult
                    }
                    val content = it.content
                    if (!content.isNullOrBlank()) {
                        // This is the same entry as stroke1; it can also be an earlier local
                        // record with the same key, so duplicates keep merging into one.
                        val stroke = _stroke[getKey(it.workKey,
                            it.questionId,
                            it.emptyIndex,
                            it.area,
                            it.handwritingType)]?.content
                        if (!stroke.isNullOrBlank()) {
                            // Stored strokes come first and the local strokes second in the merged
                            // content.
                            val _stroke_str =
                                HandWritingViewHelper.mergeStrokes(arrayOf(stroke,
                                    content))
                            val _stroke_temp =
                                HandwritingBean(it.workKey,
                                    it.questionId,
                                    it.emptyIndex,
                                    it.area,
                                    it.handwritingType,
                                    _stroke_str)
                            //合并文本内容
                            val result: String = it.ocrResult ?: ""
                            _stroke_temp.ocrResult = result
                            // Width and height are only set when the helper returns a size;
                            // otherwise they are left unset on the new bean.
                            val size: Map<String, Int>? =
                                HandWritingViewHelper.getStrokeMdpiSize(_stroke_str)
                            if (size != null) {
                                _stroke_temp.setContentWidth(size["width"])
                                _stroke_temp.setContentHeight(size["stroke_height"])
                            }
                            _stroke[getKey(it.workKey,
                                it.questionId,
                                it.emptyIndex,
                                it.area,
                                it.handwritingType)] = _stroke_temp
                        } else {
                            _stroke[getKey(it.workKey,
                                it.questionId,
                                it.emptyIndex,
                                it.area,
                                it.handwritingType)] = it
                        }
                    }
                }
            }

            // Reverse of case 0: init records replace local ones, and an init record with empty
            // OCR text takes the local record's text.
            2          -> {
                //本地数据先存入，再由初始数据覆盖
                local?.forEach {
                    _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)] = it
                }
                //合并墨迹文本数据
                init?.forEach {
                    val stroke1 = _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)]
                    val ocrResult = stroke1?.ocrResult ?: ""
                    _stroke[getKey(it.workKey,
                        it.questionId,
                        it.emptyIndex,
                        it.area,
                        it.handwritingType)] = it
                    if (TextUtils.isEmpty(it.ocrResult)) {
                        it.ocrResult = ocrResult
                    }
                }
            }
        }

        // A key reassigned during merging keeps the position of its first insertion, since
        // LinkedHashMap orders by first insertion.
        return _stroke
    }
}
