/*
 * Renders score labels as a right- and bottom-aligned horizontal row of text views, one per bean,
 * with a separator text between neighbours. bindData rebuilds the row on every call; in the edit
 * and modifyScore scenes each label gets a ripple background and posts a TitleScoreEvent built
 * from its bean and the question type when tapped.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xh.acldlib.R;
import com.xh.acldlib.event.TitleScoreEvent;
import com.xh.acldlib.sheet.bean.SheetQuestionType;
import com.xh.acldlib.sheet.bean.SheetScene;
import com.xh.acldlib.sheet.bean.SheetTitleNewScoreBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SheetTitleScoreLayout extends LinearLayout {

    private List<SheetTitleNewScoreBean> scoreBeans;

    public SheetTitleScoreLayout(Context context) {
        super(context);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
    }

    public SheetTitleScoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
    }

    public SheetTitleScoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        setOrientation(HORIZONTAL);
    }

    public void bindData(List<SheetTitleNewScoreBean> titleScoreBeans, SheetQuestionType type, SheetScene scene) {
        this.scoreBeans = titleScoreBeans;
        // Old labels are dropped first, so a null list leaves the row empty and an empty list adds
        // nothing.
        removeAllViews();
        if (titleScoreBeans == null) {
            return;
        }
        int size = titleScoreBeans.size();
        for (int i = 0; i < size; i++) {
            SheetTitleNewScoreBean bean = titleScoreBeans.get(i);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(bean.getMessage());
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cccccc));
            // getDimensionPixelSize already yields pixels, so the size is set in pixels to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_18));
            // The bean rides on the view, and the click handler reads it back from the tag of the
            // tapped label.
            textView.setTag(bean);
            textView.setClickable(true);
            // Letter spacing needs API 21, so older devices show default spacing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setLetterSpacing(0.08f);
            }
            // In other scenes labels get no background and no click handler, though
            // setClickable(true) still applies.
            if (scene == SheetScene.edit || scene == SheetScene.modifyScore) {
                textView.setBackgroundResource(R.drawable.ripple_roll_back_sheet);
                textView.setOnClickListener(v -> {
                    SheetTitleNewScoreBean tag = (SheetTitleNewScoreBean) v.getTag();
                    if (tag != null) {
                        EventBus.getDefault().post(new TitleScoreEvent(tag.getQuestionIds(), tag.getScore(), tag.getCheckScore(), tag.haveMulti(), type, tag.getHalfRules(), tag.getErrorRules()));
                    }
                });
            }

            addView(textView);

            // Separators go only between labels, so n labels give n - 1 separators; three beans
            // make five children.
            if (i != (size - 1)) {
                TextView mTextView = new TextView(getContext());
                mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTextView.setText("\uFF0C");
                mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_cccccc));
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.sp_18));

                addView(mTextView);
            }
        }
    }

}
