/*
 * Reads and writes the teacher-side question data (topic rows, blank and proofread records,
 * reset-revise records and handwriting) by delegating to DAO singletons. The class keeps no state
 * of its own. Most methods are pass-through queries wrapped in Matrix trace enter/exit markers.
 * getTopicData regroups its rows by student work id. getHandwritingFilePath merges still-valid
 * cached conversions with a fresh asynchronous conversion, and the save methods build or forward
 * HandwritingBean lists to HandWriteSaveHelper.
 */
package com.pribelio.widget.question.api.impl

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.IDataCallback
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.ITchDataService
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.ConvertHistoryDaoImpl
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.ReviseEmptyDataDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.helper.HandWriteSaveHelper
import com.pribelio.widget.question.utils.HwToFileUtils

class TchDataService : BaseDataService(), ITchDataService {

    override fun getResetStuWorkId(
        studentWorkIds: Set<String>?,
        questionId: String?
    ): Set<String>? {
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o with the same id on every exit
        // path, so any early return added here must call o first, as the other methods do.
        AppMethodBeat.i(96901)
        val queryResetRevise = TopicDataDaoImpl.queryResetRevise(studentWorkIds, questionId)
        AppMethodBeat.o(96901)
        return queryResetRevise
    }

    override fun getTopicData(studentWorkIds: List<String>): Map<String, List<ITopicData>>? {
        AppMethodBeat.i(96902)
        val readData = TopicDataDaoImpl.readData(studentWorkIds)
        // Both a null and an empty read give null rather than an empty map, so callers must
        // null-check.
        if (readData.isNullOrEmpty()) {
            AppMethodBeat.o(96902)
            return null
        }
        // Group topic data by student work id, keeping read order
        val groupMap = mutableMapOf<String, MutableList<ITopicData>>()
        // Example: rows a(w1), b(w2), c(w1) become {w1: [a, c], w2: [b]}, keeping each work's read
        // order; putting an existing list back under its key is harmless.
        readData.forEach {
            val workId = it.studentWorkId
            val list = groupMap[workId] ?: mutableListOf()
            list.add(it)
            groupMap[workId] = list
        }
        AppMethodBeat.o(96902)
        return groupMap
    }

    override fun getEmptyData(studentWorkIds: List<String>): List<IEmptyData>? {
        AppMethodBeat.i(96905)
        val list = EmptyDataDaoImpl.readData(studentWorkIds)
        AppMethodBeat.o(96905)
        return list
    }

    override fun getEmptyData(
        studentWorkIds: List<String>,
        questionId: String
    ): List<IEmptyData>? {
        AppMethodBeat.i(96906)
        val list = EmptyDataDaoImpl.readData(studentWorkIds, questionId)
        AppMethodBeat.o(96906)
        return list
    }

    override fun getProofreadByTch(studentWorkIds: List<String>): List<IEmptyData>? {
        AppMethodBeat.i(96907)
        val list = EmptyDataDaoImpl.queryProofreadByTch(studentWorkIds)
        AppMethodBeat.o(96907)
        return list
    }

    override fun getResetReviseByTch(
        studentWorkIds: Collection<String>?,
        questionId: String?
    ): List<IEmptyData>? {
        AppMethodBeat.i(96908)
        val list = ReviseEmptyDataDaoImpl.queryResetReviseByTch(studentWorkIds, questionId, null)
        AppMethodBeat.o(96908)
        return list
    }

    override fun getResetReviseByTch(studentWorkIds: Collection<String>?): List<IEmptyData>? {
        AppMethodBeat.i(96909)
        val list = ReviseEmptyDataDaoImpl.queryResetReviseByTch(studentWorkIds, null)
        AppMethodBeat.o(96909)
        return list
    }

    override fun getProofreadByTch(
        studentWorkIds: Set<String>?,
        questionId: String?
    ): List<IEmptyData>? {
        AppMethodBeat.i(96910)
        // This runs the same DAO query as the emptyIndex overload below, with emptyIndex fixed to
        // null.
        val list = EmptyDataDaoImpl.queryProofreadByTch(studentWorkIds, questionId, null)
        AppMethodBeat.o(96910)
        return list
    }

    override fun getProofreadByTch(
        studentWorkIds: Set<String>?,
        questionId: String?,
        emptyIndex: Int?
    ): List<IEmptyData>? {
        AppMethodBeat.i(96911)
        val list = EmptyDataDaoImpl.queryProofreadByTch(studentWorkIds, questionId, emptyIndex)
        AppMethodBeat.o(96911)
        return list
    }

    override fun getProofreadByTch(
        studentWorkIds: Map<String, Int?>?,
        questionId: String?
    ): List<IEmptyData>? {
        AppMethodBeat.i(96912)
        val list = EmptyDataDaoImpl.queryProofreadByTch(
            studentWorkIds, questionId
        )
        AppMethodBeat.o(96912)
        return list
    }

