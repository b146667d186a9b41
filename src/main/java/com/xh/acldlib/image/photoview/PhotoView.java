/*
 * Draws its drawable through the product of two matrices. The base matrix fits the whole picture
 * into the padded view and is recomputed when the frame or the drawable changes. The user matrix
 * holds the changes made by pinch, drag and setScale. applyMatrix multiplies the two after every
 * change and hands the result to the ImageView. Touch events feed both a ScaleGestureDetector and
 * a GestureDetector, and lifting the finger below the minimum scale snaps the picture back to it.
 */
package com.xh.acldlib.image.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture can be zoomed (pinch, setScale) and moved (drag). At scale 1 the
 * picture fits the view, centred. A single tap clicks the view and is reported relative to the picture, or as an outside tap.
 */
public class PhotoView extends AppCompatImageView {

    private static final float DEFAULT_MAX_SCALE = 3.0f;

    /**
     * The fit of the picture to the view. It stays the identity until both the view and the
     * drawable have a positive size.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base fit, so a scale of 1 here means the picture is
     * fitted.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float minScale = 1.0f;
    private float maxScale = DEFAULT_MAX_SCALE;
    private OnPhotoTapListener onPhotoTapListener;
    private OnOutsidePhotoTapListener onOutsidePhotoTapListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls super because the override below ignores every scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous position minus the current one, so negating it moves
                // the picture with the finger. The pan has no bounds.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after a double tap has been ruled out.
                handleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        this.onOutsidePhotoTapListener = listener;
    }

    public void setMinimumScale(float minimumScale) {
        this.minScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        this.maxScale = maximumScale;
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Only scales and translations are ever applied to this matrix, so MSCALE_X is the zoom.
        // It does not include the base fit.
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale around the view's centre. */
    public void setScale(float scale) {
        float target = Math.max(minScale, Math.min(maxScale, scale));
        // Replaces the whole user matrix and drops any pan, so the picture is centred again around
        // the middle of the view.
        suppMatrix.setScale(target, target, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    /** The shown picture's bounds in view coordinates, or null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // always MATRIX: the picture is placed by the zoom matrix
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can set a drawable before this class's fields are initialised.
        // The check skips the reset in that case, and setFrame fits the picture later.
        if (suppMatrix == null) {
            return;
        }
        // A new picture starts unzoomed and unpanned.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size change refits the base matrix; the user's zoom and pan are kept.
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A pinch may go below the minimum. When the last finger lifts, a scale under the minimum
        // is restored to it and the picture is re-centred.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScale() < minScale) {
            setScale(minScale);
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // A pinch may overshoot down to 75% of the minimum. Applying the ratio target/scale makes
        // the result land exactly on target. With scale 2, factor 2 and maximum 3 the target is 3,
        // so 1.5 is applied. With scale 1, factor 0.5 and minimum 1 the scale stops at 0.75.
        float target = Math.max(minScale * 0.75f, Math.min(maxScale, scale * factor));
        float applied = target / scale;
        suppMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    void handleTap(float x, float y) {
        // Click listeners fire for every single tap, whether it lands inside the picture or not.
        performClick();
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (onPhotoTapListener != null) {
                // Gives the tap's position as a fraction of the shown picture: left 100, width 400
                // and x 300 give 0.5.
                onPhotoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (onOutsidePhotoTapListener != null) {
            onOutsidePhotoTapListener.onOutsidePhotoTap(this);
        }
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
            // CENTER keeps the aspect ratio. A 200x100 picture in a 400x400 area is scaled by 2 to
            // 400x200 and placed 100 down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user matrix after the fit, so zoom pivots and pans are in view
        // coordinates.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
