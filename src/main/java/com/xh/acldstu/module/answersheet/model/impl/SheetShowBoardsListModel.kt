/*
 * Fetches the show-board entries for one question position (topicNo, index, threeIndex) of a
 * student's work, stores them in a local database and returns them from there. getSheetShowBoards
 * runs on a Task executor. When offline it reads the stored entries straight away. Otherwise it
 * GETs an exam endpoint or a per-user endpoint, parses the JSON into beans while collecting answer
 * and correction file names, and batch-downloads those files over ApiFtp. It then replaces the
 * stored rows for this position and reads them back. Every success result passes through DBUtils,
 * so the callback sees only what was stored and can be queried, split into one item per sub-branch
 * and sorted.
 */
package com.xh.acldstu.module.answersheet.model.impl

import com.xh.acldlib.http.RequestCallback
import com.xh.acldlib.sheet.bean.SheetPhotoInfo
import com.xh.acldlib.utils.NumberUtil
import com.xh.acldlib.utils.Utils
import com.xh.acldstu.module.XhStuApplication
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsListBean
import com.xh.acldstu.module.answersheet.bean.SheetShowBoardsTopicBranchListBean
import com.xh.acldstu.module.answersheet.bean.SheetTopicMinBranchListBean
import com.xh.acldstu.module.answersheet.model.ISheetShowBoardsListModel
import com.xh.acldstu.module.work.utils.DBUtils
import com.xh.acldstu.utils.CommonUtil
import com.pribelio.component.base.LibBaseRequestModel
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.Task
import com.pribelio.http.HttpRequestMethod
import com.pribelio.http.impl.HttpCallbackImpl
import com.pribelio.widget.ftp.api.ApiFtp
import com.pribelio.widget.ftp.api.callback.BatchDownloadCallback
import com.pribelio.widget.ftp.api.callback.ErrorInfo

import org.json.JSONObject

/**
 * isExamSheet picks the endpoint. workId, studentWorkId, topicNo, index and threeIndex are the
 * keys for every database delete and query, so all calls on one instance read and write the same
 * rows.
 */
