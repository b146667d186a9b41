/*
 * Shows a toast saying the body text may not exceed count characters.
 */
package com.pribelio.widget.question.scene

import com.pribelio.component.base.wrapper.toast

object WordLimitToastListener : (Int) -> Unit {

    override fun invoke(count: Int) {
        toast("正文不能超过${count}个字")

    }

}
