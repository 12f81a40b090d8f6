package com.baidu.tuanzi.activity.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.adapter.SimpleListAdapter;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.model.PapiMessageNormallist.ListItem;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

public class QuesMessageListAdapter extends SimpleListAdapter<ListItem> {
    private int unreadCount = 0;
    private List<ListItem> items = new ArrayList<ListItem>();
    private Context context;
    private CircleTransformation transformer;

    public QuesMessageListAdapter(Context context, int layoutId, List<ListItem> items) {
        super(context, layoutId);
        this.context = context;
        this.items = items;
        transformer = new CircleTransformation(context);
        unreadCount = PreferenceUtils.getPreferences().getInt(MessagePreference.QUESTION_MESSAGE_UNREAD);
    }

    public void setNum(int num) {
        this.unreadCount = num;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items == null ? null : (position > items.size() - 1 ? null : items.get(position));
    }

    @Override
    protected void bindView(int position, View view, ListItem item) {
        TextView username = (TextView) view.findViewById(R.id.user_name);
        TextView title = (TextView) view.findViewById(R.id.question_title);
        TextView type = (TextView) view.findViewById(R.id.message_type);
        TextView read = (TextView) view.findViewById(R.id.message_tv_unread);
        GlideImageView userIcon = (GlideImageView) view.findViewById(R.id.message_recyclingimageview_avatar);
        userIcon.setScaleTypes(ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_CROP, ImageView
                .ScaleType.CENTER_CROP);
        type.setText(item.content.trim());
        username.setText(item.uname.replaceAll("\\n", " "));
        title.setText(item.title);
        read.setVisibility((item.isunread > 0 && unreadCount > 0) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.avatar) && item.avatar.startsWith("http://")) {
            int t = ScreenUtil.dp2px(userIcon.getResources().getDimension(R.dimen.common_avatar_side_medium));
            userIcon.bind(TextUtil.getDesiredPic(item.avatar, t, 75), R.drawable.user_icon_default, R.drawable
                    .user_icon_default, transformer);
        } else {
            userIcon.bind(TextUtil.getSmallPic(item.avatar), R.drawable.user_icon_default, R.drawable
                    .user_icon_default, transformer);
        }
    }
}
