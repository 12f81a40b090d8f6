/*
 * Decodes the whole GIF into memory with Movie and, on each draw, shows the frame for the time
 * since start. While running, draw asks to be drawn again, so frames advance only as long as the
 * host keeps drawing; stop or a finished one-shot ends that loop. The display count starts the
 * animation on the first showing and stops it when released to zero, and recycle drops the Movie
 * for good.
 */
package com.baidu.box.common.file;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF played through Movie, from a file or a stream. It counts the places that show
 * it: it plays while shown somewhere and stops when the last one lets it go. A GIF that can't be
 * read draws nothing.
 */
public class GifDrawable extends Drawable implements Animatable {

    /**
     * The size of the placeholder shown while a GIF loads, in pixels.
     */
    public static final int DEFAULT_MAX_WIDTH = 200;
    public static final int DEFAULT_MAX_HEIGHT = 200;

    /**
     * Filtering smooths the frames scaled in draw; setAlpha and setColorFilter change this paint.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Movie movie;
    private long startTime;
    private boolean running;
    private boolean oneShot;
    /**
     * Never below 0: reduceDisplay clamps it, so extra releases leave no debt for later
     * increments.
     */
    private int displayCount;

    public GifDrawable(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A failed read is only printed and movie stays null, so the drawable has zero size
            // and draws nothing.
            init(FileUtils.readInputStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closing quietly
                }
            }
        }
    }

    public GifDrawable(InputStream in) throws IOException {
        init(FileUtils.readInputStream(in));
    }

    private void init(byte[] data) {
        // Null for data that Movie can't parse; on success the bounds start at the GIF's own size.
        movie = Movie.decodeByteArray(data, 0, data.length);
        if (movie != null) {
            setBounds(0, 0, movie.width(), movie.height());
        }
    }

    /**
     * A one-shot GIF stops on its last frame after one loop.
     */
    public void setOneShot(boolean oneShot) {
        this.oneShot = oneShot;
    }

    public void incrementDisplay() {
        displayCount++;
        // start resets the clock only when not running, so a second display does not restart the
        // animation.
        start();
    }

    public void reduceDisplay() {
        displayCount--;
        if (displayCount <= 0) {
            displayCount = 0;
            stop();
        }
    }

    /**
     * Stops the animation and lets the decoded GIF go; the drawable draws nothing afterwards.
     */
    public void recycle() {
        stop();
        movie = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        // Example: with a duration of 1000 ms and 2500 ms elapsed, a looping drawable shows time
        // 500. A one-shot drawable shows 999, its last frame, and stops running.
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int time;
        if (duration <= 0) {
            time = 0;
        } else if (oneShot && elapsed >= duration) {
            time = duration - 1;
            running = false;
        } else {
            time = (int) (elapsed % duration);
        }
        movie.setTime(time);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        // Stretches the GIF to the bounds; Math.max keeps a zero-sized movie from dividing by
        // zero.
        canvas.scale(1f * getBounds().width() / Math.max(1, movie.width()),
                1f * getBounds().height() / Math.max(1, movie.height()));
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie == null ? 0 : movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie == null ? 0 : movie.height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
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
