/*
 * Shows an AI-generated text result in a fragment, with an optional play button and an optional
 * panel of the student's photo answer. The text and audio URL come from the fragment arguments in
 * getBundleData, and initView reads them afterwards. The caller sets bean and scoreDraw directly,
 * and initView reads them only once, so values assigned later do not reach the views. The host
 * activity must implement IActivity, because the play button casts to it.
 */
package com.pribelio.widget.question.ui

import android.graphics.Typeface
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.questiontype.ext.ViewExt
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.baseview.LibBaseFragment
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R
import com.pribelio.widget.question.ai.AiScoreMarkDrawHelper
import com.pribelio.widget.question.bean.AiParamsBean
import com.pribelio.widget.question.bean.Path
import com.pribelio.widget.question.scene.widget.PhotoAnswerView
import com.pribelio.widget.question.viewmodels.AiTextViewModel

class AiTextFragment : LibBaseFragment<AiTextViewModel>() {

    init {
        AppMethodBeat.i(88114)
        AppMethodBeat.o(88114)
    }

    /**
     * When null, initView hides the photo panel and leaves the margins as laid out. When set,
     * initView fills the panel and recalculates the side margins.
     */
    var bean: AiParamsBean? = null

    private var text: String? = null
    private var url: String? = null
    /**
     * Passed to the photo view whether or not photos exist, so score marks are drawn even after a
     * reset.
     */
    var scoreDraw: AiScoreMarkDrawHelper.DrawData? = null

    override fun layoutId(): Int = R.layout.fragment_ai_text_layout
    override fun getBundleData() {
        AppMethodBeat.i(88115)
        text = arguments?.getString("params_text")
        url = arguments?.getString("params_url")
        AppMethodBeat.o(88115)
    }

    override fun initView() {
        AppMethodBeat.i(88116)
        // Turns literal backslash-n and backslash-t pairs into real newline and tab characters, so
        // "a\\nb" displays on two lines. A missing text shows as blank.
        requireView().findViewById<TextView>(R.id.tv_result).text = text?.replace("\\n","\n")?.replace("\\t","\t") ?: ""

        // Skipped when the fragment is not attached to an activity, which leaves the default
        // typeface.
        activity?.let {
            requireView().findViewById<TextView>(R.id.tv_result).typeface =
                Typeface.createFromAsset(
                    it.assets,
                    "fonts/XHshouxieti-AI.ttf"
                )
        }
        // A null URL also counts as empty, so the button is hidden. The click handler below is
        // still attached and would pass "" as the path.
        if (TextUtils.isEmpty(url)) {
            ViewExt.gone(requireView().findViewById<ImageView>(R.id.iv_paly))
        } else {
            ViewExt.visible(requireView().findViewById<ImageView>(R.id.iv_paly))
        }
        requireView().findViewById<ImageView>(R.id.iv_paly).shakeClickNoMsg {
            (activity as IActivity).play(Path(requireActivity(), url ?: ""))
        }

        val params = bean
        if (params == null) {
            ViewExt.gone(requireView().findViewById<FrameLayout>(R.id.fl_p))
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_p).apply {
                ViewExt.visible(this)
                val photosJson = params.photosJson
                // With photos, the view switches to review mode and is filled from
                // QTPhotoResultEntityList, not from photosJson.
                if (photosJson.isNullOrEmpty()) {
                    requireView().findViewById<PhotoAnswerView>(R.id.phPhotoRoot).resetPhotoView()
                } else {
                    requireView().findViewById<PhotoAnswerView>(R.id.phPhotoRoot).isReviewImage = true
                    requireView().findViewById<PhotoAnswerView>(R.id.phPhotoRoot).addPhotoView(
                        params.studentWorkId, params.QTPhotoResultEntityList
                    )
                }
                requireView().findViewById<PhotoAnswerView>(R.id.phPhotoRoot).bindAiDrawData(scoreDraw)
            }

            // The default is 16dp on each side. In new-version note mode, each side is the
            // redundant space minus 1dp. For example, 40px of spare space with a 1dp of 2px gives
            // a 38px margin. Top and bottom margins are kept.
            var leftMargin = resources.getDimensionPixelOffset(R.dimen.dp_16)
            var rightMargin = resources.getDimensionPixelOffset(R.dimen.dp_16)
            if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
                leftMargin = TextViewAdaptationUtil.getRedundantSpaceLeft() - resources.getDimensionPixelOffset(R.dimen.dp_1)
                rightMargin = TextViewAdaptationUtil.getRedundantSpaceRight() - resources.getDimensionPixelOffset(R.dimen.dp_1)
            }
            val cardViewLp =
                requireView().findViewById<FrameLayout?>(R.id.fl_parent).layoutParams as ViewGroup.MarginLayoutParams
            cardViewLp.setMargins(
                leftMargin,
                cardViewLp.topMargin,
                rightMargin,
                cardViewLp.bottomMargin
            )
            requireView().findViewById<FrameLayout?>(R.id.fl_parent).layoutParams = cardViewLp
        }

        AppMethodBeat.o(88116)
    }


    override fun onDestroyView() {
        AppMethodBeat.i(88119)
        super.onDestroyView()
        AppMethodBeat.o(88119)
    }

}
