/*
 * Shows the user's interaction messages as a paged pull-to-refresh list, and opens each message's
 * router target when it is tapped. loadMessages pages results into the shared items list, and
 * InteractMessageAdapter draws that list. Loads start from view creation and from the pull view's
 * update callback. Row avatars are rounded with the fragment's transformer field, which is created
 * only after a response brings at least one item.
 */
package com.baidu.tuanzi.activity.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.model.TapiMessageInteractlist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息功能 互动消息Fragment
 */

public class InteractMessageFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static int pageSize = 10;
    private ListPullView pullView;
    private LinearLayout rootLayout;
    private ListView listView;
    private InteractMessageAdapter adapter;
    private List<TapiMessageInteractlist.ListItem> items = new ArrayList<TapiMessageInteractlist.ListItem>();
    /**
     * Set when a load starts and cleared on response or error, so overlapping load requests are
     * dropped.
     */
    private boolean loading = false;
    private boolean hasMore;
    /**
     * A response with a non-empty note replaces this key.
     */
    private String messageListKey = "MSGLIST_SYSTEM_N";
    private int offset = 0;
    private long baseTime = 0;
    private LayoutInflater inflater;
    /**
     * Transformer used for row avatars. It stays null until a response with items arrives.
     */
    private CircleTransformation transformer;
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();
    private DialogUtil dialogUtil = new DialogUtil();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The adapter inflates rows with this inflater, so attach must happen before any row is
        // drawn.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.app_list, container, false);
        pullView = (ListPullView) rootLayout.findViewById(R.id.pulllist);
        listView = pullView.getListView();
        adapter = new InteractMessageAdapter();
        listView.setAdapter(adapter);
        pullView.prepareLoad(pageSize);
        pullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean hasMore) {
                // The flag from the pull view decides whether loadMessages appends the next page
                // or restarts at offset 0.
                InteractMessageFragment.this.hasMore = hasMore;
                loadMessages();
            }
        });
        listView.setOnItemClickListener(this);
        loadMessages();
        return rootLayout;
    }

    private void loadMessages() {
        // Only one request runs at a time.
        if (loading) return;
        loading = true;
        // A first page carries no time anchor. With more pages, offset moves forward by pageSize
        // (0, 10, 20); without them, offset and baseTime go back to 0.
        if (offset == 0) baseTime = 0;
        // Saved so that an error restores the offset and the same page can be asked for again.
        final int previousOffset = offset;
        if (hasMore) offset += pageSize;
        else {
            offset = 0;
            baseTime = 0;
        }

        String url = TapiMessageInteractlist.Input.getUrlWithParam(baseTime, offset, pageSize);
        GsonCallBack callBack = new GsonCallBack<TapiMessageInteractlist>() {
            private void onDataReceived(TapiMessageInteractlist response, boolean isCached) {

                // A first page replaces old rows. Both the cached and network answers clear the
                // list first, so rows are not doubled.
                if (offset == 0) items.clear();
                if (!TextUtils.isEmpty(response.note))  messageListKey = response.note;
                baseTime = response.baseTime;
                items.addAll(response.list);
                adapter.notifyDataSetChanged();
                hasMore = response.hasMore;
                // Created only once, and only when there are rows to draw.
                if (transformer == null && items.size() != 0) transformer = new CircleTransformation(getContext());

                pullView.refresh(items.size() == 0, false, hasMore);
                loading = false;
            }

            @Override
            public void onCacheResponse(TapiMessageInteractlist response) {
                onDataReceived(response, true);
            }

            @Override
            public void onResponse(TapiMessageInteractlist response) {
                onDataReceived(response, false);
            }

            @Override
            public void onErrorResponse(APIError error) {
                // On failure the offset is put back, and the pull view shows an error state with
                // no further pages.
                offset = previousOffset;
                pullView.refresh(items.size() == 0, true, false);
                loading = false;
            }
        };
        // Only first-page requests accept a cached answer.
        boolean hasCache = offset == 0;
        API.post(url, TapiMessageInteractlist.class, callBack, hasCache);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the list's adapter. A null result, as on an empty list, or
        // any other class ends the tap.
        final Object object = parent.getAdapter().getItem(position);
        if (object == null || object.getClass() != TapiMessageInteractlist.ListItem.class)
            return;
        final TapiMessageInteractlist.ListItem item = (TapiMessageInteractlist.ListItem) object;
        //按消息中的router跳转
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(getActivity(), item.router);
        // Starts whatever intent URLRouterUtils builds from the message's router string.
        getActivity().startActivity(intent);
    }

    private static class ViewHolder {
        GlideImageView userIcon;
        TextView username;
        TextView messageInteract;
        TextView messageTime;
        TextView messageTitle;
        TextView messageContent;
    }

    private class InteractMessageAdapter extends BaseAdapter {
        /**
         * The adapter builds its own transformer, but getView uses the fragment's field instead.
         */
        private CircleTransformation transformer;

        public InteractMessageAdapter() {
            transformer = new CircleTransformation(getContext());
        }

        @Override
        public int getCount() {
            return items.isEmpty() ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the list is empty. Any other position must be within items.
            return items.isEmpty() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //页面显示和绑定数据
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.interact_message_item, parent, false);
                holder.userIcon = (GlideImageView) convertView.findViewById(R.id.img_user_icon);//头像
                holder.username = (TextView) convertView.findViewById(R.id.item_tv_name);//发消息人的名字
                holder.messageInteract = (TextView) convertView.findViewById(R.id.item_tv_interact);//互动行为描述
                holder.messageTitle = (TextView) convertView.findViewById(R.id.item_tv_title);//标题或者名字，信息
                holder.messageTime = (TextView) convertView.findViewById(R.id.item_tv_time);//互动消息的时间
                holder.messageContent = (TextView) convertView.findViewById(R.id.item_tv_content);//附加信息
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Names over six characters are cut to five plus "...", so "abcdefg" shows as
            // "abcde..." while a six-character name shows whole. The action text gets a colon
            // appended.
            final TapiMessageInteractlist.ListItem item = (TapiMessageInteractlist.ListItem) items.get(position);
            //头像
            holder.userIcon.bind(TextUtil.getSmallPic(item.from_avatar), R.drawable.common_user_color_default,
                    R.drawable.common_user_color_default, InteractMessageFragment.this.transformer);
            //时间
            holder.messageTime.setText(DateUtils.getDuration(item.create_time));
            //标题栏，消息
            holder.messageTitle.setText(item.title);
            //action:行为描述
            holder.messageInteract.setText(item.action + ":");
            //文本区域：用户名字
            if(item.from_uname.length() > 6)
                holder.username.setText(item.from_uname.substring(0,5) +"...");
            else  holder.username.setText(item.from_uname);
            //消息内容
            if (!TextUtils.isEmpty(item.content)) {
                // The content line shows only when there is text. Otherwise it is hidden, which
                // also clears it on recycled rows.
                holder.messageContent.setText(item.content);
                holder.messageContent.setVisibility(View.VISIBLE);
            } else holder.messageContent.setVisibility(View.GONE);

            return convertView;

        }
    }

}
