/*
 * Drives a drawing toolbar with copy, pen, eraser, geometry, move and font-size buttons, opening a
 * PaintsPopupWindow for pen styles, shapes, moves and sizes. Button clicks arrive in onClick,
 * popup picks in onItemClick, and shape save or cancel callbacks from the attached drawing views
 * in onSaveGeometry and onCancelGeometry. Most of these paths end in
 * dispatchDrawTypeChangeListener, which records the last action code and DrawType and pushes them
 * to the attached QTQuestionView and HandWritingView instances and to registered listeners. The
 * selection highlight sits either on the FrameLayout containers or on the ImageViews, depending on
 * whether the font-size button is visible or the floating style is on. Drawing views must be
 * attached with setQTView, setBigQTView or setHandWritingView before dispatches can reach them.
 */
package com.xh.acldlib.paints;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.xh.acldlib.R;
import com.xh.acldlib.utils.SharedPreferManager;
import com.xh.acldlib.utils.ToastHelper;
import com.xh.acldlib.widget.LineTypeView;
import com.xh.questiontype.QTQuestionView;
import com.pribelio.component.base.BaseApplication;
import com.pribelio.component.base.consts.ClientTypeEnum;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.component.base.utils.LogUtils;
import com.pelnotor.xh_handwriting.DrawType;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.HashSet;
import java.util.Set;

/**
 * description ： 画图 view
 */

public class PaintsView extends LinearLayout implements View.OnClickListener, PaintsPopupWindow.OnItemClickListener, HandWritingView.IGeometryViewListener {
    private ImageView ivEraser, ivMove, ivPen, ivGeometry, ivCopy;
    private ImageView ivFrontSize;
    private FrameLayout flFontSize, flPen, flEraser, flCopy, flMove, flGeometry;

    /**
     * Preview widget showing the current pen color and line DrawType; it is updated by setColor,
     * setParams and popup picks.
     */
    private LineTypeView lineType;

    private Context context;
    /**
     * Pen parameters as given to setParams: index 0 is the color int stored as a float, index 1
     * the stroke width. The same array is shared with the paint popup and is overwritten in place
     * by color and width picks.
     */
    private float[] params;
    /**
     * Line style used whenever writing or erasing is dispatched; only the line-style items in
     * onItemClick change it, so picking a shape does not lose it.
     */
    private DrawType defaultDrawType = DrawType.CURVE;
    private float penSize = -1;
    /**
     * Last dispatched action code: 0 writing, 1 eraser, 2 area erase, 3 copy, 4 cut, as assigned
     * in onClick and onItemClick.
     */
    int actionType = DEFAULT_PAINT_OR_ERASER;

    /**
     * DrawType of the last dispatch; it stays null until the first dispatch, because init only
     * highlights the pen.
     */
    private DrawType lastDrawType = null;
    private String logFileId = null;
    /**
     * Position used by toNextButton to step through the buttons: 0 copy, 1 pen, 2 eraser, 3
     * geometry, 4 move, 5 font size.
     */
    private int defaultIndex = 0;
    /**
     * Set when the pen popup is shown and cleared by every other button, so toNextButton opens the
     * pen popup once before moving past the pen.
     */
    private boolean hasOpen = false;

    private QTQuestionView qtBigView, qtView;
    private HandWritingView handWritingView;

    private PaintsPopupWindow pwFont, pwPaint, pwTools, pwMoves;

    private Set<OnDrawTypeChangeListener> mOnDrawTypeChangeListenerSet;
    private OnFontSizeChangeListener onFontSizeChangeListener;
    private OnSelectedChangedListener onSelectedChangedListener = null;
    private OnCopyClickListener onCopyClickListener = null;

    public static final int DEFAULT_PAINT_OR_ERASER = 0;//默认类型，值得不是橡皮擦

    /**
     * Each font size goes with an image scale; onItemClick sends the pairs (32, 1.1), (42, 1.8)
     * and (52, 2.5).
     */
    public static final int DEFAULT_FONT_LARGE = 32;
    public static final float DEFAULT_IMAGE_LARGE = 1.1f;
    private boolean isFloatShow;
    public static final int FONT_LARGE = 32;
    public static final int FONT_LARGE1 = FONT_LARGE + 10;
    public static final int FONT_LARGE2 = FONT_LARGE + 10 + 10;
    public static final float IMAGE_LARGE = 1.1f;
    public static final float IMAGE_LARGE1 = 1.8f;
    public static final float IMAGE_LARGE2 = 2.5f;
    public static final DrawType DEFAULT_DRAW_TYPE = DrawType.CURVE;

