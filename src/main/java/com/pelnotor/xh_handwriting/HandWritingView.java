package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.xhcore.common.util.DensityUtil;
import com.pelnotor.xh_handwriting.core.drawable.HWAbsBaseEditDrawable;
import com.pelnotor.xh_handwriting.inner.ArcPathInfo;
import com.pelnotor.xh_handwriting.inner.DragPoint;
import com.pelnotor.xh_handwriting.inner.GeometryEditPathInfo;
import com.pelnotor.xh_handwriting.inner.PathInfo;
import com.pelnotor.xh_handwriting.inner.PointInfo;
import com.pelnotor.xh_handwriting.listener.IEditableListener;
import com.pelnotor.xh_handwriting.utils.ArcUtils;
import com.pelnotor.xh_handwriting.utils.BitmapUtils;
import com.pelnotor.xh_handwriting.utils.HWLogUtils;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;
import com.pelnotor.xh_handwriting.utils.PaintUtils;
import com.pelnotor.xh_handwriting.utils.Utils;

import java.util.List;

/**
 * The core view is added as the first child in initCore, and each overlay is added later with
 * addView, so in FrameLayout order the overlay is drawn above the core and is offered touches
 * before it.
 */
public class HandWritingView extends FrameLayout implements IEditableListener {

    private static final String TAG = "HandWritingView";

    @Deprecated
    static final String STROKE_VERSION = "1.0";

    /**
     * Stylus Button被长按
     */
    public static final int SAMSUNG_STYLUS_PRESS_ACTION_DOWN = 211;

    public static final int SAMSUNG_STYLUS_PRESS_ACTION_UP = 212;

    public static final int SAMSUNG_STYLUS_PRESS_ACTION_MOVE = 213;

    public static final String PENSEC = "sec_e-pen";

    /**
     * One static dashed paint serves every instance; drawEditPathInfo uses it to outline
     * mEditEdgeRectF around the shape being edited.
     */
    protected static final Paint EDGE_PAINT = PaintUtils.getNewEdgePaint(ArcUtils.sDashLineColor);

    /**
     * Set by the size constructor and refreshed from getWidth() in onLayout when the bounds
     * change; with the XML constructors it stays 0 until the first layout pass.
     */
    protected int mWidth;

    protected int mHeight;

    /**
     * Created once in initCore and set to null only by destroy(), which is why nearly every public
     * method checks it before forwarding.
     */
    protected HandWritingCoreView mHandWritingCoreView;

    /**
     * The single floating overlay currently shown, for an area or a geometry edit;
     * initEditViewFirst removes the old one before a new one is built, and reset removes it and
     * sets this to null.
     */
    protected View mEditView;

    /**
     * Container inside the geometry overlay into which the drawable adds the drag point views in
     * initGeometryDragPointView.
     */
    protected RelativeLayout mGeometryRl;

    /**
     * Created on first use and then reused; its width and height give the overlay size and its
     * left/top margins place it in this view's coordinates plus the scrollOffsetX/Y hooks.
     */
    protected FrameLayout.LayoutParams mEditParams;

    /**
     * Unpadded width of the edited content, rounded for geometry and truncated for areas;
     * updateEditViewParams uses it to rebuild the far edge when a move is clamped at a limit.
     */
    protected int mPathInfoRealWidth;

    protected int mPathInfoRealHeight;

    protected Paint mGeometryPaint;

    /**
     * Shape bounds grown by drag point radius plus button radius; drawn as the dashed frame and
     * copied into the rectangle that reportSavedShape sends after a geometry save.
     */
    protected RectF mEditEdgeRectF;

    protected DrawType mDrawType;

    /**
     * Geometry being edited, received in onShowEditGeometry; getEditPathInfo hands it out typed as
     * whatever subclass the caller assigns it to.
     */
    protected GeometryEditPathInfo mEditPathInfo;

    /**
     * Drag points returned by the drawable, each with a DragPointTouchInnerListener; the drawable
     * refreshes their positions after every scale, rotate, move or point drag.
     */
    protected List<DragPoint> mDragPoints;

    /**
     * -1 means no edit; onShowEditGeometry sets 0, and onShowEditArea stores the area code from
     * the core, where 3 and 4 count as editable in isEditable and 3 also gets the replaceable save
     * button and the extra view.
     */
    protected int mActionType = -1;

    /**
     * Outline drawn by onDraw during an area edit; it is shifted by the same clamped distance as
     * the overlay, while mAreaRealRectF holds the edges that size and place the overlay.
     */
    protected RectF mAreaRectF;

    protected RectF mAreaRealRectF;

    /**
     * Strokes of the last geometry shape saved through saveGeometryView; reset does not clear it,
     * and restoreToGeometryOnly appends such a string back to the image.
     */
    protected String mGeometryStrokesOnly;

    /**
     * Read from the is_can_scale attribute or the global default; gates setScaleView and
     * setMaxScale and is turned off by closeScale.
     */
    protected boolean mIsCanScale;

    protected IGeometryViewListener mGeometryViewListener;

    protected IRotateAngleListener mRotateAngleListener;

    /**
     * True while a rotate button is held; read by onInterceptTouchEvent, onTouchEvent,
     * reviseParams and drawEditPathInfoRotate, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    protected volatile boolean mIsRotatePressed = false;

    /**
     * Float.MIN_VALUE acts as a marker for no start angle; onTouchEvent sets it at the first
     * rotating move and puts the marker back whenever a move is taken as a translation or the
     * gesture ends.
     */
    protected float mStartDegrees = Float.MIN_VALUE;

    /**
     * Angle in degrees handed to rotateEditView from onTouchEvent; seeded from the path's matrix
     * when the drag points are built, kept within (-360, 360) by the modulo and set to 0 by reset.
     */
    protected float mCurDegrees = 0;

    /**
     * Created only in the default branch of initGeometryView for rotatable types; without it
     * drawEditPathInfoRotate draws no guides.
     */
    protected Bitmap mRotateTipsBitmap;

    protected Path mRotateTipsPath;

    /**
     * 触摸旋转过程中点
     */
    protected float mTouchX = -1;

    /**
     * Together with mTouchX, -1 marks no rotate anchor; the anchor is taken from the first event
     * after the rotate press and moved to the finger after each applied translation or rotation.
     */
    protected float mTouchY = -1;

    /**
     * DragPointTouchInnerListener divides screen-pixel deltas by this factor, so with 2 a finger
     * move of 40 px moves the point 20 units; a zero value would give infinite deltas, so keep it
     * positive.
     */
    public float outScale = 1f;

    /**
     * Companion view that receives the same X, Y and scale as this view in onSetX, onSetY and
     * onScale; only stored while scaling is enabled.
     */
    protected View mScaleView;

