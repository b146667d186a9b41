/*
 * Lets the user reshape one recognition area over an image and returns it to the caller.
 * recognizeEditAreaIntent packs the other areas, the edited area and the image path under the same
 * keys the lazy fields read back. initView decodes the image off the main thread, shows it and
 * enters clip mode on that area. Each of the three buttons then finishes with RESULT_OK and the
 * area bean under "pp_recognize_edit_area".
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.RectF
import androidx.lifecycle.lifecycleScope
import com.xh.photoplus.R
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.bean.PPRecognizeSelectBean
import com.xh.photoplus.common.thread.PPThreadPlugins
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.ext.onClick
import kotlinx.android.synthetic.main.pp_act_recognize_cut_area.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 编辑 识别区域
 */
class PPRecognizeCutAreaActivity : PPAbsBaseActivity() {
    /**
     * The other areas become (handPoints, number) pairs for setClipArea. This is null when the
     * extra is absent.
     */
    private val mRecognizeExist: List<Pair<RectF, Int>>? by lazy {
        intent.getParcelableArrayListExtra<PPRecognizeSelectBean>("pp_recognize_exist_areas")?.map { it.handPoints to it.number }
    }

    private val mRecognizeEdit: PPRecognizeSelectBean? by lazy {
        intent.getParcelableExtra<PPRecognizeSelectBean>("pp_recognize_edit_area")
    }

    private val mImgPath: String? by lazy{
        intent.getStringExtra("pp_recognize_img_path")
    }

    companion object {
        fun recognizeEditAreaIntent(
            activity: Activity,
            recognizeExist: ArrayList<PPRecognizeSelectBean>,
            recognizeEdit: PPRecognizeSelectBean,
            imagePath: String
        ) = Intent(activity, PPRecognizeCutAreaActivity::class.java).apply {
            putParcelableArrayListExtra("pp_recognize_exist_areas", recognizeExist)
            putExtra("pp_recognize_edit_area", recognizeEdit)
            putExtra("pp_recognize_img_path", imagePath)
        }
    }

    override fun getLayoutResId() = R.layout.pp_act_recognize_cut_area

    override fun initView() {
        // Without a path or an area, the method returns before initListener, so the buttons get no
        // handlers.
        if(null == mImgPath)return
        if (null == mRecognizeEdit) return

        lifecycleScope.launch {
            val bitMap = withContext(PPThreadPlugins.ioDispatcher){
                BitmapFactory.decodeFile(mImgPath)
            }
            // 子线程解析完大图后，主线程才显示出来
            mRecognizeEdit?.let {
                imgView?.setImageBitmap(bitMap)
                // 延时500毫秒后再设置裁剪区域并进入裁剪模式
                imgView?.postDelayed({
                    // The edited area's points become the clip region, and the other areas are
                    // passed alongside.
                    imgView?.setClipArea(it.handPoints, mRecognizeExist)
                    imgView?.setIMGMode(IMGMode.CLIP)
                }, 500)
            }
        }
        initListener()
    }

    private fun initListener() {
        tv_delete?.onClick {
            mRecognizeEdit?.let {
                // Delete returns the same bean with selectState set to 2.
                it.selectState = 2
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("pp_recognize_edit_area", it)
                )
            }

            finish()
        }

        tv_cancel?.onClick {
            // Cancel returns the bean unchanged, still with RESULT_OK.
            mRecognizeEdit?.let {
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("pp_recognize_edit_area", it)
                )
            }

            finish()
        }

        tv_confirm?.onClick {
            // saveBmpData runs even when no area is held. A null result keeps the previous
            // handPoints.
            val edited = imgView?.saveBmpData()
            mRecognizeEdit?.let {
                // Only state 3 is reset, so an area in state 3 comes back as 0 while any other
                // state passes through unchanged.
                if(it.selectState == 3) {
                    it.selectState = 0
                }
                edited?.let{data->
                    it.handPoints = data
                }
                setResult(
                    Activity.RESULT_OK,
                    Intent()
                        .putExtra("pp_recognize_edit_area", it)
                )
            }
            finish()
        }
    }

    /**
     * This only forwards to super, and no focus handling is added here.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }
}
