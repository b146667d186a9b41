/*
 * Groups handwriting beans by workKey and then by questionId, writes each question's group as
 * pretty-printed JSON to a questionId.hw1 file in a folder named for the workKey, and adds any
 * files found in the handwriting image directory. It then zips these into workKey.zip under the
 * base directory. Each zip is checked by comparing its entry count with the number of .hw1 files,
 * and it is rebuilt once if the count is short. The callback gets a map of workKey to zip path,
 * and the history is saved, only when every workKey succeeds. The first failure calls
 * onDataFailure and skips the remaining workKeys.
 */
package com.pribelio.widget.question.utils

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.pribelio.component.base.IDataCallback
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.bean.ConvertHistory
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.ConvertHistoryDaoImpl
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * 笔迹文件转换
 */
object HwToFileUtils {

    private val gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation() // 不转换没有 @Expose 注解的字段
        .setPrettyPrinting() //格式化json 输出（常用于方便查看）
        .disableHtmlEscaping() //防止对网址乱码 忽略对特殊字符的转换。实际上默认的是 gson会把 = 变为 \u003d
        .create()

    private fun toJson(list: List<HandwritingBean>): String {
        // The TypeToken gives Gson the full generic list type rather than the erased List.
        return gson.toJson(list, object : TypeToken<List<HandwritingBean>>() {}.type)
    }

    /**
     * 转换笔迹文件
     */
    fun convert(data: List<HandwritingBean>?, callback: IDataCallback<Map<String, String>>) {
        // With no master key, image files are looked up by each bean's own workKey.
        convert(null, data, callback)
    }

    /**
     * 笔迹转换 保存文本文件，再压缩，压缩成功后删除文本文件
     *
     * @param data     -    笔迹数据
     * @param callback - 回调
     */
    fun convert(masterWorkKey: String?, data: List<HandwritingBean>?, callback: IDataCallback<Map<String, String>>) {
        // Null or empty input reports success with a null map, and no files are written.
        if (data.isNullOrEmpty()) {
            callback.onDataSuccess(null)
            return
        }
        val squareMap = handwritingListToMap(data)
        // The callback is invoked synchronously inside this call, on the caller's thread.
        writeFile(masterWorkKey, FileUtils.getInstance().getYzyFileBaseDir(), squareMap, callback)
    }

    /**
     * 将列表中的笔迹数据转化为 Map
     */
    private fun handwritingListToMap(list: List<HandwritingBean>): MutableMap<String, MutableMap<String, MutableList<HandwritingBean>>> {
        // Example: beans (A,q1),(A,q2),(A,q1),(B,q1) become {A:{q1:[b1,b3],q2:[b2]},B:{q1:[b4]}}.
        // mutableMapOf keeps insertion order, so input order is preserved at every level.
        val squareMap = mutableMapOf<String, MutableMap<String, MutableList<HandwritingBean>>>()
        list.forEach { bean ->
            var qHwMap = squareMap[bean.workKey]
            val handwritingList: MutableList<HandwritingBean>
            if (qHwMap == null) {
                qHwMap = mutableMapOf()
                handwritingList = mutableListOf()
                qHwMap[bean.questionId] = handwritingList
                squareMap[bean.workKey] = qHwMap
            } else {
                handwritingList = qHwMap[bean.questionId] ?: mutableListOf<HandwritingBean>().also {
                    qHwMap[bean.questionId] = it
                }
            }
            handwritingList.add(bean)
        }
        return squareMap
    }

