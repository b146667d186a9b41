/*
 * Shows each resource's question in browse mode under a play mask, and tracks which questions have
 * played in a map keyed by question id. updateState marks a question as played and rebinds only
 * its row. convert reads the map to set the play button's selected state. The map is held by
 * reference, so the caller and this adapter see each other's entries, unless it was null and
 * updateState created a new one.
 */
package com.xh.acldstu.module.homework.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.AbsSceneFactory;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAndCorrectAdapter extends BaseQuickAdapter<ResourceBean, BaseViewHolder> {
    /**
     * 记录听力题目的播放状态
     */
    private Map<String, Boolean> map;
    /**
     * Passed to QuestionUtils each time a question is built.
     */
    private final int mWorkVersion;

    public PlayAndCorrectAdapter(int layoutResId, List<ResourceBean> data, Map<String, Boolean> map, int workVersion) {
        super(layoutResId, data);
        this.map = map;
        mWorkVersion = workVersion;
        // the adapter wires child clicks when it makes a row, before the row's first convert
        addChildClickViewIds(R.id.iv_mask_play);
    }

    /**
     * Returns without change for an empty id, an empty list, or an id already marked true, so a
     * repeat call causes no rebind. Otherwise it marks the id true, even if no row matches, and
     * refreshes only the first matching row. Example: updateState("q7") with q7 at index 3 rebinds
     * row 3, and that row's play button then shows as selected.
     */
    public void updateState(String questionId) {
        AppMethodBeat.i(544);
        if (TextUtils.isEmpty(questionId)) {
            AppMethodBeat.o(544);
            return;
        }
        List<ResourceBean> data = getData();
        int size = data.size();
        if (size <= 0) {
            AppMethodBeat.o(544);
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }

        if (map.containsKey(questionId) && map.get(questionId)) {
            AppMethodBeat.o(544);
            return;
        }
        map.put(questionId, true);
        for (int i = 0; i < size; i++) {
            final ResourceBean str = data.get(i);
            if (TextUtils.equals(questionId, str.getmQuestionInfo().getQuestionId())) {
                notifyItemChanged(i);
                break;
            }
        }
        AppMethodBeat.o(544);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceBean item) {
        AppMethodBeat.i(548);
        QTQuestion question = QuestionUtils.getQuestionByResource(item, AbsSceneFactory.SCENE_BROWSE, mWorkVersion);
        // If the question view rejects the question, the stack trace is logged and the row still
        // gets its index, type and mask states.
        try {
            QTQuestionView questionView = helper.getView(R.id.question_view);
            questionView.setQuestion(question);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BaseViewHolder.setGone(id, isGone) hides the view when isGone is true: the mask and its
        // play button show, the revise mask and the row's other controls stay hidden.
        helper.setGone(R.id.ll_mask, false);
        helper.setGone(R.id.iv_mask_play, false);
        helper.setGone(R.id.iv_mask_revise, true);

        String questionId = item.getmQuestionInfo().getQuestionId();
        // Selected only for an id mapped to true; a missing id or a null map leaves it unselected,
        // which also clears state carried over from a recycled row.
        if (map != null && map.containsKey(questionId) && map.get(questionId)) {
            helper.getView(R.id.iv_mask_play).setSelected(true);
        } else {
            helper.getView(R.id.iv_mask_play).setSelected(false);
        }

        helper.setText(R.id.tv_index, item.getmQuestionInfo().getQuestionNumber());
        helper.setText(R.id.tv_type, item.getmQuestionInfo().getUserTypeName());
        helper.setGone(R.id.iv_revise, true);
        helper.setGone(R.id.iv_play, true);
        helper.setGone(R.id.tv_explain, true);
        helper.setGone(R.id.iv_ask, true);
        helper.setGone(R.id.tv_draft, true);
        helper.setGone(R.id.iv_mask_revise, true);

        AppMethodBeat.o(548);
    }
}
