/*
 * Merges two lists of blank-answer entries into one map keyed by blank index and area, with the
 * initial data inserted first. mergeByTch lets local entries replace initial ones wholesale. merge
 * starts from the local entry and fills its unset fields from the initial one. mergeByStuRevise
 * does the reverse: it starts from the initial entry and overrides it with each non-null field
 * from the new one. Every method returns a LinkedHashMap, so keys keep the order of their first
 * insertion.
 */
package com.pribelio.widget.question.utils

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.bean.EmptyDataBean

/**
 * 将初始化数据和本地数据合并
 */
object EmptyDataMergeUtils {

    /**
     * Builds keys such as "3_1" for blank 3 in area 1. Two entries collide only when both numbers
     * match.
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
        // Replacing the value of an existing key does not move that key. Initial order is
        // therefore kept, and local-only keys are appended at the end. When both lists are null,
        // the map is empty.
        val map = linkedMapOf<String, IEmptyData>()
        init?.forEach {
            map[getKey(it.getEmptyIndex(), it.getArea())] = it
        }
        local?.forEach {
            map[getKey(it.getEmptyIndex(), it.getArea())] = it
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
            map[getKey(it.getEmptyIndex(), it.getArea())] = it
        }
        local?.forEach {
            val key = getKey(it.getEmptyIndex(), it.getArea())
            // Although named localItem, this holds the entry already in the map, which came from
            // init.
            val localItem = map[key]
            if (localItem != null) {
                //答案和图片数据以本地为主
                val item = EmptyDataBean(it)
                item.setEmendState(localItem.getEmendState())
                if (it.isRestRevise() == null) {
                    item.reviseState = localItem.isRestRevise() ?: false
                }
                if (it.isLocalRevise() == null) {
                    item.localRestState = localItem.isLocalRevise() ?: false
                }

                // A local value of false is treated as unset, so an init value of true wins here.
                // Local true is kept.
                if (it.isShowImage() == null || it.isShowImage() == false) {
                    localItem.isShowImage()?.also {
                        item.showImage = it
                    }
                }
                if (it.getAnswerImgLeftMargin() == null) {
                    localItem.getAnswerImgLeftMargin()?.also {
                        item.setAnswerImgLeftMargin(it.toInt())
                    }
                }
                if (it.getAnswerImgTopMargin() == null) {
                    localItem.getAnswerImgTopMargin()?.also {
                        item.setAnswerImgTopMargin(it.toInt())
                    }
                }
                if (it.getAnswerImgScale() == null) {
                    localItem.getAnswerImgScale()?.also {
                        item.setAnswerImgScale(it.toFloat())
                    }
                }
                if (it.getPhotoStuReply() == null) {
                    localItem.getPhotoStuReply()?.also {
                        item.setPhotoStuReply(it)
                    }
                }
                // The last topic score always comes from the local entry.
                item.setLastTopicScore(it.getLastTopicScore())
                // Local entries without a matching key fall to the else branch and go in
                // unchanged.
                map[getKey(it.getEmptyIndex(), it.getArea())] = item
            } else {
                map[getKey(it.getEmptyIndex(), it.getArea())] = it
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
            map[getKey(it.getEmptyIndex(), it.getArea())] = it
        }
        local?.forEach {
            val localItem = map[getKey(it.getEmptyIndex(), it.getArea())]
            if (localItem != null) {
                //答案和图片数据以本地为主
                val item = EmptyDataBean(localItem)
                // The emend state is taken from the new entry even when it is null. Every other
                // field is overridden only when non-null.
                item.setEmendState(it.getEmendState())
                it.isShowImage()?.also {
                    item.showImage = it ?: false
                }
                it.getAnswerImgLeftMargin()?.also {
                    item.setAnswerImgLeftMargin(it.toInt())
                }
                it.getAnswerImgTopMargin()?.also {
                    item.setAnswerImgTopMargin(it.toInt())
                }
                it.getAnswerImgScale()?.also {
                    item.setAnswerImgScale(it.toFloat())
                }
                it.getPhotoStuReply()?.also {
                    item.setPhotoStuReply(it)
                }
                if (it.isExistRevise() != null) {
                    item.existRevise = it.isExistRevise() ?: false
                }
                map[getKey(it.getEmptyIndex(), it.getArea())] = item
            } else {
                map[getKey(it.getEmptyIndex(), it.getArea())] = it
            }


        }

        AppMethodBeat.o(94634)
        return map
    }
}
