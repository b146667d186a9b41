/*
 * Collects the sheet-making helpers: per-sheet caches of changed answers, texts and spans in temp
 * files; cached parsing and photo lists in MMKV for the all-correct and single-correct scenes; a
 * whole-sheet score; and sizing of handwriting views in whole multiples of a unit height. The
 * layout helpers share one rule: a view's height is a level times the unit height, with the level
 * taken from the stroke height rounded up and never below 1. For renumbering, resetIndex assigns
 * sequential indexes first, and resetQuestionNumAndLevel then builds the nested index map from
 * them, sets levels and blank-count flags, and has the numbers generated.
 */
package com.xh.acldlib.sheet

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.acldlib.constants.Constants
import com.xh.acldlib.score.Convert
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetPhotoEdit
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetQuestionType
import com.xh.acldlib.sheet.bean.SheetScene
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.bean.SheetTitleNewScoreBean
import com.xh.acldlib.sheet.helper.SheetParsingDataViewHelper
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import com.xh.acldlib.sheet.helper.SheetQuestionProofHelper
import com.xh.acldlib.utils.FileUtils
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.view.ToastUtil
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.log.LogManager
import com.pribelio.component.base.log.UserEventUtil
import com.pribelio.component.base.manager.MMKVCacheManager
import com.pribelio.component.base.utils.LogUtils
import com.pelnotor.xh_handwriting.HWInfo
import com.pelnotor.xh_handwriting.HandWritingView
import com.pelnotor.xh_handwriting.HandWritingViewHelper
import com.pelnotor.xh_handwriting.inner.StrokeTools
import kotlin.math.ceil

/**
 * 答题卡制作的工具类
 */
object SheetTools {
    /**
     * Log tag passed to every UserEventUtil call in this object.
     */
    const val TAG = "SheetTools"

    const val cutStrokeHeight = true

    /*********改变的笔迹操作浏览 start  */
    fun readDiffAnswerMap(sheetId: String?): Map<String, String>? {
        // A null sheetId returns null at once, before any file is read; the file name is the bare
        // sheetId, the same name saveDiffAnswer writes.
        val str = FileUtils.readStringByTempDir(sheetId ?: return null)
        val type = object : TypeToken<Map<String?, String?>?>() {}.type
        return Gson().fromJson(str, type)
    }

    /**
     * Reads the "<sheetId>_text" temp file written by saveDiffText and parses it as a
     * string-to-string map.
     */
    fun readDiffTextMap(sheetId: String?): Map<String, String>? {
        val str = FileUtils.readStringByTempDir("${sheetId}_text")
        val type = object : TypeToken<Map<String?, String?>?>() {}.type
        return Gson().fromJson(str, type)
    }

    /**
     * Reads the "<sheetId>_span" temp file written by saveDiffSpan; values come back as Int
     * through the Gson type token.
     */
    fun readDiffSpanMap(sheetId: String?): Map<String, Int>? {
        val str = FileUtils.readStringByTempDir("${sheetId}_span")
        val type = object : TypeToken<Map<String?, Int?>?>() {}.type
        return Gson().fromJson(str, type)
    }

    /**
     * Reads a whole answer file from an arbitrary path and parses it as a string-to-string map
     * through GlJsonUtil.
     */
    @JvmStatic
    fun readAnswerByPath(answerPath: String?): Map<String, String>? {
        return GlJsonUtil.getJsonToModel(
            FileUtils.readString(answerPath),
            object : TypeToken<MutableMap<String, String>?>() {}
        )
    }

    /**
     * The file is named after the bare sheetId. An empty map writes null in place of JSON, which
     * the log describes as removing the local cache, so a sheet with no changes leaves no diff
     * behind. A null id or map writes nothing.
     */
    fun saveDiffAnswer(sheetId: String?, diffAnswerMap: Map<String, String?>?) {
        if (sheetId != null && diffAnswerMap != null) {
            if (diffAnswerMap.isEmpty()) {
                FileUtils.writeStringByTempDir(null, sheetId)
                UserEventUtil.printEventLog(
                    TAG,
                    "sheetId=$sheetId 与原始答案对比没有变化，尝试删除本地的缓存文件"
                )
            } else {
                val json: String = Gson().toJson(diffAnswerMap)
                FileUtils.writeStringByTempDir(json, sheetId)
                UserEventUtil.printEventLog(
                    TAG,
                    "sheetId=$sheetId 答案有变化，重新存储 内容【$json】"
                )
            }
        } else {
            UserEventUtil.printEventLog(TAG, "sheetId或diffAnswerMap为null，不保存变化的答案")
        }
    }

    /**
     * Same flow as saveDiffAnswer, but for the "<sheetId>_text" file that readDiffTextMap reads
     * back.
     */
    fun saveDiffText(sheetId: String?, diffAnswerMap: Map<String, String?>?) {
        if (sheetId != null && diffAnswerMap != null) {
            if (diffAnswerMap.isEmpty()) {
                FileUtils.writeStringByTempDir(null, "${sheetId}_text")
                UserEventUtil.printEventLog(
                    TAG,
                    "sheetId=$sheetId 与原始答案对比没有变化，尝试删除本地的缓存文件"
                )
            } else {
                val json: String = Gson().toJson(diffAnswerMap)
                FileUtils.writeStringByTempDir(json, "${sheetId}_text")
                UserEventUtil.printEventLog(
                    TAG,
                    "sheetId=$sheetId 答案有变化，重新存储 内容【$json】"
                )
            }
        } else {
            UserEventUtil.printEventLog(TAG, "sheetId或diffAnswerMap为null，不保存变化的答案")
        }
    }

    /**
     * Same flow as saveDiffAnswer, but for the "<sheetId>_span" file holding Int values that
     * readDiffSpanMap reads back.
     */
    fun saveDiffSpan(sheetId: String?, diffSpanMap: Map<String, Int?>?) {
        if (sheetId != null && diffSpanMap != null) {
            if (diffSpanMap.isEmpty()) {
                FileUtils.writeStringByTempDir(null, "${sheetId}_span")
                UserEventUtil.printEventLog(
                    TAG,
                    "sheetId=$sheetId 与原始答案对比没有变化，尝试删除本地的缓存文件"
                )
            } else {
                val json: String = Gson().toJson(diffSpanMap)
                FileUtils.writeStringByTempDir(json, "${sheetId}_span")
                UserEventUtil.printEventLog(
                    TAG,
                    "sheetId=$sheetId 答案有变化，重新存储 内容【$json】"
                )
            }
        } else {
            UserEventUtil.printEventLog(TAG, "sheetId或diffAnswerMap为null，不保存变化的答案")
        }
    }
    /*********改变的笔迹操作浏览 end */

    /*********全对/单对的解析保存/浏览 start  */
    private fun getWorkSheetParsingKey(sheetId: String): String {
        // MMKV key for a sheet's cached parsing list; the photo cache uses a different prefix, so
        // the two never overwrite each other.
        return "Work_Sheet_Parsing_$sheetId"
    }

