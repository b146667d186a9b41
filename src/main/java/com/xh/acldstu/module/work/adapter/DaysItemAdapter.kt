/*
 * Drives a calendar RecyclerView that shows day cells in a month grid or a week strip, plus rows
 * of plain "more" text, all from one list of ItemEntity. Each entity's type ordinal is its view
 * type: onCreateViewHolder turns that back into the type to choose a layout, and onBindViewHolder
 * hands the entity's data to the matching holder's bindData. The fixed isWeekView flag changes how
 * every cell is styled, and taps go to the listener given at construction. setDatas only appends,
 * so clear must run first to replace the content; clear does not notify by itself.
 */
package com.xh.acldstu.module.work.adapter

import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.acldlib.utils.Utils
import com.xh.acldstu.R
import com.xh.acldstu.base.SubjectEnum
import com.xh.acldstu.bean.ItemEntity
import com.xh.acldstu.module.calendarview.CalendarUtil
import com.xh.acldstu.module.calendarview.OnDayClickListener
import com.xh.acldstu.module.work.bean.DaysItemBean
import com.xh.acldstu.module.work.bean.WorkDaysSubjectBean
import com.zalnerex.provider.core.font.FontProvider
import com.zalnerex.provider.core.font.FontType

import org.joda.time.DateTime

/**
 * isWeekView is fixed for the adapter's life, so every holder it creates is styled either as a
 * week cell or as a month cell, never both.
 */
