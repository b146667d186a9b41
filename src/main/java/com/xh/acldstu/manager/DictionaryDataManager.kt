/*
 * Fetches the student's basic dictionary data from the server and stores it locally. Callers use
 * the single shared instance: checkUpdateDictionaryData wipes the stored dictionary tables once,
 * until a stored flag is set, and requestDictionaryData runs the request on a background task,
 * sending the update times held locally for each dictionary type. On success the parsed body is
 * split up. Config values go to ConstConfigHelper and other managers, while dictionary rows,
 * textbook versions and subjects are written to the database according to their deleteType. Each
 * step is logged both to logcat and to a named log file.
 */
package com.xh.acldstu.manager

import com.google.gson.reflect.TypeToken
import com.xh.acldlib.base.DictionaryParamEnum
import com.xh.acldlib.base.Task
import com.xh.acldlib.bean.DictionaryTypesBean
import com.xh.acldlib.http.HTTPRequest
import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.utils.GlJsonUtil
import com.xh.acldlib.utils.ServerKeyUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.bean.base.QuestionUserType
import com.xh.acldstu.common.constants.ConstConfigHelper
import com.xh.acldstu.common.db.DBUtil
import com.xh.acldstu.helper.HandWriteNewSubmitStuHelper
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.homework.bean.SubjectInfo
import com.xh.acldstu.module.other.bean.DictionariesBean
import com.xh.acldstu.module.other.bean.DictionaryBean
import com.xh.acldstu.module.other.bean.GradeSubjectVersion
import com.xh.acldstu.module.other.bean.UserSchoolConfig
import com.xh.acldstu.module.work.bean.WrongReasonType
import com.xh.acldstu.utils.CommonUtil
import com.xh.acldstu.utils.TimeUtil
import com.xh.questiontype.QTConfiguration
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.log.LogManager

import java.util.Locale

class DictionaryDataManager private constructor() {
    companion object {
        private const val TAG = "DictionaryDataManager"

        /**
         * Preference key for the one-time wipe flag; once it is true, checkUpdateDictionaryData no
         * longer clears any tables.
         */
        private const val IS_UPDATE_DIC_DATA_FLAG = "isUpdateDicDataFlag"

        /**
         * Key under which saveDictionaryData stores the H5 personalized report URL, or an empty
         * string when the response lacks one.
         */
        @JvmField
        val CONFIG_H5_PERSONALIZED_REPORT = "CONFIG_H5_PERSONALIZED_REPORT"

        /**
         * 作业反馈开关
         */
        @JvmField
        val CONFIG_HOMEWORK_FEEDBACK = "CONFIG_HOMEWORK_FEEDBACK"

        /**
         * Created eagerly when the companion initializes; the private constructor makes this the
         * only instance.
         */
        private val instance = DictionaryDataManager()

        /**
         * Computed once when the companion initializes, so a process that keeps running past
         * midnight keeps writing to the file named with the earlier day's date.
         */
        private val logFileName =
            "基础数据字典日志" + TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日")

        fun getInstance(): DictionaryDataManager {
            return instance
        }
    }

    /**
     * Returns true only while the stored flag is unset. It then clears the dictionary, textbook
     * version, question user type and wrong reason type tables and sets the flag, so later calls
     * return false and leave data alone. Subject info and user school config tables are not
     * cleared here.
     */
    fun checkUpdateDictionaryData(): Boolean {
        var needUpdate = false
        val isUpdateDicDataFlag =
            ConstConfigHelper.getBooleanValue(IS_UPDATE_DIC_DATA_FLAG)
        if (!isUpdateDicDataFlag) {
            needUpdate = true
            clearAllDicData()
            ConstConfigHelper.putValue(IS_UPDATE_DIC_DATA_FLAG, true)
        }
        return needUpdate
    }

    /**
     * 请求字典数据
     */
    fun requestDictionaryData(callback: RequestCallback<String>) {
        // Thin public entry point; all work happens asynchronously in asyncRequestDictionaryData.
        asyncRequestDictionaryData(callback)
    }

