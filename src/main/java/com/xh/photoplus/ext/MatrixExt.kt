package com.xh.photoplus.ext

import android.graphics.Matrix
import android.graphics.RectF
import com.xh.photoplus.log.PPLog

/**
 * TAG is a public top-level constant in this package, so another top-level TAG in the same package
 * would clash with it.
 */
const val TAG = "MatrixExt"

/** 初始化 */
fun Matrix.printInit() = apply {
    PPLog.d(TAG, "init >> ${this@apply}")
}

/** 设置位移向量 */
fun Matrix.printSetTranslate(dx: Float, dy: Float) = apply {
    // Every set call replaces the whole matrix, so any earlier translate, scale or rotate is lost.
    setTranslate(dx, dy)
    PPLog.d(TAG, "setTranslate($dx, $dy) >> ${this@apply}")
}

/** 设置缩放 */
fun Matrix.printSetScale(sx: Float, sy: Float, px: Float, py: Float) = apply {
    setScale(sx, sy, px, py)
    PPLog.d(TAG, "setScale($sx, $sy, $px, $py) >> ${this@apply}")
}

/** 设置缩放 */
fun Matrix.printSetScale(sx: Float, sy: Float) = apply {
    setScale(sx, sy)
    PPLog.d(TAG, "setScale($sx, $sy) >> ${this@apply}")
}

/** 设置旋转 */
fun Matrix.printSetRotate(degrees: Float, px: Float, py: Float) =
    apply {
        setRotate(degrees, px, py)
        PPLog.d(TAG, "setRotate($degrees, $px, $py) >> ${this@apply}")
    }

/** 设置旋转 */
fun Matrix.printSetRotate(degrees: Float) = apply {
    setRotate(degrees)
    PPLog.d(TAG, "setRotate($degrees) >> ${this@apply}")
}

/** 设置Sin Cos 的旋转值 */
fun Matrix.printSetSinCos(sinValue: Float, cosValue: Float, px: Float, py: Float) =
    apply {
        // The values are used as given, not normalized. sin 1, cos 0 is a 90 degree turn; sin 1,
        // cos 1 also scales by about 1.41.
        setSinCos(sinValue, cosValue, px, py)
        PPLog.d(TAG, "setSinCos($sinValue, $cosValue, $px, $py) >> ${this@apply}")
    }

/** 设置Sin Cos 的旋转值 */
fun Matrix.printSetSinCos(sinValue: Float, cosValue: Float) =
    apply {
        setSinCos(sinValue, cosValue)
        PPLog.d(TAG, "setSinCos($sinValue, $cosValue) >> ${this@apply}")
    }

/** 设置偏移角度 */
fun Matrix.printSetSkew(kx: Float, ky: Float, px: Float, py: Float) =
    apply {
        setSkew(kx, ky, px, py)
        PPLog.d(TAG, "setSkew($kx, $ky, $px, $py) >> ${this@apply}")
    }

/** 设置偏移角度 */
fun Matrix.printSetSkew(kx: Float, ky: Float) =
    apply {
        setSkew(kx, ky)
        PPLog.d(TAG, "setSkew($kx, $ky) >> ${this@apply}")
    }

/** 设置当前 Matrix = A * B */
fun Matrix.printSetConcat(a: Matrix, b: Matrix) = apply {
    // Points go through b first, then a. With a = scale 2 and b = translate 10, x = 1 becomes 22.
    setConcat(a, b)
    PPLog.d(TAG, "setConcat($a, $b) >> ${this@apply}")
}

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreTranslate(dx: Float, dy: Float) = apply {
    preTranslate(dx, dy)
    PPLog.d(TAG, "preTranslate($dx, $dy) >> ${this@apply}")
}

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreScale(sx: Float, sy: Float, px: Float, py: Float) = apply {
    preScale(sx, sy, px, py)
    PPLog.d(TAG, "preScale($sx, $sy, $px, $py) >> ${this@apply}")
}

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreScale(sx: Float, sy: Float) = apply {
    preScale(sx, sy)
    PPLog.d(TAG, "preScale($sx, $sy) >> ${this@apply}")
}

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreRotate(degrees: Float, px: Float, py: Float) =
    apply {
        preRotate(degrees, px, py)
        PPLog.d(TAG, "preRotate($degrees, $px, $py) >> ${this@apply}")
    }

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreRotate(degrees: Float) = apply {
    preRotate(degrees)
    PPLog.d(TAG, "preRotate($degrees) >> ${this@apply}")
}

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreSkew(kx: Float, ky: Float, px: Float, py: Float) =
    apply {
        preSkew(kx, ky, px, py)
        PPLog.d(TAG, "preSkew($kx, $ky, $px, $py) >> ${this@apply}")
    }

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreSkew(kx: Float, ky: Float) =
    apply {
        preSkew(kx, ky)
        PPLog.d(TAG, "preSkew($kx, $ky) >> ${this@apply}")
    }

