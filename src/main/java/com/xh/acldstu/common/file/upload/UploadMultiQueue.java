/*
 * Uploads a set of local files through UploadProxy, running up to maxThread upload chains at once;
 * each chain pulls the next path from a shared queue when its current upload ends. The constructor
 * dedupes the paths into the queue, and start() opens the chains. Every finished path goes through
 * uploadNext, which records its result in completeMap, counts it in current and polls the next
 * path. Once the queue is empty and current reaches total, onComplete splits the results into
 * successes and failures. Each path's database record goes to state 1 before upload, 2 with its
 * URL on success and 0 on failure, so a record already at 2 with a URL is reused without a
 * request. Set options with the setters before calling start().
 */
package com.xh.acldstu.common.file.upload;

import android.text.TextUtils;

import com.xh.acldlib.http.upload.UploadProxy;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * @description: 多文件上传队列
 */
@Deprecated
public class UploadMultiQueue {
    private static final String TAG = "LYF_UploadMultiQueue";

    /**
     * Pending paths shared by all chains; each poll hands one path to exactly one chain.
     */
    private Queue<String> queue;
    /**
     * current counts paths whose result is in completeMap; total is the number of distinct paths,
     * fixed in the constructor, and completion requires current >= total.
     */
    private int current, total;

    //完成列表,key为本地地址,value为网络地址,如果value为空则上传失败
    private Map<String, String> completeMap;
    /**
     * Number of chains start() opens; defaults to 1 and is clamped there to the range 1..total.
     */
    private int maxThread;
    /**
     * Passed unchanged to UploadProxy with each upload; null unless setDomain is called.
     */
    private String domain;
    private OnCompleteListener onCompleteListener;
    private OnSuccessListener onSuccessListener;
    private OnFailedListener onFailedListener;
    private OnProgressListener onProgressListener;

