/*
 * Shows a handwriting pad where a score is written, sends the strokes to a recognition task queue,
 * and turns the recognized label into a stored score, a judge result and a mark icon. onBindData
 * sets the views from the bound SheetQuestionBean, wires a clear button that resets it, and
 * installs an InputTouchController whose callbacks update the same bean and views. Each change is
 * reported through ISheetWriteCorrectCallback. The pad and the full-score text are shown while no
 * score is written; the result text and the clear button replace them once one is. getReallyScore
 * supplies the full mark that recognized values are capped against.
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

/**
 * 描述：写字批改分数布局，包含手写区域，输入区域，结果显示区域
 */

public class SheetCorrectScoreView extends FrameLayout {
    private static final String TAG = SheetCorrectScoreView.class.getSimpleName();

    /**
     * Pen color set on the handwriting view of every instance.
     */
    private static int sScoreColor = Color.parseColor("#F23D3D");

    private HandWritingView mHwv;
    private TextCorrectScoreView mResultTv;
    private ProgressBar mProgressBar;
    private ImageView mProofreadResultIv;
    private TextView mTcs;

    private ImageView mClearIv;


    public SheetCorrectScoreView(Context context) {
        this(context, null);
    }

    public SheetCorrectScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the score layout into this frame and looks up its child views, which onBindData
     * then uses without null checks.
     */
    public SheetCorrectScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View mScoreView = View.inflate(context, R.layout.qt_correct_score_fl, null);
        this.addView(mScoreView);

        mHwv = mScoreView.findViewById(R.id.qt_correct_score_hwv);
        mResultTv = mScoreView.findViewById(R.id.qt_correct_score_result_tv);
        mProgressBar = mScoreView.findViewById(R.id.qt_correct_score_pb);
        mProofreadResultIv = mScoreView.findViewById(R.id.qt_correct_score_proofread_result_iv);

        mTcs = mScoreView.findViewById(R.id.qt_correct_score_tv);

        mClearIv = mScoreView.findViewById(R.id.qt_correct_score_clear_iv);

