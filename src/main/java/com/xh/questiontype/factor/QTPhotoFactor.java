package com.xh.questiontype.factor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.questiontype.QTHelper;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTPhotoResultEntity;
import com.xh.questiontype.bean.QTResultEntity;
import com.xh.questiontype.constants.QTConstants;
import com.xh.questiontype.utils.BitmapUtils;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Photo answers: the bar with "write" and "camera" buttons, and the photos of an answer (which the
 * student may delete while answering).
 */
public class QTPhotoFactor {

    /** Change code of an answer's photos. */
    public static final int CODE_PHOTO = 2097154;
    /** Scene type in which photos can be deleted (answering). */
    private static final int SCENE_DOING = 1;

    private QTPhotoFactor() {
    }

    /**
     * Told when the camera button is tapped, with the photo container and the button.
     */
    public interface IPhotoClickListener {
        void onClick(ViewGroup layout, View view);
    }

    /**
     * The photo answer area of a blank: a bar with the write button (when isShowWrite) and the
     * camera button (when isShowCamera), over the answer's photos.
     *
     * @return the area; its photo container is handed to the camera listener
     */
    public static View initSciencePhotoEditLayout(Context context, int index, QTResultEntity resultEntity, int sceneType, boolean canEdit,
                                                  boolean isShowWrite, boolean isShowCamera, Function0<Unit> writeClickListener,
                                                  IPhotoClickListener photoClickListener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(bar);
        LinearLayout photos = new LinearLayout(context);
        // one photo a line, so each shows whole with its delete mark
        photos.setOrientation(LinearLayout.VERTICAL);
        root.addView(photos);
        if (isShowWrite) {
            TextView write = button(context, "手写");
            write.setEnabled(canEdit);
            write.setOnClickListener(v -> {
                if (writeClickListener != null) {
                    writeClickListener.invoke();
                }
            });
            bar.addView(write);
        }
        if (isShowCamera) {
            TextView camera = button(context, "拍照");
            camera.setEnabled(canEdit);
            camera.setOnClickListener(v -> {
                if (photoClickListener != null) {
                    photoClickListener.onClick(photos, v);
                }
            });
            bar.addView(camera);
        }
        List<QTPhotoResultEntity> list = resultEntity.getPhotoStuReply();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                initAddPhotoAnswerView(sceneType, resultEntity, i, photos);
            }
        }
        return root;
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(QTConstants.PenColor.BLUE);
        int padding = DensityUtil.dp2px(8);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public static View initAddPhotoAnswerView(int sceneType, QTResultEntity resultEntity, int photoIndex, ViewGroup root) {
        List<QTPhotoResultEntity> list = resultEntity.getPhotoStuReply();
        if (list == null || photoIndex < 0 || photoIndex >= list.size()) {
            return null;
        }
        return initAddEditPhotoAnswerView(sceneType, resultEntity, list.get(photoIndex), root);
    }

    /**
     * Adds the photo to the container; while answering it has a delete mark which removes the
     * photo from the answer and tells the change listener.
     */
    public static View initAddEditPhotoAnswerView(int sceneType, QTResultEntity resultEntity, QTPhotoResultEntity photo, ViewGroup root) {
        Context context = root.getContext();
        FrameLayout frame = new FrameLayout(context);
        int width = photo.getPhotoWidthMdpi() > 0 ? DensityUtil.dp2px(photo.getPhotoWidthMdpi()) : DensityUtil.dp2px(160);
        int height = photo.getPhotoHeightMdpi() > 0 ? DensityUtil.dp2px(photo.getPhotoHeightMdpi()) : DensityUtil.dp2px(120);
        ImageView imageView = new ImageView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // a photo wider than the row is scaled down to it, so it shows whole with its delete mark
                int w = resolveSize(width, widthMeasureSpec);
                setMeasuredDimension(w, height * w / width);
            }
        };
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        BitmapUtils.loadBitmap(photo.getPhotoUrl(), bitmap -> {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        });
        if (sceneType == SCENE_DOING) {
            TextView delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(QTConstants.PenColor.RED);
            delete.setTextSize(24);
            delete.setGravity(Gravity.CENTER);
            frame.addView(delete, new FrameLayout.LayoutParams(DensityUtil.dp2px(40), DensityUtil.dp2px(40), Gravity.END | Gravity.TOP));
            delete.setOnClickListener(v -> {
                if (resultEntity.getPhotoStuReply() != null) {
                    resultEntity.getPhotoStuReply().remove(photo);
                }
                QTQuestionView.IQtQuestionChangeListener listener = QTHelper.getQtQuestionChangeListener(root);
                root.removeView(frame);
                if (listener != null) {
                    listener.onChange(QTHelper.getQtQuestion(root), CODE_PHOTO, resultEntity);
                }
            });
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dp2px(8);
        root.addView(frame, params);
        return frame;
    }
}
