/*
 * Keeps the crop rectangle for a photo editor, laid out inside a container window sized by
 * setClipWinSize, and draws its blue border and corner marks. reset or resetSrc start it from the
 * rotated bounds of the image rect. homing() records the current frame as a start point and
 * computes a fitted target, and homing(progress) then moves between the two. Touch handling runs
 * getAnchor to pick an edge, corner or the whole frame, then onScroll or onScrollClipManual to
 * return a moved copy that the caller commits with applyFrame. A frame only appears once the
 * resetting flag, which starts true, is cleared with setResetting(false).
 */
package com.xh.photoplus.core.clip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.photoplus.log.PPLog;
import com.xh.photoplus.util.IMGUtils;

/**
 * 裁剪窗口
 */
public class IMGClipWindow2 implements IMGClip {

    private static final String TAG = "IMGClipWindow2";
    /**
     * 裁剪窗口基于水平居中的垂直比例
     */
    private static final float VERTICAL_RATIO = 1.0f;
    private RectF mWinFrame = new RectF(); // 容器窗口

    /**
     * 裁剪窗口，相对于图像容器的坐标
     */
    private RectF mFrame = new RectF();

    /**
     * 裁剪窗口归位之前的基础窗口
     */
    private RectF mBaseFrame = new RectF();

    /**
     * 裁剪窗口归位目标窗口
     */
    private RectF mTargetFrame = new RectF();

    /**
     * 正在剪切
     */
    private boolean isClipping = false;

    /**
     * 正在复原
     */
    private boolean isResetting = true;

    /**
     * 触摸后归位动画中
     */
    private boolean isHoming = false;

    /**
     * Scratch matrix reused by resetSrc and reset, each of which overwrites it with setRotate
     * before mapping.
     */
    private Matrix matrix = new Matrix();
    /**
     * Starts as a stroke paint; drawClip sets color and width on each draw, since the paint is
     * shared between strokes.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final int COLOR_FRAME = Color.parseColor("#3684f7");

    /**
     * Stroke style and square caps are set once here; drawClip never changes the style.
     */
    public IMGClipWindow2() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public void setClipWinSize(float width, float height) {
        // Only height is scaled by VERTICAL_RATIO; at 1.0 the window matches the given size
        // exactly.
        mWinFrame.set(0, 0, width, height * VERTICAL_RATIO);

        // mFrame is empty before any reset, so the first window size is stored without moving a
        // frame that does not exist yet.
        if (!mFrame.isEmpty()) {
            IMGUtils.center(mWinFrame, mFrame);
            mTargetFrame.set(mFrame);
        }
    }

    /**
     * 恢复源：根据源图片重新开始剪辑，与reset应该配套使用：重新显示裁剪框
     *
     * @param src   裁剪窗口基于的图片Rect
     * @param angle 旋转角度
     */
    public void resetSrc(RectF src, float angle) {
        // Rotating src about its own center and taking the mapped bounds gives the space the
        // rotated image covers; e.g. a 400x200 src at 90 degrees becomes a 200x400 box with the
        // same center.
        RectF realSrc = new RectF();
        matrix.setRotate(angle, src.centerX(), src.centerY());
        matrix.mapRect(realSrc, src);
        // Unlike reset, the rotated bounds are used at their own position, with no fitting to the
        // window.
        mFrame.set(realSrc);
        mTargetFrame.set(mFrame);
    }

    /**
     * 复原：适合裁剪窗口
     *
     * @param src   裁剪窗口基于的图片Rect
     * @param angle 旋转角度
     */
    public void reset(RectF src, float angle) {
        RectF realSrc = new RectF();
        matrix.setRotate(angle, src.centerX(), src.centerY());
        matrix.mapRect(realSrc, src);
        reset(realSrc);
    }

    private void reset(RectF realSrc) {
        // Raising the resetting flag hides the frame in onDraw until a caller clears it.
        setResetting(true);

        // Only the size of the rotated bounds is kept; the origin is dropped because fitCenter
        // then places the frame against mWinFrame with CLIP_MARGIN.
        mFrame.set(0, 0, realSrc.width(), realSrc.height());
        IMGUtils.fitCenter(mWinFrame, mFrame, CLIP_MARGIN);

        mTargetFrame.set(mFrame);
    }

