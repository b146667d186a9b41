/*
 * Shows AI scoring results for spelling and grammar: a spelling list, a grammar list in one of two
 * layouts, the student's photos with AI marks, the most frequent error, and feedback controls.
 * initView hands the score data's spell checks and new-format checks to the view model. Whether
 * the new-format checks are empty then decides which grammar adapter, icon, backgrounds and
 * divider size are used. Grammar lists longer than two items show only the first two until the
 * root view is tapped, which hides itself and loads the full list. Each nested adapter holds a
 * nullable list that setDatas replaces and redraws in full.
 */
package com.pribelio.widget.question.ui

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.photoplus.util.Utils
import com.xh.questiontype.ext.ViewExt
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.util.DensityUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.pribelio.component.base.baseview.LibBaseFragment
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import com.pribelio.widget.question.ai.bean.AiScoreResultCheck
import com.pribelio.widget.question.ai.bean.AiSpellCheckNew
import com.pribelio.widget.question.bean.AiJsonBean
import com.pribelio.widget.question.bean.AiParamsBean
import com.pribelio.widget.question.bean.Path
import com.pribelio.widget.question.utils.ColorTextUtils
import com.pribelio.widget.question.viewmodels.AiSpellingGrammarFragmentViewModel
import kotlinx.android.synthetic.main.ai_item_error_layout.view.*
import kotlinx.android.synthetic.main.ai_item_grammar_layout.view.tv_index
import kotlinx.android.synthetic.main.ai_item_grammar_layout.view.tv_original
import kotlinx.android.synthetic.main.ai_item_grammar_layout.view.tv_proposal
import kotlinx.android.synthetic.main.ai_item_grammar_layout.view.tv_reason
import kotlinx.android.synthetic.main.ai_item_grammar_new_layout.view.rlv_errors
import kotlinx.android.synthetic.main.ai_item_spell_layout.view.*
import kotlinx.android.synthetic.main.fragment_ai_spelling_grammar_layout.*

class AiSpellingGrammarFragment : LibBaseFragment<AiSpellingGrammarFragmentViewModel>() {
    // Read during initView; when null the photo section is left untouched. When photosJson is null
    // or empty the photo view is reset, otherwise photos are added for studentWorkId.
    var bean: AiParamsBean? = null
    // Source of the spelling and grammar lists, the TTS url and the initial feedback states; its
    // fields are read in initView and its click handlers, so set it before the view is built.
    var scoreData: AiJsonBean? = null
    // Passed to bindAiDrawData only when bean is non-null.
    var scoreDraw: AiScoreMarkDrawHelper.DrawData? = null
    // Lazy because requireActivity throws when the fragment is not attached; each adapter is first
    // created inside initView.
    private val spellAdapter by lazy {
        SpellAdapter(requireActivity())
    }
    private val grammarAdapter by lazy {
        GrammarAdapter(requireActivity())
    }
    private val grammarNewAdapter by lazy {
        GrammarNewAdapter(requireActivity())
    }

    override fun layoutId(): Int {
        return R.layout.fragment_ai_spelling_grammar_layout
    }