    /**
     * Maps a dimension resource id, not its pixel value, to a stroke width, e.g. R.dimen.dp_9
     * gives 9f. Any other id falls back to 2.5f, the same width as dp2_5.
     */
    public static float getNumber(int dimen) {
        if (dimen == R.dimen.dp_1) {
            return 1f;
        } else if (dimen == R.dimen.dp2_5) {
            return 2.5f;
        } else if (dimen == R.dimen.dp_5) {
            return 5f;
        } else if (dimen == R.dimen.dp_9) {
            return 9f;
        }
        return 2.5f;
    }

    /**
     * The chain ends in the three-argument constructor, which has already set context and run init
     * before this assignment.
     */
    public PaintsView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PaintsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public PaintsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Builds the toolbar. The layout is inflated without attaching and then added, so rootView is
     * the layout's own root and the lookups search inside it. The font-size button is hidden
     * first, which makes selectPen put the highlight on the ImageViews after updateBack(false) has
     * set their non-floating backgrounds.
     */
    private void init() {
        if (context == null) return;
        removeAllViews();
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_paints_view, this, false);
        addView(rootView);
        ivEraser = rootView.findViewById(R.id.iv_pv_eraser);
        ivMove = rootView.findViewById(R.id.iv_pv_move);
        flFontSize = rootView.findViewById(R.id.fl_pv_font_size);
        flGeometry = rootView.findViewById(R.id.fl_pv_geometry);
        flPen = rootView.findViewById(R.id.fl_pv_pen);
        flEraser = rootView.findViewById(R.id.fl_pv_eraser);
        flMove = rootView.findViewById(R.id.fl_pv_move);
        ivGeometry = rootView.findViewById(R.id.iv_pv_geometry);
        ivPen = rootView.findViewById(R.id.iv_pv_pen);
        ivFrontSize = rootView.findViewById(R.id.iv_front_size);
        lineType = rootView.findViewById(R.id.line_type);
        flCopy = rootView.findViewById(R.id.fl_pv_copy);
        ivCopy = rootView.findViewById(R.id.iv_copy);
        ivEraser.setOnClickListener(this);
        ivMove.setOnClickListener(this);
        flFontSize.setOnClickListener(this);
        flPen.setOnClickListener(this);
        flEraser.setOnClickListener(this);
        flMove.setOnClickListener(this);
        flGeometry.setOnClickListener(this);
        ivGeometry.setOnClickListener(this);
        ivPen.setOnClickListener(this);
        ivCopy.setOnClickListener(this);
        flFontSize.setVisibility(GONE);
        updateBack(false);
        selectPen();
    }

    /**
     * 设置 复制按钮显示或隐藏
     */
    public void setCopyVisibility(int visibility) {
        flCopy.setVisibility(visibility);
        if (visibility != View.VISIBLE) {//复制按钮
            defaultIndex = 1;
        } else {
            defaultIndex = 0;
        }
    }

    public void setCopyEnabled(boolean b) {
        flCopy.setEnabled(b);
    }

    public boolean isCopyVisibility() {
        return flCopy.getVisibility() == View.VISIBLE;
    }

    /**
     * 调用，定位按钮
     */
    public void toNextButton() {
        if (pwPaint != null && pwPaint.isShowing()) {
            pwPaint.dismiss();
            return;
        } else if (pwTools != null && pwTools.isShowing()) {
            pwTools.dismiss();
            return;
        } else if (pwMoves != null && pwMoves.isShowing()) {
            pwMoves.dismiss();
            return;
        } else if (pwFont != null && pwFont.isShowing()) {
            pwFont.dismiss();
            return;
        } else if (1 == defaultIndex && !hasOpen) {
            flPen.performClick();
            return;
        }
        // Wraps from 5 back to 0. The hidden-button cases recurse to skip ahead: from a hidden
        // font-size button it goes to copy, and from a hidden copy button on to the pen, so the
        // recursion always ends.
        if (++defaultIndex > 5) {
            defaultIndex = 0;
        }
        switch (defaultIndex) {
            case 0:     //复制
                if (flCopy.getVisibility() != View.VISIBLE) {
                    toNextButton();
                } else {
                    ivCopy.performClick();
                }
                break;
            case 1:    //书写
                flPen.performClick();
                break;
            case 2:     //橡皮擦
                flEraser.performClick();
                break;
            case 3:     //工具
                flGeometry.performClick();
                break;
            case 4:     //移动
                flMove.performClick();
                break;
            case 5:     //大小
                if (flFontSize.getVisibility() != View.VISIBLE) {
                    toNextButton();
                } else {
                    flFontSize.performClick();
                }
                break;
        }
    }

    /**
     * 浮动按钮更新背景
     */
    public void updateBack(boolean isFloatShow) {
        this.isFloatShow = isFloatShow;
        if (!isFloatShow) {
            setBack(R.drawable.tool_bi);
        } else {
            setBack(0);
        }
        setLayoutBack();
    }

    private void setBack(int resId) {
        ivEraser.setBackgroundResource(resId);
        ivGeometry.setBackgroundResource(resId);
        ivPen.setBackgroundResource(resId);
    }

    /**
     * Moves the selection between the two view sets so the highlighted tool stays the same when
     * the style changes. The floating branch copies ImageView states onto the containers; the
     * other branch copies container states back onto the ImageViews and clears the containers.
     */
    private void setLayoutBack() {
        if (isFloatShow) {
            flEraser.setBackgroundResource(R.drawable.paint_bg_center);
            flGeometry.setBackgroundResource(R.drawable.paint_right_bg);
            flPen.setBackgroundResource(R.drawable.paint_left_bg);
            flEraser.setSelected(ivEraser.isSelected());
            flMove.setSelected(ivMove.isSelected());
            flGeometry.setSelected(ivGeometry.isSelected());
            flPen.setSelected(ivPen.isSelected());
        } else {
            flEraser.setBackgroundResource(R.drawable.bg_center);
            flGeometry.setBackgroundResource(R.drawable.bg_right_cornor_dp4);
            flPen.setBackgroundResource(R.drawable.bg_left_cornor_dp4);
            boolean eraserSelected = flEraser.isSelected();
            boolean moveSelected = flMove.isSelected();
            boolean geometrySelected = flGeometry.isSelected();
            boolean penSelected = flPen.isSelected();
            flEraser.setSelected(false);
            flMove.setSelected(false);
            flGeometry.setSelected(false);
            flPen.setSelected(false);
            ivEraser.setSelected(eraserSelected);
            ivMove.setSelected(moveSelected);
            ivGeometry.setSelected(geometrySelected);
            ivPen.setSelected(penSelected);
        }

    }

    /**
     * Changes only the preview color; params and the drawing views keep their current color until
     * the next dispatch with color and width.
     */
    public void setColor(int color) {
        lineType.setColor(color);
    }

    /**
     * Needs at least two values: the color at index 0 and the width at index 1. With fewer than
     * two, params[1] throws. The array itself is stored, so later picks in onItemClick write into
     * the caller's array.
     */
    public void setParams(float... params) {
        if (context == null) return;
        int color = (int) params[0];
        this.params = params;
        lineType.setColor(color);
        penSize = params[1];
    }

    /**
     * Every branch records the cycle position for toNextButton. All branches except the pen reset
     * hasOpen.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // 隐藏键盘
        hideSoft();
        int id = v.getId();
        if (id == R.id.iv_pv_eraser || id == R.id.fl_pv_eraser) {//橡皮擦
            defaultIndex = 2;
            hasOpen = false;
            LogManager.Companion.getInstance().write(logFileId, "切换到橡皮擦");
            selectEraser();
            dispatchSelectedChangedListener(v);
            // currentIsTools() is evaluated before this dispatch overwrites actionType and
            // lastDrawType, so it reports whether the previous mode was a listed shape.
            dispatchDrawTypeChangeListener(defaultDrawType, 1, currentIsTools());
        } else if (id == R.id.iv_pv_move || id == R.id.fl_pv_move) {//移动
            defaultIndex = 4;
            hasOpen = false;
            LogManager.Companion.getInstance().write(logFileId, "切换到移动");
            selectMove();
            dispatchSelectedChangedListener(v);
            showMovePop();
        } else if (id == R.id.fl_pv_font_size) {//字体
            defaultIndex = 5;
            hasOpen = false;
            dispatchSelectedChangedListener(v);
            selectFont();
            showPopFont();
        } else if (id == R.id.iv_pv_pen || id == R.id.fl_pv_pen) {//画笔
            defaultIndex = 1;
            // A second click on the highlighted pen opens the style popup, whose dismissal sends
            // the dispatch. A first click only switches back to writing with action 0.
            if (ivPen.isSelected() || flPen.isSelected()) {
                dispatchSelectedChangedListener(v);
                showPopPaint();
            } else {
                LogManager.Companion.getInstance().write(logFileId, "切换到书写模式");
                selectPen();
                dispatchDrawTypeChangeListener(defaultDrawType, 0, currentIsTools());
            }
        } else if (id == R.id.iv_pv_geometry || id == R.id.fl_pv_geometry) {//图形
            defaultIndex = 3;
            hasOpen = false;
            // Clicking geometry while a shape is active leaves shape mode through onReset(true).
            // Otherwise only the shape popup opens, and the highlight changes when a shape is
            // picked.
            if (ivGeometry.isSelected() || flGeometry.isSelected()) {
                onReset(true);
            } else {
                dispatchSelectedChangedListener(v);
                showPopTools();
            }
        } else if (id == R.id.iv_copy) {
            defaultIndex = 0;
            hasOpen = false;
            dispatchSelectedChangedListener(v);
            if (onCopyClickListener != null) {
                onCopyClickListener.onCopy();
            }
        }
    }

    /**
     * 在答题卡页面隐藏软键盘
     */
    private void hideSoft() {
        if (context != null && context instanceof Activity) {
            Activity a = (Activity) (context);
            if ("com.xh.acldstu.module.answersheet.ui.impl.DoSheetWorkAct".equals(a.getClass().getName())) {
                try {
                    View view = a.getWindow().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only when the last action was not the eraser and the last DrawType is one of the listed
     * shapes. For example, after picking RECTANGLE it is true, after the eraser it is false, and
     * shapes such as CUBE, CONE or ARC give false. Callers pass this result on as the isSaved
     * flag.
     */
    public boolean currentIsTools() {
        if (1 == actionType) {
            return false;
        } else if (lastDrawType == null) {
            return false;
        } else {
            switch (lastDrawType) {
                case ARROW:
                case TRIANGLE:
                case RECTANGLE:
                case TRAPEZIUM:
                case OVAL:
                case COORDINATE:
                case NUMBER_AXIS:
                case CIRCLE:
                case CIRCLE_INCLUSIVE_CENTER:
                case ARC2:
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * 展示 字体 弹框
     */
    private void showPopFont() {
        if (flFontSize == null || context == null) return;
        if (pwFont == null) {
            pwFont = new PaintsPopupWindow(context, 2);
            pwFont.setOnItemClickListener(this);
        }
        if (pwFont.isShowing()) return;
        pwFont.show(ivFrontSize);
        pwFont.setOnDismissListener(() -> onReset(false));
    }

    /**
     * 展示画笔 弹框
     */
    private void showPopPaint() {
        if (ivPen == null || context == null) return;
        if (pwPaint == null) {
            pwPaint = new PaintsPopupWindow(context, 0, params);
            pwPaint.setOnItemClickListener(this);
        } else if (params != null) {
            pwPaint.setParams(params);
        }
        if (pwPaint.isShowing()) return;
        hasOpen = true;
        pwPaint.show(ivPen);
        pwPaint.setOnDismissListener(() -> {
            if (params != null && context != null) {
                DrawType drawType;
                drawType = defaultDrawType;
                dispatchDrawTypeChangeListener(drawType, 0, currentIsTools(),
                        params[0], params[1]);
            } else {
                dispatchDrawTypeChangeListener(defaultDrawType, 0, currentIsTools());
            }
        });
    }

    /**
     * 展示工具 弹框
     */
    private void showPopTools() {
        if (ivGeometry == null || context == null) return;
        if (pwTools == null) {
            pwTools = new PaintsPopupWindow(context, 1);
            pwTools.setOnItemClickListener(this);
        }
        if (pwTools.isShowing()) return;
        pwTools.show(ivGeometry);
    }

    /**
     * 展示移动 弹框
     */
    private void showMovePop() {
        if (ivMove == null || context == null) return;
        if (pwMoves == null) {
            pwMoves = new PaintsPopupWindow(context, 3);
            pwMoves.setOnItemClickListener(this);
        }
        if (pwMoves.isShowing()) return;
        pwMoves.show(ivMove);
    }


    /**
     * Called by the attached drawing views when a shape is dropped; it returns to pen or eraser
     * with isSaved false. ARC2 is left in place so arc drawing continues. Errors are toasted and
     * logged.
     */
    @Override
    public void onCancelGeometry(HandWritingView view) {
        try {
            if (lastDrawType != DrawType.ARC2) {
                onReset(false);
                LogManager.Companion.getInstance().write(logFileId, "取消保存切换到手写模式");
            } else {
                LogManager.Companion.getInstance().write(logFileId, "圆弧模式，不自动切换模式");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showException(e);
            LogManager.Companion.getInstance().write(logFileId, "【ERROR】取消保存切换到手写模式 -> " + e.getMessage());
        }
    }

    /**
     * Same as onCancelGeometry but with isSaved true.
     */
    @Override
    public void onSaveGeometry(HandWritingView view) {
        try {
            if (lastDrawType != DrawType.ARC2) {
                onReset(true);
                LogManager.Companion.getInstance().write(logFileId, "自动保存切换到手写模式");
            } else {
                LogManager.Companion.getInstance().write(logFileId, "圆弧模式，不自动切换模式");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showException(e);
            LogManager.Companion.getInstance().write(logFileId, "【ERROR】自动保存切换到手写模式 -> " + e.getMessage());
        }
    }

    /**
     * Line-style items only set defaultDrawType and the preview; the drawing views get the style
     * when the pen popup is dismissed. Shape items highlight geometry, show the shape's icon and
     * dispatch at once with action 0 and a null isSaved. DIAMOND is sent as RHOMBUS. ARC and ARC2
     * share an icon, and CONE and both pyramids share another.
     */
    @Override
    public void onItemClick(ToolsType toolsType) {
        switch (toolsType){
            // 工具
            case DASH_LINE:
                selectPen();
                defaultDrawType = DrawType.DASHLINE;
                lineType.setDrawType(defaultDrawType);
                break;
            case LINE:
                selectPen();
                defaultDrawType = DrawType.LINE;
                lineType.setDrawType(defaultDrawType);
                break;
            case CURVE:
                selectPen();
                defaultDrawType = DrawType.CURVE;
                lineType.setDrawType(defaultDrawType);
                break;
            case MARKER_CURVE:
                selectPen();
                defaultDrawType = DrawType.MARKER_CURVE;
                lineType.setDrawType(defaultDrawType);
                break;
            case DASH:
                selectPen();
                defaultDrawType = DrawType.DASH;
                lineType.setDrawType(defaultDrawType);
                break;
            case ARROW:
                selectPen();
                defaultDrawType = DrawType.ARROW;
                lineType.setDrawType(defaultDrawType);
                break;
            case NUMBER_AXIS:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_shuzhou_new);
                dispatchDrawTypeChangeListener(DrawType.NUMBER_AXIS, 0,null);
                break;
            case COORDINATE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_zuobiaozhou_new);
                dispatchDrawTypeChangeListener(DrawType.COORDINATE, 0,null);
                break;
            case RECTANGLE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_juxing_new);
                dispatchDrawTypeChangeListener(DrawType.RECTANGLE, 0,null);
                break;
            case TRIANGLE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_sanjiaoxing);
                dispatchDrawTypeChangeListener(DrawType.TRIANGLE, 0,null);
                break;
            case OVAL:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_tuoyuan_new);
                dispatchDrawTypeChangeListener(DrawType.OVAL, 0,null);
                break;
            case TRAPEZIUM:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_tixing_new);
                dispatchDrawTypeChangeListener(DrawType.TRAPEZIUM, 0,null);
                break;

            case PARALLELOGRAM:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_pxsbx);
                dispatchDrawTypeChangeListener(DrawType.PARALLELOGRAM, 0,null);
                break;
            case CYLINDER:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_yuanzhuti);
                dispatchDrawTypeChangeListener(DrawType.CYLINDER, 0,null);
                break;

            case CUBE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_lifangti);
                dispatchDrawTypeChangeListener(DrawType.CUBE, 0,null);
                break;

            case DIAMOND:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_lx);
                dispatchDrawTypeChangeListener(DrawType.RHOMBUS, 0,null);
                break;

            case RIGHT_CIRCLE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_yuanxing);
                dispatchDrawTypeChangeListener(DrawType.CIRCLE, 0,null);
                break;
            case DOT_CIRCLE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_yuanxin);
                dispatchDrawTypeChangeListener(DrawType.CIRCLE_INCLUSIVE_CENTER, 0,null);
                break;
            case ARC:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_huxing);
                dispatchDrawTypeChangeListener(DrawType.ARC, 0,null);
                break;
            case ARC2:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_huxing);
                dispatchDrawTypeChangeListener(DrawType.ARC2, 0,null);
                break;
            case CONE:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_yuanzuiti);
                dispatchDrawTypeChangeListener(DrawType.CONE, 0,null);
                break;
            case TRIANGULAR_PYRAMID:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_yuanzuiti);
                dispatchDrawTypeChangeListener(DrawType.TRIANGULAR_PYRAMID, 0,null);
                break;
            case RECTANGULAR_PYRAMID:
                selectGeometry();
                ivGeometry.setImageResource(R.mipmap.ic_yuanzuiti);
                dispatchDrawTypeChangeListener(DrawType.RECTANGULAR_PYRAMID, 0,null);
                break;
            // 大小
            case BIG:
                dispatchFontSizeChangeListener(FONT_LARGE, IMAGE_LARGE);
                break;
            case GREAT:
                dispatchFontSizeChangeListener(FONT_LARGE1, IMAGE_LARGE1);
                break;
            case SUPER_BIG:
                dispatchFontSizeChangeListener(FONT_LARGE2, IMAGE_LARGE2);
                break;
            // 颜色
            case BLACK:
            case GRAY:
            case DEEP_BLUE:
            case BLUE:
            case DEEP_GREEN:
            case GREEN:
            case RED:
            case YELLOW:
            case WHITE:
            case PURPLE:
                // The color is stored under a teacher or student key in "pen_params" and written
                // into params[0] when params has been set through setParams.
                if (context != null) {
                    // getObj() is read here as a color resource id; in the width cases it is read
                    // as a dimension id for getNumber.
                    int color = ContextCompat.getColor(context, toolsType.getObj());
                    lineType.setColor(color);
                    if (BaseApplication.getApplication().getClientType() == ClientTypeEnum.TEACHER) {
                        //老师
                        SharedPreferManager.putInt(context, "pen_params", "teacher_color", color);
                    } else {
                        //学生
                        SharedPreferManager.putInt(context, "pen_params", "student_color", color);
                    }
                    if (params != null) {
                        params[0] = color;
                    }
                }
                break;
            case THIN:
            case NORMAL:
            case THICK:
            case STRONG_THICK:
                // The width comes from getNumber, is stored under a teacher or student key and is
                // written into params[1] when params has been set.
                if (context != null) {
                    penSize = getNumber(toolsType.getObj());
                    if (BaseApplication.getApplication().getClientType() == ClientTypeEnum.TEACHER) {
                        //老师
                        SharedPreferManager.putFloat(context, "pen_params", "teacher_thinkness", penSize);
                    } else {
                        //学生
                        SharedPreferManager.putFloat(context, "pen_params", "student_thinkness", penSize);
                    }
                    if (params != null) {
                        params[1] = penSize;
                    }
                }
                break;
            // Cut, copy and area erase reuse the current line style, with action codes 4, 3 and 2.
            case ACTION_CUT://剪切
                dispatchDrawTypeChangeListener(defaultDrawType, 4, currentIsTools());
                break;
            case ACTION_COPY:   //拷贝
                dispatchDrawTypeChangeListener(defaultDrawType, 3, currentIsTools());
                break;
            case ACTION_AREA_ERASURE:   //区域擦除
                dispatchDrawTypeChangeListener(defaultDrawType, 2, currentIsTools());
                break;
            default:
                break;
        }
    }

    /**
     * Registers this toolbar as the geometry listener. The big view later gets action and
     * DrawType, but never color or width.
     */
    public void setBigQTView(QTQuestionView view) {
        this.qtBigView = view;
        if (qtBigView != null) {
            qtBigView.setGeometryViewListener(this);
        }
    }

    /**
     * Registers this toolbar as the geometry listener; this view gets color and width too when its
     * tag matches R.string.tag.
     */
    public void setQTView(QTQuestionView view) {
        this.qtView = view;
        if (qtView != null) {
            qtView.setGeometryViewListener(this);
        }
    }

    public void setHandWritingView(HandWritingView view) {
        this.handWritingView = view;
        if (handWritingView != null) {
            handWritingView.setGeometryViewListener(this);
        }
    }

    public interface OnCopyClickListener {
        void onCopy();
    }

    /**
     * colorWidth is empty when no color or width is sent, otherwise it holds the color int as a
     * float followed by the width.
     */
    public interface OnDrawTypeChangeListener {
        void onDrawTypeChange(int actionType, DrawType drawType, Boolean isSaved, float... colorWidth);
    }

    public interface OnFontSizeChangeListener {
        void onFontSizeChange(int fontSize, float fontBig);
    }

    public interface OnSelectedChangedListener {
        void onSelectedChanged(View view);
    }

    /**
     * When the button becomes visible, or the floating style is on, the pen highlight moves from
     * the ImageView to its container, because the select methods then work on the containers.
     * Other tools' highlights are not moved.
     */
    public void setFontSizeVisibility(int visibility) {
        if (flFontSize == null) return;
        flFontSize.setVisibility(visibility);
        if (ivPen.isSelected() && (visibility == VISIBLE || isFloatShow)) {
            ivPen.setSelected(false);
            flPen.setSelected(true);
        }
    }

    /**
     * 设置日志文件id
     */
    public void setLogFileId(String logFileId) {
        this.logFileId = logFileId;
    }

    /**
     * Returns the DrawType of the last dispatch, which may be a shape, rather than
     * defaultDrawType; it is null before the first dispatch.
     */
    public DrawType getCurrentDrawType() {
        return lastDrawType;
    }

    public Boolean currentIsEraser() {
        return 1 == actionType;
    }

    /**
     * Action 1 keeps the eraser highlighted. Any other code highlights the pen but sends that same
     * code again, with defaultDrawType in place of any shape.
     */
    public void onReset(Boolean isSavedGeometry) {
        if (1 == actionType) {
            selectEraser();
        } else {
            selectPen();
        }
        dispatchDrawTypeChangeListener(defaultDrawType, actionType, isSavedGeometry);
    }

    /**
     * Forces writing (action 0), sending color and width along when params were set.
     */
    public void onResetDefault() {
        selectPen();
        if (params != null && context != null) {
            dispatchDrawTypeChangeListener(defaultDrawType, 0, null, params[0], params[1]);
        } else {
            dispatchDrawTypeChangeListener(defaultDrawType, 0, null);
        }
    }

    /**
     * Only one view set is changed: the containers when the font-size button is visible or the
     * floating style is on, otherwise the ImageViews. The geometry icon goes back to the generic
     * shape.
     */
    private void selectPen() {
        if (flFontSize.getVisibility() == VISIBLE || isFloatShow) {
            flEraser.setSelected(false);
            flMove.setSelected(false);
            flGeometry.setSelected(false);
            flPen.setSelected(true);
        } else {
            ivEraser.setSelected(false);
            ivMove.setSelected(false);
            ivGeometry.setSelected(false);
            ivPen.setSelected(true);
        }
        flFontSize.setSelected(false);
        ivGeometry.setImageResource(R.mipmap.ic_shape);
    }

    private void selectEraser() {
        if (flFontSize.getVisibility() == VISIBLE || isFloatShow) {
            flEraser.setSelected(true);
            flMove.setSelected(false);
            flGeometry.setSelected(false);
            flPen.setSelected(false);
        } else {
            ivEraser.setSelected(true);
            ivMove.setSelected(false);
            ivGeometry.setSelected(false);
            ivPen.setSelected(false);
        }
        flFontSize.setSelected(false);
        ivGeometry.setImageResource(R.mipmap.ic_shape);
    }

    private void selectMove() {
        if (flFontSize.getVisibility() == VISIBLE || isFloatShow) {
            flMove.setSelected(true);
            flEraser.setSelected(false);
            flGeometry.setSelected(false);
            flPen.setSelected(false);
        } else {
            ivMove.setSelected(true);
            ivEraser.setSelected(false);
            ivGeometry.setSelected(false);
            ivPen.setSelected(false);
        }
        flFontSize.setSelected(false);
        ivGeometry.setImageResource(R.mipmap.ic_shape);
    }

    private void selectFont() {
        if (flFontSize.getVisibility() == VISIBLE || isFloatShow) {
            flEraser.setSelected(false);
            flMove.setSelected(false);
            flGeometry.setSelected(false);
            flPen.setSelected(false);
        } else {
            ivEraser.setSelected(false);
            ivMove.setSelected(false);
            ivGeometry.setSelected(false);
            ivPen.setSelected(false);
        }
        flFontSize.setSelected(true);
        ivGeometry.setImageResource(R.mipmap.ic_shape);
    }

    /**
     * Leaves the geometry icon alone, since each shape case in onItemClick sets its own icon right
     * after.
     */
    private void selectGeometry() {
        if (flFontSize.getVisibility() == VISIBLE || isFloatShow) {
            flEraser.setSelected(false);
            flMove.setSelected(false);
            flGeometry.setSelected(true);
            flPen.setSelected(false);
        } else {
            ivEraser.setSelected(false);
            ivMove.setSelected(false);
            ivGeometry.setSelected(true);
            ivPen.setSelected(false);
        }
        flFontSize.setSelected(false);
    }

    private void dispatchSelectedChangedListener(View v) {
        if (onSelectedChangedListener != null) {
            onSelectedChangedListener.onSelectedChanged(v);
        }
    }

    /**
     * Stores the action and type first, so later currentIsTools calls see them. Color and width
     * reach qtView and handWritingView only when the view's tag equals R.string.tag and colorWidth
     * is non-empty; a one-element array would throw at index 1. The eraser code puts
     * handWritingView into rubber mode without setting a DrawType. Listeners sit in a HashSet, so
     * their call order is not fixed.
     */
    private void dispatchDrawTypeChangeListener(DrawType drawType, int actionType, Boolean isSavedGeometry, float... colorWidth) {
        // 记录触发日志
        LogUtils.INSTANCE.d(this.getClass(),  String.format("onDrawTypeChange( drawType = %s , actionType = %s , isSavedGeometry = %s)", drawType, actionType, isSavedGeometry));
        this.lastDrawType = drawType;
        this.actionType = actionType;
        if (qtBigView != null) {
            qtBigView.setActionType(actionType);
            qtBigView.setDrawType(drawType);
        }
        String tag = getResources().getString(R.string.tag);
        if (qtView != null) {
            qtView.setActionType(actionType);
            qtView.setDrawType(drawType);
            if (tag.equals(qtView.getTag()) && colorWidth != null && colorWidth.length != 0) {
                qtView.setPenColor((int) colorWidth[0]);
                qtView.setPaintSizeThreshold(colorWidth[1]);
                qtView.setGeometryPaintColor((int) colorWidth[0]);
            }
        }
        if (handWritingView != null) {
            if (1 == actionType) {
                handWritingView.setToRubber();
            } else {
                handWritingView.setActionType(actionType);
                handWritingView.setDrawType(drawType);
                if (tag.equals(handWritingView.getTag()) && colorWidth != null && colorWidth.length != 0) {
                    handWritingView.setPenColor((int) colorWidth[0]);
                    handWritingView.setPaintSizeThreshold(colorWidth[1]);
                    handWritingView.setGeometryPaintColor((int) colorWidth[0]);
                }
            }
        }
        if (mOnDrawTypeChangeListenerSet != null && mOnDrawTypeChangeListenerSet.size() > 0) {
            for (OnDrawTypeChangeListener listener : mOnDrawTypeChangeListenerSet) {
                listener.onDrawTypeChange(actionType, drawType, isSavedGeometry, colorWidth);
            }
        }
    }

    private void dispatchFontSizeChangeListener(int fontSize, float fontBig) {
        if (onFontSizeChangeListener != null) {
            onFontSizeChangeListener.onFontSizeChange(fontSize, fontBig);
        }
    }

    /**
     * Shows a toast only when the exception has a message; otherwise nothing is shown.
     */
    private void showException(Exception e) {
        if (e == null) return;
        String error = e.getMessage();
        if (error == null) return;
        ToastHelper.showLong("出错了（" + error + "）");
    }

    /**
     * The set is created lazily; adding the same listener twice has no effect, and null is
     * ignored.
     */
    public void addOnDrawTypeChangeListener(OnDrawTypeChangeListener listener) {
        if (listener == null) return;
        if (mOnDrawTypeChangeListenerSet == null) {
            mOnDrawTypeChangeListenerSet = new HashSet<>();
        }
        mOnDrawTypeChangeListenerSet.add(listener);
    }

    public void removeOnDrawTypeChangeListener(OnDrawTypeChangeListener listener) {
        if (listener == null) return;
        if (mOnDrawTypeChangeListenerSet != null) {
            mOnDrawTypeChangeListenerSet.remove(listener);
        }
    }

    public void setOnFontSizeChangeListener(OnFontSizeChangeListener listener) {
        this.onFontSizeChangeListener = listener;
    }

    public void setOnSelectedChangedListener(OnSelectedChangedListener listener) {
        this.onSelectedChangedListener = listener;
    }

    public void setOnCopyClickListener(OnCopyClickListener onCopyClickListener) {
        this.onCopyClickListener = onCopyClickListener;
    }

    /**
     * Releases the attached drawing views and drops them, so later dispatches skip them until
     * views are attached again. Popups are not closed here; hidePop does that.
     */
    public void release() {
        if (qtBigView != null) {
            qtBigView.release();
            qtBigView = null;
        }
        if (qtView != null) {
            qtView.release();
            qtView = null;
        }
        if (handWritingView != null) {
            handWritingView.release();
            handWritingView = null;
        }
    }

    /**
     * Closes every popup that is showing. Unlike toNextButton, it does not stop after the first.
     */
    public void hidePop() {
        if (pwFont != null && pwFont.isShowing()) {
            pwFont.dismiss();
        }
        if (pwPaint != null && pwPaint.isShowing()) {
            pwPaint.dismiss();
        }
        if (pwTools != null && pwTools.isShowing()) {
            pwTools.dismiss();
        }
        if (pwMoves != null && pwMoves.isShowing()) {
            pwMoves.dismiss();
        }
    }
}
