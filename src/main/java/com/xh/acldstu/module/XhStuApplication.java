/*
 * Application subclass for the student client. onCreate wires login redirection, question-type
 * configuration on a background task, real-time control exit, the push receiver, per-activity
 * orientation and file-permission hooks, and a one-time clearing of the "pen_params" preferences.
 * It also holds state shared across screens in memory: the current and exam work, the teacher id,
 * the orientation flag, and whether MainAct is in front. It answers the base class's user,
 * session, network and build queries. init() copies the current user and session into
 * BaseApplication before opening the database and file manager, and getWorkName and dropWorkList
 * read that database.
 */
package com.xh.acldstu.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.bugly.crashreport.CrashReport;
import com.xh.acldlib.base.Task;
import com.xh.acldlib.utils.SharedPreferManager;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.base.BaseActivity;
import com.xh.acldstu.bean.WorkList;
import com.xh.acldstu.common.db.DBCore;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.common.db.FileUtil;
import com.xh.acldstu.common.file.FileManager;
import com.xh.acldstu.greendao.WorkListDao;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.other.ui.impl.WelcomeActivity;
import com.xh.acldstu.push.PlatformPushReceiverEventImpl;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.lib.camera.util.PermissionHeleper;
import com.xh.photoplus.PhotoPlus;
import com.xh.questiontype.QTConfiguration;
import com.xh.widget.login.CheckLoginHelper;
import com.xh.widget.login.enums.LoginRoleEnum;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHAppUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XhPermissionUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.box.BoxServer;
import com.zalnerex.service.control.ControlRealTimeManager;
import com.zalnerex.service.control.TimeControl;
import com.zalnerex.service.upgrade.ReleaseNoteReminder;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.consts.ClientTypeEnum;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.pribelio.component.base.user.UserFactory;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.utils.VirtualKeyUtil;
import com.pribelio.http.HttpRequestHelper;
import com.pribelio.push.receive.PlatformPushBroadcastReceiver;

import java.util.List;

public class XhStuApplication extends BaseApplication {

    private static final String TAG = XhStuApplication.class.getSimpleName();

    /**
     * Assigned in onCreate; getXhApplication returns null if called before that.
     */
    private static XhStuApplication mXhStuApplication;
    private WorkList workList;
    private boolean isWorkListVisible = false;
    private long teacherId;
    /**
     * Cache for the offline flag: null means it has not yet been read from preferences.
     */
    private static Boolean offline = null;
    /**
     * Maintained by the lifecycle callbacks: set when MainAct resumes and cleared only when it is
     * destroyed.
     */
    public boolean isInMainAct = false;
    private WorkList examWork;
    private String workId;
    /**
     * Keeps the "pen_params" clear to at most one attempt per process. The attempt happens either
     * in onCreate, if storage permission is already held, or later in the permission callback.
     */
    private boolean  isInit = false ;
    /**
     * Preference key. Its value defaults to true, meaning the clear is still pending; once it is
     * stored as false, later launches skip the clear.
     */
    private final  String  CLAEAR ="CLAEAR";
    /**
     * Read each time an activity is created to pick portrait or landscape; dropWorkList resets it
     * to portrait.
     */
    public  boolean isPort = true;
    public  int xhWidth;



