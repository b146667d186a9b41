/*
 * A full-screen camera screen that shows one set of capture and back controls per device
 * orientation, blinks four drag views on start, and marks where the user tapped. The camera view
 * supplies the proxy used for capture. A picture goes from the capture callback into a background
 * task that rotates, mirrors and saves it, and then into EditActivity. Whatever result
 * EditActivity returns is passed on to this screen's caller before it finishes. Every method
 * brackets its body with paired trace calls i and o on one number, so every early return calls o
 * first.
 */
package com.xh.lib.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.lib.camera.camera.CameraGLSurfaceView;
import com.xh.lib.camera.camera.CameraProxy;
import com.xh.lib.camera.dao.IPoint;
import com.xh.lib.camera.dao.IRotateChange;
import com.xh.lib.camera.util.ImageUtils;
import com.xh.lib.camera.widget.DragImageView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.config.XHAppConfigProxy;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.utils.OnClickHelper;
import com.pribelio.component.base.utils.VirtualKeyUtil;

/**
 * Implements the rotation and tap-point callbacks; orientation picks which of four duplicated
 * control sets (parent to parent3) is visible, so each button exists four times and click handling
 * compares against all four.
 */
@Deprecated
public class GLSurfaceCameraActivity extends Activity implements View.OnClickListener, IRotateChange, IPoint {

    private static final String TAG = "GLSurfaceCameraActivity";

    private ImageView mTakePictureIv, mTakePictureIv1, mTakePictureIv2, mTakePictureIv3;

    private CameraProxy mCameraProxy;

    private RelativeLayout parent, parent1, parent2, parent3;
    private CameraGLSurfaceView mCameraView;
    private DragImageView dragview, dragview1, dragview2, dragview3;
    private ImageView back, back1, back2, back3;

    private ImageView ivFloat;
    private FrameLayout.LayoutParams params;
    /**
     * Half the side of the tap indicator in pixels, read from a dimension resource; margins are
     * offset by it so the indicator centres on the tap point.
     */
    private int compensate;
    /**
     * Screen bounds used to clamp the tap indicator; height includes the navigation bar because
     * the window lays out behind it.
     */
    private int width, height;

    /**
     * Gate against a second capture while one is being taken; it is cleared on the first capture
     * request.
     */
    private boolean canClick = true;

    /**
     * Lets a pending blink step run; cleared in onPause so a queued step does nothing and the
     * chain stops.
     */
    private boolean isRun = true;

    /**
     * Number of blink toggles done so far; the blink stops at four.
     */
    private int time = 0;

