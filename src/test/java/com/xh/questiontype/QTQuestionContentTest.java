package com.xh.questiontype;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.ptc.span.XHSubSectionSpan;
import com.xh.questiontype.utils.QTQuestionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Reading a question: its stored JSON, its section text, ignored breaks and drawing size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QTQuestionContentTest {

    @Test
    public void storedQuestionJsonKeepsItsEntityAndAnswers() {
        String json = "{\"isSeekHelp\":true,\"mQTQuestionEntity\":{\"selectedIndex\":1,\"questionContent\":"
                + "{\"questionId\":\"q1\",\"questionSystemType\":1,\"answerFileList\":[{\"index\":0,\"answerContent\":\"A\",\"score\":2.5}]}}}";
        QTQuestion question = new Gson().fromJson(json, QTQuestion.class);
        assertTrue(question.isSeekHelp());
        assertEquals(1, question.getQTQuestionEntity().getSelectedIndex());
        QTQuestionContent content = question.getQTQuestionEntity_2().getQuestionContent_2();
        assertEquals("q1", content.getQuestionId());
        assertEquals(2.5, content.getAnswerFileList().get(0).getScore(), 1e-9);
        assertTrue(new Gson().toJson(question).contains("\"mQTQuestionEntity\""));
    }

    @Test
    public void sectionTextComesFromStemHtmlAndBreaksFromAnswers() {
        QTQuestionContent content = new QTQuestionContent();
        content.setStemContent("<p>春眠<b>不觉</b>晓</p>");
        content.setAnswerFileList(Arrays.asList(answerAt(1), answerAt(3)));
        assertEquals("春眠不觉晓", content.getSectionOriginContent());
        assertEquals("春眠/不觉/晓", content.getSectionAnswerContent());

        content.setExtra("{\"sectionIgnoreIndexs\":[0,2]}");
        assertEquals(Arrays.asList(0, 2), content.getSectionIgnoreIndexs());
        content.setExtra("not json");
        assertEquals(Collections.emptyList(), content.getSectionIgnoreIndexs());
    }

    @Test
    public void drawingImageSizeIsReadFromItsUrl() {
        QTQuestionContent content = new QTQuestionContent();
        assertNull(content.getQTAnswerImg());
        content.setFileDrawingUrl("http://host/a.png?width=300&height=200.0");
        QTAnswerImg img = QTQuestionUtils.getQTAnswerImg(content, null);
        assertEquals(300, img.getAnswerImgWidth());
        assertEquals(200, img.getAnswerImgHeight());
    }

    @Test
    public void sectionBuilderColoursTheStudentsBreaksByResult() {
        SparseArray<QTResultEntity> results = new SparseArray<>();
        QTResultEntity wrong = new QTResultEntity();
        wrong.setSectionIndex(1);
        wrong.setProofreadResult(QTResultEntity.PROOFREAD_WRONG);
        results.put(0, wrong);
        SpannableStringBuilder builder = QTQuestionUtils.getFormatSectionBuilder("ABC", 20f, results);
        XHSubSectionSpan[] spans = builder.getSpans(0, builder.length(), XHSubSectionSpan.class);
        assertEquals(3, spans.length);
        assertEquals(0, spans[0].getHolder().color);
        assertEquals(QTConstants.PenColor.RED, spans[1].getHolder().color);
        assertEquals(2, spans[1].getHolder().sectionStatus);
        assertEquals(0, spans[2].getHolder().color);
    }

    private static QTQuestionAnswer answerAt(int sectionIndex) {
        QTQuestionAnswer answer = new QTQuestionAnswer();
        answer.setSectionIndex(sectionIndex);
        return answer;
    }
}
