/*
 * Shows one question for revision in a floating-correction screen, with its parent (big) question
 * above it when one exists, each drawn by its own question view. newInstance packs every option
 * into the fragment arguments. getBundleData takes the question and parent ids from them as
 * shared-element transition names and hands the arguments to the presenter. initView then wires
 * the views and the shared-element map and asks the presenter to load, which calls back
 * onBindData, onBindParentData and the setters here. Pen, action and stroke settings are cached in
 * fields and pushed to both question views. Resume and pause swap the view's visibility, give the
 * host's paint view this question and post a change event.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.image.ReviewImageAct;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.widget.BadQuestionAmendView;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.TagRelationInfoBean;
import com.xh.acldstu.eventbus.MessageEvent;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.module.similar.SimilarQuestionManager;
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean;
import com.xh.acldstu.module.work.utils.ScoreUtil;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v4.ui.impl.ReviseWorkActivityV4;
import com.xh.acldstu.module.work.v5.presenter.impl.ReviseWorkFragmentPresenterV5;
import com.xh.acldstu.module.work.v5.ui.IReviseWorkFragmentViewV5;
import com.xh.acldstu.utils.BadQuestionUpdate;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.DBUtils;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.acldstu.widget.ViewTitle;
import com.xh.questiontype.QTQuestionView;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.widget.tagflowlayout.AbstractTagAdapter;
import com.pribelio.component.base.widget.tagflowlayout.FlowLayout;
import com.pribelio.component.base.widget.tagflowlayout.TagFlowLayout;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.api.view.DetailsQuestionViewV5;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener;
import com.pribelio.widget.question.scene.OnFinishSceneListener;
import com.pribelio.widget.question.scene.bean.YzyReviseStateViewBean;
import com.pribelio.widget.question.view.ReflectLabelView;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the scene listener of both question views, and as the click
 * listener the title bar receives in initView.
 */
public class ReviseWorkFragmentV5 extends BaseFragment<IReviseWorkFragmentViewV5, ReviseWorkFragmentPresenterV5> implements IReviseWorkFragmentViewV5, OnFinishSceneListener, View.OnClickListener {
    /**
     * Argument key for the serialized ItemData of the question being revised; its question id
     * becomes transitionName.
     */
    public static final String KEY_RESOURCE = "KEY_RESOURCE";

    public static final String KEY_WORK_ID = "KEY_WORK_ID";
    /**
     * Argument key for the parent question's ItemData, or null when the question stands alone; its
     * id becomes transitionName1.
     */
    public static final String KEY_PARENT = "KEY_PARENT";
    public static final String KEY_LABELS = "KEY_LABELS";

    public static final String KEY_SUBJECT_ID = "KEY_SUBJECT_ID";
    /**
     * Argument keys read back by the presenter in initData; newInstance also stores the work
     * version under the literal key "work_version".
     */
    public static final String IS_PUBLISH_ANSWER = "isPublishAnswer";
    public static final String IS_PUBLISH_ANSWER_AND_UN_CORRECT = "isPublishAnswerAndUnCorrect";
    public static final String CANNOTDRAW = "CANNOTDRAW";
    public static final String KEY_OPTIONAL = "KEY_OPTIONAL";
    public static final String KEY_STUDENT_WORK_ID = "KEY_STUDENT_WORK_ID";
    public static final String KEY_SHOW_WORK_BOOK_WORK = "showWorkBookWork";
    public static final String KEY_IS_WORK_BOOK_OFFLINE = "isWorkBookOffline";

    @BindView(R.id.view_title)
    ViewTitle viewTitle;
    @BindView(R.id.tags)
    TagFlowLayout tags;
    /**
     * Parent question view, held inside the `parent` container; that container's visibility is
     * what later code checks to tell whether a parent is shown.
     */
    @BindView(R.id.qt_big_content)
    DetailsQuestionViewV5 qtBigContent;
    @BindView(R.id.parent)
    FrameLayout parent;
    /**
     * View of the question being revised; it gets the listening, image and display-board listeners
     * and the label view.
     */
    @BindView(R.id.qt_content)
    DetailsQuestionViewV5 qtContent;

    /**
     * Both error-book controls are shown or hidden together from presenter.isShowCollect, and
     * either one triggers presenter.shot.
     */
    @BindView(R.id.iv_addToErrorBook)
    ImageView iv_addToErrorBook;
    @BindView(R.id.addToErrorBook)
    ImageView addToErrorBook;
    /**
     * Argument key for whether the error-book controls are shown.
     */
    public static final String SHOW_COLLECT = "show_collect";

