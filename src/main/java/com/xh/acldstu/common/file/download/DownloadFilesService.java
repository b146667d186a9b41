/*
 * Android service that downloads queued entities one after another and remembers finished
 * url-to-path pairs. startTask answers from mResultMap when every url of an entity already has an
 * existing file. Otherwise it puts the entity in the priority queue, reorders entries for the same
 * work when topic ids are given, and starts the chain if idle. Each entity is dispatched by mode
 * to single, batch or queue download, whose listeners pass results to the entity's callback, add
 * successes to mResultMap and poll the next entity. An empty queue clears the map and resets the
 * running flag.
 */
package com.xh.acldstu.common.file.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.xh.acldlib.utils.Utils;
import com.pribelio.component.base.utils.FileUtils;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one entity at a time. isRunning is set when a chain starts, and every finish or failure
 * listener (in single mode only an entity's last) calls startDownloading to poll the next entity
 * until the queue is empty.
 */
public class DownloadFilesService extends Service {
    private static final String TAG = "DownloadFilesService";

    /*待下载队列*/
    private final PriorityBlockingQueue<DownloadEntity> mQueue;
    /**
     * Url-to-saved-path pairs from the current run, shared by all listeners; cleared in
     * startDownloading once the queue drains, so the shortcut in startTask only spans one run.
     */
    private final Map<String, String> mResultMap;
    /*判断队列是否在执行中*/
    private boolean isRunning = false;


    public DownloadFilesService() {
        // Orders entities by DownloadEntity.compareTo, i.e. by their time field.
        mQueue = new PriorityBlockingQueue<>();
        mResultMap = new ConcurrentHashMap<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.INSTANCE.i(TAG, "文件下载服务已启动");
    }

    public void download(DownloadEntity entity) {
        startTask(entity);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system may recreate the service after killing it; the intent itself is
        // not read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadFilesBinder();
    }

    /**
     * Returned from onBind so a same-process client can cast the binder and reach this service
     * directly.
     */
    class DownloadFilesBinder extends Binder {
        DownloadFilesService getService() {
            return DownloadFilesService.this;
        }
    }

    /**
     * 开始下载任务
     */
    private void startTask(DownloadEntity entity) {
        AbstractDownloadResultCallback callback = entity.getCallback();
        Set<String> urls = entity.getUrls();
        // A null or empty url set fails at once and is never queued.
        if (urls == null || urls.isEmpty()) {
            LogUtils.INSTANCE.i(TAG, "没有可下载的文件");
            if (callback != null) {
                callback.onFailed("没有可下载的文件");
            }
            return;
        }

        /*如果下载的文件全部已下载完成,返回下载成功*/
        Map<String, String> successMap = new HashMap<>();
        // Stays true only if every url maps to a non-empty path whose file still exists. With urls
        // {a, b}, where a is saved but b is missing, b clears it and the entity is downloaded. An
        // empty map skips the check, so no false success is reported.
        boolean breakDown = true;

        if (!mResultMap.isEmpty()) {
            for (String url : urls) {
                if (mResultMap.containsKey(url)
                        && !TextUtils.isEmpty(mResultMap.get(url))
                        && FileUtils.Companion.isExist(mResultMap.get(url))) {
                    successMap.put(url, mResultMap.get(url));
                } else {
                    breakDown = false;
                    break;
                }
            }
            if (breakDown) {
                LogUtils.INSTANCE.i(TAG, "需要下载的文件已下载完成了");
                if (callback != null) {
                    callback.onSuccess(successMap);
                }
                return;
            }
        }

        /*入队列*/
        offerEntity(entity);

        List<String> topicIds = entity.getTopicIds();
        // Re-stamps queued entities of this entity's work so their order follows the topic list.
        if (!Utils.isListEmpty(topicIds)) {
            updateTime(entity.getWorkId(), topicIds);
        }

        // A running chain will poll this entity from its own listeners, so starting a second chain
        // here is not needed.
        if (isRunning) {
            LogUtils.INSTANCE.i(TAG, "正在下载中,等一会再来试试吧~");
            return;
        }
        /*开始下载任务*/
        isRunning = true;
        LogUtils.INSTANCE.i(TAG, "开始下载文件");
        startDownloading();
    }

    private void startDownloading() {
        // poll does not block; it returns null on an empty queue, which ends the chain.
        DownloadEntity entity = pollEntity();
        if (entity == null) {
            mResultMap.clear();
            isRunning = false;
            LogUtils.INSTANCE.i(TAG, "当前队列已下载完成");
            return;
        }
        switch (entity.getDownloadMode()) {
            case DownloadEntity.DownloadMode.DOWNLOAD_SINGLE:
                downloadSingle(entity);/*循环单次下载*/
                break;
            case DownloadEntity.DownloadMode.DOWNLOAD_QUEUE:
                downloadQueue(entity); /*队列下载*/
                break;
            case DownloadEntity.DownloadMode.DOWNLOAD_BATCH:
                downloadBatch(entity);/*批量下载*/
                break;
        }
    }

    private void downloadSingle(final DownloadEntity entity) {
        Set<String> urls = entity.getUrls();
        final AbstractDownloadResultCallback callback = entity.getCallback();
        // Counts down once per finished url, success or failure. With 3 urls it goes 3, 2, 1, 0,
        // and only the callback that reaches 0 polls the next entity.
        final AtomicInteger remaining = new AtomicInteger(urls.size());

        for (String url : urls) {
            DownloadSingle.download(url)
                    .setDir(entity.getSaveDir())
                    .setSavePath(entity.getSavePath())
                    .setFileNameByUrl(entity.isFileNameByUrl())
                    .setOnSuccessListener((isSuccess, succussUrl, succussPath) -> {
                        // Each url's success is delivered as its own one-entry map.
                        Map<String, String> successMap = new HashMap<>();
                        successMap.put(succussUrl, succussPath);
                        mResultMap.putAll(successMap);
                        if (callback != null) {
                            callback.onSuccess(successMap);
                        }
                        if (remaining.decrementAndGet() == 0) {
                            startDownloading();
                        }
                    })
                    .setOnProgressListener((progress, downloadUrl) -> {
                        if (callback != null) {
                            // The url is not forwarded here; the callback gets an empty string.
                            callback.onProgress(progress, "");
                        }
                    })
                    .setOnFailedListener((errType, failInfo) -> {
                        if (callback != null) {
                            callback.onFailed(failInfo);
                        }
                        if (remaining.decrementAndGet() == 0) {
                            startDownloading();
                        }
                    }).start();
        }
    }


    private void downloadBatch(DownloadEntity entity) {
        Set<String> urls = entity.getUrls();
        final AbstractDownloadResultCallback callback = entity.getCallback();

        // All urls go through one batch call; its single success or failure callback moves on to
        // the next entity. fileNameByUrl is not passed in this mode.
        DownloadMultiBatch.download(urls)
                .setDir(entity.getSaveDir())
                .setSavePath(entity.getSavePath())
                .setOnSuccessListener(successMap -> {
                    mResultMap.putAll(successMap);

                    if (callback != null) {
                        callback.onSuccess(successMap);
                    }
                    startDownloading();
                })
                .setOnProgressListener((progress, downloadUrl) -> {
                    if (callback != null) {
                        callback.onProgress(progress, downloadUrl);
                    }
                })
                .setOnFailedListener((errType, errInfo) -> {
                    if (callback != null) {
                        callback.onFailed(errInfo);
                    }
                    startDownloading();
                }).startSync();
    }

    private void downloadQueue(final DownloadEntity entity) {
        // Copies the set into a list, the form DownloadMultiQueue.download takes.
        List<String> downloadArrays = new ArrayList<>(entity.getUrls());
        final AbstractDownloadResultCallback callback = entity.getCallback();
        DownloadMultiQueue
                .download(downloadArrays)
                .maxThread(entity.getMaxThread())
                .setDir(entity.getSaveDir())
                .setSavePath(entity.getSavePath())
                .setFileNameByUrl(entity.isFileNameByUrl())
                .setOnCompleteListener((downloadFileMap, errors) -> {
                    // A null result map becomes empty, so the callback always receives a map even
                    // when nothing was saved.
                    if (downloadFileMap == null) {
                        downloadFileMap = new HashMap<>();
                    }
                    if (!downloadFileMap.isEmpty()) {
                        mResultMap.putAll(downloadFileMap);
                    }
                    if (callback != null) {
                        callback.onSuccess(downloadFileMap);
                    }
                    startDownloading();
                })
                .setOnProgressListener((downloadUrl, progress) -> {
                    if (callback != null) {
                        callback.onProgress(progress, "");
                    }
                })
                .setOnFailedListener((failurl, failInfo) -> {
                    if (callback != null) {
                        callback.onFailed(failInfo);
                    }
                    startDownloading();
                    return false;
                }).start();
    }

    private void offerEntity(DownloadEntity mEntity) {
        // Under mLock, removes every queued entity whose non-empty key equals the new one, then
        // adds the new entity. The queue's iterator is weakly consistent, so removing inside the
        // loop does not throw. A null new key matches nothing.
        synchronized (mLock) {
            String key = mEntity.getKey();
            for (DownloadEntity entity : mQueue) {
                if (entity != null && !TextUtils.isEmpty(entity.getKey()) && entity.getKey().equals(key)) {
                    mQueue.remove(entity);
                }
            }
            mQueue.offer(mEntity);
        }
    }

    private DownloadEntity pollEntity() {
        return mQueue.poll();
    }

    /**
     * Guards offerEntity only; the other queue accesses do not take it.
     */
    private final Object mLock = new Object();

    private void updateTime(String workId, List<String> topicIds) {
        Map<String, Long> timeMap = new HashMap<>();
        long nowTime = System.currentTimeMillis();
        // Walks the list backwards, adding 1 ms per id. For [t1, t2, t3] with now = N, t3 gets
        // N+1, t2 N+2 and t1 N+3, so earlier positions get later times.
        for (int i = topicIds.size() - 1; i >= 0; i--) {
            String id = topicIds.get(i);
            nowTime += 1L;
            timeMap.put(id, nowTime);
        }
        Set<DownloadEntity> offer = new HashSet<>();

        for (DownloadEntity entity : mQueue) {
            if (entity == null) {
                continue;
            }
            String key_workid = entity.getWorkId();
            String key_topicid = entity.getTopicId();
            // Only entities with both ids set, the same workId and a topicId in the list are
            // re-stamped. The entity just offered by startTask qualifies too.
            if (!TextUtils.isEmpty(key_workid) && !TextUtils.isEmpty(key_topicid)) {
                if (key_workid.equals(workId)) {
                    Long time = timeMap.get(key_topicid);
                    if (time != null && time > 0L) {
                        entity.setTime(time);
                        // A priority queue does not reorder an element whose time changes in
                        // place, so it is removed and offered again after the loop.
                        mQueue.remove(entity);
                        offer.add(entity);
                    }
                }
            }
        }

        for (DownloadEntity entity : offer) {
            if (entity == null) {
                continue;
            }
            mQueue.offer(entity);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only logs; entities still in the queue are not processed or reported.
        LogUtils.INSTANCE.i(TAG, "停止文件下载服务");
    }
}
