/*
 * Shows one image, whose path comes from the "ImgStr" extra, in a view that accepts minimum and
 * maximum scale limits. The activity closes itself when it has nothing to show. onCreate reads the
 * path and the "minScale" and "maxScale" extras, and finishes early if the path is empty. It then
 * builds a Glide bitmap request whose listener applies the scale limits once a bitmap arrives.
 * Each exit from onCreate calls AppMethodBeat.o with the same number passed to AppMethodBeat.i.
 */
package com.xh.acldlib.image

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.pribelio.component.base.wrapper.check
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import kotlinx.android.synthetic.main.activity_show_one_pic.*

/**
 * 图片放大界面
 */

class ShowOnePicAct : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(106967)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_one_pic)

        iv_close.shakeClickNoMsg {
            finish()
        }
        val imgPath = intent.getStringExtra("ImgStr")

        //图片最小缩放比例
        val minScale = intent.getFloatExtra("minScale", 1f)//默认1倍

        //图片最大缩放比例
        val maxScale = intent.getFloatExtra("maxScale", 2f)

        // TextUtils.isEmpty is true for both null and "", so past this check imgPath!! cannot
        // throw.
        if (TextUtils.isEmpty(imgPath)) {
            finish()
            AppMethodBeat.o(106967)
            return@onCreate
        }

        // runCatching discards any exception thrown while the request is built or started;
        // onCreate then goes on and the screen stays open.
        runCatching {
            Glide.with(this)
                .load(imgPath)
                .asBitmap()
                .fitCenter()
                .check(imgPath!!)
                .listener(object : RequestListener<String, Bitmap> {
                    override fun onException(
                        e: Exception,
                        model: String?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide's default for the
                        // target, and the activity stays open.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: String?,
                        target: Target<Bitmap>,
                        isFromMemoryCache: Boolean,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The limits are set on the view before returning false, which lets Glide
                        // go on to put the bitmap into that view.
                        return if (resource != null) {
                            activity_show_question_img_content_iv.minimumScale = minScale
                            activity_show_question_img_content_iv.maximumScale = maxScale

                            false
                        } else {
                            // A null bitmap closes the screen, the same outcome as an empty path.
                            finish()
                            false
                        }
                    }
                })
                .into(activity_show_question_img_content_iv)
        }

        AppMethodBeat.o(106967)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
