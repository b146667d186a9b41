/*
 * Downloads one url, reusing a file that an earlier download already completed. The constructor
 * looks up or creates the stored record for the url, leaving it null when the url is invalid.
 * `start` first rejects offline or disconnected states, then branches on the record's state. A
 * finished record with its file present is reported as a local success. A missing file or a fresh
 * record starts `downloadFile`, which updates the record and notifies the listeners. A record in
 * state 1 is rejected with a message.
 */
package com.xh.acldstu.common.file.download;

import android.text.TextUtils;

import com.xh.acldlib.http.down.DownloadProxy;
import com.xh.acldstu.R;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;

/**
 * <h1>文件下载</h1>
 */
public class DownloadSingle {

    private static final String TAG = "LYF_DownloadSingle";

    private OnSuccessListener onSuccessListener;
    private OnFailedListener onFailedListener;
    private OnProgressListener onProgressListener;
    private OnDownloadStateListener onDownloadStateListener;

    /**
     * Null when the url was empty or invalid; `start` reports that case instead of downloading.
     */
    private DownloadFileBean fileBean;

    private String mSaveDir;
    private String mSavePath;
    private boolean isFileNameByUrl;

    private DownloadSingle(String url) {
        mSaveDir = null;
        mSavePath = null;
        isFileNameByUrl = true;
        // Returning early leaves `fileBean` null, so the error surfaces at `start`, not here.
        if (TextUtils.isEmpty(url) || !FileUtil.checkIsUrl(url)) {
            return;
        }
        // The query is not wrapped in a try, so any exception it throws reaches the caller of
        // `download(url)`.
        fileBean = DBUtil.getDownloadFileBeanService().query(url);
        if (fileBean == null) {
            fileBean = getNewFileBean(url);
        }
    }

    /**
     * <h3>单个下载成功回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadSingle setOnSuccessListener(OnSuccessListener listener) {
        onSuccessListener = listener;
        return this;
    }

    /**
     * <h3>单个下载失败回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadSingle setOnFailedListener(OnFailedListener listener) {
        onFailedListener = listener;
        return this;
    }

    /**
     * <h3>进度回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadSingle setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * <h3>下载开始回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadSingle setOnDownloadStateListener(OnDownloadStateListener listener) {
        onDownloadStateListener = listener;
        return this;
    }

    public static DownloadSingle download(String url) {
        return new DownloadSingle(url);
    }

    /*是否使用文件地址包含的名称重命名保存的文件名*/
    public DownloadSingle setFileNameByUrl(boolean fileNameByUrl) {
        isFileNameByUrl = fileNameByUrl;
        return this;
    }

    public DownloadSingle setDir(String saveDir) {
        mSaveDir = saveDir;
        return this;
    }

