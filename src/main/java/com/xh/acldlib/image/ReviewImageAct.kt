/*
 * Shows a full-screen, swipeable viewer for one or more image URLs or paths, optionally with a
 * title bar and a scrollable caption, and can save the current image. The companion launchers put
 * the list, start index, indicator style, title and caption into an Intent, and onCreate reads
 * them back in initData before initView builds the pager. Page changes update mSelectedPosition,
 * which the save button uses to pick the image to download. Taps on a photo either slide the
 * header and caption bars in and out or close the screen, depending on whether a title was given.
 * A progress overlay attached in attachToView covers downloads and intercepts the back key while
 * shown.
 */
package com.xh.acldlib.image

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.xh.acldlib.R
import com.xh.acldlib.image.photoview.OnOutsidePhotoTapListener
import com.xh.acldlib.image.photoview.OnPhotoTapListener
import com.xh.acldlib.utils.FileUtils
import com.xh.acldlib.viewpagerindicator.CirclePageIndicator
import com.xh.xhcore.common.util.XHSPUtil
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast
import com.pribelio.widget.ftp.api.callback.ErrorInfo
import com.pribelio.widget.ftp.api.callback.SingleDownloadCallback
import com.pribelio.widget.ftp.api.impl.Download
import com.pribelio.widget.ftp.constants.FtpState
import com.pribelio.widget.ftp.data.bean.UploadFileBean
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl
import java.io.File

/**
 * 轮播图片
 */
