/*
 * Wraps an already inflated header layout. The constructor looks up its child views once, and
 * public setters then reveal and fill them: a back button, a title and right title, two rows of
 * left actions, right actions, three tag blocks and two text actions. Each setter makes the
 * enclosing container visible before the child, so one call is enough to display a control. Only
 * hideBack and the empty-text branches of the tag and action setters set anything to GONE. A text
 * size of 0 keeps the size already on the view, and clickSelected makes one of the three tag
 * blocks selected and clears the other two.
 */
package com.xh.acldstu.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavel.player.R;

public class HeaderView {
    /**
     * Root passed to the constructor; after lookup it is used only to reach Resources when the tag
     * and action setters load drawables.
     */
    private View view;

    /**
     * Container for the first left row; every left action setter makes it visible before showing
     * its own child.
     */
    private LinearLayout titleleft;
    private ImageView leftAction0;
    private TextView leftAction1;
    private TextView leftAction2;
    private ImageView leftAction3;

    private TextView title;
    private TextView titleRight;


    /**
     * Container for the second left row, shown by the setLeftTwoAction methods independently of
     * the first row.
     */
    private LinearLayout titlelefttwo;
    private TextView lefttwoAction1;
    private TextView lefttwoAction2;
    private TextView lefttwoAction3;


    /**
     * Container for the right-hand actions, made visible by each showRightAction method and by
     * setRightAction4.
     */
    private LinearLayout titleright;
    private ImageView rightAction1;
    private ImageView rightAction2;
    private ImageView rightAction3;
    private TextView rightAction4;


    /**
     * tag
     */
    private LinearLayout tagParent;


    /**
     * First of three tag blocks that share one pattern: a name, a count and a "more" text that can
     * carry an arrow drawable.
     */
    private RelativeLayout tags1;
    private TextView tags1Name;
    private TextView tags1Num;
    private TextView tags1More;


    private RelativeLayout tags2;
    private TextView tags2Name;
    private TextView tags2Num;
    private TextView tags2More;


    private RelativeLayout tags3;
    private TextView tags3Name;
    private TextView tags3Num;
    private TextView tags3More;

    /**
     * action
     */
    private LinearLayout actionParent;
    /**
     * Text actions in actionParent; setAction1 and setAction2 differ only in which view they fill
     * and which drawable they attach.
     */
    private TextView action1;
    private TextView action2;
    private LinearLayout back;

    /**
     * Lookups run at once, so the view must already contain the header layout. If an id is
     * missing, findViewById returns null and the setter that uses that field throws a
     * NullPointerException.
     */
    public HeaderView(View view) {

        this.view = view;

        initHeaderView(view);

    }

    /**
     * Only assigns fields; no visibility or text is changed here, so the header starts in whatever
     * state the layout declares.
     */
    private void initHeaderView(View palentview) {
        back = (LinearLayout) palentview.findViewById(R.id.header_back);
        title = (TextView) palentview.findViewById(R.id.header_title);
        titleRight = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_right);
        tagParent = (LinearLayout) palentview.findViewById(com.xh.acldstu.R.id.header_tagparent);

