/*
 * Stacks one inflated question card per QTQuestion in a vertical list and wires each card's
 * listening audio, stem images, explanation entry and play icon. setData rebuilds all children in
 * two passes: first it inflates a card per question and hooks its listeners, then it hides the
 * first card's header and numbers the remaining cards using positionMap and collectedQuestionIds.
 * Each card reports when its stem has loaded, and a shared counter calls OnQtItemLoadOverListener
 * once the count reaches the list size. Audio goes through the shared AccessoryPlayer instance,
 * which is hidden on detach and before an explanation dialog opens.
 */
package com.xh.acldstu.module.errorbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.utils.Utils;
import com.xh.acldlib.utils.text.TextUtils;
import com.xh.acldstu.R;
import com.xh.acldstu.manager.RouteManager;
import com.xh.acldstu.module.errorbook.ui.impl.ErrorQuestionFragment;
import com.xh.acldstu.module.errorbook.utils.ErrorBookDataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.AccessoryPlayer;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.widget.question.factory.SceneFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class ErrorQuestionView extends LinearLayout {
    /**
     * Created in init through getSceneFactory and passed to QTQuestionView.setQuestion only when
     * the label type supports label display.
     */
    private SceneFactory sceneFactory;
    /**
     * Stored by setTeacherId and forwarded as the last argument of CommonUtil.showPlayDialog when
     * a collected question's play icon is tapped.
     */
    private long teacherId;
    /**
     * Read each time the listening player is shown, so a new speed applies to the next play or
     * pause tap, not to a player already showing.
     */
    private float playSpeed;

    private OnQtItemLoadOverListener loadOverListener;
    /**
     * Counts stem-load callbacks for the current setData call; it is reset to 0 there and compared
     * with the list size in each card's callback.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);

    public ErrorQuestionView(Context context) {
        super(context);
        AppMethodBeat.i(1348);
        init();
        AppMethodBeat.o(1348);
    }

    public ErrorQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(1351);
        init();
        AppMethodBeat.o(1351);
    }

    public ErrorQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(1370);
        init();
        AppMethodBeat.o(1370);
    }

    public void setTeacherId(long classId) {
        teacherId = classId;
    }

    public void setPlaySpeed(float playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setLoadOverListener(OnQtItemLoadOverListener loadOverListener){
        this.loadOverListener = loadOverListener;
    }

    /**
     * Called by every constructor, so sceneFactory is already set before any setData call.
     */
    private void init() {
        AppMethodBeat.i(1372);
        setOrientation(LinearLayout.VERTICAL);
        sceneFactory = getSceneFactory();
        AppMethodBeat.o(1372);
    }

    /**
     * Protected so a subclass can supply its own factory; it assigns the field as well as
     * returning it, and builds a new SceneFactory only while the field is null.
     */
    protected SceneFactory getSceneFactory() {
        AppMethodBeat.i(1374);
        if (sceneFactory == null) {
            synchronized (SceneFactory.class) {
                sceneFactory = new SceneFactory();
            }
        }
        SceneFactory sceneFactory = this.sceneFactory;
        AppMethodBeat.o(1374);
        return sceneFactory;
    }

    public void setData(List<QTQuestion> data, Map<String, String> positionMap, Set<String> collectedQuestionIds, boolean canPlay,Integer labelType) {
        AppMethodBeat.i(1377);
        // A null or empty list returns before removeAllViews, so the cards already shown stay in
        // place.
        if (Utils.isListEmpty(data)) {
            AppMethodBeat.o(1377);
            return;
        }
        removeAllViews();
        // Reset before the new cards register their load callbacks, so the count starts from zero
        // for this list.
        atomicInteger.set(0);
        for (int i = 0; i < data.size(); i++) {
            View childView = getChildView(data.get(i),labelType,data.size());
            if (childView == null) {
                continue;
            }
            // addView throws IllegalStateException for a child that already has a parent, so any
            // existing parent is removed first.
            if (childView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) childView.getParent();
                viewGroup.removeView(childView);
            }
            QTQuestionView qtContent = childView.findViewById(R.id.errorQTView);
            if (qtContent != null) {
                setQuestionViewListener(qtContent);
            }
            addView(childView);
        }
        // In this second pass the child index j, not the data index, decides whether a header is
        // shown and which number it gets.
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            if (child == null) {
                continue;
            }
            LinearLayout commonLayout = child.findViewById(R.id.commonLayout);
            QTQuestionView qtContent = child.findViewById(R.id.errorQTView);
            if (qtContent != null) {
                // The first card gets no header, and later cards are numbered by child index; for
                // example, with three cards the second shows "1、" and the third shows "2、".
                if (j > 0) {
                    commonLayout.setVisibility(VISIBLE);
                    // When positionMap is null, the header is made visible but its texts and icons
                    // keep their inflated state.
                    if (positionMap != null) {
                        QTQuestion qtQuestion = qtContent.getQuestion();
                        if (qtQuestion != null) {
                            // The getter chain to the question content can throw; the exception is
                            // printed, that card's header stays unfilled, and the loop continues.
                            try {
                                String questionId = qtQuestion.getQTQuestionEntity_2().getQuestionContent_2().getQuestionId();
                                String explainContent = qtQuestion.getQTQuestionEntity_2().getQuestionContent_2().getExplainContent();
                                boolean isCollected = false;
                                // isCollected stays false unless the set is non-empty and contains
                                // this question id; it decides whether the play icon is shown.
                                if (!Utils.isListEmpty(collectedQuestionIds)) {
                                    isCollected = collectedQuestionIds.contains(questionId);
                                }
                                setCommonTopic(commonLayout, j, positionMap.get(questionId), isCollected, questionId, explainContent, canPlay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    commonLayout.setVisibility(GONE);
                }
                AppCompatButton rewriteBtn = qtContent.findViewById(R.id.qt_item_rewrite_btn);
                if (rewriteBtn != null) {
                    rewriteBtn.setVisibility(GONE);
                }
            }
        }
        AppMethodBeat.o(1377);
    }

    private void setCommonTopic(LinearLayout commonLayout, int position, String numberPosition, boolean aBoolean, String questionId, String explainContent, boolean canPlay) {
        AppMethodBeat.i(1379);
        if (commonLayout == null) {
            AppMethodBeat.o(1379);
            return;
        }
        TextView questionIndex = commonLayout.findViewById(R.id.staticLayoutTextView);
        TextView questionNo = commonLayout.findViewById(R.id.question_main_no);
        ImageView playImg = commonLayout.findViewById(R.id.question_play_img);
        TextView tvExplain = commonLayout.findViewById(R.id.tv_explain);

        // The explanation entry appears only when there is explanation text and canPlay is true.
        boolean showExplain = !TextUtils.isEmpty(explainContent) && canPlay;

        tvExplain.setVisibility(showExplain ? VISIBLE : GONE);

        if (showExplain) {
            // Closes any open listening player before showing the explanation dialog; the context
            // is cast directly here, so it must be a FragmentActivity.
            tvExplain.setOnClickListener(v -> {
                AppMethodBeat.i(1397);
                closeListeningPlayer();
                CommonUtil.showExplanatDialog((FragmentActivity) getContext(), explainContent);
                AppMethodBeat.o(1397);
            });
        }

        if (aBoolean) {
            playImg.setVisibility(VISIBLE);
            playImg.setOnClickListener(v -> {
                AppMethodBeat.i(1396);
                Context context = getContext();
                // Unlike the explanation click, a context that is not a FragmentActivity makes
                // this tap do nothing.
                if (context instanceof FragmentActivity) {
                    CommonUtil.showPlayDialog((FragmentActivity) context, "", "", questionId, false, false, teacherId);
                }
                AppMethodBeat.o(1396);
            });
        } else {
            playImg.setVisibility(GONE);
        }

        // Formats the child index followed by an ideographic comma, so position 2 gives "2、";
        // numberPosition is null if positionMap has no entry for the id.
        questionIndex.setText(String.format("%d、", position));
        questionNo.setText(numberPosition);
        AppMethodBeat.o(1379);
    }

    private void setQuestionViewListener(QTQuestionView qtContent) {
        AppMethodBeat.i(1380);
        if (qtContent == null) {
            AppMethodBeat.o(1380);
            return;
        }
        // Play and pause both call onShowListeningPlayer, so either tap rebuilds and shows the
        // shared player for this card's audio instead of toggling it.
        qtContent.setQTListeningClickListener(new QTQuestionView.IQTListeningClickListener() {
            @Override
            public void play() {
                AppMethodBeat.i(1339);
                onShowListeningPlayer(qtContent);
                AppMethodBeat.o(1339);
            }

            @Override
            public void pause() {
                AppMethodBeat.i(1341);
                onShowListeningPlayer(qtContent);
                AppMethodBeat.o(1341);
            }
        });
        qtContent.setStemImgListener(imgUrl -> {
            AppMethodBeat.i(1395);
            RouteManager.showQuestionImgAct(getContext(), imgUrl);
            AppMethodBeat.o(1395);
        });

        AppMethodBeat.o(1380);

    }

    /**
     * Reuses the single AccessoryPlayer instance: it resets the player, then sets the context,
     * view, playSpeed and this card's listening URL in that chained order, then shows it.
     */
    private void onShowListeningPlayer(QTQuestionView qtContent) {
        AppMethodBeat.i(1383);
        LogUtils.INSTANCE.d(ErrorQuestionFragment.class, "playSpeed---->" + playSpeed);
        String fileListeningUrl = qtContent.getQuestion().getQTQuestionEntity_2().getQuestionContent_2().getFileListeningUrl();
        AccessoryPlayer.getInstance()
                .reset()
                .initContext(getContext())
                .initView()
                .setPlayMultiple(playSpeed)
                .setAccessoryUrl(fileListeningUrl)
                .show();
        AppMethodBeat.o(1383);
    }

    /**
     * Public so owners can hide the shared player; it is also called on detach and before an
     * explanation dialog opens.
     */
    public void closeListeningPlayer() {
        AppMethodBeat.i(1384);
        AccessoryPlayer.getInstance().hide();
        AppMethodBeat.o(1384);
    }

    private View getChildView(QTQuestion question,Integer labelType,int listSize) {
        AppMethodBeat.i(1389);
        View childView = View.inflate(getContext(), R.layout.item_errorquestion_child, null);
        if (childView == null) {
            AppMethodBeat.o(1389);
            return null;
        }
        QTQuestionView qtContent = childView.findViewById(R.id.errorQTView);
        if (qtContent == null) {
            AppMethodBeat.o(1389);
            return null;
        }
        // Notify the listener once every child's stem view has finished loading
        qtContent.setOnStemViewLoadFinishedListener(loadFinishedView -> {
            AppMethodBeat.i(1393);
            atomicInteger.addAndGet(1);
            // Because the check is >=, every callback after listSize have arrived, such as a
            // repeated stem load, calls onLoadOver again; with three questions it first fires on
            // the third callback.
            if(atomicInteger.get() >= listSize){
                if(loadOverListener != null){
                    loadOverListener.onLoadOver();
                }
            }
            AppMethodBeat.o(1393);
        });
        if (question != null) {
            try {
                // A null labelType, or one that ErrorBookDataUtils does not support, sets the
                // question without the scene factory.
                if(labelType != null && ErrorBookDataUtils.INSTANCE.isSupportLabelShow(labelType)){
                    qtContent.setQuestion(question,sceneFactory);
                }else{
                    qtContent.setQuestion(question);
                }

            } catch (Exception e) {
                // If setting the question fails, the error is printed and the card is still
                // returned and added.
                e.printStackTrace();
            }
        }
        AppMethodBeat.o(1389);
        return childView;
    }

    @Override
    protected void onDetachedFromWindow() {
        AppMethodBeat.i(1390);
        super.onDetachedFromWindow();
        // Hides the shared player when this view leaves the window, because that audio was started
        // from these cards.
        closeListeningPlayer();
        AppMethodBeat.o(1390);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(1391);
        // Stylus touches are consumed here and not passed to children
        if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            AppMethodBeat.o(1391);
            return true;
        }
        // The stylus check above looks only at pointer 0's tool type; returning true there sends a
        // cancel to the children and routes the rest of the gesture to this view's onTouchEvent,
        // while other tools get LinearLayout's default handling.
        boolean intercept = super.onInterceptTouchEvent(ev);
        AppMethodBeat.o(1391);
        return intercept;
    }

    /**
     * Implemented by the owner to learn when the cards' stem views have finished loading; it is
     * called from the counting callback set in getChildView.
     */
    public interface OnQtItemLoadOverListener{
        void onLoadOver();
    }
}
