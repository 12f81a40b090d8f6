/*
 * Adapter for the fans and follows list: it holds the items loaded by the activity and binds each
 * row's avatar, highlighted name, info line and follow buttons. Rows are bound through getView and
 * initdata, using a ViewHolder kept in the view's tag. Clicks on the follow and followed buttons
 * are passed, with the item and its position, to the onItemStatusListerner given to the
 * constructor. The activity then calls updateItem or updateFollowStatus, which change the items
 * and call notifyDataSetChanged.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.right.RightUtil;
import com.baidu.model.PapiUserMyfans;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.FollowUtils;
import com.baidu.tuanzi.common.ui.widget.view.UserCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝/关注列表Adapter
 */
public class UserFansListAdapter extends BaseAdapter {
    private List<PapiUserMyfans.ListItem> items = new ArrayList<PapiUserMyfans.ListItem>();
    private Context context;
    private onItemStatusListerner statusListener;

    public UserFansListAdapter(Context context, onItemStatusListerner listerner) {
        this.context = context;
        this.statusListener = listerner;
    }

    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public PapiUserMyfans.ListItem getItem(int position) {
        // Returns null instead of throwing for any position outside 0..count-1, including the -1
        // used for "no pending row"; callers in the activity rely on this.
        return (items != null && getCount() > 0 && position >= 0 && position < getCount()) ? items.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is given; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_fragment_user_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        this.initdata(viewHolder, position);
        return convertView;
    }

