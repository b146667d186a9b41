/*
 * Builds a centered modal dialog by inflating a subclass's body layout into a shared frame that
 * has a title bar, a body container and a bottom button row. The setters only store fields, and
 * initView reads them once, so they must be called before showDialog for the settings to take
 * effect. initView applies the show type's visibility, the texts, colors and click handlers (which
 * report to DialogCommonListener), passes the body to initBodyData, sets the content and sizes the
 * window. After layout, a posted check caps the body height. show only displays the dialog for an
 * Activity that is not finishing.
 */
package com.xh.acldlib.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.acldlib.R;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Subclasses supply the body layout and fill it; callers chain the setters, which return this,
 * then call showDialog.
 */
public abstract class BaseCustomDialog extends Dialog{

    private static final String TAG = BaseCustomDialog.class.getSimpleName();

    /**
     * When true, initView shows ruleExplainTitle and hides bottomLine; when false it does the
     * reverse.
     */
    private boolean isShowRuleTitle;

    protected DialogCommonListener dialogCommonListener;

    protected TextView sureText;

    private int postiveTextId;

    @Nullable
    private String positiveText;

    private int negativeTextId;

    @Nullable
    private String negativeText;

    private int centerTextId;

    protected TextView cancelText;

    private int confirmTextBackground;

    private int cancelTextBackground;

    protected TextView titleName;

    private int titleNameId;

    @Nullable private String titleNameText;

    private boolean isShowBackImage;

    private int centerButtonTextColor;

    private int positiveButtonTextColor;

    private int negativeButtonTextColor;

    /**
     * Feeds both setCancelable and setCanceledOnTouchOutside, so back-press and outside-touch
     * cancelling are switched together.
     */
    private boolean isOutsideCancel = true;

    //设置主体内容layout左右内边距

    private int mainBodyLayoutPadding = -1;

    /**
     * Defaults to DEFAULT_SHOW, which keeps the title bar and both confirm and cancel buttons
     * visible.
     */
    private int showType = DialogShowType.DEFAULT_SHOW;

    //主体内容高度占屏幕高度的百分比
    private float mainBodyHeightScale = 0.6f;

    //点击确认按钮后消失
    private boolean isClickSureBtnCallDismiss = true;

    /**
     * The fraction is read only when the posted size check runs after layout, so it must be set
     * before showDialog.
     */
    public BaseCustomDialog setMainBodyHeightScale(float mainBodyHeightScale) {
        this.mainBodyHeightScale = mainBodyHeightScale;
        return this;
    }

    /**
     * When false, the confirm button still calls onClickConfirm but leaves the dialog open; the
     * cancel button dismisses in either case.
     */
    public void setClickSureBtnCallDismiss(boolean clickSureBtnCallDismiss) {
        isClickSureBtnCallDismiss = clickSureBtnCallDismiss;
    }

