/*
 * Shows, for one question, a list of per-student revision entries split into a not-revised tab and
 * a revised tab, in a paged RecyclerView with a pinned sticky header. initView picks an item
 * binder from the question's system type. initLayout inflates the list and wires the adapter, the
 * sticky header and the load callbacks, then initTab sets the tab counts and starts the first
 * load. Each load is sent as a Message to the YzyWorker handler, and results return through
 * onInitData, onRefreshData and onLoadMoreData. Before getQuestion returns or a stroke is copied,
 * teacher strokes on visible handwriting views are written back into their result entities.
 */
package com.pribelio.widget.question.scene;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.QTStatisticsEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.listener.ICRSQAsyncCallback;
import com.xh.questiontype.multitype.QTItemViewBinder;
import com.xh.questiontype.multitype.QTRecyclerView;
import com.xh.questiontype.scene.QTBaseScene;
import com.xh.questiontype.smartrefresh.QTSmartRefreshLayout;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.view.ToastUtil;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.scene.adapter.YzyMultiTypeAdapter;
import com.pribelio.widget.question.scene.bean.ReviseStatistic;
import com.pribelio.widget.question.scene.bean.YzyCRSQReq;
import com.pribelio.widget.question.scene.bean.YzyLableFooterEntity;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.bean.YzyReviseHeaderEntity;
import com.pribelio.widget.question.scene.bean.YzyReviseItemEntity;
import com.pribelio.widget.question.scene.bean.YzySubsectionEntity;
import com.pribelio.widget.question.scene.handler.YzyWorker;
import com.pribelio.widget.question.scene.manager.StickyHeaderManager;
import com.pribelio.widget.question.scene.widget.YzyCRSQChoiceBinder;
import com.pribelio.widget.question.scene.widget.YzyCRSQFooterBinder;
import com.pribelio.widget.question.scene.widget.YzyCRSQHandWritingBinder;
import com.pribelio.widget.question.scene.widget.YzyCRSQHeaderBinder;
import com.pribelio.widget.question.scene.widget.YzyCRSQKeyboardBinder;
import com.pribelio.widget.question.scene.widget.YzyCRSQSubsectionBinder;
import com.pribelio.widget.question.scene.worker.IRestReviseStateRefresh;
import com.pribelio.widget.question.scene.worker.IYzyCRSQClickListener;
import com.pribelio.widget.question.scene.worker.YzyHelper;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 单题改错订正场景
 */
public class YzyCorrectReviseSingleQuestionScene extends QTBaseScene implements ICRSQAsyncCallback, IRestReviseStateRefresh {

    /**
     * Tag for the log lines written by the refresh and load-more callbacks.
     */
    private static final String            TAG                 = YzyCorrectReviseSingleQuestionScene.class.getSimpleName();
    private              QTRecyclerView    mQTRv;
    private              QTSmartRefreshLayout mRefreshLayout;
    private              LinearLayout      llEmpty;
    /**
     * Holds a State value. wrapCRSQ reads it when each request is built, and copyAndPasteStroke
     * reads it when reporting a copy.
     */
    private              int               defaultTab          = 0;
    //老师看到的或订正或未订正的统计数据
    private              int               notReviseNum        = 0;
    /**
     * Set in initTab from the question's unCorrectCount, then replaced with the listener's figure
     * on every tab click.
     */
    private              int               reviseNum           = 0;
    private              LinearLayoutManager mLinearLayoutManager;
    private              YzyMultiTypeAdapter mQTAdapter;
    private              FrameLayout       flStickyHeader;
    private              StickyHeaderManager stickyHeaderManager;
    /**
     * Passed to the adapter so list rows can report back to the scene's owner.
     */
    private final OnSceneListener mOnSceneListener;
    @Nullable
    private OnStatisticChangeListener onStatisticChangeListener;
    private TextView tvNoCorrect;
    private TextView tvCorrect;
    private TextView tvQTCopy;
    protected String  workId;

    public YzyCorrectReviseSingleQuestionScene(OnSceneListener onSceneListener, @Nullable OnStatisticChangeListener onStatisticChangeListener) {
        this.mOnSceneListener = onSceneListener;
        this.onStatisticChangeListener = onStatisticChangeListener;
    }

