package com.xh.acldstu.module.errorbook.ui.impl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDbUtils;
import com.xh.acldstu.module.work.bean.SubjectBean;
import com.xh.acldstu.module.work.ui.impl.SubjectDetailsActivity;
import com.xh.standin.server.StandInServer;
import com.xh.standin.server.Store;


import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 29: the error book of a subject, a wrong question's detail and its notes, kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        // the rest of the start: the question widget's database
        StandInRig.openQuestionDb();
        // the seed's wrong question q102 is also in the unfinished work sw1001, which locks it in the
        // error book until that work is corrected: the collected one here is a question of its own
        Store st = StandInServer.store();
        JsonObject q = st.question("q102").deepCopy();
        q.addProperty("questionId", "q104");
        st.db.getAsJsonArray("questions").add(q);
        st.db.getAsJsonArray("errorBook").get(0).getAsJsonObject().addProperty("questionId", "q104");
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void opensTheErrorBookOfTheSubjectAndAWrongQuestion() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailsActivity.class)
                .putExtra(SubjectDetailsActivity.class.getName(), new SubjectBean(2, "数学", 90.5, 3, -1, 0, 5));
        SubjectDetailsActivity subject = Robolectric.buildActivity(SubjectDetailsActivity.class, in).setup().get();
        StandInRig.forgetTaps();
        subject.findViewById(R.id.errorBook).performClick();
        ErrorBookListAct book = StandInRig.next(subject, ErrorBookListAct.class);
        RecyclerView list = book.findViewById(R.id.errorBookRecycler);
        StandInRig.idleUntil("the error book list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("1", ((TextView) book.findViewById(R.id.wrongBookCount)).getText().toString()); // its one question (and the footer)
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StandInRig.forgetTaps();
        list.getChildAt(0).performClick();
        ErrorQuestionDetailAct detail = StandInRig.next(book, ErrorQuestionDetailAct.class);
        TextView num = detail.findViewById(R.id.tv_title_num);
        StandInRig.idleUntil("the wrong question", () -> "1/1".contentEquals(num.getText()));
        StandInRig.idleUntil("its work", () -> StandInRig.texts(detail.getWindow().getDecorView()).contains("来自：数学 第二单元 小测验"));
        // a heart on the question: kept when the student leaves, and sent to the server
        detail.findViewById(R.id.heartImg).performClick();
        detail.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        JsonObject eb1 = StandInServer.store().db.getAsJsonArray("errorBook").get(0).getAsJsonObject();
        StandInRig.idleUntil("the notes kept", () -> ErrorBookDbUtils.getErrorBookDataById("eb1").getTagSet().contains(3)
                && ErrorBookDbUtils.getErrorBookDataById("eb1").getUploadState() != 4);
        // the save and the upload of the questions waiting run on separate threads of the app's
        // pool: what one leave did not send goes up on the next
        for (int leave = 0; leave < 10 && !eb1.has("tags"); leave++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(1000);
            if (!eb1.has("tags")) {
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
            }
        }
        StandInRig.idleUntil("the notes on the server", () -> eb1.has("tags"));
        assertEquals("[1,3]", eb1.get("tags").toString());
    }
}
