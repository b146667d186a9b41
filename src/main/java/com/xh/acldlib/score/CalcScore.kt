/*
 * Scores one student's work as a percentage from per-blank scoring rules, keyed by question id and
 * answer index, plus lists of exception and helped question ids and right-answer counts for
 * multiple-choice questions. calc adds up the full score of every rule to get the total. It gives
 * exception questions the right score and helped questions the error score, then scores each
 * remaining key from its matching judge result, or as unanswered when none matches. Each per-blank
 * score goes through getScoreByJudge, which applies handwritten overrides and maps the judge state
 * onto rule fields, with getHalfOrErrorAndRuleScore applying the newer half rule. Rules, ids and
 * counts must all be registered before calc runs, and nothing is logged until setLogParams has
 * been called.
 */
package com.xh.acldlib.score

import com.xh.acldlib.widget.ScoreRuleType
import com.pribelio.component.base.log.LogManager
import kotlin.math.min

/**
 * 计算分数
 */
class CalcScore {

    /**
     * Prefix written at the start of every log entry, ahead of the studentWorkId header.
     */
    private val tag = "CalcScore"
    /**
     * _ 分隔符
     */
    private val separator = "_"

    /**
     * 题目的小分规则，key：questionId_answerIndex
     */
    private val scoreMap: MutableMap<String, ICalcRules> = LinkedHashMap()

    /**
     * 异常题目的ids
     */
    private val exceptionQuestionIds: MutableSet<String> = LinkedHashSet()

    /**
     * 被求助作答的题目ids
     */
    private val helpedQuestionIds: MutableSet<String> = LinkedHashSet()

    /**
     * 选择题的正确个数
     * key：questionId
     */
    private val multipleChoiceRightAnswerMap: MutableMap<String, Int?> = LinkedHashMap()

    /**
     * 要存放的日志名称
     */
    private var logNameByWorkKey: String = ""

    /**
     * 日志中记录的 studentWorkId
     */
    private var studentWorkId: String = ""

    /**
     * Stays false until setLogParams is called, so printLog does nothing before then.
     */
    private var isPrintLog: Boolean = false

    /**
     * 设置日志参数，设置后开始打印日志
     */
    fun setLogParams(logNameByWorkKey: String, studentWorkId: String) {
        isPrintLog = true
        this.logNameByWorkKey = logNameByWorkKey
        this.studentWorkId = studentWorkId
    }

    /**
     * 打印日志
     */
    private fun printLog(content: String) {
        if (!isPrintLog) {
            return
        }
        val builder = StringBuilder(tag)
                .append("【studentWorkId：$studentWorkId 的算分】")
                .append("\r\n")
                .append(content)
        LogManager.getInstance().write(logNameByWorkKey, builder.toString())
    }

    /**
     * 获取 key
     */
    private fun getKey(iBaseCalcScore: IBaseCalcScore): String = iBaseCalcScore.questionId + separator + iBaseCalcScore.answerIndex

    /**
     * 根据 key 获取 questionId
     */
    private fun getQuestionIdByKey(key: String): String? {
        // split never returns an empty list, so the first segment is always returned; for "q1_0"
        // that is "q1".
        val arr = key.split(separator)
        if (arr.isNotEmpty()) {
            return arr[0]
        }
        return null
    }

    /**
     * 添加题目的小分规则
     */
    fun addICalcRules(iCalcRules: ICalcRules?) {
        // Rules with the same questionId_answerIndex key replace earlier ones, so each blank keeps
        // only its latest rule.
        iCalcRules?.let { scoreMap[getKey(iCalcRules)] = iCalcRules }
    }

    /**
     * 添加题目的小分规则
     */
    fun addICalcRules(list: Collection<ICalcRules>?) {
        list?.forEach { scoreMap[getKey(it)] = it }
    }

    /**
     * 添加异常题目的ids
     */
    fun addExceptionQuestionId(questionId: String?) {
        if (!questionId.isNullOrEmpty()) {
            exceptionQuestionIds.add(questionId)
        }
    }

