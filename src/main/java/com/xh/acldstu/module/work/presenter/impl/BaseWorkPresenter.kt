/*
 * Provides shared presenter logic for work screens: whether the micro-lesson is shown, and the
 * mapping between original questions and their replacement questions. Subclasses supply the work
 * id and the original question ids, which drive both the database lookups and the notice check.
 * loadQuestionAmendDatas reads the relations from DBUtils into questionBeanMap and registers each
 * one in badQuestionAmend. Most lookup overrides then answer from badQuestionAmend, so they only
 * reflect these relations after that load has run.
 */
package com.xh.acldstu.module.work.presenter.impl

import android.content.Context
import com.xh.acldlib.badquestion.BadQuestionAmendImpl
import com.xh.acldlib.badquestion.IBadQuestionNoticeDialog
import com.xh.acldlib.badquestion.IBaseQuestionAmendPresenter
import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.bean.UpdatedQuestionBean
import com.xh.acldlib.constants.MicroLessonSwitchEnum
import com.xh.acldstu.R
import com.xh.acldstu.bean.OldNewQuestionRealationBean
import com.xh.acldstu.bean.WorkList
import com.xh.acldstu.module.work.utils.WorkMicroLessonUtil
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.DBUtils
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.dialogs.BaseCustomDialog

/**
 * @ Description: BaseWorkPresenter
 */
abstract class BaseWorkPresenter<T : IBaseActView>(val context: Context) : BasePresenter<T>(), IBaseQuestionAmendPresenter {

    /**
     * Used as the work id for every DBUtils query here, and as the default work id for
     * checkQuestionAmendButton.
     */
    abstract fun getWorkId(): String?
    abstract fun getOldQuestionIds(): List<String>
    /**
     * Holds the old-to-new question records that most overrides below delegate to. It is built
     * from the constructor's context.
     */
    private val badQuestionAmend = BadQuestionAmendImpl(context)

    /** 原题id和换题对象 bean 的映射 */
    private var questionBeanMap: MutableMap<String, OldNewQuestionRealationBean>? = null

    /**
     * 根据练习解析里的 json 获取微课顺序控制项
     */
    private fun getMicroLessonSwitchEnum(workList: WorkList?): MicroLessonSwitchEnum = if (workList != null) {
        // Parses the switch stored in the work's JSON field through the enum companion's valueOf.
        MicroLessonSwitchEnum.Companion.valueOf(workList.lectureSwitchTypeForJson)
    } else {
        // With no work record, the micro-lesson visibility follows the answer.
        MicroLessonSwitchEnum.CONTROLLED_BY_ANSWER
    }

    //================= [微课显示和逻辑判断] =========================================================

    /**
     * 班级小管家配置试卷微课
     * @return 是否显示出来
     */
    fun showMicroLesson(workList: WorkList?, showAnswer: Boolean): Boolean {
        // isCompleteNotSeen 为 true 时, 不论是什么状态, 都显示微课
        if (workList?.isCompleteNotSeen == true) {
            // A work that is complete but not yet seen shows the micro-lesson whatever its switch
            // or showAnswer is.
            return true
        }

        val microLessonSwitchEnum = getMicroLessonSwitchEnum(workList)

        // The student work id passed here is null when workList is null.
        return WorkMicroLessonUtil.showMicroLesson(workList?.studentWorkId, microLessonSwitchEnum, showAnswer)
    }

    //========= IBaseQuestionAmendPresenter ========================================================


    /**
     * 校验原题换题是否需要提示弹窗
     */
    override fun checkedBadQuestionAmend() {
        // The dialog is requested only when DBUtils reports relations still to be noticed for this
        // work and these ids. Right after the request, those relations are marked as displayed.
        if (DBUtils.showBadQuestionRealationNotice(getWorkId(), getOldQuestionIds())) {
            //显示弹窗
            badQuestionAmend.showCorrectNoticeDialog(object : IBadQuestionNoticeDialog {
                override fun showBadQuestionNoticeDialog(context: Context) {
                    // The dialog uses an empty common listener, so pressing its button triggers no
                    // extra action here.
                    val dialog = CommonUtil.showTipWithExplainDialog(
                        context,
                        R.string.dialog_bad_question_title,
                        R.string.dialog_bad_question_text,
                        R.string.I_got_it, R.color.green_light, 0, 0, 0, 3,
                        object : BaseCustomDialog.DialogCommonListener() {})
                    // The dialog may be null, hence the safe calls. Neither the back key nor an
                    // outside tap closes it.
                    dialog?.setCancelable(false)
                    dialog?.setCanceledOnTouchOutside(false)
                }
            })
            // 更新已经查询过的坏题
            DBUtils.updateBadQuestionRealationDisplay(getWorkId(), getOldQuestionIds())
        }
    }