    public void setPort(boolean port) {
        isPort = port;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mXhStuApplication = this;
        initLoginCallback();
        initQtConfig();
        initRealTimeControl() ;
        VirtualKeyUtil.getNavigationBarHeight(this);
        HttpRequestHelper.INSTANCE.setPrintLog(false);
        initPush();
        CommonUtil.lockFontSize();
        initGlobalActivity();
        ReleaseNoteReminder.INSTANCE.init(this);
        PhotoPlus.init(this);
        TextViewAdaptationUtil.setForceOrientation(Configuration.ORIENTATION_PORTRAIT);
        // Without storage permission the clear is postponed; checkPermission performs it after a
        // BaseActivity's file-permission check succeeds.
        boolean permission = XhPermissionUtil.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permission){
              isInit=true;
              if(XHSPUtil.get(CLAEAR,true)){
                  SharedPreferManager.clear(this,"pen_params");
                  XHSPUtil.put(CLAEAR,false);
              }
        }
    }


    private void initLoginCallback() {
        // The lambda receives a context from the login helper and opens WelcomeActivity from it.
        CheckLoginHelper.get().initLoginParams("platform", "release", LoginRoleEnum.STUDENT, (context) -> {
            context.startActivity(new Intent(context, WelcomeActivity.class));
        });
    }

    private void initQtConfig() {
        // Runs on the Task executor, so onCreate does not wait for the configuration.
        // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; that
        // branch retries by loading the c++_shared native library through ReLinker.
        Task.getInstance().executor(() -> {
            try {
                QTConfiguration.init(getXhApplication(), false);
            } catch (IllegalArgumentException e) {
                LogManager.Companion.getInstance().writeException("QTConfiguration初始化", e);
            }catch (Exception e) {
                e.printStackTrace();
                LogManager.Companion.getInstance().writeException("QTConfiguration初始化", e);
            }catch (UnsatisfiedLinkError e){
                e.printStackTrace();
                try {
                    ReLinker.loadLibrary(getXhApplication(),"c++_shared");
                }catch (Exception ex){
                    ex.printStackTrace();
                }catch (Error err){
                    err.printStackTrace();
                }
            }
            // Reached whether init succeeded or any of the catches ran, so these two flags are
            // always set.
            QTConfiguration.setOpenHyperTranslate(true);
            QTConfiguration.setMultiSubsectionAnswerType(true);
        });
    }

    private void initRealTimeControl() {
        ControlRealTimeManager.get()
                .init(this).setControlCallBack(new ControlRealTimeManager.ControlRealTimeCallBack() {
            @Override
            public void onExit(Activity context, TimeControl timeControl) {
                // A control exit goes through this class's exitApp, so the current work is dropped
                // before the process ends.
                XhStuApplication.this.exitApp();
            }
        });
    }

    private void initPush() {
        PlatformPushBroadcastReceiver.Companion.registerPushReceiver(this,
               "com.xh.push.message.trans.com.xh.acldstu",new PlatformPushReceiverEventImpl());
    }

    @Override
    public String getM() {
        // Supplies the current user id string from the user service.
        return getUserIdStr();
    }

    @Override
    public String getS() {
        // Supplies the session stored by CPVDUserData.
        return CPVDUserData.getSession(this);
    }

    public boolean isWorkListVisible() {
        return isWorkListVisible;
    }

    public void setWorkListVisible(boolean workListVisible) {
        isWorkListVisible = workListVisible;
    }

    /**
     * 获取userId
     */
    public String getUserIdStr() {
        return UserFactory.getInstance().getUserService().getUserIdStr();
    }

    public long getUserId_2() {
        return UserFactory.getInstance().getUserService().getUserId();
    }

    /**
     * 获取schoolId
     */
    public int getSchoolIdOfApp() {
        return UserFactory.getInstance().getUserService().getSchoolId();
    }

    public String getUserName() {
        String userName = UserFactory.getInstance().getUserService().getUserName();
        return userName == null ? "" : userName;
    }

    public void init() {
        // The static user and session fields are filled before the database opens, so later code
        // that reads them sees the logged-in values.
        BaseApplication.sUserId = UserFactory.getInstance().getUserService().getUserIdStr();
        BaseApplication.sSessionId = CPVDUserData.getSession(this);

        // init_db
        DBCore.init(this, FileUtil.getBaseDatabasePath());
        FileManager.init();
        BoxServer.getInstance().checkBoxEnable(null);

        BoxServer.getInstance().checkBoxStatus((cluster) -> {

        });

    }

    public static XhStuApplication getXhApplication() {
        return mXhStuApplication;
    }

    public void setBuglyUserData(CPVDUser cpvdUser) {
        // A null user leaves the crash reporter's user data unchanged.
        if (cpvdUser == null) return;
        long userId = cpvdUser.getUserId();
        long schoolId = cpvdUser.getSchoolId();
        String userName = cpvdUser.getUsername();
        String schoolName = cpvdUser.getSchoolName();
        int environment = cpvdUser.getEnvironment();
        String charge = cpvdUser.getAccountName();
        Context context = getApplicationContext();
        // The ids are always sent, even when 0; the text fields below are sent only when
        // non-empty.
        CrashReport.setUserId(context, String.valueOf(userId));
        CrashReport.putUserData(context, "userId", String.valueOf(userId));
        if (!TextUtils.isEmpty(userName)) {
            CrashReport.putUserData(context, "userName", userName);
        }
        if (!TextUtils.isEmpty(charge)) {
            CrashReport.putUserData(context, "accountName", charge);
        }
        CrashReport.putUserData(context, "schoolId", String.valueOf(schoolId));
        if (!TextUtils.isEmpty(schoolName)) {
            CrashReport.putUserData(context, "schoolName", schoolName);
        }
        // Environment codes 1, 2 and 3 each map to their own label; any other code keeps this
        // default label.
        String environmentDesc = "预发布环境";
        switch (environment) {
            case 1:
                environmentDesc = "生产环境";
                break;
            case 2:
                environmentDesc = "测试环境";
                break;
            case 3:
                environmentDesc = "开发环境";
                break;
        }
        CrashReport.putUserData(context, "environment", environmentDesc);
    }



    @Override
    public void exitApp() {
        // The work is dropped first because dropWorkList broadcasts through the first activity on
        // the stack, which must still exist. After that the base exit runs, every activity is
        // popped and all processes are killed.
        dropWorkList();
        LogUtils.INSTANCE.e(TAG, "退出应用");
        super.exitApp();
        ViewTaskManager.Companion.getInstance().popAllActivity();
        XHAppUtil.killAllProcess();
    }

    public static boolean isOffline() {
        // Loaded once, on the first call; setOffline updates the cache and the stored preference
        // together so the two stay in step.
        if (offline == null) {
            offline = XHSPUtil.getBoolean("OFFLINE_STATE");
        }
        return offline;
    }

    public static void setOffline(boolean isOffline){
        offline = isOffline;
        XHSPUtil.put("OFFLINE_STATE",isOffline);
    }

    public static boolean networkNotConnected() {
        // mContext comes from the base class; until it is set, the network counts as not
        // connected.
        if (mContext == null) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) return true;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo==null) return true;
        int type = networkInfo.getType();
        // Only Wi-Fi and mobile networks count as connected. For example, an active ethernet
        // network returns true, meaning not connected.
        return !(type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE);

    }

    private void initGlobalActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // The check compares simple class names, so any class named WelcomeActivity or
                // PlayerActivity keeps its own orientation whatever its package.
                if (activity.getClass().getSimpleName().equals("WelcomeActivity") ||
                        activity.getClass().getSimpleName().equals("PlayerActivity")) {
                    return;
                }
                if (isPort){
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }


            }

            @Override
            public void onActivityStarted(Activity activity) {
               // File permission is checked again on every activity start, not just once.
               checkPermission(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof MainAct) {
                    isInMainAct = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainAct) {
                    isInMainAct = false;
                }
            }

            private void checkPermission(Activity activity) {
                if(activity instanceof BaseActivity){
                    // For a BaseActivity, the callback runs the postponed "pen_params" clear,
                    // which is guarded by isInit, and then lets the activity do its
                    // permission-dependent work.
                    PermissionHeleper.checkFilePermission(activity,()->{
                        if(!isInit){
                            isInit=true;
                            if(XHSPUtil.get(CLAEAR,true)){
                                SharedPreferManager.clear(XhStuApplication.this,"pen_params");
                                XHSPUtil.put(CLAEAR,false);
                            }
                        }
                        ((BaseActivity)activity).workAfterFilePermission();
                    });
                }else{
                    // Other activities get the same check with no follow-up action.
                    PermissionHeleper.checkFilePermission(activity,null);
                }

            }


        });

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

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public String getBuildTimeMillisFormatted() {
        return "20260604/17:57:53.230";
    }

    @Override
    public String getC() {
        return "1500";
    }

    @Override
    public String getApplicationId() {
        return "com.xh.acldstu";
    }

    @Override
    public String getBuglyAppkey() {
        return "YOUR_BUGLY_APP_KEY";
    }

    @Override
    public String getSplashActivities() {
        return WelcomeActivity.class.getName();
    }

    @Override
    public String getWorkName(String workId) {
        // Both an empty id and an id with no stored row yield an empty name.
        if (TextUtils.isEmpty(workId)) {
            return "";
        }
        WorkList work = DBUtil.getWorkListService().query(workId);
        if (work != null) {
            return work.getName();
        }
        return "";
    }

    public WorkList getExamWork() {
        return examWork;
    }

    public void setExamWork(WorkList examWork) {
        this.examWork = examWork;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }


    public void dropWorkList() {
        // With no current work, the method returns before popping activities or resetting
        // orientation.
        if (TextUtils.isEmpty(workId)) {
            return;
        }
        isPort= true;
        // Only the first matching row supplies the broadcast extras, but every matching row is
        // deleted afterwards.
        List<WorkList> list = DBUtil.getWorkListService().queryBuilder().where(WorkListDao.Properties.WorkId.eq(workId)).list();
        if (!Utils.isListEmpty(list)) {
            // The finish flag is true only for doWorkType values 15 and 18.
            boolean finish = list.get(0).getDoWorkType()==15||list.get(0).getDoWorkType()==18;
            Intent mIntent = new Intent();
            // The broadcast carries the work id, the student work id, the finish flag and the
            // numeric user id so receivers can update that work's status.
            mIntent.setAction("com.xh.lkrdstu.do_work_status_receiver");
            mIntent.putExtra("workId", workId);
            mIntent.putExtra("studentWorkId", list.get(0).getStudentWorkId());
            mIntent.putExtra("isFinish", finish);
            mIntent.putExtra("userId", getUserId_2());
            ViewTaskManager.Companion.getInstance().getFirstActivity()
                    .sendBroadcast(mIntent);
            DBUtil.getWorkListService().delete(list);
        }
        // Clearing the id makes any later call, such as the one inside exitApp, return early.
        workId = null;
        ViewTaskManager.Companion.getInstance().popAllActivity();
    }

}
