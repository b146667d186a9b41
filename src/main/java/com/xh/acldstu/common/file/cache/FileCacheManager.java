/*
 * Singleton that starts FileCacheService and binds to it, handing the caller's cleanup callback to
 * the service once the binding is made. bind drops any earlier connection first, so mConnection
 * holds at most one connection at a time. When the service connects, it receives the callback and
 * an auto-unbind callback that calls unbind, and then start is sent again.
 */
package com.xh.acldstu.common.file.cache;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.common.file.FileManager;
import com.pribelio.component.base.utils.LogUtils;

/**
 * 文件缓存管理器
 */
public class FileCacheManager {

    private static final String TAG = "FileCacheManager";

    private static FileCacheManager INSTANCE;

    private FileCacheServiceConnection mConnection = null;

    /**
     * 单例
     *
     * @return FileCacheManager
     */
    public static FileCacheManager getInstance() {
        AppMethodBeat.i(5513);
        if (INSTANCE == null) {
            // Double-checked creation. The lock object is FileManager.class, so this block shares
            // a monitor with any other code that synchronizes on that class.
            synchronized (FileManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FileCacheManager();
                }
            }
        }
        FileCacheManager fileCacheManager = INSTANCE;
        AppMethodBeat.o(5513);
        return fileCacheManager;
    }

    private FileCacheManager() {
    }

    public void start(Context context) {
        AppMethodBeat.i(5519);
        // 启动 FileCacheService,此处会主动生成 FileCacheService 对象
        Intent fileCacheIntent = new Intent(context, FileCacheService.class);
        fileCacheIntent.setAction("ActionStart");
        // startService keeps the service running on its own, apart from any binding.
        context.startService(fileCacheIntent);
        AppMethodBeat.o(5519);
    }

    public void bind(Context context, FileCacheService.OnCleanupFileCacheCallback callback) {
        AppMethodBeat.i(5525);
        // 解绑服务
        unbind();

        mConnection = new FileCacheServiceConnection(context, callback);

        Intent cacheIntent = new Intent(context, FileCacheService.class);
        cacheIntent.setAction("ActionStart");
        context.bindService(cacheIntent, mConnection, Context.BIND_AUTO_CREATE);

        AppMethodBeat.o(5525);
    }

    private void unbind() {
        AppMethodBeat.i(5527);
        if (mConnection != null) {
            // Unbinds through the same Context that made the binding, which Android requires.
            mConnection.mContext.unbindService(mConnection);
            mConnection = null;
        }
        AppMethodBeat.o(5527);
    }

    private class FileCacheServiceConnection implements ServiceConnection {

        private final Context mContext;
        private FileCacheService.OnCleanupFileCacheCallback mCallback;

        FileCacheServiceConnection(Context context,
                                   FileCacheService.OnCleanupFileCacheCallback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AppMethodBeat.i(5403);
            LogUtils.INSTANCE.d(TAG, "onServiceConnected 文件缓存清理Service已绑定");
            // 获取service对象
            FileCacheService fileCacheService = ((FileCacheService.FileCacheBinder) service).getService();
            fileCacheService.setCallback(mCallback);
            // 设置自动解绑的回调，通过回调在此处完成unbind的操作
            fileCacheService.setAutoUnbindCallback(() -> {
                AppMethodBeat.i(5406);
                LogUtils.INSTANCE.d(TAG, "onAutoUnbind 自动解绑文件缓存清理Service");
                unbind();
                AppMethodBeat.o(5406);
            });
            // 启动一次
            start(mContext);
            AppMethodBeat.o(5403);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
