package com.pelnotor.xh_handwriting;

/**
 * 绘制类型. The code is what a stroke string stores as a path's drawType.
 */
public enum DrawType {
    CURVE(0),
    LINE(1),
    DASH(2),
    DASHLINE(3),
    ARROW(4),
    MARKER_CURVE(5),
    TRIANGLE(6),
    RECTANGLE(7),
    TRAPEZIUM(8),
    PARALLELOGRAM(9),
    RHOMBUS(10),
    OVAL(11),
    CIRCLE(12),
    CIRCLE_INCLUSIVE_CENTER(13),
    COORDINATE(14),
    NUMBER_AXIS(15),
    ARC(16),
    ARC2(17),
    CUBE(18),
    CYLINDER(19),
    CONE(20),
    TRIANGULAR_PYRAMID(21),
    RECTANGULAR_PYRAMID(22),
    SPHERE(23),
    ELLIPSE(24),
    OVAL2(25),
    SQUARE(26),
    ARC_1(27),
    ARROW_1(28),
    CUBE_36DEG(29),
    CUBE_ISO(30),
    CUBE_SPACE_DIAGONAL(31),
    PYRAMID_TRIANGLE_BOTTOM(32),
    PYRAMID_TRIANGLE_SIDE(33),
    PYRAMID(34),
    CONE_BOTTOM(35),
    CONE_SIDE(36),
    CUSTOM_GEOMETRY_4(37);

    private final int code;

    DrawType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code is read as a curve, the plain pen stroke.
     */
    public static DrawType toDrawType(int code) {
        for (DrawType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return CURVE;
    }

    public static boolean isDefDrawType(int code, DrawType type) {
        return type != null && type.code == code;
    }

    /**
     * Geometry types are the shapes edited through drag points after they are drawn.
     */
    public static boolean isGeometryType(DrawType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case CURVE:
            case LINE:
            case DASH:
            case DASHLINE:
            case ARROW:
            case MARKER_CURVE:
                return false;
            default:
                return true;
        }
    }

    public static boolean isGeometryType(int code) {
        return isGeometryType(toDrawType(code));
    }

    /**
     * Solids whose last point holds a depth or height, not a position.
     */
    public static boolean isSpecial3DType(int code) {
        return code == CUBE.code || code == CYLINDER.code || code == CONE.code;
    }

    public static boolean isArcType(DrawType type) {
        return type == ARC || type == ARC2;
    }

    /**
     * Circles, coordinate systems, number axes and arcs keep their orientation; other geometry
     * can be rotated.
     */
    public boolean isSupportRotate() {
        switch (this) {
            case CIRCLE:
            case CIRCLE_INCLUSIVE_CENTER:
            case SPHERE:
            case COORDINATE:
            case NUMBER_AXIS:
            case ARC:
            case ARC2:
                return false;
            default:
                return isGeometryType(this);
        }
    }
}
