/*
 * Shows an error or empty-data placeholder inside a container and lets callers fill it in.
 * addEmptyView clears the container, inflates the placeholder layout, sets its padding and gravity
 * from contentCenter, binds the image, notice text and action button, hides the button and adds
 * the placeholder. Every setter does nothing until addEmptyView has bound its view, so
 * addEmptyView must run first, and setContentCenter must run before it to have any effect. Taps on
 * the action button go through onClick to the registered listener.
 */
package com.pribelio.component.base.widget.errordata;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.util.DensityUtil;
import com.pribelio.component.base.R;

import java.lang.ref.WeakReference;

public class ErrorDataViewHelper implements View.OnClickListener {
    /**
     * Held weakly so the helper does not keep the context alive; once it is collected, getContext
     * returns null and addEmptyView does nothing.
     */
    private final WeakReference<Context> mReference;
    private OnEmptyDataViewClickListener mClickListener = null;
    private LinearLayout view;
    private ImageView ivErrorImg;
    private TextView tvErrorNotice;
    private TextView tvActionBtn;
    /**
     * Read only by setContent during addEmptyView, so changing it later has no effect until
     * addEmptyView runs again.
     */
    private boolean contentCenter = false;

    public ErrorDataViewHelper(Context context) {
        mReference = new WeakReference<>(context);
    }

    public Context getContext() {
        return mReference.get();
    }

    public void setOnClickListener(OnEmptyDataViewClickListener onEmptyDataClickListener) {
        mClickListener = onEmptyDataClickListener;
    }

    /**
     * 其它参数需要手动设置
     *
     * @param recyclerView 被包含的layout
     */
    public void addEmptyView(ViewGroup recyclerView) {
        Context context = getContext();
        // Returning here leaves the container untouched and the view fields as they were.
        if (context == null) {
            return;
        }
        // Removes every child, including a placeholder from an earlier call, so repeat calls
        // replace it instead of stacking copies.
        recyclerView.removeAllViews();
        // The container supplies layout params but the view is not attached yet; it is added
        // explicitly at the end.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_error_data_layout, recyclerView, false);
        // Needs only the root view, so it can run before the child views are looked up.
        setContent();

        //初始化数据
        ivErrorImg = view.findViewById(R.id.ivErrorImg);
        tvErrorNotice = view.findViewById(R.id.tvErrorNotice);

        tvActionBtn = view.findViewById(R.id.tvActionBtn);
        // The helper is its own click listener; onClick filters by view id.
        tvActionBtn.setOnClickListener(this);
        // The button starts hidden; setNetworkBad or showActionBtn(true) reveals it.
        showActionBtn(false);

        //添加view
        recyclerView.addView(view);
    }

    /**
     * 网络错误
     */
    public void setNetworkBad(OnEmptyDataViewClickListener onEmptyDataClickListener) {
        // Only stores the listener if addEmptyView has not run yet, since every view setter skips
        // null views.
        setOnClickListener(onEmptyDataClickListener);
        setErrorImage(R.mipmap.ic_network_bad);
        setErrorNoticeText(R.string.empty_network_bad);
        setActionBtnText(R.string.refresh_reload);
        showActionBtn(true);
    }

    /**
     * 设置错误图片
     */
    public void setErrorImage(@DrawableRes int res) {
        // An id of 0 is skipped, so 0 cannot be used to clear the image.
        if (ivErrorImg != null && res != 0) {
            ivErrorImg.setImageResource(res);
        }
    }

    /**
     * 设置错误提醒文字
     */
    public void setErrorNoticeText(@StringRes int resId) {
        if (tvErrorNotice != null && resId != 0) {
            tvErrorNotice.setText(resId);
        }
    }

    /**
     * 设置错误提醒文字
     */
    public void setErrorNoticeText(String text) {
        if (tvErrorNotice != null) {
            // A null text clears the notice to an empty string.
            tvErrorNotice.setText(text == null ? "" : text);
        }
    }

    /**
     * 设置错误提醒文字大小
     */
    public void setErrorNoticeTextSize(float size) {
        if (tvErrorNotice != null && size != 0) {
            tvErrorNotice.setTextSize(size);
        }
    }

    /**
     * 设置错误提醒文字颜色
     */
    public void setErrorNoticeTextColor(@ColorInt int color) {
        // A color of 0 is skipped, so fully transparent 0x00000000 can never be set.
        if (tvErrorNotice != null && color != 0) {
            tvErrorNotice.setTextColor(color);
        }
    }

    /**
     * 设置动作按钮文字
     */
    public void setActionBtnText(@StringRes int resId) {
        if (tvActionBtn != null && resId != 0) {
            tvActionBtn.setText(resId);
        }
    }

    /**
     * 设置动作按钮文字
     */
    public void setActionBtnText(String text) {
        if (tvActionBtn != null) {
            // Unlike the notice overload, null is passed straight to the TextView.
            tvActionBtn.setText(text);
        }
    }

    /**
     * 设置动作按钮文字大小
     */
    public void setActionBtnTextSize(float size) {
        if (tvActionBtn != null && size != 0) {
            tvActionBtn.setTextSize(size);
        }
    }

    /**
     * 设置动作按钮文字颜色
     */
    public void setActionBtnTextColor(@ColorInt int color) {
        if (tvActionBtn != null && color != 0) {
            tvActionBtn.setTextColor(color);
        }
    }

    /**
     * 设置动作按钮文字背景
     */
    public void setActionBtnBackgroundRes(@DrawableRes int res) {
        if (tvActionBtn != null && res != 0) {
            tvActionBtn.setBackgroundResource(res);
        }
    }

    /**
     * 显示或隐藏动作按钮
     */
    public void showActionBtn(boolean isShow) {
        if (tvActionBtn != null) {
            tvActionBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the action button is wired to this listener, but the id check keeps other views
        // from firing the callback.
        if (v.getId() == R.id.tvActionBtn) {
            if (mClickListener != null) {
                mClickListener.onEmptyDataActionClick();
            }
        }
    }

    public void setContentCenter(boolean contentCenter) {
        this.contentCenter = contentCenter;
    }

    private void setContent() {
        if (contentCenter) {
            view.setPadding(0, 0, 0, 0);
            view.setGravity(Gravity.CENTER);
        } else {
            // Falls back to 200 when the context is gone.
            float dimension = 200;
            Context context = getContext();
            if (context != null) {
                // getDimension returns pixels, so dividing by density gives the dp value; for
                // example 600 px at density 3 gives 200, which is then passed to DensityUtil.dp2px
                // for the top padding.
                dimension = context.getResources().getDimension(R.dimen.dp_200) / context.getResources().getDisplayMetrics().density;
            }
            int pxValue = DensityUtil.dp2px(dimension);
            view.setPadding(0, pxValue, 0, 0);
            view.setGravity(Gravity.NO_GRAVITY);
        }
    }


    public interface OnEmptyDataViewClickListener {
        void onEmptyDataActionClick();
    }
}
