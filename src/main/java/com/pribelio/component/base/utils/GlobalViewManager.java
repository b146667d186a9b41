/*
 * Shows a text label on each activity with the name of the screen that last resumed. The name is
 * the activity's or fragment's simple class name, or the name an activity returns through
 * GlobalViewCall. init registers activity callbacks; on API 26 and above each FragmentActivity
 * also gets this singleton as a recursive fragment listener. Activity and fragment resumes both go
 * through showText to addGlobalView, which creates the TextView once per activity and afterwards
 * only changes its text. activityCount tracks activities created since registration, and
 * removeGlobalView is called when it returns to zero.
 */
package com.pribelio.component.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.base.BaseActivityLifecycleCallbacks;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.R;

import java.util.List;

/**
 * Extends FragmentLifecycleCallbacks so that this one singleton can be registered with the
 * FragmentManager of each activity.
 */
public class GlobalViewManager extends FragmentManager.FragmentLifecycleCallbacks {

    private GlobalViewManager() {
    }

    public static GlobalViewManager getInstance() {
        AppMethodBeat.i(30459);
        GlobalViewManager instance = GlobalViewManagerHolder.instance;
        AppMethodBeat.o(30459);
        return instance;
    }

    public static class GlobalViewManagerHolder {
        private static final GlobalViewManager instance;

        static {
            AppMethodBeat.i(31571);
            instance = new GlobalViewManager();
            AppMethodBeat.o(31571);
        }
    }

    /**
     * Callbacks are registered only if the app's process is in the foreground at the moment of the
     * call; otherwise nothing is registered and no label appears unless init is called again.
     */
    public void init(Application application) {
        AppMethodBeat.i(30461);
        if (!isAppOnForeground()) {
            AppMethodBeat.o(30461);
            return;
        }
        application.registerActivityLifecycleCallbacks(new BaseActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppMethodBeat.i(32344);
                super.onActivityCreated(activity, savedInstanceState);
                // The count goes up before the fragment listener is registered, so it counts every
                // activity created after init.
                activityCount++;
                _onActivityCreated(activity);
                AppMethodBeat.o(32344);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppMethodBeat.i(32346);
                super.onActivityResumed(activity);
                _onActivityResumed(activity);
                AppMethodBeat.o(32346);
            }

            // activity销毁时候执行  所以的activity计数减一
            @Override
            public void onActivityDestroyed(Activity activity) {
                AppMethodBeat.i(32349);
                super.onActivityDestroyed(activity);
                activityCount--;
                _onActivityDestroyed(activity);
                // Zero means that each activity created since registration has since been
                // destroyed.
                if (activityCount == 0) {
                    removeGlobalView(application);
                }
                AppMethodBeat.o(32349);
            }

        });
        AppMethodBeat.o(30461);
    }

    /**
     * Changed only by the lifecycle callbacks above, which Android runs on the main thread.
     */
    int activityCount = 0;

    public void _onActivityCreated(Activity activity) {
        AppMethodBeat.i(30463);
        // Below Android O no fragment listener is registered, so labels only change on activity
        // resumes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppMethodBeat.o(30463);
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Passing true makes the registration recursive, so child fragments also report their
            // resumes; the last fragment to resume overwrites the label.
            supportFragmentManager.registerFragmentLifecycleCallbacks(this, true);
        }
        AppMethodBeat.o(30463);
    }

    public void _onActivityDestroyed(Activity activity) {
        AppMethodBeat.i(30464);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppMethodBeat.o(30464);
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Removes the same instance that _onActivityCreated registered, so the destroyed
            // activity's FragmentManager no longer refers to it.
            supportFragmentManager.unregisterFragmentLifecycleCallbacks(this);
        }
        AppMethodBeat.o(30464);
    }

    public void removeGlobalView(Context activity) {
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        AppMethodBeat.i(30467);
        super.onFragmentResumed(fm, f);
        // A fragment that is not attached has no activity and so no place for the label; that case
        // is skipped.
        FragmentActivity activity = f.getActivity();
        if (activity == null) {
            AppMethodBeat.o(30467);
            return;
        }
        showText(activity, f);
        AppMethodBeat.o(30467);
    }

    public void _onActivityResumed(Activity activity) {
        AppMethodBeat.i(30469);
        // The activity is passed both as the host and as the object to name, so the label shows
        // the activity's own class name.
        showText(activity, activity);
        AppMethodBeat.o(30469);
    }

    public void showText(Activity activity, Object object) {
        AppMethodBeat.i(30470);
        String name = object.getClass().getSimpleName();
        // If the host activity implements GlobalViewCall, its name is used even when a fragment
        // resumed; for example, a resumed fragment inside such an activity shows the activity's
        // chosen name, not the fragment's class name.
        addGlobalView(activity, activity instanceof GlobalViewCall ? ((GlobalViewCall) activity).getShowName() : name);
        AppMethodBeat.o(30470);
    }

    public void addGlobalView(Activity activity, String text) {
        AppMethodBeat.i(30472);
        if (activity == null) {
            AppMethodBeat.o(30472);
            return;
        }

        // The lookup by a fixed id finds the label added on an earlier call, so repeated resumes
        // reuse one TextView for each activity.
        TextView viewById = activity.findViewById(R.id.debug_global_view_id);
        if (viewById == null) {
            TextView textView = new TextView(activity);
            textView.setTextColor(Color.BLACK);
            textView.setId(R.id.debug_global_view_id);
            // The content container is cast to FrameLayout so that layout params with gravity and
            // margins can be used.
            FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // -2 is WRAP_CONTENT for both width and height.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
            lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
            // The label sits at the bottom left, raised by a quarter of the screen height; for
            // example, a 2000 px tall screen gives a 500 px bottom margin.
            lp.bottomMargin = XHScreenUtil.getScreenHeight() / 4;
            rootView.addView(textView, lp);
            viewById = textView;
        }
        viewById.setText(text);
        AppMethodBeat.o(30472);
    }

    /**
     * 判断App是否处于前台
     *
     * @return
     */
    private boolean isAppOnForeground() {
        AppMethodBeat.i(30474);
        ActivityManager activityManager =
                (ActivityManager) XhBaseApplication.getXhBaseApplication().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = XhBaseApplication.getXhBaseApplication().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case is treated as not in the foreground.
        if (appProcesses == null) {
            AppMethodBeat.o(30474);
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process whose name equals the package name is checked, and its importance
            // must be exactly IMPORTANCE_FOREGROUND.
            if (TextUtils.equals(appProcess.processName, packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                AppMethodBeat.o(30474);
                return true;
            }
        }
        AppMethodBeat.o(30474);
        return false;
    }

    /**
     * An activity implements this to show its own label in place of class names.
     */
    public interface GlobalViewCall {
        String getShowName();
    }
}
