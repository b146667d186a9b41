/*
 * Converts answer-sheet data between forms. It packs a student's per-question work records into a
 * submit bean with elapsed time and user identity, and turns a server sheet request into a
 * SheetBean holding title groups, question beans and optional JSON extras.
 * performSheetRequestBeanToSheetBean checks and initialises question numbers on the request before
 * copying it. performToSheetBean instead groups the scanned questions under each title and numbers
 * the finished bean afterwards. Both builders turn malformed sheetParsing or extData JSON into
 * null fields, and no state is kept between calls.
 */
package com.xh.acldstu.module.answersheet.common

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.score.JudgeResult
import com.xh.acldlib.sheet.SheetWorkData
import com.xh.acldlib.sheet.bean.SheetBean
import com.xh.acldlib.sheet.bean.SheetExtDataDto
import com.xh.acldlib.sheet.bean.SheetParsingBean
import com.xh.acldlib.sheet.bean.SheetQuestionBean
import com.xh.acldlib.sheet.bean.SheetTitleBean
import com.xh.acldlib.sheet.helper.SheetQuestionNumHelper
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.bean.SheetRequestBean
import com.xh.acldstu.module.answersheet.bean.SheetWorkBean
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean
import com.xh.acldstu.module.answersheet.bean.toSheetQuestionBean
import com.xh.acldstu.module.answersheet.helper.SheetStuQuestionNumHelper
import com.pribelio.component.base.helper.GsonHelper
import com.pribelio.component.base.helper.GsonHelper.toJsonExt
import com.pribelio.component.base.log.LogManager

object SheetDataHelper {

    /**
     * 提交作答信息
     */
    fun performWorkDataToSubmitSheetWorkBean(
            workDataSet: Set<SheetWorkData>?,
            studentWorkId: String,
            workId: String
    ): SubmitSheetWorkBean? {
        // A null or empty set returns null, so no submit bean is built without answers.
        if (workDataSet.isNullOrEmpty()) {
            return null
        }
        // Elapsed time is read from a config key built from the work id. Integer division by 1000
        // below drops the remainder, so a stored 125400 is sent as 125.
        val costTime = ConstConfigHelper.getLongValue("answer_sheet_use_time_$workId")
        LogManager.getInstance().write(studentWorkId, "costTime--->${costTime}")

        val sheetWorkBeens = arrayListOf<SheetWorkBean>()
        for (item in workDataSet) {
            // SheetQuestionBean items flagged isDoNot are left out entirely. The rest carry
            // auxiliary, the self-submitted score, score and text. The reply flag is 1 whenever
            // stuReply is non-null, even if it is empty, and 2 otherwise.
            if (item is SheetQuestionBean) {
                if (item.isDoNot) continue
                sheetWorkBeens.add(SheetWorkBean(
                        item.sonQuestionIndex, item.judgeResult?.value ?: JudgeResult.NONE.value,
                        item.stuReply ?: "", item.stuPhotoReply, "", item.sheetQuestionIndex,
                        item.questionType.value, item.teacherWriteScore, item.teacherWriteHand,
                        item.threeQuestionIndex, item.fourQuestionIndex, item.questionLevel,
                        item.stuRevise, item.auxiliary, item.stuScoreByStuSubmit,
                        item.score,
                        if (item.stuReply != null) 1 else 2,
                        item.text
                ))
            } else {
                // Any other SheetWorkData fills the auxiliary slot with auxiliaryImage as JSON
                // (null when absent), zero for both scores, flag 2 and empty text. In both
                // branches a missing judge result falls back to JudgeResult.NONE.value.
                sheetWorkBeens.add(SheetWorkBean(
                        item.sonQuestionIndex, item.judgeResult?.value ?: JudgeResult.NONE.value,
                        item.stuReply ?: "", item.stuPhotoReply, "", item.sheetQuestionIndex,
                        item.questionType.value, item.teacherWriteScore, item.teacherWriteHand,
                        item.threeQuestionIndex, item.fourQuestionIndex, item.questionLevel,
                        item.stuRevise, item.auxiliaryImage?.toJsonExt(), 0L, 0L,
                        2, ""
                ))
            }
        }

        val submitSheetWorkBean = SubmitSheetWorkBean(costTime / 1000, sheetWorkBeens, studentWorkId, workId)
        // User id and name come from the application singleton at submit time, not from the work
        // records.
        submitSheetWorkBean.userId = XhStuApplication.getXhApplication().getUserId_2()
        submitSheetWorkBean.userName = XhStuApplication.getXhApplication().getUserName()
        return submitSheetWorkBean
    }

