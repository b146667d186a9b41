/*
 * Runs OCR on a student's answer photo and lets the student proofread the recognised words before
 * the result is saved. load or reload sends the photo URL through Net on the IO dispatcher, parses
 * the reply with OCRProofHelper, stores the raw and parsed results on aiScoreReq.aiScoreOrc, draws
 * them on the host's AiOCRImageView and reports back through Call. loadDataToView then lays each
 * word out as an editable chip in a FlowLayout. Edits are recorded as ReplaceData, and a word
 * moved through the action popup is reordered in both the layout and the paragraph lists. Every
 * edit or move asks the host to save through Call.reqSaveData. bindCall must run before any other
 * call, because the request presenter and every callback come from it.
 */
package com.xh.acldstu.module.work.v4.helper

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.exception.dp2px
import com.xh.acldlib.exception.requestNoLoading
import com.xh.acldstu.R
import com.xh.acldstu.module.work.v4.widget.AiOCRDrawHelper
import com.xh.acldstu.module.work.v4.widget.AiOCRImageView
import com.xh.acldstu.test.ocr.OCRProofHelper
import com.xh.acldstu.widget.OCRResultActionPopup
import com.xh.xhcore.common.util.JsonUtil
import com.xh.xhcore.common.util.XHKeyBoardUtil
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.widget.flowlayout.FlowLayout
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.AiScoreOrcReq
import com.pribelio.widget.question.ai.bean.AiScoreReq
import com.pribelio.widget.question.ai.bean.OcrProofResult
import com.pribelio.widget.question.ai.bean.ReplaceData
import com.pribelio.widget.question.ai.bean.Word
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Holds the request being proofread; all results are written into aiScoreReq.aiScoreOrc in place,
 * so the host sees them through the same object it passed in.
 */
