package com.pelnotor.xh_handwriting.utils;

import com.pelnotor.xh_handwriting.inner.PointInfo;

import java.util.List;

/**
 * Point lists to and from the flat x,y arrays that android.graphics.Matrix maps.
 */
public class HWMatrixUtils {

    private HWMatrixUtils() {
    }

    /**
     * [x0, y0, x1, y1, ...]; null for an empty list.
     */
    public static float[] pointsList2FloatArray(List<PointInfo> pointsList) {
        if (Utils.isListEmpty(pointsList)) {
            return null;
        }
        float[] array = new float[pointsList.size() * 2];
        for (int i = 0, size = pointsList.size(); i < size; i++) {
            PointInfo point = pointsList.get(i);
            array[i * 2] = point.x;
            array[i * 2 + 1] = point.y;
        }
        return array;
    }

    /**
     * Writes the array's coordinates back into the points, as far as both reach.
     */
    public static void updatePointsListByFloatArray(List<PointInfo> pointsList, float[] array) {
        if (Utils.isListEmpty(pointsList) || array == null) {
            return;
        }
        int count = Math.min(pointsList.size(), array.length / 2);
        for (int i = 0; i < count; i++) {
            pointsList.get(i).update(array[i * 2], array[i * 2 + 1]);
        }
    }
}
