package com.pelnotor.xh_handwriting.math;

import android.graphics.PointF;

import com.pelnotor.xh_handwriting.inner.PointInfo;

/**
 * 手写几何运算: distances, segment tests and the eraser hit tests.
 */
public class MathArithmetic {

    private MathArithmetic() {
    }

    /**
     * 两点间距离
     */
    public static float lineSpace(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float lineSpace(PointInfo p1, PointInfo p2) {
        return lineSpace(p1.x, p1.y, p2.x, p2.y);
    }

    public static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    /**
     * Rotates the vector (px, py) by angle radians; with changeLength it is then scaled to newLength.
     */
    public static double[] rotateVec(double px, double py, double angle, boolean changeLength, double newLength) {
        double vx = px * Math.cos(angle) - py * Math.sin(angle);
        double vy = px * Math.sin(angle) + py * Math.cos(angle);
        if (changeLength) {
            double d = Math.sqrt(vx * vx + vy * vy);
            if (d != 0) {
                vx = vx / d * newLength;
                vy = vy / d * newLength;
            }
        }
        return new double[]{vx, vy};
    }

    /**
     * 线段 (x1,y1)-(x2,y2) 与线段 (x3,y3)-(x4,y4) 是否相交 (touching counts).
     */
    public static boolean intersect1(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        if (Math.max(x1, x2) < Math.min(x3, x4) || Math.max(x3, x4) < Math.min(x1, x2)
                || Math.max(y1, y2) < Math.min(y3, y4) || Math.max(y3, y4) < Math.min(y1, y2)) {
            return false;
        }
        double d1 = cross(x3, y3, x4, y4, x1, y1);
        double d2 = cross(x3, y3, x4, y4, x2, y2);
        double d3 = cross(x1, y1, x2, y2, x3, y3);
        double d4 = cross(x1, y1, x2, y2, x4, y4);
        return d1 * d2 <= 0 && d3 * d4 <= 0;
    }

    private static double cross(float ax, float ay, float bx, float by, float px, float py) {
        return (double) (bx - ax) * (py - ay) - (double) (by - ay) * (px - ax);
    }

    /**
     * 点 p 在线段 ab 上的最近点
     */
    public static PointF calcClosestPointOnSegment(PointInfo a, PointInfo b, PointInfo p) {
        float[] c = closestPoint(a.x, a.y, b.x, b.y, p.x, p.y);
        return new PointF(c[0], c[1]);
    }

    private static float[] closestPoint(float ax, float ay, float bx, float by, float px, float py) {
        float dx = bx - ax;
        float dy = by - ay;
        float len2 = dx * dx + dy * dy;
        if (len2 == 0) {
            return new float[]{ax, ay};
        }
        float t = ((px - ax) * dx + (py - ay) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        return new float[]{ax + t * dx, ay + t * dy};
    }

    private static float pointToSegment(float px, float py, float ax, float ay, float bx, float by) {
        float[] c = closestPoint(ax, ay, bx, by, px, py);
        return lineSpace(px, py, c[0], c[1]);
    }

    /**
     * Whether the two points lie within radius of each other.
     */
    public static boolean checkDelete(float x1, float y1, float x2, float y2, float radius) {
        return lineSpace(x1, y1, x2, y2) <= radius;
    }

    public static boolean checkDelete(PointInfo a, PointInfo b, float sx, float sy, float ex, float ey, float radius) {
        return checkDelete(a.x, a.y, b.x, b.y, sx, sy, ex, ey, radius);
    }

    /**
     * Whether the eraser, moved from (sx,sy) to (ex,ey) with the given radius, touches the segment
     * (x1,y1)-(x2,y2). sx == -1 means the eraser has no start yet, so only its end point is tested.
     */
    public static boolean checkDelete(float x1, float y1, float x2, float y2, float sx, float sy, float ex, float ey, float radius) {
        if (pointToSegment(ex, ey, x1, y1, x2, y2) <= radius) {
            return true;
        }
        if (sx == -1 || sy == -1) {
            return false;
        }
        return intersect1(x1, y1, x2, y2, sx, sy, ex, ey)
                || pointToSegment(sx, sy, x1, y1, x2, y2) <= radius
                || pointToSegment(x1, y1, sx, sy, ex, ey) <= radius
                || pointToSegment(x2, y2, sx, sy, ex, ey) <= radius;
    }

    /**
     * Whether (x, y) lies within radius of the outline of the ellipse centred at (cx, cy) with
     * half axes rx, ry. The distance is measured along the ray from the centre.
     */
    public static boolean checkOvalDelete(float cx, float cy, float rx, float ry, float x, float y, float radius) {
        float dx = x - cx;
        float dy = y - cy;
        double dist = Math.hypot(dx, dy);
        if (rx <= 0 || ry <= 0) {
            return dist <= radius;
        }
        if (dist == 0) {
            return Math.min(rx, ry) <= radius;
        }
        double angle = Math.atan2(dy, dx);
        double ex = rx * Math.cos(angle);
        double ey = ry * Math.sin(angle);
        // Point of the outline on the same ray: scale so that (ex/rx)^2 + (ey/ry)^2 = 1.
        double k = 1 / Math.sqrt((dx * dx) / (rx * rx) + (dy * dy) / (ry * ry));
        double outline = dist * k;
        return Math.abs(dist - outline) <= radius || Math.hypot(dx - ex, dy - ey) <= radius;
    }
}