    /**
     * 加载原题和换题id的关系
     */
    override fun loadQuestionAmendDatas() {
        // Clearing first makes the isNullOrEmpty check always true, so every call reloads from the
        // database.
        questionBeanMap?.clear()

        if (questionBeanMap.isNullOrEmpty()) {
            // Replaces the map with a fresh query result, which may be null. In that case nothing
            // is registered.
            questionBeanMap = DBUtils.queryBadQuestionRealationMap(getWorkId(), getOldQuestionIds())

            questionBeanMap?.entries?.forEach {
                // Keyed by the old question id. Each entry carries the new id, the latest old id
                // and the work id.
                badQuestionAmend.putQuestions(it.value.oldQuestionId,
                    UpdatedQuestionBean(it.value.oldQuestionId, it.value.newQuestionId, it.value.latestOldQuestionId, it.value.workId)
                )
            }
        }
    }

    /**
     * 通过原始题目id判断换题按钮是否需要显示(是否有换一题按钮显示)
     */
    override fun checkQuestionAmendButton(questionId: String?): Boolean {
        // Checks against this presenter's own work id.
        return checkQuestionAmendButton(questionId, getWorkId())
    }

    /**
     * 通过原始题目id判断换题按钮是否需要显示(是否有换一题按钮显示)
     * @param workId 指定workId
     */
    override fun checkQuestionAmendButton(questionId: String?, workId: String?): Boolean {
        // The remaining overrides pass straight to badQuestionAmend, so they reflect only what
        // loadQuestionAmendDatas registered.
        return badQuestionAmend.checkQuestionAmend(questionId, workId)
    }

    /**
     * 根据当前题目id获取原始id
     * @param questionId 当前展示的题目id
     */
    override fun getOriginalQuestionId(questionId: String?): String? {
        return badQuestionAmend.getOriginalQuestionId(questionId)
    }

    /**
     * 根据原始id获取题目id(换题后的id)
     * @param oldQuestionId 原始ID
     */
    override fun getQuestionAmendId(oldQuestionId: String?): String? {
        return badQuestionAmend.getNewQuestionId(oldQuestionId)
    }

    /**
     * 换一题按钮点击获取最新的id
     * @param questionId 当前展示的题目id
     * @param workId 指定workId
     */
    override fun getCurrentShowQuestionId(questionId: String?, workId: String?): String? {
        return badQuestionAmend.getCurrentShowQuestionId(questionId, workId)
    }

    /**
     * Exposes badQuestionAmend's own map of old id to replacement record.
     */
    fun getQuestionAmendMaps(): MutableMap<String, UpdatedQuestionBean> {
        return badQuestionAmend.getQuestionAmendMap()
    }

    /**
     * 当前显示题目是换题之前老的题目
     */
    override fun checkOldQuestionButton(questionId: String?, workId: String?): Boolean {
        return badQuestionAmend.checkOldQuestionButton(questionId, workId)
    }

    /**
     * 获取原始id对应的最新的题目id
     */
    override fun getLatestOldQuestionId(questionId: String?, workId: String?): String? {
        return badQuestionAmend.getLatestOldQuestionId(questionId, workId)
    }

    /**
     * 根据题目原始 Id 获取对应的最新的原始 id(questionId,作为map的key值) 和 最新的 OldQuestionId(BadQuestionAmend-> map-> value)
     *
     * @return <最新的最后一层的换题原始id, 最新的原始id(questionId)>
     */
    fun getLatestOldQuestionIds(workId: String?): MutableMap<String, String> {
        // Builds a reverse map from latest old id to original key, skipping null or empty lookups.
        // Example: key "A" with latest old id "C" gives {"C" to "A"}. If two keys share one latest
        // id, the later key wins. A null questionBeanMap yields an empty map.
        return mutableMapOf<String, String>().also { map ->
            questionBeanMap?.keys?.forEach { questionId ->
                // 重要! 根据当前页面内的所有老的题目id, 找到对应换题后的最新的对应的老的题目id。
                badQuestionAmend.getLatestOldQuestionId(questionId, workId)?.takeIf { it.isNotEmpty() }
                    ?.let { latestOldQuestionId -> map[latestOldQuestionId] = questionId }
            }
        }
    }

    /**
     * 根据题目原始 Id 获取对应的最新的原始 id(questionId,作为map的key值) 和 最新的 OldQuestionId(BadQuestionAmend-> map-> value)
     *
     * @return <最新的最后一层的换题原始id, 最新的原始id(questionId)>
     */
    fun getLatestOldQuestionIds1(workId: String?): MutableMap<String, String> {
        // Ignores workId and questionBeanMap and always returns a one-entry map of fixed literal
        // ids.
        return mutableMapOf<String, String>().also {map->
            map["64813e9cff43f17baf82315e"] = "64813e9cff43f17baf82315c"
        }
    }
}
