/*
 * Builds a review scene for one question in a wrong-answer book. initView picks a layout from the
 * question's system type and adds reference answers, answer lists, or per-answer handwriting
 * boards to mSceneRoot. The teacher correction boards are kept in sparse arrays keyed by answer
 * index. getQuestion copies their strokes back into the matching result entities, and
 * isGeometryEditable polls them. release clears the arrays after the base release. The private
 * helpers read mQuestionContent, so they must only run after initView has set it.
 */
package com.pribelio.widget.question.scene;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xh.questiontype.bean.QTAnswerImg;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.factor.QTProofreadFactor;
import com.xh.questiontype.factor.QTReviseFactor;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.factory.ProofreadFactor;
import com.pribelio.widget.question.factory.ReviseFactor;
import com.pribelio.widget.question.scene.widget.PhotoAnswerView;
import com.pribelio.widget.question.scene.worker.AsyncStrokeHelper;
import com.pribelio.widget.question.tools.YzyAsyncStrokeTools;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class WrongBookScene extends BaseScene {


    /**
     * Teacher correction boards from the handwriting branch of initOther, keyed by answer index.
     * getQuestion and isGeometryEditable iterate these views, and release clears them.
     */
    private final SparseArray<HandWritingView> mTchCorrectSparse = new SparseArray<>();//老师订正
    /**
     * Student revision views keyed by answer or result index. The ReviseFactor calls fill this
     * array, and the handwriting branch of initOther also stores the board it puts in
     * mTchCorrectSparse.
     */
    private final SparseArray<HandWritingView> mHWVSparse = new SparseArray<>();//学生默认修订
    private final SparseArray<TextView> mQtNumSparse = new SparseArray<>();

    //以下为单作
    private HandWritingView mTchCorrectReviseHwv;

    /**
     * Receives photo preview clicks from the photo area. It may be null, so it is checked before
     * each use.
     */
    private final OnSceneListener mOnSceneListener;

    @Override
    protected int layoutId() {
        return R.layout.layout_scene_root;
    }

    public WrongBookScene(OnSceneListener onSceneListener) {
        mOnSceneListener = onSceneListener;
    }

    @Override
    protected void initView() {
        // If the question has no content, nothing is added and the scene stays empty.
        mQuestionContent = mCurrentQuestionEntity.getQuestionContent_2();

        if (mQuestionContent == null)
            return;

        // Type 7 adds nothing on purpose. Any type without a case throws, so a new question type
        // needs its own case here.
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
                //选择题的答案解析
                initChoiceWrongBook();
                break;
            case 2:
                //判断题
                initJudgeWrongBook();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 21:
            case 22:
            case 23:
                initOther();
                break;

            case 9:
                // 听写和默写
                listeningOperation(mSceneRoot);
                break;
            case 10:
                //只有订正的题目
                addOnlyReviseAreaLayout();
                break;

            case 7:
                break;
            default:
                throw new IllegalArgumentException("题目类型有误!请检查题目类型!");

        }
    }

    /**
     * 描述 初始化选择题 答案解析
     */
    private void initChoiceWrongBook() {
        //加一个参考答案的答题区,
        List<QTQuestionAnswer> answerList = mQuestionContent.getAnswerFileList();
        // A choice question keeps its single result at key 0. SparseArray.get returns null when
        // that key is missing.
        QTResultEntity qtResultEntity = mCurrentQuestionEntity.getResultDataSparse().get(0);
        QTReviseFactor.initAddResultChoiceBtn(mContext, mSceneRoot, answerList, qtResultEntity, false);
        //加老师批改后的修订区
        addOnlyReviseAreaLayout();
    }

    /**
     * 描述 判断题的答案解析显示
     */
    private void initJudgeWrongBook() {
        // Each call adds a fresh container to the root, so the judge answers get their own child
        // layout.
        ViewGroup viewGroup = getWriteLayoutParentRoot();

        ReviseFactor.initAddResultAnswerList(mContext, viewGroup, mQTQuestion, mHWVSparse, mQtNumSparse, false, null);
    }

    /**
     * 描述 科学计算填空题、应用题以及直接书写等题型的答题区
     */
    private void initOther() {
        List<QTQuestionAnswer> fileList = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(fileList))
            return;

        QTResultEntity qtResultEntity;
        for (QTQuestionAnswer qTQuestionAnswer : fileList) {
            int index = qTQuestionAnswer.getIndex();
            // A missing result becomes a new empty QTResultEntity, so the handwriting board can
            // still be built. The branch for input types 2, 5 and 6 looks the result up again
            // without this default.
            qtResultEntity = mCurrentQuestionEntity.getResultDataSparse().get(qTQuestionAnswer.getIndex(), new QTResultEntity());

            // Input types other than 2, 3, 5 and 6 add no view for that answer.
            switch (qTQuestionAnswer.getInputType()) {
                case 3://手写
                    HandWritingView handWritingView = createCorrectHandWritingView(mSceneRoot, mCurrentQuestionEntity, qtResultEntity, index);
                    // The same board is stored in both arrays under the same answer index.
                    mTchCorrectSparse.put(qTQuestionAnswer.getIndex(), handWritingView);
                    mHWVSparse.put(qTQuestionAnswer.getIndex(), handWritingView);
                    break;

                case 2:
                case 5:
                case 6:
                    ReviseFactor.initAddResultAnswer(mContext, mSceneRoot, qTQuestionAnswer, mCurrentQuestionEntity.getResultDataSparse().get(index), mQTQuestion, mHWVSparse, mQtNumSparse, false, null);
                    break;
            }
        }

    }

    /**
     * 判断显示只有修订区域的布局
     */
    private ViewGroup addOnlyReviseAreaLayout() {
        // The result at key 0 is used without a null check, so it must exist before this runs.
        final QTResultEntity qtResultEntity = mCurrentQuestionEntity.getResultDataSparse().get(0);
        String stuCorrectReviseHwv2Data = qtResultEntity.getStuReviseData();

        // The revision area is added only when the student has revision strokes or proofreading
        // marks the answer wrong. Otherwise nothing is added and the root is returned.
        boolean isProofreadError = ProofreadFactor.isProofreadError(ProofreadFactor.getProofreadResult(qtResultEntity));
        if ((!TextUtils.isEmpty(stuCorrectReviseHwv2Data)) || isProofreadError) {
            //有背景(学生已经批改过了);和订正任务区
            ViewGroup viewGroup = getWriteLayoutParentRoot();

            final HandWritingView stuHandWritingView = ReviseFactor.initAddReviseOfChoiceLayout(mContext, viewGroup, mQuestionContent, qtResultEntity, false,
                    strokeShowModeHandler);
            mHWVSparse.put(qtResultEntity.getIndex(), stuHandWritingView);
            // When the view leaves the window, its strokes are written back into the result
            // entity. This saves student revisions even if getQuestion is never called.
            stuHandWritingView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    qtResultEntity.setStuReviseData(stuHandWritingView.getStrokes());
                }
            });

            // The caller gets the new container, or mSceneRoot when no area was added.
            return viewGroup;
        }
        return mSceneRoot;
    }

    /**
     * 描述: 加载书写区的父布局并添加到场景根布局
     */
    private ViewGroup getWriteLayoutParentRoot() {
        // The layout is inflated with no parent, so it gets its layout params from addView's
        // defaults.
        LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.layout_write_parent_root, null);
        mSceneRoot.addView(linearLayout);
        return linearLayout;
    }

    /**
     * 判断是否需要显示原题及重做按钮
     */
    private boolean showResetRevise() {
        // An empty answer list returns false. Types 1 and 10 check only the result at key 0. Other
        // types return true as soon as any answer's result has either repeat flag set. For
        // example, answers 0 and 1 where only result 1 has isTchRepeatRevise set gives true.
        List<QTQuestionAnswer> qtQuestionAnswers = mQuestionContent.getAnswerFileList();
        if (QTUtils.isListEmpty(qtQuestionAnswers))
            return false;

        boolean result = false;
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
            case 10:
                //选择题仅需要判断重做订正
                final QTResultEntity qtResultEntity = mCurrentQuestionEntity.getResultDataSparse().get(0);
                //如果学生重做或者老师设置重做订正,就显示
                result = qtResultEntity != null && (qtResultEntity.isRepeatRevise() || qtResultEntity.isTchRepeatRevise());
                break;

            default:
                for (QTQuestionAnswer qTQuestionAnswer : qtQuestionAnswers) {
                    final QTResultEntity qtResultEntity2 = mCurrentQuestionEntity.getResultDataSparse().get(qTQuestionAnswer.getIndex());
                    //如果学生重做或者老师设置重做订正,就显示
                    if (qtResultEntity2 != null && (qtResultEntity2.isRepeatRevise() || qtResultEntity2.isTchRepeatRevise())) {
                        //有一个找到了就退出
                        result = true;
                        break;
                    }
                }
                break;
        }

        return result;
    }


    /**
     * 描述 老师批改区域的修订布局添加
     */
    private HandWritingView createCorrectHandWritingView(ViewGroup wrongBookSceneRoot, QTQuestionEntity currentQuestionEntity, final QTResultEntity qtResultEntity, int index) {
        //默认结构
        final View resultView = View.inflate(wrongBookSceneRoot.getContext(), R.layout.item_single_question_correct_result, null);
        // The views are looked up in the inflated item layout. They belong only to this answer's
        // row.
        FrameLayout resultFl = resultView.findViewById(R.id.answer_fl);
        RadioButton qtNumRb = resultView.findViewById(R.id.qt_num_rb);
        ImageView qtProofreadResultIv = resultView.findViewById(R.id.qt_proofread_result_iv);
        final HandWritingView stuReviseHwv = resultView.findViewById(R.id.qt_stu_revise_bg_hw);
        HandWritingView correctReviseHwv = resultView.findViewById(R.id.qt_correct_revise_hw);

        ImageView qtDrawingImg = resultView.findViewById(R.id.qt_drawing_img);
        //拍照上传
        final PhotoAnswerView photoRoot = resultView.findViewById(R.id.phPhotoRoot);

        //选项
        qtNumRb.setText(String.valueOf((index + 1)));

        //校对结果
        QTProofreadFactor.initShowProofreadResult(qtProofreadResultIv, qtResultEntity);

        // The student board only displays strokes and cannot be written on.
        stuReviseHwv.closeHandWrite();

        QTQuestionContent questionContent = currentQuestionEntity.getQuestionContent_2();
        // The index is used as a list position. Each answer's index must therefore equal its
        // position in the answer list, or the wrong answer is read or the lookup goes out of
        // bounds.
        QTQuestionAnswer qTQuestionAnswer = questionContent.getAnswerFileList().get(index);

        // The drawing image is shown only when the content has a drawing URL and the result allows
        // the answer image. When the load callback fires, the question marks its drawing image as
        // loaded.
        if (!TextUtils.isEmpty(questionContent.getFileDrawingUrl()) && qtResultEntity.isShowAnswerImg()) {
            qtDrawingImg.setVisibility(View.VISIBLE);
            //设置尽可能大的空间
            QTDoingFactor.initDrawingImgMaxSize(qtDrawingImg);

            QTAnswerImg qtAnswerImg = QTQuestionUtils.getQTAnswerImg(questionContent, qTQuestionAnswer);
            if (qtAnswerImg != null) {
                QTDoingFactor.loadAnswerImg(qtDrawingImg, qtAnswerImg.getAnswerImgUrl(), qtAnswerImg.getAnswerImgWidth(), qtAnswerImg.getAnswerImgHeight(), qtResultEntity,
                        s -> mQTQuestion.markDrawingImgLoadFinished());
            }

        } else {
            qtDrawingImg.setVisibility(View.GONE);
        }

        //默认
        int totalHeight;
        // The starting height is the two-line height for type 3 and the five-line science height
        // for all other types.
        if (questionContent.getQuestionSystemType() == 3) {
            totalHeight = ReviseFactor.sDefTwoLineHeight;
        } else {
            totalHeight = ReviseFactor.sDefScienceHeight_5Line;
        }


        ///拍照的显示
        List<QTPhotoResultEntity> recordsBeanList = qtResultEntity.getPhotoStuReply();
        if (recordsBeanList == null || recordsBeanList.isEmpty()) {
            photoRoot.resetPhotoView();
        } else {
            photoRoot.setReviewImage(true);
            photoRoot.setMOnReviewImageCallback((currentList, position) -> {
                if (mOnSceneListener != null) {
                    mOnSceneListener.onClickReviewImage(position, currentList);
                }
            });
            photoRoot.addPhotoView(recordsBeanList);
            // Photos can only make the area taller. For example, if the photos need more than the
            // two-line height, their total height is used instead.
            totalHeight = Math.max(totalHeight, photoRoot.getTotalHeight());
        }

        /*
         * 注意这里订正区域使用了背景的高度(所以老师和学生的背景布局就要一模一样!)
         * 异步加载背景,让其他的笔迹在背景加载完毕以后恢复
         * */
        String strokesUni = AsyncStrokeHelper.INSTANCE.getStrokeUniqueKey(questionContent.getQuestionId(), index);

        // The restore draws the student revision background and then layers the stored student
        // revision and teacher correction strokes on it. It returns the height it needs, given the
        // current totalHeight.
        int temHeight = YzyAsyncStrokeTools.INSTANCE.asyncRestoreStuStrokeBgAndOtherStrokes(stuReviseHwv, qtResultEntity, strokesUni, totalHeight,
                new String[]{qtResultEntity.getStuReviseData(), qtResultEntity.getTchCorrect()});

        // The final height is the largest of the type default, the photo height and the restored
        // height. The teacher board gets this as its minimum, so it spans the student background
        // under it.
        totalHeight = Math.max(totalHeight, temHeight);
        //订正区域总高度
        correctReviseHwv.setMinimumHeight(totalHeight);

        //老师批改
        correctReviseHwv.restoreToImage(qtResultEntity.getTchCorrectReviseData());
        // The row is attached only after it is fully set up. The teacher board is returned so
        // initOther can register it.
        wrongBookSceneRoot.addView(resultView);
        return correctReviseHwv;
    }


    @Override
    public QTQuestion getQuestion() {
        // When set, the single board's strokes go into the question entity's revise data instead
        // of a per-answer result.
        if (mTchCorrectReviseHwv != null) {
            mQTQuestion.getQTQuestionEntity_2().getReviseData().setTchCorrectReviseData(mTchCorrectReviseHwv.getStrokes());
        }

        //保存老师批改数据
        for (int i = 0; i < mTchCorrectSparse.size(); i++) {
            // Keys are answer indices. Each board's strokes are written to the result with the
            // same key, and keys without a result are skipped.
            int key = mTchCorrectSparse.keyAt(i);
            HandWritingView replReviseHwv = mTchCorrectSparse.get(key);
            String stuStrokes = replReviseHwv.getStrokes();

            QTResultEntity resultEntity = mCurrentQuestionEntity.getResultDataSparse().get(key);
            if (resultEntity != null)
                resultEntity.setTchCorrectReviseData(stuStrokes);
        }
        // The per-answer data is filled in first, so the base class returns the updated question.
        return super.getQuestion();
    }


    @Override
    public boolean isGeometryEditable() {
        // This returns true as soon as any teacher board reports geometry editing. Otherwise the
        // base class decides.
        if (mTchCorrectReviseHwv != null && mTchCorrectReviseHwv.isGeometryEditable()) {
            return true;
        }

        if (mTchCorrectSparse.size() > 0) {
            //检查所有老师批改画板
            for (int i = 0; i < mTchCorrectSparse.size(); i++) {
                int index = mTchCorrectSparse.keyAt(i);
                HandWritingView handWritingView = mTchCorrectSparse.get(index);
                if (handWritingView.isGeometryEditable()) {
                    return true;
                }
            }
        }

        return super.isGeometryEditable();
    }

    @Override
    public void release() {
        // The base release runs first. The arrays are final, so they are cleared rather than
        // replaced, and they stop holding the views.
        super.release();
        mTchCorrectSparse.clear();
        mHWVSparse.clear();
        mQtNumSparse.clear();
    }
}
