/*
 * Describes one download request: a set of urls, a mode that picks the service's download
 * strategy, save options, an optional callback and a timestamp. The service keeps these in a
 * priority queue ordered by compareTo on the timestamp. When a new entity's getKey matches a
 * queued one, the queued one is dropped, so key and time decide both replacement and order.
 */
package com.xh.acldstu.common.file.download;

import android.text.TextUtils;

import com.xh.acldlib.utils.NumberUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadEntity implements Serializable, Comparable<DownloadEntity> {
    private static final long serialVersionUID = -554954650242021798L;

    /**
     * Int constants for the mode. With source retention the annotation only marks the constructor
     * parameter, and setDownloadMode accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadMode {
        int DOWNLOAD_SINGLE = 100;
        int DOWNLOAD_QUEUE = 101;
        int DOWNLOAD_BATCH = 102;
    }

    private int downloadMode;
    private Set<String> urls;
    private String key;
    private String workId;
    private String topicId;
    private List<String> topicIds;
    private AbstractDownloadResultCallback mCallback = null;
    /**
     * Worker count, read only by the service's queue mode.
     */
    private int maxThread = 1;
    private String saveDir = null;
    private String savePath = null;
    /**
     * Read by single and queue downloads; batch mode does not pass it on.
     */
    private boolean fileNameByUrl = true;
    /**
     * Creation time in milliseconds; the service's updateTime can overwrite it to reorder entities
     * already queued.
     */
    private long time;

    /**
     * Keeps the given set itself and leaves key null, so the entity has no key unless setKey is
     * called or both workId and topicId are set.
     */
    public DownloadEntity(@DownloadMode int downloadMode, Set<String> urls) {
        this.downloadMode = downloadMode;
        this.urls = urls;
        this.time = System.currentTimeMillis();
    }

    /**
     * Single-url form, where the key defaults to the url itself.
     */
    public DownloadEntity(String url) {
        this.downloadMode = DownloadMode.DOWNLOAD_SINGLE;
        this.urls = new HashSet<>();
        this.urls.add(url);
        this.key = url;
        this.time = System.currentTimeMillis();
    }

    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public AbstractDownloadResultCallback getCallback() {
        return mCallback;
    }

    public void setCallback(AbstractDownloadResultCallback mCallback) {
        this.mCallback = mCallback;
    }

    public String getKey() {
        // Uses the workId_topicId form whenever both ids are non-empty, e.g. workId w1 and topicId
        // t2 give w1_t2; otherwise it falls back to the stored key.
        return (TextUtils.isEmpty(getWorkId()) || TextUtils.isEmpty(getTopicId())) ? this.key : getKey(getWorkId(), getTopicId());
    }

    public static String getKey(String workId, String topicId) {
        return workId + "_" + topicId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public List<String> getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(List<String> topicIds) {
        this.topicIds = topicIds;
    }

    public int getMaxThread() {
        return maxThread;
    }

    public void setMaxThread(int maxThread) {
        this.maxThread = maxThread;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isFileNameByUrl() {
        return fileNameByUrl;
    }

    public void setFileNameByUrl(boolean fileNameByUrl) {
        this.fileNameByUrl = fileNameByUrl;
    }

    public Set<String> getUrls() {
        return urls;
    }

    public void setUrls(Set<String> urls) {
        this.urls = urls;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(DownloadEntity o) {
        // Passes the other entity's time minus this one's, the reverse of the usual
        // this-minus-other form, so the queue orders by timestamp opposite to plain ascending
        // order.
        return NumberUtil.compare(o.time - this.time);
    }
}
