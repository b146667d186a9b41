/*
 * Fills one row of a list of students' answer boards for a single question. setData runs the whole
 * bind. It clears the row's reused views, judges correctness from the first small-topic branch or
 * from the whole topic, and shows the name, the auxiliary picture, the answer photos, the proof
 * icon, the index and the skip state. For recording questions it also shows a playable audio
 * entry. updateLayoutParams must run before the photos are added, because the photo layout takes
 * its width from the teacher handwriting view. point and onCallBack are set by the owner; point
 * decides that width, and onCallBack receives play clicks.
 */
package com.xh.acldstu.module.answersheet.adapter.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.image.ShowOnePicAct
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetTools
import com.xh.acldlib.sheet.bean.Auxiliary
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.utils.LibTimeUtils
import com.xh.acldlib.widget.SheetPhotoLayout
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseQuestionRecyclerViewHolder
import com.xh.acldstu.module.answersheet.adapter.SheetShowBoardsListAdapter
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean
import com.xh.acldstu.module.answersheet.bean.SheetTopicMinBranchListBean
import com.xh.acldstu.module.answersheet.utils.SheetShowBroadCacheTools
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.ImageUtils
import com.xh.questiontype.bean.QTResultEntity
import com.xh.questiontype.ext.ViewExt.gone
import com.xh.questiontype.ext.ViewExt.visible
import com.xh.questiontype.factor.QTDoingFactor
import com.xh.questiontype.widget.QTHandWritingBgFrameLayout
import com.xh.xhcore.common.util.XHActivityUtil
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pelnotor.xh_handwriting.HandWritingView

/**
 * questionType is fixed for the holder's lifetime and decides, on every bind, whether the row
 * shows the recording view or the handwriting container.
 */
