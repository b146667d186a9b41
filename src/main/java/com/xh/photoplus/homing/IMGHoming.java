/*
 * A mutable translation x/y, scale and rotation that an image view moves to or by. concat adds
 * another value's offsets, and rConcat subtracts them. Both multiply the scales and leave rotate
 * unchanged, and isRotate compares rotations exactly.
 */
package com.xh.photoplus.homing;

/**
 * 归位状态：滚动位置、缩放、旋转
 */
public class IMGHoming {

    public float x, y;

    public float scale;

    public float rotate;

    /** 试探结果：移动会超出最大缩放，不可应用 */
    private boolean isTest;

    public IMGHoming(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    /**
     * Starts as the identity (offset 0, scale 1, rotation 0), with only the test flag set.
     */
    public IMGHoming(boolean isTest) {
        this(0, 0, 1, 0);
        this.isTest = isTest;
    }

    public boolean isTest() {
        return isTest;
    }

    public void set(float x, float y, float scale, float rotate) {
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotate = rotate;
    }

    public void concat(IMGHoming homing) {
        this.scale *= homing.scale;
        this.x += homing.x;
        this.y += homing.y;
    }

    public void rConcat(IMGHoming homing) {
        this.scale *= homing.scale;
        this.x -= homing.x;
        this.y -= homing.y;
    }

    public static boolean isRotate(IMGHoming sHoming, IMGHoming eHoming) {
        return Float.compare(sHoming.rotate, eHoming.rotate) != 0;
    }

    @Override
    public String toString() {
        return "IMGHoming{x=" + x + ", y=" + y + ", scale=" + scale + ", rotate=" + rotate + ", isTest=" + isTest + '}';
    }
}
