/*
 * Draws a one-line label on the canvas, with an optional drawable on each side, optional edge
 * ornaments and a flag that can be shown or hidden, all without child views. Sizes and gaps come
 * from the MixButton styled attributes or from setters. Each setter that changes content calls
 * layoutContents, which recomputes the x/y fields that onDraw later reads. onSizeChanged is the
 * only place that sets the right-bound, bottom-bound and flag positions from the view size, and it
 * then reruns layoutContents. That corrects any positions a setter computed before the first
 * layout, when width and height are still 0.
 */
package com.baidu.box.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.common.R;

/**
 * 包含左边图片和文字的按钮控件
 */
public class HorizontalMixButton extends View {
    /**
     * 文本居中
     */
    public static int GRAVITY_CENTER = 0;

    /**
     * 文本靠左
     */
    public static int GRAVITY_LEFT = 1;

    /**
     * Either GRAVITY_CENTER, which centers the whole drawable-text-drawable row, or GRAVITY_LEFT,
     * which starts the row at the left padding; layoutContents treats any other value as centered.
     */
    private int gravity;

    /**
     * Top-left corners computed by layoutContents and read by onDraw to set each drawable's
     * bounds.
     */
    private int leftDrawableX;
    private int leftDrawableY;

    private int rightDrawableX;
    private int rightDrawableY;

    /**
     * Text origin: textX is the left edge of the string and textY is its baseline, not its top.
     */
    private float textX;
    private float textY;

    private TextPaint textPaint;
    private String text;
    /**
     * Held in dp: the attribute constructor converts the pixel attribute to dp, and initPaint
     * converts it back to pixels for the paint; the plain constructor uses 26 directly as dp.
     */
    private int textSize = 26;
    private int textColor = 0x9d9d9d;

    private Drawable leftDrawable;
    /**
     * -1 means use the drawable's intrinsic size; the first time a drawable is present,
     * layoutContents replaces -1 with that size, after which the stored value stays and later
     * drawables are drawn at it.
     */
    private int leftDrawableWidth;
    private int leftDrawableHeight;

    private Drawable rightDrawable;
    private int rightDrawableWidth;
    private int rightDrawableHeight;

    /**
     * Gaps in pixels between the left drawable and the text, and between the text and the right
     * drawable.
     */
    private int leftSpace;
    private int rightSpace;

    private Drawable rightBoundDrawable;
    /**
     * Set only in onSizeChanged, which puts the right bound flush with the right edge and centers
     * it vertically.
     */
    private int rightBoundX;
    private int rightBoundY;

    private Drawable bottomBoundDrawable;
    /**
     * Set only in onSizeChanged, which puts the drawable against the bottom edge and centers it
     * horizontally.
     */
    private int bottomBoundX;
    private int bottomBoundY;
    
    private Drawable flagDrawable;
    private int flagX;
    private int flagY;

    /**
     * onDraw paints the flag only when this is true and a flag drawable has been set.
     */
    private boolean flagShown;
    /**
     * Gap in pixels between the flag's right edge and the view's right edge.
     */
    private int flagMarginRight = 0;

    private Context context;

    public HorizontalMixButton(Context context) {
        super(context);
        this.context = context;
        gravity = GRAVITY_CENTER;
        initPaint();
    }

    public HorizontalMixButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // Reads the MixButton attributes through the theme; the TypedArray must be recycled, and
        // the finally block does that even if a lookup throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MixButton, 0, 0);
        try {
            gravity = array.getInteger(R.styleable.MixButton_mixGravity,
                    GRAVITY_CENTER);

            text = array.getString(R.styleable.MixButton_mixText);
            // Stored as dp so that dp2px in initPaint restores the pixel size; a missing attribute
            // yields 26 px, which is converted the same way.
            textSize = ScreenUtil.px2dp(array.getDimensionPixelSize(
                    R.styleable.MixButton_mixTextSize, 26));
            textColor = array.getColor(R.styleable.MixButton_mixTextColor,
                    0x9d9d9d);
            leftDrawable = array
                    .getDrawable(R.styleable.MixButton_mixLeftDrawable);
            leftDrawableWidth = array.getDimensionPixelSize(
                    R.styleable.MixButton_mixLeftDrawableWidth, -1);
            leftDrawableHeight = array.getDimensionPixelSize(
                    R.styleable.MixButton_mixLeftDrawableHeight, -1);
            leftSpace = array.getDimensionPixelSize(
                    R.styleable.MixButton_mixLeftSpace, 0);
            rightDrawable = array
                    .getDrawable(R.styleable.MixButton_mixRightDrawable);
            rightSpace = array.getDimensionPixelSize(
                    R.styleable.MixButton_mixRightSpace, 0);
            rightDrawableWidth = array.getDimensionPixelSize(
                    R.styleable.MixButton_mixRightDrawableWidth, -1);
            rightDrawableHeight = array.getDimensionPixelSize(
                    R.styleable.MixButton_mixRightDrawableHeight, -1);
            rightBoundDrawable = array
                    .getDrawable(R.styleable.MixButton_mixRightBoundDrawable);
            bottomBoundDrawable = array
                    .getDrawable(R.styleable.MixButton_mixBottomBoundDrawable);
            flagMarginRight = array.getDimensionPixelSize(R.styleable.MixButton_mixFlagMarginRight, 0);
        } finally {
            array.recycle();
        }

