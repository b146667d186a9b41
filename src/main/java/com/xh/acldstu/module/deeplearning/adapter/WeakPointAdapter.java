/*
 * Shows one row per weak knowledge point. The subject fixed at construction decides how every item
 * is read: mathematics and science items are BrushFeedbackBean rows showing the change in mastery,
 * and all other subjects use BrushTopicTagBean rows showing a wrong-question count. Rows with an
 * empty name are hidden, and both text views are registered for child clicks.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.acldstu.R;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.module.deeplearning.bean.BrushFeedbackBean;
import com.xh.acldstu.module.deeplearning.bean.BrushTopicTagBean;

import java.util.List;
import java.util.Locale;

/**
 * 薄弱知识点：适配器
 */
public class WeakPointAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private final SubjectEnum subject;

    public WeakPointAdapter(@Nullable List<Object> data, int subjectId) {
        super(R.layout.item_weak_point, data);
        addChildClickViewIds(R.id.point_des, R.id.count);
        // The subject is resolved once, and convert casts every item by it. The data list must
        // therefore hold only the bean type that matches the subject, or the cast throws
        // ClassCastException.
        subject = SubjectEnum.valueOf(subjectId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        String key, value;
        if (subject == SubjectEnum.MATHEMATICS || subject == SubjectEnum.SCIENCE) {
            BrushFeedbackBean bean = (BrushFeedbackBean) item;
            key = bean.getName();
            int delta = bean.getMastery() - bean.getOldMastery();
            // A decline such as mastery 65 against old 80 gives delta -15 and
            // shows "- 15".
            value = String.format(Locale.CHINA, delta < 0 ? "- %d" : "+ %d", Math.abs(delta)); // 数学类型的
        } else {
            BrushTopicTagBean bean = (BrushTopicTagBean) item;
            key = bean.getTagName();
            // This branch always shows a minus sign in front of the absolute count, so a
            // wrongTopicNum of 3 or of -3 both display "- 3".
            value = String.format(Locale.CHINA, "- %d", Math.abs(bean.getWrongTopicNum())); // 其他类型的
        }

        // An empty or null name collapses the whole row; the texts are still set below so a
        // recycled view stays consistent.
        helper.itemView.setVisibility(TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);

        helper.setText(R.id.point_des, key)
                .setText(R.id.count, value);
    }
}
