/*
 * Shows a collapsible list of a student's answer images, one row per URL, for the offline case.
 * `updateAnswerUrlList` stores the URLs, question number and display flags and sets the starting
 * state. Clicks on the icon then flip `status` through `updateStatus`. Whenever the list is shown
 * expanded, `loadStudentAnswerList` rebuilds every row from `answerUrlList`, and each row loads
 * its image through Glide. A failed load swaps the image for a panel whose reload button runs the
 * same load again.
 */
package com.pribelio.widget.question.scene.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.BitmapTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.show
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.visible
import com.pribelio.widget.question.R

//离线状态下的学生答案view
@SuppressLint("ViewConstructor")
class WorkBookOfflineStuAnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Root of the inflated layout; passing `this` as the parent attaches it to this FrameLayout at
     * once.
     */
    private val itemView: View
    var onClickOfflineStuAnswerViewListener : OnClickOfflineStuAnswerViewListener? = null
    private val ivAnswerIcon: ImageView
    private val llStuAnswerList: LinearLayout
    private var answerUrlList: List<String>? = null
    /**
     * Question number used as the prefix of each row tag; `updateAnswerUrlList` keeps it at 1 or
     * more.
     */
    private var pos : Int = 0
    private var showAnswerNum : Boolean = false
    /**
     * 0 means collapsed and 1 means expanded; `updateStatus` and `updateAnswerUrlList` keep the
     * icon image and list visibility in step with it.
     */
    private var status = 0
    init {
        itemView = inflate(context, R.layout.item_work_book_offline_stu_answer_layout, this)
        ivAnswerIcon = itemView.findViewById(R.id.ivAnswerIcon)
        llStuAnswerList = itemView.findViewById(R.id.llStuAnswerList)
        ivAnswerIcon.shakeClickNoMsg {
            updateStatus()
        }
    }

    private fun updateStatus() {
        // Expanding rebuilds the rows from the current list each time rather than reusing earlier
        // ones.
        if (status == 0){
            ivAnswerIcon.setImageResource(R.mipmap.ic_dingzhen_zhankai)
            llStuAnswerList.visible()
            loadStudentAnswerList()
            status = 1
        } else{
            status = 0
            ivAnswerIcon.setImageResource(R.mipmap.ic_dingzhen_shouqi)
            llStuAnswerList.gone()
        }
    }

    private fun loadStudentAnswerList() {
        // Clearing first stops rows from piling up when the list is expanded again.
        llStuAnswerList.removeAllViews()
        answerUrlList?.forEachIndexed { index, answerUrl ->
            val tag = "${pos}-${index + 1}"
            val itemView =
                inflate(context, R.layout.item_stu_answer_image_layout, null)
            val tvAnswerIndex = itemView.findViewById<TextView>(R.id.tvAnswerIndex)
            val ivStuAnswerImg = itemView.findViewById<ImageView>(R.id.ivStuAnswerImg)
            val llEmpty = itemView.findViewById<LinearLayout>(R.id.llEmpty)
            val tvReload = itemView.findViewById<TextView>(R.id.tvReload)
            tvAnswerIndex.text = tag
            tvAnswerIndex.show(showAnswerNum)
            ivStuAnswerImg.shakeClickNoMsg {
                // The callback gets the tapped index and reads `answerUrlList` at tap time, not
                // when the row was built.
                onClickOfflineStuAnswerViewListener?.onClickReviewImage(index, answerUrlList)
            }
            llStuAnswerList.addView(itemView)
            loadAnswerImage(answerUrl, ivStuAnswerImg, llEmpty, tvReload)
        }
    }


    /**
     * When `FileUtils.isUrl` rejects the value, disk caching is turned off for the request;
     * otherwise the request is returned unchanged.
     */
    fun <ModelType> BitmapTypeRequest<ModelType>.check(url: String?): BitmapTypeRequest<ModelType> {
        if (!FileUtils.isUrl(url)) {
            return diskCacheStrategy(DiskCacheStrategy.NONE) as BitmapTypeRequest<ModelType>
        }
        return this
    }

    private fun loadAnswerImage(
        answerUrl: String?,
        ivStuAnswerImg: ImageView,
        llEmpty: LinearLayout,
        tvReload: TextView
    ) {
        // Exceptions thrown while building or starting the request are caught and dropped, so such
        // a failure shows neither the image nor the reload panel.
        runCatching {
            Glide
                .with(context)
                .load(answerUrl)
                .asBitmap()
                .check(answerUrl)
                .fitCenter()
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onException(
                        e: Exception?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves Glide's own failure handling of the target in
                        // place after the reload panel is shown.
                        reload(answerUrl, ivStuAnswerImg, llEmpty, tvReload)
                        return false
                    }
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: String?,
                        target: Target<Bitmap>?,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Also clears a reload panel left by an earlier failed attempt.
                        ivStuAnswerImg.visible()
                        llEmpty.gone()
                        return false
                    }
                })
                .into(ivStuAnswerImg)
        }
    }

    private fun reload(
        answerUrl: String?,
        ivStuAnswerImg: ImageView,
        llEmpty: LinearLayout,
        tvReload: TextView
    ) {
        ivStuAnswerImg.gone()
        llEmpty.visible()
        // Each failure rebinds the button, so a tap retries with the same URL and views.
        tvReload.shakeClickNoMsg {
            loadAnswerImage(answerUrl, ivStuAnswerImg, llEmpty, tvReload)
        }
    }

    /**
     * 更新答案图片列表
     * @param pos        大题序号
     * @param showExpand 是否显示收起/展开按钮
     * @param status     0收起 1展开
     */
    fun updateAnswerUrlList(
        pos: Int,
        answerUrlList: List<String>?,
        status : Int,
        showExpand: Boolean = true,
        showAnswerNum : Boolean = false
    ) {
        this.answerUrlList = answerUrlList
        // A pos of 0 or less becomes 1, so tags then start with "1-".
        this.pos = if (pos <= 0) 1 else pos
        this.showAnswerNum = showAnswerNum
        // Without the toggle icon the user could not expand the list, so it is forced open.
        this.status = if (!showExpand) 1 else status
        ivAnswerIcon.show(showExpand)
        if (this.status == 1) {
            ivAnswerIcon.setImageResource(R.mipmap.ic_dingzhen_zhankai)
            llStuAnswerList.visible()
            loadStudentAnswerList()
        } else {
            ivAnswerIcon.setImageResource(R.mipmap.ic_dingzhen_shouqi)
            llStuAnswerList.gone()
        }
    }


}
