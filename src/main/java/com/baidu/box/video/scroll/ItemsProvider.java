/*
 * Lookup of list items by adapter position, together with the number of items.
 */
package com.baidu.box.video.scroll;

import com.baidu.box.video.items.ListItem;

/**
 * The list items behind a list, by adapter position.
 */
public interface ItemsProvider {
    ListItem getListItem(int position);

    int listItemSize();
}
