/*
 * Animated Drawable that decodes GIF bytes once into an android.graphics.Movie and picks the frame
 * from elapsed uptime on every draw. Each draw made while running asks for another draw, so the
 * animation keeps itself going; stop breaks that loop and start restarts it.
 */
package com.baidu.base.net.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class GifDrawable extends Drawable implements Animatable {

    private final Paint paint;
    private Movie movie;
    private long startTime;
    // the duration in ms of one animation loop.
    private int duration;
    private volatile boolean running;
    // size of the gif data in KB
    private int size;

    public GifDrawable(byte[] data) {
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        running = true;
        startTime = SystemClock.uptimeMillis();
        movie = Movie.decodeByteArray(data, 0, data.length);
        duration = movie.duration();
        // Integer division rounds down, so 1500 bytes gives 1 and anything under 1024 bytes gives
        // 0.
        size = data.length / 1024;

    }

    public int getSize() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        // When stopped, nothing is drawn at all, not even the last frame.
        if (running) {
            // Time since construction wraps into one loop: with a 1000 ms duration and 2500 ms
            // elapsed, the frame time is 500. A zero duration always shows time 0, which avoids a
            // modulo by zero.
            int delta = (duration != 0) ? (int) (SystemClock.uptimeMillis() - startTime) % duration : 0;
            movie.setTime(delta);
            movie.draw(canvas, 0, 0);
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        // startTime is not reset, so playback resumes where total time since construction puts it.
        running = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
