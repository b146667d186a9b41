/*
 * Downloads a set of file URLs in batches of at most 900 and reports a map from each URL to its
 * local path. A builder-style chain comes first: the constructor cleans the URLs, setters attach
 * listeners and the target folder, then startSync or startAsync runs. Each batch is matched
 * against database records so finished files with existing local copies are skipped, pending ones
 * are marked as in progress and sent in one batch request, and the next batch starts from the
 * success callback. fileBeanMap is shared by all batches and feeds the final result.
 */
package com.xh.acldstu.common.file.download;

import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.down.DownloadProxy;
import com.xh.acldstu.R;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.greendao.DownloadFileBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.utils.CommonUtil;
import com.pribelio.component.base.consts.ErrorCode;
import com.pribelio.component.base.helper.RxNetHelper;
import com.pribelio.component.base.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 用于批量下载文件
 */
public class DownloadMultiBatch {
    private static final String TAG = "LYF_DownloadMultiBatch";
    /**
     * Upper limit of URLs sent in one batch request and one database IN query.
     */
    private static final int MAX_URLS = 900;
    /**
     * URLs not yet handed to a batch; each startSync call moves up to MAX_URLS of them into list.
     */
    private List<String> mOrgUrls = new ArrayList<>();
    /**
     * Set by startSync when URLs remain after the current batch, so the completion path starts
     * another round instead of reporting success.
     */
    private boolean hasMoreUrls = false;

    // 用分而治之的想法解决问题
    private List<String> list = new ArrayList<>();//分批URL
    /**
     * Never cleared between batches, so after the last batch it holds a record for every URL of
     * the whole run.
     */
    private Map<String, DownloadFileBean> fileBeanMap = new HashMap<>();//分批url对应
    private String mSaveDir = null;
    /**
     * When non-empty, takes precedence over mSaveDir in startDownload.
     */
    private String mSavePath = null;

