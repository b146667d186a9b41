/*
 * Turns a paper-recognition result into rectangles and passes them to the edit view as recognize
 * boxes. Each content entry under each subject of each page becomes one RectF. If the page list is
 * empty or holds no content, the view is left untouched.
 */
package com.xh.photoplus.ui

import android.graphics.RectF
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.bean.RecognizeEduPaperDataBean
import com.xh.photoplus.widget.IMGView2
import kotlinx.coroutines.flow.FlowCollector

/** Maps recognized question boxes onto the view as smart-recognize overlays. */
internal class RecognizeCollector(
    private val editActivity: PPImageEditActivity2,
) : FlowCollector<RecognizeEduPaperDataBean> {
    override suspend fun emit(value: RecognizeEduPaperDataBean) {
        AppMethodBeat.i(107054)
        // Returning AppMethodBeat.o compiles only because it yields Unit, and it closes the trace
        // marker on this early exit.
        if (value.page_list.isEmpty()) return AppMethodBeat.o(107054)

        // pos[0] is taken as the top-left corner, pos[2] as the bottom-right corner
        val rectList = ArrayList<RectF>()
        value.page_list.forEach { pageList ->
            pageList.subject_list.forEach { subject ->
                subject.content_list_info.forEach { content ->
                    rectList.add(RectF((content.pos[0].x).toFloat(), (content.pos[0].y).toFloat(),
                        (content.pos[2].x).toFloat(), (content.pos[2].y).toFloat()))
                }
            }
        }
        if (rectList.size > 0) editActivity.findViewById<IMGView2?>(R.id.editIMG2)?.setRecognizeList(rectList)
        AppMethodBeat.o(107054)
    }
}