    public void initdata(ViewHolder viewHolder, final int position) {
        final PapiUserMyfans.ListItem userItem = getItem(position);
        if (userItem != null) {
            RightUtil right = TextUtil.getRights(userItem.privilege);
            viewHolder.header.setUserHeader(userItem.avatar, userItem.privilege);

            String uname = "";
            // Search-style em markers in the name become a colored font tag, so Html.fromHtml
            // shows the matched part in color. For example, a<em>b</em> renders with b colored.
            if (!userItem.uname.equals("")) {
                uname = userItem.uname;
                uname = uname.replaceAll("<em>", "<font color='#f3347d'>");
            }
            String userName = uname.replaceAll("</em>", "</font>");
            viewHolder.uname.setText(Html.fromHtml(userName));

            // The info line uses the first case that applies: admin text for a system admin, the
            // summary for a hot user, the channel text for a channel admin, the detail string, or
            // else a state string computed from today, ovulationTime and prgSt minus 1.
            if (right.isSysAdm) {
                viewHolder.userInfo.setText(R.string.baobaozhidao_admin);
            } else if (right.isHotOne) {
                viewHolder.userInfo.setText(userItem.summary);
            } else if (right.isChannelAdmin) {
                viewHolder.userInfo.setText(userItem.channelText);
            } else if (!TextUtils.isEmpty(userItem.detail)) {
                viewHolder.userInfo.setText(userItem.detail);
            } else {
                long currentTime = DateUtils.getCurrentDayLong();
                String state = DateUtils.getCurrentStateStr(currentTime, userItem.ovulationTime, userItem.prgSt - 1);
                viewHolder.userInfo.setText(state);
            }

            // The logged-in user gets no buttons. For anyone else, the local followed list wins,
            // then the local unfollowed list overrides the server value, and otherwise states 1
            // and 3 count as followed.
            if (userItem.uid == LoginUtils.getInstance().getUid()) {
                viewHolder.userFollowBtn.setVisibility(View.GONE);
                viewHolder.userFollowedBtn.setVisibility(View.GONE);
            } else if (FollowUtils.isInLocalFollowedUidList(userItem.uid) ||
                    (!FollowUtils.isInLocalUnfollowedUidList(userItem.uid) && (userItem.isFollowed == 1 || userItem.isFollowed == 3))) {
                viewHolder.userFollowedBtn.setVisibility(View.VISIBLE);
                viewHolder.userFollowBtn.setVisibility(View.GONE);
            } else {
                viewHolder.userFollowBtn.setVisibility(View.VISIBLE);
                viewHolder.userFollowedBtn.setVisibility(View.GONE);
            }

            // Both buttons share one listener; the activity chooses follow or unfollow from the
            // item's state.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statusListener != null) {

                        statusListener.onStatusChanged(userItem, position);
                    }
                }
            };
            viewHolder.userFollowBtn.setOnClickListener(onClickListener);
            viewHolder.userFollowedBtn.setOnClickListener(onClickListener);
        }

    }

    /**
     * Description: 添加每个item的数据
     */
    public void addItemList(List<PapiUserMyfans.ListItem> list, boolean isRefresh) {
        // A refresh clears the current items before adding; otherwise the page is appended. In
        // both cases the list is redrawn.
        if (isRefresh) {
            if (this.items != null && this.items.size() > 0) {
                this.items.clear();
            }
            this.items.addAll(list);
        } else {
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        UserCircleImageView header;
        TextView uname;
        TextView userInfo;
        TextView userFollowBtn;
        TextView userFollowedBtn;

        public ViewHolder(View view) {
            header = (UserCircleImageView) view.findViewById(R.id.header);
            uname = (TextView) view.findViewById(R.id.user_list_user_name);
            userInfo = (TextView) view.findViewById(R.id.fans_user_info);
            userFollowBtn = (TextView) view.findViewById(R.id.user_follow_btn);
            userFollowedBtn = (TextView) view.findViewById(R.id.user_followed_btn);
        }
    }

    /**
     * Called with the clicked row's item and its adapter position.
     */
    public interface onItemStatusListerner {
        public void onStatusChanged(PapiUserMyfans.ListItem userinfoItem, int postion);
    }

    /**
     * Negative positions are ignored. A position inside the list replaces that entry when the
     * object differs, and a position at or past the end appends the item. notifyDataSetChanged
     * runs either way, so field changes made in place on the same object are shown.
     */
    public void updateItem(final int position, PapiUserMyfans.ListItem userinfoItem) {
        if (position >= 0) {
            int count = getCount();
            if (count != 0 && position < count) {
                PapiUserMyfans.ListItem item = getItem(position);
                if (userinfoItem != item) {
                    items.set(position, userinfoItem);
                }
            } else {
                items.add(userinfoItem);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Changes only the first item with the given uid, taking its new state from
     * FollowUtils.getNewFollowStatus, and redraws only when a match was found.
     */
    public void updateFollowStatus(long uid, boolean isFollowed) {
        if (getCount() != 0) {
            boolean needRefresh = false;
            for (PapiUserMyfans.ListItem item : items) {
                if (item.uid == uid) {
                    item.isFollowed = FollowUtils.getNewFollowStatus(item.isFollowed, isFollowed);
                    needRefresh = true;
                    break;
                }
            }

            if (needRefresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Styles a button for a follow state: 0 and 2 get the pink follow look, 1 shows the fan text
     * and 3 the mutual text in gray. Any other value leaves the view unchanged.
     */
    public void setStatus(TextView tv, int status) {
        switch (status) {
        case 0:
            tv.setBackgroundResource(R.drawable.button_hover_fc);
            tv.setTextColor(context.getResources().getColor(R.color.common_f3347d));
            tv.setText(context.getText(R.string.user_follow));
            break;
        case 1:
            tv.setBackgroundResource(R.drawable.button_hover_gray);
            tv.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            tv.setText(context.getText(R.string.user_fan));
            break;

        case 2:
            tv.setBackgroundResource(R.drawable.button_hover_fc);
            tv.setTextColor(context.getResources().getColor(R.color.common_f3347d));
            tv.setText(context.getText(R.string.user_follow));
            break;
        case 3:
            tv.setBackgroundResource(R.drawable.button_hover_gray);
            tv.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            tv.setText(context.getText(R.string.user_each));
            break;
        }
    }

}
