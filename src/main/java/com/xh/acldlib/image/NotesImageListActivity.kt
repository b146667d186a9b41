/*
 * Shows a vertical list of question-analysis photos, each a path with a width and height, in a
 * review mode that is read-only or an edit mode where up to five photos can be added, deleted,
 * reordered and saved. Callers go through toImageListActivity, which stores the result callback in
 * a companion field and passes the mode, the list and the save directory as intent extras.
 * onCreate reads these extras, wires the buttons and hands the list to the nested Adapter. The
 * PhotoPlus listener appends new photos to that adapter, and Save passes a copy of the adapter's
 * list to the stored callback.
 */
package com.xh.acldlib.image

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.xh.acldlib.R
import com.xh.acldlib.sheet.bean.SheetParsingPhotoBean
import com.xh.acldlib.widget.DeleteImageDialog
import com.xh.acldlib.widget.EnsureEmptyDialog
import com.xh.lib.camera.YzyPPListener
import com.xh.photoplus.PPAction
import com.xh.photoplus.PPConfig
import com.xh.photoplus.PhotoPlus
import com.xh.photoplus.bean.PPActionData
import com.xh.photoplus.util.ScreenUtils
import com.xh.questiontype.ext.ViewExt
import com.xh.view.ToastUtil
import com.xh.xhcore.common.base.XhBaseApplication
import com.xh.xhcore.common.third.SystemBarTintManager
import com.pribelio.component.base.wrapper.check
import com.pribelio.component.base.wrapper.shakeClickNoMsg

/**
 * 题目解析 头部 图片集合的显示界面
 */
class NotesImageListActivity : AppCompatActivity() {

    /**
     * Holds the mode codes, the extra keys and the result callback for every instance of this
     * screen.
     */
    companion object {
        const val REVIEW = 1
        const val EDIT = 2

        const val TYPE = "type"
        const val PARAMS = "params"
        const val SAVE_DIR = "saveDir"

        /**
         * Kept in the companion, so it outlives any single page, and each launch overwrites it.
         */
        var block: ((ArrayList<SheetParsingPhotoBean>) -> Unit)? = null

        fun toImageListActivity(
            context: Context,
            canEdit: Boolean,
            list: ArrayList<SheetParsingPhotoBean>,
            saveDir: String?,
            block: ((ArrayList<SheetParsingPhotoBean>) -> Unit)?
        ) {
            // Set before the activity is created, so the new instance's launchBlock captures this
            // callback.
            this.block = block
            context.startActivity(Intent(context, NotesImageListActivity::class.java).apply {
                putExtra(TYPE, if (canEdit) EDIT else REVIEW)
                putExtra(PARAMS, list)
                if (saveDir != null) {
                    putExtra(SAVE_DIR, saveDir)
                }
            })
        }
    }

    /**
     * Lazy because the intent is not available when the activity object is constructed.
     */
    private val saveDir: String? by lazy { intent?.getStringExtra(SAVE_DIR) }

    /**
     * Invoked after a confirmed delete: a row was removed, so the count is below five and the
     * camera button can be shown again.
     */
    private val adapter: Adapter = Adapter {
        ViewExt.visible(findViewById<FrameLayout>(R.id.iv_camera))
        setSize()
    }

