/*
 * A TextView that, after normal measuring, resets its width to the pixel width of its whole text
 * plus a dp_12 margin. It keeps the given width when the parent's width spec is EXACTLY, and
 * clamps the result to the AT_MOST limit. getLineLength does the text measuring with a fresh Paint
 * that copies the current typeface and text size. The height is kept from the normal TextView
 * pass.
 */
package com.xh.acldstu.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldstu.R;

/**
 * 自适应TextView
 */
public class DinoldTextView extends AppCompatTextView {
    /**
     * Kept so onMeasure can resolve dp_12 from the resources.
     */
    private Context context;
    public DinoldTextView(Context context) {
        this(context, null);
    }

    public DinoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    TextPaint newPaint;

    public DinoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(6808);
        newPaint = new TextPaint();
        this.context = context;
        AppMethodBeat.o(6808);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(6812);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        View.MeasureSpec.getSize(heightMeasureSpec);
        // The height comes from the super pass, which may have wrapped lines at the parent's
        // width. Only the width is recomputed below.
        int height = getMeasuredHeight();
        int width = widthSize;
        // The whole text is measured as one run, so the width assumes a single line.
        String text = getText().toString();
        newPaint.setTextSize(getTextSize());
        float v = getLineLength(text, getTextSize());
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                //如果是EXACTLY情况 不用处理

                width = widthSize;
                // For EXACTLY, packing the size into a spec and unpacking it at
                // setMeasuredDimension returns the same pixel size.
                width = View.MeasureSpec.makeMeasureSpec(width, widthMode);
                break;
            case View.MeasureSpec.AT_MOST:

                // For example, text of 180 px with dp_12 resolving to 24 px gives 204. Under an
                // AT_MOST limit of 150, the width becomes 150.
                width = (int) (v + context.getResources().getDimension(R.dimen.dp_12));
                if (widthSize <= width) {
                    width = widthSize;
                }
                width = View.MeasureSpec.makeMeasureSpec(width, widthMode);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                // With no limit from the parent, the text width plus margin is used as it is.
                width = (int) (v + context.getResources().getDimension(R.dimen.dp_12));
                width = View.MeasureSpec.makeMeasureSpec(width, widthMode);
                break;
            default:
                width = 0;
        }
        // getSize takes the pixel size back out of the spec built in the chosen case.
        setMeasuredDimension(View.MeasureSpec.getSize(width), height);
        AppMethodBeat.o(6812);
    }


    /***
     * 计算文字长度
     *
     * @param str      要计算的字符串
     * @param textSize textSize用于设置TextView上的字体大小
     * @return 文字宽度
     */
    public int getLineLength(String str, float textSize) {
        AppMethodBeat.i(6815);
        // A new Paint is made on every call and only the typeface and size are copied, so other
        // paint settings of the TextView do not affect the result.
        Paint paint = new Paint();
        paint.setTypeface(getTypeface());
        paint.setTextSize(textSize);
        // measureText returns a float; the cast drops any fraction, so the width rounds down.
        int num = (int) paint.measureText(str);
        AppMethodBeat.o(6815);
        return num;
    }

    @Override
    public void setTypeface(Typeface tf) {
        AppMethodBeat.i(6816);
        super.setTypeface(tf);
        invalidate();
        AppMethodBeat.o(6816);
    }
}
