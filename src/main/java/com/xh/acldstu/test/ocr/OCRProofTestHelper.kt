/*
 * Runs a manual test loop for OCR proofing on one picture. A picture path comes from the album
 * picker, a typed link, the saved preference or an AI score request. usePhoto stores the path and
 * shows it, then start uploads a local file, requests OCR on the remote URL, parses the JSON and
 * passes the result to ocrProofView. The fields url, netPhoto and lastOcrStr carry state between
 * calls: debug reparses the last OCR text without any network call, and toTest needs netPhoto from
 * a finished upload. The host activity must forward onActivityResult so the proof run started by
 * toTest can be read back.
 */
package com.xh.acldstu.test.ocr

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.exception.ShowException
import com.xh.acldlib.exception.request
import com.xh.acldlib.ext.isUrl
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.module.work.v4.helper.DoWorkAiOCRProofHelper
import com.xh.acldstu.module.work.v4.helper.DoWorkOCRProofQuestionHelper
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PPListener
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.PPActionData
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.UuidUtil
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult
import com.pribelio.widget.question.ai.bean.AiScoreOrcReq
import com.pribelio.widget.question.ai.bean.AiScoreReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class OCRProofTestHelper(
    val context: Activity,
    val ocrProofView: OCRProofView,
    private val tvPic: TextView?,
    val presenter: BasePresenter<*>,
    val getHandleConfig: () -> OCRProofHelper.Config,
    val getConfig: () -> OCProofDrawHelper.DrawConfig,
) {

    /**
     * Created once per helper, so the clear in toTest, the proof run and the lookup in
     * onActivityResult all use the same work id.
     */
    val toTestWorkId = UuidUtil.createLocalId()

    /**
     * Last picture path accepted by usePhoto, local or remote; reload and savePic read it.
     */
    private var url: String? = null
    /**
     * Raw OCR JSON, either passed in to usePhoto or stored by start before parsing, so debug and
     * toTest can reuse it after a parse failure.
     */
    private var lastOcrStr: String? = null
    /**
     * Remote URL of the picture, set only when the upload step emits; until then toTest does
     * nothing.
     */
    private var netPhoto: String? = null

    /**
     * A null url is stored as an empty string, which useSavePic later hands to usePhoto, where it
     * is rejected with a toast.
     */
    fun savePic() {
        MMKVCacheManager.put("OCRProofTestHelper-pic", url.orEmpty())
    }

    fun useSavePic() {
        usePhoto(MMKVCacheManager.getString("OCRProofTestHelper-pic", ""))
    }

    /**
     * Only onComplete feeds a picture into usePhoto; the album multi-select and cut callbacks are
     * left empty.
     */
    fun selectPic() {
        val list = arrayListOf(
            PPActionData(PPAction.getPPAction(1)),
            PPActionData(PPAction.getPPAction(2)),
            PPActionData(PPAction.getPPAction(8))
        )
        val config = PPConfig(
            list,
            FileUtils.getInstance().xhCameraDir,
            false,
            true,
            true,
            false,
            null,
            null,
            1,
            object : PPListener {
                override fun onComplete(imgLocalPath: String, extra: Any?) {
                    usePhoto(imgLocalPath)
                }

                override fun onAlbumComplete(paths: List<String>, extra: Any?) {

                }

                override fun onRecognizeCutComplete(cutList: List<String>, extra: Any?) {

                }

            },
            ""
        )
        PhotoPlus.openAlbum(context, config)
    }

    /**
     * The OCR text from the request becomes lastOcrStr at once, but the full pipeline still runs
     * and replaces it when the new OCR response arrives.
     */
    fun initAi(aiScoreReq: AiScoreReq) {
        aiScoreReq.aiScoreOrc?.let {
            usePhoto(it.photoUrl, it.ocrResult)
        }
    }

    fun onInputUrl() {
        val editText = EditText(context)
        val builder = AlertDialog.Builder(context)
        builder.setTitle("输入图片链接")
        builder.setView(editText)
        builder.setPositiveButton("确定") { _, _ ->
            val value = editText.text.toString()
            log("输入的文本 => $value")
            usePhoto(value)
        }
        builder.setNegativeButton("取消", null)
        val alertDialog = builder.create()
        alertDialog.show()

    }

    /**
     * For a remote url, uploadFile passes it straight through, so only the OCR request and parsing
     * are repeated.
     */
    fun reload() {
        url ?: return
        usePhoto(url)
    }

    fun tagError() {
        log("标记有问题的 ----------------->url $url")
    }

    /**
     * The order matters: the path is saved and drawn first, then any old OCR drawing is cleared,
     * so the view never shows stale boxes over the new picture while the request runs.
     */
    fun usePhoto(url: String?, lastOcrStr: String? = null) {
        log("使用图片=>$url")
        if (url.isNullOrEmpty()) {
            toast("图片异常")
            return
        }
        tvPic?.text = url
        this.url = url
        savePic()
        loadPic(url)
        this.lastOcrStr = lastOcrStr
        clearOcr()
        presenter.request(start(url)) {
            success {
                log("最终填充到view的数据 ==> " + GsonHelper.toJsonExt(it))
                ocrProofView.bindData(it, getConfig())
            }
        }
    }

    /**
     * Width and height fall back to 0 when lastOcrStr is missing or does not parse, but the raw
     * string is still sent with the request.
     */
    fun toTest(context: Activity, isClear: Boolean) {
        if (isClear) {
            DoWorkAiOCRProofHelper.clearOCRProofResult(toTestWorkId)
        }
        val netPhoto = netPhoto ?: return
        val ocrResult = runCatching {
            GsonHelper.gson.fromJson<AiScoreOcrResult>(
                lastOcrStr,
                object : TypeToken<AiScoreOcrResult>() {}.type
            )
        }.getOrNull()
        DoWorkAiOCRProofHelper.startProof(
            context, toTestWorkId, 3, mutableListOf(
                AiScoreReq(
                    UuidUtil.createLocalId(), "第1题", 1,
                    AiScoreOrcReq(
                        netPhoto,
                        ocrResult?.metadata?.width ?: 0,
                        ocrResult?.metadata?.height ?: 0,
                        lastOcrStr
                    )
                )
            )
        )
    }

    /**
     * The result for toTestWorkId is only read and logged inside the helper's callback, not on
     * every activity result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DoWorkAiOCRProofHelper.onActivityResult(requestCode, resultCode, data) {
            val ocrProofResult = DoWorkAiOCRProofHelper.getOCRProofResult(toTestWorkId)
            log("测试最终结果 " + GsonHelper.toJsonExt(ocrProofResult))
        }
    }

    /**
     * Clears the drawing before the empty check, so with no OCR data the view ends up blank and a
     * toast is shown.
     */
    fun debug() {
        clearOcr()
        val realLastOcrStr = lastOcrStr
        if (realLastOcrStr.isNullOrEmpty()) {
            toast("暂无ocr数据")
            return
        }
        presenter.request(handleOcrResult(realLastOcrStr)) {
            success {
                log("最终填充到view的数据 ==> " + GsonHelper.toJsonExt(it))
                ocrProofView.bindData(it, getConfig())
            }
        }
    }

    private fun clearOcr() {
        ocrProofView.clearDrawData()
    }

    fun updateConfig() {
        val config = getConfig()

        ocrProofView.updateConfig {

        }
    }

    /**
     * With one upload value, netPhoto is set before OCR starts, and lastOcrStr is set before
     * parsing. If the JSON is malformed, the text is still kept for debug.
     */
    private fun start(url: String): Flow<OCRProofHelper.Result> {
        return uploadFile(url)
            .onEach {
                netPhoto = it
                log("图片上传成功 ==> $url")
                log("开始调用ocr接口")
            }
            .flatMapMerge {
                reqOcr(it)
            }
            .flatMapMerge {
                lastOcrStr = it
                handleOcrResult(it)
            }
    }

    /**
     * The log line runs when the flow is built, not when it is collected. Parsing and
     * OCRProofHelper.handle run on Dispatchers.IO. A failed or null parse ends the flow with a
     * ShowException.
     */
    private fun handleOcrResult(
        ocrNetText: String
    ): Flow<OCRProofHelper.Result> {
        log("ocr接口成功 返回值 =>$ocrNetText")
        return flow<OCRProofHelper.Result> {
            val ocrResult = runCatching {
                GsonHelper.gson.fromJson<AiScoreOcrResult>(
                    ocrNetText,
                    object : TypeToken<AiScoreOcrResult>() {}.type
                )
            }.getOrNull()
            if (ocrResult != null) {
                val flowResult = OCRProofHelper.handle(
                    getHandleConfig(),
                    ocrResult,
                    false,
                    3
                )
                emit(flowResult)
            } else {
                throw ShowException("ocr结果解析异常")
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Waits delayMillis on the view's message queue before loading. On failure it retries once
     * after 200 ms with retry false, so there are at most two attempts. Returning true from
     * onException means Glide does not apply its own failure handling. Returning false from
     * onResourceReady lets Glide set the bitmap into the view. Disk caching is off, so each reload
     * fetches the image again.
     */
    fun loadPic(path: String, delayMillis: Long = 500L, retry: Boolean = true) {
        ocrProofView.postDelayed({
            Glide.with(ocrProofView.context)
                .load(path)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (retry) {
                            loadPic(path, 200L, false)
                        }
                        return true
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                })
                .into(ocrProofView)
        }, delayMillis)
    }


    /**
     * A value that isUrl accepts passes through at once with no delay. Any other value is treated
     * as a local file path and uploaded.
     */
    fun uploadFile(url: String): Flow<String> {
        if (url.isUrl()) {
            return flowOf(url)
        }
        // Bridges the upload callbacks into a flow. Success emits the remote URL and closes the
        // channel; failure closes the channel with the error, which ends the flow with
        // that error. Each emitted value is delayed by 500 ms before passing on.
        return callbackFlow<String> {
            FileManager.uploadSingle(url)
                .setSaveOfSuccess(false)
                .setOnSuccessListener {
                    trySend(it)
                    // Closing right after the send lets awaitClose return, so the flow completes
                    // after the single remote URL.
                    this.close()
                }
                .setOnFailedListener {
                    this.close(ShowException(it))
                }
                .setOnProgressListener { count, countIndex ->

                }
                .start()
            awaitClose {

            }
        }.onEach { delay(500) }.flowOn(Dispatchers.IO)
    }

    private fun reqOcr(path: String): Flow<String> {
        // The OCR service receives the remote picture address under the key "url".
        return DoWorkOCRProofQuestionHelper.Net.reqOcr(mutableMapOf("url" to path))
    }

    /**
     * Every message is tagged "OCRProofTestHelper" in the event log.
     */
    internal fun log(msg: String) {
        UserEventUtil.printEventLog("OCRProofTestHelper", msg)
    }
}
