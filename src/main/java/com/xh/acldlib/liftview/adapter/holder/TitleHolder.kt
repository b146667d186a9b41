/*
 * Binds a section-title row: setData writes the title name, prefixed with the section number
 * rendered by NumberCovert unless that number is -1 or 0. It also shows the average rate as a
 * rounded whole percent, or hides that label when the rate is null.
 */
package com.xh.acldlib.liftview.adapter.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.acldlib.R
import com.xh.acldlib.liftview.bean.BaseLiftBean
import com.xh.acldlib.utils.NumberCovert

import kotlin.math.floor

/**
 * 题号标题类型
 */
class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleName: TextView
    private val avgScoreText: TextView
    init {
        AppMethodBeat.i(102958)
        titleName = itemView.findViewById(R.id.title)
        avgScoreText = itemView.findViewById(R.id.lift_avg_errorRate)
        AppMethodBeat.o(102958)
    }

    fun setData(liftBean: BaseLiftBean?){
        AppMethodBeat.i(102962)
        if (liftBean?.getNum() == -1 || (liftBean?.getNum() == 0)) {//题号为 -1 或 0 时只显示标题名
            titleName.text = liftBean?.getTitleName()
        }
        else {
            // For example, number 2 gives NumberCovert's rendering of 2, then '、', then the title
            // name.
            titleName.text = "${NumberCovert.numberToChinese(liftBean?.getNum() ?: 0) + '、' + liftBean?.getTitleName()}"
        }
        val avgScore = liftBean?.avgRate
        if (avgScore == null) avgScoreText.visibility = View.GONE
        else {
            // Rounds the fraction to a whole percent: 0.345 gives 34.5 + 0.5 = 35.0, which is
            // shown as 35%.
            val avgScoreRound = floor(avgScore * 100 + 0.5)
            avgScoreText.visibility = View.VISIBLE
            avgScoreText.text = "${avgScoreRound.toInt()}%"
        }
        AppMethodBeat.o(102962)
    }
}