    /**
     * 裁剪窗口归位
     */
    public boolean homing() {
        // Base and target both start as the current frame, so when fitting changes nothing they
        // stay equal and no animation is flagged.
        mBaseFrame.set(mFrame);
        mTargetFrame.set(mFrame);

        IMGUtils.fitCenter(mWinFrame, mTargetFrame, CLIP_MARGIN);

        // RectF.equals compares all four edges, so any difference after fitting starts an
        // animation.
        isHoming = (!mTargetFrame.equals(mBaseFrame));
        return isHoming;
    }

    public RectF testHoming(RectF testFrame) {
        // tmpFrame is the same object as testFrame, so the caller's rect is changed in place and
        // returned.
        RectF tmpFrame = testFrame;
        IMGUtils.fitCenter(mWinFrame, tmpFrame, CLIP_MARGIN);
        return testFrame;
    }

    /**
     * 裁剪窗口从起点移动到终点
     *
     * @param progress 当前进度
     */
    public void homing(float progress) {
        // Without a pending homing() result, the frame is left alone and progress is ignored.
        if (isHoming) {
            // Each edge moves in a straight line from base to target; with base left 0, target
            // left 100 and progress 0.25, left becomes 25. A progress of 0 gives the base and 1
            // gives the target.
            mFrame.set(
                    mBaseFrame.left + (mTargetFrame.left - mBaseFrame.left) * progress, //left
                    mBaseFrame.top + (mTargetFrame.top - mBaseFrame.top) * progress, //top
                    mBaseFrame.right + (mTargetFrame.right - mBaseFrame.right) * progress, //right
                    mBaseFrame.bottom + (mTargetFrame.bottom - mBaseFrame.bottom) * progress//bottom
            );
        }
    }

    public boolean isHoming() {
        return isHoming;
    }

    public void setHoming(boolean isHoming) {
        this.isHoming = isHoming;
    }

    /**
     * 正在裁剪
     */
    public boolean isClipping() {
        return isClipping;
    }

    public void setClipping(boolean value) {
        this.isClipping = value;
    }

    /**
     * 正在复原
     */
    public boolean isResetting() {
        return isResetting;
    }

    public void setResetting(boolean isResetting) {
        this.isResetting = isResetting;
    }

    public RectF getFrame() {
        // Returns the live rect, so changes made by a caller alter the window's state directly.
        return mFrame;
    }

    public RectF getWinFrame() {
        return mWinFrame;
    }

    /**
     * 应用新的Frame
     */
    public void applyFrame(RectF frame) {
        // Copies the values; the caller's rect stays separate from mFrame.
        mFrame.set(frame);
    }

    public RectF getOffsetFrame(float offsetX, float offsetY) {
        // Works on a copy, so mFrame is not moved by the offset.
        RectF newFrame = new RectF(mFrame);
        newFrame.offset(offsetX, offsetY);
        return newFrame;
    }

    public RectF getTargetFrame() {
        return mTargetFrame;
    }

    public RectF getOffsetTargetFrame(float offsetX, float offsetY) {
        RectF newFrame = new RectF(mTargetFrame);
        newFrame.offset(offsetX, offsetY);
        return newFrame;
    }

    /**
     * 绘制剪切区域
     */
    public void onDraw(Canvas canvas) {
        // The flag starts true and reset sets it, so nothing is drawn until setResetting(false) is
        // called.
        if (isResetting) return;
        drawClip(canvas, mFrame);
    }

