/*
 * Stamps handwriting beans with work and user ids before saving them through HandwritingDaoImpl,
 * and fills a bean's size fields from its stroke content. The userId default is the current user's
 * id string, evaluated on each call that omits it. Both save overloads overwrite the ids
 * unconditionally, while initBean fills only ids that are null or blank.
 */
package com.pribelio.widget.question.helper

import com.tencent.matrix.trace.core.AppMethodBeat
import com.pribelio.component.base.user.UserFactory
import com.pribelio.widget.question.bean.HandwritingBean
import com.pribelio.widget.question.db.HandwritingDaoImpl
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import kotlin.jvm.JvmStatic

/**
 * Describe：手写保存 帮助类
 **/
internal object HandWriteSaveHelper {

    @JvmStatic
    fun saveHandWrite(
        workId: String?,
        bean: HandwritingBean,
        userId: String? = UserFactory.getInstance().userService.userIdStr
    ) {
        AppMethodBeat.i(85728)
        bean.workId = workId
        bean.userId = userId
        HandwritingDaoImpl.saveData(bean)
        AppMethodBeat.o(85728)
    }

    /**
     * Stamps every bean first and then hands the whole list to the DAO in a single call.
     */
    @JvmStatic
    fun saveHandWrite(
        workId: String?,
        beans: List<HandwritingBean>,
        userId: String? = UserFactory.getInstance().userService.userIdStr
    ) {
        AppMethodBeat.i(85731)
        beans.forEach {
            it.workId = workId
            it.userId = userId
        }
        HandwritingDaoImpl.saveData(beans)
        AppMethodBeat.o(85731)
    }

    @JvmStatic
    fun initBean(
        bean: HandwritingBean,
        workId: String?,
        userId: String? = UserFactory.getInstance().userService.userIdStr
    ): Boolean {
        AppMethodBeat.i(85733)
        // Existing non-blank ids are kept, so the workId and userId arguments act only as
        // fallbacks.
        if (bean.workId.isNullOrBlank()) {
            bean.workId = workId
        }
        if (bean.userId.isNullOrBlank()) {
            bean.userId = userId
        }
        // On a null size map, returns false and leaves contentType and the size fields unset,
        // although any ids filled above stay on the bean. Otherwise the width comes from the
        // "width" key and the height from the "stroke_height" key.
        val strokeMdpiSize = HandWritingViewHelper.getStrokeMdpiSize(bean.content) ?: return false.also {
            AppMethodBeat.o(85733)
        }
        bean.contentType = 1
        bean.contentWidth = strokeMdpiSize["width"]
        bean.contentHeight = strokeMdpiSize["stroke_height"]
        AppMethodBeat.o(85733)
        return true
    }
}
