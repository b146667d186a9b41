/*
 * Shows a centered dialog that holds an image inside a scroll view, plus a got-it button. Callers
 * chain setResourceId, the optional setHeightResourseId and setListener before showing, because
 * onCreate reads those fields once when it builds the view. Tapping got-it calls the listener if
 * there is one, then dismisses. Touching outside also cancels, as set in newInstance.
 */
package com.xh.acldstu.widget.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.xh.acldstu.R;
import com.xh.acldstu.common.constants.Constants;
import com.xh.acldstu.utils.CommonUtil;

public class CommonScrollImgDialog extends Dialog {

    private int resourceId;
    /**
     * Dimension resource for the height of the scroll area; 0, the default, keeps the height from
     * the layout.
     */
    private int heightResourseId;

    public CommonScrollImgDialog setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }
    public CommonScrollImgDialog setHeightResourseId(int heightResourseId) {
        this.heightResourseId = heightResourseId;
        return this;
    }

    private OnSureClickListener listener;

    public CommonScrollImgDialog setListener(OnSureClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static CommonScrollImgDialog newInstance(Context context) {
        CommonScrollImgDialog dialog = new CommonScrollImgDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    public CommonScrollImgDialog(Context context) {
        super(context, R.style.type_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_scroll_tip, null, false);
        setContentView(view);
        // The window may be null, and sizing is then skipped; otherwise the width is the shared
        // tip-dialog width and the window is centered.
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Constants.TANCHUANG_WIDTH;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        final TextView gotItText = CommonUtil.findView(view, R.id.tvGotIt);
        ImageView mIvCommon = CommonUtil.findView(view, R.id.iv_common);
        mIvCommon.setImageResource(resourceId);
        if (heightResourseId != 0) {
            NestedScrollView mNest =  CommonUtil.findView(view, R.id.nest);

            // Converts the dimension to whole pixels and overrides the layout height, so a tall
            // image scrolls inside a fixed box.
            mNest.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(heightResourseId);
        }

        gotItText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog closes either way.
                if (listener != null) {
                    listener.onSureClick();
                }
                dismiss();
            }
        });

    }


    public interface OnSureClickListener {
        void onSureClick();
    }
}
