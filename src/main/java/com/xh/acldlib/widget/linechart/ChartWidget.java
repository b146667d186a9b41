/*
 * Draws a horizontally scrollable line chart of trend data: either one series of scores with an
 * average line, or two series (student and class) with a legend under the axis. setData or
 * setStuData fills mData, derives the axis ranges and unit sizes, converts every item once into an
 * unscrolled pixel Point, and picks a starting scroll offset. onDraw shifts those points by
 * xOffsetDistance and cuts each line where it crosses the left axis or the fourteenth column.
 * Scroll and fling gestures move xOffsetDistance within bounds, and finger-up posts a Handler
 * message that animates a snap to a column boundary. Taps are matched against hit rectangles that
 * are rebuilt on every draw, and each scroll step is also reported to a nested scrolling parent.
 */
package com.xh.acldlib.widget.linechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.R;
import com.xh.acldlib.bean.DataStatisticBean;
import com.xh.acldlib.bean.StudentDataStatisticWorkBean;
import com.xh.acldlib.bean.StudentDataType;
import com.xh.acldlib.utils.NumberUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.view.ToastUtil;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Nested scrolling calls are all delegated to a NestedScrollingChildHelper that the constructor
 * creates before any touch can arrive.
 */
public class ChartWidget extends View implements NestedScrollingChild {

    /**
     * Receives the single-series bean under a tapped point, plus the tap coordinates in view
     * pixels.
     */
    public interface IChartWidgetPointClickListener {
        void onPointClick(DataStatisticBean.TrendListBean trendListBean, float x, float y);
    }

    /**
     * Receives the two-series bean under a tapped point, plus the tap coordinates in view pixels.
     */
    public interface IChartWidgetTwoLinePointClickListener {
        void onPointClick(StudentDataStatisticWorkBean.TrendBean trendBean, float x, float y);
    }

    /**
     * Read once when the class loads, from the application's resources; it is both the origin's x
     * and the left edge used for the background stripes.
     */
    public static final float DEFAULT_PADDING = XhBaseApplication.getXhBaseApplication().getResources().getDimension(R.dimen.dp_50);

    /**
     * Side length of the bitmap made for a ColorDrawable, which has no intrinsic size of its own.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;
    /**
     * Added back onto the width in getXWidth, so the plot reaches further right than the two
     * paddings alone would allow.
     */
    private static final float RIGHT_PADDING_REDRESS = XhBaseApplication.getXhBaseApplication().getResources().getDimension(R.dimen.dp_25);
    /**
     * Each y grid step spans 10 value units, so yUnit divided by this is pixels per value unit;
     * the same step of 10 is used for the y labels in drawText.
     */
    private static final int MAX_Y_MARK_NUM = 10;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * True after setStuData and false after setData; it decides which bean list and which listener
     * the drawing and tap code use.
     */
    private boolean isTwoLine;
    Paint yPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Paint xPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint contentXPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint contentYPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    Paint pPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint twoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint twoLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint avgScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    /**
     * Half of ascent plus descent, which is negative; subtracting it from a y moves the baseline
     * down so the text is vertically centred on that y.
     */
    private float textOffset = 0;
    private float textYGap = dp2px(12f);//y轴数字和线之间的间距

    private Rect textRect = new Rect();
    private String recentThirdy = "最近三十天的作业";
    /**
     * Replaced by onRefreshXYPath as soon as data is processed; the dp value only applies before
     * any data arrives.
     */
    private float xUnit = dp2px(70f);//70  X轴的单位长度
    private float yUnit = dp2px(48f);//Y轴的单位长度

    /**
     * Holds the beans as AbstractData and is re-sorted in place under different compare modes;
     * after getAllPoints it is sorted by x, so index i here matches index i in mPoints and
     * mTwoLinePoints.
     */
    private List<AbstractData> mData = new ArrayList<>();
    /**
     * Pixel positions before scrolling; scrolling never edits them, and xOffsetDistance is added
     * whenever they are drawn or tested.
     */
    private List<Point> mPoints = new ArrayList<>();
    private List<Point> mTwoLinePoints = new ArrayList<>();
    /**
     * Hit squares of the points drawn in the last frame, kept in the same order as tempTrend and
     * tempStuTrend so a hit at index i selects bean i of those lists.
     */
    private List<Rect> clickableBounds = new ArrayList<>();

    private List<Rect> clickTwoAbleBounds = new ArrayList<>();

    private Path mXPath = new Path();
    private Path mYPath = new Path();
    private Path linePath = new Path();
    private Path twoLinePath = new Path();

    private Point originPoint = new Point();//坐标原点
    /**
     * xOffset is the smallest x value and yOffset the rounded y-axis minimum; both are subtracted
     * before a value is scaled to pixels.
     */
    private int xOffset = 0;
    private int yOffset = 0;//x，y偏移
    /**
     * Number of x columns, between 1 and 14 once data is processed; yMarkNum is the number of
     * 10-unit y grid steps.
     */
    private int xMarkNum = 0;
    private int yMarkNum = 0;
    /**
     * Columns that fit on screen; with more points than this the chart scrolls, and the column at
     * this index is the right clipping edge.
     */
    private final int X_MARK_MAX_NUM = 14;

    /**
     * Start and end of the drawn first-series line; modifyPointX moves them onto the left axis or
     * the right edge when the line is cut there.
     */
    private Point visiableFisrtPoint = new Point();
    private Point visiableLastPoint = new Point();

    private Point visiableTwoFisrtPoint = new Point();
    private Point visiableTwoLastPoint = new Point();


    /**
     * Horizontal shift applied to every point. 0 puts the first point at the origin and negative
     * values move the content left; the gesture code keeps it between 0 and the value that places
     * the last point on column 14.
     */
    private float xOffsetDistance = 0;//x轴偏移量

    /**
     * Scales fling velocity down into the starting per-frame step of the fling animation.
     */
    private final float factor = 0.5f;
    /**
     * Direction of the most recent scroll step; the snap handler uses it to choose which column
     * boundary to move to.
     */
    private boolean isLeftScroll;
    /**
     * Set by onFling and cleared on finger-up; it makes the snap wait 500 ms, the length of the
     * fling animation.
     */
    private boolean isFling = false;

