/*
 * Loads an answer image into an ImageView with Glide, either from an inline base64 data URI or
 * from any other source string Glide accepts. loadAnswerImg first prepares the view through
 * QTDoingFactor and then queues the request on the main handler. The request's target rescales the
 * bitmap to bounds derived from the screen width, the view margins and
 * QTDoingFactor.ANSWER_IMG_MAX_HEIGHT. It records the bitmap size, shows the bitmap and resizes
 * the view by the result entity's answer image scale, then calls the callback. Two target builders
 * exist: getTarget sizes against the parent's width and can fall back to WRAP_CONTENT, while
 * getTarget1, which the loader uses, sizes against the screen.
 */
package com.pribelio.widget.question.scene.csq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.oneday.text.utils.SizeUtils;
import com.xh.questiontype.QTAnswerImgHelper;
import com.xh.questiontype.QTConfiguration;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.factor.QTDoingFactor;
import com.xh.questiontype.listener.ILoadAnswerImgCallback;
import com.xh.questiontype.utils.QTLogUtils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHScreenUtil;

public class QTDoingFactorTest {

    public static void loadAnswerImg(ImageView answerImg, String src, int width, int height,
            QTResultEntity resultEntity, ILoadAnswerImgCallback callback) {
        // The view's parameters are prepared before the load is queued, because the target later
        // reads this view's layout params and margins.
        QTDoingFactor.initAnswerImgParams(answerImg, resultEntity);
        loadAnswerImgInner(answerImg, src, width, height, resultEntity, callback);
    }

    private static void loadAnswerImgInner(ImageView answerImg, String src, int width, int height,
            QTResultEntity resultEntity, ILoadAnswerImgCallback callback) {
        Context context = answerImg.getContext();

        // Both the data:img/ and data:image/ prefixes are treated as inline base64 images.
        if(src.startsWith("data:img/")|| src.startsWith("data:image/")){
            //base64加载
            int index = src.indexOf("base64,");
            // Adding 7 skips the length of the "base64," marker, so only the payload after it is
            // decoded. An empty payload queues nothing, so the callback is never called.
            String base64 = src.substring(index + 7);
            if(!TextUtils.isEmpty(base64)){
                // Decoding runs on the calling thread, and only the Glide request is posted.
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                // postAtFrontOfQueue runs the request on the main handler ahead of any messages
                // already waiting there.
                QTConfiguration.sMainHandler.postAtFrontOfQueue(() ->{
                    Glide.with(context)
                            .load(bytes)
                            .asBitmap()
                            .into(getTarget1(answerImg, src, width, height, resultEntity, callback));
                });
            }
        }else{
            QTConfiguration.sMainHandler.postAtFrontOfQueue(() ->{
                Glide.with(context)
                        .load(src)
                        .asBitmap()
                        .into(getTarget1(answerImg, src, width, height, resultEntity, callback));
            });
        }
    }

    private static SimpleTarget<Bitmap> getTarget(ImageView answerImg, String src, int width, int height,
            QTResultEntity resultEntity, ILoadAnswerImgCallback callback) {
        // Unlike getTarget1, this target scales by the caller's width and height multiplied by
        // density and limits the view by its parent's width.
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                    GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null || answerImg == null) {
                    return;
                }

                float density;
                if(TextViewAdaptationUtil.isNoteCreatedNewVersion()){
                    density = TextViewAdaptationUtil.getAdaptationRadio();
                }else{
                    density = answerImg.getContext().getResources().getDisplayMetrics().density;
                }

