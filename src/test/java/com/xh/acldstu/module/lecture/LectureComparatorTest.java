/*
 * Checks that LectureComparator sorts lectures by create time, newest first, when the times lie
 * far apart.
 */
package com.xh.acldstu.module.lecture;

import static org.junit.Assert.assertEquals;

import com.xh.acldstu.bean.LectureBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The do-work screens list a question's lectures newest first with this comparator. */
public class LectureComparatorTest {

    @Test
    public void lecturesAreListedNewestFirstEvenWhenTimesDifferBeyondInt() {
        // 5_000_000_000 is above Integer.MAX_VALUE (2,147,483,647), so the expected order 5e9,
        // 2000, 1000 holds only if the comparison keeps full long precision.
        List<LectureBean> lectures = new ArrayList<>(Arrays.asList(
                lecture(1_000L), lecture(5_000_000_000L), lecture(2_000L)));
        Collections.sort(lectures, new LectureComparator());
        assertEquals(5_000_000_000L, (long) lectures.get(0).getCreateTime());
        assertEquals(2_000L, (long) lectures.get(1).getCreateTime());
        assertEquals(1_000L, (long) lectures.get(2).getCreateTime());
    }

    /**
     * Builds a bean with only its create time set.
     */
    private static LectureBean lecture(long createTime) {
        LectureBean bean = new LectureBean();
        bean.setCreateTime(createTime);
        return bean;
    }
}
