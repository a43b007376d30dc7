/*
 * Decodes the GIF resource once in the constructor and draws it frame by frame. onDraw maps
 * elapsed uptime to a position in the movie, scales it to fit and requests the next frame while
 * not paused. movieStart and currentTime are shared with setPaused, so playback resumes where it
 * stopped.
 */
package com.peltavik.flasherrands.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.peltavik.flasherrands.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF的View（布局里用 app:gif 指定资源），按比例居中铺满，可暂停/继续
 */
public class GifMovieView extends View {

    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;
    private long movieStart;
    private int currentTime;
    private boolean paused;

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie只能画在软件层上
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifMovieView);
        int gif = a.getResourceId(R.styleable.GifMovieView_gif, 0);
        a.recycle();
        if (gif != 0) {
            InputStream in = getResources().openRawResource(gif);
            // decodeStream can return null for unreadable data, and onDraw then draws nothing.
            movie = Movie.decodeStream(in);
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Example: paused at frame time 300 and resumed at uptime 10000, movieStart becomes 9700,
        // so the next frame is 300.
        if (!paused) {
            // 从暂停时的画面接着播
            movieStart = SystemClock.uptimeMillis() - currentTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        if (!paused) {
            long now = SystemClock.uptimeMillis();
            if (movieStart == 0) {
                movieStart = now;
            }
            int duration = movie.duration() > 0 ? movie.duration() : DEFAULT_DURATION;
            // Loops by taking elapsed time modulo duration: 2500 ms elapsed in a 1200 ms GIF gives
            // frame time 100.
            currentTime = (int) ((now - movieStart) % duration);
        }
        movie.setTime(currentTime);
        // Uses the smaller ratio so the whole GIF fits, then centers it; spare space stays empty.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (!paused) {
            postInvalidateOnAnimation();
        }
    }
}