                //缩放bitmap
                float scaleX = density;
                float scaleY = density;
                // Worked example: width 100, height 50, density 2 and a 400x100 bitmap give scaleX
                // 0.5 and scaleY 1.0, so the result is a 200x100 bitmap. If either size is not
                // positive, both scales stay at density.
                if (width > 0 && height > 0) {
                    scaleX = width * density / resource.getWidth();
                    scaleY = height * density / resource.getHeight();
                }
                // A new bitmap is made only when some scale differs from 1.
                if (scaleX != 1.0f || scaleY != 1.0f) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(),
                            resource.getHeight(), matrix, true);
                }

                int newWidth = resource.getWidth();
                int newHeight = resource.getHeight();

                QTAnswerImgHelper.updateAnswerImgSrcSize(answerImg, newWidth, newHeight);

                answerImg.setImageBitmap(resource);

                //1. 缩放ImageView
                if (resultEntity != null) {
                    float scale = resultEntity.getAnswerImgScale();
                    newWidth = Math.round(newWidth * scale);
                    newHeight = Math
                            .round(newHeight * scale);
                }

                //2. 更新ImageView大小
                ViewGroup.MarginLayoutParams params
                        = (FrameLayout.LayoutParams) answerImg.getLayoutParams();

                // Before layout the parent reports width 0, so the screen width minus the
                // redundant space is used instead.
                int parentWidth = ((ViewGroup) answerImg.getParent()).getWidth();
                if (parentWidth <= 0) {
                    parentWidth = XHScreenUtil.getScreenWidth() - TextViewAdaptationUtil
                            .getRedundantSpace();
                }

                // An image wider than the room left of the left margin, or taller than the maximum
                // answer height, falls back to WRAP_CONTENT in both dimensions; otherwise the view
                // gets the exact scaled size.
                if (newWidth > parentWidth - params.leftMargin || newHeight > QTDoingFactor.ANSWER_IMG_MAX_HEIGHT) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    params.width = newWidth;
                    params.height = newHeight;
                }

                answerImg.setLayoutParams(params);

                if (callback != null) {
                    callback.onLoadedAnswerImg(answerImg);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The view's click listener is cleared while a load is in progress.
                answerImg.setOnClickListener(null);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (e != null) {
                    String msg = e.getMessage();
                }
            }
        };
    }

    private static SimpleTarget<Bitmap> getTarget1(ImageView answerImg, String src, int width, int height,
            QTResultEntity resultEntity, ILoadAnswerImgCallback callback) {
        return new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                    GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null || answerImg == null) {
                    return;
                }

                float density;
                if(TextViewAdaptationUtil.isNoteCreatedNewVersion()){
                    density = TextViewAdaptationUtil.getAdaptationRadio();
                }else{
                    density = answerImg.getContext().getResources().getDisplayMetrics().density;
                }

                ViewGroup.MarginLayoutParams params
                        = (FrameLayout.LayoutParams) answerImg.getLayoutParams();

                // The bounds come from the screen width, not the parent's, minus the redundant
                // space and this view's left margin; the height bound also subtracts the top
                // margin.
                int maxWidth = XHScreenUtil.getScreenWidth() - TextViewAdaptationUtil.getRedundantSpace() - params.leftMargin;
                int maxHeight = QTDoingFactor.ANSWER_IMG_MAX_HEIGHT - params.topMargin;
                // adaptationDimens returns the fitted width at index 0 and the height at index 1.
                int[] size = SizeUtils.INSTANCE.adaptationDimens(width, height, density, maxWidth, maxHeight);
                int validWidth = size[0];
                int validHeight = size[1];

                QTLogUtils.i("QTDoingFactor", "src = " + width + "," + height + " valid = " + validWidth + "," + validHeight);
                //缩放bitmap
                float scaleX = density;
                float scaleY = density;
                // Worked example: a fitted 300x150 size and a 600x300 bitmap give 0.5 on both
                // axes, so the result is 300x150. If either fitted size is not positive, both
                // scales fall back to density.
                if (validWidth > 0 && validHeight > 0) {
                    scaleX = validWidth * 1.0f / resource.getWidth();
                    scaleY = validHeight * 1.0f / resource.getHeight();
                }

                if (scaleX != 1.0f || scaleY != 1.0f) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(),
                            resource.getHeight(), matrix, true);
                }

                int newWidth = resource.getWidth();
                int newHeight = resource.getHeight();

                // The size is recorded from the scaled bitmap, before the answer image scale is
                // applied to the view.
                QTAnswerImgHelper.updateAnswerImgSrcSize(answerImg, newWidth, newHeight);

                answerImg.setImageBitmap(resource);

                //1. 缩放ImageView
                if (resultEntity != null) {
                    // The answer image scale changes only the view's size, not the bitmap; for
                    // example, 1.5 turns 300x150 into 450x225. Without a result entity the layout
                    // params are left as they were.
                    float scale = resultEntity.getAnswerImgScale();
                    newWidth = Math.round(newWidth * scale);
                    newHeight = Math
                            .round(newHeight * scale);

                    params.width = newWidth;
                    params.height = newHeight;

                    answerImg.setLayoutParams(params);
                }
                // The callback fires only after the bitmap is set and the view is sized, so it
                // sees the final layout params.
                if (callback != null) {
                    callback.onLoadedAnswerImg(answerImg);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The click listener is dropped when loading starts.
                answerImg.setOnClickListener(null);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (e != null) {
                    String msg = e.getMessage();
                }
            }
        };
    }
}