class ReviewImageAct : AppCompatActivity(), OnPageChangeListener, OnPhotoTapListener,
    OnOutsidePhotoTapListener {

    companion object {

        /**
         * Preference key whose stored boolean is passed to the click handler, and which is set to
         * true once the single-image viewer has been opened through toReviewImageDoubleTap.
         */
        private const val BROWSE_IMG_TOAST = "browse_img_toast"

        const val KEY_REVIEW_PIC_URLS = "key-pic-urls"
        const val KEY_REVIEW_PIC_POSITION = "key-pic-position"
        const val KEY_CURRETN_PAGER_IS_NUM = "key-current-is-num"
        const val KEY_TITLE = "key-title"
        const val KEY_CONTENT_TEXT = "key-content-text"

        /**
         * Shared across calls so repeated taps reach the same handler until one of them opens the
         * viewer, after which it is cleared and the next call creates a new one.
         */
        private var imageClickHandler: ReviewImageClickHandler? = null

        /**
         * 防止双击（适用于浏览图片Toast）
         */
        fun toReviewImageDoubleTap(context: Context, imgUrl: String?) {
            // Gets the stored flag and hands the tap to the handler; the viewer opens only when
            // the handler invokes the callback, which launches a single image at position 0 with
            // dot-style paging and no title, so tapping closes it.
            if (imageClickHandler == null) imageClickHandler = ReviewImageClickHandler()

            val boolean = XHSPUtil.getBoolean(BROWSE_IMG_TOAST)
            imageClickHandler?.onClickImage(
                context,
                imgUrl,
                boolean,
                object : ReviewImageClickHandler.IClickImageCallback {
                    override fun onClickImage(context: Context, imageUrl: String) {
                        val imgList = arrayListOf(imageUrl)
                        val intent = Intent(context, ReviewImageAct::class.java)
                        intent.putExtra(KEY_REVIEW_PIC_URLS, imgList)
                        intent.putExtra(KEY_REVIEW_PIC_POSITION, 0)
                        intent.putExtra(KEY_CURRETN_PAGER_IS_NUM, false)
                        context.startActivity(intent)
                        XHSPUtil.put(BROWSE_IMG_TOAST, true)
                        imageClickHandler = null
                    }
                })
        }

        /**
         * 轮播
         */
        fun toReviewImage(context: Context, position: Int, imgUrls: List<String>?) {
            toReviewImage(context, position, imgUrls, false)
        }

        /**
         * 轮播
         */
        fun toReviewImage(
            context: Context,
            position: Int,
            imgUrls: List<String>?,
            pageIndexIsNum: Boolean
        ) {
            // A null or empty list launches nothing; the URLs are copied into an ArrayList so they
            // can be stored in the Intent as one extra. Title and caption are passed as empty
            // strings, so the header and caption bars stay hidden.
            if (imgUrls != null && imgUrls.isNotEmpty()) {
                val imgList = arrayListOf<String>()
                imgList.addAll(imgUrls)
                val intent = Intent(context, ReviewImageAct::class.java)
                intent.putExtra(KEY_REVIEW_PIC_URLS, imgList)
                intent.putExtra(KEY_REVIEW_PIC_POSITION, position)
                intent.putExtra(KEY_CURRETN_PAGER_IS_NUM, pageIndexIsNum)
                intent.putExtra(KEY_TITLE, "")
                intent.putExtra(KEY_CONTENT_TEXT, "")
                context.startActivity(intent)
            }
        }

        /**
         * 轮播
         */
        fun toReviewImage(
            context: Context,
            position: Int,
            imgUrls: List<String>?,
            title: String,
            contentText: String?
        ) {
            // Same as the overload above, but a non-empty title turns on the header bar and makes
            // photo taps toggle the bars instead of closing the screen; the caption shows only
            // when the title is also non-empty.
            if (imgUrls != null && imgUrls.isNotEmpty()) {
                val imgList = arrayListOf<String>()
                imgList.addAll(imgUrls)
                val intent = Intent(context, ReviewImageAct::class.java)
                intent.putExtra(KEY_REVIEW_PIC_URLS, imgList)
                intent.putExtra(KEY_REVIEW_PIC_POSITION, position)
                intent.putExtra(KEY_CURRETN_PAGER_IS_NUM, false)
                intent.putExtra(KEY_TITLE, title)
                intent.putExtra(KEY_CONTENT_TEXT, contentText)
                context.startActivity(intent)
            }
        }

        /**
         * 显示单张图片
         */
        fun toReviewImage(context: Context, imgUrl: String?) {
            // A null or empty URL is ignored; otherwise a one-item list is opened at index 0.
            if (!imgUrl.isNullOrEmpty()) {
                val imgList = arrayListOf(imgUrl)
                toReviewImage(context, 0, imgList)
            }
        }

    }

    /**
     * Index of the visible page; set from the Intent, then kept current by onPageSelected so the
     * save button acts on the image on screen.
     */
    private var mSelectedPosition = 0
    private var isPagerNum = false
    private var mTitle: String? = null
    private var mContentText: String? = null
    private var mUrls: ArrayList<String>? = null
    /**
     * Number of URLs, or 0 when none were passed; decides whether any paging indicator is shown.
     */
    private var mTotalSize: Int = 0
    private var mProgressLoadingViewHelper: ProgressLoadingViewHelper? = null

    //当前是否展示头部
    private var isAnimShowView: Boolean = false

    //当前是否展示内容文字
    private var isAnimShowContentTextView: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        /*启用全屏*/
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Window flags and requestWindowFeature are set before super.onCreate and setContentView,
        // because a window feature cannot be requested once content has been added.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        if (Build.VERSION.SDK_INT < 19) {
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)//API19
        }
        hideBottomUIMenu()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_review_image)
        // initData must run before initView, which reads mUrls, mTitle, mContentText and
        // mSelectedPosition.
        initData()
        initView()
    }

    @SuppressLint("NewApi")
    private fun hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //隐藏虚拟按键，并且全屏
            val v = window.decorView
            // Hides the status and navigation bars; the sticky immersive flag lets a swipe from
            // the edge show them briefly, after which they hide again on their own.
            v.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    private fun initData() {
        // Without extras, mUrls stays null and every other field keeps its default, so the pager
        // gets no URLs from append and mTotalSize becomes 0.
        if (null != intent.extras) {
            intent.extras?.let {
                mUrls = it.getStringArrayList(KEY_REVIEW_PIC_URLS)
                mSelectedPosition = it.getInt(KEY_REVIEW_PIC_POSITION)
                isPagerNum = it.getBoolean(KEY_CURRETN_PAGER_IS_NUM, false)
                mTitle = it.getString(KEY_TITLE, "")
                mContentText = it.getString(KEY_CONTENT_TEXT, "")
            }
        }
        // For example, a null list or an empty one gives 0, and three URLs give 3.
        mTotalSize = if (mUrls == null || mUrls!!.size == 0) 0 else mUrls!!.size

    }

    private fun initView() {
        // The loading overlay is created first so that showProgress, called from the save button,
        // finds a helper to show.
        attachToView()
        findViewById<ImageView>(R.id.ivClose).shakeClickNoMsg {
            finish()
        }
        setViewText()
        // The activity is passed as both tap listeners, so taps on or beside a photo reach
        // onClickPhoto.
        val adapter = ReviewImageAdapter(this, this, this).apply {
            append(mUrls)
        }
        findViewById<MultiTouchViewPager>(R.id.mtvPager).apply {
            this.adapter = adapter
        }
        findViewById<CirclePageIndicator>(R.id.indicatorPoster).apply {
            setViewPager(this@ReviewImageAct.findViewById<MultiTouchViewPager>(R.id.mtvPager))
            setCurrentItem(mSelectedPosition)
            setOnPageChangeListener(this@ReviewImageAct)
        }
        // With two or more images and no title, isPagerNum picks a text counter such as "2/5" in
        // llPage instead of dots; with a title both indicators are hidden. A single image hides
        // every indicator, including tvPageIndex.
        if (mTotalSize > 1) {
            setCurrentPager(mSelectedPosition)
            if (!showHeaderBar()) {
                if (isPagerNum) {
                    findViewById<CirclePageIndicator>(R.id.indicatorPoster).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.llPage).visibility = View.VISIBLE

                } else {
                    findViewById<CirclePageIndicator>(R.id.indicatorPoster).visibility =
                        View.VISIBLE
                    findViewById<LinearLayout>(R.id.llPage).visibility = View.GONE
                }
            } else {
                findViewById<LinearLayout>(R.id.llPage).visibility = View.GONE
                findViewById<CirclePageIndicator>(R.id.indicatorPoster).visibility = View.GONE
            }

        } else {
            findViewById<TextView>(R.id.tvPageIndex).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llPage).visibility = View.GONE
            findViewById<CirclePageIndicator>(R.id.indicatorPoster).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_save).shakeClickNoMsg {
            // Only URLs are downloaded; anything FileUtils does not treat as a URL counts as a
            // local file and just shows a toast.
            if (!FileUtils.isUrl(mUrls?.get(mSelectedPosition) ?: "")) {
                toast("本地文件不需要下载")
                return@shakeClickNoMsg
            }
            //查询
            val bean = UploadFileDaoImpl.readDataByUrl((mUrls?.get(mSelectedPosition) ?: ""))
            if (bean != null && FileUtils.isExist(bean.path)) {
                toast("已下载")
                return@shakeClickNoMsg
            }
            showProgress("下载中")
            // The download runs for the URL at the current page; each callback hides the progress
            // overlay before reporting the outcome.
            Download().execute(mUrls?.get(mSelectedPosition) ?: "", false,
                object : SingleDownloadCallback() {
                    override fun onSuccess(url: String, path: String) {
                        super.onSuccess(url, path)
                        hideProgress()
                        val file =
                            File(path)
                        try {
                            // A failed copy is reported and no record is saved, so a later tap
                            // downloads the image again.
                            FileUtils.copyFileUsingFileChannels(this@ReviewImageAct, file, file.name)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toast("下载失败")
                            return
                        }
                        //添加到表格
                        val fileBean = UploadFileBean()
                        fileBean.apply {
                            this.path = path
                            this.url = url
                            this.state = FtpState.SUCCESS
                            this.modifyTime = System.currentTimeMillis()
                        }
                        UploadFileDaoImpl.saveData(fileBean)
                    }

                    override fun onFailed(url: String, errorInfo: ErrorInfo) {
                        super.onFailed(url, errorInfo)
                        hideProgress()
                        toast("下载失败")
                    }
                })
        }
    }

    /**
     * A non-empty title means the header bar is shown, photo taps toggle the bars instead of
     * closing, and the page indicators are hidden.
     */
    private fun showHeaderBar(): Boolean {
        return !TextUtils.isEmpty(mTitle)
    }

    private fun showContentTextBar(): Boolean {
        return !TextUtils.isEmpty(mContentText)
    }

    /**
     * Sets the starting visibility and the two flags that onClickPhoto, showActionBar and
     * hideActionBar rely on; the caption bar can be shown only when the header bar is shown.
     */
    private fun setViewText() {
        if (showHeaderBar()) {
            isAnimShowView = true

            findViewById<LinearLayout>(R.id.llHeaderBar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = mTitle

            if (showContentTextBar()) {
                isAnimShowContentTextView = true
                findViewById<LinearLayout>(R.id.llContentText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContentText).text = mContentText
                // Lets a long caption scroll inside its TextView instead of growing past the bar.
                findViewById<TextView>(R.id.tvContentText).movementMethod =
                    ScrollingMovementMethod.getInstance()
            } else {
                findViewById<LinearLayout>(R.id.llContentText).visibility = View.GONE
                isAnimShowContentTextView = false
            }
        } else {
            isAnimShowView = false
            isAnimShowContentTextView = false
            findViewById<LinearLayout>(R.id.llHeaderBar).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llContentText).visibility = View.GONE
        }
    }

    private fun setCurrentPager(pager: Int) {
        // Pages are shown counting from 1, so pager 0 with mTotalSize 5 gives "1/5". Both counter
        // views get the same text.
        val CURRENT_PAGER = "${pager + 1}/$mTotalSize"
        findViewById<TextView>(R.id.tvPage).text = CURRENT_PAGER
        findViewById<TextView>(R.id.tvPageIndex).text = CURRENT_PAGER
    }


    // 初始动画屏幕下方
    // 开始动画结束位置上方（负值）
    private fun showActionBar() {

        // Moves the header down by its own height and the caption up by its own height over 300
        // ms, undoing the offsets that hideActionBar applied. Start points are read from each
        // view's current y, so every move is relative to where the bar sits now.
        val mHeaderBar = findViewById<LinearLayout>(R.id.llHeaderBar)
        val from1 = mHeaderBar.y
        val to1 = mHeaderBar.y + mHeaderBar.height

        val mHeaderBarAnim =
            ObjectAnimator.ofFloat(mHeaderBar, "y", from1, to1)
        mHeaderBarAnim.duration = 300

        var mContentBarAnim: ObjectAnimator? = null
        if (isAnimShowContentTextView) {
            val mContentBar = findViewById<LinearLayout>(R.id.llContentText)
            val from2 = mContentBar.y
            val to2 = mContentBar.y - mContentBar.height
            mContentBarAnim =
                ObjectAnimator.ofFloat(mContentBar, "y", from2, to2)
            mContentBarAnim.duration = 300
        }
        mHeaderBarAnim.start()
        mContentBarAnim?.start()


    }

    // 开始动画屏幕下方
    private fun hideActionBar() {
        // Slides the header up by its height and, when the caption is in use, the caption down by
        // its height, both over 300 ms and starting together. Since both bars start visible, the
        // first tap with a title runs this method.
        val mHeaderBar = findViewById<LinearLayout>(R.id.llHeaderBar)

        val from1 = mHeaderBar.y
        val to1 = mHeaderBar.y - mHeaderBar.height
        val mHeaderBarAnim = ObjectAnimator.ofFloat(
            mHeaderBar,
            "y", from1, to1
        )
        mHeaderBarAnim.duration = 300

        var mContentBarAnim: ObjectAnimator? = null
        if (isAnimShowContentTextView) {
            val mContentBar = findViewById<LinearLayout>(R.id.llContentText)
            val from2 = mContentBar.y
            val to2 = mContentBar.y + mContentBar.height
            mContentBarAnim = ObjectAnimator.ofFloat(
                mContentBar,
                "y", from2, to2
            )
            mContentBarAnim.duration = 300
        }


        mHeaderBarAnim.start()
        mContentBarAnim?.start()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * With a title, each tap flips isAnimShowView and animates the bars to match; without one, a
     * tap closes the viewer.
     */
    private fun onClickPhoto() {
        if (showHeaderBar()) {
            if (!isAnimShowView) {
                isAnimShowView = true
                showActionBar()
            } else {
                isAnimShowView = false
                hideActionBar()
            }
        } else {
            finish()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Keeping the index current here is what makes the save button target the image the user
        // is looking at.
        mSelectedPosition = position
        setCurrentPager(position)
    }

    override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
        onClickPhoto()
    }

    override fun onOutsidePhotoTap(imageView: ImageView) {
        onClickPhoto()
    }

    override fun onBackPressed() {
        // While the overlay is showing, back only dismisses it if it is cancelable and never
        // closes the activity; otherwise back behaves as usual.
        if (mProgressLoadingViewHelper != null
            && mProgressLoadingViewHelper!!.isShowing
        ) {
            if (mProgressLoadingViewHelper!!.isCancelable) {
                mProgressLoadingViewHelper!!.dismiss()
            }
            return
        }
        super.onBackPressed()
    }


    private fun attachToView() {
        // The overlay is attached to the window's root view, and any earlier helper is dismissed
        // and dropped so only one overlay exists.
        val decorView = window.decorView as ViewGroup?
            ?: throw NullPointerException("无法创建加载动画View，DecorView为null")
        if (mProgressLoadingViewHelper != null) {
            mProgressLoadingViewHelper!!.dismiss()
            mProgressLoadingViewHelper = null
        }
        mProgressLoadingViewHelper = ProgressLoadingViewHelper.attachToView(decorView)
    }

    /**
     * The first argument, if given, becomes the overlay text, otherwise an empty string. The work
     * is posted with runOnUiThread so the call can be made from any thread, and it does nothing
     * once the activity is finishing.
     */
    fun showProgress(vararg args: String?) {
        if (isFinishing) {
            return
        }

        // 显示动画
        val loadingText = if (args.isNotEmpty()) {
            args[0]
        } else ""
        runOnUiThread {
            if (mProgressLoadingViewHelper == null) {
                LogUtils.e(javaClass, "显示加载动画时请先调用attachToView()创建View")
                return@runOnUiThread
            }
            mProgressLoadingViewHelper?.setProgressText(loadingText)?.show()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    /**
     * Dismissal is posted to the UI thread and is skipped once the activity is finishing.
     */
    fun hideProgress() {
        if (isFinishing) {
            return
        }

        runOnUiThread { mProgressLoadingViewHelper?.dismiss() }

    }
}
