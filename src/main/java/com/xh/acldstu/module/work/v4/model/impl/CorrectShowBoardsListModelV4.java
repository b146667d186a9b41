/*
 * Loads the showcased student answers for one topic branch of a piece of work and hands them to a
 * callback as QTExcellentQuestion items. getData runs on a background task. It checks the ids,
 * loads and caches the work record, and finds the question resource matching the topic. Offline,
 * it builds the list from rows already saved in the local database. Online, it requests the list
 * from an endpoint chosen by whether the work is an exam, parses it, and replaces the saved rows
 * for this topic branch. It then loads handwriting either through HandWriteNewLoadStuHelper or by
 * downloading and converting data packs, and finally builds the result from the local rows.
 */
package com.xh.acldstu.module.work.v4.model.impl;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.exception.TypeException;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.helper.HandWriteNewLoadStuHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.work.bean.ShowBoardsListBean;
import com.xh.acldstu.module.work.bean.ShowBoardsTopicBranchListBean;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.HandwritingBean;
import com.xh.acldstu.module.work.v4.model.ICorrectShowBoardsListModelV4;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.pribelio.component.base.LibBaseRequestModel;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpCallbackImpl;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.bean.ExcellentData;
import com.pribelio.widget.question.utils.FileToHwUtils;
import com.pribelio.widget.question.utils.IUnzipCallback;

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

/**
 * 作业展示列表model
 */
public class CorrectShowBoardsListModelV4 extends LibBaseRequestModel implements ICorrectShowBoardsListModelV4 {

    private static final String TAG = "CorrectShowAnswerListModel";

    /**
     * Id of the viewing student's own work; it loads the WorkList, keys the saved rows and is sent
     * to the handwriting loader.
     */
    private final String mStudentWorkId;

    /**
     * Together with mStudentWorkId and mTopicBranchNo these key both the request parameters and
     * the saved database rows.
     */
    private final String mWorkId;
    private final String mTopicId;
    private final int mTopicBranchNo;

    /**
     * Filled lazily by getWorkBean and read by isSupportOptimizeStrokes, so it stays null until
     * getData has found the work.
     */
    private WorkList mWork;

    public CorrectShowBoardsListModelV4(String studentWorkId, String workId, String topicId, int topicBranchNo) {
        mStudentWorkId = studentWorkId;
        mWorkId = workId;
        mTopicId = topicId;
        mTopicBranchNo = topicBranchNo;
    }

