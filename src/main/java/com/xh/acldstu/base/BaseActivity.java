/*
 * Base for activities built on a presenter, adding shared UI plumbing: a full-window loading
 * overlay, toasts and failure dialogs, error and empty placeholders, a tinted status bar and an
 * RxJava lifecycle stream. Each lifecycle callback pushes its event into one BehaviorSubject,
 * which lifecycle(), bindUntilEvent and bindToLifecycle expose. onCreate registers the activity
 * with ViewTaskManager, and with EventBus when useEventBus is true, and onDestroy undoes both.
 * initView attaches the overlay to the decor view, and every show or hide call is posted to the UI
 * thread and does nothing once the activity is finishing.
 */
package com.xh.acldstu.base;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.xh.acldstu.R;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.other.ui.impl.MainAct;
import com.xh.acldstu.module.work.dialogs.ControlExamDialog;
import com.xh.acldstu.module.work.ui.impl.MoreWorkListAct;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.acldstu.widget.ButtonToast;
import com.xh.view.TipDialogHelper;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.base.XhBaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.third.SystemBarTintManager;
import com.xh.xhcore.common.util.XHTipView;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.component.base.dialogs.TipDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.manager.ViewTaskManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.utils.WindowUtil;
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper;
import com.pribelio.component.base.widget.errordata.OnBaseErrorDataView;
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity<V, T extends XhBasePresenter<V>> extends XhBaseActivity<V, T>
                                                                    implements IBaseActView, LifecycleProvider<ActivityEvent>, OnBaseErrorDataView {
    
    /**
     * Null until statusBar runs from onCreate, so setStatusBarColor14c49b and any other user must
     * run after onCreate.
     */
    public SystemBarTintManager tintManager;
    
    /**
     * True from onResume until onStop; onPause does not clear it, so a paused but still visible
     * activity reads as foreground.
     */
    private boolean isForegroud = false;
    
    //账号异常dialog
    private ControlExamDialog controlExamDialog;
    
    /**
     * 封装ProgressLoadingViewHelper类处理加载中布局
     */
    private ProgressLoadingViewHelper mProgressLoadingViewHelper = null;
    
    /**
     * A BehaviorSubject keeps the latest event, so a subscriber that binds late still sees the
     * current lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each push here is matched by popWithoutFinish in onDestroy.
        ViewTaskManager.Companion.getInstance().push(this);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    
        LogUtils.INSTANCE.i("BaseActivity", getLocalClassName());
        // useEventBus is checked again in onDestroy, so an override has to return the same value
        // both times.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        
        // Records the same isNoteCreatedNewVersion flag that chooses between ratio and dp sizing
        // in the handwriting background.
        LogManager.Companion.getInstance().writeMix(getClass(), "isNoteCreatedNewVersion---->" + TextViewAdaptationUtil.isNoteCreatedNewVersion());
    
        
        statusBar();
    }
    
    @Override
    protected void setXHContentView() {
        // Inflating with a null parent drops the root element's layout attributes, and
        // setContentView then gives that root a match-parent size; ButterKnife.bind has to follow
        // so the bound views exist.
        setContentView(LayoutInflater.from(this).inflate(getLayoutResId(), null));
        ButterKnife.bind(this);
    }
    
    protected void setStatusBarColor14c49b() {
        
        if (Build.VERSION.SDK_INT >= 23) {
            // setSystemUiVisibility replaces all earlier visibility flags with LAYOUT_STABLE
            // alone.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        tintManager.setStatusBarTintResource(R.color.color_14c49b);
        WindowUtil.setStatusBarDarkIcon(this, false);
        
    }
    
    @Override
    public void initView() {
        // The overlay is created here, so showProgress calls made before initView only log an
        // error.
        attachToView();
    }
    
    /**
     * 生成一个状态栏对象
     */
    protected void statusBar() {
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        
        tintManager.setStatusBarTintResource(getStatusBarTintResource());//通知栏所需颜色
        initSystemBar();
    }
    
    @Override
    public void attachToView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView == null) {
            // Thrown only when the window has no decor view, which the overlay needs as its
            // parent.
            throw new NullPointerException("无法创建加载动画View，DecorView为null");
        }
        // Dismissing and dropping the previous helper keeps repeated calls from leaving an old
        // overlay on the decor view.
        if(mProgressLoadingViewHelper != null){
            mProgressLoadingViewHelper.dismiss();
            mProgressLoadingViewHelper = null;
        }
        mProgressLoadingViewHelper = ProgressLoadingViewHelper.attachToView(decorView);
    }
    
    /**
     * 获取加载动画ProgressLoadingViewHelper对象
     */
    @Override
    public ProgressLoadingViewHelper getProgressLoadingView(){
        // Lazily attaches the overlay when initView has not run yet.
        if(mProgressLoadingViewHelper == null){
            attachToView();
        }
        return mProgressLoadingViewHelper;
    }
    
    @Override
    public void setFillScreen(boolean fillScreen) {
        // The finishing check runs on the calling thread; the work itself is posted to the UI
        // thread, where a null helper is ignored.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if (mProgressLoadingViewHelper != null) {
                mProgressLoadingViewHelper.setFillScreen(fillScreen);
            }
        });
    }
    
    @Override
    @Deprecated
    public void showProgress(String... message) {
        if (isFinishing()) {
            return;
        }
        // Only the first message is used; with no arguments or a null array the text is empty.
        final String msg = message != null && message.length > 0 ? message[0] : "";
        runOnUiThread(()->{
            // The show variants never attach the overlay themselves; without a helper they log and
            // show nothing.
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            mProgressLoadingViewHelper.setProgressText(msg).show();
        });
    }
    
    @Override
    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            mProgressLoadingViewHelper.setProgressText(message).show();
        });
    }
    
    @Override
    public void showProgress(String message, boolean fillScreen) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            mProgressLoadingViewHelper.setFillScreen(fillScreen).setProgressText(message).show();
        });
    }
    
    @Override
    public void showProgress(int maximum, int percent) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            mProgressLoadingViewHelper.setPercentText(maximum, percent).show();
        });
    }
    
    @Override
    public void showProgress(String message, int maximum, int percent) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            mProgressLoadingViewHelper.setProgressText(message, maximum, percent).show();
        });
    }
    
    @Override
    public void showProgress(String message, boolean fillScreen, int maximum, int percent) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            mProgressLoadingViewHelper.setFillScreen(fillScreen).setProgressText(message, maximum, percent).show();
        });
    }
    
    @Override
    public void updatePercent(int maximum, int percent) {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if(mProgressLoadingViewHelper == null){
                LogUtils.INSTANCE.e(getClass(),"显示加载动画时请先调用attachToView()创建View");
                return;
            }
            // Makes the same calls as showProgress(int, int), including show().
            mProgressLoadingViewHelper.setPercentText(maximum, percent).show();
        });
    }
    
    @Override
    public void hideProgress() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(()->{
            if (mProgressLoadingViewHelper != null) {
                mProgressLoadingViewHelper.dismiss();
            }
        });
    }
    
    @Override
    public void showToast(String message) {
        // Null or empty messages are dropped, and the toast uses the application context.
        if (isFinishing() || TextUtils.isEmpty(message)) {
            return;
        }
        runOnUiThread(()->ButtonToast.showLongToast(getApplicationContext(), message));
    }
    
    @Override
    public void requestFailed(String... message) {
        if (isFinishing()) {
            return;
        }
        // The messages go to TipDialog together with showToast as its callback.
        TipDialog.show(this, message, this::showToast);
    }
    
    public void loadFail(int errorCode, String errorMessage, String errorTip, String errorReason) {
        if (isFinishing()) {
            return;
        }
        //如果showTipDialog返回false，则直接弹toast显示
        if (!TipDialogHelper.showTipDialog(this, errorCode, errorTip, errorReason)) {
            showToast(errorMessage);
        }
    }
    
    /**
     * RxLifeCycle
     */
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide() returns a view that cannot be cast back to the subject, so only this class's
        // lifecycle callbacks emit events.
        return lifecycleSubject.hide();
    }
    
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }
    
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindActivity ends a stream at the event opposite to the latest one: bound after RESUME
        // it ends at PAUSE, after START or PAUSE at STOP, and after CREATE or STOP at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
    
    /**
     * OnErrorDataView
     */
    @Override
    public ErrorDataViewHelper addErrorView(ViewGroup parentView, int imageResId, int errorNoticeRes) {
        ErrorDataViewHelper errorDataViewHelper = new ErrorDataViewHelper(this);
        // Each call builds a new helper attached to the given parent; callers keep the returned
        // helper to change it later.
        errorDataViewHelper.addEmptyView(parentView);
        errorDataViewHelper.setErrorImage(imageResId);
        errorDataViewHelper.setErrorNoticeText(errorNoticeRes);
        return errorDataViewHelper;
    }
    
    @Override
    public ErrorDataViewHelper addErrorView(ViewGroup parentView, int imageResId, int errorNoticeRes, boolean center) {
        ErrorDataViewHelper errorDataViewHelper = new ErrorDataViewHelper(this);
        // Differs from the three-argument form only by setting content centering before the view
        // is added.
        errorDataViewHelper.setContentCenter(center);
        errorDataViewHelper.addEmptyView(parentView);
        errorDataViewHelper.setErrorImage(imageResId);
        errorDataViewHelper.setErrorNoticeText(errorNoticeRes);
        return errorDataViewHelper;
    }
    
    @Override
    public void showNetworkBadView(ViewGroup vContainer, ErrorDataViewHelper.OnEmptyDataViewClickListener emptyDataViewClickListener) {
        // Uses the fixed network-bad image and text, with a green reload button whose clicks go to
        // the given listener.
        ErrorDataViewHelper errorDataViewHelper = addErrorView(vContainer, R.mipmap.ic_network_bad, R.string.empty_network_bad);
        errorDataViewHelper.setOnClickListener(emptyDataViewClickListener);
        errorDataViewHelper.setActionBtnText(R.string.refresh_reload);
        errorDataViewHelper.setActionBtnBackgroundRes(R.drawable.shape_round_green);
        errorDataViewHelper.setActionBtnTextColor(getResources().getColor(R.color.white));
        
        errorDataViewHelper.showActionBtn(true);
    }
    
    @Override
    public void showEmptyWithRetry(ViewGroup vContainer, int imgRes, int emptyHintRes, int actionTextRes, int actionTextBg, int actionTextColor, ErrorDataViewHelper.OnEmptyDataViewClickListener emptyDataViewClickListener) {
        ErrorDataViewHelper errorDataViewHelper = addErrorView(vContainer, imgRes, emptyHintRes);
        errorDataViewHelper.setOnClickListener(emptyDataViewClickListener);
        errorDataViewHelper.setActionBtnText(actionTextRes);
        errorDataViewHelper.setActionBtnBackgroundRes(actionTextBg);
        // actionTextColor is a color resource id, resolved here to a color value.
        errorDataViewHelper.setActionBtnTextColor(getResources().getColor(actionTextColor));
        
        errorDataViewHelper.showActionBtn(true);
    }
    
    
    //返回键处理
    @Override
    public void onBackPressed() {
        // While the overlay is showing, back never closes the activity: it dismisses a cancelable
        // overlay and is otherwise ignored.
        if (null != mProgressLoadingViewHelper && mProgressLoadingViewHelper.isShowing()) {
            if (mProgressLoadingViewHelper.isCancelable()) {
                mProgressLoadingViewHelper.dismiss();
            }
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        isForegroud = true;
        
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // The callback given here exits the whole application through XhStuApplication.
        XHTipView.tipUpdateDialog(this, dialog -> XhStuApplication.getXhApplication().exitApp());
        
        // Empty hook by default, called on every resume.
        updateUnReadCount();
    }
    
    @Override
    protected void onPause() {
        // Events on the way up are emitted after super and on the way down before super, so
        // streams bound to PAUSE, STOP or DESTROY end before that step's framework teardown runs.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        isForegroud = false;
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // DESTROY is emitted first, so bound streams end before the overlay is hidden and the
        // activity leaves EventBus and the task stack.
        hideProgress();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        ViewTaskManager.Companion.getInstance().popWithoutFinish(this);
        super.onDestroy();
    }
    
    public void workAfterFilePermission() {
    }
    
    protected void updateUnReadCount() {
    }
    
    /**
     * Subclasses return true to be registered with EventBus in onCreate and unregistered in
     * onDestroy.
     */
    public boolean useEventBus() {
        return false;
    }
    
    public boolean isForegroud() {
        return isForegroud;
    }
    
    protected void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // On KITKAT alone the status bar stays translucent; from LOLLIPOP, fixMStatusBar
            // clears this flag again and has the window draw the bar background itself.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fixMStatusBar();
            }
        }
    }
    
    private void fixMStatusBar() {
        Window window = getWindow();
        // 由窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 状态栏颜色设为透明
        window.setStatusBarColor(0);
    }
    
    /**
     * 弹出账号异常弹框
     */
    public void showControlDialog() {
        runOnUiThread(()->showControlDialogMain());
    }
    
    private void showControlDialogMain() {
        // A dialog that is still showing blocks a second one; because every call is posted to the
        // UI thread, repeated calls show it only once.
        if (controlExamDialog != null && controlExamDialog.getDialog() != null) {
            if (controlExamDialog.getDialog().isShowing()) {
                return;
            }
        }
        controlExamDialog = ControlExamDialog.Companion.newInstance(()->{
            // MainAct, MoreWorkListAct and SubjectDetailsActivity are exempt; any other activity
            // hands those three class names to ViewTaskManager.popToActivities when the callback
            // fires.
            if (!(this instanceof MainAct) && !(this instanceof MoreWorkListAct) && !(this instanceof SubjectDetailsActivity)) {
                List<String> list = new ArrayList<>();
                list.add(SubjectDetailsActivity.class.getName());
                list.add(MainAct.class.getName());
                list.add(MoreWorkListAct.class.getName());
                ViewTaskManager.Companion.getInstance().popToActivities(list);
            }
        });
        controlExamDialog.show(getSupportFragmentManager());
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the text adaptation after each configuration change.
        TextViewAdaptationUtil.onActivityCreate(this);
    }
    
    /**
     * 调整View的显示和隐藏
     */
    public void setViewVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            view.setVisibility(View.GONE);
        }
    }
    
    protected int getStatusBarTintResource() {
        // Default tint used by statusBar in onCreate; subclasses override it to use another
        // resource.
        return R.mipmap.nav_question_bank;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports focus changes, with this activity, to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }
}
