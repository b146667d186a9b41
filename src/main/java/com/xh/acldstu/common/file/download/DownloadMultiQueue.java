/*
 * Downloads a list of urls through a shared queue, with one or more parallel chains, and reports
 * the outcome of each url plus a final summary. The constructor keeps each valid url once and sets
 * `total`. `start` launches up to `maxThread` chains, and each one calls `downloadNext`. That call
 * pulls a url and passes it to `download`. `download` checks the stored record, then either reuses
 * an existing file or hands off to `downloadFile`. Each finished url comes back into
 * `downloadNext`, which records the result and pulls the next url. When every url has a result,
 * `onComplete` splits successes from failures.
 */
package com.xh.acldstu.common.file.download;

import android.text.TextUtils;

import com.xh.acldlib.http.down.DownloadProxy;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * <h1>下载队列</h1>
 */
@Deprecated
public class DownloadMultiQueue {

    private static final String TAG = "LYF_DownloadMultiQueue";

    /**
     * Pending urls, shared by all chains; each `poll` hands a url to exactly one chain.
     */
    private Queue<String> queue;
    /**
     * Maps url to saved path, where a null value marks a failure; `onComplete` later strips those
     * entries into the failed list.
     */
    private Map<String, String> completeMap;

    private int total;//总数
    /**
     * Counts urls that have a recorded result, success or failure; compared with `total` to decide
     * completion.
     */
    private int current;//当前进度

    private OnCompleteListener onCompleteListener;
    private OnSuccessListener onSuccessListener;
    private OnFailedListener onFailedListener;
    private OnProgressListener onProgressListener;

    private int maxThread;//最大同时在线程数量

    private String mSaveDir;
    private String mSavePath;
    private boolean isFileNameByUrl;

    private DownloadMultiQueue(List<String> urlList) {
        queue = new LinkedList<>();
        completeMap = new HashMap<>();
        maxThread = 1;
        mSaveDir = null;
        mSavePath = null;
        isFileNameByUrl = true;
        queue.clear();
        completeMap.clear();
        current = 0;
        // Urls that fail `checkIsUrl` are dropped, and the set removes duplicates, so ["a", "a",
        // "bad"] gives a queue of one and `total` 1. Queue order follows the set's iteration
        // order, not the input order.
        if (urlList != null) {
            Set<String> tempMap = new HashSet<>();
            for (String url : urlList) {
                if (FileUtil.checkIsUrl(url)) {
                    tempMap.add(url);
                }
            }
            queue.addAll(new HashSet<String>(tempMap));
        }
        total = queue.size();
    }

    /**
     * <h3>批量下载结束回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadMultiQueue setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
        return this;
    }

    /**
     * <h3>单个下载成功回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadMultiQueue setOnSuccessListener(OnSuccessListener listener) {
        onSuccessListener = listener;
        return this;
    }

    /**
     * <h3>单个下载失败回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadMultiQueue setOnFailedListener(OnFailedListener listener) {
        onFailedListener = listener;
        return this;
    }

    /**
     * <h3>单个进度回调回调</h3>
     *
     * @param listener
     * @return
     */
    public DownloadMultiQueue setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public DownloadMultiQueue maxThread(int threadNum) {
        maxThread = threadNum;
        return this;
    }

    /*是否使用文件地址包含的名称重命名保存的文件名*/
    public DownloadMultiQueue setFileNameByUrl(boolean fileNameByUrl) {
        isFileNameByUrl = fileNameByUrl;
        return this;
    }

    public DownloadMultiQueue setDir(String saveDir) {
        mSaveDir = saveDir;
        return this;
    }

    public DownloadMultiQueue setSavePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public static DownloadMultiQueue download(String... url) {
        if (url == null) {
            return new DownloadMultiQueue(null);
        } else {
            return new DownloadMultiQueue(Arrays.asList(url));
        }
    }

    /**
     * 初始化下载队列，添加下载任务
     *
     * @param urlList
     * @return
     */
    public static DownloadMultiQueue download(List<String> urlList) {
        return new DownloadMultiQueue(urlList);
    }

    /**
     * <h3>开始批量下载</h3>
     */
    public void start() {
        start(true);
    }

