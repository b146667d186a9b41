/*
 * Builds a tip dialog from options stored beforehand by chained setters: a main text, an optional
 * explanation line and an optional check row. The setters only store values. Views are looked up
 * and configured once initBodyData runs on the inflated layout from getLayoutRes, so every option
 * must be set before then. Each optional part stays hidden while its text or resource is unset.
 * Taps on the check row toggle isCheck, and that state is passed to the confirm listener when the
 * confirm text is tapped.
 */
package com.pribelio.component.base.dialogs;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.pribelio.component.base.R;

public class BaseTipDialog extends BaseCustomDialog {
    private final int DEFAULT_RES = -1;


    private int mainBodyRes;
    private boolean useHtml = false;
    private int explainRes;
    /**
     * -1 means no fixed gravity, so the explanation picks left or center from its line count.
     */
    private int mainExplainTextGravity = -1;

    /**
     * String resource for the check row label; 0 hides the whole check row.
     */
    private int checkButtonRes;
    public boolean isCheck;

    /**
     * When true, the main text handles taps on clickable spans through setMainBodyCharSequence.
     */
    private boolean richTextStyle = false;

    private TextView mainBodyText;
    private ImageView checkButton;
    private TextView checkText;

    private CharSequence mainBodyTextString;
    private SpannableString mainBodyTextSpan;
    private TextView mainExplainText;
    private int checkLayoutGravity = -1;

    /**
     * The colour and size fields use -1 as not set, which leaves the layout's own values in place.
     */
    private int mainTextColorRes = -1;
    private int explainTextColorRes = -1;
    private int checkTextColorRes = -1;
    /**
     * When true, confirm dismisses only while checked, and toggling the check enables or disables
     * the confirm text and recolours it.
     */
    private boolean isModifyCorlor;
    private int mainTextTextSize=-1;
    private boolean mainTextIsSelectable=false;

    public static BaseTipDialog newInstance(Context context) {
        return new BaseTipDialog(context);
    }

    private BaseTipDialog(Context context) {
        super(context);
    }

    public boolean isCheck() {
        return isCheck;
    }

    public BaseTipDialog setModifyCorlor(boolean modifyCorlor) {
        isModifyCorlor = modifyCorlor;
        return this;
    }

    /**
     * A non-empty string takes precedence over setMainBodyRes and setMainBodySpan.
     */
    public BaseTipDialog setMainBodyTextString(CharSequence mainBodyTextString) {
        this.mainBodyTextString = mainBodyTextString;
        return this;
    }

    public BaseTipDialog setMainTextIsSelectable(boolean mainTextIsSelectable) {
        this.mainTextIsSelectable = mainTextIsSelectable;
        return this;
    }

    public BaseTipDialog setMainBodySpan(SpannableString mainBodyTextSpan) {
        this.mainBodyTextSpan = mainBodyTextSpan;
        return this;
    }

    public BaseTipDialog setMainBodyRes(int res) {
        this.mainBodyRes = res;
        return this;
    }

