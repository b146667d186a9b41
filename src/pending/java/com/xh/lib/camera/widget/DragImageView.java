/*
 * Image view that the user drags around with a finger, kept inside the screen bounds. It draws two
 * dashed lines, along either its left and right edges or its top and bottom edges. Styled
 * attributes choose the orientation and the normal and selected line colours, and setSelected
 * swaps the colour and redraws. Touch handling moves the view directly with layout(), using the
 * change in raw screen coordinates between successive events.
 */
package com.xh.lib.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.R;
import com.pribelio.component.base.utils.VirtualKeyUtil;

public class DragImageView extends AppCompatImageView {
    /**
     * Raw screen coordinates of the previous touch event, the origin for the next move delta.
     */
    private int lastX;
    private int lastY;

    /**
     * Drag limits in pixels; the height includes the navigation bar height.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Zero, used as the lower drag bound and as the start of each drawn line.
     */
    private final int DEFAULT = 0;
    private PathEffect mDashPathEffect;
    private Paint paint;
    private int color;
    private int defaultColor = Color.parseColor("#ffffff");
    private int selectColor = Color.parseColor("#14C49B");
    /**
     * Stroke width in pixels, 1dp converted once in init.
     */
    private int stock;
    /**
     * True draws the lines on the left and right edges, false on the top and bottom edges.
     */
    private boolean isVer = false;

    public DragImageView(Context context) {
        super(context);
        init(context);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null){
            // Attributes are read before init, so that init starts color at the styled default
            // colour.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DragImageView, 0, 0);
            isVer = a.getBoolean(R.styleable.DragImageView_drag_ver, isVer);
            defaultColor = a.getColor(R.styleable.DragImageView_drag_default, defaultColor);
            selectColor = a.getColor(R.styleable.DragImageView_drag_select, selectColor);
            a.recycle();
        }
        init(context);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null){
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DragImageView, defStyleAttr, 0);
            isVer = a.getBoolean(R.styleable.DragImageView_drag_ver, isVer);
            defaultColor = a.getColor(R.styleable.DragImageView_drag_default, defaultColor);
            selectColor = a.getColor(R.styleable.DragImageView_drag_select, selectColor);
            a.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        //1.获取屏幕宽高
        screenWidth = XHScreenUtil.getScreenWidth();
        screenHeight = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(context);

        // Both dash length and gap are 4dp, so at a density of 3 the pattern is 12px drawn, then
        // 12px skipped.
        int length = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        /**定义一个DashPathEffect对象
         * 第一个参数intervals：线段长度与间隔长度交替
         * 第二个参数phase是intervals数组的偏移量，这里为0*/
        this.mDashPathEffect = new DashPathEffect(new float[]{length, space, length, space}, 0);

        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        stock = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        paint.setStrokeWidth(stock);
        color = defaultColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(mDashPathEffect);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The superclass still sees every event, and returning true below claims the whole
        // gesture, so this view keeps receiving the move events that follow.
        super.dispatchTouchEvent(event);

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // 获取手指第一次接触屏幕那刻的坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // 获取手指移动时的x,y坐标
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                // 获取图片到屏幕的角的距离
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;

                // Each edge is clamped by shifting the opposite edge with it, which keeps the
                // size. For example, width 100, screenWidth 1080, left 1000 and dx 30 give right
                // 1130, clamped to 1080 with left 980.
                if (left < DEFAULT) {
                    left = DEFAULT;
                    right = DEFAULT + getWidth();
                }
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - getWidth();
                }
                if (top < DEFAULT) {
                    top = DEFAULT;
                    bottom = DEFAULT + getHeight();
                }
                // The bottom check comes last, so a view taller than the limit is pinned to the
                // bottom and top goes negative.
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - getHeight();
                }

                layout(left, top, right, bottom);

                /**
                 * 重要！！
                 * 在下次移动图片的时候，获取到的getLeft()距离左上角的距离就改变了
                 * 所以就必须重新记录下位置，不然每次的距离都是相对第一次点击屏幕那一刻的距离
                 */
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // The colour is set on every draw because setSelected only changes the field.
        paint.setColor(color);
        if (isVer){
            // Lines sit 1px from the start edge and one stroke width in from the far edge, with
            // the stroke centred on each line.
            canvas.drawLine(1, DEFAULT, 1, height, paint);
            canvas.drawLine(width - stock, DEFAULT, width - stock, height, paint);
        } else {
            canvas.drawLine(DEFAULT, 1, width, 1, paint);
            canvas.drawLine(DEFAULT, height - stock, width, height - stock, paint);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // invalidate schedules onDraw so the new colour shows.
        color = selected ? selectColor : defaultColor;
        invalidate();
    }
}
