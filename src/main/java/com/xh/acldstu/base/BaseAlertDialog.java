/*
 * Base for the app's dialogs, built on the AppCompat AlertDialog. onCreate sets the subclass
 * layout, binds ButterKnife views, then calls initViews and initData in that order. show then
 * sizes the window to 70% of the screen width and sets a drawable background. Any exception from
 * show, dismiss or the styling is printed, not thrown.
 */
package com.xh.acldstu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.xh.acldstu.R;
import com.xh.xhcore.common.util.XHScreenUtil;

public abstract class BaseAlertDialog extends AlertDialog
        implements View.OnClickListener {
    public BaseAlertDialog (Context context) {
        super(context);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before ButterKnife.bind can find the annotated views, and
        // before initViews, which may use them.
        setContentView(setLayoutId());
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    protected abstract int setLayoutId ();

    /**
     * One flag controls both outside-touch and back-key cancellation. Returns this so calls can be
     * chained.
     */
    public BaseAlertDialog setTouchOutSideDismiss (boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
        setCancelable(dismiss);
        return this;
    }

    protected abstract void initViews ();

    protected abstract void initData ();

    @Override
    public void show () {
        try {
            super.show();
            // Styling runs only after super.show, once the window is showing. For example, on a
            // 1080-pixel-wide screen the dialog becomes 756 pixels wide.
            setDialogStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss () {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setDialogStyle () {
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = (int) (XHScreenUtil.getScreenWidth() * 0.7f);
            getWindow().setAttributes(lp);
            getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg_01);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick (View v) {

    }

}