    /**
     * 添加异常题目的ids
     */
    fun addExceptionQuestionIds(questionIds: Collection<String>?) {
        // Ids inside a non-empty collection are added as given, with no per-id empty check, unlike
        // addExceptionQuestionId.
        if (!questionIds.isNullOrEmpty()) {
            exceptionQuestionIds.addAll(questionIds)
        }
    }

    /**
     * 添加被求助作答的题目ids
     */
    fun addHelpedQuestionId(questionId: String?) {
        if (!questionId.isNullOrEmpty()) {
            helpedQuestionIds.add(questionId)
            // Only the single-id path logs; addHelpedQuestionIds adds silently.
            printLog("题目：${questionId} 已被求助了")
        }
    }

    /**
     * 添加被求助作答的题目ids
     */
    fun addHelpedQuestionIds(questionIds: Collection<String>?) {
        if (!questionIds.isNullOrEmpty()) {
            helpedQuestionIds.addAll(questionIds)
        }
    }

    /**
     * 设置选择题的正确个数
     */
    fun setMultipleChoiceRightAnswerCount(questionId: String?, rightAnswerCount: Int?) {
        // Null ids, null counts and negative counts are ignored, so an existing entry keeps its
        // previous value.
        if (!questionId.isNullOrEmpty() && null != rightAnswerCount && rightAnswerCount >= 0) {
            multipleChoiceRightAnswerMap[questionId] = rightAnswerCount
        }
    }

    /**
     * 获取选择题的正确个数
     */
    private fun getMultipleChoiceRightAnswerCount(questionId: String?): Int? {
        if (questionId.isNullOrEmpty()) {
            return null
        }
        return multipleChoiceRightAnswerMap[questionId]
    }

    /**
     * 开始计算分数
     *
     * @param list 判断作答的数据集
     * @return Double
     */
    fun calc(list: Collection<IJudgeResult>?): Double {
        val builder = java.lang.StringBuilder()
        builder.append("calc 开始算分：")
        builder.append("\r\n")
        // total is the sum of full rule scores, which becomes the denominator; curr is the points
        // earned, the numerator.
        var total = 0L
        var curr = 0L
        // 计算总分数
        scoreMap.forEach {
            val calcRules = it.value.getCalcRules()
            val rulesScore = calcRules.score
            builder.append(" 题目：${it.value.questionId}，答案所在空的索引：${it.value.answerIndex}，")
            builder.append(" rulesScore = $rulesScore")
            builder.append("；题目的计分规则：calcRules：$calcRules")
            builder.append("\r\n")
            total += rulesScore
        }
        // A zero total returns 0.0 early, which avoids dividing by zero at the end.
        if (0L == total) {
            builder.append(" total为${total}分，返回：${0.0}")
            printLog(builder.toString())
            return 0.0
        }
        // 存放学生作答判断的数据集合，key：getKey
        val judgeResultMap: MutableMap<String, IJudgeResult> = LinkedHashMap()
        if (list.isNullOrEmpty()) {
            builder.append(" 存放学生作答判断的数据集为空的，list：$list")
            builder.append("\r\n")
        } else {
            // If two judge results share a key, the later one replaces the earlier.
            list.forEach {
                judgeResultMap[getKey(it)] = it
            }
        }
        // 获取异常题目的分数
        val scoreByException = getScoreByException()
        // Exception and helped scores are added here in bulk, and the loop below skips those
        // questions so they are not scored twice.
        curr += scoreByException
        builder.append(" 获取异常题目的分数，curr：$curr")
        // 获取被求助作答的题目的分数
        val scoreByHelped = getScoreByHelped()
        curr += scoreByHelped
        builder.append("；获取求助题目的分数，scoreByHelped：$scoreByHelped，curr：$curr")
        builder.append("\r\n")
        scoreMap.forEach {
            val questionId = getQuestionIdByKey(it.key)
            // The question id for the skip check comes from the key prefix before the first
            // separator.
            if (!exceptionQuestionIds.contains(questionId) && !helpedQuestionIds.contains(questionId)) {
                builder.append(" 开始计算题目：$questionId 的答题分数")
                val topicScore =
                        if (!judgeResultMap.containsKey(it.key)) {
                            // judgeResultMap 中没有包含的key，按照未答计算分数
                            builder.append("，走的else了 judgeResultMap 中没有包含的key，没有查询到按照未答计算分数")
                            getScoreByJudge(questionId, it.value.getCalcRules(), JudgeResult.NONE)
                        } else {
                            val iJudgeResult = judgeResultMap[it.key]
                            // A key that is present but maps to no object is scored as unanswered,
                            // the same as a missing key.
                            if (null == iJudgeResult) {
                                // iJudgeResult 对象为空的，按照未答计算分数
                                builder.append("，judgeResultMap 中有包含的key，但iJudgeResult == null，按照未答计算分数")
                                getScoreByJudge(questionId, it.value.getCalcRules(), JudgeResult.NONE)
                            } else {
                                // 根据做题状态正常算分每道题目的分数
                                builder.append("，根据做题状态正常算分")
                                getScoreByJudge(it.value, iJudgeResult)
                            }
                        }
                curr += topicScore
                builder.append("\r\n")
                builder.append(" 计算的 topicScore：$topicScore，curr：$curr")
                builder.append("\r\n")
            }
        }
        // For example, curr 7 and total 10 give 7 * 100.0 / 10 = 70.0.
        val result = curr * 100.0 / total
        builder.append("\r\n")
        builder.append("算分结束：curr：$curr，total：$total，curr * 100.0 / total = $result")
        printLog(builder.toString())
        return result
    }

