/*
 * Drives a search-results list that mixes homework entries, past questions, section headers,
 * footers, divider lines and a load-more row. Each item in data carries an itemType used to pick
 * the layout in onCreateViewHolder and a type used to pick the binding in onBindViewHolder, and
 * the holder casts rely on the two agreeing. The keyword in keyWork is shared by every work-row
 * and question-row bind. Footer and load-more clicks go out to the listeners, and the two
 * refreshItem overloads redraw work rows after a download or reload.
 */
package com.xh.acldstu.module.homework.adapter

import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.xh.acldlib.base.BasePresenter
import com.xh.acldstu.R
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.common.db.FileUtil
import com.xh.acldstu.module.homework.bean.SearchMultiTypeBean
import com.xh.acldstu.module.homework.bean.SearchQuestionBean
import com.xh.acldstu.module.homework.ui.impl.Status
import com.xh.acldstu.module.work.helper.WorkListHelper
import com.xh.acldstu.module.work.holder.WorkListViewHolder
import com.xh.acldstu.module.work.listener.OnRemoveItemListener
import com.xh.acldstu.module.work.listener.OnWorkListClickListener
import com.xh.questiontype.utils.BitmapUtils
import com.xh.questiontype.utils.QTRichTextUtils
import com.xh.richtext.XHRichText
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.wrapper.check

/**
 * The constructor listeners are handed to WorkListViewHolder or stored for click handling. The
 * data list is held directly, so callers that change it must notify the adapter themselves.
 */
