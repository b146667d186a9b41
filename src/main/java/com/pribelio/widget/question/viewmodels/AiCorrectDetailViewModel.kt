/*
 * Reads an AiParamsBean from the launching Intent, asks the helper to load the AI score for its
 * student work, question and index, then publishes the outcome through resultLv. Loading and
 * reading are separate steps: after the request succeeds, the data is read back from the same
 * helper with the same three keys. Observers get null when the request fails or no score data is
 * found.
 */
package com.pribelio.widget.question.viewmodels

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.wrapper.request
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.bean.AiParamsBean

/**
 *   页面描述：线上批改详情页
 *
 */
class AiCorrectDetailViewModel : LibBaseViewModel() {

    /** 数据 */
    val helper = YzyQtQuestionExtraProviderHelper()
    val resultLv = MutableLiveData<Result>()
    var bean: AiParamsBean? = null

    /** 初始化 */
    fun init(intent: Intent) {
        // A missing extra or one of another type gives null here, and load then returns without
        // posting anything to resultLv.
        bean = intent.getSerializableExtra("params_bean") as? AiParamsBean
        load()
    }

    /** 获取数据 */
    private fun load() {
        val bean = bean ?: return
        request(helper.loadAiScore(bean.studentWorkId, bean.questionId, bean.index)) {
            success {
                // The loaded data is read back from the helper with the same keys used for the
                // request.
                val aiScoreData = helper.getAiScoreData(bean.studentWorkId, bean.questionId, bean.index)
                if (aiScoreData == null) {
                    resultLv.value = null
                    return@success
                }

                resultLv.value = Result(bean, aiScoreData.aiJsonBean, aiScoreData.drawData)
            }
            error {
                resultLv.value = null
            }
        }
    }

    data class Result(
        val bean: AiParamsBean,
        val scoreData: AiJsonBean,
        val scoreDraw: AiScoreMarkDrawHelper.DrawData?
    )

}