class SheetShowBoardsListModel(
    private val isExamSheet: Boolean,
    val workId: String,
    val studentWorkId: String,
    val topicNo: Int,
    val index: Int,
    val threeIndex: Int
) : LibBaseRequestModel(), ISheetShowBoardsListModel {

    companion object {
        private val TAG = SheetShowBoardsListModel::class.java.simpleName
    }

    override fun getSheetShowBoards(callback: RequestCallback<List<SheetShowBoardsListBean>>) {
        Task.getInstance().executor {
            // Offline requests are served from rows saved by an earlier online call; if none
            // exist, the callback gets the fixed failure message.
            if (XhStuApplication.networkNotConnected()) {
                getLocalData(callback)
                return@executor
            }
            val url = if (isExamSheet) {
                "/api/v4/pub/s/exam/scan/showBoards"
            } else {
                // The non-exam path embeds the current user id taken from the application object.
                String.format("/api/v5/pub/s/%s/scan/showBoards", XhStuApplication.getXhApplication().getUserId_2())
            }
            getRequest(HttpRequestMethod.GET, url)
                .addParams("workId", workId)
                .addParams("topicNo", topicNo)
                .addParams("index", index)
                .addParams("threeIndex", threeIndex)
                .call(object : HttpCallbackImpl<String>(false) {
                    override fun onSuccessData(t: String?) {
                        // A LinkedHashSet keeps each file name once, in first-seen order, so a
                        // file shared by several entries is downloaded only once.
                        val urls = LinkedHashSet<String>()
                        val bean = parse(t, urls)
                        // parse returns null only for a blank body or one that is not a JSON
                        // object.
                        if (bean == null) {
                            callback.callbackFail("没有作业展示")
                            return
                        }
                        val list: List<SheetShowBoardsListBean> = bean.getScanTopicBranchShowBoardList()
                        // An empty list is still passed to saveSheetShowBoardsData, so
                        // DBUtils.deleteAllSheetShowBoardsList runs for this position before the
                        // failure is reported.
                        if (Utils.isListEmpty(list)) {
                            saveSheetShowBoardsData(list, null)
                            callback.callbackFail("没有作业展示")
                        } else {
                            download(list, urls, callback)
                        }
                    }

                    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                        callback.callbackFail(code, msg, httpMsg, "获取答题卡优展失败")
                    }

                    // Only onSuccessData carries the result; this override is left empty.
                    override fun onSuccess(t: String?) {}

                })
        }
    }

    /**
     * 解析数据，并将结果中的作业文件名保存到[SheetShowBoardsListBean]中，并将所有文件名放到[urls]中用于下载文件
     */
    @Suppress("DuplicatedCode")
    private fun parse(t: String?, urls: MutableSet<String>): SheetShowBoardsTopicBranchListBean? {
        // A body that is valid JSON but lacks scanTopicBranchShowBoardList still produces a bean,
        // with an empty list.
        if (t.isNullOrBlank()) {
            return null
        }
        var root: JSONObject? = null
        try {
            root = JSONObject(t)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (root == null) {
            return null
        }

        // isNull is true both for a missing key and for an explicit JSON null, so each such field
        // falls back to its default.
        val changeState = if (root.isNull("changeState")) 0 else root.optInt("changeState", 0)
        val updateTime: Long = if (root.isNull("updateTime")) 0 else root.optLong("updateTime", 0)
        var array = root.optJSONArray("scanTopicBranchShowBoardList")

        val scanTopicBranchShowBoardList = ArrayList<SheetShowBoardsListBean>()
        if (array != null && array.length() > 0) {
            for (i in 0 until array.length()) {
                val optJSONObject = array.optJSONObject(i)
                val userId: Long = if (optJSONObject.isNull("userId")) 0 else optJSONObject.optLong("userId", 0)
                val userName: String = if (optJSONObject.isNull("userName")) "" else optJSONObject.optString("userName", "")
                val addTime: Long = if (optJSONObject.isNull("addTime")) 0 else optJSONObject.optLong("addTime", 0)
                // This local studentWorkId is the entry's own id and may be null. It shadows the
                // constructor value, which is stored separately via setStudentWorkIdOfUser.
                val studentWorkId: String? = if (optJSONObject.isNull("studentWorkId")) null else optJSONObject.optString("studentWorkId")
                // A missing or null name gets the fixed default label.
                val showBoardName: String = if (optJSONObject.isNull("showBoardName")) "优秀回答" else optJSONObject.optString("showBoardName")
                val sheetShowBoardsListBean = SheetShowBoardsListBean()
                // The entry-level workId, topicNo, index and threeIndex come from the constructor,
                // not from the JSON, so saved rows match the keys later used by getLocalData.
                sheetShowBoardsListBean.setWorkId(workId)
                sheetShowBoardsListBean.setUserId(userId)
                sheetShowBoardsListBean.setUserName(userName)
                sheetShowBoardsListBean.setTopicNo(topicNo)
                sheetShowBoardsListBean.setIndex(index)
                sheetShowBoardsListBean.setThreeIndex(threeIndex)
                sheetShowBoardsListBean.setAddTime(addTime)
                sheetShowBoardsListBean.setStudentWorkId(studentWorkId)
                sheetShowBoardsListBean.setShowBoardName(showBoardName)
                sheetShowBoardsListBean.setStudentWorkIdOfUser(this.studentWorkId)
                val topicMinBranch = optJSONObject.optJSONArray("topicMinBranchList")
                // zynum1 takes the proof of the sub-branch whose index and threeIndex are both 0,
                // and stays 0 if there is none. For example, sub-branches (0,0,proof 3) and
                // (1,0,proof 2) give a topicProof of 3; if several match, the last one wins.
                var zynum1 = 0
                if (topicMinBranch != null && topicMinBranch.length() > 0) {
                    val topicBranchList = ArrayList<SheetTopicMinBranchListBean>()
                    for (j in 0 until topicMinBranch.length()) {
                        val jsonObject = topicMinBranch.optJSONObject(j)
                        // Sub-branch positions default to -1, so a missing index or threeIndex
                        // never matches the 0/0 test used for zynum1.
                        val topicNo = if (jsonObject.isNull("topicNo")) -1 else jsonObject.optInt("topicNo", -1)
                        val index = if (jsonObject.isNull("index")) -1 else jsonObject.optInt("index", -1)
                        val threeIndex = if (jsonObject.isNull("threeIndex")) -1 else jsonObject.optInt("threeIndex", -1)
                        val proof = if (jsonObject.isNull("proof")) 0 else jsonObject.optInt("proof", 0)
                        val stuAnswer = if (jsonObject.isNull("stuAnswer")) "" else jsonObject.optString("stuAnswer", "")
                        val teaCorrect = if (jsonObject.isNull("teaCorrect")) "" else jsonObject.optString("teaCorrect", "")
                        val auxiliary = if (jsonObject.isNull("auxiliary")) "" else jsonObject.optString("auxiliary", "")
                        // Only non-empty stuAnswer and teaCorrect names are queued for download;
                        // auxiliary is stored but never downloaded.
                        if (stuAnswer.isNotEmpty()) {
                            urls.add(stuAnswer)
                        }
                        if (teaCorrect.isNotEmpty()) {
                            urls.add(teaCorrect)
                        }
                        val sheetTopicMinBranchListBean = SheetTopicMinBranchListBean()
                        sheetTopicMinBranchListBean.setTopicNo(topicNo)
                        sheetTopicMinBranchListBean.setIndex(index)
                        sheetTopicMinBranchListBean.setThreeIndex(threeIndex)
                        sheetTopicMinBranchListBean.setProof(proof)
                        sheetTopicMinBranchListBean.setStuAnswer(stuAnswer)
                        sheetTopicMinBranchListBean.setTeaCorrect(teaCorrect)
                        sheetTopicMinBranchListBean.setAuxiliary(auxiliary)

                        if (index == 0 && threeIndex == 0) {
                            zynum1 = proof
                        }
                        val answerPhotos = jsonObject.optJSONArray("answerPhotos")
                        // answerPhotos stays unset when the array is absent or empty.
                        if (answerPhotos != null && answerPhotos.length() > 0) {
                            val list = ArrayList<SheetPhotoInfo>()
                            for (k in 0 until answerPhotos.length()) {
                                val jsonObject2 = answerPhotos.optJSONObject(k)
                                val imgHeight = if (jsonObject2.isNull("imgHeight")) 0 else jsonObject2.optInt("imgHeight", 0)
                                val imgWidth = if (jsonObject2.isNull("imgWidth")) 0 else jsonObject2.optInt("imgWidth", 0)
                                val screenHeight = if (jsonObject2.isNull("screenHeight")) 0 else jsonObject2.optInt("screenHeight", 0)
                                val screenWidth = if (jsonObject2.isNull("screenWidth")) 0 else jsonObject2.optInt("screenWidth", 0)
                                val path = if (jsonObject2.isNull("path")) "" else jsonObject2.optString("path", "")
                                val answerPhoto = SheetPhotoInfo()
                                answerPhoto.setImgHeight(imgHeight)
                                answerPhoto.setImgWidth(imgWidth)
                                answerPhoto.setPath(path)
                                answerPhoto.setScreenHeight(screenHeight)
                                answerPhoto.setScreenWidth(screenWidth)
                                list.add(answerPhoto)
                            }
                            sheetTopicMinBranchListBean.setAnswerPhotos(list)
                        }
                        topicBranchList.add(sheetTopicMinBranchListBean)
                    }
                    // When an entry has no sub-branches, its topicMinBranchList is left unset;
                    // getLocalData later turns such an entry into no items.
                    sheetShowBoardsListBean.setTopicMinBranchList(topicBranchList)
                }
                sheetShowBoardsListBean.setTopicProof(zynum1)
                scanTopicBranchShowBoardList.add(sheetShowBoardsListBean)
            }
        }
        val topicBranchListBean = SheetShowBoardsTopicBranchListBean()
        topicBranchListBean.setChangeState(changeState)
        topicBranchListBean.setUpdateTime(updateTime)
        topicBranchListBean.setScanTopicBranchShowBoardList(scanTopicBranchShowBoardList)
        return topicBranchListBean
    }

    private fun download(
        list: List<SheetShowBoardsListBean>,
        urls: Set<String>,
        callback: RequestCallback<List<SheetShowBoardsListBean>>
    ) {
        if (urls.size > 0) {
            // Files go into a download directory derived from the constructor's studentWorkId.
            val downloadPath = FileUtils.getInstance().getXHDefaultDownloadFileDir(studentWorkId)
            ApiFtp.getInstance().download.execute(urls, downloadPath, true, object : BatchDownloadCallback(null) {
                override fun onComplete(
                    successMap: MutableMap<String, String>?,
                    errorMap: MutableMap<String, ErrorInfo>?
                ) {
                    // The success map is handed to DBUtils together with the list. The error map
                    // is not consulted, so a partial or total download failure still leads to
                    // saving and a local read.
                    super.onComplete(successMap, errorMap)
                    saveSheetShowBoardsData(list, successMap)
                    getLocalData(callback)
                }
            })
        } else {
            // With no files to fetch, entries are saved without a file map and read back at once.
            saveSheetShowBoardsData(list, null)
            getLocalData(callback)
        }
    }

    private fun saveSheetShowBoardsData(list: List<SheetShowBoardsListBean>, map: Map<String, String>?) {
        // Deleting first means repeated calls for the same keys replace the stored entries rather
        // than adding to them.
        DBUtils.deleteAllSheetShowBoardsList(workId, studentWorkId, topicNo, index, threeIndex)
        DBUtils.saveSheetShowBoardList(list, map)
    }

    private fun getLocalData(callback: RequestCallback<List<SheetShowBoardsListBean>>) {
        // The rows are read back with the same five keys used by saveSheetShowBoardsData.
        val list = DBUtils.querySheetShowBoardListByTopic(workId, studentWorkId, topicNo, index, threeIndex)
        if (Utils.isListEmpty(list)) {
            callback.callbackFail("没有作业展示")
            return
        }
        val listt = ArrayList<SheetShowBoardsListBean>()
        // Sorts in place by proof rank, then by addTime, before the list is expanded.
        list.sortWith(SortComparator())
        list.forEach {
            // Each stored entry is split into one bean per sub-branch, and totalSpaceNum records
            // how many sub-branches the entry had. For example, entries with 3 and 1 sub-branches
            // give 4 items, the first three with totalSpaceNum 3. Entries whose JSON yields null
            // add nothing, so a non-empty query can still end in an empty success list.
            val topicBranchList = it.fromTopicMinBranchListJson()
            val spaceSize = topicBranchList?.size ?: 0
            if (topicBranchList != null) {
                for (topicMinBranch in topicBranchList) {
                    // loadHw fills in the stroke data on the sub-branch before it is wrapped in
                    // its bean.
                    loadHw(topicMinBranch)
                    val bean = SheetShowBoardsListBean()
                    bean.setId(it.getId())
                    bean.setWorkId(it.getWorkId())
                    bean.setAddTime(it.getAddTime())
                    bean.setStudentWorkId(it.getStudentWorkId())
                    bean.setUserId(it.getUserId())
                    bean.setUserName(it.getUserName())
                    bean.setTopicNo(it.getTopicNo())
                    bean.setIndex(it.getIndex())
                    bean.setThreeIndex(it.getThreeIndex())
                    bean.setTopicProof(it.getTopicProof())
                    bean.setTopicMinBranchListJson(it.getTopicMinBranchListJson())
                    bean.setTotalSpaceNum(spaceSize)
                    bean.setShowBoardName(it.getShowBoardName())
                    val tmp = ArrayList<SheetTopicMinBranchListBean>()
                    tmp.add(topicMinBranch)
                    bean.setTopicMinBranchList(tmp)
                    listt.add(bean)
                }
            }
        }
        callback.callbackSuccess(listt)
    }

    private fun loadHw(topicMinBranch: SheetTopicMinBranchListBean) {
        // A local file is preferred when it exists; otherwise the remote name is used. If both are
        // absent or blank, stuHw is left unset.
        val stuAnswerPath = topicMinBranch.getStuAnswerPath()
        val stuAnswer = topicMinBranch.getStuAnswer()
        val isExist = FileUtils.isExist(stuAnswerPath)
        if (isExist) {
            topicMinBranch.setStuHw(CommonUtil.getHandPathFromLocalFile(stuAnswerPath))
        } else if (!stuAnswer.isNullOrBlank()) {
            topicMinBranch.setStuHw(CommonUtil.getHandPathOfFile(stuAnswer))
        }
        // The teacher correction is resolved the same way, from the local path first and then the
        // remote name.
        val teaCorrectPath = topicMinBranch.getTeaCorrectPath()
        val teaCorrect = topicMinBranch.getTeaCorrect()
        val isExist1 = FileUtils.isExist(teaCorrectPath)
        if (isExist1) {
            topicMinBranch.setTchHw(CommonUtil.getHandPathFromLocalFile(teaCorrectPath))
        } else if (!teaCorrect.isNullOrBlank()) {
            topicMinBranch.setTchHw(CommonUtil.getHandPathOfFile(teaCorrect))
        }
    }

    /**
     * Entries are ordered first by the rank from getValue, then by addTime.
     */
    private inner class SortComparator : Comparator<SheetShowBoardsListBean?> {
        override fun compare(lhs: SheetShowBoardsListBean?, rhs: SheetShowBoardsListBean?): Int {
            // A null on either side compares as equal, so nulls keep no defined place.
            if (lhs == null || rhs == null) return 0
            val value1 = getValue(lhs.getTopicProof())
            val value2 = getValue(rhs.getTopicProof())
            if (value1 < value2) {
                return -1
            }
            if (value1 > value2) {
                return 1
            }
            // Equal ranks fall back to the difference of the two addTime values, passed to
            // NumberUtil.compare.
            return NumberUtil.compare(lhs.getAddTime() - rhs.getAddTime())
        }

        // Sort rank by proof: 1 first, then 3, then 2, everything else last
        private fun getValue(proof: Int?): Int {
            return if (proof == 1) {
                1
            } else if (proof == 3) {
                2
            } else if (proof == 2) {
                3
            } else {
                4
            }
        }

    }
}
