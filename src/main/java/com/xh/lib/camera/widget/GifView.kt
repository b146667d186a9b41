/*
 * Plays an animated GIF decoded with android.graphics.Movie from a raw resource, which comes from
 * the gif style attribute or from setGifResource. onMeasure fits the movie into the measure spec
 * while keeping its aspect ratio, and onLayout centers it. onDraw picks a frame from elapsed
 * uptime and draws it scaled; while not paused, it also schedules the next frame. The count in
 * times controls looping: 1 stops on the last frame and notifies listener, values above 1 count
 * down once per loop, and other values loop without end.
 */
package com.xh.lib.camera.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import com.pribelio.component.base.R

/**
 * 播放 gif 的 View
 */
class GifView : View {

    fun interface AnimationListener {
        fun end()
    }

    /**
     * Delegates to the three-argument constructor with R.attr.gifViewStyle so the default style
     * applies.
     */
    constructor(context: Context) : this(context, null, R.attr.gifViewStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.gifViewStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Runs after the property initializers, so it overrides their defaults; -1 means loop
        // forever, since only 1 stops playback.
        times = -1
        isVisible = true
        setViewAttributes(context, attrs, defStyle)
    }

    /**
     * 播放次数，默认为-1
     */
    var times = 0
    /**
     * 当前播放时间
     */
    var currentAnimationTime = 0
    /**
     * Uptime in ms when the current loop began; 0 marks it unset, and the next updateAnimationTime
     * sets it to now.
     */
    private var movieStart: Long = 0
    private var movieResourceId = 0
    private var movie: Movie? = null
    private var movieMeasuredMovieWidth = 0
    private var movieMeasuredMovieHeight = 0
    private var movieLeft = 0f
    private var movieTop = 0f
    /**
     * Factor from onMeasure that drawMovieFrame scales the canvas by; movieLeft and movieTop stay
     * in view pixels.
     */
    private var movieScale = 0f
    /**
     * 是否暂停
     */
    @Volatile
    var isPaused = false
    /**
     * 是否可见
     */
    private var isVisible = false
    var listener: AnimationListener? = null


    fun getGifResource(): Int {
        return movieResourceId
    }

    fun setGifResource(resId: Int) {
        movieResourceId = resId
        // Decodes on the calling thread, then requests layout so onMeasure recomputes the scale
        // for the new movie.
        movie = resources.openRawResource(movieResourceId).use { Movie.decodeStream(it) }
        requestLayout()
    }

    /**
     * 是否在播放
     *
     * @return
     */
    val isPlaying: Boolean
        get() = !isPaused