    /**
     * MMKV key for a sheet's cached photo list, written by saveWorkSheetPhoto and read by
     * readWorkSheetPhoto.
     */
    private fun getWorkSheetPhotoKey(sheetId: String): String {
        return "Work_Sheet_Photo_$sheetId"
    }

    /**
     * Only the allCorrect and singleCorrect scenes use the local parsing and photo caches; every
     * other scene skips both saving and reading.
     */
    private fun isSaveSheetParsing(scene: SheetScene): Boolean {
        return scene == SheetScene.allCorrect || scene == SheetScene.singleCorrect
    }

    /**
     * Stores the whole parsing list under the sheet's key and replaces any earlier list. It does
     * nothing for scenes without caching or for a null id.
     */
    @JvmStatic
    fun saveWorkSheetParsing(
        sheetScene: SheetScene,
        sheetId: String?,
        parsingList: List<SheetParsingBean>
    ) {
        // Scenes without caching return silently, with no log.
        if (!isSaveSheetParsing(sheetScene)) {
            return
        }
        if (sheetId == null) {
            UserEventUtil.printEventLog(TAG, "sheetId为null，不保存题目解析")
            return
        }
        // putObj stores the object under the key; readWorkSheetParsing reads it back as a JSON
        // string and parses it with Gson.
        MMKVCacheManager.putObj(getWorkSheetParsingKey(sheetId), parsingList)
        UserEventUtil.printEventLog(
            TAG,
            "sheetId=$sheetId 保存题目解析，内容 " + GsonHelper.toJsonExt(parsingList)
        )
    }

    /**
     * Returns parsings keyed through SheetParsingDataViewHelper.transformToMap. A local copy wins
     * over netParsing only in the cached scenes, when the id is non-null, and when the stored JSON
     * is non-empty and parses.
     */
    @JvmStatic
    fun readWorkSheetParsing(
        sheetScene: SheetScene,
        sheetId: String?,
        netParsing: List<SheetParsingBean>?
    ): Map<String, SheetParsingBean> {
        // Scenes without caching ignore the local store completely.
        if (!isSaveSheetParsing(sheetScene)) {
            return SheetParsingDataViewHelper.transformToMap(netParsing)
        }
        UserEventUtil.printEventLog(
            TAG, "sheetId=" + sheetId + " 读取本地的题目解析数据，网络数据： " +
                    GsonHelper.toJsonExt(netParsing)
        )
        if (sheetId == null) {
            UserEventUtil.printEventLog(TAG, "sheetId=$sheetId 使用 网络数据")
            return SheetParsingDataViewHelper.transformToMap(netParsing)
        }
        // Defaults to an empty string, so a missing key falls into the null branch below.
        val json = MMKVCacheManager.get(getWorkSheetParsingKey(sheetId), "")
        //本地缓存为空或解析失败时返回null
        val parsingList: List<SheetParsingBean>? = if (json.isNullOrEmpty()) {
            null
        } else {
            // runCatching turns malformed JSON into null, so a corrupt cache falls back to the
            // network data instead of throwing.
            runCatching {
                GsonHelper.gson.fromJson<List<SheetParsingBean>>(
                    json, object : TypeToken<List<SheetParsingBean>>() {}.type
                )
            }.getOrNull()
        }
        if (parsingList != null) {
            UserEventUtil.printEventLog(
                TAG,
                "sheetId=" + sheetId + " 使用本地存在的数据： " +
                        GsonHelper.toJsonExt(parsingList)
            )
            return SheetParsingDataViewHelper.transformToMap(parsingList)
        } else {
            UserEventUtil.printEventLog(TAG, "sheetId=$sheetId 使用 网络数据")
            return SheetParsingDataViewHelper.transformToMap(netParsing)
        }
    }

    /**
     * Mirrors saveWorkSheetParsing for the per-question photo edits, under the photo key.
     */
    @JvmStatic
    fun saveWorkSheetPhoto(
        sheetScene: SheetScene,
        sheetId: String?,
        photoList: List<SheetPhotoEdit>
    ) {
        if (!isSaveSheetParsing(sheetScene)) {
            return
        }
        if (sheetId == null) {
            UserEventUtil.printEventLog(TAG, "sheetId为null，不保存答案图片")
            return
        }
        MMKVCacheManager.putObj(getWorkSheetPhotoKey(sheetId), photoList)
        UserEventUtil.printEventLog(
            TAG, "sheetId=" + sheetId + " 保存答案图片，内容 " +
                    GsonHelper.toJsonExt(photoList)
        )
    }

    /**
     * Returns photos keyed by question id. In scenes without caching, for a null id, or when the
     * cache is empty or unparsable, it returns an empty mutable map; no network data is passed in
     * here.
     */
    @JvmStatic
    fun readWorkSheetPhoto(
        sheetScene: SheetScene,
        sheetId: String?
    ): Map<String, List<SheetPhotoInfo>> {
        if (!isSaveSheetParsing(sheetScene)) {
            return mutableMapOf()
        }
        if (sheetId == null) {
            UserEventUtil.printEventLog(TAG, "sheetId=$sheetId 使用 网络数据")
            return mutableMapOf()
        }
        // Same read-and-parse fallback as readWorkSheetParsing: an empty string or a Gson failure
        // yields null.
        val json = MMKVCacheManager.get(getWorkSheetPhotoKey(sheetId), "")
        //本地缓存为空或解析失败时返回null
        val parsingList: List<SheetPhotoEdit>? = if (json.isNullOrEmpty()) {
            null
        } else {
            runCatching {
                GsonHelper.gson.fromJson<List<SheetPhotoEdit>>(
                    json, object : TypeToken<List<SheetPhotoEdit>>() {}.type
                )
            }.getOrNull()
        }
        if (parsingList != null) {
            UserEventUtil.printEventLog(
                TAG, "sheetId=" + sheetId + " 使用本地存在的数据： " +
                        GsonHelper.toJsonExt(parsingList)
            )
            val map = mutableMapOf<String, List<SheetPhotoInfo>>()
            // A null questionId becomes the "" key. Entries that share an id overwrite each other,
            // so the last one in the list wins.
            parsingList.forEach {
                map[it.questionId ?: ""] = it.photos
            }
            return map
        } else {
            UserEventUtil.printEventLog(TAG, "sheetId=$sheetId 使用 网络数据")
            return mutableMapOf()
        }
    }
    /*********全对/单对的解析保存/浏览 end */

