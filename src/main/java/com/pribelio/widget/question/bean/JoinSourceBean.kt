/*
 * Describes where a question was added from: an integer source type, an optional id in extraParam,
 * an optional display name and a platform that defaults to 3 (app). Companion factories fix the
 * type code: book 1 and work volume 2 take an id and a name, while 3, 9, 5, 8 and 10 take neither.
 * getShowName returns extraName when it is set, otherwise a fixed label for the type. Each method
 * body is wrapped in AppMethodBeat.i/o calls with a matching id.
 */
package com.pribelio.widget.question.bean

import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.Serializable

/**
 * Description:来源类型
 */
data class JoinSourceBean(var type: Int?,
                          var extraParam: String? = null,
                          var extraName: String? = null,
                          var platform: Int? = PLATFORM_APP): Serializable {

    companion object {
        //来源平台-app端
        const val PLATFORM_APP = 3
        //书籍
        @JvmStatic
        fun newBook(bookId: String, bookName: String?): JoinSourceBean {
            // The result is kept in a local so that AppMethodBeat.o runs with the same id as .i
            // before returning.
            AppMethodBeat.i(87957)
            // Type 1 has no default label, so newBook("b1", null).getShowName() returns null.
            val sourceBean = JoinSourceBean(1, bookId, bookName)
            AppMethodBeat.o(87957)
            return sourceBean
        }
        //作品卷
        @JvmStatic
        fun newJobVolume(workVolumeId: String, name: String?): JoinSourceBean {
            AppMethodBeat.i(87959)
            val sourceBean = JoinSourceBean(2, workVolumeId, name)
            AppMethodBeat.o(87959)
            return sourceBean
        }

        //精品题库/章节同步
        @JvmStatic
        fun newSection(): JoinSourceBean {
            AppMethodBeat.i(87960)
            // With no name, getShowName falls back to the label for type 3.
            val sourceBean = JoinSourceBean(3)
            AppMethodBeat.o(87960)
            return sourceBean
        }



        //知识点题库
        @JvmStatic
        fun  newKnowledgePoints(): JoinSourceBean {
            AppMethodBeat.i(87961)
            val sourceBean = JoinSourceBean(9)
            AppMethodBeat.o(87961)
            return sourceBean
        }

        //错题库
        @JvmStatic
        fun newWrongTopic(): JoinSourceBean {
            AppMethodBeat.i(87962)
            val sourceBean = JoinSourceBean(5)
            AppMethodBeat.o(87962)
            return sourceBean
        }

        //AI听力生成库
        @JvmStatic
        fun newAiListening(): JoinSourceBean {
            AppMethodBeat.i(87963)
            val sourceBean = JoinSourceBean(8)
            AppMethodBeat.o(87963)
            return sourceBean
        }
        //副题
        @JvmStatic
        fun newSubtitleQuestion(): JoinSourceBean {
            AppMethodBeat.i(87964)
            val sourceBean = JoinSourceBean(10)
            AppMethodBeat.o(87964)
            return sourceBean
        }
    }

    fun getShowName(): String?{
        AppMethodBeat.i(95666)
        var name = extraName
        // Only null triggers the fallback, so an empty extraName is returned as is.
        if(name == null) {
            name = getDefNameByType()
        }
        AppMethodBeat.o(95666)
        return name
    }

    private fun getDefNameByType(): String? {
        AppMethodBeat.i(95667)
        // A null type, and types 1 and 2, reach else and give null.
        val showName = when (type) {
            3 -> "精品题库/章节同步"
            9 -> "知识点题库"
            5 -> "错题库"
            8 -> "Al听力生成库"
            10 -> "副题"
            else -> null
        }
        AppMethodBeat.o(95667)
        return showName
    }
}