    /** 转化为SheetBean */
    fun performSheetRequestBeanToSheetBean(sheetId: String, requestBean: SheetRequestBean): SheetBean {
        //校验并初始化题号
        SheetStuQuestionNumHelper.checkWithInitQuestionNumber(requestBean)

        // Question numbers on the request were already checked and initialised above, so the
        // values copied below reflect that step.
        val sheetBean = SheetBean()
        //列
        sheetBean.column = requestBean.column
        //作答模板id
        sheetBean.sheetId = sheetId
        //主观题作答地址
        sheetBean.answerPath = requestBean.subjectiveTopicAnswers
        //扫描版本信息
        sheetBean.scanVersion = requestBean.scanVersion
        //大题信息
        val titleBeans = arrayListOf<SheetTitleBean>()
        // Each topic title becomes a SheetTitleBean; a missing questionId becomes "" and a missing
        // map becomes an empty map. Unlike performToSheetBean, no questions are attached per title
        // here.
        requestBean.topicTitles?.forEach {
            val sheetTitleBean = SheetTitleBean()
            sheetTitleBean.titleIndex = it.index
            sheetTitleBean.titleName = it.titleName
            sheetTitleBean.startNum = it.questionStartNum
            sheetTitleBean.questionIndexSet = it.topicNoSet
            //大题Id
            sheetTitleBean.questionId = it.questionId ?: ""
            //大题小题Id Map（key：小题号 value：小题Id）
            sheetTitleBean.questionNumMap = it.questionNumMap ?: hashMapOf()
            sheetTitleBean.systemType = it.getSheetQuestionType()
            titleBeans.add(sheetTitleBean)
        }
        sheetBean.titleBeen = titleBeans
        //跟读解析服务
        sheetBean.sheetParsing = requestBean.sheetParsing?.let {
            // runCatching turns any Gson parse failure into null instead of throwing. The
            // anonymous TypeToken keeps the List element type, which a plain class literal would
            // lose.
            runCatching {
                GsonHelper.gson.fromJson<List<SheetParsingBean>>(it, object : TypeToken<List<SheetParsingBean>>() {}.type)
            }.getOrNull()
        }
        sheetBean.extData = requestBean.extData?.let {
            runCatching {
                GsonHelper.gson.fromJson<SheetExtDataDto>(it, object : TypeToken<SheetExtDataDto>() {}.type)
            }.getOrNull()
        }
        //是否听写
        sheetBean.isListenWrite = requestBean.isListenWrite

        // Questions form one flat list in scanTopics order; a null scanTopics yields an empty
        // list.
        val questionBeens = arrayListOf<SheetQuestionBean>()
        requestBean.scanTopics?.forEach {
            questionBeens.add(it.toSheetQuestionBean())
        }
        sheetBean.questionBeen = questionBeens

        // Assigns the same sheetId already set above, so the value is unchanged.
        sheetBean.sheetId = sheetId
        return sheetBean
    }

    /** 转化为SheetBean */
    fun performToSheetBean(requestBean: SheetRequestBean): SheetBean {
        val sheetBean = SheetBean()
        //列
        sheetBean.column = requestBean.column
        //主观题作答地址
        sheetBean.answerPath = requestBean.subjectiveTopicAnswers

        // Scan topics are converted before the titles so that each title can pick its questions
        // from this list.
        val scanTopicBeans = arrayListOf<SheetQuestionBean>()
        requestBean.scanTopics?.forEach {
            scanTopicBeans.add(it.toSheetQuestionBean())
        }
        sheetBean.questionBeen = scanTopicBeans

        //大题信息
        val topicTitleBeans = arrayListOf<SheetTitleBean>()
        requestBean.topicTitles?.forEach {
            val sheetTitleBean = SheetTitleBean()
            sheetTitleBean.titleIndex = it.index
            sheetTitleBean.titleName = it.titleName
            sheetTitleBean.startNum = it.questionStartNum
            sheetTitleBean.questionIndexSet = it.topicNoSet
            //大题Id
            sheetTitleBean.questionId = it.questionId ?: ""
            //大题小题Id Map（key：小题号 value：小题Id）
            sheetTitleBean.questionNumMap = it.questionNumMap ?: hashMapOf()
            sheetTitleBean.systemType = it.getSheetQuestionType()

            //设置SheetQuestionBean
            val sheetQuestions = arrayListOf<SheetQuestionBean>()
            // A title takes every scanned question whose questionIndex is in its questionIndexSet,
            // kept in scan order. For example, a set {3, 4} over indexes 1–5 takes questions 3 and
            // 4. A null set gives an empty list, the contains check drops equal duplicates, and
            // overlapping sets place a question under several titles.
            scanTopicBeans.forEach { questionBean ->
                val index = questionBean.questionIndex
                if (sheetTitleBean.questionIndexSet?.contains(index) == true) {
                    if (!sheetQuestions.contains(questionBean)) {
                        sheetQuestions.add(questionBean)
                    }
                }
            }
            sheetTitleBean.questionBeen = sheetQuestions

            topicTitleBeans.add(sheetTitleBean)
        }
        sheetBean.titleBeen = topicTitleBeans

        //跟读解析服务
        sheetBean.sheetParsing = requestBean.sheetParsing?.let {
            runCatching {
                GsonHelper.gson.fromJson<List<SheetParsingBean>>(it, object : TypeToken<List<SheetParsingBean>>() {}.type)
            }.getOrNull()
        }
        sheetBean.extData = requestBean.extData?.let {
            runCatching {
                GsonHelper.gson.fromJson<SheetExtDataDto>(it, object : TypeToken<SheetExtDataDto>() {}.type)
            }.getOrNull()
        }

        //是否听写
        sheetBean.isListenWrite = requestBean.isListenWrite

        // Numbering runs on the whole bean only after its questions and titles are attached,
        // whereas the other builder numbers the request before copying.
        with(SheetQuestionNumHelper) { sheetBean.initQuestionNumber() }
        return sheetBean
    }

}
