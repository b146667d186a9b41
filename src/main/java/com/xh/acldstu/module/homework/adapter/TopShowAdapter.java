/*
 * Fills a popup menu with strings and highlights the entry that matches the current filter.
 * currentChoice names which of three stored values applies: questionType, TimeSort or
 * difficultLevel. onBindViewHolder compares each row's text with that value, and updateItemView
 * styles matches and non-matches. A row click dismisses the TopShowWindowView passed in and hands
 * the text and position to the menu item listener. The filter setters only store values, while
 * setData and setShowIcon also refresh every row.
 */
package com.xh.acldstu.module.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;
import com.xh.acldstu.widget.TopShowWindowView;

import java.util.List;

/**
 * 描述 右上角悬浮按钮 筛选框的adapter
 */
public class TopShowAdapter extends RecyclerView.Adapter<TopShowAdapter.TrmViewHolder> {
    private Context mContext;
    private List<String> menuItemListStr;
    private String currentChoice;
    /**
     * When false, every row's icon is GONE and takes no space.
     */
    private boolean showIcon;
    /**
     * The three filter values start as empty strings, so the comparisons during binding never see
     * null.
     */
    private String questionType = "";
    private String timeSort = "";
    private String difficultLevel = "";

    private TopShowWindowView mTopRightMenu;

    public TopShowAdapter(Context mContext, TopShowWindowView mTopRightMenu, List<String> menuItemListStr, boolean showIcon) {
        this.mContext = mContext;
        this.mTopRightMenu = mTopRightMenu;
        this.menuItemListStr = menuItemListStr;
        this.showIcon = showIcon;
    }

    /**
     * Replaces the list reference and rebinds all rows; a null list gives an empty menu, because
     * getItemCount counts null as 0.
     */
    public void setData(List<String> questionType) {
        AppMethodBeat.i(467);
        this.menuItemListStr = questionType;
        notifyDataSetChanged();
        AppMethodBeat.o(467);
    }

    public void setShowIcon(boolean showIcon) {
        AppMethodBeat.i(468);
        this.showIcon = showIcon;
        notifyDataSetChanged();
        AppMethodBeat.o(468);
    }

    @NonNull
    @Override
    public TrmViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(470);
        View view = LayoutInflater.from(mContext).inflate(R.layout.top_item_popup_menu_list, parent, false);
        TrmViewHolder holder = new TrmViewHolder(view);
        AppMethodBeat.o(470);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final TrmViewHolder holder, final int position) {
        AppMethodBeat.i(472);
        // The last row hides its divider with INVISIBLE, which keeps the divider's space.
        if (position == menuItemListStr.size() - 1) {
            holder.mViewDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.mViewDivider.setVisibility(View.VISIBLE);
        }

        final String str = menuItemListStr.get(position);
        if (showIcon) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(str);
        // The first and last rows get the down selector and middle rows get the center one; with a
        // single item, position 0 is both and the first branch applies. This background stays only
        // when currentChoice matches none of the three cases, because updateItemView resets it
        // otherwise.
        if (position == 0) {
            holder.text.setBackgroundResource(R.drawable.bg_question_down_selector);
        } else if (position == menuItemListStr.size() - 1) {
            holder.text.setBackgroundResource(R.drawable.bg_question_down_selector);
        } else {
            holder.text.setBackgroundResource(R.drawable.bg_question_center_selector);
        }

        // currentChoice must be set before the first bind, because a switch on a null String
        // throws NullPointerException. An unknown value matches no case and leaves the row
        // unstyled.
        switch (currentChoice) {
            case "questionType":
                if (questionType.equals(str)) {
                    updateItemView(true, holder.text, position);
                } else {
                    updateItemView(false, holder.text, position);
                }
                break;
            case "TimeSort":
                if (timeSort.equals(str)) {
                    updateItemView(true, holder.text, position);
                } else {
                    updateItemView(false, holder.text, position);
                }
                break;
            case "difficultLevel":
                if (difficultLevel.equals(str)) {
                    updateItemView(true, holder.text, position);
                } else {
                    updateItemView(false, holder.text, position);
                }
                break;
        }
        // The position is captured at bind time, and a click reports it together with the row's
        // text.
        final int pos = holder.getAdapterPosition();
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(465);
                // Without a listener, a click does nothing and does not dismiss the menu either.
                if (onMenuItemClickListener != null) {
                    mTopRightMenu.dismiss();
                    onMenuItemClickListener.onMenuItemClick(str, pos);
                }
                AppMethodBeat.o(465);
            }
        });
        AppMethodBeat.o(472);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(473);
        int size = (this.menuItemListStr == null) ? 0 : menuItemListStr.size();
        AppMethodBeat.o(473);
        return size;
    }

    /**
     * 点击事件接口
     */
    private TopShowWindowView.OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(TopShowWindowView.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    class TrmViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;
        LinearLayout llContainer;
        View mViewDivider;

        TrmViewHolder(View view) {
            super(view);
            AppMethodBeat.i(462);
            icon = view.findViewById(R.id.trm_menu_item_icon);
            llContainer = view.findViewById(R.id.ll_containerView);
            text = view.findViewById(R.id.trm_menu_item_text);
            mViewDivider = view.findViewById(R.id.view_divider);
            AppMethodBeat.o(462);
        }
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getTimeSort() {
        return timeSort;
    }

    public void setTimeSort(String timeSort) {
        this.timeSort = timeSort;
    }

    public String getDifficultLevel() {
        return difficultLevel;
    }

    public void setDifficultLevel(String difficultLevel) {
        this.difficultLevel = difficultLevel;
    }

    public String getCurrentChoice() {
        return currentChoice;
    }

    /**
     * Stores the key only; rows already bound are restyled only after a notify call such as
     * setData.
     */
    public void setCurrentChoice(String currentChoice) {
        this.currentChoice = currentChoice;
    }

    /**
     * A checked row gets green_light text and a background picked by position: topshow_top_back
     * for the first, topshow_center_back for the last, topshow_bottom_back for the rest. An
     * unchecked row loses its background and gets black_dark text at any position. Example: with
     * three items and the match at position 2, that row gets the center background.
     */
    private void updateItemView(boolean isChecked, TextView textView, int pos) {
        AppMethodBeat.i(479);
        if (isChecked) {
            if (pos == 0) {
                textView.setBackgroundResource(R.drawable.topshow_top_back);
                textView.setTextColor(mContext.getResources().getColor(R.color.green_light));
            } else if (pos == menuItemListStr.size() - 1) {
                textView.setBackgroundResource(R.drawable.topshow_center_back);
                textView.setTextColor(mContext.getResources().getColor(R.color.green_light));
            } else {
                textView.setBackgroundResource(R.drawable.topshow_bottom_back);
                textView.setTextColor(mContext.getResources().getColor(R.color.green_light));
            }
        } else {
            if (pos == 0) {
                textView.setBackgroundResource(0);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_dark));
            } else if (pos == menuItemListStr.size() - 1) {
                textView.setBackgroundResource(0);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_dark));
            } else {
                textView.setBackgroundResource(0);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_dark));
            }
        }
        AppMethodBeat.o(479);
    }
}
