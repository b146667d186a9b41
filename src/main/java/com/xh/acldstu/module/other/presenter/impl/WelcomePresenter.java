/*
 * Drives the startup screen until it reaches the main or login page. onInit checks platform login
 * and schema links, then runs local initialization on Task's executor and hands the network step
 * to CommonUtils.switchThread. From there startup either goes offline or runs getMicroServerInfo,
 * checkControlAndShow and getBasicData in turn; the last of these saves the user profile on
 * success and opens the main page. Failures end in exit, retry or login prompts on the view. Every
 * step is asynchronous and the view can go away in the meantime, so most callbacks check mView
 * again before using it.
 */
package com.xh.acldstu.module.other.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.xh.acldlib.base.Task;
import com.google.gson.reflect.TypeToken;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.bean.UserInfo;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.manager.DictionaryDataManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.bean.GradeSubjectVersion;
import com.xh.acldstu.module.other.model.IWelcomeModel;
import com.xh.acldstu.module.other.model.impl.WelcomeModel;
import com.xh.acldstu.module.other.presenter.IWelcomePresenter;
import com.xh.acldstu.module.other.ui.IWelcomeView;
import com.xh.acldstu.module.other.utils.SchemaUriUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.widget.login.enums.AppTypeEnum;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.service.control.ControlDialog;
import com.zalnerex.service.control.ControlRealTimeManager;
import com.zalnerex.service.control.ControlReq;
import com.zalnerex.service.control.ControlServer;
import com.pribelio.component.base.dialogs.TipDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.CommonUtils;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.ftp.data.db.core.FtpDbServiceImpl;
import com.pribelio.widget.question.db.core.WorkDbServiceImpl;

import java.util.List;
import java.util.Locale;

/**
 * @type class
 * @desc desc    启动页Presenter
 **/

public class WelcomePresenter extends XhBasePresenter<IWelcomeView> implements IWelcomePresenter {


    /**
     * Model that sends the micro-service list request. It is created once per presenter and never
     * replaced.
     */
    private final IWelcomeModel mModel;

    public WelcomePresenter() {
        mModel = new WelcomeModel();
    }

