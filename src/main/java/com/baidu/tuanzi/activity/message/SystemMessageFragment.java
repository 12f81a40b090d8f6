/*
 * Shows a paged list of system messages and opens a message's router link when its row is tapped.
 * onCreateView builds the list and adapter, sends the pull view's update callback to loadData, and
 * starts the first load. loadData works out offset and baseTime and posts a request. Its callback
 * fills the shared messages list, notifies the adapter, refreshes the pull view and clears the
 * loading flag. Because of that flag, only one request runs at a time, and the adapter reads the
 * same list the callback fills.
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
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.event.MessageTabClickEnvet;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.model.TapiMessageSystemlist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Used both as the request page size and as the size passed to the pull view's prepareLoad.
     */
    private static int pageSize = 10;

    private LinearLayout rootView;
    private ListPullView listPullView;
    private ListView listView;

    private SystemMessageAdapter adapter;
    /**
     * Set by the pull view's update callback just before loadData and overwritten by each
     * successful response; loadData uses it to choose between the next page and a restart at
     * offset 0.
     */
    private boolean hasMore;
    private LayoutInflater inflater;

    /**
     * Backs the adapter; it is cleared only when a response arrives for offset 0, and later pages
     * are appended to it.
     */
    private List<TapiMessageSystemlist.ListItem> messages = new ArrayList<TapiMessageSystemlist.ListItem>();

    /**
     * Set when a request is posted and reset by the success or error callback; loadData calls made
     * in between do nothing.
     */
    private boolean loading = false;

    /**
     * Replaced by the response note whenever that note is non-empty.
     */
    private String msgListKey = "MSGLIST_SYSTEM_N";
    private int offset = 0;
    /**
     * Sent with each request and taken from the latest response; it goes back to 0 whenever
     * loading restarts at offset 0.
     */
    private long baseTime = 0;

    private DialogUtil dialogUtil = new DialogUtil();
    private PreferenceUtils preferenceUtils = PreferenceUtils.getPreferences();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter's getView, which inflates rows with it.
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        rootView = (LinearLayout) inflater.inflate(R.layout.app_list, container, false);

        listPullView = (ListPullView) rootView.findViewById(R.id.pulllist);
        listView = listPullView.getListView();

        adapter = new SystemMessageAdapter();
        listView.setAdapter(adapter);
        listPullView.prepareLoad(pageSize);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {

            @Override
            public void onUpdate(boolean hasMore) {
                // Stored before loadData because loadData reads this field to decide whether to
                // advance the offset.
                SystemMessageFragment.this.hasMore = hasMore;
                loadData();
            }
        });

        listView.setOnItemClickListener(this);

        // The first load runs with hasMore still false, so it requests offset 0 and shows the
        // loading indicator.
        loadData();

        return rootView;
    }

    /**
     * Paging example: the first call has hasMore false, so it requests offset 0. Each later update
     * with hasMore true moves the offset forward before the request, giving 10, 20 and so on. With
     * hasMore false, the offset and baseTime go back to 0.
     */
    private void loadData() {
        if (!loading) {
            loading = true;

            if (offset == 0) {
                baseTime = 0;
            }

            if (hasMore) {
                offset += pageSize;
            } else {
                offset = 0;
                baseTime = 0;
            }

            String url = TapiMessageSystemlist.Input.getUrlWithParam(baseTime, offset, pageSize);
            GsonCallBack<TapiMessageSystemlist> callBack = new GsonCallBack<TapiMessageSystemlist>() {

                // Holds the hasMore value from the moment of the request, because the field may
                // change before a failure arrives. Example: offset moves from 10 to 20, the
                // request fails, and the offset goes back to 10, so the next attempt asks for 20
                // again.
                private final boolean advanced = hasMore;

                // Handles both the cached and the network response. For offset 0 it clears the
                // list first, so a second response for the first page replaces the first one
                // instead of adding to it.
                private void onDataReceived(TapiMessageSystemlist response, boolean fromCache) {
                    if (offset == 0) {
                        messages.clear();
                    }

                    if (!TextUtils.isEmpty(response.note)) {
                        msgListKey = response.note;
                    }

                    baseTime = response.baseTime;
                    messages.addAll(response.list);
                    adapter.notifyDataSetChanged();

                    hasMore = response.hasMore;
                    // Passes whether the list is empty, a no-error flag, and the server's hasMore,
                    // which the next update callback hands back.
                    listPullView.refresh(messages.size() == 0, false, hasMore);
                    loading = false;
                    // When the server reports no unread messages, posts a MessageTabClickEnvet
                    // that names MineMessageActivity.
                    if (response.unReadNum == 0) {
                        EventBus.getDefault().post(new MessageTabClickEnvet(MineMessageActivity.class));
                    }
                }

                @Override
                public void onCacheResponse(TapiMessageSystemlist response) {
                    onDataReceived(response, true);
                }

                @Override
                public void onResponse(TapiMessageSystemlist response) {
                    onDataReceived(response, false);
                }

                @Override
                public void onErrorResponse(APIError error) {
                    // Undoes the advance made in loadData so that the failed page is requested
                    // again.
                    if (advanced) {
                        offset -= pageSize;
                    }
                    listPullView.refresh(messages.size() == 0, true, false);
                    loading = false;
                }

            };

            // The blocking loading indicator is shown only for the first page; later pages load
            // without it.
            boolean showLoading = offset == 0 ? true : false;
            API.post(url, TapiMessageSystemlist.class, callBack, showLoading);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getAdapter().getItem(position);
        // getItem returns null when the list is empty, and the exact-class check rejects anything
        // that is not a ListItem.
        if (obj == null || obj.getClass() != TapiMessageSystemlist.ListItem.class) {
            return;
        }

        TapiMessageSystemlist.ListItem item = (TapiMessageSystemlist.ListItem) obj;
        // The item's router string is turned into an Intent by URLRouterUtils and started from the
        // host activity.
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(getActivity(), item.router);
        getActivity().startActivity(intent);

    }

    /**
     * Caches a row's two TextViews on the recycled view, so findViewById runs once per inflated
     * row.
     */
    private static class ViewHolder {
        TextView messageTime;
        TextView messageContent;

    }

    private class SystemMessageAdapter extends BaseAdapter {

        private CircleTransformation transformer;

        public SystemMessageAdapter() {
            // getContext is available because the adapter is created in onCreateView, after the
            // fragment is attached.
            this.transformer = new CircleTransformation(getContext());
        }

        @Override
        public int getCount() {
            return messages.isEmpty() ? 0 : messages.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null on an empty list, which onItemClick checks for.
            return messages.isEmpty() ? null : messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable when the list is cleared and
            // reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and given a holder only when there is no view to recycle; a
            // recycled view gets its holder back from its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.system_message_item, parent, false);

                holder.messageTime = (TextView) convertView.findViewById(R.id.item_tv_time);
                holder.messageContent = (TextView) convertView.findViewById(R.id.item_tv_content);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TapiMessageSystemlist.ListItem listItem = messages.get(position);

            // Shows the time as a duration worked out from create_time by DateUtils.
            holder.messageTime.setText(DateUtils.getDuration(listItem.create_time));
            holder.messageContent.setText(listItem.content);

            return convertView;
        }
    }
}
