/*
 * Click handler, used as a (View) -> Unit, that passes the cwp bean and parsing bean to the
 * holder's sheetCallback for playback. It does nothing when either the bean or the callback is
 * null.
 */
package com.xh.acldlib.sheet.holder

import android.view.View

import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean

/**
 * 点击播放解析
 */
internal class ArtsHolderParsingClick(
    private val cwpBean: SheetParsingCwpBean?,
    private val holder: ArtsHolder,
    private val sheetParsingBean: SheetParsingBean
) : (View) -> Unit {
    override fun invoke(v: View) {
        val bean = cwpBean
        if (bean != null) {
            holder.internalCallback.sheetCallback?.playParsingCwp(bean, sheetParsingBean)
        }
    }
}
