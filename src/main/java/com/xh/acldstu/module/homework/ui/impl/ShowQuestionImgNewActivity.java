/*
 * Full-screen viewer for one question image, given in the "ImgStr" Intent extra either as a URL
 * loaded by Glide or as a string that is decoded to a bitmap. Once the image's size is known,
 * suitableScale picks a zoom that fits the screen and applies it to the PhotoView on a later
 * UI-thread pass. A tap on the image, an empty extra or an image that cannot be decoded closes the
 * screen, and every close uses the custom transition from finish.
 */
package com.xh.acldstu.module.homework.ui.impl;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.acldlib.image.photoview.PhotoView;
import com.xh.acldstu.R;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.questiontype.utils.BitmapUtils;
import com.xh.xhcore.common.util.XHSPUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pribelio.component.base.wrapper.BitmapRequestBuilderExpandKt;
import com.pribelio.widget.ftp.utils.DataValid;

public class ShowQuestionImgNewActivity extends AppCompatActivity {

    @BindView(R.id.activity_show_question_img_content_iv)
    PhotoView contentIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_question_img_new);
        ButterKnife.bind(this);
        // Stores the "browse_img_toast" preference as true on every open, even when the extra
        // turns out to be empty and the screen closes at once.
        XHSPUtil.put("browse_img_toast", true);
        String imgStr = getIntent().getStringExtra("ImgStr");
        if (TextUtils.isEmpty(imgStr)) {
            finish();
            return;
        }
        // Any value that DataValid does not accept as a URL is run through DataUtils.readString,
        // and the result is treated as base64 image data.
        boolean isBase64 = !DataValid.INSTANCE.checkUrl(imgStr);
        if (isBase64) {
            imgStr = DataUtils.readString(imgStr);
            showQuestionImg(imgStr, true);
        } else {
            showQuestionImg(imgStr, false);
        }

        contentIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showQuestionImg(String imgSrc, boolean base64) {
        if (base64) { //base64的展示
            // The payload starts 7 characters after "base64", meaning after those six letters and
            // one more character. For "data:image/png;base64,AAAA" the index is 15, so the string
            // must be at least 23 characters long and the substring from 22 is "AAAA". If "base64"
            // is missing, the index is -1 and decoding starts at index 6.
            int indexOfBase64 = imgSrc.indexOf("base64");
            if (imgSrc.length() < indexOfBase64 + 7 + 1) {
                finish();
                return;
            }
            imgSrc = imgSrc.substring(indexOfBase64 + 7);
            Bitmap bitmap = BitmapUtils.convertBase64ToBitmap(imgSrc);
            if (bitmap != null) {
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                contentIv.setImageBitmap(bitmap);
                suitableScale(width, height);
            } else {
                finish();
            }
        } else {
            try {
                // Returning false from both listener methods lets Glide go on with its usual
                // handling, so the loaded bitmap is still put into contentIv. A failed load does
                // not close the screen, and any exception thrown while the request is built is
                // only printed.
                BitmapRequestBuilderExpandKt.check(Glide.with(this).load(imgSrc)
                        .asBitmap(), imgSrc)
                        .listener(new RequestListener<String, Bitmap>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                if (resource != null) {
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    suitableScale(width, height);
                                } else {
                                    finish();
                                }

                                return false;
                            }
                        }).into(contentIv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An image that still fits at 1.5 times its size gets 1.5; otherwise the smaller of the two
     * screen-to-image ratios is used. On a 1080x1920 screen, 400x600 gives 1.5, 800x1600 gives
     * min(1.35, 1.2) = 1.2, and 2160x1920 gives min(0.5, 1.0) = 0.5.
     */
    private void suitableScale(int width, int height) {
        int screenWidth = XHScreenUtil.getScreenWidth();
        int screenHeight = XHScreenUtil.getScreenHeight();
        float scale;
        if (width * 1.5f <= screenWidth && height * 1.5f <= screenHeight) {
            scale = 1.5f;
        } else {
            scale = Math.min(1.0f * screenWidth / (width * 1.0f), 1.0f * screenHeight / (height * 1.0f));
        }
        final float finalScale = scale;
        // The scale is applied later on the UI thread, by which time the screen may already be
        // closing, hence the check first.
        contentIv.post(new Runnable() {
            @Override
            public void run() {
                if (contentIv == null || isFinishing()) { //空值判断
                    return;
                }
                float scaleResult = finalScale;
                // P200 builds get a larger scale
                if (Build.VERSION.INCREMENTAL.contains("P200")) {
                    scaleResult = scaleResult * 1.3f;
                }
                // Lowering the minimum scale only when the result is below 1 lets a shrunken image
                // be set without being held above its fitted size.
                if (scaleResult < 1.0f) {
                    contentIv.setMinimumScale(scaleResult);
                }
                contentIv.setScale(scaleResult);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.img_enter_anim, R.anim.img_exit_anim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
