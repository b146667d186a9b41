/*
 * Process-wide singleton that starts and binds the download service and forwards download requests
 * to it. startAndBind records the activity weakly, then starts and binds the service.
 * onServiceConnected stores the service instance, and every download overload ends in
 * download(entity, callback), which hands the entity to that instance. Until the connection
 * arrives the stored service is null. A download then either throws or restarts the service and
 * shows a toast, depending on whether the recorded context is gone or finishing.
 */
package com.xh.acldstu.common.file.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldstu.module.XhStuApplication;
import com.pribelio.component.base.utils.LogUtils;

import java.lang.ref.WeakReference;

public class DownloadFileManager implements ServiceConnection {
    private static final String TAG = "DownloadFileManager";

    /**
     * Holder class: the instance is built when getInstance first touches it, and class
     * initialisation makes that happen once.
     */
    private static class DownloadFileInstance {
        private static final DownloadFileManager INSTANCE = new DownloadFileManager();
    }

    private DownloadFileManager() {
    }

    public static DownloadFileManager getInstance() {
        return DownloadFileInstance.INSTANCE;
    }

    /**
     * Set only in onServiceConnected; onServiceDisconnected leaves it unchanged.
     */
    private DownloadFilesService mService = null;

    public DownloadFilesService getDownloadService() {
        return mService;
    }

    /**
     * Weak, so the recorded activity can still be collected after it is destroyed.
     */
    private WeakReference<Context> mContextReference = null;

    public void startAndBind(Activity activity) {
        // Drops any earlier activity before recording the new one.
        clearContextReference();
        mContextReference = new WeakReference<>(activity);
        start(activity);
    }

    /**
     * Starting as well as binding keeps the service running after the binding is released, until
     * unbind stops it. Calling start alone records no context, so a later download without a
     * connection throws.
     */
    public void start(Context context) {
        context.startService(new Intent(context, DownloadFilesService.class));
        bind(context);
    }

    private void bind(Context context) {
        context.bindService(new Intent(context, DownloadFilesService.class), this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Releases the binding, then stops the started service and forgets the context.
     */
    public void unbind(Context context) {
        context.unbindService(this);
        context.stopService(new Intent(context, DownloadFilesService.class));
        clearContextReference();
    }

    private void clearContextReference() {
        if (mContextReference != null) {
            mContextReference.clear();
            mContextReference = null;
        }
    }

    private Context getContext() {
        return mContextReference == null ? null : mContextReference.get();
    }

    /**
     * A missing or collected context counts as finishing; a context that is not an Activity never
     * does.
     */
    private boolean isFinishing() {
        if (getContext() == null) {
            return true;
        } else {
            Context context = getContext();
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            }
        }
        return false;
    }

    public void download(String url) {
        download(url, null);
    }

    public void download(String url, AbstractDownloadResultCallback callback) {
        // An empty url is reported through the callback, and no entity is created.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailed("下载的Url不能为空");
            }
            return;
        }
        download(new DownloadEntity(url), callback);
    }

    public void download(DownloadEntity entity) {
        download(entity, null);
    }

    public void download(DownloadEntity entity, AbstractDownloadResultCallback callback) {
        // A null callback keeps any callback already set on the entity.
        if (callback != null) {
            entity.setCallback(callback);
        }
        DownloadFilesService service = getDownloadService();
        // Without a connected service this entity is not passed on. If the context is gone or its
        // activity is finishing, the method throws; otherwise it restarts the service and only
        // warns the user.
        if (service == null) {
            if (isFinishing()) {
                LogUtils.INSTANCE.i(TAG, "文件下载服务未启动，可能被销毁了，需要重新启动应用！！！");
                throw new RuntimeException("文件下载服务未启动，可能被销毁了，需要重新启动应用！！！");
            } else {
                Context context = getContext();
                if (context != null) {
                    start(context);
                }
                // Posted to the main handler so the toast runs on the main thread whichever thread
                // called download.
                XhStuApplication.mMainHandler.post(() -> {
                    LogUtils.INSTANCE.i(TAG, "文件下载服务连接失败，请尝试退出应用或者重启平板后再打开云作业");
                    ToastHelper.showShort("文件下载服务连接失败，请尝试退出应用或者重启平板后再打开云作业");
                });
            }
        } else {
            service.download(entity);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast holds because onBind returns a DownloadFilesBinder, whose getService hands back
        // the service object itself.
        this.mService = ((DownloadFilesService.DownloadFilesBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
