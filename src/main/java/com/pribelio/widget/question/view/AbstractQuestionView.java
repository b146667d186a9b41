/*
 * Base view for one question. The constructor inflates the layout and hooks up the inner question
 * view. onSuperBindData builds the question from its info, lets the read strategy fill it, swaps
 * in a new write strategy and renders the question through a scene factory. Each edit the inner
 * view reports arrives in onChange, which picks the write-strategy call from the flag bits and the
 * question's system type. The bind arguments are kept so reloadQuestionView and setShowAnswer can
 * render again, and errors from binding and saving are logged and passed to the exception
 * callback.
 */
package com.pribelio.widget.question.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionContent;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.utils.InputMethodUtils;
import com.pribelio.component.base.consts.WorkVersionEnum;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.IQuestionStatistics;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.api.YzyQtQuestionExtraProvider;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.api.view.listener.EventListener;
import com.pribelio.widget.question.api.view.listener.IExceptionCallback;
import com.pribelio.widget.question.bean.YzyQtQuestion;
import com.pribelio.widget.question.data.read.IReadData;
import com.pribelio.widget.question.data.write.IWriteData;
import com.pribelio.widget.question.db.LabelChangeImpl;
import com.pribelio.widget.question.factory.SceneFactory;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.view.qtstem.QuestionView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 题目视图基类：显示一道题（题干 + 场景），读入初始数据与本地数据，并把学生/老师在题上的改动
 * 交给写入策略保存。各场景的视图给出 读取策略、写入策略、客户端类型（0 学生，1 老师）与场景类型。
 */
