/*
 * Keeps a SmartCorrection taken from a Bundle and exposes its result entries, either as a whole
 * list or picked out by category. It also posts feedback for an AiJsonBean. Each category getter
 * returns the first matching ResultDTO, and every getter returns null when no SmartCorrection was
 * supplied. The feedback method picks the spell and check fields by user type and sends them with
 * the overall value. On success it publishes that value through result; on failure it only shows a
 * toast.
 */
package com.pribelio.widget.question.viewmodels

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.wrapper.request
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import com.pribelio.widget.question.ai.bean.SmartCorrection
import com.pribelio.widget.question.ai.bean.SmartCorrection.ResultDTO
import com.pribelio.widget.question.bean.AiJsonBean

class AiEvaluationFragmentViewModel : LibBaseViewModel() {

    /** 数据 */
    var result = MutableLiveData<Int>()
    var smartCorrection: SmartCorrection? = null

    /** 初始化 */
    fun init(bundle: Bundle?) {
        // A null bundle gives null, but a stored value of another type throws ClassCastException
        // because this is a plain cast.
        smartCorrection = bundle?.getSerializable("params_bean") as SmartCorrection?
    }

    fun getResults(): MutableList<ResultDTO>? {
        // toMutableList builds a new list, so callers can change it without touching the
        // SmartCorrection's own list.
        return smartCorrection?.result?.toMutableList()
    }

    fun getContentComplete(): ResultDTO? {
        return smartCorrection?.result?.firstOrNull { it.isContentComplete() }
    }

    fun getVocabularyGrammar(): ResultDTO? {
        return smartCorrection?.result?.firstOrNull { it.isVocabularyGrammar() }
    }

    fun getLanguageOorganization(): ResultDTO? {
        return smartCorrection?.result?.firstOrNull { it.isLanguageOorganization() }
    }

    fun getChapterStructure(): ResultDTO? {
        return smartCorrection?.result?.firstOrNull { it.isChapterStructure() }
    }

    fun feedback(allFeedback: Int, bean: AiJsonBean) {
        // user type 4 reads the teacher-side (teh*) feedback fields
        val isTeh = XhBaseApplication.getUserType() == 4
        val spellFeedback = if (isTeh) {
            bean.tehSpellFeedback
        } else {
            bean.spellFeedback
        }
        val checkFeedback = if (isTeh) {
            bean.tehCheckFeedback
        } else {
            bean.checkFeedback
        }
        request(AiScoreHandleHelper.postFeedback(allFeedback, spellFeedback, checkFeedback, bean)) {
            success {
                // Observers receive the submitted allFeedback value, not anything from the
                // response.
                result.value = allFeedback
            }
            error {
                toast("综合评价反馈失败")
            }
        }
    }

}
