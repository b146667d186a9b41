package com.xh.questiontype.factor;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.MotionEventCallback;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * Handwriting areas of the question scenes: their heights, the strokes shown read-only behind
 * them, and saving what is written into the answer.
 */
public class QTHandWriteViewFactor {

    /** Height of the handwriting area of a subjective (arts) answer. */
    public static int sDefSubHeight = DensityUtil.dp2px(200);
    /** Height of the handwriting area of a science answer. */
    public static int sDefScienceHeight = DensityUtil.dp2px(300);
    /** Step by which the stem handwriting area grows or shrinks. */
    public static int sLevelHeight = DensityUtil.dp2px(100);

    /** Change-code bits that say which strokes of the answer a handwriting area holds. */
    public static final int CODE_STU_REPLY = 256;
    public static final int CODE_STU_REVISE = 512;
    public static final int CODE_TCH_CORRECT = 1024;
    public static final int CODE_TCH_CORRECT_REVISE = 2048;

    private QTHandWriteViewFactor() {
    }

    public static void addHWChangedAndGeometryListener(HandWritingView hw, QTResultEntity entity, int code) {
        addHWChangedAndGeometryListener(hw, entity, code, null);
    }

    /**
     * When the strokes change (a stroke ends, or a move/scale or a shape's edit is saved) they are
     * written into the answer's field that the code names (256 student answer, 512 student revision,
     * 1024 teacher correction, 2048 teacher correction of the revision) and the question view's change
     * listener is told with the code. The question view's geometry listener is attached.
     */
    public static void addHWChangedAndGeometryListener(HandWritingView hw, QTResultEntity entity, int code, QTStuInfo stuInfo) {
        if (hw == null || entity == null) {
            return;
        }
        hw.setMotionEventCallback(new MotionEventCallback() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    onStrokesChanged(hw, entity, code, stuInfo);
                }
            }
        });
        hw.setAreaOperationListener(new HandWritingView.IAreaActionListener() {
            @Override
            public void onSave(RectF rectF, int actionType, float offsetX, float offsetY) {
                onStrokesChanged(hw, entity, code, stuInfo);
            }

            @Override
            public void onCancel(int actionType) {
            }
        });
        HandWritingView.IGeometryViewListener geometryListener = QTHelper.getGeometryListener(hw);
        if (geometryListener != null) {
            hw.setGeometryViewListener(geometryListener);
        }
    }

    /**
     * Saves the strokes of the area into the answer by code and tells the change listener.
     */
    public static void onStrokesChanged(HandWritingView hw, QTResultEntity entity, int code, QTStuInfo stuInfo) {
        saveStrokes(entity, code, hw.getStrokes());
        QTQuestionView.IQtQuestionChangeListener listener = QTHelper.getQtQuestionChangeListener(hw);
        if (listener != null) {
            if (stuInfo == null) {
                listener.onChange(QTHelper.getQtQuestion(hw), code, entity);
            } else {
                listener.onChange(QTHelper.getQtQuestion(hw), code, entity, stuInfo);
            }
        }
    }

    /**
     * Writes strokes into the field of the answer that the code names.
     */
    public static void saveStrokes(QTResultEntity entity, int code, String strokes) {
        if ((code & CODE_TCH_CORRECT_REVISE) != 0) {
            entity.setTchCorrectReviseData(strokes);
        } else if ((code & CODE_TCH_CORRECT) != 0) {
            entity.setTchCorrect(strokes);
        } else if ((code & CODE_STU_REVISE) != 0) {
            entity.setStuReviseData(strokes);
        } else if ((code & CODE_STU_REPLY) != 0) {
            entity.setStuReply(strokes);
        }
    }

    public static void resetHandWritingHeight(HandWritingView hw, int height) {
        if (hw == null) {
            return;
        }
        ViewGroup.LayoutParams params = hw.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        hw.setLayoutParams(params);
    }

    private static int heightOf(HandWritingView hw) {
        ViewGroup.LayoutParams params = hw.getLayoutParams();
        if (params != null && params.height > 0) {
            return params.height;
        }
        return Math.max(hw.getHeight(), hw.getmHeight());
    }

    /**
     * Makes the area one step taller.
     */
    public static void addWriteArea(HandWritingView hw, int step) {
        if (hw != null) {
            resetHandWritingHeight(hw, heightOf(hw) + step);
        }
    }

    /**
     * Makes the area one step lower, but never lower than one step nor than its strokes reach.
     */
    public static void subtractWriteArea(HandWritingView hw, int step) {
        if (hw == null) {
            return;
        }
        int target = heightOf(hw) - step;
        if (target < step) {
            return;
        }
        if (HandWritingViewHelper.getStrokeHeight(hw.getStrokes()) > target) {
            Toast.makeText(hw.getContext(), "再减,笔迹就看不完整了呦!", Toast.LENGTH_SHORT).show();
            return;
        }
        resetHandWritingHeight(hw, target);
    }

    /**
     * Shows strokes read-only on a background area (hidden when there are none) and returns the
     * height they need, the larger of writing and stroke height (0 when there are none).
     */
    public static int showStrokesBg(HandWritingView bg, String strokes) {
        int[] heights = showStemStrokesBg(bg, strokes);
        return Math.max(heights[0], heights[1]);
    }

    /**
     * Shows the given strokes read-only on the stem's background area and returns the size
     * {width, height} they need (0 when there are none); the area is hidden without strokes.
     */
    public static int[] showStemStrokesBg(HandWritingView bg, String... strokes) {
        int[] size = new int[]{0, 0};
        if (bg == null) {
            return size;
        }
        boolean any = false;
        for (String s : strokes) {
            if (!TextUtils.isEmpty(s)) {
                any = true;
                int[] heights = HandWritingViewHelper.getHeights(s);
                if (heights != null && heights.length > 1) {
                    size[0] = Math.max(size[0], heights[0]);
                    size[1] = Math.max(size[1], heights[1]);
                }
            }
        }
        if (!any) {
            bg.setVisibility(View.GONE);
            return size;
        }
        bg.setVisibility(View.VISIBLE);
        bg.setCanDraw(false);
        bg.restoreStrokesBg(strokes);
        return size;
    }
}
