/*
 * Holds one optional callback for each kind of interaction an item can raise, so a single object
 * can be passed around instead of many separate listeners. Each setter stores its argument and
 * returns the same instance, so calls chain, for example new
 * ItemListener().setOnMenuClickListener(a).setOnReviseListener(b). Getters return whatever was
 * last stored. A slot that was never set stays null, so readers must null-check before invoking
 * it. There is no validation or synchronization. Setting a slot twice replaces the earlier
 * callback, and passing null clears it.
 */
package com.xh.acldstu.module.work.common;

import com.xh.acldstu.module.work.listener.OnBadQuestionAmendListener;
import com.xh.acldstu.module.work.listener.OnPlayVideoListener;
import com.xh.acldstu.module.work.listener.OnReviseListener;
import com.xh.acldstu.module.work.v4.listener.OnAddToErrorBookClickListener;
import com.xh.acldstu.module.work.v4.listener.OnCollectItemClickListener;
import com.xh.acldstu.module.work.v4.listener.OnDisplayBoardListener;
import com.xh.acldstu.module.work.v4.listener.OnMenuClickListener;
import com.xh.acldstu.module.work.v4.listener.OnShowExplainListener;
import com.xh.acldstu.module.work.v4.listener.OnShowListeningPlayerListener;
import com.pribelio.widget.question.api.view.listener.OnReviseChangeListener;
import com.pribelio.widget.question.scene.OnFinishSceneListener;
import com.pribelio.widget.question.scene.OnSceneListener;
import com.pribelio.widget.question.view.ReflectLabelView;

/**
 * Plain holder with only the implicit constructor. Every instance starts with all slots empty.
 */
public class ItemListener {

    /**
     * Each field is an independent callback slot. None is required and none depends on another.
     */
    private OnFinishSceneListener onFinishSceneListener;
    private OnAddToErrorBookClickListener onAddToErrorBookClickListener;
    private OnShowListeningPlayerListener onShowListeningPlayerListener;
    private OnDisplayBoardListener mOnDisplayBoardListener;
    private OnCollectItemClickListener onCollectItemClickListener;
    private ReflectLabelView.IOnLabelChangeListener onLabelChangeListener;
    private OnMenuClickListener onMenuClickListener;
    private OnReviseChangeListener onReviseChangeListener;
    private OnShowExplainListener onShowExplainListener;
    private OnPlayVideoListener onPlayVideoListener;
    private OnReviseListener onReviseListener;

    /**
     * The explicit null matches the default the other fields get implicitly, so this slot behaves
     * the same as the rest.
     */
    private OnSceneListener onSceneListener = null;

    private OnBadQuestionAmendListener onBadQuestionAmendListener;

    /**
     * Returns null until setOnFinishSceneListener has stored a callback.
     */
    public OnFinishSceneListener getOnFinishSceneListener() {
        return onFinishSceneListener;
    }

    /**
     * Returning this is what makes the setters chainable. Every setter below follows the same
     * store-then-return-this pattern.
     */
    public ItemListener setOnFinishSceneListener(OnFinishSceneListener onFinishSceneListener) {
        this.onFinishSceneListener = onFinishSceneListener;
        return this;
    }

    public OnAddToErrorBookClickListener getOnAddToErrorBookClickListener() {
        return onAddToErrorBookClickListener;
    }

    public ItemListener setOnAddToErrorBookClickListener(OnAddToErrorBookClickListener onAddToErrorBookClickListener) {
        this.onAddToErrorBookClickListener = onAddToErrorBookClickListener;
        return this;
    }

    public OnShowListeningPlayerListener getOnShowListeningPlayerListener() {
        return onShowListeningPlayerListener;
    }

    public ItemListener setOnShowListeningPlayerListener(OnShowListeningPlayerListener onShowListeningPlayerListener) {
        this.onShowListeningPlayerListener = onShowListeningPlayerListener;
        return this;
    }

    /**
     * These accessor names keep the field's m prefix (getm/setm), unlike the other pairs, so
     * callers must use these exact names.
     */
    public OnDisplayBoardListener getmOnDisplayBoardListener() {
        return mOnDisplayBoardListener;
    }

    public ItemListener setmOnDisplayBoardListener(OnDisplayBoardListener mOnDisplayBoardListener) {
        this.mOnDisplayBoardListener = mOnDisplayBoardListener;
        return this;
    }

    public OnCollectItemClickListener getOnCollectItemClickListener() {
        return onCollectItemClickListener;
    }

    /**
     * The wrapped parameter list changes nothing. It stores and returns this like the other
     * setters.
     */
    public ItemListener setOnCollectItemClickListener(
            OnCollectItemClickListener onCollectItemClickListener) {
        this.onCollectItemClickListener = onCollectItemClickListener;
        return this;
    }

    public ReflectLabelView.IOnLabelChangeListener getOnLabelChangeListener() {
        return onLabelChangeListener;
    }

    public ItemListener setOnLabelChangeListener(ReflectLabelView.IOnLabelChangeListener onLabelChangeListener) {
        this.onLabelChangeListener = onLabelChangeListener;
        return this;
    }

    public OnMenuClickListener getOnMenuClickListener() {
        return onMenuClickListener;
    }

    public ItemListener setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
        return this;
    }

    public OnReviseChangeListener getOnReviseChangeListener() {
        return onReviseChangeListener;
    }

    public ItemListener setOnReviseChangeListener(OnReviseChangeListener onReviseChangeListener) {
        this.onReviseChangeListener = onReviseChangeListener;
        return this;
    }

    public OnShowExplainListener getOnShowExplainListener() {
        return onShowExplainListener;
    }

    public ItemListener setOnShowExplainListener(OnShowExplainListener onShowExplainListener) {
        this.onShowExplainListener = onShowExplainListener;
        return this;
    }

    public OnPlayVideoListener getOnPlayVideoListener() {
        return onPlayVideoListener;
    }

    public ItemListener setOnPlayVideoListener(OnPlayVideoListener onPlayVideoListener) {
        this.onPlayVideoListener = onPlayVideoListener;
        return this;
    }

    public OnReviseListener getOnReviseListener() {
        return onReviseListener;
    }

    public ItemListener setOnReviseListener(OnReviseListener onReviseListener) {
        this.onReviseListener = onReviseListener;
        return this;
    }

    public OnBadQuestionAmendListener getOnBadQuestionAmendListener() {
        return onBadQuestionAmendListener;
    }

    public ItemListener setOnBadQuestionAmendListener(OnBadQuestionAmendListener onBadQuestionAmendListener) {
        this.onBadQuestionAmendListener = onBadQuestionAmendListener;
        return this;
    }

    /**
     * Returns null unless setOnSceneListener has been called, because the field starts explicitly
     * null.
     */
    public OnSceneListener getOnSceneListener() {
        return onSceneListener;
    }

    /**
     * Passing null resets this slot to its initial empty state. Any reader must then handle a
     * missing callback.
     */
    public ItemListener setOnSceneListener(OnSceneListener onSceneListener) {
        this.onSceneListener = onSceneListener;
        return this;
    }
}
