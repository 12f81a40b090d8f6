/*
 * Contract the image grid reads from: item count, items, sized image URLs, pixel dimensions, width
 * limit and click handling.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.view.View;

public interface MagicImageViewAdapter<T> {
	int getCount();
	T getItem(int currentPosition);
	String getImageUrl(int position);
	int getImageWidth(int position);
    int getImageHeight(int position);
    int getmMaxWidth();
	void onItemClick(View view, int currentPosition, T item);
}
