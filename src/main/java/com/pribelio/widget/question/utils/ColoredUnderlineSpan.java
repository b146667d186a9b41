/*
 * Draws coloured underlines, straight or wavy, beneath given character ranges as a line background
 * span. For each laid-out line, drawBackground clips every [first, second) pair in underlineList
 * to the line's [start, end) character range. It then measures the text before and inside the
 * clipped range with the line's own paint to get an x offset and a width, and strokes 8 px below
 * the baseline with its own 1.5 dp stroke paint. The range list is held by reference and read on
 * every draw.
 */
package com.pribelio.widget.question.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.style.LineBackgroundSpan;
import android.util.Pair;

import com.xh.xhcore.common.util.DensityUtil;

import java.util.List;

/**
 * 下划线着色
 */

public class ColoredUnderlineSpan implements LineBackgroundSpan {

    /**
     * Style selectors compared against type in drawBackground; any other type value draws nothing
     * for a matching range.
     */
    public static final int LINE = 0;
    public static final int WAVE = 1;
    int color;
    Paint paint;
    private int type;
    private List<Pair<Integer, Integer>> underlineList;

    public ColoredUnderlineSpan(int color, List<Pair<Integer, Integer>> underlineList, int type) {
        this.color = color;
        this.type = type;
        paint = new Paint();
        paint.setColor(this.color);
        paint.setStrokeWidth(DensityUtil.dp2px(1.5F));
        paint.setStyle(Paint.Style.STROKE);
        this.underlineList = underlineList;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right,
                               int top, int baseline, int bottom, CharSequence text,
                               int start, int end, int lnum) {
        if (underlineList != null && underlineList.size() > 0) {
            for (Pair<Integer, Integer> pair : underlineList) {
                int a = pair.first.intValue();
                int b = pair.second.intValue();
                if ((a >= start && a <= end) || (b >= start && b <= end) || (a < start && b > end)) {
                    //重叠部分
                    if (start > a) {
                        a = start;
                    }
                    if (end < b) {
                        b = end;
                    }
                    // Touching only at an edge leaves an empty range, e.g. pair (5, 10) on a line
                    // starting at 10 clips to (10, 10) and is skipped.
                    if (a >= b) {//区间为空
                        continue;
                    }
                    if (a >= text.length() || b > text.length()) {//coordinate error
                        continue;
                    }
                    String line = text.subSequence(a, b).toString();
                    String offsetStr = text.subSequence(start, a).toString();
                    // Widths come from the line paint p and are truncated to whole pixels; offset
                    // is the width of the line text that precedes the range, so x positions are
                    // counted from the start of that text.
                    int lineWidth = (int) (p.measureText(line));
                    int offset = (int) (p.measureText(offsetStr));
                    if (type == LINE) {
                        // The underline sits 8 pixels below the baseline, whatever the text size.
                        c.drawLine(offset, baseline + 8, lineWidth + offset,
                                baseline + 8, paint);
                    } else if (type == WAVE) {
                        Path path = new Path();
                        path.moveTo(offset, baseline + 8);
                        // The wave places one point every 4 px, going mid, up 2, mid, down 2, so
                        // one period is 16 px; e.g. lineWidth 40 gives 10 points at offset+0 to
                        // offset+36.
                        int width = lineWidth / 4;
                        for (int i = 0; i < width; i++) {
                            if (i % 4 == 1) {
                                path.lineTo(i * 4 + offset, baseline + 8 - 2);
                            } else if (i % 4 == 3) {
                                path.lineTo(i * 4 + offset, baseline + 8 + 2);
                            } else {
                                path.lineTo(i * 4 + offset, baseline + 8);
                            }
                        }
                        // Integer division drops up to 3 px, so a final segment carries the wave
                        // to the exact end of the range.
                        if (lineWidth > 0) {
                            path.lineTo(offset + lineWidth, baseline + 8);
                        }
                        c.drawPath(path, paint);
                    }
                }
            }
        }
    }

}
