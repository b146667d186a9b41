/*
 * Settings screen that sets up its views in initView and handles every click itself through
 * onClick. The work-notice row opens WorkNoticeDialog; on confirm, the callback refreshes the
 * summary text and calls WorkNoticeUtil.getWorkNoticeRedCounts(). When DevUtils reports dev
 * support, a debug section appears with lecture-display options and checkboxes that write straight
 * to DevUtils; otherwise that section and its checkboxes are hidden. The lecture options only
 * restyle their icons and text, and nothing in this file saves that choice. The presenter is an
 * empty SettingPresenter, and the activity itself acts as the ISettingView.
 */
package com.xh.acldstu.module.minefragment.ui.impl

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xh.acldstu.R
import com.xh.acldstu.base.BaseActivity
import com.xh.acldstu.manager.ConfigResourceManager
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.minefragment.dialogs.WorkNoticeDialog
import com.xh.acldstu.module.minefragment.presenter.impl.SettingPresenter
import com.xh.acldstu.module.minefragment.ui.ISettingView
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil
import com.xh.xhcore.common.base.XhBasePresenter
import com.pribelio.component.base.dev.DevUtils
import com.pribelio.component.base.wrapper.gone
import com.pribelio.component.base.wrapper.visible
import kotlinx.android.synthetic.main.act_setting.*