    /**
     * 获取异常题目的分数，都按对了算分
     */
    private fun getScoreByException(): Long {
        var total = 0L
        if (exceptionQuestionIds.isNotEmpty()) {
            // Keys are matched by the prefix id plus "_", so exception id "q1" matches "q1_0" but
            // not "q10_0".
            val map = scoreMap
                    .filterKeys { key ->
                        return@filterKeys exceptionQuestionIds.any { key.startsWith(it + separator) }
                    }
            map.forEach {
                val calcRules = it.value
                // Falls back to the rule's own questionId when the key yields an empty id.
                var questionId = getQuestionIdByKey(it.key)
                if (questionId.isNullOrEmpty()) {
                    questionId = calcRules.questionId
                }
                total += getScoreByJudge(questionId, calcRules.getCalcRules(), JudgeResult.RIGHT)
            }
        }
        return total
    }

    /**
     * 获取被求助作答的题目的分数，都按错了算分，但是满足新半对规则需要浮动算分
     */
    private fun getScoreByHelped(): Long {
        var total = 0L
        if (helpedQuestionIds.isNotEmpty()) {
            val map = scoreMap
                    .filterKeys { key ->
                        return@filterKeys helpedQuestionIds.any { key.startsWith(it + separator) }
                    }
            map.forEach {
                val calcRules = it.value
                var questionId = getQuestionIdByKey(it.key)
                if (questionId.isNullOrEmpty()) {
                    questionId = calcRules.questionId
                }
                // Scoring a helped question as ERROR still lets the new half rule award points
                // through getHalfOrErrorAndRuleScore.
                total += getScoreByJudge(questionId, calcRules.getCalcRules(), JudgeResult.ERROR)
            }
        }
        return total
    }

    fun getScoreByJudge(iCalcRules: ICalcRules?, iJudgeResult: IJudgeResult?): Long {
        var result = 0L
        // A non-null handwritten score bypasses isDone and judgeResult entirely.
        val handWriteScore = iJudgeResult?.handWriteScore
        if (handWriteScore == null) {
            val calcRules = iCalcRules?.getCalcRules()
            val isDone = iJudgeResult?.isDone
            val judgeResult = iJudgeResult?.judgeResult
            // An unfinished or null isDone still scores any non-NONE judgeResult normally; only
            // NONE falls back to noneScore, or 0 when that is null.
            if (null == isDone || !isDone) {
                // 没有作答
                result = if (judgeResult != JudgeResult.NONE) {
                    getScoreByJudge(iCalcRules?.questionId, calcRules, judgeResult)
                } else {
                    calcRules?.noneScore ?: 0L
                }
            } else {
                // 已经作答
                result = getScoreByJudge(iCalcRules?.questionId, calcRules, judgeResult)
            }
        } else {
            // 有手写小分，负数表示在总分上扣分
            val score = if (handWriteScore < 0L) {
                // A negative handwritten score is subtracted from the full score, so score 5 and
                // handwritten -2 give 3; without rules it gives 0.
                iCalcRules?.getCalcRules()?.let { it.score + handWriteScore } ?: 0L
            } else {
                // A non-negative handwritten score is used as is, with no cap at the rule's full
                // score.
                handWriteScore
            }
            result = score
        }

        return result
    }

