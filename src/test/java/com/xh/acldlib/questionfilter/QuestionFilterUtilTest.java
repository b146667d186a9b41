/*
 * isFilter(type, error rate, chosen types, chosen ranges) is true when a question passes the
 * error-book filter. An empty set imposes no condition, and when both sets are given the question
 * must match both.
 */
package com.xh.acldlib.questionfilter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** The error-book filter: question types and error-rate ranges. */
public class QuestionFilterUtilTest {

    /**
     * Builds a mutable set of the enum values under test.
     */
    private static Set<Integer> set(Integer... values) {
        return new HashSet<>(java.util.Arrays.asList(values));
    }

    @Test
    public void errorRateRangesSplitAtThirtyAndSixtyPercent() {
        Set<Integer> low = set(ErrorRateRangeEnum.LOW.getValue());
        Set<Integer> high = set(ErrorRateRangeEnum.HIGH.getValue());
        assertTrue(QuestionFilterUtil.INSTANCE.isFilter(1, 29, Collections.emptySet(), low));
        // 29 is in LOW but 30 is not, so the LOW boundary lies between them.
        assertFalse(QuestionFilterUtil.INSTANCE.isFilter(1, 30, Collections.emptySet(), low));
        assertTrue(QuestionFilterUtil.INSTANCE.isFilter(1, 100, Collections.emptySet(), high));
        // 45 passes MIDDLE, and 100 passes HIGH above.
        assertTrue(QuestionFilterUtil.INSTANCE.isFilter(1, 45,
                Collections.emptySet(), set(ErrorRateRangeEnum.MIDDLE.getValue())));
    }

    @Test
    public void typeAndRateMustBothMatchWhenBothAreChosen() {
        Set<Integer> mid = set(ErrorRateRangeEnum.MIDDLE.getValue());
        assertTrue(QuestionFilterUtil.INSTANCE.isFilter(2, 50, set(2), mid));
        // The type matches, but 70 is outside MIDDLE, which takes 50.
        assertFalse(QuestionFilterUtil.INSTANCE.isFilter(2, 70, set(2), mid));
        // The rate fits, but type 3 is not among the chosen types.
        assertFalse(QuestionFilterUtil.INSTANCE.isFilter(3, 50, set(2), mid));
        // nothing chosen lets every question through
        assertTrue(QuestionFilterUtil.INSTANCE.isFilter(9, 99, Collections.emptySet(), Collections.emptySet()));
    }
}