    /*********计算总分 start  */
    fun getScoreBySheet(
        titleList: List<SheetTitleBean>?,
        isHolidayWork: Boolean,
        isSupportCorrectionSmallTopic: Boolean
    ): Long? {
        // Maps an ARTS question group (questionIndex) to the summed score of its counted
        // sub-questions. It is filled only when sub-questions are not graded one by one. Example:
        // sub-questions worth 4 and 6 under questionIndex 3 give 3 -> 10.
        val isArtsMaxScoreMap: MutableMap<Int, Long> = HashMap()
        if (!isSupportCorrectionSmallTopic) {
            titleList?.forEach {
                //计算简答题每道大题的总分
                if (it.systemType === SheetQuestionType.ARTS) it?.questionBeen?.forEach {
                    if (!it.isDoNot) {
                        if (isArtsMaxScoreMap.containsKey(it.questionIndex)) {
                            isArtsMaxScoreMap[it.questionIndex] =
                                isArtsMaxScoreMap[it.questionIndex]!! + it.score
                        } else {
                            isArtsMaxScoreMap[it.questionIndex] = it.score
                        }
                    }
                }
            }
        }
        // stuScoreTotal adds up what the student earned; totalScore adds up the full marks of
        // every counted question. Both feed the ratio at the end.
        var stuScoreTotal = 0L
        var totalScore = 0L
        titleList?.forEach {
            var questionStuScore: Long
            var questionScore: Long
            // questionScore is reset for each question; questionStuScore is assigned in every
            // branch that reaches an addition.
            it?.questionBeen?.forEach {
                questionScore = it.score
                //不纳入计算的题目
                if (it.isDoNot) {
                    // A skipped question adds nothing to totalScore. The one exception is the
                    // sonIndex 0 head of an ARTS group when sub-questions are not graded singly:
                    // it can still add the group's earned points, unless the group sum is missing
                    // or 0.
                    if (!isSupportCorrectionSmallTopic
                        && it.questionType === SheetQuestionType.ARTS
                        && it.sonIndex == 0
                    ) {
                        val scoreTotal = isArtsMaxScoreMap[it.questionIndex]
                        if (scoreTotal == null || scoreTotal == 0L) {
                            return@forEach
                        }
                        // Teacher handwriting takes priority, and its score defaults to 0.
                        // Otherwise the group sum is scored by judgement: RIGHT 10, HALF 5 and
                        // ERROR 0 for a sum of 10.
                        questionStuScore = if (!TextUtils.isEmpty(it.teacherWriteHand)) {
                            it.teacherWriteScore ?: 0
                        } else {
                            // Any judgement other than RIGHT, HALF or ERROR, such as one not yet
                            // judged, aborts the whole calculation and returns null to the caller.
                            when (it.judgeResult) {
                                JudgeResult.RIGHT -> scoreTotal
                                JudgeResult.HALF -> {
                                    scoreTotal / 2
                                }
                                JudgeResult.ERROR -> {
                                    0
                                }
                                else -> return null
                            }
                        }
                        stuScoreTotal += questionStuScore
                    }
                    //不纳入分数统计
                    return@forEach
                }
                // Full marks are added before the check below, so ARTS sub-questions beyond the
                // first still count toward totalScore even when they earn nothing themselves.
                totalScore += questionScore
                //不支持小题批阅时，简答题的小题不单独计算分数
                if (!isSupportCorrectionSmallTopic
                    && it.questionType === SheetQuestionType.ARTS
                    && it.sonIndex != 0
                ) {
                    // Only the sonIndex 0 question of an ARTS group earns points in this mode, and
                    // it earns them for the whole group sum.
                    return@forEach
                }
                // A teacher score replaces judgement-based scoring, but only for ARTS and
                // RECORDING questions; other types with handwriting still go through the judgement
                // branches.
                questionStuScore = if (!TextUtils.isEmpty(it.teacherWriteHand)
                    && (it.questionType === SheetQuestionType.ARTS
                            || it.questionType === SheetQuestionType.RECORDING)
                ) {
                    it.teacherWriteScore ?: 0
                } else if (it.questionType === SheetQuestionType.ARTS) {
                    // With per-sub-question grading the question's own score is used; otherwise
                    // the group sum from isArtsMaxScoreMap is used.
                    val scoreCount = if (isSupportCorrectionSmallTopic) {
                        questionScore
                    } else isArtsMaxScoreMap[it.questionIndex]
                    // A missing group sum is logged as an exception and the question adds nothing.
                    // Its full marks were already added to totalScore above.
                    if (scoreCount == null) {
                        LogManager.getInstance()
                            .writeException("计算答题卡总分时，获取简答题单题总分为null--->$isArtsMaxScoreMap")
                        return@forEach
                    }
                    // Integer halving rounds down: a group sum of 7 judged HALF earns 3.
                    when (it.judgeResult) {
                        JudgeResult.RIGHT -> {
                            scoreCount
                        }
                        JudgeResult.HALF -> {
                            scoreCount / 2
                        }
                        JudgeResult.ERROR -> {
                            0
                        }
                        else -> return null
                    }
                } else {
                    // Non-ARTS questions, and ARTS or RECORDING questions without teacher
                    // handwriting where the ARTS branch does not apply, are scored from their own
                    // questionScore.
                    when (it.judgeResult) {
                        JudgeResult.RIGHT -> questionScore
                        JudgeResult.HALF -> {
                            // Multiple choice defers to SheetQuestionProofHelper, using the check
                            // score, the half and error rules, and the count of right choices.
                            // COMPLETION_ARTS uses checkScore when it is 0 or more and half marks
                            // when it is negative. Every other type gets half, rounded down.
                            if (it.type == SheetQuestionType.CHOICE_MULTI) {
                                SheetQuestionProofHelper.getChoiceMultiHalfScore(
                                    questionScore,
                                    it.checkScore,
                                    it.halfRules,
                                    it.errorRules,
                                    it.choiceRightCount
                                )
                            } else if (it.type == SheetQuestionType.COMPLETION_ARTS) {
                                if (it.checkScore < 0) {
                                    questionScore / 2
                                } else {
                                    it.checkScore
                                }
                            } else {
                                questionScore / 2
                            }
                        }
                        JudgeResult.ERROR -> {
                            // A wrong single-choice answer can still carry stuScoreByStuSubmit;
                            // every other wrong answer earns 0.
                            if (it.type == SheetQuestionType.CHOICE_SINGLE) it.stuScoreByStuSubmit else 0L
                        }
                        else -> return null
                    }
                }
                stuScoreTotal += questionStuScore
            }
        }
        // With no counted marks (totalScore 0) the result is 0, which also avoids dividing by
        // zero.
        var score: Long = 0
        if (totalScore != 0L) {
            score = if (isHolidayWork) {
                Convert.format(stuScoreTotal)
            } else {
                // Earned over total, times 100 * 10000, with integer division. Example: 30 earned
                // out of 40 gives 30 * 1000000 / 40 = 750000. Holiday work instead returns the
                // earned total passed through Convert.format.
                stuScoreTotal * 100 * 10000L / totalScore
            }
        }

        return score
    }
    /*********计算总分 end  */

