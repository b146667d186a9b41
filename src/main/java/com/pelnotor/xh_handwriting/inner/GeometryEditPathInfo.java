/*
 * Adds rotation and scaling to a shape record: pointsList is flattened once into a source array,
 * and an android Matrix maps it into a destination array holding the transformed points. Rotation
 * always rebuilds the matrix from scratch, while scaling either replaces the matrix or, once an
 * angle is stored, is appended to it. The two reset methods clear different parts of this state.
 * The clone copies all of it, so a copy shares no arrays or matrix with the original.
 */
package com.pelnotor.xh_handwriting.inner;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.utils.HWMatrixUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图形可编辑类型的路径类
 */

public class GeometryEditPathInfo extends PathInfo {
    /**
     * 临时的图形框 left
     */
    public float tempLeft;
    /**
     * 临时的图形框 top
     */
    public float tempTop;
    /**
     * 临时的图形框 right
     */
    public float tempRight;
    /**
     * 临时的图形框 bottom
     */
    public float tempBottom;

    /**
     * 根据{@link #pointsList}转换过来的数组用于矩阵映射到目标点数组
     */
    private float[] srcPointsArray;

    /**
     * 源坐标数组映射后的点坐标数组
     */
    public float[] dstPointsArray;

    /**
     * 旋转的数度
     * 正数顺时针，负数逆时针
     */
    private float rotateDegrees = 0f;
    /**
     * 额外的拖拽点
     */
    public List<PointInfo> extraDragPoints;
    /**
     * 是否已标记为无效
     */
    public boolean isInvalidate;

    /**
     * 执行旋转
     *
     * @param degrees 旋转角度 正数顺时针旋转，负数逆时针旋转
     */
    public void doRotate(float degrees) {
        // Created on first transform; resetMatrix sets it back to null.
        if (matrix == null) {
            matrix = new Matrix();
        }

        // Source array, destination buffer and pivot bounds are captured together only when an
        // array is missing, so later rotations reuse the same points and centre even if
        // left/top/right/bottom change meanwhile.
        if (srcPointsArray == null || dstPointsArray == null) {
            srcPointsArray = HWMatrixUtils.pointsList2FloatArray(pointsList);
            if (srcPointsArray != null) {
                dstPointsArray = new float[srcPointsArray.length];
            }
            initRotateSrcBounds();
        }

        rotateDegrees = degrees;
        // Reset then setRotate makes degrees absolute from the source points: doRotate(30)
        // followed by doRotate(45) leaves a 45 degree turn, not 75.
        matrix.reset();
        matrix.setRotate(degrees, srcBounds.centerX(), srcBounds.centerY());
        matrix.mapPoints(dstPointsArray, srcPointsArray);
    }


    /**
     * 执行缩放
     * <p>
     * 已旋转时在当前矩阵上追加缩放，否则直接设置缩放
     *
     * @param sx 放缩比例
     * @param sy 放缩比例
     * @param px 放缩点
     * @param py 放缩点
     */
    public void doScale(float sx, float sy, float px, float py) {
        if (matrix == null) {
            matrix = new Matrix();
        }

        // Unlike doRotate, this does not capture srcBounds.
        if (srcPointsArray == null || dstPointsArray == null) {
            srcPointsArray = HWMatrixUtils.pointsList2FloatArray(pointsList);
            if (srcPointsArray != null) {
                dstPointsArray = new float[srcPointsArray.length];
            }
        }

        final float rotateDegrees = this.rotateDegrees;
        final boolean rotateFlag = rotateDegrees != 0;
        // With a stored angle the scale is posted after the rotation and stacks with earlier
        // posted scales: after doRotate(30), two doScale(2,2,..) calls give 4x turned 30 degrees.
        // With no angle, setScale replaces the matrix, so two such calls stay at 2x.
        if (rotateFlag) {
            matrix.postScale(sx, sy, px, py);
        } else {
            matrix.setScale(sx, sy, px, py);
        }

        // Maps from the unchanged source array, so dst does not build on the result of earlier
        // maps.
        matrix.mapPoints(dstPointsArray, srcPointsArray);

        if (rotateFlag) {
            this.rotateDegrees = rotateDegrees;
        }
    }