    public UploadMultiQueue setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public UploadMultiQueue setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
        return this;
    }

    public UploadMultiQueue setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        return this;
    }

    public UploadMultiQueue setOnFailedListener(OnFailedListener onFailedListener) {
        this.onFailedListener = onFailedListener;
        return this;
    }

    public UploadMultiQueue setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * @description: 最大开启线程数
     *
     * @param maxThread :
     * @return: UploadMultiQueue
     */
    public UploadMultiQueue maxThread(int maxThread) {
        this.maxThread = maxThread;
        return this;
    }

    /**
     * @description: 初始化文件列表
     *
     * @param pathArray :
     * @return: UploadMultiQueue
     */
    public static UploadMultiQueue upload(String... pathArray) {
        // A null varargs array gives an empty queue, so start() goes straight to onComplete.
        if (pathArray == null) {
            return new UploadMultiQueue(null);
        }
        return new UploadMultiQueue(Arrays.asList(pathArray));
    }

    /**
     * @description: 初始化文件列表
     * 
     * @param pathList : 
     * @return: UploadMultiQueue
     */
    public static UploadMultiQueue upload(List<String> pathList) {
        return new UploadMultiQueue(pathList);
    }

    private UploadMultiQueue(List<String> pathList) {
        queue = new LinkedList<>();
        completeMap = new HashMap<>();
        maxThread = 1;
        domain = null;
        queue.clear();
        completeMap.clear();
        current = 0;
        if (pathList != null && pathList.size() > 0) {
            // The HashSet drops duplicates, so ["a", "b", "a"] queues two paths and total becomes
            // 2; queue order follows the set's iteration, not the input order.
            queue.addAll(new HashSet<>(pathList));
        }
        // Measured after deduplication so completion counts match the paths that will actually be
        // recorded.
        total = queue.size();
    }

    /**
     * @description: 开始上传
     *
     * @return: void
     */
    public void start() {
        LogUtils.INSTANCE.i(TAG, "开始批量上传");
        // With nothing queued, completeMap stays empty and the listener receives (null, null).
        if (total <= 0) {
            LogUtils.INSTANCE.d(TAG, "上传队列为空!");
            onComplete();
        } else {
            //防止最大线程为0
            if (maxThread < 1) {
                maxThread = 1;
            }
            //如果最大线程大于总数则为总数
            if (maxThread > total) {
                // For example maxThread 5 with 3 paths opens only 3 chains, so no chain starts
                // with an empty poll.
                maxThread = total;
            }
            //开启最大线程
            for (int x = 0; x < maxThread; x++) {
                // A null path records nothing; the call only polls one path and starts that chain.
                uploadNext(null, null);
            }
        }
    }

    /**
     * @description: 上传下一个
     *
     * @param path :
     * @param uuid :
     * @return: void
     */
    private void uploadNext(String path, String uuid) {
        // Only a finished path is recorded; a null value (missing file) or "" (failed or already
        // uploading) both count as failures in onComplete.
        if (!TextUtils.isEmpty(path)) {
            completeMap.put(path, uuid);
            ++current;
        }
        String upload = queue.poll();
        // When the queue is empty but other chains are still running, current < total and this
        // chain simply ends; the last chain to finish triggers onComplete. With total 3 and 2
        // chains, the chain finishing the third path fires it.
        if (upload != null) {
            upload(upload);
        } else if (current >= total) {
            //如果上传完成
            onComplete();
        }
    }

    /**
     * @description: 上传结束
     *
     * @return: void
     */
    private void onComplete() {
        LogUtils.INSTANCE.d(TAG, "批量上传完成");
        if (onCompleteListener != null) {
            // Entries with a null or empty value are moved to failedPathList, so the map passed on
            // holds only successes; if every path failed the listener gets an empty map rather
            // than null.
            if (completeMap != null && completeMap.size() > 0) {
                List<String> failedPathList = new ArrayList<>();
                for (Iterator<Map.Entry<String, String>> iterator
                     = completeMap.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<String, String> map = iterator.next();
                    if (TextUtils.isEmpty(map.getValue())) {
                        failedPathList.add(map.getKey());
                        // Removal goes through the iterator so the entry set can change during the
                        // loop without a ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                onCompleteListener.onComplete(completeMap, failedPathList);
            } else {
                onCompleteListener.onComplete(null, null);
            }
        }
    }

    /**
     * @description: 上传文件
     *
     * @param path :
     * @return: void
     */
    private void upload(String path) {
        // If onFailed returns true this chain stops without recording the path; otherwise the path
        // is recorded with a null URL as a failure.
        if (!FileUtil.isFileExist(path)) {
            LogUtils.INSTANCE.d(TAG, "本地不存在需要上传的文件!");
            if (onFailedListener != null
                    && onFailedListener.onFailed(path, "本地不存在需要上传的文件!")) {
                return;
            }
            uploadNext(path, null);
            return;
        } else {
            // A newly built record is not stored until it is marked as uploading below.
            UploadFileBean fileBean = DBUtil.getUploadFileBeanService().query(path);
            if (fileBean == null) {
                //数据库没查询到对应的任务则新建
                fileBean = getNewFileBean(path);
            }
            switch (fileBean.getState()) {
                //如果当前是正在上传状态则跳过
                case 1:
                    // A path already marked as uploading is not uploaded again; it is recorded as
                    // failed and this slot moves on to the next path.
                    LogUtils.INSTANCE.d(TAG, "当前上传中");
                    uploadNext(path, "");
                    return;
                case 2:
                    //判断上传成功的数据是否有url
                    LogUtils.INSTANCE.d(TAG, "当前上传为完成状态!");
                    // A completed record with a valid URL is reported as a success without a new
                    // request; otherwise control falls through to case 0 and the file is uploaded
                    // again.
                    if (!TextUtils.isEmpty(fileBean.getUrl()) && FileUtil.checkIsUrl(fileBean.getUrl())) {
                        LogUtils.INSTANCE.d(TAG, "此文件已上传过 ==> " + fileBean.getUrl());
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(path, fileBean.getUrl());
                        }
                        uploadNext(path, fileBean.getUrl());
                        return;
                    }
                    LogUtils.INSTANCE.d(TAG, "此文件未上传");
                case 0:
                    LogUtils.INSTANCE.d(TAG, "当前上传为默认状态!");
                    break;
                default:
                    // Any state other than 0, 1 or 2 is skipped without recording a result.
                    return;
            }
            // Marking state 1 and persisting before the request lets a later lookup of the same
            // path see it as in progress and skip it.
            fileBean.setState(1);
            fileBean.setModifyTime(System.currentTimeMillis());
            DBUtil.getUploadFileBeanService().insertOrUpdate(fileBean);
            uploadFile(path, fileBean);
        }
    }

    /**
     * @description: 开始上传
     *
     * @param localFilePath :
     * @param fileBean :
     * @return: void
     */
    private void uploadFile(final String localFilePath, final UploadFileBean fileBean) {
        LogUtils.INSTANCE.d(TAG, "开始上传");
        String fileServerParam = CommonUtil.getFileServerParam();
        List<String> list = new ArrayList<>();
        list.add("SingleUpload");
        UploadProxy.Companion.upload(localFilePath, domain,
                "http://upload.example/XHFileServer/file/upload/CA103001", fileServerParam, list,
                new UploadProxy.OnUploadCallback() {
                    @Override
                    public void success(int progress, String networkUrl) {
                        LogUtils.INSTANCE.d(TAG, "上传成功 ==> " + networkUrl);
                        // Storing state 2 with the URL lets a later run reuse it through case 2.
                        fileBean.setState(2);
                        fileBean.setUrl(networkUrl);
                        fileBean.setModifyTime(System.currentTimeMillis());
                        DBUtil.getUploadFileBeanService().insertOrUpdate(fileBean);
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(localFilePath, networkUrl);
                        }
                        //替换地址为网络地址
                        uploadNext(localFilePath, networkUrl);
                    }

                    @Override
                    public void onProgress(int progress, double total, double now, String speed) {
                        // The checks avoid division by zero and values over 100; now 512 of total
                        // 2048 gives 25.
                        if (onProgressListener != null && total > 0 && now <= total) {
                            onProgressListener.onProgress(
                                    (int) (now * 100.0D / total), CommonUtil.getSpeed(speed), localFilePath);
                        }
                    }

                    @Override
                    public void failed(int progress, String msg) {
                        // Resetting to 0 lets a later attempt upload the file again instead of
                        // skipping it as in progress.
                        fileBean.setState(0);
                        fileBean.setModifyTime(System.currentTimeMillis());
                        DBUtil.getUploadFileBeanService().insertOrUpdate(fileBean);
                        LogUtils.INSTANCE.d(TAG, msg == null ? "上传失败!" : msg);
                        if (onFailedListener != null
                                && onFailedListener.onFailed(localFilePath, msg == null ? "上传失败!" : msg)) {
                            return;
                        }
                        // An empty URL records this path as failed and lets the chain continue.
                        uploadNext(localFilePath, "");
                    }
                });
    }

    /**
     * @description: 获取新建fileBean
     * 
     * @param path :
     * @return: UploadFileBean
     */
    private UploadFileBean getNewFileBean(String path) {
        // Empty URL and state 0 make the new record take the normal upload path in upload().
        UploadFileBean fileBean = new UploadFileBean();
        fileBean.setUrl("");
        fileBean.setPath(path);
        fileBean.setState(0);
        return fileBean;
    }

    /**
     * completeMap maps local path to network URL for successes only; failPathList holds failed
     * paths; both are null when no path was recorded.
     */
    public interface OnCompleteListener {
        void onComplete(Map<String, String> completeMap,
                        List<String> failPathList);
    }
    public interface OnSuccessListener {
        /**
         * uuid receives the network URL, either freshly uploaded or read from the stored record.
         */
        void onSuccess(String path, String uuid);
    }
    public interface OnFailedListener {
        /**
         * @description: 失败回调
         *
         * @param path :
         * @param msg :
         * @return: boolean true->中断该线程的上传, false->继续运行此线程
         */
        boolean onFailed(String path, String msg);
    }
    public interface OnProgressListener {
        void onProgress(int percentage, String speed, String path);
    }
}