    public GLSurfaceCameraActivity() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100427);
        com.tencent.matrix.trace.core.AppMethodBeat.o(100427);
    }

    /**
     * 初始化
     */
    private void initWindow() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100428);
        // 全屏布局，状态栏与导航栏透明
        Window window = getWindow();
        // Translucent flags are cleared because the transparent bar colours set below only take
        // effect without them and with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Content is laid out under both the status and navigation bars, which is why initView
        // adds the navigation bar height to the screen height.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor and setNavigationBarColor exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100428);
    }

    private void initDensityAdaptation() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100429);
        if (XHAppConfigProxy.getInstance().isDensityModeEnable()) {
            DensityUtil.setDefault(this);
        }
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            TextViewAdaptationUtil.onActivityCreate(this);
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100429);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100431);
        super.onCreate(savedInstanceState);
        initWindow();
        // Runs before setContentView, so any display metrics it changes are in place when the
        // layout inflates.
        initDensityAdaptation();
        setContentView(R.layout.activity_glsurface_camera);

        initView();

        com.tencent.matrix.trace.core.AppMethodBeat.o(100431);
    }

    private void initView() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100434);
        // Size in pixels for the current density; point() treats it as half of the indicator's
        // side.
        compensate = getResources().getDimensionPixelOffset(R.dimen.dp_26);

        mTakePictureIv = findViewById(R.id.take_picture_iv);
        mTakePictureIv1 = findViewById(R.id.take_picture_iv1);
        mTakePictureIv2 = findViewById(R.id.take_picture_iv2);
        mTakePictureIv3 = findViewById(R.id.take_picture_iv3);
        back = findViewById(R.id.back);
        back1 = findViewById(R.id.back1);
        back2 = findViewById(R.id.back2);
        back3 = findViewById(R.id.back3);
        mTakePictureIv.setOnClickListener(this);
        mTakePictureIv1.setOnClickListener(this);
        mTakePictureIv2.setOnClickListener(this);
        mTakePictureIv3.setOnClickListener(this);
        back.setOnClickListener(this);
        back1.setOnClickListener(this);
        back2.setOnClickListener(this);
        back3.setOnClickListener(this);
        mCameraView = findViewById(R.id.camera_view);
        dragview = findViewById(R.id.dragview);
        dragview1 = findViewById(R.id.dragview1);
        dragview2 = findViewById(R.id.dragview2);
        dragview3 = findViewById(R.id.dragview3);
        parent = findViewById(R.id.parent);
        parent1 = findViewById(R.id.parent1);
        parent2 = findViewById(R.id.parent2);
        parent3 = findViewById(R.id.parent3);
        ivFloat = findViewById(R.id.iv_float);
        // The same params object is changed and reapplied by point(), so ivFloat must sit directly
        // in a FrameLayout or this cast fails.
        params = (FrameLayout.LayoutParams) ivFloat.getLayoutParams();

        // The camera proxy belongs to the GL surface view; capture, preview restart and release
        // all go through it.
        mCameraProxy = mCameraView.getCameraProxy();

        height = XHScreenUtil.getScreenHeight() + VirtualKeyUtil.getNavigationBarHeight(this);
        width = XHScreenUtil.getScreenWidth();
        com.tencent.matrix.trace.core.AppMethodBeat.o(100434);
    }

    @Override
    protected void onStart() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100435);
        super.onStart();
        // A blink cut short by onPause and onStop resumes here. Once four toggles are done it never
        // restarts.
        if (time < 4) {
            isRun = true;
            change();
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100435);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A blink cut short by onPause without onStop resumes here.
        if (time < 4 && !isRun) {
            isRun = true;
            change();
        }
    }

    @Override
    protected void onPause() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100436);
        super.onPause();
        isRun = false;
        com.tencent.matrix.trace.core.AppMethodBeat.o(100436);
    }

    private void change() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100437);
        // Each step is posted on dragview's handler 500 ms after the last one. It flips selection
        // on all four drag views and schedules the next step until time reaches 4. After four
        // toggles each view is back in its first selection state. A step that finds isRun false
        // ends the chain without counting, which leaves time below 4 so onStart or onResume can
        // restart it.
        dragview.postDelayed(() -> {
            com.tencent.matrix.trace.core.AppMethodBeat.i(100448);
            if (isRun && dragview != null) {
                dragview.setSelected(!dragview.isSelected());
                dragview1.setSelected(!dragview1.isSelected());
                dragview2.setSelected(!dragview2.isSelected());
                dragview3.setSelected(!dragview3.isSelected());
                time++;
                if (time < 4) {
                    change();
                }
            }
            com.tencent.matrix.trace.core.AppMethodBeat.o(100448);
        }, 500);
        com.tencent.matrix.trace.core.AppMethodBeat.o(100437);
    }

    @Override
    public void onClick(View v) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100438);
        // The fast double-click check comes before everything else, so a rapid second tap on any
        // button is dropped with a tip.
        if (OnClickHelper.isFastDoubleClickShowTips()) {
            com.tencent.matrix.trace.core.AppMethodBeat.o(100438);
            return;
        }

        if (v == null) {
            com.tencent.matrix.trace.core.AppMethodBeat.o(100438);
            return;
        }

        if (v == mTakePictureIv || v == mTakePictureIv1 || v == mTakePictureIv2 || v == mTakePictureIv3) {
            if (canClick) {
                canClick = false;
                // The picture arrives in mPictureCallback; canClick stays false from here on.
                mCameraProxy.takePicture(mPictureCallback);
            } else {
                Toast.makeText(this, "已经拍照请稍后", Toast.LENGTH_SHORT).show();
            }
        } else if (v == back || v == back1 || v == back2 || v == back3) {
            // Any of the four back buttons ends the screen with RESULT_CANCELED and no data.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100438);
    }


    private final Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            com.tencent.matrix.trace.core.AppMethodBeat.i(100540);
            // The Android camera stops its preview after a capture, so it is restarted at once,
            // before the slower decode and save.
            mCameraProxy.startPreview(mCameraView.getSurfaceTexture());
            // The JPEG bytes go to a background task so decoding and writing do not block the main
            // thread.
            new ImageSaveTask().execute(data);
            com.tencent.matrix.trace.core.AppMethodBeat.o(100540);
        }
    };

    private class ImageSaveTask extends AsyncTask<byte[], Void, String> {
        @Override
        protected String doInBackground(byte[]... data) {
            com.tencent.matrix.trace.core.AppMethodBeat.i(100503);
            // 翻转和旋转
            Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
            // Uses the rotation the proxy last recorded and mirrors when the front camera was
            // used, so the saved image matches what the user saw.
            bitmap = ImageUtils.rotateBitmap(bitmap, mCameraProxy.getLatestRotation(), mCameraProxy.isFrontCamera(), true);
            String path = ImageUtils.saveBitmap(GLSurfaceCameraActivity.this, bitmap);
            com.tencent.matrix.trace.core.AppMethodBeat.o(100503);
            return path;
        }

        @Override
        protected void onPostExecute(String result) {
            com.tencent.matrix.trace.core.AppMethodBeat.i(100504);
            // Runs on the main thread with the saved path. EditActivity is started with request
            // code 0, and onActivityResult answers it.
            Intent intent = new Intent(GLSurfaceCameraActivity.this, EditActivity.class);
            intent.putExtra("path", result);
            startActivityForResult(intent, 0);
            com.tencent.matrix.trace.core.AppMethodBeat.o(100504);
        }
    }

    /**
     * 根据旋转角度显示对应方向的布局
     *
     * @param degree 旋转角度 0 90 180 270
     */
    @Override
    public void rotate(int degree) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100440);
        // Maps sensor degrees to the screen orientation to show. For example 90 gives (450 - 90) %
        // 360 = 0, normal portrait; 0 gives 90; 180 gives 270; 270 gives 180. A degree that is not
        // a multiple of 90 falls to default and leaves the visible set unchanged.
        int result = (450 - degree) % 360;
        switch (result) {
            case 0://正常竖屏
                parent.setVisibility(View.VISIBLE);
                parent1.setVisibility(View.GONE);
                parent2.setVisibility(View.GONE);
                parent3.setVisibility(View.GONE);
                break;
            case 90://正向横屏
                parent.setVisibility(View.GONE);
                parent1.setVisibility(View.VISIBLE);
                parent2.setVisibility(View.GONE);
                parent3.setVisibility(View.GONE);
                break;
            case 180://反向竖屏
                parent.setVisibility(View.GONE);
                parent1.setVisibility(View.GONE);
                parent2.setVisibility(View.VISIBLE);
                parent3.setVisibility(View.GONE);
                break;
            case 270://反向横屏
                parent.setVisibility(View.GONE);
                parent1.setVisibility(View.GONE);
                parent2.setVisibility(View.GONE);
                parent3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100440);
    }

    @Override
    public void point(int x, int y) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100442);
        if (ivFloat == null) {
            com.tencent.matrix.trace.core.AppMethodBeat.o(100442);
            return;
        }
        // While the indicator is visible further taps are ignored; focus() hides it, which lets
        // the next tap through.
        if (ivFloat.getVisibility() == View.VISIBLE) {
            com.tencent.matrix.trace.core.AppMethodBeat.o(100442);
            return;
        }
        // Clamps the indicator inside the screen. With compensate 78 and width 1080: x 40 gives
        // margin 0, x 500 gives 422, and x 1050 gives 1080 - 156 = 924, so the right edge stays on
        // screen. The y axis works the same way against height.
        if (x < compensate) {
            params.leftMargin = 0;
        } else if (x + compensate > width) {
            params.leftMargin = width - 2 * compensate;
        } else {
            params.leftMargin = x - compensate;
        }
        if (y < compensate) {
            params.topMargin = 0;
        } else if (y + compensate > height) {
            params.topMargin = height - 2 * compensate;
        } else {
            params.topMargin = y - compensate;
        }
        ivFloat.setLayoutParams(params);
        ivFloat.setVisibility(View.VISIBLE);

        animate();
        com.tencent.matrix.trace.core.AppMethodBeat.o(100442);
    }

    @Override
    public void focus() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100443);
        if (ivFloat != null) {
            ivFloat.setVisibility(View.GONE);
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100443);
    }

    private void animate() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100444);
        // Scales the indicator to 1.3 times about its centre for 300 ms, then once in reverse back
        // to full size, for a single pulse of 600 ms.
        ScaleAnimation animationSet = new ScaleAnimation(1, 1.3f, 1, 1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animationSet.setDuration(300);
        animationSet.setRepeatCount(1);
        animationSet.setRepeatMode(ScaleAnimation.REVERSE);
        animationSet.setInterpolator(new LinearInterpolator());
        ivFloat.startAnimation(animationSet);
        com.tencent.matrix.trace.core.AppMethodBeat.o(100444);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100445);
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on EditActivity's result code and data unchanged, whatever the request code, then
        // closes, so the caller gets the edited result directly.
        setResult(resultCode, data);
        finish();
        com.tencent.matrix.trace.core.AppMethodBeat.o(100445);
    }

    @Override
    protected void onDestroy() {
        com.tencent.matrix.trace.core.AppMethodBeat.i(100446);
        super.onDestroy();
        if (mCameraProxy != null) {
            // Releases the camera through the proxy; the null check covers a destroy that comes
            // before initView has set it.
            mCameraProxy.releaseCamera();
        }
        com.tencent.matrix.trace.core.AppMethodBeat.o(100446);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }
}