class SettingAct : BaseActivity<ISettingView, XhBasePresenter<ISettingView>>(), ISettingView, View.OnClickListener {
    // Returns the SettingPresenter from createPresenter, typed as the base presenter that
    // BaseActivity expects.
    override fun initPresenter(): XhBasePresenter<ISettingView> {
        return createPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor14c49b()
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        ivBack.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlWorkNotice).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rlOldWork).setOnClickListener(this)

        // These listeners are set before showTestConfig assigns isChecked, so loading the stored
        // dev flags can fire them, which writes the same value straight back to DevUtils.
        findViewById<CheckBox>(R.id.cbDevBatchSubmit).setOnCheckedChangeListener { _, isChecked ->
            DevUtils.setDevBatchSubmit(isChecked)
        }
        findViewById<CheckBox>(R.id.cbDevBatchPressure).setOnCheckedChangeListener { _, isChecked ->
            DevUtils.setDevPressureSubmit(isChecked)
        }
        findViewById<CheckBox>(R.id.cbDevAddDefaultStuHw).setOnCheckedChangeListener { _, isChecked ->
            DevUtils.setDevAddDefaultStuHw(isChecked)
        }
        // Seeds the summary text from the stored type so it matches before the dialog is ever
        // opened.
        setWorkNoticeText(WorkNoticeUtil.getWorkNoticeType())
        showTestConfig()
        setHotfixVersionTips()
    }

    @SuppressLint("SetTextI18n")
    private fun setHotfixVersionTips() {
        // The label is set to gone rather than left as it is, so no stale hotfix text appears when
        // isHotfix returns false.
        if (isHotfix()) {
            //如果是热修复的
            tvHotfixVersion.text = "Tips：hotfix(20210113_01)"
            tvHotfixVersion.visible()
        } else {
            tvHotfixVersion.gone()
        }
    }

    private fun isHotfix(): Boolean {
        return false
    }

    // The lecture-option click listeners are registered only in the dev branch, so outside dev
    // mode those views do not react to clicks.
    private fun showTestConfig() {
        if (DevUtils.isSupportDev()) {
            setDefaultShowLectureConfig()
            findViewById<LinearLayout>(R.id.llShowLecture).setOnClickListener(this)
            findViewById<ImageView>(R.id.ivShowLecture).setOnClickListener(this)
            findViewById<TextView>(R.id.tvShowLecture).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.llHideLecture).setOnClickListener(this)
            findViewById<ImageView>(R.id.ivHideLecture).setOnClickListener(this)
            findViewById<TextView>(R.id.tvHideLecture).setOnClickListener(this)

            findViewById<LinearLayout>(R.id.llDebugConfig).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.cbDevBatchSubmit).isChecked = DevUtils.isDevBatchSubmit()
            findViewById<CheckBox>(R.id.cbDevBatchPressure).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.cbDevBatchPressure).isChecked = DevUtils.isDevPressureSubmit()
            findViewById<CheckBox>(R.id.cbDevAddDefaultStuHw).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.cbDevAddDefaultStuHw).isChecked = DevUtils.isDevAddDefaultStuHw()

        } else {
            findViewById<LinearLayout>(R.id.llDebugConfig).visibility = View.GONE
            findViewById<CheckBox>(R.id.cbDevBatchSubmit).visibility = View.GONE
            findViewById<CheckBox>(R.id.cbDevBatchPressure).visibility = View.GONE
            findViewById<CheckBox>(R.id.cbDevAddDefaultStuHw).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // Each lecture option lists its layout, icon and text ids, so tapping anywhere on the row,
        // icon or label has the same effect.
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.rlWorkNotice -> {
                showMessageNoticeDialog()
            }

            R.id.rlOldWork -> {
                RouteManager.toOldWorkViewAct(this)
            }
            R.id.ivShowLecture, R.id.tvShowLecture, R.id.llShowLecture -> {
                showLectureAlways()
            }
            R.id.ivHideLecture, R.id.tvHideLecture, R.id.llHideLecture -> {
                showLectureAnswerOpen()
            }
        }
    }

    // Passes outsideCancel = true, so tapping outside closes the dialog without running the
    // callback and leaves the text unchanged.
    private fun showMessageNoticeDialog() {
        WorkNoticeDialog.show(this, true, object : WorkNoticeDialog.OnRemoveRedSelectedChangedListener {
            override fun onRemoveRedSelectedChanged(removeRedType: WorkNoticeUtil.RemoveRedEnum) {
                setWorkNoticeText(removeRedType)
                // Runs after the text update on every confirm, including when the type did not
                // change.
                WorkNoticeUtil.getWorkNoticeRedCounts()
            }
        })
    }

    // A type matching neither branch leaves the current text as it is.
    override fun setWorkNoticeText(removeRedType: WorkNoticeUtil.RemoveRedEnum) {
        when (removeRedType) {
            WorkNoticeUtil.RemoveRedEnum.REMOVE_HOME -> {
                findViewById<TextView>(R.id.tvWorkNoticeText).text = resources.getString(R.string.remove_red_point_of_the_home)
            }
            WorkNoticeUtil.RemoveRedEnum.REMOVE_SUBMIT -> {
                findViewById<TextView>(R.id.tvWorkNoticeText).text = resources.getString(R.string.remove_red_point_of_the_submit)
            }
            else -> {
            }
        }
    }

    /**
     * 根据配置设置讲解显示方式的默认选中项
     */
    private fun setDefaultShowLectureConfig() {
        // Only sets the initial highlight from ConfigResourceManager; later taps restyle the
        // options but do not write back to it.
        if (ConfigResourceManager.getInstance().showLectureAlways()) {
            showLectureAlways()
        } else {
            showLectureAnswerOpen()
        }
    }

    // The two lecture styles are mirror images: ic_xuanze_pre with app_primary marks the selected
    // option, and ic_xuanze_nor with gray_999 marks the other.
    private fun showLectureAlways() {
        findViewById<ImageView>(R.id.ivShowLecture).setImageResource(R.mipmap.ic_xuanze_pre)
        findViewById<TextView>(R.id.tvShowLecture).setTextColor(ContextCompat.getColor(this, R.color.app_primary))
        findViewById<ImageView>(R.id.ivHideLecture).setImageResource(R.mipmap.ic_xuanze_nor)
        findViewById<TextView>(R.id.tvHideLecture).setTextColor(ContextCompat.getColor(this, R.color.gray_999))
    }

    private fun showLectureAnswerOpen() {
        findViewById<ImageView>(R.id.ivShowLecture).setImageResource(R.mipmap.ic_xuanze_nor)
        findViewById<TextView>(R.id.tvShowLecture).setTextColor(ContextCompat.getColor(this, R.color.gray_999))
        findViewById<ImageView>(R.id.ivHideLecture).setImageResource(R.mipmap.ic_xuanze_pre)
        findViewById<TextView>(R.id.tvHideLecture).setTextColor(ContextCompat.getColor(this, R.color.app_primary))
    }

    // Builds a new presenter on each call; initPresenter is its only caller here.
    fun createPresenter(): SettingPresenter {
        return SettingPresenter()
    }
}
