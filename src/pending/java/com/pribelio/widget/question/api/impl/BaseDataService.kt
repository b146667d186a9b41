package com.pribelio.widget.question.api.impl

import com.pribelio.component.base.IDataCallback
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.CommonUtils
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.widget.question.api.IBaseDataService
import com.pribelio.widget.question.api.IEmptyData
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.bean.LabelOrderBean
import com.pribelio.widget.question.db.ConvertHistoryDaoImpl
import com.pribelio.widget.question.db.EmptyDataDaoImpl
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pribelio.widget.question.db.LabelChangeImpl
import com.pribelio.widget.question.db.ReviseEmptyDataDaoImpl
import com.pribelio.widget.question.db.TopicDataDaoImpl
import com.pribelio.widget.question.db.TopicLabelChangeImpl
import com.pribelio.widget.question.utils.HwToFileUtils

open class BaseDataService : IBaseDataService {

    override fun getLabelData(subjectId: Int): List<ILabel> {
        return LabelChangeImpl().readData(subjectId)
    }

    override fun getHandwriting(workKeys: Set<String>?): List<IHandwriting> {
        return HandwritingDaoImpl.readData(workKeys)
    }

    override fun getEmptyData(studentWorkId: String): List<IEmptyData> {
        return EmptyDataDaoImpl.readData(studentWorkId)
    }

    override fun getHandwritingFilePath(
        workKey: String,
        callback: IDataCallback<String>
    ) {
        //判断本地是否存在上传生成的文件地址
        ConvertHistoryDaoImpl.readData(workKey)?.let {
            // The stored path is reused only if the handwriting has not changed since that
            // record's modifyTime.
            if (!HandwritingDaoImpl.isModify(workKey, it.modifyTime)) {
                //数据库本地有记录，没有修改
                if (FileUtils.isExist(it.path)) {
                    //文件存在则直接返回上传生成的文件地址
                    LogManager.getInstance().write(
                        workKey,
                        "getHandwritingFilePath 本地有记录，没有修改，且文件存在，则直接返回上传生成的文件地址"
                    )
                    callback.onDataSuccess(it.path)
                    // Returning here skips the conversion below, so the callback fires exactly
                    // once.
                    return
                }
            }
        }

        //生成手写文件
        LogManager.getInstance().write(workKey, "getHandwritingFilePath 开始读取手写笔记")
        val handwritings = HandwritingDaoImpl.readData(workKey)
        HwToFileUtils.convert(handwritings, object : IDataCallback<Map<String, String>> {
            override fun onDataSuccess(t: Map<String, String>?) {
                // The result map is keyed by workKey. If the key is missing, onDataSuccess still
                // runs, with a null path.
                val path = t?.get(workKey)
                LogManager.getInstance().write(workKey, "getHandwritingFilePath path = $path")
                callback.onDataSuccess(path)
            }

            override fun onDataFailure(errMsg: String) {
                callback.onDataFailure(errMsg)
            }
        })
    }

    override fun deleteData(
        workKeys: Collection<String>?,
        isTchCorrect: Boolean?,
        deleteHandFile: Boolean
    ) {
        // Each workKey gets the same sequence of deletes. A null or empty collection goes to
        // deleteList as given.
        CommonUtils.deleteList<String, Any>(workKeys) {
            ConvertHistoryDaoImpl.delete(it)
            EmptyDataDaoImpl.delete(it)
            ReviseEmptyDataDaoImpl.delete(it)
            // deleteHandFile chooses between delete and deleteNoFile. The other delete methods
            // here always call delete.
            if (deleteHandFile) {
                HandwritingDaoImpl.delete(it)
            } else {
                HandwritingDaoImpl.deleteNoFile(it)
            }
            // Topic data is kept only when isTchCorrect is exactly true. Both null and false
            // delete it.
            if (isTchCorrect != true) {
                TopicDataDaoImpl.delete(it)
            }
            null
        }
    }

    /**
     * This clears EmptyData, while deleteReviseData clears ReviseEmptyData. Neither clears the
     * other table.
     */
    override fun deleteAllCorrectData(workKeys: Collection<String>?, isTchCorrect: Boolean?) {
        CommonUtils.deleteList<String, Any>(workKeys) {
            ConvertHistoryDaoImpl.delete(it)
            EmptyDataDaoImpl.delete(it)
            HandwritingDaoImpl.delete(it)
            if (isTchCorrect != true) {
                TopicDataDaoImpl.delete(it)
            }
            null
        }
    }

    override fun deleteAllCorrectData(
        questionId: String,
        workKeys: Collection<String>?,
        isTchCorrect: Boolean?
    ) {
        CommonUtils.deleteList<String, Any>(workKeys) {
            // Convert history is removed for the whole workKey, while the deletes below are
            // limited to questionId.
            ConvertHistoryDaoImpl.delete(it)
            EmptyDataDaoImpl.delete(questionId, it)
            HandwritingDaoImpl.delete(questionId, it)
            if (isTchCorrect != true) {
                TopicDataDaoImpl.delete(questionId, it)
            }
            null
        }
    }

    override fun deleteReviseData(workKeys: Collection<String>?, isTchCorrect: Boolean?) {
        CommonUtils.deleteList<String, Any>(workKeys) {
            ConvertHistoryDaoImpl.delete(it)
            ReviseEmptyDataDaoImpl.delete(it)
            HandwritingDaoImpl.delete(it)
            if (isTchCorrect != true) {
                TopicDataDaoImpl.delete(it)
            }
            null
        }
    }

    override fun deleteLabelData(subjectId: Int) {
        LabelChangeImpl().deleteLabelData(subjectId)
    }

    override fun getTopicLabelData(workKey: String): Map<String, List<LabelOrderBean>> {
        return TopicLabelChangeImpl().queryData(workKey)
    }

    override fun getTopicLabelData(questionIds: List<String>): Map<String, List<ILabel>> {
        return TopicLabelChangeImpl().queryData(questionIds)
    }

    override fun deleteTopicLabelData(workKey: String) {
        TopicLabelChangeImpl().deleteTopicData(workKey)
    }
}
