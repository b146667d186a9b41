package com.xh.acldstu.module.answersheet.ui.impl;

import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xh.acldlib.image.NotesImageListActivity;
import com.xh.acldlib.sheet.bean.SheetParsingPhotoBean;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.acldstu.module.work.presenter.impl.WorkHomePresenter;
import com.xh.standin.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The review and the error book from the sheet: on the corrected sheet sw1010's review page,
 * its written question 3 (answered with a photo, shown on the class board) opens the classmates'
 * answers to it, and is collected into the error book under a category the student ticks. The
 * parsing icon of its fill-in part opens the teacher's parsing photo (NotesImageListActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewSheetJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.forgetTaps();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        StandInRig.stop();
    }

    @Test
    public void showsAClassmatesAnswerToTheQuestion() throws Exception {
        StandInServer.store().db.getAsJsonArray("sheetShowBoards").add(JsonParser.parseString("{\"workId\":\"w1010\","
                + "\"userId\":10002,\"userName\":\"王小红\",\"addTime\":1765345600000,\"studentWorkId\":\"sw2010\",\"showBoardName\":\"优秀回答\","
                + "\"topicMinBranchList\":[{\"topicNo\":3,\"index\":0,\"threeIndex\":0,\"proof\":1,\"stuAnswer\":\"\",\"teaCorrect\":\"\",\"auxiliary\":\"\",\"answerPhotos\":[]}]}"));
        ReviewSheetAct review = openReview();
        tap(shown(review, R.id.tvExhibition));

        SheetShowBoardsListAct boards = StandInRig.next(review, SheetShowBoardsListAct.class);
        RecyclerView list = boards.findViewById(R.id.rvContent);
        StandInRig.idleUntil("the classmates' answers", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount()); // the one to question 3 of this work, not the seed's to question 2
        String shown = StandInRig.texts(list);
        assertTrue(shown, shown.contains("王小红") && shown.contains("优秀回答"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture drawn and saved as on the tablet
    public void collectsTheQuestionIntoTheErrorBookUnderACategory() throws Exception {
        ReviewSheetAct review = openReview();
        tap(shown(review, R.id.addToErrorBook));

        // the categories of the subject: the student ticks 应用题 and saves
        StandInRig.idleUntil("the categories", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView rows = types.findViewById(R.id.rlTypeList);
        rows.scrollToPosition(1);
        StandInRig.idleUntil("the category 应用题", () -> row(rows, "应用题") != null);
        row(rows, "应用题").findViewById(R.id.rlTypeItem).performClick();
        View save = types.findViewById(R.id.dialog_ok);
        StandInRig.idleUntil("the save button enabled by the tick", save::isEnabled);
        tap(save);

        StandInRig.idleUntil("the collected toast", () -> ShadowToast.getLatestToast() != null
                && StandInRig.texts(ShadowToast.getLatestToast().getView()).contains("加入错题本成功"));
        JsonObject kept = null;
        for (JsonElement e : StandInServer.store().db.getAsJsonArray("errorBook")) {
            if ("sw1010".equals(String.valueOf(e.getAsJsonObject().get("studentWorkId")).replace("\"", ""))) kept = e.getAsJsonObject();
        }
        assertTrue(kept != null);
        assertEquals("[\"c2\"]", kept.get("categoryIdList").toString());
        String picture = kept.get("imgUrl").getAsString();
        byte[] file = StandInServer.store().files.get(picture.substring(picture.lastIndexOf('/') + 1));
        assertTrue(picture, file != null);
        // the picture is the row on the page's white (its corner, in the row's padding), not on black
        int corner = BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(1, 1);
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 240 && Color.green(corner) > 240 && Color.blue(corner) > 240);
    }

    @Test
    public void theParsingIconShowsTheTeachersParsingPhoto() throws Exception {
        // the corrected sheet sw1010, whose fill-in part has the teacher's parsing: a photo
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1010"));
        ReviewSheetAct review = StandInRig.next(host, ReviewSheetAct.class);
        RecyclerView sheet = review.findViewById(R.id.list);
        View[] parsing = new View[1];
        // the student scrolls down the sheet to the fill-in part's title
        int[] row = {0};
        StandInRig.idleUntil("the parsing icon", () -> {
            if ((parsing[0] = find(sheet, R.id.iv_parsing)) != null) return true;
            if (sheet.getAdapter() != null) sheet.scrollToPosition(row[0] = Math.min(row[0] + 1, sheet.getAdapter().getItemCount() - 1));
            return false;
        });
        tap(parsing[0]);

        NotesImageListActivity photos = StandInRig.next(review, NotesImageListActivity.class);
        RecyclerView list = photos.findViewById(R.id.rv_content);
        StandInRig.idleUntil("the parsing photo", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        List<?> shown = (List<?>) photos.getIntent().getSerializableExtra(NotesImageListActivity.PARAMS);
        assertEquals(StandInServer.baseUrl() + "/files/parsing-w1010-t2.png", ((SheetParsingPhotoBean) shown.get(0)).getPath());
    }

    /**
     * The corrected sheet sw1010 with a written question 3 the student answered with a photo, which
     * the teacher put on the class board, opened on its review page as the app opens it.
     */
    static ReviewSheetAct openReview() throws Exception {
        JsonObject w = StandInServer.store().work("sw1010");
        w.addProperty("showBoard", 1);
        String photo = StandInServer.store().putFile("answer-q403.png", StandInServer.store().files.get("board-10002-q103.png"));
        JsonObject sheet = w.getAsJsonObject("_sheet");
        sheet.getAsJsonArray("topicTitles").add(JsonParser.parseString("{\"titleName\":\"解答题\",\"index\":2,\"questionStartNum\":3,\"topicNoSet\":[3]}"));
        sheet.getAsJsonArray("scanTopics").add(JsonParser.parseString("{\"systemType\":6,\"answer\":\"\",\"index\":0,\"level\":1,"
                + "\"optionNum\":0,\"score\":10,\"span\":1,\"topicNo\":3,\"questionId\":\"q403\"}"));
        w.getAsJsonArray("_answers").add(JsonParser.parseString("{\"index\":0,\"proof\":2,\"stuAnswer\":\"\",\"answerPhotos\":[{\"path\":\""
                + photo + "\",\"imgWidth\":1,\"imgHeight\":1,\"screenWidth\":1,\"screenHeight\":1}],\"teaCorrect\":\"\",\"topicNo\":3,"
                + "\"systemType\":6,\"writeScore\":0,\"writeCorrect\":\"\",\"threeIndex\":0,\"fourIndex\":0,\"level\":1,\"auxiliary\":\"\","
                + "\"singleScore\":0,\"singleTotalScore\":10,\"doneStatus\":1,\"ocrText\":\"\"}"));
        w.add("_boardSet", JsonParser.parseString("[{\"topicNo\":3,\"index\":0,\"threeIndex\":0}]"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new WorkHomePresenter(host).downloadContentOrJump(host, StandInRig.saveWork("sw1010"));
        return StandInRig.next(host, ReviewSheetAct.class);
    }

    /** The control of that id on the sheet, once a row shows it. */
    static View shown(ReviewSheetAct review, int id) throws InterruptedException {
        View[] found = new View[1];
        RecyclerView sheet = review.findViewById(R.id.list);
        StandInRig.idleUntil("the marked sheet", () -> sheet.getAdapter() != null && sheet.getChildCount() > 1);
        sheet.scrollToPosition(sheet.getAdapter().getItemCount() - 1); // question 3 comes last
        StandInRig.idleUntil("the control on the sheet", () -> (found[0] = find(sheet, id)) != null);
        return found[0];
    }

    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (StandInRig.texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        return null;
    }

    private static View find(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }
}
