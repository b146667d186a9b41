/*
 * Sorts media in place by dateAddedTime, oldest first; Collections.sort is stable, so equal times
 * keep their order.
 */
package com.xh.photoplus.album.utils;

import com.xh.photoplus.album.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

public final class SortUtils {

    private SortUtils() {
    }

    /** 按加入媒体库的时间先后排序（原地） */
    public static void sortLocalMediaAddedTime(List<LocalMedia> list) {
        // Long.compare avoids the overflow that subtracting two longs could cause.
        Collections.sort(list, (o1, o2) -> Long.compare(o1.dateAddedTime, o2.dateAddedTime));
    }
}
