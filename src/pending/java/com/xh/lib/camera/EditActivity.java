/*
 * Lets the user crop and rotate a local image, preview it beside a black-and-white version and
 * return the saved file. onCreate loads a thumbnail of the "path" extra into the CropView, and the
 * rotate button turns that view in 90° steps that degree records. The first next press crops and
 * starts Task, which rotates the crop and converts it while a SeekBar shows progress. The second
 * press saves the checked variant through ImageUtils.saveBitmap and returns its path, width and
 * height. Whether img is visible tells the two modes apart, and back leaves preview before it
 * cancels.
 */
package com.xh.lib.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.xh.lib.camera.util.ImageUtils;
import com.xh.lib.camera.widget.CropView;
import com.pribelio.component.base.utils.LogUtils;
import com.pribelio.component.base.utils.OnClickHelper;
import com.pribelio.component.base.utils.WindowUtil;

import java.util.Map;

public class EditActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "EditActivity";
    private ImageView close;
    private CropView crop;
    private ImageView img;
    private TextView rotate, next;
    private String path;
    /**
     * 当前旋转角度，每次顺时针加90度
     */
    private int degree = 0;

    private TextView view;
    private RadioGroup parent;
    private RadioButton enhance;
    private RadioButton normal;
    private TextView txtTitle;

    @Override
    public void onClick(View v) {
        // Taps that OnClickHelper rates as a fast double click are ignored.
        if (OnClickHelper.isFastDoubleClickShowTips()) return;
        if (v == null) return;
        if (v.getId() == R.id.toolbar_close_iv) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_rotate) {
            rotate();
        } else if (v.getId() == R.id.next) {
            // img is visible only in preview mode, after Task has finished; otherwise the crop
            // screen is showing.
            if (img.getVisibility() == View.VISIBLE) {

                // Saving needs both the rotated and the converted bitmap; if either is missing or
                // recycled, the press is only logged.
                if (null == bitmap || bitmap.isRecycled() || convert == null || convert.isRecycled()) {
                    LogUtils.INSTANCE.e(TAG, "onClick bitmap 或者 convert 已经被回收了");
                    return;
                }

                // enhance.isChecked() tells saveBitmap which of the two bitmaps the user picked;
                // the map values are strings, so width and height are parsed before going into the
                // result.
                Map<String, String> map = ImageUtils.saveBitmap(this, bitmap, convert, path, enhance.isChecked());
                Intent intent = new Intent();
                intent.putExtra("path", map.get("path"));
                intent.putExtra("width", Integer.parseInt(map.get("width")));
                intent.putExtra("height", Integer.parseInt(map.get("height")));
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                llBar.setVisibility(View.VISIBLE);
                bar.setProgress(0);
                bar.setMax(100);
                // This local holds the cropped region, not the field of the same name, which Task
                // fills later.
                Bitmap bitmap = crop.crop();
                new Task().execute(bitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In preview, back only returns to the crop screen: the CropView and rotate button come
        // back and the mode radio group is hidden.
        if (img.getVisibility() == View.VISIBLE) {
            img.setVisibility(View.GONE);
            crop.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.VISIBLE);
            parent.setVisibility(View.GONE);
            next.setText("下一步");
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Both bitmaps are created by Task and held only by this activity, so they are released
        // when it is destroyed.
        if (convert != null && !convert.isRecycled()) {
            convert.recycle();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    private void initWindow() {
        Window window = getWindow();
        // Clearing the translucent flags and using layout-fullscreen draws the content behind the
        // status bar, which onCreate offsets with a spacer of status-bar height.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int statusBarColor;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        statusBarColor = ContextCompat.getColor(this, R.color.color_title);
        // A title colour rated 0.5 or more by ImageUtils.isDark gets the white back icon and white
        // title text, and the inverse flag goes to WindowUtil.setStatusBarDarkIcon.
        boolean b = ImageUtils.isDark(statusBarColor) >= 0.5;
        WindowUtil.setStatusBarDarkIcon(this, !b);
        if (b) {
            close.setImageResource(R.mipmap.ic_back_white);
            txtTitle.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // The platform's status_bar_height dimension sizes the spacer; when it is missing, the
        // spacer keeps its layout size.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            findViewById(R.id.space).setLayoutParams(new LinearLayout.LayoutParams((int) 0xffffffff, statusBarHeight));
        }

        close = findViewById(R.id.toolbar_close_iv);
        crop = findViewById(R.id.iv_crop);
        rotate = findViewById(R.id.ll_rotate);
        img = findViewById(R.id.img);
        next = findViewById(R.id.next);
        view = findViewById(R.id.view);
        parent = findViewById(R.id.parent);
        normal = findViewById(R.id.normal);
        enhance = findViewById(R.id.enhance);
        txtTitle = findViewById(R.id.txt_title);
        llBar = findViewById(R.id.ll_bar);
        bar = findViewById(R.id.bar);

        close.setOnClickListener(this);
        rotate.setOnClickListener(this);
        next.setOnClickListener(this);
        // initWindow recolours close and txtTitle, so it must run after those views are looked up.
        initWindow();
        crop.setPadding(10, 10, 10, 10);

        // Keeps the preview in step with the checked button: normal shows the rotated crop,
        // enhance the converted copy.
        parent.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.normal) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    img.setImageBitmap(bitmap);
                }
                normal.setChecked(true);
            } else {
                if (convert != null && !convert.isRecycled()) {
                    img.setImageBitmap(convert);
                }
                enhance.setChecked(true);
            }
        });

        path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            path = ImageUtils.getLocalPath(path);
            // A null thumbnail ends the activity at once with a toast and RESULT_CANCELED.
            Bitmap thumbBitmap = ImageUtils.getThumbBitmap(path);
            if (null == thumbBitmap) {
                Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            crop.setImageToCrop(thumbBitmap);
        } else {
            Toast.makeText(this, "需要传输图片的本地路径", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private LinearLayout llBar;
    private SeekBar bar;

    private Bitmap bitmap;
    private Bitmap convert;

    private void rotate() {
        // Called for its side effect: it fills mScale on the first rotation so animation can read
        // it.
        getScale();

        crop.setPivotX(crop.getWidth() / 2);
        crop.setPivotY(crop.getHeight() / 2);

        // At 0° or 180° the view turns sideways and shrinks to mScale; at 90° or 270° it turns
        // back and returns to full size.
        if (degree % 180 == 0) {
            animation(true);
        } else {
            animation(false);
        }
    }

    private float mScale = 0;

    /**
     * mScale of 0 means not yet computed; it is worked out once from the first bitmap and view
     * sizes, then reused. With a 400x300 image in a 1000x800 view, mScale = 800/1000 = 0.8, so the
     * 1000 px width turned upright spans 800 px.
     */
    private float getScale() {
        if (0 == mScale) {
            float width = crop.getBitmap()
                    .getWidth();
            float height = crop.getBitmap()
                    .getHeight();

            float viewWidth = crop.getWidth();
            float viewHeight = crop.getHeight();
            if (width >= height) {
                mScale = viewHeight / viewWidth;
            } else {
                mScale = viewWidth / viewHeight;
            }
        }
        return mScale;
    }

    private void animation(boolean change) {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotateAnimation;
        float scale, r;
        // Runs from degree to degree + 90 about the view centre, together with the scale change,
        // as one 200 ms linear set.
        rotateAnimation = new RotateAnimation(degree, degree + 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale = mScale;
        r = mScale;

        ScaleAnimation animation;
        if (change) {
            animation = new ScaleAnimation(1f, scale, 1f, r, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new ScaleAnimation(scale, 1f, r, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        set.addAnimation(rotateAnimation);
        set.addAnimation(animation);
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The set does not keep its end state, so the final rotation and scale are written
                // to the view properties here; degree wraps, so 270 + 90 gives 0.
                degree += 90;
                degree = degree % 360;
                crop.setRotation(degree);
                if (change) {
                    crop.setScaleX(mScale);
                    crop.setScaleY(mScale);
                } else {
                    crop.setScaleX(1f);
                    crop.setScaleY(1f);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        crop.startAnimation(set);
    }

    private class Task extends AsyncTask<Bitmap, Void, Void> {
        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            // Applies the accumulated rotation to the cropped bitmap, then builds the
            // black-and-white copy; progress arrives off the UI thread, so each update is posted
            // to it.
            bitmap = ImageUtils.getThumbBitmap(bitmaps[0], degree);
            convert = ImageUtils.convertToBlackWhite(bitmap, progress -> runOnUiThread(() -> {
                if (bar != null) {
                    bar.setProgress(progress);
                }
            }));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (crop == null) return;
            // Switches to preview mode: the converted image is shown with enhance checked, and
            // next's label changes to the save action.
            llBar.setVisibility(View.GONE);
            crop.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            if (convert != null && !convert.isRecycled()) {
                img.setImageBitmap(convert);
            }
            enhance.setChecked(true);
            view.setVisibility(View.VISIBLE);
            rotate.setVisibility(View.GONE);
            parent.setVisibility(View.VISIBLE);
            next.setText("保存");
            scale();
        }
    }

    private void scale() {
        // Shrinks the overlay view's height from full to zero toward its bottom edge over 500 ms,
        // then hides it.
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
