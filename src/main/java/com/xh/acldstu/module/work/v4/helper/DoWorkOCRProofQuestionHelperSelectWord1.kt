/*
 * Function object that, when applied to a draw config, sets its shown word to the held one.
 */
package com.xh.acldstu.module.work.v4.helper

import com.xh.acldstu.module.work.v4.widget.AiOCRDrawHelper
import com.pribelio.widget.question.ai.bean.Word

private class SelectWord(private val word: Word) : (AiOCRDrawHelper.DrawConfig) -> Unit {
    override fun invoke(config: AiOCRDrawHelper.DrawConfig) {
        config.showWord = word
    }
}
