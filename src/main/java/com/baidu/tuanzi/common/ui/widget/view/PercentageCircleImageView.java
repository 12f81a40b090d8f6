/*
 * An ImageView that draws a progress ring over its image: a full ring in one color and, starting
 * at the top, an arc whose sweep follows a percentage from 0 to 100.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PercentageCircleImageView extends ImageView{

	private RectF arcRect = new RectF();
	private Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	
	/**
	 * Color of the full ring. The arc color below defaults to fully transparent, so progress stays
	 * invisible until setFirstCircleColor is called.
	 */
	private int secondCircleColor = 0xffdfd6ce;
	private int firstCircleColor = 0x00000000;
	
	private float strokeWidth = 4f;
	
	private int percentage = 0;
	
	public PercentageCircleImageView(Context context) {
		super(context);
	}
	
	public PercentageCircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PercentageCircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int min = Math.min(getWidth(), getHeight());
		//设置样式
		secondPaint.setStyle(Paint.Style.STROKE);
		firstPaint.setStyle(Paint.Style.STROKE);
		
		// The ring box is inset by half the stroke width, so the stroke stays inside the top-left
		// square of side min(width, height).
		arcRect.left = strokeWidth/2;
		arcRect.top = strokeWidth/2;
		arcRect.right = min - strokeWidth/2;
		arcRect.bottom = min - strokeWidth/2;
		// Both arcs are drawn over the image. The progress arc starts at -90 degrees, the top, and
		// sweeps clockwise percentage * 3.6 degrees, so 25 gives 90.
		canvas.save();
		//第一个圆圈
		secondPaint.setColor(secondCircleColor);
		secondPaint.setStrokeWidth(strokeWidth);
		//第一个实线部分
		firstPaint.setColor(firstCircleColor);
		firstPaint.setStrokeWidth(strokeWidth);
		
		//画出第二的层圆圈
		canvas.drawArc(arcRect, 0, 360, false, secondPaint);
		//画出百分比角度
		canvas.drawArc(arcRect, -90, (int)(percentage * 3.6), false, firstPaint);
		canvas.restore();
	}
	
	/**
	 * The color setters do not call invalidate; the new colors show at the next redraw.
	 */
	public void setFirstCircleColor(int firstCircleColor) {
		this.firstCircleColor = firstCircleColor;
	}
	
	public void setSecondCircleColor(int secondCircleColor) {
		this.secondCircleColor = secondCircleColor;
	}
	
	/**
	 * Clamps the value to 0 to 100 (150 becomes 100, -5 becomes 0), then redraws.
	 */
	public void setPercentage(int percentage) {
		percentage = percentage <= 100 ? percentage : 100;
		this.percentage = percentage >= 0 ? percentage : 0;
		invalidate();
	}
}