    /**
     * Applies only to text from setMainBodyRes, which is then parsed as HTML.
     */
    public BaseTipDialog setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
        return this;
    }

    public BaseTipDialog setExplainRes(int explainRes) {
        this.explainRes = explainRes;
        return this;
    }

    /**
     * Overrides the line-count rule for the explanation text's gravity.
     */
    public BaseTipDialog setExplainTextGravity(int explainTextGravity) {
        this.mainExplainTextGravity = explainTextGravity;
        return this;
    }

    /**
     * 勾选框布局（checkLayout）的位置
     */
    public BaseTipDialog setCheckLayoutGravity(int gravity) {
        this.checkLayoutGravity = gravity;
        return this;
    }

    public BaseTipDialog setCheckButtonRes(int checkButtonRes) {
        this.checkButtonRes = checkButtonRes;
        return this;
    }
    public BaseTipDialog setCheck(boolean check) {
        this.isCheck = check;
        return this;
    }

    public BaseTipDialog setMainTextColorRes(int mainTextColorRes) {
        this.mainTextColorRes = mainTextColorRes;
        return this;
    }

    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    public BaseTipDialog setMainTextTextSize(int textSize) {
        this.mainTextTextSize = textSize;
        return this;
    }

    public BaseTipDialog setExplainTextColorRes(int explainTextColorRes) {
        this.explainTextColorRes = explainTextColorRes;
        return this;
    }

    public BaseTipDialog setCheckTextColorRes(int checkTextColorRes) {
        this.checkTextColorRes = checkTextColorRes;
        return this;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_base_tip;
    }

    @Override
    public void initBodyData(View view) {
        mainBodyText = view.findViewById(R.id.mainText);
        mainExplainText = view.findViewById(R.id.mainExplainText);

        checkButton = view.findViewById(R.id.checkButton);
        checkText = view.findViewById(R.id.checkText);
        LinearLayout checkLayout = view.findViewById(R.id.checkLayout);

        View topSeatView = view.findViewById(R.id.topSeatView);
        View bottomSeatView = view.findViewById(R.id.bottomSeatView);

        // Visibility is decided first from the resource ids, and the later blocks key off it, so
        // only the shown parts get text and colours.
        mainExplainText.setVisibility(explainRes == 0 ? View.GONE : View.VISIBLE);
        checkLayout.setVisibility(checkButtonRes == 0 ? View.GONE : View.VISIBLE);

        // Runs before the content choice below, so a body with no content is still hidden
        // afterwards.
        if (richTextStyle) {
            setMainBodyCharSequence();
        }

        mainBodyText.setTextIsSelectable(mainTextIsSelectable);

        // Body source priority is a non-empty string, then a resource id, then a span; with both a
        // string and a span set, only the string is shown.
        if(!TextUtils.isEmpty(mainBodyTextString)) {
            mainBodyText.setVisibility(View.VISIBLE);
            mainBodyText.setText(mainBodyTextString);
        } else if (mainBodyRes != 0) {
            mainBodyText.setVisibility(View.VISIBLE);
            if (useHtml) {
                String text = getContext().getResources().getString(mainBodyRes);
                mainBodyText.setText(Html.fromHtml(text));

            } else {
                mainBodyText.setText(mainBodyRes);
            }
        } else if (mainBodyTextSpan != null) {
            mainBodyText.setVisibility(View.VISIBLE);
            mainBodyText.setText(mainBodyTextSpan);
        } else {
            mainBodyText.setVisibility(View.GONE);
        }

        if(mainBodyText.getVisibility() == View.VISIBLE) {
            if(mainTextColorRes != -1) {
                mainBodyText.setTextColor(getContext().getResources().getColor(mainTextColorRes));
            }
            // -1 keeps the layout's size; any other value, including 0, is applied.
            if(mainTextTextSize != -1) {
                mainBodyText.setTextSize(mainTextTextSize);
            }
        }

        if (mainExplainText.getVisibility() == View.VISIBLE) {
            mainExplainText.setText(explainRes);
            if(explainTextColorRes != -1) {
                mainExplainText.setTextColor(getContext().getResources().getColor(explainTextColorRes));
            }
        }

        if (checkLayout.getVisibility() == View.VISIBLE) {
            if(checkTextColorRes != -1) {
                checkText.setTextColor(getContext().getResources().getColor(checkTextColorRes));
            }
            if (checkLayoutGravity != -1) {
                // Gravity is set both on the row's placement in its LinearLayout parent and on the
                // row's own content.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkLayout.getLayoutParams();
                layoutParams.gravity = checkLayoutGravity;
                checkLayout.setLayoutParams(layoutParams);
                checkLayout.setGravity(checkLayoutGravity);
            }
            checkText.setText(checkButtonRes);
            // The initial icon reflects isCheck as set before showing; the confirm text's colour
            // and enabled state change only in updateCheckView.
            if (isCheck) {
                checkButton.setImageResource(R.mipmap.ic_xuanze_pre_mini);
            } else {
                checkButton.setImageResource(R.mipmap.ic_xuanze_nor_mini);
            }

            // Confirm clicks are rewired only when the check row is shown, and the current check
            // state is passed on. With isModifyCorlor, an unchecked tap still reports but keeps
            // the dialog open.
            sureText.setOnClickListener(v -> {
                if (dialogCommonListener != null) {
                    dialogCommonListener.onClickConfirm(isCheck);
                }
                if (isModifyCorlor) {
                    if (isCheck) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            });
        }

        // The spacer views around the title follow the title's visibility.
        if (titleName.getVisibility() == View.VISIBLE) {
            topSeatView.setVisibility(View.VISIBLE);
            bottomSeatView.setVisibility(View.VISIBLE);
        } else {
            topSeatView.setVisibility(View.GONE);
            bottomSeatView.setVisibility(View.GONE);
        }

        // Each tap flips isCheck, so the value later sent to onClickConfirm is the last toggled
        // state.
        checkLayout.setOnClickListener(v -> {
            isCheck = !isCheck;
            updateCheckView(isCheck);
        });

        // Posted so it runs after layout, when getLineCount reflects the wrapped text; before
        // layout the count is 0, which would always choose center.
        mainBodyText.post(() -> {
            if (mainBodyText.getLineCount() > 1) {
                mainBodyText.setGravity(Gravity.LEFT);
            } else {
                mainBodyText.setGravity(Gravity.CENTER);
            }
        });

        // Uses the same line-count rule as the body unless a fixed gravity was given.
        mainExplainText.post(() -> {
            if (mainExplainTextGravity != -1) {
                mainExplainText.setGravity(mainExplainTextGravity);
            } else {
                if (mainExplainText.getLineCount() > 1) {
                    mainExplainText.setGravity(Gravity.LEFT);
                } else {
                    mainExplainText.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * The icon always follows check; the confirm text is enabled and recoloured only when
     * isModifyCorlor is set.
     */
    private void updateCheckView(boolean check) {
        if (check) {
            checkButton.setImageResource(R.mipmap.ic_xuanze_pre_mini);
            if (isModifyCorlor) {
                sureText.setTextColor(getContext().getResources().getColor(R.color.color_59D1AB));
                sureText.setEnabled(true);
            }
        } else {
            checkButton.setImageResource(R.mipmap.ic_xuanze_nor_mini);
            if (isModifyCorlor) {
                sureText.setTextColor(getContext().getResources().getColor(R.color.color_999999));
                sureText.setEnabled(false);
            }
        }
    }


    public BaseTipDialog setRichTextStyle(boolean richTextStyle) {
        this.richTextStyle = richTextStyle;
        return this;
    }

    /**
     * LinkMovementMethod lets ClickableSpan links in the text receive taps, and highlight colour 0
     * removes the tap highlight.
     */
    private void setMainBodyCharSequence() {
        mainBodyText.setMovementMethod(LinkMovementMethod.getInstance());
        mainBodyText.setHighlightColor(0);
        mainBodyText.setVisibility(View.VISIBLE);
    }
}
