/*
 * Keeps files for Glide under one directory and caps them two ways: by total bytes through
 * DiskLruCache and by file count, which is trimmed after each put that gets an editor. Each key
 * passes through XHSafeKeyGenerator to become an entry name. The DiskLruCache is opened lazily on
 * first use and opened again after clear. get builds the single instance on its first call, and
 * later calls reuse it.
 */
package com.xh.acldlib.glide.ext;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Glide disk cache in one directory, limited both by total size (DiskLruCache) and by the number
 * of cached files: past maxFileCount the least recently written files are removed. Keys are
 * named by XHSafeKeyGenerator. One instance serves the whole process, as the first get made it.
 */
class XHDiskLruCacheWrapper implements DiskCache {
    private static final int APP_VERSION = 1;
    /**
     * Each entry holds one value, so every cached file carries the ".0" suffix that
     * trimToFileCount filters on and strips.
     */
    private static final int VALUE_COUNT = 1;
    private static XHDiskLruCacheWrapper wrapper = null;

    private final XHSafeKeyGenerator safeKeyGenerator = new XHSafeKeyGenerator();
    private final File directory;
    private final int maxSize;
    private final int maxFileCount;
    private DiskLruCache diskLruCache;

    /**
     * Synchronized so two threads cannot both build an instance. The first caller's directory and
     * limits win, and the arguments of later calls are ignored.
     */
    static synchronized DiskCache get(File directory, int maxSize, int maxFileCount) {
        if (wrapper == null) {
            wrapper = new XHDiskLruCacheWrapper(directory, maxSize, maxFileCount);
        }
        return wrapper;
    }

    private XHDiskLruCacheWrapper(File directory, int maxSize, int maxFileCount) {
        this.directory = directory;
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
    }

    /**
     * Opens the cache lazily. After clear sets the field to null, the next call opens a fresh
     * cache in the same directory.
     */
    private synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize);
        }
        return diskLruCache;
    }

    @Override
    public File get(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        try {
            DiskLruCache.Value value = getDiskCache().get(safeKey);
            return value == null ? null : value.getFile(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized void put(Key key, Writer writer) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        try {
            DiskLruCache cache = getDiskCache();
            // An entry that is already present is kept as it is, and the writer is not called.
            if (cache.get(safeKey) != null) {
                return;
            }
            DiskLruCache.Editor editor = cache.edit(safeKey);
            // edit returns null while another edit of the same key is open, and the put is then
            // skipped.
            if (editor == null) {
                return;
            }
            try {
                if (writer.write(editor.getFile(0))) {
                    editor.commit();
                }
            } finally {
                // Releases the entry when write returned false or threw, so the key can be edited
                // again. After a commit it does nothing.
                editor.abortUnlessCommitted();
            }
            // Runs after every put that reaches this point, even one whose writer wrote nothing.
            trimToFileCount(cache);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached values are the files "<key>.0"; the oldest written go first.
     */
    private void trimToFileCount(DiskLruCache cache) throws IOException {
        File[] files = directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".0");
            }
        });
        // Within the limit nothing is sorted or removed. A null listing, such as for a missing
        // directory, also returns here.
        if (files == null || files.length <= maxFileCount) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Removes the surplus oldest files: with 105 files and maxFileCount 100, indices 0 to 4
        // go. The substring drops ".0" to get the entry key.
        for (int i = 0; i < files.length - maxFileCount; i++) {
            String name = files[i].getName();
            cache.remove(name.substring(0, name.length() - 2));
        }
    }

    @Override
    public void delete(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        try {
            getDiskCache().remove(safeKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void clear() {
        try {
            getDiskCache().delete();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Set in finally so that a failed delete still forces a reopen on the next use.
            diskLruCache = null;
        }
    }
}
