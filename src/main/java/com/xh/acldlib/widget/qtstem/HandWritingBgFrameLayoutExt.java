/*
 * Draws a writing guide behind the children of a FrameLayout: evenly spaced horizontal lines for
 * the reply type, or a square grid for the revise type. The constructor reads the type from
 * qt_hand_writing_bg_type (reply when the attribute is absent) and fixes the spacing, padding and
 * paint once. onLayout caches the size, and onDraw uses that size to call one of the two drawing
 * routines.
 */
package com.xh.acldlib.widget.qtstem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.R;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.questiontype.utils.QTUtils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.DensityUtil;

/**
 * 手写区域背景控件（手写区域分回复框和批改框两种）
 */
public class HandWritingBgFrameLayoutExt extends FrameLayout {
    
    private static final String TAG = "HandWritingBgFrameLayoutExt";
    
    /**
     * Values of qt_hand_writing_bg_type; any other value leaves the spacing at 0 and matches no
     * drawing branch, so nothing is drawn.
     */
    private static final int REPLY_BG_TYPE = 0;//回复框背景
    private static final int REVISE_BG_TYPE = 1;//批改框背景
    
    private int mHWWidth, mHWHeight;//宽，高
    /**
     * Padding stays 0 for the revise type, because only the reply branch of the constructor sets
     * it, so grid lines run from edge to edge.
     */
    private int mHWLineSpacing, mHWPadding;//行间距，四周内边距
    
    private final int mCurBgType;//当前背景类型
    
    private final Paint mHWPaint;
    
    public HandWritingBgFrameLayoutExt(Context context) {
        this(context, null);
    }
    
    public HandWritingBgFrameLayoutExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HandWritingBgFrameLayoutExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(105165);
        // FrameLayout skips onDraw by default; without this call the pattern is never drawn.
        setWillNotDraw(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QTHandWritingBgFrameLayout);
        mCurBgType = typedArray.getInt(R.styleable.QTHandWritingBgFrameLayout_qt_hand_writing_bg_type, REPLY_BG_TYPE);
        typedArray.recycle();
        
        //回复框行间距：56，批改框行间距：48
        final boolean newVersion = TextViewAdaptationUtil.isNoteCreatedNewVersion();
        // New-version sizing multiplies the base numbers by the adaptation ratio instead of
        // converting them from dp; a ratio of 1.5 gives a reply spacing of 84 px and a padding of
        // 9 px.
        switch (mCurBgType) {
            case REVISE_BG_TYPE:
                if (newVersion) {
                    mHWLineSpacing = (int) (TextViewAdaptationUtil.getAdaptationRadio() * 48);
                } else {
                    mHWLineSpacing = DensityUtil.dp2px(48);
                }
                
                break;
            case REPLY_BG_TYPE:
                if (newVersion) {
                    mHWLineSpacing = (int) (TextViewAdaptationUtil.getAdaptationRadio() * 56);
                    mHWPadding = (int) (TextViewAdaptationUtil.getAdaptationRadio() * 6);
                } else {
                    mHWLineSpacing = DensityUtil.dp2px(56);
                    mHWPadding = DensityUtil.dp2px(6);
                }
                
                break;
        }
        
        int strokeWidth = getResources().getDimensionPixelSize(R.dimen.qt_handwriting_bg_stroke_width);
        mHWPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        mHWPaint.setStyle(Paint.Style.STROKE);
        mHWPaint.setStrokeWidth(strokeWidth);
        mHWPaint.setColor(getResources().getColor(R.color.lib_color_EAEAEA));
        
        AppMethodBeat.o(105165);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppMethodBeat.i(105166);
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            mHWWidth = getWidth();
            mHWHeight = getHeight();
        }
        AppMethodBeat.o(105166);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(105170);
        super.onDraw(canvas);
        // Drawing waits until a changed layout has filled the cached size; each return path closes
        // AppMethodBeat.i with the matching o call.
        if (mHWWidth == 0 || mHWHeight == 0) {
            AppMethodBeat.o(105170);
            return;
        }
        
        if (QTUtils.IS_DEBUG) {
            String currentType = mCurBgType == 0 ? "REPLY_BG_TYPE" : "REVISE_BG_TYPE";
            QTLogUtils.i(TAG, "mHWWidth = [" + mHWWidth + "], mHWHeight = [" + mHWHeight + "], mCurBgType = ["
                    + currentType + "]");
        }
        
        switch (mCurBgType) {
            case REVISE_BG_TYPE: {
                onDrawReviseBg(canvas);
                break;
            }
            case REPLY_BG_TYPE: {
                onDrawReplyBg(canvas);
            }
        }
        AppMethodBeat.o(105170);
    }
    
    private void onDrawReplyBg(Canvas canvas) {
        AppMethodBeat.i(105175);
        if (mHWLineSpacing <= 0) {
            AppMethodBeat.o(105175);
            return;
        }
        // For a height of 300 and a spacing of 56, lineNum is 5 and lines sit at y = 56, 112, 168,
        // 224 and 280, inset by the padding at both ends; no line is drawn at y = 0.
        int lineNum = mHWHeight / mHWLineSpacing;
        for (int i = 1; i <= lineNum; i++) {
            int y = mHWLineSpacing * i;
            canvas.drawLine(mHWPadding, y, mHWWidth - mHWPadding, y, mHWPaint);
        }
        AppMethodBeat.o(105175);
    }
    
    private void onDrawReviseBg(Canvas canvas) {
        AppMethodBeat.i(105178);
        if (mHWLineSpacing <= 0) {
            AppMethodBeat.o(105178);
            return;
        }
        // A 200 by 100 view with spacing 48 gets vertical lines at x = 48, 96, 144 and 192 and
        // horizontal lines at y = 48 and 96; no line is drawn at 0.
        int columnNum = mHWWidth / mHWLineSpacing;
        int rowNum = mHWHeight / mHWLineSpacing;
        
        int endY = (mHWHeight - mHWPadding);
        for (int x = 1; x <= columnNum; x++) {
            canvas.drawLine(mHWLineSpacing * x, mHWPadding, mHWLineSpacing * x, endY, mHWPaint);
        }
        
        int endX = mHWWidth - mHWPadding;
        for (int y = 1; y <= rowNum; y++) {
            canvas.drawLine(mHWPadding, mHWLineSpacing * y, endX, mHWLineSpacing * y, mHWPaint);
        }
        AppMethodBeat.o(105178);
    }
    
}
