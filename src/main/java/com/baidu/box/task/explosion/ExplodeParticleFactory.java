/*
 * Samples a bitmap on an 8-pixel grid and turns each sample into a Particle that keeps its colour
 * and start point. ExplosionField calls generateParticles once per explosion, then on every frame
 * calls advance with the animation fraction and then draw. Each position is recomputed from the
 * start point and speed rather than accumulated, so frames can be skipped or repeated safely.
 */
package com.baidu.box.task.explosion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Cuts a view's picture into a grid of coloured dots that fly out from where the view was.
 */
public class ExplodeParticleFactory {
    private static final int PART_SIZE = 8;
    private final Random random = new Random();

    /**
     * One dot per PART_SIZE square of the bitmap, in the colour of the pixel at its centre;
     * bound is the view's place on the screen.
     */
    public Particle[] generateParticles(Bitmap bitmap, Rect bound) {
        // Gives at least one column and one row even for a bound under 8 px. For example, a 100 x
        // 40 bound gives 12 columns and 5 rows, so 60 particles; leftover edge pixels get no dot.
        int columns = Math.max(1, bound.width() / PART_SIZE);
        int rows = Math.max(1, bound.height() / PART_SIZE);
        Particle[] particles = new Particle[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Samples the centre of each cell (column 0 at x = 4, column 11 at x = 92). The
                // clamp to the bitmap means a bound larger than the bitmap never reads outside it.
                int x = Math.min(bitmap.getWidth() - 1, column * PART_SIZE + PART_SIZE / 2);
                int y = Math.min(bitmap.getHeight() - 1, row * PART_SIZE + PART_SIZE / 2);
                // Row-major index. The start point is the sample shifted by the bound's top-left,
                // so it lands in the layer's coordinates.
                particles[row * columns + column] = new Particle(bitmap.getPixel(x, y),
                        bound.left + x, bound.top + y, bound, random);
            }
        }
        return particles;
    }

    public static class Particle {
        final int color;
        final float startX;
        final float startY;
        final float speedX;
        final float speedY;
        float x;
        float y;
        float radius = PART_SIZE / 2f;
        int alpha = 255;

        Particle(int color, float startX, float startY, Rect bound, Random random) {
            this.color = color;
            this.startX = startX;
            this.startY = startY;
            this.x = startX;
            this.y = startY;
            // Out from the centre of the view, up to its own size away, with some scatter.
            this.speedX = (startX - bound.exactCenterX()) * (1 + random.nextFloat()) + (random.nextFloat() - 0.5f) * bound.width();
            // The vertical speed gets an extra upward pull of up to the bound's height, so dots
            // tend to rise at first while fall pulls them down as the fraction grows.
            this.speedY = (startY - bound.exactCenterY()) * (1 + random.nextFloat()) - random.nextFloat() * bound.height();
        }

        /** Moves the dot to where it is at fraction (0 to 1) of the animation. */
        void advance(float fraction) {
            // At fraction 0 the dot sits at its start; at 1 it has moved by its full speed plus
            // the 160 px fall.
            x = startX + speedX * fraction;
            y = startY + speedY * fraction + fall(fraction);
            // Fades linearly from 255 to 0 and shrinks from a 4 to a 2 px radius; at 0.5, alpha is
            // 127 and the radius is 3.
            alpha = (int) (255 * (1 - fraction));
            radius = PART_SIZE / 2f * (1 - fraction / 2);
        }

        /**
         * Quadratic drop: 0 at the start, 40 px at 0.5 and 160 px at the end.
         */
        private float fall(float fraction) {
            // Falls back down in the second half.
            return fraction * fraction * PART_SIZE * 20;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            // Multiplies the fade by the pixel's own alpha, so transparent pixels stay invisible.
            // A pixel alpha of 128 at fade 127 gives about 64.
            paint.setAlpha(Math.round(alpha * (android.graphics.Color.alpha(color) / 255f)));
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
