/*
 * Builds a popup menu for one topic and turns taps on its rows into integer menu codes passed to
 * onClickMoreMenuCallback. The draft row sends 1, the two icons send 2 and 3, and the floating row
 * sends 4 or 5 depending on isSuspension. The question row instead opens a QuestionAndAnswerDialog
 * with allIds. Which rows are visible, and the floating row's label, are fixed once in init from
 * the constructor flags. show measures the inflated layout and sizes the window from it before
 * dropping it below the anchor.
 */
package com.xh.acldstu.widget.dialogs.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.xh.acldstu.R
import com.xh.acldstu.widget.QuestionAndAnswerDialog
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.visible

/**
 * All flags are read during init or onClick, so changing the desired state means building a new
 * popup.
 */
class TopicMenuPop constructor(
    context: Context?, private val topicId: String,
    private val allIds: List<String>,
    private val isShowAnswer: Boolean,
    private val isSuspension: Boolean,
    private val hasAnser: Boolean = false,
    private val showQuestionArea: Boolean = true,
    /*显示提问区域*/
    private val hasSuspension: Boolean = true/*一些页面只有提问区域，不需要悬浮*/
) : PopupWindow(context), OnClickListener {

    private var llTiWen: LinearLayout? = null
    private var llDraft: LinearLayout? = null
    private var llXuanfu: LinearLayout? = null
    private var viewXuanfu: View? = null
    private var ivXuanfu: ImageView? = null
    private var tvXuanfu: TextView? = null
    private var ivJian: ImageView? = null
    private var ivJia: ImageView? = null
    private var llQuestionArea: LinearLayout? = null
    /**
     * Stays null when the context is null, and then every findViewById in initView also yields
     * null.
     */
    var mRootView: View? = null

    init {
        isOutsideTouchable = true
        isFocusable = true
        // A fully transparent background, so only the inflated layout is seen.
        setBackgroundDrawable(ColorDrawable(0))
        if (context != null) {
            mRootView = LayoutInflater.from(context).inflate(
                R.layout.layout_topic_menu_popup, FrameLayout(context), false
            )
            contentView = mRootView
        }
        initView(mRootView)
    }

    /**
     * 初始化控件
     */
    private fun initView(contentView: View?) {
        llTiWen = contentView?.findViewById(R.id.ll_tiwen) as LinearLayout?
        llDraft = contentView?.findViewById(R.id.ll_draft) as LinearLayout?
        llXuanfu = contentView?.findViewById(R.id.ll_xuanfu) as LinearLayout?
        viewXuanfu = contentView?.findViewById(R.id.view_xuanfu) as View?
        ivXuanfu = contentView?.findViewById(R.id.iv_xuanfu) as ImageView?
        tvXuanfu = contentView?.findViewById(R.id.tv_xuanfu) as TextView?
        ivJian = contentView?.findViewById(R.id.iv_jian) as ImageView?
        ivJia = contentView?.findViewById(R.id.iv_jia) as ImageView?
        llQuestionArea = contentView?.findViewById(R.id.ll_question_area) as LinearLayout?
        llTiWen?.setOnClickListener(this)
        llDraft?.setOnClickListener(this)
        llXuanfu?.setOnClickListener(this)
        ivJian?.setOnClickListener(this)
        ivJia?.setOnClickListener(this)
        // When hasSuspension is false, the row and its separator view are hidden regardless of
        // isSuspension.
        if (hasSuspension) {
            llXuanfu?.visible()
            viewXuanfu?.visible()
            // The icon and label chosen here match the codes in onClick: a true isSuspension shows
            // the enter icon and sends 4, a false one shows the exit icon and sends 5.
            if (isSuspension) {
                ivXuanfu?.setImageResource(R.mipmap.ic_tan_xuanfu)
                tvXuanfu?.setText("订正区悬浮")
            } else {
                ivXuanfu?.setImageResource(R.mipmap.ic_tan_xuanfutuichu)
                tvXuanfu?.setText("退出悬浮")
            }
        } else {
            llXuanfu?.gone()
            viewXuanfu?.gone()
        }
        if (showQuestionArea) {
            llQuestionArea?.visible()
        } else {
            llQuestionArea?.gone()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_draft -> {
                // The callback runs before dismiss, and with a null callback the tap only
                // dismisses.
                onClickMoreMenuCallback?.onClickMoreMenu(topicId, 1)
                dismiss()
            }

            R.id.ll_tiwen -> {  //提问
                // Only allIds is passed, and a mutable copy is made; topicId is not used by this
                // branch.
                QuestionAndAnswerDialog(v.context).apply {
                    setQuestionId(allIds.toMutableList(), isShowAnswer)
                    show()
                }
                dismiss()
            }

            R.id.ll_xuanfu -> {
                if (isSuspension) {
                    onClickMoreMenuCallback?.onClickMoreMenu(topicId, 4)
                } else {
                    onClickMoreMenuCallback?.onClickMoreMenu(topicId, 5)
                }
                dismiss()
            }

            // The plus and minus icons do not dismiss, so each repeated tap sends another 2 or 3
            // while the menu stays open.
            R.id.iv_jia -> {
                onClickMoreMenuCallback?.onClickMoreMenu(topicId, 2)
            }

            R.id.iv_jian -> {
                onClickMoreMenuCallback?.onClickMoreMenu(topicId, 3)
            }
        }
    }

    /**
     * 在控件下方显示更多菜单
     */
    fun show(view: View) {
        // Posting defers sizing and showing until the anchor's message queue runs, after it has
        // been attached.
        view.post {
            // A measure spec of 0 is UNSPECIFIED, so the layout reports its natural wrap size,
            // which becomes the window width and height.
            mRootView?.measure(0, 0)
            width = mRootView?.measuredWidth ?: 0
            height = mRootView?.measuredHeight ?: 0
            // The listener removes itself on the first global layout and does nothing else.
            mRootView!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mRootView!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            showAsDropDown(view)
        }
    }

    /**
     * Must be assigned before the user taps a row for the codes to be delivered.
     */
    var onClickMoreMenuCallback: OnClickMoreMenuCallback? = null

    interface OnClickMoreMenuCallback {
        fun onClickMoreMenu(topicId: String, menuType: Int)
    }
}
