/*
 * Lays out one showcased homework entry: student name with an anonymous marker, a result icon and
 * board label, the student's photo answers, student and teacher handwriting layers and an optional
 * answer image. init inflates the layout from getLayoutId and binds the views; refreshView then
 * fills them in order, passing the photo block's height into the stroke step so both handwriting
 * layers get the larger of that height and the strokes' height. Photo clicks are forwarded to an
 * OnExhibitionViewCallback when one has been set.
 */
package com.pribelio.widget.question.view.qtstem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.scenebean.QTExcellentQuestion;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.widget.ExhibitionLayout;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.bean.ExcellentData;
import com.pribelio.widget.question.bean.YzyExcellentQuestion;
import com.pribelio.widget.question.scene.widget.PhotoAnswerView;
import com.pribelio.widget.question.scene.worker.AsyncStrokeHelper;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;

/**
 * 优秀作业展示布局类
 */

public class YzyExhibitionLayout extends ExhibitionLayout {

    private static final String TAG = YzyExhibitionLayout.class.getSimpleName();

    public YzyExhibitionLayout(Context context) {
        super(context);
    }

    public YzyExhibitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YzyExhibitionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YzyExhibitionLayout(Context context, QTExcellentQuestion qtExcellentQuestion) {
        super(context, qtExcellentQuestion);
    }

    protected ImageView ivNiming;
    protected PhotoAnswerView phPhotoRoot;
    protected TextView qt_excellent_tv;
    /**
     * Stays null until setOnExhibitionViewCallback is called; photo clicks are ignored while it is
     * null.
     */
    protected OnExhibitionViewCallback mOnExhibitionViewCallback = null;

    public void setOnExhibitionViewCallback(OnExhibitionViewCallback callback) {
        mOnExhibitionViewCallback = callback;
    }

    @Override
    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Inflated straight into this layout, so a layout returned by an overriding getLayoutId
        // must keep every id looked up below.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        tvStuName = findViewById(R.id.qt_stu_name_tv);
        ivNiming = findViewById(R.id.iv_niming);

        ivProofreadResult = findViewById(R.id.qt_proofread_result_iv);
        mStuReplyHwBg = findViewById(R.id.qt_stu_reply_bg_hw);
        mCorrectStrokesHwBg = findViewById(R.id.qt_correct_strokes_bg_hw);
        // Both background layers are made read-only.
        mStuReplyHwBg.closeHandWrite();
        mCorrectStrokesHwBg.closeHandWrite();
        ivDrawingImg = findViewById(R.id.qt_drawing_img);

