/*
 * Shows an AI correction result as up to four swipeable pages and reports the user's navigation to
 * a callback supplied by the caller. open() starts the activity with an AiParamsBean extra and
 * stores that callback statically. initView hands the intent to the view model, and each non-null
 * resultLv value drives initAdapter to build the pages. The tab labels move the ViewPager2, whose
 * page-change listener restyles the labels through setSelect and sends a tab key to the callback.
 * play() and back navigation forward to the same callback, and onDestroy releases it.
 */
package com.pribelio.widget.question.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.xh.photoplus.util.PPToastUtils
import com.xh.questiontype.ext.ViewExt
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType
import com.pribelio.component.base.BaseApplication
import com.pribelio.component.base.adapter.TabAdapter
import com.pribelio.component.base.baseview.LibBaseActivity
import com.pribelio.component.base.consts.ClientTypeEnum
import com.pribelio.component.base.utils.PackageInfoUtil
import com.pribelio.component.base.widget.FontAdjustTextView
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.widget.question.R
import com.pribelio.widget.question.bean.AiParamsBean
import com.pribelio.widget.question.bean.Path
import com.pribelio.widget.question.viewmodels.AiCorrectDetailViewModel

class AiCorrectDetailAct: LibBaseActivity<AiCorrectDetailViewModel>(), IActivity {

    companion object{
        const val PARAMS_BEAN = "params_bean"
        const val PARAMS_TEXT = "params_text"
        const val PARAMS_URL = "params_url"
        /**
         * Held statically, so every instance shares it; each open() with a context replaces it,
         * and a finishing activity's onDestroy clears it if it is still the one seen at creation.
         * It receives tab keys, Path values from play(), and an empty Path on back.
         */
        private var back: ((Any)->Unit)? = null

        @JvmStatic
        @JvmOverloads
        fun open(context: Context?, bean: AiParamsBean, back: ((Any)->Unit)? = null){
            // With a null context nothing is started and the stored callback is left unchanged.
            if(context != null){
                val intent = Intent(context, AiCorrectDetailAct::class.java)
                intent.putExtra(PARAMS_BEAN, bean)
                context.startActivity(intent)
                // This replaces any earlier callback, even one still used by another open instance
                // of this activity.
                this.back = back
            }
        }
    }

    private val selectFace: Typeface = FontProvider.getTypeface(FontType.SANS_MEDIUM)

    private val normalFace: Typeface = FontProvider.getTypeface(FontType.SANS_REGULAR)

    /**
     * Last page already reported. Starting at -1 lets the first onPageSelected, including position
     * 0, get past the duplicate check.
     */
    private var temp: Int = -1

    /**
     * Captured when this instance is constructed, so onDestroy can tell whether a later open() has
     * already installed a different callback.
     */
    private val openedBack: ((Any)->Unit)? = back

    override fun getLayoutResId(): Int = R.layout.ai_correct_detail_layout

    override fun getStatusBarTintResource(): Int = R.mipmap.nav_question_bank2

    override fun initView() {
        super.initView()
        // The view model reads the intent itself, and its result arrives through the resultLv
        // observer below.
        mViewModel.init(intent)

        findViewById<ImageView>(R.id.iv_back).shakeClickNoMsg {
            onBackPressed()
        }

        findViewById<FontAdjustTextView>(R.id.tv_evaluation).shakeClickNoMsg {
            // Indexes 0 to 3 follow the order in which initAdapter adds fragments. ViewPager2
            // clamps currentItem to its last page, so only two pages exist when view is false.
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 0
        }
        findViewById<FontAdjustTextView>(R.id.tv_check).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 1
        }

