/*
 * Application subclass that holds the signed-in student's session state in memory and supplies the
 * fixed values the base application asks for, such as client type, package name and splash
 * activity. onCreate stores the instance in a static field so other code can reach it through
 * getXHApplication. init must then be called with the user's ids to fill the fields and start the
 * local database, formula rendering, file manager and box-server checks. The checked user-id
 * getters compare the in-memory id with the stored user and close the app through exitApp when
 * they disagree. Offline state is a static flag cached from preferences, while network state is
 * read live from the connectivity service.
 */
package com.xh.acldstu.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.consts.ClientTypeEnum;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBCore;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.module.other.ui.impl.WelcomeActivity;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;
import com.zalnerex.provider.core.CPVDManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.ServiceCallback;
import com.zalnerex.service.ServiceCluster;
import com.zalnerex.service.box.BoxServer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.scilab.forge.jlatexmath.core.AjLatexMath;

/**
 * 应用程序类
 *
 */
public class XhApplication extends BaseApplication {

    private static final String TAG = "XhApplication";

    /**
     * Holds the process-wide application object, which lives as long as the process, so the
     * static-field leak warning is suppressed here.
     */
    @SuppressLint("StaticFieldLeak")
    private static XhApplication mXhApplication;

    private long userId;
    /**
     * Never null, because init turns a null name into an empty string.
     */
    @NonNull
    private String userName = "";
    private int schoolId;
    private boolean isWorkListVisible = false;
    private WorkList workList;
    private long teacherId;
    /**
     * Null means the stored preference has not been read yet, and isOffline loads it on first use.
     */
    @Nullable
    private static Boolean offline;
    /**
     * Null until init supplies it.
     */
    private int[] classIds;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the font lock and anything else runs, so getXHApplication returns null only
        // for code that runs before onCreate.
        mXhApplication = this;

