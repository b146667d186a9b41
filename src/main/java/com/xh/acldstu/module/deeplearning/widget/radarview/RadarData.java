/*
 * Immutable pairing of one data series for RadarView: one value per vertex plus its color. The
 * list held is the caller's own, not a copy.
 */
package com.xh.acldstu.module.deeplearning.widget.radarview;

import java.util.List;

/**
 * 雷达图上的一组数据：每个顶点一个值，以及这组数据的颜色
 */
public class RadarData {
    private final List<Float> value;
    private final int color;

    public RadarData(List<Float> value, int color) {
        this.value = value;
        this.color = color;
    }

    public List<Float> getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