    /**
     * Returns this, so the call can be chained right after the constructor.
     */
    public QTBaseScene bindWorkId(String workId) {
        this.workId = workId;
        return this;
    }

    @Override
    protected int layoutId() {
        return R.layout.qt_layout_base_scene;
    }

    @Override
    protected void initView() {
        // The question's system type selects the row binder. Type 9 goes to listeningOperation
        // instead, and types with no case inflate no list, so mQTAdapter stays null and the
        // adapter-guarded methods below do nothing.
        switch (mQuestionContent.getQuestionSystemType()) {
            case 1:
                initLayout(YzyReviseItemEntity.class, new YzyCRSQChoiceBinder(mQuestionContent.getAnswerFileList()));
                break;
            case 2:
            case 4:
                initLayout(YzyReviseItemEntity.class, new YzyCRSQKeyboardBinder(mQuestionContent));
                break;
            case 3:
                // For this type, the first answer's input type decides: 2 uses the keyboard
                // binder, 3 the handwriting binder, and any other value inflates nothing. An empty
                // answer list returns before any layout exists.
                List<QTQuestionAnswer> answerFileList = mQuestionContent.getAnswerFileList();
                if (QTUtils.isListEmpty(answerFileList)) return;
                int inputType = answerFileList.get(0).getInputType();
                if (inputType == 2) {
                    initLayout(YzyReviseItemEntity.class, new YzyCRSQKeyboardBinder(mQuestionContent));
                } else if (inputType == 3) {
                    initLayout(YzyReviseItemEntity.class, new YzyCRSQHandWritingBinder(3, mQuestionContent.getQuestionId()));
                }
                break;
            case 5:
            case 6:
                initLayout(YzyReviseItemEntity.class, new YzyCRSQHandWritingBinder(6, mQuestionContent.getQuestionId()));
                break;
            case 9:
                listeningOperation(mSceneRoot);
                break;
            case 10:
                initLayout(YzySubsectionEntity.class, new YzyCRSQSubsectionBinder(mQuestionContent.getSectionAnswerContent()));
                break;
            default:
                break;
        }
    }

