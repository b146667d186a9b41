/*
 * Drives a ViewPager of error-question fragments from a fragment list kept index-aligned with the
 * resouces question list. deleteItem removes the matching entry from both lists and calls
 * notifyDataSetChanged. getItemPosition then reports the removed fragment as POSITION_NONE, and
 * destroyItem takes it out of the FragmentManager. updateItem edits tags and the annotation path
 * in place.
 */
package com.xh.acldstu.module.errorbook.adapter

import android.text.TextUtils
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter

import com.xh.acldstu.module.errorbook.bean.ErrorBookQuestion
import com.xh.acldstu.module.errorbook.ui.impl.ErrorQuestionFragment

/**
 *  错题详情 adapter
 */
class ErrorQuestionPagerAdapter :BaseErrorBookPagerAdapter {
    val fm: FragmentManager
    private val fragments:MutableList<ErrorQuestionFragment>
    val resouces:List<ErrorBookQuestion>?
    val isShowAnswer:Boolean

    constructor(fm: FragmentManager,fragments:MutableList<ErrorQuestionFragment>,resouces:List<ErrorBookQuestion>?,isShowAnswer: Boolean):super(resouces,fm){
        this.fm = fm
        this.fragments = fragments
        this.resouces = resouces
        this.isShowAnswer = isShowAnswer
    }

    /**
     * 删除项时
     * wrongQuestionId:设置错题id
     */
    fun deleteItem(wrongQuestionId: String?){
        var index:Int? = null
        var delResource:ErrorBookQuestion? = null
        // The scan runs to the end, so with duplicate ids the last match sets index.
        resouces?.forEachIndexed { i, errorBookQuestion ->
            if(TextUtils.equals(wrongQuestionId,errorBookQuestion.wrongQuestionId)) {
                index = i
                delResource = errorBookQuestion
            }
        }
        (resouces as MutableCollection<ErrorBookQuestion?>?)?.remove(delResource)
        // The fragment is removed at the same index so both lists stay aligned.
        index?.apply {
            fragments.removeAt(this)
        }
        notifyDataSetChanged()
    }

    fun updateItem(wrongQuestionId: String?,tagSet: Set<Int?>?,annotePath: String?){
        resouces?.forEach {
            if(TextUtils.equals(wrongQuestionId,it.wrongQuestionId)){
                val tagArray = arrayListOf<Int?>()
                tagSet?.apply {
                    tagArray.addAll(tagSet)
                }
                //设置标签
                it.tagInfo = TextUtils.join(",", tagArray)
                it.stuAnnotateUrl = annotePath
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPositionByTopicId(topicId: String?): Int {
        var index = -1
        // Returns the first match by wrong-question id, or -1 when nothing matches or resouces is
        // null.
        resouces?.run {
            for((i, errorBookQuestion) in this.withIndex()){
                if(TextUtils.equals(topicId,errorBookQuestion.wrongQuestionId)){
                    index = i
                    break
                }
            }
        }
        return index
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val any = super.instantiateItem(container,position)
        val fragment = fragments[position]
        // When the object from super is not this position's fragment, the listed fragment is added
        // to the container if needed and returned instead.
        if (any !== fragment) {
            if (!fragment.isAdded) {
                fm.beginTransaction().add(container.id,fragment).commitNowAllowingStateLoss()
            }
            return fragment
        } else {
            return any
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is ErrorQuestionFragment) {
            // Fragments still in the list go through super; ones already dropped by deleteItem are
            // removed from the manager immediately. Other object types are ignored.
            if(fragments.contains(`object`)){
                super.destroyItem(container,position,`object`)
                return
            }
            fm.beginTransaction().remove(`object`).commitNowAllowingStateLoss()
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItemPosition(`object`: Any): Int {
        if (`object` is ErrorQuestionFragment) {
            return if(fragments.contains(`object`)) fragments.indexOf(`object`) else PagerAdapter.POSITION_NONE
        } else {
            return super.getItemPosition(`object`)
        }
    }
}