/** 当前 Matrix = 当前 Matrix * 参数 Matrix */
fun Matrix.printPreConcat(other: Matrix) = apply {
    preConcat(other)
    PPLog.d(TAG, "preConcat($other) >> ${this@apply}")
}

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostTranslate(dx: Float, dy: Float) = apply {
    // Post applies after the current matrix, pre applies before it. Start from setTranslate(10,
    // 0): postScale(2, 2) maps (0, 0) to (20, 0), while preScale(2, 2) maps (0, 0) to (10, 0).
    postTranslate(dx, dy)
    PPLog.d(TAG, "postTranslate($dx, $dy) >> ${this@apply}")
}

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostScale(sx: Float, sy: Float, px: Float, py: Float) = apply {
    postScale(sx, sy, px, py)
    PPLog.d(TAG, "postScale($sx, $sy, $px, $py) >> ${this@apply}")
}

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostScale(sx: Float, sy: Float) = apply {
    postScale(sx, sy)
    PPLog.d(TAG, "postScale($sx, $sy) >> ${this@apply}")
}

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostRotate(degrees: Float, px: Float, py: Float) =
    apply {
        postRotate(degrees, px, py)
        PPLog.d(TAG, "postRotate($degrees, $px, $py) >> ${this@apply}")
    }

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostRotate(degrees: Float) = apply {
    postRotate(degrees)
    PPLog.d(TAG, "postRotate($degrees) >> ${this@apply}")
}

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostSkew(kx: Float, ky: Float, px: Float, py: Float) =
    apply {
        postSkew(kx, ky, px, py)
        PPLog.d(TAG, "postSkew($kx, $ky, $px, $py) >> ${this@apply}")
    }

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostSkew(kx: Float, ky: Float) =
    apply {
        postSkew(kx, ky)
        PPLog.d(TAG, "postSkew($kx, $ky) >> ${this@apply}")
    }

/** 当前 Matrix = 参数 Matrix * 当前 Matrix */
fun Matrix.printPostConcat(other: Matrix) = apply {
    postConcat(other)
    PPLog.d(TAG, "postConcat($other) >> ${this@apply}")
}

/**
 * 设置 Matrix，以便将 src 矩形映射到 dst 矩形。缩放和平移被设置，使矩形合适且居中。
 * 缩放规则由参数 Matrix.ScaleToFit STF 指定。
 * 如果 src 为空且 dst 为空，则返回 true，矩阵被重置为单位。
 * 如果 src 为空，而 dst 不为空，则返回 false，矩阵重置为缩放为 dst 的空，并且平移被设置为 dst 的左/上。
 * 如果 src 为非空，dst 为空，则返回 false，矩阵被重置为单位矩阵。
 * 其他情况下，若 src 被缩放到 dst，但 aspectRatio 不保留任何利用缩小 dst 的空边。
 *
 * [src] 源Rect
 * [dst] 目标Rect
 * [stf] 缩放方式
 */
fun Matrix.printSetRectToRect(
    src: RectF,
    dst: RectF,
    stf: Matrix.ScaleToFit
) = apply {
    // The Boolean from setRectToRect only goes to the log. The caller gets this Matrix back, so a
    // false result is not visible to chained code.
    val result = setRectToRect(src, dst, stf)
    PPLog.d(TAG, "setRectToRect($src, $dst, $stf) = $result >> ${this@apply}")
}

/**
 * 使用 FloatArray.size * 2 多边形的顶点集构造映射，其中每个顶点都是一对浮点值。
 * 变换后的多边形通过将每个数字对作为一对数字处理成点，将映射设置为多边形。
 * 如果 [pointCount] 为 0，则矩阵被重置为单位。
 * 只有 1 到 4 的支持计数，如果不支持将抛出非法参数异常。
 * 如果 [pointCount] > 1、[src] 点可能联齐在循环中。
 * 如果 [pointCount] > 2，则 [dst] 点可能联系在一起形成一个循环。
 *
 * [src] 4个点以下或以上的点
 * [srcIndex] 源src开始索引
 * [dst] 1 到 4 点下或以上的点
 * [dstIndex] 目标dst开始索引
 * [pointCount] src和dst的点数
 */
fun Matrix.printSetPolyToPoly(
    src: FloatArray,
    srcIndex: Int,
    dst: FloatArray,
    dstIndex: Int,
    pointCount: Int
) = apply {
    // pointCount may be 0 to 4; anything above 4 throws IllegalArgumentException. As with
    // setRectToRect, the Boolean result only goes to the log.
    val result = setPolyToPoly(src, srcIndex, dst, dstIndex, pointCount)
    PPLog.d(TAG, "setPolyToPoly($src, $srcIndex, $dst, $dstIndex, $pointCount) = $result >> ${this@apply}")
}

/**
 * 如果该矩阵是可逆的，那么逆，除以矩阵置于 inverse 中。如果矩阵是不可逆的，请勿修改“逆”，然后返回 false。
 *
 * [inverse] 矩阵逆
 */
fun Matrix.printInvert(inverse: Matrix) = apply {
    // The log shows the receiver, not the result. When the matrix cannot be inverted, inverse is
    // left unchanged, and that shows only as false in the log.
    val result = invert(inverse)
    PPLog.d(TAG, "invert($inverse) = $result >> ${this@apply}")
}