    @BindView(R.id.icon)
    TextView icon;
    @BindView(R.id.big_iv_video)
    ImageView bigIvVideo;
    @BindView(R.id.big_tv_explain)
    TextView bigTvExplain;
    @BindView(R.id.big_tv_score)
    TextView bigTvScore;
    @BindView(R.id.big_tv_type)
    TextView bigTvTitle;
    @BindView(R.id.bqAmendQuestionView)
    BadQuestionAmendView bqAmendQuestionView;
    /**
     * List handed to presenter.shot when a question is added to the error book; stays null unless
     * setDatas is called.
     */
    private List<ItemEntity> datas;
    private Activity activity;
    /**
     * Question id of this question, used as the shared-element name of qtContent and as the filter
     * in onReviseStateStyleView.
     */
    private String transitionName;
    /**
     * Parent question id, or null when there is no parent; a non-empty value makes the parent
     * container visible.
     */
    private String transitionName1;
    private BadQuestionUpdate badQuestionUpdate;
    /**
     * Holds only the revise-state bean whose topic id matches this fragment's own question.
     */
    private YzyReviseStateViewBean stateViewBean;
    private YzyQtQuestionExtraProviderHelper helper;
    /**
     * Map passed to qtContent.bindCommonData on every onBindData.
     */
    private Map<String, String> textMap = new HashMap<>();
    /**
     * Pen type and action type are cached so initView can apply the latest values to views that
     * did not exist when onDrawTypeChange ran.
     */
    private DrawType mDrawType = PaintsView.DEFAULT_DRAW_TYPE;
    private int actionType = 0;
    private OnReviseChangeListener onReviseChangeListener;
    /**
     * Optional map from question id to a correctness value that overrides the one given to
     * onClickSimilarQuestion; see getBigTopicProof.
     */
    private Map<String, Integer> bigTopicProof = null;
    /**
     * Stroke mode cached by setStrokeShowModel and re-applied on each bind with the
     * answer-area-image flag set to false.
     */
    private int strokeShowModel = 0;
    /**
     * Answer and explanation are shown only when this flag is true and the student work's answer
     * is also open.
     */
    private boolean isAnswerShow = true;
    /**
     * Passed to qtContent.setShowBoard on each onBindData.
     */
    private boolean showBorad = false;

    /**
     * The listener is read in onBindData, so it has to be set before the presenter binds data to
     * take effect.
     */
    public void bindReviseChangeListener(OnReviseChangeListener onReviseChangeListener) {
        this.onReviseChangeListener = onReviseChangeListener;
    }

    public void setBigTopicProof(Map<String, Integer> bigTopicProof) {
        this.bigTopicProof = bigTopicProof;
    }

    public void setDatas(List<ItemEntity> datas) {
        this.datas = datas;
    }

    /**
     * Read at bind time, so a change shows only after the next onBindData or onBindParentData.
     */
    public void setAnswerShow(boolean answerShow) {
        isAnswerShow = answerShow;
    }

    public void setShowBorad(boolean showBorad) {
        this.showBorad = showBorad;
    }

