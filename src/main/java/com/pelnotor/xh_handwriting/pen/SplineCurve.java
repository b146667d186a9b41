/*
 * Holds four control points of a uniform cubic B-spline and evaluates or measures the span it
 * traces near point2 and point3, with steps setting how finely length samples it.
 */
package com.pelnotor.xh_handwriting.pen;

import com.pelnotor.xh_handwriting.inner.PointInfo;

public class SplineCurve {

    public PointInfo point1,point2,point3,point4;

    public int steps;

    public SplineCurve(PointInfo _point1, PointInfo _point2, PointInfo _point3, PointInfo _point4) {
        this.steps = 10;
        this.point1 = _point1;
        this.point2 = _point2;
        this.point3 = _point3;
        this.point4 = _point4;
    }

    public float length(){
        int step = this.steps;
        // 每段长度累加时取整
        int length = 0;
        double x, y;
        double samplex = 0;
        double sampley = 0;

        // Samples steps+1 points from t=0 to t=1 and sums the chord lengths between neighbours; a
        // steps of 0 makes t NaN.
        for (int i = 0; i <= step; i++){
            float t = (float)i / step;
            x = point(t, point1.x, point2.x, point3.x,  point4.x);
            y = point(t, point1.y, point2.y, point3.y,  point4.y);
            if (i > 0) {
                double xdiv = x - samplex;
                double ydiv = y - sampley;
                length += Math.sqrt((xdiv * xdiv) + (ydiv * ydiv));
            }
            samplex = x;
            sampley = y;
        }
        return length;
    }

    /**
     * The four weights always sum to 1; at t=0 the result is (start+4·c1+c2)/6 and at t=1 it is
     * (c1+4·c2+end)/6.
     */
    public double point(float t, float start, float c1, float c2, float end) {
        return start * (1.0 - t) * (1.0 - t) * (1.0 - t) / 6    //系数矩阵第一列
                + c1 * (3 * t * t * t - 6 * t * t + 4) / 6.0      //系数矩阵第二列
                + c2 * (-3 * t * t * t + 3 * t * t + 3 * t + 1) / 6.0 //系数矩阵第三列
                + end * t * t * t / 6.0; //系数矩阵第四列
    }
}
