/*
 * Sets up the shared question view for plain browsing. It reads with ReadBrowse, supplies no
 * writer, and binds only a work key and question info.
 */
package com.pribelio.widget.question.api.view

import android.content.Context
import android.util.AttributeSet

import com.xh.questiontype.AbsSceneFactory
import com.pribelio.widget.question.api.IQuestionInfo
import com.pribelio.widget.question.data.read.impl.ReadBrowse
import com.pribelio.widget.question.data.write.IWriteData
import com.pribelio.widget.question.view.AbstractQuestionView

/**
 *    Desc : 浏览试题
 */
class BrowseQuestionView: AbstractQuestionView {

    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int):super(context, attrs, defStyle)

    override fun getReadData(): ReadBrowse {
        return ReadBrowse()
    }

    override fun getWriteData(): IWriteData? {
        // Returning null means this scene has no write handler.
        return null
    }

    override fun getClientType(): Int {
        return 0
    }

    override fun getSceneType(): Int {
        return AbsSceneFactory.SCENE_BROWSE
    }

    override fun initializedView() {}

    fun bindData(
        workKey: String?,
        info: IQuestionInfo?
    ) {
        // Initial data and the exception callback are passed as null, because browsing binds only
        // the key and the info.
        super.onSuperBindData(workKey, info, null, null)
    }
}
