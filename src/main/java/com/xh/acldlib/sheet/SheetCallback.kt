package com.xh.acldlib.sheet

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetParsingCwpBean
import com.xh.acldlib.sheet.bean.SheetParsingPhotoBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetRecordingAudioBean
import com.xh.acldlib.sheet.bean.SheetTitleBean

/**
 * 答题结果回调
 */
abstract class SheetCallback : IDisplayBoardListener {

    companion object {
        /**
         * Keys (question id followed by fivesIndex) of the rows checked by long press while
         * editing or correcting all; shared by every holder of the sheet.
         */
        @JvmStatic
        var checkedIds: MutableList<String> = mutableListOf()
    }

    /**
     * checkedIds changed
     */
    open fun onCheck() {

    }

    /**
     * Click on a question while editing
     */
    open fun onQuestionClick(bean: SheetQuestionBean?) {

    }

    /**
     * Click on a question's title while editing or modifying the score
     */
    open fun onClickQuestionTitle(bean: SheetQuestionBean?) {

    }

    /**
     * Click on a question's son score while editing or modifying the score
     */
    open fun onClickSonNum(bean: SheetQuestionBean?) {

    }

    /**
     * 点击总体情况的回调
     */
    open fun onClickTotalExhibition(
        sheetQuestionBean: SheetQuestionBean,
        map: Map<String, Boolean>?
    ) {

    }

    /**
     * 单选多选修改选中
     * @param type 修改选中的是单选还是多选
     * @param count 预计选择的数量
     * @param isHaveMultiChoice 选中的题目中，是否有多选题
     */
    open fun onEditSelectChange(
        titleIndexSet: Set<Int>?,
        questionIdSet: Set<String>?,
        levelSet: Set<Int>?,
        type: SheetQuestionType,
        count: Int,
        isHaveMultiChoice: Boolean
    ) {

    }

    /**
     * 总分改变的回调
     */
    open fun onTotalScoreChangeListener(newScore: Long?) {

    }

    /**
     * 录音回调
     * @param bean 原有录音，以用时，重新录制需删除
     */
    open fun onStartRecording(
        bean: SheetQuestionBean,
        success: (SheetRecordingAudioBean) -> Unit
    ) {

    }

    /**
     * 播放录音
     */
    open fun onPlayRecording(bean: SheetQuestionBean, path: String) {

    }

    /**
     * 录制组件修改录制时长
     */
    open fun onRecordingChangeMaxTime(bean: SheetQuestionBean, success: () -> Unit) {

    }

    /**
     * 点击触摸时的
     */
    open fun ontouch() {

    }

    /**
     * 长按题目的点击事件，参数追加
     * @param checkScore 选错扣分
     * @param halfRules 策略规则：半对的规则，默认是多选全对
     * @param errorRules 策略规则：漏选错误的规则，默认是不得分
     * @param deductScore 策略规则：漏选半对时扣分分数，默认是全对分数减半，该字段半对的时候才生效，其他时候全等于0
     * @param parsingBean 缓存中的解析，只有题卡的时候才有值
     */
    open fun onQuestionLongClick(
        view: View,
        questionId: String,
        systemType: SheetQuestionType,
        score: Long,
        optionNum: Int,
        checkScore: Long,
        halfRules: Int?,
        errorRules: Int?,
        deductScore: Long?,
        unansweredScore: Long?,
        parsingBean: SheetParsingBean? = null,
        cwp: SheetParsingCwpBean? = null
    ) {

    }

    /**
     * 查看批改详情
     * @param view 点击View
     * @param title 点击的题目
     */
    open fun onTitleMoreClick(view: View, title: SheetTitleBean) {

    }

    /**
     * Title-level overload; the SheetQuestionBean overload below is picked by argument type. Both
     * do nothing unless overridden.
     */
    open fun showEditNum(bean: SheetTitleBean) {

    }

    /**
     * Question-level overload of showEditNum; the default is a no-op.
     */
    open fun showEditNum(bean: SheetQuestionBean) {

    }

    /**
     * canCreateType is forwarded unchanged; the default body ignores it, even when empty.
     */
    open fun showParsingCreate(
        view: View,
        parsingBean: SheetParsingBean,
        canCreateType: List<Int>
    ) {

    }

    /**
     * Edit hook for a single cwp, passed together with its parsingBean.
     */
    open fun showEditParsingCwp(
        view: View,
        cwp: SheetParsingCwpBean,
        parsingBean: SheetParsingBean
    ) {

    }

    /**
     * Unlike the edit hook, this takes no View. getViewContext and getFragmentManager return null
     * unless overridden, so playback cannot rely on them by default.
     */
    open fun playParsingCwp(cwp: SheetParsingCwpBean, parsingBean: SheetParsingBean) {

    }

    /**
     * Receives the whole photo list of one parsing, not a single photo.
     */
    open fun showEditParsingPhoto(
        view: View,
        photoList: List<SheetParsingPhotoBean>,
        parsingBean: SheetParsingBean
    ) {

    }

    /**
     * Takes the same photo list as the edit hook plus canEdit; the default body ignores every
     * argument.
     */
    open fun playParsingPhoto(
        photoList: List<SheetParsingPhotoBean>,
        parsingBean: SheetParsingBean,
        canEdit: Boolean
    ) {

    }

    /**
     * 切换多选题选中，弹出选中选项弹窗
     */
    open fun onChoiceMoreClickListener(view: View, stuReply: String) {

    }

    /**
     * 全对意见点击事件
     */
    open fun onAllCorrectItemClickListener(
        view: View,
        width: Int,
        height: Int,
        questionIndex: Int,
        sonIndex: Int,
        threeIndex: Int,
        fourIndex: Int) {

    }

    /**
     * 点击图片截图
     * @param view 生成图片的View
     * @param bean 生成图片的Bean
     */
    open fun shotView(view: View, bean: SheetQuestionBean) {

    }

    /**
     * 根据view，获取所属的context
     */
    open fun getViewContext(): Context? = null

    /**
     * 根据view，获取所属的FragmentManager
     */
    open fun getFragmentManager(): FragmentManager? = null

    /**
     * 白板点击
     * @param questionType 题目类型
     */
    override fun displayBoard(
        topicNo: Int,
        index: Int,
        threeIndex: Int,
        questionType: SheetQuestionType,
        map: Map<String, Boolean>?
    ) {
    }
}
