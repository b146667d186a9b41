/*
 * Static helpers: null-or-empty checks, a deep copy by serialisation, a name for a measure mode,
 * and plane geometry built on one cross product whose sign tells which side of a directed line a
 * point is on.
 */
package com.pelnotor.xh_handwriting.utils;

import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 手写通用工具
 */
public class Utils {

    private Utils() {
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isFloatArrayEmpty(float[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Deep copy through serialisation; returns null when an element cannot be serialised.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) {
        // The list class must be serialisable as well; an object listed twice comes back as one
        // shared object, since serialisation keeps references within one stream.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteOut.toByteArray()));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getModeStr(int mode) {
        // The whole int is compared, so pass MeasureSpec.getMode(spec), not a full spec.
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                return "EXACTLY";
            case View.MeasureSpec.AT_MOST:
                return "AT_MOST";
            default:
                return "UNSPECIFIED";
        }
    }

    /**
     * 三角形重心. Returns null when the three points lie on one line.
     */
    public static float[] getTriangleCenterXY(float aX, float aY, float bX, float bY, float cX, float cY) {
        // E.g. (0,0), (3,0), (0,3): cross is 9, so the centre is (1,1); an exact zero cross means
        // the points are collinear.
        if (cross(aX, aY, bX, bY, cX, cY) == 0) {
            return null;
        }
        return new float[]{(aX + bX + cX) / 3f, (aY + bY + cY) / 3f};
    }

    /**
     * 点p是否在三角形abc内 (edges count as inside).
     */
    public static boolean isPointInTriangle(float aX, float aY, float bX, float bY, float cX, float cY, float pX, float pY) {
        float d1 = cross(aX, aY, bX, bY, pX, pY);
        float d2 = cross(bX, bY, cX, cY, pX, pY);
        float d3 = cross(cX, cY, aX, aY, pX, pY);
        boolean hasNeg = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPos = d1 > 0 || d2 > 0 || d3 > 0;
        // p is inside when no two crosses have opposite signs, which works for either winding
        // order; a zero cross puts p on that edge's line.
        return !(hasNeg && hasPos);
    }

    /**
     * 点p是否在从点1到点2的直线左侧, as seen on screen (y grows downwards).
     */
    public static boolean isPointAtLineLeft(float x1, float y1, float x2, float y2, float pX, float pY) {
        // E.g. line (0,0) to (10,0) and p (5,-5), above it on screen: cross is -50, so left; a
        // point on the line gives false.
        return cross(x1, y1, x2, y2, pX, pY) < 0;
    }

    private static float cross(float x1, float y1, float x2, float y2, float pX, float pY) {
        // The z part of (point 2 minus point 1) crossed with (p minus point 1).
        return (x2 - x1) * (pY - y1) - (y2 - y1) * (pX - x1);
    }
}