class ShowBoardsListViewHolder(
    itemView: View,
    val questionType: SheetQuestionType
) : BaseQuestionRecyclerViewHolder(itemView) {

    companion object {
        private const val TAG = "ShowBoardsListViewHolder"
    }

    /**
     * When this is null, tapping the recording view does nothing.
     */
    var onCallBack: SheetShowBoardsListAdapter.CallBack? = null

    private val rlStudentName: RelativeLayout = itemView.findViewById(R.id.rlStudentName)
    private val tvStudentName: TextView = itemView.findViewById(R.id.tvStudentName)
    private val ivNiming: ImageView = itemView.findViewById(R.id.iv_niming)
    private val qtFlWriteContent: QTHandWritingBgFrameLayout = itemView.findViewById(R.id.qtFlWriteContent)
    private val splSheetPhotoLayout: SheetPhotoLayout = itemView.findViewById(R.id.splSheetPhotoLayout)
    private val hwStuAnswerHandWriting: HandWritingView = itemView.findViewById(R.id.hwStuAnswerHandWriting)
    private val hwTeaHandWriteView: HandWritingView = itemView.findViewById(R.id.hwTeaHandWriteView)
    private val tvSmartNum: TextView = itemView.findViewById(R.id.tvSmartNum)
    private val flProofAre: FrameLayout = itemView.findViewById(R.id.flProofAre)
    private val ivProofState: ImageView = itemView.findViewById(R.id.ivProofState)
    private val ivExcellent: ImageView = itemView.findViewById(R.id.ivExcellentImg)
    private val qt_excellent_tv: TextView = itemView.findViewById(R.id.qt_excellent_tv)
    private val vContent: View = itemView.findViewById(R.id.v_content)
    private val tvSkip1: TextView = itemView.findViewById(R.id.tvSkip1)
    private val vRecord: View = itemView.findViewById(R.id.v_record)
    private val tvRecordDuration: TextView = itemView.findViewById(R.id.tv_stu_do_record_duration)
    /**
     * Read once at construction and used as the handwriting width whenever point is null.
     */
    private val screenWidth = XHScreenUtil.getScreenWidth()

    /**
     * When set, its x becomes the width of the teacher handwriting view on the next bind, and the
     * photo layout then uses that width too.
     */
    var point: Point ? = null

    fun isRecoding(): Boolean = questionType == SheetQuestionType.RECORDING

    fun setData(
        map: Map<String, Boolean>?,
        bean: SheetShowBoardsListBean?,
        isSupportSmallTopic: Boolean,
        niming: Boolean = false,
        context: Context
    ) {
        // A null bean only hides the row and returns, so the views keep whatever the previous
        // binding left in them.
        if (bean == null) {
            itemView.gone()
            return
        }
        itemView.visible()
        // 更新显示控件的布局参数
        updateLayoutParams(hwTeaHandWriteView)
        // Holders are reused, so strokes and photos from the previous student are cleared here;
        // otherwise they would show under this student's answer. Both handwriting views are
        // display-only.
        hwTeaHandWriteView.setCanDraw(false)
        hwStuAnswerHandWriting.setCanDraw(false)
        hwTeaHandWriteView.clear()
        hwStuAnswerHandWriting.clear()
        splSheetPhotoLayout.setSendEvent(false)
        splSheetPhotoLayout.removeAllViews()
        // Only the first branch is read; any further branches in the list are ignored by this
        // holder.
        val topicMinBranchListBean = bean.topicMinBranchList?.getOrNull(0)
        // 是否答对
        val proof = if (topicMinBranchListBean != null) {
            topicMinBranchListBean.proof == JudgeResult.RIGHT.value
        } else {
            bean.topicProof == JudgeResult.RIGHT.value
        }
        // 匿名且未答对时显示为匿名同学
        if (niming && !proof) {
            tvStudentName.text = "匿名同学"
            ivNiming.visible()
        } else {
            ivNiming.gone()
            tvStudentName.text = bean.userName
        }
        // 设置优展简答题板书名称
        if (!TextUtils.isEmpty(bean.showBoardName)) {
            qt_excellent_tv.text = bean.showBoardName
        } else {
            qt_excellent_tv.text = ""
        }
        // 有附图且没有图片答案时，添加附图
        if (topicMinBranchListBean != null && !TextUtils.isEmpty(topicMinBranchListBean.auxiliary)) {
            val answerPhotos = topicMinBranchListBean.answerPhotos
            if (answerPhotos.isNullOrEmpty()) {
                runCatching {
                    GsonHelper.gson.fromJson<Auxiliary>(
                        topicMinBranchListBean.auxiliary,
                        object : TypeToken<Auxiliary>() {}.type
                    )
                }.getOrNull()?.also { auxiliary ->
                    val entity = QTResultEntity().apply {
                        answerImgScale = auxiliary.answerImgScale
                        answerImgLeftMargin = auxiliary.answerImgLeftMargin
                        answerImgTopMargin = auxiliary.answerImgTopMargin
                    }
                    QTDoingFactor.initAddAnswerImg(
                        qtFlWriteContent,
                        auxiliary.pictureResource,
                        auxiliary.pictureWidth,
                        auxiliary.pictureHeight,
                        entity,
                    )
                }
            }
        }
        // This is the photo layout's measured height after the photos are added, or 0 when there
        // is no branch or no photo.
        val answerPhotoHeight = if (topicMinBranchListBean != null && !topicMinBranchListBean.answerPhotos.isNullOrEmpty()) {
            splSheetPhotoLayout.setOnlyClick(true)
            splSheetPhotoLayout.setSheetPhotoCallback { view, path, photoList, position ->
                if (TextUtils.isEmpty(topicMinBranchListBean.stuHw) && TextUtils.isEmpty(topicMinBranchListBean.tchHw) && 1 == topicMinBranchListBean.answerPhotos.size) {
                    val intent = Intent(context, ShowOnePicAct::class.java)
                    intent.putExtra("ImgStr", CommonUtil.getPathOrUrlFromStr(topicMinBranchListBean.answerPhotos[0]?.path))
                    intent.putExtra("minScale", 1f)
                    intent.putExtra("maxScale", 2f)
                    // The context passed in need not be an Activity, so the new-task flag lets
                    // startActivity run from any context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else {
                    ImageUtils.getBitmap(qtFlWriteContent, context){
                        it?.apply{
                            val path = ImageUtils.saveBitmapToLocal(this)
                            val intent = Intent()
                            intent.putExtra("ImgStr", CommonUtil.getPathOrUrlFromStr(path))
                            intent.putExtra("minScale", 1f)
                            intent.putExtra("maxScale", 2f)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            XHActivityUtil.startActivity(context, ShowOnePicAct::class.java, intent)
                        }
                    }
                }
            }
            // The width comes from the teacher handwriting view's layout params set by
            // updateLayoutParams at the start of this method, not from its measured width.
            splSheetPhotoLayout.addViews(
                bean.key,
                null,
                topicMinBranchListBean.answerPhotos,
                hwTeaHandWriteView.layoutParams.width,  // 组件相关，使用layoutParams.width
                bean.workId
            )
            splSheetPhotoLayout.getTotalHeight()
        } else {
            0
        }
        // 手写板高度取图片答案高度与手写内容高度中的较大值
        val tHw = SheetTools.getHandWritingHeight(
            topicMinBranchListBean?.tchHw,
            topicMinBranchListBean?.stuHw,
            0,
            Constants.getSheetArtLevelHeight()
        )
        // For example, photos 600 px tall and handwriting 400 px give 600, and the same height
        // goes to both handwriting views and the container so the layers line up.
        val viewHeight = Math.max(answerPhotoHeight, tHw)
        updateViewHeight(hwStuAnswerHandWriting, viewHeight)
        updateViewHeight(hwTeaHandWriteView, viewHeight)
        updateViewHeight(qtFlWriteContent, viewHeight)
        // 如果不是答案信息最外层
        val index = topicMinBranchListBean?.index ?: 0
        // A missing branch counts as index 0, so the name and proof icon show for the first
        // branch, or for every branch when small topics are supported, and are hidden otherwise.
        if (index == 0 || isSupportSmallTopic) {
            rlStudentName.visible()
            flProofAre.visible()
            ivExcellent.gone()
            // Right is checked first. HALF is read only from the branch, so with no branch and a
            // topic that is not right, the error icon shows.
            when {
                proof -> {
                    ivExcellent.gone()
                    ivProofState.setImageResource(R.drawable.lib_ic_right_red)
                }

                topicMinBranchListBean?.proof == JudgeResult.HALF.value -> {
                    ivProofState.setImageResource(R.drawable.lib_ic_half_red)
                }

                else -> {
                    ivProofState.setImageResource(R.drawable.lib_ic_error_red)
                }
            }
        } else {
            rlStudentName.gone()
            flProofAre.gone()
            ivExcellent.gone()
            if (bean.topicProof == JudgeResult.RIGHT.value) {
                ivExcellent.gone()
            }
        }

        // 如果小题数大于1，显示序号
        val tothalAnswerNumber = bean.totalSpaceNum
        // The number shows only when totalSpaceNum is 2 or more, but the text is always set; index
        // 2 gives "(3)".
        if (tothalAnswerNumber > 0 && tothalAnswerNumber != 1) {
            tvSmartNum.visible()
        } else {
            tvSmartNum.gone()
        }
        tvSmartNum.text = "(${(index + 1)})"

        // The value returned from bindArtsHw replaces any tag left on itemView by the previous
        // binding.
        itemView.tag = SheetShowBroadCacheTools().bindArtsHw(
            hwTeaHandWriteView,
            hwStuAnswerHandWriting,
            topicMinBranchListBean,
            bean.userId
        )

        try {
            // A true entry for the first branch's key shows tvSkip1 in place of the content. An
            // empty branch list has no key and shows the content.
            if (map?.get(bean.topicMinBranchList?.getOrNull(0)?.key) == true) {
                tvSkip1.visible()
                vContent.gone()
                tvSmartNum.isSelected = true
            } else {
                tvSkip1.gone()
                vContent.visible()
                tvSmartNum.isSelected = false
            }
        } catch (e: Throwable) {
        }

        // The recording view replaces the handwriting container, and initRecoding may hide it
        // again when no audio can be parsed.
        if (isRecoding()) {
            qtFlWriteContent.gone()
            vRecord.visible()
            initRecoding(bean, topicMinBranchListBean)
        } else {
            vRecord.gone()
            qtFlWriteContent.visible()
        }
    }

    /**
     * The params are assigned back so the new height is applied to the view.
     */
    private fun updateViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    // 初始化录音数据
    private fun initRecoding(
        bean: SheetShowBoardsListBean?,
        topicMinBranchListBean: SheetTopicMinBranchListBean?
    ) {
        if (bean == null) {
            return
        }
        // stuAnswer is expected to hold an audio JSON object; a missing or unparsable value gives
        // null and hides the recording view.
        val bean1 = topicMinBranchListBean?.stuAnswer?.let {
            runCatching {
                GsonHelper.gson.fromJson<SheetRecordingAudioBean>(
                    it,
                    object : TypeToken<SheetRecordingAudioBean>() {}.type
                )
            }.getOrNull()
        }
        if (bean1 != null) {
            vRecord.visible()
            // Duration is stored in milliseconds and divided down to whole seconds, so 65000 gives
            // 65 before formatting; a null duration shows 0.
            tvRecordDuration.text = LibTimeUtils.secToTime((bean1.duration ?: 0L) / 1000)
            // Each bind replaces the click listener, so a tap plays the audio of the current
            // student, with both the row bean and the parsed audio passed on.
            vRecord.shakeClickNoMsg {
                onCallBack?.onPlay(bean, bean1)
            }
        } else {
            vRecord.gone()
        }
    }

    /**
     * Only FrameLayout params get a width; any other params type is just logged, and the width
     * stays as the layout defined it.
     */
    private fun updateLayoutParams(view: HandWritingView){
        val layoutParams = view.layoutParams
        when(layoutParams){
            is FrameLayout.LayoutParams ->{
                val point = point
                if(point != null){
                    if(point.x > 0){
                        layoutParams.width = point.x
                    }else{
                        layoutParams.width = point.x
                    }
                }else{
                    layoutParams.width = screenWidth
                }
                view.layoutParams = layoutParams
            }
            else ->{
                LogUtils.e("ShowBoardsListViewHolder","学生优展简答题时，获取手写控件布局的layoutParams为空")
            }
        }
    }
}
