package com.pribelio.widget.question.scene;

import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.xh.questiontype.bean.QTQuestionAnswer;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.bean.QTStatisticsEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.correct.QTCorrectStuResultEntity;
import com.xh.questiontype.correct.QTCorrectStuSectionResultEntity;
import com.xh.questiontype.correct.QTStuInfo;
import com.xh.questiontype.correct.csq.QTCorrectStuSubSectionBinder;
import com.xh.questiontype.correct.csq.QTCorrectStuTextBinder;
import com.xh.questiontype.factor.QTCorrectFactor;
import com.xh.questiontype.listener.ICSQAsyncCallback;
import com.xh.questiontype.listener.ICorrectProofreadChangedListener;
import com.xh.questiontype.multitype.QTRecyclerView;
import com.xh.questiontype.other.QTSpannableStringBuilder;
import com.xh.questiontype.smartrefresh.QTSmartRefreshLayout;
import com.xh.questiontype.utils.QTCorrectUtils;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTQuestionUtils;
import com.xh.questiontype.utils.QTStringUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.questiontype.worker.QTWorker;
import com.xh.questiontype.worker.cs.CSQChoiceRes;
import com.xh.questiontype.worker.cs.CSQJudgeRes;
import com.xh.questiontype.worker.cs.CSQReq;
import com.pribelio.component.base.utils.ScoreConvertUtil;
import com.pribelio.widget.question.R;
import com.pribelio.widget.question.api.IQuestionStatistics;
import com.pribelio.widget.question.api.view.listener.OnExcellentListener;
import com.pribelio.widget.question.scene.adapter.QTCorrectStuTextNewBinder;
import com.pribelio.widget.question.scene.adapter.YzyMultiTypeAdapter;
import com.pribelio.widget.question.scene.bean.YzyResultEntity;
import com.pribelio.widget.question.scene.csq.CorrectStuHWFrameBinder;
import com.pribelio.widget.question.scene.csq.CorrectStuHWWithHalfRightBinder;
import com.pribelio.widget.question.scene.csq.CorrectStuHWWithScoreBinder;
import com.pribelio.widget.question.scene.csq.CorrectStuHWWithoutHalfRightBinder;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;

/**
 * CorrectSingleQuestionScene 批改单题
 * 按未批改, 对, 错, 空分类显示学生作答, 对错数都在这里做
 */

public class CorrectSingleQuestionScene extends BaseScene implements ICSQAsyncCallback, ICorrectProofreadChangedListener {
    private static final String TAG = "CorrectSingleQuestionScene";

    /**
     * 放页面子view的视图容器
     */
    private ViewGroup mCorrectRoot;
    private ImageView mPreIv;
    private ImageView mNextIv;
    private TextView mNumTv;
    private ImageView mHwStuInfoListClickIv;
    /* 这里就是显示几个人 */
    private TextView mHwShownStuInfoListTv;
    private Button mUnCorrectBtn;
    private Button mRightBtn;
    private Button mWrongBtn;
    private Button mBlankBtn;
    /**
     * 未批改,结果改变的人列表  批改时若果改为对或者错则会从未批改这个界面移除, 那么就需要这里记录一次忽略的同学, 显示到页面
     */
    private List<Long> mHwIgnoreStuIds;
    /**
     * 未批改,结果一次批改情况
     */
    private View mUnCorrectTool;
    private QTSmartRefreshLayout mRefreshLayout;
    private QTRecyclerView mQTRv;
    private LinearLayoutManager mLinearLayoutManager;
    private YzyMultiTypeAdapter mAdapter;
    /**
     * 当前选中状态
     */
    private int mCurCorrectType = -1;
    /**
     * 未批改,一键批改三个按钮,这里显示剩余的, 全对他就显示剩余的都对
     */
    private boolean mIsShowAllWrongAndAllRight = true;
    private TextView mUnCorrectHalfRightTv;
    private TextView mUnCorrectWrongTv;
    private TextView mUnCorrectRightTv;
    private View mEmptyView;
    /**
     * 是否是听力选词填空
     */
    private boolean isCompletionSub;
    private List<QTQuestionAnswer> mAnswerFileList;

    /**
     * 无法绘制且填充选词填空(只需要题号尾部button即可)
     */
    private final boolean cannotDraw;
    private final int subjectId;
    private final OnSceneListener mOnSceneListener;

    private View mCorrectHeader;