    /**
     * Does nothing when the presenter has not been created yet.
     */
    public void loadData() {
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Saved before the base class runs, so initPresenter, which passes this activity to the
        // presenter, and later dialogs have it.
        activity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * Builds the fragment with all options in its argument bundle; labels is cast to ArrayList, so
     * callers must pass an ArrayList or null.
     */
    public static ReviseWorkFragmentV5 newInstance(String workId, String studentWorkId, ItemData resource, int subjectId, List<ILabel> labels,
                                                   int workVersion, boolean optional, ItemData parent, boolean showWorkBook,
                                                   boolean isWorkBookOffline, boolean isPublishAnswer, boolean isPublishAnswerAndUnCorrect,
                                                   boolean cannotDraw, boolean showCollect) {

        Bundle bundle = new Bundle();
        bundle.putString(KEY_WORK_ID, workId);
        bundle.putString(KEY_STUDENT_WORK_ID, studentWorkId);
        bundle.putSerializable(KEY_RESOURCE, resource);
        bundle.putInt(KEY_SUBJECT_ID, subjectId);
        bundle.putInt("work_version", workVersion);
        bundle.putSerializable(KEY_PARENT, parent);
        // The cast is needed because Bundle.putSerializable takes a Serializable and List itself
        // is not one.
        bundle.putSerializable(KEY_LABELS, (ArrayList<ILabel>) labels);

        bundle.putBoolean(KEY_OPTIONAL, optional);
        bundle.putBoolean(SHOW_COLLECT, showCollect);
        bundle.putBoolean(KEY_SHOW_WORK_BOOK_WORK, showWorkBook);
        bundle.putBoolean(KEY_IS_WORK_BOOK_OFFLINE, isWorkBookOffline);
        bundle.putBoolean(IS_PUBLISH_ANSWER, isPublishAnswer);
        bundle.putBoolean(IS_PUBLISH_ANSWER_AND_UN_CORRECT, isPublishAnswerAndUnCorrect);
        bundle.putBoolean(CANNOTDRAW, cannotDraw);

        ReviseWorkFragmentV5 fragment = new ReviseWorkFragmentV5();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setHelper(YzyQtQuestionExtraProviderHelper helper) {
        this.helper = helper;
    }

    @Override
    protected int layoutId() {
        // Picks the offline layout only when a presenter already exists and reports offline;
        // otherwise the v5 layout is used.
        if (presenter != null && presenter.isWorkBookOffline()) {
            return R.layout.fragment_revise_work_offine;
        }
        return R.layout.fragment_revise_work_v5;
    }

    public void setStrokeShowModel(int strokeShowModel, boolean isShowAnswerAreaImage) {
        this.strokeShowModel = strokeShowModel;
        // Views may not be bound yet when this is called, so it only applies to the ones that
        // exist; the cached value covers later binds.
        if (qtContent != null) {
            qtContent.setStrokeShowModel(strokeShowModel, isShowAnswerAreaImage);
        }
        if (qtBigContent != null) {
            qtBigContent.setStrokeShowModel(strokeShowModel, isShowAnswerAreaImage);
        }
    }


    @Override
    protected void getBundleData() {
        try {
            // A missing or malformed resource argument throws here and is caught, leaving the
            // transition names as they were; the presenter still gets the arguments below.
            transitionName = ((ItemData) getArguments().getSerializable(KEY_RESOURCE)).getInfo().getQuestionId();
            if (getArguments().getSerializable(KEY_PARENT) != null) {
                transitionName1 = ((ItemData) getArguments().getSerializable(KEY_PARENT)).getInfo().getQuestionId();
            } else {
                transitionName1 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The presenter parses the same bundle, so its flags such as offline or show-collect come
        // from these arguments.
        if (presenter != null) {
            presenter.initData(getArguments());
        }
    }

    public String getTransitionName() {
        return transitionName;
    }

    public String getTransitionName1() {
        return transitionName1;
    }

    /**
     * Reuses this fragment for another question. It closes the keyboard, updates the transition
     * names, parent visibility and title menu, then lets the presenter rebind.
     */
    public void refresh(String transitionName, ItemData resource, ItemData parent) {
        hideQuestionKeyboard();
        this.transitionName = transitionName;
        // A parent hides the title bar's menu and shows the parent container; with no parent the
        // menu comes back and the container is hidden.
        if (parent != null) {
            transitionName1 = parent.getInfo().getQuestionId();
            this.parent.setVisibility(View.VISIBLE);
            viewTitle.setMenuVisibility(View.GONE);
            // View.setTransitionName exists only from API 21, hence the version checks around
            // every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                qtBigContent.setTransitionName(transitionName1);
            }
        } else {
            transitionName1 = null;
            this.parent.setVisibility(View.GONE);
            viewTitle.setMenuVisibility(View.VISIBLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            qtContent.setTransitionName(this.transitionName);
        }

        if (presenter != null) {
            presenter.refresh(transitionName, resource, parent);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        // The presenter has already read the arguments by now, so isShowCollect reflects the
        // SHOW_COLLECT flag.
        if (presenter.isShowCollect()) {
            iv_addToErrorBook.setVisibility(View.VISIBLE);
            addToErrorBook.setVisibility(View.VISIBLE);
        } else {
            iv_addToErrorBook.setVisibility(View.GONE);
            addToErrorBook.setVisibility(View.GONE);
        }
        if (qtContent != null) {
            // Turns on suspension mode and clears any tag the view carried in from the layout.
            qtContent.setSuspension(true);
            qtContent.setTag(null);
            // 过度动画设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                qtContent.setTransitionName(transitionName);
            }
            // Parent visibility follows from whether a parent id was found in the arguments.
            if (!TextUtils.isEmpty(transitionName1)) {
                parent.setVisibility(View.VISIBLE);
                viewTitle.setMenuVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    qtBigContent.setTransitionName(transitionName1);
                }
            } else {
                parent.setVisibility(View.GONE);
                viewTitle.setMenuVisibility(View.VISIBLE);
            }

            // Applies the cached pen settings to both question views so strokes drawn before the
            // first onDrawTypeChange use the defaults or the last chosen values.
            QTQuestionView qtQuestionView = qtContent.getQTView();
            qtQuestionView.setActionType(actionType);
            qtQuestionView.setDrawType(mDrawType);

            qtQuestionView = qtBigContent.getQTView();
            qtQuestionView.setActionType(actionType);
            qtQuestionView.setDrawType(mDrawType);

        }
        if (bqAmendQuestionView != null) {
            // The amend and review buttons of the parent block route with the parent topic's
            // amended or original question id, while the title bar routes with the child topic's
            // ids.
            bqAmendQuestionView.setOnBadQuestionAmendClickAction(v -> {
                String parentQuestionId = presenter.getQuestionAmendId(presenter.getParentTopicId());
                RouteManager.toReviewQuestionAct(getContext(), parentQuestionId, presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.isShowLecture());
                return null;
            });
            bqAmendQuestionView.setOnReviewBadQuestionClickAction(v -> {
                String parentOldQuestionId = presenter.getOriginalQuestionId(presenter.getParentTopicId());
                RouteManager.toReviewOldQuestionAct(getContext(), parentOldQuestionId, presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.isShowLecture());
                return null;
            });
        }

        // For example, when the current topic has an amended id and an original id, the title
        // bar's two buttons open the review screens for those two ids respectively.
        String questionId = presenter.getQuestionAmendId(presenter.getTopicId());
        String oldQuestionId = presenter.getOriginalQuestionId(presenter.getTopicId());
        viewTitle.setOnclick(questionId, oldQuestionId, presenter.getStudentWorkId(), presenter.isAnswerOpen(), presenter.isShowLecture(), ReviseWorkFragmentV5.this);

        setAllowEnterTransitionOverlap(true);
        setAllowReturnTransitionOverlap(true);
        // Replaces the default shared-element mapping each time. qtContent is always mapped under
        // transitionName, and qtBigContent is added under transitionName1 only when a parent
        // exists. The fields are read when the callback fires, so names changed by refresh are
        // used.
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                names.clear();
                sharedElements.clear();

                names.add(transitionName);
                sharedElements.put(transitionName, qtContent);

                if (!TextUtils.isEmpty(transitionName1)) {
                    //绑定2个共享View
                    names.add(transitionName1);
                    sharedElements.put(transitionName1, qtBigContent);
                }

            }
        });
        // The reflect label view is appended to the root only outside offline mode, which requires
        // the inflated root to be a LinearLayout.
        if (!presenter.isWorkBookOffline()) {
            View ReflectView = View.inflate(activity, R.layout.layout_abstract_question_scroll_reflectview, null);
            ReflectLabelView rfl = new ReflectLabelView(ReflectView);
            ((LinearLayout) mRootView).addView(ReflectView);
            qtContent.setLabView(rfl);
        }

        // helper must be set through setHelper before initView, or the question views get the
        // current null value.
        if (qtContent != null) {
            qtContent.bindYzyQtQuestionExtraProvider(helper);
        }
        if (qtBigContent != null) {
            qtBigContent.bindYzyQtQuestionExtraProvider(helper);
        }

        // Loading comes last because the presenter's callbacks use the views, listeners and helper
        // configured above.
        if (presenter != null) {
            presenter.loadData();
        }
    }

