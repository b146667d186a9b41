/*
 * Fills one row of the lecture list from a LectureBean. The play icon shows must-watch only for
 * forced lectures outside the wrong-question book. Empty author and title fields get fallback
 * text, and the title is highlighted by an optional keyword. Taps on the play icon and the row
 * container are handled by the holder itself, which is built with the list's click listener;
 * LectureDialog acts on those two view ids.
 */
package com.xh.acldstu.module.lecture;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.acldlib.utils.DateTimeUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.base.BaseRecyclerViewHolderOld;
import com.xh.acldstu.base.OnListItemClickListener;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.utils.TimeUtil;

/**
 * @Desc 微课列表的ViewHolder
 */
public class LectureViewHolder extends BaseRecyclerViewHolderOld<LectureBean> {

    private ImageView ivLecturePlay;
    private TextView tvMicroTitle;
    private TextView tvLectureAuthor;
    private TextView tvLectureLength;
    private LinearLayout parent;
    /**
     * Optional search term used to highlight the title; it stays null until setkeyWord is called.
     */
    private String keyWord;
    /**
     * Fixed for the holder's life; when true, every row shows the plain lecture icon whatever its
     * force state.
     */
    private final boolean isWrongTiku;

    public LectureViewHolder(boolean isWrongTiku, View itemView, int viewType, OnListItemClickListener onListItemClickListener) {
        super(itemView, viewType, onListItemClickListener);
        this.isWrongTiku = isWrongTiku;
    }

    @Override
    protected void bindView(View view) {
        ivLecturePlay = CommonUtil.findView(view, R.id.ivLecturePlay);
        tvLectureLength = CommonUtil.findView(view, R.id.tvLectureLength);
        tvMicroTitle = CommonUtil.findView(view, R.id.tvMicroTitle);
        tvLectureAuthor = CommonUtil.findView(view, R.id.tvLectureAuthor);
        TextView tvLecturePlay = CommonUtil.findView(view, R.id.tvLecturePlay);
        parent = CommonUtil.findView(view, R.id.parent);
        ivLecturePlay.setOnClickListener(this);
        parent.setOnClickListener(this);
    }

    @Override
    protected void bindCustomView(View convertView, int position) {

    }

    @Override
    public void setValue(int position, LectureBean object) {
        // Records this row's position before its views are filled.
        setPosition(position);
        // Example: force state 1 outside the wrong-question book gives the must-watch icon. Force
        // state 0, or any state when isWrongTiku is true, gives the plain icon.
        if (object.getForceState() == 1 && !isWrongTiku) {
            ivLecturePlay.setImageResource(R.mipmap.icon_play_biting);
        } else {
            ivLecturePlay.setImageResource(R.mipmap.icon_weike);
        }
        String userName = object.getUserName();
        // An empty author name is shown as 佚名, and that fallback also feeds the generated title
        // below.
        if (TextUtils.isEmpty(userName)) {
            userName = "佚名";
        }
        tvLectureAuthor.setText(userName);
        String lectureName = object.getLectureName();
        // With no lecture name, the title becomes the creation time formatted as yyyy-MM-dd, a
        // space, then the author or 佚名.
        if (TextUtils.isEmpty(lectureName)) {
            lectureName = DateTimeUtil.format(object.getCreateTime(), "yyyy-MM-dd") + " " + userName;
        }
        tvMicroTitle.setText(CommonUtil.highLightKeyWord(lectureName, keyWord));
        tvLectureLength.setText(TimeUtil.getFormatTimeLength(object.getLectureLength()));
    }

    public void setkeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

}