    /**
     * 异步请求字典数据
     */
    private fun asyncRequestDictionaryData(callback: RequestCallback<String>) {
        // The callback is invoked from inside this executor block or from the HTTP callbacks, not
        // from the caller's own thread.
        Task.getInstance().executor {
            // Fails without sending a request when offline, using the single-argument callbackFail
            // rather than the four-argument form used for HTTP errors.
            if (XhStuApplication.networkNotConnected()) {
                callback.callbackFail("网络未连接")
                return@executor
            }
            val stuId = XhStuApplication.getXhApplication().userId_2
            val schoolId: Int = XhStuApplication.getXhApplication().schoolIdOfApp
            val dictionaryUpdateTimeList: List<DictionaryTypesBean> = DictionaryDataUtil.getDictionaryUpdateTimes()
            printLog("请求基础数据字典参数-->$dictionaryUpdateTimeList")
            // Locale.CHINA fixes the formatting locale, and stuId fills the %s path segment.
            val url = String.format(
                Locale.CHINA,
                "/api/v3/pub/s/users/%s/extend",
                stuId
            )
            HTTPRequest.of(url, HTTPRequest.RequestMethod.POST)
                .putParams("schoolId", schoolId)
                .putParams("dicTypes", dictionaryUpdateTimeList)
                .sendRequest(object : HTTPRequest.ICallback {
                    override fun onSuccess(data: String?) {
                        printLog("基础数据字典获取成功-->$data")
                        // When jsonToModel is null, saveDictionaryData still runs and writes
                        // defaults (empty URL, feedback false, server time 0, home page config 0)
                        // while skipping every list save.
                        val jsonToModel: DictionariesBean? = GlJsonUtil.getJsonToModel(
                            data,
                            object : TypeToken<DictionariesBean?>() {}
                        )
                        saveDictionaryData(jsonToModel)
                        // Success is reported with an empty string only after saving finishes, so
                        // callers read the results from storage rather than from the callback
                        // value.
                        callback.callbackSuccess("")
                    }

                    override fun onFailed(code: Int, msg: String?, info: String?) {
                        val errorMsg =
                            "获取基础数据字典失败，返回值\tcode[$code]\tmsg[$msg]\tuploadInfo[$info]"
                        printLog(errorMsg)
                        callback.callbackFail(code, msg, info, "获取基础数据字典失败")
                    }
                })
        }
    }

    /**
     * 将字典保存到本地
     *
     * @param body 字典数据
     */
    private fun saveDictionaryData(body: DictionariesBean?) {
        // A null body and a null stuH5Url both yield an empty string, so the key is always
        // overwritten.
        val h5PersonalizedReportUrl =
            if (body == null) "" else if (body.stuH5Url == null) "" else body.stuH5Url
        ConstConfigHelper.putValue(CONFIG_H5_PERSONALIZED_REPORT, h5PersonalizedReportUrl)
        val isWorkFeedBack =
            if (body == null || body.schoolConfigDTO == null) false else body.schoolConfigDTO.isWorkFeedbackStatus
        ConstConfigHelper.putValue(CONFIG_HOMEWORK_FEEDBACK, isWorkFeedBack)
        ServerKeyUtil.setServerTime(if (body == null) 0L else body.serverTime)
        val dictionaries: MutableList<DictionaryBean>? = if (body == null) null else body.dictionaries
        saveDictionaries(dictionaries)
        saveTextBookVersion(if (body == null) null else body.textBookVersion)
        saveSubjectInfo(if (body == null) null else body.stuSubjects)
        ConfigResourceManager.getInstance().setHomePageConfig(
            if (body == null) 0 else body.homePageConfig)
        QTConfiguration.setShowQuestionSrc(body?.isTianYi ?: false)
        // 始终显示讲座的学校ID
        val homePageHasLecture = intArrayOf(
            4211,
            5101,
            4877,
            4164
        )
        // Depends only on the app's school id, not on the response, so the lecture-always value is
        // written as 1 for the listed schools even when the body is null.
        val isShowLecture =
            homePageHasLecture.contains(XhStuApplication.getXhApplication().schoolIdOfApp)
        ConfigResourceManager.getInstance().setLectureAlways(
            if (isShowLecture) 1 else 0)

        //班级相关设置
        saveUserConfig(body?.schoolInputConfig)

        //设置笔画阈值
        HandWriteNewSubmitStuHelper.saveStrokeThreshold(body?.strokeThreshold)
        HandWriteNewSubmitStuHelper.saveStrokePicThreshold(body?.strokePicThreshold)
    }

    // 保存用户配置
    private fun saveUserConfig(userConfig: UserSchoolConfig?) {
        // A null config leaves the stored config untouched; otherwise the table is emptied first,
        // so a single row, the latest, remains afterwards.
        if (userConfig == null) return
        DBUtil.getUserSchoolConfigService().deleteAll()
        val newConfig = UserSchoolConfig()
        newConfig.schoolId = userConfig.schoolId
        newConfig.inputKeyboardType = userConfig.inputKeyboardType
        // The class id list is flattened into one string column by CommonUtil.
        newConfig.classIds = CommonUtil.integerList2String(userConfig.classIdList)
        DBUtil.getUserSchoolConfigService().insertOrUpdate(newConfig)
    }

