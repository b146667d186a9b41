package com.xh.questiontype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.scene.QTSceneFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A question view shows the stem of its question and the scene of its scene type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QTQuestionViewTest {

    @Test
    public void questionShowsItsStemAndListeningScene() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QTConfiguration.init(app, false);
        QTQuestionContent content = new QTQuestionContent();
        content.setQuestionId("q1");
        content.setQuestionSystemType(9);
        content.setStemContent("<p>Listen and answer: <b>who</b> is it?</p>");
        QTQuestionEntity entity = new QTQuestionEntity();
        entity.setQuestionContent(content);
        entity.setResultDataSparse(new SparseArray<QTResultEntity>());
        QTQuestion question = new QTQuestion();
        question.setQTQuestionEntity(entity);
        question.setSceneType(8);

        QTQuestionView view = new QTQuestionView(app);
        List<String> events = new ArrayList<>();
        view.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                events.add("play");
            }

            @Override
            public void pause() {
                events.add("pause");
            }
        });
        view.setQuestion(question, new QTSceneFactory());

        assertEquals(question, QTHelper.getQtQuestion(view.getQTStemView()));
        assertTrue(texts(view.getQTStemView()).contains("Listen and answer: who is it?"));
        View play = view.findViewById(R.id.qt_listening_ll);
        play.performClick();
        play.performClick();
        assertEquals("[play, pause]", events.toString());
    }

    private static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) {
            list.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}
