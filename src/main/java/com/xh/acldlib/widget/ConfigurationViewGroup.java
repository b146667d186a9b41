/*
 * A FrameLayout that dismisses a PopupWindow and a Dialog, if they were registered through its
 * setters, when this view receives a configuration change such as a rotation. Each one is
 * dismissed only if it is set and currently showing. The references are kept after dismissal, so
 * the next change checks them again.
 */
package com.xh.acldlib.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ConfigurationViewGroup extends FrameLayout {
    /**
     * Either field may stay null, which means there is nothing to dismiss for it.
     */
    private PopupWindow popupWindow;
    private Dialog dialog;

    public ConfigurationViewGroup(@NonNull Context context) {
        this(context, null);
    }

    public ConfigurationViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigurationViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        AppMethodBeat.i(107198);
        // The base class handles the new configuration before the popup or dialog is closed.
        super.onConfigurationChanged(newConfig);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        AppMethodBeat.o(107198);
    }

}