    @Override
    public void onInit(Context context, Intent intent) {
        // onInit needs an attached view at the start. The later asynchronous steps skip UI work
        // instead when mView has become null.
        if (mView == null) {
            throw new NullPointerException("欢迎页面传递的mView对象为空");
        }
        mView.setVersionName(CommonUtil.getVersion(XhStuApplication.mContext));

        // Read once here and captured by the background lambda below, so later changes to the
        // stored user do not affect this run.
        CPVDUser user = CPVDUserData.getUser(XhStuApplication.mContext);
        // 平台模式下必须已在平台登录
        if (TextUtils.equals("platform".toLowerCase(Locale.getDefault()), AppTypeEnum.PLATFORM.getValue())
                && !(user != null && user.getLoginStatus() == 1)) {
            // A missing user, or one whose loginStatus is anything but 1, stops startup here. The
            // message is shown, the view offers exit, and no initialization runs.
            String toastStr = "请从智通平台登陆";
            mView.setOnLoadInfo(toastStr);
            mView.onShowExit(toastStr);
            return;
        }

        //判断是否已经到了主页
        boolean isInMain = XhStuApplication.getXhApplication().isInMainAct;
        //通过Schema链接启动
        if (intent != null && SchemaUriUtils.Companion.catchSchemaUri(intent)) {
            // Runs for every launch that carries a schema link, before the main-page check.
            XhStuApplication.getXhApplication().setPort(false);
            if (isInMain) { //已在主页时直接打开链接对应页面并关闭启动页
                // With the main page already running, the link's target opens from there and
                // startup stops, so the initialization below is not repeated.
                SchemaUriUtils.Companion.openActBySchemaUriData(context, false);
                if (mView != null) {
                    mView.finishAct();
                }
                return;
            }
        }
        mView.setOnLoadInfo("初始化中");
        // Logging, application, database and dictionary setup run on Task's executor. The network
        // branch is then handed to CommonUtils.switchThread(true, ...).
        Task.getInstance().executor(() -> {
            try {
                // Without a stored user, logging and the control server get 0 for both the user id
                // and the school id.
                long userId = user == null ? 0L : user.getUserId();
                int schoolId = user == null ? 0 : user.getSchoolId();
                LogManager.Companion.getInstance().init(userId, schoolId);
                XhStuApplication application = XhStuApplication.getXhApplication();
                // 设置bugly用户
                application.setBuglyUserData(user);
                //初始化数据库
                if (mView != null) {
                    mView.setOnLoadInfo("初始化数据中");
                }

                // An SQLiteException from any of these steps skips the rest of the block,
                // including the network step, and lands in the catch below.
                application.init();

                FtpDbServiceImpl.newInstance().init(XhStuApplication.mContext);
                // 初始化习题
                WorkDbServiceImpl.newInstance().init(XhStuApplication.mContext);

                DictionaryDataManager.Companion.getInstance().checkUpdateDictionaryData();

                // Set before any network step, so the flag is stored even if startup later fails
                // or goes offline.
                ConstConfigHelper.putValue("JudgeInsert", true);

                CommonUtils.INSTANCE.switchThread(true, () -> {
                    // 平台模式下无网络时进入离线模式
                    if (XhStuApplication.networkNotConnected() && TextUtils.equals("platform"
                            .toLowerCase(Locale.getDefault()), AppTypeEnum.PLATFORM.getValue())) {
                        // In the offline branch no request is made, so the micro-service list, the
                        // control check and the basic data are all skipped. The control server is
                        // started with the ids taken above.
                        ControlServer.getInstance().startControl(XhStuApplication.getXhApplication(), schoolId, userId);
                        if (mView != null) {
                            mView.setOnLoadInfo("离线模式");
                            mView.onShowOffLine();
                        }
                        LogUtils.INSTANCE.e("启动页==>", "离线模式提示");
                    } else {
                        // All other cases come here, including a non-platform build with no
                        // network. Those still try the micro-service list.
                        XhStuApplication.setOffline(false);
                        LogUtils.INSTANCE.d("启动页==>", "检查微服务");
                        if (mView != null) {
                            mView.setOnLoadInfo("初始化微服务中");
                        }
                        getMicroServerInfo(context);
                    }
                    return null;
                });

            } catch (SQLiteException sqLiteException) {
                // Only SQLite failures are caught; other runtime exceptions from the
                // initialization are not handled here.
                sqLiteException.printStackTrace();
                CommonUtils.INSTANCE.switchThread(true, () -> {
                    String toastStr = "";
                    // With no view left to show a message, the application exits directly.
                    if (mView == null) {
                        if (XhStuApplication.getXhApplication() != null) {
                            XhStuApplication.getXhApplication().exitApp();
                        }
                        return null;
                    }
                    // The subclasses are tested before the general case, because
                    // SQLiteFullException, SQLiteDatabaseLockedException and
                    // SQLiteReadOnlyDatabaseException all extend SQLiteException. Any other
                    // subtype gets the generic message.
                    if (sqLiteException instanceof SQLiteFullException) {
                        toastStr = "数据库已满，请清除应用数据后使用";
                    } else if (sqLiteException instanceof SQLiteDatabaseLockedException) {
                        toastStr = "数据库发生死锁，请清除应用数据后使用";
                    } else if (sqLiteException instanceof SQLiteReadOnlyDatabaseException) {
                        toastStr = "数据库目前只能读，请清除应用数据后使用";
                    } else {
                        toastStr = "数据库异常，请清除应用数据后使用";
                    }
                    // Every database case ends the same way: the message goes to the loading text
                    // and to the exit prompt, with no retry path.
                    mView.setOnLoadInfo(toastStr);
                    mView.onShowExit(toastStr);
                    return null;
                });
            }
        });
    }


