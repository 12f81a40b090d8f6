package com.baidu.tuanzi.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.tuanzi.common.utils.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView that support maxLines and ellipsize. That is, if text exceeds
 * maxLines, an ellipsis ("...") will be appended at the end.
 */
public class EllipsizingTextView extends AppCompatTextView {

    /**
     * A listener that will be called when isEllisized changes.
     */
    public interface EllipsizeListener {
        /**
         * This method will be called when the ellipsize state changes.
         *
         * @param ellipsized is true if ellipsis is visible
         */
        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * ellipsized holds the last state reported to listeners, so they hear only about changes.
     */
    private boolean ellipsized, emojiEnabled;

    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();

    private String fullText;

    /**
     * -1 means no line limit, and ellipsize then leaves the text untouched.
     */
    private int maxLines;

    private float lineSpacingMultiplier;

    private float lineSpacingExtra;

    /**
     * Left without initializers so values set by the super constructor are kept.
     */
    private boolean maxLinesSet, lineSpacingSet;

    /**
     * settingText marks this view's own setText, so onTextChanged does not replace fullText with
     * the shortened text.
     */
    private boolean needsEllipsize, settingText;

    public EllipsizingTextView(Context context) {
        super(context);
        initDefaults();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults();
    }

    private void initDefaults() {
        if (!maxLinesSet) {
            maxLines = -1;
        }
        if (!lineSpacingSet) {
            lineSpacingMultiplier = 1.0f;
            lineSpacingExtra = 0.0f;
        }
    }

    /**
     * 添加回调监听.
     *
     * @param listener
     */
    public void addEllipsizeListener(EllipsizeListener listener) {
        // Null is rejected so the notify loop never has to check entries.
        if (listener == null) {
            throw new NullPointerException();
        }
        listeners.add(listener);
    }

    /**
     * 移除回调监听.
     *
     * @param listener
     */
    public void removeEllipsizeListener(EllipsizeListener listener) {
        listeners.remove(listener);
    }

    /**
     * 是否显示省略号.
     *
     * @return
     */
    public boolean isEllipsized() {
        return ellipsized;
    }

    public void setEnableEmoji(boolean emojiEnabled) {
        this.emojiEnabled = emojiEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Kept locally because getMaxLines returns this field. The text is re-fitted on the next
        // draw.
        this.maxLines = maxLines;
        maxLinesSet = true;
        needsEllipsize = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so createLayout measures lines with the same spacing the view draws with.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        lineSpacingSet = true;
        super.setLineSpacing(add, mult);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Fitting happens at draw time because createLayout needs the view's measured width.
        if (needsEllipsize) {
            // Prohibit TextView from ellipsizing.
            super.setEllipsize(null);
            ellipsize();
        }
        super.onDraw(canvas);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are completely ignored.
    }

    /**
     * Ellipsizes the text to fit maxLines and the layout's width.
     */
    private void ellipsize() {
        final int maxLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if (maxLines != -1) {
            Layout layout = createLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                // By making the text shorter, we allow it's height to be less
                // than or equal to the height of maxLines.
                while (createLayout(workingText + "...").getLineCount() > maxLines) {
                    // Steps back to the previous space until the text plus "..." fits. If no space
                    // is left the loop stops, and the result may still exceed maxLines.
                    int lastSpace = workingText.lastIndexOf(' ');
                    if (lastSpace == -1) {
                        break;
                    }
                    workingText = fullText.substring(0, lastSpace);
                }
                // with emoji enabled, extend the cut by the number of expressions
                if (emojiEnabled) {
                    int expressionCount = SpanUtils.getExpressionCount(new SpannableString(
                            workingText));
                    // Extends the cut by the expression count minus one, capped so at least one
                    // character of fullText stays out. For example, 3 expressions in 20 of 30
                    // characters add min(2, 9) = 2 characters.
                    expressionCount = Math.max(expressionCount - 1, 0);
                    int maxAddCount = Math.max(0, fullText.length() - workingText.length() - 1);
                    workingText =
                            fullText.substring(0,
                                    workingText.length() + Math.min(expressionCount, maxAddCount));
                }
                workingText = workingText + "...";
                ellipsized = true;
            }
        }
        // setText is skipped when the text already matches, which avoids an extra text change.
        if (!workingText.equals(getText())) {
            settingText = true;
            try {
                if (emojiEnabled) {
                    SpanUtils.setText(getContext(), this, workingText);
                } else {
                    setText(workingText);
                }
            } finally {
                settingText = false;
            }
        }
        // Cleared only after setText, so the next draw does not fit the text again.
        needsEllipsize = false;
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (EllipsizeListener listener : listeners) {
                listener.ellipsizeStateChanged(ellipsized);
            }
        }
    }

    /**
     * Creates a static layout with the specified text.
     */
    @SuppressWarnings("deprecation")
    private Layout createLayout(String text) {
        // The width excludes horizontal padding to match the area the text actually lays out in.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }
}
