/*
 * Plays recorded answer audio in the shared AccessoryPlayer singleton, keeps per-recording play
 * positions in MMKVRecordingPlayPositionManager, and queues local recording files for deletion.
 * Both play overloads hide the current player first, then reset and configure the singleton with a
 * key joining a question or topic id and MD5Util.encode(path). clearTopicRecordingPlayPosition
 * rebuilds the key pair that the first overload passes to setParams and removes the matching
 * stored position. Paths given to addRecordingFilePath accumulate in one shared list until
 * onDeleteRecordingFileSync deletes them inside Task's executor.
 */
package com.xh.acldstu.manager

import android.content.Context
import com.xh.acldlib.base.Task
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.widget.AccessoryPlayer
import com.xh.xhcore.common.http.archi.MD5Util
import com.pribelio.component.base.manager.MMKVRecordingPlayPositionManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.wrapper.toast

object RecordingManager {

    /** 保存播放的题目，当前播放的位置 */

    private const val KEY_RECORDING_ACCESSORY_TIME = "KeyRecordingAccessoryTime"

    private var deleteRecordingFilePath: MutableList<String>? = null

    @JvmStatic
    fun onPlayRecording(context: Context?, workKey: String?, bean: SheetQuestionBean, path: String) {
        if (context == null) return
        if (path.isEmpty()) {
            "没有可以播放的文件".toast()
            return
        }
        // Joins the question id and the encoded path with an underscore, so the same path under
        // the same question always yields the same key.
        val key = bean.id + "_" + MD5Util.encode(path)
        // With a null or empty workKey, both setParams arguments end up equal to key.
        val tempWorkKey = if (workKey.isNullOrEmpty()) key else workKey

        // The singleton is hidden before reset() so that whatever recording was showing is closed
        // before it is reconfigured.
        closeAccessoryPlayer()

        AccessoryPlayer.getInstance()
            .reset()
            .initContext(context)
            .initView()
            .setAccessoryUrl(path)
            .setParams(tempWorkKey, key)
            .setRecordingTopic()
            .setAutoPlay()
            .setProgressSavable()
            .show()
    }

    @JvmStatic
    fun onPlayRecording(context: Context?, topicId: String, path: String) {
        if (context == null) return
        if (path.isEmpty()) {
            "没有可以播放的文件".toast()
            return
        }
        // There is no work key in this overload, so the same key fills both setParams arguments.
        val key = "${topicId}_${MD5Util.encode(path)}"

        closeAccessoryPlayer()

        AccessoryPlayer.getInstance()
            .reset()
            .initContext(context)
            .initView()
            .setAccessoryUrl(path)
            .setParams(key, key)
            .setRecordingTopic()
            .setAutoPlay()
            .setProgressSavable()
            .show()
    }

    @JvmStatic
    fun closeAccessoryPlayer() {
        AccessoryPlayer.getInstance().hide()
    }

    @JvmStatic
    fun getPlayPositionKey(workKey: String, topicId: String): String {
        // For example, workKey "w1" and topicId "t2" give "KeyRecordingAccessoryTime_w1_t2".
        return "${KEY_RECORDING_ACCESSORY_TIME}_${workKey}_${topicId}"
    }

    @JvmStatic
    fun onSavePlayPosition(workKey: String?, topicId: String?, playPosition: Int) {
        if (workKey.isNullOrBlank() || topicId.isNullOrBlank()) return
        MMKVRecordingPlayPositionManager.put(getPlayPositionKey(workKey, topicId), playPosition)
    }

    @JvmStatic
    fun getSavePlayPosition(workKey: String?, topicId: String?, defaultPosition: Int): Int {
        // A blank workKey or topicId returns 0, not defaultPosition.
        if (workKey.isNullOrBlank() || topicId.isNullOrBlank()) return 0
        return MMKVRecordingPlayPositionManager.getInt(getPlayPositionKey(workKey, topicId), defaultPosition)
    }

    /** 清空保存的播放时间 */
    @JvmStatic
    fun clearTopicRecordingPlayPosition(workKey: String?, path: String, bean: SheetQuestionBean) {
        if (path.isBlank()) return
        val key = bean.id + "_" + MD5Util.encode(path)
        // Uses the same fallback as the first onPlayRecording overload: the work part falls back
        // to key, and the topic part is key.
        val tempKey = getPlayPositionKey(if (workKey.isNullOrEmpty()) key else workKey, key)
        MMKVRecordingPlayPositionManager.remove(tempKey)
    }

    @JvmStatic
    fun clearRecordingPlayPosition() {
        MMKVRecordingPlayPositionManager.clear()
    }

    /** 添加需要删除的录音文件路径 */
    @JvmStatic
    fun addRecordingFilePath(path: String?) {
        // The list is created lazily on first use, so it stays null until something is added.
        if (deleteRecordingFilePath == null) {
            deleteRecordingFilePath = mutableListOf()
        }
        if (path != null) {
            deleteRecordingFilePath?.add(path)
        }
    }

    @JvmStatic
    // 删除本地录音文件，和录制的录音文件
    fun onDeleteRecordingFileSync(workKey: String? = null) {
        Task.getInstance()
            .executor {
                // Each path is deleted and copied to tempList while iterating. The copies are
                // removed from the shared list only after the loop ends, because removing from the
                // list during forEach would throw ConcurrentModificationException.
                if (deleteRecordingFilePath != null) {
                    val tempList = mutableListOf<String>()
                    deleteRecordingFilePath?.forEach { path ->
                        tempList.add(path)
                        FileUtil.deleteFile(path)
                    }
                    if (tempList.isNotEmpty()) {
                        tempList.forEach {
                            deleteRecordingFilePath!!.remove(it)
                        }
                    }
                }

                // When a workKey is given, FileUtils is also asked to delete the records stored
                // under that key.
                if (workKey != null) {
                    FileUtils.getInstance().deleteRecordByWorkKey(workKey)
                }
            }
    }

}
