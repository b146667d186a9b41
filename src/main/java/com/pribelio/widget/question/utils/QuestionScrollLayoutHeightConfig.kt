/*
 * Keeps one shared scroll layout header height in memory and in MMKVManager, so a height saved
 * from one QTQuestionView can be applied to later ones. saveQuestionViewScrollLayoutHeight stores
 * positive readings through the setter, and setQuestionViewScrollLayoutHeight applies the stored
 * value to a view.
 */
package com.pribelio.widget.question.utils

import com.xh.questiontype.QTQuestionView
import com.pribelio.component.base.manager.MMKVManager
import kotlin.jvm.JvmStatic

/**
 * 记录滚聊布局顶部布局高度
 * 用来把当前题库滚聊布局顶部记录为上个题库的布局高度
 */
class QuestionScrollLayoutHeightConfig private constructor() {
    //滚聊布局顶部布局高度
    var scrollHeaderLayoutHeight: Int = -1
        /**
         * 获取滚聊布局顶部布局高度,获取不到则会默认获取缓存的上一次的高度
         */
        get() {
            // -1 means unknown: the persisted value is read lazily, and read again on each get
            // while it is still -1.
            if (field == -1) {
                field =
                    MMKVManager.getInt(KEY_SCROLL_HEADER_LAYOUT_HEIGHT, -1)
            }
            return field
        }
        set(value) {
            // Each assignment is also persisted.
            field = value
            MMKVManager.put(KEY_SCROLL_HEADER_LAYOUT_HEIGHT, field)
        }

    companion object {
        /**
         * Created eagerly with the companion object.
         */
        private val instance: QuestionScrollLayoutHeightConfig = QuestionScrollLayoutHeightConfig()

        private const val KEY_SCROLL_HEADER_LAYOUT_HEIGHT = "KeyScrollHeaderLayoutHeight"


        fun getInstance(): QuestionScrollLayoutHeightConfig {
            return instance
        }

        @JvmStatic
        fun setQuestionViewScrollLayoutHeight(questionView: QTQuestionView?) {
            setQuestionViewScrollLayoutHeight(
                questionView,
                getInstance().scrollHeaderLayoutHeight
            )
        }

        @JvmStatic
        fun setQuestionViewScrollLayoutHeight(
            questionView: QTQuestionView?,
            scrollLayoutHeight: Int
        ) {
            // A view is only resized once some height is known.
            if (questionView != null && scrollLayoutHeight != -1) {
                questionView.resetScrollLayoutHeight(scrollLayoutHeight)
            }
        }

        @JvmStatic
        fun saveQuestionViewScrollLayoutHeight(questionView: QTQuestionView?) {
            if (questionView != null) {
                val scrollLayoutHeight: Int = questionView.getScrollLayoutHeight()
                // Zero or negative readings never overwrite the stored height.
                if (scrollLayoutHeight > 0) {
                    getInstance().scrollHeaderLayoutHeight = scrollLayoutHeight
                }
            }
        }
    }
}