    public DownloadSingle setSavePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public void start() {
        // Checks run in order: offline mode, then connectivity, then url validity. Each reports an
        // `ErrorCode` through the failure listener and stops before any record change.
        if (XhStuApplication.isOffline()) {
            if (onFailedListener != null) {
                onFailedListener.onFailed(ErrorCode.OFFLINE_STATE, ErrorCode.getValue(ErrorCode.OFFLINE_STATE));
            }
            return;
        } else if (XhStuApplication.networkNotConnected()) {
            if (onFailedListener != null) {
                onFailedListener.onFailed(ErrorCode.NETWORK_NOT_CONNECTED, ErrorCode.getValue(ErrorCode.NETWORK_NOT_CONNECTED));
            }
            return;
        }
        if (fileBean == null) {
            //检查url合法性
            LogUtils.INSTANCE.d(TAG, "请检查下载地址（url为空或者不合法）!");
            if (onFailedListener != null) {
                onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, "请检查下载地址（url为空或者不合法）");
            }
            return;
        }
        // A completed record whose file still exists ends here with `isLocal` true. A missing file
        // has no break, so control falls into case 0 and the url is downloaded again.
        switch (fileBean.getState()) {
            case 2://完成
                LogUtils.INSTANCE.d(TAG, "当前下载为完成状态!");
                if (FileUtil.isFileExist(fileBean.getPath())) {
                    LogUtils.INSTANCE.d(TAG, "本地存在文件 ==> " + fileBean.getPath());
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(true, fileBean.getUrl(), fileBean.getPath());
                    }
                    return;
                } else {
                    LogUtils.INSTANCE.d(TAG, "本地不存在文件!");
                    //下载
                }
            case 0://无状态
                LogUtils.INSTANCE.d(TAG, "当前下载为默认状态!");
                //开始下载
                fileBean.setState(1);
                fileBean.setModifyTime(System.currentTimeMillis());
                DBUtil.getDownloadFileBeanService().insertOrUpdate(fileBean);
                LogUtils.INSTANCE.d(TAG, "开始下载");
                // Fires once, just before the path is chosen and the transfer begins.
                if (onDownloadStateListener != null) {
                    onDownloadStateListener.onDownloadState("开始下载");
                }
                String url = fileBean.getUrl();
                String filePath;
                // Same path rule as the queue class: the download directory plus the url's file
                // name, a save directory that gets one trailing separator, or `mSavePath` taken as
                // the exact file path.
                if (TextUtils.isEmpty(mSavePath)) {
                    filePath = FileUtil.getDownloadPath(mSaveDir) + FileUtil.getFileNameByUrl(url);
                } else {
                    if (isFileNameByUrl) {
                        if (!mSavePath.endsWith(File.separator)) {
                            mSavePath = mSavePath + File.separator;
                        }
                        filePath = mSavePath + FileUtil.getFileNameByUrl(url);
                    } else {
                        filePath = mSavePath;
                    }
                }
                downloadFile(filePath, url, fileBean);
                return;
            // The record is left as it is, and the user-facing message comes from a string
            // resource through `LOCAL_TOAST`.
            case 1://下载中
                LogUtils.INSTANCE.d(TAG, "当前下载中");
                if (onFailedListener != null) {
                    onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, XhStuApplication.getXhApplication().getString(R.string.text_file_downloading));
                }
                return;
        }
    }

    private void downloadFile(String filePath, String url, DownloadFileBean bean) {
        String cookies = CommonUtil.getFileServerParam();
        // The callback-thread flag is fixed to true here, whereas `DownloadMultiQueue` lets the
        // caller choose it.
        DownloadProxy.Companion.downloadForBox(filePath, url, cookies, true, new DownloadProxy.OnDownloadCallback() {
            @Override
            public void success(String path) {
                // The record keeps the path reported by the download callback, which is the path
                // given to the success listener.
                bean.setState(2);
                bean.setPath(path);
                bean.setModifyTime(System.currentTimeMillis());
                DBUtil.getDownloadFileBeanService().insertOrUpdate(bean);
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(false, bean.getUrl(), path);
                }
            }

            @Override
            public void onProgress(int code, double totalSize, double downloadedSize, String speed) {
                // Progress is ignored when the size is unknown or the byte counts are
                // inconsistent. Otherwise it is a truncated percent, for example 300 of 1000 gives
                // 30, sent with the speed formatted by `CommonUtil.getSpeed`.
                if (totalSize <= 0 || downloadedSize > totalSize) {
                    return;
                }
                int progress = (int) ((downloadedSize * 100) / totalSize);
                LogUtils.INSTANCE.d(TAG, "下载中 ==> " + progress + "，url：" + url);
                if (onProgressListener != null) {
                    onProgressListener.onProgress(progress, CommonUtil.getSpeed(speed));
                }
            }

            @Override
            public void failed(int code, String msg) {
                String errMsg = "文件下载失败！code:" + code + "  msg:" + msg;
                // Back to state 0 so a later `start` retries. The code passed on comes from the
                // download library, not from `ErrorCode`.
                bean.setState(0);
                bean.setModifyTime(System.currentTimeMillis());
                DBUtil.getDownloadFileBeanService().insertOrUpdate(bean);
                if (onFailedListener != null) {
                    onFailedListener.onFailed(code, errMsg);
                }
            }
        });
    }

    /**
     * <h3>创建一个新的数据库文件下载记录</h3>
     *
     * @param url
     * @return
     */
    private DownloadFileBean getNewFileBean(String url) {
        // Kept only in memory until `start` persists it; the empty path means no local file yet.
        DownloadFileBean fileBean = new DownloadFileBean();
        fileBean.setUrl(url);
        fileBean.setPath("");
        fileBean.setState(0);
        return fileBean;
    }

    public interface OnSuccessListener {

        /**
         * <h3>单个下载成功回调</h3>
         *
         * @param isLocal   是否加载的本地文件
         * @param url
         * @param localPath
         */
        void onSuccess(boolean isLocal, String url, String localPath);

    }

    /**
     * Called with `ErrorCode` values for offline, disconnected, invalid-url and in-progress cases,
     * and with the download library's code for transfer failures.
     */
    public interface OnFailedListener {

        /**
         * <h3>单个下载失败回调</h3>
         *
         * @param code
         * @param msg
         */
        void onFailed(int code, String msg);

    }

    public interface OnProgressListener {

        /**
         * <h3>进度回调</h3>
         *
         * @param progress 当前进度
         * @param speed    当前速度
         */
        void onProgress(int progress, String speed);

    }

    public interface OnDownloadStateListener {

        /**
         * <h3>下载状态</h3>
         *
         * @param msg
         */
        void onDownloadState(String msg);

    }
}