    override fun getHandwritingFilePath(
        workKeys: List<String>,
        callback: IDataCallback<Map<String, String>>
    ) {
        AppMethodBeat.i(96913)
        // map collects workKey to file path. list starts as a copy of workKeys, so the caller's
        // list is never changed, and it shrinks to the keys that still need conversion.
        val map = mutableMapOf<String, String>()
        val list = mutableListOf<String>()
        list.addAll(workKeys)
        // Reuse converted files that are still up to date; only the rest get converted
        ConvertHistoryDaoImpl.readData(list)?.forEach {
            it?.let {
                val key = it.workKey
                val modifyTime = it.modifyTime
                // A history entry is reused only when HandwritingDaoImpl reports no change since
                // its modifyTime and its file still exists; otherwise the key stays in list.
                // Example: keys [k1, k2] where only k1 has a fresh file give map {k1: path} and
                // list [k2].
                if (!HandwritingDaoImpl.isModify(key, modifyTime) && FileUtils.isExist(it.path)) {
                    map[key] = it.path
                    list.remove(key)
                }
            }
        }
        val beans = HandwritingDaoImpl.readData(list)
        HwToFileUtils.convert(beans, object : IDataCallback<Map<String, String>> {
            // This may run after the outer AppMethodBeat.o below, because the callback can be
            // invoked later by HwToFileUtils.
            override fun onDataSuccess(t: Map<String, String>?) {
                AppMethodBeat.i(93680)
                // Success is reported even when conversion returns null or empty, carrying just
                // the cached paths; converted paths overwrite cached ones for the same key.
                if (!t.isNullOrEmpty()) {
                    map.putAll(t)
                }
                callback.onDataSuccess(map)
                AppMethodBeat.o(93680)
            }

            // On failure the cached paths already found are not passed on; only the error message
            // reaches the caller.
            override fun onDataFailure(errMsg: String) {
                AppMethodBeat.i(93684)
                callback.onDataFailure(errMsg)
                AppMethodBeat.o(93684)
            }
        })
        AppMethodBeat.o(96913)
    }

    override fun createNewProofread(
        studentWorkIds: Collection<String>?,
        questionId: String?,
        emptyIndex: Int?,
        proofResult: Int,
        writeScore: Double?,
        writeScoreText: String?
    ) {
        AppMethodBeat.i(96914)
        // Without an emptyIndex nothing is written and no error is reported.
        if (emptyIndex==null) {
            AppMethodBeat.o(96914)
            return
        }
        EmptyDataDaoImpl.createNewProofread(
            studentWorkIds,
            questionId,
            emptyIndex,
            proofResult,
            writeScore,
            writeScoreText
        )
        AppMethodBeat.o(96914)
    }

    override fun getHandwriting(
        workKeys: Collection<String?>?,
        questionId: String?,
        area: Int,
        emptyIndex: Int,
        handwritingType: Int
    ): List<IHandwriting>? {
        AppMethodBeat.i(96915)
        val list = HandwritingDaoImpl.readData(
            workKeys,
            questionId,
            area,
            emptyIndex,
            handwritingType
        )
        AppMethodBeat.o(96915)
        return list
    }

    override fun getHandWritingAll(
        workKeys: Collection<String?>?,
        questionId: String?,
        area: Int,
        handwritingType: Int
    ): List<IHandwriting>? {
        AppMethodBeat.i(96916)
        val list = HandwritingDaoImpl.readData(
            workKeys,
            questionId,
            area,
            handwritingType
        )
        AppMethodBeat.o(96916)
        return list
    }

    override fun saveHandwriting(
        workId: String?,
        workKeys: Collection<String>?,
        questionId: String?,
        area: Int,
        emptyIndex: Int,
        handwritingType: Int,
        content: String?
    ) {
        AppMethodBeat.i(96917)
        // A null or blank questionId saves nothing.
        if (questionId.isNullOrBlank()) {
            AppMethodBeat.o(96917)
            return
        }
        val been = mutableListOf<HandwritingBean>()
        // Every work key gets its own bean with identical question, blank, area, type and content.
        // Null workKeys still pass an empty list to saveHandWrite.
        workKeys?.forEach {
            val bean = HandwritingBean(
                it, questionId, emptyIndex, area, handwritingType, content
            )
            been.add(bean)
        }
        HandWriteSaveHelper.saveHandWrite(workId, been)
        AppMethodBeat.o(96917)
    }

    override fun saveAll(workId: String?, been: List<HandwritingBean>?) {
        AppMethodBeat.i(96918)
        // Only a null list is skipped; an empty list is still forwarded.
        if (been != null) {
            HandWriteSaveHelper.saveHandWrite(workId, been)
        }
        AppMethodBeat.o(96918)
    }
}
