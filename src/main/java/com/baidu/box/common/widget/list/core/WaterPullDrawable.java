/*
 * Draws a column of three equal circles that are joined by filled bridge shapes whenever
 * neighbouring circles come closer than a fixed gap. onPull only sets the circles' vertical
 * positions from the pull distance and requests a redraw. draw then rebuilds both bridge paths
 * from those positions and paints the paths and then the circles with one paint. The intrinsic
 * size is one circle wide and three circles plus two gaps tall, and all positions are measured
 * inside that box.
 */
package com.baidu.box.common.widget.list.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.list.pull.Point;

public class WaterPullDrawable extends Drawable implements PullListener {

    private Paint paint;

    // 最上面的圆
    private Point topCircle;
    // 中间的圆
    private Point middleCircle;
    // 最下面的圆
    private Point bottomCircle;

    // 上侧的联通两个圆的path
    private Path upperPath;
    // 下侧的联通两个圆的path
    private Path lowerPath;

    // 路径的起始点(上侧圆的最左边)
    private Point pathLeftStartPoint = new Point();
    // 标记的终点（下侧圆的最左边）
    private Point pathEndLeft = new Point();
    // 标记的终点（下侧圆的最右边）
    private Point pathEndRight = new Point();
    // 终点（上侧圆的最右边）
    private Point pathRightStartPoint = new Point();

    /**
     * Control points for the bridge curves, overwritten by every buildBridgePath call and shared
     * by both bridges.
     */
    private Point ctrlLeftTop = new Point();
    private Point ctrlLeftBottom = new Point();
    private Point ctrlRightBottom = new Point();
    private Point ctrlRightTop = new Point();

    /**
     * Both sizes are set in init from the radius and the gap, truncated to int.
     */
    private int totalHeight;
    private int totalWidth;

    // 小圆圈之间的间隙
    private final int mGap = ScreenUtil.dp2px(7.0F);

    public WaterPullDrawable() {
        super();
        init();
    }

    /**
     * Example: if dp2px(4) gives 8 and dp2px(7) gives 14, the box is 16 wide and 8*6+28 = 76 tall.
     * Setting each x to r centers the circles horizontally.
     */
    private void init() {
        topCircle = new Point();
        middleCircle = new Point();
        bottomCircle = new Point();
        float r = ScreenUtil.dp2px(4.0F);
        topCircle.setRadius(r);
        middleCircle.setRadius(r);
        bottomCircle.setRadius(r);

        upperPath = new Path();
        lowerPath = new Path();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#f3347d"));
        paint.setStrokeWidth(1);

        totalWidth = (int) (r * 2);
        totalHeight = (int) (r * 2 * 3 + mGap * 2);
        topCircle.setX(r);
        middleCircle.setX(r);
        bottomCircle.setX(r);

    }