class DaysItemAdapter(
    private val isWeekView: Boolean,
    val onDayClickListener: OnDayClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The only backing store for every position. It is public and mutable, so outside changes to
     * it are not shown until the adapter is notified.
     */
    val datas: MutableList<ItemEntity> = ArrayList()

    /**
     * Loaded once per adapter and shared by all day holders, so binding does not look up the font
     * again.
     */
    private val typefaceDinMedium: Typeface = FontProvider.getTypeface(
        FontType.DIN_MEDIUM
    )

    /**
     * Empties the list without calling notifyDataSetChanged; a following setDatas with a non-empty
     * list sends the notification that makes the RecyclerView redraw.
     */
    fun clear() {
        datas.clear()
    }

    /**
     * Appends rather than replaces: 35 existing entries plus 7 new ones gives 42. A null or empty
     * list changes nothing and sends no notification.
     */
    fun setDatas(datas: List<ItemEntity>?) {
        if (!Utils.isListEmpty(datas)) {
            this.datas.addAll(datas!!)
            notifyDataSetChanged()
        }
    }

    /**
     * Linear scan that returns the first TYPE_LIST bean whose dateTime falls on the same calendar
     * day as the argument, compared through CalendarUtil.isSameDay. Beans with a null dateTime and
     * entities of other types are skipped; null means no match.
     */
    fun getDaysItem(dateTime: DateTime): DaysItemBean? {
        for (entity in datas) {
            val data = entity.data
            if (entity.type == ItemEntity.Type.TYPE_LIST && data is DaysItemBean) {
                if (data.dateTime != null && data.dateTime != null) {
                    val startTime = data.dateTime!!
                    if (CalendarUtil.isSameDay(dateTime, startTime)) {
                        return data
                    }
                }
            }
        }
        return null
    }

    /**
     * Bounds-checked lookup: -1 or datas.size returns null instead of throwing.
     */
    fun getItem(position: Int): ItemEntity? {
        return if (position in 0 until datas.size) {
            datas[position]
        } else null
    }

    override fun getItemCount(): Int = datas.size

    /**
     * The view type is the enum ordinal, so onCreateViewHolder and onBindViewHolder can index
     * ItemEntity.Type.values() with it. A missing item falls back to the base adapter's default.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return item?.type?.ordinal ?: super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (parent != null) {
            // This depends on getItemViewType having produced an ordinal; a value outside the
            // enum's range would throw here.
            val itemEntityType = ItemEntity.Type.values()[viewType]
            when (itemEntityType) {
                ItemEntity.Type.TYPE_LIST -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_calendar_day,
                        parent,
                        false
                    )
                    return DaysItemViewHolder(itemView)
                }
                ItemEntity.Type.TYPE_MORE_TEXT -> {
                    val itemView = LayoutInflater.from(parent.context).inflate(
                        R.layout.item_work_more_text,
                        parent,
                        false
                    )
                    return WorkMoreTextViewHolder(itemView)
                }
                else -> {
                }
            }
        }
        // Every type other than TYPE_LIST and TYPE_MORE_TEXT also ends here, because the when
        // branches for them fall through without returning.
        throw NullPointerException("创建ViewHolder的时候，parent为 NULL")
    }

    /**
     * The type is worked out again from the position. If the holder class or the data class does
     * not match that type, the row is left unbound and no error is raised.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = getItem(position)
        val data = item?.data
        val itemType = ItemEntity.Type.values()[viewType]
        when (itemType) {
            ItemEntity.Type.TYPE_LIST -> {
                if (holder is DaysItemViewHolder && data is DaysItemBean) {
                    holder.bindData(position, data)
                }
            }
            ItemEntity.Type.TYPE_MORE_TEXT -> {
                if (holder is WorkMoreTextViewHolder && data is String) {
                    holder.bindData(data)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Inner class, so it can read the adapter's isWeekView, shared typeface and click listener.
     */
    inner class DaysItemViewHolder(private val rootView: View) :
        RecyclerView.ViewHolder(rootView) {
        private val tvDay: TextView = rootView.findViewById(R.id.tvDay)
        private val tvToday: TextView = rootView.findViewById(R.id.tvToday)
        private val tvWeek: TextView = rootView.findViewById(R.id.tvWeek)
        private val flWorkCountOfDate: FrameLayout = rootView.findViewById(R.id.flWorkCountOfDate)
        private val tvWorkCountOfDate: TextView = rootView.findViewById(R.id.tvWorkCountOfDate)
        private val ivWorkComplete: ImageView = rootView.findViewById(R.id.ivWorkComplete)
        private val tvSubject1: TextView = rootView.findViewById(R.id.tvSubject1)
        private val tvSubject2: TextView = rootView.findViewById(R.id.tvSubject2)
        private val tvSubject3: TextView = rootView.findViewById(R.id.tvSubject3)
        private val tvSubject4: TextView = rootView.findViewById(R.id.tvSubject4)
        private val tvSubjectMore: TextView = rootView.findViewById(R.id.tvSubjectMore)
        private val viewBottomLine: View = rootView.findViewById(R.id.viewBottomLine)

        /**
         * Runs once per holder rather than on each bind, because a recycled holder keeps its
         * typeface.
         */
        init {
            tvDay.typeface = typefaceDinMedium
            tvWorkCountOfDate.typeface = typefaceDinMedium
        }

        fun bindData(position: Int, bean: DaysItemBean) {
            // Gives the bean this holder's position and its badge views. Holders are recycled, so
            // these references belong to whichever bean bound this holder most recently.
            bean.position = position
            bean.flWorkCountOfDate = flWorkCountOfDate
            bean.tvWorkCountOfDate = tvWorkCountOfDate
            bean.ivWorkComplete = ivWorkComplete

            // A null startTime or dateTime falls back to today. startTime is the reference month:
            // a dateTime in month 4 with a startTime in month 3 counts as outside the month.
            val startTime = bean.startTime ?: CalendarUtil.getToday()
            val dateTime = bean.dateTime ?: CalendarUtil.getToday()
            var isSameMonth = true
            val checked = bean.checked
            val noHandInCount = bean.noHandInCount // 未交数量
            val subjectItems = bean.subjectItems

            // Only in month view can isSameMonth become false. In week view it stays true, so the
            // today and checked colouring further down always applies.
            if (!isWeekView) {
                // 判断月视图非同一个月的Day Of Month颜色设置为灰色，背景色也是灰色
                if (dateTime.monthOfYear == startTime.monthOfYear
                    && dateTime.year == startTime.year
                ) {
                    rootView.setBackgroundColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.white
                        )
                    )
                } else {
                    // An out-of-month cell keeps this grey text and background, because every
                    // later colour change is guarded by isSameMonth.
                    isSameMonth = false
                    tvDay.setTextColor(ContextCompat.getColor(rootView.context, R.color.color_e2))
                    rootView.setBackgroundColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.gray_5
                        )
                    )
                }
            }
            // The listener captures this bind's position and dateTime and passes the on-screen y
            // coordinate of tvDay, so the receiver can place content relative to the tapped cell.
            rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val location = IntArray(2)
                    tvDay.getLocationOnScreen(location)
                    onDayClickListener.onDayClick(position, dateTime, isSameMonth, location[1])
                }
            })

            // All optional views are hidden first because a recycled holder still shows the
            // previous day's subjects, badge and tick.
            tvSubject1.visibility = View.GONE
            tvSubject2.visibility = View.GONE
            tvSubject3.visibility = View.GONE
            tvSubject4.visibility = View.GONE
            tvSubjectMore.visibility = View.GONE
            flWorkCountOfDate.visibility = View.GONE
            ivWorkComplete.visibility = View.GONE

            //显示未交作业数量，或者完成状态图
            if (noHandInCount != null && !Utils.isListEmpty(subjectItems)) {
                // With a non-null count and a non-empty subject list, 3 shows a badge reading "3".
                // Zero or less hides the badge, and only week view then shows the completion
                // image.
                if (noHandInCount > 0) {
                    tvWorkCountOfDate.text = noHandInCount.toString()
                    flWorkCountOfDate.visibility = View.VISIBLE
                } else {
                    flWorkCountOfDate.visibility = View.GONE
                    //完成的标志只有在周视图中才会显示
                    if (isWeekView) {
                        ivWorkComplete.visibility = View.VISIBLE
                    }
                }
            }

            //只显示4个科目的汇总信息，如果大于4个，则显示更多提示
            val subjectCount = subjectItems?.size ?: 0
            // The list index picks a fixed slot: index 0 goes to tvSubject1, up to index 3 to
            // tvSubject4. An item with a null subjectId or counts of 0 leaves its slot hidden and
            // later items do not move up. For example, [A with 0, B with 2] leaves tvSubject1
            // hidden and shows "B 2" in tvSubject2.
            subjectItems
                ?.take(4)
                ?.let {
                    for ((index, item) in it.withIndex()) {
                        val subjectId = item.subjectId
                        val counts = item.counts
                        val isAllComplete = item.isAllComplete
                        if (subjectId != null && counts > 0) {
                            val subjectEnum =
                                SubjectEnum.valueOf(subjectId)
                            val abbreviationName = subjectEnum.abbreviationName
                            // The slot text is the subject's abbreviation, a space and its count,
                            // such as "X 5" for abbreviation X with five items.
                            val subjectAndCount = "$abbreviationName $counts"

                            // 每个科目的总作业份数的样式
                            when (index) {
                                0 -> {
                                    tvSubject1.text = subjectAndCount
                                    // Gets the TextView's own Paint, so the flag changes below act
                                    // on the view directly rather than on a copy.
                                    val paint = tvSubject1.paint
                                    paint.isAntiAlias = true
                                    if (isAllComplete) {
                                        // Adding the strike-through flag with OR and removing it
                                        // with AND NOT leaves the other paint flags untouched, and
                                        // the else branch clears a strike left by a recycled
                                        // holder.
                                        paint.flags = tvSubject1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        tvSubject1.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.color_e2
                                            )
                                        )
                                    } else {
                                        paint.flags = tvSubject1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                                        tvSubject1.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.black_dark
                                            )
                                        )
                                    }
                                    // Direct changes to the Paint do not redraw the view by
                                    // themselves, so an explicit invalidate is needed.
                                    tvSubject1.invalidate()
                                    tvSubject1.visibility = View.VISIBLE
                                }
                                1 -> {
                                    tvSubject2.text = subjectAndCount
                                    // Same styling as slot 0, applied to the second subject slot.
                                    val paint = tvSubject2.paint
                                    paint.isAntiAlias = true
                                    if (isAllComplete) {
                                        paint.flags = tvSubject2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        tvSubject2.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.color_e2
                                            )
                                        )
                                    } else {
                                        paint.flags = tvSubject2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                                        tvSubject2.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.black_dark
                                            )
                                        )
                                    }
                                    tvSubject2.invalidate()
                                    tvSubject2.visibility = View.VISIBLE
                                }
                                2 -> {
                                    tvSubject3.text = subjectAndCount
                                    // Same styling as slot 0, applied to the third subject slot.
                                    val paint = tvSubject3.paint
                                    paint.isAntiAlias = true
                                    if (isAllComplete) {
                                        paint.flags = tvSubject3.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        tvSubject3.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.color_e2
                                            )
                                        )
                                    } else {
                                        paint.flags = tvSubject3.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                                        tvSubject3.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.black_dark
                                            )
                                        )
                                    }
                                    tvSubject3.invalidate()
                                    tvSubject3.visibility = View.VISIBLE
                                }
                                3 -> {
                                    tvSubject4.text = subjectAndCount
                                    // Same styling as slot 0, applied to the fourth subject slot.
                                    val paint = tvSubject4.paint
                                    paint.isAntiAlias = true
                                    if (isAllComplete) {
                                        paint.flags = tvSubject4.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                        tvSubject4.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.color_e2
                                            )
                                        )
                                    } else {
                                        paint.flags = tvSubject4.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                                        tvSubject4.setTextColor(
                                            ContextCompat.getColor(
                                                rootView.context,
                                                R.color.black_dark
                                            )
                                        )
                                    }
                                    tvSubject4.invalidate()
                                    tvSubject4.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            // The hint depends on the full subject count: five or more subjects show it, even if
            // some of the first four slots were left hidden.
            if (subjectCount > 4) {
                tvSubjectMore.visibility = View.VISIBLE
            }

            // The Joda pattern "d" gives the day of month without a leading zero, for example 7
            // rather than 07.
            tvDay.text = dateTime.toString("d")

            tvWeek.visibility = View.GONE
            // The weekday label is shown only in week view and is hidden again on each bind.
            if (isWeekView) {
                tvWeek.text = CalendarUtil.getWeekText(dateTime)
                tvWeek.visibility = View.VISIBLE
            }

            // Four exclusive cases follow: today and checked, today only, checked only, or
            // neither. Each case sets tvToday and viewBottomLine, so neither carries over from a
            // recycled holder. Highlight text and background colours apply only when isSameMonth
            // is true.
            if (CalendarUtil.isToday(dateTime) && checked) {
                tvToday.visibility = View.VISIBLE
                viewBottomLine.visibility = View.GONE

                if (isSameMonth) {
                    tvDay.setTextColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.color_2fad94
                        )
                    )
                    rootView.setBackgroundColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.color_f6f6f8
                        )
                    )
                }
            } else if (CalendarUtil.isToday(dateTime)) {
                tvToday.visibility = View.VISIBLE
                viewBottomLine.visibility =
                    if (!isWeekView) View.GONE else View.VISIBLE

                if (isSameMonth) {
                    tvDay.setTextColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.color_2fad94
                        )
                    )
                    rootView.setBackgroundColor(
                        ContextCompat.getColor(
                            rootView.context,
                            R.color.white
                        )
                    )
                }
            } else {
                // A checked day that is not today uses grey text on the light selected background
                // and has no bottom line.
                if (checked) {
                    tvToday.visibility = View.GONE
                    viewBottomLine.visibility = View.GONE

                    if (isSameMonth) {
                        tvDay.setTextColor(
                            ContextCompat.getColor(
                                rootView.context,
                                R.color.gray_c6
                            )
                        )
                        rootView.setBackgroundColor(
                            ContextCompat.getColor(
                                rootView.context,
                                R.color.color_f6f6f8
                            )
                        )
                    }
                } else {
                    // An ordinary day shows the bottom line only in week view and, when inside the
                    // month, uses grey text on white.
                    tvToday.visibility = View.GONE
                    viewBottomLine.visibility =
                        if (isWeekView) View.VISIBLE else View.GONE

                    if (isSameMonth) {
                        tvDay.setTextColor(
                            ContextCompat.getColor(
                                rootView.context,
                                R.color.gray_c6
                            )
                        )
                        rootView.setBackgroundColor(
                            ContextCompat.getColor(
                                rootView.context,
                                R.color.white
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 显示更多提示文本
     */
    private inner class WorkMoreTextViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * Looked up once when the holder is created and reused for every later bind.
         */
        private val tvMoreText: TextView = rootView.findViewById(R.id.tvMoreText)

        fun bindData(text: String) {
            // In month view the text gets a dp_16 top margin. The cast requires tvMoreText's
            // parent in item_work_more_text to be a LinearLayout, otherwise it throws
            // ClassCastException. Week view never sets this margin, which holds because isWeekView
            // cannot change after construction.
            if (!isWeekView) {
                (tvMoreText.layoutParams as LinearLayout.LayoutParams).let {
                    it.topMargin =
                        tvMoreText.context.resources.getDimensionPixelSize(
                            R.dimen.dp_16
                        )
                    // Setting layoutParams again makes the view take the changed margin and lay
                    // itself out again.
                    tvMoreText.layoutParams = it
                }
            }
            tvMoreText.text = text
        }
    }
}
