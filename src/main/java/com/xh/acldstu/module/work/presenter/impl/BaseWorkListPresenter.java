/*
 * Prefetches content for a list of works in the background, deletes stored answer status for works
 * that have ended, and checks each newly downloaded content file for integrity once. It also sends
 * a tapped work to the right place: the AI camera or detail flow, a direct jump, or a content
 * download followed by a jump. doWorkInternal is the entry point. When there is no content URL, or
 * isG is true, it fetches the URL from the server through getContentUrl and then calls itself
 * again with isG false. Before opening content it always calls getUnveil, whose callback runs
 * whether the request succeeds or fails. Toasts go through mView only when a view is attached.
 */
package com.xh.acldstu.module.work.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.CheckDownloadFileBean;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.common.file.download.DownloadEntity;
import com.xh.acldstu.common.file.download.DownloadFileManager;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.work.helper.WorkListHelper;
import com.xh.acldstu.module.work.utils.TopicHelper;
import com.xh.acldstu.utils.AnswerStatusDbUtils;
import com.xh.acldstu.utils.DataJumpUtil;
import com.xh.acldstu.utils.TimeUtil;
import com.xh.lib.camera.CameraRouteManager;
import com.xh.xhcore.common.base.IBaseView;
import com.xh.xhcore.common.util.XHAppUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.utils.Task;
import com.pribelio.http.HttpRequestMethod;
import com.pribelio.http.impl.HttpApiRequestImpl;
import com.pribelio.http.impl.HttpCallbackImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class BaseWorkListPresenter<T extends IBaseView> extends BasePresenter<T> {
    private static final String TAG = "BaseWorkListPresenter";
    /**
     * Static final, so the date is fixed once when the class loads and stays the same for as long
     * as the process lives, even past midnight.
     */
    private final static String LOG_FILE_NAME = "下载文件的完整性检测"
        + TimeUtil.format(System.currentTimeMillis(), "yyyy年MM月dd日");

    /**
     * 下载content
     *
     * @param data
     */
    protected void downloadWork(final Context context, final List<WorkList> data) {
        if (Utils.isListEmpty(data)) {
            return;
        }

        // The loop, the status deletion and the download setup all run on the Task executor
        // instead of the caller's thread.
        Task.getInstance().executor(() -> downloadForDelayed(context, data));
    }

    private void downloadForDelayed(final Context context, List<WorkList> data) {
        // Content URLs are collected only from works that are not sheet works. This is a list, so
        // two works sharing a URL add it twice.
        final List<String> downloadUrl = new ArrayList<>();
        // Pre-download URLs go into a set, so a URL repeated across works is requested only once.
        final Set<String> sheetUrl = new HashSet<>();
        List<WorkList> removeWorkLists = new ArrayList<>();
        List<WorkList> filterWorkLists = new ArrayList<>();
        for (WorkList item : data) {
            if (!item.isSheetWork() && !TextUtils.isEmpty(item.getContentUrl())) {
                downloadUrl.add(item.getContentUrl());
            }
            String preDownloadUrls = item.getPreDownloadUrls();
            if (!TextUtils.isEmpty(preDownloadUrls)) {
                String[] preDownloadUrlArr = TextUtils.split(preDownloadUrls, ",");
                if (preDownloadUrlArr != null) {
                    for (String url : preDownloadUrlArr) {
                        // This only checks content URLs collected from this item and earlier ones.
                        // A pre-download URL that matches a later item's content URL is still
                        // added to the sheet set.
                        if (!downloadUrl.contains(url)) {
                            sheetUrl.add(url);
                        }
                    }
                }
            }
            // A work is dropped in two cases: mode 2 with a state other than 1 or marked
            // exam-absent, or any other mode with state 2. For example, mode 2 with state 1 and
            // not absent is kept, and mode 1 with state 2 is dropped. Kept works that are not
            // complete are later matched against finished downloads.
            if ((item.getWorkMode() == 2 && (item.getState() != 1 || item.isExamAbsent()))
                || (item.getWorkMode() != 2 && item.getState() == 2)) {
                removeWorkLists.add(item);
            } else {
                if (!item.isComplete()) {
                    filterWorkLists.add(item);
                }
            }
        }

        if (!Utils.isListEmpty(removeWorkLists)) {
            AnswerStatusDbUtils.deleteAnswerBeanStatus(removeWorkLists);
        }

        // Downloads the content URLs at most two at a time. The listener is called with allDone
        // true at the end, and that call is skipped. Each per-file call records answer status for
        // the matching works and starts the integrity check.
        FileManager.downloadMultiQueue(downloadUrl)
            .maxThread(2)
            .setOnSuccessListener((allDone, url, filePath) -> {
            if (allDone) {
                return;
            }
                addErrorList(filterWorkLists, url);
                checkWorkRollPackFile(url, filePath);
            }).start(false);

        // Sheet resources are queued only when the context is an Activity that is not finishing.
        // Otherwise they are skipped for this pass.
        if (sheetUrl.size() > 0) {
            DownloadEntity downloadEntity = new DownloadEntity(101, sheetUrl);
            downloadEntity.setMaxThread(2);
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                DownloadFileManager.getInstance().download(downloadEntity);
            }
        }
    }

    /**
     * Adds a status record for every work whose content URL equals the downloaded URL, so works
     * that share one URL each get their own record.
     */
    private void addErrorList(List<WorkList> data, String downloadUrl) {
        for (WorkList workList : data) {
            if (TextUtils.equals(workList.getContentUrl(), downloadUrl)) {
                AnswerStatusDbUtils.addAnswerBeanStatus(workList);
            }
        }
    }

    /**
     * 检测 下载好的滚动包文件
     */
    private void checkWorkRollPackFile(String url, final String filePath) {
        // 先检测缓存信息，是否已检测过数据，检测过就不再进行检测数据完整性了，未检测过就进行检测
        if (!isCheckedDownloadFile(filePath)) {
            LogUtils.INSTANCE.d(TAG, "该文件需要检测数据完整性，url：" + url + "，filePath："+filePath);
            LogManager.Companion.getInstance().write(LOG_FILE_NAME, "该文件需要检测数据完整性，"
                + "\r\nurl：" + url +"，filePath："+filePath);
            // The check runs asynchronously. Success marks the path as checked so it is never
            // checked again. Failure deletes the file so it must be downloaded again.
            TopicHelper.asyncCheckTopicData(url, filePath, new RequestCallback<String>() {
                @Override
                protected void onSuccess(String data) {
                    LogUtils.INSTANCE.d(TAG, "该文件数据完整，可正常使用，filePath==>" + filePath);
                    LogManager.Companion.getInstance().write(LOG_FILE_NAME,
                        "该文件数据完整，可正常使用，" + "\r\nurl：" + url +"，filePath："+filePath);

                    // 更新本地缓存信息，表示该文件进行过数据完整性检测
                    Task.getInstance().executor(() -> {
                        // The checked flag is written on the executor, not on the callback's
                        // thread.
                        setCheckedDownloadFileState(filePath);
                    });
                }

                @Override
                protected void onFail(int code, String msg, String httpMsg, String message) {
                    String errMsg = "code="+ code +"，msg="+ msg +"，httpMsg="+ httpMsg +"，tip="+ message +"，filePath==>" + filePath;
                    LogManager.Companion.getInstance().write(LOG_FILE_NAME,
                        "该文件数据不完整，需要从本地删除重新下载，" + "\r\nurl：" + url +"，filePath："+ filePath
                            + "，" + "\r\n errMsg："+ errMsg);

                    Task.getInstance().executor(() -> {
                        // 从本地删除重新下载
                        FileUtil.deleteFile(filePath);
                        FileManager.deleteFile(url);
                    });
                }
            });
        }
    }

    /**
     * Response body of the exam content request. getContentUrl reads its fields directly.
     * controlTeaIds is joined into a comma-separated config value.
     */
    class Data {
        private String contentUrl;
        private String preDownloadUrls;
        private Set<Long> controlTeaIds;

        public String getPreDownloadUrls() {
            return preDownloadUrls;
        }

        public void setPreDownloadUrls(String preDownloadUrls) {
            this.preDownloadUrls = preDownloadUrls;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public Set<Long> getControlTeaIds() {
            return controlTeaIds;
        }

        public void setControlTeaIds(Set<Long> controlTeaIds) {
            this.controlTeaIds = controlTeaIds;
        }
    }

    /**
     * 判断是否已检测过 下载的滚动包文件的数据完整性了，true-已检测过，false-未检测过
     */
    private boolean isCheckedDownloadFile(String filePath) {
        CheckDownloadFileBean checkDownloadFileBean =
            DBUtil.getCheckDownloadFileService().query(filePath);
        // Only a stored state of 1 counts as checked. A missing row or any other state means the
        // file is checked again.
        if (checkDownloadFileBean != null && checkDownloadFileBean.getState() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 表示该文件进行过 数据完整性检测
     */
    private void setCheckedDownloadFileState(String filePath) {
        // Stores state 1 for this path, which is the value isCheckedDownloadFile looks for.
        CheckDownloadFileBean checkDownloadFileBean = new CheckDownloadFileBean();
        checkDownloadFileBean.setFilePath(filePath);
        checkDownloadFileBean.setState(1);
        DBUtil.getCheckDownloadFileService().insertOrUpdate(checkDownloadFileBean);
    }

    private boolean isDownloaded(String url) {
        // A URL counts as downloaded when FileManager returns a non-empty local path for it.
        return !TextUtils.isEmpty(FileManager.getPathByUrl(url));
    }

    public void downloadContentOrJumpNoReload(final Context context, final WorkList workList) {
        // Skips the reloadWork step and uses the work exactly as given, passing its isExam flag as
        // isG.
        doWorkInternal(context, workList, "", workList.isExam());
    }

    public void downloadContentOrJump(final Context context, final WorkList workList) {
        downloadContentOrJump(context, workList, "");
    }

    public void downloadContentOrJump(final Context context, final WorkList workList, final String source) {
        // reloadWork hands the refreshed work to the lambda, and that refreshed object is the one
        // used from here on. The null return satisfies the Kotlin function type.
        WorkListHelper.reloadWork(workList, (workList1) -> {
            doWorkInternal(context, workList1, source, workList1.isExam());
            return null;
        });
    }

    /**
     * Dispatches a work: AI works go to the AI flow, workFlag 4 jumps directly, and everything
     * else needs local content first. When content has to be fetched from the server, the method
     * calls itself again with isG false, so it recurses at most once per fetch.
     */
    @SuppressWarnings("unchecked")
    public void doWorkInternal(
        final Context context,
        final WorkList workList,
        final String source,
        final boolean isG
    ) {

        if (workList.isAIWork()) {
            // doWorkType 15, or anything above 16, opens the AI detail page. For example, 15 and
            // 17 go to the detail page, and 14 and 16 go to the camera path. An AI work that is
            // already corrected and has one of the other types does nothing.
            if (15 == workList.getDoWorkType()
                || 16 < workList.getDoWorkType()
            ) {
                RouteManager.toAIWorkDetailAct(context, workList.getName(), workList.getStudentWorkId());
            } else {
                if (!workList.isCorrected()) {
                    // This cast requires the context to be an Activity in this branch.
                    CameraRouteManager.toDoAIWork((Activity) context, new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String aiResult) {
                            RouteManager.toSubmitAIWork(context, workList, aiResult);
                            return null;
                        }
                    });
                }
            }
            return;
        } else  if (workList.getWorkFlag() == 4) {
            if (workList.isExam()) {
                // For exams the content URL is refreshed in the background with no callback, and
                // the jump below does not wait for it.
                Task.getInstance().executor(() -> getContentUrl(workList, null));
            }
            DataJumpUtil.jumpSwitch(context, workList, source);
            return;
        }
        final String contentUrl = workList.getContentUrl();
        // When isG is true the code always goes to the fetch branch, even if a URL already exists,
        // so the server's current URL is used.
        if (!TextUtils.isEmpty(contentUrl) && !isG) {
            getUnveil(workList, () -> {
                String filePath = FileManager.getPathByUrl(contentUrl);
                if (isDownloaded(contentUrl)) {
                    // A cached file is used only if its path ends in .txt. Otherwise its record is
                    // deleted and a toast is shown without jumping, so the user must tap again to
                    // download it fresh.
                    if (filePath == null || !filePath.endsWith(".txt")) {
                        FileManager.deleteFile(contentUrl);
                        ToastHelper.showShort("文件已损坏或不存在");
                    } else {
                        DataJumpUtil.jumpSwitch(context, workList, source);
                    }
                } else {
                    FileManager.downloadSingle(contentUrl)
                        .setOnDownloadStateListener(msg -> {
                        if (mView != null) {
                            mView.showToast(msg);
                        }
                        })
                        .setOnSuccessListener((allDone, url, filePath1) -> {
                            // The final allDone call is skipped, so the jump happens once, on the
                            // per-file success.
                            if (allDone) {
                                return;
                            }
                            DataJumpUtil.jumpSwitch(context, workList, source);
                        })
                        .setOnFailedListener((errorCode, message) -> {
                            if (mView != null) {
                                if (errorCode != ErrorCode.LOCAL_TOAST) {
                                    // Adds the error code in full-width brackets unless the error
                                    // is LOCAL_TOAST. For example, code 500 with "失败" becomes
                                    // "失败（500）".
                                    message += "（" + errorCode + "）";
                                }
                                mView.showToast(message);
                            }
                        })
                        .start();
                }
            });
        } else {
            getContentUrl(workList, () -> {
                // If the server still returns no content URL, nothing further happens. This also
                // stops the re-entry from looping.
                if (!TextUtils.isEmpty(workList.getContentUrl())) {
                    doWorkInternal(context, workList, source, false);
                }
            });
        }
    }

    /**
     * On success, copies the content and pre-download URLs into the work, stores the control
     * teacher ids, saves the work and then runs the callback. On failure it only shows a toast,
     * and the callback is not run. The callback may be null.
     */
    public void getContentUrl(WorkList workList, Runnable finishCallback) {
        new HttpApiRequestImpl()
            .addHeaders("VersionCode", XHAppUtil.getVersionCode())
            .useGzipRequest(true)
            .setServerType("SA103001")
            .setRequestMethod(HttpRequestMethod.GET)
            .setApiPath("/api/v1/pub/s/exam")
            .addParams("studentId", XhStuApplication.getXhApplication().getUserIdStr())
            .addParams("studentWorkId", workList.getStudentWorkId())
            .call(new HttpCallbackImpl<Data>() {
                @Override
                public void onSuccess(Data data) {
                    if (data != null) {
                        workList.setContentUrl(data.contentUrl);
                        workList.setPreDownloadUrls(data.preDownloadUrls);
                        if (data.controlTeaIds != null && !data.controlTeaIds.isEmpty()) {
                            // The ids are joined with a leading comma, and the first character is
                            // removed afterwards. For example, a set {7, 9} becomes ",7,9" and
                            // then "7,9", in whatever order the set iterates.
                            StringBuilder ids = new StringBuilder();
                            for (long id: data.controlTeaIds) {
                                ids.append(",").append(id);
                            }
                            if (!TextUtils.isEmpty(ids)) {
                                ConstConfigHelper.putValue("KEY_CONTROL_TCH_IDS", ids.substring(1));
                            }
                        }
                        DBUtil.getWorkListService().insertOrUpdate(workList);
                    }
                    // The callback runs even when the response body is null, so callers must check
                    // the URL again, as doWorkInternal does.
                    if (finishCallback != null) finishCallback.run();
                }

                @Override
                public void onFailure(int errorCode, String realMessage, String message) {
                    if (mView != null) {
                        if (errorCode != ErrorCode.LOCAL_TOAST) {
                            message += "（" + errorCode + "）";
                        }
                        mView.showToast(message);
                    }
                }
            });
    }

    /**
     * Fetches the words-translate switch for this teacher and work. The callback runs on both
     * success and failure, so opening content continues either way. The callback must not be null.
     */
    public void getUnveil(WorkList workList, Runnable finishCallback) {
        HttpApiRequestImpl httpReq = new HttpApiRequestImpl();
        String apiPath = String.format("/api/v1/pub/s/%s/words/switch",
            XhStuApplication.getXhApplication().getUserIdStr());
        httpReq.addHeaders("VersionCode", XHAppUtil.getVersionCode())
            .useGzipRequest(true)
            .setServerType("SA103001")
            .setRequestMethod(HttpRequestMethod.GET)
            .setApiPath(apiPath)
            .addParams("teacherId", workList.getTeacherId())
            .addParams("workId", workList.getWorkId())
            .call(new HttpCallbackImpl<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        // An empty response is treated as 1. A response that is not a number
                        // throws and is caught, so the work is not saved, but the callback still
                        // runs.
                        workList.setWordsTranslate(Integer.parseInt(TextUtils.isEmpty(data) ? "1" : data));
                        DBUtil.getWorkListService().insertOrUpdate(workList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finishCallback.run();
                }

                @Override
                public void onFailure(int errorCode, String realMessage, String message) {
                    if (mView != null) {
                        if (errorCode != ErrorCode.LOCAL_TOAST) {
                            message += "（" + errorCode + "）";
                        }
                        mView.showToast(message);
                    }
                    finishCallback.run();
                }
            });
    }

    public abstract void onDownloadRefreshItem(String contentUrl);
}
