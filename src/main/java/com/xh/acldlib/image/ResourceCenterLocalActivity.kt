/*
 * Shows a teacher's lecture resources from a paged search request, lets the user filter them by
 * tab, pick one, and return it to the caller as a result extra. queryLectures appends each page to
 * the shared list, and the scroll listener asks for the next page when the list hits bottom. After
 * each page arrives, the current tab's filter is applied again. The Adapter keeps the rows on
 * display and the picked position. Each Holder reports check-mark taps back to it through a
 * callback, and the save button reads the pick from the Adapter.
 */
package com.xh.acldlib.image

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.xh.acldlib.R
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.utils.DateTimeUtil
import com.xh.acldtch.module.book.bean.Datas
import com.xh.acldtch.module.book.bean.LectureResponseDTO
import com.xh.xhcore.common.util.JsonUtil
import com.zalnerex.provider.core.db.CPVDUserData
import com.pribelio.component.base.baseview.LibBaseActivity
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.wrapper.shakeClickNoMsg
import com.pribelio.component.base.wrapper.toast
import java.io.Serializable

class ResourceCenterLocalActivity : LibBaseActivity<LibBaseViewModel>() {
    private val tab_main by lazy { findViewById<TabLayout>(R.id.tab_main) }
    private val rlv by lazy { findViewById<RecyclerView>(R.id.rlv) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.ivBack) }
    private val tv_save by lazy { findViewById<TextView>(R.id.tv_save) }
    private val adapter = Adapter(this)
    /**
     * Holds every loaded page without filtering; the tabs and each new page build their views from
     * it.
     */
    private val list: MutableList<LectureResponseDTO> = ArrayList()
    /**
     * page is the last page asked for; totalPage comes from the response and stays 1 until a
     * response says there are more pages.
     */
    private var page = 1
    private var totalPage = 1
    /**
     * Set before a request and cleared when it ends, so repeated onScrolled calls at the bottom do
     * not start overlapping requests.
     */
    @Volatile
    private var loading = false

    /**
     * 0 shows all items, 1 shows resourceType 3 and 2 shows resourceType 1; it is read both on tab
     * clicks and when a page arrives.
     */
    private var type = 0
    override fun getLayoutResId(): Int {
        return R.layout.act_resource_center_local
    }

    override fun getStatusBarTintResource(): Int {
        return R.mipmap.nav_question_bank
    }


    companion object {
        const val ITEM = "ITEM"
    }

    override fun initView() {
        super.initView()
        val tab = tab_main?.newTab()

        tab?.text = "全部"
        tab?.customView = LayoutInflater.from(this).inflate(R.layout.tab_text22, null, false)
        // The early return keeps a tap on the current tab from calling setDatas, which would clear
        // the user's pick.
        tab?.customView.shakeClickNoMsg {
            if (type == 0) {
                return@shakeClickNoMsg
            }
            tab_main?.selectTab(tab)
            type = 0
            // The shared list itself is passed, so rows appended later belong to the same list the
            // adapter shows.
            adapter.setDatas(list)
        }
        tab?.let {
            tab_main?.addTab(it, true)
        }



        val tab1 = tab_main?.newTab()

        tab1?.text = "微课"
        tab1?.customView = LayoutInflater.from(this).inflate(R.layout.tab_text22, null, false)
        tab1?.customView.shakeClickNoMsg {
            if (1 == type) {
                return@shakeClickNoMsg
            }
            tab_main?.selectTab(tab1)
            type = 1
            // filter builds a new list, so later pages appear on this tab only when onSuccess
            // filters again.
            adapter.setDatas(list.filter { it.resourceType == 3 }.toMutableList())
        }
        tab1?.let {
            tab_main?.addTab(it, false)
        }

        val tab2 = tab_main?.newTab()

        tab2?.text = "视频"
        tab2?.customView = LayoutInflater.from(this).inflate(R.layout.tab_text22, null, false)
        tab2?.customView.shakeClickNoMsg {
            if (2 == type) {
                return@shakeClickNoMsg
            }
            tab_main?.selectTab(tab2)
            type = 2
            adapter.setDatas(list.filter { it.resourceType == 1 }.toMutableList())
        }
        tab2?.let {
            tab_main?.addTab(it, false)
        }

        ivBack?.shakeClickNoMsg {
            finish()
        }
        tv_save?.shakeClickNoMsg {
            // This is the picked DTO, not an id; with nothing picked the extra is null.
            val questionId = adapter.getQuestionId()
            val intent = Intent()
            intent.putExtra(ITEM, questionId as Serializable?)
            setResult(RESULT_OK, intent)
            finish()
        }
        rlv?.layoutManager = LinearLayoutManager(this)
        rlv?.setHasFixedSize(true)
        rlv?.itemAnimator = null
        rlv?.adapter = adapter
        // The first page loads here, before the scroll listener is attached.
        queryLectures(page)

        rlv?.addOnScrollListener(mOnScrollListener)

    }


    private val mOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with page 1 and totalPage 3, reaching the bottom makes page 2 and asks
                // for it.
                if (!recyclerView.canScrollVertically(1)) { // 1 表示检测底部是否可以滚动
                    // 到达底部
                    if (totalPage > page && !loading) {
                        page++
                        queryLectures(page)
                    }
                }
            }
        }

    @SuppressLint("SetTextI18n")
    fun queryLectures(page: Int) {
        loading = true
        val user = CPVDUserData.getUser(this)
        // With no stored user the request is sent with teacherId 0.
        val teacherId = user?.userId ?: 0L
        HTTPRequest.of("/api/v1/pub/t/lectures/search", HTTPRequest.RequestMethod.GET)
            .putParams("lectureName", "")
            .putParams("orderType", 1).putParams("page", page).putParams("size", 20)
            .putParams("teacherId", teacherId)
            .sendRequest(object : HTTPRequest.ICallback {
                override fun onSuccess(str: String?) {
                    val datas = JsonUtil.parseObject<Datas>(
                        str,
                        Datas::class.java
                    )

                    val list2 = datas?.lectureResponseDTOList
                    // A missing list in the response appends nothing.
                    list.addAll(list2 ?: ArrayList())

                    // A missing totalPage becomes 1, which stops further paging.
                    totalPage = datas?.totalPage ?: 1

                    // Each setDatas here also clears any pick, because the adapter resets its
                    // selection on new data.
                    runOnUiThread {
                        if (2 == type) {
                            adapter.setDatas(list.filter { it.resourceType == 1 }.toMutableList())
                        } else if (1 == type) {
                            adapter.setDatas(list.filter { it.resourceType == 3 }.toMutableList())
                        } else {
                            adapter.setDatas(list)
                        }
                        loading = false
                    }


                }

                override fun onFailed(code: Int, msg: String?, httpMsg: String?) {
                    toast("获取微课视频资源失败")
                    // The page number is stepped back so the next bottom scroll asks for the same
                    // page again.
                    this@ResourceCenterLocalActivity.page--
                    loading = false
                }
            })

    }


    override fun isDark(): Boolean {
        return false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * position and questionId together track the single picked row; rows are drawn as checked when
     * their questionId equals questionId.
     */
    private class Adapter(var context: Context) :
        RecyclerView.Adapter<Holder>() {
        private var datas:List<LectureResponseDTO>? = null
        private var position = -1
        private var questionId = ""
        /**
         * Returns the DTO at the picked index of the list shown now, or null when nothing is
         * picked.
         */
        fun getQuestionId(): LectureResponseDTO? {
            if (-1 == position) {
                return null
            }
            return datas?.get(position)
        }

        /**
         * Any new list clears the pick, since the old index may not match the new rows.
         */
        fun setDatas(datas: List<LectureResponseDTO>?) {
            this.datas = datas
            position = -1
            questionId = ""
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_resource_center,
                parent, false
            )
            // Example: with row 5 picked, tapping row 2 stores row 2's questionId, refreshes row 5
            // so its check clears, and sets position to 2. Unchecking passes ("", -1), which
            // clears the pick.
            return Holder(view) { questionId, position ->
                this.questionId = questionId
                if (-1 != this.position) {
                    notifyItemChanged(this.position)
                }
                this.position = position
            }
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val dto = datas?.get(position)
            holder.setData(
                dto,
                dto?.questionId == questionId
            )
        }

        override fun getItemCount(): Int {
            return datas?.size ?: 0
        }
    }

    /**
     * block receives the tapped item's questionId and this holder's position.
     */
    private class Holder(itemView: View, val block: (String, Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun setData(item: LectureResponseDTO?, isSelected: Boolean) {
            val tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            if (null != tvContent) {
                tvContent.text = item?.lectureName
            }

            val tvTime = itemView.findViewById<TextView>(R.id.tv_time)
            if (null != tvTime) {
                // A missing createTime is formatted as time 0.
                tvTime.text = DateTimeUtil.format(item?.createTime ?: 0, "yyyy-MM-dd HH:mm")
            }

            // resourceType 3 gets one icon, and every other type or a null item gets the other.
            if (null != item && item.resourceType == 3) {
                val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
                if (null != ivIcon) {
                    ivIcon.setImageResource(R.mipmap.ic_xh_weike)
                }
            } else {
                val ivIcon2 = itemView.findViewById<ImageView>(R.id.iv_icon)
                if (null != ivIcon2) {
                    ivIcon2.setImageResource(R.mipmap.ic_weike)
                }
            }

            val ivCheck = itemView.findViewById<ImageView>(R.id.iv_check)
            ivCheck.isSelected = isSelected
            // The listener is set again on every bind, so it always refers to the item bound last;
            // position is the holder's own position property.
            itemView.findViewById<View>(R.id.iv_check).shakeClickNoMsg {
                if (ivCheck.isSelected) {
                    block.invoke("", -1)
                } else {
                    block.invoke(item?.questionId ?: "", position)
                }
                // The check mark flips right after the callback, so this row updates without a
                // rebind.
                ivCheck.isSelected = !ivCheck.isSelected
            }
        }
    }
}