    /**
     * <h3>开始批量下载</h3>
     */
    public void start(boolean isMainThreadCallback) {
        LogUtils.INSTANCE.d(TAG, "开始批量下载");
        if (total > 0) {
            // Clamps the chain count to the range 1 to `total`; with 3 urls and `maxThread(5)`,
            // only 3 chains start, so no chain begins on an empty queue.
            if (maxThread < 1) {
                maxThread = 1;
            }
            if (maxThread > total) {
                maxThread = total;
            }
            // Each null-url call records nothing and just pulls one url, starting an independent
            // chain that keeps itself going through callbacks.
            for (int i = 0; i < maxThread; i++) {
                downloadNext(null, null, isMainThreadCallback);
            }
        } else {
            LogUtils.INSTANCE.w(TAG, "下载队列为空!");
            onComplete();
        }
    }

    /**
     * <h3>下载列表下一个</h3>
     *
     * @param url      当前下载完成的url
     * @param savePath 当前下载完成的文件路径
     */
    private void downloadNext(String url, String savePath, boolean isMainThreadCallback) {
        // An empty url means a chain is starting, so nothing is recorded; otherwise the result is
        // stored and `current` grows, and a null `savePath` is stored as a failure.
        if (!TextUtils.isEmpty(url)) {
            completeMap.put(url, savePath);
            current++;
        }
        try {
            String nextUrl = queue.poll();
            if (nextUrl != null) {
                download(nextUrl, isMainThreadCallback);
            } else {
                // A chain that finds the queue empty while other urls are still running ends
                // without a summary. The chain that brings `current` up to `total` fires
                // `onComplete`.
                if (current >= total) {
                    onComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (current >= total) {
                onComplete();
            }
        }
    }

    /**
     * <h3>批量下载完成回调</h3>
     */
    private void onComplete() {
        LogUtils.INSTANCE.i(TAG, "队列批量下载完成");
        if (onCompleteListener == null) {
            return;
        }

        // Example: with {a: "/x", b: null}, the listener receives {a: "/x"} and [b]. Failed
        // entries are removed from `completeMap` itself. When no result was recorded, as with an
        // empty queue at `start`, both arguments are null.
        if (completeMap != null && completeMap.size() > 0) {
            List<String> failedList = new ArrayList<>();
            Iterator<Map.Entry<String, String>> iterator = completeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (TextUtils.isEmpty(entry.getValue())) {
                    failedList.add(entry.getKey());
                    iterator.remove();
                }
            }
            onCompleteListener.onComplete(completeMap, failedList);
        } else {
            onCompleteListener.onComplete(null, null);
        }
    }

    /**
     * <h3>列表开始下载</h3>
     *
     * @param url
     */
    private void download(String url, boolean isMainThreadCallback) {
        //检查url合法性
        if (!FileUtil.checkIsUrl(url)) {
            LogUtils.INSTANCE.e(TAG, "请检查下载地址（url不合法）!");
            // If the listener returns true, this chain stops here: the url is not recorded and no
            // next url is pulled.
            if (onFailedListener != null) {
                if (onFailedListener.onFailed(url, "请检查下载地址（url不合法）!")) {
                    return;
                }
            }
            downloadNext(url, null, isMainThreadCallback);
            return;
        }
        //查询下载数据库
        DownloadFileBean fileBean = null;
        // A failed query is only printed; the url then gets a fresh state-0 record and is
        // downloaded.
        try {
            fileBean = DBUtil.getDownloadFileBeanService().query(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //不存在当前url的下载记录
        if (fileBean == null) {
            fileBean = getNewFileBean(url);
        }
        // State 2 whose file still exists is reported as a local success (`isLocal` true). If that
        // file is gone, there is no break, so control falls into case 0 and the url is downloaded
        // again.
        switch (fileBean.getState()) {
            case 2://完成
                LogUtils.INSTANCE.d(TAG, "当前下载为完成状态!");
                if (FileUtil.isFileExist(fileBean.getPath())) {
                    LogUtils.INSTANCE.d(TAG, "本地存在文件 ==> " + fileBean.getPath());
                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(true, url, fileBean.getPath());
                    }
                    downloadNext(url, fileBean.getPath(), isMainThreadCallback);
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
                String path;
                // Without a save path, the file goes under the download directory built from
                // `mSaveDir`, named from the url. With a save path and `isFileNameByUrl`, the path
                // is treated as a directory. The separator is appended once and written back to
                // `mSavePath`, so later urls reuse it. Otherwise `mSavePath` is the full file path
                // for every url.
                if (TextUtils.isEmpty(mSavePath)) {
                    path = FileUtil.getDownloadPath(mSaveDir) + FileUtil.getFileNameByUrl(url);
                } else {
                    if (isFileNameByUrl) {
                        if (!mSavePath.endsWith(File.separator)) {
                            mSavePath = mSavePath + File.separator;
                        }
                        path = mSavePath + FileUtil.getFileNameByUrl(url);
                    } else {
                        path = mSavePath;
                    }
                }
                downloadFile(path, url, fileBean, isMainThreadCallback);
                return;
            case 1://下载中
                // A record already in state 1 is not downloaded again; it is recorded as failed
                // and this chain moves on to the next url.
                LogUtils.INSTANCE.d(TAG, "当前下载中");
                downloadNext(url, null, isMainThreadCallback);
                return;
        }
    }

    private void downloadFile(String filePath, String url, DownloadFileBean bean, boolean isMainThreadCallback) {
        String cookies = CommonUtil.getFileServerParam();
        DownloadProxy.Companion.downloadForBox(filePath, url, cookies, isMainThreadCallback, new DownloadProxy.OnDownloadCallback() {
            @Override
            public void success(String path) {
                // The record stores the path the callback reports, then the listener hears of it,
                // and only then does the chain advance.
                bean.setState(2);
                bean.setPath(path);
                bean.setModifyTime(System.currentTimeMillis());
                DBUtil.getDownloadFileBeanService().insertOrUpdate(bean);
                if (onSuccessListener != null) {
                    onSuccessListener.onSuccess(false, url, path);
                }
                downloadNext(url, path, isMainThreadCallback);
            }

            @Override
            public void onProgress(int code, double totalSize, double downloadedSize, String speed) {
                // Progress is skipped when the size is unknown or the byte counts are
                // inconsistent. Otherwise it is truncated to a whole percent: 512 of 2048 gives
                // 25.
                if (totalSize <= 0 || downloadedSize > totalSize) {
                    return;
                }
                int progress = (int) ((downloadedSize * 100) / totalSize);
                if (onProgressListener != null) {
                    onProgressListener.onProgress(url, progress);
                }
            }

            @Override
            public void failed(int code, String msg) {
                String errMsg = "文件下载失败！code:" + code + "  msg:" + msg;
                // Resetting the record to state 0 lets a later run retry the url instead of taking
                // the in-progress branch.
                bean.setState(0);
                bean.setModifyTime(System.currentTimeMillis());
                DBUtil.getDownloadFileBeanService().insertOrUpdate(bean);
                if (onFailedListener != null) {
                    // As for a bad url, a true return ends this chain without recording the url.
                    if (onFailedListener.onFailed(url, errMsg)) {
                        return;
                    }
                }
                downloadNext(url, null, isMainThreadCallback);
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
        // The record is only in memory until `download` persists it with `insertOrUpdate`; the
        // empty path marks that no file exists yet.
        DownloadFileBean fileBean = new DownloadFileBean();
        fileBean.setUrl(url);
        fileBean.setPath("");
        fileBean.setState(0);
        return fileBean;
    }

    /**
     * Receives only successful url-to-path pairs plus the urls whose result had no path; both are
     * null when nothing was recorded.
     */
    public interface OnCompleteListener {

        /**
         * <h3>批量下载结束回调</h3>
         *
         * @param map       下载完成列表（key=下载的url，value=本地下载地址）
         * @param failedUrl 下载失败url列表
         */
        void onComplete(Map<String, String> map, List<String> failedUrl);

    }

    /**
     * `isLocal` is true when a completed record's file already existed and no transfer ran.
     */
    public interface OnSuccessListener {

        /**
         * <h3>单个下载成功回调</h3>
         *
         * @param isLocal
         * @param url
         * @param localPath
         */
        void onSuccess(boolean isLocal, String url, String localPath);

    }

    /**
     * The boolean result controls flow: true stops the reporting chain, false lets it move on to
     * the next url.
     */
    public interface OnFailedListener {

        /**
         * <h3>单个下载失败回调</h3>
         *
         * @param url
         * @param errMsg
         * @return
         */
        boolean onFailed(String url, String errMsg);

    }

    public interface OnProgressListener {

        /**
         * <h3>进度回调</h3>
         *
         * @param url
         * @param progress
         */
        void onProgress(String url, int progress);

    }
}
