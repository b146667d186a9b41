/*
 * Hosts an OCR proofing test screen whose checkboxes choose which OCR layers are drawn and how
 * results are computed, while its button handlers pass every action to a lazily built
 * OCRProofTestHelper. Callers start it through open and may cache an AiScoreReq, which the screen
 * reloads when it is created and hands to the helper through initAi. The helper is not given the
 * checkboxes themselves. It receives two supplier lambdas that copy the current checkbox states
 * into the shared handleConfig and config objects and then return them. Most method bodies are
 * wrapped in matching AppMethodBeat.i and AppMethodBeat.o calls that carry the same id.
 */
package com.xh.acldstu.test.ocr

import android.app.Activity
import android.content.Intent
import android.view.View
import com.google.gson.reflect.TypeToken
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.base.DefPresenter
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.GlobalViewManager
import com.pribelio.widget.question.ai.bean.AiScoreReq
import kotlinx.android.synthetic.main.act_do_work_ocr_proof_test.*

class OCRProofTestAct : BaseActivity<IBaseActView, DefPresenter>(), IBaseActView, GlobalViewManager.GlobalViewCall {

    companion object {
        @JvmStatic
        fun open(context: Activity) {

            AppMethodBeat.i(10582)
            // Plain launch with no extra, so aiScoreReq resolves to null and initView skips
            // initAi.
            context.startActivity(Intent(context, OCRProofTestAct::class.java))
            AppMethodBeat.o(10582)
        }

        /**
         * The cache key is fixed, so each call to the second open overwrites the request cached by
         * the call before it.
         */
        const val key = "OCRProofTestAct_key"
        /**
         * Intent extra name whose presence, not its value, makes aiScoreReq read the cache.
         */
        const val Value_key = "OCRProofTestAct_Value_key"

        @JvmStatic
        fun open(context: Activity, req: AiScoreReq) {

            AppMethodBeat.i(10584)
            val intent = Intent(context, OCRProofTestAct::class.java)
            // The request is cached; the intent only carries the cache key
            MMKVCacheManager.putObj(key, req)
            intent.putExtra(Value_key, key)
            context.startActivity(intent)
            AppMethodBeat.o(10584)
        }

    }

    override fun initPresenter(): DefPresenter {
        AppMethodBeat.i(10578)
        val p = DefPresenter()
        AppMethodBeat.o(10578)
        return p
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_do_work_ocr_proof_test
    }