    /**
     * Passes -1 for width and height, which equals LayoutParams.MATCH_PARENT, so the core child
     * fills this view; mWidth and mHeight stay unset until onLayout.
     */
    public HandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, -1, -1);
    }

    public HandWritingView(Context context) {
        // Chains with null attrs, so init reaches the else branch of initCore and the core is
        // built with the sizes -1, -1.
        this(context, null);
    }

    public HandWritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pixel size constructor: the sizes are cached and passed to the core, and with null attrs
     * initCore takes its size-based branch.
     */
    public HandWritingView(Context context, int width, int height) {
        super(context);
        mWidth = width;
        mHeight = height;
        init(context, null, width, height);
    }

    /**
     * Overridable hook; the only work here is creating the core and keeping it in
     * mHandWritingCoreView.
     */
    protected void init(Context context, AttributeSet attrs, int width, int height) {
        mHandWritingCoreView = initCore(context, attrs, width, height);
    }

    /**
     * Builds the core from XML attributes when present, otherwise from the given size, registers
     * this view as its edit listener and adds it as a child sized width by height.
     */
    protected HandWritingCoreView initCore(final Context aContext, AttributeSet attrs, int width, int height) {
        HandWritingCoreView aHandWritingCoreView;
        if (attrs != null) { // 属性初始化
            TypedArray a = aContext.obtainStyledAttributes(attrs, R.styleable.HandWritingView);
            // Each attribute falls back to its HWGlobalConfig default; the TypedArray is recycled
            // only after all three values are read.
            mIsCanScale = a.getBoolean(R.styleable.HandWritingView_is_can_scale, HWGlobalConfig.isDefCanScale());
            boolean aIsLocalMode = a.getBoolean(R.styleable.HandWritingView_is_local_mode, HWGlobalConfig.isDefLocalMode());
            boolean aIsAsync = a.getBoolean(R.styleable.HandWritingView_is_async, HWGlobalConfig.isDefAsync());
            a.recycle();
            aHandWritingCoreView = new HandWritingCoreView(aContext, aIsLocalMode, aIsAsync);
        } else {
            aHandWritingCoreView = new HandWritingCoreView(aContext, width, height);
        }
        // Without this registration the core could not call back here to show, scale, move or
        // commit its edit overlays.
        aHandWritingCoreView.setEditableListener(this); // 编辑监听
        // This LayoutParams is FrameLayout's inherited nested class; -1 sizes from the XML
        // constructors mean MATCH_PARENT.
        LayoutParams aLayoutParams = new LayoutParams(width, height);
        addView(aHandWritingCoreView, aLayoutParams);
        return aHandWritingCoreView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached sizes are refreshed only when the bounds actually changed, not on every layout
        // pass.
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
        }
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "onLayout() >>> changed:" + changed + ", isGeometryEditable:" + mHandWritingCoreView.isGeometryEditable()
                    + ", width:" + mWidth + ", height:" + mHeight + ", [left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom + "]");
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Copies the new width and height onto the core child so it always has the same requested
        // size as this view; the cast relies on the core having been added with FrameLayout params
        // in initCore.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mHandWritingCoreView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        } else {
            layoutParams.width = params.width;
            layoutParams.height = params.height;
        }
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "setLayoutParams >>> width:" + params.width + ", height:" + params.height);
        }
        mHandWritingCoreView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a rotate button is held during a geometry edit, every event is taken from the
        // children so onTouchEvent drives the rotation; the -1 check keeps the anchor from the
        // first intercepted event.
        if (isGeometryEditable() && mIsRotatePressed) {
            // The press went to the rotate handle, so the anchor is taken from the intercepted event.
            if (mTouchX == -1 && mTouchY == -1) {
                mTouchX = ev.getX() - scrollOffsetX();
                mTouchY = ev.getY() - scrollOffsetY();
            }
            return true;
        }

        // Only the first event of a gesture is checked, and only when the core is in writing mode;
        // later events follow whatever this decision was.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && HandWritingViewHelper.canOperate(ev)) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            if (mHandWritingCoreView != null && mHandWritingCoreView.isWriting()) {
                HWAbsBaseEditDrawable aDrawable = mHandWritingCoreView.getHWEditDrawable();
                // With no shape drawable in use, or while a geometry edit is on, the core decides
                // validity; returning true intercepts the press so no stroke starts outside the
                // area.
                if (mHandWritingCoreView.isGeometryEditable() || aDrawable == null) {
                    // 判断是否在有效区域
                    if (mHandWritingCoreView.isInvalid(x, y)) {
                        showInvalidateToast("请不要超出书写区域！");
                        return true; // 拦截事件
                    }
                } else {
                    // 当前为编辑状态下如果不是移动状态则判断下有效区域
                    int aLeftLimit = aDrawable.getLeftLimit();
                    int aTopLimit = aDrawable.getTopLimit();
                    int aRightLimit = aDrawable.getRightLimit();
                    int aBottomLimit = aDrawable.getBottomLimit();
                    // Limits are inclusive: with a left limit 0 and right limit 100, x = 100 is
                    // valid and x = 101 is rejected with a toast.
                    boolean aInvalid = !(x >= aLeftLimit && y >= aTopLimit && x <= aRightLimit && y <= aBottomLimit);
                    if (aInvalid) {
                        showInvalidateToast("请不要超出几何图形有效书写区域！");
                    }
                    // Returns directly rather than through super, so a valid press inside the
                    // limits is left to the children and an invalid one is swallowed.
                    return aInvalid;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // The listener is attached to the core, never to this wrapper; after destroy() the call is
        // ignored.
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setOnTouchListener(l);
    }

    @SuppressWarnings("unchecked")
    private <P extends PathInfo> P getEditPathInfo() {
        try {
            return (P) mEditPathInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 显示几何图形编辑状态
     */
    @Override
    public void onShowEditGeometry(GeometryEditPathInfo aEditPathInfo, Paint aPaint) {
        // Ignored unless a core exists and the shape has points and a paint.
        if (mHandWritingCoreView == null || aEditPathInfo == null || Utils.isListEmpty(aEditPathInfo.pointsList)
                || aPaint == null) return;
        HWAbsBaseEditDrawable aDrawable = getHWEditDrawable(aEditPathInfo);
        // A shape whose bottom lies below the drawable's bottom limit is not edited: the core's
        // edit is cancelled, local state is reset and a toast is shown.
        if (aDrawable != null && aEditPathInfo.bottom > aDrawable.getBottomLimit()) { // 超出底部边界时取消编辑
            if (mHandWritingCoreView != null) {
                mHandWritingCoreView.onCancelEditView();
            }
            reset();
            showInvalidateToast("无效的几何图形编辑状态！");
            return;
        }
        // These fields must be set before initGeometryView, which reads mDrawType and, through
        // reviseParams and the drag point setup, mEditPathInfo.
        mActionType = 0; // 几何编辑态
        mEditPathInfo = aEditPathInfo;
        mGeometryPaint = aPaint;
        mDrawType = DrawType.toDrawType(aEditPathInfo.drawType);
        initGeometryView();
    }

    @Override
    public void handleEditable() {
        // Called by the core to commit whatever edit is open, through the same path that tool and
        // draw type changes use.
        saveEditable();
    }

    @Override
    public boolean isCanScale() {
        return mIsCanScale;
    }

    @Override
    public float getHandWritingX() {
        return getX();
    }

    @Override
    public float getHandWritingY() {
        return getY();
    }

    @Override
    public void onSetX(float aRevisedX) {
        // The companion scale view is kept at the same position as this view.
        setX(aRevisedX);
        if (mScaleView != null) {
            mScaleView.setX(aRevisedX);
        }
    }

    @Override
    public void onSetY(float aRevisedY) {
        setY(aRevisedY);
        if (mScaleView != null) {
            mScaleView.setY(aRevisedY);
        }
    }

    @Override
    public void onScale(float aS) {
        // Both axes get the same factor, here and on the companion view.
        setScaleX(aS);
        setScaleY(aS);
        if (mScaleView != null) {
            mScaleView.setScaleX(aS);
            mScaleView.setScaleY(aS);
        }
    }

    @Override
    public void onShowEditArea(int actionType, RectF aRectF, RectF aAreaRealRectF, Bitmap aBitmap) {
        // No overlay can be built without the core, so the request is only logged.
        if (mHandWritingCoreView == null) {
            HWLogUtils.w(TAG, "HandWritingCoreView == null！");
            return;
        }
        mActionType = actionType;
        // Copies are kept because both rectangles are shifted in place during drags and offsets.
        mAreaRectF = new RectF(aRectF);
        mAreaRealRectF = new RectF(aAreaRealRectF);
        initAreaEditView(aBitmap, actionType);
    }

    /**
     * 普通图片编辑状态
     */
    protected void initAreaEditView(Bitmap aAreaBitmap, final int actionType) {
        initEditViewFirst();
        ViewGroup aEditGroup = (ViewGroup) View.inflate(getContext(), R.layout.layout_floating_edit, null);
        ImageView aCancelView = aEditGroup.findViewById(R.id.hw_cancel_iv);
        View aSaveView = aEditGroup.findViewById(R.id.hw_save_iv);
        aEditGroup.setBackground(new BitmapDrawable(null, aAreaBitmap));
        // Only type 3 offers the subclass hooks; when they return null, as they do here, the
        // layout's own buttons stay.
        if (mActionType == 3) {
            View aNewView = replaceCopySaveIvView();
            if (aNewView != null) {
                // The replacement takes over the original save button's RelativeLayout params so
                // it keeps the same place in the layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aSaveView.getLayoutParams();
                aEditGroup.removeView(aSaveView);
                aSaveView = aNewView;
                aEditGroup.addView(aSaveView, params);
                // The Boolean tag is how the click handler below tells the replacement from the
                // layout's own save button.
                aSaveView.setTag(true); // 标记为替换后的保存按钮
            }
            View aExtraView = appendCopyExtraView();
            if (aExtraView != null) {
                RelativeLayout.LayoutParams aLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                aLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                // The extra view sits to the start of the save button, top and bottom aligned with
                // it, 8 dp apart.
                aLayoutParams.addRule(RelativeLayout.START_OF, aSaveView.getId());
                aLayoutParams.addRule(RelativeLayout.ALIGN_TOP, aSaveView.getId());
                aLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, aSaveView.getId());
                aLayoutParams.rightMargin = DensityUtil.dp2px(8.0F);
                aEditGroup.addView(aExtraView, aLayoutParams);
                aExtraView.setOnClickListener(v -> onExtraViewClick(actionType));
            }
        }
        mEditView = aEditGroup;
        // mEditParams must be computed before addView, which takes those params to size and place
        // the overlay.
        reviseAreaParams();
        addView(mEditView, mEditParams);
        // Dragging anywhere on the overlay moves the whole area by the finger's offset from the
        // press point.
        mEditView.setOnTouchListener(new GeometryEditTouchInnerListener((dx, dy) -> updateEditViewParams(dx, dy)));
        aCancelView.setOnClickListener(v -> cancelAction(actionType));
        aSaveView.setOnClickListener(v -> {
            Object aTag = v.getTag();
            // A press on the replaced save button does not save; it rebuilds the default overlay
            // shifted 10 dp right and 10 dp up, whose own save button then saves.
            boolean aIsReplace = aTag instanceof Boolean && (boolean) aTag;
            if (aIsReplace) {
                // 切换为默认编辑视图并偏移
                switch2DefAreaEditViewOffset(aAreaBitmap, 10, -10);
            } else {
                saveAction(actionType);
            }
        });

    }

    /**
     * Removes the current overlay, inflates the default one for the same bitmap and moves the area
     * by the given pixel offsets before adding it back.
     */
    protected void switch2DefAreaEditViewOffset(Bitmap aAreaBitmap, int aOffsetX, int aOffsetY) {
        initEditViewFirst();
        mEditView = View.inflate(getContext(), R.layout.layout_floating_edit, null);
        ImageView aCancelView = mEditView.findViewById(R.id.hw_cancel_iv);
        View aSaveView = mEditView.findViewById(R.id.hw_save_iv);
        mEditView.setBackground(new BitmapDrawable(null, aAreaBitmap));
        // Offsets are converted from dp first; reviseAreaParams may flip their sign on an axis
        // where the area would cross a limit.
        reviseAreaParams(DensityUtil.dp2px(aOffsetX), DensityUtil.dp2px(aOffsetY));
        addView(mEditView, mEditParams);
        mEditView.setOnTouchListener(new GeometryEditTouchInnerListener((dx, dy) -> updateEditViewParams(dx, dy)));
        // mActionType is read when the button is pressed, before cancelAction calls reset and sets
        // it to -1.
        aCancelView.setOnClickListener(v -> cancelAction(mActionType));
        aSaveView.setOnClickListener(v -> saveAction(mActionType));
    }

    protected void cancelAction(int actionType) {
        // Local state is torn down first; the action type still reaches the core because it was
        // passed in as an argument.
        reset();
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.cancelAction(actionType);
        }
    }

    protected void saveAction(int actionType) {
        // Same order as cancelAction: reset the overlay, then let the core commit the area for
        // that action type.
        reset();
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.saveAction(actionType);
        }
    }

    protected void onExtraViewClick(int actionType) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.onExtraViewClick(actionType);
        }
    }

    /**
     * Subclass hook: a non-null view replaces the save button of a type 3 overlay.
     */
    protected View replaceCopySaveIvView() {
        return null;
    }

    /**
     * Subclass hook: a non-null view is placed beside the save button of a type 3 overlay, and its
     * click goes to onExtraViewClick.
     */
    protected View appendCopyExtraView() {
        return null;
    }

    private void showInvalidateToast(String hint) {
        Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化几何图形编辑状态View
     */
    private void initGeometryView() {
        initEditViewFirst();
        switch (mDrawType) {
            case ARC: // 弧线
                mEditView = View.inflate(getContext(), R.layout.layout_floating_edit_arc, null);
                initArcLockedClickListener();
                break;
            case CIRCLE: // 圆
            // Both circle types share a layout whose circle button switches between them.
            case CIRCLE_INCLUSIVE_CENTER:
                mEditView = View.inflate(getContext(), R.layout.layout_floating_edit_circle, null);
                initDashClickListener();
                initZoomTouchListener();
                initCircleClickListener();
                break;
            // Ellipses reuse the circle layout with the circle toggle hidden.
            case ELLIPSE: {
                mEditView = View.inflate(getContext(), R.layout.layout_floating_edit_circle, null);
                initDashClickListener();
                initZoomTouchListener();
                if (mEditView != null) {
                    ImageView aCircleView = mEditView.findViewById(R.id.hw_circle_iv);
                    if (aCircleView != null) {
                        aCircleView.setVisibility(GONE); // 不需要功能
                    }
                }
                break;
            }
            // Ovals rotate through RotateButtonTouchListener, which keeps the whole gesture on the
            // button; no tips bitmap is created, so no rotation guides are drawn for them.
            case OVAL:
            case OVAL2: {
                mEditView = View.inflate(getContext(), R.layout.layout_floating_edit_rotate, null);
                initDashClickListener();
                initZoomTouchListener();
                if (mEditView != null) {
                    ImageView aRotateView = mEditView.findViewById(R.id.hw_rotate_iv);
                    if (aRotateView != null) {
                        aRotateView.setOnTouchListener(new RotateButtonTouchListener());
                    }
                }
                break;
            }
            default:
                // Other shapes get the rotate layout only when rotation is enabled globally and
                // the type supports it; that layout's button just arms rotation and onTouchEvent
                // does the rest.
                if (HWGlobalConfig.isRotateEnable() && mDrawType.isSupportRotate()) {
                    mEditView = View.inflate(getContext(), R.layout.layout_floating_edit3, null);
                    initRotateListener(); // 旋转
                    // Guide marker bitmap, 20 dp square.
                    final int aSize = DensityUtil.dp2px(20.0F);
                    mRotateTipsBitmap = BitmapUtils.getBitmap(getContext(), R.mipmap.hw_circle_normal, aSize, aSize);
                    mRotateTipsPath = new Path();
                } else {
                    mEditView = View.inflate(getContext(), R.layout.layout_floating_edit2, null);
                }
                initDashClickListener();
                initZoomTouchListener();
                break;
        }
        if (mEditView == null) return;
        // The cancel and save buttons are found without null checks, so each of these layouts is
        // expected to contain them.
        ImageView aCancelView = mEditView.findViewById(R.id.hw_cancel_iv);
        ImageView aSaveView = mEditView.findViewById(R.id.hw_save_iv);
        mGeometryRl = mEditView.findViewById(R.id.hw_geometry_rl);
        // Must run before addView so mEditParams exists and is sized to the shape plus padding.
        reviseParams();
        addView(mEditView, mEditParams);
        // Runs after addView so the drag point views are placed in an overlay that is already
        // attached.
        initGeometryDragPointView(); // 拖拽点
        aCancelView.setOnClickListener(getCancelClickListener());
        aSaveView.setOnClickListener(getSaveClickListener());
        mEditView.setOnTouchListener(new GeometryEditTouchInnerListener((dx, dy) -> updateEditViewParams(dx, dy)));
    }

    /**
     * Switches the edited circle between the CIRCLE and CIRCLE_INCLUSIVE_CENTER codes; other types
     * are ignored, and invalidate redraws with the drawable for the new code.
     */
    private void initCircleClickListener() {
        if (mEditView == null) return;
        ImageView aEnlargeView = mEditView.findViewById(R.id.hw_circle_iv);
        if (aEnlargeView == null) return;
        aEnlargeView.setOnClickListener(v -> {
            GeometryEditPathInfo aEditPathInfo = getEditPathInfo();
            if (aEditPathInfo == null) return;
            if (DrawType.isDefDrawType(aEditPathInfo.drawType, DrawType.CIRCLE)) {
                aEditPathInfo.drawType = DrawType.CIRCLE_INCLUSIVE_CENTER.getCode(); // 包含圆心
            } else if (DrawType.isDefDrawType(aEditPathInfo.drawType, DrawType.CIRCLE_INCLUSIVE_CENTER)) {
                aEditPathInfo.drawType = DrawType.CIRCLE.getCode(); // 排斥圆心
            } else {
                return;
            }
            // 进行重绘
            invalidate();
        });
    }

    /**
     * Toggles isArcLocked: when locked, drag point 3 is hidden and point 2 shows the locked
     * marker; unlocking restores both.
     */
    private void initArcLockedClickListener() {
        if (mEditView == null) return;
        ImageView aArcLockedView = mEditView.findViewById(R.id.hw_arc_locked_iv);
        if (aArcLockedView == null) return;
        aArcLockedView.setOnClickListener(v -> {
            ArcPathInfo aArcEditPathInfo = getEditPathInfo();
            if (aArcEditPathInfo == null) return;
            aArcEditPathInfo.isArcLocked = !aArcEditPathInfo.isArcLocked;
            ImageView aView1 = findDragView(2);
            ImageView aView2 = findDragView(3);
            if (aArcEditPathInfo.isArcLocked) {
                v.setBackgroundResource(R.drawable.hw_locked_sel_image_selector);
                if (aView2 != null) {
                    aView2.setVisibility(GONE);
                }
                if (aView1 != null) {
                    aView1.setBackgroundResource(R.drawable.hw_locked_drag_point);
                }
            } else {
                v.setBackgroundResource(R.drawable.hw_unlocked_sel_image_selector);
                if (aView2 != null) {
                    aView2.setVisibility(VISIBLE);
                }
                if (aView1 != null) {
                    aView1.setBackgroundResource(R.drawable.hw_drag_point);
                }
            }
        });
    }

    /**
     * 实线 / 虚线 切换
     */
    private void initDashClickListener() {
        if (mEditView == null) return;
        ImageView aDashView = mEditView.findViewById(R.id.hw_dash_iv);
        if (aDashView == null) return;
        aDashView.setOnClickListener(v -> {
            GeometryEditPathInfo aEditPathInfo = getEditPathInfo();
            if (aEditPathInfo == null) return;
            int aStrokeType = aEditPathInfo.strokeType;
            if (aStrokeType == 0) {
                aDashView.setImageResource(R.drawable.hw_dash_cancel_selector);
                aStrokeType = 1; // 虚线
            } else if (aStrokeType == 1) {
                aDashView.setImageResource(R.drawable.hw_dash_selector);
                aStrokeType--; // 实线
            }
            aEditPathInfo.strokeType = aStrokeType;
            invalidate(); // 进行重绘
        });
    }

    /**
     * 缩放
     */
    private void initZoomTouchListener() {
        if (mEditView == null) return;
        ImageView aZoomView = mEditView.findViewById(R.id.hw_zoom_iv);
        if (aZoomView == null) return;
        aZoomView.setOnTouchListener(new GeometryEditTouchInnerListener((dx, dy) -> scaleEditView(dx, dy)));
    }

    /**
     * The button only arms rotation; the following events of the same gesture pass through
     * onInterceptTouchEvent, which now returns true and sends them to onTouchEvent.
     */
    private void initRotateListener() {
        if (mEditView == null) return;
        ImageView aRotateView = mEditView.findViewById(R.id.hw_rotate_iv);
        if (aRotateView == null) return;
        aRotateView.setOnTouchListener(new EditRotateTouchInnerListener(v -> {
            if (v.getId() == R.id.hw_rotate_iv) { // icon
                mIsRotatePressed = true;
                v.setSelected(true);
                GeometryEditPathInfo aEditPathInfo = getEditPathInfo();
                if (aEditPathInfo == null) {
                    return;
                }
                // The source bounds are captured at press time; onTouchEvent uses their center as
                // the rotation pivot.
                aEditPathInfo.initRotateSrcBounds();
            }
        }));
    }

    /**
     * 初始化 {@link #mEditView}
     */
    protected void initEditViewFirst() {
        setWillNotDraw(false);
        if (mEditView != null) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.w(TAG, "mEditView != null");
            }
            // Only detaches the old overlay; the field is overwritten by the caller.
            removeView(mEditView); // 移除
        }
    }

    private boolean isArc() {
        return mDrawType == DrawType.ARC;
    }

    /**
     * 初始化拖拽点
     */
    private void initGeometryDragPointView() {
        GeometryEditPathInfo aEditPathInfo = getEditPathInfo();
        if (aEditPathInfo == null) return;
        HWAbsBaseEditDrawable aDrawable = getHWEditDrawable(aEditPathInfo);
        if (aDrawable == null) return;


        // 启动时进行一次矩阵分析，便于继承上一次的角度
        if (aEditPathInfo.getMatrix() != null) {
            float[] values = new float[9];
            aEditPathInfo.getMatrix().getValues(values);
            // 计算 rotation（角度，单位：度）
            mCurDegrees = (float) Math.toDegrees((float) Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
            Log.d(TAG, "initGeometryDragPointView: 初始化旋转角度 mCurDegrees=" + mCurDegrees);
        } else {
            // 无矩阵，初始角度为 0
            mCurDegrees = 0f;
        }
        List<DragPoint> aDragPoints = aDrawable.initAddEditDragPointView(aEditPathInfo, mGeometryRl);
        if (Utils.isListEmpty(aDragPoints)) return;
        for (DragPoint aDragPoint : aDragPoints) {
            ImageView aImageView = aDragPoint.getDragView();
            // Each listener is bound to its own PointInfo and extra flag so drags reach the
            // drawable for that point.
            aImageView.setOnTouchListener(new DragPointTouchInnerListener(aDragPoint.getPointInfo(), aDragPoint.isExtra()));
        }
        mDragPoints = aDragPoints;
    }

    /**
     * 修正参数
     */
    private void reviseParams() {
        PathInfo aPathInfo = getEditPathInfo();
        if (aPathInfo == null) return;
        mPathInfoRealWidth = Math.round(aPathInfo.right - aPathInfo.left);
        mPathInfoRealHeight = Math.round(aPathInfo.bottom - aPathInfo.top);

        // With radius 10 and diameter 40 the pad is 50, so a shape with left 200 gives an overlay
        // left of 150, while paddingRect 30 gives a frame left of 170.
        int paddingMove = HWGlobalConfig.sDragPointRadius + HWGlobalConfig.sImgBtnDiameter;
        int left = Math.round(aPathInfo.left - paddingMove);
        int top = Math.round(aPathInfo.top - paddingMove);
        int right = Math.round(aPathInfo.right + paddingMove);
        int bottom = Math.round(aPathInfo.bottom + paddingMove);

        // Each edge is rounded on its own before subtracting, so the overlay can differ by a pixel
        // from the real width plus twice the pad.
        int expectWidth = right - left;
        int expectHeight = bottom - top;

        float leftFinal;
        float topFinal;
        float rightFinal;
        float bottomFinal;
        float paddingRect = HWGlobalConfig.sDragPointRadius + HWGlobalConfig.sImgBtnRadius;
        if (aPathInfo instanceof GeometryEditPathInfo) {
            GeometryEditPathInfo aGeometryEditPathInfo = (GeometryEditPathInfo) aPathInfo;
            RectF aSrcBounds = aGeometryEditPathInfo.getSrcBounds();
            boolean aIsRotate = mIsRotatePressed && aSrcBounds != null && aGeometryEditPathInfo.getMatrix() != null; // 旋转

            if (aIsRotate) {
                leftFinal = aPathInfo.left - paddingRect;
                topFinal = aPathInfo.top - paddingRect;
                rightFinal = aPathInfo.right + paddingRect;
                bottomFinal = aPathInfo.bottom + paddingRect;
            } else if (aSrcBounds == null || aGeometryEditPathInfo.getMatrix() == null) {
                leftFinal = aPathInfo.left - paddingRect;
                topFinal = aPathInfo.top - paddingRect;
                rightFinal = aPathInfo.right + paddingRect;
                bottomFinal = aPathInfo.bottom + paddingRect;
            } else {
                leftFinal = aPathInfo.left - paddingRect;
                topFinal = aPathInfo.top - paddingRect;
                rightFinal = aPathInfo.right + paddingRect;
                bottomFinal = aPathInfo.bottom + paddingRect;
            }
        } else {
            leftFinal = aPathInfo.left - paddingRect;
            topFinal = aPathInfo.top - paddingRect;
            rightFinal = aPathInfo.right + paddingRect;
            bottomFinal = aPathInfo.bottom + paddingRect;
        }
        if (aPathInfo instanceof GeometryEditPathInfo) {
        }
        if (mEditEdgeRectF == null) {
            mEditEdgeRectF = new RectF(leftFinal, topFinal, rightFinal, bottomFinal);
        } else {
            mEditEdgeRectF.set(leftFinal, topFinal, rightFinal, bottomFinal);
        }
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "真实宽度:" + mPathInfoRealWidth + ", 真实高度:" + mPathInfoRealHeight
                    + ", 编辑状态宽度:" + expectWidth + ", 编辑状态高度:" + expectHeight
                    + ", left:" + left + ", top:" + top + ", right:" + right + ", bottom:" + bottom
            );
        }
        if (mEditParams == null) {
            mEditParams = new FrameLayout.LayoutParams(expectWidth, expectHeight);
        } else {
            mEditParams.width = expectWidth;
            mEditParams.height = expectHeight;
        }
        // The overlay's margins hold its place in this view; the frame rectangle is in unscrolled
        // drawing coordinates, so only the margins get the scroll offset.
        mEditParams.setMargins((int) (left + scrollOffsetX()), (int) (top + scrollOffsetY()), 0, 0);
    }

    /**
     * Sizes the area overlay exactly to mAreaRealRectF with no padding; the int casts truncate, so
     * a left of 10.7 and right of 110.2 give left 10 and width 99.
     */
    protected void reviseAreaParams() {
        if (mAreaRectF == null || mAreaRealRectF == null) return;
        // Area非Geometry编辑区
        {
            mPathInfoRealWidth = (int) mAreaRealRectF.width();
            mPathInfoRealHeight = (int) mAreaRealRectF.height();
        }
        int left = (int) mAreaRealRectF.left;
        int top = (int) mAreaRealRectF.top;

        if (mEditParams == null) {
            mEditParams = new FrameLayout.LayoutParams(mPathInfoRealWidth, mPathInfoRealHeight);
        } else {
            mEditParams.width = mPathInfoRealWidth;
            mEditParams.height = mPathInfoRealHeight;
        }
        mEditParams.setMargins((int) (left + scrollOffsetX()), (int) (top + scrollOffsetY()), 0, 0);
    }

    /**
     * Shifts both area rectangles by the given pixels and recomputes the overlay; on each axis, if
     * the shift would cross either limit it is applied in the opposite direction instead.
     */
    protected void reviseAreaParams(int aOffsetX, int aOffsetY) {
        if (aOffsetX == 0 && aOffsetY == 0) {
            reviseAreaParams();
        }
        if (mAreaRectF == null || mAreaRealRectF == null) return;
        int mLeftLimit = mHandWritingCoreView.getLeftLimit();
        int mTopLimit = mHandWritingCoreView.getTopLimit();
        int mRightLimit = mHandWritingCoreView.getRightLimit();
        int mBottomLimit = mHandWritingCoreView.getBottomLimit() - 1;
        float left = mAreaRectF.left;
        float top = mAreaRectF.top;
        float right = mAreaRectF.right;
        float bottom = mAreaRectF.bottom;
        int aFinalOffsetX = left + aOffsetX < mLeftLimit || right + aOffsetX > mRightLimit ? -aOffsetX : aOffsetX;
        // With a top of 5, a top limit of 0 and aOffsetY of -30, 5 - 30 < 0 so the area moves down
        // by 30.
        int aFinalOffsetY = top + aOffsetY < mTopLimit || bottom + aOffsetY > mBottomLimit ? -aOffsetY : aOffsetY;
        mAreaRectF.offset(aFinalOffsetX, aFinalOffsetY); // 偏移
        mAreaRealRectF.offset(aFinalOffsetX, aFinalOffsetY);
        // The core redraws the copied strokes at the new position.
        mHandWritingCoreView.updateCopyStrokes(mAreaRealRectF);

        {
            mPathInfoRealWidth = (int) mAreaRealRectF.width();
            mPathInfoRealHeight = (int) mAreaRealRectF.height();
        }
        left = (int) mAreaRealRectF.left;
        top = (int) mAreaRealRectF.top;

        if (mEditParams == null) {
            mEditParams = new FrameLayout.LayoutParams(mPathInfoRealWidth, mPathInfoRealHeight);
        } else {
            mEditParams.width = mPathInfoRealWidth;
            mEditParams.height = mPathInfoRealHeight;
        }
        mEditParams.setMargins((int) (left + scrollOffsetX()), (int) (top + scrollOffsetY()), 0, 0);
    }

    private View.OnClickListener getCancelClickListener() {
        // Cancelling goes through cancelGeometryView so the core's edit is dropped and the
        // listener told.
        return v -> cancelGeometryView();
    }

    private View.OnClickListener getSaveClickListener() {
        return v -> {
            // Arcs are committed through their own core call; every other shape uses
            // saveGeometryView.
            if (isArc()) {
                saveArcGeometry();
            } else {
                saveGeometryView();
            }
        };
    }

    /**
     * Returns the view to its non-editing state; mGeometryPaint, mEditParams and mIsRotatePressed
     * are not touched.
     */
    private void reset() {
        if (mEditView != null) {
            removeView(mEditView);
            this.mEditView = null;
        }
        // Turns onDraw off again; together with mEditPathInfo and mAreaRectF being null, no shape
        // or area outline is painted after this.
        setWillNotDraw(true);
        mDrawType = null;
        mEditPathInfo = null;
        releaseDragPoints();
        mActionType = -1;
        mAreaRectF = null;
        mAreaRealRectF = null;
        mEditEdgeRectF = null;
        mCurDegrees = 0f;
        mRotateTipsBitmap = null;
        mRotateTipsPath = null;
    }

    /**
     * 有效缩放(针对几何视图)
     */
    private void scaleEditView(float distanceX, float distanceY) {
        if (Math.abs(distanceX) < 1 && Math.abs(distanceY) < 1) return;
        GeometryEditPathInfo editPathInfo = getEditPathInfo();
        if (editPathInfo == null) return;
        HWAbsBaseEditDrawable drawable = getHWEditDrawable(editPathInfo);
        if (drawable == null) return;
        if (!drawable.scaleEditPathInfo(editPathInfo, distanceX, distanceY)) return; // 缩放Path
        drawable.updateDragPoints(editPathInfo, mDragPoints);
        updateEditViewParams(); // 更新外面View最小外接矩形范围
    }

    /**
     * Both callers pass an accumulated angle in degrees, not a step per event; when the drawable
     * reports no change nothing else is updated.
     */
    private void rotateEditView(float rotate) {
        GeometryEditPathInfo editPathInfo = getEditPathInfo();
        if (editPathInfo == null) return;
        HWAbsBaseEditDrawable drawable = getHWEditDrawable(editPathInfo);
        if (drawable == null) return;
        if (!drawable.rotateEditPathInfo(editPathInfo, rotate)) return; // 旋转Path
        drawable.updateDragPoints(editPathInfo, mDragPoints);
        updateEditViewParams(); // 更新外面View最小外接矩形范围
    }

    /**
     * 更新EidtView参数
     */
    private void updateEditViewParams(float distanceX, float distanceY) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "updateEditViewParams() >>> distanceX_" + distanceX + ", distanceY_" + distanceY);
        }
        if (distanceX == 0 && distanceY == 0) {
            return;
        }
        float mAreaLeftLimit;
        float mAreaTopLimit;
        float mAreaRightLimit;
        float mAreaBottomLimit;
        float left;
        float top;
        float right;
        float bottom;
        // An area edit is clamped to the core's limits, with the bottom limit one pixel in; a
        // geometry edit uses the drawable's limits and its unrotated source bounds when it has
        // them.
        if (mAreaRealRectF != null) { // 普通区域编辑
            mAreaLeftLimit = mHandWritingCoreView.getLeftLimit();
            mAreaTopLimit = mHandWritingCoreView.getTopLimit();
            mAreaRightLimit = mHandWritingCoreView.getRightLimit();
            mAreaBottomLimit = mHandWritingCoreView.getBottomLimit() - 1;
            left = mAreaRealRectF.left;
            top = mAreaRealRectF.top;
            right = mAreaRealRectF.right;
            bottom = mAreaRealRectF.bottom;
        } else {
            PathInfo pathEditInfo = getEditPathInfo();
            if (pathEditInfo == null) return;
            GeometryEditPathInfo editPathInfo = getEditPathInfo();
            HWAbsBaseEditDrawable drawable = getHWEditDrawable(editPathInfo);
            if (drawable == null) return;
            mAreaLeftLimit = drawable.getLeftLimit();
            mAreaTopLimit = drawable.getTopLimit();
            mAreaRightLimit = drawable.getRightLimit();
            mAreaBottomLimit = drawable.getBottomLimit();
            RectF aSrcBounds = editPathInfo.getSrcBounds();
            if (aSrcBounds != null) { // 真实位置
                left = aSrcBounds.left;
                top = aSrcBounds.top;
                right = aSrcBounds.right;
                bottom = aSrcBounds.bottom;
            } else {
                left = editPathInfo.left;
                top = editPathInfo.top;
                right = editPathInfo.right;
                bottom = editPathInfo.bottom;
            }
        }
        float width = mPathInfoRealWidth; // 实际宽
        float height = mPathInfoRealHeight; // 实际高
        float offsetLeft = left + distanceX;
        float offsetRight = right + distanceX;
        float offsetTop = top + distanceY;
        float offsetBottom = bottom + distanceY;
        // Only the edge moving toward a limit is checked: moving left tests the left edge, moving
        // right tests the right edge.
        if (distanceX < 0) {
            if (offsetLeft < mAreaLeftLimit) {
                offsetLeft = mAreaLeftLimit;
                offsetRight = offsetLeft + width; // 采用实际宽
                // Left 30, right 130, real width 100, limit 0 and distanceX -50: the left edge
                // would reach -20, so it is pinned at 0, right becomes 100 and distanceX is cut to
                // -30.
                distanceX = offsetLeft - left;
            }
        } else {
            if (offsetRight > mAreaRightLimit) {
                offsetRight = mAreaRightLimit;
                offsetLeft = offsetRight - width; // 采用实际宽
                distanceX = offsetRight - right;
            }
        }
        if (distanceY < 0) {
            if (offsetTop < mAreaTopLimit) {
                offsetTop = mAreaTopLimit;
                offsetBottom = offsetTop + height; // 采用实际高
                distanceY = offsetTop - top;
            }
        } else {
            if (offsetBottom > mAreaBottomLimit) {
                offsetBottom = mAreaBottomLimit;
                offsetTop = offsetBottom - height;
                distanceY = offsetBottom - bottom;
            }
        }
        float tempLeft = HandWritingCacheUtils.keepDecimalPoint1(offsetLeft);
        float tempTop = HandWritingCacheUtils.keepDecimalPoint1(offsetTop);
        float tempRight = HandWritingCacheUtils.keepDecimalPoint1(offsetRight);
        float tempBottom = HandWritingCacheUtils.keepDecimalPoint1(offsetBottom);

        // Type 3 or 4 moves the area, 0 moves the shape, and -1 or any other value ignores the
        // move.
        switch (mActionType) {
            case 3:
            case 4:
                updateCopyOrCutView(distanceX, distanceY, tempLeft, tempTop, tempRight, tempBottom);
                break;
            case 0:
                updateEditGeometryView(distanceX, distanceY, tempLeft, tempTop, tempRight, tempBottom);
                break;
            default:
                break;
        }
    }

    /**
     * 复制或者剪切
     */
    private void updateCopyOrCutView(float distanceX, float distanceY, float tempLeft, float tempTop, float tempRight, float tempBottom) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "updateCopyView() >>> distanceX_" + distanceX + ", distanceY_" + distanceY);
            HWLogUtils.i(TAG, "updateCopyView() >>> tempLeft:" + tempLeft + ", tempTop:" + tempTop + ", tempRight:" + tempRight + ", tempBottom:" + tempBottom);
        }
        mAreaRectF.offset(distanceX, distanceY); // 记录偏移量
        mAreaRealRectF.set(tempLeft, tempTop, tempRight, tempBottom);
        reviseAreaParams();
        mEditView.setLayoutParams(mEditParams);
        mHandWritingCoreView.updateCopyStrokes(mAreaRealRectF); // 绘制
    }

    /**
     * 更新几何视图
     */
    private void updateEditGeometryView(float distanceX, float distanceY, float tempLeft, float tempTop,
                                        float tempRight, float tempBottom) {
        GeometryEditPathInfo editPathInfo = getEditPathInfo();
        if (editPathInfo == null) return;
        HWAbsBaseEditDrawable drawable = getHWEditDrawable(editPathInfo);
        if (drawable == null) return;
        drawable.updateEditPathInfo(editPathInfo, distanceX,
                distanceY, tempLeft, tempTop, tempRight, tempBottom);
        drawable.updateDragPoints(editPathInfo, mDragPoints);
        updateEditViewParams();
    }

    public void setOutScale(float outScale) {
        this.outScale = outScale;
    }

    /**
     * 更新dragView
     */
    private void updateEditDragPointView(PointInfo pointInfo, float distanceX, float distanceY, boolean isExtra) {
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "updateDragView() >>> distanceX >> " + distanceX + "; distanceY >> " + distanceY);
        }
        GeometryEditPathInfo editPathInfo = getEditPathInfo();
        if (editPathInfo == null) return;
        HWAbsBaseEditDrawable drawable = getHWEditDrawable(editPathInfo);
        if (drawable == null) return;
        if (!drawable.updateEditDragPoint(editPathInfo, pointInfo, distanceX, distanceY, isExtra)) return;
        drawable.updateDragPoints(editPathInfo, mDragPoints);
        updateEditViewParams();
    }

    /**
     * 更新EidtView参数
     */
    private void updateEditViewParams() {
        reviseParams();
        mEditView.setLayoutParams(mEditParams);
        invalidate();
    }

    /**
     * Returns the view of the first drag point whose PointInfo index matches, or null when there
     * is no match or no list.
     */
    private ImageView findDragView(int aIndex) {
        if (Utils.isListEmpty(mDragPoints)) return null;
        for (DragPoint aDragPoint : mDragPoints) {
            if (aDragPoint.getPointInfo().index == aIndex) {
                return aDragPoint.getDragView();
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Only handles events while rotating a geometry shape: the default rotate button arms the
        // flag and onInterceptTouchEvent sends the rest of the gesture here.
        if (isGeometryEditable() && mIsRotatePressed) {

            GeometryEditPathInfo editPathInfo = getEditPathInfo();
            if (editPathInfo == null) return super.onTouchEvent(ev);
            RectF aSrcBounds = editPathInfo.getSrcBounds();

            // Without source bounds there is no pivot, so the event gets the normal view handling.
            if (aSrcBounds == null) {
                return super.onTouchEvent(ev);
            }

            int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = ev.getX() - scrollOffsetX();
                    mTouchY = ev.getY() - scrollOffsetY();
                    invalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // 旋转中心
                    float centerX = aSrcBounds.centerX();
                    float centerY = aSrcBounds.centerY();


                    float realX = ev.getX() - scrollOffsetX();
                    float realY = ev.getY() - scrollOffsetY();

                    // 计算平移距离
                    float dx = realX - mTouchX;
                    float dy = realY - mTouchY;
                    // Straight distance from the anchor to the finger, used both as the 10 px move
                    // threshold and to tell translation from rotation.
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);

                    // 当前触点到圆心距离
                    float r1 = (float) Math.sqrt((mTouchX - centerX) * (mTouchX - centerX) + (mTouchY - centerY) * (mTouchY - centerY));
                    float r2 = (float) Math.sqrt((realX - centerX) * (realX - centerX) + (realY - centerY) * (realY - centerY));
                    float avgR = (r1 + r2) / 2f;

                    // 计算角度
                    float tempDegrees = ArcUtils.getArcDegree(centerX, centerY, mTouchX, mTouchY);
                    float endDegrees = ArcUtils.getArcDegree(centerX, centerY, realX, realY);

                    float degreeDiff = endDegrees - tempDegrees;
                    // Arc length is the angle change in radians times the average radius: a 90°
                    // turn at radius 100 gives about 157.
                    float arcLength = (float) Math.abs(Math.toRadians(degreeDiff)) * avgR;

                    // 判断手势意图
                    boolean isTranslate = distance > arcLength * 1.5f || Math.abs(degreeDiff) < 3;

                    // Moves of 10 px or less leave the anchor in place, so small moves add up
                    // until they pass the threshold.
                    if (distance > 10) {
                        if (isTranslate) {
                            updateEditViewParams(dx, dy);
                            mTouchX = realX;
                            mTouchY = realY;
                            mStartDegrees = Float.MIN_VALUE; // 重置起始角度
                        } else {
                            if (mStartDegrees == Float.MIN_VALUE) {
                                mStartDegrees = tempDegrees;
                            }
                            if (Math.abs(degreeDiff) > 2) {
                                // The change is added to the running angle and the modulo keeps it
                                // within (-360, 360) before it is handed to rotateEditView.
                                mCurDegrees = (mCurDegrees + degreeDiff) % 360f;
                                HWLogUtils.i(TAG, "[" + centerX + "," + centerY + "],[" + realX + "," + realY + "]; mStartAngle = " + mStartDegrees + ", tempDegrees = " + endDegrees + ", curDegrees = " + mCurDegrees);
                                mStartDegrees = endDegrees;

                                rotateEditView(mCurDegrees);
                                mTouchX = realX;
                                mTouchY = realY;
                            }
                        }
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsRotatePressed = false;
                    mStartDegrees = Float.MIN_VALUE;
                    mTouchX = -1;
                    mTouchY = -1;
                    // ACTION_UP and ACTION_CANCEL clear the rotation state, then fall through to
                    // the default case to redraw without the guides and consume the event.
                    ImageView mRotateIv = mEditView.findViewById(R.id.hw_rotate_iv);
                    if (mRotateIv != null) mRotateIv.setSelected(false);
                default:
                    invalidate();
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) return;
        drawEditPathInfo(canvas);
        if (mAreaRectF != null) {
            canvas.drawRect(mAreaRectF, PaintUtils.getAreaEdgePaint());
        }
    }

    @SuppressWarnings("unchecked")
    private <H extends HWAbsBaseEditDrawable> H getHWEditDrawable(GeometryEditPathInfo editPathInfo) {
        try {
            if (mHandWritingCoreView == null || !DrawType.isGeometryType(editPathInfo.drawType)) return null;
            return (H) mHandWritingCoreView.getHWDrawable(editPathInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the edited shape with the shared paint, then the dashed frame and, during rotation,
     * the guides on top.
     */
    private void drawEditPathInfo(Canvas canvas) {
        if (mGeometryPaint == null) return;
        GeometryEditPathInfo editPathInfo = getEditPathInfo();
        if (editPathInfo == null) return;
        HWAbsBaseEditDrawable drawable = getHWEditDrawable(editPathInfo);
        if (drawable == null) return;
        // The paint object is changed in place, so the dash effect is set or cleared on every draw
        // to match strokeType.
        if (editPathInfo.strokeType == 1) {
            PaintUtils.updateDash(mGeometryPaint, PaintUtils.initDashPathEffect());
        } else {
            PaintUtils.updateDash(mGeometryPaint, null);
        }
        drawable.drawEditPathInfo(canvas, editPathInfo, mGeometryPaint); // 绘制路径、矩阵等
        if (mEditEdgeRectF != null) {
            canvas.drawRect(mEditEdgeRectF, EDGE_PAINT);
        }
        drawEditPathInfoRotate(canvas, editPathInfo);
    }

    /**
     * Draws two marker bitmaps, one fixed below the pivot and one centered on the rotate anchor,
     * joined through the pivot by a gray line, with a small dot at the pivot.
     */
    private void drawEditPathInfoRotate(Canvas canvas, GeometryEditPathInfo info) {
        float currentX = mTouchX;
        float currentY = mTouchY;
        Bitmap tips = mRotateTipsBitmap;
        // Nothing is drawn unless rotation is held, an anchor exists and a tips bitmap was made;
        // anchors at negative coordinates are treated as no anchor.
        if (!mIsRotatePressed || currentX <= -1 || currentY <= -1 || tips == null) return;
        RectF mSrcBounds = info.getSrcBounds();
        if (mSrcBounds != null) {
            // Half of the bitmap size: a 40 px wide bitmap gives 20, so the marker is centered on
            // its point.
            int dx = (tips.getWidth() >> 1);
            int dy = (tips.getHeight() >> 1);
            // 延申模拟显示
            float tx = mSrcBounds.centerX();
            float ty = mSrcBounds.centerY();
            float ax = tx - dx;
            float ay = mSrcBounds.bottom + HWGlobalConfig.sDragPointRadius;
            Paint aPaint = PaintUtils.getBitmapPaint();
            canvas.drawBitmap(tips, ax, ay, aPaint);

            ax = currentX - dx;
            ay = currentY - dy;
            canvas.drawBitmap(tips, ax, ay, aPaint);

            if (mRotateTipsPath == null) {
                mRotateTipsPath = new Path();
            } else {
                mRotateTipsPath.reset();
            }
            // 绘制辅助线
            mRotateTipsPath.moveTo(tx, mSrcBounds.bottom + HWGlobalConfig.sDragPointRadius);
            mRotateTipsPath.lineTo(tx, ty);
            mRotateTipsPath.lineTo(currentX, currentY);
            canvas.drawPath(mRotateTipsPath, PaintUtils.getGrayEdgePaint());

            // 绘制中心锚点
            canvas.drawCircle(tx, ty, 4f, PaintUtils.getPaint(Color.GRAY));
        }
    }

    /**
     * This and the setters below pass the value to the core and do nothing after destroy().
     */
    public void setPaintSizeThreshold(float aPaintSizeThreshold) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setPaintSizeThreshold(aPaintSizeThreshold);
        }
    }

    public void setStrokesThreshold(int aStrokesThreshold) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setStrokesThreshold(aStrokesThreshold);
        }
    }

    public void setStrokesScaleOffset(float aStrokesScaleOffset) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setStrokesScaleOffset(aStrokesScaleOffset);
        }
    }

    public void setGeometryPaintColor(int aColor) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setGeometryPaintColor(aColor);
    }

    public void setGeometryPaintStyle(Paint.Style aPaintStyle) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setGeometryPaintStyle(aPaintStyle);
    }

    public void setAxisUnit(int aAxisUnit) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setAxisUnit(aAxisUnit);
    }

    /**
     * Only stored while scaling is enabled; turning scaling off later with closeScale does not
     * drop a view already stored.
     */
    public void setScaleView(View aScaleView) {
        if (mIsCanScale) {
            this.mScaleView = aScaleView;
        }
    }

    public void setGeometryViewListener(IGeometryViewListener aGeometryViewListener) {
        mGeometryViewListener = aGeometryViewListener;
    }

    public void setRotateAngleListener(IRotateAngleListener rotateAngleListener) {
        this.mRotateAngleListener = rotateAngleListener;
    }

    public float getCurrentRotateAngle() {
        // Reports the angle kept by the onTouchEvent rotation; RotateButtonTouchListener keeps its
        // own total and does not change this value.
        return mCurDegrees;
    }

    public boolean isRotateButtonPressed() {
        return mIsRotatePressed;
    }

    public void setAreaExtraListener(IAreaActionExtraListener extraListener) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setAreaExtraListener(extraListener);
        }
    }

    public void setAreaOperationListener(IAreaActionListener actionListener) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.setAreaActionListener(actionListener);
        }
    }

    /**
     * 设置笔的颜色
     *
     * @param realColor 颜色
     */
    public void setPenColor(int realColor) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setPenColor(realColor);
    }

    public void restoreActionType(RectF rectF, int actionType, float offsetX, float offsetY) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.restoreActionType(rectF, actionType, offsetX, offsetY);
        }
    }

    public boolean setActionType(int aActionType) {
        // Any open edit is committed first; the result is true only when a core exists and accepts
        // the new type.
        saveEditable();
        return mHandWritingCoreView != null && mHandWritingCoreView.setActionType(aActionType);
    }

    public int getActionType() {
        if (mHandWritingCoreView == null) return -1;
        return mHandWritingCoreView.getActionType();
    }

    /**
     * 判断是否能够进行回退
     */
    public boolean canBackward() {
        // Undo is refused while an area or geometry edit is open; backward() checks this before
        // calling the core.
        return !isEditable() && mHandWritingCoreView != null && mHandWritingCoreView.canBackward();
    }

    /**
     * 回退
     */
    public void backward() {
        if (canBackward()) {
            mHandWritingCoreView.backward();
        }
    }

    /**
     * 判断是否能够进行撤销回退
     */
    public boolean canForward() {
        return !isEditable() && mHandWritingCoreView != null && mHandWritingCoreView.canForward();
    }

    /**
     * 撤销回退
     */
    public void forward() {
        if (canForward()) {
            mHandWritingCoreView.forward();
        }
    }

    /**
     * 切换绘制类型
     */
    public boolean setDrawType(DrawType drawType) {
        saveEditable();
        // Commits the open edit before switching, as setActionType does.
        return mHandWritingCoreView != null && mHandWritingCoreView.setDrawType(drawType);
    }

    public void saveEditable() {
        // A geometry edit, as the core reports it, is saved through saveGeometryView; an area edit
        // of type 3 or 4 through saveAction with the current type.
        if (isEditable()) { // 若为编辑状态，保存
            if (isGeometryEditable()) {
                saveGeometryView();
            } else {
                saveAction(mActionType);
            }
        }
    }

    /**
     * 设置是否可以编辑
     */
    public void setCanDraw(final boolean canDraw) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setCanDraw(canDraw);
    }

    /**
     * 设置动作事件监听回调
     *
     * @param aMotionEventCallback {@link MotionEventCallback}
     */
    public void setMotionEventCallback(MotionEventCallback aMotionEventCallback) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setMotionEventCallback(aMotionEventCallback);
    }

    /**
     * 触发Action Down View.
     *
     * @param aActionDownView {@link View}
     */
    public void setActionDownView(View aActionDownView) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setActionDownView(aActionDownView);
    }

    /**
     * 橡皮擦--扩展橡皮擦设置
     *
     * @param aRubberMin -
     */
    public void setRubberBitmap(Bitmap aRubberMin) {
        if (aRubberMin == null || mHandWritingCoreView == null) return;
        mHandWritingCoreView.setRubberBitmap(aRubberMin);
    }

    public void setUseDefRubber() {
        // Both rubber shortcuts go through setRubberBitmap, which ignores a null bitmap.
        setRubberBitmap(BitmapUtils.getDefRubberBitmap());
    }

    public void setUseSmallRubber() {
        setRubberBitmap(BitmapUtils.getRubberBitmap(4));
    }

    /**
     * 切换成书写
     */
    public void setToWriting() {
        // Tool codes passed to the core: 0 for writing, 1 for the rubber; any open edit is
        // committed first.
        setActionType(0);
    }

    /**
     * 切换成橡皮擦
     */
    public void setToRubber() {
        setActionType(1);
    }

    public void setMaxScale(float maxScale) {
        if (mIsCanScale && mHandWritingCoreView != null) {
            mHandWritingCoreView.setMaxScale(maxScale);
        }
    }

    /**
     * 是否进行调试
     *
     * @param isDebug -
     */
    public void setDebug(boolean isDebug) {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setDebug(isDebug);
    }

    public PathInfo getGeometryPathInfo() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getGeometryPathInfo();
    }

    public String getGeometryStrokesOnly() {
        return mGeometryStrokesOnly;
    }

    /**
     * @return Stroke流
     */
    public String getRecentStrokes() {
        // Unlike getStrokes, this does not commit an open edit first.
        return mHandWritingCoreView == null ? "" : mHandWritingCoreView.getRecentStrokes();
    }

    /**
     * 获取笔迹数据.
     *
     * @return Stroke流
     */
    public String getStrokes() {
        return getStrokes(false);
    }

    /**
     * 获取笔迹数据，获取前保存编辑状态.
     *
     * @return Stroke流
     */
    public String getStrokes(boolean aForceRecentNew) {
        // Returns "" when there is no core; otherwise any open edit is saved first, so reading
        // strokes also closes the overlay.
        if (mHandWritingCoreView == null) {
            HWLogUtils.w(TAG, "mHandWritingCoreView == null");
            return "";
        }
        saveEditable(); // 编辑保存
        return mHandWritingCoreView.getStrokes(aForceRecentNew);
    }

    public int getPenColor() {
        // White is returned when the core is gone; the geometry pen color getter uses the same
        // fallback.
        return mHandWritingCoreView == null ? Color.WHITE : mHandWritingCoreView.getPenColor();
    }

    public int getGeometryPenColor() {
        return mHandWritingCoreView == null ? Color.WHITE : mHandWritingCoreView.getGeometryPenColor();
    }

    public DrawType getDrawType() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getDrawType();
    }

    public boolean getCanDraw() {
        return mHandWritingCoreView != null && mHandWritingCoreView.getCanDraw();
    }

    public Bitmap getBitmap() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getBitmap();
    }

    /**
     * 获取笔迹图
     *
     * @param aConfig            {@link Bitmap.Config}
     * @param aIsCutStrokeHeight <code>true</code> - 只保存有效笔迹区域
     * @return 笔迹图
     */
    public Bitmap getBitmap(Bitmap.Config aConfig, boolean aIsCutStrokeHeight) {
        return mHandWritingCoreView == null
                ? null : mHandWritingCoreView.getBitmap(aConfig, aIsCutStrokeHeight);
    }

    public View getActionDownView() {
        return mHandWritingCoreView == null ? null : mHandWritingCoreView.getActionDownView();
    }

    @Deprecated
    public int getmWidth() {
        return getHWWidth();
    }

    @Deprecated
    public int getmHeight() {
        return getHWHeight();
    }

    public int getHWWidth() {
        // These size getters return -1 when the core is gone.
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getHWWidth();
    }

    public int getHWHeight() {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getHWHeight();
    }

    public int getHWStrokeWidth() {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getHWStrokeWidth();
    }

    public int getHWStrokeHeight() {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getHWStrokeHeight();
    }

    public int getHWMDPISize(String resolutionName) {
        return mHandWritingCoreView == null ? -1 : mHandWritingCoreView.getHWMDPISize(resolutionName);
    }

    public IGeometryViewListener getGeometryViewListener() {
        return mGeometryViewListener;
    }

    public void restoreToGeometryOnly(String aGeometryStrokesOnly) {
        // Same as appendToImage; it takes a string such as the one from getGeometryStrokesOnly.
        appendToImage(aGeometryStrokesOnly);
    }

    /**
     * 附加内容.
     *
     * @param appendStr Stroke流数据
     */
    public void appendToImage(String appendStr) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.appendToImage(appendStr);
        }
    }

    /**
     * 还原笔迹数据.
     *
     * @param strokes Stroke流数据
     */
    public synchronized void restoreToImage(String strokes) {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "mHandWritingCoreView == null");
            }
            return;
        }
        mHandWritingCoreView.restoreToImage(strokes);
    }

    /**
     * 通过 {@link HWInfo} 还原内容
     *
     * @param hwInfo 编辑绘制中间态
     */
    public synchronized void restoreToImage(HWInfo hwInfo) {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "mHandWritingCoreView == null");
            }
            return;
        }
        mHandWritingCoreView.restoreToImage(hwInfo);
    }

    public synchronized void restoreToImage(final List<PathInfo> pathInfoList) {
        if (mHandWritingCoreView == null) {
            if (HandWritingViewHelper.DEBUG) {
                HWLogUtils.i(TAG, "mHandWritingCoreView == null");
            }
            return;
        }
        mHandWritingCoreView.restoreToImage(pathInfoList);
    }

    /**
     * 添加 {@link PathInfo} 图形数据到画布
     *
     * @param pathInfoList {@link PathInfo} 集合
     */
    public synchronized void appendToImage(final List<PathInfo> pathInfoList) {
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.appendToImage(pathInfoList);
        }
    }

    public int restoreStrokesBg(final String... aStrokes) {
        // Returns 0 when there is no core.
        return mHandWritingCoreView != null ? mHandWritingCoreView.restoreStrokesBg(aStrokes) : 0;
    }

    public boolean isEditable() {
        // Type 3 or 4 from mActionType, or a geometry edit as the core reports it.
        return (mActionType == 3
                || mActionType == 4 || isGeometryEditable());
    }

    public boolean isGeometryEditable() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isGeometryEditable();
    }

    public boolean isStrokeChange() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isStrokeChange();
    }

    public boolean isHWCInitFinished() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isHWCInitFinished();
    }

    public boolean isRubber() {
        return mHandWritingCoreView != null && mHandWritingCoreView.isRubber();
    }

    /**
     * 取消几何编辑绘图
     */
    public void cancelGeometryView() {
        // The local state is reset whether or not the core's cancel succeeds; the listener hears
        // about it only on success.
        boolean issuccess = mHandWritingCoreView != null && mHandWritingCoreView.onCancelEditView();
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "取消几何图形!!! isSuccess : " + issuccess);
        }
        reset();
        if (issuccess && mGeometryViewListener != null) {
            mGeometryViewListener.onCancelGeometry(this);
        }
    }

    /**
     * 保存几何编辑绘图
     */
    public void saveGeometryView() {
        // The frame rectangle is copied before reset clears it, and the shape's strokes are read
        // before reset drops mEditPathInfo, so both steps must stay in this order.
        RectF aRectF = new RectF(mEditEdgeRectF); // reset clears it
        boolean isSuccess = mHandWritingCoreView != null && mHandWritingCoreView.onSaveEditView();
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "保存几何图形!!! isSuccess : " + isSuccess);
        }
        PathInfo pathInfo = getEditPathInfo();
        if (isSuccess && pathInfo != null) {
            mGeometryStrokesOnly = mHandWritingCoreView.getPathInfoStrokes(pathInfo);
        }
        reset();
        // The listener is called after reset, so it sees the view with no edit open.
        if (isSuccess && mGeometryViewListener != null) {
            mGeometryViewListener.onSaveGeometry(this);
        }
        if (isSuccess) {
            reportSavedShape(aRectF);
        }
    }

    /**
     * Saves an arc through the core, then uses cancelGeometryView to tear down, which also asks
     * the core to cancel and, if that reports success, calls onCancelGeometry;
     * mGeometryStrokesOnly is not set on this path.
     */
    private void saveArcGeometry() {
        RectF aRectF = new RectF(mEditEdgeRectF); // reset clears it
        boolean isSuccess = mHandWritingCoreView != null && mHandWritingCoreView.onSaveArcGeometry();
        if (HandWritingViewHelper.DEBUG) {
            HWLogUtils.i(TAG, "保存弧形笔迹!!! isSuccess : " + isSuccess);
        }
        cancelGeometryView(); // 重置编辑状态
        if (isSuccess) {
            reportSavedShape(aRectF);
        }
    }

    /**
     * The pen lift that opened the edit view saved nothing: a shape saved however it is committed
     * (its 保存, a page or tool change) is reported as a saved area is.
     */
    private void reportSavedShape(RectF aRectF) {
        // Both callers come here only after a successful save, which needs a non-null core; the
        // action type is read from the core at report time and the offsets are 0.
        if (mHandWritingCoreView.mAreaActionListener != null) {
            mHandWritingCoreView.mAreaActionListener.onSave(aRectF, mHandWritingCoreView.getActionType(), 0, 0);
        }
    }

    /**
     * 关闭handWrite
     */
    public void closeHandWrite() {
        if (mHandWritingCoreView == null) return;
        // Drawing is switched off and on at the core; the view and its content stay.
        mHandWritingCoreView.setCanDraw(false);
    }

    /**
     * open handWrite
     */
    public void openHandWrite() {
        if (mHandWritingCoreView == null) return;
        mHandWritingCoreView.setCanDraw(true);
    }

    /**
     * 关闭scale功能
     */
    public void closeScale() {
        // Only stops later scale setup calls; the current scale of this view is unchanged.
        mIsCanScale = false;
    }

    /**
     * 供外部调用的清除.
     */
    public void clear() {
        if (mHandWritingCoreView != null) {
            // An open geometry edit is cancelled before the core clears its content.
            if (mHandWritingCoreView.isGeometryEditable()) {
                cancelGeometryView(); // 取消编辑
            }
            mHandWritingCoreView.clear();
        }
    }

    /**
     * 释放内部资源
     */
    public void release() {
        // Keeps the core and calls its release, while destroy() also sets the core to null, after
        // which every forwarder does nothing and getHWConfig throws.
        mEditPathInfo = null;
        mGeometryPaint = null;
        releaseDragPoints();
        mGeometryViewListener = null;
        mScaleView = null;
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.release();
        }
    }

    /**
     * 析构
     */
    public void destroy() {
        mEditPathInfo = null;
        mGeometryPaint = null;
        releaseDragPoints();
        mGeometryViewListener = null;
        mScaleView = null;
        if (mHandWritingCoreView != null) {
            mHandWritingCoreView.destroy();
            mHandWritingCoreView = null;
        }
    }

    private void releaseDragPoints() {
        // Clears and drops a list with entries; an empty list is left as it is.
        if (Utils.isListNotEmpty(mDragPoints)) {
            mDragPoints.clear();
            mDragPoints = null;
        }
    }

    /**
     * 传入触摸事件.
     *
     * @param event 触摸事件
     * @return <code>true</code> 消耗事件
     */
    public boolean pourIntoTouchEvent(MotionEvent event) {
        // Returns false when there is no core to take the event.
        return mHandWritingCoreView != null && mHandWritingCoreView.pourIntoTouchEvent(event);
    }

    public HWConfig getHWConfig() {
        if (mHandWritingCoreView == null) {
            // Unlike the other getters this one throws once the core is gone.
            throw new IllegalArgumentException("mHandWritingCoreView == NULL");
        }
        return mHandWritingCoreView.getHWConfig();
    }

    /**
     * Subclass hooks returning the scroll offset; it is subtracted from touch coordinates and
     * added to overlay margins, and 0 here leaves both unchanged.
     */
    protected float scrollOffsetX() {
        return 0f;
    }

    protected float scrollOffsetY() {
        return 0f;
    }

    /**
     * 几何图形监听接口
     */
    public interface IGeometryViewListener {

        void onCancelGeometry(HandWritingView view);

        void onSaveGeometry(HandWritingView view);

    }

    /**
     * Also receives saved geometry shapes through reportSavedShape, with offsets of 0.
     */
    public interface IAreaActionListener {

        void onCancel(int actionType);

        void onSave(final RectF realRectF, int actionType, float offsetX, float offsetY);
    }

    public interface IAreaActionExtraListener {

        void onExtra(int actionType, String material);
    }

    public interface IRotateAngleListener {
        /**
         * 角度变化回调
         *
         * @param angle    当前角度（度）
         * @param centerX  中心点X
         * @param centerY  中心点Y
         * @param isActive 是否正在旋转中
         */
        void onRotateAngleChanged(float angle, float centerX, float centerY, boolean isActive);
    }

    /**
     * Receives the finger's offset from the press point in the touched view's coordinates.
     */
    private interface ITouchCallback {

        void onMove(float distanceX, float distanceY);
    }

    private interface IRotateTouchCallback {

        void onPressed(View v);

    }

    /**
     * Reports each move as the offset from the press point in the view's own coordinates; because
     * the dragged view moves with the finger, each report is about the step since the last applied
     * move: overlay at x 100, press at 20, finger to 25 gives 5 and the overlay moves to 105.
     */
    protected static class GeometryEditTouchInnerListener implements View.OnTouchListener {

        float downX;
        float downY;
        ITouchCallback callback;

        public GeometryEditTouchInnerListener(ITouchCallback aTouchCallback) {
            this.callback = aTouchCallback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events that HandWritingViewHelper.canOperate rejects return false and are left to
            // other handlers.
            if (HandWritingViewHelper.canOperate(event)) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // The drag is the edit view's: a pager or scroll view above does not take it.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // Only the zoom button shows a selected state, from press to ACTION_UP.
                        if (v.getId() == R.id.hw_zoom_iv) {
                            v.setSelected(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distanceX = event.getX() - downX;
                        float distanceY = event.getY() - downY;
                        if (callback != null) {
                            callback.onMove(distanceX, distanceY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (v.getId() == R.id.hw_zoom_iv) {
                            v.setSelected(false);
                        }
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Calls the callback only on ACTION_DOWN and consumes every operable event so the gesture
     * stays on the button until the parent intercepts it.
     */
    protected static class EditRotateTouchInnerListener implements View.OnTouchListener {

        IRotateTouchCallback mCallback;


        public EditRotateTouchInnerListener(IRotateTouchCallback aCallback) {
            this.mCallback = aCallback;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (HandWritingViewHelper.canOperate(event)) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (mCallback != null) {
                        mCallback.onPressed(v);
                    }
                }
                return true;
            }
            return false;
        }

    }

    /**
     * Inner rather than static so it can call updateEditDragPointView; it uses raw screen
     * coordinates and moves the press point after each move, so each report is the step since the
     * last event.
     */
    private class DragPointTouchInnerListener implements View.OnTouchListener {

        public static final String TAG = "DragPointTouchInner";

        float downX;
        float downY;
        private PointInfo mPointInfo;

        private boolean mIsExtra;

        public DragPointTouchInnerListener(PointInfo pointInfo, boolean isExtra) {
            this.mPointInfo = pointInfo;
            this.mIsExtra = isExtra;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (HandWritingViewHelper.canOperate(event)) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (HandWritingViewHelper.DEBUG) {
                            HWLogUtils.i(TAG, (mIsExtra ? "扩展" : "默认") + "拖拽点 >>> index = " + mPointInfo.index + ", downX = " + downX + ", downY = " + downY);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX();
                        float moveY = event.getRawY();
                        // Screen pixels are turned into content units: with outScale 2, a 30 px
                        // finger move moves the point 15.
                        float distanceX = (moveX - downX) / outScale;
                        float distanceY = (moveY - downY) / outScale;
                        // 更新ImageView
                        updateEditDragPointView(mPointInfo, distanceX, distanceY, mIsExtra);
                        downX = moveX;
                        downY = moveY;
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Rotates ovals from the button's own gesture: the finger's angle around the shape center, in
     * the button's coordinates, is tracked and the total change since the press is applied.
     */
    private class RotateButtonTouchListener implements View.OnTouchListener {

        private float downX, downY;
        private float rotateCenterX, rotateCenterY;
        private float previousAngle = 0f;  // 记录上一次角度
        private double totalAngle = 0f;    // 旋转总角度

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!HandWritingViewHelper.canOperate(event)) return false;

            int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX() - scrollOffsetX();
                    downY = event.getY() - scrollOffsetY();
                    // Setting the flag also makes reviseParams take its rotation branch; the
                    // disallow call below stops this view's onInterceptTouchEvent for the gesture,
                    // so the button keeps every event.
                    mIsRotatePressed = true;
                    v.setSelected(true);
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    // 初始化
                    GeometryEditPathInfo info = getEditPathInfo();

                    if (info != null) {
                        // The drawable's rotate base is reset before the source bounds are
                        // captured again, so the rotation starts from the shape as it is now.
                        info.resetRotateBaseState(); // 重置
                        info.initRotateSrcBounds();  // 更新 srcBounds
                    }

                    // 计算旋转中心
                    RectF bounds = info != null ? info.getSrcBounds() : null;
                    if (bounds != null) {
                        float parentLeft = mEditView != null ? mEditView.getLeft() : 0f;
                        float parentTop = mEditView != null ? mEditView.getTop() : 0f;

                        float childLeft = v.getLeft();
                        float childTop = v.getTop();

                        // 旋转中心相对于 rotate 按钮的坐标
                        rotateCenterX = bounds.centerX() - parentLeft - childLeft;
                        rotateCenterY = bounds.centerY() - parentTop - childTop;
                    } else {
                        // fallback
                        rotateCenterX = v.getWidth() / 2f;
                        rotateCenterY = v.getHeight() / 2f;
                    }

                    // 重置角度状态
                    totalAngle = 0;
                    float dx = downX - rotateCenterX;
                    float dy = downY - rotateCenterY;
                    previousAngle = (float) Math.atan2(dy, dx);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!mIsRotatePressed) break;
                    if (getEditPathInfo() == null) break;

                    float moveX = event.getX() - scrollOffsetX();
                    float moveY = event.getY() - scrollOffsetY();

                    float vecX = moveX - rotateCenterX;
                    float vecY = moveY - rotateCenterY;
                    float vLen = (float) Math.sqrt(vecX * vecX + vecY * vecY);
                    // Points within 80 px of the pivot are ignored, since a small move there would
                    // swing the angle a lot.
                    if (vLen < 80f) {
                        break;
                    }

                    float angle = (float) Math.atan2(vecY, vecX);
                    float angleDelta = angle - previousAngle;

                    // 修正角度跨越 ±π 带来的跳变
                    if (angleDelta > Math.PI) {
                        angleDelta -= 2 * Math.PI;
                    } else if (angleDelta < -Math.PI) {
                        angleDelta += 2 * Math.PI;
                    }

                    // The new angle is stored before the jump check, so a rejected jump over 60°
                    // is dropped, not carried into the next event.
                    previousAngle = angle;

                    // 限制最大角速度（单位：弧度）——防抖动主要点
                    float maxDelta = (float) Math.toRadians(60); // 每帧最大旋转角度
                    if (Math.abs(angleDelta) > maxDelta) {
                        break;
                    }

                    // Total turn in radians since the press; converted to degrees for
                    // rotateEditView.
                    totalAngle += angleDelta;

                    // 应用旋转
                    rotateEditView((float) Math.toDegrees(totalAngle));
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsRotatePressed = false;
                    v.setSelected(false);
                    // Lets ancestors intercept again and redraws to clear the pressed state.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    invalidate();
                    break;
            }

            return true;
        }
    }


}
