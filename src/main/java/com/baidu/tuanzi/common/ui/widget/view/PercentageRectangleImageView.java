/*
 * An ImageView that draws a filled rounded bar behind its image: a full-size background and a
 * progress part whose width is the percentage of the view width.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PercentageRectangleImageView extends ImageView{

	public int firstColor = 0x00000000;
	
	//第一个实线部分
	private Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Both rects are built from getWidth and getHeight before layout, so they start empty; onDraw
	 * sets their right and bottom edges on every draw.
	 */
	private RectF backgroundRect = new RectF(0,0,getWidth(),getHeight());
	private RectF progressRect = new RectF(0,0,getWidth(),getHeight());
	
	private int percentage;
	
	public PercentageRectangleImageView(Context context) {
		super(context);
	}

	public PercentageRectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentageRectangleImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		//设置样式
		firstPaint.setStyle(Paint.Style.FILL);
		secondPaint.setStyle(Paint.Style.FILL);
		
		backgroundRect.right = getWidth();
		backgroundRect.bottom = getHeight();
		// 40 percent of a view 200 pixels wide gives a bar 80 pixels wide.
		progressRect.right = getWidth() * (percentage / 100f);
		progressRect.bottom = getHeight();
				
		canvas.drawRoundRect(backgroundRect, 4, 4, firstPaint);
		canvas.drawRoundRect(progressRect, 4, 4, secondPaint);
		
		// The image is drawn last, so it covers the bars wherever it is opaque.
		super.onDraw(canvas);
	}
	
	public void setPercentage(int percentage) {
		percentage = percentage <= 100 ? percentage : 100;
		this.percentage = percentage >= 0 ? percentage : 0;
		invalidate();
	}
	
	/**
	 * Sets the background bar's paint, while setSecondCircleColor sets the progress bar's paint.
	 * Both paints stay Paint's default black until set, and neither setter redraws.
	 */
	public void setFirstCircleColor(int color) {
		firstPaint.setColor(color);
	}
	
	public void setSecondCircleColor(int color) {
		secondPaint.setColor(color);
	}
	
}
