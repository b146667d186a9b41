/*
 * Turns question packs stored on disk into in-memory models, and switches the question and
 * explanation text of question beans between encrypted and plain form, using each bean's encrypt
 * flag so no bean is processed twice. Reading a pack follows one path: the URL is mapped to a
 * local file and the file is read as a string. A blank file is deleted. The content is then
 * classed as an old JSON pack or a new encrypted pack. Old packs are parsed into WorkRollPackBean;
 * new packs have their end marker removed, are decrypted and are parsed into WorkTopicDataBean.
 * From the parsed pack the public methods build ResourceBean lists, or status rows for every
 * non-title question, and each of them reads and parses the file again. Failures are written to
 * one shared log whose name holds the date, and the affected method returns null, an empty list or
 * its input unchanged.
 */
package com.xh.acldstu.module.work.utils

import android.text.TextUtils

import com.google.gson.GsonBuilder
import com.xh.acldlib.base.Task
import com.xh.acldlib.bean.roll.WorkTopicDataBean
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.CalTimeUtil
import com.xh.acldlib.utils.DateTimeUtil
import com.xh.acldlib.utils.FileUtils
import com.xh.acldstu.bean.AnswerStatusBean
import com.xh.acldstu.bean.CloseAnswerTopic
import com.xh.acldstu.bean.ErrorBookAnswerStatusBean
import com.xh.acldstu.bean.QuestionBean
import com.xh.acldstu.bean.QuestionDetailBean
import com.xh.acldstu.common.file.FileManager
import com.xh.acldstu.module.homework.solve.ParseUtil
import com.xh.acldstu.module.homework.solve.QuestionAnswer
import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo
import com.xh.acldstu.module.homework.solve.ResourceBean
import com.xh.acldstu.module.homework.solve.WorkRollPackBean
import com.xh.xhcore.common.quesition.EncryptAndDecryptQuestionUtils
import com.pribelio.component.base.log.LogManager
import com.pribelio.widget.question.api.IQuestionInfo

import org.json.JSONObject

class TopicHelper {

