/*
 * A View version of the stretching three-dot pull indicator, with the dots centred horizontally on
 * layout and placed relative to a baseline 50 units above the view's bottom. onPull sets their
 * vertical centres from the pull offset and invalidates, and onDraw rebuilds the two neck paths
 * from those positions before painting necks and dots. The release, refresh and completion
 * callbacks leave the dots untouched. No colour is set on the paint, so it draws with Paint's
 * default colour.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.box.common.tool.ScreenUtil;

public class WaterView extends View implements HeadViewListener {

    private Paint paint;
    private Path firstLinkPath;
    private Path secondLinkPath;

    private Point firstCircle;
    private Point secondCircle;
    private Point thirdCircle;

    /**
     * Edge-to-edge distance between two dots below which a neck joins them.
     */
    private final int gap = ScreenUtil.dp2px(7);

    private Point startLeft = new Point();
    private Point endLeft = new Point();
    private Point endRight = new Point();
    private Point startRight = new Point();
    private Point leftControlOuter = new Point();
    private Point leftControlInner = new Point();
    private Point rightControlInner = new Point();
    private Point rightControlOuter = new Point();

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        paint.setStrokeWidth(1);
    }

    /**
     * Joins an upper start dot and a lower end dot with a neck only while their edges are closer
     * than gap; otherwise it empties the path. The clamped edge distance moves the control points
     * inward by distance/gap of the start radius, so the neck thins as the dots separate. Say
     * radius 8 and gap 14: a distance of 7 narrows the neck's middle from 16 to 8, and at 14 the
     * neck vanishes.
     */
    private void buildPath(Point start, Point end, Path path) {
        if (start.getY() + start.getRadius() + end.getRadius() + gap >end.getY()) {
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
            path.cubicTo(leftControlOuter.getX(), leftControlOuter.getY(), leftControlInner.getX(), leftControlInner.getY(), endLeft.getX(), endLeft.getY());
            path.quadTo(leftControlOuter.getX(), leftControlOuter.getY(), endLeft.getX(), endLeft.getY());
            path.lineTo(endRight.getX(), endRight.getY());
            path.cubicTo(rightControlOuter.getX(), rightControlOuter.getY(), rightControlInner.getX(), rightControlInner.getY(), startRight.getX(), startRight.getY());
            path.lineTo(startLeft.getX(), startLeft.getY());
        } else {
            path.reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paths are rebuilt on every draw from the current dot positions. The dots are drawn
        // after the necks, so they cover the neck ends.
        buildPath(firstCircle, secondCircle, firstLinkPath);
        buildPath(secondCircle, thirdCircle, secondLinkPath);
        canvas.drawPath(firstLinkPath, paint);
        canvas.drawPath(secondLinkPath, paint);
        canvas.drawCircle(firstCircle.getX(), firstCircle.getY(), firstCircle.getRadius(), paint);
        canvas.drawCircle(secondCircle.getX(), secondCircle.getY(), secondCircle.getRadius(), paint);
        canvas.drawCircle(thirdCircle.getX(), thirdCircle.getY(), thirdCircle.getRadius(), paint);
        super.onDraw(canvas);
    }

    @Override
    public void onComplete(PullLayout pullLayout) {

    }

    /**
     * Dot x is refreshed only when the bounds change, which puts each dot at the horizontal
     * centre.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            firstCircle.setX(getWidth() / 2);
            secondCircle.setX(getWidth() / 2);
            thirdCircle.setX(getWidth() / 2);
        }
    }

    /**
     * Only touch-driven pulls move the dots. Below offset 100 all three rest on the baseline at
     * height minus 50.
     */
    @Override
    public void onPull(PullLayout pullLayout, int offset, boolean isTouch) {
        if (isTouch) {
            if (offset < 100) {
                float y = getHeight() - 50;
                firstCircle.setY(y);
                secondCircle.setY(y);
                thirdCircle.setY(y);
            } else if (offset < 100 + gap + secondCircle.getRadius() + thirdCircle.getRadius()) {
                float y = getHeight() - 50 - (offset - 100);
                firstCircle.setY(y);
                secondCircle.setY(y);
                thirdCircle.setY(getHeight() - 50);
            } else {
                // After that only the top dot rises. Past the final threshold the three stay
                // fixed, at the baseline, one step and two steps of gap plus two radii above it.
                if (offset < 100 + gap * 2 + firstCircle.getRadius() + secondCircle.getRadius() * 2 + thirdCircle.getRadius()) {
                    float y = getHeight() - 50 - (offset - 100);
                    firstCircle.setY(y);
                    secondCircle.setY(getHeight() - 50 - (gap + secondCircle.getRadius() + thirdCircle.getRadius()));
                    thirdCircle.setY(getHeight() - 50);
                } else {
                    firstCircle.setY(getHeight() - 50 - (gap * 2 + firstCircle.getRadius() + secondCircle.getRadius() * 2 + thirdCircle.getRadius()));
                    secondCircle.setY(getHeight() - 50 - (gap + secondCircle.getRadius() + thirdCircle.getRadius()));
                    thirdCircle.setY(getHeight() - 50);
                }
            }
            invalidate();
        }
    }

    @Override
    public void onRelease(PullLayout pullLayout, int offset) {

    }

    @Override
    public void onRefreshing(PullLayout pullLayout) {

    }

    @Override
    public void onRefreshAnimationEnd(PullLayout pullLayout) {

    }
}