    /**
     * 重置矩阵状态
     */
    public void resetMatrix() {
        // rotateDegrees survives, so a following doScale takes the postScale branch on a fresh
        // identity matrix and the rotation is not reapplied.
        matrix = null;
        srcBounds = null;
        srcPointsArray = null;
        dstPointsArray = null;
    }

    /**
     * 重置基于矩阵旋转操作的编辑数据
     */
    public void resetRotateBaseState() {
        // Keeps the matrix but zeroes the angle, so the next doScale uses setScale and drops any
        // rotation held in it, and the next doRotate recaptures arrays and pivot.
        srcPointsArray = null;
        dstPointsArray = null;
        srcBounds = null;
        rotateDegrees = 0f;
    }

    /**
     * 获取旋转角度数
     */
    public float getRotateDegrees() {
        return rotateDegrees;
    }

    /**
     * 重置旋转数据
     */
    public void resetRotateDegrees() {
        rotateDegrees = 0f;
    }

    public float[] getSrcPointsArray() {
        return srcPointsArray;
    }

    public void setSrcPointsArray(float[] srcPointsArray) {
        // Clearing dst makes the next doRotate or doScale treat the arrays as missing and rebuild
        // both from pointsList.
        this.srcPointsArray = srcPointsArray;
        dstPointsArray = null;
    }

    public float[] getDstPointsArray() {
        return dstPointsArray;
    }

    @Override
    public PathInfo clonePathInfo() throws CloneNotSupportedException {
        return cloneEditPathInfo();
    }

    @Override
    public GeometryEditPathInfo clone() throws CloneNotSupportedException {
        return cloneEditPathInfo();
    }

    public GeometryEditPathInfo cloneEditPathInfo() throws CloneNotSupportedException {
        // Calls PathInfo's version through super; the virtual clonePathInfo is overridden to come
        // back here, so calling it would recurse without end.
        final GeometryEditPathInfo cloneObj = (GeometryEditPathInfo) super.clonePathInfo();

        // An empty or null list is not replaced, so the clone keeps the same list object; if
        // Utils.deepCopy returns null, each drag point is copied with clonePointInfo instead.
        if (Utils.isListNotEmpty(extraDragPoints)) {
            List<PointInfo> extraDragCopyList = Utils.deepCopy(extraDragPoints);
            if (extraDragCopyList == null) {
                List<PointInfo> newExtraDragPoints = new ArrayList<>(extraDragPoints.size());
                for (int i = 0, len = extraDragPoints.size(); i < len; i++) {
                    final PointInfo pointCopy = extraDragPoints.get(i);
                    newExtraDragPoints.add(pointCopy.clonePointInfo());
                }
                cloneObj.extraDragPoints = newExtraDragPoints;
            } else {
                cloneObj.extraDragPoints = extraDragCopyList;
            }
        }

        // rotateDegrees, the temp bounds and isInvalidate are primitives already copied by
        // Object.clone; only these reference fields need fresh objects.
        if (matrix != null) {
            cloneObj.matrix = new Matrix(matrix);
        }
        if (srcBounds != null) {
            cloneObj.srcBounds = new RectF(srcBounds);
        }
        if (srcPointsArray != null) {
            cloneObj.srcPointsArray = srcPointsArray.clone();
        }
        if (dstPointsArray != null) {
            cloneObj.dstPointsArray = dstPointsArray.clone();
        }
        return cloneObj;
    }

    @Override
    public String toString() {
        return "PathInfo{" +
                "path='" + path + '\'' +
                ", drawType=" + drawType +
                ", color=" + color +
                ", pointsList=" + pointsList +
                ", left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", tempLeft=" + tempLeft +
                ", tempTop=" + tempTop +
                ", tempRight=" + tempRight +
                ", tempBottom=" + tempBottom +
                ", paintSizeThreshold=" + paintSizeThreshold +
                ", marked=" + marked +
                ", strokeType=" + strokeType +
                '}';
    }
}