/**
 * 使用当前 Matrix，将 src 中的点映射回 dst。点被变换后将会相邻的两个点存储在存储器向量中。
 * [src] 从 (x, y) 作为源点的对象
 * [srcIndex] 源数组开始的第一个点的索引
 * [dst]  点转换变换后使用 (x, y) 作为源点的对象
 * [dstIndex] 目标数组中第一个点的索引
 * [pointCount] 要转换的点数
 */
fun Matrix.printMapPoints(
    dst: FloatArray,
    dstIndex: Int,
    src: FloatArray,
    srcIndex: Int,
    pointCount: Int
) = apply {
    // Parameters run dst first, then src, as in Matrix.mapPoints. pointCount counts points, not
    // floats: 3 points read 6 floats from src starting at srcIndex.
    mapPoints(dst, dstIndex, src, srcIndex, pointCount)
    PPLog.d(TAG, "mapPoints($dst, $dstIndex, $src, $srcIndex, $pointCount) >> ${this@apply}")
}

/**
 * 使用本 Matrix，将 src 中矢量映射回 dst。矢量是变换相邻的两个点为一组，然后存储在数组中。
 * [src] 从 (x, y) 作为源点的对象
 * [srcIndex] 源数组开始的第一个点的索引
 * [dst]  点转换变换后使用 (x, y) 作为源点的对象
 * [dstIndex] 目标数组中第一个点的索引
 * [vectorCount] 要转换的点数
 */
fun Matrix.printMapVectors(
    dst: FloatArray,
    dstIndex: Int,
    src: FloatArray,
    srcIndex: Int,
    vectorCount: Int
) = apply {
    // Vectors skip the translation part. With a matrix that only translates by (10, 5), the vector
    // (1, 0) stays (1, 0), while the point (1, 0) maps to (11, 5).
    mapVectors(dst, dstIndex, src, srcIndex, vectorCount)
    PPLog.d(TAG, "mapVectors($dst, $dstIndex, $src, $srcIndex, $vectorCount) >> ${this@apply}")
}

/**
 * 使用当前 Matrix，将 src 中的点映射回 dst。点被变换后将会相邻的两个点存储在存储器向量中。
 * [src] 从 (x, y) 作为源点的对象
 */
fun Matrix.printMapPoints(dst: FloatArray, src: FloatArray) = apply {
    mapPoints(dst, src)
    PPLog.d(TAG, "mapPoints($dst, $src) >> ${this@apply}")
}

/**
 * 使用本 Matrix，将 src 中矢量映射回 dst。矢量是变换相邻的两个点为一组，然后存储在数组中。
 * [src] 从 (x, y) 作为源点的对象
 */
fun Matrix.printMapVectors(dst: FloatArray, src: FloatArray) = apply {
    mapVectors(dst, src)
    PPLog.d(TAG, "mapVectors($dst, $src) >> ${this@apply}")
}

/**
 * 使用当前 Matrix，就地映射 pts 中的点(x, y)。
 * [pts] 作为点的 (x, y)对象
 */
fun Matrix.printMapPoints(pts: FloatArray) = apply {
    mapPoints(pts)
    PPLog.d(TAG, "mapPoints($pts) >> ${this@apply}")
}

/**
 * 使用本 Matrix，就地映射 pts 中的矢量 (x, y)。
 * [pts] 作为点的 (x, y)对象
 */
fun Matrix.printMapVectors(pts: FloatArray) = apply {
    mapVectors(pts)
    PPLog.d(TAG, "mapVectors($pts) >> ${this@apply}")
}

/**
 * 使用本 Matrix，将 src 矩形映射到 dst。
 * [dst] 目标Rect
 * [src] 源Rect
 */
fun Matrix.printMapRect(dst: RectF, src: RectF) = apply {
    // The result is true only when the matrix keeps rectangles as rectangles, for example scale
    // and translate but not a 45 degree rotation.
    val result = mapRect(dst, src)
    PPLog.d(TAG, "mapRect($dst, $src) = $result >> ${this@apply}")
}

/**
 * 使用该 Matrix 将其转换为 RectF
 * [rect] 要就地映射的矩形
 */
fun Matrix.printMapRect(rect: RectF) = apply {
    val result = mapRect(rect)
    PPLog.d(TAG, "mapRect($rect) = $result >> ${this@apply}")
}

/**
 * 将该 Matrix 应用于间距 srcRadius 的圆，并放此结果的边界范围的返回值。
 * 缩放的因子可以任意，因此缩放后的圆是以椭圆（这是为什么为什么返回值是平均有效的距离）减半的原因。
 *
 * [radius] 物体的半径
 */
fun Matrix.printMapRadius(radius: Float): Float {
    // This returns the mapped radius, not the Matrix, so it ends a chain. Scaling by 2 and 8 gives
    // sqrt(2 * 8) = 4 for radius 1.
    val result = mapRadius(radius)
    PPLog.d(TAG, "mapRadius($radius) = $result >> $this")
    return result
}
