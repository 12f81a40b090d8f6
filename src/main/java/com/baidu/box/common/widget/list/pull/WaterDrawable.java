/*
 * Draws three stacked dots that spread apart as the user drags, joined by a tapering neck while
 * two neighbours are still close together. onPull sets the dots' vertical centres from the pull
 * offset and invalidates. draw then rebuilds both neck paths from those positions and paints the
 * necks and dots with one pink fill. Dot positions live in the shared Point fields, so draw only
 * shows what the last touch-driven onPull set, and releasing the pull hides the drawable.
 */
package com.baidu.box.common.widget.list.pull;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.baidu.box.common.tool.ScreenUtil;

public class WaterDrawable extends Drawable implements HeadViewListener {

    private Paint paint;
    private Path firstLinkPath;
    private Path secondLinkPath;

    private Point firstCircle;
    private Point secondCircle;
    private Point thirdCircle;

    /**
     * Scratch points that buildPath reuses on every draw, so each neck is rebuilt without
     * allocating.
     */
    private Point startLeft = new Point();
    private Point endLeft = new Point();
    private Point endRight = new Point();
    private Point startRight = new Point();
    private Point leftControlOuter = new Point();
    private Point leftControlInner = new Point();
    private Point rightControlInner = new Point();
    private Point rightControlOuter = new Point();

    private int height;
    private int width;
    /**
     * Edge-to-edge distance between two dots below which a neck joins them.
     */
    private final int gap = ScreenUtil.dp2px(7);

    public WaterDrawable() {
        initialize();
    }

    private void initialize() {
        firstCircle = new Point();
        secondCircle = new Point();
        thirdCircle = new Point();
        float dp4 = ScreenUtil.dp2px(4);
        firstCircle.setRadius(dp4);
        secondCircle.setRadius(dp4);
        thirdCircle.setRadius(dp4);
        firstLinkPath = new Path();
        secondLinkPath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#f3347d"));
        paint.setStrokeWidth(1);

        // The width fits one dot's diameter, and the height fits three diameters plus two gaps.
        // All dots share x equal to the radius, which centres them horizontally.
        width = (int) (dp4 * 2);
        height = (int) (dp4 * 2 * 3 + gap * 2);

        firstCircle.setX(dp4);
        secondCircle.setX(dp4);
        thirdCircle.setX(dp4);
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath(firstCircle, secondCircle, firstLinkPath);
        buildPath(secondCircle, thirdCircle, secondLinkPath);
        canvas.drawPath(firstLinkPath, paint);
        canvas.drawPath(secondLinkPath, paint);
        canvas.drawCircle(firstCircle.getX(), firstCircle.getY(), firstCircle.getRadius(), paint);
        canvas.drawCircle(secondCircle.getX(), secondCircle.getY(), secondCircle.getRadius(), paint);
        canvas.drawCircle(thirdCircle.getX(), thirdCircle.getY(), thirdCircle.getRadius(), paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void onComplete(PullLayout pullLayout) {

    }

    /**
     * Builds the neck between an upper start dot and a lower end dot only while their edges are
     * less than gap apart; otherwise it empties the path so only the dots show. The edge distance,
     * clamped at zero when the dots overlap, pulls the control points inward by offset/gap of the
     * radius. Say radius 8 and gap 14: an edge distance of 7 moves them 4 inward, so the neck's
     * middle is 8 wide instead of 16, and at a distance of 14 the condition fails and the neck
     * disappears.
     */
    private void buildPath(Point start, Point end, Path path) {
        if (start.getY() + start.getRadius() + end.getRadius() + gap > end.getY()) {
            float offset = end.getY() - start.getY() - start.getRadius() - end.getRadius();
            path.reset();
            if (offset < 0) {
                offset = 0;
            }

            startLeft.setX(start.getX() - start.getRadius());
            startLeft.setY(start.getY());
            endLeft.setX(end.getX() - end.getRadius());
            endLeft.setY(end.getY());
            leftControlOuter.setX(start.getX() - start.getRadius() + offset / gap * start.getRadius());
            leftControlOuter.setY((start.getY() + end.getY()) / 2);
            leftControlInner.setX(start.getX() - start.getRadius() + offset / gap * start.getRadius());
            leftControlInner.setY((start.getY() + end.getY()) / 2);
            endRight.setX(end.getX() + end.getRadius());
            endRight.setY(end.getY());
            startRight.setX(start.getX() + start.getRadius());
            startRight.setY(start.getY());
            rightControlOuter.setX(start.getX() + start.getRadius() - offset / gap * start.getRadius());
            rightControlOuter.setY((start.getY() + end.getY()) / 2);
            rightControlInner.setX(start.getX() + start.getRadius() - offset / gap * start.getRadius());
            rightControlInner.setY((start.getY() + end.getY()) / 2);

            path.moveTo(startLeft.getX(), startLeft.getY());
            path.cubicTo(leftControlOuter.getX(), leftControlOuter.getY(), leftControlInner.getX(),
                    leftControlInner.getY(), endLeft.getX(), endLeft.getY());
            path.quadTo(leftControlOuter.getX(), leftControlOuter.getY(), endLeft.getX(), endLeft.getY());
            path.lineTo(endRight.getX(), endRight.getY());
            path.cubicTo(rightControlOuter.getX(), rightControlOuter.getY(), rightControlInner.getX(),
                    rightControlInner.getY(), startRight.getX(), startRight.getY());
            path.lineTo(startLeft.getX(), startLeft.getY());
        } else {
            path.reset();
        }
    }

    /**
     * Only touch-driven pulls move the dots, and animated pulls leave them where they were. Below
     * an offset of 100 all three dots sit at the bottom edge.
     */
    @Override
    public void onPull(PullLayout pullLayout, int offset, boolean isTouch) {
        if (isTouch) {
            if (offset < 100) {
                float y = getIntrinsicHeight();
                firstCircle.setY(y);
                secondCircle.setY(y);
                thirdCircle.setY(y);
            } else if (offset < 100 + gap + secondCircle.getRadius() + thirdCircle.getRadius()) {
                float y = getIntrinsicHeight() - (offset - 100);
                firstCircle.setY(y);
                secondCircle.setY(y);
                thirdCircle.setY(getIntrinsicHeight());
            } else {
                // From here only the top dot keeps rising, until it sits gap plus two radii above
                // the middle one; past that threshold all three stay fixed.
                if (offset < 100 + gap * 2 + firstCircle.getRadius() + secondCircle.getRadius() * 2 + thirdCircle
                        .getRadius()) {
                    float y = getIntrinsicHeight() - (offset - 100);
                    firstCircle.setY(y);
                    secondCircle.setY(getIntrinsicHeight() - (gap + secondCircle.getRadius() + thirdCircle.getRadius()));
                    thirdCircle.setY(getIntrinsicHeight());
                } else {
                    firstCircle.setY(getIntrinsicHeight() - (gap * 2 + firstCircle.getRadius() + secondCircle
                            .getRadius() * 2 + thirdCircle.getRadius()));
                    secondCircle.setY(getIntrinsicHeight() - (gap + secondCircle.getRadius() + thirdCircle.getRadius()));
                    thirdCircle.setY(getIntrinsicHeight());
                }
            }
            invalidateSelf();
        }
    }

    @Override
    public void onRelease(PullLayout pullLayout, int offset) {
        // Hides the dots when the finger lifts, with restart set to true.
        setVisible(false, true);
    }

    @Override
    public void onRefreshing(PullLayout pullLayout) {

    }

    @Override
    public void onRefreshAnimationEnd(PullLayout pullLayout) {

    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
