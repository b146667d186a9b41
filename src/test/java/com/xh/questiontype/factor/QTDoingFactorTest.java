package com.xh.questiontype.factor;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.utils.QTCorrectSortUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Judging objective answers against the standard answer, and the choice buttons handing back the answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QTDoingFactorTest {

    @Test
    public void fillInRepliesMatchAfterNormalising() {
        assertTrue(QTDoingFactor.autoProofreadResult("Apple", " ａｐｐｌｅ ", false));
        assertFalse(QTDoingFactor.autoProofreadResult("Apple", "apple", true));
        assertTrue(QTDoingFactor.autoProofreadResult("0.50", ".5", false));
        assertTrue(QTDoingFactor.autoProofreadResult("1，2", "1,2", false));
        assertFalse(QTDoingFactor.autoProofreadResult("1", "2", false));
        assertFalse(QTDoingFactor.autoProofreadResult("1", "  ", false));
        assertTrue(QTDoingFactor.autoProofreadResult(7, "\\left(x\\right)^{2}", "(x)^2", false));
    }

    @Test
    public void wholeQuestionIsJudgedByTypeAndAlternatives() {
        QTQuestion choice = question(1, answer(0, "A"), answer(1, "C"));
        reply(choice, 0, "CA");
        QTDoingFactor.autoProofread(choice);
        assertEquals(QTResultEntity.PROOFREAD_RIGHT, result(choice, 0).getProofreadResult());
        reply(choice, 0, "A");
        QTDoingFactor.autoProofread(choice);
        assertEquals(QTResultEntity.PROOFREAD_HALF_RIGHT, result(choice, 0).getProofreadResult());
        reply(choice, 0, "AB");
        QTDoingFactor.autoProofread(choice);
        assertEquals(QTResultEntity.PROOFREAD_WRONG, result(choice, 0).getProofreadResult());

        QTQuestionAnswer blank = answer(0, "3 或 three");
        blank.setInputType(2);
        QTQuestionAnswer handwriting = answer(1, "x");
        handwriting.setInputType(3);
        QTQuestion fillIn = question(3, blank, handwriting);
        reply(fillIn, 0, "Three");
        reply(fillIn, 1, "strokes");
        QTDoingFactor.autoProofread(fillIn);
        assertEquals(QTResultEntity.PROOFREAD_RIGHT, result(fillIn, 0).getProofreadResult());
        assertEquals(0, result(fillIn, 1).getProofreadResult());
    }

    @Test
    public void sectionBreaksAreJudgedAgainstAnswersAndIgnoredPlaces() {
        QTQuestionContent content = new QTQuestionContent();
        content.setQuestionSystemType(10);
        QTQuestionAnswer first = new QTQuestionAnswer();
        first.setSectionIndex(1);
        QTQuestionAnswer second = new QTQuestionAnswer();
        second.setSectionIndex(3);
        content.setAnswerFileList(Arrays.asList(first, second));
        SparseArray<QTResultEntity> breaks = new SparseArray<>();
        breaks.put(0, sectionBreak(1));
        breaks.put(1, sectionBreak(3));
        assertEquals(1, QTDoingFactor.autoProofreadMultiSubSectionType(content, breaks));
        breaks.put(2, sectionBreak(4));
        assertEquals(2, QTDoingFactor.autoProofreadMultiSubSectionType(content, breaks));
        assertEquals(QTResultEntity.PROOFREAD_WRONG, breaks.get(2).getProofreadResult());
        content.setQuestionSystemType(1);
        assertEquals(-1, QTDoingFactor.autoProofreadMultiSubSectionType(content, breaks));
    }

    @Test
    public void aBreakAtAnIgnoredPlaceIsNeitherRightNorWrong() {
        QTConfiguration.setMultiSubsectionAnswerType(false);
        QTQuestionContent content = new QTQuestionContent();
        content.setQuestionSystemType(10);
        content.setExtra("{\"sectionIgnoreIndexs\":[2]}");
        QTQuestionAnswer answer = new QTQuestionAnswer();
        answer.setSectionIndex(1);
        content.setAnswerFileList(Arrays.asList(answer));
        SparseArray<QTResultEntity> breaks = new SparseArray<>();
        breaks.put(0, sectionBreak(1));
        breaks.put(1, sectionBreak(2));
        assertEquals(1, QTDoingFactor.autoProofreadMultiSubSectionType(content, breaks));
        assertEquals(QTResultEntity.PROOFREAD_NONE, breaks.get(1).getProofreadResult());
    }

    @Test
    public void answerGroupsChosenByMoreStudentsComeFirst() {
        ArrayMap<String, List<QTStuInfo>> groups = new ArrayMap<>();
        groups.put("A", Arrays.asList(new QTStuInfo(1, "甲", null)));
        groups.put("B", Arrays.asList(new QTStuInfo(2, "乙", null), new QTStuInfo(3, "丙", null)));
        assertEquals(Arrays.asList("B", "A"), new ArrayList<>(QTCorrectSortUtils.getSortedArrayMap(groups).keySet()));
    }

    @Test
    public void choiceButtonsHandThePickedLettersBack() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        QTQuestion question = question(1, answer(0, "AC"));
        List<Integer> codes = new ArrayList<>();
        QTHelper.setQtQuestion(root, question);
        QTHelper.setQtQuestionChangeListener(root, new QTQuestionView.IQtQuestionChangeListener() {
            @Override
            public void onChange(QTQuestion q, int changeCode, QTResultEntity resultEntity, QTStuInfo... stuInfos) {
                codes.add(changeCode);
            }

            @Override
            public void onCopyAndPasteFirstStroke(QTQuestion q, int changeCode, String firstStrokes) {
            }

            @Override
            public void onUnCorrectToolsClick(QTQuestion q, int changeCode, byte correctType, String correctScore, double score) {
            }
        });
        QTQuestionAnswer answer = question.getQTQuestionEntity().getQuestionContent().getAnswerFileList().get(0);
        answer.setOptionsNum(4);
        QTDoingFactor.initAddMultiChoiceLayout(root.getContext(), root, answer, question.getQTQuestionEntity().getResultDataSparse(), true);
        ViewGroup row = (ViewGroup) root.getChildAt(0);
        row.getChildAt(3).performClick();
        row.getChildAt(1).performClick();
        assertEquals("BD", result(question, 0).getStuReply());
        row.getChildAt(3).performClick();
        assertEquals("B", result(question, 0).getStuReply());
        assertEquals(Arrays.asList(257, 257, 257), codes);
    }

    private static QTResultEntity sectionBreak(int index) {
        QTResultEntity entity = new QTResultEntity();
        entity.setSectionIndex(index);
        return entity;
    }

    private static QTQuestionAnswer answer(int index, String content) {
        QTQuestionAnswer answer = new QTQuestionAnswer();
        answer.setIndex(index);
        answer.setAnswerContent(content);
        return answer;
    }

    private static QTQuestion question(int systemType, QTQuestionAnswer... answers) {
        QTQuestionContent content = new QTQuestionContent();
        content.setQuestionSystemType(systemType);
        content.setAnswerFileList(Arrays.asList(answers));
        QTQuestionEntity entity = new QTQuestionEntity();
        entity.setQuestionContent(content);
        SparseArray<QTResultEntity> results = new SparseArray<>();
        for (QTQuestionAnswer answer : answers) {
            QTResultEntity result = new QTResultEntity();
            result.setIndex(answer.getIndex());
            results.put(answer.getIndex(), result);
        }
        entity.setResultDataSparse(results);
        QTQuestion question = new QTQuestion();
        question.setQTQuestionEntity(entity);
        return question;
    }

    private static void reply(QTQuestion question, int index, String reply) {
        result(question, index).setStuReply(reply);
    }

    private static QTResultEntity result(QTQuestion question, int index) {
        return question.getQTQuestionEntity().getResultDataSparse().get(index);
    }
}
