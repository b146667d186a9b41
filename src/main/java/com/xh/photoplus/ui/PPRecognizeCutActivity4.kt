/*
 * Activity where the user marks question regions on a photo and then reports those boxes to the
 * configured listener. open() passes the image URI and an optional list of existing boxes through
 * the intent. initView reads them and registers the LiveData observers, then loads the boxes: with
 * no list it runs automatic recognition, otherwise the given boxes are drawn. The view model
 * pushes the bitmap, the boxes and the progress back through LiveData into IMGView4, where the
 * user edits, adds or deletes boxes. The complete button hands the view's box list to the view
 * model, and the results arrive on bmpResults or bmpResults2, where the listener is called, the
 * config is released, and this screen and PPImageEditActivity are closed.
 */
package com.xh.photoplus.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPListener2
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.AnswerBean
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.bean.RecognizeCutBean
import com.xh.photoplus.bean.RecognizeCutCompleteResult
import com.xh.photoplus.ext.myViewModels
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.toast
import com.xh.photoplus.helper.PPImageHelper
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.PPToastUtils
import com.xh.photoplus.viewmodel.PPRecognizeCutViewModel4
import com.xh.photoplus.widget.DeleteAnswerDialog
import com.xh.photoplus.widget.EditSelectAreaInfoDialog
import com.xh.photoplus.widget.IMGView4
import com.xh.photoplus.widget.PressEffectTextView
import com.xh.view.TipDialogHelper
import com.xh.view.XHAlertDialog
import java.io.File

/**
 * 题目框选
 */
class PPRecognizeCutActivity4 : PPAbsBaseActivity() {

    /**
     * Holds the bitmap, the answers, the progress and the results as LiveData, all consumed in
     * setObserver.
     */
    private val mViewModel: PPRecognizeCutViewModel4 by myViewModels()

    private val editIMG: IMGView4 by lazy { findViewById(R.id.editIMG) }
    /**
     * Null when the config has no entry for this action; then the manual click does nothing and
     * the auto click only logs a warning.
     */
    private val recognizeActionData by lazy { PhotoPlus.ppConfig()?.getActionData(PPAction.PP_RECOGNIZE_EDU_CUT_ACTION) }
    /**
     * When this is null, initView finishes the activity without setting anything up.
     */
    private val localPath: String? by lazy {
        PPImageHelper.getImageUri(this)?.path
    }
    /**
     * Boxes passed in through open(); null means the screen starts with automatic recognition, and
     * a non-null list is also the baseline for hasContentChanged.
     */
    private var recognizeCutBeanList: List<RecognizeCutBean>? = null


    /**
     * Set only when recognition returns rect_img, and passed as the second argument of
     * onRecognizeCutComplete2; otherwise it stays empty.
     */
    private var imageUrl: String = ""

    /**
     * Taken from the config's extra only when it is an Int, else 0; forwarded to IMGView4 and to
     * the edit dialog.
     */
    private var maxNumCount: Int = 0