    /**
     * Registers the chosen binder for clz, alongside the shared footer and header binders. It must
     * run before initTab, which uses the views found here.
     */
    private <T> void initLayout(Class<? extends T> clz, QTItemViewBinder<T, ?> mBinder) {
        // When View.inflate gets a non-null root, it attaches the layout to that root and returns
        // the root. So rootView is mSceneRoot, the height change applies to it, and findViewById
        // searches the attached children.
        LinearLayout rootView = (LinearLayout) View.inflate(mContext, R.layout.yzy_qt_layout_correct_revise_single_question, mSceneRoot);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.setLayoutParams(layoutParams);

        mRefreshLayout = rootView.findViewById(R.id.qt_refresh_layout);
        mQTRv = rootView.findViewById(R.id.qt_rv);
        flStickyHeader = rootView.findViewById(R.id.fl_sticky_header);
        tvNoCorrect = rootView.findViewById(R.id.yzy_qt_tv_no_correct);
        tvCorrect = rootView.findViewById(R.id.yzy_qt_tv_correct);
        tvQTCopy = rootView.findViewById(R.id.yzy_qt_tv_copy);
        llEmpty = rootView.findViewById(R.id.ll_empty);

        // Pull-down refresh is off. Load-more is turned on or off later by onInitData, depending
        // on whether the first page had items.
        mRefreshLayout.setEnableRefresh(false);
        // 加载方式：101 首次加载，102 刷新，103 加载更多
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                QTLogUtils.i(TAG, "onRefresh_" + Thread.currentThread());
                loadAsyncInitData(102);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                QTLogUtils.i(TAG, "onLoadMore_" + Thread.currentThread());
                loadAsyncInitData(103);
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mQTRv.setLayoutManager(mLinearLayoutManager);

        mQTAdapter = new YzyMultiTypeAdapter(mQTQuestion);
        mQTAdapter.setOnSceneListener(mOnSceneListener);
        mQTRv.setAdapter(mQTAdapter);
        mQTAdapter.register(YzyLableFooterEntity.class, new YzyCRSQFooterBinder());
        // One header binder instance serves both the adapter and the sticky header manager, and it
        // is given the manager, so the in-list header and the pinned copy are drawn by the same
        // binder.
        YzyCRSQHeaderBinder mHeaderBinder = new YzyCRSQHeaderBinder(this);
        mQTAdapter.register(YzyReviseHeaderEntity.class, mHeaderBinder);
        mQTAdapter.register(clz, mBinder);

        stickyHeaderManager = new StickyHeaderManager(mQTAdapter, YzyReviseHeaderEntity.class, flStickyHeader);
        stickyHeaderManager.setHeaderBinder(mHeaderBinder);
        mHeaderBinder.setStickyHeaderManager(stickyHeaderManager);

        // On every scroll, the header pinned in flStickyHeader is worked out again from the rows
        // now on screen.
        mQTRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (stickyHeaderManager != null) {
                    stickyHeaderManager.updateStickyHeader(recyclerView);
                }
            }
        });
        initTab();
    }

    /**
     * Seeds the tab counts from the question's revise statistics, wires the tab and copy buttons,
     * selects a starting tab and issues the first load. With no statistics, the tabs are hidden
     * and no load is sent.
     */
    private void initTab() {
        if (mCurrentQuestionEntity != null && mCurrentQuestionEntity.getReviseStatisticsData() != null) {
            QTStatisticsEntity statisticsData = mCurrentQuestionEntity.getReviseStatisticsData();
            notReviseNum = statisticsData.getTotalAnswerCount();
            reviseNum = statisticsData.getUnCorrectCount();
            // If both counts are zero, the empty view replaces the list and nothing is loaded.
            if (notReviseNum == 0 && reviseNum == 0) {
                tvNoCorrect.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                return;
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
            tvNoCorrect.setVisibility(View.VISIBLE);
            tvCorrect.setVisibility(View.VISIBLE);
            tvNoCorrect.setText(mContext.getString(R.string.yzy_qt_not_revise, notReviseNum));
            tvCorrect.setText(mContext.getString(R.string.yzy_qt_revise, reviseNum));
            // Refreshes both counts from the listener when it is available. If the tab would be
            // empty, it shows a toast and keeps the current selection. Otherwise it switches tab
            // and reloads as a first load. Example: the listener reports 0 not revised and 5
            // revised, so tapping here only shows the toast.
            tvNoCorrect.setOnClickListener(v -> {
                if (onStatisticChangeListener != null) {
                    ReviseStatistic statistic = onStatisticChangeListener.getStatistic();
                    if (statistic != null) {
                        notReviseNum = statistic.getNotReviseNum();
                        reviseNum = statistic.getReviseNum();
                        tvNoCorrect.setText(mContext.getString(R.string.yzy_qt_not_revise, notReviseNum));
                        tvCorrect.setText(mContext.getString(R.string.yzy_qt_revise, reviseNum));
                    }
                }
                if (notReviseNum == 0) {
                    ToastUtil.showShort(v.getContext(), "这道题暂时没有未批订的学生");
                    return;
                }
                defaultTab = State.NOT_REVISE_TAB;
                tvNoCorrect.setSelected(true);
                tvCorrect.setSelected(false);
                loadAsyncInitData(101);
            });
            // Mirror of the not-revised handler: it checks reviseNum and selects REVISE_TAB.
            tvCorrect.setOnClickListener(v -> {
                if (onStatisticChangeListener != null) {
                    ReviseStatistic statistic = onStatisticChangeListener.getStatistic();
                    if (statistic != null) {
                        notReviseNum = statistic.getNotReviseNum();
                        reviseNum = statistic.getReviseNum();
                        tvNoCorrect.setText(mContext.getString(R.string.yzy_qt_not_revise, notReviseNum));
                        tvCorrect.setText(mContext.getString(R.string.yzy_qt_revise, reviseNum));
                    }
                }
                if (reviseNum == 0) {
                    ToastUtil.showShort(v.getContext(), "这道题暂时没有已批订的学生");
                    return;
                }
                defaultTab = State.REVISE_TAB;
                tvNoCorrect.setSelected(false);
                tvCorrect.setSelected(true);
                loadAsyncInitData(101);
            });
            // The start tab is not-revised if it has any entries, otherwise revised. Example:
            // counts of 0 and 3 select the revised tab, so the first request asks for revised
            // entries.
            if (notReviseNum != 0) {
                defaultTab = State.NOT_REVISE_TAB;
                tvNoCorrect.setSelected(true);
                tvCorrect.setSelected(false);
            } else {
                defaultTab = State.REVISE_TAB;
                tvNoCorrect.setSelected(false);
                tvCorrect.setSelected(true);
            }
            // The copy button has no logic of its own; it forwards to the click listener found
            // from the tapped view, when one exists.
            tvQTCopy.setOnClickListener(v -> {
                IYzyCRSQClickListener mCRSQClickListener = YzyHelper.getCRSQOnclickListener(v);
                if (mCRSQClickListener != null) {
                    mCRSQClickListener.onCopyHandWriting();
                }
            });
            //加载数据
            loadAsyncInitData(101);
        } else {
            // Only the tabs are hidden here. The list keeps its default visibility and nothing is
            // loaded.
            tvNoCorrect.setVisibility(View.GONE);
            tvCorrect.setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once. The data arrives later through one of the three callbacks, chosen by
     * loadMode.
     */
    private void loadAsyncInitData(int loadMode) {
        YzyWorker.getHandler().sendMessage(wrapCRSQ(loadMode));
    }

    /**
     * Message.obtain takes a message from the system pool. arg2 carries the load mode. The request
     * captures defaultTab when it is built, so a tab switch after sending does not change a
     * request already queued. The scene itself is the callback target.
     */
    private Message wrapCRSQ(int loadMode) {
        Message msg = Message.obtain();
        msg.what = 100;
        msg.arg2 = loadMode;
        YzyCRSQReq mReq = new YzyCRSQReq(mQTQuestion, defaultTab == State.REVISE_TAB, this);
        // The data-loading listener is looked up from the parent view and handed to the worker
        // with the request.
        mReq.listener = YzyHelper.getReviseCorrectSingleQuestionLoadData(mSceneRootParent);
        msg.obj = mReq;
        return msg;
    }

    /**
     * Visible ink is flushed into its result entities first, so the returned question includes
     * strokes not yet saved.
     */
    @Override
    public QTQuestion getQuestion() {
        saveTchCorrectReviseData();
        return super.getQuestion();
    }

    /**
     * Checks each visible row for a handwriting view, trying the correct-revise id first and then
     * the generic one. Returns true as soon as one is geometry-editable, and otherwise defers to
     * the base scene. A first position of -1, meaning nothing is laid out, skips the loop.
     */
    @Override
    public boolean isGeometryEditable() {
        if (mQTAdapter != null) {
            int firstVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisiblePos; i <= lastVisiblePos && firstVisiblePos >= 0; i++) {
                ViewGroup itemView = (ViewGroup) mLinearLayoutManager.findViewByPosition(i);
                if (itemView != null) {
                    HandWritingView mTchCorrectReviseHwv = itemView.findViewById(R.id.qt_correct_revise_hwv);
                    if (mTchCorrectReviseHwv == null) {
                        mTchCorrectReviseHwv = itemView.findViewById(R.id.qt_hand_writing_hwv);
                    }
                    if (mTchCorrectReviseHwv != null) {
                        if (mTchCorrectReviseHwv.isGeometryEditable()) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.isGeometryEditable();
    }

    /**
     * Only rows that have views on screen are written. Entries for rows outside the visible range
     * are left as they are.
     */
    private void saveTchCorrectReviseData() {
        if (mQTAdapter != null) {
            int firstVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
                // findFirstVisibleItemPosition gives -1 when no item is laid out, so nothing is
                // saved.
                if (firstVisiblePos < 0) return;
                ViewGroup itemView = (ViewGroup) mLinearLayoutManager.findViewByPosition(i);
                if (itemView != null) {
                    // Both handwriting ids are tried on each row, and setTchCorrectReviseData
                    // ignores whichever one the row lacks.
                    setTchCorrectReviseData(itemView, R.id.qt_correct_revise_hwv);
                    setTchCorrectReviseData(itemView, R.id.qt_correct_revise_hw);
                }
            }
        }
    }

    /**
     * The row's result entity travels as a tag on the handwriting view. This copies the view's
     * current strokes into that entity's teacher-correct field.
     */
    public void setTchCorrectReviseData(View itemView, int resId) {
        HandWritingView mTchCorrectReviseHwv = itemView.findViewById(resId);
        if (mTchCorrectReviseHwv != null) {
            QTResultEntity resultEntity = (QTResultEntity) mTchCorrectReviseHwv.getTag(R.id.qt_tag_result_entity);
            resultEntity.setTchCorrect(mTchCorrectReviseHwv.getStrokes());
        }
    }

    @Override
    public void copyAndPasteStroke() {
        saveTchCorrectReviseData();//保存当前可见条目的笔迹
        if (mQTAdapter != null) {
            List<?> mItems = mQTAdapter.getDataList();
            if (QTUtils.isListNotEmpty(mItems)) {
                //找到第一条老师笔迹
                int itemIndex = 0;
                String firstStroke = null;
                // The search stops at the first revise item even if its stroke is empty. A
                // subsection with a null first result records its index but lets the search go on.
                // Example: header, subsection with null result, item with stroke "s" gives
                // itemIndex 2 and firstStroke "s".
                for (int i = 0; i < mItems.size(); i++) {
                    Object obj = mItems.get(i);
                    if (obj instanceof YzyReviseItemEntity) {
                        itemIndex = i;
                        firstStroke = ((YzyReviseItemEntity) obj).getResultEntity().getTchCorrect();
                        break;
                    }
                    if (obj instanceof YzySubsectionEntity) {
                        itemIndex = i;
                        YzySubsectionEntity entity = (YzySubsectionEntity) obj;
                        if (entity.getFirstResult() != null) {
                            firstStroke = entity.getFirstResult().getTchCorrect();
                            break;
                        }
                    }
                }
                // An empty or missing source stroke stops here, and nothing is pasted.
                if (TextUtils.isEmpty(firstStroke)) {
                    ToastUtil.showShort(mContext, "没有可以复制的笔迹");
                    return;
                }
                //复制并粘贴
                QTQuestionView.IQtQuestionChangeListener mQTQuestionChange = QTHelper.getQtQuestionChangeListener(mSceneRootParent);
                IYzyCRSQClickListener mCRSQClickListener = YzyHelper.getCRSQOnclickListener(mSceneRootParent);

                // Only entries after the source index are visited, and entries that already have a
                // stroke are kept. Each pasted entry is reported through onChange with the
                // student's info.
                for (int i = itemIndex + 1; i < mItems.size(); i++) {
                    Object obj = mItems.get(i);
                    if (obj instanceof YzySubsectionEntity) {
                        YzySubsectionEntity entity = (YzySubsectionEntity) obj;
                        QTResultEntity resultEntity = entity.getFirstResult();
                        //只覆盖空笔迹的
                        if (resultEntity != null) {
                            if (TextUtils.isEmpty(resultEntity.getTchCorrect())) {
                                resultEntity.setTchCorrect(firstStroke);
                                if (mQTQuestionChange != null) {
                                    mQTQuestionChange.onChange(mQTQuestion, 1040, resultEntity, entity.getStuInfo());
                                }
                            }
                        }
                    }
                    if (obj instanceof YzyReviseItemEntity) {
                        YzyReviseItemEntity entity = (YzyReviseItemEntity) obj;
                        QTResultEntity resultEntity = entity.getResultEntity();
                        if (TextUtils.isEmpty(resultEntity.getTchCorrect())) {
                            resultEntity.setTchCorrect(firstStroke);
                            if (mQTQuestionChange != null) {
                                mQTQuestionChange.onChange(mQTQuestion, 1040, resultEntity, entity.getStuInfo());
                            }
                        }
                    }
                }
                // Only the rows on screen are rebound, so their views show the pasted ink.
                // Example: first 2 and last 5 rebinds four rows starting at 2.
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                mQTAdapter.notifyItemRangeChanged(firstVisibleItemPosition, (lastVisibleItemPosition - firstVisibleItemPosition + 1));
                // The click listener is told which tab is active and the stroke that was copied.
                // Then the question listener receives a single first-stroke notice.
                if (mCRSQClickListener != null) {
                    mCRSQClickListener.onCopyOtherWriting(defaultTab == State.REVISE_TAB, firstStroke);
                }

                if (mQTQuestionChange != null) {
                    mQTQuestionChange.onCopyAndPasteFirstStroke(mQTQuestion, 1040, firstStroke);
                }
            } else {
                ToastUtil.showShort(mContext, "没有可以复制的笔迹");
            }
        }
    }

    /**
     * Returns quietly when initLayout never ran. An empty first page disables load-more and leaves
     * the current items in place. Otherwise the items are replaced and the list scrolls to the
     * top.
     */
    @Override
    public void onInitData(List<?> items) {
        if (mRefreshLayout == null || mQTRv == null) {
            return;
        }
        if (QTUtils.isListEmpty(items) || mQTAdapter == null) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
            mQTAdapter.setItems(items);
            mQTAdapter.notifyDataSetChanged();
            mLinearLayoutManager.scrollToPosition(0);
            // Posted so it runs after the RecyclerView has laid out the new rows. The manager
            // drops its old pinned header and picks one from those rows.
            mQTRv.post(new Runnable() {
                @Override
                public void run() {
                    if (stickyHeaderManager != null) {
                        stickyHeaderManager.clear();
                        stickyHeaderManager.updateStickyHeader(mQTRv);
                    }
                }
            });
        }
    }

    /**
     * The refresh is always reported as successful before the new items are handed to the adapter.
     */
    @Override
    public void onRefreshData(List<?> items) {
        if (mQTAdapter != null && mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(true);//传入false表示刷新失败
            mQTAdapter.refreshItems(items);
        }
    }

    /**
     * An empty page marks the footer as having no more data. The list, even when empty, is still
     * passed to loadMoreItems.
     */
    @Override
    public void onLoadMoreData(List<?> items) {
        if (mQTAdapter != null && mRefreshLayout != null) {
            if (QTUtils.isListEmpty(items)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            mQTAdapter.loadMoreItems(items);
        }
    }

    /**
     * Finds the first row for the same student and copies its repeat-revise flag, then redraws
     * only that row. Revise items must also match the result index. Subsections match on student
     * id alone and are skipped when their first result is null.
     */
    @Override
    public void onChangeResetRevise(QTStuInfo stuInfo, YzyResultEntity yzyResultEntity) {
        if (mQTAdapter != null) {
            List<?> items = mQTAdapter.getDataList();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof YzyReviseItemEntity) {
                        YzyReviseItemEntity reviseItemEntity = (YzyReviseItemEntity) o;
                        QTStuInfo reviseStuInfo = reviseItemEntity.getStuInfo();
                        YzyResultEntity resultEntity = reviseItemEntity.getResultEntity();
                        if (stuInfo.getStuId() == reviseStuInfo.getStuId() && yzyResultEntity.getIndex() == resultEntity.getIndex()) {
                            resultEntity.setRepeatRevise(yzyResultEntity.isRepeatRevise());
                            mQTAdapter.notifyItemChanged(i);
                            break;
                        }
                    } else if (o instanceof YzySubsectionEntity) {
                        YzySubsectionEntity subsectionEntity = (YzySubsectionEntity) o;
                        QTStuInfo reviseStuInfo = subsectionEntity.getStuInfo();
                        YzyResultEntity resultEntity = subsectionEntity.getFirstResult();
                        if (stuInfo.getStuId() == reviseStuInfo.getStuId() && resultEntity != null) {
                            resultEntity.setRepeatRevise(yzyResultEntity.isRepeatRevise());
                            mQTAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The two tab values. Source retention means the annotation only lets lint check the ints
     * passed where a tab is expected.
     */
    @IntDef({State.NOT_REVISE_TAB, State.REVISE_TAB})
    @Retention(RetentionPolicy.SOURCE)
    private @interface State {

        int NOT_REVISE_TAB = 0;
        int REVISE_TAB     = 1;
    }
}
