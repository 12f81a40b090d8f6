/*
 * Turns each reply into a two-line row: a grey head with the name and relative time, and a black
 * body with the content. Rows are recycled, so the two TextViews are created once and found again
 * by child index.
 */
package com.baidu.tuanzi.activity.message;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.utils.date.DateUtils;
import com.baidu.model.common.MessageTalkReplyItem;

import java.util.List;

/**
 * 系统通知详情中的回复列表：回复人、时间和内容；ownerUid 的回复标为“楼主”
 */
public class SystemMessageReplyListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is kept as given, so later changes to it show only after notifyDataSetChanged.
     */
    private final List<MessageTalkReplyItem> replies;
    private final long ownerUid;

    public SystemMessageReplyListAdapter(Context context, List<MessageTalkReplyItem> replies, long ownerUid) {
        this.context = context;
        this.replies = replies;
        this.ownerUid = ownerUid;
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The reply's rid serves as the row id.
        return replies.get(position).rid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is taken to be one this method built, with the head at index 0 and the
        // content at index 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            // Converts 12 dp to pixels, for example 36 px at density 3.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            TextView head = new TextView(context);
            head.setTextColor(Color.GRAY);
            row.addView(head);
            TextView content = new TextView(context);
            content.setTextColor(Color.BLACK);
            row.addView(content);
        }
        MessageTalkReplyItem reply = replies.get(position);
        // An ownerUid of 0 turns the tag off, so a reply whose uid is 0 is never marked as the
        // owner's.
        String name = reply.uname + (ownerUid != 0 && reply.uid == ownerUid ? "(楼主)" : "");
        String time = DateUtils.getDuration(reply.createTime);
        ((TextView) row.getChildAt(0)).setText(name + "  " + time);
        ((TextView) row.getChildAt(1)).setText(reply.content);
        return row;
    }
}
