/*
 * Touch handler for TextViews that lets both ClickableSpan and ClickableImageSpan react to taps.
 * On ACTION_DOWN and ACTION_UP it maps the touch point to a text offset, rejects touches outside
 * the bounds of the line it hits, and fires the first span at that offset on release, preferring
 * ClickableSpan. handleClick is cleared on each press and set when a span takes the event, so
 * callers can ask isHandleClick afterwards whether a span consumed the gesture. Other actions, and
 * taps on plain text, go on to Touch.onTouchEvent.
 */
package com.baidu.box.emoji.utils;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.box.emoji.ClickableImageSpan;

/**
 * 使Span可以点击
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {

    /**
     * Every caller of getInstance shares this object, and with it the handleClick flag and the
     * scratch rectangle.
     */
    private static ClickableLinkMovementMethod instance;
    /**
     * Scratch rectangle reused on each touch so that no new one is allocated.
     */
    private RectF lineBounds = new RectF();
    private boolean handleClick = false;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    public boolean isHandleClick() {
        return handleClick;
    }

    private boolean isInsideLine(float lineLeft, int lineTop, float lineRight,
                                 int lineBottom, int x, int y) {
        lineBounds.set(lineLeft, lineTop, lineRight, lineBottom);
        return lineBounds.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handleClick = false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing the padding and adding
            // the scroll; a tap at x=120 with 16 left padding and 30 scrolled gives 134.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            // getLineForVertical and getOffsetForHorizontal always return the nearest line and
            // offset, even for touches past the text, which is why the bounds check below is
            // needed.
            int off = layout.getOffsetForHorizontal(line, x);

            float lineLeft = layout.getLineLeft(line);
            float lineRight = layout.getLineRight(line);
            int lineTop = layout.getLineTop(line);
            int lineBottom = layout.getLineBottom(line);

            // A tap in the empty area right of a short line, or below the last line, returns
            // false, so nothing is clicked and the event is not consumed.
            if (!isInsideLine(lineLeft, lineTop, lineRight, lineBottom, x, y)) {// 点击区域在该行外面
                if (Selection.getSelectionEnd(buffer) > Selection
                        .getSelectionStart(buffer)) {// 如果有选中的文字,去除选中
                    Selection.removeSelection(buffer);
                }
                return false;
            }

            ClickableSpan[] clickableSpans = buffer.getSpans(off, off,
                    ClickableSpan.class);

            ClickableImageSpan[] clickableImageSpans = buffer.getSpans(off, off,
                    ClickableImageSpan.class);

            // A ClickableSpan wins over an image span at the same offset, and only the first span
            // of each kind is used.
            if (clickableSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpans[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // On press the span's text is selected, which highlights it until release.
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(clickableSpans[0]),
                            buffer.getSpanEnd(clickableSpans[0]));
                }
                handleClick = true;
                return true;
            } else if (clickableImageSpans.length != 0) {

                if (action == MotionEvent.ACTION_UP) {
                    clickableImageSpans[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Image spans get no highlight; any existing selection is cleared on press
                    // instead.
                    if (Selection.getSelectionEnd(buffer) > Selection
                            .getSelectionStart(buffer)) {
                        Selection.removeSelection(buffer);
                    }
                }
                handleClick = true;
                return true;
            } else {
                // On plain text the selection is cleared, and the event then falls through to
                // Touch below.
                if (Selection.getSelectionEnd(buffer) > Selection
                        .getSelectionStart(buffer)) {
                    Selection.removeSelection(buffer);
                }
            }

        }

        // Returns whatever Touch does, so moves and taps on plain text scroll the text as in a
        // normal TextView.
        return Touch.onTouchEvent(widget, buffer, event);
    }

}
