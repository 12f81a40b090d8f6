package com.baidu.box.video.items;

import android.view.View;

/**
 * A list row that takes part in "the most visible row plays" (SingleListViewItemActiveCal).
 */
public interface ListItem {
    /** The row became the active one. */
    void setActive(View newActiveView, int newActiveViewPosition);

    /** The row stopped being the active one. */
    void deactivate(View currentView, int position);
}