    @Override
    public void draw(Canvas canvas) {
        // The paths are rebuilt from the current positions on every draw, and the circles are
        // painted over them.
        buildBridgePath(topCircle, middleCircle, upperPath);
        buildBridgePath(middleCircle, bottomCircle, lowerPath);

        canvas.drawPath(upperPath, paint);
        canvas.drawPath(lowerPath, paint);

        // 画出三个圆
        canvas.drawCircle(topCircle.getX(), topCircle.getY(), topCircle.getRadius(), paint);
        canvas.drawCircle(middleCircle.getX(), middleCircle.getY(), middleCircle.getRadius(), paint);
        canvas.drawCircle(bottomCircle.getX(), bottomCircle.getY(), bottomCircle.getRadius(), paint);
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
    public int getIntrinsicHeight() {
        return totalHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return totalWidth;
    }

    private void buildBridgePath(Point point1, Point point2, Path resultPath) {
        // A bridge is built only when the distance between the two circles' edges is under mGap;
        // otherwise the path is cleared and nothing joins them.
        if (point1.getY() + point1.getRadius() + point2.getRadius() + mGap > point2.getY()) {
            // 两点之间的间隙
            float gap = point2.getY() - point1.getY() - point1.getRadius() - point2.getRadius();
            resultPath.reset();
            // 重叠时间隙按0处理
            if (gap < 0) {
                gap = 0;
            }
            pathLeftStartPoint.setX(point1.getX() - point1.getRadius());
            pathLeftStartPoint.setY(point1.getY());

            pathEndLeft.setX(point2.getX() - point2.getRadius());
            pathEndLeft.setY(point2.getY());

            // The control x moves from the circle's edge at gap 0 toward its center as the gap
            // nears mGap, narrowing the waist. Example with r 8 and mGap 14: gap 7 puts it at x -
            // 8 + 4. Its y is midway between the two centers.
            ctrlLeftTop.setX(point1.getX() - point1.getRadius() + gap / mGap * point1.getRadius());
            ctrlLeftTop.setY((point1.getY() + point2.getY()) / 2);

            ctrlLeftBottom.setX(point1.getX() - point1.getRadius() + gap / mGap * point1.getRadius());
            ctrlLeftBottom.setY((point1.getY() + point2.getY()) / 2);

            pathEndRight.setX(point2.getX() + point2.getRadius());
            pathEndRight.setY(point2.getY());

            pathRightStartPoint.setX(point1.getX() + point1.getRadius());
            pathRightStartPoint.setY(point1.getY());

            ctrlRightTop.setX(point1.getX() + point1.getRadius() - gap / mGap * point1.getRadius());
            ctrlRightTop.setY((point1.getY() + point2.getY()) / 2);

            ctrlRightBottom.setX(point1.getX() + point1.getRadius() - gap / mGap * point1.getRadius());
            ctrlRightBottom.setY((point1.getY() + point2.getY()) / 2);

            // The outline runs down the left side from the upper circle to the lower one, across
            // the lower circle, and back up the right side to where it started.
            resultPath.moveTo(pathLeftStartPoint.getX(), pathLeftStartPoint.getY());
            resultPath.cubicTo(ctrlLeftTop.getX(), ctrlLeftTop.getY(), ctrlLeftBottom.getX(), ctrlLeftBottom.getY(),
                    pathEndLeft.getX(), pathEndLeft.getY());
            resultPath.quadTo(ctrlLeftTop.getX(), ctrlLeftTop.getY(),
                    pathEndLeft.getX(), pathEndLeft.getY());

            resultPath.lineTo(pathEndRight.getX(), pathEndRight.getY());
            resultPath.cubicTo(ctrlRightTop.getX(), ctrlRightTop.getY(),
                    ctrlRightBottom.getX(),
                    ctrlRightBottom.getY(), pathRightStartPoint.getX(), pathRightStartPoint.getY());
            resultPath.lineTo(pathLeftStartPoint.getX(), pathLeftStartPoint.getY());
        } else {
            resultPath.reset();
        }
    }

    @Override
    public void onPull(int distance) {

        // Only the magnitude counts, so pulls in either direction give the same shape.
        int absDistance = Math.abs(distance);
        // 根据移动的距离设置底部临近的小球纵坐标
        if (absDistance < 100) {
            float newY = getIntrinsicHeight();
            topCircle.setY(newY);
            middleCircle.setY(newY);
            bottomCircle.setY(newY);
        } else if (absDistance < mGap + 100 + middleCircle.getRadius() + bottomCircle.getRadius()) {
            float newTopY = getIntrinsicHeight() - (absDistance - 100);
            topCircle.setY(newTopY);
            middleCircle.setY(newTopY);
            bottomCircle.setY(getIntrinsicHeight());
        } else if (absDistance < mGap * 2 + 100 + topCircle.getRadius()
                + middleCircle.getRadius()
                * 2
                + bottomCircle.getRadius()) {
            topCircle.setY(getIntrinsicHeight() - (absDistance - 100));
            middleCircle.setY(getIntrinsicHeight() - (mGap + middleCircle.getRadius() + bottomCircle.getRadius()));
            bottomCircle.setY(getIntrinsicHeight());
        } else {
            topCircle.setY(getIntrinsicHeight()
                    - (mGap * 2 + topCircle.getRadius() + middleCircle.getRadius() * 2
                            + bottomCircle.getRadius()));
            middleCircle.setY(getIntrinsicHeight() - (mGap + middleCircle.getRadius() + bottomCircle.getRadius()));

            bottomCircle.setY(getIntrinsicHeight());
        }
        // Asks the host to redraw so draw picks up the new positions.
        invalidateSelf();
    }
}
