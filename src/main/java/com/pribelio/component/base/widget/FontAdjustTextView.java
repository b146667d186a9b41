/*
 * Extends FontTextView with its own padding rule. With a non-default typeface it adds text size /
 * 7.5 pixels above or below the text. With Typeface.DEFAULT it restores the captured padding. init
 * reads the same attributes as the parent, so both classes hold separate copies of underline, size
 * and padding state. setFontType captures the baseline once, and setTextSize and setSelected then
 * recompute padding from it.
 */
package com.pribelio.component.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pribelio.component.base.R;

/**
 * 自定义字体调整TextView
 * 带有底部下划线
 *
 */
public class FontAdjustTextView extends FontTextView {
    private Paint mPaint;
    /**
     * -1 means no underline; opaque white is also -1 as an int, so it draws nothing either.
     */
    private int color = -1;
    private int height = 1;
    /**
     * 0 means unset, and setSelected then leaves the text color alone for that state.
     */
    private int defaultColor = 0;
    private int selectColor = 0;
    private boolean isDefault = false;
    private int defaultSize, selectSize;

    private FontType font = null;
    /**
     * Vertical gravity bits captured by the first setFontType call; -1 means the baseline padding
     * has not been captured yet.
     */
    private int gravity = -1;
    private int top, left, right, bottom;

    public FontAdjustTextView(Context context) {
        // This constructor skips init, so no font, underline or sizes come from attributes.
        super(context);
    }

    public FontAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontAdjustTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        final int mode = typedArray.getInt(R.styleable.FontTextView_typefaceMode, 0);
        if (10 == mode) {
            setTypeface(TextViewAdaptationUtil.getFullTypeface());
        } else if (0 != mode) {
            switch (mode) {
                case 1:
                    font = FontType.SANS_REGULAR;
                    break;
                case 2:
                    font = FontType.SANS_BOLD;
                    break;
                case 3:
                    font = FontType.SANS_MEDIUM;
                    break;
                case 4:
                    font = FontType.SERIF_REGULAR;
                    break;
                case 5:
                    font = FontType.SERIF_BOLD;
                    break;
                case 6:
                    font = FontType.DIN_REGULAR;
                    break;
                case 7:
                    font = FontType.DIN_BOLD;
                    break;
                case 8:
                    font = FontType.DIN_MEDIUM;
                    break;
                case 9:
                    font = FontType.BRUSH_SCRIPT_MT_ITALIC;
                    break;
                default:
                    break;
            }
            setFontType(font);
        }
        color = typedArray.getColor(R.styleable.FontTextView_underLineColor, -1);
        height = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_underLineHeight, 1);
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension gives pixels, and dividing by scaledDensity yields sp for
        // setTextSize(float); for example, 48 px at a scaled density of 3.0 becomes 16.
        defaultSize = Math.round(typedArray.getDimension(R.styleable.FontTextView_defaultSize, 0) / scaledDensity);
        selectSize = Math.round(typedArray.getDimension(R.styleable.FontTextView_selectSize, 0) / scaledDensity);
        typedArray.recycle();
    }

    /**
     * 设置字体
     *
     * @param type 字体类型
     */
    @Override
    public void setFontType(FontType type) {
        final Typeface font = FontProvider.getTypeface(type);
        setTypeface(font);
        // Padding is captured only once, so later calls add offsets to the same baseline instead
        // of stacking them; the parent's init may already have padded the view by this point.
        if (-1==gravity) {
            gravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            left = this.getPaddingLeft();
            top = getExtendedPaddingTop();
            right = this.getPaddingRight();
            bottom = getExtendedPaddingBottom();
        }
        modifyBottom(Typeface.DEFAULT == font);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (-1 != color) {
            if (null == mPaint) {
                mPaint = new Paint();
                mPaint.setStrokeWidth(height);
                mPaint.setColor(color);
            }
            // The line runs from x 0 to the measured width plus the scroll offset, one pixel above
            // the bottom edge, so scrolled text stays underlined.
            final int x = this.getScrollX();
            final int i = this.getMeasuredWidth();
            // Draw under line
            canvas.drawLine(0, this.getMeasuredHeight() - 1, i + x, this.getMeasuredHeight() - 1, mPaint);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // The parent call already swaps sizes, colors and typeface from its own XML-based copies;
        // the block below then applies this class's values.
        super.setSelected(selected);
        if(selectSize != 0 && defaultSize != 0) {
            if (selected) {
                setTextSize(selectSize);
                if (selectColor != 0) {
                    setTextColor(selectColor);
                }
            } else {
                setTextSize(defaultSize);
                if (defaultColor != 0) {
                    setTextColor(defaultColor);
                }
            }
        }
    }

    @Override
    public void setDefaultSize(int size) {
        defaultSize = size;
    }

    @Override
    public void setSelectSize(int size) {
        selectSize = size;
    }

    @Override
    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    @Override
    public void setSelectColor(int color) {
        selectColor = color;
    }

    @Override
    public void setTextSize(float size) {
        // The parent override captures its own baseline and adds its offsets, and modifyBottom
        // below then overwrites that padding with this class's rule.
        super.setTextSize(size);
        final boolean isDeflt = Typeface.DEFAULT == FontProvider.getTypeface(font);
        modifyBottom(isDeflt);
    }

    private void modifyBottom(boolean isDefault) {
        final float size = getTextSize();
        // Example: a text size of 30 px with top or center gravity adds 4 px (30 / 7.5) to the
        // bottom padding, while bottom gravity adds it to the top.
        if(!isDefault) {
            switch (gravity) {
                case Gravity.CENTER:
                case Gravity.CENTER_VERTICAL:
                    setPadding(left, top, right, bottom + (int) (size / 7.5));
                    break;
                case Gravity.BOTTOM:
                    setPadding(left, top + (int) (size / 7.5), right, bottom);
                    break;
                case Gravity.TOP:
                default:
                    setPadding(left, top, right, bottom + (int) (size / 7.5));
                    break;
            }
        } else if (-1 != gravity) {
            setPadding(left, top, right, bottom);
        }
    }
}
