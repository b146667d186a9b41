/*
 * Shows the picture URIs passed in by the caller as a vertical list, lets the user open any one
 * for editing, and merges the whole list into one saved JPEG. The list comes from the "pp_images"
 * extra that open sets. Tapping an item starts the image process screen through
 * imageProcessRequest, and its result replaces that item in the adapter. Saving merges the
 * pictures on an IO thread, then on the main thread either hands the file path to the edit screen
 * or reports failure and goes back.
 */
package com.xh.photoplus.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.adapter.PPMultiPicAdapter
import com.xh.photoplus.base.PPAbsBaseActivity
import com.xh.photoplus.base.PPAbsBaseImageEditActivity
import com.xh.photoplus.camera.ui.PPCameraActivity
import com.xh.photoplus.camerax.ui.PPCameraXActivity
import com.xh.photoplus.ext.onClick
import com.xh.photoplus.log.PPLog
import com.xh.photoplus.util.JavaUtils
import com.xh.photoplus.util.PPFileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import kotlinx.android.synthetic.main.pp_act_multi_pic.*
import kotlinx.coroutines.launch

class PPMultiPicActivity : PPAbsBaseActivity() {
    /**
     * Set only after the back press has reached the superclass; nothing in this class reads it.
     */
    var onBackPressing = false
    private val imageProcessRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        lifecycleScope.launch {
            val code = result.resultCode
            val data = result.data
            if (code == Activity.RESULT_OK && data != null) {
                // Position falls back to -1 when the extra is absent, and only the URI is
                // null-checked, so the returned position must be a valid index into dataList.
                val position = data.getIntExtra("pp_image_position", -1)
                val imageUri = data.getParcelableExtra<Uri>("pp_image_uri")
                if (imageUri != null) {
                    imageAdapter.dataList[position] = imageUri
                    imageAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    companion object {
        /**
         * The "pp_images" key must match the one images() reads, or the list starts empty.
         */
        fun open(activity: Activity, uris: ArrayList<Uri>) {
            val intent = Intent(activity, PPMultiPicActivity::class.java)
            intent.putParcelableArrayListExtra("pp_images", uris)
            activity.startActivity(intent)
        }
    }

    /**
     * Tapping an item passes its URI and position on, so the result callback knows which entry to
     * replace. When the adapter reports no data, the screen closes.
     */
    private val imageAdapter: PPMultiPicAdapter by lazy {
        PPMultiPicAdapter(
            onItemClickListener = { imgUri, position ->
                imageProcessRequest.launch(PPImageProcessActivity.imageProcessIntent(this, position, imgUri))
            },
            onNoDataListener = {
                finish()
            }
        )
    }

    override fun getLayoutResId(): Int = R.layout.pp_act_multi_pic

    override fun initView() {
        titleText.text = "点击照片进行裁剪、翻转和删除"
        multiRv.layoutManager = LinearLayoutManager(this)
        multiRv.adapter = imageAdapter

        // images() returns null when the activity was started without extras, and that null is
        // passed to the adapter as is.
        imageAdapter.setDataList(images())

        initListener()
    }

    private fun images(): ArrayList<Uri>? {
        val bundle = intent.extras
        return bundle?.getParcelableArrayList("pp_images")
    }

    private fun initListener() {
        leftImage.onClick { onBackPressed() }
        rightText.onClick { savePicture() }
    }

    private fun savePicture() {
        showProgress()

        // Merge all pictures into one bitmap off the main thread and save it as a file
        Observable.create<String> {
            // The screen width in pixels is passed as the width for the merged image.
            val bitmap = JavaUtils.mergeBitmaps(this, imageAdapter.dataList, resources.displayMetrics.widthPixels)
            val path = bitmap?.let { PPFileUtils.saveBitmapToLocal("${Date().time}.jpg", it) }

            // A failed merge or save becomes an empty string, since RxJava 2 rejects null from
            // onNext. The subscriber below then treats empty as failure.
            it.onNext(path ?: "")
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hideProgress()
                PPLog.i("[PP]::", "多张图片合成：$it")

                if (it.isNotEmpty()) {
                    imageHandleNew(it)
                } else {
                    showToast("图片保存失败")
                    onBackPressed()
                }
            }, {
                hideProgress()
                PPLog.i("[PP]::", "多张图片合成：$it")
                showToast("图片保存失败")
                onBackPressed()
            })
    }

    private fun imageHandleNew(imagePath: String) {
        PPAbsBaseImageEditActivity.open(this, imagePath)
        // Opens the editor with the merged file, asks the base class to finish both camera
        // activity types, then finishes this screen.
        finishTargetActivity(PPCameraActivity::class.java)
        finishTargetActivity(PPCameraXActivity::class.java)
        finish()
    }

    override fun onBackPressed() {
        // The flag is set after the superclass has handled the back press, so it is true only once
        // that call has returned.
        super.onBackPressed()
        onBackPressing = true
    }
}
