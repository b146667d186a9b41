/*
 * Loads an image from a file path, shows it in an IMGView in clip mode over a previously selected
 * area, and returns the edited PPRecognizeSelectBean to the caller. The companion builds the
 * launch intent with the bean and path. initView decodes the bitmap off the main thread, sets it,
 * then applies the bean's handPoints as the clip area. Each button sets a result and finishes:
 * delete marks the bean, cancel returns it unchanged, and confirm stores the view's saved points.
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
import com.xh.photoplus.core.IMGMode
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.widget.IMGView
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PPRecognizeSelectAreaActivity : PPAbsBaseActivity() {

    private val editImageView : IMGView by lazy<IMGView> {
        findViewById(R.id.editIMG)
    }

    private val tvDelete : TextView by lazy<TextView> {
        findViewById(R.id.tv_delete)
    }

    private val tvConfirm : TextView by lazy<TextView> {
        findViewById(R.id.tv_confirm)
    }

    private val tvCancel : TextView by lazy<TextView> {
        findViewById(R.id.tv_cancel)
    }

    /**
     * Both extras are read lazily from the launch intent and are null when absent.
     */
    private val imgPath : String? by lazy<String?> {
        intent.getStringExtra(PP_RECOGNIZE_SELECT_IMG_PATH_KEY)
    }

    private val recognizeSelect : PPRecognizeSelectBean? by lazy<PPRecognizeSelectBean?> {
        intent.getParcelableExtra(PP_RECOGNIZE_SELECT_BEAN_KEY)
    }

    companion object {
        private const val PP_RECOGNIZE_SELECT_BEAN_KEY = "pp_recognize_edit_area"
        private const val PP_RECOGNIZE_SELECT_IMG_PATH_KEY = "pp_recognize_img_path"

        fun recognizeSelectAreaIntent(activity: Activity,recognizeSelect: PPRecognizeSelectBean, imagePath : String) : Intent {
            return Intent(activity,PPRecognizeSelectAreaActivity :: class.java).apply {
                putExtra(PP_RECOGNIZE_SELECT_BEAN_KEY,recognizeSelect)
                putExtra(PP_RECOGNIZE_SELECT_IMG_PATH_KEY,imagePath)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_recognize_select_area
    }

    override fun initView() {
        // When either extra is missing, initView returns before initListener, so no button gets a
        // click handler.
        if (imgPath == null) {
            return
        }

        if (recognizeSelect == null) {
            return
        }

        lifecycleScope.launch {
            // decodeFile runs on the IO dispatcher; if the file cannot be decoded it yields null,
            // which is still passed to setImageBitmap.
            val bmp = withContext(PPThreadPlugins.ioDispatcher) {
                BitmapFactory.decodeFile(imgPath)
            }

            editImageView.setImageBitmap(bmp)

            with(editImageView) {
                // The clip setup runs 500 ms later on the view's queue, after the bitmap was set;
                // the !! relies on the null check above.
                postDelayed({
                    with(editImageView) {
                        setClipArea(recognizeSelect!!.handPoints)
                        setIMGMode(IMGMode.CLIP)
                    }
                },500)
            }
        }

        initListener()
    }

    private fun initListener() {
        // Delete returns the bean with selectState 2 under the same key used for the request; with
        // a null bean no result is set, but the activity still finishes.
        tvDelete.onClick {
            with(recognizeSelect) {
                this?.apply bean@{
                    this.selectState = 2
                    val intent = Intent().apply {
                        this.putExtra(PP_RECOGNIZE_SELECT_BEAN_KEY,this@bean)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
            }

            finish()
        }

        // Cancel also reports RESULT_OK, returning the bean unchanged.
        tvCancel.onClick {
            with(recognizeSelect) {
                this?.apply bean@{
                    val intent = Intent().apply {
                        this.putExtra(PP_RECOGNIZE_SELECT_BEAN_KEY, this@bean)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
            }

            finish()
        }

        tvConfirm.onClick {
            with(editImageView) {
                var saveBmpData = this.saveBmpData()

                with(recognizeSelect) {
                    if (this == null) {
                        // return@with leaves only the inner block, so finish still runs without a
                        // result.
                        return@with
                    }

                    // a confirmed area in state 3 goes back to state 0
                    if (this.selectState == 3) {
                        this.selectState = 0
                    }

                    this.handPoints = saveBmpData
                    val intent = Intent().apply {
                        // this@with is the bean from the innermost with, now carrying the saved
                        // points.
                        this.putExtra(PP_RECOGNIZE_SELECT_BEAN_KEY, this@with)
                    }
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        }
    }
}