    override fun initView() {
        // toMutableList hands the view model copies; each value is null when scoreData, paramsJson
        // or the list is null.
        val list = scoreData?.paramsJson?.spellChecks?.toMutableList()
        val checkNews = scoreData?.paramsJson?.spellChecksNew?.toMutableList()
        mViewModel.init(list, checkNews)
        rlv_spelling.layoutManager = LinearLayoutManager(activity)
        rlv_spelling.setHasFixedSize(true)
        rlv_spelling.itemAnimator = null
        rlv_spelling.adapter = spellAdapter
        val datas = mViewModel.getSpells()
        // Null or empty spelling data hides the list and shows the tv_spelling placeholder
        // instead.
        if (datas.isNullOrEmpty()) {
            ViewExt.gone(rlv_spelling)
            ViewExt.visible(tv_spelling)
        } else {
            ViewExt.visible(rlv_spelling)
            ViewExt.gone(tv_spelling)
            spellAdapter.setDatas(datas)
        }
        rlv_grammar.layoutManager = LinearLayoutManager(activity)
        rlv_grammar.setHasFixedSize(true)
        rlv_grammar.itemAnimator = null
        // Divider is 6dp #F5F5F5 for the old grammar layout and 16dp white for the new one; no
        // decoration is added when context is null.
        context?.let {
            rlv_grammar.addItemDecoration(getItemDecoration(it,
                if (Utils.isListEmpty(mViewModel.getChecksNew())) 6f else 16f,
                if (Utils.isListEmpty(mViewModel.getChecksNew())) "#F5F5F5" else "#FFFFFF"))
        }
        // Keeps view1's height in step with the divider size chosen above: 16dp with new-format
        // checks, 6dp without.
        view1?.layoutParams?.height =
            DensityUtil.dp2px(if (!Utils.isListEmpty(mViewModel.getChecksNew())) 16f else 6f)
        // Tapping "more" hides the button and shows the full list
        root.shakeClickNoMsg {
            // Uses the same test as the adapter choice below, so the full list goes to whichever
            // adapter rlv_grammar is showing.
            if (Utils.isListEmpty(mViewModel.getChecksNew())) {
                ViewExt.gone(root)
                grammarAdapter.setDatas(mViewModel.getGrammars())
            } else {
                ViewExt.gone(root)
                grammarNewAdapter.setDatas(mViewModel.getChecksNew())
            }
        }
        // The play button appears only when spellTTSUrl is non-empty; the click casts the host
        // activity to IActivity, so the fragment must sit in an activity implementing it.
        if (TextUtils.isEmpty(scoreData?.paramsJson?.spellTTSUrl)) {
            ViewExt.gone(iv_paly)
        } else {
            ViewExt.visible(iv_paly)
        }
        iv_paly.shakeClickNoMsg {
            (activity as IActivity).play(Path(requireActivity(),
                scoreData?.paramsJson?.spellTTSUrl ?: ""))
        }
        if (Utils.isListEmpty(mViewModel.getChecksNew())) {
            iv_specific.setImageResource(R.mipmap.ic_grammar_error)
            root.background = null
            fl_grammar.setBackgroundResource(R.drawable.shape_bg_card1)
            rlv_grammar.adapter = grammarAdapter
            val errors = mViewModel.getGrammars()
            // Example: 5 errors show entries 0 and 1 through subList and make root visible as a
            // "more" button; 2 errors show both with root hidden; 0 or null shows tv_grammar.
            if ((errors?.size ?: 0) > 2) {
                grammarAdapter.setDatas(errors?.subList(0, 2))
                ViewExt.visible(root)
            } else {
                ViewExt.gone(root)
                if (errors.isNullOrEmpty()) {
                    ViewExt.gone(rlv_grammar)
                    ViewExt.visible(tv_grammar)
                } else {
                    ViewExt.visible(rlv_grammar)
                    ViewExt.gone(tv_grammar)
                    grammarAdapter.setDatas(mViewModel.getGrammars())
                }
            }
        } else {
            // New-format branch mirrors the old one, differing in icon, backgrounds and adapter.
            iv_specific.setImageResource(R.mipmap.ic_sentence_error)
            root.setBackgroundResource(R.drawable.bg_e5_white_corner8)
            fl_grammar.setBackgroundResource(R.color.white)
            rlv_grammar.adapter = grammarNewAdapter
            val errors = mViewModel.getChecksNew()
            if ((errors?.size ?: 0) > 2) {
                grammarNewAdapter.setDatas(errors?.subList(0, 2))
                ViewExt.visible(root)
            } else {
                ViewExt.gone(root)
                if (errors.isNullOrEmpty()) {
                    ViewExt.gone(rlv_grammar)
                    ViewExt.visible(tv_grammar)
                } else {
                    ViewExt.visible(rlv_grammar)
                    ViewExt.gone(tv_grammar)
                    grammarNewAdapter.setDatas(mViewModel.getChecksNew())
                }
            }
        }
        bean?.let {
            if (it.photosJson.isNullOrEmpty()) {
                phPhotoRoot.resetPhotoView()
            } else {
                phPhotoRoot.isReviewImage = true
                phPhotoRoot.addPhotoView(it.studentWorkId,
                    it.QTPhotoResultEntityList)
            }
            phPhotoRoot.bindAiDrawData(scoreDraw)
        }
        tv_high_error.text = mViewModel.getMostError()
        // The feedback value arrives as it; spelling passes it as the first argument and grammar
        // as the second, and nothing is sent while scoreData is null.
        feedback_spelling.block = {
            scoreData?.let { data -> mViewModel.feedback(it, null, data) }
        }
        feedback_grammar.block = {
            scoreData?.let { data -> mViewModel.feedback(null, it, data) }
        }
        // User type 4 shows the teh* feedback states
        val isTehMode = XhBaseApplication.getUserType() == 4
        // Missing feedback fields fall back to state 0.
        feedback_spelling.setState(
            if (isTehMode) scoreData?.tehSpellFeedback ?: 0 else scoreData?.spellFeedback ?: 0)
        feedback_grammar.setState(
            if (isTehMode) scoreData?.tehCheckFeedback ?: 0 else scoreData?.checkFeedback ?: 0)
        // Later results from the view model override the initial states; spellFeedback is checked
        // first, so when both are set only the spelling control updates.
        mViewModel.result.observe(this) {
            val spellFeedback = it.spellFeedback
            val checkFeedback = it.checkFeedback
            if (spellFeedback != null) {
                feedback_spelling.setState(spellFeedback)
            } else if (checkFeedback != null) {
                feedback_grammar.setState(checkFeedback)
            }
        }
        // Margins default to 16dp each side; for notes using the new version they become the
        // reported spare space minus 1dp, e.g. 40px spare with 1dp of 3px gives 37px.
        var left = resources.getDimensionPixelOffset(R.dimen.dp_16)
        var right = resources.getDimensionPixelOffset(R.dimen.dp_16)
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            left =
                TextViewAdaptationUtil.getRedundantSpaceLeft() - resources.getDimensionPixelOffset(
                    R.dimen.dp_1)
            right =
                TextViewAdaptationUtil.getRedundantSpaceRight() - resources.getDimensionPixelOffset(
                    R.dimen.dp_1)
        }
        // The cast assumes fl_parent's parent supplies margin layout params; assigning
        // layoutParams back makes the new margins take effect.
        val marginParams = fl_parent.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(left,
            marginParams.topMargin,
            right,
            marginParams.bottomMargin)
        fl_parent.layoutParams = marginParams
    }

    override fun getBundleData() {
    }

    // size is in dp and converted to pixels; color must be a string Color.parseColor accepts,
    // otherwise it throws IllegalArgumentException.
    fun getItemDecoration(context: Context, size: Float = 6f, color: String): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
            .color(Color.parseColor(color))
            .size(DensityUtil.dp2px(size)).build()
    }

    // One row per spelling check, numbered from 1 as "1. ", with the wrong word and its correction
    // joined by an arrow.
    private class SpellAdapter(var context: Context) :
        RecyclerView.Adapter<SpellAdapter.Holder>() {
        private var datas: List<AiScoreResultCheck>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context)
                .inflate(R.layout.ai_item_spell_layout, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.setData(datas?.get(position), position)
        }

        fun setDatas(datas: List<AiScoreResultCheck>?) {
            this.datas = datas
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        inner class Holder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            fun setData(item: AiScoreResultCheck?, position: Int) {
                // A null item or w is passed through toString and so renders as the text "null".
                itemView?.tv_num?.text = "${position + 1}. "
                itemView?.tv_content?.text = ColorTextUtils.getSpellText(item?.w.toString(),
                    " → " + item?.r)
            }
        }
    }

    // One row per grammar check, showing the wrong text, the proposal and the reason.
    private class GrammarAdapter(var context: Context) :
        RecyclerView.Adapter<GrammarAdapter.Holder>() {
        private var datas: List<AiScoreResultCheck>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context)
                .inflate(R.layout.ai_item_grammar_layout, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.setData(datas?.get(position), position)
        }

        fun setDatas(datas: List<AiScoreResultCheck>?) {
            this.datas = datas
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        inner class Holder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            fun setData(item: AiScoreResultCheck?, position: Int) {
                // Two-digit index: position 0 shows "01", position 9 shows "10".
                itemView?.tv_index?.text = String.format("%02d", position + 1)
                    itemView?.tv_original?.text =
                        ColorTextUtils.getError(item?.w ?: "", item?.r ?: "")
                    itemView?.tv_proposal?.text =
                        ColorTextUtils.getRight(item?.w ?: "", item?.r ?: "")
                    // Reason reads "ty：e" with a full-width colon when ty is present, otherwise
                    // just e, or empty when e is null too.
                    itemView?.tv_reason?.text = if (item?.ty == null) {
                        item?.e ?: ""
                    } else {
                        item.ty + "：" + item.e
                    }
            }
        }
    }

    // One row per sentence: the sentence with its errors marked, above a nested list of those
    // errors.
    private class GrammarNewAdapter(var context: Context) :
        RecyclerView.Adapter<GrammarNewAdapter.Holder>() {
        private var datas: List<AiSpellCheckNew>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context)
                .inflate(R.layout.ai_item_grammar_new_layout, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.setData(datas?.get(position), position)
        }

        fun setDatas(datas: List<AiSpellCheckNew>?) {
            this.datas = datas
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        inner class Holder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            fun setData(item: AiSpellCheckNew?, position: Int) {
                itemView?.tv_index?.text = String.format("%02d", position + 1)
                itemView?.tv_original?.text = ColorTextUtils.getSentenceText(
                    item?.sentence, item?.errors?.toMutableList()
                )
                // Holders are recycled, so the nested list is reconfigured on every bind.
                itemView?.rlv_errors?.layoutManager = LinearLayoutManager(context)
                itemView?.rlv_errors?.setHasFixedSize(true)
                itemView?.rlv_errors?.itemAnimator = null
                // Added only when none exists, since setData re-runs on recycled holders and would
                // otherwise stack another 1dp divider each time.
                if (itemView?.rlv_errors?.itemDecorationCount == 0) itemView?.rlv_errors?.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context)
                        .color(Color.parseColor("#EEEEEE"))
                        .size(DensityUtil.dp2px(1f)).build()
                )
                // A fresh ErrorAdapter per bind replaces whatever the recycled row showed before.
                val errorAdapter = ErrorAdapter(context)
                itemView?.rlv_errors?.adapter = errorAdapter
                errorAdapter.setDatas(item?.errors?.toMutableList())
            }
        }
    }

    // Lists the individual errors of one sentence for GrammarNewAdapter.
    private class ErrorAdapter(var context: Context) :
        RecyclerView.Adapter<ErrorAdapter.Holder>() {
        private var datas: List<AiScoreResultCheck>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(context)
                .inflate(R.layout.ai_item_error_layout, parent, false))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.setData(datas?.get(position), position)
        }

        fun setDatas(datas: List<AiScoreResultCheck>?) {
            this.datas = datas
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }

        inner class Holder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            fun setData(item: AiScoreResultCheck?, position: Int) {
                // Spelling errors show "wrong → right" behind the spelling label; other errors go
                // to getGrammarText with the reason built as "ty：e", e alone, or an empty string.
                itemView?.tv_error?.text = if (item?.isWordSpelling() == true) {
                    ColorTextUtils.getSpellText(item.w.toString(),
                        " → " + item.r,
                        "拼写错误：")
                } else {
                    ColorTextUtils.getGrammarText(item?.w.toString(),
                        item?.r.toString(),
                        item?.ty?.let {
                            it + "：" + item?.e
                        } ?: item?.e
                        ?: "")
                }
            }
        }
    }

}