        findViewById<FontAdjustTextView>(R.id.tv_polishing).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 2
        }

        findViewById<FontAdjustTextView>(R.id.tv_template).shakeClickNoMsg {
            findViewById<ViewPager2>(R.id.vpContent).currentItem = 3
        }

        mViewModel.resultLv.observe(this) {
            // On a null result a short toast is shown and no adapter is set, so the pager stays
            // empty.
            if(it == null){
                PPToastUtils.showShort("没有查找到数据")
                return@observe
            }
            initAdapter(it)
        }
        findViewById<ViewPager2>(R.id.vpContent).registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Reselecting the same page is ignored, so each distinct page change restyles
                    // the labels and notifies the callback once.
                    if(temp == position) return
                    setSelect(position)
                    temp = position
                    // For example, landing on page 2 sends "statementOptimization". Page 0 and any
                    // other index send "smartCorrection".
                    when (position) {
                        1 -> back?.invoke("spellChecks")
                        2 -> back?.invoke("statementOptimization")
                        3 -> back?.invoke("sample")
                        else -> back?.invoke("smartCorrection")
                    }
                }
            }
        )
    }

    private fun initAdapter(result: AiCorrectDetailViewModel.Result) {
        // True for a teacher client, when the package is not installed, or when the score id is
        // null or empty. Only then are the polishing and template pages added. A student with the
        // app installed and a non-empty id gets just two pages.
        val view = BaseApplication.getApplication().clientType == ClientTypeEnum.TEACHER
                || !isAppInstalled() || result.scoreData.id.isNullOrEmpty()
        //评价
        val fragments = ArrayList<Fragment>()
        val bundle = Bundle()
        // Stores only the smartCorrection part under PARAMS_BEAN. It is null when paramsJson is
        // null.
        bundle.putSerializable(
            PARAMS_BEAN,
            result.scoreData.paramsJson?.smartCorrection
        )
        val fEvaluation = AiEvaluationFragment().apply {
            scoreData = result.scoreData
            name = result.bean.workName
            score = result.bean.score
            showAll = view
            // The fragment gets the static callback as it stands when the pages are built, not as
            // it is later.
            back = AiCorrectDetailAct.back
            arguments = bundle
        }
        fragments.add(fEvaluation)
        //校对
        val fragment = AiSpellingGrammarFragment().apply {
            scoreDraw = result.scoreDraw
            bean = result.bean
            scoreData = result.scoreData
        }
        fragments.add(fragment)
        // Filled inside the polishing fragment's apply block, then attached as its arguments.
        val bundle1 = Bundle()
        if (view) {
            with(ViewExt) {
                findViewById<FontAdjustTextView>(R.id.tv_polishing).visible()
                findViewById<FontAdjustTextView>(R.id.tv_template).visible()
            }
            fragments.add(AiTextFragment().apply {
                scoreDraw = result.scoreDraw
                bean = result.bean
                bundle1.putString(PARAMS_TEXT, result.scoreData.paramsJson?.statementOptimization)
                bundle1.putString(PARAMS_URL, result.scoreData.paramsJson?.statementOptimizationTTSUrl)
                arguments = bundle1
            })
            val bundle2 = Bundle()
            fragments.add(AiTextFragment().apply {
                bundle2.putString(PARAMS_TEXT, result.scoreData.paramsJson?.sample)
                bundle2.putString(PARAMS_URL, result.scoreData.paramsJson?.sampleTTSUrl)
                arguments = bundle2
            })
        }
        // A new adapter is built for every non-null resultLv emission, replacing the pages shown
        // before.
        val adapter = TabAdapter(fragments, supportFragmentManager, lifecycle)
        findViewById<ViewPager2>(R.id.vpContent).adapter = adapter
    }

    private fun setSelect(position: Int){
        // For a position from 0 to 3, exactly one label is selected and given the medium face. The
        // others get the regular face.
        findViewById<FontAdjustTextView>(R.id.tv_evaluation).isSelected = position == 0
        findViewById<FontAdjustTextView>(R.id.tv_evaluation).typeface = if(position == 0) selectFace else normalFace

        findViewById<FontAdjustTextView>(R.id.tv_check).isSelected = 1 == position
        findViewById<FontAdjustTextView>(R.id.tv_check).typeface = if(1 == position) selectFace else normalFace

        findViewById<FontAdjustTextView>(R.id.tv_polishing).isSelected = 2 == position
        findViewById<FontAdjustTextView>(R.id.tv_polishing).typeface = if(2 == position) selectFace else normalFace

        findViewById<FontAdjustTextView>(R.id.tv_template).isSelected = 3 == position
        findViewById<FontAdjustTextView>(R.id.tv_template).typeface = if(3 == position) selectFace else normalFace
    }

    override fun play(path: Path) {
        // Forwards to whichever callback the most recent open() stored.
        back?.invoke(path)
    }

    override fun feedback(feedBack: Int, type: Int, block: () -> Unit) {
    }

    override fun onBackPressed() {
        // An empty Path is sent before finishing, while the callback is still set.
        back?.invoke(Path(this, ""))
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Cleared only when the activity is really finishing, not recreated, and the callback has
        // not been replaced since this instance was created.
        if (isFinishing && back === openedBack) {
            back = null
        }
        super.onDestroy()
    }

    private fun isAppInstalled(): Boolean{
        // Its result feeds the view flag in initAdapter.
        return PackageInfoUtil.isAppInstalled(this, "com.xh.english")
    }
}
