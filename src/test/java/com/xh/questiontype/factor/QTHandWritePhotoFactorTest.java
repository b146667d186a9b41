package com.xh.questiontype.factor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.xh.acldstu.StandInRig;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTStuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The handwriting and photo factors hand the student's answer back into the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QTHandWritePhotoFactorTest {

    private final List<Integer> codes = new ArrayList<>();

    private void listen(ViewGroup root) {
        QTHelper.setQtQuestion(root, new QTQuestion());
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
    }

    @Test
    public void aFinishedStrokeIsSavedIntoTheFieldTheCodeNames() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(app);
        listen(root);
        HandWritingView hw = new HandWritingView(app, 600, 400);
        root.addView(hw, new FrameLayout.LayoutParams(600, 400));
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 400);
        QTResultEntity entity = new QTResultEntity();
        QTHandWriteViewFactor.addHWChangedAndGeometryListener(hw, entity, QTHandWriteViewFactor.CODE_STU_REVISE);

        StandInRig.stroke(hw, 50, 50, 120, 90, 200, 160);

        assertFalse(entity.getStuReviseData() == null || entity.getStuReviseData().isEmpty());
        assertEquals(hw.getStrokes(), entity.getStuReviseData());
        assertNull(entity.getStuReply());
        assertEquals(Arrays.asList(QTHandWriteViewFactor.CODE_STU_REVISE), codes);
    }

    @Test
    public void photosAreShownAndTheDeleteMarkTakesOneOutOfTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(app);
        listen(root);
        QTResultEntity entity = new QTResultEntity();
        QTPhotoResultEntity first = new QTPhotoResultEntity("", 0, 0);
        QTPhotoResultEntity second = new QTPhotoResultEntity("", 0, 0);
        entity.setPhotoStuReply(new ArrayList<>(Arrays.asList(first, second)));
        List<ViewGroup> cameraTaps = new ArrayList<>();
        View area = QTPhotoFactor.initSciencePhotoEditLayout(app, 0, entity, 1, true, false, true, null,
                (layout, view) -> cameraTaps.add(layout));
        root.addView(area);

        ViewGroup bar = (ViewGroup) ((ViewGroup) area).getChildAt(0);
        ViewGroup photos = (ViewGroup) ((ViewGroup) area).getChildAt(1);
        assertEquals(2, photos.getChildCount());
        bar.getChildAt(0).performClick();
        assertSame(photos, cameraTaps.get(0));

        ((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Arrays.asList(second), entity.getPhotoStuReply());
        assertEquals(1, photos.getChildCount());
        assertEquals(Arrays.asList(QTPhotoFactor.CODE_PHOTO), codes);
    }
}
