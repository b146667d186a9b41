/*
 * Lets the user adjust one recognized area on an image and reports the result back to the caller.
 * A caller builds the launch intent with the area to edit, the other existing areas and the image
 * path. The image is decoded off the main thread and passed to the cut view together with the
 * edited area's points and the other areas' points. Each button returns the edited bean as
 * RESULT_OK and then finishes.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.PPRecognizeSelectBean
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.widget.PPRecognizeCutView

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PPRecognizeCutArea2Activity : PPAbsBaseActivity() {

    companion object {

        /**
         * The extra keys used here must match the ones read by the lazy fields below.
         */
        fun recognizeEditAreaIntent(
            activity: Activity,
            recognizeExist: ArrayList<PPRecognizeSelectBean>,
            recognizeEdit: PPRecognizeSelectBean,
            imagePath: String
        ): Intent {
            val intent = Intent(activity, PPRecognizeCutArea2Activity::class.java)
            intent.putParcelableArrayListExtra("pp_recognize_exist_areas", recognizeExist)
            intent.putExtra("pp_recognize_edit_area", recognizeEdit)
            intent.putExtra("pp_recognize_img_path", imagePath)
            return intent
        }
    }

    /**
     * Only the hand points of the other areas are kept; the value is null when the extra is
     * missing.
     */
    private val mRecognizeExist by lazy {
        intent.getParcelableArrayListExtra<PPRecognizeSelectBean>("pp_recognize_exist_areas")
            ?.map { it.handPoints }
    }

    private val mRecognizeEdit by lazy {
        intent.getParcelableExtra<PPRecognizeSelectBean>("pp_recognize_edit_area")
    }

    private val mImgPath by lazy {
        intent.getStringExtra("pp_recognize_img_path")
    }

    override fun getLayoutResId(): Int = R.layout.pp_act_recognize_cut_area2

    override fun initView() {
        // With no path or no edit area, the method returns before listeners are attached, so the
        // buttons do nothing.
        if (mImgPath == null) {
            return
        }
        if (mRecognizeEdit == null) {
            return
        }
        lifecycleScope.launch {
            // BitmapFactory.decodeFile returns null on a failed decode, and that null is passed to
            // the view unchanged.
            val bmp = withContext(PPThreadPlugins.ioDispatcher) {
                BitmapFactory.decodeFile(mImgPath)
            }
            mRecognizeEdit?.let {
                findViewById<PPRecognizeCutView>(R.id.ppRecognizeCutView)?.setRecognizeData(
                    bmp, it.handPoints, mRecognizeExist
                )
            }
        }
        // Listeners are attached right away, before the image has finished loading.
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_delete)?.onClick {
            mRecognizeEdit?.apply {
                // State 2 marks the area as deleted for the caller.
                selectState = 2
                setResult(Activity.RESULT_OK, Intent().putExtra("pp_recognize_edit_area", this))
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_cancel)?.onClick {
            mRecognizeEdit?.apply {
                // Cancel returns the bean without any changes.
                setResult(Activity.RESULT_OK, Intent().putExtra("pp_recognize_edit_area", this))
            }
            finish()
        }
        findViewById<TextView>(R.id.tv_confirm)?.onClick {
            val recognizeCutData = findViewById<PPRecognizeCutView>(R.id.ppRecognizeCutView)
                .recognizeCutData
            mRecognizeEdit?.apply {
                // Only state 3 is reset to 0; any other state is returned unchanged.
                if (selectState == 3) {
                    selectState = 0
                }
                // When the view has no cut data, the area keeps its previous points.
                if (recognizeCutData != null) {
                    handPoints = recognizeCutData
                }
                setResult(Activity.RESULT_OK, Intent().putExtra("pp_recognize_edit_area", this))
            }
            finish()
        }
    }
}