        // 禁止系统字体和大小影响应用显示
        CommonUtil.lockFontSize();
    }

    /**
     * 获取云端服务应用id
     *
     * @return 应用id，这里是学生端应用id
     */
    @Override
    public String getC() {
        return "1500";
    }

    /**
     * 获取用户id
     *
     * @return 用户id
     */
    @Override
    public String getM() {
        // Returns the in-memory id without the validity check that getUserIdStr performs, so
        // before init this is "0".
        return String.valueOf(userId);
    }

    /**
     * 获取用户session
     *
     * @return 用户session
     */
    @Override
    public String getS() {
        // Read from the stored user data on every call, not from the sSessionId snapshot taken in
        // init.
        return CPVDUserData.getSession(this);
    }

    public boolean isWorkListVisible() {
        return isWorkListVisible;
    }

    public void setWorkListVisible(boolean workListVisible) {
        isWorkListVisible = workListVisible;
    }

    public String getUserIdStr() {
        // May end the process instead of returning when the id no longer matches the stored user.
        checkUserIdValidity();

        return String.valueOf(userId);
    }

    public long getUserId_2() {
        checkUserIdValidity();

        return userId;
    }

    public int[] getClassIds() {
        return classIds;
    }

    /**
     * 检查用户id是否有效。
     * 用户id无效时，退出应用。
     */
    private void checkUserIdValidity() {
        // The id is valid only when init has set a positive value and the stored user still exists
        // with that same id. For example, userId 0 before init, or a stored user 42 while this
        // field holds 41, both fall through to exitApp.
        if (userId > 0) {
            CPVDUser cpvdUser = CPVDUserData.getUser(this);
            if (cpvdUser != null && cpvdUser.getUserId() == userId) {
                return;
            }
        }

        XHLog.e("LYF", "用户ID失效了，重新登录");
        exitApp();
    }

    public int getSchoolId() {
        return schoolId;
    }

    @NonNull
    public String getUserName() {
        return userName;
    }

    /**
     * 获取应用id
     *
     * @return 应用包名
     */
    @NotNull
    @Override
    public String getApplicationId() {
        return "com.xh.acldstu";
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getBuildTimeMillisFormatted() {
        return "20260604/17:57:53.230";
    }

    @Override
    public String getSplashActivities() {
        return WelcomeActivity.class.getName();
    }

    /**
     * 获取bugly上传的key
     *
     * @return bugly上传的key
     */
    @NotNull
    @Override
    public String getBuglyAppkey() {
        return "YOUR_BUGLY_APP_KEY";
    }

    public void init(long userId, int schoolId, @Nullable String userName, int[] classIds) {
        XHLog.d(TAG, "userId = [" + userId + "], userName = [" + userName + "], schoolId = [" + schoolId + "]");
        this.userId = userId;
        this.userName = userName == null ? "" : userName;
        this.schoolId = schoolId;
        this.classIds = classIds;

        // Also copies the id and the current session into the shared sUserId and sSessionId
        // fields, which keep these values until init runs again.
        sUserId = String.valueOf(userId);
        sSessionId = CPVDUserData.getSession(this);
        // Opens the local database at the base path before the formula renderer, file manager and
        // box server are started.
        DBCore.init(this, FileUtil.getBaseDatabasePath());
        AjLatexMath.init(this);
        FileManager.init();

        //检查是否支持盒子通信
        BoxServer.getInstance().checkBoxEnable(null);
        BoxServer.getInstance().checkBoxStatus(new ServiceCallback.ServerClusterCheck() {
            @Override
            public void onFinish(ServiceCluster serverCluster) {

            }
        });
    }

    public static XhApplication getXHApplication() {
        return mXhApplication;
    }

    /**
     * Attaches the given user's details to crash reports. The user id and school id are always
     * sent, while the name, account name and school name are sent only when non-empty.
     */
    public void setBuglyUserData(CPVDUser cpvdUser) {
        long userId = cpvdUser.getUserId();
        long schoolId = cpvdUser.getSchoolId();
        String userName = cpvdUser.getUsername();
        String schoolName = cpvdUser.getSchoolName();
        int environment = cpvdUser.getEnvironment();
        String accountName = cpvdUser.getAccountName();

        Context context = getApplicationContext();
        // 一个用户一个userId，用userId上传用户相关信息
        CrashReport.setUserId(context, String.valueOf(userId));
        //添加更多自定义keys...
        CrashReport.putUserData(context, "userId", String.valueOf(userId));
        if (!TextUtils.isEmpty(userName))
            CrashReport.putUserData(context, "userName", userName);
        if (!TextUtils.isEmpty(accountName))
            CrashReport.putUserData(context, "accountName", accountName);
        CrashReport.putUserData(context, "schoolId", String.valueOf(schoolId));
        if (!TextUtils.isEmpty(schoolName))
            CrashReport.putUserData(context, "schoolName", schoolName);
        // Any environment code other than 1, 2 or 3 keeps this pre-release label; for example,
        // both 0 and 4 report 预发布环境.
        String environmentStr = "预发布环境";
        switch (environment) {
            case 1:
                environmentStr = "生产环境";
                break;
            case 2:
                environmentStr = "测试环境";
                break;
            case 3:
                environmentStr = "开发环境";
                break;
        }
        CrashReport.putUserData(context, "environment", environmentStr);
    }

    @Override
    public void exitApp() {
        XHLog.e("LYF", "退出应用");
        // Unregistering and closing every activity come first, because nothing after killProcess
        // runs in this process.
        CPVDManager.unRegisterCPVD(this);
        ViewTaskManager.Companion.getInstance().popAllActivity();
        Process.killProcess(Process.myPid());
    }

    public static boolean isOffline() {
        // The preference is read only once, and later calls return the cached value. setOffline is
        // therefore the way to change the state and keep cache and storage in step.
        if (offline == null) {
            offline = XHSPUtil.getBoolean("OFFLINE_STATE");
        }
        return offline;
    }

    /**
     * 切换离线状态并保存
     */
    public static void setOffline(boolean offline) {
        // Updates the cache and the stored preference together, so the next cold start reads the
        // same state.
        XhApplication.offline = offline;
        XHSPUtil.put("OFFLINE_STATE", offline);
    }

    /**
     * 获取网络状态（未连接）
     *
     * @return true: 未连接/false：已连接
     */
    public static boolean networkNotConnected() {
        // Any missing piece (no context, no connectivity service or no active network) counts as
        // not connected. A present network counts as connected only if its type is Wi-Fi or
        // mobile.
        if (mContext == null)
            return true;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return true;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null)
            return true;

        int networkType = activeNetworkInfo.getType();
        // 是否wifi/mobile
        return !(networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE);
    }


    public WorkList getWorkList() {
        return workList;
    }

    public void setWorkList(WorkList workList) {
        this.workList = workList;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    @NotNull
    @Override
    public ClientTypeEnum getClientType() {
        return ClientTypeEnum.STUDENT;
    }

    @Override
    public boolean isUserOffline() {
        return isOffline();
    }

    @Override
    public boolean isNetworkNotConnected() {
        return networkNotConnected();
    }

    @NotNull
    @Override
    public String getWorkName(@Nullable String workId) {
        // Null or empty ids, and ids with no stored work list, both yield an empty string rather
        // than null.
        if (TextUtils.isEmpty(workId)) return "";

        WorkList workList = DBUtil.getWorkListService().query(workId);
        return workList != null ? workList.getName() : "";
    }
}
