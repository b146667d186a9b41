/*
 * Holds a doodle stroke as it is drawn. It wraps the inherited Path, starts at a tagged point and
 * grows with lineTo. toPath takes a separate IMGPath snapshot with the same mode, color and width,
 * and the tag lets callers check which stroke is current.
 */
package com.xh.photoplus.core

import android.graphics.Path
import com.tencent.matrix.trace.core.AppMethodBeat

class IMGDoodlePath: IMGPath() {

    /** 当前绘制路径的识别标识 */
    private var identity: Int = Int.MIN_VALUE

    /**
     * 重置数据
     */
    fun reset() {
        AppMethodBeat.i(76897)
        //重置涂鸦路径
        path.reset()
        identity = Int.MIN_VALUE
        AppMethodBeat.o(76897)
    }

    /**
     * 重置数据
     */
    fun reset(posX: Float, posY: Float, tag: Int) {
        AppMethodBeat.i(76899)
        //重置涂鸦路径
        path.reset()
        path.moveTo(posX, posY)
        identity = tag
        AppMethodBeat.o(76899)
    }

    fun setIdentity(tag: Int) {
        identity = tag
    }

    fun isIdentity(tag: Int): Boolean {
        return identity == tag
    }

    /**
     * 从当前点连线到指定点
     */
    fun lineTo(posX: Float, posY: Float) {
        AppMethodBeat.i(76902)
        path.lineTo(posX, posY)
        AppMethodBeat.o(76902)
    }

    /**
     * 当前路径是否为空
     */
    fun isEmpty(): Boolean {
        AppMethodBeat.i(76903)
        // A path that holds only the moveTo from reset(x, y, tag) still counts as empty, and it
        // becomes non-empty after the first lineTo.
        val isEmpty = path.isEmpty
        AppMethodBeat.o(76903)
        return isEmpty
    }

    fun isNotEmpty(): Boolean {
        AppMethodBeat.i(76904)
        val isEmpty = !isEmpty()
        AppMethodBeat.o(76904)
        return isEmpty
    }

    fun toPath(): IMGPath {
        AppMethodBeat.i(76906)
        val drawPath = IMGPath(
                Path(this@IMGDoodlePath.path),
                this@IMGDoodlePath.mode,
                this@IMGDoodlePath.color,
                this@IMGDoodlePath.width
        )
        AppMethodBeat.o(76906)
        return drawPath
    }

}