    override fun initView() {

        AppMethodBeat.i(10585)
        super.initView()

        // Each drawing checkbox only asks the helper to refresh, and its new state reaches config
        // only when the supplier lambda runs initConfig.
        cb_line.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10616)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10616)
        }
        cb_word.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10617)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10617)
        }
        cb_remove.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10618)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10618)
        }

        cb_c_xiangjiao.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10619)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10619)
        }

        cb_c_line.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10620)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10620)
        }

        cb_c_line_merge.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10622)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10622)
        }

        cb_c_line_merge_result.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10624)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10624)
        }

        cb_c_paragraph_result.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10626)
            ocrProofTestHelper.updateConfig()
            AppMethodBeat.o(10626)
        }


        // This checkbox works differently from the drawing checkboxes: it reruns onDebug with
        // itself as the View, and its state reaches handleConfig only when the supplier lambda
        // runs initHandleConfig.
        cb_xiangjiaolv.setOnCheckedChangeListener { buttonView, isChecked ->

            AppMethodBeat.i(10628)
            onDebug(buttonView)
            AppMethodBeat.o(10628)
        }


        // Touching the helper here builds it, and it captures ocrrv and tv_pic, so this must come
        // after super.initView(). When aiScoreReq is null, the helper is instead built on the
        // first click or checkbox change.
        aiScoreReq?.let {

            ocrProofTestHelper.initAi(it)
        }
        AppMethodBeat.o(10585)
    }


    // Public, with a single View parameter in the form that android:onClick handlers take. The
    // view itself is unused.
    fun onSelectPic(view: View) {

        AppMethodBeat.i(10587)
        ocrProofTestHelper.selectPic()
        AppMethodBeat.o(10587)
    }

    fun onReLoad(view: View) {

        AppMethodBeat.i(10590)
        ocrProofTestHelper.reload()
        AppMethodBeat.o(10590)
    }

    fun onInputUrl(view: View) {

        AppMethodBeat.i(10592)
        ocrProofTestHelper.onInputUrl()
        AppMethodBeat.o(10592)
    }

    // A single instance lives as long as the activity and initHandleConfig changes it in place, so
    // every supplier call returns the same object.
    val handleConfig = OCRProofHelper.Config()

    fun initHandleConfig() {

        AppMethodBeat.i(10595)
        handleConfig.apply {

            useIntersectionCalcResult = cb_xiangjiaolv.isChecked
        }
        AppMethodBeat.o(10595)
    }

    // Shared the same way as handleConfig and filled in place by initConfig.
    val config = OCProofDrawHelper.DrawConfig()

    fun initConfig() {

        AppMethodBeat.i(10598)
        config.apply {

            drawLine = cb_line.isChecked
            drawWord = cb_word.isChecked
            drawRemoveLine = cb_remove.isChecked


            drawLineCalc = cb_c_line.isChecked
            drawIntersectionCalc = cb_c_xiangjiao.isChecked
            drawLineMergeCalc = cb_c_line_merge.isChecked
            drawLineMergeResult = cb_c_line_merge_result.isChecked
            drawParagraphResult = cb_c_paragraph_result.isChecked
        }
        AppMethodBeat.o(10598)
    }

    fun onTagError(view: View) {

        AppMethodBeat.i(10600)
        ocrProofTestHelper.tagError()
        AppMethodBeat.o(10600)
    }


    fun onDebug(view: View) {

        AppMethodBeat.i(10604)
        ocrProofTestHelper.debug()
        AppMethodBeat.o(10604)
    }

    fun onRePic(view: View) {

        AppMethodBeat.i(10606)
        ocrProofTestHelper.useSavePic()
        AppMethodBeat.o(10606)
    }

    fun onStuProof(view: View) {

        AppMethodBeat.i(10608)
        // cb_c_isClear is read at click time and passed as a plain Boolean rather than through
        // either config object.
        ocrProofTestHelper.toTest(this, cb_c_isClear.isChecked)
        AppMethodBeat.o(10608)
    }


    // Yields null when the launch had no extra, when nothing is cached or when parsing fails,
    // because runCatching swallows the exception.
    private val aiScoreReq by lazy {
        AppMethodBeat.i(10609)
        var temp: AiScoreReq? = null
        if (intent?.getStringExtra(Value_key) != null) {

            // Reads under the constant key, not the value of the extra, although open stores that
            // same string as the value.
            val json = MMKVCacheManager.get(key, "")
            if (!json.isNullOrEmpty()) {
                temp = runCatching {
                    GsonHelper.gson.fromJson<AiScoreReq>(json, object : TypeToken<AiScoreReq>() {}.type)
                }.getOrNull()
            }
        }
        AppMethodBeat.o(10609)
        temp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        AppMethodBeat.i(10610)
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded after super, which leaves filtering by requestCode to the
        // helper.
        ocrProofTestHelper.onActivityResult(requestCode, resultCode, data)
        AppMethodBeat.o(10610)
    }

    // Built on first access. Each of the last two arguments refreshes its config from the
    // checkboxes before returning the shared object, so the helper sees the settings as they are
    // when it calls them.
    private val ocrProofTestHelper by lazy {
        AppMethodBeat.i(10625)
        val helper = OCRProofTestHelper(this
                , ocrrv
                , tv_pic
                , presenter
                , { AppMethodBeat.i(10730); initHandleConfig(); AppMethodBeat.o(10730); handleConfig }
                , { AppMethodBeat.i(10637); initConfig(); AppMethodBeat.o(10637); config })
        AppMethodBeat.o(10625)
        helper
    }

    override fun getShowName(): String {
        return ""
    }

}
