/*
 * A TextView that trims its text on draw so that it fits within maxLines, ends it with "...", and
 * tells listeners when the trimmed state changes. onTextChanged keeps the untrimmed text in
 * fullText and marks a trim as due. onDraw then runs ellipsize, which binary-searches the prefix
 * length using StaticLayouts built at the view's current content width. The trimmed text is
 * written back while settingText is raised, so that write does not replace fullText. The platform
 * ellipsize is switched off on draw, and setEllipsize does nothing.
 */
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
 * {@link com.baidu.tuanzi.common.ui.widget.EllipsizingTextView}
 * 只是在EllipsizingTextView为基础上将填充省略号时候preLines+"..."=maxLines改为substring(text)+"..."=maxLines，
 * 使得字数与字数一致，防止设置字数显示和预计的不同。
 */
public class QuestionEllipTextView extends AppCompatTextView {

    /**
     * 省略号监听器
     */
    public interface EllipsizeListener {

        /**
         * 省略状态改变时回调.
         *
         * @param isEllipsized　控件是否有设置省略符号
         */
        void ellipsizeStateChanged(boolean isEllipsized);
    }

    private boolean ellipsized; //　判断当前控件是否有添加省略符号
    private boolean emojiEnabled; // 判断是否绘制表情

    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>(); //　监听器集合

    private String fullText; //　控件绘制文本的本质内容

    private int maxLines; //　控件绘制的最大行数

    private boolean maxLinesSet; //　是否设置过最大行数

    /**
     * Kept in step with setLineSpacing so that createLayout measures lines with the same spacing
     * the view draws with.
     */
    private float lineSpacingMultiplier = 1.0f; //　行间距的倍数

    private float lineSpacingExtra = 0.0f; //　行间距的额外增加值

    private boolean needsEllipsize; //绘制的时候是否需要处理省略号

    private boolean settingText; //　是否正在设置Text

    /**
     * Fields without initializers, such as maxLines and maxLinesSet, keep any value the super
     * constructor stores through the overridden setMaxLines, because Java runs this class's field
     * initializers only after the super constructor returns.
     */
    public QuestionEllipTextView(Context context) {
        super(context);
    }

    public QuestionEllipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionEllipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 添加回调监听.
     *
     * @param listener
     */
    public void addEllipsizeListener(EllipsizeListener listener) {
        // Null is rejected here so the notify loop never calls a null listener. The same listener
        // added twice is called twice.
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
        // Removes one matching entry; a listener that is not present is ignored.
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

    /**
     * 设置是否绘制表情
     */
    public void setEnableEmoji(boolean emojiEnabled) {
        this.emojiEnabled = emojiEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        maxLinesSet = true;
        // Marks a trim as due on the next draw, because the line limit changed.
        needsEllipsize = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaxLines() {
        // -1 means no limit, and in that case ellipsize keeps fullText whole.
        return maxLinesSet ? maxLines : -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Text set by ellipsize itself is skipped here, so fullText keeps the original untrimmed
        // text.
        if (!settingText) {
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Trimming waits until draw because it needs getWidth, which is 0 before layout.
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
            //如果字符串排序的行数比当前最大绘制的行数多，则需要进行二分法 + "..."处理
            if (layout.getLineCount() > maxLines) {
                String preLines = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim(); //截取至最大行数的文本结尾
                // Binary search over prefix lengths, with each probe measuring the prefix plus
                // "...". Example: for 10 characters where prefixes up to 6 fit, the probes are 5
                // (fits, start 6), 8 (too tall, end 7) and 6 (fits, start 7), and the loop ends
                // with middle 6.
                int start = 1, end = workingText.length();
                int middle = 0;
                while (start < end) {
                    middle = (start + end) / 2;
                    String middleLines = workingText.substring(0, middle) + "...";
                    layout = createLayout(middleLines);
                    if (layout.getLineCount() <= maxLines) { //如果当前算法确定的点所在的行数还没有大于设置的最大行数，则将start为mid+1，继续二分
                        start = middle + 1;
                    } else {// 否则进行end = mid -1
                        end = middle - 1;
                    }
                }
                // Drops three characters from the last probe, so middle 6 keeps 3 characters. A
                // middle below 3, including the 0 left when the loop never runs, keeps nothing.
                workingText = workingText.substring(0, middle < 3 ? 0 : middle - 3); //末尾添加三个"."后substring即可
                // By making the text shorter, we allow it's height to be less
                // than or equal to the height of maxLines.
                // with emoji enabled, extend the cut by the number of expressions
                if (emojiEnabled) {
                    // Extends the cut by one less than the expression count found by SpanUtils,
                    // capped at one less than the characters remaining in fullText. For example, 3
                    // expressions in a 20-character cut of a 30-character text keep 22 characters.
                    int expressionCount = SpanUtils.getExpressionCount(new SpannableString(
                            workingText));
                    expressionCount = Math.max(expressionCount - 1, 0);
                    int maxAddCount = Math.max(0, fullText.length() - workingText.length() - 1);
                    workingText =
                            fullText.substring(0,
                                    workingText.length() + Math.min(expressionCount, maxAddCount));
                }
                workingText = workingText + "...";
                ellipsized = true; // 表示当前已经被设置了ellipsized
            }
        }
        // String.equals is true only for a String argument, so if getText returns a spanned
        // sequence the text is set again.
        if (!workingText.equals(getText())) {
            // The flag is cleared in finally, so a throwing setter cannot leave onTextChanged
            // ignoring later changes.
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
        // Cleared after the write so the view does not trim again on every draw; only a new
        // external text change or setMaxLines sets it again.
        needsEllipsize = false;
        // Listeners hear only transitions between trimmed and untrimmed, not every recompute.
        if (ellipsized != this.ellipsized) {//省略状态改变，设置监听器监听事件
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
        // Measures against the content width, the view width minus left and right padding, so the
        // line counts match what is drawn.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }
}
