/*
 * Runs a one-shot cleanup on the IntentService worker thread. For an ACTION_START intent it
 * deletes expired files listed in the upload and download tables and drops their rows, then prunes
 * aged files in the log and error-book folders, then calls the ImageUtils, UploadFileDaoImpl and
 * WorkCacheHelper cleanup routines in that order. Progress goes out as WHAT_START, WHAT_PROCESSING
 * and WHAT_END messages through mHandler. handleMessage forwards them to an optional
 * OnCleanupFileCacheCallback and, at the end, to an OnAutoUnbindServiceCallback. A bound client
 * reaches the instance through FileCacheBinder and must register its callbacks before the intent
 * is handled to hear about that run.
 */
package com.xh.acldstu.common.file.cache;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.GlHandler;
import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.download.DownloadFileBean;
import com.xh.acldstu.common.file.upload.UploadFileBean;
import com.xh.acldstu.greendao.DownloadFileBeanDao;
import com.xh.acldstu.greendao.UploadFileBeanDao;
import com.xh.acldstu.helper.WorkCacheHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.lib.camera.util.ImageUtils;
import com.pribelio.component.base.log.UserEventUtil;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.ftp.data.db.UploadFileDaoImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件清理缓存服务<br />
 */
public class FileCacheService extends IntentService implements GlHandler.Callback {

    /**
     * Tags every log line, and the no-argument constructor also passes it as the IntentService
     * name, which names the worker thread.
     */
    private static final String TAG = "FileCacheService";

    /**
     * 保存180天
     */
    private static final int MAX_CACHE_DAY = 180;
    /**
     * 保存最近30天Log
     */
    private static final int MAX_LOG_CACHE_DAY = 30;
    /**
     * 混用日志前缀
     */
    private static final String KEY_MIX = "混用日志";

    /**
     * 文件清理中...
     */
    private static final int WHAT_PROCESSING = 1;

    /**
     * Sent for every non-null intent, before the action is checked.
     */
    private static final int WHAT_START = 0;

    /**
     * Sent last for every non-null intent; handling it is the only place the auto-unbind callback
     * fires.
     */
    private static final int WHAT_END = 2;

    /**
     * The only action that runs the cleanup steps; any other action produces just a start and an
     * end message.
     */
    public static final String ACTION_START = "ActionStart";

    /**
     * Created once per instance in the constructor, with this service as both owner and Callback,
     * so every message posted here lands in handleMessage.
     */
    @SuppressWarnings("all")
    private final GlHandler<FileCacheService> mHandler;

    /**
     * Android creates services through a no-argument constructor, so this one must stay.
     */
    public FileCacheService() {
        this(TAG);
    }

    public FileCacheService(final String name) {
        super(name);
        // Each AppMethodBeat.i/o pair brackets a method for Matrix tracing; every exit path in
        // this class calls o before returning, and any new return must do the same.
        AppMethodBeat.i(5238);
        this.mHandler = new GlHandler<>(this, this);
        // Both callbacks start null and handleMessage checks for null, so a run with no registered
        // listener still completes and only logs.
        mCallback = null;
        mAutoUnbindCallback = null;
        AppMethodBeat.o(5238);
    }

