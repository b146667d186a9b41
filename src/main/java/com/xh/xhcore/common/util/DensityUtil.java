package com.xh.xhcore.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.config.DensityConfigBuilder;
import com.xh.xhcore.common.config.XHAppConfigProxy;

/**
 * dp/sp/px conversions, and the density adaptation of the app config: setDefault lays an
 * activity (and the application) out with the configured density, and with it the scaled
 * density, unless the system font size may change text.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static DisplayMetrics appMetrics() {
        Context context = XhBaseApplication.mContext;
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    /** Density the app lays out with. */
    public static float getDensityScale() {
        return appMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * getDensityScale() + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getDensityScale() + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * appMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / appMetrics().scaledDensity + 0.5f);
    }

    public static void setDefault(Activity activity) {
        DensityConfigBuilder builder = XHAppConfigProxy.getInstance().getConfig().getDensityConfigBuilder();
        if (builder == null) {
            return;
        }
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = builder.getCustomDensity() > 0 ? builder.getCustomDensity() : system.density;
        float scaledDensity = builder.isForbidFontSizeChangeBySystem()
                ? density : density * (system.scaledDensity / system.density);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity);
        Context app = activity.getApplicationContext();
        if (app != null) {
            apply(app.getResources().getDisplayMetrics(), density, scaledDensity);
        }
    }

    /**
     * Lays the activity out with the app's adaptation: the configured density, then the new
     * version's text adaptation (which applies only while its flag is set). At its start, on its
     * return, and again after a configuration change resets the metrics.
     */
    public static void onActivityConfigChange(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (XHAppConfigProxy.getInstance().isDensityModeEnable()) {
            setDefault((Activity) context);
        }
        TextViewAdaptationUtil.onActivityCreate((Activity) context);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
