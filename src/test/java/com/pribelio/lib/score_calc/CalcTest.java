/*
 * Checks that Calc scores each question from its IRule and IResult and sums them as [earned,
 * total] and as a percentage, both overall and for chosen keys.
 */
package com.pribelio.lib.score_calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalcTest {

    /**
     * IRule with no error score, no none score and no error rule. hasNewHalfRule is true only when
     * halfRules is given.
     */
    private static IRule rule(long right, Long half, Integer halfRules, Long check) {
        return new IRule() {
            public long getRightScore() { return right; }
            public Long getErrorScore() { return null; }
            public Long getHalfScore() { return half; }
            public Long getNoneScore() { return null; }
            public Integer getHalfRules() { return halfRules; }
            public Integer getErrorRules() { return null; }
            public Long getCheckScore() { return check; }
            public boolean hasNewHalfRule() { return halfRules != null; }
        };
    }

    private static IResult<Object> result(Judge judge, Long custom) {
        return new IResult<Object>() {
            public Long getCustomScore() { return custom; }
            public Judge getJudge() { return judge; }
        };
    }

    @Test
    public void scoresEachQuestionByItsRuleAndJudge() {
        Calc calc = new Calc();
        calc.addRule("q1", rule(10, null, null, null));
        calc.putResult("q1", result(Judge.RIGHT, null));
        calc.addRule("q2", rule(5, null, null, null));       // half defaults to 5 / 2
        calc.putResult("q2", result(Judge.HALF, null));
        calc.addRule("q3", rule(6, null, 1, 2L));            // 2 per right option, capped at 6
        calc.setMultipleChoiceRightAnswerCount("q3", 4);
        calc.putResult("q3", result(Judge.ERROR, null));
        calc.addRule("q4", rule(8, null, null, null));       // skipped: counts in the total only
        calc.putResult("q4", result(Judge.RIGHT, null));
        calc.putZeroKey("q4");
        calc.addRule("q5", rule(4, null, null, null));
        calc.putResult("q5", result(Judge.ERROR, 3L));       // custom score wins

        // Earned is 10 + 2 + 6 + 3 = 21. For q2, 5 / 2 gives 2 in integer division. For q3, 4
        // right options × 2 = 8, capped to 6. q4 earns nothing although judged RIGHT. The total of
        // 33 adds every rule's right score.
        assertArrayEquals(new long[]{10 + 2 + 6 + 3, 10 + 5 + 6 + 8 + 4}, calc.getScore());
        // start() returns earned / total as a percentage: 21 × 100 / 33 ≈ 63.64.
        assertEquals(21 * 100.0 / 33, calc.start(), 1e-9);
        // Only the named keys count: q1 earns 10 and q2 earns 2, out of 10 + 5 = 15.
        assertArrayEquals(new long[]{10 + 2, 15}, calc.getScore("q1", "q2"));
        // With no rules the total is 0, and start returns 0.
        assertEquals(0, new Calc().start(), 0);
    }
}
