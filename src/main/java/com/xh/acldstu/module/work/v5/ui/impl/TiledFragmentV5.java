/*
 * Shows a work's questions as a vertical tiled list in a RecyclerView driven by
 * WorkDetailsAdapterV5, with TiledPresenterV5 holding the question data and the current child
 * position. Tapping a small question runs to(), which opens a single-question ReviseWorkFragmentV5
 * through a shared-element fragment transaction; while that fragment is held in revise,
 * navigation, paint-tool and display calls go to it instead of the list. Display state such as the
 * paint tool, stroke mode, answer visibility, board flag, labels, subject id and bigTopicProof is
 * cached in fields, so a revise fragment created later starts with the same settings. initView
 * must run first, because it initialises the presenter and builds the adapter that setListData and
 * most other methods use.
 */
package com.xh.acldstu.module.work.v5.ui.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xh.acldlib.base.BasePresenter;
import com.xh.acldlib.base.BaseTextPop;
import com.xh.acldlib.bean.UpdatedQuestionBean;
import com.xh.acldlib.paints.PaintsView;
import com.xh.acldlib.utils.CalTimeUtil;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseFragment;
import com.xh.acldstu.bean.ItemEntity;
import com.xh.acldstu.bean.QuestionBean;
import com.xh.acldstu.common.constants.ConstConfigHelper;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.errorbook.utils.ErrorTipUtils;
import com.xh.acldstu.module.similar.SimilarQuestionManager;
import com.xh.acldstu.module.similar.bean.DoSimilarQuestionParamsBean;
import com.xh.acldstu.module.work.common.ItemListener;
import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.listener.OnGetReviseDataListener;
import com.xh.acldstu.module.work.listener.OnTouchListener;
import com.xh.acldstu.module.work.utils.RecyclerViewUtils;
import com.xh.acldstu.module.work.utils.TopicUtils;
import com.xh.acldstu.module.work.v4.bean.ItemData;
import com.xh.acldstu.module.work.v5.adapter.WorkDetailsAdapterV5;
import com.xh.acldstu.module.work.v5.adapter.holder.WorkDetailsQuestionHolderV5;
import com.xh.acldstu.module.work.v5.presenter.impl.TiledPresenterV5;
import com.xh.acldstu.module.work.v5.ui.ITiledFragmentV5;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.widget.RecyclerViewExt;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.api.impl.YzyQtQuestionExtraProviderHelper;
import com.pribelio.widget.question.api.view.DetailsQuestionView;
import com.pribelio.widget.question.api.view.ILabel;
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener;
import com.pelnotor.xh_handwriting.DrawType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @description：试卷平铺ui(V5)
 */
public class TiledFragmentV5 extends BaseFragment<ITiledFragmentV5, TiledPresenterV5> implements ITiledFragmentV5, OnGetReviseDataListener, OnTouchListener {

    /**
     * Captured in onAttach before the superclass call; every cast to WorkDetailsActivityV5 below
     * is guarded by instanceof, so under any other host those calls are skipped.
     */
    private Activity activity;
    /**
     * Last paint tool and action type chosen, kept so initListAdapter (on repeat calls) and a
     * newly opened revise fragment in to() receive the same tool.
     */
    private DrawType mDrawType = PaintsView.DEFAULT_DRAW_TYPE;
    private int actionType = 0;
    @BindView(R.id.rv_content)
    RecyclerViewExt rvContent;
    private Transition sharedElementTransition;
    private WorkDetailsAdapterV5 adapter;
    /**
     * True until the first setListData call; that call restores the saved reading position, and
     * later calls scroll to the requested question instead.
     */
    private boolean isFirst = true;
    /**
     * Answer visibility, defaulting to shown; it is pushed to the adapter and to every revise
     * fragment on refresh or creation.
     */
    private boolean isAnswerShow = true;
    /**
     * Non-null while the single-question view is open; showErrorBookTipPop, setPosition,
     * handleArea and onDrawTypeChange branch on it, and toChange sets it back to null.
     */
    private ReviseWorkFragmentV5 revise;
    private List<ILabel> labels;
    /**
     * Board flag from setListData, handed to the revise fragment in to().
     */
    private boolean showBoard = false;

    @Override
    public TiledPresenterV5 initPresenter() {
        // Passes the activity field, so the presenter sees the host only if onAttach has already
        // run.
        return new TiledPresenterV5(activity);
    }

