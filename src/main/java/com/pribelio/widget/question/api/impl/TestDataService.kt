/*
 * Serves test-mode data by reading records stored under a master student work or master work key,
 * then relabeling them in place with the requested student work id or work key before returning
 * them. The relabeled objects are the ones returned, so callers see them as belonging to the
 * target work. For handwriting files, a cached conversion is reused when it is still current;
 * otherwise the master's handwriting is converted asynchronously and the result is delivered
 * through the callback.
 */
package com.pribelio.widget.question.api.impl

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.IDataCallback
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.ITestDataService
import com.pribelio.widget.question.api.ITopicData
import com.pribelio.widget.question.db.ConvertHistoryDaoImpl
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.utils.HwToFileUtils

class TestDataService : ITestDataService {

    override fun getEmptyData(
        masterStuWorkId: String,
        studentWorkId: String
    ): List<IEmptyData>? {
        AppMethodBeat.i(95659)
        // A null read returns null; otherwise each returned row is mutated to carry studentWorkId
        // instead of the master id.
        val readData = EmptyDataDaoImpl.readData(masterStuWorkId)
        readData?.forEach {
            it.setStudentWorkId(studentWorkId)
        }
        AppMethodBeat.o(95659)
        return readData
    }

    override fun getTopicData(
        masterStuWorkId: String,
        studentWorkId: String
    ): List<ITopicData>? {
        AppMethodBeat.i(95660)
        val readData = TopicDataDaoImpl.readData(masterStuWorkId)
        readData?.forEach {
            it.studentWorkId = studentWorkId
        }
        AppMethodBeat.o(95660)
        return readData
    }

    override fun getHandwritingFilePath(
        masterWorkKey: String,
        workKey: String,
        callback: IDataCallback<String>
    ) {
        AppMethodBeat.i(95661)
        // History is looked up by workKey, but the change check uses masterWorkKey, where the
        // handwriting itself is read from below.
        val data = ConvertHistoryDaoImpl.readData(workKey)
        if (data != null) {
            val isModify = HandwritingDaoImpl.isModify(masterWorkKey, data.modifyTime)
            if (!isModify && FileUtils.isExist(data.path)) {
                callback.onDataSuccess(data.path)
                AppMethodBeat.o(95661)
                return
            }
        }
        // Handwriting is read from the master work and converted under the given work key
        val readData = HandwritingDaoImpl.readData(masterWorkKey)
        readData?.forEach {
            // The result map is read at workKey, so the callback gets null when convert returns no
            // entry for that key.
            it.workKey = workKey
        }
        HwToFileUtils.convert(masterWorkKey, readData, object : IDataCallback<Map<String, String>> {
            override fun onDataSuccess(t: Map<String, String>?) {
                AppMethodBeat.i(96758)
                callback.onDataSuccess(t?.get(workKey))
                AppMethodBeat.o(96758)
            }

            override fun onDataFailure(errMsg: String) {
                AppMethodBeat.i(96759)
                callback.onDataFailure(errMsg)
                AppMethodBeat.o(96759)
            }
        })
        AppMethodBeat.o(95661)
    }

    override fun getHandwritingByStuDoing(
        masterStuWorkId: String,
        studentWorkId: String,
        questionIds: Collection<String>
    ): List<IHandwriting>? {
        AppMethodBeat.i(95662)
        // The same relabeling applies here: rows read under the master id come back carrying
        // studentWorkId as their workKey.
        val readData = HandwritingDaoImpl.readStuDoing(masterStuWorkId, questionIds)
        readData?.forEach {
            it.workKey = studentWorkId
        }
        AppMethodBeat.o(95662)
        return readData
    }
}
