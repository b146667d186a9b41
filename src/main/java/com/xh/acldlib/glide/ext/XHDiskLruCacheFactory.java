/*
 * Glide disk cache factory that puts off choosing its directory until Glide asks for the cache.
 * Each convenience constructor wraps a folder path, and an optional subfolder name, in a
 * CacheDirectoryGetter, and build() resolves that path only when it is called. build() then makes
 * sure the directory exists and passes it, with a byte limit and a file-count limit, to
 * XHDiskLruCacheWrapper.get.
 */
package com.xh.acldlib.glide.ext;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;

public class XHDiskLruCacheFactory implements DiskCache.Factory {
    public static final int DEFAULT_DISK_CACHE_FILE_COUNT = 15000;
    private final int diskCacheSize;
    /**
     * Cap on the number of cache files, passed along with the byte cap; it is 15000 when a
     * constructor leaves it out.
     */
    private final int diskCacheFileCount;
    private final XHDiskLruCacheFactory.CacheDirectoryGetter cacheDirectoryGetter;

    /**
     * Defaults are 262144000 bytes (250 MiB) and 15000 files, and a new File is created on each
     * getCacheDirectory call.
     */
    public XHDiskLruCacheFactory(final String diskCacheFolder) {
        this(new XHDiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                AppMethodBeat.i(100469);
                File file = new File(diskCacheFolder);
                AppMethodBeat.o(100469);
                return file;
            }
        }, 262144000, 15000);
        AppMethodBeat.i(106957);
        AppMethodBeat.o(106957);
    }

    public XHDiskLruCacheFactory(final String diskCacheFolder, int diskCacheSize, int diskCacheFileCount) {
        this(new XHDiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                AppMethodBeat.i(105839);
                File file = new File(diskCacheFolder);
                AppMethodBeat.o(105839);
                return file;
            }
        }, diskCacheSize, diskCacheFileCount);
        AppMethodBeat.i(106958);
        AppMethodBeat.o(106958);
    }

    /**
     * The cache lives in the diskCacheName subfolder of diskCacheFolder, with the same defaults as
     * the single-path constructor.
     */
    public XHDiskLruCacheFactory(final String diskCacheFolder, final String diskCacheName) {
        this(new XHDiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                AppMethodBeat.i(103910);
                File file = new File(diskCacheFolder, diskCacheName);
                AppMethodBeat.o(103910);
                return file;
            }
        }, 262144000, 15000);
        AppMethodBeat.i(106959);
        AppMethodBeat.o(106959);
    }

    public XHDiskLruCacheFactory(final String diskCacheFolder, final String diskCacheName, int diskCacheSize, int diskCacheFileCount) {
        this(new XHDiskLruCacheFactory.CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                AppMethodBeat.i(106146);
                File file = new File(diskCacheFolder, diskCacheName);
                AppMethodBeat.o(106146);
                return file;
            }
        }, diskCacheSize, diskCacheFileCount);
        AppMethodBeat.i(106960);
        AppMethodBeat.o(106960);
    }

    /**
     * Every other constructor ends here; diskCacheSize is an int, so the byte limit cannot go
     * above Integer.MAX_VALUE (about 2 GiB).
     */
    public XHDiskLruCacheFactory(XHDiskLruCacheFactory.CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize, int diskCacheFileCount) {
        this.diskCacheSize = diskCacheSize;
        this.diskCacheFileCount = diskCacheFileCount;
        this.cacheDirectoryGetter = cacheDirectoryGetter;
    }

    @Override
    public DiskCache build() {
        AppMethodBeat.i(106961);
        File cacheDir = this.cacheDirectoryGetter.getCacheDirectory();
        if (cacheDir == null) {
            AppMethodBeat.o(106961);
            return null;
        } else if (!cacheDir.mkdirs() && (!cacheDir.exists() || !cacheDir.isDirectory())) {
            AppMethodBeat.o(106961);
            return null;
        } else {
            DiskCache cache = XHDiskLruCacheWrapper.get(cacheDir, this.diskCacheSize, this.diskCacheFileCount);
            AppMethodBeat.o(106961);
            return cache;
        }
    }

    /**
     * Supplies the cache directory lazily; returning null makes build() return null.
     */
    public interface CacheDirectoryGetter {
        File getCacheDirectory();
    }
}