    public void onSingleQuestionUpdateData(long stuId, boolean isShow, String boardName) {
        if (mCurrentQuestionEntity == null || mAdapter == null) return;
        List<?> items = mAdapter.getDataList();
        int position = -1;
        if (items != null) {
            for (int i = 0, len = items.size(); i < len; i++) {
                Object o = items.get(i);
                if (o instanceof QTCorrectStuResultEntity) {
                    QTCorrectStuResultEntity entity = (QTCorrectStuResultEntity) o;
                    if (entity.getQTStuInfo().getStuId() == stuId) {
                        QTResultEntity resultEntity = entity.getResultEntity();
                        resultEntity.setExhibition(isShow);
                        if (resultEntity instanceof YzyResultEntity) {
                            ((YzyResultEntity) resultEntity).setShowBoardName(boardName);
                        }
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    public CorrectSingleQuestionScene(boolean cannotDraw, int subjectId,
                                      OnSceneListener listener, OnExcellentListener excellentListener) {
        this.cannotDraw = cannotDraw;
        this.subjectId = subjectId;
        mOnSceneListener = listener;
        onExcellentListener = excellentListener;
    }

    private final OnExcellentListener onExcellentListener;

    @Override
    protected int layoutId() {
        return R.layout.layout_scene_root;
    }

    @Override
    protected void initView() {
        mQuestionContent = mCurrentQuestionEntity.getQuestionContent();
        if (mQuestionContent == null) {
            throw new IllegalArgumentException("题干信息有误!请检查题目类型!");
        }
        isCompletionSub = mQuestionContent.getQuestionSystemType() == 3;
        mAnswerFileList = mQuestionContent.getAnswerFileList();

        int questionSystemType = mQuestionContent.getQuestionSystemType();
        int answerType;
        switch (questionSystemType) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 21:
            case 22:
            case 23:
                // 只有 5 和 6 显示半对
                boolean show = questionSystemType == 5 || questionSystemType == 6;
                answerType = mAnswerFileList.get(0).getInputType();
                initLayout(answerType, show);
                initUnCorrectTool();
                updateCorrectTips();
                initAdapter();
                switch (answerType) {
                    case 2:
                        registerKeyboardAdapter();
                        break;
                    case 3:
                        if (cannotDraw && isCompletionSub) {// 听力选词填空  新的填充文本
                            registerKeyboardAdapter2();
                        } else {
                            registerHandWritingAdapter();
                            initListner();
                        }
                        break;
                    case 5:
                    case 6:
                        registerKeyboardAdapter();
                        break;
                }
                break;
            case 1:
                if (mQTQuestion.isShowAnswer()) {
                    loadAsyncInitData(91);
                }
                break;
            case 9:
                listeningOperation(mSceneRoot);
                break;
            case 10:
                initSubSection();
                break;
        }
    }

    private void initLayout(int inputType, boolean isShow) {
        ViewGroup rootView = (ViewGroup) View.inflate(mContext, R.layout.qt_layout_correct_single_question, mSceneRoot);
        mCorrectHeader = rootView.findViewById(R.id.qt_correct_header);
        mPreIv = rootView.findViewById(R.id.qt_correct_question_pre_iv);
        mNumTv = rootView.findViewById(R.id.qt_num_tv);
        mNextIv = rootView.findViewById(R.id.qt_correct_question_next_iv);
        mHwStuInfoListClickIv = rootView.findViewById(R.id.qt_hw_stu_info_list_iv);
        mUnCorrectBtn = rootView.findViewById(R.id.qt_un_correct_btn);
        mRightBtn = rootView.findViewById(R.id.qt_right_btn);
        mWrongBtn = rootView.findViewById(R.id.qt_wrong_btn);
        mBlankBtn = rootView.findViewById(R.id.qt_blank_btn);
        mCorrectRoot = rootView.findViewById(R.id.qt_correct_root);

        mUnCorrectTool = rootView.findViewById(R.id.qt_un_correct_tool);
        mUnCorrectHalfRightTv = rootView.findViewById(R.id.qt_un_correct_half_right_tv);
        mUnCorrectWrongTv = rootView.findViewById(R.id.qt_un_correct_wrong_tv);
        mUnCorrectRightTv = rootView.findViewById(R.id.qt_un_correct_right_tv);
        mUnCorrectHalfRightTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mUnCorrectHalfRightTv.setOnClickListener(mUnCorrectClickListener);
        mUnCorrectWrongTv.setOnClickListener(mUnCorrectClickListener);
        mUnCorrectRightTv.setOnClickListener(mUnCorrectClickListener);

        mRefreshLayout = rootView.findViewById(R.id.qt_refresh_layout);
        mQTRv = rootView.findViewById(R.id.qt_rv);
        mQTRv.setBackgroundColor(Color.WHITE);

        mEmptyView = rootView.findViewById(R.id.qt_un_correct_empty_tv);

        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                QTLogUtils.i(TAG, "onRefresh_" + Thread.currentThread());
                QTWorker.getHandler().sendMessage(wrapCSQ(94));
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                QTLogUtils.i(TAG, "onLoadMore_" + Thread.currentThread());
                QTWorker.getHandler().sendMessage(wrapCSQ(95));
            }
        });

        mPreIv.setOnClickListener(mChangeIndexListener);
        mNextIv.setOnClickListener(mChangeIndexListener);
        mNumTv.setSelected(true);
        mNumTv.setText(String.valueOf(mCurrentQuestionEntity.getSelectedIndex() + 1));

        if (inputType == QTQuestionUtils.INPUT_TYPE_HANDWRITING) {
            mHwShownStuInfoListTv = rootView.findViewById(R.id.qt_hw_stu_info_list_tv);
            mHwStuInfoListClickIv.setVisibility(View.VISIBLE);
            mHwStuInfoListClickIv.setOnClickListener(v -> {
                boolean mIsShowStuInfoList = v.isSelected();
                if (mIsShowStuInfoList) {// 隐藏
                    QTUtils.resetViewVisibility(mHwShownStuInfoListTv, View.GONE);
                } else {
                    QTUtils.resetViewVisibility(mHwShownStuInfoListTv, View.VISIBLE);
                    initHwShownStuInfoList();
                }
                v.setSelected(!mIsShowStuInfoList);
            });
            mHwShownStuInfoListTv.setMovementMethod(LinkMovementMethod.getInstance());
            mHwIgnoreStuIds = new ArrayList<>();
        } else {
            mHwStuInfoListClickIv.setVisibility(View.GONE);
        }

        mUnCorrectBtn.setOnClickListener(onClickListener);
        mRightBtn.setOnClickListener(onClickListener);
        mWrongBtn.setOnClickListener(onClickListener);
        mBlankBtn.setOnClickListener(onClickListener);
    }

    private void initUnCorrectTool() {
        QTStatisticsEntity statisticsData = getStatisticsData(mCurrentQuestionEntity.getSelectedIndex());
        if (statisticsData == null) {
            return;
        }

        int unCorrect = statisticsData.getUnCorrectCount();
        if (unCorrect > 0) {
            if (mCurCorrectType < 0) {// 只有第一次才显示
                mCurCorrectType = 0;
            }
            mUnCorrectBtn.setVisibility(View.VISIBLE);
            if (mCurCorrectType == 0) {
                mUnCorrectTool.setVisibility(View.VISIBLE);
            }
        } else {
            if (mCurCorrectType < 1) {
                mCurCorrectType = 1;
            }
            mUnCorrectBtn.setVisibility(View.GONE);
            mUnCorrectTool.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        mAdapter = new YzyMultiTypeAdapter(mQTQuestion);
        mAdapter.setProofreadChangedListener(this);
        mAdapter.setOnSceneListener(mOnSceneListener);
        mQTRv.setAdapter(mAdapter);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mQTRv.setLayoutManager(mLinearLayoutManager);
        loadAsyncInitData();
        loadAsyncHwStuInfoList();
    }

    private void initListner() {
        mQTRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentBottom();
            }
        });
        mQTRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != bottom) {
                    currentBottom();
                }
            }
        });
    }

    /**
     * 当前正在看着第一条的底部,然后计算手绘底线视图
     */
    private void currentBottom() {
        View firView = mQTRv.getChildAt(0);
        if (firView == null) return;
        RecyclerView.ViewHolder viewHolder = mQTRv.getChildViewHolder(firView);
        if (null == viewHolder) return;
        if (viewHolder instanceof CorrectStuHWFrameBinder.CorrectStuFrameHolder) {
            ((CorrectStuHWFrameBinder.CorrectStuFrameHolder) mQTRv.getChildViewHolder(firView)).
                    currentBottom(firView.getBottom(), mQTRv.getMeasuredHeight());// 这里面每次只取子条目第一条的底部坐标做显示
        }
    }


    public void reloadData() {
        loadAsyncInitData();
        loadAsyncHwStuInfoList();
    }

    private void registerKeyboardAdapter() {
        mAdapter.register(QTCorrectStuResultEntity.class, new QTCorrectStuTextBinder());
    }

    private void registerKeyboardAdapter2() {
        mAdapter.register(QTCorrectStuResultEntity.class, new QTCorrectStuTextNewBinder());
    }

    private void registerHandWritingAdapter() {
        mAdapter.register(QTCorrectStuResultEntity.class).to(new CorrectStuHWWithHalfRightBinder().bindWorkId(getWorkId(), onExcellentListener),
                new CorrectStuHWWithoutHalfRightBinder().bindWorkId(getWorkId(), onExcellentListener),
                new CorrectStuHWWithScoreBinder().bindWorkId(getWorkId(),
                        subjectId,
                        getYzyQtQuestionExtraProvider(),
                        onExcellentListener))
                .withClassLinker((position, entity) -> {
                    boolean isFill = QTQuestionUtils.isQuestionSystemType(mQTQuestion, 3);
                    if (mQTQuestion.isScoreStyle()) {// 分数模式
                        return CorrectStuHWWithScoreBinder.class;
                    } else if (isFill) {// 填空没有半对
                        return CorrectStuHWWithoutHalfRightBinder.class;
                    } else {// 除了填空都有半对
                        return CorrectStuHWWithHalfRightBinder.class;
                    }
                });
    }

    private void initSubSection() {
        // 不需要按钮不需要批注
        initLayout(mAnswerFileList.get(0).getInputType(), false);
        mCorrectHeader.setVisibility(View.GONE);
        mUnCorrectTool.setVisibility(View.GONE);
        initAdapter();
        mAdapter.register(QTCorrectStuSectionResultEntity.class, new QTCorrectStuSubSectionBinder());
    }

    private void loadAsyncInitData() {
        loadAsyncInitData(93);
    }

    private void loadAsyncHwStuInfoList() {
        if (QTUtils.isVisible(mHwStuInfoListClickIv)) {
            loadAsyncInitData(96);
        }
    }

    private void loadAsyncInitData(int what) {
        QTWorker.getHandler().sendMessage(wrapCSQ(what));
    }

    /**
     * 未批改时按列表是否为空更新一键批改按钮和空视图
     */
    private void updateUnCorrectTool(boolean isEmpty) {
        if (mUnCorrectBtn.isSelected()) {
            mUnCorrectRightTv.setText("全对");
            mUnCorrectWrongTv.setText("全错");
            mUnCorrectHalfRightTv.setText("全部半对");
            if (isEmpty) {
                mUnCorrectRightTv.setEnabled(false);
                mUnCorrectWrongTv.setEnabled(false);
                mUnCorrectHalfRightTv.setEnabled(false);
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mUnCorrectRightTv.setEnabled(true);
                mUnCorrectWrongTv.setEnabled(true);
                mUnCorrectHalfRightTv.setEnabled(true);
                mEmptyView.setVisibility(View.GONE);
            }
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }


    /**
     * 未批改,对,错,空
     */
    private void updateCorrectTips() {
        // 界面更新顺序 1 选择状态
        mUnCorrectBtn.setSelected(false);
        mRightBtn.setSelected(false);
        mWrongBtn.setSelected(false);
        mBlankBtn.setSelected(false);

        switch (mCurCorrectType) {
            case 1:
                mRightBtn.setSelected(true);
                break;
            case 2:
                mWrongBtn.setSelected(true);
                break;
            case 3:
                mBlankBtn.setSelected(true);
                break;
            default:
                mUnCorrectBtn.setSelected(true);
                break;
        }
        // 界面更新顺序 2 对应数
        QTStatisticsEntity statisticsData = getStatisticsData(mCurrentQuestionEntity.getSelectedIndex());
        if (statisticsData == null) return;
        int unCorrectCount = statisticsData.getUnCorrectCount();
        int rightAnswerCount = statisticsData.getRightAnswerCount();
        int wrongAnswerCount = statisticsData.getWrongAnswerCount();
        int signUpCount = statisticsData.getBlankCount();
        if (signUpCount < 0) {
            signUpCount = 0;
            QTLogUtils.e(TAG, "小空统计信息计算有误!");
        }
        mUnCorrectBtn.setText(mContext.getString(R.string.qt_un_correct, unCorrectCount));
        mRightBtn.setText(mContext.getString(R.string.qt_right, rightAnswerCount));
        mWrongBtn.setText(mContext.getString(R.string.qt_wrong, wrongAnswerCount));
        mBlankBtn.setText(mContext.getString(R.string.qt_blank, signUpCount));
    }

    private Message wrapCSQ(int msgId) {
        Message msg = Message.obtain();
        msg.what = 90;
        msg.arg1 = mCurCorrectType;
        msg.arg2 = msgId;
        CSQReq req = new CSQReq(mQTQuestion, this);// 这个是业务请求，任务构造
        req.listener = QTHelper.getCorrectAsyncLoadListener(mSceneRootParent);
        msg.obj = req;
        return msg;
    }

    @Override
    public void copyAndPasteStroke() {
        // 把第一条笔迹复制到其余笔迹为空的条目
        if (QTQuestionUtils.isHWSubject(mCurrentQuestionEntity) && mAdapter != null) {
            saveVisibleEditableStrokes();
            List<?> dataList = mAdapter.getDataList();
            if (QTUtils.isListNotEmpty(dataList)) {
                QTCorrectStuResultEntity entity = (QTCorrectStuResultEntity) dataList.get(0);
                QTResultEntity resultEntity = entity.getResultEntity();
                String firstStrokes = resultEntity.getTchCorrect();
                if (TextUtils.isEmpty(firstStrokes)) {
                    QTLogUtils.w(TAG, "第一条笔迹为空,无法复制!!!");
                } else {
                    QTQuestionView.IQtQuestionChangeListener qtQuestionChangeListener = QTHelper.getQtQuestionChangeListener(mSceneRootParent);
                    for (int i = 1; i < dataList.size(); i++) {
                        QTCorrectStuResultEntity resultEntity2 = (QTCorrectStuResultEntity) dataList.get(i);
                        QTResultEntity result2 = resultEntity2.getResultEntity();
                        String strokes2 = result2.getTchCorrect();
                        if (TextUtils.isEmpty(strokes2)) { // 空才复制
                            result2.setTchCorrect(firstStrokes);
                            if (qtQuestionChangeListener != null) {
                                qtQuestionChangeListener.onChange(mQTQuestion, 1032,
                                        result2, resultEntity2.getStuInfoList().toArray(new QTStuInfo[]{}));
                            }
                        }
                    }
                    int firVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
                    mAdapter.notifyItemRangeChanged(firVisiblePos, lastVisiblePos - firVisiblePos + 1);
                    if (qtQuestionChangeListener != null) {
                        qtQuestionChangeListener.onCopyAndPasteFirstStroke(mQTQuestion, 1032, firstStrokes);
                    }
                }
            }
        }
    }

    /**
     * 未批改里面全错或全对可点击或禁用
     */
    private void updateOnClickUnCorrectTool() {
        QTStatisticsEntity statisticsData = getStatisticsData(mCurrentQuestionEntity.getSelectedIndex());
        if (statisticsData == null) return;
        boolean hasUnCorrect = statisticsData.getUnCorrectCount() > 0;
        if (mIsShowAllWrongAndAllRight) {
            mUnCorrectHalfRightTv.setText("其余半对");
            mUnCorrectWrongTv.setText("其余都错");
            mUnCorrectRightTv.setText("其余都对");
            mIsShowAllWrongAndAllRight = false;
        }

        mUnCorrectHalfRightTv.setEnabled(hasUnCorrect);
        mUnCorrectWrongTv.setEnabled(hasUnCorrect);
        mUnCorrectRightTv.setEnabled(hasUnCorrect);
    }


    // 切换
    @Override
    public void change(int fromIndex, int toIndex) {
        if (mCurrentQuestionEntity == null || mQuestionContent == null) return;
        // 判断跟当前的index是否一样
        if (toIndex == mCurrentQuestionEntity.getSelectedIndex()) return;

        mCurrentQuestionEntity.setSelectedIndex(toIndex);
        if (mQuestionContent.getQuestionSystemType() == 2) {
            loadAsyncInitData(92);
            return;
        }
        // 每变化一次题号便恢复选中未批改默认数据开关
        mIsShowAllWrongAndAllRight = true;
        saveVisibleEditableStrokes();

        initUnCorrectTool();
        updateCorrectTips();
        loadAsyncInitData();
        loadAsyncHwStuInfoList();
        if (mNumTv != null) {
            mNumTv.setText(String.valueOf(toIndex + 1));
        }
    }


    public void notifyChanged(List<IQuestionStatistics> CSQFilter) {
        if (CSQFilter != null) {
            SparseArray<QTStatisticsEntity> statisticsList = new SparseArray<>();
            for (int i = 0, len = CSQFilter.size(); i < len; i++) {
                IQuestionStatistics iQuestionStatistics = CSQFilter.get(i);

                QTStatisticsEntity entity = new QTStatisticsEntity();
                entity.setTotalAnswerCount(iQuestionStatistics.getTotalCount());
                entity.setUnCorrectCount(iQuestionStatistics.getUnCorrectCount());
                entity.setRightAnswerCount(iQuestionStatistics.getRightCount());
                entity.setWrongAnswerCount(iQuestionStatistics.getErrorCount());
                entity.setNoReviseCount(iQuestionStatistics.getUnReviseCount());
                entity.setNoCorrectReviseCount(iQuestionStatistics.getUnCorrectReviseCount());
                statisticsList.put(i, entity);
            }
            mCurrentQuestionEntity.setStatisticsDataSparse(statisticsList);
        }
        if (mCurrentQuestionEntity == null || mQuestionContent == null) return;
        if (mQuestionContent.getQuestionSystemType() == 2) {
            loadAsyncInitData(92);
            return;
        }
        mIsShowAllWrongAndAllRight = true;
        initUnCorrectTool();
        updateCorrectTips();
        loadAsyncInitData();
        loadAsyncHwStuInfoList();
    }


    private void scrollToTop() {
        if (mLinearLayoutManager != null && mLinearLayoutManager.findFirstVisibleItemPosition() != 0) {
            mLinearLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * 保存可见且可编辑的手绘笔迹
     */
    private void saveVisibleEditableStrokes() {
        if (QTQuestionUtils.isHWSubject(mCurrentQuestionEntity) && mAdapter != null) {
            int firVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
            ViewGroup viewGroup;
            for (int i = firVisiblePos; i <= lastVisiblePos && firVisiblePos >= 0; i++) {
                viewGroup = (ViewGroup) mLinearLayoutManager.findViewByPosition(i);
                if (viewGroup == null) continue;
                HandWritingView handWritingView = viewGroup.findViewById(R.id.qt_hand_writing_hwv);
                QTCorrectStuResultEntity entity = (QTCorrectStuResultEntity) mAdapter.getItem(i);
                if (handWritingView == null
                        || !handWritingView.isGeometryEditable()
                        || entity == null) continue;
                QTResultEntity resultEntity = entity.getResultEntity();
                resultEntity.setTchCorrect(handWritingView.getStrokes());
            }
        }
    }


    /**
     * 设置显示
     */
    public void setCorrectHeaderVisibility(int visibility) {
        if (mCorrectHeader != null) {
            mCorrectHeader.setVisibility(visibility);
        }
    }

    /**
     * {@link #mHwIgnoreStuIds}
     */
    public List<Long> getHwIgnoreStuIds() {
        return mHwIgnoreStuIds;
    }


    public List<QTStuInfo> getCurCorrectTypeQTStuInfoList() {
        List<QTStuInfo> stuInfoList = null;
        if (mHwStuInfoListClickIv != null) {
            Object objTag = mHwStuInfoListClickIv.getTag();
            stuInfoList = (List<QTStuInfo>) objTag;
        }
        return stuInfoList;
    }

    public Button getUnCorrectBtn() {
        return mUnCorrectBtn;
    }

    public View getMCorrectHeader() {
        return mCorrectHeader;
    }

    public QTRecyclerView getMQTRv() {
        return mQTRv;
    }

    public int getItemCount() {
        if (mAdapter == null) return 0;
        return mAdapter.getItemCount();
    }

    public Button getRightBtn() {
        return mRightBtn;
    }

    public Button getWrongBtn() {
        return mWrongBtn;
    }

    public Button getBlankBtn() {
        return mBlankBtn;
    }

    public ImageView getHwStuInfoListClickIv() {
        return mHwStuInfoListClickIv;
    }

    /**
     * 一键批改按钮
     * <p>
     * 把当前列表中未批改的条目全部批改为对应结果
     */
    private View.OnClickListener mUnCorrectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mAdapter == null) return;
            List<?> items = mAdapter.getItems();
            if (QTUtils.isListEmpty(items)) return;
            int correctType;
            int id = v.getId();
            if (id == R.id.qt_un_correct_half_right_tv) {
                correctType = 3;
            } else if (id == R.id.qt_un_correct_wrong_tv) {
                correctType = 2;
            } else if (id == R.id.qt_un_correct_right_tv) {
                correctType = 1;
            } else {
                return;
            }
            String correctScore = "";
            double score = -1;
            QTQuestionAnswer questionAnswer = getQuestionAnswer(mCurrentQuestionEntity.getSelectedIndex());
            if (questionAnswer != null) {
                switch (correctType) {
                    case 1:
                        score = questionAnswer.getScore();
                        correctScore = QTStringUtils.formatToIntStr(score);
                        break;
                    case 3:
                        correctScore = null;
                        break;
                    case 2:
                        score = 0;
                        correctScore = "0";
                        break;
                }
            }

            for (Object item : items) {
                QTCorrectStuResultEntity resultEntity = QTHelper.getObj(item, QTCorrectStuResultEntity.class);
                if (resultEntity == null) continue;
                if (resultEntity.getResultEntity().getProofreadResult() == 0) {
                    if(resultEntity.getResultEntity() instanceof YzyResultEntity) {
                        // 刷新显示
                        ((YzyResultEntity)resultEntity.getResultEntity()).setLastTopicScore(ScoreConvertUtil.format(questionAnswer.getScore()));
                    }
                    onCorrectScoreAndProofreadChanged(correctScore, score, (byte) correctType, resultEntity);
                }
            }
            QTStatisticsEntity statisticsData = getStatisticsData(mCurrentQuestionEntity.getSelectedIndex());
            if (statisticsData != null) {
                int unCorrect = statisticsData.getUnCorrectCount();
                if (unCorrect > 0) {
                    statisticsData.setUnCorrectCount(0);
                    int rightCount = statisticsData.getRightAnswerCount();
                    int wrongCount = statisticsData.getWrongAnswerCount();
                    if (correctType == 1) {
                        statisticsData.setRightAnswerCount(rightCount + unCorrect);
                    } else {
                        statisticsData.setWrongAnswerCount(wrongCount + unCorrect);
                    }
                    updateCorrectTips();
                    updateHwShownStuInfoList();
                    updateOnClickUnCorrectTool();
                }
            }
            QTQuestionView.IQtQuestionChangeListener qtQuestionChangeListener = QTHelper.getQtQuestionChangeListener(mSceneRootParent);
            if (qtQuestionChangeListener != null) {
                qtQuestionChangeListener.onUnCorrectToolsClick(mQTQuestion, 200712,
                        (byte) correctType, correctScore, score);
            }
            mAdapter.notifyDataSetChanged();
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int type;
            if (v == mUnCorrectBtn) {
                type = 0;
            } else if (v == mRightBtn) {
                type = 1;
            } else if (v == mWrongBtn) {
                type = 2;
            } else {
                type = 3;
            }
            if (type == mCurCorrectType) return;
            mCurCorrectType = type;

            if (mCurCorrectType == 0) {
                mIsShowAllWrongAndAllRight = true;
                mUnCorrectTool.setVisibility(View.VISIBLE);
            } else {
                mUnCorrectTool.setVisibility(View.GONE);
            }

            saveVisibleEditableStrokes();
            updateCorrectTips();
            loadAsyncInitData();
            loadAsyncHwStuInfoList();
        }
    };

    private View.OnClickListener mChangeIndexListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentQuestionEntity == null || QTUtils.isListEmpty(mAnswerFileList)) return;

            int oldIndex = mCurrentQuestionEntity.getSelectedIndex();
            int currentIndex = oldIndex;
            if (v == mPreIv) {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = mAnswerFileList.size() - 1;
                }
            } else if (v == mNextIv) {
                currentIndex++;
                if (currentIndex >= mAnswerFileList.size()) {
                    currentIndex = 0;
                }
            }
            if (currentIndex != oldIndex) {
                updateRecIndexBtn(currentIndex);
                change(-1, currentIndex);
            }
        }
    };


    @Override
    public ViewGroup getSceneRoot() {

        QTHelper.setQtNameClickListener(mSceneRoot, QTHelper.getQtNameClickListener(mSceneRootParent));
        QTHelper.setQTExcellentListener(mSceneRoot, QTHelper.getQTExcellentListener(mSceneRootParent));
        QTHelper.setQtQuestionChangeListener(mSceneRoot, QTHelper.getQtQuestionChangeListener(mSceneRootParent));
        QTHelper.setGeometryListener(mSceneRoot, QTHelper.getGeometryListener(mSceneRootParent));

        return super.getSceneRoot();
    }

    @Override
    public QTQuestion getQuestion() {
        saveVisibleEditableStrokes();
        return super.getQuestion();
    }

    /**
     * 自身或可见的手绘视图处于几何编辑状态
     */
    @Override
    public boolean isGeometryEditable() {
        return super.isGeometryEditable() || isVisibleHWGeometryEditable();
    }

    private boolean isVisibleHWGeometryEditable() {
        if (mAdapter == null) return false;
        int firVisiblePos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = mLinearLayoutManager.findLastVisibleItemPosition();
        ViewGroup viewGroup;
        for (int i = firVisiblePos; i <= lastVisiblePos && firVisiblePos >= 0; i++) {
            viewGroup = (ViewGroup) mLinearLayoutManager.findViewByPosition(i);
            if (viewGroup == null) continue;
            HandWritingView handWritingView = viewGroup.findViewById(R.id.qt_hand_writing_hwv);
            if (handWritingView != null && handWritingView.isGeometryEditable()) {
                return true;
            }
        }
        return false;
    }

    @Override// 切换分制
    public boolean switchScoreStyle(boolean scoreStyle) {
        if (super.switchScoreStyle(scoreStyle)) {
            if (mAdapter != null) {
                saveVisibleEditableStrokes();
                if (cannotDraw && isCompletionSub){//听力填空改为文本框
                    registerKeyboardAdapter2();
                } else {
                    registerHandWritingAdapter();
                }
                mAdapter.notifyDataSetChanged();
                return true;
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    //////////////////////////////
    ///////// ICSQAsyncCallback
    //////////////////////////////
    @Override
    public void onInitChoiceData(CSQChoiceRes res) {
        if (mSceneRoot != null)
            QTCorrectFactor.initChoiceCorrectLayout(mSceneRoot, mCurrentQuestionEntity, res.wrongMap, res.halfRightMap, res.rightList, res.blankList);
    }

    @Override
    public void onInitJudgeData(CSQJudgeRes res) {
        if (mSceneRoot != null)
            QTCorrectFactor.initJudgeCorrectLayout(mSceneRoot, mCurrentQuestionEntity, res.rightList, res.wrongList, res.blankList);
    }

    @Override
    public void onInitData(int correctType, List<? extends QTCorrectStuResultEntity> resultList) {
        if (correctType != mCurCorrectType || mRefreshLayout == null || mQTRv == null) return;
        boolean isListEmpty = QTUtils.isListEmpty(resultList);
        updateUnCorrectTool(isListEmpty);
        if (!isListEmpty && mAdapter != null) {

            mQTRv.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setNoMoreData(false);
            mAdapter.setItems(resultList);
            mAdapter.notifyDataSetChanged();
            // 滚动到顶部
            scrollToTop();
        } else {
            mQTRv.setVisibility(View.GONE);
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onRefreshData(int correctType, List<? extends QTCorrectStuResultEntity> resultList) {
        if (mAdapter == null || mRefreshLayout == null) return;
        if (correctType != mCurCorrectType) {
            mRefreshLayout.finishRefresh(false);
        } else {
            mRefreshLayout.finishRefresh(true);
            mAdapter.refreshItems(resultList);
        }
    }


    @Override
    public void onLoadMoreData(int correctType, List<? extends QTCorrectStuResultEntity> resultList) {
        if (mAdapter == null || mRefreshLayout == null) return;
        if (correctType != mCurCorrectType) {
            mRefreshLayout.finishLoadMore(false);
        } else {
            if (QTUtils.isListEmpty(resultList)) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
            }
            mAdapter.loadMoreItems(resultList);
        }
    }

    @Override
    public void onLoadStuInfoList(int correctType, List<QTStuInfo> stuInfoList) {
        if (correctType != mCurCorrectType) {
            QTLogUtils.w("correctType != mCurCorrectType");
            return;
        }
        if (mHwIgnoreStuIds != null) {
            mHwIgnoreStuIds.clear();
        }
        if (QTUtils.isVisible(mHwStuInfoListClickIv)) {
            mHwStuInfoListClickIv.setTag(stuInfoList);
        }
        initHwShownStuInfoList();
    }

    private void initHwShownStuInfoList() {
        if (mHwShownStuInfoListTv == null) return;
        if (mHwShownStuInfoListTv.getScrollY() > 0) {
            mHwShownStuInfoListTv.setScrollY(0);
        }
        if (QTUtils.isVisible(mHwShownStuInfoListTv)) {
            updateHwShownStuInfoList();
        }
    }

    private void updateHwShownStuInfoList() {
        QTStatisticsEntity statisticsData = getStatisticsData(mCurrentQuestionEntity.getSelectedIndex());
        if (statisticsData == null) return;
        String text;
        int count = 0;
        switch (mCurCorrectType) {
            case 0:
                count = statisticsData.getUnCorrectCount();
                text = mContext.getString(R.string.qt_un_correct_num, count);
                break;
            case 1:
                count = statisticsData.getRightAnswerCount();
                text = mContext.getString(R.string.qt_right_num, count);
                break;
            case 2:
                count = statisticsData.getWrongAnswerCount();
                text = mContext.getString(R.string.qt_wrong_num, count);
                break;
            case 3:
                count = statisticsData.getBlankCount();
                text = mContext.getString(R.string.qt_blank_num, count);
                break;
            default:
                return;
        }

        QTSpannableStringBuilder builder = new QTSpannableStringBuilder(text,
                new ForegroundColorSpan(QTConstants.QTColor.STEM_CONTENT_COLOR));
        if (count > 0 && QTUtils.isVisible(mHwStuInfoListClickIv)) {
            List<QTStuInfo> list = (List<QTStuInfo>) mHwStuInfoListClickIv.getTag();
            appendStuInfoList(builder, list);
        }
        if (mHwShownStuInfoListTv != null)
            mHwShownStuInfoListTv.setText(builder);
    }

    private void appendStuInfoList(QTSpannableStringBuilder builder, List<QTStuInfo> stuInfoList) {
        if (QTUtils.isListEmpty(stuInfoList)) return;
        for (QTStuInfo stuInfo : stuInfoList) {
            if (mHwIgnoreStuIds != null && mHwIgnoreStuIds.contains(stuInfo.getStuId())) continue;
            QTCorrectUtils.formatStuInfoBuilder(builder, stuInfo, false).append("，");
        }
        builder.delete(builder.length() - 1, builder.length());
    }

    private void updateHwIgnoreStuIds(QTCorrectStuResultEntity resultEntity) {
        if (mHwIgnoreStuIds != null) { // null就不使用这个一键对表列表了
            long stuId = resultEntity.getQTStuInfo().getStuId();
            if (mHwIgnoreStuIds.contains(stuId)) {
                mHwIgnoreStuIds.remove(stuId);
            } else {
                mHwIgnoreStuIds.add(stuId);
            }
        }
    }
    //////////////////////////////
    ///////// end ICSQAsyncCallback
    //////////////////////////////

    //////////////////////////////
    ///////// start ICorrectProofreadChangedListener
    //////////////////////////////
    @Override
    public void onProofreadChanged(byte proofreadResult, QTCorrectStuResultEntity resultEntity) {
        if (resultEntity == null) return;
        QTResultEntity entity = resultEntity.getResultEntity();
        double newScore = entity.getScore();
        String correctScore = entity.getCorrectScore();
        // 分数
        QTQuestionAnswer questionAnswer = getQuestionAnswer(mCurrentQuestionEntity.getSelectedIndex());
        if (questionAnswer != null) {
            switch (proofreadResult) {
                case 1:
                    newScore = questionAnswer.getScore();
                    correctScore = QTStringUtils.formatToIntStr(newScore);
                    break;
                case 3:
                    newScore = -1;
                    correctScore = null;
                    break;
                case 2:
                    newScore = 0;
                    correctScore = "0";
                    break;
            }
        }
        if (entity instanceof YzyResultEntity) {
            // 刷新显示
            ((YzyResultEntity) entity).setLastTopicScore(ScoreConvertUtil.format(questionAnswer.getScore()));
        }
        onCorrectScoreAndProofreadChanged(correctScore, newScore, proofreadResult, resultEntity);
    }

    @Override
    public void onCorrectScoreAndProofreadChanged(String correctScore, double score, byte proofreadResult, QTCorrectStuResultEntity resultEntity) {
        if (mCurrentQuestionEntity == null || resultEntity == null) return;
        List<QTStuInfo> stuInfoList = resultEntity.getStuInfoList();
        QTStatisticsEntity questionStatisticsData = getStatisticsData(mCurrentQuestionEntity.getSelectedIndex());
        if (QTUtils.isListEmpty(stuInfoList) || questionStatisticsData == null) return;
        QTResultEntity entity = resultEntity.getResultEntity();
        if (entity instanceof YzyResultEntity) {
            ((YzyResultEntity) entity).setClear(true);
        }
        int changeCode; // 接口变化标识
        if (!entity.isShowProofreadRed()) {
            entity.setShowProofreadRed(true);
            changeCode = 131080;
        } else {
            changeCode = 8;
        }

        if (!TextUtils.isEmpty(correctScore)
                && !correctScore.equalsIgnoreCase(entity.getCorrectScore())
                && !isObjectiveQuestion()) {
            entity.setScore(score);
            entity.setCorrectScore(correctScore);
            changeCode |= 0x10000;
        } else if (score == -1 && correctScore == null && entity.getCorrectScore() != null) {
            entity.setScore(score);
            entity.setCorrectScore(correctScore);
            changeCode |= 0x10000;
        }
        byte newResult = entity.getProofreadResult();
        boolean isChangeCorrect = mCurCorrectType == 3
                && (changeCode & 0x10000) != 0;
        if (newResult != proofreadResult) {
            updateCorrectStatisticsData(proofreadResult, resultEntity, questionStatisticsData);
            entity.setProofreadResult(proofreadResult);
            changeCode |= 0x1000;
            entity.setProofreadResultChanged(true);
        } else if (isChangeCorrect) {// 改变分数值
            updateCorrectStatisticsData(proofreadResult, resultEntity, questionStatisticsData);
            entity.setProofreadResultChanged(true);
        }
        QTQuestionView.IQtQuestionChangeListener qtQuestionChangeListener = QTHelper.getQtQuestionChangeListener(mSceneRootParent);
        if (qtQuestionChangeListener != null && changeCode != 8) {
            qtQuestionChangeListener.onChange(mQTQuestion, changeCode, entity, stuInfoList.toArray(new QTStuInfo[]{}));
        }
    }
    //////////////////////////////
    ///////// end ICorrectProofreadChangedListener
    //////////////////////////////

    /**
     * 是否为客观题
     */
    private boolean isObjectiveQuestion() {
        int systemType = mQuestionContent.getQuestionSystemType();
        switch (systemType) {
            case 1:
            case 2:
            case 4:
            case 10:
                return true;
            default:
                return false;
        }
    }

    /**
     * 按当前选中的分类更新统计结果
     */
    private void updateCorrectStatisticsData(byte proofreadResult, QTCorrectStuResultEntity resultEntity, QTStatisticsEntity statisticsData) {
        switch (mCurCorrectType) {
            case 1:
            case 2:
                onTypeRightAndWrongProofreadChanged(proofreadResult, resultEntity, statisticsData);
                break;
            case 3:
                onTypeBlankProofreadChanged(proofreadResult, resultEntity, statisticsData);
                break;
            default: // 未批改
                onTypeUnCorrectProofreadChanged(proofreadResult, resultEntity, statisticsData);
                break;
        }
        updateCorrectTips();
        updateRecIndexBtn(mCurrentQuestionEntity.getSelectedIndex());
        updateHwShownStuInfoList();
    }


    private void onTypeUnCorrectProofreadChanged(byte proofreadResult, QTCorrectStuResultEntity resultEntity, QTStatisticsEntity statisticsData) {
        int defSize = resultEntity.getStuInfoList().size();
        QTResultEntity entity = resultEntity.getResultEntity();
        int unCorrectCount = statisticsData.getUnCorrectCount();
        int rightCount = statisticsData.getRightAnswerCount();
        int wrongCount = statisticsData.getWrongAnswerCount();
        byte originResult = entity.getProofreadResult();

        if (originResult == 0) {
            unCorrectCount -= defSize;
            updateHwIgnoreStuIds(resultEntity);
        }
        switch (proofreadResult) {
            case 1:
                rightCount += defSize;
                if (originResult != 0) {
                    wrongCount -= defSize;
                }
                break;

            default: // 除了对，都算错
                if (originResult == 1) {
                    rightCount -= defSize;
                }
                if (originResult != 2 && originResult != 3) {
                    wrongCount += defSize;
                }
                break;
        }
        statisticsData.setUnCorrectCount(unCorrectCount);
        statisticsData.setRightAnswerCount(rightCount);
        statisticsData.setWrongAnswerCount(wrongCount);
        updateOnClickUnCorrectTool();
    }

    private void onTypeRightAndWrongProofreadChanged(byte proofreadResult, QTCorrectStuResultEntity resultEntity, QTStatisticsEntity statisticsData) {
        int defSize = resultEntity.getStuInfoList().size();
        QTResultEntity entity = resultEntity.getResultEntity();
        int rightCount = statisticsData.getRightAnswerCount();
        int wrongCount = statisticsData.getWrongAnswerCount();
        byte originResult = entity.getProofreadResult();
        switch (proofreadResult) {
            case 1:
                rightCount += defSize;
                wrongCount -= defSize;
                updateHwIgnoreStuIds(resultEntity);
                break;

            default:
                if (originResult == 2
                        || originResult == 3) {
                    break;
                }
                wrongCount += defSize;
                rightCount -= defSize;
                updateHwIgnoreStuIds(resultEntity);
                break;
        }
        statisticsData.setRightAnswerCount(rightCount);
        statisticsData.setWrongAnswerCount(wrongCount);
    }

    private void onTypeBlankProofreadChanged(byte proofreadResult, QTCorrectStuResultEntity resultEntity, QTStatisticsEntity statisticsData) {
        int defSize = resultEntity.getStuInfoList().size();
        QTResultEntity entity = resultEntity.getResultEntity();
        int rightCount = statisticsData.getRightAnswerCount();
        int wrongCount = statisticsData.getWrongAnswerCount();
        byte originResult = entity.getProofreadResult();
        switch (proofreadResult) {
            case 1:
                if (!entity.isProofreadResultChanged()) {
                    rightCount += defSize;
                    updateHwIgnoreStuIds(resultEntity);
                } else {
                    rightCount += defSize;
                    wrongCount -= defSize;
                }
                break;

            default:
                if (!entity.isProofreadResultChanged()) {
                    wrongCount += defSize;
                    updateHwIgnoreStuIds(resultEntity);
                } else {
                    if (originResult == 1) {
                        wrongCount += defSize;
                        rightCount -= defSize;
                    }
                }
                break;
        }
        statisticsData.setRightAnswerCount(rightCount);
        statisticsData.setWrongAnswerCount(wrongCount);
    }
    //////////////////////////////
    //////////////////////////////

}