    /**
     * 显示已有图片数量
     */
    private fun setSize() {
        // With three photos this shows "3/5"; five is also the limit used in openTakePhoto.
        findViewById<TextView>(R.id.tv_camera).text = "${adapter.getData().size}/5"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tintManager = SystemBarTintManager(this)
        tintManager.setStatusBarTintEnabled(true)
        tintManager.setNavigationBarTintEnabled(false)
        tintManager.setStatusBarTintResource(R.mipmap.nav_question_bank)
        // On Lollipop and later, the translucent status flag set just above is cleared again, and
        // a transparent status bar is drawn with the content laid out beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   //判断版本号
            val window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.TRANSPARENT
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
        setContentView(R.layout.act_image_list)
        val type = intent.getIntExtra(TYPE, REVIEW)
        // A missing extra, or one that is not an ArrayList, gives an empty list; the cast does not
        // check the element type.
        val list = intent.getSerializableExtra(PARAMS) as? ArrayList<SheetParsingPhotoBean> ?: ArrayList()
        findViewById<FrameLayout>(R.id.iv_camera).shakeClickNoMsg {
            openTakePhoto()
        }
        findViewById<ImageView>(R.id.ivBack).shakeClickNoMsg {
            finish()
        }
        findViewById<ImageView>(R.id.iv_close).shakeClickNoMsg {
            finish()
        }
        // An empty list needs confirmation in EnsureEmptyDialog, and only result 0 goes on. The
        // callback gets a copy, not the adapter's live list.
        findViewById<TextView>(R.id.tv_save).shakeClickNoMsg {
            val data = adapter.getData()
            if (data.isEmpty()) {
                EnsureEmptyDialog(this) {
                    if (it == 0) {
                        block?.invoke(ArrayList(data))
                        finish()
                    }
                }.show()
            } else {
                block?.invoke(ArrayList(data))
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.rv_content).run {
            layoutManager = LinearLayoutManager(this@NotesImageListActivity)
            itemAnimator = null
            adapter = this@NotesImageListActivity.adapter
        }
        // Same test as EDIT == type; it decides whether rows show delete and move buttons.
        adapter.setShow(2 == type)
        // The adapter keeps this list instance, so later edits change it in place.
        adapter.setData(list)
        if (REVIEW == type) {
            //预览界面
            ViewExt.gone(findViewById<ImageView>(R.id.ivBack))
            ViewExt.gone(findViewById<TextView>(R.id.tv_save))
            ViewExt.gone(findViewById<FrameLayout>(R.id.iv_camera))
            ViewExt.visible(findViewById<ImageView>(R.id.iv_close))
        } else {
            //编辑界面
            ViewExt.visible(findViewById<ImageView>(R.id.ivBack))
            ViewExt.visible(findViewById<TextView>(R.id.tv_save))
            ViewExt.visible(findViewById<FrameLayout>(R.id.iv_camera))
            ViewExt.gone(findViewById<ImageView>(R.id.iv_close))
            setSize()
            // Editing with no photos opens capture at once, and needLeave makes a cancelled
            // capture close the page.
            if (list.isEmpty()) {
                needLeave = true
                openTakePhoto()
            } else if (list.size > 4) {
                ViewExt.gone(findViewById<FrameLayout>(R.id.iv_camera))
            }
        }
    }

    //第一次启动相机时传true，用于拍照取消后退出当前页面
    private var needLeave = false
    /**
     * Cleared on the first pause. A resume after that, with needLeave still set, means no photo
     * was added, so the page finishes.
     */
    private var isFirst = true

    /**
     * The callback this page was opened with.
     */
    private val launchBlock = block

    override fun onPause() {
        super.onPause()
        isFirst = false
    }

    override fun onResume() {
        super.onResume()
        if (needLeave && !isFirst) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared callback only if it is still this page's own, so a page opened later
        // keeps its callback.
        if (isFinishing && block === launchBlock) {
            block = null
        }
    }

    /**
     * 调起拍照
     */
    private fun openTakePhoto() {
        // User type 4 picks from the album; every other type goes to the camera.
        val isTeacher = XhBaseApplication.getUserType() == 4
        val list = arrayListOf(
            PPActionData(PPAction.getPPAction(1)),
            PPActionData(PPAction.getPPAction(2)),
            PPActionData(PPAction.getPPAction(8))
        )
        val config = PPConfig(
            action = list,
            file = saveDir,
            enableCorrectSize = true,
            enableCompress = true,
            multi = 5 - adapter.itemCount,
            listener = object : YzyPPListener() {
                override fun onCompleteWarp(imgLocalPath: String?, extra: Any?, widthT: Int, heightT: Int) {
                    // A photo with zero width or height is rejected, since Holder divides by the
                    // width and sizes rows from both values.
                    if (widthT == 0 || heightT == 0) {
                        ToastUtil.showShort(this@NotesImageListActivity, "图片信息必须包含高宽信息")
                    } else {
                        needLeave = false
                        // Checked before adding: with four photos, this one makes five, so the
                        // camera button is hidden.
                        if (adapter.itemCount > 3) {
                            ViewExt.gone(findViewById<FrameLayout>(R.id.iv_camera))
                        }
                        adapter.add(SheetParsingPhotoBean(imgLocalPath, widthT, heightT))
                        setSize()
                    }
                }

                // A zero-sized image ends the whole loop with a toast and skips the paths after
                // it. A full adapter also stops the loop, dropping the remaining picks.
                override fun onAlbumCompleteWarp(paths: List<YzyPPListener.DataBean>?, extra: Any?) {
                    if (paths.isNullOrEmpty()) return
                    paths.forEach {
                        val width = it.width
                        val height = it.height
                        if (width == 0 || height == 0) {
                            ToastUtil.showShort(this@NotesImageListActivity, "图片信息必须包含高宽信息")
                            return
                        } else {
                            if (adapter.itemCount > 3) {
                                ViewExt.gone(findViewById<FrameLayout>(R.id.iv_camera))
                            }
                            if (adapter.itemCount > 4) {
                                return
                            }
                            needLeave = false
                            adapter.add(SheetParsingPhotoBean(it.path, width, height))
                            setSize()
                        }
                    }
                }
            },
            iconLogo = "答题卡题目解析"
        )
        if (isTeacher) {
            PhotoPlus.openAlbum(this, config)
        } else {
            PhotoPlus.openCamera(this, config)
        }
    }

    /**
     * Holds the photo list and the edit flag. Row buttons report an item and an action code, and
     * block runs after each delete.
     */
    class Adapter(var block: () -> Unit) : RecyclerView.Adapter<Adapter.Holder>() {
        /**
         * Action codes sent from Holder to the handler created in onCreateViewHolder.
         */
        private var DELETE = 0
        private val UP = 1
        private val DOWN = 2
        private var list: MutableList<SheetParsingPhotoBean> = mutableListOf()
        fun getData() = list

        private var show = false

        fun setShow(show: Boolean) {
            this.show = show
        }

        fun setData(it: MutableList<SheetParsingPhotoBean>) {
            list = it
            notifyDataSetChanged()
        }

        fun add(it: SheetParsingPhotoBean) {
            list.add(it)
            // In edit mode the whole list is redrawn, because the old last row's down arrow
            // depends on isEnd.
            if (show) {
                notifyDataSetChanged()
            } else {
                notifyItemInserted(list.size - 1)
            }
        }

        /**
         * Looks up the item's current index when clicked, not at bind time, since moves shift
         * positions. A value of -1 means the item is gone and the click is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.lib_item_image, parent, false),
            show,
            parent.context
        ) { it, i ->
            list.indexOf(it).let { indexOf ->
                if (-1 != indexOf) {
                    when (i) {
                        DELETE -> {
                            // Removal waits for confirmation in DeleteImageDialog.
                            DeleteImageDialog(parent.context) {
                                list.removeAt(indexOf)
                                notifyDataSetChanged()
                                block()
                            }.show()
                        }
                        // Moving index 2 up removes it and reinserts it at 1. The up arrow is
                        // hidden on row 0, so the index stays in range.
                        UP -> {
                            list.removeAt(indexOf)
                            list.add(indexOf - 1, it)
                            notifyDataSetChanged()
                        }
                        // Mirror of UP. The down arrow is hidden on the last row, so indexOf + 1
                        // never passes the end.
                        DOWN -> {
                            list.removeAt(indexOf)
                            list.add(indexOf + 1, it)
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            // isEnd is true only for the last row, so the down arrow can be hidden there.
            holder.setData(list[position], position, list.size == position + 1)
        }

        override fun getItemCount(): Int = list.size

        inner class Holder(
            itemView: View, var show: Boolean, var context: Context,
            var block: (SheetParsingPhotoBean, Int) -> Unit
        ) : RecyclerView.ViewHolder(itemView) {

            /**
             * Width available to an image: screen width minus the dp_48 dimension.
             */
            val w =
                ScreenUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(R.dimen.dp_48)
            private val img: ImageView = itemView.findViewById(R.id.img)

            private val delete: ImageView = itemView.findViewById(R.id.iv_delete)
            private val up: ImageView = itemView.findViewById(R.id.iv_up)
            private val down: ImageView = itemView.findViewById(R.id.iv_down)


            /**
             * Sizes the image, sets which buttons show for this position, and rebinds the click
             * handlers to this item.
             */
            fun setData(item: SheetParsingPhotoBean, position: Int, isEnd: Boolean) {
                kotlin.runCatching {
                    // Wider images are scaled to w and keep their ratio: with w 1000, a 2000×1500
                    // photo becomes 1000×750. Narrower ones keep their own pixel size. Exceptions
                    // here are discarded, which leaves the row unsized.
                    if ((item.imgWidth ?: 0) > w) {
                        Glide.with(itemView.context).load(item.path).check(item.path).fitCenter().into(img)
                        img.layoutParams.width = w
                        img.layoutParams.height = ((item.imgHeight ?: 0) * w) / (item.imgWidth ?: 0)
                    } else {
                        Glide.with(itemView.context).load(item.path).check(item.path).into(img)
                        img.layoutParams.width = (item.imgWidth ?: 0)
                        img.layoutParams.height = (item.imgHeight ?: 0)
                    }
                }
                if (show) {
                    ViewExt.visible(delete)
                    // A single row has neither arrow, the first row only down, the last row only
                    // up, and middle rows both.
                    if (position == 0 && isEnd) {
                        ViewExt.gone(up)
                        ViewExt.gone(down)
                    } else if (position == 0) {
                        ViewExt.gone(up)
                        ViewExt.visible(down)
                    } else if (isEnd) {
                        ViewExt.visible(up)
                        ViewExt.gone(down)
                    } else {
                        ViewExt.visible(up)
                        ViewExt.visible(down)
                    }
                } else {
                    ViewExt.gone(delete)
                    ViewExt.gone(up)
                    ViewExt.gone(down)
                }
                // Listeners are set again on every bind, so each click reports the item bound at
                // that time.
                delete.shakeClickNoMsg {
                    block(item, DELETE)
                }
                up.shakeClickNoMsg {
                    block(item, UP)
                }
                down.shakeClickNoMsg {
                    block(item, DOWN)
                }
            }
        }
    }
}
