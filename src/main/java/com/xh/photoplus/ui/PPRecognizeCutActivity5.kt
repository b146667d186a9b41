/*
 * Shows one image in an editable view, runs automatic region recognition on it, lets the user
 * copy, edit, delete or manually add boxed regions, and hands the finished results to the listener
 * held in the PhotoPlus config. The open method passes a target rectangle, which initView reads.
 * initView then registers every observer and asks the view model to load the local bitmap. Each
 * bitmap the view model emits starts auto recognition, and local results are narrowed to the box
 * that best overlaps the target rectangle. The complete button makes the view model build results;
 * the bmpResults or bmpResults2 observer then reports them, releases the config and closes this
 * screen together with PPImageEditActivity.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PPAction
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.PPListener2
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.RecognizeCutCompleteResult
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.toast
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.helper.RectOverlapHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.viewmodel.PPRecognizeCutViewModel5
import com.xh.photoplus.widget.DeleteAnswerDialog
import com.xh.photoplus.widget.EditSelectAreaInfoDialog
import com.xh.photoplus.widget.IMGView5
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import com.xh.xhcore.common.util.DensityUtil
import java.io.File

class PPRecognizeCutActivity5 : PPAbsBaseActivity() {
    companion object {
        const val TAG = "PPRecognizeCutActivity"
        /**
         * Puts the image under "pp_image_uri" as a file uri and the rectangle under "pp_rectf".
         * initView dereferences "pp_rectf" with !!, so launching this activity without that extra
         * crashes there.
         */
        fun open(activity: Activity, sourceImagePath: String, rectF: RectOverlapHelper.ParcelableRectF) {
            // AppMethodBeat.i and AppMethodBeat.o are paired entry and exit trace markers used
            // throughout; every early return in this class calls o before returning so that each
            // pair stays closed.
            AppMethodBeat.i(115091)
            val intent = Intent(activity, PPRecognizeCutActivity5::class.java)
            val bundle = Bundle()
            intent.putExtra("pp_image_uri", Uri.fromFile(File(sourceImagePath)))
            intent.putExtras(bundle)
            intent.putExtra("pp_rectf", rectF)
            activity.startActivity(intent)
            AppMethodBeat.o(115091)
        }
    }

    /**
     * Region the recognition results are matched against. initView fills it from the intent; the
     * local-result collector builds a default only if it is still null.
     */
    private var mTargetRect: RectF? = null //识别区域
    /**
     * Taken from the config extra when that is an Int, otherwise 0. It is passed both to the edit
     * dialog and to setRecognizeList2.
     */
    private var maxNumCount = 0
    private val mViewModel: PPRecognizeCutViewModel5 by myViewModels()
    private val editIMG: IMGView5 by lazy { findViewById(R.id.editIMG) }
    /**
     * Resolved once on first use. It is null when there is no config or no action data for
     * PP_RECOGNIZE_EDU_CUT_ACTION, and in that case autoRecognizeClick only logs a warning.
     */
    private val recognizeActionData by lazy {
        PhotoPlus.ppConfig()?.getActionData(PPAction.PP_RECOGNIZE_EDU_CUT_ACTION)
    }

    /**
     * Resolved once on first use; a null path makes initView finish the activity without loading
     * anything.
     */
    private val localPath by lazy {
        PPImageHelper.getImageUri(this)?.path
    }
    /**
     * Replaced by rect_img when the server returns one, and passed to onRecognizeCutComplete2.
     * Otherwise it keeps its initial value.
     */
    private var imageUrl: String? = ""

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_recognize_cut5
    }

    override fun initView() {
        AppMethodBeat.i(115455)
        // Copies the parcelable rectangle into a plain RectF used by the overlap matching.
        val tempRect = intent.getParcelableExtra<RectOverlapHelper.ParcelableRectF>("pp_rectf")!!
        mTargetRect = RectF(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom)

        maxNumCount = if (PhotoPlus.ppConfig()?.extra is Int) {
            PhotoPlus.ppConfig()?.extra as Int
        } else {
            0
        }
        // Listeners and observers are attached before setLocalBmp starts the load that leads to
        // currentBmp and then to auto recognition. reset2ClipManual also runs before that load.
        if (localPath == null) {
            finish();
        } else {
            setObserver()
            initListener()
            editIMG.reset2ClipManual()
            mViewModel.setLocalBmp(localPath!!)
        }
        AppMethodBeat.o(115455)
    }

    private fun initListener() {
        AppMethodBeat.i(115459)
        // Three callbacks in order: copy (a confirm dialog, then callback), edit
        // (EditSelectAreaInfoDialog gets the item, the index list and maxNumCount, and its
        // confirmed value goes back through callback) and delete (DeleteAnswerDialog forwards its
        // confirmation through callback).
        editIMG.setImageListener({ item, callback ->
            AppMethodBeat.i(115127)
            showTwoButtonDialog(content = "复制当前框选内容") {
                callback()
            }
            AppMethodBeat.o(115127)
        }, { item, numList, callback ->
            AppMethodBeat.i(115173)
            EditSelectAreaInfoDialog().apply {
                mConfirmEditObserver = { callback.invoke(it) }
            }.removeAndShowDialog(supportFragmentManager, "EditSelectAreaInfoDialog", Bundle().apply {
                putParcelable("EditAnswerBean", item)
                putIntegerArrayList("EditAnswerIndexList", numList)
                putInt("maxNumCount", maxNumCount)
            })
            AppMethodBeat.o(115173)
        }, { item, callback ->
            AppMethodBeat.i(115204)
            DeleteAnswerDialog().apply {
                mConfirmDeleteObserver = { callback.invoke(it) }
            }.removeAndShowDialog(supportFragmentManager, "DeleteAnswerDialog", Bundle().apply {
                putParcelable("EditAnswerBean", item)
            })
            AppMethodBeat.o(115204)
        })

        // Sends the view's current region list to generateResults2; the outcome arrives
        // asynchronously through the bmpResults or bmpResults2 observer, not here.
        findViewById<PressEffectTextView?>(R.id.completeTv)?.onClick {
            AppMethodBeat.i(115208)
            mViewModel.generateResults2(editIMG.getRecognizeResultList2())
            AppMethodBeat.o(115208)
        }
        findViewById<AppCompatTextView?>(R.id.iv_exit)?.onClick {
            AppMethodBeat.i(115217)
            finish()
            AppMethodBeat.o(115217)
        }

        // Retake: after confirmation the camera reopens and this screen finishes, dropping all
        // edits.
        findViewById<AppCompatTextView?>(R.id.restoreActionTv)?.onClick {
            AppMethodBeat.i(115229)
            showReOpenCameraConfirm()
            AppMethodBeat.o(115229)
        }

        findViewById<AppCompatTextView?>(R.id.rotateActionTv)?.onClick {
            AppMethodBeat.i(115246)
            onRotateClick()
            AppMethodBeat.o(115246)
        }

        // Toggles manual boxing. The selected flag flips after the call, so on the first click
        // isSelected is false, onRecognizeManual(true) runs and the button becomes selected; the
        // next click passes false.
        findViewById<AppCompatImageView?>(R.id.btn_add_a_clip)?.onClick {
            AppMethodBeat.i(115263)
            if (it.isSelected) {
                editIMG.onRecognizeManual(false)
            } else {
                editIMG.onRecognizeManual(true)
            }
            it.isSelected = !it.isSelected
            AppMethodBeat.o(115263)
        }

        AppMethodBeat.o(115459)
    }

    /**
     * 重拍确认对话框
     */
    private fun showReOpenCameraConfirm() {
        AppMethodBeat.i(115460)
        TipDialogHelper.showNoTitleDialog(this, "重拍将清除之前所有编辑内容，是否继续选择重拍？", "取消", "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                AppMethodBeat.i(115405)
                dialog.dismiss()
                AppMethodBeat.o(115405)
            }

            override fun onPositiveAction(dialog: Dialog) {
                AppMethodBeat.i(115406)
                dialog.dismiss()
                // The camera is opened before finish so the new capture flow starts while this
                // activity is closing.
                PhotoPlus.openCamera(this@PPRecognizeCutActivity5)
                finish()
                AppMethodBeat.o(115406)
            }

            override fun onReportAction(dialog: Dialog) {
                AppMethodBeat.i(115407)
                dialog.dismiss()
                AppMethodBeat.o(115407)
            }
        })
        AppMethodBeat.o(115460)
    }


    /**
     * The right button runs the action before dismissing; the left button and the report action
     * only dismiss.
     */
    private fun showTwoButtonDialog(content: String, leftText: String = "取消", rightText: String = "确定", onRightButtonClick: () -> Unit) {
        AppMethodBeat.i(115463)
        TipDialogHelper.showNoTitleDialog(this, content, leftText, rightText, object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                AppMethodBeat.i(115414)
                dialog.dismiss()
                AppMethodBeat.o(115414)
            }

            override fun onPositiveAction(dialog: Dialog) {
                AppMethodBeat.i(115416)
                onRightButtonClick.invoke()
                dialog.dismiss()
                AppMethodBeat.o(115416)
            }

            override fun onReportAction(dialog: Dialog) {
                AppMethodBeat.i(115417)
                dialog.dismiss()
                AppMethodBeat.o(115417)
            }
        })
        AppMethodBeat.o(115463)
    }

    private fun setObserver() {
        AppMethodBeat.i(115469)
        // If answers are empty, the progress is hidden and nothing else happens. If answers arrive
        // without rect_img, they are posted straight to currentAnswers for drawing. If rect_img is
        // present, its url is kept and handed to setOnlineBmp with the answers; progress is not
        // hidden on that branch.
        mViewModel.recognizeSuccess.observe(this) {
            AppMethodBeat.i(115506)
            if (it.answers.isNullOrEmpty()) {
                mViewModel.hideProgress()
                AppMethodBeat.o(115506)
                return@observe
            }
            Log.d(TAG, "setObserver: recognizeSuccess it.answers.size=${it.answers?.size}  it.rect_img=${it.rect_img}")
            if (it.rect_img == null) {
                //识别成功，但是没返回图片上传url就不走后边方法了
                mViewModel.hideProgress()
                mViewModel.currentAnswers.postValue(it.answers)
            }else{
                imageUrl=it.rect_img
                mViewModel.setOnlineBmp(it.rect_img!!, it.answers)
            }
            AppMethodBeat.o(115506)
        }
        // Collection runs only while the activity is at least resumed and is suspended otherwise.
        lifecycleScope.launchWhenResumed {
            mViewModel.recognizeLocalResult.collect { recognizeResultList2 ->
                AppMethodBeat.i(115315)
                // Default target when none was set: 40dp in from the left and right and a third of
                // the height from the top and bottom. For example, a 900x1200 bitmap where 40dp is
                // 120px gives (120, 400, 780, 800). Without a current bitmap the batch is skipped.
                if (mTargetRect == null) {
                    val currentBitmap = mViewModel.currentBmp.value
                    if (currentBitmap != null) {
                        val left = DensityUtil.dp2px(40f)
                        val top = currentBitmap.height / 3
                        val right = currentBitmap.width - left
                        val bottom = currentBitmap.height - top
                        mTargetRect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
                    } else {
                        AppMethodBeat.o(115315)
                        return@collect
                    }
                }
                // Only the box with the largest overlap with the target is drawn. Drawing is
                // posted so it runs on the view's message queue, and progress is hidden after the
                // list is set.
                val matchRect = RectOverlapHelper.getMaxOverlapRect(mTargetRect!!, recognizeResultList2)
                editIMG.post {
                    AppMethodBeat.i(115316)
                    editIMG.setRecognizeList(matchRect)
                    mViewModel.hideProgress()
                    AppMethodBeat.o(115316)
                }
                AppMethodBeat.o(115315)
            }
        }
        // Shows the error text with a retry button that calls autoRecognize; progress is hidden
        // first so the dialog is not covered.
        mViewModel.recognizeError.observe(this) {
            AppMethodBeat.i(115509)
            mViewModel.hideProgress()
            showTwoButtonDialog(it, "取消", "重试") {
                AppMethodBeat.i(115394)
                mViewModel.autoRecognize()
                AppMethodBeat.o(115394)
            }
            AppMethodBeat.o(115509)
        }
        // Non-empty results are recorded as a submission, passed with the config extra to
        // onRecognizeCutComplete, and followed by releasing the config and closing this screen and
        // PPImageEditActivity. An empty list only shows a toast asking the user to add a question.
        mViewModel.bmpResults.observe(this) {
            AppMethodBeat.i(115515)
            Log.d(TAG, "onRecognizeCutComplete: it.size=${it.size} it=$it")
            if (it.isNotEmpty()) {
                PhotoPlus.ppConfig()?.let { config ->
                    config.ppBuryData.addActionSubmit(true)
                    config.ppBuryData.buryAction()
                    config.listener?.onRecognizeCutComplete(it, config.extra)
                }
                PhotoPlus.releaseConfig()
                finishTargetActivity(PPImageEditActivity::class.java)
                finish()
            } else {
                PPToastUtils.showShort("请添加题目")
            }
            AppMethodBeat.o(115515)
        }

        // The listener type is checked once, during setup, so bmpResults2 has an observer only
        // when the listener is PPListener2 at that moment.
        if (ppConfig.listener is PPListener2){
            mViewModel.bmpResults2.observe(this){
                AppMethodBeat.i(115518)
                Log.d(TAG, "onRecognizeCutComplete: imgPath=${it.imgPath} size=${it.maskResultData.size} it=${it.maskResultData}")
                if (it.maskResultData.isNotEmpty()) {
                    onCallback(it)
                } else {
                    PPToastUtils.showShort("请添加题目")
                }
                AppMethodBeat.o(115518)
            }
        }
        // Every emitted bitmap runs autoRecognizeClick before it is shown. If the view already
        // holds regions, a confirmation dialog appears instead of recognizing directly.
        mViewModel.currentBmp.observe(this) {
            AppMethodBeat.i(115520)
            autoRecognizeClick()
            editIMG.setImageBitmap(it)
            AppMethodBeat.o(115520)
        }
        mViewModel.currentAnswers.observe(this) {
            AppMethodBeat.i(115529)
            if (!it.isNullOrEmpty()) {
                editIMG.post {
                    AppMethodBeat.i(115527)
                    // Posted so the answers are laid out on the view's queue, after the bitmap set
                    // by the currentBmp observer.
                    editIMG.setRecognizeList2(maxNumCount, it)
                    AppMethodBeat.o(115527)
                }
            }
            AppMethodBeat.o(115529)
        }
        mViewModel.showHandleProgress.observe(this) {
            AppMethodBeat.i(115531)
            // The progress protocol: 0 sets the maximum to 120 and shows the panel, 120 hides it,
            // and any other value is the current progress, so 60 draws a half-filled bar. A null
            // value throws at it!!.
            if (it == 0) {
                findViewById<ProgressBar>(R.id.pb_enhance).max = 120
                findViewById<LinearLayout>(R.id.progressRoot).visibility = View.VISIBLE
            } else if (it == 120) {
                findViewById<LinearLayout>(R.id.progressRoot).visibility = View.GONE
            } else {
                findViewById<ProgressBar>(R.id.pb_enhance).progress = it!!
            }
            AppMethodBeat.o(115531)
        }

        AppMethodBeat.o(115469)
    }

    /**
     * 生成图片+坐标信息回调给外部展示
     */
    private fun onCallback(it: RecognizeCutCompleteResult) {
        // Records the submission, then gives a PPListener2 the local image path, the uploaded url
        // (or "" if there is none) and the mask data; other listener types get a toast instead.
        // Cleanup runs in either case.
        AppMethodBeat.i(115474)
            PhotoPlus.ppConfig()?.let { config ->
                config.ppBuryData.addActionSubmit(true)
                config.ppBuryData.buryAction()
                if (config.listener is PPListener2){
                    config.listener.onRecognizeCutComplete2(it.imgPath,imageUrl ?: "",it.maskResultData)
                }else{
                    "使用PPListener2接口回调".toast()
                }
            }
        finishTargetActivity(PPImageEditActivity::class.java)
        PhotoPlus.releaseConfig()
        finish()
        AppMethodBeat.o(115474)
    }

    /**
     * When the action is allowed it resets the view to manual clipping; otherwise it shows
     * cantDoMsg. It does nothing when no action data is configured.
     */
    private fun onRecognizeManualClick(tv: View) {
        AppMethodBeat.i(115479)
        recognizeActionData?.let {
            if (!it.canDo()) {
                PPToastUtils.showShort(it.cantDoMsg)
            } else {
                editIMG.reset2ClipManual()
            }
        }
        AppMethodBeat.o(115479)
    }

    /**
     * Recognizes at once when the view has no regions; otherwise it asks first, because
     * recognizing replaces the manual regions. A disallowed action shows cantDoMsg instead.
     */
    private fun autoRecognizeClick() {
        AppMethodBeat.i(115483)
        if (recognizeActionData != null) {
            if (!recognizeActionData!!.canDo()) {
                PPToastUtils.showShort(recognizeActionData!!.cantDoMsg)
            } else {
                if (editIMG.getRecognizeList().isNullOrEmpty()) {
                    realAutoRecognizeClick(recognizeActionData!!)
                } else {
                    showAutoRecognizeConfirm(recognizeActionData!!)
                }
            }
        } else {
            PPLog.w(TAG, "未配置“框题”功能！")
        }
        AppMethodBeat.o(115483)
    }

    private fun realAutoRecognizeClick(data: PPActionData) {
        AppMethodBeat.i(115485)
        // consumeDoNum runs before autoRecognizeLocal, so it is applied even if recognition later
        // reports an error.
        data.consumeDoNum()
        mViewModel.autoRecognizeLocal()
        AppMethodBeat.o(115485)
    }

    // 显示“使用智能框题将清空手动框题的内容，是否确认清空？”对话框
    private fun showAutoRecognizeConfirm(data: PPActionData) {
        AppMethodBeat.i(115487)
        TipDialogHelper.showNoTitleDialog(
            this,
            "使用智能框题将清空手动框题的内容，是否确认清空？",
            "取消",
            "清空并使用",
            object : XHAlertDialog.DialogActionListener {
                override fun onNegativeAction(dialog: Dialog) {
                    AppMethodBeat.i(115401)
                    dialog.dismiss()
                    AppMethodBeat.o(115401)
                }

                override fun onPositiveAction(dialog: Dialog) {
                    AppMethodBeat.i(115402)
                    dialog.dismiss()
                    // Regions are cleared before the new recognition starts, so the new results do
                    // not mix with the old ones.
                    editIMG.clearRecognize()
                    realAutoRecognizeClick(data)
                    AppMethodBeat.o(115402)
                }

                override fun onReportAction(dialog: Dialog) {
                    AppMethodBeat.i(115403)
                    dialog.dismiss()
                    AppMethodBeat.o(115403)
                }
            })
        AppMethodBeat.o(115487)
    }

    private fun onRotateClick() {
        AppMethodBeat.i(115489)
        // Rotation clears every selection, so the user is asked only when there are regions to
        // lose; otherwise the image rotates at once.
        if (!editIMG.getRecognizeList().isNullOrEmpty()) {
            TipDialogHelper.showNoTitleDialog(
                this,
                "旋转将清除所有选区，是否继续选择旋转？",
                "取消",
                "确定",
                object : XHAlertDialog.DialogActionListener {
                    override fun onNegativeAction(dialog: Dialog) {
                        AppMethodBeat.i(115294)
                        dialog.dismiss()
                        AppMethodBeat.o(115294)
                    }

                    override fun onPositiveAction(dialog: Dialog) {
                        AppMethodBeat.i(115295)
                        dialog.dismiss()
                        editIMG?.clearRecognize()
                        doRealRotate()
                        AppMethodBeat.o(115295)
                    }

                    override fun onReportAction(dialog: Dialog) {
                        AppMethodBeat.i(115296)
                        dialog.dismiss()
                        AppMethodBeat.o(115296)
                    }
                })
        } else {
            doRealRotate()
        }
        AppMethodBeat.o(115489)
    }

    /**
     * Rotates the image counter-clockwise through the view; both rotate paths in onRotateClick end
     * here.
     */
    private fun doRealRotate() {
        AppMethodBeat.i(115492)
        editIMG.doRotateCCW()
        AppMethodBeat.o(115492)
    }

}