public abstract class AbstractQuestionView extends FrameLayout
        implements QTQuestionView.IQtQuestionChangeListener, IReflectLabelListener {

    private static final String TAG = "AbstractQuestionView";

    /** 改动标识：本次改动的区域（低位）与内容（高位） */
    private static final int FLAG_CHOICE = 1;
    private static final int FLAG_ANSWER = 2;
    private static final int FLAG_REVISE = 4;
    private static final int FLAG_TCH_ANSWER = 8;
    private static final int FLAG_TCH_REVISE = 16;
    private static final int FLAG_STU_REPLY = 256;
    private static final int FLAG_STU_REVISE = 512;
    private static final int FLAG_TCH_CORRECT = 1024;
    private static final int FLAG_TCH_CORRECT_REVISE = 2048;
    private static final int FLAG_PROOF = 0x1000;
    private static final int FLAG_SHOW_ANSWER_IMG = 8192;
    /**
     * This constant has two bits, 0x4000 and 0x8000; since isFlag needs every bit, a flag with
     * only one of them is not a repeat revise.
     */
    private static final int FLAG_REPEAT_REVISE = 0xC000;
    private static final int FLAG_SCORE = 0x10000;
    private static final int FLAG_PROOF_RED = 0x20000;
    private static final int FLAG_PHOTO = 2097152;

    /**
     * Found in the inflated layout by R.id.qt_question_view, so the layout of getLayoutId must
     * contain that id or the constructor fails when it registers the listeners.
     */
    protected QTQuestionView questionView;
    protected ReflectLabelView labelView;
    protected QTQuestion mQtQuestion;
    /**
     * Wraps questionView, so it can only be built after the lookup; takePhoto reads the page's
     * photo listener from it.
     */
    private final EventListener event;
    private SceneFactory mSceneFactory;
    /**
     * Read strategy cached by getAndInitReadData; each bind clears it, so the next bind asks
     * getReadData for a new one.
     */
    private IReadData mReadData;
    /**
     * Write strategy that onChange saves through; it is replaced on each bind that gets past the
     * info check.
     */
    private IWriteData mWriteData;

    protected String workKey;
    protected String questionId;
    private String parentQuestionId;
    private String sourceId;
    private String workIdInfo;
    /**
     * Passed to the label view and used to read the subject's label changes; setSubjectId keeps
     * both in step.
     */
    private int subjectId = 3;
    private boolean stopWork;
    private boolean showBoard;
    private YzyQtQuestionExtraProvider extraProvider;

    /**
     * These four hold the arguments of the last onSuperBindData call, so reloadQuestionView can
     * replay it and setShowAnswer can render with the same factory; mCallback also receives errors
     * raised while saving in onChange.
     */
    private IQuestionInfo mInfo;
    private IQuestionData mInitData;
    private SceneFactory mBindFactory;
    private IExceptionCallback mCallback;

    public AbstractQuestionView(Context context) {
        this(context, null);
    }

    public AbstractQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutId and initializedView are called from inside the constructor chain, so an override
     * runs before the subclass's own field initializers and must not rely on them.
     */
    public AbstractQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        questionView = findViewById(R.id.qt_question_view);
        questionView.setQtQuestionChangeListener(this);
        // Photo answering in the question view is routed to takePhoto, which forwards it to the
        // listener held by event.
        questionView.setInputWriteAnswerModeListener(this::takePhoto);
        event = new EventListener(questionView);
        initializedView();
    }

    // <editor-fold desc="各场景视图给出的内容">

    public abstract IReadData getReadData();

    public abstract IWriteData getWriteData();

    /** 0 学生，1 老师 */
    public abstract int getClientType();

    public abstract int getSceneType();

    public abstract void initializedView();

    public int getLayoutId() {
        return R.layout.layout_abstract_question_view_v5;
    }

    public WorkVersionEnum getWorkVersion() {
        return WorkVersionEnum.WORK_V4;
    }

    public boolean isShowLabel() {
        return false;
    }

    /** 设置到题目视图之前，可补充题目的数据 */
    public void beforeSetQuestion(QTQuestion question) {
    }

    public void afterSetQuestion(QTQuestion question) {
    }

    /** 显示标签的视图在此绑定选中的标签 */
    public void bindLabelData(List<ILabel> labels) {
    }

    public List<ILabel> getCommonLabels() {
        return new ArrayList<>();
    }

    // </editor-fold>

    public QTQuestionView getQuestionView() {
        return questionView;
    }

    public QTQuestionView getQTView() {
        return questionView;
    }

    public EventListener getEvent() {
        return event;
    }

    public QTQuestion getMQtQuestion() {
        return mQtQuestion;
    }

    public ReflectLabelView getLabelView() {
        return labelView;
    }

    public void setLabelView(ReflectLabelView labelView) {
        this.labelView = labelView;
        if (labelView != null) {
            labelView.setSubjectId(subjectId);
        }
    }

    /** 本学科的标签修改记录 */
    public List<ILabel> getChangeLabel() {
        return LabelChangeImpl.getInstance().readData(subjectId);
    }

    public String getWorkKey() {
        return workKey;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getParentQuestionId() {
        return parentQuestionId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
        if (labelView != null) {
            labelView.setSubjectId(subjectId);
        }
    }

    /**
     * Created on first use; this view registers itself as the reflect-label listener only if
     * isShowLabel returns true at that moment.
     */
    public SceneFactory getSceneFactory() {
        if (mSceneFactory == null) {
            mSceneFactory = new SceneFactory();
            if (isShowLabel()) {
                mSceneFactory.setReflectLabelListener(this);
            }
        }
        return mSceneFactory;
    }

    /**
     * Changes the error-proof setting of the one shared factory, so the setting also holds for
     * later users of getSceneFactory.
     */
    public SceneFactory getSceneFactory(boolean errorProof) {
        SceneFactory factory = getSceneFactory();
        factory.setErrorProof(errorProof);
        return factory;
    }

    public void setOnSceneListener(OnSceneListener listener) {
        getSceneFactory().setOnSceneListener(listener);
    }

    /** 场景所属的作业（批改的作业或活动） */
    public void bindWorkId(String workId) {
        getSceneFactory().setWorkId(workId);
    }

    /** 写入策略保存数据时所属的作业或活动 */
    public void setWorkIdInfo(String workId) {
        // Stored so that each new write strategy made by a bind gets it, and forwarded to the
        // current strategy at once.
        this.workIdInfo = workId;
        if (mWriteData != null) {
            mWriteData.setWorkId(workId);
        }
    }

    /** 停止作答后（页面销毁）不再保存题目的改动 */
    public void setStopWork(boolean stopWork) {
        this.stopWork = stopWork;
    }

    public void setShowBoard(boolean showBoard) {
        // Stored for the next bind and, when the current question is a YzyQtQuestion, applied to
        // it now; this method does not render again.
        this.showBoard = showBoard;
        if (mQtQuestion instanceof YzyQtQuestion) {
            ((YzyQtQuestion) mQtQuestion).setShowBorad(showBoard);
        }
    }

    public void bindYzyQtQuestionExtraProvider(YzyQtQuestionExtraProvider provider) {
        this.extraProvider = provider;
        if (mQtQuestion instanceof YzyQtQuestion) {
            ((YzyQtQuestion) mQtQuestion).setYzyQtQuestionExtraProvider(provider);
        }
    }

    public boolean getShowAnswer() {
        return mQtQuestion != null && mQtQuestion.isShowAnswer();
    }

    public void hideKeyboard() {
        InputMethodUtils.hideSoftInput(this);
    }

    /** 显示或隐藏答案，并按绑定时的场景重新显示题目；出错时交给 callback */
    public void setShowAnswer(boolean showAnswer, IExceptionCallback callback) {
        if (mQtQuestion == null) {
            return;
        }
        mQtQuestion.setShowAnswer(showAnswer);
        try {
            // Renders again with the factory of the last bind, not with the current
            // getSceneFactory.
            questionView.setQuestion(mQtQuestion, mBindFactory);
        } catch (Exception e) {
            onException(callback, e);
        }
    }

    public void setExplanation(boolean show, boolean showAnimation, String explanation, Function1<Boolean, Unit> onResult) {
        // Only the QuestionView implementation supports explanations; with another question view
        // this does nothing and onResult is not called.
        if (questionView instanceof QuestionView) {
            ((QuestionView) questionView).setExplanations(show, showAnimation, explanation, onResult);
        }
    }

    /** 本次绑定使用的读取策略（未绑定时新建） */
    public IReadData getAndInitReadData() {
        // A strategy fetched here between binds is the one that the next bind reads with.
        if (mReadData == null) {
            mReadData = getReadData();
        }
        return mReadData;
    }

    // <editor-fold desc="绑定">

    /** 只记下题目，不显示（题目由外部数据显示） */
    protected void onlySetValue(String workKey, IQuestionInfo info) {
        this.workKey = workKey;
        this.mInfo = info;
        // When info or its stem is null, the ids of the previous question stay as they were.
        if (info != null && info.getStem() != null) {
            questionId = info.getStem().getQuestionId();
            parentQuestionId = info.getStem().getParentId();
            sourceId = info.getSourceId();
        }
    }

    protected void onSuperBindData(String workKey, IQuestionInfo info, IQuestionData initData, IExceptionCallback callback) {
        onSuperBindData(workKey, info, initData, getSceneFactory(), callback);
    }

    /**
     * 显示题目：由题目信息建题，读入初始数据与本地保存的数据，再交给题目视图按场景显示。
     * 出错时交给 callback（无 callback 时只记日志）。
     */
    protected void onSuperBindData(String workKey, IQuestionInfo info, IQuestionData initData, SceneFactory sceneFactory, IExceptionCallback callback) {
        // All arguments are stored before the null check, so a later reloadQuestionView repeats
        // this call exactly as it was made.
        onlySetValue(workKey, info);
        this.mInitData = initData;
        this.mBindFactory = sceneFactory;
        this.mCallback = callback;
        if (info == null || info.getStem() == null) {
            return;
        }
        try {
            // The question is built for this view's client and scene type and is filled in place
            // by the read step below before anything is shown.
            QTQuestion question = QuestionUtils.INSTANCE.getQuestion(info, getClientType(), getSceneType(), workKey);
            if (question instanceof YzyQtQuestion) {
                ((YzyQtQuestion) question).setShowBorad(showBoard);
                ((YzyQtQuestion) question).setYzyQtQuestionExtraProvider(extraProvider);
            }
            IReadData readData = getAndInitReadData();
            // Clearing the cache makes the next bind fetch a new read strategy from getReadData.
            mReadData = null;
            if (readData != null && workKey != null) {
                // Without init data the empty IQuestionData is passed, so the strategy never
                // receives null; with no work key the read is skipped.
                readData.read(workKey, question, initData != null ? initData : EMPTY_DATA, true, sourceId);
            }
            // The writer is swapped before rendering, so any change reported during setQuestion
            // already goes to it, with the work id stored by setWorkIdInfo.
            mWriteData = getWriteData();
            if (mWriteData != null) {
                mWriteData.setWorkId(workIdInfo);
            }
            // Assigned only after reading succeeds; if building or reading throws, the previous
            // question stays current.
            mQtQuestion = question;
            beforeSetQuestion(question);
            // The hooks surround rendering: beforeSetQuestion can still change the data, and
            // afterSetQuestion runs once the question is set.
            questionView.setQuestion(question, sceneFactory);
            afterSetQuestion(question);
        } catch (Exception e) {
            onException(callback, e);
        }
    }

    /** 用上次绑定的数据重新显示题目 */
    public void reloadQuestionView() {
        // Before any bind all stored values are null, so this only records a null info and
        // returns.
        onSuperBindData(workKey, mInfo, mInitData, mBindFactory, mCallback);
    }

    /**
     * Logs with the question id and work key, then hands the error to the callback when there is
     * one.
     */
    private void onException(IExceptionCallback callback, Exception e) {
        Log.e(TAG, "question " + questionId + " of " + workKey, e);
        if (callback != null) {
            callback.exception(e);
        }
    }

    // </editor-fold>

    // <editor-fold desc="题目改动">

    public static boolean isFlag(int flag, int bit) {
        // True only when every bit of bit is set in flag: isFlag(0x4000, FLAG_REPEAT_REVISE) is
        // false, and isFlag(0xC000, FLAG_REPEAT_REVISE) is true.
        return (flag & bit) == bit;
    }

    /** 改动所在区域：1 题干，2 答题区，3 订正区 */
    static int getArea(int flag) {
        // The revise area wins over the answer area: FLAG_REVISE | FLAG_ANSWER (6) gives 3, and a
        // flag with none of these bits, such as FLAG_PROOF alone, gives 1.
        if ((flag & (FLAG_REVISE | FLAG_TCH_REVISE)) != 0) {
            return 3;
        }
        if ((flag & (FLAG_CHOICE | FLAG_ANSWER | FLAG_TCH_ANSWER)) != 0) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onChange(QTQuestion question, int flag, QTResultEntity entity, QTStuInfo... stuInfos) {
        IWriteData writeData = mWriteData;
        String key = workKey;
        // Saves under the source id when there is one, otherwise under the question id; for
        // example, a sourceId of "" falls back to questionId.
        String id = sourceId == null || sourceId.isEmpty() ? questionId : sourceId;
        // Nothing is saved after stopWork, before a bind has made a writer, or without a key, an
        // id or a result.
        if (stopWork || writeData == null || key == null || id == null || entity == null) {
            return;
        }
        int area = getArea(flag);
        // Taken from the reported question, or from the bound one when that is null, and 0 when
        // the content is missing; it decides between the typed-reply and stroke-reply calls.
        int systemType = 0;
        QTQuestion current = question != null ? question : mQtQuestion;
        if (current != null && current.getQTQuestionEntity() != null) {
            QTQuestionContent content = current.getQTQuestionEntity().getQuestionContent();
            if (content != null) {
                systemType = content.getQuestionSystemType();
            }
        }
        // Writers always receive an array, which is empty when no students were passed.
        QTStuInfo[] infos = stuInfos == null ? new QTStuInfo[0] : stuInfos;
        try {
            // A repeat revise is saved on its own: the return skips every other call even when
            // other bits are set.
            if (isFlag(flag, FLAG_REPEAT_REVISE)) {
                writeData.onChangeByRepeatRevise(key, id, entity, infos);
                return;
            }
            // Proof, photo and show-answer-image saves are independent, so one flag can trigger
            // several; for example, FLAG_TCH_CORRECT | FLAG_PROOF (0x1400) calls onChangeByProof
            // and then onChangeByTchCorrect.
            if ((flag & (FLAG_PROOF | FLAG_SCORE | FLAG_PROOF_RED)) != 0) {
                writeData.onChangeByProof(key, id, area, entity, infos);
            }
            if (isFlag(flag, FLAG_PHOTO)) {
                writeData.onChangeAnswerPhotoStuReply(key, id, area, entity);
            }
            if (isFlag(flag, FLAG_SHOW_ANSWER_IMG)) {
                writeData.onChangeByShowAnswerImage(key, id, area, entity);
            }
            // At most one call of this chain runs, in this order of priority: teacher
            // correct-revise, teacher correct, student revise, typed reply, reply.
            if (isFlag(flag, FLAG_TCH_CORRECT_REVISE)) {
                writeData.onChangeByTchCorrectRevise(key, id, area, entity, infos);
            } else if (isFlag(flag, FLAG_TCH_CORRECT)) {
                writeData.onChangeByTchCorrect(key, id, area, entity, infos);
            } else if (isFlag(flag, FLAG_STU_REVISE)) {
                writeData.onChangeByStuRevise(key, id, area, entity);
            } else if (isFlag(flag, FLAG_STU_REPLY | FLAG_CHOICE) && systemType != 1) {
                // Typed content; a picked choice (systemType 1) is a reply like a stroke.
                writeData.onChangeByStuKeyboardDoing(key, id, area, entity, systemType);
            } else if (isFlag(flag, FLAG_STU_REPLY)) {
                // Reached with FLAG_STU_REPLY without a choice bit, or with a choice on a question
                // of system type 1.
                writeData.onChangeByStuDoing(key, id, area, entity, systemType);
            }
        } catch (Exception e) {
            // Save errors go to the callback of the last bind.
            onException(mCallback, e);
        }
    }

    @Override
    public void onCopyAndPasteFirstStroke(QTQuestion question, int flags, String firstStroke) {
    }

    @Override
    public void onUnCorrectToolsClick(QTQuestion question, int flags, byte proofreadResult, String correctScore, double score) {
    }

    /** 拍照作答：交给页面设置的监听 */
    public void takePhoto(String questionId, int index, int photoIndex, QTQuestionView.InputWriteAnswerModeListener.PhotoCallback callback) {
        // When the page set no listener, the request is dropped and callback is never called.
        QTQuestionView.InputWriteAnswerModeListener listener = event.getInputWriteAnswerModeListener();
        if (listener != null) {
            listener.takePhoto(questionId, index, photoIndex, callback);
        }
    }

    // </editor-fold>

    /** 场景请求时在 root 中加入标签视图（只有显示标签的视图） */
    @Override
    public void addReflectLabelView(ViewGroup root) {
        // Only views that show labels add one, and only into a non-null root.
        if (!isShowLabel() || root == null) {
            return;
        }
        // Inflated against root for its layout params but not attached, then added exactly once by
        // addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_reflect_label, root, false);
        root.addView(view);
        // setLabelView applies the current subject id to the new label view.
        setLabelView(new ReflectLabelView(view));
    }

    public void writeLog(String workKey, String message) {
        Log.i(TAG, "[" + workKey + "] " + message);
    }

    /**
     * Read strategies get this when a bind has no init data; every getter returns null, so readers
     * must still handle null lists.
     */
    private static final IQuestionData EMPTY_DATA = new IQuestionData() {
        @Override
        public ITopicData getTopicData() {
            return null;
        }

        @Override
        public List<IEmptyData> getEmptyData() {
            return null;
        }

        @Override
        public List<IHandwriting> getHandwriting() {
            return null;
        }

        @Override
        public IQuestionStatistics getAllCorrectReviseStatistics() {
            return null;
        }

        @Override
        public List<IQuestionStatistics> getAllCorrectStatistics() {
            return null;
        }
    };
}
