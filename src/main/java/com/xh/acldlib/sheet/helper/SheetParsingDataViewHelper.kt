/*
 * Opens a question's parsing content, either photos in the image list screen or a cwp file in the
 * player. It also converts parsing beans between lists and maps keyed by question id, and builds
 * them from questions or titles. A cwp path first goes through the presenter's usePathAutoDownDir,
 * and playCwp runs with whatever path that call gives back.
 */
package com.xh.acldlib.sheet.helper

import android.content.Context
import android.content.Intent

import com.norvavel.player.PlayerActivity
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.exception.usePathAutoDownDir
import com.xh.acldlib.image.NotesImageListActivity
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean
import com.xh.acldlib.sheet.bean.SheetParsingPhotoBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.utils.ToastHelper

import kotlin.jvm.JvmStatic

object SheetParsingDataViewHelper {

    fun playParsingPhoto(
        context: Context,
        photoList: List<SheetParsingPhotoBean>,
        parsingBean: SheetParsingBean,
        isCanEdit: Boolean
    ) {
        NotesImageListActivity.toImageListActivity(
            context,
            isCanEdit,
            ArrayList(photoList),
            null,
            null
        )
    }

    fun playParsingCwp(
        presenter: BasePresenter<*>,
        context: Context,
        cwp: SheetParsingCwpBean,
        parsingBean: SheetParsingBean
    ) {
        // The path passed to the callback goes to playCwp; the second argument is ignored.
        presenter.usePathAutoDownDir(cwp.path) { usePath, _ ->
            playCwp(context, cwpPath = usePath)
        }
    }

    fun playCwp(context: Context, cwpPath: String) {
        // Any exception while starting the player is caught and shown as a toast, so the caller
        // never sees it.
        try {
            Intent(context, PlayerActivity::class.java).run {
                putExtra("path", cwpPath)
                putExtra("play_lecture_key", "")
                putExtra("supportDragSpeed", true)//播放时支持拖动进度条
                context.startActivity(this)
            }
        } catch (e: Exception) {
            ToastHelper.showShort("播放器启动失败")
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun transformToMap(list: List<SheetParsingBean>?): Map<String, SheetParsingBean> {
        val result = mutableMapOf<String, SheetParsingBean>()
        // A null list gives an empty map. If ids repeat, the later bean overwrites the earlier
        // one.
        list?.forEach { result[it.getSafeQuestionId()] = it }
        return result
    }

    @JvmStatic
    fun transformToList(map: Map<String, SheetParsingBean>): List<SheetParsingBean> {
        // mutableMapOf keeps insertion order, and a replaced key keeps its first position. So
        // [a(id1), b(id2), c(id1)] becomes a map and then the list [c, b].
        return map.map { it.value }
    }

    fun SheetQuestionBean.toParsing() = buildByQuestion(this)

    fun buildByQuestion(bean: SheetQuestionBean): SheetParsingBean {
        // The new bean holds only the question's id; nothing else is copied.
        return SheetParsingBean(bean.questionId)
    }

    fun SheetTitleBean.toParsing() = buildByTitle(this)

    fun buildByTitle(bean: SheetTitleBean): SheetParsingBean {
        return SheetParsingBean(bean.questionId)
    }
}
