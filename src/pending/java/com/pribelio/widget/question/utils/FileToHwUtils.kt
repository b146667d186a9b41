package com.pribelio.widget.question.utils

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.widget.question.api.IHandwriting
import com.pribelio.widget.question.bean.HandwritingBean
import java.io.File

/**
 * 文件转换工具类
 */
object FileToHwUtils {

    private val gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create()

    //json转bean
    private fun fromJson(json: String): MutableList<HandwritingBean>? {
        AppMethodBeat.i(95231)
        // The TypeToken keeps the generic list type that erasure would lose. Malformed JSON
        // throws, and callers catch it.
        val issue =
            gson.fromJson<MutableList<HandwritingBean>>(json, object : TypeToken<MutableList<HandwritingBean>>() {}.type)
        AppMethodBeat.o(95231)
        return issue
    }

    /**
     * 获取所有题目下所有解压文件夹包含的路径集
     */
    fun getUrls(dataPackUrls: Set<String>?): List<String>? {
        AppMethodBeat.i(95233)
        // Null or empty input gives null; otherwise the list may be empty when no entry contains a
        // URL.
        if (dataPackUrls.isNullOrEmpty()) {
            AppMethodBeat.o(95233)
            return null
        }
        val result = mutableListOf<String>()
        dataPackUrls.forEach {
            val zipUrls = splitUrls(it)
            if (zipUrls == null) {
                return@forEach
            }
            result.addAll(zipUrls)
        }
        AppMethodBeat.o(95233)
        return result
    }

    /**
     * 按逗号拆分，只保留其中的 url，转成 urls list
     * @param urls String原始的网络地址
     * @return MutableList<String>?
     */
    fun splitUrls(urls: String?): MutableList<String>? {
        AppMethodBeat.i(95235)
        if (urls.isNullOrBlank()) {
            AppMethodBeat.o(95235)
            return null
        }
        val result = mutableListOf<String>()
        val split = urls.split(",".toRegex())
        // Drops trailing empty pieces, e.g. "a,b," gives ["a", "b"]. Anything that is not a URL is
        // dropped next.
        val dropLastWhileResult = split.dropLastWhile { it.isEmpty() }

        dropLastWhileResult.forEach {
            if (FileUtils.isUrl(it)) {
                result.add(it)
            }
        }

        AppMethodBeat.o(95235)
        return result
    }

    /**
     * onComplete is called exactly once: false from unzip on the first failure, then return, or
     * true after every item.
     */
    fun convert(list: MutableList<String>, callback: IUnzipCallback) {
        AppMethodBeat.i(95236)
        val st = System.currentTimeMillis()
        list.forEach {
            if (!callback.needUnzip(it)) {
            } else if (unzip(callback, it)) {
                AppMethodBeat.o(95236)
                return
            }
        }
        eventLogTime("解压处理所有文件最终耗时：${System.currentTimeMillis() - st}")
        callback.onComplete(true)
        AppMethodBeat.o(95236)
    }

    private fun eventLogTime(msg:String){
        AppMethodBeat.i(95237)
        UserEventUtil.preLoadLog("FileToHwUtils——useTime",msg)
        AppMethodBeat.o(95237)
    }

    private fun unzip(callBack: IUnzipCallback, url: String):Boolean{
        AppMethodBeat.i(95238)
        val zipFilePath = callBack.getPathByUrl(url)
        if (FileUtils.isExist(zipFilePath)) {
            // Every ".zip" in the path is removed, e.g. "/d/a.zip" becomes the folder "/d/a".
            val unzipFilePath = zipFilePath!!.replace(".zip", "")
            val zipSt = System.currentTimeMillis()
            if (!FileUtils.unzip(zipFilePath, unzipFilePath)) {
                LogUtils.e("文件解压失败 file -> $zipFilePath")
                callBack.onComplete(false)
                AppMethodBeat.o(95238)
                return true
            }
            eventLogTime("解压文件耗时 :${System.currentTimeMillis() - zipSt}")
            val files = FileUtils.getFile(File(unzipFilePath))
            val fileSt = System.currentTimeMillis()
            // Files ending in ".yhw" are skipped. For the rest, only an unreadable file aborts,
            // while parse errors are just logged.
            files?.forEach { f ->
                if (!f.name.endsWith(".yhw")) {
                    val writeHwResult = f.writeHw(callBack)
                    val result = writeHwResult[0]
                    if (result as Boolean) {
                        callBack.onComplete(false)
                        AppMethodBeat.o(95238)
                        return true
                    }
                }
            }
            eventLogTime("处理完手写文件用时：${System.currentTimeMillis() - fileSt} ," + url)
            // Reached only when every file was read, so success is reported per URL.
            callBack.onUnzipSuccess(url)
        } else {
            // A missing zip is logged, not failed, so convert continues and can still end with
            // onComplete(true).
            LogUtils.e("需要解压的文件不存在")
        }
        AppMethodBeat.o(95238)
        return false
    }

    /**
     * Returns [failed, workKey]. failed is true only when the file can't be read, and workKey
     * stays empty unless the list has entries.
     */
    private fun File.writeHw(callBack: IUnzipCallback): Array<Any> {
        AppMethodBeat.i(95240)
        val json = FileUtils.readString(this)
        var workKey = ""

        if (json == null) {
            LogUtils.e("读取失败")
            AppMethodBeat.o(95240)
            return arrayOf(true, workKey)
        }

        try {
            val list = fromJson(json)
            if (list.isNullOrEmpty()) {
                AppMethodBeat.o(95240)
                return arrayOf(false, workKey)
            }
            // workKey is taken from the first entry only.
            workKey = list[0].workKey
            // An exception from onProgress is logged and counts as success, so one bad file
            // doesn't stop the rest.
            try {
                callBack.onProgress(list.toMutableList<IHandwriting>())
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e("error json ----- $json")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("error json ----- $json")
        }

        AppMethodBeat.o(95240)
        return arrayOf(false, workKey)
    }
}
