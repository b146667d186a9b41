/*
 * Puts an inflated loading view, with a frame animation, an optional percent label and an optional
 * message, on top of a caller's ViewGroup. attachToView builds the helper and inflates the view
 * once. show adds the view to the root and starts the animation, and dismiss stops the animation,
 * removes the view and resets fill mode. The context and root are held through weak references, so
 * steps check that they are still there and do nothing if they are gone. show, dismiss and
 * setPercentText share one lock, and isShowing keeps the view from being added or removed twice.
 */
package com.pribelio.component.base.widget.loading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 龙猫进度动画的loading view
 */
public class ProgressLoadingViewHelper {

    /**
     * These are the percent types. NORMAL always hides the percent label, and UPLOAD formats it
     * from a string resource.
     */
    public @Retention(RetentionPolicy.SOURCE)
    @IntDef({PercentProgressType.PROGRESS_UPLOAD, PercentProgressType.PROGRESS_NORMAL, PercentProgressType.PROGRESS_DOWNLOAD})
    @interface PercentProgressType {
        int PROGRESS_DOWNLOAD = 10;
        int PROGRESS_NORMAL = -1;
        int PROGRESS_UPLOAD = 11;
    }

    //target scope
    private final WeakReference<Context> mContextReference;
    /**
     * The root is held weakly, so the helper does not keep the host hierarchy alive, and
     * getRootView may return null later.
     */
    private final WeakReference<ViewGroup> mRootViewReference;
    private boolean isFillScreen = false;
    private boolean isCancelable = true;
    private String mProgressText = null;
    /**
     * The last requested percent and type are kept so that initView can apply them to the freshly
     * inflated views.
     */
    private int mPercent = -1;
    private @PercentProgressType
    int mPercentType = PercentProgressType.PROGRESS_NORMAL;

    //inner
    private View mView = null;
    private FrameLayout flProgress = null;
    private LinearLayout llProgressContent = null;
    private ImageView ivLoadingImage = null;
    private TextView tvPercentText = null;
    private TextView tvProgressText = null;
    private AnimationDrawable mAnimDrawable = null;
    /**
     * This is true from a successful show until the next dismiss. setFillScreen reads it and
     * ignores changes while the view is visible.
     */
    private boolean isShowing = false;
    private final Object mLock = new Object();

    public Context getContext() {
        return mContextReference.get();
    }

    public ViewGroup getRootView() {
        return mRootViewReference.get();
    }

    private ProgressLoadingViewHelper(@NonNull ViewGroup rootView) {
        mContextReference = new WeakReference<>(rootView.getContext());
        mRootViewReference = new WeakReference<>(rootView);
    }


    public static ProgressLoadingViewHelper attachToView(@NonNull ViewGroup rootView) {
        // initView runs before the helper is returned, so the view is already inflated when show
        // is first called.
        final ProgressLoadingViewHelper helper = new ProgressLoadingViewHelper(rootView);
        //init base view
        helper.initView();
        return helper;
    }

    /**
     * 展示此loading
     */
    public void show() {
        synchronized (mLock) {
            // A repeated show returns early, because adding the same child again would make
            // addView throw, since the view already has a parent.
            if (isShowing) {
                return;
            }
            if (getRootView() == null || mView == null) {
                isShowing = false;
                return;
            }
            isShowing = true;
            getRootView().addView(mView);
            // On the first show, start looks up the ImageView's AnimationDrawable and caches it.
            start();
        }
    }

    /**
     * dismiss loading
     */
    public void dismiss() {
        synchronized (mLock) {
            // The animation is stopped even when the view is not showing, and stop does nothing if
            // no animation is running.
            stop();
            if (isShowing) {
                // isShowing is cleared before setFillScreen is called, because that method ignores
                // calls while showing. This resets the view to the non-fill look for the next
                // show.
                isShowing = false;
                //clear fill mode
                setFillScreen(false);
                if (getRootView() != null && mView != null) {
                    getRootView().removeView(mView);
                }
            }
        }
    }

