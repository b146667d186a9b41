/*
 * Base fragment for the MVP screens. Each lifecycle callback is republished as a FragmentEvent on
 * a BehaviorSubject, so Rx streams can end with the fragment. Progress, error and empty-view
 * requests go to the host when it is a BaseActivity. onCreateView inflates layoutId(), optionally
 * registers on the default EventBus, binds ButterKnife and calls initView. Two sets of flags track
 * state: isCreated and isDispatchResume hold back a host-driven resume until the view exists, and
 * the first-visible flags with isPrepared turn visibility hints into first-visible, visible and
 * invisible hooks.
 */
package com.xh.acldstu.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.xh.acldstu.R;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.widget.ButtonToast;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.base.XhBaseFragment;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.component.base.dialogs.TipDialog;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.widget.errordata.ErrorDataViewHelper;
import com.pribelio.component.base.widget.errordata.OnBaseErrorDataView;
import com.pribelio.component.base.widget.loading.ProgressLoadingViewHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Fragment的基类
 * <p>
 * 该框架用的是MVP的设计模式。V的职责是用来显示数据，P(presenter)则负责刷新view，M（model）负责处理数据或者关联Presenter。
 * <p>
 * v  view的业务逻辑
 * t  presenter（P）
 */
@SuppressWarnings("unchecked")
public abstract class BaseFragment<V, T extends XhBasePresenter<V>> extends XhBaseFragment<V, T>
        implements IBaseActView, LifecycleProvider<FragmentEvent>, OnBaseErrorDataView {

    private static final String TAG = "BaseFragment";
    /**
     * Fed by every lifecycle override below and exposed read-only through lifecycle(). As a
     * BehaviorSubject it hands the latest event to each new subscriber.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * True from onViewCreated until onDestroyView. dispatchFragmentResume reads it to decide
     * whether to call onFragmentResume now or later.
     */
    private boolean isCreated = false;
    /**
     * Set when a resume is dispatched while there is no view, so onViewCreated can replay it.
     */
    private boolean isDispatchResume = false;
    /**
     * The first false visibility hint goes to onFirstUserInvisible instead of onUserInvisible.
     */
    private boolean isFirstInvisible = true;
    /**
     * The first true visibility hint goes to initPrepare instead of onUserVisible.
     */
    private boolean isFirstVisible = true;
    /**
     * Set by the first initPrepare call. The second and any later calls fire onFirstUserVisible.
     */
    private boolean isPrepared;

    /**
     * True when there is no host activity or the host is finishing. Callers check this before
     * touching UI.
     */
    public boolean isActFinishing () {
        return (getActivity() == null || getActivity().isFinishing());
    }

    @Deprecated
    @Override
    public void attachToView () {
        // Always throws, because the loading view is created by BaseActivity, not by fragments.
        throw new RuntimeException("在BaseActivity中创建加载动画View");
    }

    @Override
    public ProgressLoadingViewHelper getProgressLoadingView () {
        // Returns the host's helper. For any other host it logs and returns null, so callers must
        // handle null.
        if (getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity()).getProgressLoadingView();
        } else {
            LogUtils.INSTANCE.e(getActivity().getClass(), "显示加载动画时请先调用attachToView()创建View");
            return null;
        }
    }

    /**
     * This method and each progress method down to hideProgress only forward to a BaseActivity
     * host. With any other host, or when detached (getActivity() is null, so instanceof is false),
     * they do nothing.
     */
    @Override
    public void setFillScreen (boolean isFillScreen) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setFillScreen(isFillScreen);
        }
    }

    @Deprecated
    @Override
    public void showProgress (String... text) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(text);
        }
    }

    @Override
    public void showProgress (String text) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(text);
        }
    }

    @Override
    public void showProgress (String text, boolean isDialog) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(text, isDialog);
        }
    }

    @Override
    public void showProgress (int maxValue, int currentValue) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(maxValue, currentValue);
        }
    }

    @Override
    public void showProgress (String text, int maxValue, int currentValue) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(text, maxValue, currentValue);
        }
    }

    @Override
    public void showProgress (
            String text, boolean isDialog,
            int maxValue, int currentValue) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(
                    text, isDialog,
                    maxValue, currentValue);
        }
    }

    @Override
    public void updatePercent (int maxValue, int currentValue) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).updatePercent(maxValue, currentValue);
        }
    }

    @Override
    public void hideProgress () {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @NonNull
    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle () {
        // hide() exposes the subject as a plain Observable, so callers cannot push events into it.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent (@NonNull FragmentEvent event) {
        // Streams bound with this complete when the given event is emitted. For example,
        // bindUntilEvent(DESTROY_VIEW) ends at onDestroyView.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle () {
        // The closing event is picked from the last event emitted. For example, a stream bound
        // after RESUME ends at PAUSE, and one bound after CREATE_VIEW ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        // Creation-side events are emitted after the super call. Teardown events further down are
        // emitted before it.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void showToast (final String content) {
        // Null or empty text gives no toast, and so does a detached fragment. The toast uses the
        // application context and is posted to the UI thread, so this can be called from any
        // thread.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run () {
                ButtonToast.showLongToast(XhStuApplication.getXhApplication(), content);
            }
        });
    }

    @Override
    public void requestFailed (String... text) {
        // A BaseActivity host handles the failure itself. Otherwise a TipDialog is shown, and any
        // message it hands back is toasted.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).requestFailed(text);
        } else {
            TipDialog.show(getActivity(), text, new TipDialog.MessageCallback() {
                @Override
                public void showMessage (String message) {
                    showToast(message);
                }
            });
        }
    }

    @Override
    public View onCreateView (LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(layoutId(), container, false);
        // 注册订阅者
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);

        // mRootView is set before initView so subclasses can use it there along with the bound
        // views.
        mRootView = view;
        initView();
        return view;
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);

        isCreated = true;

        // Replays a dispatchFragmentResume that arrived before the view existed.
        if (isDispatchResume) {
            dispatchFragmentResume();
        }
    }

    /**
     * 是否需要注册订阅者
     */
    public boolean useEventBus () {
        // Subclasses return true to be registered in onCreateView and unregistered in onDestroy.
        // The value must not change during the lifecycle, since both steps test it.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent (MessageEvent event) {
    }

    @Override
    public void onStart () {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume () {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // A logging failure is caught so it cannot break resume.
        try {
            LogManager.Companion.getInstance().writeMix(getClass(),
                    "isNoteCreatedNewVersion---->" +
                            TextViewAdaptationUtil.isNoteCreatedNewVersion());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPause () {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // Only a fragment currently marked visible reports onUserInvisible on pause. onResume
        // makes no matching visible call.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls that together fire onFirstUserVisible; see initPrepare.
        initPrepare();
    }

    protected void onUserVisible () {
        LogUtils.INSTANCE.i(TAG, "onUserVisible");
    }

    protected void onFirstUserVisible () {
        LogUtils.INSTANCE.i(TAG, "onFirstUserVisible");
    }

    protected void onUserInvisible () {
    }

    protected void onFirstUserInvisible () {
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Trace: first true goes to initPrepare, later trues go to onUserVisible. First false goes
        // to onFirstUserInvisible, later falses go to onUserInvisible. Each hint calls the super
        // method first.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * The first call, from either onActivityCreated or the first true hint, only sets isPrepared.
     * The second fires onFirstUserVisible. For example, in a pager the true hint often comes
     * before onActivityCreated: the hint prepares, then onActivityCreated fires the hook once the
     * view exists. Any later call fires it again.
     */
    private synchronized void initPrepare () {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public ErrorDataViewHelper addErrorView (
            @NonNull ViewGroup parent,
            @DrawableRes int errorImage,
            @StringRes int errorStr) {
        // Each call builds a new helper and attaches its view to parent via addEmptyView. The
        // caller keeps the returned helper to adjust it later.
        ErrorDataViewHelper helper = new ErrorDataViewHelper(getContext());
        helper.addEmptyView(parent);
        helper.setErrorImage(errorImage);
        helper.setErrorNoticeText(errorStr);
        return helper;
    }

    @Override
    public ErrorDataViewHelper addErrorView (
            @NonNull ViewGroup parent,
            @DrawableRes int errorImage,
            @StringRes int errorStr,
            boolean isCenter) {
        ErrorDataViewHelper helper = new ErrorDataViewHelper(getContext());
        // Differs from the three-argument form only in setting content centering before the view
        // is added.
        helper.setContentCenter(isCenter);
        helper.addEmptyView(parent);
        helper.setErrorImage(errorImage);
        helper.setErrorNoticeText(errorStr);
        return helper;
    }

    @Override
    public void showNetworkBadView (
            @NonNull ViewGroup parent,
            ErrorDataViewHelper.OnEmptyDataViewClickListener listener) {
        // Fixed network image and text, with a reload label on a shown green rounded button with
        // white text. The listener is attached to the helper.
        ErrorDataViewHelper helper = addErrorView(parent,
                R.mipmap.ic_network_bad,
                R.string.empty_network_bad);
        helper.setOnClickListener(listener);
        helper.setActionBtnText(R.string.refresh_reload);

        helper.setActionBtnBackgroundRes(R.drawable.shape_round_green);
        helper.setActionBtnTextColor(getResources().getColor(R.color.white));
        helper.showActionBtn(true);
    }

    public void showNetworkBadView (
            @NonNull ViewGroup parent,
            @DrawableRes int errorImage,
            @StringRes int errorStr,
            @StringRes int actionTextId,
            ErrorDataViewHelper.OnEmptyDataViewClickListener listener) {
        // Same button styling as the fixed version, but with caller-supplied image and texts, and
        // centered content.
        ErrorDataViewHelper helper = addErrorView(parent, errorImage, errorStr, true);
        helper.setOnClickListener(listener);
        helper.setActionBtnText(actionTextId);

        helper.setActionBtnBackgroundRes(R.drawable.shape_round_green);
        helper.setActionBtnTextColor(getResources().getColor(R.color.white));
        helper.showActionBtn(true);
    }

    @Override
    public void showEmptyWithRetry (
            @NonNull ViewGroup parent,
            @DrawableRes
                    int errorImage,
            @StringRes
                    int errorStr,
            @StringRes
                    int actionTextId,
            @DrawableRes
                    int actionBg,
            @ColorRes
                    int actionTextColor,
            ErrorDataViewHelper.OnEmptyDataViewClickListener
                    listener) {

        // Unlike the other error views, this one is built by the host. Nothing is shown unless the
        // host is a BaseActivity.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showEmptyWithRetry(
                    parent,
                    errorImage,
                    errorStr,
                    actionTextId,
                    actionBg,
                    actionTextColor,
                    listener);
        }
    }

    protected void initView () {
    }

    @Override
    public void onStop () {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView () {
        // Cleared first, so a dispatchFragmentResume arriving from now on is held back instead of
        // calling onFragmentResume without a view.
        isCreated = false;
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
        // Hides the host's progress indicator so it does not outlive this fragment's view.
        hideProgress();
    }

    @Override
    public void onDestroy () {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        // Unregistering happens only here. A fragment whose view is destroyed and recreated
        // therefore stays registered throughout, which is why onCreateView checks isRegistered.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach () {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    /**
     * Called by the host to signal a resume. With a view, it clears the pending flag and calls
     * onFragmentResume. Without one, it sets isDispatchResume so onViewCreated calls back here.
     */
    public void dispatchFragmentResume () {
        if (isCreated) {
            isDispatchResume = false;
            onFragmentResume();
        } else {
            isDispatchResume = true;
        }
    }

    public void dispatchFragmentPause () {
        // Pause is forwarded at once, with no view check.
        onFragmentPause();
    }

    protected void onFragmentResume () {

    }

    protected void onFragmentPause () {

    }
}