    companion object {

        const val TAG = "PPRecognizeCutActivity"

        const val RECOGNIZE_CUT_BEAN_LIST = "recognize_cut_bean_list"

        const val IS_USE_OPTIMIZE_CUT = true

        fun open(context: Context, sourceImagePath: String, maskResultData: List<RecognizeCutBean>? = null) {
            val uri = Uri.fromFile(File(sourceImagePath))
            open(context, uri, maskResultData)
        }

        fun open(context: Context, uri: Uri, maskResultData: List<RecognizeCutBean>?) {
            val intent = Intent(context, PPRecognizeCutActivity4::class.java)
            intent.putExtra("pp_image_uri", uri)
            // A null list stores a null extra, so initView reads null and takes the automatic
            // path.
            intent.putParcelableArrayListExtra(RECOGNIZE_CUT_BEAN_LIST, maskResultData?.toCollection(arrayListOf()))
            context.startActivity(intent)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_recognize_cut4
    }

    override fun initView() {
        recognizeCutBeanList = intent?.getParcelableArrayListExtra(RECOGNIZE_CUT_BEAN_LIST)
        maxNumCount = if (PhotoPlus.ppConfig()?.extra is Int) {
            PhotoPlus.ppConfig()?.extra as Int
        } else {
            0
        }
        // Observers and listeners are registered before the view model is asked to load anything.
        localPath?.let {
            setObserver()
            initListener()
            editIMG.reset2ClipManual()
            val recognizeCutBeanListNN = recognizeCutBeanList
            if (recognizeCutBeanListNN == null) {
                //直接进入自动
                mViewModel.setLocalBmp(it)
                val view = findViewById<TextView>(R.id.tv_auto_select_area)
                // Goes through the same path as a tap on the auto button, so the canDo check, the
                // use count and the disabling of the button all apply at start too.
                autoRecognizeClick(view)
            } else {
                // Only bbox, num and text are copied into each AnswerBean.
                val answerBeans = recognizeCutBeanListNN.map { item ->
                    AnswerBean(bbox = item.bbox, num = item.num, text = item.text)
                }
                Log.d(TAG, "initView: localPath=${localPath} answers=$answerBeans")
                mViewModel.setBmp(false, localPath ?: "", answerBeans)
            }
        } ?: finish()
    }


    private fun initListener() {
        // Three callbacks, in order: copy confirmation, edit and delete. Each receives an
        // onCompleteObserver that must be invoked to apply the user's choice back in the view.
        editIMG.setImageListener({ editAnswerBean, onCompleteObserver ->
            showTwoButtonDialog("复制当前框选内容", onRightButtonClick = onCompleteObserver)
        }, { answerBean, answerList, onCompleteObserver ->
            EditSelectAreaInfoDialog().apply {
                mConfirmEditObserver = { onCompleteObserver.invoke(it) }
            }.removeAndShowDialog(supportFragmentManager, "EditSelectAreaInfoDialog", Bundle().apply {
                putParcelable("EditAnswerBean", answerBean)
                putIntegerArrayList("EditAnswerIndexList", answerList)
                putInt("maxNumCount", maxNumCount)
            })
        }, { answerBean, onCompleteObserver ->
            DeleteAnswerDialog().apply {
                mConfirmDeleteObserver = { onCompleteObserver.invoke(it) }
            }.removeAndShowDialog(supportFragmentManager, "DeleteAnswerDialog", Bundle().apply {
                putParcelable("EditAnswerBean", answerBean)
            })

        })


        // The result does not come back here; it is delivered through bmpResults or bmpResults2 in
        // setObserver.
        findViewById<PressEffectTextView>(R.id.completeTv)?.onClick {
            mViewModel.generateResults2(editIMG.getRecognizeResultList2())
        }

        findViewById<ImageView>(R.id.iv_exit)?.onClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_select_area)?.onClick {
            onRecognizeManualClick(it)
        }
        findViewById<TextView>(R.id.tv_auto_select_area)?.onClick {
            autoRecognizeClick(it)
        }
        findViewById<PressEffectTextView>(R.id.reOpenCameraTv)?.onClick {
            showReOpenCameraConfirm()
        }
        // The selected state tracks manual-add mode. For example, the first tap reads false, turns
        // manual mode on with true, and then marks the button selected.
        findViewById<AppCompatImageView>(R.id.btn_add_a_clip)?.onClick {
            val isSelected = it.isSelected
            if (isSelected) {//逻辑反一下
                editIMG.onRecognizeManual(false)
            } else {
                editIMG.onRecognizeManual(true)
            }
            it.isSelected = !isSelected
        }
    }

