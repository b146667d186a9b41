/*
 * Custom View whose vertex count is the number of vertex texts. onDraw rebuilds everything on each
 * pass: the layered web, spokes, one translucent polygon per RadarData series, and the labels. It
 * also records each label's center in textCenters. onTouchEvent hit-tests against those stored
 * centers, so clicks work only after a draw with at least three vertices. Setters that change
 * appearance call invalidate to schedule a redraw.
 */
package com.xh.acldstu.module.deeplearning.widget.radarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图：按顶点数画出多层网格（多边形或圆形）、顶点连线、顶点文字和数据区域；点击顶点文字回调其序号
 */
public class RadarView extends View {

    public interface OnVerTextClickListener {
        void onClick(int position);
    }

    /**
     * Any webMode other than this value draws the layers as circles.
     */
    private static final int WEB_MODE_POLYGON = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RadarData> radarData = new ArrayList<>();
    private List<Integer> layerColors = new ArrayList<>();
    private List<String> vertexTexts = new ArrayList<>();
    /**
     * Label centers from the latest onDraw, indexed like vertexTexts.
     */
    private final List<PointF> textCenters = new ArrayList<>();
    private OnVerTextClickListener onVerTextClickListener;
    private boolean rotationEnable = true;
    private boolean animeEnabled = true;
    private int webMode = WEB_MODE_POLYGON;
    private int layer = 5;
    private float maxValue = 1f;
    private int vertexLineColor = Color.GRAY;
    private int layerLineColor = Color.GRAY;
    private int vertexTextColor = Color.BLACK;
    private float vertexTextSize = 24f;
    private float vertexTextOffset = 0f;
    private float layerLineWidth = 1f;
    private float vertexLineWidth = 1f;
    private String emptyHint = "";

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVerTextClickListener(OnVerTextClickListener listener) {
        this.onVerTextClickListener = listener;
    }

    public void clearRadarData() {
        radarData.clear();
        invalidate();
    }

    public void addData(RadarData data) {
        radarData.add(data);
        invalidate();
    }

    public void setLayerColor(List<Integer> layerColors) {
        // A null list becomes empty; a non-null list is kept as is, so later changes to it appear
        // on the next redraw.
        this.layerColors = layerColors == null ? new ArrayList<Integer>() : layerColors;
        invalidate();
    }

    public void setVertexText(List<String> vertexTexts) {
        this.vertexTexts = vertexTexts == null ? new ArrayList<String>() : vertexTexts;
        invalidate();
    }

    public void setRotationEnable(boolean rotationEnable) {
        this.rotationEnable = rotationEnable;
    }

    public void setAnimeEnabled(boolean animeEnabled) {
        this.animeEnabled = animeEnabled;
    }

    public void setWebMode(int webMode) {
        this.webMode = webMode;
        invalidate();
    }

    public void setVertexLineColor(int color) {
        this.vertexLineColor = color;
        invalidate();
    }

    public void setLayerLineColor(int color) {
        this.layerLineColor = color;
        invalidate();
    }

    public void setVertexTextColor(int color) {
        this.vertexTextColor = color;
        invalidate();
    }