        tags1 = (RelativeLayout) palentview.findViewById(com.xh.acldstu.R.id.header_tags1);
        tags1Name = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags1_tv);
        tags1Num = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags1_num_tv);
        tags1More = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags1_more_tv);


        tags2 = (RelativeLayout) palentview.findViewById(com.xh.acldstu.R.id.header_tags2);
        tags2Name = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags2_tv);
        tags2Num = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags2_num_tv);
        tags2More = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags2_more_tv);


        tags3 = (RelativeLayout) palentview.findViewById(com.xh.acldstu.R.id.header_tags3);
        tags3Name = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags3_tv);
        tags3Num = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags3_num_tv);
        tags3More = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_tags3_more_tv);

        actionParent = (LinearLayout) palentview.findViewById(com.xh.acldstu.R.id.header_actionparent);
        action1 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_action1);
        action2 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.header_action2);

        titleleft = (LinearLayout) palentview.findViewById(com.xh.acldstu.R.id.header_title_left);
        leftAction0 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_left_action0);
        leftAction1 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_left_action1);
        leftAction2 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_left_action2);
        leftAction3 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_left_action3);

        titleright = (LinearLayout) palentview.findViewById(com.xh.acldstu.R.id.header_title_right);
        rightAction1 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action1);
        rightAction2 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action2);
        rightAction3 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action3);
        rightAction4 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action4);

        titleright = (LinearLayout) palentview.findViewById(com.xh.acldstu.R.id.header_title_right);
        rightAction1 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action1);
        rightAction2 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action2);
        rightAction3 = (ImageView) palentview.findViewById(com.xh.acldstu.R.id.title_right_action3);


        titlelefttwo = (LinearLayout) palentview.findViewById(com.xh.acldstu.R.id.header_title_left_two);
        lefttwoAction1 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_left_two_action1);
        lefttwoAction2 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_left_two_action2);
        lefttwoAction3 = (TextView) palentview.findViewById(com.xh.acldstu.R.id.title_left_two_action3);
    }

    /**
     * GONE removes the back button from layout, so neighbouring views can take its space, unlike
     * INVISIBLE.
     */
    public void hideBack() {
        back.setVisibility(View.GONE);
    }

    public void showBack() {
        back.setVisibility(View.VISIBLE);
    }

    /**
     * The int goes to TextView.setTextSize, which reads it as scaled pixels. For example,
     * setTitle("Home", 18) shows "Home" at 18sp, while setTitle("Home", 0) changes only the text.
     */
    public void setTitle(String title, int textSize) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
        if (textSize != 0) {
            this.title.setTextSize(textSize);
        }
    }

    /**
     * Same rules as setTitle, applied to the right-hand title view.
     */
    public void setRightTitle(String title, int textSize) {
        this.titleRight.setVisibility(View.VISIBLE);
        this.titleRight.setText(title);
        if (textSize != 0) {
            this.titleRight.setTextSize(textSize);
        }
    }

    /**
     * Showing this text never hides leftAction0, leftAction2 or leftAction3; they stay as earlier
     * calls or the layout left them.
     */
    public void setLeftAction1(String title, int textSize) {
        titleleft.setVisibility(View.VISIBLE);
        leftAction1.setVisibility(View.VISIBLE);
        leftAction1.setText(title);
        if (textSize != 0) {
            leftAction1.setTextSize(textSize);
        }
    }

    /**
     * Only visibility changes; the image itself comes from the layout.
     */
    public void showLeftActioin0() {
        titleleft.setVisibility(View.VISIBLE);
        leftAction0.setVisibility(View.VISIBLE);
    }

    public void setLeftAction2(String title, int textSize) {
        titleleft.setVisibility(View.VISIBLE);
        leftAction2.setVisibility(View.VISIBLE);
        leftAction2.setText(title);
        if (textSize != 0) {
            leftAction2.setTextSize(textSize);
        }
    }

    /**
     * Reveals the second left row and its first text; the first row is not touched.
     */
    public void setLeftTwoAction1(String title, int textSize) {
        titlelefttwo.setVisibility(View.VISIBLE);
        lefttwoAction1.setVisibility(View.VISIBLE);
        lefttwoAction1.setText(title);
        if (textSize != 0) {
            lefttwoAction1.setTextSize(textSize);
        }
    }

    public void setLeftTwoAction2(String title, int textSize) {
        titlelefttwo.setVisibility(View.VISIBLE);
        lefttwoAction2.setVisibility(View.VISIBLE);
        lefttwoAction2.setText(title);
        if (textSize != 0) {
            lefttwoAction2.setTextSize(textSize);
        }
    }

    public void setLeftTwoAction3(String title, int textSize) {
        titlelefttwo.setVisibility(View.VISIBLE);
        lefttwoAction3.setVisibility(View.VISIBLE);
        lefttwoAction3.setText(title);
        if (textSize != 0) {
            lefttwoAction3.setTextSize(textSize);
        }
    }

    /**
     * Like showLeftActioin0, this changes visibility only and keeps the layout's image.
     */
    public void showLeftAction3() {
        titleleft.setVisibility(View.VISIBLE);
        leftAction3.setVisibility(View.VISIBLE);
    }

    /**
     * The icon comes from the layout; this and the next two methods only reveal the container and
     * one image.
     */
    public void showRightAction1() {
        titleright.setVisibility(View.VISIBLE);
        rightAction1.setVisibility(View.VISIBLE);
    }

    public void showRightAction2() {
        titleright.setVisibility(View.VISIBLE);
        rightAction2.setVisibility(View.VISIBLE);
    }

    public void showRightAction3() {
        titleright.setVisibility(View.VISIBLE);
        rightAction3.setVisibility(View.VISIBLE);
    }

    /**
     * The only text item on the right; the 0 text size rule is the same as in setTitle.
     */
    public void setRightAction4(String title, int textSize) {
        titleright.setVisibility(View.VISIBLE);
        rightAction4.setVisibility(View.VISIBLE);
        rightAction4.setText(title);
        if (textSize != 0) {
            rightAction4.setTextSize(textSize);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either hides the matching view. For
     * example, setTags1("Math", "", null, false) shows the block and its name, hides the count and
     * the more text, and removes any arrow.
     */
    public void setTags1(String name, String num, String more, boolean showMoreAction) {
        tagParent.setVisibility(View.VISIBLE);
        tags1.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(name)) {
            tags1Name.setVisibility(View.VISIBLE);
            tags1Name.setText(name);
        } else {
            tags1Name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(num)) {
            tags1Num.setVisibility(View.VISIBLE);
            tags1Num.setText(num);
        } else {
            tags1Num.setVisibility(View.GONE);
        }
        // With the arrow requested, the more view is shown even when the text is empty, so the
        // arrow can appear alone. Without it, the drawable is cleared first so an arrow left by an
        // earlier call does not stay.
        if (showMoreAction) {
            Drawable drawable = view.getResources().getDrawable(com.xh.acldstu.R.mipmap.btn_unfold_normal);
            // setCompoundDrawables draws the drawable at its own bounds, so without setBounds it
            // would have zero size. 10 by 10 here is in raw pixels, not scaled by density.
            drawable.setBounds(0, 0, 10, 10);
            tags1More.setVisibility(View.VISIBLE);
            tags1More.setText(more);
            tags1More.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Visibility is set in this branch too. A view hidden by an earlier empty call is shown
            // again when a later call passes non-empty text without the arrow.
            tags1More.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(more)) {
                tags1More.setVisibility(View.VISIBLE);
                tags1More.setText(more);
            } else {
                tags1More.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Same rules as setTags1, applied to the second tag block; tagParent is shown again, which has
     * no effect if it is already visible.
     */
    public void setTags2(String name, String num, String more, boolean showMoreAction) {
        tagParent.setVisibility(View.VISIBLE);
        tags2.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(name)) {
            tags2Name.setVisibility(View.VISIBLE);
            tags2Name.setText(name);
        } else {
            tags2Name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(num)) {
            tags2Num.setVisibility(View.VISIBLE);
            tags2Num.setText(num);
        } else {
            tags2Num.setVisibility(View.GONE);
        }
        if (showMoreAction) {
            Drawable drawable = view.getResources().getDrawable(com.xh.acldstu.R.mipmap.btn_unfold_normal);
            drawable.setBounds(0, 0, 10, 10);
            tags2More.setVisibility(View.VISIBLE);
            tags2More.setText(more);
            tags2More.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Clears an arrow that an earlier setTags2 call with showMoreAction true may have set.
            tags2More.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(more)) {
                tags2More.setVisibility(View.VISIBLE);
                tags2More.setText(more);
            } else {
                tags2More.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Same rules as setTags1, applied to the third tag block.
     */
    public void setTags3(String name, String num, String more, boolean showMoreAction) {
        tagParent.setVisibility(View.VISIBLE);
        tags3.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(name)) {
            tags3Name.setVisibility(View.VISIBLE);
            tags3Name.setText(name);
        } else {
            tags3Name.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(num)) {
            tags3Num.setVisibility(View.VISIBLE);
            tags3Num.setText(num);
        } else {
            tags3Num.setVisibility(View.GONE);
        }
        if (showMoreAction) {
            Drawable drawable = view.getResources().getDrawable(com.xh.acldstu.R.mipmap.btn_unfold_normal);
            drawable.setBounds(0, 0, 10, 10);
            tags3More.setVisibility(View.VISIBLE);
            tags3More.setText(more);
            tags3More.setCompoundDrawables(null, null, drawable, null);
        } else {
            tags3More.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(more)) {
                tags3More.setVisibility(View.VISIBLE);
                tags3More.setText(more);
            } else {
                tags3More.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The text size is applied even when an empty title hides the view, so it takes effect once a
     * later call shows it. With showMoreAction true the right drawable is ic_header_back, whereas
     * setAction2 uses btn_unfold_normal.
     */
    public void setAction1(String title, int textSize, boolean showMoreAction) {
        actionParent.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(title)) {
            action1.setVisibility(View.VISIBLE);
            action1.setText(title);
        } else {
            action1.setVisibility(View.GONE);
        }

        if (textSize != 0) {
            action1.setTextSize(textSize);
        }
        if (showMoreAction) {
            // view.getContext().getResources() reaches the same Resources as view.getResources()
            // in the tag setters.
            Drawable drawable = view.getContext().getResources().getDrawable(com.xh.acldstu.R.mipmap.ic_header_back);
            drawable.setBounds(0, 0, 10, 10);
            action1.setCompoundDrawables(null, null, drawable, null);
        } else {
            action1.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Same rules as setAction1, except for the arrow drawable it attaches.
     */
    public void setAction2(String title, int textSize, boolean showMoreAction) {
        actionParent.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(title)) {
            action2.setVisibility(View.VISIBLE);
            action2.setText(title);
        } else {
            action2.setVisibility(View.GONE);
        }
        if (textSize != 0) {
            action2.setTextSize(textSize);
        }

        if (showMoreAction) {
            Drawable drawable = view.getContext().getResources().getDrawable(com.xh.acldstu.R.mipmap.btn_unfold_normal);
            drawable.setBounds(0, 0, 10, 10);
            action2.setCompoundDrawables(null, null, drawable, null);
        } else {
            action2.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Exactly one block ends up selected when the id matches; for example,
     * clickSelected(R.id.header_tags2) selects tags2 and clears tags1 and tags3. Any other id
     * leaves all three as they were.
     */
    public void clickSelected(int id) {
        //重置状态
        if (id == com.xh.acldstu.R.id.header_tags1) {
            tags1.setSelected(true);
            tags2.setSelected(false);
            tags3.setSelected(false);
        } else if (id == com.xh.acldstu.R.id.header_tags2) {
            tags1.setSelected(false);
            tags2.setSelected(true);
            tags3.setSelected(false);
        } else if (id == com.xh.acldstu.R.id.header_tags3) {
            tags1.setSelected(false);
            tags2.setSelected(false);
            tags3.setSelected(true);
        }
    }
}