class DoWorkOCRProofQuestionHelper(
    val aiScoreReq: AiScoreReq,
) : LibBaseViewModel() {

    /**
     * The word picked up for moving, with its EditText, CardView and root chip view in current,
     * card and parent; these four are set together by the popup action and cleared together after
     * a move or cancel.
     */
    var local: Word? = null
    var card: CardView? = null
    var current: View? = null
    var parent: View? = null
    /**
     * The EditText whose action popup is open, so the popup's dismiss listener can restore that
     * chip's background.
     */
    private var clickEdit: EditText? = null

    var mCall: Call? = null
    private var presenter: BasePresenter<*>? = null

    fun bindCall(call: Call?, presenter: BasePresenter<*>) {
        this.mCall = call
        this.presenter = presenter
    }

    /**
     * The image view is read from mCall only once, on first use, so a later bindCall with a
     * different Call does not change which view is drawn on.
     */
    private val aiOCRImageViewDelegate = lazy { mCall?.picView }

    private val aiOCRImageView
        get() = aiOCRImageViewDelegate.value

    /**
     * Read from aiScoreReq each time, so it reflects the latest bindOCRResult call.
     */
    private val ocrResultData: AiScoreOcrResult?
        get() {
            return aiScoreReq.aiScoreOrc?.getOcrResultData()
        }

    private val ocrProofResult: OcrProofResult?
        get() {
            return aiScoreReq.aiScoreOrc?.ocrProofResultTemp
        }

    /**
     * Shows a message and stops if there is no OCR request or no photo URL. A photo below 50 px on
     * either side is not sent for OCR: empty results are bound and success is reported straight
     * away, and no image is loaded.
     */
    fun load() {
        val aiScoreOrc = aiScoreReq.aiScoreOrc
        if (aiScoreOrc == null) {
            mCall?.onShow("缺少数据")
            return
        }
        // tempUrl falls back to photoUrl and is written back, so later loads reuse the same path.
        if (aiScoreOrc.tempUrl.isNullOrEmpty()) {
            aiScoreOrc.tempUrl = aiScoreOrc.photoUrl
        }
        val path = aiScoreOrc.tempUrl ?: aiScoreOrc.photoUrl
        if (path.isNullOrBlank()) {
            mCall?.onShow("缺少图片")
            return
        }
        log("加载图片-->$path")
        if (canReqOcr(aiScoreOrc)) {
            // The 500 ms delay is applied inside the flow before the network call.
            reqOcrkk(path, 500)
        } else {
            aiScoreOrc.bindOCRResult("")
            aiScoreOrc.bindOcrProofResult(OcrProofResult())
            callOcrSuccess()
        }
    }

    /**
     * Unlike load, this skips the size check and the tempUrl fallback, always sends photoUrl and
     * requests with no delay.
     */
    fun reload() {
        val path = aiScoreReq.aiScoreOrc?.photoUrl
        if (path.isNullOrEmpty()) {
            mCall?.onShow("缺少图片")
            return
        }
        reqOcrkk(path,0)
    }

    fun log(msg: String) {
        UserEventUtil.printEventLog("DoWorkOCRProofQuestionHelper", msg)
    }

    /**
     * The load is posted on the image view, so it runs on its thread after delayMillis; disk
     * caching is off, so every call fetches the image again.
     */
    fun loadPic(path: String, delayMillis: Long = 500, retry: Boolean = true) {
        aiOCRImageView?.apply {
            postDelayed({
                Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(object : RequestListener<String, Bitmap> {
                        // With retry true a failure schedules one more load after 500 ms with
                        // retry false, so at most two attempts are made per call; returning false
                        // leaves Glide's own failure handling in place.
                        override fun onException(
                            e: Exception?,
                            model: String?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // try once more without retrying again
                            if (retry) {
                                loadPic(path, 500, false)
                            }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: String?,
                            target: Target<Bitmap>?,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning false lets Glide put the bitmap into the view as usual.
                            return false
                        }
                    }).into(this)
            }, delayMillis)
        }

    }

    /**
     * Draws first, so the host's onOcrSuccess sees the image view already bound to the new data.
     */
    fun callOcrSuccess() {
        loadOcrToView()
        mCall?.onOcrSuccess(aiScoreReq)
    }

    /**
     * Draws nothing unless both the raw OCR data and the proof result exist.
     */
    fun loadOcrToView() {
        val ocrData = ocrResultData ?: return
        val ocrProofResult = ocrProofResult ?: return
        aiOCRImageView?.bindDrawData(
            AiOCRDrawHelper.DrawData(
                ocrData,
                ocrProofResult,
            )
        )
    }

    /**
     * Sets the word the image view shows; addOneWord passes the focused word and passes null when
     * a chip loses focus.
     */
    fun selectWord(word: Word?) {
        aiOCRImageView?.updateConfig {
            showWord = word
        }
    }

    /**
     * Rebuilds every chip from scratch. The first word of each paragraph starts a new line with a
     * 20 dp left margin, and the others follow with 5 dp. The replacement list is taken in place,
     * so edits made later through onUpdateOneText land in aiScoreOrc.
     */
    fun loadDataToView(context: Context, flowLayout: FlowLayout) {
        val aiScoreOrc = aiScoreReq.aiScoreOrc ?: return
        val ocrProofResult = aiScoreOrc.ocrProofResultTemp ?: return
        val ocrResultReplace = aiScoreOrc.getOrCreateOcrResultReplace() as MutableList<ReplaceData>

        flowLayout.removeAllViews()
        ocrProofResult.paragraphList.forEach { paragraph ->
            paragraph.words.forEachIndexed { index, word ->
                addOneWord(context, flowLayout, index == 0, word, ocrResultReplace)
            }
        }
    }

    private fun addOneWord(
        context: Context,
        flowLayout: FlowLayout,
        newLine: Boolean,
        word: Word,
        ocrResultReplace: MutableList<ReplaceData>
    ) {
        val root = View.inflate(context, R.layout.view_ocr_proof_result_word, null)
        val cardView = root.findViewById<CardView>(R.id.cardContent)
        val editText = root.findViewById<EditText>(R.id.editText)
        val text = word.text
        // A word with a saved replacement shows the replacement text; this lookup matches with ==,
        // while onUpdateOneText matches with isSame.
        val data = ocrResultReplace.firstOrNull {
            it.word == word
        }
        editText.setText(data?.newText ?: text)
        // Focus stands for a tap here, so the soft keyboard is not opened when the chip gains
        // focus.
        editText.showSoftInputOnFocus = false
        editText.setBackgroundResource(
            if (word.wrongWord) {
                R.drawable.bg_ocr_word_wrong
            } else {
                R.drawable.bg_ocr_word
            }
        )
        val param = FlowLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        param.newLine = newLine
        param.leftMargin = (if (newLine) {
            20f
        } else {
            5f
        }).dp2px()
        param.topMargin = 5f.dp2px()
        flowLayout.addView(root, param)
        // If a word is already picked up, focusing another chip drops the picked word after it.
        // Otherwise the chip is highlighted and its action popup opens.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (local != null) {
                    editText.clearFocus()

                    insert(word, root, flowLayout)
                } else {
                    XHKeyBoardUtil.closeKeybord(editText, context)
                    selectWord(word)
                    editText.setBackgroundResource(R.drawable.bg_ocr_item_long_click)

                    clickEdit = editText
                    click(editText, cardView, context, word, root, flowLayout, ocrResultReplace)
                }
            } else {
                selectWord(null)
            }
        }
        // The watcher is attached after setText, so filling the chip does not record a replacement
        // or trigger a save; every later change does both.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                onUpdateOneText(word, editText, ocrResultReplace)
            }

        })
    }

    /**
     * Any word still picked up is put down first: its background and elevation are reset and the
     * pick-up fields cleared, so only one word is ever held.
     */
    private fun click(
        view: View, cardView: CardView, context: Context, word: Word,
        root: View, flowLayout: FlowLayout, ocrResultReplace: MutableList<ReplaceData>
    ) {
        local?.apply {
            current?.setBackgroundResource(
                if (wrongWord) {
                    R.drawable.bg_ocr_word_wrong
                } else {
                    R.drawable.bg_ocr_word
                }
            )
            card?.setElevation(0f)
            card = null
            current = null
            local = null

        }
        val actionPop = OCRResultActionPopup(context, true, false)
        actionPop.setBlock {
            actionPop.dismiss()
            // pick this word up; the next focused word marks where it is moved to
            local = word
            current = view
            card = cardView
            parent = root
            // The raised elevation marks the picked word until it is moved or put down.
            cardView.elevation = 5f.dp2px().toFloat()
        }
        // On dismiss the word's own background is restored, wrong or plain.
        actionPop.setOnDismissListener {
            clickEdit?.setBackgroundResource(
                if (word.wrongWord) {
                    R.drawable.bg_ocr_word_wrong
                } else {
                    R.drawable.bg_ocr_word
                }
            )
            clickEdit = null
        }
        actionPop.show(view)
    }

    /**
     * Focusing the picked word itself cancels the pick-up. Any other word becomes the drop target:
     * the picked chip is placed right after it, with a 5 dp margin and no line break, so it joins
     * the target's line.
     */
    private fun insert(word: Word, root: View, flowLayout: FlowLayout) {
        val isSame = local == word
        if (isSame) {
            current?.setBackgroundResource(
                if (local?.wrongWord == true) {
                    R.drawable.bg_ocr_word_wrong
                } else {
                    R.drawable.bg_ocr_word
                }
            )
            card?.setElevation(0f)
            card = null
            current = null
            local = null
        } else {
            val param = FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            param.newLine = false
            param.leftMargin = 5f.dp2px()
            param.topMargin = 5f.dp2px()

            parent?.let { parent ->
                flowLayout.removeView(parent)

                // The index is taken after the picked chip is removed. For chips A, B, C with A
                // picked and C focused, removing A leaves B, C, so C is at 1 and A goes in at 2,
                // giving B, C, A.
                val i = flowLayout.indexOfChild(root)
                // If the target is not in the layout, both words and the whole request are written
                // to the log, and the method returns with the picked word still held and its chip
                // removed.
                if (-1 == i) {
                    LogManager.getInstance().write("编辑错误", JsonUtil.toJsonString(local) + "------移动------" + JsonUtil.toJsonString(word))
                    LogManager.getInstance().write("编辑错误", JsonUtil.toJsonString(aiScoreReq))
                    return
                }
                // The data order is changed to match the layout: in each paragraph the picked word
                // is removed, and it is inserted after the target word if the target is in that
                // paragraph.
                local?.apply {
                    val findLocalWord = aiScoreReq?.aiScoreOrc?.ocrProofResultTemp
                    findLocalWord?.paragraphList?.forEach { paragraph ->
                        val local = paragraph.words.indexOf(this)
                        if (-1 != local) {
                            (paragraph.words as? ArrayList<Word>)?.removeAt(local)
                        }
                        val ss = paragraph.words.indexOf(word)
                        if (-1 != ss) {
                            (paragraph.words as? ArrayList<Word>)?.add(ss + 1, this)
                        }
                    }
                }
                // this.parent is the helper's field, the picked chip, not the local name parent.
                flowLayout.addView(this.parent, i + 1, param)

                current?.setBackgroundResource(
                    if (local?.wrongWord == true) {
                        R.drawable.bg_ocr_word_wrong
                    } else {
                        R.drawable.bg_ocr_word
                    }
                )
                card?.setElevation(0f)
                card = null
                current = null
                local = null
                this.parent = null

                // Saving comes after the layout and data order have both changed.
                mCall?.reqSaveData()
            }
        }


    }

    /**
     * Updates the replacement found with isSame or appends a new one, then asks for a save on
     * every call. With no EditText an empty string is stored.
     */
    fun onUpdateOneText(
        word: Word,
        editText: EditText?,
        ocrResultReplace: MutableList<ReplaceData>
    ) {
        val newText = editText?.text?.toString() ?: ""
        val replace = ocrResultReplace.firstOrNull {
            it.word.isSame(word)
        }
        replace?.apply {
            this.newText = newText
        } ?: ocrResultReplace.add(ReplaceData(word, newText))

        mCall?.reqSaveData()
    }

    private fun reqOcr(path: String, delayTime: Long) {
        val params = mutableMapOf<String, Any>(
            "url" to path
        )
        presenter?.requestNoLoading(reqOcrWithHandleFlow(params, path, delayTime = delayTime)) {
            start {
                mCall?.startLoadOcr()
            }
            success { data ->
                aiScoreReq.aiScoreOrc?.apply {
                    bindOCRResult(data.ocrResultNet ?: "")
                    bindOcrProofResult(data.ocrProofResult ?: OcrProofResult())
                }
                callOcrSuccess()
                loadPic(path)
            }
            error {
                mCall?.onOcrError()
            }
            completion {
                mCall?.endLoadOcr()
            }
        }
    }

    /**
     * type is 1 when subjectId is 3 or missing, and 2 otherwise; ocrType 1 is added only for
     * subject 1. So subject 1 sends type 2 with ocrType 1.
     */
    private fun reqOcrkk(path: String, delayTime: Long) {
        val params = mutableMapOf<String, Any>(
            "url" to path,
            "type" to if ((aiScoreReq.aiScoreOrc?.subjectId ?: 3) == 3) 1 else 2
        )
        if ((aiScoreReq.aiScoreOrc?.subjectId ?: 3) == 1) {
            params["ocrType"] = 1
        }
        presenter?.requestNoLoading(reqOcrkkWithHandleFlow(params, delayTime = delayTime)) {
            start {
                mCall?.startLoadOcr()
            }
            // Missing parts of the reply are bound as an empty string and an empty OcrProofResult,
            // so drawing and the host callback still run.
            success { data ->
                aiScoreReq.aiScoreOrc?.apply {
                    bindOCRResult(data.ocrResultNet ?: "")
                    bindOcrProofResult(data.ocrProofResult ?: OcrProofResult())
                }
                callOcrSuccess()
                loadPic(path)
            }
            error {
                mCall?.onOcrError()
            }
            completion {
                mCall?.endLoadOcr()
            }
        }
    }

    /**
     * Example: a 40 × 800 photo fails, because the width is below 50.
     */
    private fun canReqOcr(aiScoreOrc: AiScoreOrcReq): Boolean {
        return aiScoreOrc.photoWidth >= 50 && aiScoreOrc.photoHeight >= 50
    }

    private fun reqOcrWithHandleFlow(
        params: MutableMap<String, Any>,
        url: String, delayTime: Long
    ): Flow<OcrHandleData> {
        return flowOf(aiScoreReq.aiScoreOrc?.ocrResult)
            .flatMapMerge {
                delay(delayTime)
                Net.reqOcr(params)
            }
            .flatMapMerge { ocrResultNet ->
                handleOcrResult(ocrResultNet, isKK = false, url = url, subjectId = aiScoreReq.aiScoreOrc?.subjectId ?: 3)
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * The single value from flowOf only starts the chain; it is ignored, and the delay and request
     * run in the first flatMapMerge on Dispatchers.IO.
     */
    private fun reqOcrkkWithHandleFlow(
        params: MutableMap<String, Any>,
        delayTime: Long
    ): Flow<OcrHandleData> {
        return flowOf(aiScoreReq.aiScoreOrc?.ocrResult)
            .flatMapMerge {
                delay(delayTime)
                Net.reqOcrkk(params)
            }
            .flatMapMerge { ocrResultNet ->
                if (ocrResultNet.contains("{\"ocrType\"")) {
                    handleOcrkkResult(ocrResultNet, aiScoreReq.aiScoreOrc?.subjectId ?: 3)
                } else {
                    handleOcrResult(
                        ocrResultNet,
                        aiScoreReq.aiScoreOrc?.isKK, aiScoreReq.aiScoreOrc?.photoUrl, aiScoreReq.aiScoreOrc?.subjectId ?: 3)
                }

            }
            .flowOn(Dispatchers.IO)
    }

    private fun handleOcrResult(
        ocrResultNet: String?,
        isKK: Boolean? = false,
        url: String? = null,
        subjectId: Int
    ): Flow<OcrHandleData> {
        // A parse failure is printed and passed on, so the caller's error handling runs.
        return OCRProofHelper.handleWithOcrProofResult(ocrResultNet, isKK, url, subjectId)
            .catch { it.printStackTrace(); throw it }
            .map { OcrHandleData(ocrResultNet, it) }
    }

    /**
     * Parse errors are printed and thrown again, so the presenter's error block reports
     * onOcrError.
     */
    private fun handleOcrkkResult(ocrResultNet: String?, subjectId: Int): Flow<OcrHandleData> {
        return OCRProofHelper.handleWithOcrkkProofResult(ocrResultNet, subjectId)
            .catch { it.printStackTrace(); throw it }
            .map { OcrHandleData(ocrResultNet, it) }
    }

    /**
     * Pairs the raw reply with its parsed result; either can be null, and the success blocks
     * replace nulls with empty values.
     */
    data class OcrHandleData(
        var ocrResultNet: String?,
        var ocrProofResult: OcrProofResult?,
    )

    /**
     * Callbacks the host implements. start and end bracket each OCR request, onShow receives a
     * message when data or the photo URL is missing, and picView supplies the view that is drawn
     * on.
     */
    interface Call {

        fun reqSaveData()

        fun onShow(string: String)

        fun startLoadOcr()

        fun endLoadOcr()

        fun notifyData(data: AiScoreReq)

        val picView: AiOCRImageView?

        fun onOcrError()

        fun onOcrSuccess(req: AiScoreReq)

    }

    /**
     * Each call copies params into a new mutable map and wraps the request in checkUserId,
     * returning the raw reply as a flow of strings.
     */
    object Net : LibBaseRequestModel() {

        fun reqOcr(params: Map<String, Any?>): Flow<String> = checkUserId(ReqOcrFlowFunction(params.toMutableMap()))

        fun reqOcrkk(params: Map<String, Any?>): Flow<String> = checkUserId(ReqOcrKkFlowFunction(params.toMutableMap()))

    }

}
