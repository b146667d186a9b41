/*
 * Draws a white capsule with a soft gradient shadow behind an inflated child layout holding a text
 * and an inner view, and can shrink that content away. initViews sets a software layer, enables
 * drawing and inflates and adds the child layout. draw paints the shadow and capsule first and
 * then lets super.draw put the children on top. hide schedules collapse 3000 ms later, and
 * collapse animates the layout and inner view widths down over 500 ms while hiding the text.
 */
package com.pribelio.component.base.widget.expand;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribelio.component.base.R;

public class ExpandAnimationView extends LinearLayout {

    /**
     * Half the shadow height; draw skips everything when the view is narrower or shorter than
     * twice this.
     */
    private int radius;
    /**
     * Radius of the white capsule ends, centered on the same points as the shadow arcs.
     */
    private int keyRadius;
    private TextView mTextView;
    private View view;
    private Paint paint;
    private Paint kPaint;
    /**
     * Shadow starts as black with alpha 0x24 and fades to fully transparent.
     */
    private int from = 0x24000000;
    private int to = 0x00000000;

    public ExpandAnimationView(Context context) {
        this(context, null);
    }

    public ExpandAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // LinearLayout skips its own drawing by default; clearing that flag makes the draw
        // override run.
        setWillNotDraw(false);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        kPaint.setColor(Color.WHITE);

        radius = context.getResources().getDimensionPixelOffset(R.dimen.dp_56);
        keyRadius = context.getResources().getDimensionPixelOffset(R.dimen.dp_36);

        View rootView = LayoutInflater.from(context).inflate(R.layout.view_expand, this, false);
        addView(rootView);

        mTextView = (TextView) rootView.findViewById(R.id.text);
        view = rootView.findViewById(R.id.view);
    }

    public void hide() {
        // Collapses 3000 ms later. Repeat calls are harmless because collapse returns once the
        // text is no longer VISIBLE.
        mTextView.postDelayed(() -> {
            collapse();
        }, 3000);
    }

    private void collapse() {
        if (mTextView.getVisibility() != VISIBLE) return;
        // The widths are captured before the text is hidden; vheight holds the inner view's width.
        final int vwidth = mTextView.getWidth();
        final int pwidth = ExpandAnimationView.this.getWidth();
        final int vheight = view.getWidth();
        mTextView.setVisibility(INVISIBLE);

        // Shrinks the inner view to zero and the whole layout by the text and inner view widths
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float input, Transformation t) {
                // On the last frame the text becomes GONE so it no longer takes space in the
                // layout.
                if (input == 1f) {
                    mTextView.setVisibility(GONE);
                }
                // For example, vheight 40 at input 0.5 gives an inner width of 20.
                view.getLayoutParams().width = (int)(vheight * (1f - input));
                view.requestLayout();

                // For example, pwidth 300, vwidth 200 and vheight 40 end at a width of 60.
                ExpandAnimationView.this.getLayoutParams().width = pwidth - (int)((vwidth + vheight) * input);
                ExpandAnimationView.this.requestLayout();
            }
        };

        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        startAnimation(animation);
    }

    @Override
    public void draw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Returns before super.draw, so children are not drawn either while the view is this
        // small.
        if(width < 2 * radius || height < 2 * radius ) return;

        // Gradient shadow around the capsule shape
        RadialGradient radialGradient = new RadialGradient(radius, radius, radius, from, to,
                Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        // The left semicircle shadow, centered at (radius, radius), with the color fading from its
        // center outward.
        canvas.drawArc(new RectF(0, 0, radius * 2, radius * 2), 90, 180, false, paint);
        RadialGradient radialGradient2 = new RadialGradient(width - radius, radius, radius, from, to,
                Shader.TileMode.CLAMP);
        paint.setShader(radialGradient2);
        canvas.drawArc(new RectF(width - 2 * radius, 0, width, 2 * radius), 270, 180, false, paint);

        // Fades from the from color at y = radius to transparent at y = 0; MIRROR repeats that
        // fade back down below y = radius.
        LinearGradient linearGradient = new LinearGradient(0, radius, 0, 0, from, to, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        canvas.drawRect(radius, 0, width - radius, radius, paint);
        LinearGradient linearGradient2 = new LinearGradient(0, radius, 0, 0, from, to, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient2);
        canvas.drawRect(radius, radius, width - radius, height, paint);

        // White capsule body
        canvas.drawArc(new RectF(radius - keyRadius, radius - keyRadius, radius + keyRadius, radius + keyRadius), 90, 180, false, kPaint);
        canvas.drawArc(new RectF(width - radius - keyRadius, radius - keyRadius, width - radius + keyRadius, radius + keyRadius), 270, 180, false, kPaint);
        canvas.drawRect(radius, radius - keyRadius, width - radius, radius + keyRadius, kPaint);

        // Children are drawn last, above the capsule.
        super.draw(canvas);
    }
}
