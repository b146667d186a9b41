package com.pribelio.widget.question.viewmodels

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.wrapper.request
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper
import com.pribelio.widget.question.bean.AiChineseJsonBean
import com.pribelio.widget.question.bean.AiParamsBean

class AiChineseCorrectDetailViewModel : LibBaseViewModel() {

    var bean: AiParamsBean? = null

    val resultLv = MutableLiveData<Result>()

    val helper = YzyQtQuestionExtraProviderHelper()

    /**
     * If the extra is missing or not an AiParamsBean, nothing loads and resultLv is never set.
     */
    fun init(intent: Intent) {
        bean = intent.getSerializableExtra("bean") as? AiParamsBean
        load()
    }

    private fun load() {
        val cur = bean ?: return
        request(helper.loadAiChineseScore(
                studentWorkId = cur.studentWorkId,
                questionId = cur.questionId,
                index = cur.index)) {
            success {
                // The request only fetches; the result is then read back through the helper with
                // the same three keys.
                val data = helper.getAiChineseScoreData(
                        studentWorkId = cur.studentWorkId,
                        questionId = cur.questionId,
                        index = cur.index)
                // Missing data and a failed request both post null, so observers see one failure
                // state.
                if (data == null) {
                    resultLv.value = null
                    return@success
                }
                resultLv.value = Result(
                        bean = cur,
                        scoreData = data.aiJsonBean,
                        scoreDraw = data.drawData)
            }
            error {
                resultLv.value = null
            }
        }
    }

    fun feedBack(index: Int, type: Int, block: () -> Unit) {
        // Without a loaded result this returns silently and block never runs; block also runs only
        // on success.
        val scoreData = resultLv.value?.scoreData ?: return
        request(AiScoreHandleHelper.postChineseFeedback(
                index,
                type,
                scoreData)) {
            success {
                block()
            }
            error {
                toast("综合评价反馈失败")
            }
        }
    }

    data class Result(
            val bean: AiParamsBean,
            val scoreData: AiChineseJsonBean,
            val scoreDraw: AiScoreMarkDrawHelper.DrawData?)
}
