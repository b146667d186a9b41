/*
 * Shows an AI evaluation of a Chinese composition. getBundleData reads the evaluation, the
 * diagnosis list, a word count and a feedback state from the arguments. initView reads the fields
 * that getBundleData fills, so it depends on that call coming first. initView fills fixed text
 * views from up to three evaluation items and from the numbered e and w lists. It splits the
 * diagnosis entries by title among four lists, each with its own DiagnosisAdapter, and wires a
 * feedback widget that reports through the host activity.
 */
package com.pribelio.widget.question.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xh.questiontype.ext.ViewExt
import com.xh.xhcore.common.util.DensityUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.pribelio.component.base.baseview.LibBaseFragment
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.bean.CompositionDiagnosisSub
import com.pribelio.widget.question.ai.bean.CompositionDiagnosisSubResult
import com.pribelio.widget.question.ai.bean.CompositionEvaluationResult
import com.pribelio.widget.question.view.ViewFeedBack

class AiChineseDiagnosisFragment : LibBaseFragment<LibBaseViewModel>() {
    /**
     * Both stay null when the argument is missing or of another type, because of as?. Every later
     * read is null-safe, so the views then get empty text.
     */
    private var diagnosis: CompositionDiagnosisSubResult? = null
    private var evaluation: CompositionEvaluationResult? = null

    private var count: Int = 0
    override fun layoutId(): Int = R.layout.fragment_ai_chinese_diagnosis_layout
    override fun getBundleData() {
        diagnosis = arguments?.getSerializable("bean") as? CompositionDiagnosisSubResult
        evaluation = arguments?.getSerializable("bean2") as? CompositionEvaluationResult
        // Passing the current count as the default keeps 0 when the key is absent. The elvis
        // covers a null arguments bundle.
        count = arguments?.getInt("count", count) ?: 0
    }

