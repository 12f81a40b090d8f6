/*
 * Declares one callback that binds an IndexItem at a given position.
 */
package com.baidu.tuanzi.activity.index.remind;

import com.baidu.tuanzi.common.data.IndexItem;

public interface BindViewHolder {
    public void bindView(int index, IndexItem indexItem);
}
