/*
 * Uploads one local file through UploadProxy and reports the result to listeners, sharing the
 * database record used by the queue upload: state 1 while uploading, 2 with a URL once done, 0
 * otherwise. The constructor loads or builds the record only when the path is non-empty and the
 * file exists. start() checks the network, then the record state, marks it 1, persists it and
 * calls uploadFile, whose callback writes the final state. Whether a successful URL is kept
 * depends on setSaveOfSuccess; when it is not kept, the record returns to 0 so the next start()
 * uploads again.
 */
package com.xh.acldstu.common.file.upload;

import android.text.TextUtils;

import com.xh.acldlib.http.upload.UploadProxy;
import com.xh.acldstu.R;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 单文件上传
 */
public class UploadSingle {
    private static final String TAG = "LYF_UploadSingle";
    private String domain;
    /**
     * Controls whether a success stores state 2 and the URL; false unless setSaveOfSuccess(true)
     * is called before start().
     */
    private boolean isSaveOfSuccess = false;
    /**
     * Stays null when the path is empty or the file is missing, which start() reports as a
     * failure.
     */
    private UploadFileBean fileBean;
    private OnSuccessListener onSuccessListener;
    private OnFailedListener onFailedListener;
    private OnProgressListener onProgressListener;

    public UploadSingle setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public UploadSingle setSaveOfSuccess(boolean saveOfSuccess) {
        isSaveOfSuccess = saveOfSuccess;
        return this;
    }

    public UploadSingle setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        return this;
    }

    public UploadSingle setOnFailedListener(OnFailedListener onFailedListener) {
        this.onFailedListener = onFailedListener;
        return this;
    }

    public UploadSingle setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * @description: 初始化文件信息
     *
     * @param path :
     * @return: UploadSingle
     */
    public static UploadSingle upload(String path) {
        return new UploadSingle(path);
    }

    private UploadSingle(String path) {
        isSaveOfSuccess = false;
        domain = null;
        isSaveOfSuccess = false;
        // Checking the path and the file before the lookup means a missing file never creates a
        // record.
        if (!TextUtils.isEmpty(path) && FileUtil.isFileExist(path)) {
            fileBean = DBUtil.getUploadFileBeanService().query(path);
            if (fileBean == null) {
                //数据库没查询到对应的任务则新建
                fileBean = getNewFileBean(path);
            }
        }
    }


    /**
     * @description: 实例化任务信息
     *
     * @param path :
     * @return: UploadFileBean
     */
    private UploadFileBean getNewFileBean(String path) {
        UploadFileBean fileBean = new UploadFileBean();
        fileBean.setUrl("");
        fileBean.setPath(path);
        fileBean.setState(0);
        return fileBean;
    }

    public void start() {
        // The network check comes first, so no record is read or changed while offline.
        if (XhStuApplication.networkNotConnected()) {
            if (onFailedListener != null) {
                onFailedListener.onFailed("网络未连接");
            }
            return;
        }

        if (fileBean == null) {
            LogUtils.INSTANCE.d(TAG, "本地不存在需要上传的文件!");
            if (onFailedListener != null) {
                onFailedListener.onFailed("本地不存在需要上传的文件!");
            }
            return;
        } else {
            // A record at state 1 is refused with a localized message instead of starting a second
            // upload of the same file.
            switch (fileBean.getState()) {
                //如果当前是正在上传状态则跳过
                case 1:
                    LogUtils.INSTANCE.d(TAG, "当前上传中");
                    if (onFailedListener != null) {
                        onFailedListener.onFailed(XhStuApplication.getXhApplication()
                                .getString(R.string.text_file_uploading));
                    }
                    return;
                case 2:
                    //判断上传成功的数据是否有url
                    LogUtils.INSTANCE.d(TAG, "当前上传为完成状态!");
                    // A stored valid URL is returned to the listener directly with no request;
                    // otherwise control falls through to case 0.
                    if (!TextUtils.isEmpty(fileBean.getUrl())
                            && FileUtil.checkIsUrl(fileBean.getUrl())) {
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(fileBean.getUrl());
                        }
                        LogUtils.INSTANCE.d(TAG, "此文件已上传过 ==> " + fileBean.getUrl());
                        return;
                    }
                    LogUtils.INSTANCE.d(TAG, "此文件未上传");
                case 0:
                    LogUtils.INSTANCE.d(TAG, "当前上传为默认状态!");
                    break;
                default:
                    // Unknown states end here without calling any listener.
                    return;
            }
            // Persisting state 1 before the request makes another start() for the same path refuse
            // it as in progress.
            fileBean.setState(1);
            fileBean.setModifyTime(System.currentTimeMillis());
            DBUtil.getUploadFileBeanService().insertOrUpdate(fileBean);
            uploadFile(fileBean);
        }
    }

    /**
     * @description: 开始上传
     *
     * @param fileBean :
     * @return: void
     */
    private void uploadFile(UploadFileBean fileBean) {
        LogUtils.INSTANCE.d(TAG, "开始上传");
        String fileServerParam = CommonUtil.getFileServerParam();
        List<String> list = new ArrayList<>();
        list.add("SingleUpload");
        // The path comes from the record, which the constructor built from the given path.
        UploadProxy.Companion.upload(fileBean.getPath(), domain,
                "http://upload.example/XHFileServer/file/upload/CA103001", fileServerParam, list,
                new UploadProxy.OnUploadCallback() {
                    @Override
                    public void success(int progress, String networkUrl) {
                        LogUtils.INSTANCE.d(TAG, "上传成功 ==> " + networkUrl);
                        // Saved records let a later start() reuse the URL through case 2; unsaved
                        // ones are reset to 0 with an empty URL so the next call uploads again.
                        if (isSaveOfSuccess) {
                            //存储网络地址
                            fileBean.setState(2);
                            fileBean.setUrl(networkUrl);
                        } else {
                            //不需要存储
                            fileBean.setState(0);
                            fileBean.setUrl("");
                        }
                        fileBean.setModifyTime(System.currentTimeMillis());
                        DBUtil.getUploadFileBeanService().insertOrUpdate(fileBean);
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(networkUrl);
                        }
                    }

                    @Override
                    public void onProgress(int progress, double total, double now, String speed) {
                        // The checks avoid division by zero and values over 100; now 300 of total
                        // 1200 gives 25.
                        if (onProgressListener != null && total > 0 && now <= total) {
                            onProgressListener.onProgress((int) (now * 100.0D / total), CommonUtil.getSpeed(speed));
                        }
                    }

                    @Override
                    public void failed(int progress, String msg) {
                        // Resetting to 0 clears the in-progress mark so a retry is not refused.
                        fileBean.setState(0);
                        fileBean.setModifyTime(System.currentTimeMillis());
                        DBUtil.getUploadFileBeanService().insertOrUpdate(fileBean);
                        if (onFailedListener != null) {
                            onFailedListener.onFailed(msg == null ? "上传失败!" : msg);
                        }
                        LogUtils.INSTANCE.d(TAG, msg == null ? "上传失败!" : msg);
                    }
                });
    }

    public interface OnSuccessListener {
        /**
         * uuid receives the network URL, either from this upload or from the stored record.
         */
        void onSuccess(String uuid);
    }
    public interface OnFailedListener {
        void onFailed(String msg);
    }
    public interface OnProgressListener {
        void onProgress(int percentage, String speed);
    }
}