        mHwv.setPenColor(sScoreColor);
        mHwv.setPaintSizeThreshold(4);

    }


    /**
     * When the handwriting view cannot draw, the event is consumed here and not passed up to
     * parent views; otherwise FrameLayout's own handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mHwv.getCanDraw()) {
            return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Replaces the clear-button listener and the pad's touch listener on each call, so listeners
     * from an earlier binding stop receiving events. Both the clear action and a finished
     * recognition write into questionAnswer itself before calling listener, which may be null.
     */
    public void onBindData(SheetQuestionBean questionAnswer, ISheetWriteCorrectCallback listener) {

        // -1 means no icon: a null judge result, or any value other than HALF, RIGHT or ERROR such
        // as NONE, hides the mark image.
        int resId = -1;
        if (questionAnswer.getJudgeResult() != null) {
            switch (questionAnswer.getJudgeResult()) {
                case HALF:
                    resId = R.mipmap.qt_ic_proofread_half_right_red_small;
                    break;
                case RIGHT:
                    resId = R.mipmap.qt_ic_proofread_right_red_small;
                    break;
                case ERROR:
                    resId = R.mipmap.qt_ic_proofread_wrong_red_small;
                    break;
            }
        }
        if (resId == -1) {
            mProofreadResultIv.setImageBitmap(null);
            mProofreadResultIv.setVisibility(GONE);
        } else {
            mProofreadResultIv.setImageBitmap(BitmapUtils.createBitmap(resId));
            mProofreadResultIv.setVisibility(VISIBLE);
        }
        mHwv.openHandWrite();

        // Resets the bean to no score and NONE, brings back the pad and the full-score text, and
        // notifies the listener with the cleared bean.
        mClearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                questionAnswer.setWriteScore(null);
                questionAnswer.setWriteCorrect("");
                questionAnswer.setJudgeResult(JudgeResult.NONE);
                mResultTv.setText("");
                mResultTv.setVisibility(GONE);
                mClearIv.setVisibility(GONE);
                mHwv.setVisibility(VISIBLE);
                mTcs.setVisibility(VISIBLE);
                mProofreadResultIv.setImageBitmap(null);
                mProofreadResultIv.setVisibility(GONE);
                if (listener != null) {
                    listener.onWriteScoreChange(questionAnswer.getId(), questionAnswer);
                }
            }
        });


        // The full mark is shown as a hint where the pad is; a full mark of 5.0 is formatted by
        // formatToIntStr and followed by 分.
        String scoreText = QTStringUtils.formatToIntStr(getReallyScore(questionAnswer)) + "分";
        mTcs.setText(scoreText);


        LogUtils.INSTANCE.d(SheetCorrectScoreView.class, "writeScore---->" + questionAnswer.getWriteCorrect() + ",writeScore---->" + questionAnswer.getWriteScore());
        // A non-empty stored text means a score was already written, so it is shown in place of
        // the pad; the pad is cleared in both branches so strokes from a previous binding do not
        // remain.
        if (!TextUtils.isEmpty(questionAnswer.getWriteCorrect())) {
            mResultTv.setText(QTStringUtils.formatToIntStr(questionAnswer.getWriteCorrect()));
            mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            mResultTv.setVisibility(VISIBLE);
            mClearIv.setVisibility(VISIBLE);
            mHwv.clear();
            mHwv.setVisibility(GONE);
            mTcs.setVisibility(GONE);
        } else {
            mResultTv.setText("");
            mResultTv.setVisibility(GONE);
            mClearIv.setVisibility(GONE);
            mHwv.setVisibility(VISIBLE);
            mHwv.clear();
            mTcs.setVisibility(VISIBLE);
        }

        // A new controller is built on the recognition editor's task queue for each binding; it is
        // the same controller cleared after each result.
        TaskQueue taskQueue = RecognitionUtils.getRecognitionEditor().getTaskQueue();
        InputTouchController inputController = new InputTouchController(taskQueue);
        inputController.setCallBack(new InputTouchCallBack() {
            @Override
            protected void onInputTimeOut(Object tag) {
                //输入超时显示ProgressBar
                mProgressBar.setVisibility(VISIBLE);
            }

            // A missing label key makes getString throw, and an empty label or one starting with
            // two sign characters becomes 未识别, which then fails Double.parseDouble. Both cases
            // land in the catch block, which shows 未识别 at 14sp and leaves the bean unchanged.
            @Override
            public void onRecognitionComplete(Object tag, String json) {

                mProgressBar.setVisibility(GONE);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String label = jsonObject.getString("label");
                    if (TextUtils.isEmpty(label) || label.startsWith("++") || label.startsWith("-+") || label.startsWith("+-") || label.startsWith("--")) {
                        label = "未识别";
                    }

                    //分数处理
                    double realScore; //实际分数
                    String showScore; //展示分数

                    // With a full mark of 5.0: label +3 gives realScore 3; label -2 is subtracted
                    // from the full mark, so realScore is 3; label -8 is capped to 5, so realScore
                    // is 0; a bare 7 is capped to 5.
                    if (label.startsWith("+")) {
                        //加分
                        double addScore = Double.parseDouble(label.substring(1));
                        addScore = NumberUtils.keepDecimalPoint(Math.min(addScore, getReallyScore(questionAnswer)), 1);
                        realScore = addScore;
                        showScore = "+" + QTStringUtils.formatToIntStr(addScore);
                    } else if (label.startsWith("-")) {
                        //减分 最多减到0
                        double lowerScore = Double.parseDouble(label.substring(1));
                        // 从满分中减
                        lowerScore = NumberUtils.keepDecimalPoint(Math.min(getReallyScore(questionAnswer), lowerScore), 1);
                        realScore = NumberUtil.get1PointDouble(getReallyScore(questionAnswer) - lowerScore);
                        showScore = "-" + QTStringUtils.formatToIntStr(lowerScore);
                    } else {
                        realScore = NumberUtils.keepDecimalPoint(Math.min(Double.parseDouble(label), getReallyScore(questionAnswer)), 1);

                        String formatScore = QTStringUtils.formatToIntStr(realScore);
                        showScore = formatScore;
                    }
                    QTLogUtils.i(TAG, "识别完成json = [" + json + "]; 展示得分 : [" + showScore + "]; 实际得分 : [" + realScore + "]");

                    //根据分数判断对错
                    int proofreadResultResId;
                    JudgeResult result; //实际分数返回 0-满分区间
                    // A realScore of 0 is ERROR, one equal to the full mark is RIGHT, and anything
                    // else is HALF; in the examples above 3 is HALF, 0 is ERROR and the capped 5
                    // is RIGHT.
                    if (realScore == 0) {
                        result = JudgeResult.ERROR;
                        proofreadResultResId = R.mipmap.qt_ic_proofread_wrong_red_small;
                    } else if (realScore == getReallyScore(questionAnswer)) {
                        result = JudgeResult.RIGHT;
                        proofreadResultResId = R.mipmap.qt_ic_proofread_right_red_small;
                    } else {
                        //0-满分区间
                        result = JudgeResult.HALF;
                        proofreadResultResId = R.mipmap.qt_ic_proofread_half_right_red_small;
                    }

                    questionAnswer.setJudgeResult(result);
                    // The stored write score is realScore passed through Convert.INSTANCE.format
                    // and cast to long. writeCorrect keeps the signed display text, which
                    // onBindData shows on the next binding.
                    questionAnswer.setWriteScore((long) Convert.INSTANCE.format(realScore));
                    questionAnswer.setWriteCorrect(showScore);

                    mProofreadResultIv.setImageBitmap(BitmapUtils.createBitmap(proofreadResultResId));
                    mProofreadResultIv.setVisibility(VISIBLE);

                    mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
                    mResultTv.setText(showScore);
                } catch (Exception e) {
                    //识别异常显示未识别
                    e.printStackTrace();

                    mResultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    mResultTv.setText("未识别");
                }
                // Runs after both success and failure. The pad and the controller's collected
                // input are cleared so the next writing starts empty, the result view replaces the
                // pad, and the listener is called even when recognition failed.
                mHwv.clear();
                //清空已经识别的数据集合
                inputController.clear();
                mResultTv.setVisibility(VISIBLE);
                mClearIv.setVisibility(VISIBLE);
                mHwv.setVisibility(GONE);
                mTcs.setVisibility(GONE);

                if (listener != null) {
                    listener.onWriteScoreChange(questionAnswer.getId(), questionAnswer);
                }
            }

            // The pad is cleared and the spinner hidden, but the pad stays visible, the bean is
            // not touched and the listener is not called.
            @Override
            public void onRecognitionError(Object tag, String error) {
                //识别出错
                mHwv.clear();
                mProgressBar.setVisibility(GONE);
            }
        });
        mHwv.setOnTouchListener(inputController);
    }

    /**
     * The value from Convert.INSTANCE.format(item.getScore()) is divided by 10000 and passed
     * through NumberUtil.get1PointDouble; a formatted value of 50000 gives 5.0.
     */
    public double getReallyScore(SheetQuestionBean item) {
        return NumberUtil.get1PointDouble(Convert.INSTANCE.format(item.getScore()) * 1.0 / 10000);
    }

}
