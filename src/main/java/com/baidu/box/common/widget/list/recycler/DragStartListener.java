/*
 * Callback told which view holder should start a drag.
 */
package com.baidu.box.common.widget.list.recycler;

import android.support.v7.widget.RecyclerView;

public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