    /**
     * description ：获取Fragment实例对象
     *
     * @param bundle 参数
     * @return TiledFragmentV5
     */
    public static TiledFragmentV5 newInstance(Bundle bundle) {
        TiledFragmentV5 fragment = new TiledFragmentV5();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Map from question id to a proof value, read by getBigTopicProof and passed on to revise
     * fragments; while it stays null every lookup falls back to the caller's default.
     */
    public void setBigTopicProof(Map<String, Integer> bigTopicProof) {
        this.bigTopicProof = bigTopicProof;
    }

    /**
     * Called when a fragment is first attached to its context.
     * {@link #onCreate(Bundle)} will be called after this.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        activity = (Activity) context;
        super.onAttach(context);
    }

    /**
     * Handed to the adapter only when the adapter is first created and to each revise fragment in
     * to(), so setHelper must be called before initView for the list to receive it.
     */
    private YzyQtQuestionExtraProviderHelper helper;

    public void setHelper(YzyQtQuestionExtraProviderHelper helper) {
        this.helper = helper;
    }

    /**
     * 初始化View。
     */
    @Override
    protected void initView() {
        super.initView();
        // Must come before initListAdapter, which reads the work id and the display flags from the
        // presenter.
        presenter.init(getArguments());
        //大小题数据 以及线性布局初始化 监听监听器初始化
        presenter.bindReviseChangeListener(onReviseChangeListener);

        //设置并展示 list 数据
        RecyclerViewUtils.linear(rvContent, null);
        // Kept as a field because scrolling (scrollToPositionWithOffset) and the shared-element
        // check (findFirstVisibleItemPosition) go through this manager; setting it after
        // RecyclerViewUtils.linear makes it the one in use.
        this.mLinearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvContent.setLayoutManager(mLinearLayoutManager);
        initListAdapter();

        //设置共享回调
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                try {
                    names.clear();
                    sharedElements.clear();
                    List<ItemEntity> lists = adapter.getDataList();
                    ItemEntity entity = adapter.getChildList().get(presenter.getPosition());
                    int p = lists.indexOf(entity);

                    //获取RecyclerView当前可见子itm的ViewHolder
                    RecyclerView.ViewHolder holder = rvContent.findViewHolderForAdapterPosition(p);
                    final View sharedC = holder.itemView.findViewById(R.id.qt_topic);

                    String pName = ViewCompat.getTransitionName(sharedC);
                    if (TextUtils.isEmpty(pName)) {
                        pName = ((ItemData) adapter.getChildList().get(presenter.getPosition()).data).getInfo().getQuestionId();
                        ViewCompat.setTransitionName(sharedC, pName);
                    }
                    names.add(pName);
                    sharedElements.put(pName, sharedC);

                    if (entity.data instanceof ItemData) {
                        String oo = ((ItemData) entity.data).getInfo().getParentId();
                        if (null != presenter.getParent(oo) && mLinearLayoutManager.findFirstVisibleItemPosition() <= presenter.getParentIndex()) {

                            RecyclerView.ViewHolder holder2 = rvContent.findViewHolderForAdapterPosition(presenter.getParentIndex());
                            final View sharedC2 = holder2.itemView.findViewById(R.id.qt_topic);
                            String mNeme = ViewCompat.getTransitionName(sharedC2);
                            if (TextUtils.isEmpty(mNeme)) {
                                mNeme = oo;
                                ViewCompat.setTransitionName(sharedC2, mNeme);
                            }
                            names.add(mNeme);
                            sharedElements.put(mNeme, sharedC2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 开小题
     */
    public void toChange() {
        // Returning from the single-question view; clearing revise first makes setPosition take
        // its list branch, so the list scrolls to the child last viewed when it differs from the
        // current one.
        revise = null;
        if (presenter.getCurrent() != presenter.getPosition()) {
            setPosition(presenter.getPosition(), "");
        }
    }

    private LinearLayoutManager mLinearLayoutManager;
    private int strokeShowModel = 0;

    /**
     * Stored so an adapter created later and the next revise fragment start with this mode; the
     * existing adapter and revise are updated at once.
     */
    public void setStrokeShowModel(int model, boolean isRefresh) {
        this.strokeShowModel = model;
        if (adapter != null) {
            adapter.setStrokeShowModel(model, isRefresh);
        }
        if (revise != null) {
            revise.setStrokeShowModel(model, isRefresh);
        }
    }

    /**
     * 初始化 小平铺adapter
     */
    private void initListAdapter() {
        // Creates the adapter only once, copying the presenter's flags and listeners and then
        // calling notifyDataSetChanged. It attaches to rvContent, with work id and collect flag,
        // only when no adapter is set yet; on later calls it just re-links the RecyclerView and
        // reapplies the current paint tool.
        boolean isCreated = false;
        if (adapter == null) {
            adapter = new WorkDetailsAdapterV5(getContext(), presenter == null ? null : presenter.getStudentWorkId(), rvContent, helper);
            adapter.setNeedOptional(presenter.isNeedOptional());//是否需要判断多选题答案的正误
            adapter.setWorkBookOffline(presenter.isWorkBookOffline());
            adapter.setWorkBookWork(presenter.isWorkBookWork());
            adapter.setPublishAnswer(presenter.isPublishAnswer());
            adapter.setPublishAnswerAndUnCorrect(presenter.isPublishAnswerAndUnCorrect());
            adapter.setCannotDraw(presenter.isCannotDraw());
            adapter.setStrokeShowModel(strokeShowModel, false);
            setAdapterListener();
            isCreated = true;
        }
        if (rvContent != null) {
            RecyclerView.Adapter oadp = rvContent.getAdapter();
            if (oadp == null) {
                rvContent.setAdapter(adapter);
                adapter.setWorkId(presenter.getWorkId());
                adapter.setCanCollect(presenter.getShowCollect());//是否显示收藏
            }
        }
        if (isCreated) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.setRecyclerView(rvContent);
            adapter.setPaintTools(mDrawType, actionType);
        }
    }

    /**
     * 给 adapter 设置监听器
     */
    private void setAdapterListener() {
        if (adapter == null) return; //在这里如果 adapter 为空了，直接不执行了，不然也会空指针，避免所有方法都加空判空

        // Most handlers first close the host's listening player, so only one audio source plays
        // when a dialog or another screen opens.
        adapter.setListener(new ItemListener()
                //2.播放【听力】
                .setOnPlayVideoListener((paperType, accessoryUrl) -> {
                    if (activity instanceof WorkDetailsActivityV5) {
                        ((WorkDetailsActivityV5) activity).closeListeningPlayer();
                    }
                    CommonUtil.showPlayDialog((FragmentActivity) activity, presenter.getWorkId(), presenter.getStudentWorkId(), accessoryUrl, true, false);
                })
                //3.【开小题】
                .setOnReviseListener(id -> {
                    if (activity instanceof WorkDetailsActivityV5) {
                        ((WorkDetailsActivityV5) activity).closeListeningPlayer();
                    }
                    RouteManager.toReviseWorkV4(activity, presenter.getStudentWorkId(), id, presenter.getWorkVersion());
                })

                //4.【显示解析】
                .setOnShowExplainListener(explain -> {
                    if (activity instanceof WorkDetailsActivityV5) {
                        ((WorkDetailsActivityV5) activity).closeListeningPlayer();
                    }
                    CommonUtil.showExplanatDialog((FragmentActivity) activity, explain);
                })
                //5.【听力解析】
                .setOnShowListeningPlayerListener((questionId, explain) -> AccessoryPlayer.getInstance().reset()
                        .initContext(activity)
                        .initView()
                        .setParams(presenter.getStudentWorkId(), questionId)
                        .setProgressSavable()
                        .setAccessoryUrl(explain)
                        .setPlayMultiple(presenter.getPlayMultiple())
                        .show())
                //6.【展示板】
                .setmOnDisplayBoardListener((questionId, mCategory) -> {
                    if (null == presenter) return;
                    // Drops a second tap that arrives too quickly so the answer list screen is not
                    // opened twice.
                    if (OnClickHelper.isFastDoubleClickShowTips()) return;
                    RouteManager.toCorrectShowAnswerListAct(activity, presenter.getStudentWorkId(), presenter.getWorkId(), questionId, mCategory, presenter.getWorkVersion(), presenter.isNiming());
                })
                //7.【质疑】
                .setOnBadQuestionAmendListener(new OnBadQuestionAmendListener() {
                    @Override
                    public void onBadQuestionAmend(String questionId, boolean showAnswer, boolean isOldQuestion) {
                        RouteManager.toReviewQuestionAct(activity, questionId, presenter.getStudentWorkId(), showAnswer, isOldQuestion);
                    }

                    @Override
                    public void onReviewOldQuestion(String questionId, boolean showAnswer, boolean isOldQuestion) {
                        RouteManager.toReviewOldQuestionAct(activity, questionId, presenter.getStudentWorkId(), showAnswer, isOldQuestion);
                    }
                })
                //8.【加入错题本】
                .setOnAddToErrorBookClickListener((mScrawlBitmapMap, mLabelMap, drawRectPoints, questionIdAndRectMap, drawStrokeBoundsMap) -> {
                    if (activity instanceof WorkDetailsActivityV5) {
                        ((WorkDetailsActivityV5) activity).shot(mScrawlBitmapMap, mLabelMap, drawRectPoints, questionIdAndRectMap, drawStrokeBoundsMap);
                    }
                })
                //9.【是否显示打点】
                .setOnLabelChangeListener(() -> {

                    // This local name shadows the field, which is why the posted block below has
                    // to use this.adapter.
                    RecyclerView.Adapter adapter = rvContent.getAdapter();
                    if (null != adapter) {
                        // findViewHolderForAdapterPosition returns null for rows not currently
                        // laid out, so only on-screen question holders rebind their label data.
                        int total = adapter.getItemCount();
                        for (int i = 0; i < total; i++) {
                            RecyclerView.ViewHolder holder = rvContent.findViewHolderForAdapterPosition(i);
                            if (null == holder) {
                                continue;
                            }
                            if (holder instanceof WorkDetailsQuestionHolderV5) {
                                ((WorkDetailsQuestionHolderV5) holder).bindLabelData();
                            }
                        }
                    }
                    //刷新打点位置对应的条目
                    XhStuApplication.mMainHandler.post(() -> {
                        for (Integer pos : this.adapter.getPosSet()) {
                            LogUtils.INSTANCE.d("Label", "pos--->" + pos);
                            if (null != pos) {
                                this.adapter.notifyItemChanged(pos);
                            }
                        }
                    });
                })
                //【底部点击事件】
                .setOnMenuClickListener((view, position, menuList, showAnswer, isOldQuestion) -> {
                    if (activity instanceof WorkDetailsActivityV5) {
                        ((WorkDetailsActivityV5) activity).menuClick(view, position, menuList, showAnswer, true, isOldQuestion);
                    }
                })
                //开小题
                .setOnReviseChangeListener((OnReviseChangeListener) presenter));
        //相似题 - 点击回调
        adapter.setOnClickSimilarQuestionListener((studentWorkId, questionId, parentId, defaultProof) -> {
            if (presenter instanceof BasePresenter) {
                //从 map 中获取是否是解答题，没有则使用默认值
                int proof = getBigTopicProof(parentId, defaultProof);
                DoSimilarQuestionParamsBean itemData = new DoSimilarQuestionParamsBean(studentWorkId, questionId, parentId
                        , proof, parentId, subjectId);
                SimilarQuestionManager.INSTANCE.checkSimilarQuestion((BasePresenter) presenter, getContext()
                        , itemData, null, null);
            }
        });
    }

    /**
     * Normalises the stored value to 0 or 1: a null map or a missing key returns defaultProof, a
     * stored 1 returns 1, and any other stored value returns 0. Example: map {"p": 2} with key "p"
     * and default 1 gives 0.
     */
    private int getBigTopicProof(String questionId, int defaultProof) {
        if (null != bigTopicProof) {
            Integer proof = bigTopicProof.get(questionId);
            if (proof == null) {
                return defaultProof;
            } else if (proof != 1) {
                return 0;
            }
            return 1;
        }

        return defaultProof;
    }

    /**
     * 平铺数据
     */
    public void setListData(List<ItemEntity> list_content, boolean examAbsent,
                             boolean answerOpen, boolean showBoard,
                             boolean showLecture, int subjectId, List<ILabel> labels, String goToQuestionId, boolean isDelayPop, Map<String, UpdatedQuestionBean> updateMap) {
        // Subject, labels and board flag are cached here because to() later passes them to the
        // revise fragment.
        this.subjectId = subjectId;
        this.labels = labels;
        this.showBoard = showBoard;
        String s = "";
        if (presenter != null) {
            presenter.setExamAbsent(examAbsent);
            presenter.setQuestionAmendMap(updateMap);
            // The pop-up question id is computed only when the pop is not delayed; otherwise the
            // adapter receives the empty string.
            if (!isDelayPop) {
                s = presenter.checkShowPopPos(list_content);
            }
        }
        // Also guarantees the adapter exists; on a repeat call it re-links the RecyclerView and
        // the paint tool instead of recreating anything.
        initListAdapter();
        adapter.setSubjectId(subjectId);
        adapter.setCommonLabels(labels);
        adapter.setExamAbsent(examAbsent);
        adapter.setAnswerOpen(answerOpen);
        adapter.setBoardShow(showBoard);
        adapter.setShowLecture(showLecture);
        adapter.setShowPopQuestion(s);
        adapter.replaceAll(list_content, updateMap, true);

        if (isFirst) {
            isFirst = false;
            // Reads the question id that saveSate stored under the student work id; an empty value
            // means the last exit was from the list, so nothing is restored.
            String curQuestionId = ConstConfigHelper.getStringValue(presenter.getStudentWorkId());
            if (!TextUtils.isEmpty(curQuestionId)) {
                Integer scrollToPosition = adapter.getPositionByQuestionId(curQuestionId);
                //滚动至上次平铺阅读的位置
                if (!TextUtils.isEmpty(curQuestionId) && adapter != null && null != scrollToPosition) {
                    mLinearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
                    List<ItemEntity> list = adapter.getDataList();
                    List<ItemEntity> others = adapter.getChildList();
                    // indexOf returns -1 when the restored row is not in the child list, so the
                    // more menu is opened only for a small question.
                    int adapterIndex = others.indexOf(list.get(scrollToPosition));
                    //若为小题，主动弹出该题的menu
                    if (-1 != adapterIndex) {
                        if (activity instanceof WorkDetailsActivityV5) {
                            ((WorkDetailsActivityV5) activity).onClickMoreMenu(curQuestionId, 4);
                        }
                    }
                }
            }
        } else {
            //滚动至指定题目
            Integer scrollToPosition = adapter.getPositionByQuestionId(goToQuestionId);
            if (!TextUtils.isEmpty(goToQuestionId) && adapter != null && null != scrollToPosition) {
                mLinearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        }
    }

    /**
     * initView passes whatever value this holds at that moment to the presenter, so
     * bindReviseChangeListener has to be called first; a later binding reaches only revise
     * fragments created afterwards in to().
     */
    private OnReviseChangeListener onReviseChangeListener;

    public void showErrorBookTipPop(boolean isFirstTip) {
        // With the single-question view open, that fragment shows its own tip.
        if (null != revise) {
            revise.showErrorBookTipPop(isFirstTip);
        } else if (null != rvContent) {
            // Delayed 300 ms so the rows exist. wantPos stays 0 when no topic question is among
            // the visible child rows.
            rvContent.postDelayed(() -> {
                if (null != rvContent) {
                    int childCount = rvContent.getChildCount();
                    if (null != adapter) {
                        int wantPos = 0;
                        for (int i = 0; i < childCount; i++) {
                            int viewType = rvContent.getChildViewHolder(rvContent.getChildAt(i)).getItemViewType();
                            if (viewType == ItemEntity.Type.TYPE_TOPIC_QUESTION.ordinal()) {
                                wantPos = i;
                                break;
                            }
                        }
                        // wantPos indexes the RecyclerView's children, not adapter positions; the
                        // pop is anchored to that row's add-to-error-book icon only when the icon
                        // is visible, and dismissing it records the current time through
                        // ErrorTipUtils.
                        View childAt = rvContent.getChildAt(wantPos);
                        if (null != childAt) {
                            ImageView ib = childAt.findViewById(R.id.addToErrorBook);
                            if (null != ib && ib.getVisibility() == View.VISIBLE) {
                                BaseTextPop pop = new BaseTextPop(activity);
                                pop.setOnDismissListener(() ->
                                        ErrorTipUtils.INSTANCE.putTipTime(CalTimeUtil.Companion.getCurrentTime()));
                                pop.setContent(isFirstTip ? R.string.first_error_book_tips : R.string.over_error_book_tips).show(ib);
                            }
                        } else {
                            // Reached when the list has no child at that index, for example when
                            // it has no rows at all.
                            ToastHelper.showShort("获取错题本显示位置失败");
                            LogManager.Companion.getInstance().writeException("V5 获取错题本显示位置失败");
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Has no adapter null check, so call it only after initView has created the adapter.
     */
    public void refreshReviseState(String oldQuestionId, String newQuestionId) {
        adapter.refreshReviseState(oldQuestionId, newQuestionId);
    }

    /** The question's row is bound again, reading what another screen saved for it. */
    public void notifyQuestion(String questionId) {
        Integer position = adapter == null ? null : adapter.getPositionByQuestionId(questionId);
        // Position is null when there is no adapter or the question id is unknown to the adapter;
        // negative values are skipped as well.
        if (position != null && position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Does nothing until the adapter exists.
     */
    public void updateQuestionBean(QuestionBean questionBean) {
        if (adapter != null) {
            adapter.updateQuestionBean(questionBean);
        }
    }

    /**
     * Opens the single-question view for id. It returns with a toast when the presenter has no
     * such question, and the parent is looked up only when TopicUtils.haveParentId accepts the
     * parent id. The collect option is offered only when collecting is enabled and the student was
     * not absent.
     */
    public void to(String id) {
        ItemData current = presenter.getBean(id);
        if (current == null) {
            showToast("请退出重试");
            return;
        }
        String pId = current.getInfo().getParentId();
        ItemData parent = null;
        if (TopicUtils.haveParentId(pId)) {
            parent = presenter.getParent(pId);
        }
        //跳转到小题详情
        revise = ReviseWorkFragmentV5.newInstance(presenter.getWorkId(),
                presenter.getStudentWorkId(), current, subjectId,
                labels, presenter.getWorkVersion(), presenter.isNeedOptional(), parent
                , presenter.isWorkBookWork(), presenter.isWorkBookOffline(), presenter.isPublishAnswer(), presenter.isPublishAnswerAndUnCorrect()
                , presenter.isCannotDraw(), presenter.getShowCollect() && !presenter.isExamAbsent());
        // All cached display state is copied in before the transaction so the new fragment starts
        // consistent with the list.
        revise.setStrokeShowModel(strokeShowModel, false);
        revise.setDatas(getListData());
        revise.bindReviseChangeListener(onReviseChangeListener);
        revise.setBigTopicProof(bigTopicProof);
        revise.setAnswerShow(isAnswerShow);
        revise.setShowBorad(showBoard);
        revise.setHelper(helper);
        if (activity instanceof WorkDetailsActivityV5) {
            ((WorkDetailsActivityV5) activity).closeListeningPlayer();
        }
        // Uses getActivity() rather than the stored field, so this needs the fragment to still be
        // attached.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        List<ItemEntity> list_content = adapter.getDataList();
        //多个view组成的共享动画
        for (int i = 0, s = list_content.size(); i < s; i++) {
            if (list_content.get(i).data instanceof ItemData) {
                View view1 = new View(activity);
                ViewCompat.setTransitionName(view1, ((ItemData) list_content.get(i).data).getInfo().getQuestionId());
                String name1 = ViewCompat.getTransitionName(view1);
                transaction.addSharedElement(view1, name1 == null ? "" : name1);
            }
        }
        // replace puts the revise fragment into R.id.content, addToBackStack lets Back return to
        // the list, and commitAllowingStateLoss commits even after state has been saved.
        transaction.setAllowOptimization(false)
                .replace(R.id.content, revise)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        // The paint tool is handed over after the commit is scheduled, using the current mDrawType
        // and actionType.
        revise.onDrawTypeChange(mDrawType, actionType);


    }

    /**
     * Passes the selected filter keys, plus the host activity's full data list (or null under any
     * other host), to the presenter's filterData.
     */
    public void updateFilterMode(Set<String> strings) {
        List<ItemEntity> originD = null;
        if (null != activity && activity instanceof WorkDetailsActivityV5) {
            originD = ((WorkDetailsActivityV5) activity).getAllData();
        }
        presenter.filterData(strings, originD);

    }

    @Override
    public void updateListData(List<ItemEntity> list, Map<String, UpdatedQuestionBean> updateMap) {
        //刷新列表数据
        if (null != adapter) {
            adapter.clear();
            adapter.replaceAll(list, updateMap, false);
        }
        // With a revise fragment open, its transition name is looked up as a presenter bean;
        // nothing happens when no bean is found or when the bean's question id equals that name,
        // so revise is refreshed only when the lookup yields a different question.
        if (null != revise) {
            String rName = revise.getTransitionName();
            ItemData current = presenter.getBean(rName);
            if (null == current) {
                return;
            }
            if (current.getInfo().getQuestionId().equals(rName)) {
                return;
            }
            String pId = current.getInfo().getParentId();
            ItemData parent = null;
            // The parent is fetched only when the parent id is not "0".
            if (!"0".equals(pId)) {
                parent = presenter.getParent(current.getInfo().getParentId());
            }
            revise.setBigTopicProof(bigTopicProof);
            revise.refresh(current.getInfo().getQuestionId(), current, parent);

        }
    }

    @Override
    public void onPause() {
        // The touch listener is registered only between onResume and onPause, so the host
        // dispatches touches to this fragment only while it is resumed; onTouch itself does
        // nothing here.
        super.onPause();
        if (activity instanceof WorkDetailsActivityV5) {
            ((WorkDetailsActivityV5) activity).unRegisterTouchListener(this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof WorkDetailsActivityV5) {
            ((WorkDetailsActivityV5) activity).registerTouchListener(this);
        }
    }

    public void bindReviseChangeListener(OnReviseChangeListener listener) {
        this.onReviseChangeListener = listener;
    }

    @Override
    public List<ItemEntity> getListData() {
        // Returns an empty list before the adapter exists, whereas getChildData returns null.
        if (null == adapter) {
            return new ArrayList<>();
        }
        return adapter.getDataList();
    }

    /**
     * Stores the reading position under the student work id for the next first setListData: the
     * current child's question id while the single-question view is open, or the empty string from
     * the list so nothing is restored. It writes nothing when the child list is empty or the
     * position is past its end.
     */
    public void saveSate() {
        if (null != revise) {
            List<ItemEntity> childList = getChildData();
            int currentPos = presenter.getPosition();
            if (Utils.isListEmpty(childList) || currentPos >= childList.size()) {
                return;
            }
            ConstConfigHelper.putValue(presenter.getStudentWorkId(), ((ItemData) childList.get(currentPos).data).getInfo().getQuestionId());
        } else {
            ConstConfigHelper.putValue(presenter.getStudentWorkId(), "");
        }
    }

    @Override
    public List<ItemEntity> getChildData() {
        if (null == adapter) {
            // Returns null rather than an empty list, so callers check it with Utils.isListEmpty.
            return null;
        }
        return adapter.getChildList();
    }

    @Override
    public void setNeedOptional(boolean isNeedOptional) {
        if (adapter == null) return;
        adapter.setNeedOptional(isNeedOptional);
    }

    @Override
    public void setWorkBookOffline(boolean isWorkBookOffline, boolean needGetResult) {
        if (null != adapter) {
            adapter.setWorkBookOffline(isWorkBookOffline);
            adapter.setWorkBookWork(needGetResult);
            adapter.setPublishAnswer(presenter.isPublishAnswer());
            adapter.setPublishAnswerAndUnCorrect(presenter.isPublishAnswerAndUnCorrect());
        }
    }

    /**
     * Steps to the next or previous child while the single-question view is open; revise is used
     * without a null check, so call this only in that mode. Example: with 3 children at position
     * 2, next shows the last-item toast; at position 0, previous shows the first-item toast.
     * Otherwise the presenter position is updated and revise is refreshed with the new question
     * and its parent.
     */
    public void setPosition(boolean isNext) {
        List<ItemEntity> datas = getChildData();
        if (Utils.isListEmpty(datas) || presenter == null) return;
        int currentPos = presenter.getPosition();
        if (isNext) {
            if ((datas.size() - 1) <= currentPos) {
                showToast("已经是最后一个了");
                return;
            }
            currentPos++;
            if (currentPos < 0) {
                return;
            }
            ItemData info = (ItemData) datas.get(currentPos).data;
            presenter.setPosition(currentPos);
            ItemData parent = null;
            if (!"0".equals(info.getInfo().getParentId())) {
                parent = presenter.getParent(info.getInfo().getParentId());
            }
            revise.setBigTopicProof(bigTopicProof);
            revise.setAnswerShow(isAnswerShow);
            revise.refresh(info.getInfo().getQuestionId(), info, parent);
        } else {
            if (currentPos <= 0) {
                showToast("已经是第一个了");
                return;
            }
            currentPos--;
            if (currentPos > datas.size() - 1) {
                return;
            }
            presenter.setPosition(currentPos);
            ItemData info = (ItemData) datas.get(currentPos).data;
            ItemData parent = null;
            if (!"0".equals(info.getInfo().getParentId())) {
                parent = presenter.getParent(info.getInfo().getParentId());
            }
            revise.setBigTopicProof(bigTopicProof);
            revise.setAnswerShow(isAnswerShow);
            revise.refresh(info.getInfo().getQuestionId(), info, parent);
        }

    }

    /**
     * Selects a child either by question id or by index. A non-empty id takes priority and
     * overrides position with the matching index; when no child matches, current stays null and
     * nothing happens. An empty id uses position only if it lies within the child list.
     */
    public void setPosition(int position, String id) {
        List<ItemEntity> datas = getChildData();
        if (Utils.isListEmpty(datas)) return;
        ItemData current = null;

        boolean isTypeById = !TextUtils.isEmpty(id);

        if (isTypeById) {
            for (int i = 0; i < datas.size(); i++) {
                ItemEntity data = datas.get(i);
                ItemData temp = (ItemData) data.data;
                if (id.equals(temp.getInfo().getQuestionId())) {
                    current = temp;
                    position = i;
                    break;
                }
            }
        } else {
            if (position < 0 || position >= datas.size()) {
                return;
            }
            try {
                ItemEntity data = datas.get(position);
                current = (ItemData) data.data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In revise mode the presenter position is updated and revise is refreshed; in list mode
        // only the list scrolls and the presenter position is left unchanged.
        if (null != current) {
            if (revise != null) {
                presenter.setPosition(position);
                ItemData parent = null;
                if (!"0".equals(current.getInfo().getParentId())) {
                    parent = presenter.getParent(current.getInfo().getParentId());
                }
                revise.setBigTopicProof(bigTopicProof);
                revise.setAnswerShow(isAnswerShow);
                revise.refresh(current.getInfo().getQuestionId(), current, parent);
            } else {
                List<ItemEntity> listData = getListData();
                if (rvContent != null && listData != null) {
                    // Converts the child index to a full-list index, so with data [A, a1, a2]
                    // child index 1 becomes adapter position 2; ongoing scrolling is stopped first
                    // so a running fling does not carry the list past the target.
                    int adapterPos = listData.indexOf(datas.get(position));
                    rvContent.stopScroll();
                    rvContent.stopNestedScroll();
                    mLinearLayoutManager.scrollToPositionWithOffset(adapterPos, 0);
                }
            }
        }
    }

    /**
     * In list mode the work is posted so it runs after pending layout, and it only affects the
     * question if its row is currently laid out, since findViewByPosition returns null otherwise.
     */
    public void handleArea(boolean isShow, String quesionId) {
        if (revise != null) {
            revise.handleArea(isShow);
        } else if (rvContent != null) {
            rvContent.post(() -> {
                Integer position = adapter.getPositionByQuestionId(quesionId);
                if (null != position && position >= 0) {
                    RecyclerView.LayoutManager layoutManager = rvContent.getLayoutManager();
                    if (null == layoutManager) {
                        return;
                    }
                    View view = layoutManager.findViewByPosition(position);
                    if (null == view) {
                        return;
                    }
                    RecyclerView.ViewHolder viewHolder = rvContent.getChildViewHolder(view);

                    if (viewHolder instanceof WorkDetailsQuestionHolderV5) {
                        WorkDetailsQuestionHolderV5 holder = (WorkDetailsQuestionHolderV5) viewHolder;
                        DetailsQuestionView detailsQuestionView = holder.itemView.findViewById(R.id.qt_topic);
                        if (null == detailsQuestionView) {
                            return;
                        }
                        QTQuestionView mQuestionView = detailsQuestionView.getQTView();

                        // Adds or removes the stem-area handwriting region on the question view,
                        // then makes the row focusable.
                        if (isShow) {
                            mQuestionView.addStemAreaHandwriting();
                        } else {
                            mQuestionView.subtractStemAreaHandwriting();
                        }

                        holder.itemView.setFocusable(true);
                        holder.itemView.setFocusableInTouchMode(true);
                    }
                }
            });
        }
    }

    public void onDrawTypeChange(int actionType, DrawType type, Boolean isShow, float... f) {
        // The tool is cached even when neither view exists yet, so initListAdapter and to() can
        // apply it later.
        mDrawType = type;
        this.actionType = actionType;
        if (revise != null) {
            revise.onDrawTypeChange(type, actionType);
        } else if (adapter != null) {
            adapter.setPaintTools(type, actionType);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_tiled;
    }



    @Override
    public void onTouch(MotionEvent event) {

    }

    public void release() {
        // Releases the adapter's resources if it was ever created.
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * The whole list is re-bound with notifyDataSetChanged, and an open revise fragment reloads
     * its data so both views agree.
     */
    public void setAnswerShow(boolean answerShow) {
        isAnswerShow = answerShow;
        if (adapter != null) {
            adapter.setAnswerShow(isAnswerShow);
            adapter.notifyDataSetChanged();
        }
        if (revise != null) {
            revise.setAnswerShow(isAnswerShow);
            revise.loadData();
        }
    }

    /**
     * Set by setListData and read when building similar-question parameters and revise fragments;
     * it is 0 until then.
     */
    private int subjectId;
    /**
     * Stays null until setBigTopicProof is called, in which case getBigTopicProof always returns
     * the caller's default.
     */
    private Map<String, Integer> bigTopicProof = null;
}