    @Override
    public void getData(RequestCallback<List<QTExcellentQuestion>> callback) {
        // All checks run inside the task, so a bad id reaches the caller only as a callbackFail,
        // not as a return value.
        Task.getInstance().executor(() -> {
            // checkParams returns true when a parameter is missing, after it has already reported
            // the failure.
            if (checkParams(mWorkId, mTopicId, callback)) {
                return;
            }

            if (TextUtils.isEmpty(mStudentWorkId)) {
                callback.callbackFail("传递过来的作业ID为空");
                return;
            }

            WorkList workList = getWorkBean(mStudentWorkId);
            if (workList == null || TextUtils.isEmpty(workList.getWorkId())) {
                callback.callbackFail("缺少作业信息");
                return;
            }

            List<String> topicIds = new ArrayList<>();
            topicIds.add(mTopicId);

            // The returned list can hold title entries and entries without question info, so the
            // loop below skips both kinds.
            List<ResourceBean> resourceBeen = TopicUtils.getResourceBeen(mStudentWorkId, false, topicIds, 6, true);
            if (resourceBeen != null && resourceBeen.size() > 0) {
                ResourceBean resourceBean = null;
                for (ResourceBean bean : resourceBeen) {
                    if (bean.isTitle()) {
                        continue;
                    }

                    if (bean.getmQuestionInfo() == null) {
                        continue;
                    }

                    String id = bean.getmQuestionInfo().getQuestionId();
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }

                    // The first non-title entry whose question id equals mTopicId is used; later
                    // matches are ignored.
                    if (id.equals(mTopicId)) {
                        resourceBean = bean;
                        break;
                    }
                }

                // A missing match and an empty resource list both report code 10006.
                if (resourceBean == null) {
                    callback.callbackFail(10006, "缺少题目信息");
                    return;
                }

                // Without a network connection, only rows saved by an earlier online load can be
                // shown.
                if (XhStuApplication.networkNotConnected()) {
                    getLocalData(resourceBean, callback);
                    return;
                }
                // getWorkBean has already set mWork at this point, so the network path can read
                // isSupportOptimizeStrokes.
                getNetworkData(workList.isExamWork(), resourceBean, callback);
            } else {
                callback.callbackFail(10006, "缺少题目信息");
            }
        });
    }

    /**
     * Returns false while mWork is still unloaded, for example before getData has found a work
     * record.
     */
    public boolean isSupportOptimizeStrokes() {
        return mWork != null && mWork.isSupportOptimizeStrokes();
    }

    /**
     * 校验请求参数
     *
     * @param workId      作业id
     * @param topicId     题目id
     * @param callback    请求回调
     * @return 参数是否正确，true错误，false正确
     */
    private boolean checkParams(String workId, String topicId, RequestCallback<List<QTExcellentQuestion>> callback) {
        // workId is checked first. An empty workId is logged as an exception with no id, while an
        // empty topicId is logged under the workId.
        if (TextUtils.isEmpty(workId)) {
            LogManager.Companion.getInstance().writeException("V4 作业展示列表workId为空");
            callback.callbackFail("作业展示列表workId为空");
            return true;
        }

        if (TextUtils.isEmpty(topicId)) {
            LogManager.Companion.getInstance().write(workId, "V4 作业展示列表topicId为空");
            callback.callbackFail("作业展示列表topicId为空");
            return true;
        }

        return false;
    }

    /**
     * 获取作业信息
     *
     * @param studentWorkId 批改作业id
     * @return 作业信息
     */
    private WorkList getWorkBean(String studentWorkId) {
        // The query runs at most once per instance when it finds a row; a null result leaves mWork
        // null, so the next call queries again.
        if (mWork == null) {
            mWork = DBUtil.getWorkListService().query(studentWorkId);
        }
        return mWork;
    }

    /**
     * 获取本地展示列表数据
     *
     * @param source     资源对象
     * @param callback   请求回调
     */
    private void getLocalData(ResourceBean source, RequestCallback<List<QTExcellentQuestion>> callback) {
        // Reads the rows that saveShowBoardsData wrote for the same four keys.
        List<ShowBoardsListBean> showBoardsList = DBUtils.queryShowBoardListByTopic(mWorkId, mStudentWorkId, mTopicId, mTopicBranchNo);
        if (Utils.isListEmpty(showBoardsList)) {
            callback.callbackFail("没有作业展示");
            return;
        }

        // Orders rows by proof rank (1, then 3, then 2, then any other value), and by addTime
        // within the same rank.
        Collections.sort(showBoardsList, new SortComparator());

        List<QTExcellentQuestion> datas = new ArrayList<>();
        ExcellentData data;
        String stuName;
        int proof;
        int errorNo;
        int topicBranchNo;
        byte answerResultType;
        // i numbers the proof-2 rows in sorted order, starting at 1, and is used only for the log
        // line. For example, proofs 1,3,2,2 log typical errors 1 and 2.
        int i = 1;
        for (ShowBoardsListBean bean : showBoardsList) {
            topicBranchNo = bean.getTopicBranchNo();
            stuName = bean.getUserName();
            proof = bean.getProof();
            // Reset on every row, so a proof outside 1 to 3 yields answerResultType 0.
            answerResultType = 0;
            switch (proof) {
                case 1:
                    answerResultType = 1;
                    break;
                case 2:
                    errorNo = i++;
                    answerResultType = 2;
                    LogUtils.INSTANCE.i(TAG, "错误学生" + stuName + "，" + "典型错误" + errorNo);
                    break;
                case 3:
                    answerResultType = 3;
                    break;
            }
            data = new ExcellentData();
            data.setAnswerResultType(answerResultType);
            data.setStuName(stuName);
            // A row whose data throws TypeException is left out, and the remaining rows are still
            // returned.
            try {
                DataUtils.setShowBoardsListDataV4(source, topicBranchNo, data, bean);
                datas.add(new QTExcellentQuestion(data));
            } catch (TypeException e) {
                e.printStackTrace();
            }
        }

        // Reports success even when every row was dropped and the list is empty.
        callback.callbackSuccess(datas);
    }

    /**
     * 获取网络展示列表数据
     *
     * @param isExamWork 是否是考试作业
     * @param source     资源文件
     * @param callback   请求回调
     */
    private void getNetworkData(boolean isExamWork, ResourceBean source, RequestCallback<List<QTExcellentQuestion>> callback) {
        String url;
        // Exam work uses the v4 path without a user id; other work uses the v3 path with the
        // current user's id inserted.
        if (isExamWork) {
            url = "/api/v4/pub/s/showBoards";
        } else {
            url = String.format("/api/v3/pub/s/%s/showBoards", XhStuApplication.getXhApplication().getUserIdStr());
        }

        // updateTime is always sent as 0.
        getRequest(HttpRequestMethod.GET, url)
                .addParams("workId", mWorkId)
                .addParams("topicId", mTopicId)
                .addParams("topicBranchNo", mTopicBranchNo)
                .addParams("updateTime", 0L)
                .call(new HttpCallbackImpl<String>(false) {
                    // Left empty; the response body is handled in onSuccessData.
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onSuccessData(String jsonObject) {
                        List<String> dataPackUrls = new ArrayList<>();
                        Set<String> stuWorkIds = new HashSet<>();
                        // parse also fills dataPackUrls and stuWorkIds, which the two loading
                        // paths below consume.
                        ShowBoardsTopicBranchListBean bean = parse(jsonObject, dataPackUrls, stuWorkIds);
                        if (bean == null) {
                            callback.callbackFail("没有作业展示");
                            return;
                        }

                        List<ShowBoardsListBean> showBoardsList = bean.getTopicBranchShowBoardList();
                        // An empty list is still saved, because saveShowBoardsData deletes first,
                        // so older rows for this topic branch are cleared.
                        if (Utils.isListEmpty(showBoardsList)) {
                            saveShowBoardsData(showBoardsList, null);
                            callback.callbackFail("没有作业展示");
                            return;
                        }

                        if (isSupportOptimizeStrokes()) {
                            // 支持笔迹数据包优化
                            startNewLoadData(source, showBoardsList, mWorkId, stuWorkIds, callback);
                        } else {
                            // 不支持笔迹数据包优化
                            startOldLoadData(source, showBoardsList, dataPackUrls, callback);
                        }
                    }

                    @Override
                    public void onFailure(int requestCode, String error, String requestMsg) {
                        // The failure is logged under the student work id before it is passed on
                        // with the server's code and message.
                        String msg = "V4 请求作业展示列表异常：code：" + requestCode +
                                "，msg：" + requestMsg;
                        LogUtils.INSTANCE.d(TAG, msg);
                        LogManager.Companion.getInstance().write(mStudentWorkId, msg);
                        callback.callbackFail(requestCode, requestMsg, error, "作业展示接口请求失败");
                    }
                });
    }

    /**
     * 开始处理原来的数据
     *
     * @param source        资源文件
     * @param showBoards    展示列表数据
     * @param dataPackUrls  数据包地址
     * @param callback      请求回调
     */
    private void startOldLoadData(ResourceBean source, List<ShowBoardsListBean> showBoards,
                                  List<String> dataPackUrls, RequestCallback<List<QTExcellentQuestion>> callback) {
        download(source, showBoards, dataPackUrls, callback);
    }

    /**
     * 开始处理新的数据
     *
     * @param source        资源文件
     * @param showBoards    展示列表数据
     * @param workId        作业ID
     * @param stuWorkIds    批改作业id
     * @param callback      请求回调
     */
    private void startNewLoadData(ResourceBean source, List<ShowBoardsListBean> showBoards, String workId,
                                  Set<String> stuWorkIds, RequestCallback<List<QTExcellentQuestion>> callback) {
        // Rows are saved with no url-to-path map before the helper runs, so getLocalData can read
        // them once handwriting has loaded.
        saveShowBoardsData(showBoards, null);
        List<String> studentWorkIds = new ArrayList<>();
        // The id list starts with workId, followed by the ids gathered in parse, in HashSet order;
        // these include mStudentWorkId whenever the server returned at least one row.
        studentWorkIds.add(workId);
        studentWorkIds.addAll(stuWorkIds);

        HandWriteNewLoadStuHelper.start(false, workId, studentWorkIds, new RequestCallback<List<IHandwriting>>() {
            @Override
            protected void onSuccess(List<IHandwriting> result) {
                // The helper's handwriting list is not used; the result is rebuilt from the
                // database.
                getLocalData(source, callback);
            }

            @Override
            protected void onFail(int requestCode, String error, String stuWorkId, String msg) {
                callback.callbackFail(requestCode, error, stuWorkId, msg);
            }
        });
    }

    /**
     * 解析网络数据
     *
     * @param jsonStr       数据包
     * @param dataPackUrls  数据包地址集合
     * @return 展示列表数据
     */
    private ShowBoardsTopicBranchListBean parse(String jsonStr, List<String> dataPackUrls, Set<String> stuWorkIds) {
        // Returns null only for an empty body or invalid JSON. A missing or empty array still
        // yields a bean with an empty list.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json == null) {
            return null;
        }

        // A missing or JSON-null field falls back to 0 here and in the per-row fields below.
        int changeState = json.isNull("changeState") ? 0
                : json.optInt("changeState", 0);
        long updateTime = json.isNull("updateTime") ? 0
                : json.optLong("updateTime", 0L);

        JSONArray jsonArray = json.optJSONArray("topicBranchShowBoardList");
        List<ShowBoardsListBean> showBoardsList = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            JSONObject obj;
            int length = jsonArray.length();

            long userId;
            String userName;
            int proof;
            String topicTraceUrl;
            long addTime;
            int showImage;
            String studentWorkId;
            Integer answerImgLeftMargin;
            Integer answerImgTopMargin;
            Float answerImgScale;
            String showBoardName;
            for (int i = 0; i < length; i++) {
                obj = jsonArray.optJSONObject(i);

                userId = obj.isNull("userId") ? 0
                        : obj.optLong("userId", 0);
                userName = obj.isNull("userName") ? "" :
                        obj.optString("userName", "");
                proof = obj.isNull("proof") ? 0 :
                        obj.optInt("proof", 0);
                topicTraceUrl = obj.isNull("topicTraceUrl") ? ""
                        : obj.optString("topicTraceUrl", "");
                addTime = obj.isNull("addTime") ? 0
                        : obj.optLong("addTime", 0);
                showImage = obj.isNull("showImage") ? 0 :
                        obj.optInt("showImage", 0);
                String dataPackUrl = obj.isNull("dataPackUrls") ? null :
                        obj.optString("dataPackUrls");
                studentWorkId = obj.isNull("studentWorkId") ? null :
                        obj.optString("studentWorkId");
                answerImgLeftMargin = obj.isNull("answerImgLeftMargin") ? null :
                        obj.optInt("answerImgLeftMargin");
                answerImgTopMargin = obj.isNull("answerImgTopMargin") ? null :
                        obj.optInt("answerImgTopMargin");
                String showImgScale = obj.isNull("answerImgScale") ? null :
                        obj.optString("answerImgScale");
                // A missing or null board name falls back to the fixed default label.
                showBoardName = obj.isNull("showBoardName") ?
                        "优秀回答" : obj.optString("showBoardName");

                // Passes 1.0F as the fallback scale, used when answerImgScale was missing or null.
                answerImgScale = NumberUtil.toFloat(showImgScale, 1.0F);
                List<PhotoResultBean> photoResultBean = getJsonParamToPhotoResultList(obj);

                // Putting both urls in a set collapses a trace url equal to the data pack url
                // before FileToHwUtils.getUrls builds the download list.
                Set<String> urlSet = new HashSet<>();
                urlSet.add(topicTraceUrl);
                urlSet.add(dataPackUrl);

                List<String> urls = FileToHwUtils.INSTANCE.getUrls(urlSet);
                if (urls != null && urls.size() > 0) {
                    dataPackUrls.addAll(urls);
                }
                // mStudentWorkId is added for every row, but the set keeps one copy; the row's own
                // studentWorkId is added only when non-empty.
                stuWorkIds.add(mStudentWorkId);
                if (!TextUtils.isEmpty(studentWorkId)) {
                    stuWorkIds.add(studentWorkId);
                }

                ShowBoardsListBean bean = new ShowBoardsListBean();
                bean.setWorkId(mWorkId);
                // The studentWorkId column holds the viewer's id, so saved rows can be found by
                // the same keys; the answering student's id goes in studentWorkIdOfUser.
                bean.setStudentWorkId(mStudentWorkId);
                bean.setStudentWorkIdOfUser(studentWorkId);
                bean.setTopicId(mTopicId);
                bean.setTopicBranchNo(mTopicBranchNo);
                bean.setProof(proof);
                bean.setTopicTraceUrl(topicTraceUrl);
                bean.setDataPackUrls(dataPackUrl);

                bean.setUserId(userId);
                bean.setUserName(userName);
                bean.setUpdateTime(updateTime);
                bean.setAddTime(addTime);
                // Only the value 1 counts as showing the image; 0, a missing field or any other
                // number gives false.
                bean.setShowImage(showImage == 1);
                bean.setAnswerImgLeftMargin(answerImgLeftMargin);
                bean.setAnswerImgTopMargin(answerImgTopMargin);
                bean.setAnswerImgScale(answerImgScale);
                bean.setPhotoStuReply(photoResultBean);
                bean.setShowBoardName(showBoardName);
                showBoardsList.add(bean);
            }
        }

        ShowBoardsTopicBranchListBean dataBean = new ShowBoardsTopicBranchListBean();
        dataBean.setChangeState(changeState);
        dataBean.setUpdateTime(updateTime);
        dataBean.setTopicBranchShowBoardList(showBoardsList);
        return dataBean;
    }

    /**
     * json字符串转图片集合
     *
     * @param json      json对象
     * @return 图片集合
     */
    private static List<PhotoResultBean> getJsonParamToPhotoResultList(JSONObject json) {
        // Returns null when photoStuReply is absent. Null fields inside an entry become "" or 0,
        // and photoUrl is passed twice to the constructor.
        JSONArray photos = json.optJSONArray("photoStuReply");
        if (photos != null) {
            List<PhotoResultBean> photoStuReply = new ArrayList<>();
            int length = photos.length();
            JSONObject obj;
            for (int i = 0; i < length; i++) {
                obj = photos.optJSONObject(i);

                String photoUrl = obj.isNull("photoUrl") ? "" : obj.optString("photoUrl");
                int photoWidthMdpi = obj.isNull("photoWidthMdpi") ? 0 : obj.optInt("photoWidthMdpi");
                int photoHeightMdpi = obj.isNull("photoHeightMdpi") ? 0 : obj.optInt("photoHeightMdpi");
                String stuReviseData = obj.isNull("stuReviseData") ? "" : obj.optString("stuReviseData");
                String tchCorrect = obj.isNull("tchCorrect") ? "" : obj.optString("tchCorrect");
                String tchCorrectReviseData = obj.isNull("tchCorrectReviseData") ? "" : obj.optString("tchCorrectReviseData");
                photoStuReply.add(new PhotoResultBean(photoUrl, photoWidthMdpi, photoHeightMdpi,
                        stuReviseData, tchCorrect, tchCorrectReviseData, photoUrl));
            }
            return photoStuReply;
        }
        return null;
    }

    /**
     * 优秀回答比较器
     */
    private static class SortComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator entry point casts both arguments and delegates to the typed
            // overload below.
            return SortComparator.this.compare((ShowBoardsListBean) o1, (ShowBoardsListBean) o2);
        }

        /**
         * Lower rank comes first; equal ranks are ordered by the addTime difference through
         * NumberUtil.compare. For example, proof 3 (rank 2) against proof 2 (rank 3) gives -1, so
         * the proof 3 row sorts first.
         */
        public int compare(ShowBoardsListBean o1, ShowBoardsListBean o2) {
            int resultCode = 0;
            int i1 = getValue(o1.getProof());
            int i2 = getValue(o2.getProof());
            if (i1 < i2) {
                resultCode = -1;
            } else if (i1 > i2) {
                resultCode = 1;
            } else {
                long elapsed = o1.getAddTime() - o2.getAddTime();
                return NumberUtil.compare(elapsed);
            }
            return resultCode;
        }

        /**
         * Maps proof to sort rank: 1 to 1, 3 to 2, 2 to 3, and anything else to 4.
         */
        private int getValue(int proof) {
            switch (proof) {
                case 1:
                    return 1;
                case 2:
                    return 3;
                case 3:
                    return 2;
            }
            return 4;
        }
    }

    /**
     * 下载数据包
     *
     * @param source     资源文件
     * @param showBoards 展示列表数据
     * @param urls       数据包下载地址
     * @param callback   请求回调
     */
    private void download(ResourceBean source, List<ShowBoardsListBean> showBoards, List<String> urls, RequestCallback<List<QTExcellentQuestion>> callback) {
        // With no urls, the download is skipped, rows are saved without a path map, and
        // writeDataPack goes straight to the local read.
        if (urls.size() > 0) {
            FileManager.downloadMultiBatch(urls)
                    .setOnSuccessListener(result -> {
                        // The downloaded url-to-path map is saved with the rows before conversion
                        // starts; writeDataPack then looks paths up in the same map.
                        saveShowBoardsData(showBoards, result);
                        writeDataPack(source, urls, result, callback);
                    })
                    .setOnFailedListener((resultCode, msg) -> callback.callbackFail(resultCode, "", "", msg))
                    .startSync();
        } else {
            saveShowBoardsData(showBoards, null);
            writeDataPack(source, null, null, callback);
        }
    }

    private void saveShowBoardsData(List<ShowBoardsListBean> showBoards, Map<String, String> result) {
        // Deleting before inserting leaves only the newest set of rows for this work, topic and
        // branch.
        DBUtils.deleteAllShowBoardsList(mWorkId, mStudentWorkId, mTopicId, mTopicBranchNo);
        DBUtils.saveShowBoardList(showBoards, result);
    }

    private void writeDataPack(ResourceBean source, List<String> urls, Map<String, String> result, RequestCallback<List<QTExcellentQuestion>> callback) {
        // Conversion runs only when there are urls and a non-empty path map; otherwise the list is
        // built from the saved rows alone.
        if (urls != null && urls.size() > 0 && result != null && result.size() > 0) {
            FileToHwUtils.INSTANCE.convert(urls, new IUnzipCallback() {
                @Override
                public String getPathByUrl(String url) {
                    return result.get(url);
                }

                @Override
                public void onProgress(List<IHandwriting> handwritings) {
                    // Each converted batch is stored as it arrives, so the handwriting exists
                    // before onComplete triggers the local read.
                    HandwritingBean.saveHandwriting(handwritings);
                }

                @Override
                public void onComplete(boolean success) {
                    if (success) {
                        getLocalData(source, callback);
                    } else {
                        callback.callbackFail("笔迹数据包转换失败");
                    }
                }

                @Override
                public void onUnzipSuccess(String url) {
                }

                @Override
                public boolean needUnzip(String url) {
                    // Every url is treated as needing unzipping.
                    return true;
                }
            });
        } else {
            getLocalData(source, callback);
        }
    }
}
