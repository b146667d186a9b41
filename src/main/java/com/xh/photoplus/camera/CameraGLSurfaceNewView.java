/*
 * Shows the camera preview with OpenGL ES 2.0, acting as its own renderer and as the listener for
 * new camera frames. On the GL thread it creates an external OES texture wrapped in a
 * SurfaceTexture, opens the camera through CameraProxy, and starts the preview into that texture
 * once the surface size is known. Rendering is on demand: each new frame calls requestRender, and
 * onDrawFrame latches the frame and hands the texture to CameraDrawer. The measured size is fitted
 * to the preview's aspect ratio, and touches drive focus and pinch zoom.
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
 * 预览界面，使用opengl 绘制
 */
public class CameraGLSurfaceNewView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "CameraGLSurfaceView";
    private CameraProxy mCameraProxy;
    private SurfaceTexture mSurfaceTexture;
    private CameraDrawer mDrawer;
    /**
     * Ratio fields stay 0 until onSurfaceChanged sets them; while either is 0, onMeasure uses the
     * full size offered.
     */
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;
    /**
     * Finger spacing from the previous two-finger event, used to decide the zoom direction.
     */
    private float mOldDistance;
    /**
     * Stays -1 until onSurfaceCreated allocates the texture on the GL thread.
     */
    private int mTextureId = -1;
    private Context context;

    public CameraGLSurfaceNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(50303);
        init(context);
        AppMethodBeat.o(50303);
    }

    public CameraGLSurfaceNewView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        AppMethodBeat.i(50306);
        this.context = context;
        // The context must be an Activity, otherwise this cast throws a ClassCastException.
        mCameraProxy = new CameraProxy((Activity) context);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only when requestRender is called, which onFrameAvailable does for each
        // camera frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        AppMethodBeat.o(50306);
    }

    /**
     * opengl 初始化完成
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        AppMethodBeat.i(50310);
        // The texture must exist before the SurfaceTexture, and the listener is attached before
        // the camera opens so no early frame is missed; onDrawFrame relies on mDrawer being set
        // here.
        mTextureId = OpenGLUtils.getExternalOESTextureID();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mCameraProxy.openCamera(); // 启动camera
        mDrawer = new CameraDrawer();
        AppMethodBeat.o(50310);
    }

    /**
     * 视图窗口变化
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        AppMethodBeat.i(50317);
        PPLog.d(TAG, "onSurfaceChanged. thread: " + Thread.currentThread().getName());
        int previewWidth = mCameraProxy.getPreviewWidth();
        int previewHeight = mCameraProxy.getPreviewHeight();
        PPLog.d(TAG, "onSurfaceChanged. width: " + width + ", height: " + height + ", ----"
                + previewWidth + ", ----" + previewHeight);
        // Portrait swaps the preview dimensions so the ratio follows the screen, e.g. a 1280x720
        // preview becomes 720:1280.
        if (width > height) { // 横屏
            setAspectRatio(previewWidth, previewHeight);
        } else { // 竖屏
            setAspectRatio(previewHeight, previewWidth);
        }
        GLES20.glViewport(0, 0, width, height);
        // Runs on every surface change, after the ratio and viewport are updated.
        mCameraProxy.startPreview(mSurfaceTexture);
        AppMethodBeat.o(50317);
    }

    /**
     * 绘制，需要外部调用、内部自动调用
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        AppMethodBeat.i(50319);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Latches the newest camera frame into the texture; this must run on the GL thread, which
        // onDrawFrame does.
        mSurfaceTexture.updateTexImage();
        mDrawer.draw(mTextureId, mCameraProxy.isFrontCamera());
        AppMethodBeat.o(50319);
    }

    /**
     * opengl 每次刷新时调用
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        AppMethodBeat.i(50321);
        // Frames can arrive off the GL thread; requestRender only schedules a draw on it.
        requestRender();
        AppMethodBeat.o(50321);
    }

    /**
     * 设置比例
     *
     * @param width
     * @param height
     */
    private void setAspectRatio(int width, int height) {
        AppMethodBeat.i(50325);
        if (width < 0 || height < 0) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Size cannot be negative.");
            AppMethodBeat.o(50325);
            throw illegalArgumentException;

        }
        mRatioWidth = width;
        mRatioHeight = height;
        // onSurfaceChanged runs on the GL thread, so the layout request is posted to the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(50291);
                requestLayout();
                AppMethodBeat.o(50291);
            }
        });
        AppMethodBeat.o(50325);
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
        AppMethodBeat.i(50327);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // With a 720:1280 ratio and 1080x2000 offered, 2000*720/1280 = 1125 exceeds 1080, so the
        // size becomes 1080 by 1080*1280/720 = 1920; multiplication comes first to limit integer
        // truncation.
        if (0 == mRatioWidth || 0 == mRatioHeight) {
            setMeasuredDimension(width, height);
        } else {
            if (width < height * mRatioWidth / mRatioHeight) { // 以宽计算高 （等比放大或缩小）
                setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
            } else {
                setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
            }
        }
        AppMethodBeat.o(50327);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(50329);
        // Every single-pointer event, including moves and lifts, requests focus and is consumed.
        if (event.getPointerCount() == 1) {
            // 手指对焦
            mCameraProxy.focusOnPoint((int) event.getX(), (int) event.getY(), getWidth(), getHeight());
            if (context instanceof IPoint) {
                ((IPoint) context).point((int) event.getX(), (int) event.getY());
            }
            AppMethodBeat.o(50329);
            return true;
        }
        // 缩放
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is recorded when the second finger lands, so the first move
                // compares against it.
                mOldDistance = getFingerSpacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float newDistance = getFingerSpacing(event);
                // Each move gives at most one zoom step whatever the distance change; equal
                // spacing does nothing.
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

        // Multi-touch events are also passed to GLSurfaceView's default handling.
        boolean ret = super.onTouchEvent(event);
        AppMethodBeat.o(50329);
        return ret;
    }

    private static float getFingerSpacing(MotionEvent event) {
        AppMethodBeat.i(50330);
        // Uses only pointers 0 and 1, which exist because this runs only when more than one
        // pointer is down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        float ret = (float) Math.sqrt(x * x + y * y);
        AppMethodBeat.o(50330);
        return ret;
    }
}
