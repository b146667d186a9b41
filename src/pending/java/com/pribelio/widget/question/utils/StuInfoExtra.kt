package com.pribelio.widget.question.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.xh.questiontype.correct.QTStuInfo

class StuInfoExtra {

    //<editor-fold desc="基础数据">

    /** 作业ID */
    var stuWorkId: String? = null

    /** 校对或批改当前的是第几条数据，批和改共用 */
    var dataIndex: Int? = null

    /** 做题数据索引.key:stuWorkId.map(index, index) size is 1or2 */
    var stuDataIndexMap: Map<String, Map<Int, Int>?>? = null

    //</editor-fold>

    //region 校对

    /** 学生做题数据 */
    var stuDoing: String? = null

    /** 平台校对结果 -1对，0错 */
    var proofreadResult: Byte = 0

    /** 是否显示校对红勾叉 */
    var isShowProofreadRed: Boolean = false

    /** 是否寻求帮助 */
    var isSeekHelp: Boolean = false

    //endregion

    fun getDataIndexOrDefault(defaultIndex: Int): Int? {
        // A stored dataIndex always wins over defaultIndex, and any negative result becomes null.
        // Example: dataIndex -1 with default 2 gives null.
        return if (dataIndex == null) {
            if (defaultIndex > -1) defaultIndex else null
        } else {
            if (dataIndex!! > -1) dataIndex!! else null
        }
    }

    /**
     * serializeNulls writes unset fields as explicit nulls.
     */
    fun toJson(): String = gson.toJson(this, StuInfoExtra::class.java)

    companion object {
        private val gson = GsonBuilder()
            .serializeNulls()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create()

        @JvmStatic
        fun getStuInfoExtra(extra: Any?): StuInfoExtra {
            // The extra's toString() is parsed as JSON. A null extra or a null parse result falls
            // back to a new StuInfoExtra, while malformed JSON makes Gson throw.
            return gson.fromJson(extra?.toString(), StuInfoExtra::class.java) ?: StuInfoExtra()
        }

        // Unlike getStuInfoExtra, this gives null instead of a default instance.
        fun getStuInfoExtraOrNull(extra: Any?): StuInfoExtra? {
            return if (extra == null) null
            else gson.fromJson(extra.toString(), StuInfoExtra::class.java)
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val info = QTStuInfo(0L, null, null)
            val stuInfoExtra = StuInfoExtra.getStuInfoExtra(info.extra)
            stuInfoExtra.stuWorkId = "studentWorkId"
            stuInfoExtra.stuDataIndexMap = mutableMapOf<String, Map<Int, Int>?>().also {
                it["questionId"] = mutableMapOf<Int, Int>().also { index ->
                    index[1] = 2
                }
            }
            // The extra is stored as a JSON string so that getStuInfoExtra can read it back
            // through toString().
            info.extra = stuInfoExtra.toJson()
            println("info = ${Gson().toJson(info)}")
        }
    }

}
