/*
 * Extends QTMultiTypeAdapter for a question, adding only a nullable, settable listener for scene
 * events.
 */
package com.pribelio.widget.question.scene.adapter

import com.xh.questiontype.bean.QTQuestion
import com.xh.questiontype.multitype.QTMultiTypeAdapter
import com.pribelio.widget.question.scene.OnSceneListener

class YzyMultiTypeAdapter(qtQuestion: QTQuestion) : QTMultiTypeAdapter(qtQuestion) {
    /**
     * 场景下监听器
     */
    var onSceneListener: OnSceneListener? = null
}
