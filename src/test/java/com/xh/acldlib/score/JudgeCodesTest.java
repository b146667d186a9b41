/*
 * Pins the lookups from the codes used by the server and by stored sheets to their enums. It
 * covers judge results, sheet question types, T/F replies, choice letters, topic levels, the micro
 * lesson switch and push message names. It also pins what each lookup returns for an unknown
 * input: NONE, null, DEFAULT or UNKNOWN.
 */
package com.xh.acldlib.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xh.acldlib.constants.MicroLessonSwitchEnum;
import com.xh.acldlib.constants.PushMsgTypeEnum;
import com.xh.acldlib.sheet.SheetTopicLevelEnum;
import com.xh.acldlib.sheet.bean.JudgeType;
import com.xh.acldlib.sheet.bean.SheetQuestionChoiceItem;
import com.xh.acldlib.sheet.bean.SheetQuestionType;

import org.junit.Test;

/** The codes the server and the stored sheets use for results, types and switches. */
public class JudgeCodesTest {

    @Test
    public void proofCodesMapToResultsAndUnknownToNone() {
        assertEquals(JudgeResult.RIGHT, JudgeResult.Companion.getType(1));
        assertEquals(JudgeResult.ERROR, JudgeResult.Companion.getType(2));
        assertEquals(JudgeResult.HALF, JudgeResult.Companion.getType(3));
        // An unknown code (7) and a null code both give NONE, not an exception.
        assertEquals(JudgeResult.NONE, JudgeResult.Companion.getType(7));
        assertEquals(JudgeResult.NONE, JudgeResult.Companion.getType(null));
    }

    @Test
    public void sheetTypesAreStoredByValueWhichIsTheOrdinal() {
        for (SheetQuestionType type : SheetQuestionType.values()) {
            // getValue round-trips through getType for every constant.
            assertEquals(type, SheetQuestionType.getType(type.getValue()));
            // The value equals the ordinal, so reordering the constants would change what stored
            // sheets mean.
            assertEquals(type, SheetQuestionType.values()[type.getValue()]);
        }
        // An out-of-range value gives NONE.
        assertEquals(SheetQuestionType.NONE, SheetQuestionType.getType(-1));
    }

    @Test
    public void repliesAndLevelsParseBackAndUnknownsFallBack() {
        assertEquals(JudgeType.RIGHT, JudgeType.Companion.getType("T"));
        assertEquals(JudgeType.WRONG, JudgeType.Companion.getType("F"));
        // Lower-case 'c' maps to C, while an unknown letter gives null.
        assertEquals(SheetQuestionChoiceItem.C, SheetQuestionChoiceItem.convert('c'));
        assertNull(SheetQuestionChoiceItem.convert('Z'));
        // Value 3 gives LEVEL_BLANK_THREE, and an unknown value such as 5 gives null rather than a
        // default.
        assertEquals(SheetTopicLevelEnum.LEVEL_BLANK_THREE, SheetTopicLevelEnum.Companion.valuesOf(3));
        assertNull(SheetTopicLevelEnum.Companion.valuesOf(5));
        // An unknown switch value such as 42 falls back to DEFAULT.
        assertEquals(MicroLessonSwitchEnum.DEFAULT, MicroLessonSwitchEnum.Companion.valueOf(42));
        assertEquals(PushMsgTypeEnum.EXAM_DELETE, PushMsgTypeEnum.Companion.valueOfPush("EXAM_DELETE"));
        // An unknown push name gives UNKNOWN.
        assertEquals(PushMsgTypeEnum.UNKNOWN, PushMsgTypeEnum.Companion.valueOfPush("nothing"));
    }
}
