/*
 * Binds a footer entity of labels into a multitype RecyclerView list. `onCreateViewHolder`
 * inflates the footer layout and wraps it in a holder that builds one `ReflectLabelView` over its
 * item view. `onBindViewHolder` hands each entity to `bindLabelData`. That method sorts the labels
 * by update time and shows the label view only when the entity has at least one label.
 */
package com.pribelio.widget.question.scene.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.xh.questiontype.multitype.QTItemViewBinder
import com.pribelio.widget.question.R
import com.pribelio.widget.question.api.view.ILabel
import com.pribelio.widget.question.scene.bean.YzyLableFooterEntity
import com.pribelio.widget.question.view.ReflectLabelView

//题卡底部标签 承载view
class YzyCRSQFooterBinder : QTItemViewBinder<YzyLableFooterEntity, YzyCRSQFooterBinder.YzyCRSQFooterHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): YzyCRSQFooterHolder {
        val view: View = inflater.inflate(R.layout.yzy_qt_crsq_footer, parent, false)
        return YzyCRSQFooterHolder(view)
    }


    override fun onBindViewHolder(holder: YzyCRSQFooterHolder, item: YzyLableFooterEntity) {
        holder.bindLabelData(item)
    }



    //底部的标签view
    class YzyCRSQFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //标签view
        var reflectLabelView : ReflectLabelView?=null
        init {
            // Built once per holder and reused on every rebind of that holder.
            reflectLabelView = ReflectLabelView(itemView)
        }

        /**
         * A null entity leaves both lists empty, and the view is then hidden below.
         */
        fun bindLabelData(checkLabels : YzyLableFooterEntity?) {
            var checkShowMarks: MutableList<String> = mutableListOf()
            var checkShowLabels: MutableList<ILabel> = mutableListOf()
            checkLabels?.let {
                checkShowLabels!!.addAll(checkLabels!!.labels)
                if (checkLabels!!.labels!=null) {
                    for (bean in checkLabels!!.labels) {
                        // Names are collected in the entity's order, before the sort below.
                        checkShowMarks!!.add(bean.labelName)
                    }
                }
            }
            if (checkShowLabels!!.size > 1) {
                //根据批改标签时间排序
                checkShowLabels!!.sortBy { it!!.updateTime }
            }
            // Passes the sorted copy, the name list and the entity's unsorted label list.
            reflectLabelView?.bindData(
                12,
                true,
                checkShowLabels!!,
                checkShowMarks!!,
                null,
                0,
                checkLabels?.labels
            )
            // Hidden when the entity or its label list is null or empty.
            reflectLabelView?.setVisible((checkLabels?.labels?.size ?: 0) > 0)
        }
    }
}
