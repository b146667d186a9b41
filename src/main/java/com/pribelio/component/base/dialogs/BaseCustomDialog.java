/*
 * Builds a standard dialog frame with a header, a body area and bottom buttons from a shared
 * layout, and places a body layout supplied by a subclass inside it. Callers chain setters that
 * mostly just store values, then call showDialog(). showDialog inflates the frame and runs
 * initView, which applies the stored settings, wires the button clicks, hands the body view to
 * initBodyData and sizes the window. It then calls show(), which only displays the dialog while
 * the host activity is alive. Most settings are read once inside initView, so they must be set
 * before showDialog. A task posted to the body view later shrinks the body if it is taller than a
 * fraction of the screen.
 */
package com.pribelio.component.base.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.R;
import com.pribelio.component.base.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseCustomDialog extends Dialog {
    private static final String TAG = BaseCustomDialog.class.getSimpleName();

    /**
     * Read by initView to choose between VISIBLE and GONE for the titleBack image.
     */
    private boolean isShowBackImage;
    // 是否显示 规则标题
    private boolean isShowRuleTitle;
    // 是否显示 标题栏下的 底部分界线线条
    private boolean isShowTitleBottomLine = true;
    // 是否可以外部点击消失
    private boolean isOutsideCancel = true;
    /**
     * String resource for the centre button. It is passed unchecked to setText(int) only in
     * SHOW_CENTER_BUTTON mode, so it needs a valid resource in that mode.
     */
    private int centerTextId;
    /**
     * When both a text and a resource id are set for the title or a button, the id wins, because
     * initView applies it second.
     */
    private int titleNameId;
    private String titleNameText;
    private int postiveTextId;
    private String positiveText;
    private int negativeTextId;
    private String negativeText;
    // 显示类型，总共有 6 类显示
    private int showType = DialogShowType.DEFAULT_SHOW;
    /**
     * Fraction of the screen height the body may reach before it is clamped. With a 2000 px screen
     * and 0.6, the limit is 1200 px.
     */
    private float mainBodyHeightScale = 0.6f;
    /**
     * The sentinel -1 keeps the layout's own padding. Any other value becomes the left and right
     * padding in pixels, and the top and bottom padding are set to 0.
     */
    private int mainBodyLayoutPadding = -1;
    /**
     * Colour resource ids for the cancel and confirm buttons. A value of 0 selects the built-in
     * default colour.
     */
    private int negativeButtonTextColor;
    private int positiveButtonTextColor;
    /**
     * Unlike the two fields above, initView passes this straight to setTextColor as a raw colour
     * int, not a resource id. Left at 0, it gives transparent text.
     */
    private int centerButtonTextColor;
    // 是否置灰不可点击的 确定按钮
    private boolean isDisablePositiveButton = false;
    /**
     * Colour resource id used while the confirm button is disabled. A value of 0 falls back to
     * R.color.color_59D1AB_30.
     */
    private int positiveButtonDisableTextColor;
    // 默认点击确定按钮后调用 dismiss() 方法使之弹窗消失
    private boolean isClickSureBtnCallDismiss = true;

    /**
     * Drawable resource ids applied after the per-showType backgrounds, so a nonzero value
     * overrides them.
     */
    private int confirmTextBackground;
    private int cancelTextBackground;

    /**
     * Found in initView, so these stay null until showDialog has run.
     */
    protected TextView sureText;
    protected TextView cancelText;
    protected TextView totalScoreText;
    protected DialogCommonListener dialogCommonListener;
    /**
     * The whole inflated frame, kept even when initView stops early.
     */
    public View mRootView;

    //标题
    protected TextView titleName;

    public float getMainBodyHeightScale() {
        return mainBodyHeightScale;
    }

    /**
     * Read only when the posted height check runs after layout, so set this before showDialog.
     */
    public BaseCustomDialog setMainBodyHeightScale(float mainBodyHeightScale) {
        this.mainBodyHeightScale = mainBodyHeightScale;
        return this;
    }

    public BaseCustomDialog setClickSureBtnCallDismiss(boolean clickSureBtnCallDismiss) {
        isClickSureBtnCallDismiss = clickSureBtnCallDismiss;
        return this;
    }

    /**
     * Expects one of the DialogShowType constants. A value outside them matches no switch case and
     * leaves the frame's default visibilities.
     */
    public BaseCustomDialog setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public BaseCustomDialog setTitleNameText(String titleNameText) {
        this.titleNameText = titleNameText;
        return this;
    }

    public boolean isOutsideCancel() {
        return isOutsideCancel;
    }

    public BaseCustomDialog setOutsideCancel(boolean outsideCancel) {
        isOutsideCancel = outsideCancel;
        return this;
    }

    /**
     * 设置确定按钮背景图
     */
    public BaseCustomDialog setConfirmTextBackground(int confirmTextBackground) {
        this.confirmTextBackground = confirmTextBackground;
        return this;
    }

    /**
     * 设置取消按钮背景图
     */
    public BaseCustomDialog setCancelTextBackground(int cancelTextBackground) {
        this.cancelTextBackground = cancelTextBackground;
        return this;
    }

    /**
     * 当标题栏下有规则解释的时候，显示该方法
     */
    public BaseCustomDialog setShowRuleTitle(boolean showRuleTitle) {
        isShowRuleTitle = showRuleTitle;
        return this;
    }

    /**
     * 指定时候显示标题栏下的分割线
     */
    public BaseCustomDialog setShowTitleBottomLine(boolean showTitleBottomLine) {
        isShowTitleBottomLine = showTitleBottomLine;
        return this;
    }

    public BaseCustomDialog setCenterButtonTextColor(int centerButtonTextColor) {
        this.centerButtonTextColor = centerButtonTextColor;
        return this;
    }

    /**
     * The listener field is read at click time, so it can be replaced after the dialog is shown.
     */
    public BaseCustomDialog setDialogCommonListener(DialogCommonListener dialogCommonListener) {
        this.dialogCommonListener = dialogCommonListener;
        return this;
    }

    public BaseCustomDialog setPostiveTextId(int postiveTextId) {
        this.postiveTextId = postiveTextId;
        return this;
    }

    public BaseCustomDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * 设置确定键不可点击时候的置灰颜色
     */
    public BaseCustomDialog setPositiveButtonDisableTextColor(int positiveButtonDisableTextColor) {
        this.positiveButtonDisableTextColor = positiveButtonDisableTextColor;
        return this;
    }

    /**
     * 无数据可以控制为禁用状态，不可点击;
     * 有数据时为正常状态
     */
    public BaseCustomDialog setDisableSureButton(boolean disableSureButton) {
        isDisablePositiveButton = disableSureButton;
        if (sureText != null) {
            if (!isDisablePositiveButton) {
                sureText.setEnabled(true);
                // A nonzero custom colour resource wins, otherwise the default green is used. The
                // disabled branch below does the same with the faded colour.
                sureText.setTextColor(ContextCompat.getColor(getContext(), positiveButtonTextColor != 0 ? positiveButtonTextColor : R.color.color_59D1AB));
            } else {
                sureText.setEnabled(false);
                sureText.setTextColor(ContextCompat.getColor(getContext(), positiveButtonDisableTextColor != 0 ? positiveButtonDisableTextColor : R.color.color_59D1AB_30));
            }
        }
        return this;
    }

    public BaseCustomDialog setNegativeTextId(int negativeTextId) {
        this.negativeTextId = negativeTextId;
        return this;
    }

    public BaseCustomDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public BaseCustomDialog setTitleNameId(int titleNameId) {
        this.titleNameId = titleNameId;
        return this;
    }

    public BaseCustomDialog setCenterTextId(int centerTextId) {
        this.centerTextId = centerTextId;
        return this;
    }

    public BaseCustomDialog setShowBackImage(boolean showBackImage) {
        isShowBackImage = showBackImage;
        return this;
    }

    public BaseCustomDialog setPositiveButtonTextColor(int positiveButtonTextColor) {
        this.positiveButtonTextColor = positiveButtonTextColor;
        return this;
    }

    public BaseCustomDialog setNegativeButtonTextColor(int negativeButtonTextColor) {
        this.negativeButtonTextColor = negativeButtonTextColor;
        return this;
    }

    public BaseCustomDialog setMainBodyLayoutPadding(int mainBodyLayoutPadding) {
        this.mainBodyLayoutPadding = mainBodyLayoutPadding;
        return this;
    }

    //定义构造方法
    public BaseCustomDialog(Context context) {
        // Uses the library's BaseCustomDialog style as the theme.
        this(context, R.style.BaseCustomDialog);
    }

    public BaseCustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Body layout placed inside the frame. Returning 0 makes initView stop right after storing the
     * root, so no content view is set.
     */
    public abstract int getLayoutRes();

    /**
     * Called after the frame is configured and before setContentView, with the inflated body view,
     * so a subclass can bind its own widgets there.
     */
    public abstract void initBodyData(View mainBodyView);

    /**
     * Takes the inflated base_dialog frame and expects all the ids looked up below to exist in it,
     * since most of them are dereferenced without null checks.
     */
    public void initView(View view) {
        mRootView = view;
        //未指定主体布局时停止初始化
        if (getLayoutRes() == 0)
            return;

        ImageView titleBack = view.findViewById(R.id.titleBack);
        titleName = view.findViewById(R.id.titleName);
        RelativeLayout headLayout = view.findViewById(R.id.dialogHeadLayout);
        LinearLayout mainBodyLayout = view.findViewById(R.id.mainBodyLayout);
        LinearLayout bottomLayout = view.findViewById(R.id.dialogBottomLayout);
        sureText = view.findViewById(R.id.dialog_ok);
        cancelText = view.findViewById(R.id.dialog_cancel);
        totalScoreText = view.findViewById(R.id.totalScoreText);
        TextView tvCenterBtn = view.findViewById(R.id.tvCenterBtn);
        View centerButtonViewLine = view.findViewById(R.id.centerButtonViewLine);
        View viewLine2 = view.findViewById(R.id.viewLine2);
        TextView ruleExplainTitle = view.findViewById(R.id.ruleExplainTitle);
        View headBottomLine = view.findViewById(R.id.headBottomLine);

        if (mainBodyLayoutPadding != -1) {
            mainBodyLayout.setPadding(mainBodyLayoutPadding, 0, mainBodyLayoutPadding, 0);
        }

        // The fixed dialog width in pixels, reused when the root view is re-measured after a
        // clamp.
        int dialogWidth = (int) getContext().getResources().getDimension(R.dimen.dp_480);
        // Inflated with a null parent, so the root layout_ attributes from the body XML are
        // dropped, and addView below gives it default LinearLayout params.
        View mainBodyView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
        // mainBody 的高度超出屏幕高度的 mainBodyHeightScale 倍时，需要重新设置 mainBody 的高度
        mainBodyView.post(new Runnable() {
            @Override
            public void run() {
                double scaleHeight = XHScreenUtil.getScreenHeight() * mainBodyHeightScale;
                if (mainBodyView != null && mainBodyView.getHeight() >= scaleHeight) {
                    mainBodyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) scaleHeight));
                    view.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    Window dialogWindow = getWindow();
                    if (dialogWindow == null) {
                        LogUtils.INSTANCE.e(TAG, "Dialog window is null");
                        return;
                    }
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.CENTER);
                    lp.width = view.getMeasuredWidth();
                    lp.height = view.getMeasuredHeight();
                    dialogWindow.setAttributes(lp);
                }
            }
        });
        // Clears anything already in the body container so that only this body view is shown.
        mainBodyLayout.removeAllViews();
        mainBodyLayout.addView(mainBodyView);
        // Sets header, bottom bar and button visibility for the mode. Only the two-button and
        // confirm-only modes change button backgrounds here.
        switch (showType) {
            case DialogShowType.DEFAULT_SHOW:
                headLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                // 确定、取消按钮样式
                sureText.setBackground(getContext().getResources().getDrawable(R.drawable.bottom_right_press_back));
                cancelText.setBackground(getContext().getResources().getDrawable(R.drawable.bottom_left_press_back));
                break;
            case DialogShowType.ONLY_SHOW_CONFIRM_BUTTON:
                headLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                sureText.setBackground(getContext().getResources().getDrawable(R.drawable.back_click_f2_white_bottom));
                break;
            case DialogShowType.SHOW_CENTER_BUTTON:
                headLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                tvCenterBtn.setVisibility(View.VISIBLE);
                centerButtonViewLine.setVisibility(View.VISIBLE);
                // centerTextId is passed as a resource and centerButtonTextColor as a raw colour
                // value.
                tvCenterBtn.setText(centerTextId);
                tvCenterBtn.setTextColor(centerButtonTextColor);
                break;
            case DialogShowType.HIDE_TITLE:
                headLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case DialogShowType.HIDE_TITLE_BOTTOM_BUTTON:
                headLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case DialogShowType.ONLY_CONFIRM_HIDE_TITLE:
                headLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                break;
        }

        // 未指定标题内容时记录错误日志
        if (TextUtils.isEmpty(titleNameText) && titleNameId == 0) {
            LogUtils.INSTANCE.e(TAG, "未指定弹窗标题内容");
        }
        if (!TextUtils.isEmpty(titleNameText)) {
            titleName.setText(titleNameText);
        }
        if (titleNameId != 0) {
            titleName.setText(titleNameId);
        }

        if (TextUtils.isEmpty(positiveText) && postiveTextId == 0) {
            LogUtils.INSTANCE.e(TAG, "未指定确定键文本");
        }
        if (!TextUtils.isEmpty(positiveText)) {
            sureText.setText(positiveText);
        }
        if (postiveTextId != 0) {
            sureText.setText(postiveTextId);
        }

        if (TextUtils.isEmpty(negativeText) && negativeTextId == 0) {
            LogUtils.INSTANCE.e(TAG, "未指定确定键文本");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancelText.setText(negativeText);
        }
        if (negativeTextId != 0) {
            cancelText.setText(negativeTextId);
        }

        // Applies the stored enabled state and colour now that sureText has been found.
        setDisableSureButton(isDisablePositiveButton);
        // The cancel text colour follows the same rule: a nonzero resource id, or grey.
        cancelText.setTextColor(ContextCompat.getColor(getContext(), negativeButtonTextColor != 0 ? negativeButtonTextColor : R.color.color_999999));
        if (confirmTextBackground != 0) {
            sureText.setBackgroundResource(confirmTextBackground);
        }
        if (cancelTextBackground != 0) {
            cancelText.setBackgroundResource(cancelTextBackground);
        }
        if (isShowBackImage) {
            titleBack.setVisibility(View.VISIBLE);
        } else {
            titleBack.setVisibility(View.GONE);
        }
        // Click handlers are attached only to buttons that are still visible after the switch, so
        // a cancel button hidden by a confirm-only mode gets none.
        if (sureText.getVisibility() == View.VISIBLE) {
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogCommonListener != null) {
                        dialogCommonListener.onClickConfirm();
                    }
                    // The flag is read at click time. When it is false, the dialog stays open and
                    // the listener must dismiss it.
                    if (isClickSureBtnCallDismiss)
                        dismiss();
                }
            });
        }
        if (cancelText.getVisibility() == View.VISIBLE) {
            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogCommonListener != null) {
                        dialogCommonListener.onClickCancel();
                    }
                    // Cancel always dismisses, after the callback runs.
                    dismiss();
                }
            });
        }
        // Showing the rule title always hides the header line, whatever isShowTitleBottomLine
        // says.
        if (isShowRuleTitle) {
            ruleExplainTitle.setVisibility(View.VISIBLE);
            headBottomLine.setVisibility(View.GONE);
        } else {
            ruleExplainTitle.setVisibility(View.GONE);
            if (isShowTitleBottomLine) {
                headBottomLine.setVisibility(View.VISIBLE);
            } else {
                headBottomLine.setVisibility(View.GONE);
            }
        }

        // The single flag governs both back-key cancelling and cancelling by a touch outside.
        setCancelable(isOutsideCancel);
        setCanceledOnTouchOutside(isOutsideCancel);
        initBodyData(mainBodyView);
        setContentView(view);

        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            LogUtils.INSTANCE.e(TAG, "Dialog window is null");
            return;
        }
        // Starts at the fixed width and a wrap-content height. The posted height check may later
        // replace both with measured values.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = (int) dialogWindow.getDecorView().getResources().getDimension(R.dimen.dp_480);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Inflates a fresh frame on each call, so calling it again rebuilds the views and listeners
     * before showing.
     */
    public BaseCustomDialog showDialog() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog, null);
        initView(rootView);
        show();
        return this;
    }


    /**
     * Returns the pixel width from the given context's display metrics.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (!activity.isFinishing()) {
                if (Build.VERSION_CODES.JELLY_BEAN_MR1 > Build.VERSION.SDK_INT) {
                    super.show();
                } else {
                    if (!activity.isDestroyed())
                        super.show();
                }
            }
        } else if (getContext() instanceof ContextThemeWrapper) {
            // Unwraps only one level, so a wrapper around another wrapper is not shown.
            Context context_wrapper = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (context_wrapper instanceof Activity) {
                Activity activity = (Activity) context_wrapper;
                if (!activity.isFinishing()) {
                    if (Build.VERSION_CODES.JELLY_BEAN_MR1 > Build.VERSION.SDK_INT) {
                        super.show();
                    } else {
                        if (!activity.isDestroyed())
                            super.show();
                    }
                }
            }
        }
    }

    /**
     * Every callback here is an empty default, so a caller overrides only the ones it needs. This
     * class itself invokes only onClickConfirm() and onClickCancel().
     */
    public static class DialogCommonListener {

        public void onClickSelectTime(String date, String hour) {}

        public void onClickCenter() {
        }

        public void onClickCancel() {
        }

        public void onClickConfirm(boolean isWithinScore) {
        }

        /**
         * @param num 谷小豆
         */
        public void onClickConfirmScore(int num) {

        }

        public void onClickConfirm() {
        }

    }

    /**
     * SOURCE retention means the annotation exists only at compile time. The values are plain ints
     * that are not checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogShowType {
        /**
         * 默认显示：标题栏，中间内容区，底部取消、确定按钮
         */
        int DEFAULT_SHOW = 0;
        /**
         * 显示标题栏，底部只显示确定按钮
         */
        int ONLY_SHOW_CONFIRM_BUTTON = 1;

        /**
         * 显示标题栏，底部有取消、确定、中间按钮
         */
        int SHOW_CENTER_BUTTON = 2;

        /**
         * 不显示标题栏
         */
        int HIDE_TITLE = 3;

        /**
         * 不显示标题和底部按钮
         */
        int HIDE_TITLE_BOTTOM_BUTTON = 4;

        /**
         * 不显示标题栏，底部只显示确定按钮
         */
        int ONLY_CONFIRM_HIDE_TITLE = 5;
    }

}
