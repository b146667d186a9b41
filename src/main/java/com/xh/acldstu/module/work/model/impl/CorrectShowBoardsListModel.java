/*
 * Loads the answers that classmates showcased for one topic branch of a student's work and hands
 * them to a RequestCallback as QTExcellentQuestion items. getData checks the ids, loads and caches
 * the work record, finds the matching question resource, and then reads the local database when
 * offline or asks the server when online. Server results are parsed into ShowBoardsListBean rows
 * and written to the database, replacing earlier rows with the same work, student work, topic and
 * branch keys. Trace images may be downloaded or handwriting loaded first. Every successful path
 * ends by re-reading the rows through getLocalData, so the callback always gets its items from the
 * database. isSupportOptimizeStrokes reads the work record cached by getData, so it returns false
 * until getData has loaded one.
 */
package com.xh.acldstu.module.work.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ShowBoardsListBean;
import com.xh.acldstu.module.work.bean.ShowBoardsTopicBranchListBean;
import com.xh.acldstu.module.work.model.ICorrectShowBoardsListModel;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.bean.ExcellentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrectShowBoardsListModel implements ICorrectShowBoardsListModel {
    private static final String TAG = "CorrectShowAnswerListModel";
    private final String mWorkId;
    private final String mStudentWorkId;
    private final String mTopicId;
    private final int mTopicBranchNo;
    /**
     * Lazily filled by getWorkBean and then reused; the network path relies on it through
     * isSupportOptimizeStrokes.
     */
    private WorkList mWork;

    public CorrectShowBoardsListModel(String studentWorkId, String workId, String topicId, int topicBranchNo) {
        mStudentWorkId = studentWorkId;
        mWorkId = workId;
        mTopicId = topicId;
        mTopicBranchNo = topicBranchNo;
    }

    @Override
    public void getData(RequestCallback<List<QTExcellentQuestion>> callback) {
        // The whole lookup runs inside the task handed to Task's executor, and each failure below
        // reports through the callback and returns.
        Task.getInstance().executor(() -> {
            // checkParams has already sent the failure message when it returns true.
            if (checkParams(mWorkId, mTopicId, callback)) {
                return;
            }
            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }

            // Loaded from the work list table only on the first call, then served from mWork.
            WorkList workBean = getWorkBean(mStudentWorkId);
            if (workBean == null || TextUtils.isEmpty(workBean.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }
            // A one-element topic list limits the resource lookup to the topic this model was
            // built for.
            ArrayList<String> topicList = new ArrayList<>();
            topicList.add(mTopicId);
            List<ResourceBean> resourceBeen = TopicUtils.getResourceBeen(
                    mStudentWorkId, false, topicList, 6, true);
            if (resourceBeen != null && resourceBeen.size() > 0) {
                ResourceBean resourceBean = null;
                // Title entries and entries without question info are skipped, and the first entry
                // whose question id equals mTopicId wins; if none matches, error 10006 is
                // reported.
                for (ResourceBean it : resourceBeen) {
                  if (it.isTitle() || it.getmQuestionInfo() == null) {
                    continue;
                  }
                  String topicId = it.getmQuestionInfo().getQuestionId();
                  if (!TextUtils.isEmpty(topicId) && topicId.equals(mTopicId)) {
                    resourceBean = it;
                    break;
                  }
                }
                if (resourceBean == null) {
                  callback.callbackFail(10006, "缺少题目信息");
                  return;
                }

                // Offline, only rows saved by an earlier online load can be shown; online, the
                // server data replaces them before they are read back.
                if (XhStuApplication.networkNotConnected()) {
                    getLocalData(resourceBean, callback);
                } else {
                    getNetworkData(workBean.isExamWork(), resourceBean, callback);
                }
            } else {
                callback.callbackFail(10006, "缺少题目信息");
            }

        });
    }

    private boolean checkParams(String workId, String topicId, RequestCallback<List<QTExcellentQuestion>> callback) {
        if (TextUtils.isEmpty(workId)) {
            LogManager.Companion.getInstance().writeException("作业展示列表workId为空");
            callback.callbackFail("作业展示列表workId为空");
            return true;
        }

        if (TextUtils.isEmpty(topicId)) {
            LogManager.Companion.getInstance().write(workId, "作业展示列表topicId为空");
            callback.callbackFail("作业展示列表topicId为空");
            return true;
        }
        return false;
    }

    private WorkList getWorkBean(String studentWorkId) {
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }


    /**
     * 从本地数据库获取
     */
    private void getLocalData(ResourceBean resourceBean, RequestCallback<List<QTExcellentQuestion>> callback) {
        // Rows are keyed by all four ids, the same keys saveShowBoardsData deletes by.
        List<ShowBoardsListBean> list = DBUtils.queryShowBoardListByTopic(mWorkId, mStudentWorkId, mTopicId, mTopicBranchNo);
        if (Utils.isListEmpty(list)) {
            callback.callbackFail("没有作业展示");
            return;
        }
        // Sorting happens before numbering, so typical-error numbers follow the sorted order of
        // correct, expedient, error, others, each group by addTime.
        Collections.sort(list, new SortComparator());
        List<QTExcellentQuestion> excellentQuestions = new ArrayList<>();
        // Counts only proof 2 entries. For example, sorted proofs 1, 3, 2, 2 log "典型错误1" and then
        // "典型错误2".
        int typicalIndex = 1;
        for (ShowBoardsListBean it : list) {
            int topicBranchNo = it.getTopicBranchNo();
            String userName = it.getUserName();
            // Stays 0 for any proof value other than 1, 2 or 3.
            byte answerResultType = 0;
            switch (it.getProof()) {
                case 1://正确
                    answerResultType = 1;
                    break;
                case 2://错误
                    answerResultType = 2;
                    String bracketName = "(" + userName + ")";
                    String typicalError = "典型错误" + typicalIndex++;
                    LogUtils.INSTANCE.i(TAG, "错误学生" + userName + "，" + typicalError);
                    break;
                case 3://权宜
                    answerResultType = 3;
                    break;
                default:
                    break;
            }

            ExcellentData excellentData = new ExcellentData();
            excellentData.setAnswerResultType(answerResultType);
            excellentData.setStuName(userName);
            // A TypeException drops only this entry; the rest are still delivered, so success can
            // carry an empty list.
            try {
              DataUtils.setShowBoardsListData(resourceBean, topicBranchNo, excellentData, it);
              excellentQuestions.add(new QTExcellentQuestion(excellentData));
            } catch (TypeException e) {
                e.printStackTrace();
            }
        }

        callback.callbackSuccess(excellentQuestions);
    }

    /**
     * Reads the cached work record only; it does not query the database itself.
     */
    public boolean isSupportOptimizeStrokes() {
        return mWork != null && mWork.isSupportOptimizeStrokes();
    }


    /**
     * 考试题与作业题使用不同的接口
     */
    private void getNetworkData(boolean examWork, ResourceBean resourceBean, RequestCallback<List<QTExcellentQuestion>> callback) {

        // Always sent as 0, so the server is never asked for an incremental update.
        long longUpdateTime = 0L;

        // Exam work uses the v4 path with no user segment; other work puts the current user id
        // into the v3 path.
        String requestUrl = examWork
                ? "/api/v4/pub/s/showBoards"
                : String.format("/api/v3/pub/s/%s/showBoards", XhStuApplication.getXhApplication().getUserIdStr());
        HTTPRequest.Companion.of(requestUrl, HTTPRequest.RequestMethod.GET)
                .putParams("workId", mWorkId)
                .putParams("topicId", mTopicId)
                .putParams("topicBranchNo", mTopicBranchNo)
                .putParams("updateTime", longUpdateTime)
                .sendRequest(new HTTPRequest.ICallback() {

                    @Override
                    public void onSuccess(String result) {
                        // Filled by parse with this student work id and any studentWorkId found in
                        // the rows; only the handwriting path uses it.
                        Set<String> sharedWorkId = new HashSet<>();
                        ShowBoardsTopicBranchListBean bean = parse(result, sharedWorkId);
                        if (bean == null) {
                            callback.callbackFail("没有作业展示");
                        } else {
                            List<ShowBoardsListBean> list = bean.getTopicBranchShowBoardList();
                            // Even an empty list is saved, which clears the stored rows for these
                            // keys, so a later offline read also shows nothing.
                            if (Utils.isListEmpty(list)) {
                                saveShowBoardsData(list, null);
                                callback.callbackFail("没有作业展示");
                            } else {

                                // Chooses handwriting loading when the cached work record supports
                                // optimized strokes; otherwise the trace images are downloaded.
                                if (isSupportOptimizeStrokes()) {
                                    startNewLoadData(resourceBean, list, mWorkId, sharedWorkId, callback);
                                } else {
                                    startOldLoadData(resourceBean, list, callback);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, String exception) {
                        // Code and message are written to the log under the student work id before
                        // the failure is passed on.
                        String str = "请求作业展示列表异常：code：" + errorCode + "，msg：" + msg;
                        LogUtils.INSTANCE.d(TAG, str);
                        LogManager.Companion.getInstance().write(mStudentWorkId, str);
                        callback.callbackFail(errorCode, msg, exception, "作业展示接口请求失败");
                    }
                });
    }


    private void startOldLoadData(ResourceBean resourceBean, List<ShowBoardsListBean> list, RequestCallback<List<QTExcellentQuestion>> callback) {
        // A set, so a trace URL shared by several rows is downloaded once.
        Set<String> urls = new HashSet<>();
        setUrls(urls, list);
        download(resourceBean, list, urls, callback);

    }

    private void startNewLoadData(ResourceBean resourceBean,
                                  List<ShowBoardsListBean> list,
                                  String workId,
                                  Set<String> sharedWorkId,
                                  RequestCallback<List<QTExcellentQuestion>> callback) {
        // Saved with no file map because no images are downloaded on this path.
        saveShowBoardsData(list, null);
        // Conditions are the work id first, then every student work id that parse collected.
        List<String> conditionList = new ArrayList<>();
        conditionList.add(workId);
        conditionList.addAll(sharedWorkId);
        // The handwriting list returned on success is not used here; the rows saved above are
        // reloaded from the database instead.
        HandWriteNewLoadStuHelper.start(false, workId, conditionList, new RequestCallback<List<IHandwriting>>() {
            @Override
            protected void onSuccess(List<IHandwriting> data) {
                getLocalData(resourceBean, callback);
            }

            @Override
            protected void onFail(int errorCode, String msg, String exception, String message) {
                callback.callbackFail(errorCode, msg, exception, message);
            }
        });

    }

    /**
     * Returns null for empty text or text that is not a JSON object; otherwise it returns a bean
     * whose list may be empty.
     */
    private ShowBoardsTopicBranchListBean parse(String result, Set<String> sharedWorkId) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // 解析JSON
        JSONObject object = null;
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (object == null) {
            return null;
        }

        // A missing key and an explicit JSON null both become 0.
        int changeState = object.isNull("changeState") ? 0 : object.optInt("changeState", 0);
        long updateTime = object.isNull("updateTime") ? 0 : object.optLong("updateTime", 0);

        JSONArray jsonArray = object.optJSONArray("topicBranchShowBoardList");
        List<ShowBoardsListBean> topicBranchShowBoardList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                long userId = jsonObject.isNull("userId") ? 0 : jsonObject.optLong("userId", 0);
                String userName = jsonObject.isNull("userName") ? "" : jsonObject.optString("userName", "");
                int proof = jsonObject.isNull("proof") ? 0 : jsonObject.optInt("proof", 0);
                String topicTraceUrl = jsonObject.isNull("topicTraceUrl") ? "" : jsonObject.optString("topicTraceUrl", "");
                long addTime = jsonObject.isNull("addTime") ? 0 : jsonObject.optLong("addTime", 0);
                int showImage = jsonObject.isNull("showImage") ? 0 : jsonObject.optInt("showImage", 0);
                // Used only to add to sharedWorkId; the saved row takes its student work id from
                // this model.
                String json = jsonObject.isNull("studentWorkId") ? null : jsonObject.optString("studentWorkId");

                // Margins stay null rather than 0 when absent, so a missing value is kept apart
                // from a zero margin.
                Integer answerImgLeftMargin = jsonObject.isNull("answerImgLeftMargin") ? null : jsonObject.optInt("answerImgLeftMargin");
                Integer answerImgTopMargin = jsonObject.isNull("answerImgTopMargin") ? null : jsonObject.optInt("answerImgTopMargin");
                String answerImgScaleString = jsonObject.isNull("answerImgScale") ? null : jsonObject.optString("answerImgScale");
                // The scale comes as a string and is converted with 1F as the fallback value.
                Float answerImgScale = NumberUtil.toFloat(answerImgScaleString, 1F);
                List<PhotoResultBean> photoStuReply = getJsonParamToPhotoResultList(jsonObject);

                // Added once for each element; the set keeps one copy. With an empty array nothing
                // is added, but then the handwriting path is not taken.
                sharedWorkId.add(mStudentWorkId);
                if (!TextUtils.isEmpty(json)) {
                    sharedWorkId.add(json);
                }
                // Work, student work, topic and branch ids come from this model, not from the
                // element, so saved rows match the keys used by getLocalData and
                // saveShowBoardsData.
                ShowBoardsListBean listBean = new ShowBoardsListBean();
                listBean.setWorkId(mWorkId);
                listBean.setStudentWorkId(mStudentWorkId);
                listBean.setTopicId(mTopicId);
                listBean.setTopicBranchNo(mTopicBranchNo);
                listBean.setProof(proof);
                listBean.setTopicTraceUrl(topicTraceUrl);
                listBean.setUserId(userId);
                listBean.setUserName(userName);
                listBean.setUpdateTime(updateTime);
                listBean.setAddTime(addTime);
                // Only the value 1 means true; 0, a missing key or other numbers give false.
                listBean.setShowImage(showImage == 1);
                listBean.setAnswerImgLeftMargin(answerImgLeftMargin);
                listBean.setAnswerImgTopMargin(answerImgTopMargin);
                listBean.setAnswerImgScale(answerImgScale);
                listBean.setPhotoStuReply(photoStuReply);
                topicBranchShowBoardList.add(listBean);
            }
        }

        ShowBoardsTopicBranchListBean listBean = new ShowBoardsTopicBranchListBean();
        listBean.setChangeState(changeState);
        listBean.setUpdateTime(updateTime);
        listBean.setTopicBranchShowBoardList(topicBranchShowBoardList);
        return listBean;
    }


    /**
     * Builds one PhotoResultBean per element of photoStuReply, turning JSON nulls into empty
     * strings or 0.
     */
    private static List<PhotoResultBean> getJsonParamToPhotoResultList(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("photoStuReply");
        // Null when the key is absent, but an empty list when the array exists with no elements.
        List<PhotoResultBean> list = null;
        if (jsonArray != null) {
            list = new ArrayList<>();
            int len = jsonArray.length();
            for (int j = 0; j < len; j++) {
                JSONObject json = jsonArray.optJSONObject(j);

                String photoUrl = json.isNull("photoUrl") ? "" : json.optString("photoUrl");
                int photoWidth = json.isNull("photoWidthMdpi") ? 0 : json.optInt("photoWidthMdpi");
                int photoHeight = json.isNull("photoHeightMdpi") ? 0 : json.optInt("photoHeightMdpi");

                String stuReviseData = json.isNull("stuReviseData") ? "" : json.optString("stuReviseData");
                String tchCorrect = json.isNull("tchCorrect") ? "" : json.optString("tchCorrect");
                String tchCorrectReviseData = json.isNull("tchCorrectReviseData") ? "" : json.optString("tchCorrectReviseData");

                // photoUrl is passed as both the first and the last constructor argument.
                PhotoResultBean photoResultBean = new PhotoResultBean(photoUrl, photoWidth, photoHeight, stuReviseData, tchCorrect, tchCorrectReviseData, photoUrl);
                list.add(photoResultBean);
            }
        }
        return list;
    }

    private void setUrls(Set<String> urls, List<ShowBoardsListBean> list) {
        for (ShowBoardsListBean it : list) {
            putUrl(urls, it.getTopicTraceUrl());
        }

    }

    private void putUrl(Set<String> urls, String url) {
        // Null values and values that FileUtil.checkIsUrl rejects are left out, so rows without a
        // usable URL trigger no download.
        if (url != null && FileUtil.checkIsUrl(url)) {
            urls.add(url);
        }
    }

    private void download(ResourceBean resourceBean,
                          List<ShowBoardsListBean> list,
                          Set<String> urls,
                          RequestCallback<List<QTExcellentQuestion>> callback) {
        // With no URLs, the download step is skipped and rows are saved with a null file map.
        if (urls.size() > 0) {
            //有图片
            FileManager.downloadMultiBatch(urls)
                    .setOnSuccessListener(result -> {
                        // The map returned by the batch download goes to DBUtils.saveShowBoardList
                        // together with the rows, and the saved rows are then read back.
                        saveShowBoardsData(list, result);
                        getLocalData(resourceBean, callback);
                    })
                    .setOnFailedListener((code, msg) -> callback.callbackFail(code, "", "", msg)).startSync();
        } else {
            saveShowBoardsData(list, null);
            //没有图片
            getLocalData(resourceBean, callback);
        }
    }

    private void saveShowBoardsData(List<ShowBoardsListBean> list, Map<String, String> fileMap) {
        // Delete comes before insert so rows from an earlier load with the same keys are replaced,
        // not duplicated.
        DBUtils.deleteAllShowBoardsList(mWorkId, mStudentWorkId, mTopicId, mTopicBranchNo);//先删除
        DBUtils.saveShowBoardList(list, fileMap);//再新增
    }

    /**
     * 排序比较器
     */
    private static class SortComparator implements Comparator<ShowBoardsListBean> {
        @Override
        public int compare(ShowBoardsListBean it1, ShowBoardsListBean it2) {

            // Compares rank first, where lower ranks sort earlier.
            int val1 = getValue(it1.getProof());
            int val2 = getValue(it2.getProof());

            if (val1 < val2) {
                return -1;
            }
            if (val1 > val2) {
                return 1;
            }

            // Equal ranks fall back to addTime, earliest first. For example, addTime 100 against
            // 250 passes -150 to NumberUtil.compare.
            return NumberUtil.compare(it1.getAddTime() - it2.getAddTime());
        }

        /**
         * 1典型正确，2典型错误，3典型权宜之计，其它值排在最后
         */
        private int getValue(int proof) {
            // The rank is not the proof value: error (2) ranks 3 after expedient (3) at rank 2. So
            // proofs 2, 1, 3, 0 sort as 1, 3, 2, 0.
            int val;
            switch (proof) {
                //正确
                case 1:
                    val = 1;
                    break;
                //错误
                case 2:
                    val = 3;
                    break;
                //权宜
                case 3:
                    val = 2;
                    break;
                default:
                    val = 4;
                    break;
            }
            return val;
        }
    }

}