    /**
     * Source-retention IntDef that lets lint check the values passed to setShowType; the ints
     * themselves are plain constants.
     */
    @IntDef({DialogShowType.DEFAULT_SHOW, DialogShowType.SHOW_CENTER_BUTTON, DialogShowType.ONLY_SHOW_CONFIRM_BUTTON, DialogShowType.HIDE_TITLE, DialogShowType.HIDE_TITLE_BOTTOM_BUTTON, DialogShowType.ONLY_CONFIRM_HIDE_TITLE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogShowType {
        int DEFAULT_SHOW = 0;//展示正常标题，展示底部正常确定取消按钮
        int ONLY_SHOW_CONFIRM_BUTTON = 1;//展示正常标题，只展示确定按钮
        int SHOW_CENTER_BUTTON = 2;//展示正常标题，展示底部正常按钮，还有一个中间按钮
        int HIDE_TITLE = 3;//隐藏标题，展示底部正常按钮
        // Hides both the title bar and the bottom button row, leaving only the body.
        int HIDE_TITLE_BOTTOM_BUTTON = 4;
        int ONLY_CONFIRM_HIDE_TITLE = 5;//隐藏标题，只展示确认按钮
    }

    public BaseCustomDialog setShowType(@DialogShowType int showType) {
        this.showType = showType;
        return this;
    }

    /**
     * If a title resource id is also set, the id is applied afterwards in initView and its text
     * wins.
     */
    public BaseCustomDialog setTitleNameText(String text) {
        this.titleNameText = text;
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
     * The value is passed straight to setBackgroundResource, so the default of 0 gives the confirm
     * button no background.
     */
    public BaseCustomDialog setConfirmTextBackground(int confirmTextBackground) {
        this.confirmTextBackground = confirmTextBackground;
        return this;
    }

    public BaseCustomDialog setCancelTextBackground(int cancelTextBackground) {
        this.cancelTextBackground = cancelTextBackground;
        return this;
    }

    public BaseCustomDialog setShowRuleTitle(boolean showRuleTitle){
        isShowRuleTitle = showRuleTitle;
        return this;
    }

    /**
     * Passed directly to TextView.setTextColor as a color value, unlike the positive and negative
     * colors, which are looked up as color resource ids.
     */
    public BaseCustomDialog setCenterButtonTextColor(int centerButtonTextColor) {
        this.centerButtonTextColor = centerButtonTextColor;
        return this;
    }

    public BaseCustomDialog setDialogCommonListener(DialogCommonListener dialogCommonListener) {
        this.dialogCommonListener = dialogCommonListener;
        return this;
    }

    /**
     * A non-zero id is applied after positiveText and replaces it.
     */
    public BaseCustomDialog setPostiveTextId(int postiveTextId) {
        this.postiveTextId = postiveTextId;
        return this;
    }

    public BaseCustomDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public BaseCustomDialog setNegativeTextId(int negativeTextId) {
        this.negativeTextId = negativeTextId;
        return this;
    }

    public BaseCustomDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    /**
     * A non-zero id takes priority over setTitleNameText because initView sets it second.
     */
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

    /**
     * This is a color resource id resolved with ContextCompat.getColor; 0 falls back to
     * green_light.
     */
    public BaseCustomDialog setPositiveButtonTextColor(int positiveButtonTextColor) {
        this.positiveButtonTextColor = positiveButtonTextColor;
        return this;
    }

    public BaseCustomDialog setNegativeButtonTextColor(int negativeButtonTextColor) {
        this.negativeButtonTextColor = negativeButtonTextColor;
        return this;
    }

    /**
     * The value is applied to the left and right padding of the body container, and the top and
     * bottom padding are set to 0; -1 leaves the layout's own padding untouched.
     */
    public BaseCustomDialog setMainBodyLayoutPadding(int mainBodyLayoutPadding) {
        this.mainBodyLayoutPadding = mainBodyLayoutPadding;
        return this;
    }

    /**
     * A class with empty methods rather than an interface, so callers override only the callbacks
     * they need; initView itself triggers only onClickConfirm() and onClickCancel().
     */
    public static class DialogCommonListener {

        //点击确定
        public void onClickConfirm() {
        }

        /**
         * initView never calls this overload or the other non-default callbacks, so subclasses
         * must invoke them if they need them.
         */
        public  void onClickConfirm(boolean isConfirm) {

        }

        //点击取消
        public void onClickCancel() {
        }

        //点击中间按钮
        public void onClickCenter() {
        }


        //确认评分
        public void onClickConfirmScore(int score) {
        }
    }

    /**
     * Uses the library's BaseCustomDialog style as the theme.
     */
    public BaseCustomDialog(@NonNull Context context) {
        this(context, R.style.BaseCustomDialog);
    }


    public BaseCustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Returning 0 makes initView exit before binding anything, so the dialog gets no content view.
     */
    public abstract int getLayoutRes();

    /**
     * Receives the inflated body view after the frame is configured but before setContentView, so
     * subclasses can fill it and override frame settings here.
     */
    public abstract void initBodyData(View rootView);

    /**
     * Expects the base_dialog frame; each findViewById result below is used without a null check,
     * so the frame must contain all of these ids.
     */
    public void initView(final View view) {
        // With no body layout, none of the frame configuration, listeners or window sizing
        // happens.
        if (getLayoutRes() == 0) {
            return;
        }
        ImageView backImage = (ImageView) view.findViewById(R.id.titleBack);
        titleName = (TextView) view.findViewById(R.id.titleName);
        RelativeLayout dialogHeadLayout = (RelativeLayout) view.findViewById(R.id.dialogHeadLayout);
        final LinearLayout mainBodyLayout = (LinearLayout) view.findViewById(R.id.mainBodyLayout);
        LinearLayout dialogBottomLayout = (LinearLayout) view.findViewById(R.id.dialogBottomLayout);
        sureText = (TextView) view.findViewById(R.id.dialog_ok);
        cancelText = (TextView) view.findViewById(R.id.dialog_cancel);
        TextView centerButton = (TextView) view.findViewById(R.id.tvCenterBtn);
        View centerButtonLine = view.findViewById(R.id.centerButtonViewLine);
        View viewLine2 = view.findViewById(R.id.viewLine2);
        TextView ruleExplainTitle = (TextView) view.findViewById(R.id.ruleExplainTitle);
        View bottomLine = view.findViewById(R.id.bottomLine);
        // -1 is the "not set" marker, so a requested padding of 0 still clears the layout's
        // padding.
        if (mainBodyLayoutPadding != -1) {
            mainBodyLayout.setPadding(mainBodyLayoutPadding, 0, mainBodyLayoutPadding, 0);
        }

        //对话框宽度
        final int dialogWidth = (int) getContext().getResources().getDimension(R.dimen.dp_480);

        // Inflated without a parent, so the body gets its LayoutParams from addView below.
        final View mainBodyView = LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);

        //限制内容最大高度为屏幕高度的 mainBodyHeightScale 倍
        mainBodyView.post(new Runnable() {
            @Override
            public void run() {
                // For example, a 1920-pixel screen with the default 0.6 gives a cap of 1152
                // pixels.
                final double height = XHScreenUtil.getScreenHeight() * mainBodyHeightScale;
                //当内容主体高度达到该上限时，限制高度
                if (mainBodyView != null && mainBodyView.getHeight() >= height) {
                    // A body that measured 1300 pixels tall is fixed to 1152, and the body is
                    // expected to scroll or clip within that.
                    mainBodyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) height));
                    // Re-measures the whole frame at the exact dialog width with unbounded height,
                    // so the window can be resized to match the capped body.
                    view.measure(MeasureSpec.makeMeasureSpec(dialogWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    final Window dialogWindow = getWindow();
                    if (dialogWindow == null) {
                        XHLog.e(TAG, "Dialog window is null");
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


        // Clears any placeholder children so the body container holds only the subclass's view.
        mainBodyLayout.removeAllViews();
        mainBodyLayout.addView(mainBodyView);

        // Views hidden here fail the visibility checks below, so they never get click listeners.
        switch (showType) {
            case DialogShowType.DEFAULT_SHOW:
                dialogHeadLayout.setVisibility(View.VISIBLE);
                dialogBottomLayout.setVisibility(View.VISIBLE);
                break;
            case DialogShowType.ONLY_SHOW_CONFIRM_BUTTON:
                dialogHeadLayout.setVisibility(View.VISIBLE);
                dialogBottomLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
                break;
            case DialogShowType.SHOW_CENTER_BUTTON:
                dialogHeadLayout.setVisibility(View.VISIBLE);
                dialogBottomLayout.setVisibility(View.VISIBLE);
                centerButton.setVisibility(View.VISIBLE);
                centerButtonLine.setVisibility(View.VISIBLE);
                centerButton.setText(centerTextId);
                centerButton.setTextColor(centerButtonTextColor);
                break;
            case DialogShowType.HIDE_TITLE:
                dialogHeadLayout.setVisibility(View.GONE);
                dialogBottomLayout.setVisibility(View.VISIBLE);
                break;
            case DialogShowType.HIDE_TITLE_BOTTOM_BUTTON:
                dialogHeadLayout.setVisibility(View.GONE);
                dialogBottomLayout.setVisibility(View.GONE);
                break;
            // Falls through to default, which only breaks, so the result matches a break here.
            case DialogShowType.ONLY_CONFIRM_HIDE_TITLE:
                dialogHeadLayout.setVisibility(View.GONE);
                dialogBottomLayout.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.GONE);
                viewLine2.setVisibility(View.GONE);
            default:
                break;
        }

        // Only logs when no title is given; the title text keeps whatever the layout defines.
        if (TextUtils.isEmpty(titleNameText) && titleNameId == 0) {
            XHLog.e(TAG, "未指定弹窗标题内容");
        }
        if (!TextUtils.isEmpty(titleNameText)) {
            titleName.setText(titleNameText);
        }

        // Applied after the string, so an id set together with text overrides it.
        if (titleNameId != 0) {
            titleName.setText(titleNameId);
        }
        if (TextUtils.isEmpty(positiveText) && postiveTextId == 0) {
            XHLog.e(TAG, "未指定确定键文本");
        }
        if (!TextUtils.isEmpty(positiveText)) {
            sureText.setText(positiveText);
        }
        if (postiveTextId != 0) {
            sureText.setText(postiveTextId);
        }
        if (TextUtils.isEmpty(negativeText) && negativeTextId == 0) {
            XHLog.e(TAG, "未指定确定键文本");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancelText.setText(negativeText);
        }
        if (negativeTextId != 0) {
            cancelText.setText(negativeTextId);
        }
        // A zero color id falls back to the library green for confirm and gray for cancel.
        sureText.setTextColor(ContextCompat.getColor(getContext(), positiveButtonTextColor != 0 ? positiveButtonTextColor : R.color.green_light));
        cancelText.setTextColor(ContextCompat.getColor(getContext(), negativeButtonTextColor != 0 ? negativeButtonTextColor : R.color.gray));
        // Both backgrounds are applied unconditionally, so a 0 from an unset setter clears the
        // layout's background.
        sureText.setBackgroundResource(confirmTextBackground);
        cancelText.setBackgroundResource(cancelTextBackground);
        if (isShowBackImage) {
            backImage.setVisibility(View.VISIBLE);
        } else {
            backImage.setVisibility(View.GONE);
        }
        // Under ONLY_SHOW_CONFIRM_BUTTON and ONLY_CONFIRM_HIDE_TITLE the cancel button is GONE, so
        // only this confirm listener is attached.
        if (sureText.getVisibility() == View.VISIBLE) {
            sureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogCommonListener != null) {
                        dialogCommonListener.onClickConfirm();
                    }
                    if(isClickSureBtnCallDismiss) {
                        dismiss();
                    }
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
                    // Cancel always dismisses after the callback, whatever the setting for the
                    // confirm button.
                    dismiss();
                }
            });
        }
        ruleExplainTitle.setVisibility(isShowRuleTitle ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(isShowRuleTitle ? View.GONE : View.VISIBLE);
        // Cancelable and outside-touch cancelling both follow the same field.
        setCancelable(isOutsideCancel);
        setCanceledOnTouchOutside(isOutsideCancel);
        // Called before setContentView, so the subclass fills its views before the frame is
        // attached to the window.
        initBodyData(mainBodyView);
	    // Must come before the window attributes below, since the window is sized for this
	    // content.
	    setContentView(view);
        final Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            XHLog.e(TAG, "Dialog window is null");
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Fixed dialog width from the dp_480 dimension, with the height wrapping the content; the
        // posted runnable may later set an exact height.
        lp.width = (int) dialogWindow.getDecorView().getResources().getDimension(R.dimen.dp_480);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Inflates a new frame on each call and runs initView on it, so calling it again rebuilds the
     * views from the current field values.
     */
    public BaseCustomDialog showDialog() {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.base_dialog, null);
        initView(v);
        show();
        return this;
    }


    /**
     * Returns the width of the given context's display in pixels, from its DisplayMetrics.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Showing a dialog from a finishing activity can fail, so this method only shows when a live
     * Activity is found.
     */
    @Override
    public void show() {
        final Context context = getContext();
        // A non-Activity context is shown only if it is a ContextThemeWrapper whose direct base
        // context is a non-finishing Activity; in any other case the call does nothing and logs
        // nothing.
        if(!(context instanceof Activity)){
            if(context instanceof ContextThemeWrapper){
                Context context1 = ((ContextThemeWrapper) context).getBaseContext();
                if(context1 instanceof Activity){
                    if(!((Activity) context1).isFinishing()){
                        super.show();
                    }
                }
            }
        }else {
            if(!((Activity) context).isFinishing()){
                //		show activity dialog
                super.show();
            }
        }
    }
}
