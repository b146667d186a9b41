/*
 * Binds one error-book question card: sizes it from the picture's dimensions, loads the picture
 * with Glide, and toggles the lock, selection, upload-state and tag overlays. Screen-derived sizes
 * are computed once per holder in the field initializers. In modify mode the card shows a
 * selection marker; otherwise it shows the upload state. Click listeners are replaced on every
 * bind so they capture the current pos and bean.
 */
package com.xh.acldstu.module.errorbook.adapter.holder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.xh.acldlib.base.adapter.BaseCustomAdapter
import com.xh.acldlib.base.adapter.baseholder.BaseCustomHolder
import com.xh.acldstu.R
import com.xh.acldstu.module.errorbook.adapter.ErrorBookListAdapter
import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.view.LabelView
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.wrapper.check

class ErrorQuestionHolder(val view: View) : BaseCustomHolder(view) {

    private val rootView = view.findViewById<FrameLayout>(R.id.root_view)
    private val questionImg = view.findViewById<ImageView>(R.id.errorQuestionImg)
    private val errorTipImg = view.findViewById<ImageView>(R.id.errorTipImg)
    private val lockLayout = view.findViewById<LinearLayout>(R.id.lockLayout)
    private val selectImg = view.findViewById<ImageView>(R.id.selectImg)
    /**
     * Screen width minus dp_48, halved; e.g. a 1200 px screen with dp_48 at 48 px gives 576 px.
     */
    private val imgWidth = (XHScreenUtil.getScreenWidth() - (view.context?.resources?.getDimension(R.dimen.dp_48)
            ?: 0F)) / 2
    private val labelView = view.findViewById<LabelView>(R.id.listLabel)
    private val annoteImg = view.findViewById<ImageView>(R.id.annoteImg)
    private val dp560 = (view.context?.resources?.getDimension(R.dimen.dp_560) ?: 0F).toInt()
    private val dp260 = (view.context?.resources?.getDimension(R.dimen.dp_260) ?: 0F).toInt()
    private val dp264 = (view.context?.resources?.getDimension(R.dimen.dp_264) ?: 0F).toInt()
    private val dp16 = (view.context?.resources?.getDimension(R.dimen.dp_30) ?: 0F).toInt()
    /**
     * Picture heights at or above this get the fixed dp560 card; with dp560 = 560, screen 1200 and
     * imgWidth 576 it is 560 * 1200 / 576 ≈ 1166.7.
     */
    private val imgMaxHeight = dp560  * XHScreenUtil.getScreenWidth() / imgWidth
    private val pbLoading = view.findViewById<ProgressBar>(R.id.pbLoad)

    fun setData(bean: ErrorBookQuestion?, pos: Int, isModify: Boolean, selectQuestionIds: Set<String>?,
                wrongStateQuestionIds: java.util.ArrayList<String>?,
                clickListener: ErrorBookListAdapter.IOnErrorBookItemClickListener?,
                longclickListener: BaseCustomAdapter.OnItemLongClickListener<ErrorBookQuestion>?) {
        // Notifies the listener first, then flips the marker locally so the tap shows without a
        // rebind.
        view.setOnClickListener {
            clickListener?.onErrorBookItemClick(pos, bean)
            if (isModify && selectImg?.visibility == View.VISIBLE) {
                selectImg?.isSelected = !(selectImg?.isSelected ?: false)
            }
        }
        view.setOnLongClickListener {
            if (bean != null) {
                longclickListener?.onItemLongClick(this.view, bean)
            }
            // Returning false in modify mode leaves the long press unconsumed, so Android still
            // delivers the normal click on release.
            return@setOnLongClickListener !isModify
        }
        // A missing bean or zero pictureWidth falls back to imgWidth, which also keeps the scaling
        // below from dividing by zero.
        val picWith = if (bean == null || bean.pictureWidth == 0) imgWidth.toInt() else bean.pictureWidth
        val picHeight = if (bean == null) 0 else bean.pictureHeight
        // Item and root heights are set together: no picture height gives dp264, a height at or
        // above imgMaxHeight gives dp560, otherwise the picture is scaled to imgWidth plus dp16;
        // e.g. 1000 × 500 with imgWidth 576 gives 288 + dp16.
        val frameHeight =
                if (picHeight == 0) {
                    itemView.layoutParams?.height = dp264
                    rootView?.layoutParams?.height = dp264
                    dp264
                } else if (picHeight >= imgMaxHeight) {
                    itemView.layoutParams?.height = dp560
                    rootView?.layoutParams?.height = dp560
                    dp560
                } else {
                    val trueWidth = imgWidth
                    var picFrameHeight = trueWidth * picHeight / picWith + dp16
                    // Locked or missing items are raised to at least dp264; viewable ones keep
                    // their scaled height.
                    if (bean == null || !bean.isCanWatch) {
                        if (picFrameHeight < dp264) {
                            picFrameHeight = dp264.toFloat()
                        }
                    }
                    itemView.layoutParams?.height = picFrameHeight.toInt()
                    rootView?.layoutParams?.height = picFrameHeight.toInt()
                    picFrameHeight.toInt()
                }
        val picUrl = if (TextUtils.isEmpty(bean?.tempPicPath)) bean?.pictureUrl else bean?.tempPicPath
        // runCatching discards any exception from building the Glide request, so it cannot abort
        // the rest of the bind.
        runCatching {
            Glide.with(itemView.context).load(picUrl).asBitmap().dontAnimate().fitCenter().check(picUrl).override(picWith, frameHeight).into(questionImg)
        }
        lockLayout?.visibility = if (bean != null && bean.isCanWatch) View.GONE else View.VISIBLE
        selectImg?.visibility = if (isModify) View.VISIBLE else View.GONE
        if (isModify) {
            errorTipImg?.visibility = View.GONE
            pbLoading?.visibility = View.GONE
        } else { //正常显示
            // uploadState 1 shows the failure icon, 4 shows the progress bar, and any other value
            // or a null bean hides both.
            when {
                bean != null && bean.uploadState == 1 -> {
                    pbLoading?.visibility = View.GONE
                    errorTipImg?.setImageResource(R.mipmap.ic_shibai)
                    errorTipImg?.visibility = View.VISIBLE
                }
                bean != null && bean.uploadState == 4 -> {
                    pbLoading?.visibility = View.VISIBLE
                    errorTipImg?.visibility = View.GONE
                }
                else -> {
                    pbLoading?.visibility = View.GONE
                    errorTipImg?.visibility = View.GONE
                }
            }

        }
        // Selection is restored only in modify mode and only when the set is non-null; otherwise
        // isSelected is left unchanged.
        if (selectImg?.visibility == View.VISIBLE)
            selectImg?.run {
                selectQuestionIds?.let {
                    isSelected = selectQuestionIds.contains(bean?.wrongQuestionId)
                }
            }
        // Tags appear only when the lock overlay is hidden; the label is made non-clickable so it
        // does not consume taps.
        if (lockLayout?.visibility == View.VISIBLE) {
            labelView?.visibility = View.GONE
        }  else {
            labelView?.visibility = View.VISIBLE
            labelView?.isClickable=false
            labelView?.setData(false , bean?.tagSet)
        }
    }
}