    override fun initView() {
        // All four lists are set up alike. Fixed size means adapter updates don't re-measure the
        // RecyclerView itself. With no item animator, notifyDataSetChanged rebinds without change
        // animations. Each list gets a 1dp #E5E5E5 divider.
        val diagnosisFirst = requireView().findViewById<RecyclerView>(R.id.diagnosis_first)
        diagnosisFirst.layoutManager = LinearLayoutManager(requireContext())
        diagnosisFirst.setHasFixedSize(true)
        diagnosisFirst.itemAnimator = null
        diagnosisFirst.addItemDecoration(getItemDecoration(requireContext(), 1f, "#E5E5E5"))
        // Reading the lazy property here creates the adapter, with requireActivity() as its
        // inflater context.
        diagnosisFirst.adapter = adapter_first

        val diagnosisSecond = requireView().findViewById<RecyclerView>(R.id.diagnosis_second)
        diagnosisSecond.layoutManager = LinearLayoutManager(requireContext())
        diagnosisSecond.setHasFixedSize(true)
        diagnosisSecond.itemAnimator = null
        diagnosisSecond.addItemDecoration(getItemDecoration(requireContext(), 1f, "#E5E5E5"))
        diagnosisSecond.adapter = adapter_second

        val diagnosisThird = requireView().findViewById<RecyclerView>(R.id.diagnosis_third)
        diagnosisThird.layoutManager = LinearLayoutManager(requireContext())
        diagnosisThird.setHasFixedSize(true)
        diagnosisThird.itemAnimator = null
        diagnosisThird.addItemDecoration(getItemDecoration(requireContext(), 1f, "#E5E5E5"))
        diagnosisThird.adapter = adapter_third

        val diagnosisFourth = requireView().findViewById<RecyclerView>(R.id.diagnosis_fourth)
        diagnosisFourth.layoutManager = LinearLayoutManager(requireContext())
        diagnosisFourth.setHasFixedSize(true)
        diagnosisFourth.itemAnimator = null
        diagnosisFourth.addItemDecoration(getItemDecoration(requireContext(), 1f, "#E5E5E5"))
        diagnosisFourth.adapter = adapter_fourth

        // Only the first three evaluation items have a place in the layout
        evaluation?.compositionEvaluation?.items?.apply {
            // The pair for index 0 gets text with no visibility call, while indices 1 and 2 first
            // call ViewExt's visible() on their pair. With two items, only the first two pairs get
            // text, and the third pair is left untouched by this loop.
            indices.forEach {
                when (it) {
                    0 -> {
                        // s_type becomes the heading and aa the body. The body is prefixed with
                        // two full-width spaces as an indent, and nulls become empty strings.
                        requireView().findViewById<FontAdjustTextView>(R.id.tv_first).text =
                            evaluation?.compositionEvaluation?.items?.get(it)?.s_type ?: ""
                        requireView().findViewById<FontAdjustTextView>(R.id.tv_content_and_theme).text =
                            "　　${
                                evaluation?.compositionEvaluation?.items?.get(it)?.aa
                                    ?: ""
                            }"
                    }

                    1 -> {
                        with(ViewExt) {
                            requireView().findViewById<FontAdjustTextView>(R.id.tv_second).visible()
                            requireView().findViewById<FontAdjustTextView>(R.id.tv_structure_and_logic).visible()
                        }
                        requireView().findViewById<FontAdjustTextView>(R.id.tv_second).text =
                            evaluation?.compositionEvaluation?.items?.get(it)?.s_type ?: ""
                        requireView().findViewById<FontAdjustTextView>(R.id.tv_structure_and_logic).text =
                            "　　${
                                evaluation?.compositionEvaluation?.items?.get(it)?.aa
                                    ?: ""
                            }"
                    }

                    2 -> {
                        with(ViewExt) {
                            requireView().findViewById<FontAdjustTextView>(R.id.tv_third).visible()
                            requireView().findViewById<FontAdjustTextView>(R.id.tv_language_and_expression).visible()
                        }
                        requireView().findViewById<FontAdjustTextView>(R.id.tv_third).text =
                            evaluation?.compositionEvaluation?.items?.get(it)?.s_type ?: ""
                        requireView().findViewById<FontAdjustTextView>(R.id.tv_language_and_expression).text =
                            "　　${
                                evaluation?.compositionEvaluation?.items?.get(it)?.aa
                                    ?: ""
                            }"
                    }
                }
            }
        }
        // Runs after the loop and sets the same indented text as index 2; with fewer than three
        // items the field becomes empty.
        requireView().findViewById<FontAdjustTextView>(R.id.tv_language_and_expression).text =
            evaluation?.compositionEvaluation?.items?.getOrNull(2)?.let { "　　${it.aa ?: ""}" } ?: ""
        // Shows a fixed label followed by count, so count 350 shows the label and then 350.
        requireView().findViewById<FontAdjustTextView>(R.id.tv_word_count).text =
            "字数：$count"
        // Entries are routed by exact title match; for example, an entry titled 思维提升 goes to
        // adapter_fourth. An entry whose title matches none of the four strings appears in no
        // list. A null list leaves every adapter empty.
        diagnosis?.compositionDiagnosisSubList?.let { it ->
            adapter_first.setDatas(it.filter { it.title == "内容与立意" }
                .toMutableList())
            adapter_second.setDatas(it.filter { it.title == "结构与逻辑" }
                .toMutableList())
            adapter_third.setDatas(it.filter { it.title == "语言与表达" }
                .toMutableList())
            adapter_fourth.setDatas(it.filter { it.title == "思维提升" }
                .toMutableList())
        }
        requireView().findViewById<FontAdjustTextView>(R.id.tv_flash).text = getFlash()
        requireView().findViewById<FontAdjustTextView>(R.id.tv_weak).text = getWeak()

        requireView().findViewById<ViewFeedBack>(R.id.feedback_evaluate).apply {
            // getInt already returns 0 when the key is absent, so the elvis only covers a null
            // bundle.
            setState(arguments?.getInt("feedback") ?: 0)
            // The host activity must implement IActivity, or the cast throws when block runs. The
            // value handed back to the inner lambda becomes the widget's new state, and 1 is
            // passed as a fixed second argument.
            block = {
                (activity as IActivity).feedback(it, 1) {
                    requireView().findViewById<ViewFeedBack>(R.id.feedback_evaluate).setState(it)
                }
            }
        }
    }

    /**
     * The lazy adapters live as long as the fragment, not its view, so a recreated view gets the
     * same instances still holding their last data.
     */
    private val adapter_first by lazy {
        return@lazy DiagnosisAdapter(requireActivity())
    }
    private val adapter_second by lazy {
        return@lazy DiagnosisAdapter(requireActivity())
    }
    private val adapter_third by lazy {
        return@lazy DiagnosisAdapter(requireActivity())
    }
    private val adapter_fourth by lazy {
        return@lazy DiagnosisAdapter(requireActivity())
    }

    /**
     * setDatas replaces the whole list, and getItemCount stays 0 until it is first called.
     */
    private class DiagnosisAdapter(var context: Context) :
        RecyclerView.Adapter<DiagnosisAdapter.Holder>() {

        private var datas: MutableList<CompositionDiagnosisSub>? = null
        fun setDatas(datas: MutableList<CompositionDiagnosisSub>) {
            this.datas = datas
            // No diffing is done, so every row is rebound.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_view_ai_chinese_diagnosis, parent, false)
            )
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // This only runs for positions below getItemCount, so datas is non-null here.
            holder.setData(datas?.get(position), position)
        }

        override fun getItemCount() = datas?.size ?: 0

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun setData(item: CompositionDiagnosisSub?, position: Int) {
                // sub_title goes to the row heading and diagnosis_report to the body, with the
                // same two-space indent as the summary texts. Missing values give empty text.
                itemView.findViewById<FontAdjustTextView>(R.id.tv_first)?.setText(
                    item?.sub_diagnosis?.sub_title ?: ""
                )
                itemView.findViewById<FontAdjustTextView>(R.id.tv_first_content)
                    ?.setText("　　${item?.sub_diagnosis?.diagnosis_report ?: ""}")
            }
        }
    }

    // Numbers the entries one per line, e.g. "1、...\n2、..."
    private fun getFlash() =
        (evaluation?.compositionEvaluation?.e?.mapIndexed { index: Int, s: String ->
            if (index > 0) "\n" + "${index + 1}、$s" else "${index + 1}、$s"
        }?.joinToString("") ?: "")
            .let {
                "　　$it"
            }

    /**
     * Uses the same format as getFlash but reads w. The indent goes only before the first entry,
     * and a null or empty list yields the indent alone. For example, x, y, z give the indent
     * followed by 1、x, 2、y and 3、z on separate lines.
     */
    private fun getWeak() = (evaluation?.compositionEvaluation?.w?.mapIndexed { index: Int, s: String ->
        if (index > 0) "\n" + "${index + 1}、$s" else "${index + 1}、$s"
    }?.joinToString("") ?: "")
        .let {
            "　　$it"
        }

    /**
     * size is in dp and converted with DensityUtil.dp2px. color must be a string Color.parseColor
     * accepts, such as #E5E5E5, or it throws IllegalArgumentException.
     */
    fun getItemDecoration(context: Context, size: Float, color: String): RecyclerView.ItemDecoration {
        return HorizontalDividerItemDecoration.Builder(context)
            .run {
                this.color(Color.parseColor(color))
                this.size(DensityUtil.dp2px(size))
                build()
            }
    }

    /**
     * Adds nothing beyond the base class; the adapters and their lists are not released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