    private DownloadMultiBatch(Collection<String> collection) {
        mOrgUrls.clear();
        list.clear();
        fileBeanMap.clear();
        if (collection != null) {
            // Passing through a HashSet removes duplicate URLs but also loses the caller's order.
            list.addAll(new HashSet<>(collection));
            //去除不合法的URL
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!FileUtil.checkIsUrl(list.get(i))) {
                    list.remove(i);
                }
            }
            mOrgUrls.addAll(list);
        }
    }

    private OnSuccessListener onSuccessListener;
    private OnFailedListener onFailedListener;
    private OnProgressListener onProgressListener;

    public DownloadMultiBatch setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
        return this;
    }

    public DownloadMultiBatch setOnFailedListener(OnFailedListener onFailedListener) {
        this.onFailedListener = onFailedListener;
        return this;
    }

    public DownloadMultiBatch setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    //文件路径，只能写目录
    public DownloadMultiBatch setDir(String mSaveDir) {
        this.mSaveDir = mSaveDir;
        return this;
    }

    //保存目录，文件名取自url的最后一段
    public DownloadMultiBatch setSavePath(String savePath) {
        mSavePath = savePath;
        return this;
    }

    public static DownloadMultiBatch download(String... urls) {
        if (urls == null) {
            return new DownloadMultiBatch(null);
        }
        return new DownloadMultiBatch(Arrays.asList(urls));
    }

    public static DownloadMultiBatch download(Collection<String> urls) {
        return new DownloadMultiBatch(urls);
    }

    /**
     * Runs the whole flow on a new plain thread, so failure and progress callbacks arrive off the
     * main thread.
     */
    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startSync();
            }
        }).start();
    }

    /**
     * Stops before batching if the app is offline or has no network, reporting the matching error
     * code with an empty message.
     */
    public void startSync() {
        if (XhStuApplication.isOffline()) {
            if (onFailedListener != null) onFailedListener.onFailed(ErrorCode.OFFLINE_STATE, "");
            return;
        }
        if (XhStuApplication.networkNotConnected()) {
            if (onFailedListener != null)
                onFailedListener.onFailed(ErrorCode.NETWORK_NOT_CONNECTED, "");
            return;
        }

        if (mOrgUrls.size() > MAX_URLS) {//每batch只能发送900条URL
            // Example: with 2000 URLs, this call takes 900, leaves 1100, the next call takes 900,
            // and the last takes 200 with hasMoreUrls false. subList returns views, so mOrgUrls
            // ends up as a view of the earlier list.
            list = mOrgUrls.subList(0, MAX_URLS);
            mOrgUrls = mOrgUrls.subList(MAX_URLS, mOrgUrls.size());
            hasMoreUrls = true;
        } else {
            list = mOrgUrls;
            hasMoreUrls = false;
        }

        /******** 把URL的数据添加到列表里 ********/
        Map<String, DownloadFileBean> allFindBeanMap = new HashMap<>();
        // Pre-seeds every URL with null so URLs without a database row still appear and get a
        // fresh record below.
        for (String url : list) {//把所有url数据都添加到列表，避免有的数据没有
            fileBeanMap.put(url, null);

            allFindBeanMap.put(url, null);
        }
        List<DownloadFileBean> findInDatabase = DBUtil.getDownloadFileBeanService()
                .queryBuilder()
                .where(DownloadFileBeanDao.Properties.Url.in(list))
                .list();
        if (findInDatabase != null) {//把查询到的数据移动到URL对应的列表里
            for (DownloadFileBean bean : findInDatabase) {
                fileBeanMap.put(bean.getUrl(), bean);

                allFindBeanMap.put(bean.getUrl(), bean);
            }
        }
        /******** 把URL的数据添加到列表里 ********/

        //批量下载
        List<String> toDownload = new ArrayList<>();
        //遍历allFindBeanMap，判断查询到的数据是否已下载完成（对URL列表中缺少数据的进行补充）
        for (Map.Entry<String, DownloadFileBean> fileBeanEntry : allFindBeanMap.entrySet()) {
            DownloadFileBean fileBean = fileBeanEntry.getValue();
            if (fileBean == null) {//未找到数据
                fileBeanMap.put(fileBeanEntry.getKey(), getNewFileBean(fileBeanEntry.getKey()));

                toDownload.add(fileBeanEntry.getKey());//添加到待下载列表
                continue;
            }
            int state = fileBean.getState();
            // State 0 means pending or failed, 1 means in progress, and 2 means done. Any other
            // value adds nothing to the download list.
            switch (state) {
                case 0:
                    toDownload.add(fileBeanEntry.getKey());//添加到待下载列表
                    break;
                case 1:
                    if (onFailedListener != null) {
                        onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, XhStuApplication.getXhApplication().getString(R.string.text_file_downloading));
                    }
                    // A URL already marked as in progress aborts the whole batch, and no later
                    // batches are started.
                    return;
                case 2:
                    // A finished record is downloaded again if its local file is gone.
                    if (!FileUtil.isFileExist(fileBean.getPath())) {
                        toDownload.add(fileBeanEntry.getKey());//添加到待下载列表
                    }
                    break;
            }
        }
        if (toDownload.size() > 0) {
            startDownload(toDownload);
        } else if (hasMoreUrls) {//还有未下载的分批URL
            // Nothing in this batch needs downloading, so the next batch is processed on the same
            // thread.
            startSync();
        } else {
            onDownloadSuccess();
        }
    }

    /**
     * Succeeds only if every collected record has a non-blank path. A record left with the empty
     * path from getNewFileBean makes the whole run fail. An empty map, for example when every URL
     * was invalid, is reported as a failure. The log line is written whatever the outcome.
     */
    private void onDownloadSuccess() {
        if (onSuccessListener != null) {
            Map<String, String> map = new HashMap<>();
            Collection<DownloadFileBean> values = fileBeanMap.values();
            for (DownloadFileBean fileBean : values) {//判断是否全部下载完成
                String path = fileBean.getPath();
                if (path == null || path.trim().length() <= 0) {
                    if (onFailedListener != null) {
                        onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, "批量下载失败，有文件未下载完成");
                    }
                    return;
                }
                map.put(fileBean.getUrl(), path);
            }
            if (map.size() <= 0) {
                if (onFailedListener != null) {
                    onFailedListener.onFailed(ErrorCode.LOCAL_TOAST, "没有需要下载的文件");
                }
            } else {
                onSuccessListener.onSuccess(map);
            }
        }
        LogUtils.INSTANCE.i(TAG, "批量下载成功!");
    }

    private void startDownload(List<String> urls) {
        //1.插入数据或改数据为：下载中
        List<DownloadFileBean> toInsert = new ArrayList<>();
        for (String url : urls) {
            DownloadFileBean bean = fileBeanMap.get(url);
            bean.setState(1);
            bean.setModifyTime(System.currentTimeMillis());
            toInsert.add(bean);
        }
        DBUtil.getDownloadFileBeanService().insertOrUpdate(toInsert);

        //2.开始下载
        final String saveDir;
        if (TextUtils.isEmpty(mSavePath)) {
            saveDir = FileUtil.getDownloadPath(mSaveDir);
        } else {
            // Adds a trailing separator so saveDir + name in the success callback forms a valid
            // path, for example "/data/a" becomes "/data/a/".
            if (!mSavePath.endsWith(File.separator)) {
                mSavePath = mSavePath + File.separator;
            }
            saveDir = mSavePath;
        }
        String fileServerParam = CommonUtil.getFileServerParam();

        String downUrl = "http://batch-host.example/XHFileServer/file/batch/download/CA103001";
        DownloadProxy.Companion.downloadForBatch(downUrl, saveDir, urls, fileServerParam, new DownloadProxy.OnDownloadCallback() {

            @Override
            public void success(String savePath) {
                //修改下载状态
                List<DownloadFileBean> toInsert = new ArrayList<>();
                // The callback's savePath argument is unused. Each local path is rebuilt from
                // saveDir plus the last URL segment.
                for (String url : urls) {
                    String name = getFileNameByUrl(url);
                    String filePath = saveDir + name;
                    DownloadFileBean bean = fileBeanMap.get(url);
                    bean.setState(2);
                    bean.setPath(filePath);
                    bean.setModifyTime(System.currentTimeMillis());
                    toInsert.add(bean);
                }
                DBUtil.getDownloadFileBeanService().insertOrUpdate(toInsert);

                if (hasMoreUrls) {//还有未下载的分批URL
                    // Continues with the next batch on the callback's thread. Only the final
                    // success report is posted to the main thread.
                    startSync();
                } else {
                    RxNetHelper.INSTANCE.runMainThread(() -> {
                        onDownloadSuccess();
                    });
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg) {
                //修改下载状态
                List<DownloadFileBean> toInsert = new ArrayList<>();
                for (String url : urls) {
                    DownloadFileBean bean = fileBeanMap.get(url);
                    bean.setState(0);
                    bean.setModifyTime(System.currentTimeMillis());
                    toInsert.add(bean);
                }
                DBUtil.getDownloadFileBeanService().insertOrUpdate(toInsert);

                if (onFailedListener != null) {
                    onFailedListener.onFailed(errorCode, "文件下载失败：" + errorMsg);
                }
            }

            @Override
            public void onProgress(int status, double max, double current, String speedInfo) {
                // Skips the report when max is zero or negative, which would divide by zero, and
                // when current exceeds max.
                if (onProgressListener == null || max <= 0 || current > max) return;
                // Example: current 256 of max 1024 gives (256*100)/1024 = 25 percent.
                onProgressListener.onProgress(((int) ((current * 100) / max)), CommonUtil.getSpeed(speedInfo));
            }
        });
    }


    private static String getFileNameByUrl(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        String[] split = url.split("/");
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return "";
    }

    /**
     * Placeholder for a URL with no database row. Its empty path is replaced only when the batch
     * download succeeds.
     */
    private DownloadFileBean getNewFileBean(String url) {
        DownloadFileBean bean = new DownloadFileBean();
        bean.setUrl(url);
        bean.setPath("");
        bean.setState(0);
        return bean;
    }

    public interface OnSuccessListener {
        /**
         * The map goes from source URL to local file path for every URL of the run.
         */
        void onSuccess(Map<String, String> map);
    }

    public interface OnFailedListener {
        void onFailed(int errorCode, String errorMsg);
    }

    public interface OnProgressListener {
        /**
         * percent is 0 to 100, computed in startDownload. speedInfo is the text returned by
         * CommonUtil.getSpeed.
         */
        void onProgress(int percent, String speedInfo);
    }
}