    public void setLayer(int layer) {
        // At least one layer is always drawn.
        this.layer = Math.max(1, layer);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setVertexTextSize(float size) {
        this.vertexTextSize = size;
        invalidate();
    }

    public void setVertexTextOffset(float offset) {
        this.vertexTextOffset = offset;
        invalidate();
    }

    public void setLayerLineWidth(float width) {
        this.layerLineWidth = width;
        invalidate();
    }

    public void setVertexLineWidth(float width) {
        this.vertexLineWidth = width;
        invalidate();
    }

    public void setEmptyHint(String emptyHint) {
        this.emptyHint = emptyHint;
        invalidate();
    }

    private PointF point(float cx, float cy, float r, int index, int count) {
        // Index 0 points straight up and the rest follow clockwise on screen, because y grows
        // downward. With 4 vertices, index 1 is at angle 0, to the right of the center.
        double angle = -Math.PI / 2 + 2 * Math.PI * index / count;
        return new PointF(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = vertexTexts.size();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextSize(vertexTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        textCenters.clear();
        // With fewer than three vertices only the empty hint is drawn, if it has text. textCenters
        // then stays empty, so clicks are ignored.
        if (count < 3) {
            if (!TextUtils.isEmpty(emptyHint)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(vertexTextColor);
                canvas.drawText(emptyHint, cx, cy, paint);
            }
            return;
        }
        // Room is left for labels outside the web. In a 400 by 300 view with text size 24 and
        // offset 0, radius is 150 - 48 - 0 = 102. If the result is not positive, half of the
        // smaller half-size is used instead.
        float radius = Math.min(cx, cy) - vertexTextSize * 2 - vertexTextOffset / 2;
        if (radius <= 0) radius = Math.min(cx, cy) / 2;
        // 由外向内画每一层，颜色按层依次取
        for (int l = layer; l >= 1; l--) {
            // With 5 layers and radius 102, the rings measure 102, 81.6, 61.2, 40.8 and 20.4. Each
            // inner fill is painted over the outer one, so with two colors the bands alternate.
            float r = radius * l / layer;
            Path path = webPath(cx, cy, r, count);
            if (!layerColors.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(layerColors.get((layer - l) % layerColors.size()));
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(layerLineWidth);
            paint.setColor(layerLineColor);
            canvas.drawPath(path, paint);
        }
        // Spokes reuse the STROKE style left by the layer loop.
        paint.setStrokeWidth(vertexLineWidth);
        paint.setColor(vertexLineColor);
        for (int i = 0; i < count; i++) {
            PointF p = point(cx, cy, radius, i, count);
            canvas.drawLine(cx, cy, p.x, p.y, paint);
        }
        for (RadarData data : radarData) {
            List<Float> values = data.getValue();
            if (values == null || values.isEmpty()) continue;
            Path path = new Path();
            // Points are joined only up to the shorter of vertices and values, so missing trailing
            // values give a smaller closed polygon and extra values are ignored.
            for (int i = 0; i < count && i < values.size(); i++) {
                // Each value is clamped to 0..maxValue and scaled to a fraction of the radius.
                // With maxValue 1, 1.5 maps to the edge and -0.2 to the center; a maxValue of 0 or
                // less puts every point at the center.
                float v = maxValue > 0 ? Math.min(Math.max(values.get(i), 0f), maxValue) / maxValue : 0f;
                PointF p = point(cx, cy, radius * v, i, count);
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(data.getColor());
            // setColor resets alpha to the color's own, so the fill is forced to 120 of 255. The
            // outline is then drawn opaque with the vertex line width.
            paint.setAlpha(120);
            canvas.drawPath(path, paint);
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(vertexTextColor);
        for (int i = 0; i < count; i++) {
            // Labels sit half the offset plus one text size beyond the web, e.g. 102 + 0 + 24 =
            // 126 from the center.
            PointF p = point(cx, cy, radius + vertexTextOffset / 2 + vertexTextSize, i, count);
            textCenters.add(p);
            String[] lines = vertexTexts.get(i).split("\n");
            // Multi-line labels are centered on the point. With size 24 and two lines, the first
            // baseline is at p.y - 12 + 8, the next 24 lower.
            float y = p.y - (lines.length - 1) * vertexTextSize / 2;
            for (String line : lines) {
                canvas.drawText(line, p.x, y + vertexTextSize / 3, paint);
                y += vertexTextSize;
            }
        }
    }

    private Path webPath(float cx, float cy, float r, int count) {
        Path path = new Path();
        if (webMode == WEB_MODE_POLYGON) {
            for (int i = 0; i < count; i++) {
                PointF p = point(cx, cy, r, i, count);
                if (i == 0) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            path.close();
        } else {
            path.addCircle(cx, cy, r, Path.Direction.CW);
        }
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or no labels drawn yet, touches get the default View handling.
        if (onVerTextClickListener == null || textCenters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Claiming ACTION_DOWN is needed to receive the matching ACTION_UP.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area extends two text sizes each way from a label center, 48 px for size 24.
            // Where areas overlap, the lowest index wins.
            float touch = vertexTextSize * 2;
            for (int i = 0; i < textCenters.size(); i++) {
                PointF p = textCenters.get(i);
                if (Math.abs(event.getX() - p.x) < touch && Math.abs(event.getY() - p.y) < touch) {
                    onVerTextClickListener.onClick(i);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