    private void drawClip(Canvas canvas, RectF frame) {
        // 绘制边框
        mPaint.setColor(COLOR_FRAME);
        mPaint.setStrokeWidth(STROKE_RADIUS);
        canvas.drawRect(frame, mPaint);

        // Corner strokes are pushed outward by half their width, so they sit outside the border
        // line rather than covering it.
        float l = frame.left - CLIP_CORNER_STROKE_HALF_WIDTH;
        float t = frame.top - CLIP_CORNER_STROKE_HALF_WIDTH;
        float r = frame.right + CLIP_CORNER_STROKE_HALF_WIDTH;
        float b = frame.bottom + CLIP_CORNER_STROKE_HALF_WIDTH;

        // Each corner mark is two segments CLIP_CORNER_LENGTH long, running inward from the
        // pushed-out corner along both edges.
        float ltx = l + CLIP_CORNER_LENGTH;
        float lty = t + CLIP_CORNER_LENGTH;
        float rtx = r - CLIP_CORNER_LENGTH;
        float rty = lty;
        float rbx = r - CLIP_CORNER_LENGTH;
        float rby = b - CLIP_CORNER_LENGTH;
        float lbx = ltx;
        float lby = rby;

        // 绘制四角
        CLIP_CORNER_PATH.reset();
        CLIP_CORNER_PATH.moveTo(l, lty);
        CLIP_CORNER_PATH.lineTo(l, t);
        CLIP_CORNER_PATH.lineTo(ltx, t);

        CLIP_CORNER_PATH.moveTo(rtx, t);
        CLIP_CORNER_PATH.lineTo(r, t);
        CLIP_CORNER_PATH.lineTo(r, rty);

        CLIP_CORNER_PATH.moveTo(r, rby);
        CLIP_CORNER_PATH.lineTo(r, b);
        CLIP_CORNER_PATH.lineTo(rbx, b);

        CLIP_CORNER_PATH.moveTo(lbx, b);
        CLIP_CORNER_PATH.lineTo(l, b);
        CLIP_CORNER_PATH.lineTo(l, lby);

        // The width changes only after the border has been drawn, so the border keeps
        // STROKE_RADIUS and the corners use the thicker width.
        mPaint.setStrokeWidth(CLIP_CORNER_STROKE_WIDTH);
        canvas.drawPath(CLIP_CORNER_PATH, mPaint);
    }

    private void drawRect(Canvas canvas, RectF frame) {
        // 绘制边框
        mPaint.setColor(COLOR_FRAME);
        mPaint.setStrokeWidth(STROKE_RADIUS);
        canvas.drawRect(frame, mPaint);
    }

    private void drawCircle(Canvas canvas, Paint.Style style, int color) {
        // 绘制图形
        mPaint.setColor(color);
        mPaint.setStyle(style);
        mPaint.setStrokeWidth(STROKE_RADIUS);
        canvas.drawCircle(mFrame.left, mFrame.top, CIRCLE_RADIUS, mPaint);
        canvas.drawCircle(mFrame.right, mFrame.top, CIRCLE_RADIUS, mPaint);
        canvas.drawCircle(mFrame.right, mFrame.bottom, CIRCLE_RADIUS, mPaint);
        canvas.drawCircle(mFrame.left, mFrame.bottom, CIRCLE_RADIUS, mPaint);
    }

    public Anchor getAnchor(float x, float y) {
        Anchor anchor = null;
        // A touch that passes the test with -CLIP_OFFSET but not with CLIP_OFFSET counts as near
        // the border; one that passes the CLIP_OFFSET test picks the whole frame.
        boolean isInside = IMGClip.isCohesionContains(mFrame, CLIP_OFFSET, x, y);
        boolean isOutside = IMGClip.isCohesionContains(mFrame, -CLIP_OFFSET, x, y);
        if (isOutside && !isInside) { // 触点落在边框附近
            int v = 0;
            float[] cohesionPoints = IMGClip.cohesion(mFrame, 0);
            float[] points = new float[]{x, y};
            for (int i = 0; i < cohesionPoints.length; i++) {
                // i >> 1 maps bits 0 and 1 to x and bits 2 and 3 to y; each bit is set when that
                // coordinate is within CIRCLE_RADIUS of the matching cohesion value.
                if (Math.abs(cohesionPoints[i] - points[i >> 1]) < CIRCLE_RADIUS) {
                    v |= 1 << i;
                }
            }
            anchor = Anchor.valueOf(v);
            // Grabbing an edge or corner stops any homing animation that is still running.
            if (anchor != null) {
                isHoming = false;
            } else if (v == 15) {
                PPLog.w(TAG, "getAnchor() >>> 裁剪区域太小啦，不知道该响应哪个位置的触摸事件！v = " + v);
            }
        } else if (isInside) {
            anchor = Anchor.L_T_R_B;
        }

        return anchor;
    }