    /**
     * Each entry gets its primary key before any database call, so delete and insertOrUpdate can
     * match existing rows. Entries whose deleteType is 1 are deleted and all others are upserted.
     * Question user type and wrong reason type entries are also mirrored by id and name into their
     * own tables. For example, a QUESTION_USER_TYPE entry with id 7 and deleteType 1 is removed
     * from the dictionary table, and a QuestionUserType with id 7 is removed as well.
     */
    private fun saveDictionaries(dictionaries: MutableList<DictionaryBean>?) {
        if (Utils.isListEmpty(dictionaries)) return
        val addUserTypes = mutableListOf<QuestionUserType>()
        val delUserTypes = mutableListOf<QuestionUserType>()
        val addReasonTypes = mutableListOf<WrongReasonType>()
        val delReasonTypes = mutableListOf<WrongReasonType>()
        val validList = mutableListOf<DictionaryBean>()
        val invalidList = mutableListOf<DictionaryBean>()
        dictionaries?.forEach { dBean ->
            dBean.primaryKeyId = dBean.generatePrimaryKeyId()
            val isDel = dBean.deleteType.isDelete()
            if (isDel){
                invalidList.add(dBean)
            }else {
                validList.add(dBean)
            }
            val paramType: String? = dBean.paramType
            if (paramType == DictionaryParamEnum.QUESTION_USER_TYPE.text) {
             val quesUserType = QuestionUserType().apply {
                    // The dictionary id is widened to Long to match the mirrored entity's id.
                    id = dBean.id.toLong()
                    name = dBean.name
                }
                if (isDel){
                    delUserTypes.add(quesUserType)
                }else{
                    addUserTypes.add(quesUserType)
                }
            } else if (paramType == DictionaryParamEnum.WRONG_REASON_TYPE.text) {
                val wrongReasonType = WrongReasonType().apply {
                    id = dBean.id.toLong()
                    name = dBean.name
                }
                if (isDel){
                    delReasonTypes.add(wrongReasonType)
                }else{
                    addReasonTypes.add(wrongReasonType)
                }
            }
        }
        // Deletions run before upserts, and each database call is skipped when its list is empty.
        if (invalidList.isNotEmpty()){
            DBUtil.getDictionaryService().delete(invalidList)
        }
        if (validList.isNotEmpty()) {
            DBUtil.getDictionaryService().insertOrUpdate(validList)
        }
        // The mirror tables are updated only after the dictionary table itself has been written.
        doActionOfQuestionUserTypes(delUserTypes,addUserTypes)
        doActionOfWrongReasonTypes(delReasonTypes,addReasonTypes)
    }

    private fun doActionOfQuestionUserTypes(delUserTypes :MutableList<QuestionUserType>,addUserTypes :MutableList<QuestionUserType>){
        if (delUserTypes.isNotEmpty()) {
            DBUtil.getQuestionUserTypeService().delete(delUserTypes)
        }
        if (addUserTypes.isNotEmpty()) {
            DBUtil.getQuestionUserTypeService().insertOrUpdate(addUserTypes)
        }
    }

    private fun doActionOfWrongReasonTypes(delReasonTypes :MutableList<WrongReasonType>,addReasonTypes :MutableList<WrongReasonType>){
        if (delReasonTypes.isNotEmpty()) {
            DBUtil.getWrongReasonTypeFunction().delete(delReasonTypes)
        }
        if (addReasonTypes.isNotEmpty()) {
            DBUtil.getWrongReasonTypeFunction().insertOrUpdate(addReasonTypes)
        }
    }

    /**
     * Same split as for dictionaries: keys are generated first, then entries with deleteType 1 are
     * deleted and the rest are upserted.
     */
    private fun saveTextBookVersion(textBookVersion: MutableList<GradeSubjectVersion>?) {
        if (Utils.isListEmpty(textBookVersion)) return
        val delVersionList = mutableListOf<GradeSubjectVersion>()
        val addVersionList = mutableListOf<GradeSubjectVersion>()
        textBookVersion?.forEach {
            it.primaryKeyId = it.generatePrimaryKeyId()
            if (it.deleteType.isDelete()){
                delVersionList.add(it)
            }else{
                addVersionList.add(it)
            }
        }
        if (delVersionList.isNotEmpty()){
            DBUtil.getGradeSubjectVersionService().delete(delVersionList)
        }
        if (addVersionList.isNotEmpty()){
            DBUtil.getGradeSubjectVersionService().insertOrUpdate(addVersionList)
        }
    }

    /**
     * Unlike the other lists, nothing is deleted here; every subject is upserted after its primary
     * key is set.
     */
    private fun saveSubjectInfo(subjectInfo: MutableList<SubjectInfo>?) {
        if (Utils.isListEmpty(subjectInfo)) return
        subjectInfo?.forEach { subject ->
            subject.primaryKeyId = subject.generatePrimaryKeyId()
        }
        DBUtil.getSubjectInfoService().insertOrUpdate(subjectInfo)
    }

    private fun clearAllDicData() {
        DBUtil.getDictionaryService().deleteAll()
        DBUtil.getGradeSubjectVersionService().deleteAll()
        DBUtil.getQuestionUserTypeService().deleteAll()
        DBUtil.getWrongReasonTypeFunction().deleteAll()
    }

    /**
     * Writes the same text to logcat under TAG and to the dated log file through LogManager.
     */
    private fun printLog(content: String) {
        LogUtils.i(TAG, content)
        LogManager.getInstance().write(logFileName, content)
    }

    // deleteType 为 1 表示该条数据已删除
    private fun Int.isDelete(): Boolean {
        // Only an exact 1 counts as deleted; 0 or any other value is treated as a live entry.
        return this == 1
    }
}
