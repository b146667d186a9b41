package com.xh.xhcore.common.third;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view at the top of the window's decor view,
 * as high as the window's top inset (the status bar above it; none, height 0, when it has none).
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private boolean statusBarTintEnabled;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
        // The decor view gets the window's insets before its children are measured; it still
        // applies them itself.
        decorView.setOnApplyWindowInsetsListener((v, insets) -> {
            params.height = insets.getSystemWindowInsetTop();
            return v.onApplyWindowInsets(insets);
        });
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Navigation bars are left as the system draws them. */
    public void setNavigationBarTintEnabled(boolean enabled) {
    }

    public void setStatusBarTintResource(int res) {
        if (statusBarTintEnabled) {
            statusBarTintView.setBackgroundResource(res);
        }
    }
}
