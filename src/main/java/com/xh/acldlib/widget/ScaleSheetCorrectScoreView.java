/*
 * Shows a handwritten score entry for one answer-sheet question and turns the recognized
 * handwriting into a score for that question. The view has a handwriting pad, a large result text,
 * a progress spinner, a judge icon, a full-score label and a clear button. onBindData restores the
 * display from the bean, wires the clear button, and connects the pad's touches to an
 * InputTouchController on the recognition editor's task queue. When recognition completes, the
 * label is parsed as an added, deducted or plain score and capped at the question's full score.
 * The result is judged, written back into the bean, shown, and reported through the listener.
 * clear() cancels pending recognition and wipes the pad.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xh.acldlib.R;
import com.xh.acldlib.score.Convert;
import com.xh.acldlib.score.JudgeResult;
import com.xh.acldlib.sheet.ISheetWriteCorrectCallback;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.questiontype.utils.BitmapUtils;
import com.xh.questiontype.utils.NumberUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.RecognitionUtils;
import com.xh.questiontype.widget.TextCorrectScoreView;
import com.xh.recognition.TaskQueue;
import com.xh.recognition.impl.InputTouchCallBack;
import com.xh.recognition.impl.InputTouchController;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import org.json.JSONObject;

public class ScaleSheetCorrectScoreView extends FrameLayout {
    private static final String TAG = ScaleSheetCorrectScoreView.class.getSimpleName();

    /**
     * Pen colour shared by every instance; the constructor applies it to the pad.
     */
    private static int sScoreColor = Color.parseColor("#F23D3D");

    private HandWritingView mHwv;
    private TextCorrectScoreView mResultTv;
    private ProgressBar mProgressBar;
    private ImageView mProofreadResultIv;
    private TextView mTcs;
    private ImageView mClearIv;

    public ScaleSheetCorrectScoreView(Context context) {
        this(context, null);
    }

    public ScaleSheetCorrectScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleSheetCorrectScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated without a root and then added, so the child gets FrameLayout's default
        // match-parent layout params.
        View view = View.inflate(context, R.layout.qt_correct_score_fl, null);
        addView(view);
        mHwv = (HandWritingView) view.findViewById(R.id.qt_correct_score_hwv);
        mResultTv = (TextCorrectScoreView) view.findViewById(R.id.qt_correct_score_result_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.qt_correct_score_pb);
        mProofreadResultIv = (ImageView) view.findViewById(R.id.qt_correct_score_proofread_result_iv);
        mTcs = (TextView) view.findViewById(R.id.qt_correct_score_tv);
        mClearIv = (ImageView) view.findViewById(R.id.qt_correct_score_clear_iv);

        mHwv.setPenColor(sScoreColor);
        mHwv.setPaintSizeThreshold(4);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the pad cannot draw, returning true swallows any touch that reaches this view
        // instead of handing it back to the parent; otherwise FrameLayout's default handling
        // applies.
        if (mHwv.getCanDraw()) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    /**
     * Assigned in onBindData and kept so that clear() can cancel queued recognition tasks.
     */
    TaskQueue taskQueue;

    public void onBindData(SheetQuestionBean questionAnswer, ISheetWriteCorrectCallback listener) {
        // -1 means no icon: a null judge result, or any value other than the three listed, hides
        // the icon.
        int sourceId = -1;
        if (questionAnswer.getJudgeResult() != null) {
            switch (questionAnswer.getJudgeResult()) {
                case RIGHT:
                    sourceId = R.mipmap.qt_ic_proofread_right_red_small;
                    break;
                case ERROR:
                    sourceId = R.mipmap.qt_ic_proofread_wrong_red_small;
                    break;
                case HALF:
                    sourceId = R.mipmap.qt_ic_proofread_half_right_red_small;
                    break;
            }
        }
        if (sourceId == -1) {
            mProofreadResultIv.setImageBitmap(null);
            mProofreadResultIv.setVisibility(View.GONE);
        } else {
            mProofreadResultIv.setImageBitmap(BitmapUtils.createBitmap(sourceId));
            mProofreadResultIv.setVisibility(View.VISIBLE);
        }

        mHwv.openHandWrite();

        {
            // The listener captures this bind's bean and callback, so each rebind replaces it with
            // one for the new question.
            mClearIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reset matches the empty state: an empty writeCorrect makes the next
                    // bind show the pad instead of a stored result.
                    questionAnswer.setWriteScore(null);
                    questionAnswer.setWriteCorrect("");
                    questionAnswer.setJudgeResult(JudgeResult.NONE);

                    mResultTv.setText("");
                    mResultTv.setVisibility(View.GONE);
                    mClearIv.setVisibility(View.GONE);
                    mHwv.setVisibility(View.VISIBLE);
                    mTcs.setVisibility(View.VISIBLE);

                    mProofreadResultIv.setImageBitmap(null);
                    mProofreadResultIv.setVisibility(View.GONE);

                    if (listener != null) {
                        listener.onWriteScoreChange(questionAnswer.getId(), questionAnswer);
                    }
                }
            });

            // The label shows the full score from getReallyScore, formatted by formatToIntStr and
            // followed by a unit suffix.
            String readyScoreStr = QTStringUtils.formatToIntStr(getReallyScore(questionAnswer)) + "\u5206";
            mTcs.setText(readyScoreStr);
            LogUtils.INSTANCE.d(ScaleSheetCorrectScoreView.class, "writeScore---->" + questionAnswer.getWriteCorrect() + ",writeScore---->" + String.valueOf(questionAnswer.getWriteScore()));
            // A non-empty writeCorrect means a score was already recognized, so it is shown at
            // 54sp and the pad is hidden.
            if (!TextUtils.isEmpty(questionAnswer.getWriteCorrect())) {
                mResultTv.setText(QTStringUtils.formatToIntStr(questionAnswer.getWriteCorrect()));
                mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 54);

                mResultTv.setVisibility(View.VISIBLE);
                mClearIv.setVisibility(View.VISIBLE);
                mHwv.clear();
                mHwv.setVisibility(View.GONE);
                mTcs.setVisibility(View.GONE);
            } else {
                mResultTv.setText("");
                mResultTv.setVisibility(View.GONE);
                mClearIv.setVisibility(View.GONE);
                mHwv.setVisibility(View.VISIBLE);
                mHwv.clear();
                mTcs.setVisibility(View.VISIBLE);
            }
        }

        // Each bind builds a new controller on the editor's queue; the pad's touch listener is
        // pointed at it at the end of this method.
        taskQueue = RecognitionUtils.getRecognitionEditor().getTaskQueue();
        inputController = new InputTouchController(taskQueue);
        inputController.setCallBack(new InputTouchCallBack() {
            @Override
            protected void onInputTimeOut(Object tag) {
                // Input timing out marks the start of recognition, so the spinner stays up until
                // completion or error.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecognitionComplete(Object tag, String json) {
                mProgressBar.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws if the label key is missing, which jumps to the catch
                    // branch.
                    String resultLabel = jsonObject.getString("label");

                    // Empty labels, and labels that start with two sign characters, become a
                    // non-numeric placeholder. The parse below then throws, so the catch shows the
                    // same placeholder. Example: "--3" is replaced, matches neither sign branch,
                    // and parseDouble fails.
                    if (TextUtils.isEmpty(resultLabel) || resultLabel.startsWith("++")
                            || resultLabel.startsWith("-+") || resultLabel.startsWith("+-")
                            || resultLabel.startsWith("--")) {
                        resultLabel = "未识别";
                    }

                    double reallyResult;
                    String showResult;
                    if (resultLabel.startsWith("+")) {
                        double value = Double.parseDouble(resultLabel.substring(1));
                        // An added score is capped at the full score. Example: with a full score
                        // of 5.0, "+7" gives reallyResult 5.0 and shows "+" followed by the
                        // formatted 5.0.
                        reallyResult = NumberUtils.keepDecimalPoint(Math.min(value, getReallyScore(questionAnswer)), 1);
                        showResult = "+" + QTStringUtils.formatToIntStr(reallyResult);

                    } else if (resultLabel.startsWith("-")) {
                        // A deduction is capped at the full score and subtracted from it. Example:
                        // with a full score of 5.0, "-2" gives a deduction of 2.0, reallyResult
                        // 3.0 and display "-2"; "-8" gives a deduction of 5.0 and reallyResult 0.
                        double value = Double.parseDouble(resultLabel.substring(1));
                        double deductionScore = NumberUtils.keepDecimalPoint(Math.min(getReallyScore(questionAnswer), value), 1);
                        reallyResult = NumberUtil.get1PointDouble(getReallyScore(questionAnswer) - deductionScore);
                        showResult = "-" + QTStringUtils.formatToIntStr(deductionScore);
                    } else {
                        // A plain number is taken as the absolute score and capped at the full
                        // score; negative values never get here because they take the "-" branch.
                        double value = Double.parseDouble(resultLabel);
                        reallyResult = NumberUtils.keepDecimalPoint(Math.min(value, getReallyScore(questionAnswer)), 1);
                        showResult = QTStringUtils.formatToIntStr(reallyResult);
                    }

                    QTLogUtils.i(TAG, "识别完成json = [" + json + "]; 展示得分 : [" + showResult + "]; 实际得分 : [" + reallyResult + "]");

                    JudgeResult judgeResult;
                    int sourceId;
                    // Zero is judged wrong and the full score right; anything else is half.
                    // Example: with a full score of 5.0, "-0" leaves 5.0, which is RIGHT.
                    if (reallyResult == 0) {
                        judgeResult = JudgeResult.ERROR;
                        sourceId = R.mipmap.qt_ic_proofread_wrong_red_small;
                    } else if (reallyResult == getReallyScore(questionAnswer)) {
                        judgeResult = JudgeResult.RIGHT;
                        sourceId = R.mipmap.qt_ic_proofread_right_red_small;
                    } else {
                        judgeResult = JudgeResult.HALF;
                        sourceId = R.mipmap.qt_ic_proofread_half_right_red_small;
                    }
                    questionAnswer.setJudgeResult(judgeResult);
                    questionAnswer.setWriteScore((long) Convert.INSTANCE.format(reallyResult));
                    questionAnswer.setWriteCorrect(showResult);


                    mProofreadResultIv.setImageBitmap(BitmapUtils.createBitmap(sourceId));
                    mProofreadResultIv.setVisibility(View.VISIBLE);

                    mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 54);
                    mResultTv.setText(showResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mResultTv.setText("未识别");
                }
                // Both the pad's strokes and the controller's buffered input are cleared, so the
                // next writing starts from nothing.
                mHwv.clear();
                inputController.clear();

                mResultTv.setVisibility(View.VISIBLE);
                mClearIv.setVisibility(View.VISIBLE);
                mHwv.setVisibility(View.GONE);
                mTcs.setVisibility(View.GONE);

                // The listener fires after both a successful and a failed parse.
                if (listener != null) {
                    listener.onWriteScoreChange(questionAnswer.getId(), questionAnswer);
                }
            }

            @Override
            public void onRecognitionError(Object tag, String result) {
                // On error, only the pad and spinner are reset; the bean and the result views stay
                // as they were, so the user can write again.
                mHwv.clear();
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mHwv.setOnTouchListener(inputController);
    }

    private InputTouchController inputController;

    /**
     * Null checks let this run before onBindData. It does not touch the bean or the result views;
     * it only stops recognition, wipes strokes and hides the spinner.
     */
    public void clear() {
        if (mHwv != null) {
            mHwv.clear();
        }

        if (taskQueue != null) {
            taskQueue.cancelTasks();
        }

        if (inputController != null) {
            inputController.clear();
            inputController.cancelTask();
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(GONE);
        }
    }

    // The stored score is scaled by 10000; returns it with one decimal place.
    public double getReallyScore(SheetQuestionBean bean) {
        return NumberUtil.get1PointDouble(Convert.INSTANCE.format(bean.getScore()) * 1.0 / 10000);
    }
}