    /**
     * Replaces any earlier listener, and null stops notifications; a bound client calls it on the
     * instance returned by FileCacheBinder.getService.
     */
    public void setCallback(final OnCleanupFileCacheCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onCreate() {
        AppMethodBeat.i(5240);
        super.onCreate();
        logI("启动文件清理服务Start");
        AppMethodBeat.o(5240);
    }

    /**
     * Step-by-step progress goes to the UserEventUtil event log, while handleMessage and the
     * cleanup loops write through LogUtils.
     */
    private void logI(final String message) {
        AppMethodBeat.i(5242);
        UserEventUtil.printEventLog(TAG, message);
        AppMethodBeat.o(5242);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        AppMethodBeat.i(5243);
        // Every bind gets a new binder, but each one returns this same service instance.
        FileCacheBinder fileCacheBinder = new FileCacheBinder();
        AppMethodBeat.o(5243);
        return fileCacheBinder;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        AppMethodBeat.i(5251);
        // A null intent posts no messages at all, so neither callback fires for it.
        if (null == intent) {
            AppMethodBeat.o(5251);
            return;
        }
        mHandler.sendEmptyMessage(WHAT_START);
        final String action = intent.getAction();
        if (ACTION_START.equals(action)) {
            mHandler.sendEmptyMessage(WHAT_PROCESSING);
            final long startTime = System.currentTimeMillis();
            logI("开始执行文件清理...");
            logI("开始清理本地脏数据...");
            // Steps run strictly in sequence and nothing here catches exceptions, so a throw in
            // one step skips every later step and the WHAT_END message.
            cleanupDirtyData();
            logI("清理本地脏数据结束...");
            logI("开始清理文件上传表数据...");
            cleanupUploadFiles();
            logI("清理文件上传表数据结束...");
            logI("开始清理文件下载表数据...");
            cleanupDownloadFiles();
            logI("清理文件下载表数据结束...");
            logI("开始清理文件夹缓存数据...");
            cleanupCacheFiles();
            logI("清理文件夹缓存数据结束...");
            logI("开始清理Camera的拍照答题缓存图片...");
            ImageUtils.clearOneWeekAgo();
            UploadFileDaoImpl.clearOneWeekAgo();
            logI("清理Camera的拍照答题缓存图片结束...");
            logI("开始清理作业缓存数据...");
            WorkCacheHelper.check(XhStuApplication.getXhApplication());
            logI("清理清理作业缓存结束...");
            final long endTime = System.currentTimeMillis();
            // The elapsed time is raw milliseconds: a run from 08:00:00.000 to 08:00:02.500 logs
            // 2500.
            logI("文件清理结束...开始时间：" + DateTimeUtil.format(startTime, "MM月dd日 HH:mm:ss") + "，结束时间："
                    + DateTimeUtil.format(endTime, "MM月dd日 HH:mm:ss") + "，耗时：" + (endTime - startTime));
        }
        mHandler.sendEmptyMessage(WHAT_END);
        AppMethodBeat.o(5251);
    }

    /**
     * 回调
     */
    private OnCleanupFileCacheCallback mCallback;

    /**
     * Codes other than the three WHAT values fall through the switch and do nothing.
     */
    @Override
    public void handleMessage(final Message msg) {
        AppMethodBeat.i(5256);
        switch (msg.what) {
            case WHAT_START:
                LogUtils.INSTANCE.i(TAG, "开始清理");
                if (null != mCallback) {
                    mCallback.onStartCleanup();
                }
                break;
            case WHAT_PROCESSING:
                LogUtils.INSTANCE.i(TAG, "清理中");
                if (null != mCallback) {
                    mCallback.onProcessing();
                }
                break;
            case WHAT_END:
                LogUtils.INSTANCE.i(TAG, "清理完成");
                if (null != mCallback) {
                    mCallback.onStopCleanup();
                }
                //清理完成 自动解绑本服务
                if (null != mAutoUnbindCallback) {
                    // Called after onStopCleanup, so the listener learns the run finished before
                    // it is asked to unbind.
                    mAutoUnbindCallback.onAutoUnbind();
                }
                break;
        }
        AppMethodBeat.o(5256);
    }

    /**
     * 清理脏数据，目前无操作
     */
    private void cleanupDirtyData() {
    }

    /**
     * cleanup the expired data of upload files 清理上传文件
     */
    private void cleanupUploadFiles() {
        AppMethodBeat.i(5261);
        // A row is removed from the table when its file was actually deleted, when its path is
        // empty or when its file no longer exists. A row whose file is not expired or cannot be
        // deleted stays in the table.
        List<UploadFileBean> uploadFileList = queryUploadFiles();
        if (!Utils.isListEmpty(uploadFileList)) {
            List<UploadFileBean> deletedList = new ArrayList<>();
            for (UploadFileBean uploadFileBean : uploadFileList) {
                String uploadFilePath = uploadFileBean.getPath();
                // A failed delete returns false, but the file still exists, so the row is kept and
                // the file is tried again on a later run.
                if (deleteExpiredFile(uploadFilePath)) {
                    LogUtils.INSTANCE.i(TAG, "清理上传文件:" + uploadFilePath);
                    deletedList.add(uploadFileBean);
                } else if (TextUtils.isEmpty(uploadFilePath) || !new File(uploadFilePath).exists()) {
                    deletedList.add(uploadFileBean);
                }
            }
            LogUtils.INSTANCE.i(TAG, "清理上传文件" + deletedList.size() + "条");
            deleteUploadFile(deletedList);
        }
        AppMethodBeat.o(5261);
    }

    /**
     * cleanup the expired data of download files 清理下载文件
     */
    private void cleanupDownloadFiles() {
        AppMethodBeat.i(5266);
        List<DownloadFileBean> downloadFileList = queryDownloadFiles();
        if (!Utils.isListEmpty(downloadFileList)) {
            List<DownloadFileBean> deletedList = new ArrayList<>();
            // Rows follow the same rule as uploads. A row whose path is empty is dropped. A row
            // whose file is missing is dropped. A row whose file is newer than MAX_CACHE_DAY by
            // lastModified stays, even though its ModifyTime column was old enough to be queried.
            for (DownloadFileBean downloadFileBean : downloadFileList) {
                String downloadFilePath = downloadFileBean.getPath();
                if (deleteExpiredFile(downloadFilePath)) {
                    LogUtils.INSTANCE.i(TAG, "清理下载文件:" + downloadFilePath);
                    deletedList.add(downloadFileBean);
                } else if (TextUtils.isEmpty(downloadFilePath) || !new File(downloadFilePath).exists()) {
                    deletedList.add(downloadFileBean);
                }
            }
            LogUtils.INSTANCE.i(TAG, "清理下载文件" + deletedList.size() + "条");
            deleteDownloadFile(deletedList);
        }
        AppMethodBeat.o(5266);
    }

    /**
     * 清理文件夹
     */
    private void cleanupCacheFiles() {
        AppMethodBeat.i(5268);
        //删除本地文件夹 7天前的混用日志文件
        final String mixLog = FileUtil.getLocalLogPath();
        // First pass, 7 days, prefix KEY_MIX: an expired file whose name starts with the prefix is
        // deleted, while an expired file with another name is filtered out and left for the next
        // pass.
        deleteFiles(new File(mixLog), false, 7, KEY_MIX);
        //删除本地文件夹 MAX_LOG_CACHE_DAY天前的日志文件，包括混用和缓存的日志
        deleteFiles(new File(mixLog), false, MAX_LOG_CACHE_DAY);
        //删除本地错题本文件夹夹 一天前的旧的错题本
        String errorBookDir = FileUtil.getErrorBookOldDir();
        // deleteEmptyDir is true here, so the old error-book folder itself is removed once nothing
        // is left inside it.
        deleteFiles(new File(errorBookDir), true, 1);

        String error_book = FileUtil.getErrorBookDir();
        // With false the current error-book folder is kept even when empty; only its aged files
        // and emptied subfolders are removed.
        deleteFiles(new File(error_book), false, 1);
        AppMethodBeat.o(5268);
    }

    /**
     * 根据文件路径，删除MAX_CACHE_DAY天之前的文件
     *
     * @param filePath 文件路径
     * @return 是否成功
     */
    private boolean deleteExpiredFile(String filePath) {
        AppMethodBeat.i(5269);
        // For an empty path the caller's own isEmpty check then marks the row for removal.
        if (TextUtils.isEmpty(filePath)) {
            AppMethodBeat.o(5269);
            return false;
        }
        File file = new File(filePath);
        // Directories and missing paths return false; a row pointing at an existing directory
        // therefore stays in its table.
        if (file.isFile() && file.exists()) {
            if (isExpiredFile(file.lastModified())) {
                final boolean delete = file.delete();
                AppMethodBeat.o(5269);
                return delete;
            } else {
                AppMethodBeat.o(5269);
                return false;
            }
        } else {
            AppMethodBeat.o(5269);
            return false;
        }
    }

    /**
     * 删除MAX_CACHE_DAY天之前的文件
     *
     * @param file           文件夹
     * @param deleteEmptyDir 是否删除空目录
     */
    private void deleteFiles(final File file, final boolean deleteEmptyDir) {
        AppMethodBeat.i(5271);
        // The two-argument form applies the default MAX_CACHE_DAY limit.
        deleteFiles(file, deleteEmptyDir, MAX_CACHE_DAY);
        AppMethodBeat.o(5271);
    }

    /**
     * 删除规定天之前的文件
     *
     * @param file           文件夹
     * @param deleteEmptyDir 是否删除空目录
     * @param day            天数
     */
    private void deleteFiles(final File file, final boolean deleteEmptyDir, final int day) {
        AppMethodBeat.i(5274);
        // A null prefix turns the file-name filter off.
        deleteFiles(file, deleteEmptyDir, day, null);
        AppMethodBeat.o(5274);
    }

    /**
     * 删除规定天之前的文件
     *
     * @param file           文件夹
     * @param deleteEmptyDir 是否删除空目录
     * @param day            天数
     * @param filterFileName 文件名前缀
     */
    private void deleteFiles(final File file, final boolean deleteEmptyDir, final int day, final String filterFileName) {
        AppMethodBeat.i(5279);
        if (file.isDirectory()) {
            // Every subdirectory is accepted regardless of age so its contents can be checked. A
            // file is accepted only when expired, and when a prefix is given its name must also
            // start with it. The prefix is tested at every depth and never against directory
            // names.
            final File[] files = file.listFiles(pathname -> {
                AppMethodBeat.i(5298);
                if (pathname.isDirectory()) {
                    AppMethodBeat.o(5298);
                    return true;
                } else if (!TextUtils.isEmpty(filterFileName)) {
                    final boolean expiredFile = isExpiredFile(pathname.lastModified(), day) && pathname.getName().startsWith(filterFileName);
                    AppMethodBeat.o(5298);
                    return expiredFile;
                } else {
                    final boolean expiredFile = isExpiredFile(pathname.lastModified(), day);
                    AppMethodBeat.o(5298);
                    return expiredFile;
                }
            });

            // listFiles gives null when the folder cannot be listed; then no child is visited.
            if (null != files) {
                for (final File subFile : files) {
                    // Recursion always passes true, so only the top folder obeys the caller's
                    // deleteEmptyDir flag; emptied subfolders are always removed.
                    deleteFiles(subFile, true, day, filterFileName);
                }
            }
            //如果是一个空文件夹,删除
            if (deleteEmptyDir) {
                final String[] list = file.list();
                // A folder still holding an unexpired or non-matching file is not empty and
                // survives.
                if (null == list || list.length <= 0) {
                    try {
                        file.delete();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (file.exists() && isExpiredFile(file.lastModified(), day)) {
            file.delete();
        }
        AppMethodBeat.o(5279);
    }

    /**
     * 计算是否是MAX_CACHE_DAY天前
     *
     * @param fileModifyTime 文件修改时间
     * @return 是否达到规定天满足删除条件
     */
    private boolean isExpiredFile(final long fileModifyTime) {
        AppMethodBeat.i(5280);
        // A time counts as expired when DateTimeUtil.isDays returns false for it; this matches the
        // two-argument form called with MAX_CACHE_DAY.
        final boolean b = !DateTimeUtil.isDays(fileModifyTime, MAX_CACHE_DAY);
        AppMethodBeat.o(5280);
        return b;
    }

    /**
     * 计算是否达到规定天
     *
     * @param fileModifyTime 文件最后修改时间
     * @param day            规定天数
     * @return 是否达到规定天
     */
    private boolean isExpiredFile(final long fileModifyTime, final int day) {
        AppMethodBeat.i(5283);
        final boolean b = !DateTimeUtil.isDays(fileModifyTime, day);
        AppMethodBeat.o(5283);
        return b;
    }

    /**
     * 查询需要清理的上传文件
     *
     * @return 上传文件
     */
    private List<UploadFileBean> queryUploadFiles() {
        AppMethodBeat.i(5286);
        // Only rows with State 2 whose ModifyTime is older than MAX_CACHE_DAY days are taken. At
        // most 900 are taken per run, oldest first, so a larger backlog is cleared over several
        // runs.
        List<UploadFileBean> list = DBUtil.getUploadFileBeanService().queryBuilder()
                .where(UploadFileBeanDao.Properties.State.in(2))
                .where(UploadFileBeanDao.Properties.ModifyTime.lt(DateTimeUtil.getBeforeAssigndaysTime(MAX_CACHE_DAY)))
                .orderAsc(UploadFileBeanDao.Properties.ModifyTime).limit(900).list();
        AppMethodBeat.o(5286);
        return list;
    }

    /**
     * 查询需要清理的下载文件
     *
     * @return 下载文件
     */
    private List<DownloadFileBean> queryDownloadFiles() {
        AppMethodBeat.i(5289);
        // Unlike the upload query there is no State filter, so download rows of any state are
        // taken, with the same age limit, oldest-first order and 900-row cap.
        List<DownloadFileBean> list = DBUtil.getDownloadFileBeanService().queryBuilder()
                .where(DownloadFileBeanDao.Properties.ModifyTime.lt(DateTimeUtil.getBeforeAssigndaysTime(MAX_CACHE_DAY)))
                .orderAsc(DownloadFileBeanDao.Properties.ModifyTime).limit(900).list();
        AppMethodBeat.o(5289);
        return list;
    }

    /**
     * 删除上传文件表的数据
     *
     * @param uploadFileBeanList UploadFileBean集合
     */
    private void deleteUploadFile(List<UploadFileBean> uploadFileBeanList) {
        AppMethodBeat.i(5291);
        // A null or empty list skips the database call.
        if (Utils.isListEmpty(uploadFileBeanList)) {
            AppMethodBeat.o(5291);
            return;
        }
        DBUtil.getUploadFileBeanService().delete(uploadFileBeanList);
        AppMethodBeat.o(5291);
    }

    /**
     * 删除下载文件表的数据
     *
     * @param downloadFileBeanList DownloadFileBean集合
     */
    private void deleteDownloadFile(List<DownloadFileBean> downloadFileBeanList) {
        AppMethodBeat.i(5293);
        // The same guard as for uploads: nothing to delete means no database call.
        if (Utils.isListEmpty(downloadFileBeanList)) {
            AppMethodBeat.o(5293);
            return;
        }
        DBUtil.getDownloadFileBeanService().delete(downloadFileBeanList);
        AppMethodBeat.o(5293);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(5296);
        // IntentService stops itself once its queue is done, but a client that still holds a
        // binding keeps it alive, which is why the end message asks for an automatic unbind.
        super.onDestroy();
        LogUtils.INSTANCE.i(TAG, "停止文件清理服务End");
        AppMethodBeat.o(5296);
    }

    /**
     * 自动解绑本服务回调
     */
    private OnAutoUnbindServiceCallback mAutoUnbindCallback;

    /**
     * Must be set by the bound client before the intent is handled, or that run's end passes
     * without an unbind request.
     */
    public void setAutoUnbindCallback(final OnAutoUnbindServiceCallback callback) {
        this.mAutoUnbindCallback = callback;
    }

    /**
     * 自动解绑本服务回调
     */
    public interface OnAutoUnbindServiceCallback {
        /**
         * Invoked once per non-null intent, while WHAT_END is handled.
         */
        void onAutoUnbind();
    }

    /**
     * 清理文件缓存服务的回调
     */
    public interface OnCleanupFileCacheCallback {
        /**
         * 开始清理
         */
        void onStartCleanup();

        /**
         * 清理中
         */
        void onProcessing();

        /**
         * 停止清理
         */
        void onStopCleanup();
    }

    @SuppressWarnings("all")
    class FileCacheBinder extends Binder {
        /**
         * Lets a bound client reach this instance to register callbacks; the returned reference is
         * the live service, not a copy.
         */
        FileCacheService getService() {
            return FileCacheService.this;
        }
    }

}
