package com.xh.xhcore.common.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xh.logutils.UncaughtExceptionCallback;
import com.xh.xhcore.common.config.BaseXHAppConfig;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

/**
 * Application base of the XH apps: keeps the application context and a main-thread handler in
 * statics, hands the app's config to XHAppConfigProxy and passes uncaught exceptions to the app's
 * callback before the default handler.
 */
public abstract class XhBaseApplication extends Application {

    public static Context mContext;
    public static Handler mMainHandler;
    public static String sPackageName;
    public static String sUserId;
    public static String sSessionId;

    private static XhBaseApplication sApplication;

    public static XhBaseApplication getXhBaseApplication() {
        return sApplication;
    }

    private static CPVDUser user() {
        return mContext == null ? null : CPVDUserData.getUser(mContext);
    }

    /** Type of the logged-in user (1 student, 4 teacher), 0 when nobody is logged in. */
    public static int getUserType() {
        CPVDUser user = user();
        return user == null ? 0 : user.getUserType();
    }

    /** Id of the logged-in user, "" when nobody is logged in. */
    public static String getXHUserId() {
        CPVDUser user = user();
        return user == null ? "" : String.valueOf(user.getUserId());
    }

    /** School of the logged-in user, 0 when nobody is logged in. */
    public int getSchoolId() {
        CPVDUser user = user();
        return user == null ? 0 : user.getSchoolId();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        mContext = this;
        mMainHandler = new Handler(Looper.getMainLooper());
        sPackageName = getPackageName();
        XHAppConfigProxy.getInstance().init(getAppConfig());
        initRootUrlMap();
        final UncaughtExceptionCallback callback = getUncaughtExceptionCallBack();
        if (callback != null) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                try {
                    callback.onCallback(t, e);
                } finally {
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }

    public abstract BaseXHAppConfig getAppConfig();

    public UncaughtExceptionCallback getUncaughtExceptionCallBack() {
        return null;
    }

    /**
     * Older way of filling the service addresses; BaseXHAppConfig.getMicroServerDefaultMap replaces it.
     */
    @Deprecated
    public void initRootUrlMap() {
    }

    public void exitApp() {
    }

    /** Client code sent with the app's requests. */
    public abstract String getC();

    /** Id of the logged-in user sent with the app's requests. */
    public abstract String getM();

    /** Session of the logged-in user sent with the app's requests. */
    public abstract String getS();

    public abstract String getApplicationId();

    public abstract boolean isDebugMode();
}