class SearchWorkLectureAdapter(
    val data: MutableList<SearchMultiTypeBean>,
    private val clickListener: OnWorkListClickListener,
    private val loadMoreListener: IOnLoadMoreListener?,
    private val clickQuestionListener: IOnQuestionClickListener?,
    private val onRemoveItemListener: OnRemoveItemListener?,
    private val presenter: BasePresenter<*>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Search keyword. It is pushed into work holders and passed to the question formatter. While
     * it is null, a recycled work holder keeps whatever keyword it had before.
     */
    internal var keyWork: String? = null

    var onMoreWorkClickListener: IOnMoreWorkListener? = null

    var onMoreQuestionListener: IOnMoreQuestionListener? = null

    /**
     * Types 0 and 8 share the header layout, and 2 and 10 share the footer layout. Any code
     * without a case, including 3 to 5, falls back to the divider line, so it never fails to
     * inflate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            0 -> { //作业头部
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.header_search_work_lecture, parent, false)
                HeaderVH(view)
            }
            1 -> { //作业列表
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_work_list, parent, false)
                WorkListViewHolder(
                    view, clickListener, onRemoveItemListener, presenter
                )
            }
            2 -> { //作业底部
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.footer_search_work_lecture, parent, false)
                FooterVH(view)
            }
            6 -> { //加载更多
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_work_load_more, parent, false)
                LoadMoreHolder(view)
            }
            7 -> { //分割线
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_mid_line, parent, false)
                MidLineVH(view)
            }
            8 -> { //题目头部
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.header_search_work_lecture, parent, false)
                HeaderVH(view)
            }
            9 -> { //真题
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_question, parent, false)
                QuestionHolder(view)
            }
            10 -> { //题目底部
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.footer_search_work_lecture, parent, false)
                FooterVH(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.search_mid_line, parent, false)
                MidLineVH(view)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        // Dispatches on bean.type, while the holder was built from itemType via getItemViewType. A
        // mismatch for any type with a case makes the cast throw.
        when (bean.type) {
            0 -> { //作业头部
                (holder as HeaderVH).setContent("作业")
            }
            1 -> { //作业列表
                val item = bean.getEntity() as WorkList?
                val mHolder: WorkListViewHolder = holder as WorkListViewHolder
                // A null entity leaves the recycled work row showing its previous contents.
                item?.let { item1 ->
                    keyWork?.let { mHolder.keyword = it }
                    mHolder.bindData(item1)
                }
            }
            2 -> { //作业底部
                val mHolder = holder as FooterVH
                mHolder.setContent("查看更多作业")
                // The listener is set again on every bind, so a recycled footer always reports the
                // section of its current position.
                mHolder.itemView.setOnClickListener {
                    onMoreWorkClickListener?.onMoreWorkListener(Status.STATE_WORK)
                }
            }

            6 -> { //加载更多
                val mHolder = holder as LoadMoreHolder
                // Every bind resets the row to the click-to-load state, even if a load started
                // earlier.
                mHolder.setData(Load.CLICK_LOAD)
                mHolder.setListener(loadMoreListener)
            }

            8 -> { //题目头部
                holder as HeaderVH
                holder.setContent("题目")
            }
            9 -> { //真题
                holder as QuestionHolder
                val question =
                    data[position].getEntity() as SearchQuestionBean?
                holder.setData(question)
                // The click is ignored unless the question and its valid topic are non-null.
                holder.itemView.setOnClickListener { view ->
                    if (question != null && question.getValidTopicIc() != null) {
                        clickQuestionListener?.onCLickQuestion(question)
                    }
                }
            }
            10 -> { //题目底部
                val mHolder = holder as FooterVH
                mHolder.setContent("查看更多题目")
                mHolder.itemView.setOnClickListener {
                    // The question footer also reports through onMoreWorkClickListener, and only
                    // the Status value tells it apart from the work footer.
                    onMoreWorkClickListener?.onMoreWorkListener(Status.STATE_QUESTION)
                }
            }
            else -> {
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    /**
     * Keeps its own load state so that a click only starts a load from CLICK_LOAD. This blocks
     * repeat requests while LOADING until setData rebinds the row.
     */
    class LoadMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var process: Load
        private val pbLoading: ProgressBar?
        private val tvMessage: TextView?
        private var onLoadMoreListener: IOnLoadMoreListener? = null
        /**
         * Clears any compound drawable and shows the spinner only for LOADING.
         */
        fun setData(process: Load) {
            this.process = process
            tvMessage?.text = process.value
            tvMessage?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            pbLoading?.visibility = if (process === Load.LOADING) View.VISIBLE else View.GONE
        }

        fun setListener(listener: IOnLoadMoreListener?) {
            onLoadMoreListener = listener
        }

        init {
            pbLoading = itemView.findViewById(R.id.pb_loading)
            tvMessage = itemView.findViewById(R.id.tv_message)
            // The state changes to LOADING before the listener is called, so a second tap during
            // the callback does nothing.
            itemView.setOnClickListener { v: View ->
                if (process === Load.CLICK_LOAD) {
                    process = Load.LOADING
                    tvMessage?.text = process.value
                    pbLoading?.visibility = View.VISIBLE
                    onLoadMoreListener?.onLoadMore()
                }
            }
        }
    }

    inner class HeaderVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        fun setContent(content: String) {
            val header = (rootView as ViewGroup).findViewById<TextView>(R.id.header_title)
            header.text = content
        }
    }

    inner class MidLineVH(val rootView: View) : RecyclerView.ViewHolder(rootView)

    inner class FooterVH(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        fun setContent(content: String) {
            val header = (rootView as ViewGroup).findViewById<TextView>(R.id.footer_title)
            header.text = content
        }
    }

    /**
     * Shows one search hit: its type name, the source homework, keyword-formatted rich text, and
     * at most one image taken from the content.
     */
    inner class QuestionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val questionType: TextView = itemView.findViewById(R.id.question_type)
        private val questionIcon: ImageView = itemView.findViewById(R.id.question_icon)
        private val questionDes: XHRichText = itemView.findViewById(R.id.question_des)
        private val fromWork: TextView = itemView.findViewById(R.id.from_work)
        private val imgContainer: FrameLayout = itemView.findViewById(R.id.img_container)

        fun setData(data: SearchQuestionBean?) {
            // A null bean still fills the text, with the formatted name written as "null".
            fromWork.text = String.format("来自作业:%s", data?.name)
            questionType.text = data?.getUserTypeName()
            questionDes.setEllipsize(TextUtils.TruncateAt.END)
            // Passed to the formatter and read afterwards. Only entry 0 is used for the thumbnail.
            val array = SparseArray<String>()
            val textSize = TextViewAdaptationUtil.dpSpToPx(22f)

            // If formatting throws, the content is logged and the description is cleared instead
            // of failing the bind.
            try {
                questionDes.text(
                    QTRichTextUtils.formatCloudWorkKeyWordHtml(
                        data?.content,
                        textSize.toInt(),
                        keyWork,
                        array
                    )
                )
            } catch (e: Exception) {
                LogManager.getInstance().writeException("搜索出现异常-->" + data?.content)
                e.printStackTrace()
                questionDes.text("")

            }
            if (array.size() > 0) {
                imgContainer.visibility = View.VISIBLE
                val imgStr = array.get(0)
                // Anything that FileUtil.checkIsUrl does not accept is handled as inline base64
                // image data.
                if (!FileUtil.checkIsUrl(imgStr)) {
                    showQuestionImg(imgStr, true)
                } else {
                    showQuestionImg(imgStr, false)
                }
            } else {
                imgContainer.visibility = View.GONE
            }
        }

        /**
         * Base64 strings are decoded locally, and Glide loads everything else. Glide failures are
         * swallowed by runCatching, so a bad image leaves the view as it was.
         */
        private fun showQuestionImg(imgStr: String?, isBase64Img: Boolean) {
            if (isBase64Img) {
                //data:image/png;base64,
                val index = imgStr?.indexOf("base64", 0)
                // Requires at least one character after the marker. For example, with
                // "data:image/png;base64,AB" the index is 15 and the bound is 15 + 7 + 1 = 23, so
                // a length of 24 passes and the substring from 22 is "AB".
                if (imgStr?.length!! < index!! + "base64,".length + 1) {
                    return
                }
                val res = imgStr.substring(index + "base64,".length)
                val bitmap = BitmapUtils.convertBase64ToBitmap(res)
                if (null != bitmap) {
                    questionIcon.setImageBitmap(bitmap)
                } else {
                    // If local decoding gives no bitmap, Glide is tried with the whole original
                    // string.
                    runCatching {
                        Glide.with(itemView.context).load(imgStr)
                            .check(imgStr)
                            .into(questionIcon)
                    }
                }
            } else {
                runCatching {
                    Glide.with(itemView.context).load(imgStr)
                        .check(imgStr)
                        .into(questionIcon)
                }
            }
        }
    }

    interface IOnLoadMoreListener {
        fun onLoadMore()
    }

    interface IOnQuestionClickListener {
        fun onCLickQuestion(question: SearchQuestionBean?)
    }

    interface IOnMoreWorkListener {
        fun onMoreWorkListener(type: Status?)
    }

    interface IOnMoreQuestionListener {
        fun onMoreQuestionListener(type: Status?)
    }

    /**
     * Redraws every work row whose contentUrl equals the given URL. Because of the null-safe
     * comparison, a null URL also matches rows whose entity or contentUrl is null.
     */
    fun refreshItem(downloadUrl: String?) {
        data.forEachIndexed { index, bean ->
            if (bean.type == 1) {
                val workItem = bean.getEntity() as WorkList?
                if (workItem?.contentUrl == downloadUrl) {
                    notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * For each work row that the event treats as the same item, swaps in the entity returned by
     * event.handle and redraws it. Rows whose entity is not a WorkList are skipped, so the later
     * cast cannot fail.
     */
    fun refreshItem(event: WorkListHelper.WorkListReloadEvent) {
        data.forEachIndexed { index, item ->
            if (item.type == 1 && item.getEntity() is WorkList) {
                val workItem = item.getEntity() as WorkList
                if (event.isSame(workItem)) {
                    item.setEntity(event.handle(workItem))
                    notifyItemChanged(index)
                }
            }
        }
    }

}
