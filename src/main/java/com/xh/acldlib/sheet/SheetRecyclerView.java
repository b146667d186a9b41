/*
 * An answer-sheet RecyclerView that keeps display and grading flags in its own fields and forwards
 * each change to a SheetAdapter that it builds itself. Callers may set these flags before or after
 * setData. setData copies every stored flag into the new adapter, while later setters push the
 * change straight to the adapter, and some of them also force a full rebind. The grid span of each
 * position comes from the adapter through one shared SpanSizeLookup. Changed answers are saved
 * through saveDiffContent on pause and on detach, and the SheetHolder children currently attached
 * are told to save handwriting or to react to scroll-state changes.
 */
package com.xh.acldlib.sheet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.acldlib.base.RecyclerViewHandWriting;
import com.xh.acldlib.sheet.bean.SheetExtDataDto;
import com.xh.acldlib.sheet.bean.SheetParsingBean;
import com.xh.acldlib.sheet.bean.SheetScene;
import com.xh.acldlib.sheet.bean.SheetTitleBean;
import com.xh.acldlib.sheet.holder.SheetHolder;
import com.xh.acldlib.utils.SheetVersion;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;
import java.util.Set;

/**
 * @Description : 答题卡
 */
public class SheetRecyclerView extends RecyclerViewHandWriting {

    // 是否作答 默认 false
    private boolean    mEdit               = false;
    // 试题是否展示答案 默认 false
    private boolean    showAnswer          = false;
    // 是否允许手写批阅 默认 false
    private boolean    enableWriteScore    = false;
    // 是否打开拍照 默认 false
    private boolean    openPhoto           = false;
    // 批阅区域 默认 0
    private int        correctArea         = 0;
    /**
     * Kept so that a setData call made after this setter can still hand the value to the new
     * adapter; null until a caller sets it.
     */
    private String     workKey             = null;
    private String     workId              = null;
    /**
     * Only setData creates this, so it is null before the first setData, and each forwarding
     * method checks for that before using it.
     */
    private SheetAdapter adapter;
    // 是否已公布答案且未批阅
    private boolean    isPublishAnswerAndUnCorrect = false;
    private SheetCallback sheetCallback;

    public SheetRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SheetRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SheetRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removing the animator keeps notifyDataSetChanged rebinds, which several setters trigger,
     * from running change animations; the decoration is added once here rather than on each
     * setData.
     */
    @Override
    protected void init() {
        super.init();
        setHasFixedSize(true);
        setItemAnimator(null);
        addItemDecoration(new SheetItemDecoration());
    }

    @Override
    public final void setAdapter(RecyclerView.Adapter adapter) {
        // Blocking the public setter means the adapter always comes from setData, which installs
        // it through super.setAdapter after copying the stored flags into it.
        throw new UnsupportedOperationException("不支持直接setAdapter,使用setData方法设置数据");
    }

    public void setWorkKey(String workKey) {
        this.workKey = workKey;
        if (adapter != null) adapter.setWorkKey(workKey);

    }

    public void setWorkId(String workId) {
        this.workId = workId;
        if (adapter != null) adapter.set_workId(workId);
    }

    public void setPublishAnswerAndUnCorrect(boolean publish) {
        isPublishAnswerAndUnCorrect = publish;
        if (adapter != null) adapter.setPublishAnswerAndUnCorrect(publish);
    }

    public String getWorkKey() {
        return workKey;
    }

    public void setEdit(boolean edit) {
        mEdit = edit;
        if (adapter != null) adapter.setEdit(edit);
    }

    public void clearSelectAnswer(){
        if (adapter != null) adapter.clearSelectAnswer();
    }

    /**
     * Unlike setEdit or setShowAnswer, this also rebinds every item, so the new grading area shows
     * on rows already on screen.
     */
    public void setCorrectArea(int correctArea) {
        this.correctArea = correctArea;
        if (adapter != null) {
            adapter.setCorrectArea(correctArea);
            adapter.notifyDataSetChanged();
        }
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
        if (adapter != null) adapter.setShowAnswer(showAnswer);
    }

    public SheetCallback getCallback() {
        return sheetCallback;
    }

    //答题过程中的操作回调
    public void setCallback(SheetCallback sheetCallback){
        this.sheetCallback = sheetCallback;
        if (adapter != null) adapter.setCallback(sheetCallback);
    }

