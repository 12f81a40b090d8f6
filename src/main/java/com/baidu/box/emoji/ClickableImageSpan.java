/*
 * An ImageSpan aligned to the text baseline that carries a click listener and a property object,
 * and remembers the start and end offsets it covers so callers can match it to a text range.
 * onClick only forwards to the listener set through setOnImageSpanClickListener, passing the
 * stored property, so some outer code has to detect touches and call it. invokeSetDrawable swaps
 * the shown bitmap. draw skips painting when a bitmap it checks has been recycled: the drawable
 * itself, a container's current child, a GIF frame inside a level list, or the container's
 * previous drawable.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LevelListDrawable;
import android.text.style.ImageSpan;
import android.view.View;

import com.baidu.box.common.file.GifDrawable;

import java.lang.reflect.Field;

/**
 * 支持点击的ImageSpan
 */
public abstract class ClickableImageSpan extends ImageSpan {

	private OnImageSpanClickListener clickListener;

	/**
	 * Handed unchanged to the listener on every click; it may be null.
	 */
	protected Object mProperty;

	public interface OnImageSpanClickListener {

		void onClick(View v, Object property);
	}

	public ClickableImageSpan(Drawable d) {
		super(d, ImageSpan.ALIGN_BASELINE);
	}

	public ClickableImageSpan(Context context, int resourceId) {
		super(context, resourceId, ImageSpan.ALIGN_BASELINE);
	}

	public ClickableImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap, ImageSpan.ALIGN_BASELINE);
	}

	public void setOnImageSpanClickListener(OnImageSpanClickListener clickListener, Object property) {
		this.clickListener = clickListener;
		mProperty = property;
	}

	/**
	 * Does nothing until a listener has been set.
	 */
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(v, mProperty);
	}

	/**
	 * Both default to 0 until setLocation is called; they are only stored and compared, never
	 * checked against the text.
	 */
	private int startOffset;
	private int endOffset;

	public void setLocation(int startOffset, int endOffset) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	/**
	 * True only when both offsets match exactly: a span set to (4, 9) matches (4, 9) but not (4,
	 * 10).
	 */
	public boolean isEqualLocation(int startOffset, int endOffset) {
		if (this.startOffset == startOffset && this.endOffset == endOffset) {
			return true;
		}
		return false;
	}

	public int getStart() {
		return startOffset;
	}

	public int getEnd() {
		return endOffset;
	}

	/**
	 * 重新设置span的bitmap：ImageSpanDrawable直接替换，否则通过反射替换mDrawable
	 */
	public boolean invokeSetDrawable(Bitmap replacement) {
		// An ImageSpanDrawable keeps its instance and only swaps the bitmap. Any other drawable is
		// replaced by a new BitmapDrawable through reflection on ImageSpan's mDrawable field, and
		// any reflection failure returns false.
		if (getDrawable() instanceof ImageSpanDrawable) {
			((ImageSpanDrawable) getDrawable()).replaceBitmap(replacement);
			return true;
		}

		try {
			Field dfield = ImageSpan.class.getDeclaredField("mDrawable");
			System.out.println(dfield);
			dfield.setAccessible(true);
			Drawable replace = new BitmapDrawable(replacement);
			dfield.set(this, replace);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Drawable mDrawable = getDrawable();
		// 当前图片（或其中的当前帧）的bitmap已回收时不绘制
		if (isRecycledBitmap(mDrawable)
				|| mDrawable instanceof DrawableContainer && isRecycledBitmap(mDrawable.getCurrent())
				|| mDrawable instanceof LevelListDrawable && mDrawable.getCurrent() instanceof GifDrawable
				&& isRecycledBitmap(mDrawable.getCurrent().getCurrent())) {
			return;
		}
		// Reads DrawableContainer's private mLastDrawable by reflection so that the previous
		// drawable is checked too. If the field is missing or cannot be read, the error is printed
		// and drawing goes on.
		if (mDrawable instanceof DrawableContainer) {
			Field lastDrawableField;
			try {
				lastDrawableField = DrawableContainer.class.getDeclaredField("mLastDrawable");
				lastDrawableField.setAccessible(true);
				Drawable mLastDrawable = (Drawable) lastDrawableField.get(mDrawable);
				if (isRecycledBitmap(mLastDrawable)) {
					return;
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		// Reached only when none of the checked bitmaps is recycled.
		super.draw(canvas, text, start, end, x, top, y, bottom, paint);
	}

	/**
	 * Only a BitmapDrawable is inspected; any other type, a null drawable or a null bitmap counts
	 * as not recycled.
	 */
	private boolean isRecycledBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
			return bmp != null && bmp.isRecycled();
		}
		return false;
	}
}