    private fun showReOpenCameraConfirm() {
        TipDialogHelper.showNoTitleDialog(this, "重拍将清除之前所有编辑内容，是否继续选择重拍？", "取消", "确定", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                // The camera is opened and this screen is finished, so every edit made here is
                // discarded.
                PhotoPlus.openCamera(this@PPRecognizeCutActivity4)
                finish()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }

        })
    }

    private fun showTwoButtonDialog(
        content: String,
        leftText: String = "取消",
        rightText: String = "确定",
        onRightButtonClick: () -> Unit,
    ) {
        TipDialogHelper.showNoTitleDialog(this, content, leftText, rightText, object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                // The action runs before the dialog is dismissed.
                onRightButtonClick()
                dialog.dismiss()
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }

        })
    }

    private fun setObserver() {
        mViewModel.recognizeSuccess.observe(this) {
            // An empty result only hides the progress, and the current boxes stay as they are.
            if (it.answers.isNullOrEmpty()) {
                mViewModel.hideProgress()
            } else {
                Log.d(TAG, "setObserver: recognizeSuccess it.answers.size=${it.answers?.size}  it.rect_img=${it.rect_img}")
                val url = it.rect_img
                // Without rect_img the boxes are drawn on the local bitmap already shown;
                // otherwise the online image is loaded with them, and its URL is kept for the
                // callback.
                if (url == null) {
                    //没有线上图
                    mViewModel.hideProgress()
                    mViewModel.currentAnswers.postValue(it.answers)
                } else {
                    //设置线上图
                    imageUrl = url
                    mViewModel.setOnlineBmp(url, it.answers)
                }
            }
        }
        mViewModel.recognizeError.observe(this) {
            mViewModel.hideProgress()
            // Retry calls autoRecognize directly, skipping canDo and consumeDoNum.
            showTwoButtonDialog(it, "取消", "重试", onRightButtonClick = { mViewModel.autoRecognize() })
        }

        mViewModel.bmpResults.observe(this) {
            Log.d(TAG, "onRecognizeCutComplete: it.size=${it.size} it=$it")
            // A non-empty result notifies the plain listener, releases the config and closes both
            // this screen and PPImageEditActivity; an empty one only shows a toast and keeps the
            // screen open.
            if (it.isNotEmpty()) {
                PhotoPlus.ppConfig()?.apply {
                    ppBuryData.addActionSubmit(true)
                    ppBuryData.buryAction()
                    listener?.onRecognizeCutComplete(it, extra)
                }
                PhotoPlus.releaseConfig()
                finishTargetActivity(PPImageEditActivity::class.java)
                finish()
            } else {
                PPToastUtils.showShort("请添加题目")
            }
        }

        // bmpResults2 is only observed when the listener is a PPListener2. The replace prompt can
        // appear only when boxes were passed in, because hasContentChanged returns false
        // otherwise.
        if (ppConfig.listener is PPListener2) {
            mViewModel.bmpResults2.observe(this) {
                Log.d(TAG, "onRecognizeCutComplete: imgPath=${it.imgPath} size=${it.maskResultData.size} it=${it.maskResultData}")
                if (it.maskResultData.isNotEmpty()) {
                    if (hasContentChanged(it.maskResultData)) {
                        showTwoButtonDialog("回答结果有变动，是否替换", "取消", "替换", onRightButtonClick = {
                            onCallback(it)
                        })
                    } else {
                        onCallback(it)
                    }
                } else {
                    PPToastUtils.showShort("请添加题目")
                }
            }
        }



        mViewModel.currentBmp.observe(this) {
            // Null bitmaps are ignored.
            editIMG.setImageBitmap(it ?: return@observe)

        }

        mViewModel.currentAnswers.observe(this) {
            //画框子
            if (!it.isNullOrEmpty()) {
                // Posted to the view's queue so it runs after work already pending there, such as
                // layout for a newly set bitmap.
                editIMG.post {
                    editIMG.setRecognizeList2(maxNumCount, it)
                }
            }
        }
        mViewModel.showHandleProgress.observe(this) {
            // Progress values use a 0 to 120 scale: 0 shows the panel and sets the maximum, 120
            // hides it, and any other value sets the bar, so 60 fills half of it.
            when (it) {
                0 -> {
                    findViewById<ProgressBar>(R.id.pb_enhance).max = 120
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.VISIBLE
                }

                120 -> {
                    findViewById<LinearLayout>(R.id.progressRoot).visibility = View.GONE
                }

                else -> findViewById<ProgressBar>(R.id.pb_enhance).progress = it!!
            }
        }

    }

    /**
     * Reports the local image path, imageUrl and the boxes to a PPListener2, or shows a toast for
     * any other listener; in both cases the screens are closed and the config is released.
     */
    private fun onCallback(recognizeCut: RecognizeCutCompleteResult) {
        PhotoPlus.ppConfig()?.apply {
            ppBuryData.addActionSubmit(true)
            ppBuryData.buryAction()
            if (listener is PPListener2) {
                listener.onRecognizeCutComplete2(recognizeCut.imgPath, this@PPRecognizeCutActivity4.imageUrl, recognizeCut.maskResultData)
            } else {
                "使用PPListener2接口回调".toast()
            }
        }
        finishTargetActivity(PPImageEditActivity::class.java)
        PhotoPlus.releaseConfig()
        finish()
    }

    /**
     * Unlike the auto path, the manual path does not consume a use.
     */
    private fun onRecognizeManualClick(tv: View) {
        recognizeActionData?.apply {
            if (canDo()) {
                editIMG.reset2ClipManual()
            } else {
                PPToastUtils.showShort(cantDoMsg)
            }
        }

    }

    private fun autoRecognizeClick(autoView: View) {
        recognizeActionData?.let {
            if (it.canDo()) {
                // When the view already holds boxes, the user must first confirm clearing them.
                if (editIMG.recognizeList.isNullOrEmpty()) {
                    realAutoRecognizeClick(autoView, it)
                } else {
                    showAutoRecognizeConfirm(autoView, it)
                }
            } else {
                PPToastUtils.showShort(it.cantDoMsg)
            }
        } ?: PPLog.w(TAG, "未配置“框题”功能！")

    }

    private fun realAutoRecognizeClick(autoView: View, actionData: PPActionData) {
        // One use is consumed per request, and the button is dimmed and disabled, so auto
        // recognition can be started only once from this button per screen.
        actionData.consumeDoNum()
        mViewModel.autoRecognize()
        autoView.isEnabled = false
        autoView.alpha = 0.3F
    }

    private fun showAutoRecognizeConfirm(autoView: View, actionData: PPActionData) {
        TipDialogHelper.showNoTitleDialog(this, "使用智能框题将清空手动框题的内容，是否确认清空？", "取消", "清空并使用", object : XHAlertDialog.DialogActionListener {
            override fun onNegativeAction(dialog: Dialog) {
                dialog.dismiss()
            }

            override fun onPositiveAction(dialog: Dialog) {
                dialog.dismiss()
                // Existing boxes are cleared before the new recognition, so results do not mix
                // with manual boxes.
                editIMG.clearRecognize()
                realAutoRecognizeClick(autoView, actionData)
            }

            override fun onReportAction(dialog: Dialog) {
                dialog.dismiss()
            }


        })
    }

    /**
     * Returns false when no list was passed in, and true for a null result or a different count.
     * Otherwise both lists are sorted by num and compared pair by pair on num, text and bbox. For
     * example, the lists [1, 2] and [2, 1] with the same contents count as unchanged, while 2
     * boxes against 3 count as changed.
     */
    private fun hasContentChanged(maskResultData: List<RecognizeCutBean>?): Boolean {
        if (recognizeCutBeanList == null) return false
        if(recognizeCutBeanList == null && maskResultData == null) return false

        if (maskResultData != null) {
            if (recognizeCutBeanList!!.size != maskResultData.size) return true
        } else {
            return true
        }
        // bbox is compared with !=, which uses equals.
        return recognizeCutBeanList!!.sortedBy { it.num }.zip(maskResultData.sortedBy { it.num })
            .any { it.first.num != it.second.num || it.first.text != it.second.text || it.first.bbox != it.second.bbox }
    }

}
