/*
 * A text popup with arrow images above and below the text. Callers build it in three steps:
 * newInstance, then the chained setters, then initView, which reads the fields once to fill and
 * size the layout. Call show after initView. It drops the popup below an anchor, and once the
 * popup has been laid out it lets PopupWindowUtil place the arrows against that anchor. Setters
 * called after initView do not change what is displayed.
 */
package com.xh.acldlib.base;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.R;
import com.xh.acldlib.utils.PopupWindowUtil;

import lombok.Getter;

public class BaseTextCustomPop extends PopupWindow {

    private static final String TAG;

    static {
        AppMethodBeat.i(102862);
        TAG = BaseTextCustomPop.class.getSimpleName();
        AppMethodBeat.o(102862);
    }

    @Getter
    private int contentTextRes;
    @Getter
    private String contentText;
    @Getter
    private int rightX;

    private Context  context;
    private TextView showText;
    private ImageView topTriAngle;
    private ImageView bottomTriAngle;

    private View rootView;

    /**
     * Each setter returns this for chaining and only affects the display if it is called before
     * initView.
     */
    public BaseTextCustomPop setContentTextRes(int contentTextRes) {
        this.contentTextRes = contentTextRes;
        return this;
    }

    public BaseTextCustomPop setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public BaseTextCustomPop setRightX(int rightX) {
        this.rightX = rightX;
        return this;
    }

    /**
     * The constructor is private, so instances come only from newInstance.
     */
    private BaseTextCustomPop(Context context) {
        super(context);
        this.context = context;
    }

    public BaseTextCustomPop initView() {
        AppMethodBeat.i(102858);
        rootView = LayoutInflater.from(context).inflate(R.layout.popwindow_textshow, null);

        showText = rootView.findViewById(R.id.showText);
        topTriAngle = rootView.findViewById(R.id.topTriangle);
        bottomTriAngle = rootView.findViewById(R.id.bottomTriangle);


        // A resource id of 0 means no resource is set. If both a resource and a string are set,
        // the string wins because it is applied second.
        if (contentTextRes != 0) {
            showText.setText(contentTextRes);
        }

        if (!TextUtils.isEmpty(contentText)) {
            showText.setText(contentText);
        }

        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // The background is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);


        // This is deferred with post so that showText has a real width. For example, if rightX is
        // 0 and the text is 240 px wide, the top arrow's right margin becomes 80 px.
        showText.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(103103);
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) topTriAngle.getLayoutParams();

                if (mParams != null) {
                    // Zero or a negative rightX falls back to the default of one third of the text
                    // width.
                    if (rightX > 0){
                        mParams.rightMargin = rightX;
                    }else {
                        mParams.rightMargin = showText.getWidth() / 3;
                    }

                    mParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
                AppMethodBeat.o(103103);
            }

        });
        AppMethodBeat.o(102858);
        return this;
    }

    /**
     * Calling this before initView shows an empty popup, and the arrow step below is skipped
     * because rootView is null.
     */
    public void show(View anchor, int xOffset) {
        AppMethodBeat.i(102859);
        // The popup is placed directly below the anchor, shifted horizontally by xOffset with no
        // vertical offset.
        showAsDropDown(anchor, xOffset, 0);
        if (null != rootView) {
            // The arrows can only be placed after the popup is laid out. The listener removes
            // itself after its first call, so the adjustment runs once per show.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AppMethodBeat.i(101695);
                    if (null != topTriAngle && bottomTriAngle != null) {
                        PopupWindowUtil.autoAdjustArrowPos(rootView, anchor, topTriAngle, bottomTriAngle, false);

                    }
                    if (null != rootView) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    AppMethodBeat.o(101695);
                }
            });
        }
        AppMethodBeat.o(102859);
    }

    public static BaseTextCustomPop newInstance(Context context) {
        AppMethodBeat.i(102860);
        BaseTextCustomPop pop = new BaseTextCustomPop(context);
        AppMethodBeat.o(102860);
        return pop;
    }

    /**
     * This is the same as setOnDismissListener but returns this, so it can sit in a builder chain.
     */
    public BaseTextCustomPop setDissmissListener(OnDismissListener listener) {
        AppMethodBeat.i(102861);
        super.setOnDismissListener(listener);
        AppMethodBeat.o(102861);
        return this;
    }
}
