/*
 * Stand-in for me.pqpo.smartcropperlib.SmartCropper (SmartCropper, an OpenCV-based native library
 * that no registry serves). No edge detection: scan() answers the image's own corners;
 * crop() maps the given quadrilateral onto an upright rectangle.
 */
package me.pqpo.smartcropperlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public final class SmartCropper {

    private SmartCropper() {
    }

    /** 四个角：左上、右上、右下、左下 */
    public static Point[] scan(Bitmap srcBmp) {
        int w = srcBmp.getWidth() - 1, h = srcBmp.getHeight() - 1;
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    public static Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        if (srcBmp == null || cropPoints == null || cropPoints.length != 4) return null;
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int w = (int) Math.max(dist(lt, rt), dist(lb, rb));
        int h = (int) Math.max(dist(lt, lb), dist(rt, rb));
        if (w <= 0 || h <= 0) return null;
        float[] src = {lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y};
        float[] dst = {0, 0, w, 0, w, h, 0, h};
        Matrix m = new Matrix();
        m.setPolyToPoly(src, 0, dst, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(srcBmp, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static double dist(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
