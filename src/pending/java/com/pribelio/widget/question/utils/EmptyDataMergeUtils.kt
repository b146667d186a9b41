package com.pribelio.widget.question.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.bean.EmptyDataBean

/**
 * 将初始化数据和本地数据合并
 */
object EmptyDataMergeUtils {

    /**
     * Joins index and area with an underscore, e.g. (3, 1) gives "3_1", so (1, 23) and (12, 3)
     * stay distinct.
     */
    fun getKey(emptyIndex: Int, area: Int): String {
        AppMethodBeat.i(94630)
        val const = "${emptyIndex}_$area"
        AppMethodBeat.o(94630)
        return const
    }

    /**
     * 教师端使用
     */
    fun mergeByTch(
        init: List<IEmptyData>?,
        local: List<IEmptyData>?
    ): Map<String, IEmptyData> {
        AppMethodBeat.i(94631)
        // Insertion order keeps the init entries first; a replaced key keeps its original
        // position.
        val map = linkedMapOf<String, IEmptyData>()
        init?.forEach {
            map[getKey(it.emptyIndex, it.area)] = it
        }
        // A local entry replaces the init entry for the same key as a whole; within one list the
        // last duplicate wins.
        local?.forEach {
            map[getKey(it.emptyIndex, it.area)] = it
        }
        AppMethodBeat.o(94631)
        return map
    }

    /**
     * 以本地为主
     */
    fun merge(
        init: List<IEmptyData>?,
        local: List<IEmptyData>?
    ): Map<String, IEmptyData> {
        AppMethodBeat.i(94632)
        val map = linkedMapOf<String, IEmptyData>()
        init?.forEach {
            map[getKey(it.emptyIndex, it.area)] = it
        }
        local?.forEach {
            val key = getKey(it.emptyIndex, it.area)
            // localItem is the entry already in the map, normally from init; a repeated local key
            // merges with the earlier local result.
            val localItem = map[key]
            if (localItem != null) {
                //答案和图片数据以本地为主
                val item = EmptyDataBean(it)
                // emendState always comes from the existing entry. Other fields fall back to it
                // only when the local value is null.
                item.emendState = localItem.emendState
                if (it.isRestRevise == null) {
                    item.reviseState = localItem.isRestRevise ?: false
                }
                if (it.isLocalRevise == null) {
                    item.localRestState = localItem.isLocalRevise ?: false
                }

                // showImage also falls back when the local value is false, so a true value on
                // either side wins.
                if (it.isShowImage == null || it.isShowImage == false) {
                    localItem.isShowImage?.also {
                        item.showImage = it
                    }
                }
                if (it.answerImgLeftMargin == null) {
                    localItem.answerImgLeftMargin?.also {
                        item.answerImgLeftMargin = it.toInt()
                    }
                }
                if (it.answerImgTopMargin == null) {
                    localItem.answerImgTopMargin?.also {
                        item.answerImgTopMargin = it.toInt()
                    }
                }
                if (it.answerImgScale == null) {
                    localItem.answerImgScale?.also {
                        item.answerImgScale = it.toFloat()
                    }
                }
                if (it.photoStuReply == null) {
                    localItem.photoStuReply?.also {
                        item.photoStuReply = it
                    }
                }
                // lastTopicScore is set from the local entry even when it is null.
                item.lastTopicScore = it.lastTopicScore
                map[getKey(it.emptyIndex, it.area)] = item
            } else {
                map[getKey(it.emptyIndex, it.area)] = it
            }
        }

        AppMethodBeat.o(94632)
        return map
    }

    /**
     * 以本地为主
     */
    fun mergeByStuRevise(
        init: List<IEmptyData>?,
        // 这个local是新的
        local: List<IEmptyData>?
    ): Map<String, IEmptyData> {
        AppMethodBeat.i(94634)
        val map = linkedMapOf<String, IEmptyData>()
        init?.forEach {
            map[getKey(it.emptyIndex, it.area)] = it
        }
        local?.forEach {
            val localItem = map[getKey(it.emptyIndex, it.area)]
            if (localItem != null) {
                //答案和图片数据以本地为主
                val item = EmptyDataBean(localItem)
                item.emendState = it.emendState
                it.isShowImage?.also {
                    item.showImage = it ?: false
                }
                it.answerImgLeftMargin?.also {
                    item.answerImgLeftMargin = it.toInt()
                }
                it.answerImgTopMargin?.also {
                    item.answerImgTopMargin = it.toInt()
                }
                it.answerImgScale?.also {
                    item.answerImgScale = it.toFloat()
                }
                it.photoStuReply?.also {
                    item.photoStuReply = it
                }
                if (it.isExistRevise != null) {
                    item.existRevise = it.isExistRevise ?: false
                }
                map[getKey(it.emptyIndex, it.area)] = item
            } else {
                map[getKey(it.emptyIndex, it.area)] = it
            }


        }

        AppMethodBeat.o(94634)
        return map
    }
}
