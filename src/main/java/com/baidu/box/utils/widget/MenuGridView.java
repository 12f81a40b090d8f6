/*
 * GridView that draws separator bitmaps on top of its children after they are drawn: vertical
 * lines between columns and horizontal lines between rows. Only the Context-only constructor loads
 * both bitmaps from resources. The XML constructors leave them null, and because rowLine has no
 * setter, such views draw only a column line set through setLine or setLineBitmap.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

import com.baidu.common.R;

public class MenuGridView extends GridView {

    /** The paint. */
    private Paint paint = new Paint();
    /** The line */
    private Bitmap line;
    
    /** The row line */
    private Bitmap rowLine;
    /** The column. */
    private int column = 2;

    /**
     * get the value of property "line"
     */
    public Bitmap getLine() {
        return this.line;
    }

    /**
     * set the value of property "line"
     */
    public void setLine(Bitmap line) {
        this.line = line;
    }

    /**
     * get the value of property "column"
     */
    public int getColumn() {
        return this.column;
    }

    /**
     * set the value of property "column"
     */
    public void setColumn(int column) {
        // Must match the grid's real column count; dispatchDraw divides by it, so it must not be
        // zero.
        this.column = column;
    }

    /**
     * Sets the line bitmap.
     * 
     * @param lineBitmap
     *            the new line bitmap
     */
    public void setLineBitmap(Bitmap lineBitmap) {
        // Writes the same field as setLine.
        line = lineBitmap;
    }

    public MenuGridView(Context context) {
        super(context);
        line = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.common_popover_separator)).getBitmap();
        rowLine = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.common_popover_separator1)).getBitmap();
    }

    public MenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Bitmap line = this.line;
        Bitmap rowLine = this.rowLine;
        if (line != null && !line.isRecycled()) {
            Rect rect = new Rect();
            Rect rect2 = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = line.getWidth();
            rect.bottom = line.getHeight();
            // Example: width 600 and column 2 draw one line at x = 300, stretched from y = 1 to
            // height - 1.
            for (int i = 1; i < column; i++) {
                rect2.left = (getWidth() / column)
                        * i;
                rect2.top = 1;
                rect2.right = rect2.left + line.getWidth();
                rect2.bottom = getHeight() - 1;
                canvas.drawBitmap(line, rect, rect2, null);
            }
        }
        
        if (rowLine != null && !rowLine.isRecycled()) {
            Rect rect = new Rect();
            Rect rect2 = new Rect();
            rect.left = 0;
            rect.top = 0;
            rect.right = rowLine.getWidth();
            rect.bottom = rowLine.getHeight();
            // Rows are counted by rounding up: 5 items in 2 columns give 3 rows, and with height
            // 300 the lines land at y = 100 and 200, which assumes rows of equal height.
            int rowCount = getCount() / column +(getCount() % column == 0 ? 0 : 1);
            for (int i = 1; i < rowCount; i++) {
                rect2.left = 1;
                rect2.top = (getHeight() /rowCount) * i;
                rect2.right = getWidth() - 1;
                rect2.bottom = rect2.top + rowLine.getHeight(); 
                canvas.drawBitmap(rowLine, rect, rect2, null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Redraws so the separators are repainted as key navigation moves the selector.
        this.invalidate();
        return super.onKeyDown(keyCode, event);
    }
}
