package com.xh.acldstu.manager

import com.pribelio.component.base.manager.MMKVManager

/**
 * @description 提供考试和作业查看当前最新状态的封装
 * 以考试/作业id为key,DoWorkType为value
 */


object DoWorkTypeManager {
    private const val KEY_DO_WORK_TYPE_STUDENT_WORK_ID = "KEY_DO_WORK_STATE"

    /**
     * Each id gets its own key, e.g. "abc" maps to "KEY_DO_WORK_STATE_abc".
     */
    private val getDoWorkTypeKey: (studentWorkId: String) -> String = { "${KEY_DO_WORK_TYPE_STUDENT_WORK_ID}_$it" }

    /**
     * 存储作业状态
     * @param studentWorkId 每次作业过程id
     * @param doWorkType 具体作业类型
     */
    @JvmStatic
    @Synchronized
    fun saveDoWorkType(studentWorkId: String, @DoWorkConstant.DoWorkType doWorkType: Int) {
        // Writes for the same id overwrite each other. Saves and reads lock on this object.
        MMKVManager.put(getDoWorkTypeKey.invoke(studentWorkId), doWorkType)
    }

    /**
     * 获取存储的作业状态
     * @param studentWorkId 每次作业过程id
     */
    @JvmStatic
    @Synchronized
    fun readDoWorkType(studentWorkId: String): Int {
        // Returns 10 when no type has been stored for this id.
        return MMKVManager.getInt(
            getDoWorkTypeKey.invoke(studentWorkId),
            10
        )
    }

    /**
     * 根据老版本提交状态和新存储的状态判断当前应该使用的提交状态
     * @param studentWorkId 每次作业过程id
     * @param oldDoWorkType
     * @return 当前最新的作业状态
     */
    @JvmStatic
    fun getCurrentDoWorkType(studentWorkId: String, oldDoWorkType: Int): Int {
        // This takes no lock of its own. The read inside it is synchronized.
        return compareDoWorkType(oldDoWorkType, readDoWorkType(studentWorkId))
    }

    /**
     * 对比前后作业类型后，获取作业类型
     * @param oldDoWorkType 之前的状态
     * @param newDoWorkType 后期的状态
     * @return 当前最新的作业状态
     */
    @JvmStatic
    fun compareDoWorkType(oldDoWorkType: Int, newDoWorkType: Int): Int {
        // The larger value wins, e.g. old 30 with stored 10 gives 30.
        return newDoWorkType.coerceAtLeast(oldDoWorkType)
    }
}