    /**
     * Mean of the beans' average scores, kept to one decimal place. Only setData sets it, and a
     * value of 0 hides the average line.
     */
    private float avgScore = 0;
    private Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixel y of the average line, computed in onRefreshXYPath with the same scale that is used
     * for the points.
     */
    private int mAvgLineY = 0;
    private Paint mAvgTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint pContentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackGrayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private StudentDataType studentDataType = null;

    /**
     * Beans from setData; drawDataPoint picks entries by their index in mPoints, so this list must
     * stay in the order of the x-sorted mData.
     */
    private List<DataStatisticBean.TrendListBean> trendListBeans;
    /**
     * Beans of the points drawn in the last frame, collected from right to left in step with
     * clickableBounds.
     */
    private List<DataStatisticBean.TrendListBean> tempTrend = new ArrayList<>();
    private List<StudentDataStatisticWorkBean.TrendBean> tempStuTrend = new ArrayList<>();
    private List<StudentDataStatisticWorkBean.TrendBean> trendBeans;

    /**
     * One RectF reused for every background stripe; getBackInfo creates it, and until then no
     * stripes are drawn.
     */
    private RectF firstRectF = null;

    private IChartWidgetPointClickListener mOnPointClickListener;
    private IChartWidgetTwoLinePointClickListener mOnPointTwoLinePointClickListener;

    private IDataStatisticChildTouchListener mChildTouchListener;

