/*
 * Shows the camera preview with OpenGL ES 2.0, drawing each camera frame from an external OES
 * texture via CameraDrawer on demand. The surface lifecycle opens the camera, sizes the view to
 * the preview ratio, and starts the preview into the SurfaceTexture. Touch input drives focus and
 * pinch zoom, and a one-finger drag is turned into distances along an axis chosen by the current
 * device rotation, reported to the host context through IPoint.move. Drag state lives in
 * mLastFocus and mLastRotation, which each ACTION_DOWN resets.
 */
package com.xh.photoplus.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.photoplus.log.PPLog;
import com.xh.photoplus.util.OpenGLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 预览界面
 *
 */
public class CameraGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "CameraGLSurfaceView";
    private CameraProxy mCameraProxy;
    private SurfaceTexture mSurfaceTexture;
    private CameraDrawer mDrawer;
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;
    private float mOldDistance;
    private int mTextureId = -1;
    private Context context;
    /**
     * Rotation seen at the previous drag sample; a change resets the drag baseline.
     */
    private float mLastRotation = 0;
    /**
     * Previous coordinate along the drag axis, negated for rotations other than 0 and 90.
     */
    private float mLastFocus;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(50333);
        init(context);
        AppMethodBeat.o(50333);
    }

    public CameraGLSurfaceView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        AppMethodBeat.i(50334);
        this.context = context;
        // The context must be an Activity, otherwise this cast throws a ClassCastException.
        mCameraProxy = new CameraProxy((Activity) context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Drawing happens only on requestRender, which each new camera frame triggers.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        AppMethodBeat.o(50334);
    }

    /**
     * openGL 初始化
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        AppMethodBeat.i(50336);
        // The texture must exist before the SurfaceTexture, and the listener is attached before
        // the camera opens; onDrawFrame relies on mDrawer being set here.
        mTextureId = OpenGLUtils.getExternalOESTextureID();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mCameraProxy.openCamera(); // 启动camera
        mDrawer = new CameraDrawer();
        AppMethodBeat.o(50336);
    }

    /**
     * 视图窗口变化
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        AppMethodBeat.i(50338);
        int previewWidth = mCameraProxy.getPreviewWidth();
        int previewHeight = mCameraProxy.getPreviewHeight();
        PPLog.d(TAG, "onSurfaceChanged() [thread：" + Thread.currentThread().getName() + "] width：" + width + ", height：" + height + "，previewWidth：" + previewWidth + ", previewHeight：" + previewHeight);
        // Portrait swaps the preview dimensions; onMeasure below uses only the longer and shorter
        // sides, so the order does not change the result.
        if (width > height) { // 横屏
            setAspectRatio(previewWidth, previewHeight);
        } else { // 竖屏
            setAspectRatio(previewHeight, previewWidth);
        }
        GLES20.glViewport(0, 0, width, height);
        // Runs on every surface change, after the ratio and viewport are updated.
        mCameraProxy.startPreview(mSurfaceTexture);
        AppMethodBeat.o(50338);
    }

    /**
     * 绘制，需要外部调用、内部自动调用
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        AppMethodBeat.i(50340);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Latches the newest camera frame; it must run on the GL thread, which onDrawFrame does.
        mSurfaceTexture.updateTexImage();
        mDrawer.draw(mTextureId, mCameraProxy.isFrontCamera());
        AppMethodBeat.o(50340);
    }

    /**
     * opengl 每次刷新时调用
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        AppMethodBeat.i(50341);
        requestRender();
        AppMethodBeat.o(50341);
    }

    /**
     * 设置比例
     *
     * @param width
     * @param height
     */
    private void setAspectRatio(int width, int height) {
        AppMethodBeat.i(50344);
        if (width < 0 || height < 0) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Size cannot be negative.");
            AppMethodBeat.o(50344);
            throw illegalArgumentException;

        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Called from the GL thread, so the layout request is posted to the UI thread.
        post(this::requestLayout);
        AppMethodBeat.o(50344);
    }

    public CameraProxy getCameraProxy() {
        return this.mCameraProxy;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }


    /**
     * 测量，并设定宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(50349);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        PPLog.d(TAG, "onMeasure: width: " + width + ", height: " + height);

        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Portrait takes short/long: a 1280x720 ratio gives 0.5625, so a width of 1080 yields
            // a height of 1080/0.5625 = 1920, which is not limited to the height offered.
            if (width < height) {
                float ratio = Math.min(mRatioWidth, mRatioHeight) * 1.f / Math.max(mRatioWidth,
                        mRatioHeight);
                setMeasuredDimension(width, (int) (width / ratio));
            } else {
                // Landscape takes long/short: a height of 1080 with ratio 1.777… gives a width of
                // 1920, truncated to int.
                float ratio = Math.max(mRatioWidth, mRatioHeight) * 1.f / Math.min(mRatioWidth,
                        mRatioHeight);
                setMeasuredDimension((int) (height * ratio), height);
            }
        }
        AppMethodBeat.o(50349);
    }

    public float getCameraRotation() {
        AppMethodBeat.i(50350);
        // Maps the reported rotation to the drag axis: 0 gives 90, 90 gives 0, 180 gives 270 and
        // 270 gives 180.
        float f = (450 - getCameraProxy().getLatestRotation()) % 360;
        AppMethodBeat.o(50350);
        return f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(50352);
        if (event.getPointerCount() == 1) {
            // A lift is not handled but is still consumed, so the last drag baseline remains until
            // the next down.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指对焦
                    mCameraProxy.focusOnPoint((int) event.getX(), (int) event.getY(), getWidth(), getHeight());
                    if (context instanceof IPoint) {
                        ((IPoint) context).point((int) event.getX(), (int) event.getY());
                    }
                    // Passing true only records a new baseline and does not report a move.
                    handelMove(event, true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handelMove(event, false);
                    break;
            }
            AppMethodBeat.o(50352);
            return true;
        }
        // 缩放
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mOldDistance = getFingerSpacing(event);
                break;
            // Each move gives at most one zoom step whatever the distance change; equal spacing
            // does nothing.
            case MotionEvent.ACTION_MOVE:
                float newDistance = getFingerSpacing(event);
                if (newDistance > mOldDistance) {
                    mCameraProxy.handleZoom(true);
                } else if (newDistance < mOldDistance) {
                    mCameraProxy.handleZoom(false);
                }
                mOldDistance = newDistance;
                break;
            default:
                break;
        }

        boolean ret = super.onTouchEvent(event);
        AppMethodBeat.o(50352);
        return ret;
    }

    private static float getFingerSpacing(MotionEvent event) {
        AppMethodBeat.i(50353);
        // Uses only pointers 0 and 1, which exist because this runs only when more than one
        // pointer is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float ret = (float) Math.sqrt(x * x + y * y);
        AppMethodBeat.o(50353);
        return ret;
    }

    private void handelMove(MotionEvent event, boolean init) {
        AppMethodBeat.i(50354);
        float rotation = getCameraRotation();
        float newFocus;
        // When the rotation changed or the drag just began, only the baseline is updated, so
        // switching axes never reports a jump.
        boolean flag = !(rotation == mLastRotation);

        if (init) {
            flag = true;
        }
        // Sign choices make a drag toward the top of the rotated view positive: at 0, y from 500
        // to 450 gives 50; at 180, y from 500 to 550 gives -500 - (-550) = 50.
        if (rotation == 0) {
            newFocus = event.getY();
            if (!flag && context instanceof IPoint) {
                ((IPoint) context).move((int) (mLastFocus - newFocus));
            }
        } else if (rotation == 90) {
            newFocus = event.getX();
            if (!flag && context instanceof IPoint) {
                ((IPoint) context).move((int) (newFocus - mLastFocus));
            }
        } else if (rotation == 180) {
            newFocus = -event.getY();
            if (!flag && context instanceof IPoint) {
                ((IPoint) context).move((int) (mLastFocus - newFocus));
            }
        } else {
            newFocus = -event.getX();
            if (!flag && context instanceof IPoint) {
                ((IPoint) context).move((int) (newFocus - mLastFocus));
            }
        }
        // The baseline advances on every sample, so each move reports only the change since the
        // previous event, truncated to int.
        mLastFocus = newFocus;
        mLastRotation = rotation;
        AppMethodBeat.o(50354);
    }
}
