/*
 * Wraps a native document-cleaning model whose lifetime is tied to one handle. The Model base
 * copies two asset files into the cache directory. Their synced paths go to newDocCleaner, and the
 * returned handle is passed to each invoke1 call and finally to deleteDocCleaner through release.
 */
package com.ralritia.algorithm;

import android.content.Context;

public class DocCleaner extends Model {

    private final long docCleanerHandle;

    public DocCleaner(final Context appContext) {
        super(appContext,
                // assets 下的模型文件，初始化时会被同步到缓存目录
                new String[] {
                        "gcnet.aes",
                        "dmrnet.aes"
                }
        );
        if (appContext == null) {
            throw new IllegalArgumentException("context cannot be null");
        }
        // Model adds paths in the order of the array passed to super, so index 0 is the copied
        // gcnet.aes and index 1 is dmrnet.aes.
        final String dmrParam = getAssetPaths().get(0);
        if (dmrParam == null) {
            throw new NullPointerException("Asset path cannot be null");
        }
        final String dmrBin = getAssetPaths().get(1);
        if (dmrBin == null) {
            throw new NullPointerException("Asset path cannot be null");
        }
        docCleanerHandle = newDocCleaner(dmrParam, dmrBin);
    }

    public void release() {
        deleteDocCleaner(docCleanerHandle);
    }

    public Long getInferPointer() {
        return docCleanerHandle;
    }

    public final String invoke1(String inImgPath) { return invoke(inImgPath, docCleanerHandle); }

    // new
    private native long newDocCleaner(String dmrParam, String dmrBin);

    private native String invoke(String inImgPath, long handle);

    // delete
    private native void deleteDocCleaner(long handle);
}