    public RectF onScroll(Anchor anchor, float dx, float dy) {
        // anchor.move works on a copy, so mFrame stays unchanged until the caller passes the
        // result to applyFrame.
        RectF newFrame = new RectF(mFrame);
        anchor.move(mWinFrame, newFrame, dx, dy);
        return newFrame;
    }

    public RectF onScroll(RectF mClipImage, Anchor anchor, float distanceX, float distanceY, float distanceRatio) {
        RectF newFrame = new RectF(mFrame);
        anchor.move(mClipImage, newFrame, distanceX, distanceY, distanceRatio);
        return newFrame;
    }

    public RectF onScrollClipManual(RectF mClipImage, Anchor anchor, float dx, float dy) {
        PPLog.i(TAG, "resetSrc()矩阵变换前 >>> clipImage = " + mFrame + "，dx = " + dx + "，dy=" + dy);
        RectF newFrame = new RectF(mFrame);

        float cl = newFrame.left;
        float ct = newFrame.top;
        float cr = newFrame.right;
        float cb = newFrame.bottom;

        float il = mClipImage.left;
        float it = mClipImage.top;
        float ir = mClipImage.right;
        float ib = mClipImage.bottom;

        // These bounds keep the frame at least CLIP_FRAME_MIN wide and tall: the right edge may
        // not go below left plus the minimum, and the left edge may not pass right minus it.
        float clMax = cl + CLIP_FRAME_MIN;
        float ctMin = ct + CLIP_FRAME_MIN;
        float crMin = cr - CLIP_FRAME_MIN;
        float cbMax = cb - CLIP_FRAME_MIN;

        switch (anchor) {
            case LEFT:
                cl += dx;
                // The moved edge is clamped to the image rect first, then to the minimum size;
                // e.g. left 100, dx -50 and image left 80 gives 50, which is clamped up to 80.
                if (cl < il) {
                    cl = il;
                } else if (cl > crMin) {
                    cl = crMin;
                }
                break;
            case TOP:
                ct += dy;
                if (ct < it) {
                    ct = it;
                } else if (ct > cbMax) {
                    ct = cbMax;
                }
                break;
            case RIGHT:
                cr += dx;
                if (cr < clMax) {
                    cr = clMax;
                } else if (cr > ir) {
                    cr = ir;
                }
                break;
            case BOTTOM:
                cb += dy;
                if (cb < ctMin) {
                    cb = ctMin;
                } else if (cb > ib) {
                    cb = ib;
                }
                break;
            // Corner anchors apply both edge clamps separately, so one axis can stop at a bound
            // while the other keeps moving.
            case LEFT_TOP:
                cl += dx;
                ct += dy;
                if (cl < il) {
                    cl = il;
                } else if (cl > crMin) {
                    cl = crMin;
                }
                if (ct < it) {
                    ct = it;
                } else if (ct > cbMax) {
                    ct = cbMax;
                }
                break;
            case RIGHT_TOP:
                cr += dx;
                ct += dy;
                if (cr < clMax) {
                    cr = clMax;
                } else if (cr > ir) {
                    cr = ir;
                }
                if (ct < it) {
                    ct = it;
                } else if (ct > cbMax) {
                    ct = cbMax;
                }
                break;
            case RIGHT_BOTTOM:
                cr += dx;
                cb += dy;
                if (cr < clMax) {
                    cr = clMax;
                } else if (cr > ir) {
                    cr = ir;
                }
                if (cb < ctMin) {
                    cb = ctMin;
                } else if (cb > ib) {
                    cb = ib;
                }
                break;
            case LEFT_BOTTOM:
                cl += dx;
                cb += dy;
                if (cl < il) {
                    cl = il;
                } else if (cl > crMin) {
                    cl = crMin;
                }
                if (cb < ctMin) {
                    cb = ctMin;
                } else if (cb > ib) {
                    cb = ib;
                }
                break;
            // Other anchors, such as moving the whole frame, fall through and return an unchanged
            // copy.
            default:
                break;
        }

        newFrame.set(cl, ct, cr, cb);
        return newFrame;
    }
}