    /**
     * set cancelable,default is true
     *
     * @param isCancelable
     * @return
     */
    public ProgressLoadingViewHelper setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    public boolean isCancelable() {
        return this.isCancelable;
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    /**
     * 设置是否填充，若true，background为透明色
     *
     * @param isFillScreen
     * @return
     */
    public ProgressLoadingViewHelper setFillScreen(boolean isFillScreen) {
        // A call made while the view is displayed is ignored entirely, and the stored flag keeps
        // its old value.
        if (isShowing) {
            return this;
        }
        // The flag is stored even when the views below are missing, so it is kept for later use.
        this.isFillScreen = isFillScreen;

        final Context context = getContext();
        if (mView == null || flProgress == null || llProgressContent == null ||
                tvProgressText == null || tvPercentText == null || context == null) {
            return this;
        }

        //temp dissolve background for progress
        if (this.isFillScreen) {
            // Fill mode removes the content background and uses color_999999 for both texts.
            // Otherwise the shape background is restored and the texts turn white.
            llProgressContent.setBackgroundColor(Color.TRANSPARENT);
            tvPercentText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            tvProgressText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        } else {

            llProgressContent.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_alpha_progress_loading_bg));
            tvPercentText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
            tvProgressText.setTextColor(ContextCompat.getColor(context, R.color.color_white));
        }
        return this;

    }

    /**
     * 设置progress text
     *
     * @param progressText progress text
     * @return
     */
    public ProgressLoadingViewHelper setProgressText(String progressText) {
        // Passing -1 with NORMAL hides the percent label, so this overload only sets the message.
        return setProgressText(progressText, -1,
                PercentProgressType.PROGRESS_NORMAL);
    }

    /**
     * 设置progress text
     *
     * @param progressText progress text
     * @param percent      1-100
     * @return
     */

    public ProgressLoadingViewHelper setProgressText(String progressText,
                                                     int percent, @PercentProgressType int percentType) {
        mProgressText = progressText;
        // The percent label is updated first. An empty or null message then hides the message line
        // with GONE, so it takes no space.
        setPercentText(percent, percentType);
        if (tvProgressText != null) {
            if (!TextUtils.isEmpty(progressText)) {
                tvProgressText.setText(progressText);
                tvProgressText.setVisibility(View.VISIBLE);
            } else {
                tvProgressText.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * 设置进度
     *
     * @param percent 1-100
     * @return
     */
    public ProgressLoadingViewHelper setPercentText(int percent, @PercentProgressType int percentType) {
        synchronized (mLock) {
            mPercent = percent;
            mPercentType = percentType;
            if (tvPercentText == null || getContext() == null) {
                return this;
            }
            // The label shows only for 1 to 100 with a type other than NORMAL, so 0, 101, or
            // NORMAL with 50 all hide it. The values were already stored above, whatever the
            // result here.
            if (percent <= 0 || percent > 100 || percentType == PercentProgressType.PROGRESS_NORMAL) {
                tvPercentText.setVisibility(View.GONE);
            } else {
                String textStr = null;
                switch (percentType) {
                    case PercentProgressType.PROGRESS_DOWNLOAD:
                        textStr = "";
                        break;
                    case PercentProgressType.PROGRESS_UPLOAD:
                        textStr = getContext().getResources().getString(R.string.upload_percent_text);
                        break;
                }
                if (!TextUtils.isEmpty(textStr)){
                    // The resource string is used as a format pattern, with the percent passed as
                    // a String, so 42 is inserted as "42".
                    String strText = String.format(textStr, String.valueOf(percent));
                    tvPercentText.setText(strText);
                    tvPercentText.setVisibility(View.VISIBLE);
                }
            }

        }
        return this;
    }


    private void initView() {
        if (getRootView() == null || getContext() == null) {
            return;
        }
        mView = LayoutInflater.from(getContext())
                .inflate(R.layout.progress_loading_view, getRootView(), false);
        flProgress = findView(mView, R.id.flProgress);
        llProgressContent = findView(mView, R.id.llProgressContent);
        ivLoadingImage = findView(mView, R.id.ivLoadingImage);
        tvPercentText = findView(mView, R.id.tvPercentText);
        tvProgressText = findView(mView, R.id.tvProgressText);

        // Both labels are capped at 60% of the screen width, so a width of 1080 px gives 648.
        int maxTextWidth = (int) (XHScreenUtil.getScreenWidth() * 0.6f);
        if (tvPercentText != null) {
            tvPercentText.setMaxWidth(maxTextWidth);
        }
        if (tvProgressText != null) {
            tvProgressText.setMaxWidth(maxTextWidth);
        }

        // The current field values are applied again to the new views, so the defaults and any
        // remembered progress appear at once.
        setCancelable(isCancelable);
        setFillScreen(isFillScreen);
        setProgressText(mProgressText, mPercent, mPercentType);
    }

    @NonNull
    private static
    <T extends View> T findView(@Nullable final View parent, int resId) {
        // A null parent fails right away. An id that is not in the layout still returns null,
        // which the callers check for.
        if (parent == null) {
            throw new NullPointerException("parent is not null!");
        }
        // This is an unchecked cast whose type T comes from the caller's target, so a wrong type
        // fails with ClassCastException at the assignment.
        return (T) parent.findViewById(resId);
    }

    private void start() {
        //获取图片加载的runable，并启动
        if (mAnimDrawable == null && ivLoadingImage != null) {
            // The image's drawable is cast to AnimationDrawable and cached. If it is null the
            // field stays null, and the lookup is tried again on the next show.
            mAnimDrawable = (AnimationDrawable) (ivLoadingImage.getDrawable());
        }
        if (mAnimDrawable != null && !mAnimDrawable.isRunning()) {
            mAnimDrawable.start();
        }
    }

    private void stop() {
        //停止动画
        if (mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
    }
}
