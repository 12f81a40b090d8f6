/*
 * Scores how much of a view is on screen as a whole percentage, using its local visible rect. A
 * null or non-VISIBLE view, zero height or no visible rect scores 0.
 */
package com.baidu.box.video.calculator;

import android.graphics.Rect;
import android.view.View;

import com.baidu.box.video.items.ListItem;

public class VisiblePercentsCal {

    public static int getVisibilityPercents(View currentView, ListItem listItem) {
        int percents = 100;
        Rect currentRect = new Rect();

        int currHeight = isVisibleForScroll(currentView) ?
                currentView.getHeight() : 0;
        if (currHeight == 0 || !currentView.getLocalVisibleRect(currentRect)) {
            return 0;
        }
        if (isTopClipped(currentRect)) {
            // Integer division truncates: height 200 with top 50 clipped gives 150 * 100 / 200 =
            // 75.
            percents = (currHeight - currentRect.top) * 100 / currHeight;
        } else if (isBottomPartiallyVisible(currentRect, currHeight)) {
            percents = currentRect.bottom * 100 / currHeight;
        }

        // A fully visible view with no list item scores 99 instead of 100.
        if (listItem == null && percents == 100) {
            percents--;
        }

        return percents;
    }

    private static boolean isTopClipped(Rect currentRect) {
        return currentRect.top > 0;
    }

    private static boolean isBottomPartiallyVisible(Rect currentRect, int check) {
        return currentRect.bottom > 0 && currentRect.bottom < check;
    }

    private static boolean isVisibleForScroll(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
