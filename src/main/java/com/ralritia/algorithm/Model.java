/*
 * Base for native models. It loads the algorithm library when the class is initialized. Then, for
 * each asset name given, it asks native prepare to sync that asset into a cache subdirectory named
 * after the app's version name, and keeps the returned paths in input order. Subclasses read those
 * paths by index to build their native handles.
 */
package com.ralritia.algorithm;

import android.content.Context;
import android.content.res.AssetManager;

import com.xh.photoplus.log.PPLog;

import java.util.ArrayList;

public class Model {

    private final String TAG = "Model";

    private final ArrayList<String> assetPaths = new ArrayList<String>();
    private final String modelPath;

    static {
        System.loadLibrary("algorithm");
    }

    public Model(Context appContext, String[] assetModelPaths) {
        // 检查是否能获取到相应的数据
        if (appContext == null) {
            throw  new IllegalArgumentException("context cannot be null");
        }
        if (assetModelPaths == null) {
            throw new IllegalArgumentException("assetModelPaths cannot be null");
        }

        // 缓存目录下按版本号区分的模型目录
        modelPath = appContext.getCacheDir().getPath() + "/model/" + getModelSubDir(appContext);
        PPLog.d(TAG, "modelPath = " + modelPath);

        // 将assets中的模型同步到modelPath目录下
        for (String path : assetModelPaths) {
            AssetManager aManager = appContext.getAssets();
            if (aManager == null) {
                throw new NullPointerException("getAssets() returned null");
            }
            String assetPath = prepare(aManager, modelPath, path);
            PPLog.d(TAG, "assetPath = " + assetPath);
            // Whatever prepare returns, null included, is appended, which is why subclasses check
            // each entry.
            assetPaths.add(assetPath);
        }
    }

    // 得到同步后模型文件的路径
    public ArrayList<String> getAssetPaths() {
        return assetPaths;
    }

    private native String prepare(AssetManager assetManager, String modelPath, String asset_path);

    private static String getModelSubDir(final Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Any lookup failure falls back to the shared directory name unknown.
            return "unknown";
        }
    }
}
