/*
 * ImageView that plays an animated GIF through android.graphics.Movie, decoded from the gif
 * attribute, setImageResource or setMovie. onMeasure scales the movie to fill the offered width
 * and keeps its aspect ratio. onLayout centres it. Each onDraw computes the frame time from uptime
 * modulo the duration, draws that frame scaled, and requests the next frame. The redraw loop
 * continues only while mVisible is true, which the visibility and screen-state callbacks keep up
 * to date.
 */
package com.welvador.calendar.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RawRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welvador.calendar.R;

import java.io.IOException;
import java.io.InputStream;

public class CustomGifView extends ImageView {
    /**
     * Used when the movie reports zero duration, which also keeps the modulo in
     * updateAnimationTime from dividing by zero.
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;
    private int mMovieResourceId;
    private Movie mMovie;

    /**
     * Zero means playback has not started; the first onDraw sets it.
     */
    private long mMovieStart;
    private int mCurrentAnimationTime = 0;

    private float mLeft;
    private float mTop;
    /**
     * View width divided by movie width, set in onMeasure and applied as the canvas scale.
     */
    private float mScale;
    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;
    /**
     * Gates invalidateView, so a hidden view or a screen that is off stops the per-frame redraw
     * loop.
     */
    private boolean mVisible = true;

    public CustomGifView(Context context) {
        this(context, null);
    }

    public CustomGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setViewAttributes(context, attrs, defStyleAttr);
    }

    private void drawMovieFrame(Canvas canvas) {
        mMovie.setTime(mCurrentAnimationTime);

        // The scale is undone by restore. The offsets are divided by mScale because they are
        // applied in scaled coordinates, e.g. mScale 2 and mLeft 10 draw at 5, which lands at
        // pixel 10.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScale, mScale);
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    @SuppressLint("NewApi")
    private void invalidateView() {
        if (mVisible) {
            // postInvalidateOnAnimation (API 16+) waits for the next display frame; older versions
            // invalidate directly.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    @SuppressLint("NewApi")
    private void setViewAttributes(Context context, AttributeSet attrs,
                                   int defStyle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Drawing goes through a software layer, as Movie rendering needs.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GifViewStyle, defStyle, 0);
        mMovieResourceId = array.getResourceId(R.styleable.GifViewStyle_gif, -1);
        array.recycle();

        // -1 means the gif attribute is absent. If no movie is set, onMeasure falls back to the
        // suggested minimum size and onDraw draws nothing.
        if (mMovieResourceId != -1) {
            try (InputStream is = getResources().openRawResource(mMovieResourceId)) {
                mMovie = Movie.decodeStream(is);
            } catch (IOException e) {
            }
        }
    }

    private void updateAnimationTime() {
        long currentTime = SystemClock.uptimeMillis();

        // The start is set on the first frame and reset only by setMovieTime, so a new movie
        // continues from the elapsed time. Uptime excludes deep sleep. Example: 2500 ms elapsed
        // with duration 1000 gives frame time 500.
        if (mMovieStart == 0) {
            mMovieStart = currentTime;
        }

        int duration = mMovie.duration();

        if (duration == 0) {
            duration = DEFAULT_MOVIE_DURATION;
        }

        mCurrentAnimationTime = (int) ((currentTime - mMovieStart) % duration);
    }

    public Movie getMovie() {
        return mMovie;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            updateAnimationTime();
            drawMovieFrame(canvas);
            invalidateView();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Half the spare space on each side. Since onMeasure sets the width to the offered width,
        // mLeft is usually 0. Example: view height 300 and movie height 200 give mTop 50.
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2.0f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2.0f;
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();

            int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Only the width spec is used, and the height spec is ignored. Example: a 200×100
            // movie with 400 px offered gives scale 0.5, mScale 2 and a height of 200.
            float scale = (float) movieWidth / (float) maxWidth;

            mScale = 1 / scale;

            mMeasuredMovieWidth = maxWidth;
            mMeasuredMovieHeight = (int) (movieHeight * mScale);

            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        // Screen off pauses the loop, and screen on restarts it through invalidateView.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    public void setImageResource(@RawRes int resId) {
        // super is not called, so ImageView's own drawable is unchanged. requestLayout re-runs
        // onMeasure for the new movie's size.
        mMovieResourceId = resId;
        try (InputStream is = getResources().openRawResource(mMovieResourceId)) {
            mMovie = Movie.decodeStream(is);
        } catch (IOException e) {
        }
        requestLayout();
    }

    public void setMovie(Movie movie) {
        mMovie = movie;
        requestLayout();
    }

    public void setMovieResource(int movieResId) {
    }

    /**
     * Unlike onDraw, this calls invalidate directly, so a redraw is requested even when mVisible
     * is false.
     */
    public void setMovieTime(int time) {
        mCurrentAnimationTime = time;
        // onDraw takes the time from the clock, so the start moves back to make it the given time.
        mMovieStart = SystemClock.uptimeMillis() - time;
        invalidate();
    }
}