    // 初始化颜色和粗细
    public void initColorAndThinkness() {
        if (null != adapter) {
            adapter.initColorAndThinkness();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置题卡数据
     * @param scene 考试类型
     * @param type 题卡类型
     * @param version 题卡的版本，编辑场景下使用最新版本
     * @param ShowScore  是否显示题目分数
     * @param data 题卡数据
     * @param count 题卡列数
     * @param workData 学练数据 首次设置数据需要设置
     * @param onEditorActionListener 输入监听
     * @param onFocusChangeListener 焦点变化监听
     * @param isEnableEdit 学生是否可操作
     * @param showHint 是否展示提示,true展示提示，false不展示提示
     * @param showAnalysis 是否展示解析，true展示解析，false不展示解析
     * @param extDataDto 扩展数据，为null时使用空数据
     * @param parsingList 解析数据
     * @param isShowCollectedCount 是否展示错题数量
     */
    void setData(@NonNull SheetScene scene,
                 @NonNull String type,
                 Integer version,
                 boolean ShowScore,
                 @NonNull List<SheetTitleBean> data,
                 int count,
                 @NonNull Set<SheetWorkData> workData,
                 int quesType,
                 int excellent,
                 int separation,
                 TextView.OnEditorActionListener onEditorActionListener,
                 View.OnFocusChangeListener onFocusChangeListener,
                 boolean isEnableEdit,
                 boolean showHint,
                 boolean showAnalysis,
                 @Nullable List<SheetParsingBean> parsingList,
                 @Nullable SheetExtDataDto extDataDto,
                 boolean isShowCollectedCount) {
        Context c = getContext();
        //Activity 正在销毁时不再设置数据
        if (c instanceof Activity && ((Activity) c).isFinishing()) return;
        // count becomes the grid's column count, and spanSizeLookup decides how many of those
        // columns each position takes.
        GridLayoutManager mLayoutManager = new GridLayoutManager(c, count);
        mLayoutManager.setSpanSizeLookup(spanSizeLookup);
        setLayoutManager(mLayoutManager);
        setItemAnimator(null);
        Integer handVersion = version;
        // In the edit scene the caller's version is ignored and the newest sheet version is used;
        // in other scenes the given version, which may be null, is passed on as is.
        if(SheetScene.edit == scene){
            handVersion = SheetVersion.getSheetNewVersion();
        }
        // A null extDataDto is replaced with an empty SheetExtDataDto, so the adapter is never
        // given null here.
        SheetExtDataDto finalExtDto = (extDataDto == null) ? new SheetExtDataDto() : extDataDto;
        adapter = new SheetAdapter(count, scene, type, ShowScore, data, workData, quesType, excellent, separation,handVersion, isEnableEdit, showHint, showAnalysis, SheetTools.readWorkSheetParsing(scene, type, parsingList), finalExtDto, isShowCollectedCount);

        // Every flag stored by the setters is applied before super.setAdapter, so the first bind
        // already sees the current edit, answer, grading and photo state.
        adapter.setSpanSizeLookup(spanSizeLookup);
        adapter.setWorkKey(workKey);
        adapter.set_workId(workId);
        adapter.setPublishAnswerAndUnCorrect(isPublishAnswerAndUnCorrect);
        adapter.setEdit(mEdit);
        adapter.setShowAnswer(showAnswer);
        adapter.setCallback(sheetCallback);
        adapter.setPaintsListener(paintsView);
        adapter.setEditListener(onEditorActionListener);
        adapter.setFocusChangeListener(onFocusChangeListener);
        adapter.setEnableWriteScore(enableWriteScore);
        adapter.setCorrectArea(correctArea);
        adapter.setOpenPhoto(openPhoto);
        super.setAdapter(adapter);
    }

    /**
     * Reads the adapter field when it is called, so after setData swaps adapters it queries the
     * new one; with no adapter it returns 0.
     */
    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        @Override
        public int getSpanSize(int position) {
            return (adapter != null) ? adapter.getSpan(position):0;
        }
    };

    /**
     * 控制手写批注打开，滚动中调用不生效
     * @param enable true: 允许老师作答并打开手写批注，false:不允许老师作答并关闭手写批注
     */
    public void setEnableWriteScore(boolean enable) {
        // While the list is scrolling the call is dropped entirely: the flag is not stored, so a
        // later setData still uses the previous value.
        if (getScrollState() != SCROLL_STATE_IDLE) return;
        enableWriteScore = enable;
        if (adapter != null) {
            adapter.setEnableWriteScore(enable);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 控制拍照
     * @param openPhoto true: 打开拍照，false:关闭拍照
     */
    public void setOpenPhoto(boolean openPhoto) {
        this.openPhoto = openPhoto;
        if (adapter != null) {
            adapter.setOpenPhoto(openPhoto);
            adapter.notifyDataSetChanged();
        }
    }

    public SheetAdapter getSheetAdapter(){
        return adapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            LogUtils.INSTANCE.i(this.getClass(), "onPause：保存当答题卡中【有变化的答案】");
            // Saving here keeps answers changed in on-screen items when the host pauses;
            // onDetachedFromWindow below does the same for when the view leaves the window.
            adapter.saveDiffContent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            LogUtils.INSTANCE.i(this.getClass(), "onDetachedFromWindow：保存当答题卡中【有变化的答案】");
            adapter.saveDiffContent();
        }
    }

    @Override
    protected void setPaints(int type, DrawType drawType, float... rgba) {
        // Passes this view along with the paint settings, so the adapter can reach the list while
        // it applies them.
        if (adapter != null) adapter.setPaints(type, drawType, rgba,this);
    }

    @Override
    protected void setPaintsListener(HandWritingView.IGeometryViewListener listener) {
        // Forwards the inherited paintsView to the adapter; before setData there is no adapter, so
        // nothing happens.
        if (adapter != null) adapter.setPaintsListener(paintsView);
    }

    @Override
    protected void onSaveHandWriting() {
        // Only attached children are visited, so each holder on screen saves its handwriting, and
        // holders already recycled are not reached.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder vh = getChildViewHolder(getChildAt(i));
            if (vh instanceof SheetHolder) ((SheetHolder) vh).saveHandwriting();
        }
    }

    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            RecyclerView.ViewHolder vh = getChildViewHolder(getChildAt(i));
            if (vh instanceof SheetHolder) ((SheetHolder) vh).onScrollStateChanged();
        }
    }

    @Override
    public SheetAdapter getAdapter() {
        return getSheetAdapter();
    }
}
