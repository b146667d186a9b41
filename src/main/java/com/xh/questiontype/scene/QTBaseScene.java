/*
 * Base for question scenes. init must run first: it stores the question, its entity and content,
 * inflates the subclass layout into the parent, and only then calls initView, so subclasses can
 * use those fields there. The scene talks to its stem view through bindStem and change. It also
 * offers helpers for listening controls, separators and result lookups. release clears the
 * question fields; after that, change does nothing and switchScoreStyle returns false. Methods
 * returning null or false here are defaults for subclasses to override.
 */
package com.xh.questiontype.scene;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.question.format.IQTQuestion;
import com.xh.questiontype.ISceneBridgeListener;
import com.xh.questiontype.IStemView;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.R;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTQuestionEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.QTStatisticsEntity;
import com.xh.questiontype.utils.InputMethodUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class QTBaseScene implements ISceneBridgeListener {

    private static final String TAG = "QTBaseScene";

    protected Context mContext;
    protected QTQuestion mQTQuestion;
    protected QTQuestionEntity mCurrentQuestionEntity;
    protected QTQuestionContent mQuestionContent;
    protected ViewGroup mSceneRootParent;
    protected ViewGroup mSceneRoot;

    protected IStemView<? extends IQTQuestion> mStemView;

    /**
     * <h1>{@link #listeningOperation(ViewGroup)}中播放Img/TimeView必须添加对应id值!!!</h1>
     */
    public ImageView mPlayImg;
    public View mTimeView;

    /**
     * The question must carry a non-null entity, since its content is read at once; the content
     * itself may be null. The layout is inflated without a root and then added, so the layout
     * params in its XML root are not applied.
     */
    public void init(ViewGroup sceneParent, QTQuestion question) {
        mContext = sceneParent.getContext();
        mSceneRootParent = sceneParent;
        mQTQuestion = question;
        mCurrentQuestionEntity = question.getQTQuestionEntity_2();
        mQuestionContent = mCurrentQuestionEntity.getQuestionContent_2();
        mSceneRoot = (ViewGroup) LayoutInflater.from(sceneParent.getContext()).inflate(layoutId(), null);
        sceneParent.addView(mSceneRoot);
        initView();
    }

    public void hideKeyboard() {
        InputMethodUtils.hideSoftInput(mSceneRootParent);
    }

    protected abstract int layoutId();

    protected abstract void initView();

    /**
     * <p>添加分割线(3dp)</p>
     */
    protected void addSeparatorLine3DP(ViewGroup sceneRoot) {
        // The line is attached to sceneRoot after its existing children.
        View.inflate(sceneRoot.getContext(), R.layout.qt_item_line_3dp, sceneRoot);
    }

    /**
     * <p>判断答题数据是否为空</p>
     *
     * @return true：resultDataSparse为空;false：resultDataSparse不为空
     */
    protected boolean isResultDataEmpty() {
        return mCurrentQuestionEntity == null || QTUtils.isSparseEmpty(mCurrentQuestionEntity.getResultDataSparse());
    }

    /**
     * <p>判断是否是听力类型</p>
     *
     * @return true：是听力类型;false：不是听力类型
     */
    protected boolean isListeningQuestionType() {
        return isSpecialQuestionType(9);
    }

    /**
     * <p>判断是否是指定的题目类型</p>
     *
     * @return true：是指定类型;false：不是指定类型
     */
    protected boolean isSpecialQuestionType(int questionType) {
        // Reads the content from the entity, not the cached mQuestionContent, and answers false if
        // either is null.
        return mCurrentQuestionEntity != null && mCurrentQuestionEntity.getQuestionContent_2() != null && mCurrentQuestionEntity.getQuestionContent_2().getQuestionSystemType() == questionType;
    }

    protected QTStatisticsEntity getStatisticsData(int index) {
        return QTQuestionUtils.getStatisticsData(mCurrentQuestionEntity, index);
    }

    protected QTQuestionAnswer getQuestionAnswer(int index) {
        return QTQuestionUtils.getQuestionAnswer(mCurrentQuestionEntity, index);
    }

    protected QTResultEntity getResultEntity(int index) {
        // Gives null when there is no entity, for example after release.
        return mCurrentQuestionEntity == null ? null : QTQuestionUtils.getResultEntity(mCurrentQuestionEntity.getResultDataSparse(), index);
    }

    /**
     * <p>点击选项监听</p>
     *
     * @return {@link QTQuestionView.IQtQuestionChangeListener}
     */
    public QTQuestionView.IQtQuestionChangeListener getChangeListener() {
        return QTHelper.getQtQuestionChangeListener(mSceneRoot);
    }

    public ViewGroup getSceneRoot() {
        return mSceneRoot;
    }

    public QTQuestion getQuestion() {
        return mQTQuestion;
    }

    /**
     * 听力类型
     * <h1>注意：播放和时间View的ID必须对应</h1>
     *
     * @param sceneRoot View的父容器
     */
    protected View listeningOperation(ViewGroup sceneRoot) {
        // With a non-null root, View.inflate attaches the item and returns the root. So view is
        // sceneRoot itself, and the lookups below find the first matching ids within it.
        View view = View.inflate(mContext, R.layout.qt_item_listening_type, sceneRoot);
        View playLL = view.findViewById(R.id.qt_listening_ll);
        mTimeView = view.findViewById(R.id.qt_time_ll);
        mPlayImg = view.findViewById(R.id.qt_listening_play_img);
        // The image's selected state records play versus pause and starts from the question's
        // playing flag.
        mPlayImg.setSelected(mQTQuestion.isPlaying());
        playLL.setOnClickListener(v -> {
            // The state flips even when no listening listener is found up the view tree.
            boolean isPlay = !mPlayImg.isSelected();
            mPlayImg.setSelected(isPlay);
            QTQuestionView.IQTListeningClickListener listener = QTHelper.getQTListeningClickListener(v);
            if (listener != null) {
                if (isPlay) {
                    listener.play();
                } else {
                    listener.pause();
                }
            }
        });
        // The time view starts hidden, and its clicks go to a listener looked up from the view
        // hierarchy.
        mTimeView.setVisibility(View.GONE);
        mTimeView.setOnClickListener(v -> {
            View.OnClickListener onClickListener = QTHelper.getQTTimeClickListener(v);
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        return view;
    }

    /**
     * 切换"上一题\下一题"动态更新
     */
    public void updateRecIndexBtn(int showIndex) {
        // Sends the index to the bound stem view as JSON; for example, showIndex 2 loads
        // {"index":2}. Without a bound stem nothing happens.
        if (mStemView == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("index", showIndex);
            mStemView.load(obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换显示样式,即是否切换"打分"样式
     *
     * @param scoreStyle true:"打分"样式;false:非打分样式即"普通批改"样式
     * @return 是否切换成功
     */
    public boolean switchScoreStyle(boolean scoreStyle) {
        // Returns false without changing anything when the style is already set or the question
        // was released.
        if (mQTQuestion == null || mQTQuestion.isScoreStyle() == scoreStyle) {
            return false;
        }
        if (!QTQuestionUtils.isHWSubject(mCurrentQuestionEntity)) {
            return false;
        }
        // Only entering score style is checked: the answer list must be non-empty and every score
        // above zero. Scores [2, 0] log a warning and return false. Leaving score style skips
        // these checks.
        if (scoreStyle) {
            List<QTQuestionAnswer> answerList = mCurrentQuestionEntity.getQuestionContent_2().getAnswerFileList();
            if (QTUtils.isListEmpty(answerList)) {
                return false;
            }
            for (QTQuestionAnswer answer : answerList) {
                if (answer.getScore() <= 0) {
                    QTLogUtils.w(TAG, "打分样式下,正确答案中标准分数封装有误;分数必须大于0!!!");
                    return false;
                }
            }
        }
        mQTQuestion.setScoreStyle(scoreStyle);
        return true;
    }

    public Bitmap getStuReplyBitmap(int option) {
        return null;
    }

    public List<Bitmap> getStuReplyListBitmap() {
        return null;
    }

    public boolean isGeometryEditable() {
        return false;
    }

    public void copyAndPasteStroke() {

    }

    public boolean isEditable() {
        return false;
    }

    public void release() {
        mQTQuestion = null;
        mCurrentQuestionEntity = null;
        mQuestionContent = null;
    }

    /**
     * Kept so updateRecIndexBtn can push the index to the stem.
     */
    @Override
    public void bindStem(IStemView<? extends IQTQuestion> stemView) {
        mStemView = stemView;
    }

    @Override
    public void change(int oldIndex, int newIndex) {
        if (mCurrentQuestionEntity == null) {
            return;
        }
        // Stores the new selection on the entity; subclasses call this first and then react.
        mCurrentQuestionEntity.setSelectedIndex(newIndex);
    }

    @Override
    public void onStemProofreadImgClick(byte type, QTResultEntity resultEntity) {

    }
}