        // Must run after the attributes are read, because initPaint uses textSize and textColor.
        initPaint();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // A relayout is needed because gravity changes leftDrawableX, and textX and rightDrawableX
        // both follow from it.
        layoutContents();
        invalidate();
    }

    private void initPaint() {
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ScreenUtil.dp2px(textSize));
        textPaint.setColor(textColor);
        // 最终使用固定的文字颜色
        textPaint.setColor(getResources().getColor(
                R.color.common_light_ff333333));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (leftDrawable != null) {
            // 同步按下等状态
            leftDrawable.setState(getDrawableState());
            // Bounds are reset on every draw from the fields layoutContents computed, so a layout
            // change takes effect without touching the drawable anywhere else.
            leftDrawable.setBounds(leftDrawableX, leftDrawableY, leftDrawableX
                    + leftDrawableWidth, leftDrawableY + leftDrawableHeight);
            leftDrawable.draw(canvas);
        }

        if (text != null) {
            // drawText expects the baseline, so textY already includes the vertical centering
            // offset.
            canvas.drawText(text, textX, textY, textPaint);
        }

        if (rightDrawable != null) {
            // 同步按下等状态
            rightDrawable.setState(getDrawableState());
            rightDrawable.setBounds(rightDrawableX, rightDrawableY,
                    rightDrawableX + rightDrawableWidth, rightDrawableY
                            + rightDrawableHeight);
            rightDrawable.draw(canvas);
        }

        if (rightBoundDrawable != null) {
            // Bound and flag drawables always use their intrinsic size, unlike the left and right
            // drawables, whose size may come from attributes.
            rightBoundDrawable.setBounds(rightBoundX, rightBoundY,
                    rightBoundX + rightBoundDrawable.getIntrinsicWidth(),
                    rightBoundY + rightBoundDrawable.getIntrinsicHeight());
            rightBoundDrawable.draw(canvas);
        }

        if (bottomBoundDrawable != null) {
            bottomBoundDrawable.setBounds(bottomBoundX, bottomBoundY,
                    bottomBoundX + bottomBoundDrawable.getIntrinsicWidth(),
                    bottomBoundY + bottomBoundDrawable.getIntrinsicHeight());
            bottomBoundDrawable.draw(canvas);
        }

        if (flagShown && flagDrawable != null) {
            flagDrawable.setBounds(flagX, flagY, flagX
                    + flagDrawable.getIntrinsicWidth(), flagY
                    + flagDrawable.getIntrinsicHeight());
            flagDrawable.draw(canvas);
        }
    }

    public void setFlagDrawable(Drawable drawable) {
        this.flagDrawable = drawable;
        if (flagDrawable != null) {
            // Computed from the current size; if this runs before layout, getWidth is 0 and the
            // flag sits off-screen until onSizeChanged recomputes its position.
            flagX = getWidth() - flagMarginRight - flagDrawable.getIntrinsicWidth();
            // Shifting right by one halves the spare height to center the flag vertically; a
            // negative difference rounds toward minus infinity.
            flagY = (getHeight() - flagDrawable.getIntrinsicHeight()) >> 1;
        }
        // A repaint matters only when the flag is visible, since a hidden flag is not drawn.
        if (flagShown) {
            invalidate();
        }
    }

    public void showFlag() {
        flagShown = true;
        // Without a flag drawable nothing changes on screen, so no repaint is requested.
        if (flagDrawable != null) {
            invalidate();
        }
    }

    public void hiddenFlag() {
        flagShown = false;
        if (flagDrawable != null) {
            invalidate();
        }
    }

    public void setMixLeftBitmap(Bitmap bitmap) {
        // Wraps the bitmap with the view's resources so the drawable follows their display
        // density; each call creates a new drawable, so the identity check in setMixLeftDrawable
        // always passes.
        this.setMixLeftDrawable(new BitmapDrawable(context.getResources(),
                bitmap));
    }

    public void setMixLeftDrawable(Drawable leftDrawable) {
        // Reference comparison: passing the same instance skips the relayout and redraw.
        if (this.leftDrawable != leftDrawable) {
            this.leftDrawable = leftDrawable;
            layoutContents();
            invalidate();
        }
    }

    public void setTextColor(int textColor) {
        // This color replaces the fixed color that initPaint chose.
        if(this.textColor != textColor) {
            this.textColor = textColor;
            textPaint.setColor(this.textColor);
            invalidate();
        }
    }

    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        // Applies only to the text paint; the drawables get no shadow.
        textPaint.setShadowLayer(radius, dx, dy, shadowColor);
        invalidate();
    }

    public void setMixText(int resId) {
        this.setMixText(getContext().getString(resId));
    }
    
    public void setMixText(String text) {
        // A null argument always relayouts, while an equal non-null string skips the work; the
        // relayout is needed because the text width decides the centered start and the right
        // drawable's x.
        if(text == null || !text.equals(this.text)) {
            this.text = text;
            layoutContents();
            invalidate();
        }
    }

    public void setMixRightDrawable(Drawable rightDrawable) {
        if (this.rightDrawable != rightDrawable) {
            this.rightDrawable = rightDrawable;
            layoutContents();
            invalidate();
        }
    }

    public void initSkin(Drawable leftDrawable, Drawable rightDrawable,
            Drawable rightBoundDrawable, Drawable bottomBoundDrawable,
            int textColor) {
        // Replaces all four drawables at once, without the change checks the single setters make.
        this.leftDrawable = leftDrawable;
        this.rightDrawable = rightDrawable;
        this.rightBoundDrawable = rightBoundDrawable;
        this.bottomBoundDrawable = bottomBoundDrawable;
        // -1, which as an ARGB int is also opaque white, means keep the current text color.
        if (-1 != textColor) {
            this.textColor = textColor;
            textPaint.setColor(this.textColor);
        }

        layoutContents();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (rightBoundDrawable != null) {
            // Example: w=300 and h=100 with a 2x40 drawable gives x=298 and y=(100-40)>>1=30.
            rightBoundX = w - rightBoundDrawable.getIntrinsicWidth();
            rightBoundY = (h - rightBoundDrawable.getIntrinsicHeight()) >> 1;
        }

        if (bottomBoundDrawable != null) {
            bottomBoundX = (w - bottomBoundDrawable.getIntrinsicWidth()) >> 1;
            // Example: w=300 and h=100 with a 60x4 drawable gives x=(300-60)>>1=120 and y=96.
            bottomBoundY = h - bottomBoundDrawable.getIntrinsicHeight();
        }

        if (flagDrawable != null) {
            flagX = w - flagMarginRight - flagDrawable.getIntrinsicWidth();
            flagY = (h - flagDrawable.getIntrinsicHeight()) >> 1;
        }

        // getWidth and getHeight already equal w and h here, so layoutContents sees the new size.
        layoutContents();
    }

    /**
     * Resolves the drawable sizes, measures the text, then places the left drawable, the text and
     * the right drawable in one row, in that order, each x derived from the one before it.
     */
    private void layoutContents() {
        int w = getWidth();
        int h = getHeight();

        if (leftDrawable != null) {
            if (leftDrawableWidth == -1) {
                leftDrawableWidth = leftDrawable.getIntrinsicWidth();
            }

            if (leftDrawableHeight == -1) {
                leftDrawableHeight = leftDrawable.getIntrinsicHeight();
            }
        }

        if (rightDrawable != null) {
            if (rightDrawableWidth == -1) {
                rightDrawableWidth = rightDrawable.getIntrinsicWidth();
            }

            if (rightDrawableHeight == -1) {
                rightDrawableHeight = rightDrawable.getIntrinsicHeight();
            }
        }

        // Both stay zero when there is no text, so centering then covers only the drawables and
        // gaps.
        float textWidth = 0;
        float textHeight = 0;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        if (text != null) {
            textWidth = textPaint.measureText(text);
            // Height of the font's line box from its extreme top to its extreme bottom, used to
            // center the text vertically.
            textHeight = fm.bottom - fm.top;
        }

        if (gravity == GRAVITY_LEFT) {
            leftDrawableX = getPaddingLeft();
        } else {
            // Centered case: w=300, left drawable 40 wide, gaps of 10 and 10, text 100 and right
            // drawable 20 give (300-180)>>1=60, so the row spans 60..240 with equal margins.
            leftDrawableX = ((w - leftDrawableWidth - leftSpace
                    - (int) textWidth - rightSpace - rightDrawableWidth) >> 1);
        }

        // Each drawable is centered vertically on its own height.
        leftDrawableY = ((h - leftDrawableHeight) >> 1);

        textX = leftDrawableX + leftDrawableWidth + leftSpace;
        // Places the font's top-to-bottom box in the vertical middle: h=100, top=-30 and bottom=8
        // give textHeight=38 and textY=(38+100)/2-8=61, so the box spans 31..69.
        textY = (textHeight + h) / 2.0F - fm.bottom;

        // Truncated to int because drawable bounds are integers; in the centered example, textX is
        // 60+40+10=110 and this gives 110+100+10=220.
        rightDrawableX = (int) (textX + textWidth + rightSpace);
        rightDrawableY = ((h - rightDrawableHeight) >> 1);
    }
}
