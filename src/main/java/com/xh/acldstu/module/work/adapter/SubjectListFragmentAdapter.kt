/*
 * Shows one card per subject in a RecyclerView. setListData stores the caller's list and redraws
 * every row, and onBindViewHolder passes each item to ItemViewHolder.setData. That method fills in
 * the name, average score, rank, unfinished count, background and icon. The holder keeps the bean
 * it last bound, so the click listener set once at creation opens the details screen for the bean
 * shown at tap time. Fonts and text sizes come from shared top-level values.
 */
package com.xh.acldstu.module.work.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xh.acldstu.R
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.manager.RouteManager
import com.xh.acldstu.module.work.bean.SubjectBean
import com.xh.acldstu.utils.SubjectUtils

class SubjectListFragmentAdapter : RecyclerView.Adapter<SubjectListFragmentAdapter.ItemViewHolder>() {

    private var mDataList: List<SubjectBean>? = null

    /**
     * Null is accepted and gives zero rows through getItemCount. There is no diffing, so every row
     * is redrawn.
     */
    fun setListData(dataList: List<SubjectBean>?) {
        this.mDataList = dataList
        notifyDataSetChanged()
    }

    /**
     * 创建Item视图
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_subject, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * 绑定视图
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        mDataList?.get(position)?.let {
            holder.setData(it)
        }
    }

    /**
     * 获取item的总数量
     */
    override fun getItemCount(): Int = mDataList?.size ?: 0

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rlItemBg: RelativeLayout = itemView.findViewById(R.id.rlItemBg)
        private val ivSubjectIcon: ImageView = itemView.findViewById(R.id.ivSubjectIcon)
        private val tvSubjectName: TextView = itemView.findViewById(R.id.tvSubjectName)
        private val tvSubjectAvgScore: TextView = itemView.findViewById(R.id.tvSubjectAvgScore)
        private val tvSubjectRank: TextView = itemView.findViewById(R.id.tvSubjectRank)
        private val tvUndoneCount: TextView = itemView.findViewById(R.id.tvUndoneCount)
        private val tvRankText: TextView = itemView.findViewById(R.id.tvRankText)
        /**
         * This is replaced on every bind, so the listener in init reads the current bean rather
         * than the one present when the holder was created. It is null until the first bind.
         */
        private var mBean: SubjectBean? = null

        init {
            itemView.setOnClickListener {
                RouteManager.toSubjectDetailsActivity(it.context, mBean)
            }
        }

        fun setData(bean: SubjectBean) {
            this.mBean = bean
            tvSubjectName.setTypeface(typefaceSerif)
            tvSubjectAvgScore.setTypeface(typefaceDin)
            tvSubjectRank.setTypeface(typefaceDin)
            // For OTHER the name is looked up in SubjectUtils by id. Every other enum value
            // supplies its own abbreviationName.
            val se = SubjectEnum.valueOf(bean.id.toInt())
            val subjectName: String = if (se == SubjectEnum.OTHER) {
                SubjectUtils.getSubjectName(bean.id.toInt())
            } else {
                se.abbreviationName
            }
            //两个字加空白
            when (subjectName.length) {
                2 -> {
                    tvSubjectName.text = StringBuilder(subjectName).also { it.insert(1, " ") }.toString()
                }
                3 -> {
                    tvSubjectName.text = subjectName
                }
                else -> {
                    tvSubjectName.text = subjectName
                }
            }

            // The length is measured on the unspaced name, so a two-character name counts as 2 and
            // uses the default size. Five or more characters switch to the smaller size.
            if (subjectName.length >= 5) {
                tvSubjectName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall)
            } else {
                tvSubjectName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeDefault)
            }
            // NaN means there is no average and shows "-". Otherwise the number's own toString is
            // shown, so 87.5 displays as "87.5".
            if (bean.avgScore.isNaN()) {
                tvSubjectAvgScore.text = "-"
            } else {
                tvSubjectAvgScore.text = bean.avgScore.toString()
            }
            // Rank 0 displays "-".
            if (bean.rank == 0) tvSubjectRank.text = "-" else tvSubjectRank.text = bean.rank.toString()
            // A count of zero or less removes the badge with GONE.
            if (bean.undoneCount > 0) {
                tvUndoneCount.visibility = View.VISIBLE
                tvUndoneCount.text = bean.undoneCount.toString()
            } else {
                tvUndoneCount.visibility = View.GONE
            }
            // Ranks 1 to 3 each get a fixed background. Any other rank, including 0, uses the
            // background SubjectEnum gives for the subject id. All four branches hide both the
            // rank label and the rank number.
            when (bean.rank) {
                1 -> {
                    tvRankText.visibility = View.GONE
                    tvSubjectRank.visibility = View.GONE
                    rlItemBg.setBackgroundResource(R.drawable.ripple_subject_bg_diyi)
                }
                2 -> {
                    tvRankText.visibility = View.GONE
                    tvSubjectRank.visibility = View.GONE
                    rlItemBg.setBackgroundResource(R.drawable.ripple_subject_bg_dier)
                }
                3 -> {
                    tvRankText.visibility = View.GONE
                    tvSubjectRank.visibility = View.GONE
                    rlItemBg.setBackgroundResource(R.drawable.ripple_subject_bg_disan)
                }
                else -> {
                    tvRankText.visibility = View.GONE
                    tvSubjectRank.visibility = View.GONE
                    rlItemBg.setBackgroundResource(SubjectEnum.getSubjectListBgRes(bean.id.toInt()))
                }
            }
            // The icon depends only on the subject id, not on the rank.
            ivSubjectIcon.setImageResource(SubjectEnum.getSubjectListCircleRes(bean.id.toInt()))
        }
    }
}