    /*********根据笔迹重新封装高度 start  */
    fun updateHandWritingViewHeight(
        view: HandWritingView, isAddArea: Boolean, itemLevelHeight: Int
    ): Int {
        // The unit height is a divisor below, so zero or negative values are rejected up front.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight的高度必须大于0")
        }
        //当前view的等级
        var level = view.getmHeight() / itemLevelHeight
        // The level is the current height divided by the unit, rounded down. With a unit of 100
        // and a height of 350 the level is 3.
        if (isAddArea) { //增高
            // Level 11 is the ceiling for growing. At 11 or above, a toast is shown and the level
            // is returned unchanged, with no resize.
            if (level >= 11) {
                ToastUtil.showShort(view.context, "已达最大高度")
            } else {
                // A view below one unit jumps by 2 levels instead of 1. A height of 50 (level 0)
                // becomes level 2, which is 200.
                level += if (level < 1) {
                    2
                } else {
                    1
                }
                updateViewLevelHeight(view, level, itemLevelHeight)
            }
        } else { //删减高度时，高度需要小于笔迹高度, 如果等于笔迹不能再减去高度
            // The level before shrinking, returned when shrinking is refused.
            val finalLevel = level
            //当前笔迹显示高度
            val wh = HandWritingViewHelper.getWidthAndHeight(view.strokes)
            // When the helper returns no size, -1 is used, so the stroke never blocks shrinking.
            val levelByStroke = wh?.get("stroke_height") ?: -1
            // Shrinking is refused when the strokes reach at least the next lower height. At level
            // 3 with a unit of 100, strokes 250 high stop the shrink (250 >= 200); strokes 150
            // high allow it, giving 200.
            if (level - 1 > 0) {
                if (levelByStroke >= calcHeight(level - 1, itemLevelHeight)) {
                    ToastUtil.showShort(view.context, "再减就看不到笔迹了哦")
                    return finalLevel
                } else {
                    level--
                    updateViewLevelHeight(view, level, itemLevelHeight)
                }
            } else {//至少为一个等级
                // Level 1 or lower is not resized; the method just reports 1.
                level = 1
            }
        }
        return level
    }

    /**
     * 通过实际高度获取实际显示高度
     *
     * @param height
     * @return
     */
    fun getReallyHeightByHeight(height: Int): Int {
        // Rounds a height up to the next whole multiple of Constants.sheetArtLevelHeight. With a
        // unit of 100, a height of 250 becomes 300 and 300 stays 300.
        val reallyLevel = Constants.sheetArtLevelHeight
        return calcHeight(
            ceil(height / reallyLevel.toDouble()).toInt(),
            reallyLevel
        )
    }
    /*********根据笔迹重新封装高度 end  */
    /**
     * 更新笔迹高度
     *
     * @param view
     * @param isAddArea
     * @param itemLevelHeight
     * @param photoHeight
     * @return
     */
    @JvmStatic
    fun updateHandWritingViewHeight(
        view: HandWritingView, isAddArea: Boolean, itemLevelHeight: Int, photoHeight: Int
    ): Int {
        // Same as the three-argument overload, except that shrinking is limited by whichever is
        // taller: the strokes or photoHeight.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight的高度必须大于0")
        }
        //当前view的等级
        var level = view.getmHeight() / itemLevelHeight
        if (isAddArea) { //增高
            if (level >= 11) {
                ToastUtil.showShort(view.context, "已达最大高度")
            } else {
                level += if (level < 1) {
                    2
                } else {
                    1
                }
                updateViewLevelHeight(view, level, itemLevelHeight)
            }
        } else { //删减高度时，高度需要小于笔迹高度, 如果等于笔迹不能再减去高度
            val finalLevel = level
            //当前笔迹显示高度
            val wh = HandWritingViewHelper.getWidthAndHeight(view.strokes)
            // As in the other overload, a missing size yields -1, so only photoHeight can then
            // limit shrinking.
            val levelByStroke = wh?.get("stroke_height") ?: -1
            //删减笔迹高度时，从 笔迹高度 以及 图片高度 获取更大的数据
            var beforeHeight = if (levelByStroke >= photoHeight) levelByStroke else photoHeight
            // With a unit of 100 at level 3 and a photo 220 high, the shrink is refused even with
            // no strokes, because 220 >= 200.
            if (level - 1 > 0) {
                if (beforeHeight >= calcHeight(level - 1, itemLevelHeight)) {
                    ToastUtil.showShort(view.context, "再减就看不到笔迹了哦")
                    return finalLevel
                } else {
                    level--
                    updateViewLevelHeight(view, level, itemLevelHeight)
                }
            } else {//至少为一个等级
                level = 1
            }
        }
        return level
    }

    //更新view的高度
    private fun updateViewLevelHeight(
        view: View, level: Int, itemLevelHeight: Int,
    ): Int {
        // Views without layout params, such as those not yet added to a parent, throw here instead
        // of being resized.
        val layoutParams = view.layoutParams
        if (layoutParams == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        }
        // The height is always a whole number of units; the return value is that new height in
        // pixels.
        layoutParams.height = calcHeight(itemLevelHeight, level)
        view.layoutParams = layoutParams
        return layoutParams.height
    }

    //更新view的宽高
    fun updateViewWidthHeight(view: View, width: Int, level: Int, height: Int) {
        // Sets the width directly and the height as height * level. The resulting sizes and the
        // adaptation helper's values are written to the exception log on every call.
        val layoutParams = view.layoutParams
        if (layoutParams == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        }
        layoutParams.width = width
        layoutParams.height = calcHeight(height, level)
        LogManager.getInstance().writeException(
            "isNoteCreatedNewVersion()---->" + TextViewAdaptationUtil.isNoteCreatedNewVersion()
                    + "height-----> " + layoutParams.height + ",width----->" + layoutParams.width
                    + "TextViewAdaptionUtils---->" + TextViewAdaptationUtil.dpSpToPx(58f) + ",TextViewAdaptionUtils---->"
                    + TextViewAdaptationUtil.dpSpToPx(232f) + "getRadio---->"
                    + TextViewAdaptationUtil.getAdaptationRadio()
        )
        // Reassigning the params is what makes the view pick up the new size.
        view.layoutParams = layoutParams
    }
    //更新view的宽高
    fun updateViewWidthHeight(view: View, width: Int, level: Int, height: Int,stuStroke: String?) {
        // The height only grows: strokes taller than level units raise the level, and shorter
        // strokes keep the given level.
        var modifyLevel = level
        if (!stuStroke.isNullOrEmpty()) {
            val wh = HandWritingViewHelper.getWidthAndHeight(stuStroke)
            // The stroke level is measured against Constants.sheetCompletionLevelHeight, not
            // against the height argument. A missing size counts as 0, which never raises the
            // level.
            val stuLevel = ceil((wh?.get("stroke_height") ?: 0).toDouble() / Constants.sheetCompletionLevelHeight ).toInt()
            if (stuLevel > modifyLevel) {
                modifyLevel = stuLevel
            }
        }
        val layoutParams = view.layoutParams
        if (layoutParams == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        }
        layoutParams.width = width
        // The final height is the height argument times the possibly raised level.
        layoutParams.height = calcHeight(height, modifyLevel)
        LogManager.getInstance().writeException(
            "isNoteCreatedNewVersion()---->" + TextViewAdaptationUtil.isNoteCreatedNewVersion()
                    + "height-----> " + layoutParams.height + ",width----->" + layoutParams.width
                    + "TextViewAdaptionUtils---->" + TextViewAdaptationUtil.dpSpToPx(58f) + ",TextViewAdaptionUtils---->"
                    + TextViewAdaptationUtil.dpSpToPx(232f) + "getRadio---->"
                    + TextViewAdaptationUtil.getAdaptationRadio()
        )
        view.layoutParams = layoutParams
    }
    /**
     * Changes only the width and leaves the height as it is.
     */
    fun updateViewWidthHeight(view: View, width: Int) {
        val layoutParams = view.layoutParams
        if (layoutParams == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        }
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * 绘制笔迹
     *
     * @param fgView
     * @param stroke
     * @param level  调整高度的等级
     */
    fun onLoadHandWriting(fgView: HandWritingView?, stroke: String?, level: Int, itemLevelHeight: Int) {
        // Foreground-only form: the background arguments are null, so only fgView is drawn and
        // sized.
        onLoadHandWriting(fgView, stroke, null, null, level, itemLevelHeight)
    }

    /**
     * 绘制背景笔迹
     *
     * @param bgView
     * @param bgStroke
     */
    fun onLoadBgHandWriting(bgView: HandWritingView?, bgStroke: String?, level: Int, itemLevelHeight: Int) {
        // Background-only form: the foreground arguments are null, so only bgView is drawn, locked
        // and sized.
        onLoadHandWriting(null, null, bgView, bgStroke, level, itemLevelHeight)
    }

    /**
     * 绘制笔迹
     *
     * @param fgView         非背景笔迹
     * @param stroke         非背景笔迹的数据
     * @param bgView         背景笔迹
     * @param bgStroke       背景笔迹数据
     * @param power          调整高度的等级
     * @param itemLevelHeight 单位高度
     */
    fun onLoadHandWriting(
        fgView: HandWritingView?,
        stroke: String?,
        bgView: HandWritingView?,
        bgStroke: String?,
        power: Int,
        itemLevelHeight: Int
    ) {
        // Rejects a unit height of zero or less before the stroke-height divisions below.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight(单位高度)必须 > 0")
        }
        // A positive power is used as the level as given. At 0 or below, the level is taken from
        // the taller of the two stroke sets.
        var level = power
        var level1 = -1
        if (fgView != null) {
            // Strokes are restored from the parsed path list; a stroke string that yields no path
            // info passes null to restoreToImage.
            fgView.restoreToImage(StrokeTools.getStrokePathInfo(stroke)?.pathInfoList)
            // The rounding rule: with a unit of 100, strokes 230 high need ceil(2.3) = 3 levels.
            if (level <= 0) {
                //获取到笔迹高度
                val wh = HandWritingViewHelper.getWidthAndHeight(stroke)
                //根据笔迹的高度计算等级
                val levelByStroke = wh?.get("stroke_height") ?: 0
                level1 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
            }
        }
        var level2 = -1
        // 绘制背景笔迹
        if (bgView != null) {
            //背景笔迹不可书写
            bgView.closeHandWrite()
            bgView.restoreToImage(StrokeTools.getStrokePathInfo(bgStroke)?.pathInfoList)
            if (level <= 0) {
                //获取到笔迹高度
                val wh = HandWritingViewHelper.getWidthAndHeight(bgStroke)
                //根据笔迹的高度计算等级
                val levelByStroke = wh?.get("stroke_height") ?: 0
                level2 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
            }
        }
        // Example with a unit of 100: foreground strokes 230 and background strokes 120 give
        // levels 3 and 2, so both views get 300. With no views or no strokes the level falls back
        // to 1.
        if (level <= 0) {
            level = level1.coerceAtLeast(level2)
            //至少为一个等级
            if (level < 1) level = 1
        }
        // Both views get the same height so the background layer and the writable layer stay the
        // same size.
        fgView?.let { updateViewLevelHeight(fgView, level, itemLevelHeight) }
        bgView?.let { updateViewLevelHeight(bgView, level, itemLevelHeight) }
    }

    /**
     * 绘制笔迹
     *
     * @param fgView         非背景笔迹
     * @param stroke         非背景笔迹的数据
     * @param bgView         背景笔迹
     * @param bgStroke       背景笔迹数据
     * @param itemLevelHeight 单位高度
     */
    fun onLoadHandWriting(
        fgView: HandWritingView?,
        stroke: String?,
        bgView: HandWritingView?,
        bgStroke: String?,
        itemLevelHeight: Int
    ) {
        // Variant with no power argument: the level always comes from stroke height, the taller of
        // the foreground and background, and is at least 1.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight(单位高度)必须 > 0")
        }
        var level = -1
        var level1 = -1
        if (fgView != null) {
            fgView.restoreToImage(StrokeTools.getStrokePathInfo(stroke)?.pathInfoList)
            //进来检测高度自动变化等级
            //获取到笔迹高度
            val wh = HandWritingViewHelper.getWidthAndHeight(stroke)
            //根据笔迹的高度计算等级
            val levelByStroke = wh?.get("stroke_height") ?: 0
            // A missing size counts as 0 height, giving level 0, which the floor below lifts to 1.
            level = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
        }
        // 绘制背景笔迹
        if (bgView != null) {
            //背景笔迹不可书写
            bgView.closeHandWrite()
            bgView.restoreToImage(StrokeTools.getStrokePathInfo(bgStroke)?.pathInfoList)
            //进来检测高度自动变化等级
            //获取到笔迹高度
            val wh = HandWritingViewHelper.getWidthAndHeight(bgStroke)
            //根据笔迹的高度计算等级
            val levelByStroke = wh?.get("stroke_height") ?: 0
            level1 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
        }
        // -1 marks a view that was not given; it can never beat a real level.
        var level2 = level.coerceAtLeast(level1)
        //至少为一个等级
        if (level2 < 1) level2 = 1
        fgView?.let { updateViewLevelHeight(fgView, level2, itemLevelHeight) }
        bgView?.let { updateViewLevelHeight(bgView, level2, itemLevelHeight) }
    }

    /**
     * 获取笔迹的高度
     *
     * @param stroke         非背景笔迹的数据
     * @param bgStroke       背景笔迹数据
     * @param power          调整高度的等级
     * @param itemLevelHeight 单位高度
     * @return
     */
    fun getHandWritingHeight(
        stroke: String?, bgStroke: String?, power: Int, itemLevelHeight: Int
    ): Int {
        // Computes the same height the power-based onLoadHandWriting would apply, but from stroke
        // strings only, with no views.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight(单位高度)必须 > 0")
        }
        // As in onLoadHandWriting, a positive power skips the stroke measurements entirely.
        var level = power
        var level1 = -1
        if (level <= 0) {
            //获取到笔迹高度
            val wh = HandWritingViewHelper.getWidthAndHeight(stroke)
            //根据笔迹的高度计算等级
            val levelByStroke = wh?.get("stroke_height") ?: 0
            level1 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
        }
        var level2 = -1
        if (level <= 0) {
            //获取到笔迹高度
            val wh = HandWritingViewHelper.getWidthAndHeight(bgStroke)
            //根据笔迹的高度计算等级
            val levelByStroke = wh?.get("stroke_height") ?: 0
            level2 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
        }
        if (level <= 0) {
            level = level1.coerceAtLeast(level2)
            //至少为一个等级
            if (level < 1) level = 1
        }
        // Example with a unit of 80: strokes 100 high and background strokes 170 high give levels
        // 2 and 3, so the result is 240.
        return calcHeight(itemLevelHeight, level)
    }

    /**
     * 获取笔迹的高度(学生使用)
     *
     * @param stuStroke      学生笔迹的数据
     * @param power          小于等于0时根据笔迹计算等级
     * @param itemLevelHeight 单位高度
     */
    fun getHandWritingHeight(stuStroke: String?, power: Int, itemLevelHeight: Int): Int {
        // Single-stroke form: a positive power is kept, and otherwise the level comes from the
        // stroke height.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight(单位高度)必须 > 0")
        }
        val level = power
        // Starts from power, so a positive power goes straight to the result.
        var level1 = level
        if (level <= 0) {
            //获取到笔迹高度
            val wh = HandWritingViewHelper.getWidthAndHeight(stuStroke)
            //根据笔迹的高度计算等级
            val levelByStroke = wh?.get("stroke_height") ?: 0
            // Strokes 0 high, or a missing size, give level 0; coerceAtLeast below turns that into
            // one unit.
            level1 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
        }
        //至少为一个等级
        return calcHeight(itemLevelHeight, level1.coerceAtLeast(1))
    }

    /**
     * 绘制笔迹
     *
     * @param fgView     非背景笔迹
     * @param fgHWInfo   非背景笔迹的数据
     * @param bgView     背景笔迹
     * @param bgHWInfo   背景笔迹数据
     * @param power      调整高度的等级
     * @param itemLevelHeight 单位高度
     */
    fun onLoadHandWriting(
        fgView: HandWritingView?,
        fgHWInfo: HWInfo?,
        bgView: HandWritingView?,
        bgHWInfo: HWInfo?,
        power: Int,
        itemLevelHeight: Int
    ) {
        // Same flow as the string-based onLoadHandWriting with power, but heights come from
        // HWInfo.strokeHeight instead of re-measuring stroke strings.
        if (itemLevelHeight <= 0) {
            throw SecurityException("itemLevelHeight(单位高度)必须 > 0")
        }
        var level = power
        var level1 = -1
        if (fgView != null) {
            // A null HWInfo leaves the view's current drawing untouched, yet the view is still
            // resized below.
            fgHWInfo?.let { fgView.restoreToImage(it) }
            // A null HWInfo counts as 0 height here.
            if (level <= 0) {
                //获取到笔迹高度
                val levelByStroke: Int = fgHWInfo?.strokeHeight ?: 0
                //根据笔迹的高度计算等级
                level1 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
            }
        }
        var level2 = -1
        // 绘制背景笔迹
        if (bgView != null) {
            //背景笔迹不可书写
            bgView.closeHandWrite()
            bgHWInfo?.let { bgView.restoreToImage(it) }
            if (level <= 0) {
                //获取到笔迹高度
                val levelByStroke: Int = bgHWInfo?.strokeHeight ?: 0
                //根据笔迹的高度计算等级
                level2 = ceil(levelByStroke / itemLevelHeight.toDouble()).toInt()
            }
        }
        // The taller of the two stroke levels wins, with a floor of 1, as in the other overloads.
        if (level <= 0) {
            level = level1.coerceAtLeast(level2)
            //至少为一个等级
            if (level < 1) level = 1
        }
        // Both layers end at the same pixel height.
        fgView?.let { updateViewLevelHeight(fgView, level, itemLevelHeight) }
        bgView?.let { updateViewLevelHeight(bgView, level, itemLevelHeight) }
    }

    /*********根据答题卡重新计算题号以及题目等级 start  */
    //作答区，重置试题索引
    fun resetIndex(titleList: MutableList<SheetTitleBean>?) {
        // The titles are logged before and after, so the renumbering can be compared in the log.
        printData("######### 重置索引【前】 #########", titleList)
        titleList?.let {
            // These counters live outside the title loop, so questionIndex keeps counting across
            // titles and numbers the top-level questions of the whole sheet in sequence.
            var questionIndex = -1
            var sonIndex = -1
            var fourIndex = -1
            var threeIndex = -1
            // Each title's titleIndex becomes its list position, which getQuestionLevelDataMap
            // later uses as the map key.
            it.forEachIndexed { index, title ->
                var lastSonIndex: Int? = null
                // The "last" markers hold the old indexes of the previous question and are reset
                // for each title.
                var lastThreeIndex: Int? = null
                //重置索引序号
                title.titleIndex = index
                // Null at the start of each title, so the first question of every title always
                // opens a new top-level question.
                var lastQuestionIndex: Int? = null
                title.questionBeen?.forEach {
                    //当前题等级
                    var level = -1
                    // Example within one title, old (question, son, three): (5,1,0), (5,1,0),
                    // (5,1,1), (5,2,0), (7,0,0). These become FIRST, FOUR with fourIndex 1, THREE
                    // with threeIndex 1, SECOND with sonIndex 1, and then FIRST with the next
                    // questionIndex.
                    if (lastQuestionIndex == null || lastQuestionIndex != it.questionIndex) {
                        //大题，按照大题索引顺序创建
                        level = SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level
                        questionIndex++
                        //上一题大题索引
                        lastQuestionIndex = it.questionIndex
                        //上一题小题索引
                        lastSonIndex = it.sonIndex
                        //上一题三级索引
                        lastThreeIndex = it.threeIndex
                        // A new top-level question restarts all of its lower counters at 0.
                        sonIndex = 0
                        threeIndex = 0
                        fourIndex = 0
                    } else {
                        //同一大题下，小题索引与上一题相同
                        if (lastSonIndex != null && lastSonIndex == it.sonIndex) {
                            //三级索引也相同，那么就算同级下的不同四级索引
                            if (lastThreeIndex != null && lastThreeIndex == it.threeIndex) {
                                // The same son and three as the previous question make this one
                                // another fourth-level entry.
                                level = SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level
                                fourIndex++
                            } else {//三级索引不同，创建新的三级索引
                                // The same son but a new three opens a third-level entry and
                                // restarts the fourth-level count.
                                level = SheetTopicLevelEnum.LEVEL_BLANK_THREE.level
                                lastThreeIndex = it.threeIndex
                                threeIndex++
                                fourIndex = 0
                            }
                        } else {
                            //同一大题下的不同小题
                            level = SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level
                            // A new sonIndex within the same question opens a second-level entry
                            // and restarts the lower counts.
                            sonIndex++
                            lastSonIndex = it.sonIndex
                            lastThreeIndex = it.threeIndex
                            threeIndex = 0
                            fourIndex = 0
                        }
                    }
                    //设置新的索引以及等级
                    it.questionIndex = questionIndex
                    // The old indexes are overwritten with the new sequential ones. Comparisons
                    // against later questions use the saved "last" values, not these.
                    it.sonIndex = sonIndex
                    it.threeIndex = threeIndex
                    it.fourIndex = fourIndex
                    it.level = level
                    // Every question is also deselected while it is renumbered.
                    it.selected = false
                }
                //重新设置题目列表
                title.questionBeen = title.questionBeen
            }
        }
        printData("######### 重置索引【后】 #########", titleList)
    }

    /***
     * 生成题目等级的数据结构
     * @param titleList MutableList<SheetTitleBean>?
     * @return 大题-小题-三级-四级索引的层级数据
     */
    fun getQuestionLevelDataMap(
        titleList: MutableList<SheetTitleBean>?
    ): MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<Int>>>>> {
        // Nested map: titleIndex -> questionIndex -> sonIndex -> threeIndex -> list. Each map's
        // size counts the distinct child indexes, and the list's size counts the questions that
        // have fourIndex > -1.
        val dataMap = mutableMapOf<Int, MutableMap<Int, MutableMap<Int, MutableMap<Int, MutableList<Int>>>>>()
        // Titles that share a titleIndex fetch the same map here and so are merged into one entry.
        titleList?.forEach {
            //计算归属关系
            var questionMap = dataMap[it.titleIndex]
            // New inner maps are created when missing and written back after each question, so
            // existing entries are extended rather than replaced.
            if (questionMap == null) {
                questionMap = mutableMapOf()
            }
            it.questionBeen?.forEach {
                //开始添加数据
                var threeMap = questionMap[it.questionIndex]
                // The nesting is filled the same way at every level: get or create, then write
                // back.
                if (threeMap == null) {
                    threeMap = mutableMapOf()
                }
                var fourMap = threeMap[it.sonIndex]
                if (fourMap == null) {
                    fourMap = mutableMapOf()
                }
                // A bottom list exists for every threeIndex, even when nothing is added to it.
                var completionList = fourMap[it.threeIndex]
                if (completionList == null) {
                    completionList = mutableListOf()
                }
                // Only questions with fourIndex > -1 add an element. Example: three blanks under
                // one threeIndex give a list of size 3.
                if (it.fourIndex > -1) {
                    completionList.add(it.threeIndex)
                }
                // The list and maps are written back into their parents from the bottom up, so
                // each level ends up stored.
                fourMap[it.threeIndex] = completionList
                threeMap[it.sonIndex] = fourMap
                //开始添加数据
                questionMap[it.questionIndex] = threeMap
            }
            // The title's map is stored again, which keeps the entry when it was created above.
            dataMap[it.titleIndex] = questionMap
        }
        return dataMap
    }

    /**
     * 重新计算等级以及编号
     * @param titleList MutableList<SheetTitleBean>?
     */
    fun resetQuestionNumAndLevel(titleList: MutableList<SheetTitleBean>?, isRestCustom: Boolean = false) {
        // Levels are derived from the nested map, not from the level fields written by resetIndex,
        // so they match the indexes as they stand now.
        titleList?.let {
            // Built once for all titles before any level changes; titleIndex and the question
            // indexes must already be set.
            val dataMap = getQuestionLevelDataMap(titleList)
            it?.forEach {
                // Flags for this title only, keyed by questionIndex: whether any of its questions
                // reached level three or four, or asked to show the blank count at level one or
                // two.
                val questionMap = dataMap[it.titleIndex]
                //复填空二级索引 [意思是在复填空之前（包含当前）是否存在小题达到三级索引]
                val completionBlankThreeMap = mutableMapOf<Int, Boolean>()
                val completionBlankFourMap = mutableMapOf<Int, Boolean>()
                // Keyboard and write completion questions are collected here, because their
                // showBlankNum is set only after the whole title has been scanned.
                val completionQuestionList = mutableListOf<SheetQuestionBean>()
                //是否显示格子数
                var showBlankNumMap = mutableMapOf<Int, Boolean>()
                // Rule: with more than one threeIndex under the question's sonIndex, the level is
                // FOUR when more than one question in its threeIndex has fourIndex > -1, and THREE
                // otherwise. If not, it is SECOND when the question has more than one sonIndex,
                // and FIRST when it has only one.
                it.questionBeen?.forEach {question ->
                    if (question.type == SheetQuestionType.COMPLETION_KEYBOARD  || question.type == SheetQuestionType.COMPLETION_WRITE ) {
                        //将所有的复填空题装进集合
                        completionQuestionList.add(question)
                    }
                    // Null when this title has no map, which counts as size 0.
                    val son = questionMap?.get(question.questionIndex)
                    //比对所有题之上的小题是否存在三级小题的大题
                    if ((son?.size ?: 0) > 1) {
                        //二级索引大于1,即同组的小题当前大于1小题(无所谓不同三级索引)
                        val three = son?.get(question.sonIndex)
                        //判断是否存在三级小题
                        if ((three?.size ?: 0) > 1) {
                            // The size of the bottom list is the count of fourth-level entries.
                            val four = three?.get(question.threeIndex)?.size ?: 0
                            //判断是否存在四级索引
                            if (four > 1) {
                                // Example: son map {0, 1}, three map {0, 1}, and a list of 2 under
                                // this threeIndex give level FOUR.
                                question.level = SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level
                            } else {
                                question.level = SheetTopicLevelEnum.LEVEL_BLANK_THREE.level
                            }
                        } else {
                            question.level = SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level
                        }
                    } else {
                        //二级索引为0 或者1,比对三级
                        val three = questionMap?.get(question.questionIndex)?.get(question.sonIndex)
                        //判断是否存在三级小题
                        if (three != null && three.size > 1) {
                            val four = three[question.threeIndex]?.size ?: 0
                            //判断是否存在四级索引
                            if (four > 1) {
                                question.level = SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level
                            } else {
                                question.level = SheetTopicLevelEnum.LEVEL_BLANK_THREE.level
                            }
                        } else {
                            // A single sub-question with a single third-level index leaves the
                            // question at the top level.
                            question.level = SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level
                        }
                    }
                    //判断是否是第一组大题
                    if (question.level == SheetTopicLevelEnum.LEVEL_TOPIC_FIRST.level) {
                        // A first-level question that shows the blank count marks its whole
                        // questionIndex.
                        if (question.showBlankNum == ShowBlankNum.SHOW_BLANK_NUM.showType) {
                            //是大题，判断当前大题是否设置格子数，设置，放入显示格子数集合
                            showBlankNumMap[question.questionIndex] = true
                        }
                    }
                    // A second-level question that shows the blank count marks its questionIndex
                    // the same way.
                    if (question.level == SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level) {
                        if (question.showBlankNum == ShowBlankNum.SHOW_BLANK_NUM.showType) {
                            //是二级小题，判断是否设置格子数，设置，放入显示格子数集合
                            showBlankNumMap[question.questionIndex] = true
                        }
                    }
                    // Records that the questionIndex has at least one third- or fourth-level
                    // entry; this is used for the completion questions below.
                    if (question.level == SheetTopicLevelEnum.LEVEL_BLANK_THREE.level) {
                        completionBlankThreeMap[question.questionIndex] = true
                    }
                    if (question.level == SheetTopicLevelEnum.LEVEL_BLANK_FOUR.level) {
                        completionBlankFourMap[question.questionIndex] = true
                    }
                }
                // Only second-level completion questions change. Their blank count is turned on
                // when their questionIndex has a fourth-level entry, a third-level entry, or a
                // question flagged to show it; otherwise the value is left as it was.
                completionQuestionList.forEach { complteionQuestion ->
                    if (complteionQuestion.level == SheetTopicLevelEnum.LEVEL_BLANK_SECOND.level) {
                        // getOrElse treats a questionIndex with no entry as false.
                        if (completionBlankFourMap.getOrElse(complteionQuestion.questionIndex, { false }) == true) {
                            complteionQuestion.showBlankNum = ShowBlankNum.SHOW_BLANK_NUM.showType
                        } else if (completionBlankThreeMap.getOrElse(complteionQuestion.questionIndex, { false }) == true){
                            complteionQuestion.showBlankNum = ShowBlankNum.SHOW_BLANK_NUM.showType
                        } else if(showBlankNumMap.getOrElse(complteionQuestion.questionIndex, { false }) == true) {
                            complteionQuestion.showBlankNum = ShowBlankNum.SHOW_BLANK_NUM.showType
                        }
                    }
                }
            }
        }
        //生成题号
        SheetQuestionNumHelper.generateQuestionNumber(titleList,isRestCustom)
        // Runs after numbering, and rebuilds each title's own data from the renumbered questions.
        titleList?.forEach {
            it.handSheetTitleData()
        }
    }

    @JvmStatic
    fun handSheetTitleData(questionBeen: List<SheetQuestionBean>?): MutableList<SheetTitleNewScoreBean>? {
        // Null input gives null; an empty list gives an empty result.
        if (questionBeen == null) return null
        val titleNewScoreBeanList = mutableListOf<SheetTitleNewScoreBean>()
        // mutableMapOf keeps insertion order, so the groups follow the first appearance of each
        // score.
        val map = mutableMapOf<Long, MutableList<SheetQuestionBean>>()
        questionBeen?.forEach {
            // Example: scores 5, 5, 10 give [(5, [q1, q2]), (10, [q3])].
            val list = map.getOrDefault(it.score, mutableListOf())
            list.add(it)
            map[it.score] = list
        }
        // One SheetTitleNewScoreBean for each distinct score, holding every question with that
        // score.
        map.forEach {
            titleNewScoreBeanList.add(SheetTitleNewScoreBean(it.key,it.value))
        }
        return titleNewScoreBeanList
    }

    /***
     * 打印数据
     * @param head String
     * @param titleList MutableList<SheetTitleBean>?
     */
    fun printData(head: String, titleList: MutableList<SheetTitleBean>?) {
        // Builds one string of each title's index, name and questionIndexSet, followed by its
        // question ids, and logs it at debug level under SheetHelper's class.
        var body = ""
        titleList?.forEach {
            body += "\r\n" + " >>>>>      " + it.titleIndex + "." + it.titleName + " sonIndex" + it.questionIndexSet + "\r\n" + ">>>>>                   "
            it.questionBeen?.forEach {
                body += "\t " + it.id
            }
        }
        LogUtils.d(SheetHelper::class.java, head + "   答题卡模版数据:  " + body)
    }

    /**
     * 返回整体的问题span
     * @param columnOfRow 上一级的行列数
     * @return 返回当前level的行列数
     */
    fun getSpanByColumn(columnOfRow: Int): Int {
        // Splits 6 columns among columnOfRow items with integer division: 2 gives 3, 4 gives 1, 7
        // gives 0, and 0 throws ArithmeticException.
        return (6 / columnOfRow)
    }

    /**
     * 更新group的宽度
     * @param view View
     * @param width Float
     * @param leftMargin Float
     * @param topMargin Float
     * @param rightMargin Float
     * @param bottomMargin Float
     */
    fun updateGroupWidthMargin(view: View, width: Float, leftMargin: Float, topMargin: Float, rightMargin: Float, bottomMargin: Float) {
        // Views without layout params throw instead of being resized.
        val layoutParams = view.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
        // For a FrameLayout with margin params all four margins are set. Left and right go through
        // TextViewAdaptationUtil, while top and bottom use DensityUtil.dp2px, so they follow
        // different scaling.
        if (view is FrameLayout) {
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.setMargins(
                    TextViewAdaptationUtil.dpSpToPx(leftMargin).toInt(),
                    DensityUtil.dp2px(topMargin),
                    TextViewAdaptationUtil.dpSpToPx(rightMargin).toInt(),
                    DensityUtil.dp2px(bottomMargin))
            }
        }
        //如果是FrameLayout
        if (layoutParams is FrameLayout.LayoutParams) {
            // Params of FrameLayout or LinearLayout type get left and right set again with the
            // same adapted values; top and bottom are not touched here.
            layoutParams.leftMargin =
                TextViewAdaptationUtil.dpSpToPx(leftMargin).toInt()
            layoutParams.rightMargin =
                TextViewAdaptationUtil.dpSpToPx(rightMargin).toInt()
        }
        //如果是LinearLayout
        if (layoutParams is LinearLayout.LayoutParams) {
            layoutParams.leftMargin =
                TextViewAdaptationUtil.dpSpToPx(leftMargin).toInt()
            layoutParams.rightMargin =
                TextViewAdaptationUtil.dpSpToPx(rightMargin).toInt()
        }
        // Zero or a negative width keeps the current width; only a positive width is converted and
        // applied.
        if (width > 0f) {
            layoutParams.width = TextViewAdaptationUtil
                .dpSpToPx(width).toInt()
        }
        // Reassigning the params makes the margin and width changes take effect on the view.
        view.layoutParams = layoutParams
    }
    //计算高度
    private fun calcHeight(itemLevelHeight: Int, level: Int): Int {
        // Pixel height = unit height * level; with a unit of 100 and level 3 it is 300. Callers
        // pass the two arguments in either order.
        return itemLevelHeight * level
    }
}