        ivExcellent = findViewById(R.id.qt_excellent_img);
        phPhotoRoot = findViewById(R.id.phPhotoRoot);
        qt_excellent_tv = findViewById(R.id.qt_excellent_tv);
    }


    protected int getLayoutId() {
        return R.layout.yzy_item_exhibition;
    }

    @Override
    protected void refreshView() {
        // Nothing is refreshed, and earlier content stays, when the question or its data is
        // missing.
        if (qtExcellentQuestion == null || qtExcellentQuestion.getExcellentData() == null) {
            QTLogUtils.e(TAG, "qtExcellentQuestion == null");
            return;
        }

        QTExcellentQuestion.QTExcellentData excellentData = qtExcellentQuestion.getExcellentData();

        tvStuName.setText(excellentData.getStuName());
        // The marker shows only on an exact match with the fixed anonymous-student label.
        if ("匿名同学".equals(excellentData.getStuName())) {
            ivNiming.setVisibility(VISIBLE);
        } else {
            ivNiming.setVisibility(GONE);
        }
        setAnswerResultType(excellentData);

        // Photos are laid out first because their height (-1 when there are none) feeds the stroke
        // height.
        int maxHeight = setPhotoStuReply(excellentData);
        setShowStrokes(excellentData, maxHeight);
        setShowAnswerImg(excellentData);
    }

    /**
     * 设置批改结果图片
     */
    private void setAnswerResultType(QTExcellentQuestion.QTExcellentData mData) {

        // Board name is set only for the ExcellentData subtype; other data leaves the text view as
        // it was.
        if (mData instanceof ExcellentData) {
            qt_excellent_tv.setText(((ExcellentData) mData).getShowBoardName());
        }

        // ivExcellent is hidden in every branch; only the icon differs: 1 right, 3 half right, 2
        // wrong, anything else a gray right mark.
        switch (mData.getAnswerResultType()) {
            case 1:
                ivExcellent.setVisibility(GONE);
                ivProofreadResult.setImageResource(R.mipmap.qt_ic_proofread_right_red);
                break;

            case 3:
                ivExcellent.setVisibility(GONE);
                ivProofreadResult.setImageResource(R.mipmap.qt_ic_proofread_half_right_red);
                break;

            case 2:
                ivExcellent.setVisibility(GONE);
                ivProofreadResult.setImageResource(R.mipmap.qt_ic_proofread_wrong_red);
                break;

            default:
                ivExcellent.setVisibility(GONE);
                ivProofreadResult.setImageResource(R.mipmap.qt_ic_proofread_right_gray);
                break;
        }
    }

    /**
     * 设置拍照图片
     */
    private int setPhotoStuReply(QTExcellentQuestion.QTExcellentData mData) {

        int photoHeight = -1;
        List<QTPhotoResultEntity> mList = mData.getPhotoStuReply();
        if (mList != null && !mList.isEmpty()) {
            phPhotoRoot.setReviewImage(true);
            // Both this callback and the block below forward to the same onClickReviewImage.
            phPhotoRoot.setMOnReviewImageCallback((list, position) -> {
                if (mOnExhibitionViewCallback != null) {
                    mOnExhibitionViewCallback.onClickReviewImage(position, list);
                }
            });
            phPhotoRoot.setBlock((bodyImageUrl, position) -> {
                if (mOnExhibitionViewCallback != null) {
                    mOnExhibitionViewCallback.onClickReviewImage(position, bodyImageUrl);
                }
                return null;
            });
            phPhotoRoot.addPhotoView(getWorkId(), mList);
            // Math.max keeps the result at -1 or above, so a negative total height reads like no
            // photos.
            photoHeight = Math.max(-1, phPhotoRoot.getTotalHeight());
        } else {
            // Without photos the block is reset so a reused layout drops earlier photos.
            phPhotoRoot.resetPhotoView();
        }
        return photoHeight;
    }

    public String getWorkId() {

        // Only YzyExcellentQuestion carries a work id; otherwise null goes to addPhotoView.
        if (qtExcellentQuestion instanceof YzyExcellentQuestion) {
            YzyExcellentQuestion yzyCorrectResultQuestion = (YzyExcellentQuestion) qtExcellentQuestion;
            return yzyCorrectResultQuestion.getWorkId();
        }
        return null;
    }

    /**
     * 设置笔迹数据
     */
    protected void setShowStrokes(QTExcellentQuestion.QTExcellentData mData, int currentHeight) {

        //获取笔迹的高度
        int[] heights = HandWritingViewHelper.getStrokesMaxHeights(mData.getStuHandwriting(), mData.getTeacherHandwriting());
        //获取最大值作为高度
        currentHeight = Math.max(currentHeight, heights[1]);
        // The height used below is the larger of the photo height and the second value from
        // getStrokesMaxHeights over both stroke sets; e.g. photo 800 and strokes 600 give 800, and
        // with no photos (-1) the stroke value wins.
        QTResultEntity entity = new QTResultEntity();
        entity.setStuReply(mData.getStuHandwriting());
        entity.setTchCorrect(mData.getTeacherHandwriting());
        //异步渲染笔迹数据
        String strokeUniqueKey = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(mData.getStuName(), 0);
        // Student strokes are restored asynchronously under a key built from the student name and
        // 0, while teacher strokes are drawn directly into the correction layer at the same
        // height.
        YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(mStuReplyHwBg, entity, strokeUniqueKey, currentHeight, mData.getStuHandwriting());
        HandWritingViewHelper.getHandWriteViewByStroke(mCorrectStrokesHwBg, mData.getTeacherHandwriting(), currentHeight, true);
    }

    /**
     * 显示答案图片
     */
    private void setShowAnswerImg(QTExcellentQuestion.QTExcellentData mData) {
        String answerImgUrl = mData.getPictureResource();
        // Cleared when there is no URL or the data says not to show it, so a reused layout drops
        // an old image.
        if (TextUtils.isEmpty(answerImgUrl) || !mData.isShowPicture()) {
            ivDrawingImg.setImageBitmap(null);
        } else {
            // 初始化答案图片的布局大小
            QTDoingFactor.initDrawingImgMaxSize(ivDrawingImg);
            // The entity only carries margins and scale into loadAnswerImg and is not kept.
            QTResultEntity entity = new QTResultEntity();
            entity.setAnswerImgLeftMargin(mData.getAnswerImgLeftMargin());
            entity.setAnswerImgTopMargin(mData.getAnswerImgTopMargin());
            entity.setAnswerImgScale(mData.getAnswerImgScale());

            QTDoingFactor.loadAnswerImg(ivDrawingImg, answerImgUrl, mData.getPictureWidth(), mData.getPictureHeight(), entity, null);
        }
    }

    /**
     * Both photo click paths in setPhotoStuReply end here, with position first and the image list
     * second.
     */
    public interface OnExhibitionViewCallback {
        /**
         * 点击拍照图片的回调
         *
         * @param mReviewImageList 全部拍照图
         * @param position         点击的那张图的位置
         */
        void onClickReviewImage(int position, List<String> mReviewImageList);
    }
}