    /**
     * 加载微服务列表，成功后检查管控并获取基础数据；启动与重试都从这里开始。列表未加载时不以默认
     * 地址继续，而是提示重试或退出。
     *
     * @param context 上下文
     */
    public void getMicroServerInfo(Context context) {
        // The success payload is ignored, since only completion matters here.
        mModel.getMicroServerInfo(new RequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                checkControlAndShow(context);
            }

            @Override
            protected void onFail(int code, String msg, String httpMsg, String toastMsg) {
                if (mView != null) {
                    // Uses the server message, and falls back to the model's fixed toast text when
                    // msg is null or empty.
                    mView.getBasicDataFailure(TextUtils.isEmpty(msg) ? toastMsg : msg);
                }
            }
        });
    }

    /**
     * 检查管控，未被拦截时获取基础数据
     *
     * @param context 上下文
     */
    @SuppressWarnings("HardCodedStringLiteral")
    final void checkControlAndShow(Context context) {

        // The control request is built for this app's package name.
        ControlReq controlReq = new ControlReq(context, XhBaseApplication.sPackageName);
        // When checkControl returns true, startup goes on only through the dialog callbacks:
        // onSure fetches basic data and onExit quits the app. When it returns false, basic data is
        // fetched right away below.
        if (ControlRealTimeManager.get().checkControl(controlReq, 5, new ControlDialog.ControlCallBack() {
            @Override
            public void onSure() {
                getBasicData();
            }

            @Override
            public void onExit() {
                XhStuApplication.getApplication().exitApp();
            }
        })) {
            return;
        }

        getBasicData();
    }


    /**
     * 获取基础数据
     */
    @Override
    public void getBasicData() {
        // Callable through IWelcomePresenter as well as from the control flow. With no view there
        // is nothing to report to, so no request is sent.
        if (mView == null) {
            return;
        }

        mView.setOnLoadInfo("初始化基础数据中");

        DictionaryDataManager.Companion.getInstance().requestDictionaryData(new RequestCallback<String>() {
            @Override
            protected void onSuccess(String s) {
                // The locally built profile row is stored before the main page opens.
                saveUserInfo();
                if (mView != null) {
                    mView.setOnLoadInfo("初始化基础数据成功");
                    mView.toMain();
                }
            }

            @Override
            protected void onFail(int code, String msg, String httpMsg, String toastMsg) {
                // 登录过期且非平台模式时重新登录
                if (code == 107000401 && !TextUtils.equals("platform".toLowerCase(Locale.getDefault()),
                        AppTypeEnum.PLATFORM.getValue())) {
                    if (mView != null) {
                        mView.showToast("登录信息已过期，请重新登录");
                        mView.toLogin();
                    }
                    return;
                }
                // TipDialog needs an Activity. If the view is not one, or is null, the failure
                // shows no message and offers no retry.
                if (mView instanceof Activity) {
                    // Example: msg "timeout" with code 500 shows "timeout (500)".
                    mView.setOnLoadInfo(msg + " (" + code + ")");
                    String[] failedContent = getFailedContent(code, msg, httpMsg, toastMsg);
                    // The dialog's click handler passes the clicked view to getBasicDataFailure,
                    // but only while the view is still attached.
                    TipDialog.show((Activity) mView, failedContent, view -> {
                        if (mView != null) {
                            mView.getBasicDataFailure(view);
                        }
                    });
                }
            }
        });

    }

    /**
     * 平台登录的学生写入个人信息表（UserInfoActivity 读取）：姓名、学校、手机号取自平台用户，年级取自
     * 刚保存的基础数据（教材版本的年级）。已有的行保留学生选中的学校。服务端的用户信息（各学校的班级、
     * 年级、入学年份）到达后替换这些行，同样保留选中的学校；请求失败时保留平台用户的行。
     */
    private void saveUserInfo() {
        // With no stored platform user there is nothing to save, and the server refresh is skipped
        // too.
        CPVDUser user = CPVDUserData.getUser(XhStuApplication.mContext);
        if (user == null) {
            return;
        }
        UserInfo info = DBUtil.getUserInfoService().query(user.getUserId());
        // On the first save for this user, the row id is the user id and the row starts as the
        // selected one. An existing row keeps its own selected value.
        if (info == null) {
            info = new UserInfo();
            info.setId(user.getUserId());
            info.setSelected(1);
        }
        info.setUserId(user.getUserId());
        info.setUserName(user.getUsername());
        info.setSchoolId(user.getSchoolId());
        info.setSchoolName(user.getSchoolName());
        info.setMobile(user.getPhone());
        // The grade comes from the first stored version row only. With no rows, the grade keeps
        // whatever the row already held.
        List<GradeSubjectVersion> versions = DBUtil.getGradeSubjectVersionService().queryAll();
        if (!Utils.isListEmpty(versions)) {
            info.setGrade(versions.get(0).getGradeId());
        }
        DBUtil.getUserInfoService().insertOrUpdate(info);
        HTTPRequest.of(String.format(Constants.RequestUrl.GET_USER_INFO_URL, user.getUserId()), HTTPRequest.RequestMethod.GET)
                .sendRequest(new HTTPRequest.ICallback() {
                    @Override
                    public void onSuccess(String json) {
                        List<UserInfo> rows = GlJsonUtil.getJsonToModel(json, new TypeToken<List<UserInfo>>() {
                        });
                        // When no rows come back, the row saved above stays as it is.
                        if (Utils.isListEmpty(rows)) {
                            return;
                        }
                        // The selection is copied over by row id before the table is cleared,
                        // because the lookup needs the old rows. Ids not stored before start
                        // unselected.
                        for (UserInfo row : rows) {
                            UserInfo stored = DBUtil.getUserInfoService().query(row.getId());
                            row.setSelected(stored == null ? 0 : stored.getSelected());
                        }
                        // Clearing first makes the stored set exactly the server's rows. The
                        // platform row saved above is gone unless the server returns a row with
                        // the same id.
                        DBUtil.getUserInfoService().deleteAll();
                        DBUtil.getUserInfoService().insertOrUpdate(rows);
                    }

                    @Override
                    public void onFailed(int code, String msg, String httpMsg) {
                    }
                });
    }

}
