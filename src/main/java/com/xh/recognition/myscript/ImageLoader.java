package com.xh.recognition.myscript;

import com.myscript.iink.Editor;

import java.io.File;

/**
 * Where the images of an editor's content are cached while they are exported.
 */
public class ImageLoader {
    private final Editor mEditor;
    private final File mCacheDir;

    public ImageLoader(Editor editor, File cacheDir) {
        mEditor = editor;
        mCacheDir = cacheDir;
    }
}