    companion object {

        /**
         * Evaluated once, when the companion is first initialised, so every log write in the
         * process uses that day's date even if the process runs past midnight.
         */
        private val timeFormat: String = DateTimeUtil.format(CalTimeUtil.getCurrentTime(), "yyyy年MM月dd日")
        /**
         * Trailer that new encrypted packs may end with; getTopicPackDecryptContent removes it
         * before decrypting. If it is missing, that method only logs the fact and decrypts the
         * whole content.
         */
        const val TOPIC_DATA_OF_END_LINE = "Start&>EndLine<&End"
        /**
         * Single log file name shared by every read, parse, encrypt and decrypt failure in this
         * helper.
         */
        private val readTopicPackLogName = "读取题目包日志(学生)_$timeFormat"

        /**
         * 对题目数据进行解密
         */
        @JvmStatic
        fun decryptTopic(bean: QuestionBean?): QuestionBean? {
            // A null bean is returned as null so Java callers can pass results straight through.
            if (bean == null) return bean
            val isEncrypt = bean.isEncrypt
            // Only beans flagged as encrypted are decoded. Clearing the flag afterwards makes a
            // second call a no-op rather than decrypting plain text again.
            if (isEncrypt) {
                bean.stemContent = decrypt(bean.stemContent)
                bean.explainContent = decrypt(bean.explainContent)
                bean.encrypt = 0
            }
            return bean
        }

        @JvmStatic
        fun decryptTopic(beans: List<QuestionBean>?): List<QuestionBean> {
            // Builds a new list but holds the same bean objects, each changed in place. A null
            // input gives an empty list, not null.
            val newBeans = mutableListOf<QuestionBean>()
            beans?.forEach {
                val isEncrypt = it.isEncrypt
                if (isEncrypt) {
                    it.stemContent = decrypt(it.stemContent)
                    it.explainContent = decrypt(it.explainContent)
                    it.encrypt = 0
                }
                newBeans.add(it)
            }
            return newBeans
        }

        @JvmStatic
        fun encryptTopic(bean: QuestionBean?): QuestionBean? {
            if (bean == null) return bean
            val isEncrypt = bean.isEncrypt
            // Beans already flagged as encrypted are skipped, so calling this twice never encrypts
            // the text twice. After encoding, the flag is set to 1.
            if (!isEncrypt) {
                bean.stemContent = encrypt(bean.stemContent)
                bean.explainContent = encrypt(bean.explainContent)
                bean.encrypt = 1
            }
            return bean
        }

        @JvmStatic
        fun encryptTopic(beans: List<QuestionBean>?): List<QuestionBean> {
            // Same in-place change as the single-bean version; the returned list is new, but its
            // elements are the caller's beans, and a null input gives an empty list.
            val newBeans = mutableListOf<QuestionBean>()
            beans?.forEach {
                val isEncrypt = it.isEncrypt
                if (!isEncrypt) {
                    it.stemContent = encrypt(it.stemContent)
                    it.explainContent = encrypt(it.explainContent)
                    it.encrypt = 1
                }
                newBeans.add(it)
            }
            return newBeans
        }

        /**
         * 对题目数据进行解密
         */
        @JvmStatic
        fun decryptTopicDetail(bean: QuestionDetailBean?): QuestionDetailBean? {
            // Same flag-guarded, in-place decryption as decryptTopic, applied to
            // QuestionDetailBean.
            if (bean == null) return bean
            val isEncrypt = bean.isEncrypt
            if (isEncrypt) {
                bean.stemContent = decrypt(bean.stemContent)
                bean.explainContent = decrypt(bean.explainContent)
                bean.encrypt = 0
            }
            return bean
        }

        @JvmStatic
        fun decryptTopicDetail(beans: List<QuestionDetailBean>?): List<QuestionDetailBean> {
            // List form for detail beans: a null input gives an empty list, and each element is
            // changed in place.
            val newBeans = mutableListOf<QuestionDetailBean>()
            beans?.forEach {
                val isEncrypt = it.isEncrypt
                if (isEncrypt) {
                    it.stemContent = decrypt(it.stemContent)
                    it.explainContent = decrypt(it.explainContent)
                    it.encrypt = 0
                }
                newBeans.add(it)
            }
            return newBeans
        }

        @JvmStatic
        fun encryptTopicDetail(bean: QuestionDetailBean?): QuestionDetailBean? {
            // Mirrors encryptTopic for QuestionDetailBean: only beans not yet flagged are
            // encrypted, and the flag is then set to 1.
            if (bean == null) return bean
            val isEncrypt = bean.isEncrypt
            if (!isEncrypt) {
                bean.stemContent = encrypt(bean.stemContent)
                bean.explainContent = encrypt(bean.explainContent)
                bean.encrypt = 1
            }
            return bean
        }

        @JvmStatic
        fun encryptTopicDetail(beans: List<QuestionDetailBean>?): List<QuestionDetailBean> {
            // List form: a new list holding the same detail beans, each encrypted in place when
            // not already flagged.
            val newBeans = mutableListOf<QuestionDetailBean>()
            beans?.forEach {
                val isEncrypt = it.isEncrypt
                if (!isEncrypt) {
                    it.stemContent = encrypt(it.stemContent)
                    it.explainContent = encrypt(it.explainContent)
                    it.encrypt = 1
                }
                newBeans.add(it)
            }
            return newBeans
        }

        @JvmStatic
        fun decrypt(data: String?): String? {
            // Null or blank input is returned as is without calling the cipher. After this check
            // the compiler treats data as non-null.
            if (data.isNullOrBlank()) return data
            // Exception and Error are both caught, so a failing cipher never throws out of this
            // method.
            try {
                return EncryptAndDecryptQuestionUtils.decryptContent(data)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            //解密出错时记录原数据，并原样返回:
            LogManager.getInstance().write(readTopicPackLogName, "解密失败了，解密内容：\r\n$data")
            return data
        }

        @JvmStatic
        fun encrypt(data: String?): String? {
            // Null or blank input is returned untouched, as in decrypt.
            if (data.isNullOrBlank()) return data
            try {
                return EncryptAndDecryptQuestionUtils.encryptContent(data)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
            //加密出错时记录原数据，并原样返回:
            LogManager.getInstance().write(readTopicPackLogName, "加密失败了，加密内容：\r\n$data")
            return data
        }

        /**
         * 读取题目包数据-转成列表
         */
        @JvmStatic
        fun readTopicData(
            packagesUrl: String?,
            haveTitle: Boolean
        ): List<ResourceBean>? {
            // Returns null when the URL has no local path or the file is blank; in the blank case
            // the file has already been deleted.
            val resultContent = readTopicPackData(packagesUrl)
            if (resultContent.isNullOrBlank())
                return null
            // Any content that parses as a JSON object is handed to ParseUtil. Everything else is
            // treated as an encrypted pack.
            return if (isOldTopicPack(packagesUrl, resultContent)) {
                //直接使用老的方式进行解析
                ParseUtil.readWorkPackagesByJsonData(
                    packagesUrl,
                    resultContent,
                    haveTitle
                )
            } else {
                // A null result from decrypting or parsing reaches the converter, which then
                // returns an empty list. So this method gives null only for a missing or empty
                // file.
                val workRollPackBean = getTopicPackDecryptContent(packagesUrl, resultContent)
                convertWorkRollPackToResource(packagesUrl, workRollPackBean)
            }
        }

        /**
         * 转换工作雷包为资源包
         */
        @JvmStatic
        fun convertWorkRollPackToResource(packagesUrl: String?, workRollPackBean: WorkTopicDataBean?): List<ResourceBean> {
            // One ResourceBean is built for each topicData entry, title rows included. A null pack
            // or a null topicData gives an empty list.
            val resourceBeans = mutableListOf<ResourceBean>()
            workRollPackBean?.topicData?.forEach {
                val resourceBean = ResourceBean()
                // Field names differ between the two models: systemType becomes
                // questionSystemType, userType becomes questionUserType, and optional becomes
                // isOptional.
                val questionPoolContentInfo = QuestionPoolContentInfo().apply {
                    catalogId = it.catalogId
                    isEncrypt = it.isEncrypt
                    isTitle = it.isTitle
                    titleId = it.titleId
                    questionNumber = it.questionNumber
                    questionId = it.questionId
                    parentQuestionId = it.parentQuestionId
                    drawingUrl = it.drawingUrl
                    explainContent = it.explainContent
                    listeningUrl = it.listeningUrl
                    stemContent = it.stemContent
                    explainContentType = it.explainContentType
                    questionLayoutType = it.questionLayoutType
                    questionSystemType = it.systemType
                    questionUserType = it.userType
                    stemContentType = it.stemContentType
                    totalScores = it.totalScores
                    isOptional = it.optional
                    otherFieldStr = it.otherFieldStr
                    content = it.content
                    listeningText = it.listeningText
                }
                resourceBean.setmQuestionInfo(questionPoolContentInfo)

                val questionAnswers = mutableListOf<QuestionAnswer>()
                it.topicAnswers?.forEach answerEach@{ answer ->
                    val item = QuestionAnswer()
                    item.apply {
                        score = answer.score
                        calcRulesJson = answer.calcRulesJson
                        answerContent = answer.answerContent
                        setQuestionId(answer.questionId)
                        answerContentType = answer.answerContentType
                        this.index = answer.index
                        inputType = answer.inputType
                        optionNum = answer.optionNum
                        keyboardType = answer.keyboardType

                        // A second copy of the answer's index and question id is kept next to the
                        // working fields.
                        orgIndex = answer.index
                        orgQuestionId = answer.questionId
                    }
                    questionAnswers.add(item)
                }
                resourceBean.setmQuestionAnswers(questionAnswers)
                // Called only after both setters, so ParseUtil receives the fully filled bean
                // together with the pack URL.
                ParseUtil.updateResourceBean(packagesUrl, resourceBean)
                resourceBeans.add(resourceBean)
            }
            return resourceBeans
        }

        /**
         * 异步检测题目包数据
         */
        @JvmStatic
        fun asyncCheckTopicData(packagesUrl: String?,
                                path: String?,
                                callback: RequestCallback<String?>) {
            // The whole check runs inside the block given to Task's executor, and the callback is
            // invoked from inside that block. Here path is read directly; packagesUrl is used only
            // for logging and in the new-pack branch.
            Task.getInstance().executor {
                // A blank file at path is deleted by this read before the failure callback fires.
                val resultContent = readTopicPackDataOfLocal(path)
                if (resultContent.isNullOrBlank()) {
                    callback.callbackFail("题目包读取的数据是空的，请确认题目包数据是否正确")
                    // Leaves only the lambda; the method itself has already returned to its
                    // caller.
                    return@executor
                }

                //先判断是否为老的包类型, 旧的Json包类型：true，新的加密文件包类型：false
                if (isOldTopicPack(packagesUrl, resultContent)) {
                    // Success here means only that Gson returned a non-null WorkRollPackBean. The
                    // question list is not inspected.
                    val oldTopicPackContent = getOldTopicPackContent(resultContent)
                    if (oldTopicPackContent != null) {
                        callback.callbackSuccess("检测题目包数据成功")
                    } else {
                        callback.callbackFail("检测题目包数据失败")
                    }
                } else {
                    // If the decrypted JSON cannot be parsed, the pack file is deleted through
                    // FileManager inside this call, so a failed check also removes the file.
                    val newTopicPackContent = getTopicPackDecryptContent(packagesUrl, resultContent)
                    if (newTopicPackContent != null) {
                        callback.callbackSuccess("检测题目包数据成功")
                    } else {
                        callback.callbackFail("检测题目包数据失败")
                    }
                }
            }
        }

        /**
         * 设置作业题目
         */
        @JvmStatic
        fun setTopicAnswerOfWork(
            packagesUrl: String?,
            studentWorkId: String?// 学生作业ID
        ): List<CloseAnswerTopic> {
            // Builds one close-answer entry per non-title question, with rows whose isTitle is 1
            // skipped. Example: one title row and three questions give three entries. An
            // unreadable or missing pack gives an empty list.
            val closeTopics = mutableListOf<CloseAnswerTopic>()
            val resultContent = readTopicPackData(packagesUrl)
            if (resultContent.isNullOrBlank())
                return closeTopics
            if (isOldTopicPack(packagesUrl, resultContent)) {
                val oldTopicPackContent = getOldTopicPackContent(resultContent)
                oldTopicPackContent?.questionPoolContentInfos?.forEach {
                    if (it.isTitle != 1) {
                        val closeTopic = CloseAnswerTopic().apply {
                            this.studentWorkId = studentWorkId
                            topicId = it.questionId
                        }
                        closeTopics.add(closeTopic)
                    }
                }
            } else {
                // A pack that fails to decrypt or parse leaves this null, so the safe call yields
                // the empty list.
                val newTopicPackContent = getTopicPackDecryptContent(packagesUrl, resultContent)
                newTopicPackContent?.topicData?.forEach {
                    if (it.isTitle != 1) {
                        val closeTopic = CloseAnswerTopic().apply {
                            this.studentWorkId = studentWorkId
                            topicId = it.questionId
                        }
                        closeTopics.add(closeTopic)
                    }
                }
            }
            return closeTopics
        }

        /**
         * 初始化作业答案
         * @param packagesUrl 题目包文件路径
         * @param studentWorkId 作业Id
         * @param answerState 答案作答状态
         * @param openState 作业开启状态
         * @param workId 答案Id
         */
        @JvmStatic
        fun initTopicAnswerOfWork(
            packagesUrl: String?,
            studentWorkId: String?,// 学生作业ID
            answerState: Int,//答案状态
            schedule: Int,// 答案完成度
            openState: Int,// 作业打开状态
            workId: String,

            //课件分时开关：课件分时开关 1:开启 2:关闭
            lectureType: Int
        ): List<AnswerStatusBean> {
            // Every status row gets the same answerState, schedule, openState, workId and
            // lectureType values. Only topicId changes, taken from each non-title question.
            val answerStatuses = mutableListOf<AnswerStatusBean>()
            val resultContent = readTopicPackData(packagesUrl)
            if (resultContent.isNullOrBlank())
                return answerStatuses

            if (isOldTopicPack(packagesUrl, resultContent)) {
                val oldTopicPackContent = getOldTopicPackContent(resultContent)
                oldTopicPackContent?.questionPoolContentInfos?.forEach {
                    if (it.isTitle != 1) {
                        val answerStatus = AnswerStatusBean().apply {
                            this.studentWorkId = studentWorkId
                            topicId = it.questionId
                            this.answerState = answerState
                            this.schedule = schedule
                            // The pack URL, not the resolved local path, is stored as contentUrl.
                            this.contentUrl = packagesUrl
                            this.workId = workId
                            this.openState = openState
                            // lectureType is stored under the name lectureSwitchType.
                            this.lectureSwitchType = lectureType
                        }
                        answerStatuses.add(answerStatus)
                    }
                }
            } else {
                val newTopicPackContent = getTopicPackDecryptContent(packagesUrl, resultContent)
                newTopicPackContent?.topicData?.forEach {
                    if (it.isTitle != 1) {
                        val answerStatus = AnswerStatusBean().apply {
                            this.studentWorkId = studentWorkId
                            topicId = it.questionId
                            this.answerState = answerState
                            this.schedule = schedule
                            this.contentUrl = packagesUrl
                            this.workId = workId
                            this.openState = openState
                            this.lectureSwitchType = lectureType
                        }
                        answerStatuses.add(answerStatus)
                    }
                }
            }
            return answerStatuses
        }

        /**
         * 设置作业答案
         */
        @JvmStatic
        fun setTopicAnswerOfWork(
            packagesUrl: String?,
            studentWorkId: String?,// 学生作业ID
            answerState: Int,//答案状态
            workName: String//作业名称
        ): List<ErrorBookAnswerStatusBean> {
            // This overload takes four arguments and returns error-book status rows. It walks the
            // questions exactly as the two-argument version does and fills in workName.
            val errorBookAnswerStatuses = mutableListOf<ErrorBookAnswerStatusBean>()
            val resultContent = readTopicPackData(packagesUrl)
            if (resultContent.isNullOrBlank())
                return errorBookAnswerStatuses
            if (isOldTopicPack(packagesUrl, resultContent)) {
                val oldTopicPackContent = getOldTopicPackContent(resultContent)
                oldTopicPackContent?.questionPoolContentInfos?.forEach {
                    if (it.isTitle != 1) {
                        val answerStatuses = ErrorBookAnswerStatusBean().apply {
                            this.studentWorkId = studentWorkId
                            topicId = it.questionId
                            this.answerState = answerState
                            this.workName = workName
                        }
                        errorBookAnswerStatuses.add(answerStatuses)
                    }
                }
            } else {
                val newTopicPackContent = getTopicPackDecryptContent(packagesUrl, resultContent)
                newTopicPackContent?.topicData?.forEach {
                    if (it.isTitle != 1) {
                        val answerStatuses = ErrorBookAnswerStatusBean().apply {
                            this.studentWorkId = studentWorkId
                            topicId = it.questionId
                            this.answerState = answerState
                            this.workName = workName
                        }
                        errorBookAnswerStatuses.add(answerStatuses)
                    }
                }
            }
            return errorBookAnswerStatuses
        }

        /**
         * 读取题目包数据
         */
        @JvmStatic
        private fun readTopicPackData(packagesUrl: String?): String? {
            //首先先获取本地文件:
            val path = FileManager.getPathByUrl(packagesUrl)
            // A URL that FileManager cannot map returns null before anything is logged.
            if (path == null) {
                return null
            }
            LogManager.getInstance()
                .write(readTopicPackLogName, "正在读取的题目包：packagesUrl：${packagesUrl}，path：$path")
            return readTopicPackDataOfLocal(path)
        }

        /**
         * 读取题目包数据
         */
        @JvmStatic
        private fun readTopicPackDataOfLocal(localPath: String?): String? {
            // A blank file is deleted here, so callers that re-read the same path later find no
            // file rather than an empty one.
            val readContent = FileUtils.readString(localPath)
            if (readContent.isNullOrBlank()) {
                //删除本地路径:
                LogManager.getInstance()
                    .write(readTopicPackLogName, "题目包读取的数据是空的，请确认题目包数据是否正确-->path：$localPath")
                FileUtils.deleteFile(localPath)
                return null
            }
            return readContent
        }

        /**
         * 判断是否为老的包类型
         * @param resultContent: 题目包内容
         * @return true：是老的包类型，false：是新的包类型
         */
        @JvmStatic
        private fun isOldTopicPack(packagesUrl: String?, resultContent: String): Boolean {
            // Parsing as a JSON object is the only test. The questionPoolContentInfos key affects
            // nothing but the log line. Example: "{}" counts as old, while ciphertext or a
            // top-level array makes JSONObject throw and counts as new.
            return try {
                val jsonObject = JSONObject(resultContent)
                if (jsonObject.has("questionPoolContentInfos")) {
                    LogManager.getInstance()
                        .write(readTopicPackLogName, "解析出是旧的题目包数据，packagesUrl：${packagesUrl}")
                }
                //能按Json解析即视为老的包类型
                true
            } catch (e: Exception) {
                LogManager.getInstance()
                    .write(readTopicPackLogName, "解析题目包数据不是Json，按加密文件解析，packagesUrl：${packagesUrl}")
                false
            }
        }

        /**
         * 获取老题目包内容
         */
        @JvmStatic
        fun getOldTopicPackContent(content: String): WorkRollPackBean? {
            // Returns null when Gson throws. Pretty printing and disabled HTML escaping only
            // affect Gson output, so they change nothing while parsing.
            var workRollPackBean: WorkRollPackBean? = null
            try {
                workRollPackBean = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .fromJson(content, WorkRollPackBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                LogManager.getInstance()
                    .write(readTopicPackLogName, "解析旧的题目包异，题目包内容：\r\n$content")
            }
            return workRollPackBean
        }

        /**
         * 获取题目包内容
         * @return WorkTopicDataBean
         */
        @JvmStatic
        private fun getTopicPackDecryptContent(
            packagesUrl: String?,
            resultContent: String
        ): WorkTopicDataBean? {
            var workTopicDataBean: WorkTopicDataBean? = null
            val newResultContent: String?
            if (resultContent.endsWith(TOPIC_DATA_OF_END_LINE)) {
                LogManager.getInstance()
                    .write(
                        readTopicPackLogName,
                        "加密的内容验证字符串完整性，【内容中有包含结束字符串】，需要去掉最后的标识字符串，packagesUrl：${packagesUrl}"
                    )
                newResultContent = TextUtils.substring(
                    resultContent,
                    0,
                    resultContent.length - TOPIC_DATA_OF_END_LINE.length
                )
            } else {
                LogManager.getInstance()
                    .write(
                        readTopicPackLogName,
                        "加密的内容验证字符串完整性，【内容中没有包含结束字符串】，请确认题目包数据是否正确！，packagesUrl：${packagesUrl}"
                    )
                newResultContent = resultContent
            }
            // decrypt returns its input unchanged on failure, so content that cannot be decrypted
            // is passed to Gson as it is.
            val resultJson = decrypt(newResultContent)
            // Blank here means the content was empty once the marker was removed, for example a
            // file holding only the marker.
            if (resultJson.isNullOrBlank()) {
                LogManager.getInstance()
                    .write(readTopicPackLogName, "加密的内容是空的，请确认题目包数据是否正确！，packagesUrl：${packagesUrl}")
                return null
            }
            try {
                // On a parse failure the pack file is deleted through FileManager using the URL,
                // and the log records the raw content from before decryption.
                workTopicDataBean = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
                    .fromJson(resultJson, WorkTopicDataBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                //异常文件需要手动清除
                FileManager.deleteFile(packagesUrl)
                LogManager.getInstance()
                    .write(
                        readTopicPackLogName,
                        "解密后的内容转为WorkTopicDataBean的Json失败，packagesUrl：$packagesUrl，题目包内容：\r\n$resultContent"
                    )
            }
            return workTopicDataBean
        }

        /**
         * 转换QuestionBean为ResourceBean
         */
        @JvmStatic
        fun covertQuestionBeanToResource(questionBeans: List<QuestionBean>?): List<ResourceBean> {
            val resourceBeans = mutableListOf<ResourceBean>()
            // Unlike convertWorkRollPackToResource, no ParseUtil update runs and no original index
            // or id is copied. The question number is the zero-based position in the list, so the
            // third bean becomes "2".
            questionBeans?.forEachIndexed { index, it ->
                val resourceBean = ResourceBean()
                val questionPoolContentInfo = QuestionPoolContentInfo().apply {
                    isEncrypt = if (it.isEncrypt) 1 else 0
                    questionNumber = "$index"
                    questionId = it.questionId
                    parentQuestionId = it.parentId
                    drawingUrl = it.answerUrl
                    explainContent = it.explainContent
                    listeningUrl = it.listeningUrl
                    stemContent = it.stemContent
                    // The content type is 1 when the text is judged an image URL and 2 otherwise.
                    // Stem and explanation are judged separately.
                    explainContentType = if (it.isImageUrlByExplain()) 1 else 2
                    questionLayoutType = it.layoutType
                    questionSystemType = it.systemType
                    questionUserType = it.userType
                    stemContentType = if (it.isImageUrlByStem()) 1 else 2
                    isOptional = it.isOptional
                    otherFieldStr = it.otherFieldStr
                    listeningText = it.listeningText
                }
                resourceBean.setmQuestionInfo(questionPoolContentInfo)

                val questionAnswers = mutableListOf<QuestionAnswer>()
                it.answers?.forEach answerEach@{ answer ->
                    val item = QuestionAnswer()
                    item.apply {
                        score = answer.score
                        calcRulesJson = answer.calcRulesJson
                        answerContent = answer.content
                        setQuestionId(answer.questionId)
                        // An answer with no content type defaults to 2.
                        answerContentType = answer.answerContentType ?: 2
                        this.index = answer.position
                        inputType = answer.inputType
                        optionNum = answer.optionNum
                        keyboardType = answer.keyboardType
                    }
                    questionAnswers.add(item)
                }
                resourceBean.setmQuestionAnswers(questionAnswers)
                resourceBeans.add(resourceBean)
            }
            return resourceBeans
        }

        /**
         * 判断是否为分段式题型
         */
        @JvmStatic
        fun checkMultiSubsectionAnswerType(info: IQuestionInfo?): Boolean {
            // True only for question type 10 with at least one answer of content type 9. Example:
            // type 10 with answer types [2, 9] gives true; type 9 gives false whatever its answers
            // are.
            info ?: return false
            //题型10中含有答案类型为9的答案
            if (info.stem.systemType == 10) {
                val answers = info.answers
                if (answers.isNullOrEmpty()) return false
                for (answer in answers) {
                    if (answer.answerContentType == 9) {
                        return true
                    }
                }
            } else {
                return false
            }
            return false
        }
    }
}
