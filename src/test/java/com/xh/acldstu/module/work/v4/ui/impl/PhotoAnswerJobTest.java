package com.xh.acldstu.module.work.v4.ui.impl;

import static com.xh.acldstu.module.work.v4.ui.impl.DoWorkActivityV4JobTest.find;
import static com.xh.acldstu.StandInRig.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribelio.widget.question.bean.EmptyDataBean;
import com.pribelio.widget.question.db.EmptyDataDaoImpl;
import com.xh.acldstu.R;
import com.xh.acldstu.StandInRig;
import com.xh.photoplus.PhotoPlus;
import com.xh.xhcore.common.util.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo answer: in sw1001's subjective question q103 the student taps the
 * photo control; the app routes to the camera (RouteManager.toPhotoAnswer, CameraRouteManager,
 * PhotoPlus); the camera (a device) hands the shot back through the listener the app gave
 * PhotoPlus; the photo is shown under the question and kept as its answer in the answers store.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAnswerJobTest {

    @Before
    public void setUp() throws Exception {
        StandInRig.start();
        StandInRig.openQuestionDb();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() throws Exception {
        StandInRig.stop();
    }

    @Test
    public void takesAPhotoAsTheSubjectiveAnswer() throws Exception {
        DoWorkActivityV4 act = DoWorkActivityV4JobTest.openWork("sw1001");
        View pager = act.findViewById(R.id.vp_content);
        TextView num = act.findViewById(R.id.tv_num);
        StandInRig.idleUntil("the choices", () -> StandInRig.texts(pager).contains("A\nB\nC\nD"));
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("the second question", () -> "2/3".equals(num.getText().toString()));
        tap(act.findViewById(R.id.iv_next));
        StandInRig.idleUntil("q3", () -> "3/3".equals(num.getText().toString()));
        // the subjective question offers writing or a photo: the student picks the photo
        StandInRig.idleUntil("the photo switch", () -> pager.findViewById(R.id.qt_photo_tv) != null);
        tap(pager.findViewById(R.id.qt_photo_tv));
        StandInRig.idleUntil("the photo control", () -> find(pager, "拍照") != null);
        tap(find(pager, "拍照"));
        String opened = shadowOf(act).getNextStartedActivity().getComponent().getClassName();
        assertTrue(opened, opened.endsWith("GuideActivity") || opened.endsWith("PPCameraXActivity")); // the camera guide comes first

        // the camera's shot comes back as a file through the listener the app gave PhotoPlus
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer-q103.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPlus.ppConfig().getListener().onComplete(photo.getAbsolutePath(), null);
        StandInRig.idleUntil("the kept photo", () -> !EmptyDataDaoImpl.readData("sw1001", "q103").isEmpty()
                && EmptyDataDaoImpl.readData("sw1001", "q103").get(0).getPhotoStuReply() != null);
        EmptyDataBean answer = EmptyDataDaoImpl.readData("sw1001", "q103").get(0);
        assertEquals(1, answer.getPhotoStuReply().size());
        assertTrue(answer.getPhotoStuReply().get(0).toString(), answer.getPhotoStuReply().get(0).getPhotoUrl().endsWith("answer-q103.png"));
        assertTrue(answer.isExistDoing());
        assertTrue(find(pager, "×") != null); // the photo is shown under the question, with its delete mark

        // a second photo, turned: wider than the row, the first shows scaled to it; each shows whole with its ×
        tap(find(pager, "拍照"));
        File turned = new File(RuntimeEnvironment.getApplication().getCacheDir(), "answer-q103-2.png");
        try (FileOutputStream out = new FileOutputStream(turned)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPlus.ppConfig().getListener().onComplete(turned.getAbsolutePath(), null);
        StandInRig.idleUntil("the second photo", () -> EmptyDataDaoImpl.readData("sw1001", "q103").get(0).getPhotoStuReply().size() == 2);
        ViewGroup photos = (ViewGroup) find(pager, "×").getParent().getParent();
        StandInRig.idleUntil("both photos shown", () -> photos.getChildCount() == 2
                && ((ViewGroup) photos.getChildAt(1)).getChildAt(0).getHeight() > 0);
        for (int i = 0; i < 2; i++) {
            ViewGroup tile = (ViewGroup) photos.getChildAt(i);
            View image = tile.getChildAt(0);
            View delete = tile.getChildAt(1);
            String at = "photo " + i + " " + tile.getLeft() + ".." + tile.getRight() + " in " + photos.getWidth() + ", × " + delete.getRight() + " of " + tile.getWidth();
            assertTrue(at, tile.getLeft() >= 0 && tile.getRight() <= photos.getWidth() && image.getWidth() == tile.getWidth());
            assertEquals(at, tile.getWidth(), delete.getRight());
            // the × is as big as a finger's tap
            assertTrue(at, "×".equals(((TextView) delete).getText().toString()) && delete.getWidth() >= DensityUtil.dp2px(32) && delete.getHeight() >= DensityUtil.dp2px(32));
        }
        // the turned photo keeps its shape (3:4), the first its own (4:3)
        assertEquals(((ViewGroup) photos.getChildAt(0)).getChildAt(0).getWidth() * 3 / 4, ((ViewGroup) photos.getChildAt(0)).getChildAt(0).getHeight());
        assertEquals(((ViewGroup) photos.getChildAt(1)).getChildAt(0).getWidth() * 4 / 3, ((ViewGroup) photos.getChildAt(1)).getChildAt(0).getHeight());
    }
}
