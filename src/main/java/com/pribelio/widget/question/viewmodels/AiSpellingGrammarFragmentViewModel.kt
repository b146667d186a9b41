/*
 * Stores spelling and grammar checks in an older flat list and a newer grouped list, and builds
 * from them the spelling errors, the grammar errors and a styled summary of the most frequent
 * grammar types. Every getter reads what init or the setters stored at call time. Feedback is
 * posted through the base request wrapper, and only a success is published on result.
 */
package com.pribelio.widget.question.viewmodels

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import com.xh.photoplus.util.Utils
import com.xh.xhcore.common.base.XhBaseApplication
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.wrapper.request
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.AiScoreHandleHelper
import com.pribelio.widget.question.ai.bean.AiScoreResultCheck
import com.pribelio.widget.question.ai.bean.AiSpellCheckNew
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.bean.FeedBackResult

class AiSpellingGrammarFragmentViewModel : LibBaseViewModel() {

    private var spellChecks: List<AiScoreResultCheck>? = null//旧版 checks
    private var spellChecksNew: List<AiSpellCheckNew>? = null//新版 checks

    fun getSpellChecks(): List<AiScoreResultCheck>? {
        return spellChecks
    }

    fun setSpellChecks(spellChecks: List<AiScoreResultCheck>?) {
        this.spellChecks = spellChecks
    }

    fun getSpellChecksNew(): List<AiSpellCheckNew>? {
        return spellChecksNew
    }

    fun setSpellChecksNew(spellChecksNew: List<AiSpellCheckNew>?) {
        this.spellChecksNew = spellChecksNew
    }

    val result: MutableLiveData<FeedBackResult> = MutableLiveData<FeedBackResult>()

    fun init(spellChecks: List<AiScoreResultCheck>?, spellChecksNew: List<AiSpellCheckNew>?) {
        this.spellChecks = spellChecks
        this.spellChecksNew = spellChecksNew

    }

    fun getSpells(): List<AiScoreResultCheck>? {
        // The newer list wins whenever it has any entry. Its per-entry errors are flattened into
        // one list, and an entry with null errors is skipped, since the return leaves only that
        // forEach iteration.
        return if (Utils.isListEmpty(spellChecksNew)) {
            spellChecks?.filter { it.isWordSpelling() }?.toMutableList()
        } else {
            val list = ArrayList<AiScoreResultCheck>()
            spellChecksNew?.forEach {
                list.addAll(it.errors?.filter { it.isWordSpelling() } ?: return@forEach)
            }
            list
        }
    }

    fun getChecksNew(): List<AiSpellCheckNew>? {
        return spellChecksNew
    }

    fun getGrammars(): List<AiScoreResultCheck>? {
        // This uses the same selection and flattening as getSpells, but keeps grammar checks
        // instead.
        return if (Utils.isListEmpty(spellChecksNew)) {
            spellChecks?.filter { it.isWordSyntax() }?.toMutableList()
        } else {
            val list = ArrayList<AiScoreResultCheck>()
            spellChecksNew?.forEach {
                list.addAll(it.errors?.filter { it.isWordSyntax() } ?: return@forEach)
            }
            list
        }
    }

    /**
     * Counts grammar errors per ty and skips a null ty. The map keeps first-seen order, so equal
     * counts keep that order after the stable sort. Example: types A, B, A give "A2次；B1次。" with
     * each count and its suffix in red.
     */
    fun getMostError(): CharSequence {
        val map = mutableMapOf<String, Int>()
        getGrammars()?.forEach {
            val type = it.ty ?: return@forEach
            map[type] = (map[type] ?: 0) + 1
        }
        if (map.isEmpty()) return "·无高频语法错误"
        val entries = map.entries.sortedByDescending { it.value }
        val spn = SpannableStringBuilder()
        for (map in entries) {
            // Once an entry is written, the length is at least two, so the separator goes before
            // every entry except the first.
            if (spn.length > 1) spn.append("；")
            spn.append(map.key)
            var start = spn.length
            spn.append("${map.value}次")
            spn.setSpan(ForegroundColorSpan(Color.parseColor("#F23D3D")), start, spn.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        spn.append("。")
        return spn
    }

    fun feedback(
        spellFeedback: Int? = null,
        checkFeedback: Int? = null,
        bean: AiJsonBean,
    ) {
        // User type 4 reads the teh-prefixed bean fields. An explicit spellFeedback or
        // checkFeedback argument overrides the bean value, while the overall value always comes
        // from the bean.
        val isMark = XhBaseApplication.getUserType() == 4
        request(
            AiScoreHandleHelper.postFeedback(
                if (isMark) bean.tehAllFeedback else bean.allFeedback,
                spellFeedback ?: if (isMark) bean.tehSpellFeedback else bean.spellFeedback,
                checkFeedback ?: if (isMark) bean.tehCheckFeedback else bean.checkFeedback,
                bean
            )
        ) {
            success {
                // The result holds the arguments as passed, so a value that was not passed stays
                // null.
                this@AiSpellingGrammarFragmentViewModel.result.value = FeedBackResult(
                    null, spellFeedback, checkFeedback
                )
            }
            error {
                // The message depends only on whether spellFeedback was passed.
                if (spellFeedback != null) {
                    toast("拼写错误反馈失败")
                } else {
                    toast("拼语法错误反馈失败")
                }
            }
        }
    }

}
