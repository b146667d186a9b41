/*
 * Shows a count as a centred horizontal row of digit images. setViewForNumber clears the old
 * children, then inflates one item layout per digit and picks its image from the digit's value.
 * Values above MAX_NUMBER are capped and shown as two nine images followed by a plus image.
 */
package com.xh.acldstu.module.deeplearning.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldstu.R;
import com.xh.acldstu.utils.CommonUtil;

public class NumberToImageView extends LinearLayout {
    /**
     * Largest value shown exactly; anything larger is shown as nine, nine and a plus image.
     */
    private static final int MAX_NUMBER = 99;
    private final LayoutInflater mInflater;

    public NumberToImageView(Context context) {
        this(context, null);
    }

    public NumberToImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberToImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewForNumber(int num) {
        // Clearing first means repeated calls replace the row instead of adding to it.
        removeAllViews();
        if (num > MAX_NUMBER) {
            // One child per digit of MAX_NUMBER plus one for the plus sign: "99" has length 2, so
            // there are 3 children.
            int childCount = String.valueOf(MAX_NUMBER).length() + 1;
            for (int i = 0; i < childCount; i++) {
                // Inflated without attaching, so the item takes its layout parameters from this
                // row; addView below attaches it.
                View view = mInflater.inflate(R.layout.view_number_image, this, false);
                ImageView iv = (ImageView) CommonUtil.findView(view, R.id.ivNumber);
                // The last child gets the plus image and the others get nine, so 150 is shown as
                // nine, nine, plus.
                if (i == childCount - 1) {
                    iv.setImageResource(R.mipmap.ic_plus);
                } else {
                    iv.setImageResource(R.mipmap.ic_9);
                }
                addView(view);
            }
        } else {
            // Each character of the decimal string becomes one image: 407 gives "407" and three
            // children showing 4, 0 and 7.
            String numStr = String.valueOf(num);
            int childCount = numStr.length();
            for (int i = 0; i < childCount; i++) {
                View view = mInflater.inflate(R.layout.view_number_image, this, false);
                ImageView iv = (ImageView) CommonUtil.findView(view, R.id.ivNumber);
                // The character is turned back into its digit value to choose one of the ten digit
                // images.
                switch (NumberUtil.toInt(String.valueOf(numStr.charAt(i)))) {
                    case 0:
                        iv.setImageResource(R.mipmap.ic_0);
                        break;
                    case 1:
                        iv.setImageResource(R.mipmap.ic_1);
                        break;
                    case 2:
                        iv.setImageResource(R.mipmap.ic_2);
                        break;
                    case 3:
                        iv.setImageResource(R.mipmap.ic_3);
                        break;
                    case 4:
                        iv.setImageResource(R.mipmap.ic_4);
                        break;
                    case 5:
                        iv.setImageResource(R.mipmap.ic_5);
                        break;
                    case 6:
                        iv.setImageResource(R.mipmap.ic_6);
                        break;
                    case 7:
                        iv.setImageResource(R.mipmap.ic_7);
                        break;
                    case 8:
                        iv.setImageResource(R.mipmap.ic_8);
                        break;
                    case 9:
                        iv.setImageResource(R.mipmap.ic_9);
                        break;
                }
                addView(view);
            }
        }
    }
}