    /**
     * 加载属性
     */
    private fun setViewAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val array = context.obtainStyledAttributes(
            attrs,
            R.styleable.GifView,
            defStyle,
            android.R.style.Widget
        )
        // -1 means the attribute is absent, and the check below skips decoding.
        movieResourceId = array.getResourceId(R.styleable.GifView_gif, -1)
        isPaused = array.getBoolean(R.styleable.GifView_paused, false)
        array.recycle()
        if (movieResourceId != -1) {
            movie = resources.openRawResource(movieResourceId).use { Movie.decodeStream(it) }
        }
    }

    /**
     * 开始播放
     */
    fun play() {
        // Acts only when paused and restarts from time 0; calling it while playing changes
        // nothing.
        if (isPaused) {
            isPaused = false
            currentAnimationTime = 0
            movieStart = SystemClock.uptimeMillis() - currentAnimationTime
            invalidate()
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        if (!isPaused) {
            isPaused = true
        }
        // Redraws even if already paused, so the held frame is shown and onDraw stops scheduling
        // frames.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (movie != null) {
            val movieWidth = movie!!.width()
            val movieHeight = movie!!.height()
            val scaleH: Float
            val scaleW: Float
            // Ratio of movie size to spec size, e.g. a 400px-wide movie in a 200px spec gives 2.0;
            // an UNSPECIFIED spec gives 1.
            scaleW = if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                val maximumWidth = MeasureSpec.getSize(widthMeasureSpec)
                if (movieWidth != maximumWidth) {
                    movieWidth.toFloat() / maximumWidth
                } else {
                    1f
                }
            } else {
                1f
            }
            scaleH = if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                val maximumHeight = MeasureSpec.getSize(heightMeasureSpec)
                if (movieHeight != maximumHeight) {
                    movieHeight.toFloat() / maximumHeight
                } else {
                    1f
                }
            } else {
                1f
            }
            // The larger ratio wins so both sides fit: 400x300 in 200x200 gives ratios 2 and 1.5,
            // scale 0.5, size 200x150. A smaller movie is enlarged the same way.
            movieScale = 1f / Math.max(scaleW, scaleH)
            movieMeasuredMovieWidth = (movieWidth * movieScale).toInt()
            movieMeasuredMovieHeight = (movieHeight * movieScale).toInt()
            setMeasuredDimension(movieMeasuredMovieWidth, movieMeasuredMovieHeight)
        } else {
            // Without a movie, falls back to the suggested minimum size.
            setMeasuredDimension(suggestedMinimumWidth, suggestedMinimumHeight)
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // Centers the movie in the leftover space, e.g. a 300px view and a 200px movie give
        // movieLeft 50.
        movieLeft = (width - movieMeasuredMovieWidth) / 2f
        movieTop = (height - movieMeasuredMovieHeight) / 2f
        // 判断当前view是否可见
        isVisible = visibility == VISIBLE
    }

    override fun onDraw(canvas: Canvas) {
        if (movie != null) {
            // While playing, each draw advances time and requests the next frame, which keeps the
            // animation loop running.
            if (!isPaused) {
                updateAnimationTime()
                drawMovieFrame(canvas)
                invalidateView()
            } else {
                drawMovieFrame(canvas)
            }
        }
    }

    /**
     * 可见时请求重绘
     */
    private fun invalidateView() {
        // Skipping the request while hidden ends the redraw loop; the visibility callbacks call
        // this again to resume it.
        if (isVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation()
            } else {
                invalidate()
            }
        }
    }

    /**
     * 更新当前播放时间
     */
    private fun updateAnimationTime() {
        val now = SystemClock.uptimeMillis()
        // Also taken after each loop reset, so every loop is timed from the first frame drawn
        // after the reset.
        if (movieStart == 0L) {
            movieStart = now
        }
        var dur: Int = movie!!.duration()
        if (dur == 0) {
            dur = DEFAULT_MOVIE_VIEW_DURATION
        }
        // Milliseconds since the loop began, narrowed to Int for Movie.setTime.
        val relTime = (now - movieStart).toInt()
        currentAnimationTime = relTime
        if (relTime >= dur) {
            // On the last play, holds the final frame, pauses so later draws stop advancing, and
            // notifies the listener.
            if (times == 1) {
                currentAnimationTime = dur
                pause()
                listener?.end()
            } else if (times > 1) {
                // E.g. dur 1000 and relTime 1030 draw frame 30 now, but the reset start makes the
                // next loop begin from 0.
                currentAnimationTime = relTime % dur
                movieStart = 0
                times--
            } else {
                currentAnimationTime = relTime % dur
                movieStart = 0
            }
        }
    }

    /**
     * 绘制当前帧
     */
    private fun drawMovieFrame(canvas: Canvas) {
        /**
         * Draw the current frame at the current time
         */
        movie!!.setTime(currentAnimationTime)
        /**
         * Draw the movie on the canvas
         */
        canvas.save()
        // Offsets are divided by the scale so they land in view pixels: movieLeft 50 at scale 0.5
        // draws at 100 scaled, which is 50 on screen.
        canvas.scale(movieScale, movieScale)
        movie!!.draw(canvas, movieLeft / movieScale, movieTop / movieScale)
        canvas.restore()
    }

    /**
     * 监听当前屏幕的状态
     */
    override fun onScreenStateChanged(screenState: Int) {
        super.onScreenStateChanged(screenState)
        // Screen off counts as hidden and halts redraws; screen on requests a frame to resume.
        isVisible = screenState == View.SCREEN_STATE_ON
        invalidateView()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        isVisible = visibility == VISIBLE
        invalidateView()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        isVisible = visibility == VISIBLE
        invalidateView()
    }

    companion object {
        /**
         * Loop length in ms used when the movie reports a duration of 0.
         */
        private const val DEFAULT_MOVIE_VIEW_DURATION = 1000
    }
}
