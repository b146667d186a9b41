package com.pelnotor.xh_handwriting.core.drawable;

import com.pelnotor.xh_handwriting.HandWritingCanvas;

/**
 * What a drawable reads from its host: the cache canvas, the limits of the writing area, the
 * axis unit, and where it reports the range a drawn shape covers.
 */
public interface HWDrawableConfig {

    int getAxisUnit();

    void updateRange(float left, float top, float right, float bottom);

    HandWritingCanvas getHandWritingCanvas();

    int getLeftLimit();

    int getTopLimit();

    int getRightLimit();

    int getBottomLimit();
}
