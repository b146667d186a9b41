/*
 * Pins ScoreUtil with fixed numbers: points stored times 10000, text with at most one decimal,
 * whole-point steps bounded by 1 and 100, and conversion to and from a hundred-point scale.
 */
package com.xh.acldstu.module.work.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The stored-score rules that every score shown, entered or handed in goes through. */
public class ScoreUtilTest {

    @Test
    public void rawScoresAreStoredScaledAndShownWithOneDecimal() {
        // 12.5 × 10000 = 125000; a whole value such as 120000 shows "12", with no ".0".
        assertEquals(125000L, ScoreUtil.makeScore(12.5));
        assertEquals("12.5", ScoreUtil.getScoreText(125000L));
        assertEquals("12", ScoreUtil.getScoreText(120000L));
        // below the cut-off a value is taken as raw points
        assertEquals("12", ScoreUtil.getScoreText(12L));
    }

    @Test
    public void stepsAreWholePointsClampedToOneAndHundred() {
        // 12.5 steps to 13 up and 11 down; 100 does not rise, and a stored 1 sits below one point
        // and steps down to 1.
        assertEquals(130000L, ScoreUtil.scoreAddAndSubtract(125000L, ScoreUtil.AddAndSubtract.ADD));
        assertEquals(110000L, ScoreUtil.scoreAddAndSubtract(125000L, ScoreUtil.AddAndSubtract.SUBTRACT));
        assertEquals(1000000L, ScoreUtil.scoreAddAndSubtract(1000000L, ScoreUtil.AddAndSubtract.ADD));
        assertEquals(10000L, ScoreUtil.scoreAddAndSubtract(1L, ScoreUtil.AddAndSubtract.SUBTRACT));
    }

    @Test
    public void scoresConvertToAndFromHundredPointScale() {
        // 45 of 60 is 75 of 100, and 75 back is 45; a total of 0 counts as 100, so 45 stays 45.
        assertEquals(75.0, ScoreUtil.convertScoreTo100Score(45.0, 60.0), 1e-9);
        assertEquals(45.0, ScoreUtil.convert100ScoreToTotalScore(75.0, 60.0), 1e-9);
        // a missing total counts as 100
        assertEquals(45.0, ScoreUtil.convertScoreTo100Score(45.0, 0), 1e-9);
    }

    @Test
    public void aHalfTenthRoundsUpInTheShownScore() {
        // 11500 is 1.15 points, shown as "1.2".
        assertEquals("1.2", ScoreUtil.getScoreText(11500L));
    }
}