    public void hideQuestionKeyboard() {
        if (qtContent != null)
            qtContent.hideKeyboard();
    }

    /**
     * Relies on activity having been stored in onAttach.
     */
    @Override
    public ReviseWorkFragmentPresenterV5 initPresenter() {
        return new ReviseWorkFragmentPresenterV5(activity);
    }

    @Override
    public void setNum(String num) {
        viewTitle.setNum(num);
    }

    @Override
    public void setTitle(String title) {
        viewTitle.setTitle(title);
    }

    @Override
    public void setExplainVisibility(int visibility, String explain) {
    }

    @Override
    public void setSonIconVisible(boolean visible) {
        viewTitle.setIconVisible(visible);
    }

    @Override
    public void setParentTitle(String parentTitle) {
        bigTvTitle.setText(parentTitle);
    }

    @Override
    public void setIconVisible(boolean visible) {
        if (visible) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Only attaches the dialog click listener when VISIBLE; other values leave the view and any
     * earlier listener unchanged.
     */
    @Override
    public void setBigExplainVisibility(int visibility, String explain) {
        if (visibility == View.VISIBLE) {
            bigTvExplain.setOnClickListener(v -> {
                CommonUtil.showExplanatDialog((FragmentActivity) activity, explain);
            });
        }

    }

    @Override
    public void setBadQuestionAmendVisibility(boolean isShowCorrect, boolean isShowErrorTable) {
        viewTitle.setBadQuestionAmendVisibility(isShowCorrect, isShowErrorTable);
    }

    @Override
    public void setParentBadQuestionAmendVisibility(boolean isShowCorrect, boolean isShowErrorTable) {
        // Controls the amend and error-table buttons of the parent block, separate from the title
        // bar's pair.
        bqAmendQuestionView.setShowQuestionAmendView(isShowCorrect, isShowErrorTable);
    }

    /**
     * With null info the parent view is cleared and its flags reset. Otherwise it is configured
     * and bound, and a bad-question status change is forwarded to a ReviseWorkActivityV4 host with
     * the parent's own question id. Knowledge tags are rebuilt each time.
     */
    @Override
    public void onBindParentData(String topicId, String topicType, IQuestionInfo info, IQuestionData data, List<TagRelationInfoBean> knowList) {
        if (info == null) {
            qtBigContent.setShowSimilarQuestions(false);
            qtBigContent.setWorkBookOffline(false);
            qtBigContent.setPublishAnswerAndUnCorrect(false);
            qtBigContent.bindData(null, null, null, null, null);
        } else {
            qtBigContent.setOnSceneListener(this);
            qtBigContent.setWorkBookOffline(presenter != null && presenter.isWorkBookOffline());
            qtBigContent.setPublishAnswerAndUnCorrect(presenter != null && presenter.isPublishAnswerAndUnCorrect());
            qtBigContent.setCannotDraw(presenter != null && presenter.isCannotDraw());
            qtBigContent.setShowSimilarQuestions(false);
            qtBigContent.setStrokeShowModel(strokeShowModel, false);
            // The explanation is shown only when all three hold: isAnswerShow true, the work's
            // answer open, and a non-empty explanation. Missing any of them hides it and passes an
            // empty string.
            boolean showAnswer = CommonUtil.isStudentWorkAnswerOpen(presenter.getStudentWorkId());
            if (isAnswerShow && showAnswer && !TextUtils.isEmpty(info.getStem().getExplainContent()))
                qtBigContent.setExplanation(true, true, info.getStem().getExplainContent(), null);
            else
                qtBigContent.setExplanation(false, true, "", null);
            // info is cast to ResourceBean inside the callback, so a parent passed here must be
            // one.
            qtBigContent.bindData(topicId, topicType, info, data, status -> {
                if (getActivity() instanceof ReviseWorkActivityV4 && presenter != null) {
                    ((ReviseWorkActivityV4) getActivity()).updateBadQuestion(((ResourceBean) info).getQuestionId(), status);
                }
            });
        }
        // Old tag views are removed before a new adapter is set, so repeated binds do not stack
        // tags.
        tags.removeAllViews();
        // A null or empty list hides the tag row entirely.
        if (Utils.isListEmpty(knowList)) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
            tags.setAdapter(new AbstractTagAdapter<TagRelationInfoBean>(knowList) {
                @Override
                public View getView(FlowLayout parent, int position, TagRelationInfoBean tagRelationInfoBean) {
                    // Inflated with attachToRoot false because the flow layout adds the returned
                    // view itself.
                    View knowledge = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_tag_topic_list_exercise, parent, false);
                    TextView tvTag = knowledge.findViewById(R.id.tvTag);
                    // A null bean or null name shows an empty tag instead of throwing.
                    if (tagRelationInfoBean != null && tagRelationInfoBean.getTagName() != null) {
                        tvTag.setText(tagRelationInfoBean.getTagName());
                    } else {
                        tvTag.setText("");
                    }

                    return knowledge;
                }
            });
        }
    }

    /**
     * Binds the revised question; nothing happens when the view is not bound. Listeners are set
     * again on every bind, and bad-question status changes go to a ReviseWorkActivityV4 host with
     * the presenter's current topic id.
     */
    @Override
    public void onBindData(String topicId, String topicType, IQuestionInfo info, IQuestionData data, boolean hasParent) {

        if (qtContent != null) {
            setQuestionViewListener();
            qtContent.setOnSceneListener(this);
            qtContent.setHasParent(hasParent);
            qtContent.setWorkBookOffline(presenter.isWorkBookOffline());
            qtContent.setPublishAnswerAndUnCorrect(presenter.isPublishAnswerAndUnCorrect());
            qtContent.setCannotDraw(presenter.isCannotDraw());
            qtContent.bindReviseChange(onReviseChangeListener, false);
            // The same answer rule as the parent view decides the explanation and is also written
            // back into info as a ResourceBean, so info must be one.
            boolean showAnswer = CommonUtil.isStudentWorkAnswerOpen(presenter.getStudentWorkId());
            if (isAnswerShow && showAnswer && !TextUtils.isEmpty(info.getStem().getExplainContent()))
                qtContent.setExplanation(true, true, info.getStem().getExplainContent(), null);
            else
                qtContent.setExplanation(false, true, "", null);
            ((ResourceBean) info).setShowAnswer(isAnswerShow && showAnswer);
            qtContent.setShowBoard(showBorad);
            // The callback refreshes the label view once the common data and labels are ready.
            qtContent.bindCommonData(textMap, presenter.getSubjectId(), presenter.getLabels(),
                    () -> {
                        qtContent.updateLabelData();
                    });
            qtContent.setStrokeShowModel(strokeShowModel, false);
            // The stroke mode is set just before binding so the strokes are drawn in the cached
            // mode.
            qtContent.bindData(topicId, topicType, info, data, status -> {
                if (getActivity() instanceof ReviseWorkActivityV4 && presenter != null) {
                    ((ReviseWorkActivityV4) getActivity()).updateBadQuestion(presenter.getTopicId(), status);
                }
            });
        }

    }

    @Override
    public void showChangeChoiceAnswerTip(boolean isShow) {
        viewTitle.showChangeChoiceAnswerTip(isShow);
    }

    /**
     * Runs only when the presenter is a BasePresenter, which the similar-question manager needs.
     * The question id fills both id slots of the params, and correct may be replaced by the
     * big-topic override first.
     */
    @Override
    public void onClickSimilarQuestion(String questionId, int correct) {
        if (presenter instanceof BasePresenter) {
            correct = getBigTopicProof(questionId, correct);
            DoSimilarQuestionParamsBean doSimilarQuestionParamsBean = new DoSimilarQuestionParamsBean(presenter.getWorkId(),
                    presenter.getStudentWorkId(), questionId, correct, questionId, presenter.getSubjectId());
            SimilarQuestionManager.INSTANCE.checkSimilarQuestion((BasePresenter) presenter, getContext(),
                    doSimilarQuestionParamsBean, null, null);
        }
    }

    /**
     * Returns cur when there is no map or no entry, otherwise maps the stored value to 1 or 0. For
     * example, with the map {a=1, b=2}: "a" gives 1, "b" gives 0, and "c" keeps cur.
     */
    private int getBigTopicProof(String questionId, int cur) {
        if (bigTopicProof == null) return cur;
        Integer correct = bigTopicProof.get(questionId);
        if (correct == null) return cur;
        if (correct != 1) return 0;
        else return 1;
    }

    @Override
    public void playVideo(String url, Set<String> urlList) {
        // Any listening player open in the host is closed first so two players do not play
        // together; the dialog plays the urls in urlList.
        if (activity instanceof WorkDetailsActivityV5) {
            ((WorkDetailsActivityV5) activity).closeListeningPlayer();
        }
        CommonUtil.showPlayDialog((FragmentActivity) activity, presenter.getWorkId(), presenter.getStudentWorkId(), urlList, true, false);
    }

    @Override
    public void showParams(boolean isVideo, long score) {
        viewTitle.showParams(isVideo, score);
    }

    @Override
    public void showParentParams(boolean isVideo, long score) {
        // For example, a score that ScoreUtil renders as "5" is shown as "5分".
        bigTvScore.setText(String.format("%s分", ScoreUtil.getScoreText(score)));
        bigIvVideo.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    }

    /**
     * qtContent gets listening, image and display-board handlers; qtBigContent gets only listening
     * and image handlers.
     */
    private void setQuestionViewListener() {
        qtContent
                .getEvent()
                .setOnListeningClickListener((filePath, url, status) -> {
                    // The shared AccessoryPlayer is reset before being set up for this file, so
                    // state from the previous play does not carry over.
                    if (presenter != null)
                        AccessoryPlayer
                                .getInstance()
                                .reset()
                                .initContext(getActivity())
                                .initView()
                                .setParams(presenter.getStudentWorkId(), filePath)
                                .setProgressSavable()
                                .setAccessoryUrl(url)
                                .setPlayMultiple(presenter.getPlayMultiple())
                                .show();
                })
                .setOnImageClickListener(Url -> {
                    RouteManager.showQuestionImgAct(getContext(), Url);
                })
                .setOnDisplayBoardClickListener(correct -> {
                    // Guards against clicks after the fragment is detached or before the presenter
                    // exists.
                    if (presenter == null || getContext() == null) return;
                    // A fast double tap shows a tip and is ignored instead of opening the list
                    // twice.
                    if (OnClickHelper.isFastDoubleClickShowTips()) return;
                    RouteManager.toCorrectShowAnswerListAct(getContext(), presenter.getStudentWorkId(),
                            presenter.getWorkId(), presenter.getTopicId(), correct,
                            presenter.getWorkVersion(), presenter.isNiming());
                });

        qtBigContent
                .getEvent()
                .setOnListeningClickListener((filePath, url, status) -> {
                    if (presenter != null)
                        AccessoryPlayer.getInstance().reset().initContext(getActivity())
                                .initView().setParams(presenter.getStudentWorkId(), filePath)
                                .setProgressSavable().setAccessoryUrl(url)
                                .setPlayMultiple(presenter.getPlayMultiple()).show();
                })
                .setOnImageClickListener(Url -> {
                    RouteManager.showQuestionImgAct(getContext(), Url);
                });
    }

    /**
     * Hides the same singleton player the listening listeners show.
     */
    public void closeListeningPlayer() {
        AccessoryPlayer.getInstance().hide();
    }

    /**
     * Reached both through the ButterKnife bindings and through the title bar, which receives this
     * fragment in initView. Parent-block ids route to parent data, such as getmParent for its
     * score popup.
     */
    @Override
    @OnClick({2131364014, 2131363995, 2131361970, 2131361897, 2131361967, 2131361968})
    public void onClick(View view) {
        switch (view.getId()) {
            // The draft pad exists only on a ReviseWorkActivityV4 host; other hosts ignore the
            // tap.
            case R.id.tv_draft:
                if (getActivity() instanceof ReviseWorkActivityV4) {
                    ((ReviseWorkActivityV4) getActivity()).showDraft();
                }
                break;
            case R.id.iv_video:
                presenter.playVideo();
                break;
            case R.id.tv_explain:
                if (presenter != null)
                    CommonUtil.showExplanatDialog(getActivity(), presenter.getExplainContent());
                break;
            case R.id.big_tv_score:
                TopicUtils.showScorePopupWindows(view, presenter.getmParent());
                break;
            case R.id.addToErrorBook:
            // Both error-book controls add the current question, passing the list from setDatas
            // and the question object held by qtContent.
            case R.id.iv_addToErrorBook:
                //添加到错题本
                presenter.shot(datas, qtContent.getQTView().getQuestion());
                break;
            case R.id.tv_score:
                TopicUtils.showScorePopupWindows(view, presenter.getmBean());
                break;
            case R.id.iv_menu:
            case R.id.big_iv_menu:
                // Both menu buttons pass whether qtContent is currently showing the answer.
                presenter.menu(view, qtContent.getShowAnswer());
                break;

            case R.id.big_iv_video:
                presenter.playParentVideo();
                break;
        }
    }

    @Override
    protected void onFragmentResume() {
        // Makes the view visible again after pause hid it, then logs entry with the topic info.
        if (qtContent != null) {
            qtContent.setVisibility(View.VISIBLE);
        }
        if (presenter != null)
            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V5 -------------------悬浮订正start------------------进入 " + presenter.getTopicInfo());
        if (getActivity() instanceof WorkDetailsActivityV5) {
            WorkDetailsActivityV5 topAct = (WorkDetailsActivityV5) getActivity();
            // The host's shared paint view is pointed at this question's view and its pen reset on
            // each switch of page.
            PaintsView paintsView = topAct.mPaintsView;
            if (paintsView != null) {
                paintsView.setQTView(qtContent.getQTView());
                try {
                    //切换fragment是重置画笔颜色
                    paintsView.onResetDefault();
                } catch (Exception e) {
                    // If the pen reset throws, the catch block refreshes the bad-question record
                    // from the local DB entry for this topic.
                    if (presenter != null) {
                        // Created lazily on the first failure and reused afterwards.
                        if (badQuestionUpdate == null) {
                            badQuestionUpdate = new BadQuestionUpdate(topAct);
                        }
                        badQuestionUpdate.updateResourceBean(presenter.getmBean(), DBUtils.queryQuestion(presenter.getTopicId()));
                    }
                }
            }
        }
    }


    @Override
    protected void onFragmentPause() {

        if (qtContent != null) {
            // Hidden while paused; onFragmentResume shows it again.
            qtContent.setVisibility(View.GONE);

        }
        if (presenter != null) {
            String questionId = presenter.getTopicId();
            // The change event is posted only with a non-empty topic id, so listeners always get a
            // usable question id.
            if (!TextUtils.isEmpty(questionId)) {
                EventBus.getDefault().post(new MessageEvent(
                        MessageEvent.Type.REVISE_WORK_DATA_CHANGE, questionId));
            }
            LogManager.Companion.getInstance().write(presenter == null ? null : presenter.getStudentWorkId(), "V5 离开悬浮订正题目");
        }
    }

    @Override
    public void onExpandOrCollapseStateChanged(String questionId, boolean expand) {
    }

    public void showErrorBookTipPop(boolean isShow) {
    }

    @Override
    public void onClickTipsPopClosed(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (qtContent != null) {
            // Both question views are released together, guarded only by the qtContent check.
            qtContent.getQTView().release();
            qtBigContent.getQTView().release();
        }

        // Closes the keyboard after the views are released.
        hideQuestionKeyboard();

    }

    ///////////////////////////////////////////////////////////////////////////
    // 作答区域操作
    ///////////////////////////////////////////////////////////////////////////
    public void handleArea(boolean editable) {
        // Targets the parent view when its container is visible, otherwise the child. editable
        // true adds stem-area handwriting and false removes it; the view is made focusable either
        // way.
        if (parent.getVisibility() == View.VISIBLE) {
            QTQuestionView qtQuestionView = qtBigContent.getQTView();
            if (editable) {
                qtQuestionView.addStemAreaHandwriting();
            } else {
                qtQuestionView.subtractStemAreaHandwriting();
            }
            qtBigContent.setFocusable(true);
            qtBigContent.setFocusableInTouchMode(true);
        } else {
            QTQuestionView qtQuestionView = qtContent.getQTView();
            if (editable) {
                qtQuestionView.addStemAreaHandwriting();
            } else {
                qtQuestionView.subtractStemAreaHandwriting();
            }
            qtContent.setFocusable(true);
            qtContent.setFocusableInTouchMode(true);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 画笔操作
    ///////////////////////////////////////////////////////////////////////////
    public void onDrawTypeChange(DrawType drawType, int actionType) {
        // Cached so initView can apply them to views created later; applied at once when the views
        // already exist.
        mDrawType = drawType;
        this.actionType = actionType;

        if (qtContent != null) {
            QTQuestionView qtQuestionView = qtContent.getQTView();
            qtQuestionView.setActionType(actionType);
            qtQuestionView.setDrawType(drawType);
            qtQuestionView = qtBigContent.getQTView();
            qtQuestionView.setActionType(actionType);
            qtQuestionView.setDrawType(drawType);
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Scene 回调处理
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onReviseStateStyleView(String topicId, YzyReviseStateViewBean bean) {
        // Beans for other topics are ignored; topicId must be non-null since equals is called on
        // it.
        if (topicId.equals(transitionName)) {
            stateViewBean = bean;
        }
    }

    @Override
    public void onClickReviewImage(int position, List<String> list) {
        // A detached fragment has no context, and the image preview is then skipped.
        Context context = getContext();
        if (context != null) {
            ReviewImageAct.Companion.toReviewImage(context, position, list);
        }
    }

}