    /**
     * 写文件
     *
     * @param masterWorkKey -    母卷 workKey
     * @param targetDir   -    生成文件的本地路径
     * @param squareMap   -    转换好的笔迹数据
     * @param callback    -  回调
     */
    private fun writeFile(masterWorkKey: String?, targetDir: String, squareMap: MutableMap<String, MutableMap<String, MutableList<HandwritingBean>>>, callback: IDataCallback<Map<String, String>>) {
        //生成的笔迹文件
        val zipFiles = mutableMapOf<String, String>()
        val historyList = arrayListOf<ConvertHistory>()
        val singleQuestionPaths = AtomicInteger(0)
        squareMap.entries.forEach { entry ->
            val workKey = entry.key
            val fileList = mutableListOf<File>()
            //生成的笔迹文本文件存放的路径
            val dir = "${targetDir}${workKey}${File.separator}"
            //生成文本文件过程中异常的数量
            val createFails = AtomicInteger(0)
            // Each questionId becomes one file, targetDir/workKey/questionId.hw1, holding that
            // question's beans as a JSON array.
            entry.value.entries.forEach { entry2 ->
                val fileName = "${entry2.key}.hw1"
                val file = FileUtils.createFile(dir, fileName)
                val json = toJson(entry2.value)
                //保存文件
                val suc = FileUtils.writeString(json, file)
                if (suc) {
                    fileList.add(file)
                } else {
                    createFails.getAndAdd(1)
                }
            }
            //文本文件生成失败，则不进行压缩
            if (createFails.get() > 0) {
                // This deletes only the files that were written successfully. Because forEach is
                // inline, the return leaves writeFile itself, so later workKeys and the final
                // result block are skipped.
                singleQuestionPaths.getAndAdd(1)
                fileList.forEach {
                    FileUtils.deleteFile(it)
                }
                callback.onDataFailure("笔迹文件创建失败，请重试！")
                return
            }
            //校验数量
            val checkCount = fileList.size
            //将过程文件添加到笔迹
            addToHwImageFile(fileList, if (!masterWorkKey.isNullOrEmpty()) masterWorkKey else workKey)
            //压缩
            val zipFile = FileUtils.zip(fileList.toTypedArray(), targetDir, "${workKey}.zip")
            var path = zipFile?.absolutePath
            LogUtils.d(HwToFileUtils::class.java, "生成笔迹文件 workKey = $workKey   path = $path")
            // checkCount was taken before addToHwImageFile appended image files, so it counts only
            // .hw1 files. The checks use less-than, so extra image entries still pass. Example: 3
            // .hw1 files plus 2 images give 5 entries, and 5 < 3 is false, so the zip is accepted.
            var zipCount = FileUtils.getEntryCountInZip(path)
            //如果压缩的文件数量于实际不符，则重新压缩
            if (path.isNullOrEmpty() || zipCount <= 0 || zipCount < checkCount) {
                // The short or missing zip is deleted and rebuilt exactly once, with the same
                // inputs and name.
                LogUtils.d("压缩的文件数量于实际不符，需要重新压缩，path = $path")
                LogManager.getInstance().write(workKey, "\"压缩的文件数量于实际不符，需要重新压缩，path = $path\"")
                FileUtils.deleteFile(path)
                val zipFile2 = FileUtils.zip(fileList.toTypedArray(), targetDir, "${workKey}.zip")
                path = zipFile2?.absolutePath
                LogUtils.d(HwToFileUtils::class.java, "重新压缩 生成笔迹文件 workKey = $workKey   path = $path")
                zipCount = FileUtils.getEntryCountInZip(path)
            }
            //如果 path 仍为空，或者压缩的文件数量仍不符，则提示失败
            if (path.isNullOrEmpty() || zipCount <= 0 || zipCount < checkCount) {
                // After the retry also fails, both the zip and the text folder are deleted before
                // the failure callback, and writeFile returns.
                singleQuestionPaths.getAndAdd(1)
                val msg = StringBuilder("压缩的文件数量于实际不符，压缩失败，不删除笔迹文件，实际笔迹数量(fileList)：${checkCount}，压缩后数量()：${zipCount}，path = $path")
                for (f in fileList) {
                    msg.append("\r\n笔迹文件：")
                    msg.append("file = $f")
                }
                LogUtils.i(HwToFileUtils::class.java, msg.toString())
                LogManager.getInstance().write(workKey, msg.toString())
                FileUtils.deleteFile(path)
                FileUtils.deleteFile(dir)
                callback.onDataFailure("笔迹文件压缩失败，请重试！")
                return
            }
            //删除已生成的文件
            FileUtils.deleteFile(dir)
            LogUtils.d(HwToFileUtils::class.java, "删除笔迹文件夹 dir = $dir")
            // This is reached only when path is non-empty and the zip holds at least checkCount
            // entries.
            zipFiles[workKey] = path
            ConvertHistory().let {
                it.workKey = workKey
                it.path = path
                historyList.add(it)
            }
        }
        if (singleQuestionPaths.get() > 0) {
            LogUtils.i(HwToFileUtils::class.java, "笔记文件压缩失败")
            callback.onDataFailure("笔迹文件压缩失败，请重试！")
        } else {
            //保存记录
            LogUtils.i(HwToFileUtils::class.java, "保存生成笔迹的文件记录到本地")
            // One ConvertHistory record per workKey is stored in a single call, before
            // onDataSuccess receives the path map.
            ConvertHistoryDaoImpl.saveData(historyList)
            callback.onDataSuccess(zipFiles)
        }
    }

    /**
     * 将过程文件添加到笔迹
     */
    private fun addToHwImageFile(sourceFileList: MutableList<File>, workKey: String) {
        //获取目录
        val path = FileUtils.getInstance().getYzyHwImageDir(workKey)
        // The key is masterWorkKey when it is non-empty, otherwise the current workKey. A null or
        // empty listing leaves the list unchanged.
        val dirs = FileUtils.getFile(File(path))
        if (dirs.isNullOrEmpty()) return
        sourceFileList.addAll(dirs)
    }
}