    private GestureDetector mGestureDetector;

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Runs only once the detector has ruled out a double tap, so a tap is not also treated
            // as part of a scroll.
            handleClickEvent(motionEvent.getX(), motionEvent.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Every scroll step is reported to the nested scrolling parent before any horizontal
            // handling, so vertical motion reaches the parent even when the chart itself cannot
            // scroll; distanceY is passed as unconsumed.
            dispatchNestedScroll((int) distanceX, 0, 0, (int) distanceY, new int[2]);
            // With 14 points or fewer everything fits on screen, so horizontal scrolling is
            // refused.
            if (mPoints.size() <= X_MARK_MAX_NUM) {
                return false;
            }
            // A negative distanceX means the finger moves right and the content follows it right;
            // once the offset reaches 0 the first point is at the origin, so the offset is pinned
            // there.
            if (distanceX < 0 && xOffsetDistance >= 0) {
                //事件向右滑动   到达原点时  重置   xOffsetDistance == 0
                xOffsetDistance = 0;
                modifyPointX();
                invalidate();
                return false;
            }

            // The finger moves left: if this step would put the last point at or left of column
            // 14, the offset is pinned so that the last point sits on that column. Example: origin
            // x 50, xUnit 70 and last point x 1450 give a limit of 1030 and an offset of
            // float2Int(-420), which is -419.
            if (distanceX > 0 && (mPoints.get(mPoints.size() - 1).x + (xOffsetDistance - distanceX) <= originPoint.x + xUnit * 14)) {
                //事件向左滑动   到达坐标最后一个点置底
                xOffsetDistance = float2Int(originPoint.x + xUnit * 14 - mPoints.get(mPoints.size() - 1).x);
                modifyPointX();
                invalidate();
                return false;
            }
            isLeftScroll = distanceX > 0;
            // distanceX is the previous x minus the current x, so subtracting it moves the content
            // the same way as the finger.
            xOffsetDistance -= distanceX;
            modifyPointX();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mPoints.size() <= X_MARK_MAX_NUM) {
                return false;
            }
            isFling = true;
            // Example: a velocity of -4000 px/s gives a starting step of -20 px per frame, which
            // decays to 0.
            flyingTouch(velocityX / 100f * factor);
            return true;
        }
    };

    public void setmOnPointClickListener(IChartWidgetPointClickListener mOnPointClickListener) {
        this.mOnPointClickListener = mOnPointClickListener;
    }

    /**
     * Only the caption text changes; textRect was measured in init, so the caption's vertical
     * placement keeps using the height measured there.
     */
    public void setWorkRange(String recentThirdy) {
        this.recentThirdy = recentThirdy;
        invalidate();
    }

    public void setmChildTouchListener(IDataStatisticChildTouchListener mChildTouchListener) {
        this.mChildTouchListener = mChildTouchListener;
    }

    /**
     * Tags each bean with the data type and a 1-based x flag, then derives axes that span both
     * series, builds the points for both lines and sets the starting offset. The same list is
     * indexed later by drawDataPoint, so its order must match the x-sorted mData.
     */
    public void setStuData(List<StudentDataStatisticWorkBean.TrendBean> trendBeans, StudentDataType studentDataType) {
        isTwoLine = true;
        this.trendBeans = trendBeans;
        mData.clear();
        xOffsetDistance = 0;
        for (int i = 0, size = trendBeans.size(); i < size; i++) {
            StudentDataStatisticWorkBean.TrendBean trendBean = trendBeans.get(i);
            trendBean.setStudentDataType(studentDataType);
            trendBean.setxFlag(i + 1);
            mData.add(trendBean);
        }
        handleDoubleRawData();
        getAllPoints();
        // With more than 15 points the chart opens scrolled to the end. Example: 20 points at
        // xUnit 70 give an offset of -350, which moves the last point from 19 columns to 14
        // columns right of the origin.
        if (mPoints.size() > X_MARK_MAX_NUM + 1) {
            xOffsetDistance = -((mPoints.size() - (X_MARK_MAX_NUM + 1)) * xUnit);
        } else {
            xOffsetDistance = 0;
        }
        invalidate();
    }

    /**
     * On an empty list the previous avgScore is kept, hanleRawData only logs, getAllPoints clears
     * the points, and onDraw then draws nothing because mData is empty.
     */
    public void setData(List<DataStatisticBean.TrendListBean> trendBeans, String range) {
        isTwoLine = false;
        this.recentThirdy = range;
        this.trendListBeans = trendBeans;
        mData.clear();
        xOffsetDistance = 0;
        float total = 0;
        for (int i = 0, size = trendBeans.size(); i < size; i++) {
            DataStatisticBean.TrendListBean trendBean = trendBeans.get(i);
            trendBean.setTimeFlag(i + 1);
            total += trendBean.getAvgScore();
            mData.add(trendBean);
        }
        if (trendBeans.size() != 0) {
            // Example: scores 80, 90 and 95 sum to 265, whose mean of 88.33 is kept to one decimal
            // place as 88.3.
            avgScore = NumberUtil.get1PointFloat((total * 1.0f) / trendBeans.size());
        }
        hanleRawData();
        getAllPoints();
        if (mPoints.size() > X_MARK_MAX_NUM + 1) {
            xOffsetDistance = -((mPoints.size() - (X_MARK_MAX_NUM + 1)) * xUnit);
        } else {
            xOffsetDistance = 0;
        }
        invalidate();
    }

    /**
     * Returns an empty list instead of null before setData has been called.
     */
    public List<DataStatisticBean.TrendListBean> getTrendListBeans() {
        if (trendListBeans == null) return new ArrayList<>();
        return trendListBeans;
    }

    public String getRecentThirdy() {
        return recentThirdy;
    }

    /**
     * 松手  ValueAnimator滑动效果
     */
    private ValueAnimator dxValueAnimator;
    /**
     * Last animated value seen by the snap animation, so that each frame applies only the change
     * since the previous frame.
     */
    private float dxOldUpdateValue = 0;

    /**
     * Animates a snap of dx pixels: the value runs from |dx| down to 0 over 300 ms with
     * acceleration, and each frame adds the decrease, signed like dx. Example: dx -30 moves the
     * offset by a total of -30.
     */
    private void adsorptionScroll(float dx) {
        if (dx == 0) {
            return;
        }
        // A new snap replaces any snap still running, so two animators never change the offset at
        // once.
        if (dxValueAnimator != null && dxValueAnimator.isRunning()) {
            dxValueAnimator.cancel();
        }
        dxOldUpdateValue = Math.abs(dx);
        dxValueAnimator = ValueAnimator.ofFloat(Math.abs(dx), 0f);
        dxValueAnimator.setInterpolator(new AccelerateInterpolator());
        dxValueAnimator.addUpdateListener(animation -> {
            float yt = (float) animation.getAnimatedValue();
            float dvalue;
            if (dx < 0) {
                dvalue = yt - dxOldUpdateValue;
            } else {
                dvalue = dxOldUpdateValue - yt;
            }

            // Stops the snap as soon as the content reaches or passes the left limit, with the
            // offset pinned to 0.
            if (yt > 0 && xOffsetDistance >= 0) {
                //事件向右滑动   到达原点时  重置   xOffsetDistance == 0
                xOffsetDistance = 0;
                modifyPointX();
                invalidate();
                dxValueAnimator.cancel();
                return;
            }

            if (yt < 0 && ((mPoints.get(mPoints.size() - 1).x + (xOffsetDistance + yt) <= originPoint.x + xUnit * X_MARK_MAX_NUM))) {
                //事件向左滑动   到达坐标最后一个点置底
                xOffsetDistance = float2Int(originPoint.x + xUnit * X_MARK_MAX_NUM - mPoints.get(mPoints.size() - 1).x);
                modifyPointX();
                invalidate();
                dxValueAnimator.cancel();
                return;
            }
            xOffsetDistance += dvalue;
            dxOldUpdateValue = yt;
            modifyPointX();
            invalidate();
        });
        dxValueAnimator.setDuration(300L);
        dxValueAnimator.start();
    }

    /**
     * Runs after finger-up and snaps to a column boundary. remainder keeps the sign of the offset,
     * so it is 0 or negative in the allowed range. Example with xUnit 70: an offset of -100 gives
     * a remainder of -30, and either branch snaps to -70; an offset of -130 gives -60, which snaps
     * to -140 after a left scroll and to -70 otherwise.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            float dx = 0;
            float remainder = xOffsetDistance % xUnit;
            float halfOfxUnit = xUnit / 2f;
            if (!isLeftScroll) {
                dx = remainder > halfOfxUnit ? xUnit - remainder : -remainder;
            } else if (isLeftScroll) {
                dx = Math.abs(remainder) > halfOfxUnit ? Math.abs(remainder) - xUnit : Math.abs(remainder);
            }
            adsorptionScroll(dx);
        }
    };

    /**
     * Half the side of the square tap target around each point, 15dp.
     */
    int area = float2Int(dp2px(15f));

    private ValueAnimator valueAnimator;

    /**
     * Animates the fling: the value falls from the starting step to 0 over 500 ms, and each frame
     * adds the whole current value (not the difference), so the distance covered depends on how
     * many frames run. Positive steps move the content right.
     */
    private void flyingTouch(float xVelocity) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator = ValueAnimator.ofFloat(xVelocity, 0f);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(
                animation -> {
                    float yt = (float) animation.getAnimatedValue();
                    // Pins the offset at 0 and ends the fling once the first point reaches the
                    // origin.
                    if (yt > 0 && xOffsetDistance >= 0) {
                        //事件向右滑动   到达原点时  重置   xOffsetDistance == 0
                        xOffsetDistance = 0;
                        modifyPointX();
                        invalidate();
                        valueAnimator.cancel();
                        return;
                    }
                    // Same right-end limit as in onScroll: the fling ends with the last point
                    // placed on column 14.
                    if (yt < 0 && (mPoints.get(mPoints.size() - 1).x + (xOffsetDistance + yt) <= originPoint.x + xUnit * X_MARK_MAX_NUM)) {
                        //事件向左滑动   到达坐标最后一个点置底
                        xOffsetDistance = float2Int(originPoint.x + xUnit * X_MARK_MAX_NUM - mPoints.get(mPoints.size() - 1).x);
                        modifyPointX();
                        invalidate();
                        valueAnimator.cancel();
                        return;
                    }
                    xOffsetDistance += yt;
                    modifyPointX();
                    invalidate();
                });
        valueAnimator.setDuration(500L);
        valueAnimator.start();
    }

    public ChartWidget(Context context) {
        this(context, null);
    }

    public ChartWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttr must run before init, because init reads describeSize to set up describePaint.
     */
    public ChartWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getScrollingChildHelper();
        initAttr(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The origin sits DEFAULT_PADDING above the bottom of the measured height. Example: 224dp
        // + 70dp - 50dp puts the x axis at 244dp, so the plot spans 20dp to 244dp and the space
        // below holds the caption and the legend.
        originPoint.x = float2Int(DEFAULT_PADDING);
        originPoint.y = float2Int((int) getYHeight() + (int) dp2px(70f) - DEFAULT_PADDING);
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        xPaint.setColor(getResources().getColor(R.color.color_e3e3e3));
        yPaint.setColor(context.getResources().getColor(R.color.color_e3e3e3));
        xPaint.setStrokeWidth(1f);
        yPaint.setStrokeWidth(1f);

        contentXPaint.setColor(getResources().getColor(R.color.color_EFF0F1));
        contentYPaint.setColor(context.getResources().getColor(R.color.color_EFF0F1));
        contentXPaint.setStrokeWidth(1f);
        contentYPaint.setStrokeWidth(1f);

        linePaint.setColor(context.getResources().getColor(R.color.color_2fad94));
        linePaint.setStrokeWidth(DensityUtil.dp2px(3f));
        twoLinePaint.setStrokeWidth(DensityUtil.dp2px(3f));
        pPaint.setColor(context.getResources().getColor(R.color.color_2fad94));
        pPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        twoPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        pContentPaint.setColor(context.getResources().getColor(R.color.color_white));
        pContentPaint.setStyle(Paint.Style.FILL);
        avgScorePaint.setStrokeWidth(0.5f);
        avgScorePaint.setColor(context.getResources().getColor(R.color.color_f87116));
        mAvgTextPaint.setColor(context.getResources().getColor(R.color.color_f87116));
        mAvgTextPaint.setTextSize(DensityUtil.sp2px(16));
        mBackWhitePaint.setColor(Color.WHITE);
        mBackGrayPaint.setColor(getResources().getColor(R.color.color_fcfc));
        /**
         * 水平居中对齐
         */
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(16));
        textPaint.setColor(context.getResources().getColor(R.color.color_c6c6c6));
        // textOffset and textRect are measured once here, from the default caption at its default
        // size.
        textPaint.getFontMetrics(fontMetrics);
        textOffset = (fontMetrics.ascent + fontMetrics.descent) / 2;
        textPaint.getTextBounds(recentThirdy, 0, recentThirdy.length(), textRect);

        describePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        describePaint.setTextSize(describeSize);
        // A saved range string replaces the default caption; this happens after textRect has been
        // measured.
        String workRange = XHSPUtil.get("class_datastatistic_work_range", "");
        if (!TextUtils.isEmpty(workRange)) {
            recentThirdy = workRange;
        }
    }

    private float describeSize;
    private float horizontalPadding;
    private float describeTopMargin;
    private String studentText;
    private String classText;
    private Drawable studentImg;
    private Drawable classImg;
    private Paint describePaint;
    private int studentTextColor;
    private int classTextColor;

    /**
     * Reads the style attributes, using empty strings when texts are missing. The two text colours
     * also colour the lines (twoLinePaint and twoPaint for the second series), and the TypedArray
     * is recycled at the end.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartWidget);
        studentImg = typedArray.getDrawable(R.styleable.ChartWidget_studentImgRes);
        classImg = typedArray.getDrawable(R.styleable.ChartWidget_classImgRes);
        this.studentText = TextUtils.isEmpty(typedArray.getString(R.styleable.ChartWidget_studentText)) ? "" : typedArray.getString(R.styleable.ChartWidget_studentText);
        this.classText = TextUtils.isEmpty(typedArray.getString(R.styleable.ChartWidget_classText)) ? "" : typedArray.getString(R.styleable.ChartWidget_classText);
        studentTextColor = typedArray.getColor(R.styleable.ChartWidget_studentTextColor, ContextCompat.getColor(context, R.color.color_2fad94));
        classTextColor = typedArray.getColor(R.styleable.ChartWidget_classTextColor, ContextCompat.getColor(context, R.color.color_FFBDC5CE));
        describeSize = typedArray.getDimension(R.styleable.ChartWidget_describeSize, getResources().getDimension(R.dimen.sp_16));
        horizontalPadding = typedArray.getDimension(R.styleable.ChartWidget_describeHorizontalPadding, getResources().getDimension(R.dimen.dp_32));
        describeTopMargin = typedArray.getDimension(R.styleable.ChartWidget_describeTopMargin, getResources().getDimension(R.dimen.dp_15));

        linePaint.setColor(studentTextColor);
        twoLinePaint.setColor(classTextColor);
        twoPaint.setColor(classTextColor);
        typedArray.recycle();
    }

    /**
     * Fixed plot height of 224dp, whatever the data is.
     */
    private float getYHeight() {
        return getResources().getDimension(R.dimen.dp_224);
    }

    /**
     * Based on the screen width, not the measured width of the view, so it assumes the chart spans
     * the screen.
     */
    private float getXWidth() {
        return XHScreenUtil.getScreenWidth() - DEFAULT_PADDING * 2 + RIGHT_PADDING_REDRESS;
    }

    /**
     * About getXWidth once data is processed, because xUnit is that width divided by xMarkNum and
     * rounded up.
     */
    private float getXAllLength() {
        return xUnit * xMarkNum;
    }

    /**
     * Bottom of the y axis: the smallest y value rounded down to a multiple of 10.
     */
    private int mYMinValue;

    /**
     * 处理原数据得出应该绘制的X，Y轴信息
     */
    private void hanleRawData() {
        /*处理Y轴数据*/
        AbstractData.setCompareMode(AbstractData.CompareMode.Y);
        Collections.sort(mData);
        if (!Utils.isListEmpty(mData)) {
            mYMinValue = (int) Math.floor(mData.get(0).getYValue());
            if (mYMinValue >= 0) {
                // Rounds down to a multiple of 10: 87 becomes 80, and -3 becomes -10.
                mYMinValue = (mYMinValue / 10) * 10;
            } else {
                mYMinValue = (int) -(Math.ceil(Math.abs(mYMinValue) * 1.0 / 10) * 10);
            }
            int yMax = (int) Math.ceil(mData.get(mData.size() - 1).getYValue());
            AbstractData.setCompareMode(AbstractData.CompareMode.X);
            Collections.sort(mData);
            int xMin = (int) Math.floor(mData.get(0).getXValue());
            int xMax = (int) Math.ceil(mData.get(mData.size() - 1).getXValue());
            int yValueRange = yMax - mYMinValue;
            // Kept at 1 or more so that xMarkNum never becomes 0, since it is a divisor in
            // onRefreshXYPath.
            int xValueRange = xMax - xMin > 0 ? xMax - xMin : 1;
            xOffset = xMin;
            yOffset = mYMinValue;
            //x
            xMarkNum = Math.min(xValueRange, 14);
            //y
            if (mYMinValue >= 70) {
                yMarkNum = 4;
            } else {
                yMarkNum = getMarkNumByValue(yValueRange);
            }
            onRefreshXYPath();
            getBackInfo();
        } else {
            LogUtils.INSTANCE.d(ChartWidget.class, "---源数据为空---");
        }
    }


    /**
     * Like hanleRawData, but the y range covers both the first value and the second value of every
     * item, so both lines fit on the same axis; avgScore is not changed here.
     */
    private void handleDoubleRawData() {
        /*处理Y轴数据*/
        AbstractData.setCompareMode(AbstractData.CompareMode.SECVALUE);
        Collections.sort(mData);
        if (!Utils.isListEmpty(mData)) {
            int mYMinValueValue = (int) Math.floor(mData.get(0).getSecYValue());
            int yMaxValue = (int) Math.ceil(mData.get(mData.size() - 1).getSecYValue());
            AbstractData.setCompareMode(AbstractData.CompareMode.Y);
            Collections.sort(mData);
            mYMinValue = (int) Math.floor(mData.get(0).getYValue());
            int yMaxThree = (int) Math.ceil(mData.get(mData.size() - 1).getYValue());

            // 获取两条曲线的最小最大值
            if (mYMinValue > mYMinValueValue) {
                mYMinValue = mYMinValueValue;
            }
            if (yMaxThree >= yMaxValue) {
                yMaxValue = yMaxThree;
            }

            if (mYMinValue >= 0) {
                mYMinValue = (mYMinValue / 10) * 10;
            } else {
                mYMinValue = (int) -(Math.ceil(Math.abs(mYMinValue) * 1.0 / 10) * 10);
            }

            AbstractData.setCompareMode(AbstractData.CompareMode.X);
            Collections.sort(mData);
            int xMin = (int) Math.floor(mData.get(0).getXValue());
            int xMax = (int) Math.ceil(mData.get(mData.size() - 1).getXValue());

            int yValueRange = yMaxValue - mYMinValue;
            xOffset = xMin;
            yOffset = mYMinValue;
            //x
            xMarkNum = Math.min(xMax - xMin > 0 ? xMax - xMin : 1, 14);
            //y
            if (mYMinValue >= 70) {
                yMarkNum = 4;
            } else {
                yMarkNum = getMarkNumByValue(yValueRange);
            }
            onRefreshXYPath();
            getBackInfo();
        } else {
            LogUtils.INSTANCE.d(ChartWidget.class, "---源数据为空---");
        }
    }

    /**
     * xUnit is rounded up so that the columns cover the whole width; for example, a width of 1000
     * with 14 columns gives ceil(71.43), which is 72. yMarkNum is at least 1 here, so yUnit is
     * always defined.
     */
    private void onRefreshXYPath() {
        mXPath.reset();
        xUnit = (float) Math.ceil(getXWidth() / xMarkNum);
        yUnit = getYHeight() / yMarkNum;
        mXPath.moveTo(originPoint.x + getXWidth(), originPoint.y);
        mXPath.lineTo(originPoint.x, originPoint.y);
        // Example: with yUnit 100, avgScore 88.3 and yOffset 30, the line is float2Int(10 × 58.3),
        // which is 584 px above the origin.
        mAvgLineY = originPoint.y - float2Int(yUnit / MAX_Y_MARK_NUM * (avgScore - yOffset));
    }

    private void getBackInfo() {
        // Only the existence of this rect matters for now; drawNewBack rewrites all four sides for
        // every stripe.
        firstRectF = new RectF(0f, yUnit * yMarkNum, xUnit, 0f);
    }

    /**
     * 获取实际需要绘制的数据点
     */
    private void getAllPoints() {
        mPoints.clear();
        mTwoLinePoints.clear();
        AbstractData.setCompareMode(AbstractData.CompareMode.X);
        Collections.sort(mData);
        for (AbstractData data : mData) {
            mPoints.add(switchData2Point(data));
        }
        if (isTwoLine) {
            for (AbstractData data : mData) {
                mTwoLinePoints.add(switchTwoLineData2Point(data));
            }
        }
        setBounds();
        invalidate();
    }

    /**
     * Sets the starting line ends before any scrolling: the first point, and either the point at
     * index xMarkNum or the last point, whichever comes first.
     */
    private void setBounds() {
        if (!Utils.isListEmpty(mPoints)) {
            Point fristPoint = mPoints.get(0);
            visiableFisrtPoint.x = fristPoint.x;
            visiableFisrtPoint.y = fristPoint.y;

            Point lastPoint = (mPoints.size() > xMarkNum) ? mPoints.get(xMarkNum) : mPoints.get(mPoints.size() - 1);
            visiableLastPoint.x = lastPoint.x;
            visiableLastPoint.y = lastPoint.y;
        }
        if (!Utils.isListEmpty(mTwoLinePoints)) {
            Point fristPoint = mTwoLinePoints.get(0);
            visiableTwoFisrtPoint.x = fristPoint.x;
            visiableTwoFisrtPoint.y = fristPoint.y;

            Point lastPoint = (mTwoLinePoints.size() > xMarkNum) ? mTwoLinePoints.get(xMarkNum) : mTwoLinePoints.get(mPoints.size() - 1);
            visiableTwoLastPoint.x = lastPoint.x;
            visiableTwoLastPoint.y = lastPoint.y;
        }
    }

    /**
     * Example: origin (50, 700), yUnit 60, yOffset 30 and a value of 85 give 6 × 55, which is 330,
     * so float2Int gives 331 and y is 369; x value 3 with xOffset 1 and xUnit 70 gives
     * float2Int(140), which is 141, so x is 191.
     */
    private Point switchData2Point(AbstractData data) {
        Point point = new Point();
        point.y = originPoint.y - float2Int(yUnit / MAX_Y_MARK_NUM * (data.getYValue() - yOffset));
        point.x = originPoint.x + float2Int((data.getXValue() - xOffset) * xUnit);
        return point;
    }

    /**
     * Same mapping as switchData2Point, but uses the second value, so both lines share one y
     * scale.
     */
    private Point switchTwoLineData2Point(AbstractData data) {
        Point point = new Point();
        point.y = originPoint.y - float2Int(yUnit / MAX_Y_MARK_NUM * (data.getSecYValue() - yOffset));
        point.x = originPoint.x + float2Int((data.getXValue() - xOffset) * xUnit);
        return point;
    }

    /**
     * Returns ceil(value / 10) for values above 10 and 1 otherwise: 65 gives 7, 70 gives 7, and
     * both 10 and 0 give 1.
     */
    private int getMarkNumByValue(int value) {
        if (value > 10) {
            boolean deal = (value % 10) == 0;
            int dealValue = value / 10;
            getMarkNumByValue(dealValue);
            return deal ? dealValue : dealValue + 1;
        }
        return 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the Y height plus 70dp (exactly, so a wrapping parent or a list
        // row takes it whole). Width comes from the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) getYHeight() + (int) dp2px(70f), MeasureSpec.EXACTLY));
        // Rebuilds both axes from the origin: the y axis spans the full plot height, and the x
        // axis spans xMarkNum columns, so it has no length before data is processed.
        float yLenght = getYHeight();
        mXPath.reset();
        mYPath.reset();
        mYPath.moveTo(originPoint.x, originPoint.y);
        mYPath.lineTo(originPoint.x, originPoint.y - yLenght);
        mXPath.moveTo(originPoint.x + getXAllLength(), originPoint.y);
        mXPath.lineTo(originPoint.x, originPoint.y);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The order matters: the stripes go under the grid, and modifyPointX updates the cut ends
     * before the lines use them. drawDataPoint rebuilds the hit rectangles that taps are tested
     * against, and the labels and legend are painted last, on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!Utils.isListEmpty(mData)) {
            reset();
            drawNewBack(canvas);
            drawXY(canvas);
            modifyPointX();
            drawAvgLine(canvas);
            drawDataLine(canvas);
            drawDataPoint(canvas);
            drawText(canvas);
            drawDescribe(canvas);
        }
    }

    /**
     * Draws one stripe per item, alternately white and gray, shifted by the offset and cut to the
     * x-axis span; a stripe that is cut to nothing is skipped. Example: with xUnit 70 and offset
     * -100, stripe 1 spans 20 to 90 and is cut to 50 to 90.
     */
    private void drawNewBack(Canvas canvas) {
        if (firstRectF != null) {
            for (int i = 0; i < mData.size(); i++) {
                firstRectF.left = DEFAULT_PADDING + xUnit * i + xOffsetDistance;
                if (firstRectF.left < originPoint.x) {
                    firstRectF.left = originPoint.x;
                }
                firstRectF.top = originPoint.y - getYHeight();
                firstRectF.right = DEFAULT_PADDING + xUnit * (i + 1) + xOffsetDistance;
                if (firstRectF.right > originPoint.x + getXAllLength()) {
                    firstRectF.right = originPoint.x + getXAllLength();
                }
                if (firstRectF.right <= firstRectF.left) {
                    continue;
                }
                firstRectF.bottom = originPoint.y;
                if (i % 2 == 0) {
                    canvas.drawRect(firstRectF, mBackWhitePaint);
                } else {
                    canvas.drawRect(firstRectF, mBackGrayPaint);
                }
            }
        }
    }


    /**
     * Draws the legend under the x axis: image, 3dp gap, student text, horizontalPadding, image,
     * 3dp gap, class text. It only draws when both drawables are set, and the bitmaps are
     * converted on every draw.
     */
    private void drawDescribe(Canvas canvas) {
        if (studentImg != null && classImg != null) {
            Bitmap stuImgBitmap = getBitmapFromDrawable(studentImg);
            Bitmap classImgBitmap = getBitmapFromDrawable(classImg);
            Paint.FontMetrics fontMetrics = describePaint.getFontMetrics();
            // Line height of the legend font; images are placed half a line below the top margin
            // and text baselines one full line below it.
            float lineTop = fontMetrics.descent - fontMetrics.ascent;

            int stuImgWidth = 0;
            int classImgWidth = 0;
            if (stuImgBitmap != null) {
                canvas.drawBitmap(stuImgBitmap, originPoint.x, describeTopMargin + originPoint.y + (lineTop / 2), describePaint);
                stuImgWidth = stuImgBitmap.getWidth();
            }
            describePaint.setColor(studentTextColor);
            float stuTxtWidth = describePaint.measureText(studentText);
            canvas.drawText(studentText, originPoint.x + stuImgWidth + dp2px(3), describeTopMargin + originPoint.y + lineTop, describePaint);
            if (classImgBitmap != null) {
                canvas.drawBitmap(classImgBitmap, originPoint.x + stuTxtWidth + stuImgWidth + dp2px(3f) + horizontalPadding, describeTopMargin + originPoint.y + (lineTop / 2), describePaint);
                classImgWidth = classImgBitmap.getWidth();
            }
            describePaint.setColor(classTextColor);
            canvas.drawText(classText, originPoint.x + stuTxtWidth + stuImgWidth + dp2px(3f) * 2 + horizontalPadding + classImgWidth, describeTopMargin + originPoint.y + lineTop, describePaint);
        }
    }

    /**
     * The line paths are built from scratch on every frame, so they are emptied first; otherwise
     * each frame's segments would pile up.
     */
    private void reset() {
        linePath.reset();
        twoLinePath.reset();
    }

    /**
     * Draws yMarkNum + 1 labels from mYMinValue upward in steps of 10, each ending textYGap left
     * of the axis. Example: minimum 30 with 7 steps gives labels 30 to 100.
     */
    private void drawText(Canvas canvas) {
        int num = 0;
        for (int i = 0; i < yMarkNum + 1; i++) {
            String yTitle = String.format(Locale.getDefault(), "%d", mYMinValue + num);
            float yTitleX = textPaint.measureText(yTitle);
            canvas.drawText(yTitle, originPoint.x - yTitleX / 2 - textYGap, originPoint.y - yUnit * i - textOffset, textPaint);
            num += 10;
        }
        float xTitleX = textPaint.measureText(recentThirdy);
        // Caption near the right end of the plot, below the x axis by the measured text height
        // plus 16dp.
        canvas.drawText(recentThirdy, getXWidth() + dp2px(50f) - xTitleX / 2, originPoint.y + (textRect.bottom - textRect.top) + getResources().getDimension(R.dimen.dp_16), textPaint);
        if (!isTwoLine) {
            // The average label sits 10dp above the average line, and only in single-series mode.
            canvas.drawText("平均分: " + avgScore, DEFAULT_PADDING + dp2px(10f), mAvgLineY - dp2px(10), mAvgTextPaint);
        }
    }

    /**
     * Consumes every event. Each event first asks to start a vertical nested scroll and then goes
     * to the gesture detector, so scroll and fling handling runs before the finger-up snap below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        mGestureDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                if (mChildTouchListener != null) {
                    mChildTouchListener.onTouchChart(true);
                }
                // After a fling the snap waits 500 ms, the length of the fling animation, so that
                // it measures the final offset; otherwise it runs at once.
                if (isFling) {
                    handler.sendMessageDelayed(new Message(), 500);
                } else {
                    handler.sendEmptyMessage(0);
                }
                isFling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
            case MotionEvent.ACTION_DOWN:
                if (mChildTouchListener != null) {
                    mChildTouchListener.onTouchChart(false);
                }
                break;
        }

        if (xOffsetDistance > 3) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return true;
    }

    /**
     * An average of 0 draws no line; two-series mode never sets the average.
     */
    private void drawAvgLine(Canvas canvas) {
        if (avgScore == 0) {
            return;
        }
        canvas.drawLine(originPoint.x, mAvgLineY, getXWidth() + originPoint.x, mAvgLineY, avgScorePaint);
    }

    /**
     * Each line starts at its cut start point, adds every shifted point between the left axis and
     * visiableLastPoint.x, and ends at its cut end point. The second series is drawn first, so the
     * first series lies on top.
     */
    private void drawDataLine(Canvas canvas) {

        if (!Utils.isListEmpty(mTwoLinePoints)) {
            twoLinePaint.setStyle(Paint.Style.STROKE);
            twoLinePath.moveTo(visiableTwoFisrtPoint.x, visiableTwoFisrtPoint.y);
            for (int i = 0; i < mTwoLinePoints.size(); i++) {
                Point point = mTwoLinePoints.get(i);
                int x = (int) (point.x + xOffsetDistance);
                if (x >= originPoint.x && x <= visiableLastPoint.x) {
                    twoLinePath.lineTo(x, point.y);
                }
            }
            twoLinePath.lineTo(visiableTwoLastPoint.x, visiableTwoLastPoint.y);
            canvas.drawPath(twoLinePath, twoLinePaint);
        }

        if (!Utils.isListEmpty(mPoints)) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePath.moveTo(visiableFisrtPoint.x, visiableFisrtPoint.y);
            for (int i = 0; i < mPoints.size(); i++) {
                Point point = mPoints.get(i);
                int x = (int) (point.x + xOffsetDistance);
                if (x >= originPoint.x && x <= visiableLastPoint.x) {
                    linePath.lineTo(x, point.y);
                }
            }
            linePath.lineTo(visiableLastPoint.x, visiableLastPoint.y);
            canvas.drawPath(linePath, linePaint);
        }

    }

    /**
     * Walks from the last point to the first, so the hit rectangles and bean lists run right to
     * left. Each visible point gets a 5dp coloured dot with a 2dp white centre and a square hit
     * area of 2 × area.
     */
    private void drawDataPoint(Canvas canvas) {
        clickableBounds.clear();
        clickTwoAbleBounds.clear();
        tempTrend.clear();
        tempStuTrend.clear();

        for (int i = mTwoLinePoints.size() - 1; i >= 0; i--) {
            Point point = mTwoLinePoints.get(i);
            int x = (int) (point.x + xOffsetDistance);
            if (x >= originPoint.x && x <= visiableLastPoint.x) {
                canvas.drawCircle(x, point.y, getContext().getResources().getDimension(R.dimen.dp_5), twoPaint);
                canvas.drawCircle(x, point.y, getContext().getResources().getDimension(R.dimen.dp_2), pContentPaint);
                clickTwoAbleBounds.add(new Rect(x - area, point.y - area, x + area, point.y + area));
            }
        }

        for (int i = mPoints.size() - 1; i >= 0; i--) {
            Point point = mPoints.get(i);
            int x = (int) (point.x + xOffsetDistance);
            if (x >= originPoint.x && x <= visiableLastPoint.x) {
                // Point.equals compares coordinates, so this finds the first point at the same
                // position; for distinct positions that is index i.
                int index = mPoints.indexOf(point);
                if (isTwoLine) {
                    tempStuTrend.add(trendBeans.get(index));
                } else {
                    tempTrend.add(trendListBeans.get(index));
                }
                canvas.drawCircle(x, point.y, getContext().getResources().getDimension(R.dimen.dp_5), pPaint);
                canvas.drawCircle(x, point.y, getContext().getResources().getDimension(R.dimen.dp_2), pContentPaint);
                clickableBounds.add(new Rect(x - area, point.y - area, x + area, point.y + area));
            }
        }
    }

    /*绘制坐标轴*/
    private void drawXY(Canvas canvas) {
        yPaint.setStyle(Paint.Style.STROKE);
        xPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mXPath, xPaint);
        canvas.drawPath(mYPath, yPaint);
        yPaint.setPathEffect(null);
        xPaint.setPathEffect(null);

        for (int i = 1; i < mData.size(); i++) {
            float yOne = originPoint.x + xUnit * i + xOffsetDistance;
            float ytwo = originPoint.x + xUnit * i + xOffsetDistance;
            if (yOne < originPoint.x) {
                continue;
            }
            canvas.drawLine(yOne, originPoint.y, ytwo, originPoint.y - getYHeight(), contentXPaint);
        }

        for (int i = 1; i <= yMarkNum; i++) {
            canvas.drawLine(originPoint.x, originPoint.y - yUnit * i, originPoint.x + xUnit * xMarkNum, originPoint.y - yUnit * i, contentYPaint);
        }
    }

    /**
     * Adds 0.5 and then takes the ceiling: 2.0 becomes 3, 2.4 becomes 3, 2.6 becomes 4 and -420
     * becomes -419.
     */
    public static int float2Int(float f) {
        return (int) Math.ceil(f + 0.5);
    }

    /**
     * Uses the system display metrics rather than the view's context.
     */
    public static float dp2px(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Tests the first-series squares first, using strict inequalities; the index of the hit square
     * selects the bean because both were added in the same loop. Only when none is hit are the
     * second-series squares tested. Both series share x positions and the same visibility test, so
     * index i in both lists belongs to the same item.
     */
    private void handleClickEvent(float x, float y) {
        boolean isSuccu = false;
        for (int i = 0; i < clickableBounds.size(); i++) {
            Rect rect = clickableBounds.get(i);
            if (x > rect.left && y > rect.top && x < rect.right && y < rect.bottom) {
                //该Rect区域被点击了
                if (isTwoLine) {
                    if (mOnPointTwoLinePointClickListener != null) {
                        StudentDataStatisticWorkBean.TrendBean trend = tempStuTrend.get(i);
                        mOnPointTwoLinePointClickListener.onPointClick(trend, x, y);
                    }
                } else {
                    DataStatisticBean.TrendListBean trend = tempTrend.get(i);
                    if (mOnPointClickListener != null) {
                        if (trend != null) {
                            mOnPointClickListener.onPointClick(trend, x, y);
                        } else {
                            // A null bean at the hit index shows an error toast instead of calling
                            // the listener.
                            ToastUtil.showShort(getContext(), "获取点数据信息出错");
                        }
                    }
                }
                isSuccu = true;
                break;
            }
        }

        if (!isSuccu) {
            // check two
            for (int i = 0; i < clickTwoAbleBounds.size(); i++) {
                Rect rect = clickTwoAbleBounds.get(i);
                if (x > rect.left && y > rect.top && x < rect.right && y < rect.bottom) {
                    //该Rect区域被点击了
                    if (isTwoLine) {
                        if (mOnPointTwoLinePointClickListener != null) {
                            StudentDataStatisticWorkBean.TrendBean trend = tempStuTrend.get(i);
                            mOnPointTwoLinePointClickListener.onPointClick(trend, x, y);
                        }
                    }
                    break;
                }
            }
        }
    }

    public List<StudentDataStatisticWorkBean.TrendBean> getTrendBeans() {
        return trendBeans;
    }

    /**
     * 处理超出整数xMarkNum的数据
     */
    private void modifyPointX() {
        for (int i = 0; i < mPoints.size(); i++) {
            Point point = mPoints.get(i);
            float lastX = originPoint.x + xUnit * X_MARK_MAX_NUM;
            int x = (int) (point.x + xOffsetDistance);
            // Index 0 is skipped because no earlier point exists to interpolate from; when no
            // point passes the limit, the end point keeps the value that setBounds gave it.
            if (x > lastX && i != 0) {
                //求相似三角形 用点坐标
                visiableLastPoint.x = float2Int(lastX);
                point = mPoints.get(i - 1);
                int offsetX = (int) (point.x + xOffsetDistance);
                int difY = mPoints.get(i).y - point.y;
                int difX = float2Int(lastX - offsetX);
                visiableLastPoint.y = float2Int(point.y + difX * 1.0f / (x - offsetX) * difY);
                break;
            }
        }
        // Scans from the right for the last point left of the axis; if even the last point is left
        // of it, the method returns at once and neither the first-series start point nor the
        // second series is updated in this call.
        for (int i = mPoints.size() - 1; i >= 0; i--) {
            Point point = mPoints.get(i);
            int x = (int) (point.x + xOffsetDistance);
            if (x < originPoint.x) {
                if (i + 1 >= mPoints.size()) {
                    return;
                }
                Point nextPoint = mPoints.get(i + 1);
                int offsetX = (int) (nextPoint.x + xOffsetDistance);
                int difX = originPoint.x - x;
                int difY = nextPoint.y - point.y;
                visiableFisrtPoint.x = originPoint.x;
                // Example: the axis at 50, a point at 20 with y 300 and the next at 90 with y 370
                // give 30/70 × 70, which is 30, so float2Int gives 31 and y is 331.
                visiableFisrtPoint.y = point.y + float2Int(difX * 1.0f / (offsetX - x) * difY);
                break;
            }
        }
        // Same right-edge cut for the second series, storing the result in visiableTwoLastPoint.
        for (int i = 0; i < mTwoLinePoints.size(); i++) {
            Point point = mTwoLinePoints.get(i);
            float lastX = originPoint.x + xUnit * X_MARK_MAX_NUM;
            int x = (int) (point.x + xOffsetDistance);
            if (x > lastX) {
                //求相似三角形 用点坐标
                visiableTwoLastPoint.x = float2Int(lastX);
                point = mTwoLinePoints.get(i - 1);
                int offsetX = (int) (point.x + xOffsetDistance);
                int difY = mTwoLinePoints.get(i).y - point.y;
                int difX = float2Int(lastX - offsetX);
                visiableTwoLastPoint.y = float2Int(point.y + difX * 1.0f / (x - offsetX) * difY);
                break;
            }
        }
        // Same left-axis cut for the second series, storing the result in visiableTwoFisrtPoint.
        for (int i = mTwoLinePoints.size() - 1; i >= 0; i--) {
            Point point = mTwoLinePoints.get(i);
            int x = (int) (point.x + xOffsetDistance);
            if (x < originPoint.x) {
                if (i + 1 >= mTwoLinePoints.size()) {
                    return;
                }
                Point nextPoint = mTwoLinePoints.get(i + 1);
                int offsetX = (int) (nextPoint.x + xOffsetDistance);
                int difX = originPoint.x - x;
                int difY = nextPoint.y - point.y;
                visiableTwoFisrtPoint.x = originPoint.x;
                visiableTwoFisrtPoint.y = point.y + float2Int(difX * 1.0f / (offsetX - x) * difY);
                break;
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling and snap animations and drops pending snap messages, so nothing
        // invalidates the view after it is detached.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        if (dxValueAnimator != null && dxValueAnimator.isRunning()) {
            dxValueAnimator.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * A BitmapDrawable gives its own bitmap, a ColorDrawable is drawn into a 2 × 2 bitmap, and
     * anything else is drawn at its intrinsic size. createBitmap throws when a size is 0 or less,
     * and that failure returns null, so the legend image is left out.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setmOnPointTwoLinePointClickListener(IChartWidgetTwoLinePointClickListener mOnPointTwoLinePointClickListener) {
        this.mOnPointTwoLinePointClickListener = mOnPointTwoLinePointClickListener;
    }

    private NestedScrollingChildHelper mScrollingChildHelper;

    @Override
    public boolean startNestedScroll(int axes) {
        // The axes argument is ignored: the helper is always started on the vertical axis.
        return mScrollingChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Lazily creates the helper with nested scrolling enabled; the constructor calls it first, so
     * the field is set before any nested scroll call.
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        if (mScrollingChildHelper == null) {
            mScrollingChildHelper = new NestedScrollingChildHelper(this);
            mScrollingChildHelper.setNestedScrollingEnabled(true);
        }
        return mScrollingChildHelper;
    }
}
