/*
 * Caches the row views that MessageAdapter looks up once per inflated row, so binding skips
 * repeated findViewById calls.
 */
package com.baidu.tuanzi.activity.business;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.adapter.SimpleListAdapter2;

class Holder implements SimpleListAdapter2.ViewHolder {

    ImageView icon;
    TextView title;
    TextView content;
    TextView time;
    TextView unread;
}
