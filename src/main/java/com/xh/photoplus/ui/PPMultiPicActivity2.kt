/*
 * Shows the image Uris passed in the launching Intent as a vertical list and lets the user edit
 * each one in PPImageProcessActivity. The user can then either hand the current list back to the
 * caller or merge every image into one saved JPEG and open it for a second round of editing. The
 * list comes from the "pp_images" extra into imageAdapter2. Edit results replace entries by their
 * position. Merging runs on an IO thread, and its result is handled on the main thread.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPMultiPicAdapter2
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.camera.ui.PPCameraActivity
import com.xh.photoplus.camerax.ui.PPCameraXActivity
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.ext.setRippleColor
import com.xh.photoplus.ext.toast
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.JavaUtils
import com.xh.photoplus.util.PPFileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.coroutines.launch

/**
 * 多张图片处理页面, 返回图片支持二次编辑
 */
class PPMultiPicActivity2 : PPAbsBaseActivity() {

    companion object {
        /**
         * Starts the page without waiting for a result; callers that need the edited list back
         * should launch multiIntent through a result launcher.
         */
        fun open(activity: Activity, uris: ArrayList<Uri>) {
            AppMethodBeat.i(113007)
            activity.startActivity(multiIntent(activity, uris))
            AppMethodBeat.o(113007)
        }

        /**
         * The list travels under "pp_images", the same key that images() reads and resultFinish()
         * writes back.
         */
        fun multiIntent(activity: Activity, uris: ArrayList<Uri>): Intent {
            AppMethodBeat.i(113008)
            val intent = Intent(activity, PPMultiPicActivity2::class.java)
            intent.putParcelableArrayListExtra("pp_images", uris)
            AppMethodBeat.o(113008)
            return intent
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.pp_act_multi_pic2
    }

    override fun initView() {
        AppMethodBeat.i(113117)
        // Assigning the adapter triggers the lazy creation of imageAdapter2, after which the list
        // from the Intent is loaded; it may be null when no extra was passed.
        findViewById<RecyclerView>(R.id.multiRv)?.apply {
            layoutManager = LinearLayoutManager(this@PPMultiPicActivity2)
            adapter = imageAdapter2
            imageAdapter2.setDataList(images())
        }
        findViewById<ImageView>(R.id.leftImage)?.onClick {
            AppMethodBeat.i(113061)
            // The back arrow calls finishAllActivity() and then clears the PhotoPlus
            // configuration, instead of only finishing this page.
            finishAllActivity()
            PhotoPlus.releaseConfig()
            AppMethodBeat.o(113061)
        }

        findViewById<TextView>(R.id.reshotTv)?.apply {
            setRippleColor()
            onClick {
                AppMethodBeat.i(113077)
                val dataList = imageAdapter2.dataList
                // Reshooting is refused once five images are held; with four or fewer, the
                // current, possibly edited, list is returned as RESULT_OK and the page closes.
                if (dataList.size >= 5) {
                    "最大仅支持5张图片".toast()
                    AppMethodBeat.o(113077)
                    return@onClick
                }
                resultFinish(dataList)
                AppMethodBeat.o(113077)
            }
        }

        findViewById<TextView>(R.id.rightText)?.apply {
            setRippleColor()
            onClick {
                AppMethodBeat.i(113084)
                savePicture()
                AppMethodBeat.o(113084)
            }
        }
        AppMethodBeat.o(113117)
    }

    /**
     * Called with no argument when the adapter reports it has no data, so the "pp_images" extra
     * then holds null.
     */
    private fun resultFinish(images: ArrayList<Uri>? = null) {
        AppMethodBeat.i(113119)
        val intent = Intent()
        intent.putParcelableArrayListExtra("pp_images", images)
        setResult(Activity.RESULT_OK, intent)
        finish()
        AppMethodBeat.o(113119)
    }

    private fun images(): ArrayList<Uri>? {
        AppMethodBeat.i(113122)
        // Returns null when the Intent carries no extras.
        val imgs = intent.extras?.getParcelableArrayList<Uri>("pp_images")
        AppMethodBeat.o(113122)
        return imgs
    }

    private fun savePicture() {
        AppMethodBeat.i(113125)
        showProgress()
        // The merge and save run on the IO scheduler; the result is delivered on the main thread,
        // where the progress dialog is hidden.
        Observable.create<String> { emitter ->
            AppMethodBeat.i(113144)
            val imgUrl = try {
                // 合并图片
                val bitmap = JavaUtils.mergeBitmaps(this, imageAdapter2.dataList, resources.displayMetrics.widthPixels)
                // 保存合并后图片
                bitmap?.let { PPFileUtils.saveBitmapToLocal("${Date().time}.jpg", it) }
            } catch (e: Throwable) {
                PPLog.i("[PP]::", "多张图片合成失败：$e")
                null
            }
            // 回传保存图片路径
            emitter.onNext(imgUrl ?: "")
            emitter.onComplete()
            AppMethodBeat.o(113144)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { imagePath ->
                AppMethodBeat.i(113149)
                hideProgress()
                PPLog.i("[PP]::", "多张图片合成：$imagePath")
                // A non-empty path opens the editor; an empty one shows a toast and leaves through
                // onBackPressed.
                if (imagePath.isNotEmpty()) {
                    imageHandleNew(imagePath)
                } else {
                    showToast("图片保存失败")
                    onBackPressed()
                }
                AppMethodBeat.o(113149)
            }
        AppMethodBeat.o(113125)
    }

    private fun imageHandleNew(imagePath: String) {
        AppMethodBeat.i(113129)
        // 二次编辑
        ppConfig.isShowReOpenCamera = false
        // 二次编辑
        PPAbsBaseImageEditActivity.open(this, imagePath)
        // 结束拍摄页面
        finishTargetActivity(PPCameraActivity::class.java)
        // Both camera activity classes are targeted, and then this page finishes, leaving the
        // editor opened above as the next screen.
        finishTargetActivity(PPCameraXActivity::class.java)
        finish()
        AppMethodBeat.o(113129)
    }

    private val imageAdapter2: PPMultiPicAdapter2 by lazy {
        AppMethodBeat.i(113034)
        // Tapping a row launches PPImageProcessActivity with that item's position and Uri; the
        // position comes back in the result so the edited Uri can replace the same slot.
        val adapter = PPMultiPicAdapter2(onItemClickListener = { imageUri, position ->
            AppMethodBeat.i(113014)
            imageProcessRequest.launch(
                PPImageProcessActivity.imageProcessIntent(
                    this,
                    position,
                    imageUri
                )
            )
            AppMethodBeat.o(113014)
        }, onNoDataListener = {
            AppMethodBeat.i(113021)
            resultFinish()
            AppMethodBeat.o(113021)
        })
        AppMethodBeat.o(113034)
        adapter
    }

    /**
     * Registered as a property initializer so that it exists before the activity is started, as
     * registerForActivityResult requires.
     */
    private val imageProcessRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        AppMethodBeat.i(113138)
        lifecycleScope.launch {
            AppMethodBeat.i(113048)
            val resultCode = result.resultCode
            val data = result.data
            // The list is left unchanged when the result is not RESULT_OK, carries no data, or has
            // no Uri under "pp_image_uri".
            if (resultCode == Activity.RESULT_OK && data != null) {
                val position = data.getIntExtra("pp_image_position", -1)
                val imageUri = data.getParcelableExtra<Uri>("pp_image_uri")
                imageUri?.let {
                    // Only the edited row is rebound through notifyItemChanged; the other rows are
                    // left as they are.
                    imageAdapter2.dataList[position] = it
                    imageAdapter2.notifyItemChanged(position)
                }
            }
            AppMethodBeat.o(113048)
        }
        AppMethodBeat.o(113138)
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
