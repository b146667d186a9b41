/*
 * An AppCompatTextView that picks typefaces from an integer mode read from XML, can draw an
 * underline, and swaps text size, color and typeface on selection. init resolves the default and
 * selected typefaces. When the provider returns Typeface.DEFAULT for the default mode, init keeps
 * the current typeface and adds size-based vertical padding instead. setTextSize captures gravity
 * and baseline padding on its first call and then reapplies the offsets from that baseline every
 * time, so the size changes made by setSelected also re-pad the view.
 */
package com.pribelio.component.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pribelio.component.base.R;

/**
 * 自定义字体TextView
 * 带有底部下划线
 *
 */
public class FontTextView extends AppCompatTextView {
    private Paint mPaint;
    /**
     * -1 means no underline; opaque white is also -1 as an int.
     */
    private int color = -1;
    private int height = 1;
    private int defaultColor = 0;
    private int selectColor = 0;
    /**
     * Sizes are in sp, and both must be nonzero for setSelected to swap size and color.
     */
    private int defaultSize, selectSize;

    /**
     * Vertical gravity bits stay -1 until captured by init, setFontType or the first setTextSize
     * call; top through bottom hold the padding captured at the same time.
     */
    private int gravity = -1;
    private int top, left, right, bottom;
    private Typeface defaultFont=null;
    /**
     * Stays null unless selectTypefaceMode maps to a FontType, and while it is null setSelected
     * never changes the typeface.
     */
    private Typeface selectFont=null;

    public FontTextView(Context context) {
        // This constructor skips init, so no fonts, underline or selection sizes come from
        // attributes.
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setIncludeFontPadding(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontTextView);
        final int mode = typedArray.getInt(R.styleable.FontTextView_typefaceMode, 0);
        // Mode 10 is handled here, so the case 10 in getTypeFace is reached only through
        // selectTypefaceMode; modes 1 to 9 go through FontProvider.
        if (10 == mode) {
            defaultFont = TextViewAdaptationUtil.getFullTypeface();
            setTypeface(defaultFont);
        } else if (0 != mode) {
            defaultFont = FontProvider.getTypeface(getTypeFace(mode));
            // When the provider returns Typeface.DEFAULT the typeface is not set, and the padding
            // offsets are applied from the captured baseline instead.
            if(defaultFont==Typeface.DEFAULT) {
                gravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
                left = this.getPaddingLeft();
                top = getExtendedPaddingTop();
                right = this.getPaddingRight();
                bottom = getExtendedPaddingBottom();
                modifyBottom();
            }else{
                setTypeface(defaultFont);
            }
        }
        final int selectMode = typedArray.getInt(R.styleable.FontTextView_selectTypefaceMode, 0);
        final FontType selectType = getTypeFace(selectMode);
        if(selectType !=null) {
            selectFont= FontProvider.getTypeface(selectType);
        }
        color = typedArray.getColor(R.styleable.FontTextView_underLineColor, -1);
        height = typedArray.getDimensionPixelOffset(R.styleable.FontTextView_underLineHeight, 1);
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        defaultSize = Math.round(typedArray.getDimension(R.styleable.FontTextView_defaultSize, 0) / scaledDensity);
        selectSize = Math.round(typedArray.getDimension(R.styleable.FontTextView_selectSize, 0) / scaledDensity);
        defaultColor = getCurrentTextColor();
        selectColor = getCurrentTextColor();
        typedArray.recycle();
    }

    /**
     * Maps modes 1 to 10 to a FontType; any other value, including 0, returns null.
     */
    private FontType getTypeFace(int mode) {
        FontType font = null;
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
            case 10:
                font = FontType.DIN_BLACK_ITALIC;
                break;
            default:
                break;
        }
        return font;
    }

    /**
     * 设置字体
     *
     * @param type 字体类型
     */
    public void setFontType(FontType type) {
        final Typeface font = FontProvider.getTypeface(type);
        // A DEFAULT result leaves the typeface as it is and pads instead; any other typeface is
        // set without touching padding, so earlier offsets remain.
        if (font == Typeface.DEFAULT) {
            if (-1 == gravity) {
                gravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
                left = this.getPaddingLeft();
                top = getExtendedPaddingTop();
                right = this.getPaddingRight();
                bottom = getExtendedPaddingBottom();
            }
            modifyBottom();
        } else {
            setTypeface(font);
        }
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
            // the bottom edge.
            final int x = this.getScrollX();
            final int i = this.getMeasuredWidth();
            // Draw under line
            canvas.drawLine(0, this.getMeasuredHeight() - 1, i + x, this.getMeasuredHeight() - 1, mPaint);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Size and color swap only when both sizes are nonzero. Colors keep the XML text color
        // unless their setters were called.
        if(selectSize != 0 && defaultSize != 0) {
            if (selected) {
                setTextSize(selectSize);
                setTextColor(selectColor);
            } else {
                setTextSize(defaultSize);
                setTextColor(defaultColor);
            }
        }
        // Runs regardless of the size check; if typefaceMode was 0, defaultFont is null and
        // deselecting passes null to setTypeface.
        if(null!=selectFont){
            Typeface nowFont = (selected? selectFont:defaultFont);
            setTypeface(nowFont);
        }
    }

    public void setDefaultSize(int size) {
        defaultSize = size;
    }

    public void setSelectSize(int size) {
        selectSize = size;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public void setSelectColor(int color) {
        selectColor = color;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Capturing only once keeps repeated size changes from stacking padding, since each call
        // rebuilds from the same baseline.
        if (-1 == gravity) {
            gravity = this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            left = this.getPaddingLeft();
            top = getExtendedPaddingTop();
            right = this.getPaddingRight();
            bottom = getExtendedPaddingBottom();
        }
        modifyBottom();
    }

    private void modifyBottom() {
        final float size = getTextSize();
        // Offsets scale with the text size in pixels. At 60 px, center gravity adds 13 to the top
        // and 0 to the bottom (60 / 13 / 60 rounds down). Bottom gravity adds 14 + 12 to the top.
        // Top or unset gravity adds 14 to the top and 12 to the bottom.
        switch (gravity) {
            case Gravity.CENTER:
            case Gravity.CENTER_VERTICAL:
                setPadding(left, top + (int) (13f * size / 60f), right, bottom + (int) (size / 13f / 60f));
                break;
            case Gravity.BOTTOM:
                setPadding(left, top + (int) (7f * size / 30f) + (int) (size / 5f), right, bottom);
                break;
            case Gravity.TOP:
            default:
                setPadding(left, top + (int) (7f * size / 30f), right, bottom + (int) (size / 5f));
                break;
        }
    }
}