    /**
     * 根据判断状态和计分规则，返回具体的小分
     *
     * @param questionId 当前题目 id
     * @param calcRules 当前题目的计分规则
     * @param judgeResult 题目对错的判断结果
     *
     * @return Long
     */
    private fun getScoreByJudge(questionId: String?, calcRules: CalcRules?, judgeResult: JudgeResult?): Long {
        // 计分规则不存在时返回 0
        if (null == calcRules) {
            return 0L
        }
        // A null judgeResult falls through to the else branch and scores 0.
        return when (judgeResult) {
            JudgeResult.NONE -> {
                calcRules.noneScore ?: 0L
            }
            JudgeResult.ERROR -> {
                // 判断错误
                val errorScore: Long = calcRules.errorScore ?: 0L
                getHalfOrErrorAndRuleScore(questionId, errorScore, calcRules, false)
            }
            JudgeResult.HALF -> {
                // 判断半对
                val halfScore: Long = calcRules.halfScore ?: (calcRules.score / 2)
                getHalfOrErrorAndRuleScore(questionId, halfScore, calcRules, true)
            }
            JudgeResult.RIGHT -> {
                // 判断对了
                calcRules.rightScore ?: calcRules.score
            }
            else -> 0L
        }
    }

    /**
     * 获取半对或者错了时的具体小分
     *
     * @param questionId 题目的 id
     * @param halfOrErrorScore 要分析的半对或者错了的分值
     * @param calcRules 题目的计分规则
     * @param isHalf 是否是半对
     *
     * @return Long
     */
    private fun getHalfOrErrorAndRuleScore(questionId: String?, halfOrErrorScore: Long, calcRules: CalcRules?, isHalf: Boolean): Long {
        // 判断是否是新半对规则，如果不是，则返回默认设置的半对或者错了时的具体小分
        if (null == calcRules || !calcRules.hasNewHalfRule()) {
            // Without the new half rule, the caller's half or error score is returned unchanged.
            return halfOrErrorScore
        }
        // If halfRules is not the option-score rule, a half result earns checkScore (0 when null),
        // while an error keeps the passed score.
        val checkScore = calcRules.checkScore
        // 给分规则
        val halfRules = calcRules.halfRules
        val optionScoreAndOneOptionGets = ScoreRuleType.OptionScoreAndOneOptionGets.value
        // The option-score rule scores both half and error results by how many options were
        // answered correctly.
        if (null != halfRules && halfRules == optionScoreAndOneOptionGets) {
            // 小分 = 每选对一个选项给的小分 * 学生答对选项的总数（如果总分小于小分，按总分算）
            // 答对的选项数
            val rightAnswerCount = getMultipleChoiceRightAnswerCount(questionId) ?: return halfOrErrorScore
            // A missing or non-positive checkScore, or zero correct options, earns 0.
            return if ((checkScore ?: 0L) <= 0L || rightAnswerCount <= 0) {
                0L
            } else {
                val currScore = (checkScore ?: 0L) * rightAnswerCount
                // The score is capped at the full score: checkScore 2 with 3 correct options gives
                // min(6, 5) = 5 when score is 5.
                min(currScore, calcRules.score)
            }
        }
        // 如果是半对，取 checkScore；如果是错的，取传入的分值
        return if (isHalf) checkScore ?: 0L else halfOrErrorScore
    }
}
