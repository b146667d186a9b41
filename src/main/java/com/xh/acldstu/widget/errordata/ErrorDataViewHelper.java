/*
 * Builds an error or empty-state view inside a caller's container and lets callers restyle it
 * afterwards. addEmptyView replaces the container's children with the inflated layout, applies the
 * layout mode chosen by setContentCenter and keeps references to the image, the notice text and
 * the action button. Every setter acts on those references, so calls made before addEmptyView do
 * nothing. setNetworkBad combines several setters into a preset with a visible reload button, and
 * taps on that button are forwarded to the registered listener.
 */
package com.xh.acldstu.widget.errordata;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldlib.utils.DensityHelper;
import com.xh.acldstu.R;
import com.xh.acldstu.utils.CommonUtil;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Nullable;

public class ErrorDataViewHelper implements View.OnClickListener {
    /**
     * Read only when addEmptyView inflates the layout, so setContentCenter must be called before
     * it to have any effect.
     */
    private boolean contentCenter = false;
    //回调接口
    @Nullable
    private OnEmptyDataViewClickListener mClickListener = null;
    private LinearLayout view;//根布局
    //控件
    private ImageView ivErrorImg;
    private TextView tvErrorNotice;
    private TextView tvActionBtn;
    /**
     * Held weakly so the helper does not keep the context alive. Once the context is collected,
     * getContext returns null and addEmptyView does nothing.
     */
    private final WeakReference<Context> mReference;

    public ErrorDataViewHelper(Context context) {
        mReference = new WeakReference<Context>(context);
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    @Nullable
    public Context getContext() {
        return mReference.get();
    }

    /**
     * 设置事件
     *
     * @param listener listener
     */
    public void setOnClickListener(@Nullable OnEmptyDataViewClickListener listener) {
        mClickListener = listener;
    }

    /**
     * 添加空布局
     *
     * @param parent 容器
     */
    public void addEmptyView(@NonNull final ViewGroup parent) {
        Context mContext = getContext();
        if (mContext == null) return;
        // Removes every existing child, so the error view replaces the container's content instead
        // of stacking on it. Inflating with attachToRoot false lets the view be configured before
        // it is added explicitly below.
        parent.removeAllViews();
        view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_error_data_layout, parent, false);
        setContent();
        ivErrorImg = (ImageView) CommonUtil.findView(view, R.id.ivErrorImg);
        tvErrorNotice = (TextView) CommonUtil.findView(view, R.id.tvErrorNotice);
        tvActionBtn = (TextView) CommonUtil.findView(view, R.id.tvActionBtn);
        tvActionBtn.setOnClickListener(this);
        // The action button starts hidden; setNetworkBad or showActionBtn(true) reveals it.
        showActionBtn(false);
        parent.addView(view);
    }

    /**
     * Must follow addEmptyView, because each setter returns early while the views are null; the
     * listener is stored either way.
     */
    public void setNetworkBad(OnEmptyDataViewClickListener listener) {
        setOnClickListener(listener);
        setErrorImage(R.mipmap.ic_network_bad);
        setErrorNoticeText(R.string.empty_network_bad);
        setActionBtnText(R.string.refresh_reload);
        showActionBtn(true);
    }

    /**
     * 设置error图标
     *
     * @param imgResource drawable
     */
    public void setErrorImage(@DrawableRes int imgResource) {
        // A zero resource id is treated as no value and ignored.
        if (ivErrorImg == null || imgResource == 0) return;
        ivErrorImg.setImageResource(imgResource);
    }

    /**
     * 设置说明文字
     *
     * @param strResId strResId
     */
    public void setErrorNoticeText(@StringRes int strResId) {
        if (tvErrorNotice == null || strResId == 0) return;
        tvErrorNotice.setText(strResId);
    }

    /**
     * 设置error显示的文字
     *
     * @param text text
     */
    public void setErrorNoticeText(String text) {
        if (tvErrorNotice == null) return;
        tvErrorNotice.setText(text);
    }

    /**
     * 设置error文件字体大小
     *
     * @param textSize textSize
     */
    public void setErrorNoticeTextSize(float textSize) {
        // Zero is ignored, so the size cannot be set to zero here; setTextSize interprets the
        // value in sp.
        if (tvErrorNotice == null || textSize == 0) return;
        tvErrorNotice.setTextSize(textSize);
    }

    /**
     * 设置error显示文字的颜色
     *
     * @param textColor textColor
     */
    public void setErrorNoticeTextColor(@ColorInt int textColor) {
        // Zero is ignored, so fully transparent black cannot be applied through this setter.
        if (tvErrorNotice == null || textColor == 0) return;
        tvErrorNotice.setTextColor(textColor);
    }

    /**
     * 设置刷新按钮文字
     *
     * @param strResId strResId
     */
    public void setActionBtnText(@StringRes int strResId) {
        if (tvActionBtn == null || strResId == 0) return;
        tvActionBtn.setText(strResId);
    }

    /**
     * 设置刷新按钮文字
     *
     * @param text text
     */
    public void setActionBtnText(String text) {
        if (tvActionBtn == null) return;
        tvActionBtn.setText(text);
    }

    /**
     * 刷新按钮文字大小
     *
     * @param textSize textSize
     */
    public void setActionBtnTextSize(float textSize) {
        if (tvActionBtn == null || textSize == 0) return;
        tvActionBtn.setTextSize(textSize);
    }

    /**
     * 设置刷新按钮的文字颜色
     *
     * @param textColor textColor
     */
    public void setActionBtnTextColor(@ColorInt int textColor) {
        if (tvActionBtn == null || textColor == 0) return;
        tvActionBtn.setTextColor(textColor);
    }

    /**
     * 设置刷新按钮Res
     *
     * @param imgResource imgResource
     */
    public void setActionBtnBackgroundRes(@DrawableRes int imgResource) {
        if (tvActionBtn == null || imgResource == 0) return;
        tvActionBtn.setBackgroundResource(imgResource);
    }

    /**
     * 显示刷新按钮？
     *
     * @param visible boolean isVisible
     */
    public void showActionBtn(boolean visible) {
        if (tvActionBtn == null) return;
        tvActionBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the action button is registered with this listener. Taps do nothing until
        // setOnClickListener supplies a listener.
        if (v.getId() == R.id.tvActionBtn && mClickListener != null) {
            mClickListener.onEmptyDataActionClick();
        }
    }

    /**
     * 设置Content
     * @param center 居中还是下部显示
     */
    public void setContentCenter(boolean center) {
        contentCenter = center;
    }

    /**
     * Centered mode centers the content in the root layout; otherwise the content is pushed 200 dp
     * down from the top. Padding is set only in the second branch, so the layout keeps its
     * inflated padding when centered.
     */
    private void setContent(){
        if (contentCenter) {
            view.setGravity(Gravity.CENTER);
        } else {
            view.setPadding(0, DensityHelper.dp2px(200),0,0);
            view.setGravity(Gravity.NO_GRAVITY);
        }
    }

    /**
     * 错误界面点击事件
     */
    public interface OnEmptyDataViewClickListener {
        void onEmptyDataActionClick();
    }

}
