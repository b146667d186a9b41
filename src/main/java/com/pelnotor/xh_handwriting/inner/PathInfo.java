/*
 * Base record for one stroke or shape: its type, colour, stroke size, point list and bounds, plus
 * a matrix and source bounds used by the editable subclass. Copies are made by clonePathInfo,
 * which starts from Object.clone and then replaces the point list with a deep copy. Edits to a
 * copy's points therefore leave the original alone.
 */
package com.pelnotor.xh_handwriting.inner;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.pelnotor.xh_handwriting.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径信息
 * <p>
 * 对象深复制通过 {@link #clonePathInfo()} 进行，{@link #clone()} 委托给它
 * </p>
 */
public class PathInfo implements Cloneable, Serializable {
    /**
     * Fixed so stored serialized records stay readable while the field layout remains compatible;
     * changing it makes previously stored objects fail to deserialize.
     */
    private static final long serialVersionUID = 2194593407374665355L;
    /**
     * 路径
     */
    public String path;
    /**
     * 绘制图形类型
     */
    public int drawType;
    /**
     * 记录绘制的颜色
     */
    public int color;
    /**
     * 线条轨迹集合
     */
    public List<PointInfo> pointsList;
    /**
     * 图形对象指定边界 left
     */
    public float left;
    /**
     * 图形对象指定边界 top
     */
    public float top;
    /**
     * 图形对象指定边界 right
     */
    public float right;
    /**
     * 图形对象指定边界 bottom
     */
    public float bottom;
    /**
     * 画笔粗细阈值
     */
    public float paintSizeThreshold;
    /**
     * 记录线条画笔的粗细
     */
    public int strokeType = 0;
    /**
     * 是否已标记
     */
    public boolean marked;
    /**
     * 抬起时是否需要绘制对象
     */
    public boolean touchUpWidthDraw = false;
    /**
     * 矩阵
     */
    protected Matrix matrix;
    /**
     * 旋转变换的源边界
     */
    protected RectF srcBounds;

    @Override
    public PathInfo clone() throws CloneNotSupportedException {
        return clonePathInfo();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        // Stores the caller's Matrix itself, so later changes the caller makes to it show through
        // here.
        this.matrix = matrix;
    }

    /**
     * 以当前边界初始化旋转的源边界
     */
    public void initRotateSrcBounds() {
        // A snapshot: later changes to left/top/right/bottom do not move it until this is called
        // again.
        srcBounds = new RectF(left, top, right, bottom);
    }

    public RectF getSrcBounds() {
        return srcBounds;
    }

    public PathInfo clonePathInfo() throws CloneNotSupportedException {
        // super.clone is Object.clone, so the copy keeps the runtime subclass and copies every
        // field by value or reference before the list is replaced.
        final PathInfo cloneObj = (PathInfo) super.clone();

        // An empty or null pointsList stays shared with the original; if Utils.deepCopy returns
        // null, each point is copied with clonePointInfo instead.
        if (Utils.isListNotEmpty(pointsList)) {
            List<PointInfo> pointCopyList = Utils.deepCopy(pointsList);
            if (pointCopyList == null) {
                List<PointInfo> newPointCopyList = new ArrayList<>(pointsList.size());
                for (int i = 0, len = pointsList.size(); i < len; i++) {
                    final PointInfo pointCopy = pointsList.get(i);
                    newPointCopyList.add(pointCopy.clonePointInfo());
                }
                cloneObj.pointsList = newPointCopyList;
            } else {
                cloneObj.pointsList = pointCopyList;
            }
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
                ", paintSizeThreshold=" + paintSizeThreshold +
                ", marked=" + marked +
                ", strokeType=" + strokeType +
                '}';
    }
}
