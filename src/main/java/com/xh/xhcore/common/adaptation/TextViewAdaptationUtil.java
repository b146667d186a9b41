package com.xh.xhcore.common.adaptation;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import com.xh.xhcore.common.util.XHScreenUtil;

/**
 * Layout of the newer (pad-mixed) question screens: they are designed on a 768 x 1024 dp page,
 * scaled by the adaptation ratio to fit the screen and centred between the redundant space left
 * and right. Screens of the older version keep the system density.
 */
public final class TextViewAdaptationUtil {

    private static final float DESIGN_SHORT_SIDE = 768f;
    private static final float DESIGN_LONG_SIDE = 1024f;

    private static boolean isNewVersion = false;
    private static int forceOrientation = Configuration.ORIENTATION_UNDEFINED;

    private TextViewAdaptationUtil() {
    }

    public static void setIsNewVersion(boolean newVersion) {
        isNewVersion = newVersion;
    }

    public static boolean isNoteCreatedNewVersion() {
        return isNewVersion;
    }

    public static void setForceOrientation(int orientation) {
        forceOrientation = orientation;
    }

    private static int[] pageSides() {
        int w = XHScreenUtil.getScreenWidth();
        int h = XHScreenUtil.getScreenHeight();
        boolean portrait = forceOrientation == Configuration.ORIENTATION_PORTRAIT
                || (forceOrientation != Configuration.ORIENTATION_LANDSCAPE && h >= w);
        int shortSide = Math.min(w, h);
        int longSide = Math.max(w, h);
        return portrait ? new int[]{shortSide, longSide} : new int[]{longSide, shortSide};
    }

    /** Pixels per design dp: the design page scaled to fit inside the screen. */
    public static float getAdaptationRadio() {
        int[] sides = pageSides();
        float shortSide = Math.min(sides[0], sides[1]);
        float longSide = Math.max(sides[0], sides[1]);
        return Math.min(shortSide / DESIGN_SHORT_SIDE, longSide / DESIGN_LONG_SIDE);
    }

    public static float dpSpToPx(float value) {
        return (int) (value * getAdaptationRadio() + 0.5f);
    }

    public static float dpSpToPxForcePrecision(float value) {
        return value * getAdaptationRadio();
    }

    /** Free width beside the design page, shared by both sides. */
    public static int getRedundantSpace() {
        int[] sides = pageSides();
        float designWidth = sides[0] > sides[1] ? DESIGN_LONG_SIDE : DESIGN_SHORT_SIDE;
        return Math.max(0, (int) (sides[0] - dpSpToPxForcePrecision(designWidth)));
    }

    public static int getRedundantSpaceLeft() {
        return getRedundantSpace() / 2;
    }

    public static int getRedundantSpaceRight() {
        return getRedundantSpace() - getRedundantSpaceLeft();
    }

    public static Typeface getFullTypeface() {
        return Typeface.DEFAULT;
    }

    /** Lays the activity out in design dp of the new version. */
    public static void onActivityCreate(Activity activity) {
        if (!isNewVersion || activity == null) {
            return;
        }
        float radio = getAdaptationRadio();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.scaledDensity = radio * (metrics.scaledDensity / metrics.density);
        metrics.density = radio;
        metrics.densityDpi = (int) (radio * DisplayMetrics.DENSITY_DEFAULT);
    }
}
